/*
 * A SwipeEffect reports the outcome of a swipe through these calls, and settle animations can
 * share the interpolator.
 */
package cn.meltalia.reader.widget.lelist;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Told by a SwipeEffect where a swiped row came to rest.
 */
public interface PageSwipeCallback {

    /**
     * As an interface field this is public, static and final: one instance shared by every user.
     */
    Interpolator INTERPOLATOR = new DecelerateInterpolator();

    void onSwipeSettled(boolean isGuard, boolean animated);

    void onLeftSwiped(boolean isGuard);

    void onRightSwiped(boolean isGuard);

    void onSwipeCompleted(boolean isGuard, boolean releasedOnRight, boolean atOrBelowLimit);
}
