/*
 * Shows a comment on the shared community text layout, with the author as the title and the text
 * as the subtitle. The info line's format depends on isBest, which is fixed for each holder when
 * it is created.
 */
package cn.meltalia.reader.ui.adapter.holder;

import android.widget.TextView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.model.bean.CommentBean;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;

/**
 * A comment: author, text, and its floor (or the best-comment mark), date and likes.
 */
public class CommentViewHolder extends BaseViewHolder<CommentBean> {

    /**
     * Final, so a holder never switches between the two info formats. A list that mixes best and
     * plain comments therefore needs a holder of each kind.
     */
    private final boolean isBest;
    private TextView mTvAuthor;
    private TextView mTvContent;
    private TextView mTvInfo;

    /**
     * @param isBest a best comment shows the best-comment mark in place of its floor
     */
    public CommentViewHolder(boolean isBest) {
        this.isBest = isBest;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_community_text;
    }

    @Override
    protected void initView() {
        mTvAuthor = findById(R.id.community_item_title);
        mTvContent = findById(R.id.community_item_subtitle);
        mTvInfo = findById(R.id.community_item_info);
    }

    @Override
    public void onBind(CommentBean data, int position) {
        mTvAuthor.setText(data.getAuthor());
        mTvContent.setText(data.getContent());
        // A best comment's info has no floor: the best format takes the date and likes, and the
        // plain one takes the floor, date and likes.
        mTvInfo.setText(isBest
                ? getContext().getString(R.string.community_comment_best, data.getCreated(), data.getLikeCount())
                : getContext().getString(R.string.community_comment_floor, data.getFloor(), data.getCreated(), data.getLikeCount()));
    }
}
