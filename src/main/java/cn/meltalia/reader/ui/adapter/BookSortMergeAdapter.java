/*
 * Lists BookSortMergeBean items in which section entries and book-sort entries are mixed. Each
 * item's own type becomes its view type, and that type decides which holder is built.
 */
package cn.meltalia.reader.ui.adapter;

import cn.meltalia.reader.model.bean.BookSortMergeBean;
import cn.meltalia.reader.ui.adapter.holder.BookSortMergeViewHolder;
import cn.meltalia.reader.ui.adapter.holder.CategoryGroupViewHolder;
import cn.meltalia.reader.ui.base.adapter.BaseSingleTypeAdapter;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;

public class BookSortMergeAdapter extends BaseSingleTypeAdapter<BookSortMergeBean> {

    @Override
    protected BaseViewHolder<BookSortMergeBean> createViewHolder(int viewType) {
        // type 2 marks a header item
        if (viewType == BookSortMergeBean.TYPE_SECTION) {
            return new CategoryGroupViewHolder();
        }
        return new BookSortMergeViewHolder();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's getType value is passed back into createViewHolder, so section items get a
        // CategoryGroupViewHolder.
        return getItem(position).getType();
    }

    /**
     * True when the item at position is a section. getItem is called directly, so position must be
     * in range.
     */
    public boolean isHeaderType(int position) {
        return getItem(position).getType() == BookSortMergeBean.TYPE_SECTION;
    }

}
