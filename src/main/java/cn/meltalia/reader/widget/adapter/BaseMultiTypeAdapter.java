/*
 * Extends the single-type adapter with a callback that receives row clicks and a signal each time
 * the last row is bound, on which the host may load the next page.
 */
package cn.meltalia.reader.widget.adapter;

import android.content.Context;
import android.view.View;

import cn.meltalia.reader.ui.base.adapter.BaseSingleTypeAdapter;

/**
 * RecyclerView adapter whose subclasses choose a holder per view type, and which reports row
 * taps and reaching the last row to its host's AdapterCallback.
 */
public abstract class BaseMultiTypeAdapter<T> extends BaseSingleTypeAdapter<T> {

    public interface AdapterCallback {
        void onItemClick(View view, int position);

        /**
         * The last row was bound: the host may load the next page.
         */
        void onLoadMore();
    }

    /**
     * Null when built with the no-argument constructor; then neither clicks nor load-more are
     * reported through it.
     */
    protected AdapterCallback mCallback;

    public BaseMultiTypeAdapter() {
    }

    public BaseMultiTypeAdapter(Context context, AdapterCallback callback) {
        mCallback = callback;
        if (callback != null) {
            // Row clicks go through the base's item click listener straight to the callback.
            setOnItemClickListener(callback::onItemClick);
        }
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Fires on every bind of the last position, including when it scrolls back into view, so
        // the host must ignore repeats while a page is loading or when nothing more remains.
        if (mCallback != null && position == getItemCount() - 1) {
            mCallback.onLoadMore();
        }
    }
}
