/*
 * Shows a tag group's name exactly as given on the item_tag_group_header layout. The bound item is
 * the plain string, with no bean around it.
 */
package cn.meltalia.reader.ui.adapter.holder;

import android.widget.TextView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;

/**
 * The name of a tag group.
 */
public class TagGroupHeaderHolder extends BaseViewHolder<String> {

    private TextView mTvName;

    @Override
    protected int getLayoutId() {
        return R.layout.item_tag_group_header;
    }

    @Override
    protected void initView() {
        mTvName = findById(R.id.tag_group_tv_name);
    }

    @Override
    public void onBind(String data, int position) {
        mTvName.setText(data);
    }
}
