/*
 * Tells a GridLayoutManager how many spans each adapter position takes, asking the adapter whether
 * the position is a header.
 */
package cn.meltalia.reader.widget;

import android.support.v7.widget.GridLayoutManager;

import cn.meltalia.reader.ui.adapter.BookSortMergeAdapter;

/**
 * Header rows of the adapter take the whole line of the grid; other rows one cell.
 */
public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final GridLayoutManager manager;
    private final BookSortMergeAdapter adapter;

    public HeaderSpanSizeLookup(GridLayoutManager manager, BookSortMergeAdapter adapter) {
        this.manager = manager;
        this.adapter = adapter;
    }

    @Override
    public int getSpanSize(int position) {
        // With a 3-span grid a header takes all 3 spans and sits on its own line, while other
        // items take one cell each, three to a line.
        return adapter.isHeaderType(position) ? manager.getSpanCount() : 1;
    }
}
