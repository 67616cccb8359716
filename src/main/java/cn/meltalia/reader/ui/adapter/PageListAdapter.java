/*
 * Lists TxtChapter entries through BaseListAdapter and marks one chapter, chosen by
 * setSelectedPosition, as selected.
 */
package cn.meltalia.reader.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.meltalia.reader.ui.adapter.holder.PageListViewHolder;
import cn.meltalia.reader.ui.base.BaseListAdapter;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;
import cn.meltalia.reader.widget.page.TxtChapter;

public class PageListAdapter extends BaseListAdapter<TxtChapter> {

    private int selectedPosition = 0;

    public PageListAdapter() {
        super();
    }

    @Override
    protected BaseViewHolder<TxtChapter> createViewHolder(int viewType) {
        return new PageListViewHolder();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class builds or recycles and binds the row. The cast below assumes the base
        // stored the PageListViewHolder as the row's tag.
        convertView = super.getView(position, convertView, parent);

        final PageListViewHolder holder = (PageListViewHolder) convertView.getTag();

        // Only the selected row gets setSelectedChapter; other rows stay as the base class bound
        // them.
        if (position == selectedPosition) {
            holder.setSelectedChapter();
        }

        return convertView;
    }

    /**
     * Redraws all rows so the new selection takes effect; the default of 0 selects the first
     * chapter.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
