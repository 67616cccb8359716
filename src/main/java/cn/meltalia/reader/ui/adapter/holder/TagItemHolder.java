/*
 * Shows one tag's text in the single view of the item_tag layout. The tag is bound as a plain
 * string, and nothing else about it is kept.
 */
package cn.meltalia.reader.ui.adapter.holder;

import android.widget.TextView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;

/**
 * One tag of a tag group.
 */
public class TagItemHolder extends BaseViewHolder<String> {

    private TextView mTvTag;

    @Override
    protected int getLayoutId() {
        return R.layout.item_tag;
    }

    @Override
    protected void initView() {
        mTvTag = findById(R.id.tag_tv_name);
    }

    @Override
    public void onBind(String data, int position) {
        mTvTag.setText(data);
    }
}
