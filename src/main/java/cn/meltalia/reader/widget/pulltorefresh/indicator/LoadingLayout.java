/*
 * Base of the header and footer indicators. It shows one image, and PullToRefreshBase drives it
 * through final step methods, each of which calls its protected hooks in a fixed order. Subclasses
 * supply the drawable and override whichever hooks they need. After the closing animation, a
 * subclass reports through refreshListener so the owner can hide the layout.
 */
package cn.meltalia.reader.widget.pulltorefresh.indicator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltalia.reader.widget.pulltorefresh.PullToRefreshBase;

/**
 * Header or footer of a PullToRefreshBase: an image centered in the layout. The indicators
 * override one step of a refresh under different names, so each step below calls every name
 * that step has; the names are empty hooks here.
 */
@SuppressLint("ViewConstructor")
public abstract class LoadingLayout extends FrameLayout {

    protected ImageView imageView;
    // Optional text under the image; none by default.
    protected TextView textView;
    protected Interpolator interpolator = new LinearInterpolator();
    // Told when the indicator's closing animation has ended.
    protected RefreshListener refreshListener;
    protected boolean compact;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // getDefaultDrawableResId runs inside this constructor, before any subclass field is
        // initialized, so an override should return a constant.
        Drawable drawable = context.getDrawable(getDefaultDrawableResId());
        imageView.setImageDrawable(drawable);
        // The same drawable goes to setDrawable and then to onLoadingDrawableSet. Both are empty
        // here, so a subclass may react in either one.
        setDrawable(drawable);
        onLoadingDrawableSet(drawable);
    }

    /** The pull has reached this fraction of the layout's size (1 = the refresh threshold). */
    public final void pull(float scale) {
        // onPullProgress runs before onPull on every move. PullToRefreshBase sends a scale from 0
        // to 2.
        onPullProgress(scale);
        onPull(scale);
    }

    /** The pull went back under the threshold. */
    public final void pullToRefresh() {
        onPullToRefresh();
    }

    /** The pull is past the threshold: letting go refreshes. */
    public final void releaseToRefresh() {
        onRelease();
        onReleaseToRefresh();
    }

    /** The refresh has begun. */
    public final void refreshing() {
        start();
        onRefreshing();
    }

    /** The refresh is done: the indicator plays its closing animation, then tells refreshListener. */
    public final void refreshComplete() {
        // Closing runs as stopRefreshing and then completeRefresh. The owner stays in COMPLETING
        // until refreshListener is called.
        stopRefreshing();
        completeRefresh();
    }

    /** The layout is hidden again. */
    public final void resetLayout() {
        // Called both after a refresh and after a pull released under the threshold, so the hooks
        // must cope with a layout that never started refreshing.
        stopAnimation();
        reset();
        onReset();
    }

    protected abstract int getDefaultDrawableResId();

    /**
     * PullToRefreshBase sets one listener on both of its layouts.
     */
    public void setRefreshCompletedListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    protected View getCustomUnderLoadLayoutView() {
        return null;
    }

    public void setDrawable(Drawable d) {
    }

    protected void onLoadingDrawableSet(Drawable d) {
    }

    protected void onPullProgress(float scale) {
    }

    protected void onPull(float scale) {
    }

    protected void onPullToRefresh() {
    }

    protected void onRelease() {
    }

    protected void onReleaseToRefresh() {
    }

    protected void start() {
    }

    protected void onRefreshing() {
    }

    public void stopRefreshing() {
    }

    public void completeRefresh() {
    }

    protected void stopAnimation() {
    }

    protected void reset() {
    }

    protected void onReset() {
    }
}
