/*
 * Uses CoverViewHolder's bind on the item_sort_book layout. initView points the four inherited
 * views at this layout's ids, so the author lands in the subtitle view and the short intro in the
 * info view.
 */
package cn.meltalia.reader.ui.adapter.holder;

import cn.meltalia.reader.R;
import cn.meltalia.reader.model.bean.SortBookBean;

/**
 * A book of a sort's list: cover, title, author and short introduction.
 */
public class SortBookViewHolder extends CoverViewHolder<SortBookBean> {

    @Override
    protected int getLayoutId() {
        return R.layout.item_sort_book;
    }

    @Override
    protected void initView() {
        mIvCover = findById(R.id.sort_book_iv_cover);
        mTvTitle = findById(R.id.sort_book_tv_title);
        mTvSubtitle = findById(R.id.sort_book_tv_author);
        mTvInfo = findById(R.id.sort_book_tv_intro);
    }

    @Override
    public void onBind(SortBookBean data, int position) {
        bind(data.getCover(), data.getTitle(), data.getAuthor(), data.getShortIntro());
    }
}
