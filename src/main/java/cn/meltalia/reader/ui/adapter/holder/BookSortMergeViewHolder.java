/*
 * Shows one cell of the sort grid on the item_sort_merge layout: the name as given, and the book
 * count formatted through the sort_book_count string.
 */
package cn.meltalia.reader.ui.adapter.holder;

import android.widget.TextView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.model.bean.BookSortMergeBean;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;

/**
 * A sort cell of the sort grid: its name and how many books it holds.
 */
public class BookSortMergeViewHolder extends BaseViewHolder<BookSortMergeBean> {

    private TextView mTvName;
    private TextView mTvCount;

    @Override
    protected int getLayoutId() {
        return R.layout.item_sort_merge;
    }

    @Override
    protected void initView() {
        mTvName = findById(R.id.sort_merge_tv_name);
        mTvCount = findById(R.id.sort_merge_tv_count);
    }

    @Override
    public void onBind(BookSortMergeBean data, int position) {
        mTvName.setText(data.getName());
        // The count goes in as a format argument, so the string resource decides the wording
        // around the number.
        mTvCount.setText(getContext().getString(R.string.sort_book_count, data.getBookCount()));
    }
}
