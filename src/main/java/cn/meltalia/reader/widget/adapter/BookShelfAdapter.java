/*
 * Feeds a grid of shelf books from one list of BookCheckBean entries that the adapter owns.
 * setData replaces the list and addData appends to it, and both redraw at once. getView reuses
 * cells, loads each cover through Glide with a loading picture and an error picture, sets the
 * title and shows select_view only for checked entries. Positions double as item ids, so ids shift
 * whenever the list changes.
 */
package cn.meltalia.reader.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.glide.GlideApp;
import cn.meltalia.reader.model.bean.BookCheckBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The shelf's grid: one cell per book with its cover and title, marked by select_view while it is
 * checked.
 */
public class BookShelfAdapter extends ContextAdapter {

    /**
     * Never reassigned, so getItems always hands out this same list object.
     */
    private final List<BookCheckBean> mData = new ArrayList<>();

    public BookShelfAdapter(Context context) {
        super(context, LayoutInflater.from(context));
    }

    public BookCheckBean getBookItem(int position) {
        return mData.get(position);
    }

    /**
     * Replaces every book and redraws.
     */
    public void setData(ArrayList<BookCheckBean> data) {
        // Cleared first so the new books replace the old ones instead of following them; an empty
        // argument leaves an empty grid.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends and redraws.
     */
    public void addData(ArrayList<BookCheckBean> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * The list the grid is drawn from: a caller that changes it calls notifyDataSetChanged.
     */
    @Override
    public List<BookCheckBean> getItems() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so after setData or addData the same id may name a different
        // book.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused cell keeps its old cover, title and mark until the lines below overwrite them.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_book_shelf, parent, false);
        }
        BookCheckBean bean = mData.get(position);
        ImageView cover = convertView.findViewById(R.id.shelf_iv_cover);
        GlideApp.with(context)
                .load(bean.book.getCover())
                .placeholder(R.drawable.ic_book_loading)
                .error(R.drawable.ic_load_error)
                .into(cover);
        ((TextView) convertView.findViewById(R.id.shelf_tv_title)).setText(bean.book.getTitle());
        // Set on both branches, because a reused cell from a checked book would otherwise keep its
        // mark.
        convertView.findViewById(R.id.select_view).setVisibility(bean.checked ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
