/*
 * Binds a BookBean into a row on the search layout: Glide loads the cover, and the title, author
 * and long intro are set as text. The views are protected so that a subclass can point them at its
 * own layout's ids in initView and keep this onBind.
 */
package cn.meltalia.reader.ui.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.glide.GlideApp;
import cn.meltalia.reader.model.bean.BookBean;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;

/**
 * A book row: cover, title, author and intro. Taps go to the adapter's callback.
 */
public class BookViewHolder extends BaseViewHolder<BookBean> {
    protected ImageView mIvCover;
    protected TextView mTvTitle;
    protected TextView mTvAuthor;
    protected TextView mTvIntro;

    @Override
    protected int getLayoutId() {
        return R.layout.item_search_book;
    }

    @Override
    protected void initView() {
        mIvCover = findById(R.id.search_book_cover);
        mTvTitle = findById(R.id.search_book_title);
        mTvAuthor = findById(R.id.search_book_author);
        mTvIntro = findById(R.id.search_book_intro);
    }

    @Override
    public void onBind(BookBean book, int position) {
        // The loading drawable shows until the cover arrives, and a failed load leaves the error
        // drawable; centerCrop fills the view's box.
        GlideApp.with(getContext())
                .load(book.getCover())
                .placeholder(R.drawable.ic_book_loading)
                .error(R.drawable.ic_load_error)
                .centerCrop()
                .into(mIvCover);
        mTvTitle.setText(book.getTitle());
        mTvAuthor.setText(book.getAuthor());
        mTvIntro.setText(book.getLongIntro());
    }
}
