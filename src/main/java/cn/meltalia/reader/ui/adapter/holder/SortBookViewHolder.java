package cn.meltalia.reader.ui.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.glide.GlideApp;
import cn.meltalia.reader.model.bean.SortBookBean;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;

/**
 * A book of a sort's list: cover, title, author and short introduction.
 */
public class SortBookViewHolder extends BaseViewHolder<SortBookBean> {

    private ImageView mIvCover;
    private TextView mTvTitle;
    private TextView mTvAuthor;
    private TextView mTvIntro;

    @Override
    protected int getLayoutId() {
        return R.layout.item_sort_book;
    }

    @Override
    protected void initView() {
        mIvCover = findById(R.id.sort_book_iv_cover);
        mTvTitle = findById(R.id.sort_book_tv_title);
        mTvAuthor = findById(R.id.sort_book_tv_author);
        mTvIntro = findById(R.id.sort_book_tv_intro);
    }

    @Override
    public void onBind(SortBookBean data, int position) {
        GlideApp.with(getContext()).load(data.getCover()).into(mIvCover);
        mTvTitle.setText(data.getTitle());
        mTvAuthor.setText(data.getAuthor());
        mTvIntro.setText(data.getShortIntro());
    }
}
