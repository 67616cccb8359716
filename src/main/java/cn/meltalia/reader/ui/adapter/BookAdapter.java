/*
 * Binds BookBean items in a BaseMultiTypeAdapter list. The context and callback go to the base
 * class, and every row gets a new BookViewHolder whatever its view type.
 */
package cn.meltalia.reader.ui.adapter;

import android.content.Context;

import cn.meltalia.reader.model.bean.BookBean;
import cn.meltalia.reader.ui.adapter.holder.BookViewHolder;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;
import cn.meltalia.reader.widget.adapter.BaseMultiTypeAdapter;

public class BookAdapter extends BaseMultiTypeAdapter<BookBean> {

    public BookAdapter(Context context, AdapterCallback adapterCallback) {
        super(context, adapterCallback);
    }

    @Override
    protected BaseViewHolder<BookBean> createViewHolder(int viewType) {
        return new BookViewHolder();
    }
}
