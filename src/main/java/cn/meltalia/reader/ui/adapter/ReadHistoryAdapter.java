/*
 * Fills a reading history ListView: BaseListAdapter keeps the list and reuses rows, and every row,
 * whatever its view type, gets a new ReadHistoryViewHolder.
 */
package cn.meltalia.reader.ui.adapter;

import cn.meltalia.reader.model.bean.BookCheckBean;
import cn.meltalia.reader.ui.adapter.holder.ReadHistoryViewHolder;
import cn.meltalia.reader.ui.base.BaseListAdapter;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;

/**
 * Reading history rows bound by ReadHistoryViewHolder.
 */
public class ReadHistoryAdapter extends BaseListAdapter<BookCheckBean> {

    @Override
    protected BaseViewHolder<BookCheckBean> createViewHolder(int viewType) {
        return new ReadHistoryViewHolder();
    }
}
