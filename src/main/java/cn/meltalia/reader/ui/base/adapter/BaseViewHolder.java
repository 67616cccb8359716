/*
 * Owns one row's view for the adapters. createItemView must run before onBind, findById or
 * getContext, because each of these reads itemView, which is null until then.
 */
package cn.meltalia.reader.ui.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Binds one row. The adapter builds the row once through createItemView (which inflates
 * getLayoutId() and calls initView, where the row's views are looked up), then calls onBind
 * each time the row shows an item.
 */
public abstract class BaseViewHolder<T> {

    protected View itemView;

    protected abstract int getLayoutId();

    public View createItemView(ViewGroup parent) {
        // Passes the parent only for layout params and does not attach the view, leaving the
        // adding to the RecyclerView or the caller.
        itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        initView();
        return itemView;
    }

    protected void initView() {
    }

    public abstract void onBind(T data, int position);

    protected <V extends View> V findById(int id) {
        return itemView.findViewById(id);
    }

    protected Context getContext() {
        return itemView.getContext();
    }
}
