package cn.meltalia.reader.ui.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.glide.GlideApp;
import cn.meltalia.reader.model.bean.BookListBean;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;

/**
 * A book list: its cover, title, description, author, size and collectors.
 */
public class BookListViewHolder extends BaseViewHolder<BookListBean> {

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
    public void onBind(BookListBean data, int position) {
        GlideApp.with(getContext()).load(data.getCover()).into(mIvCover);
        mTvTitle.setText(data.getTitle());
        mTvSubtitle.setText(data.getDesc());
        mTvInfo.setText(getContext().getString(R.string.community_book_list_info,
                data.getAuthor(), data.getBookCount(), data.getCollectorCount()));
    }
}
