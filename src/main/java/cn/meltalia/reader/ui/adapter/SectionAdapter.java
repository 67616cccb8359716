/*
 * Lists SectionBean items through BaseSingleTypeAdapter, giving every row a new SectionViewHolder.
 */
package cn.meltalia.reader.ui.adapter;

import cn.meltalia.reader.model.bean.SectionBean;
import cn.meltalia.reader.ui.adapter.holder.SectionViewHolder;
import cn.meltalia.reader.ui.base.adapter.BaseSingleTypeAdapter;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;

public class SectionAdapter extends BaseSingleTypeAdapter<SectionBean> {

    @Override
    protected BaseViewHolder<SectionBean> createViewHolder(int viewType) {
        return new SectionViewHolder();
    }
}
