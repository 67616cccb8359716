/*
 * Adapts CommentBean items for a BaseMultiTypeAdapter list. The context and callback go to the
 * base class, and every row gets a new CommentViewHolder built with false.
 */
package cn.meltalia.reader.ui.adapter;

import android.content.Context;

import cn.meltalia.reader.model.bean.CommentBean;
import cn.meltalia.reader.ui.adapter.holder.CommentViewHolder;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;
import cn.meltalia.reader.widget.adapter.BaseMultiTypeAdapter;

public class CommentAdapter extends BaseMultiTypeAdapter<CommentBean> {
    public CommentAdapter(Context context, AdapterCallback adapterCallback) {
        super(context, adapterCallback);
    }

    @Override
    protected BaseViewHolder<CommentBean> createViewHolder(int viewType) {
        return new CommentViewHolder(false);
    }
}
