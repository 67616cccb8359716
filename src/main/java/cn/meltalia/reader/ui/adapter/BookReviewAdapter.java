/*
 * Adapts BookReviewBean items for a BaseMultiTypeAdapter list. The context and callback go to the
 * base class, and createViewHolder returns a new BookReviewViewHolder for every row.
 */
package cn.meltalia.reader.ui.adapter;

import android.content.Context;

import cn.meltalia.reader.model.bean.BookReviewBean;
import cn.meltalia.reader.ui.adapter.holder.BookReviewViewHolder;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;
import cn.meltalia.reader.widget.adapter.BaseMultiTypeAdapter;

public class BookReviewAdapter extends BaseMultiTypeAdapter<BookReviewBean>{

    public BookReviewAdapter(Context context, AdapterCallback adapterCallback) {
        super(context, adapterCallback);
    }

    @Override
    protected BaseViewHolder<BookReviewBean> createViewHolder(int viewType) {
        return new BookReviewViewHolder();
    }
}
