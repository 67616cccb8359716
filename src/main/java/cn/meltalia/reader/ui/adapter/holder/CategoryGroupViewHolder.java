/*
 * Shows the header of a sort group in the sort grid on the item_sort_group layout. Only the name
 * of the BookSortMergeBean is shown; its book count is not used here.
 */
package cn.meltalia.reader.ui.adapter.holder;

import android.widget.TextView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.model.bean.BookSortMergeBean;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;

/**
 * The header row of a sort group: the group's name across the grid.
 */
public class CategoryGroupViewHolder extends BaseViewHolder<BookSortMergeBean> {

    private TextView mTvName;

    @Override
    protected int getLayoutId() {
        return R.layout.item_sort_group;
    }

    @Override
    protected void initView() {
        mTvName = findById(R.id.sort_group_tv_name);
    }

    @Override
    public void onBind(BookSortMergeBean data, int position) {
        mTvName.setText(data.getName());
    }
}
