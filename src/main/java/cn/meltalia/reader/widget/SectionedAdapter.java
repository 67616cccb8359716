/*
 * Flattens sections into one list of positions for a ListView. Subclasses give the section count,
 * the row counts, and the views and data for each section. locate maps a flat position back to a
 * section and row, and getCount, getItem, getItemViewType and getView all go through it. A header
 * row exists only for sticky sections and takes the first position of its section.
 */
package cn.meltalia.reader.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter of sections. Each section is a header row, if the section is sticky, followed
 * by its rows; a PinnedHeaderListView keeps the header of the section at the top pinned.
 */
public abstract class SectionedAdapter extends BaseAdapter {
    /**
     * Separate view types make the ListView recycle header and row views apart, so a header's
     * convertView goes back only to getHeaderView.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ROW = 1;

    /**
     * The number of sections.
     */
    public abstract int getSectionCount();

    /**
     * The number of rows in a section, its header not counted.
     */
    public abstract int getRowCount(int section);

    /**
     * Builds the view for a row; row is 0-based within its section, headers not counted.
     */
    public abstract View getModuleView(int section, int row, View convertView, ViewGroup parent);

    /**
     * The data behind a row, returned by getItem.
     */
    public abstract Object getChild(int section, int row);

    /**
     * Also called by PinnedHeaderListView for the pinned copy, with that copy as convertView.
     */
    public abstract View getHeaderView(int section, View convertView, ViewGroup parent);

    /**
     * Whether the section has a header row, pinned while the section is at the top.
     */
    public abstract boolean isSticky(int section);

    /**
     * The section of a list position and the row in it, -1 for its header; {-1, -1} past the end.
     */
    private int[] locate(int position) {
        // Example: a sticky section 0 with 2 rows and a non-sticky section 1 with 3 rows: position
        // 0 gives {0, -1}, 2 gives {0, 1}, 3 gives {1, 0} and 6 gives {-1, -1}. The walk is linear
        // in the section count and runs on every lookup.
        int sections = getSectionCount();
        for (int section = 0; section < sections; section++) {
            int header = isSticky(section) ? 1 : 0;
            int size = header + getRowCount(section);
            if (position < size) {
                return new int[]{section, position - header};
            }
            position -= size;
        }
        return new int[]{-1, -1};
    }

    public int getSectionForPosition(int position) {
        return locate(position)[0];
    }

    public boolean isSectionHeader(int position) {
        int[] location = locate(position);
        // Both checks are needed: past the end the row is also -1, but so is the section.
        return location[0] >= 0 && location[1] < 0;
    }

    @Override
    public int getCount() {
        int count = 0;
        int sections = getSectionCount();
        for (int section = 0; section < sections; section++) {
            // Must agree with locate: a sticky section adds one for its header, so the example
            // above gives 3 + 3 = 6.
            count += (isSticky(section) ? 1 : 0) + getRowCount(section);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int[] location = locate(position);
        // Headers have no child data and give null.
        return location[1] < 0 ? null : getChild(location[0], location[1]);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes when rows before it are added or
        // removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? VIEW_TYPE_HEADER : VIEW_TYPE_ROW;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] location = locate(position);
        if (location[1] < 0) {
            return getHeaderView(location[0], convertView, parent);
        }
        return getModuleView(location[0], location[1], convertView, parent);
    }
}
