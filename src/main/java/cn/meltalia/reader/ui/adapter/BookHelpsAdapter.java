/*
 * Adapts BookHelpsBean items for a BaseMultiTypeAdapter list. The context and callback go to the
 * base class, and createViewHolder ignores the view type and returns a new BookHelpsViewHolder for
 * every row.
 */
package cn.meltalia.reader.ui.adapter;

import android.content.Context;

import cn.meltalia.reader.model.bean.BookHelpsBean;
import cn.meltalia.reader.ui.adapter.holder.BookHelpsViewHolder;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;
import cn.meltalia.reader.widget.adapter.BaseMultiTypeAdapter;

public class BookHelpsAdapter extends BaseMultiTypeAdapter<BookHelpsBean> {


    public BookHelpsAdapter(Context context, AdapterCallback adapterCallback) {
        super(context, adapterCallback);
    }

    @Override
    protected BaseViewHolder<BookHelpsBean> createViewHolder(int viewType) {
        return new BookHelpsViewHolder();
    }
}
