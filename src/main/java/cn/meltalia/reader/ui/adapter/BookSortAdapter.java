/*
 * Lists BookSortBean items through BaseSingleTypeAdapter, giving every row a new
 * BookSortViewHolder.
 */
package cn.meltalia.reader.ui.adapter;

import cn.meltalia.reader.model.bean.BookSortBean;
import cn.meltalia.reader.ui.adapter.holder.BookSortViewHolder;
import cn.meltalia.reader.ui.base.adapter.BaseSingleTypeAdapter;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;

public class BookSortAdapter extends BaseSingleTypeAdapter<BookSortBean> {

    @Override
    protected BaseViewHolder<BookSortBean> createViewHolder(int viewType) {
        return new BookSortViewHolder();
    }
}
