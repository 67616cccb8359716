/*
 * Drives a swiped row: moving views during the drag, setting per-row swipe levels and animating to
 * a resting translation after release using the fling velocity.
 */
package cn.meltalia.reader.widget.lelist;

import android.view.View;

/**
 * How a swiped row reveals the views behind it and settles after release.
 */
public interface SwipeEffect {

    void translateViews(View relativeView, float distance, float maxDistance, float position);

    void applySwipeLevels(int position, View convertView, float distance, float swipedDistance);

    void animateTo(int translation, View parent, View swipingView, boolean isGuard, boolean animated, boolean refresh);

    void settleAfterRelease(View parent, View swipingView, boolean isGuard, boolean isToLeft, boolean isToRight, float velocityX);
}
