/*
 * Lays out a flat item list as rows of a fixed column count in a ListView, where each row is a
 * horizontal LinearLayout of item views. getCount reports rows, and getView either builds a row by
 * creating one item view per column or rebinds the children of a recycled row, hiding the cells
 * past the end. Each item view carries its flat item index as a tag, and the shared click handlers
 * read that tag to report the item index to the listeners stored by the setters.
 * ItemAdapter.toGrid builds one over an existing adapter's items and view binders.
 */
package cn.meltalia.reader.widget.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.meltalia.reader.R;

import java.util.List;

public abstract class GridAdapter<T> extends ItemAdapter<T> {

    /**
     * Creates the container for one row; getView forces horizontal orientation on whatever it
     * returns.
     */
    public interface RowFactory {
        LinearLayout createRow(Context context, ViewGroup parent);
    }

    /**
     * Set by either listener setter and passed as the parent view in click callbacks; while it is
     * null, clicks are ignored.
     */
    private ListView listView;
    private int columnCount;

    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;
    /**
     * One instance of each handler is shared by every cell, so they find the item through the
     * view's index tag rather than by capture.
     */
    private ClickHandler clickHandler = new ClickHandler();
    private LongClickHandler longClickHandler = new LongClickHandler();
    private RowFactory rowFactory;

    public GridAdapter(Context context, List<T> items, int columnCount) {
        super(context, items);
        setColumnCount(columnCount);
        rowFactory = createRowFactory();
    }

    /**
     * Package-private; it shares the source adapter's context and items list, and a null factory
     * falls back to createRowFactory.
     */
    GridAdapter(ItemAdapter<T> adapter, int columnCount, RowFactory factory) {
        super(adapter.getContext(), adapter.getItems());
        setColumnCount(columnCount);
        rowFactory = factory == null ? createRowFactory() : factory;
    }

    /**
     * Final so subclasses cannot add view types: the recycling branch of getView treats every
     * convertView as a row this adapter built.
     */
    @Override
    public final int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public final int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getCount() {
        // Reports rows, not items: 7 items in 3 columns give 3 rows.
        return rowCount(super.getCount(), columnCount);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int count = super.getCount();

        // A recycled row is expected to hold exactly columnCount children from an earlier call.
        LinearLayout rowView = (LinearLayout) convertView;
        if (rowView == null) {
            rowView = rowFactory.createRow(getContext(), parent);
            rowView.setOrientation(LinearLayout.HORIZONTAL);
            for (int index = 0; index < columnCount; index++) {
                // Flat item index of this cell: with 3 columns, row 2 column 1 is item 7.
                int positionIndex = position * columnCount + index;

                View view;
                if (positionIndex < count) {
                    // Inflate the view and set binding data
                    view = createItemView(positionIndex, rowView);
                    view.setTag(R.string.le_adapter_holder_index_tag_key, positionIndex);
                    bindItem(positionIndex, view);
                } else {
                    // Remaining an empty view
                    view = createItemView(0, rowView);
                    view.setVisibility(View.INVISIBLE);
                    view.setEnabled(false);
                }

                // Padding cells get the handlers too, but being disabled they do not perform
                // clicks.
                view.setOnClickListener(clickHandler);
                view.setOnLongClickListener(longClickHandler);

                rowView.addView(view);
            }
        } else {
            for (int index = 0; index < columnCount; index++) {
                View child = rowView.getChildAt(index);
                int positionIndex = position * columnCount + index;
                // Recycled cells must be shown and enabled again, because this row may earlier
                // have been a padded last row.
                if (positionIndex < count) {
                    // Show the view and set binding data
                    child.setVisibility(View.VISIBLE);
                    child.setEnabled(true);
                    child.setTag(R.string.le_adapter_holder_index_tag_key, positionIndex);
                    bindItem(positionIndex, child);
                } else {
                    // Remaining an empty view
                    child.setVisibility(View.INVISIBLE);
                    child.setEnabled(false);
                }
            }
        }

        return rowView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bindItem(int position, View view) {
        // Keeps the index tag in step with whatever position a cell is bound to, since the click
        // handlers depend on it.
        super.bindItem(position, view);
        view.setTag(R.string.le_adapter_holder_index_tag_key, position);
    }

    protected RowFactory createRowFactory() {
        return new DefaultRowFactory();
    }

    private int rowCount(int count, int columns) {
        int rows = count / columns;
        if ((count % columns) > 0) {
            rows++;
        }
        return rows;
    }

    /**
     * Unlike ItemAdapter, this does not register on the ListView: row clicks would carry row
     * positions, so the per-cell handlers report item indices instead.
     */
    @Override
    public void setOnItemClickListener(ListView view, AdapterView.OnItemClickListener clickListener) {
        this.listView = view;
        this.itemClickListener = clickListener;
    }

    @Override
    public void setOnItemLongClickListener(ListView view, AdapterView.OnItemLongClickListener clickListener) {
        this.listView = view;
        this.itemLongClickListener = clickListener;
    }

    @Override
    public void updateVisibleItem(ListView listView, int index) {
        // Converts the visible rows into the item indices they hold: rows 2 to 4 with 3 columns
        // cover items 6 to 14.
        int start = listView.getFirstVisiblePosition() * columnCount;
        int end = (listView.getLastVisiblePosition() + 1) * columnCount - 1;
        if (index < start || index > end) {
            return;
        }

        // update the item that is visible
        int offset = index - start;
        // With start 6 and index 10, offset 4 picks the second visible row after the headers and
        // its second cell.
        View row = listView.getChildAt(offset / columnCount + listView.getHeaderViewsCount());
        View item = ((LinearLayout) row).getChildAt(offset % columnCount);
        bindItem(index, item);
    }

    private void setColumnCount(int count) {
        // Fewer than two columns are rejected, which also keeps rowCount from dividing by zero.
        if (count < 2) {
            throw new IllegalArgumentException("The column count must more than 1.");
        }
        this.columnCount = count;
    }

    private class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (itemClickListener != null && listView != null) {
                // Passes the cell's flat item index, so the listener gets an item position rather
                // than a row position.
                int idx = (int) v.getTag(R.string.le_adapter_holder_index_tag_key);
                itemClickListener.onItemClick(listView, v, idx, getItemId(idx));
            }
        }
    }

    private class LongClickHandler implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null && listView != null) {
                int idx = (int) v.getTag(R.string.le_adapter_holder_index_tag_key);
                return itemLongClickListener.onItemLongClick(listView, v, idx, getItemId(idx));
            }
            // Without a listener, the long press is not consumed.
            return false;
        }
    }

    protected class DefaultRowFactory implements RowFactory {

        @Override
        public LinearLayout createRow(Context context, ViewGroup parent) {
            return new LinearLayout(context);
        }
    }
}
