/*
 * Shows one chapter title of the reader's chapter list on the item_page_list layout.
 */
package cn.meltalia.reader.ui.adapter.holder;

import android.widget.TextView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;
import cn.meltalia.reader.widget.page.TxtChapter;

/**
 * A chapter row of the reader's chapter list; the current chapter is drawn in its own color.
 */
public class PageListViewHolder extends BaseViewHolder<TxtChapter> {

    private TextView mTvTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.item_page_list;
    }

    @Override
    protected void initView() {
        mTvTitle = findById(R.id.page_list_tv_title);
    }

    @Override
    public void onBind(TxtChapter data, int position) {
        mTvTitle.setText(data.getTitle());
        // Every bind resets the color, so a reused row loses any earlier highlight.
        // setSelectedChapter must therefore be called after onBind for the current chapter.
        mTvTitle.setTextColor(getContext().getColor(R.color.read_text));
    }

    public void setSelectedChapter() {
        mTvTitle.setTextColor(getContext().getColor(R.color.read_chapter_selected));
    }
}
