/*
 * Shows BookBean items through BaseListAdapter, giving every row a new BookItemViewHolder.
 */
package cn.meltalia.reader.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.meltalia.reader.model.bean.BookBean;
import cn.meltalia.reader.ui.adapter.holder.BookItemViewHolder;
import cn.meltalia.reader.ui.base.BaseListAdapter;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;

public class BookListItemAdapter extends BaseListAdapter<BookBean> {
    public BookListItemAdapter() {
        super();
    }

    @Override
    protected BaseViewHolder<BookBean> createViewHolder(int viewType) {
        return new BookItemViewHolder();
    }
    /**
     * Only delegates to BaseListAdapter, so rows are built and bound exactly as the base class
     * does it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }
}
