/*
 * Shows one reading history entry. The bound BookCheckBean wraps a book and a checked flag: the
 * book fills the cover, title and author, and the flag alone decides whether delete_layout shows.
 */
package cn.meltalia.reader.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.glide.GlideApp;
import cn.meltalia.reader.model.bean.BookCheckBean;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;

/**
 * A reading history row: cover, title and author; delete_layout shows while the row is checked.
 */
public class ReadHistoryViewHolder extends BaseViewHolder<BookCheckBean> {
    private ImageView mIvCover;
    private TextView mTvTitle;
    private TextView mTvAuthor;
    private View mDeleteLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.item_read_history;
    }

    @Override
    protected void initView() {
        mIvCover = findById(R.id.read_history_cover);
        mTvTitle = findById(R.id.read_history_title);
        mTvAuthor = findById(R.id.read_history_author);
        mDeleteLayout = findById(R.id.delete_layout);
    }

    @Override
    public void onBind(BookCheckBean data, int position) {
        // Uses the same Glide request as BookViewHolder: the loading drawable until the cover
        // arrives, the error drawable on failure, and center-cropped.
        GlideApp.with(getContext())
                .load(data.book.getCover())
                .placeholder(R.drawable.ic_book_loading)
                .error(R.drawable.ic_load_error)
                .centerCrop()
                .into(mIvCover);
        mTvTitle.setText(data.book.getTitle());
        mTvAuthor.setText(data.book.getAuthor());
        // Set both ways on each bind, so a reused row never keeps the delete_layout of an entry it
        // showed before.
        mDeleteLayout.setVisibility(data.checked ? View.VISIBLE : View.GONE);
    }
}
