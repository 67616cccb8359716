/*
 * Shows a sort as a text row on the shared community text layout. The title view holds the name
 * and the info view holds the formatted book count.
 */
package cn.meltalia.reader.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.model.bean.BookSortBean;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;

/**
 * A sort's name and how many books it holds.
 */
public class BookSortViewHolder extends BaseViewHolder<BookSortBean> {

    private TextView mTvName;
    private TextView mTvCount;

    @Override
    protected int getLayoutId() {
        return R.layout.item_community_text;
    }

    @Override
    protected void initView() {
        mTvName = findById(R.id.community_item_title);
        mTvCount = findById(R.id.community_item_info);
        // This layout also has a subtitle view, which a sort has nothing for. It is hidden once
        // when the views are looked up, so it stays gone on every bind.
        findById(R.id.community_item_subtitle).setVisibility(View.GONE);
    }

    @Override
    public void onBind(BookSortBean data, int position) {
        mTvName.setText(data.getName());
        mTvCount.setText(getContext().getString(R.string.community_book_sort_count, data.getBookCount()));
    }
}
