package cn.meltalia.reader.ui.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.glide.GlideApp;
import cn.meltalia.reader.model.bean.BookReviewBean;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;

/**
 * A review of the review list: the book's cover, the review's title, the book, author and likes.
 */
public class BookReviewViewHolder extends BaseViewHolder<BookReviewBean> {

    private ImageView mIvCover;
    private TextView mTvTitle;
    private TextView mTvSubtitle;
    private TextView mTvInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.item_community_cover;
    }

    @Override
    protected void initView() {
        mIvCover = findById(R.id.community_item_cover);
        mTvTitle = findById(R.id.community_item_title);
        mTvSubtitle = findById(R.id.community_item_subtitle);
        mTvInfo = findById(R.id.community_item_info);
    }

    @Override
    public void onBind(BookReviewBean data, int position) {
        GlideApp.with(getContext()).load(data.getBookCover()).into(mIvCover);
        mTvTitle.setText(data.getTitle());
        mTvSubtitle.setText(data.getAuthor());
        mTvInfo.setText(getContext().getString(R.string.community_review_info,
                data.getBookTitle(), data.getCreated(), data.getLikeCount()));
    }
}
