/*
 * Owns the list that the ListView reads through getCount and getItem. Holders come from the
 * subclass, one per view type, and are reused together with their rows.
 */
package cn.meltalia.reader.ui.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter. A new row keeps its holder as the view's plain tag (convertView.getTag());
 * every call binds the row's item.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private final List<T> mList = new ArrayList<>();

    protected abstract BaseViewHolder<T> createViewHolder(int viewType);

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder<T> holder;
        if (convertView == null) {
            // BaseAdapter reports a single view type by default, so createViewHolder receives 0
            // unless a subclass overrides the view-type methods.
            holder = createViewHolder(getItemViewType(position));
            convertView = holder.createItemView(parent);
            convertView.setTag(holder);
        } else {
            // The unchecked cast holds because only this method sets the tag, and it always sets
            // it to a holder from this adapter.
            holder = (BaseViewHolder<T>) convertView.getTag();
        }
        holder.onBind(getItem(position), position);
        return convertView;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever items are added before a row or removed.
        return position;
    }

    /**
     * Appends and redraws.
     */
    public void addItems(List<T> items) {
        mList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Removes without redrawing; the caller notifies.
     */
    public void removeItem(T item) {
        // Removes only the first element that equals item by equals; nothing changes if it is
        // absent.
        mList.remove(item);
    }

    /**
     * Clears without redrawing; the caller notifies.
     */
    public void clearItems() {
        mList.clear();
    }

    /**
     * The live list the rows are drawn from.
     */
    public List<T> getItems() {
        return mList;
    }
}
