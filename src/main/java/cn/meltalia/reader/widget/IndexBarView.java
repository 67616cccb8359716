/*
 * Builds a vertical bar of IndexStripView rows, one per Section, and keeps one row checked in step
 * with a RecyclerView. setSections rebuilds the rows and tries to keep the previous selection.
 * setWithListView installs a scroll listener that checks the row of the section holding the first
 * visible item. Tapping a row calls selectIndex, which checks that row and jumps the list to the
 * section's start; the shared programmaticScroll flag keeps scroll callbacks from that jump from
 * changing the selection until the user drags again.
 */
package cn.meltalia.reader.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.meltalia.reader.R;
import cn.meltalia.reader.utils.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

public class IndexBarView extends LinearLayout {

    /**
     * A label and the adapter position where its group of items starts; the scroll lookup expects
     * sections in ascending order of position.
     */
    public static class Section {
        String label;
        int position;

        public Section(String label, int position) {
            this.label = label;
            this.position = position;
        }
    }
    private final int position;
    /**
     * Index into sections and strips of the checked row, or -1 before any sections were set.
     */
    private int selectedIndex;
    private final List<Section> sections;
    private final List<IndexStripView> strips;

    public IndexBarView(Context context) {
        this(context, null);
    }

    public IndexBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        position = 0;
        selectedIndex = -1;
        sections = new ArrayList<>();
        strips = new ArrayList<>();

        setOrientation(LinearLayout.VERTICAL);

    }

    /**
     * Rebuilds all rows. The old selection is kept only when the new list holds the very same
     * Section object, compared by reference; otherwise row 0 is checked.
     */
    public void setSections(List<Section> sections) {
        if (getChildCount() > 0) {
            this.removeAllViews();
        }
        if (sections == null || sections.size() <= 0) {
            return;
        }
        Section currentSection = null;
        if (this.selectedIndex != -1) {
            currentSection = this.sections.get(this.selectedIndex);
        }

        this.selectedIndex = 0;

        this.sections.clear();
        this.sections.addAll(sections);

        strips.clear();
        // One params object, full width and 180 pixels tall, is shared by every row.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                180);
        Resources resources = getResources();
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            if (section == currentSection) {
                this.selectedIndex = i;
            }
            final IndexStripView indexStripView = new IndexStripView(getContext());
            indexStripView.setLayoutParams(layoutParams);
            indexStripView.bind(section.label,section.label,Color.BLACK,
                    resources.getColor(R.color.download_pause),
                    resources.getColor(R.color.download_pause));
            indexStripView.setChecked(false);
            this.addView(indexStripView);
            strips.add(indexStripView);
            // The index is looked up at click time rather than captured from i, so it reflects the
            // strips list as it stands then.
            indexStripView.setOnClickListener(v -> {
                int index = strips.indexOf(indexStripView);
                if (index >= 0) {
                    selectIndex(index, true);
                }
            });
        }

        strips.get(selectedIndex).setChecked(true);

    }

    private RecyclerView recyclerView;

    /**
     * True after a jump made by selectIndex until the user starts dragging; while true, onScrolled
     * leaves the selection alone.
     */
    private boolean programmaticScroll;

    public void setWithListView(final RecyclerView listView) {
        this.recyclerView = listView;
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (programmaticScroll) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        programmaticScroll = false;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (programmaticScroll) {
                    return;
                }
                View firstVisibleChildView = recyclerView.getChildAt(0);
                int firstItem = recyclerView.getChildLayoutPosition(firstVisibleChildView);
                ErrorLogger.log("IndexBar", "firstItem " + firstItem);
                // Scans from the last section back to find the last one starting at or before the
                // first visible item. Example: with sections at 0, 5 and 12 and first item 7, the
                // check fails at 12 and stops at 5, checking row 1.
                for (int i = sections.size() - 1; i >= 0; i--) {
                    if (firstItem >= sections.get(i).position) {
                        selectIndex(i, false);
                        break;
                    }
                }
            }
        });

    }

    /**
     * Unchecks the old row and checks the new one. Only clicks pass withSmoothScroll. The jump is
     * skipped when the adapter has no item at the section's position, and the layout manager must
     * be a GridLayoutManager for the cast to hold.
     */
    private void selectIndex(int index, boolean withSmoothScroll) {
        int lastSelectedIndex = this.selectedIndex;
        this.selectedIndex = index;
        if (lastSelectedIndex >= 0) {
            strips.get(lastSelectedIndex).setChecked(false);
        }
        strips.get(this.selectedIndex).setChecked(true);

        if (withSmoothScroll
                && recyclerView != null
                && recyclerView.getAdapter() != null
                && recyclerView.getAdapter().getItemCount() > sections.get(this.selectedIndex).position ) {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

            // Offset 0 puts the section's first item at the list's top edge.
            layoutManager.scrollToPositionWithOffset(sections.get(this.selectedIndex).position,0);
            programmaticScroll = true;
        }
    }
}
