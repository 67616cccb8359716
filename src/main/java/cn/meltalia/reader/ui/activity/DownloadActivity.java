/*
 * Shows the download tasks from BookRepository in a list. initView sets up the adapter, and
 * loadData reads the tasks and chooses between the refresh layout's empty state and a filled list
 * with its finished state.
 */
package cn.meltalia.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.model.bean.DownloadTaskBean;
import cn.meltalia.reader.model.local.BookRepository;
import cn.meltalia.reader.ui.adapter.DownloadTaskAdapter;
import cn.meltalia.reader.ui.base.BaseActivity;
import cn.meltalia.reader.widget.RefreshLayout;

import java.util.List;

/**
 * The chapter downloads the reader made, each with its progress and state.
 */
public class DownloadActivity extends BaseActivity {
    @BindView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.refresh_rv_content)
    RecyclerView mRvContent;

    private DownloadTaskAdapter mAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DownloadActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download;
    }

    @Override
    protected void setupToolbar(Toolbar toolbar) {
        // The base toolbar setup runs first, and only then is the title set to download_title.
        super.setupToolbar(toolbar);
        getSupportActionBar().setTitle(R.string.download_title);
    }

    @Override
    protected void initView() {
        super.initView();
        mAdapter = new DownloadTaskAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        mRvContent.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The task list is read in one call on the current thread; an empty result never reaches
        // the adapter.
        List<DownloadTaskBean> tasks = BookRepository.getInstance().getDownloadTaskList();
        if (tasks.isEmpty()) {
            mRefreshLayout.showEmpty();
        } else {
            // The adapter is filled before showFinish, so the list already holds the tasks when
            // the finished state appears.
            mAdapter.refreshItems(tasks);
            mRefreshLayout.showFinish();
        }
    }
}
