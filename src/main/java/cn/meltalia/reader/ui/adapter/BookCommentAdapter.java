/*
 * Adapts BookCommentBean items for a BaseMultiTypeAdapter list. The context and callback go to the
 * base class, and createViewHolder ignores the view type and returns a new BookCommentViewHolder
 * for every row.
 */
package cn.meltalia.reader.ui.adapter;

import android.content.Context;

import cn.meltalia.reader.model.bean.BookCommentBean;
import cn.meltalia.reader.ui.adapter.holder.BookCommentViewHolder;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;
import cn.meltalia.reader.widget.adapter.BaseMultiTypeAdapter;

public class BookCommentAdapter extends BaseMultiTypeAdapter<BookCommentBean> {
    public BookCommentAdapter(Context context, AdapterCallback adapterCallback) {
        super(context, adapterCallback);
    }

    @Override
    protected BaseViewHolder<BookCommentBean> createViewHolder(int viewType) {
        return new BookCommentViewHolder();
    }
}
