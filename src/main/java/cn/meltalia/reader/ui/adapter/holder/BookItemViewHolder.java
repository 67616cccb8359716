package cn.meltalia.reader.ui.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.glide.GlideApp;
import cn.meltalia.reader.model.bean.BookBean;
import cn.meltalia.reader.ui.activity.BookDetailActivity;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;

/**
 * A book row of the paged lists: cover, title, author and intro; a tap opens the book's detail.
 */
public class BookItemViewHolder extends BaseViewHolder<BookBean> {
    private ImageView mIvCover;
    private TextView mTvTitle;
    private TextView mTvAuthor;
    private TextView mTvIntro;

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
        GlideApp.with(getContext())
                .load(book.getCover())
                .placeholder(R.drawable.ic_book_loading)
                .error(R.drawable.ic_load_error)
                .centerCrop()
                .into(mIvCover);
        mTvTitle.setText(book.getTitle());
        mTvAuthor.setText(book.getAuthor());
        mTvIntro.setText(book.getLongIntro());
        itemView.setOnClickListener(v -> BookDetailActivity.start(getContext(), book.get_id(), book.getTitle()));
    }
}
