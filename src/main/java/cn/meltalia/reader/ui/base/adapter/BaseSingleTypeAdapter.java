/*
 * Keeps the rows in its own list and binds each row through the BaseViewHolder that created its
 * view. refreshItems and addItems copy the given items in and redraw everything; clicks report the
 * adapter position, which is the index getItem reads.
 */
package cn.meltalia.reader.ui.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter whose rows are bound by BaseViewHolders, one created per row from
 * createViewHolder(viewType).
 */
public abstract class BaseSingleTypeAdapter<T> extends RecyclerView.Adapter<BaseSingleTypeAdapter.ItemHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final List<T> mList = new ArrayList<>();
    private OnItemClickListener mClickListener;

    protected abstract BaseViewHolder<T> createViewHolder(int viewType);

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder<T> holder = createViewHolder(viewType);
        View itemView = holder.createItemView(parent);
        ItemHolder itemHolder = new ItemHolder(itemView, holder);
        // Every row is clickable; the position is read when tapped so a recycled row reports its
        // current place, and taps that find NO_POSITION are dropped.
        itemView.setOnClickListener(v -> {
            int position = itemHolder.getAdapterPosition();
            if (mClickListener != null && position != RecyclerView.NO_POSITION) {
                mClickListener.onItemClick(v, position);
            }
        });
        return itemHolder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.holder.onBind(getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    public List<T> getItems() {
        // Returns the live list: changes made through it are not drawn until the adapter is
        // notified.
        return mList;
    }

    /**
     * Replaces every item and redraws.
     */
    public void refreshItems(List<T> items) {
        // mList is cleared before the copy, so items must not be the list from getItems(). A null
        // items list throws from addAll after mList is already empty.
        mList.clear();
        mList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Appends and redraws.
     */
    public void addItems(List<T> items) {
        // Appended rows also go through notifyDataSetChanged, so every visible row is bound again,
        // not only the new ones.
        mList.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        final BaseViewHolder holder;

        ItemHolder(View itemView, BaseViewHolder holder) {
            super(itemView);
            this.holder = holder;
        }
    }
}
