/*
 * Shows a section as a title-only row of the shared community text layout.
 */
package cn.meltalia.reader.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.model.bean.SectionBean;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;

/**
 * A section's title.
 */
public class SectionViewHolder extends BaseViewHolder<SectionBean> {

    private TextView mTvTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.item_community_text;
    }

    @Override
    protected void initView() {
        mTvTitle = findById(R.id.community_item_title);
        // The subtitle and info views are hidden once, when the views are found, because this row
        // has only a title; onBind never touches them.
        findById(R.id.community_item_subtitle).setVisibility(View.GONE);
        findById(R.id.community_item_info).setVisibility(View.GONE);
    }

    @Override
    public void onBind(SectionBean data, int position) {
        mTvTitle.setText(data.getTitle());
    }
}
