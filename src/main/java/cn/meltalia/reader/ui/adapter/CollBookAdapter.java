/*
 * Lists CollBookBean items through BaseMultiTypeAdapter, giving every row a new
 * CollBookViewHolder.
 */
package cn.meltalia.reader.ui.adapter;

import cn.meltalia.reader.model.bean.CollBookBean;
import cn.meltalia.reader.ui.adapter.holder.CollBookViewHolder;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;
import cn.meltalia.reader.widget.adapter.BaseMultiTypeAdapter;

public class CollBookAdapter extends BaseMultiTypeAdapter<CollBookBean> {

    @Override
    protected BaseViewHolder<CollBookBean> createViewHolder(int viewType) {
        return new CollBookViewHolder();
    }

}
