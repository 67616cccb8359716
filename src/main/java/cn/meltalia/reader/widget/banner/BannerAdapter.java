/*
 * Maps every pager position back onto an index in the item list. It builds a fresh page through
 * createHolder each time the pager asks for one and removes it when the pager destroys it.
 * BannerView.setAdapter sets mBannerView and the looped flag before getCount is read. A page click
 * reports the item's real index back through that view.
 */
package cn.meltalia.reader.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of a BannerView, one per item. When looped, the items repeat LOOP_TIMES times so the
 * banner can keep turning forward; each page is built for its item's index in the list.
 */
public abstract class BannerAdapter<T> extends PagerAdapter {
    static final int LOOP_TIMES = 100;

    private final List<T> mData;
    private boolean mLooped;
    BannerView mBannerView;

    public BannerAdapter(Context context, List<T> data) {
        mData = data;
    }

    public abstract BannerHolder<T> createHolder(int pos);

    void setLooped(boolean looped) {
        mLooped = looped;
    }

    public int getRealCount() {
        return mData.size();
    }

    @Override
    public int getCount() {
        // Looping only takes effect with two or more items: 4 items give 400 positions, one item
        // stays at 1, and an empty list gives 0, so no page is built.
        return mLooped && mData.size() > 1 ? mData.size() * LOOP_TIMES : mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Position 203 with 4 items gives index 3; when not looped, positions are already indexes
        // and pass through unchanged.
        final int pos = position % mData.size();
        BannerHolder<T> holder = createHolder(pos);
        View view = holder.createView(container, pos);
        holder.bindView(mData.get(pos), pos);
        // Reports the real index, not the pager position; mBannerView must have been set by
        // BannerView.setAdapter before a page is clicked.
        view.setOnClickListener(v -> mBannerView.performItemClick(v, pos));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
