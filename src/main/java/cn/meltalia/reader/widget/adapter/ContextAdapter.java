/*
 * Base for list adapters that keep the context and inflater given at construction for subclasses
 * to inflate rows and load images, and that expose their list through ListProvider.
 */
package cn.meltalia.reader.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import cn.meltalia.reader.widget.adapter.callback.ListProvider;

/**
 * ListView adapter that keeps a context and an inflater for its rows.
 */
public abstract class ContextAdapter extends BaseAdapter implements ListProvider {

    protected Context context;
    protected LayoutInflater inflater;

    public ContextAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }
}
