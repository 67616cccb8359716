/*
 * Lists DownloadTaskBean items through BaseSingleTypeAdapter, giving every row a new
 * DownloadTaskViewHolder.
 */
package cn.meltalia.reader.ui.adapter;

import cn.meltalia.reader.model.bean.DownloadTaskBean;
import cn.meltalia.reader.ui.adapter.holder.DownloadTaskViewHolder;
import cn.meltalia.reader.ui.base.adapter.BaseSingleTypeAdapter;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;

public class DownloadTaskAdapter extends BaseSingleTypeAdapter<DownloadTaskBean> {

    @Override
    protected BaseViewHolder<DownloadTaskBean> createViewHolder(int viewType) {
        return new DownloadTaskViewHolder();
    }
}
