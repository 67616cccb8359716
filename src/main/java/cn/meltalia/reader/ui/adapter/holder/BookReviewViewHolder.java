/*
 * Binds a review into CoverViewHolder's row. The cover comes from the reviewed book and the author
 * is the second line; the book title, creation date and likes are formatted into the info line.
 */
package cn.meltalia.reader.ui.adapter.holder;

import cn.meltalia.reader.R;
import cn.meltalia.reader.model.bean.BookReviewBean;

/**
 * A review of the review list: the book's cover, the review's title, the book, author and likes.
 */
public class BookReviewViewHolder extends CoverViewHolder<BookReviewBean> {

    @Override
    public void onBind(BookReviewBean data, int position) {
        bind(data.getBookCover(), data.getTitle(), data.getAuthor(),
                getContext().getString(R.string.community_review_info,
                        data.getBookTitle(), data.getCreated(), data.getLikeCount()));
    }
}
