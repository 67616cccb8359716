/*
 * Adapts BookListBean items for a BaseMultiTypeAdapter list, giving every row a new
 * BookListViewHolder whatever its view type.
 */
package cn.meltalia.reader.ui.adapter;

import android.content.Context;

import cn.meltalia.reader.model.bean.BookListBean;
import cn.meltalia.reader.ui.adapter.holder.BookListViewHolder;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;
import cn.meltalia.reader.widget.adapter.BaseMultiTypeAdapter;

/**
 * 书单列表
 */

public class BookListAdapter extends BaseMultiTypeAdapter<BookListBean> {

    /**
     * Calls the base no-argument constructor, so no context or callback is handed to the base
     * class.
     */
    public BookListAdapter() {
        super();
    }

    public BookListAdapter(Context context, AdapterCallback adapterCallback) {
        super(context, adapterCallback);
    }


    @Override
    protected BaseViewHolder<BookListBean> createViewHolder(int viewType) {
        return new BookListViewHolder();
    }

}
