/*
 * Tests PullToRefreshListView's refresh cycle and two of its indicators without attaching them to
 * a window. Lists are measured and laid out by hand at 1080×1920, drags are fed in as synthetic
 * MotionEvents, and the refresh listener counts its calls in a field. The indicator tests report
 * through one RefreshListener that records events in order. Time moves only by hand: either by
 * calling an Animation's getTransformation with chosen times, or by stepping the main looper while
 * the choreographer is paused.
 */
package cn.meltalia.reader.widget.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.meltalia.reader.R;
import cn.meltalia.reader.widget.pulltorefresh.indicator.BezierLoadingLayout;
import cn.meltalia.reader.widget.pulltorefresh.indicator.RefreshListener;
import cn.meltalia.reader.widget.pulltorefresh.indicator.RotateRefreshIndicator;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

    /**
     * A one-element array lets the listener lambda increment it; JUnit makes a new instance for
     * each test, so every test starts at 0.
     */
    private final int[] calls = new int[1];

    /**
     * The view is never attached, so measuring and laying it out here is what gives it a size
     * before any drag.
     */
    private PullToRefreshListView newList(PullToRefreshBase.Mode mode) {
        PullToRefreshListView view = new PullToRefreshListView(RuntimeEnvironment.getApplication(), null);
        view.setMode(mode);
        view.setOnRefreshListener(refreshView -> calls[0]++);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    private void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, fromY, 0));
        // Ten moves, 10 ms apart, cover the distance in equal steps before the up at 120 ms.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 500,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 500, toY, 0));
    }

    @Test
    public void setRefreshingFiresListenerAndOnRefreshCompleteEndsIt() {
        PullToRefreshListView view = newList(PullToRefreshBase.Mode.PULL_FROM_START);
        // setRefreshing calls the listener at once, as the count shows.
        view.setRefreshing();
        assertEquals(1, calls[0]);
        assertTrue(view.isRefreshing());
        view.onRefreshComplete();
        assertFalse(view.isRefreshing());

        // A screen that has nothing more to load stops the refresh from inside its listener.
        view.setOnRefreshListener(PullToRefreshBase::onRefreshComplete);
        // This listener ends the refresh while setRefreshing is running, and the view is left not
        // refreshing, so nothing restarts the refresh after the listener returns.
        view.setRefreshing();
        assertFalse(view.isRefreshing());
    }

    @Test
    public void pullPastThresholdFromTheModeEndFiresListener() {
        PullToRefreshListView view = newList(PullToRefreshBase.Mode.PULL_FROM_END);
        // From the end the list is pulled upward; a 50 px drag stays under the threshold.
        drag(view, 1500, 1450);     // too short
        // A downward drag is the wrong direction for PULL_FROM_END.
        drag(view, 1500, 1900);     // wrong way
        assertEquals(0, calls[0]);
        // A 600 px upward drag passes the threshold and starts the refresh.
        drag(view, 1500, 900);
        assertEquals(1, calls[0]);
        assertTrue(view.isRefreshing());
    }

    /**
     * Records indicator callbacks in order; with a new instance per test, each test sees only its
     * own events.
     */
    private final List<String> told = new ArrayList<>();
    private final RefreshListener recorder = new RefreshListener() {
        @Override
        public void onRefreshReset() {
            told.add("reset");
        }

        @Override
        public void onRefreshComplete() {
            told.add("complete");
        }
    };

    /**
     * With no attribute set, this gives the PullToRefresh styleable's default values.
     */
    private TypedArray attrs() {
        return RuntimeEnvironment.getApplication().obtainStyledAttributes(null, R.styleable.PullToRefresh);
    }

    @Test
    public void rotateIndicatorReportsTheCompletedRefreshAtTheEndOfATurn() {
        RotateRefreshIndicator indicator = new RotateRefreshIndicator(RuntimeEnvironment.getApplication(),
                PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, attrs());
        indicator.setRefreshCompletedListener(recorder);
        indicator.refreshing();
        indicator.refreshComplete();
        // The spin is driven by hand here: 1300 ms is past the end of its first 1200 ms turn.
        Animation spin = indicator.getChildAt(0).getAnimation();
        // The first call starts the animation at time 0, so the call at 1300 ms is measured from
        // that start.
        spin.getTransformation(0, new Transformation());
        spin.getTransformation(1300, new Transformation());
        assertEquals(Arrays.asList("complete"), told);
    }

    /** Moves the clock on 10 ms at a time; with the choreographer paused each step draws a frame. */
    private static void play(int ms) {
        for (int t = 0; t < ms; t += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void bezierIndicatorStopsWhenPulledBackAndReportsARefreshEndedDuringItsDrop() {
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BezierLoadingLayout bezier = new BezierLoadingLayout(activity, PullToRefreshBase.Mode.PULL_FROM_START,
                PullToRefreshBase.Orientation.VERTICAL, attrs(), true);
        activity.setContentView(bezier);
        bezier.setRefreshCompletedListener(recorder);
        // The first child is the image the drop is drawn into.
        ImageView image = (ImageView) bezier.getChildAt(0);

        // Pulled back under the threshold while the drop falls: nothing is drawn after.
        bezier.releaseToRefresh();
        play(100);
        bezier.pull(0.5f);
        // Clearing it after the pull back means any drawable found later could only have been set
        // by an animation still running.
        image.setImageDrawable(null);
        play(1000);
        assertNull(image.getDrawable());

        // Done while the drop still falls, the refresh closes at once (back to center, then the
        // 600 ms shrink) and is reported.
        bezier.releaseToRefresh();
        // refreshing comes right after releaseToRefresh, so the completion at 100 ms arrives while
        // the drop is still falling.
        bezier.refreshing();
        play(100);
        bezier.refreshComplete();
        play(1500);
        assertEquals(Arrays.asList("complete"), told);
    }
}
