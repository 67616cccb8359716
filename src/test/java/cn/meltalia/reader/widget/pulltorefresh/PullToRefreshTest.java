package cn.meltalia.reader.widget.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

    private final int[] calls = new int[1];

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
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 500,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 500, toY, 0));
    }

    @Test
    public void setRefreshingFiresListenerAndEveryStopNameEndsIt() {
        PullToRefreshListView view = newList(PullToRefreshBase.Mode.PULL_FROM_START);
        view.setRefreshing();
        assertEquals(1, calls[0]);
        assertTrue(view.isRefreshing());
        view.onRefreshComplete();
        assertFalse(view.isRefreshing());

        // A screen that has nothing more to load stops the refresh from inside its listener.
        view.setOnRefreshListener(PullToRefreshBase::stopRefreshing);
        view.startRefresh();
        assertFalse(view.isRefreshing());
    }

    @Test
    public void pullPastThresholdFromTheModeEndFiresListener() {
        PullToRefreshListView view = newList(PullToRefreshBase.Mode.PULL_FROM_END);
        drag(view, 1500, 1450);     // too short
        drag(view, 1500, 1900);     // wrong way
        assertEquals(0, calls[0]);
        drag(view, 1500, 900);
        assertEquals(1, calls[0]);
        assertTrue(view.isRefreshing());
    }
}
