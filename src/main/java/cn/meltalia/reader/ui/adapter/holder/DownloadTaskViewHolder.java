/*
 * Shows one download task. The text gives the name and a progress line of current chapter, last
 * chapter and state name; a StatusView draws the same progress and state from the same bean.
 */
package cn.meltalia.reader.ui.adapter.holder;

import android.widget.TextView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.model.bean.DownloadTaskBean;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;
import cn.meltalia.reader.widget.StatusView;

/**
 * A download task: its name, how many of its chapters are done, and its state.
 */
public class DownloadTaskViewHolder extends BaseViewHolder<DownloadTaskBean> {

    private TextView mTvName;
    private TextView mTvProgress;
    private StatusView mStatusView;

    @Override
    protected int getLayoutId() {
        return R.layout.item_download_task;
    }

    @Override
    protected void initView() {
        mTvName = findById(R.id.download_tv_name);
        mTvProgress = findById(R.id.download_tv_progress);
        mStatusView = findById(R.id.download_status);
    }

    @Override
    public void onBind(DownloadTaskBean data, int position) {
        // 状态从 STATUS_LOADING(1) 起依次对应
        String statusName = getContext().getResources().getStringArray(R.array.download_status)[data.getStatus() - DownloadTaskBean.STATUS_LOADING];
        mTvName.setText(data.getTaskName());
        mTvProgress.setText(getContext().getString(R.string.download_task_progress,
                data.getCurrentChapter(), data.getLastChapter(), statusName));
        // The last chapter becomes the bar's maximum and the current chapter its progress: the
        // same two numbers the text line shows.
        mStatusView.setProgressMax(data.getLastChapter());
        mStatusView.setProgress(data.getCurrentChapter());
        switch (data.getStatus()) {
            case DownloadTaskBean.STATUS_LOADING:
                mStatusView.setStatus(StatusView.Status.DOWNLOADING);
                break;
            case DownloadTaskBean.STATUS_WAIT:
                mStatusView.setStatus(StatusView.Status.WAITING);
                break;
            case DownloadTaskBean.STATUS_FINISH:
                mStatusView.setStatus(StatusView.Status.DOWNLOADED);
                break;
            // Any status other than loading, waiting or finished is drawn as paused.
            default:
                mStatusView.setStatus(StatusView.Status.PAUSED);
        }
    }
}
