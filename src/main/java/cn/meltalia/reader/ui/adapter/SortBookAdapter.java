/*
 * Adapts SortBookBean items for a BaseMultiTypeAdapter list. The context and callback go to the
 * base class, and every row gets a new SortBookViewHolder.
 */
package cn.meltalia.reader.ui.adapter;

import android.content.Context;

import cn.meltalia.reader.model.bean.SortBookBean;
import cn.meltalia.reader.ui.adapter.holder.SortBookViewHolder;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;
import cn.meltalia.reader.widget.adapter.BaseMultiTypeAdapter;

public class SortBookAdapter extends BaseMultiTypeAdapter<SortBookBean>{

    public SortBookAdapter(Context context, AdapterCallback adapterCallback) {
        super(context, adapterCallback);
    }

    @Override
    protected BaseViewHolder<SortBookBean> createViewHolder(int viewType) {
        return new SortBookViewHolder();
    }
}
