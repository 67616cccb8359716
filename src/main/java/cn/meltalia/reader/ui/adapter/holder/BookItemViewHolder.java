/*
 * Reuses BookViewHolder's binding on the book_list_item layout by pointing the inherited views at
 * that layout's ids. It then makes the whole row open the book's detail screen, passing the book's
 * id and title.
 */
package cn.meltalia.reader.ui.adapter.holder;

import cn.meltalia.reader.R;
import cn.meltalia.reader.model.bean.BookBean;
import cn.meltalia.reader.ui.activity.BookDetailActivity;

/**
 * A book row of the paged lists: cover, title, author and intro bound as BookViewHolder binds
 * them; a tap opens the book's detail.
 */
public class BookItemViewHolder extends BookViewHolder {

    @Override
    protected int getLayoutId() {
        return R.layout.book_list_item;
    }

    @Override
    protected void initView() {
        mIvCover = findById(R.id.book_list_cover);
        mTvTitle = findById(R.id.book_list_title);
        mTvAuthor = findById(R.id.book_list_author);
        mTvIntro = findById(R.id.book_list_intro);
    }

    @Override
    public void onBind(BookBean book, int position) {
        super.onBind(book, position);
        // The listener is set again on each bind, so a reused row opens the book it now shows and
        // not one it showed before.
        itemView.setOnClickListener(v -> BookDetailActivity.start(getContext(), book.get_id(), book.getTitle()));
    }
}
