package cn.meltalia.reader.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.model.bean.BookCommentBean;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;

/**
 * A discussion post: its title, author, date and number of replies.
 */
public class BookCommentViewHolder extends BaseViewHolder<BookCommentBean> {

    private TextView mTvTitle;
    private TextView mTvInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.item_community_text;
    }

    @Override
    protected void initView() {
        mTvTitle = findById(R.id.community_item_title);
        mTvInfo = findById(R.id.community_item_info);
        findById(R.id.community_item_subtitle).setVisibility(View.GONE);
    }

    @Override
    public void onBind(BookCommentBean data, int position) {
        mTvTitle.setText(data.getTitle());
        mTvInfo.setText(getContext().getString(R.string.community_post_info,
                data.getAuthor(), data.getCreated(), data.getCommentCount()));
    }
}
