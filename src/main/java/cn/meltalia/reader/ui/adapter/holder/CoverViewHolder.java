/*
 * Holds the four views of a cover row and the single step that fills them, so each subclass only
 * decides which of its fields goes into which view.
 */
package cn.meltalia.reader.ui.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.glide.GlideApp;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;

/**
 * A community row with a cover: the cover, a title, a line under it and an info line. Subclasses
 * pick what each shows in onBind through bind; a row of another layout looks its four views up
 * in its own initView.
 */
public abstract class CoverViewHolder<T> extends BaseViewHolder<T> {

    protected ImageView mIvCover;
    protected TextView mTvTitle;
    protected TextView mTvSubtitle;
    protected TextView mTvInfo;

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

    /**
     * Glide loads the cover into mIvCover with no placeholder or error drawable, unlike
     * BookViewHolder. The three strings are set exactly as passed, so any formatting happens in
     * the subclass before the call.
     */
    protected void bind(String cover, String title, String subtitle, String info) {
        GlideApp.with(getContext()).load(cover).into(mIvCover);
        mTvTitle.setText(title);
        mTvSubtitle.setText(subtitle);
        mTvInfo.setText(info);
    }
}
