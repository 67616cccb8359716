package cn.meltalia.reader.ui.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.glide.GlideApp;
import cn.meltalia.reader.model.bean.CollBookBean;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;

/**
 * A collected book: cover, title, last chapter, author and chapter count.
 */
public class CollBookViewHolder extends BaseViewHolder<CollBookBean> {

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
    public void onBind(CollBookBean data, int position) {
        GlideApp.with(getContext()).load(data.getCover()).into(mIvCover);
        mTvTitle.setText(data.getTitle());
        mTvSubtitle.setText(data.getLastChapter());
        mTvInfo.setText(getContext().getString(R.string.community_coll_book_info,
                data.getAuthor(), data.getChaptersCount()));
    }
}
