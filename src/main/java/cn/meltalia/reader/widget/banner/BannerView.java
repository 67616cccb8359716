/*
 * A ViewPager driven by a BannerAdapter. setAdapter links the two and copies the looped flag. When
 * looping is in effect, it also jumps to the middle of the repeated positions so the user can
 * swipe backwards as well. Auto-play is one self-reposting task on the view's message queue,
 * started and cancelled through startAutoPlay and stopAutoPlay. Page clicks come back from the
 * adapter through performItemClick to the listener.
 */
package cn.meltalia.reader.widget.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pager of banner pages that can turn by itself. Unless its height is fixed it is as high as
 * two fifths of its width, so it also fits as a list header.
 */
public class BannerView extends ViewPager {

    public interface OnItemClickListener {
        /**
         * @param position the item's index in the adapter's list, also when looped
         */
        void onItemClick(BannerView parent, View view, int position, long id);
    }

    private BannerAdapter mAdapter;
    private boolean mLooped;
    private long mInterval;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Reposts itself after every run whatever the page count, so the cycle goes on until
     * stopAutoPlay removes it; the modulo wraps the last position back to 0.
     */
    private final Runnable mPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mAdapter != null && mAdapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % mAdapter.getCount());
            }
            postDelayed(this, mInterval);
        }
    };

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Read only inside setAdapter, so it has to be called before the adapter is set.
     */
    public void setLooped(boolean looped) {
        mLooped = looped;
    }

    public void setAdapter(BannerAdapter adapter) {
        mAdapter = adapter;
        adapter.mBannerView = this;
        adapter.setLooped(mLooped);
        super.setAdapter(adapter);
        // True only when looped with two or more items; with 5 items the start is 5 * 50 = 250,
        // and 250 % 5 = 0 is the first item.
        if (adapter.getCount() > adapter.getRealCount()) {
            // Starts in the middle of the repeats, on the first item.
            setCurrentItem(adapter.getRealCount() * (BannerAdapter.LOOP_TIMES / 2), false);
        }
    }

    public BannerAdapter getBannerAdapter() {
        return mAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    void performItemClick(View view, int position) {
        if (mOnItemClickListener != null) {
            // The id passed is the same item index as the position.
            mOnItemClickListener.onItemClick(this, view, position, position);
        }
    }

    /**
     * Turns to the next page every intervalMillis until stopAutoPlay.
     */
    public void startAutoPlay(long intervalMillis) {
        // Removes any pending run first, so calling this twice never leaves two tasks turning the
        // pages.
        stopAutoPlay();
        mInterval = intervalMillis;
        postDelayed(mPlayTask, intervalMillis);
    }

    public void stopAutoPlay() {
        removeCallbacks(mPlayTask);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // A width of 1080 pixels gives 1080 * 2 / 5 = 432; any height mode other than EXACTLY
            // is replaced.
            int height = MeasureSpec.getSize(widthMeasureSpec) * 2 / 5;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
