/*
 * Exercises the app's custom widgets inside a plain Robolectric activity. Each test adds views to
 * a vertical LinearLayout held by a ScrollView, lets the main looper run layout and animations,
 * and then checks sizes, draw calls recorded by ShadowCanvas, touch handling and started intents.
 * The add helper gives every widget full width and gives three kinds a fixed height. The touch and
 * tap helpers build MotionEvents by hand, and thumbAfterDraw draws a LeSwitch so its thumb bounds
 * are current. Tests share only the activity and root that setUp builds fresh each time.
 */
package cn.meltalia.reader.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.meltalia.reader.R;
import cn.meltalia.reader.widget.adapter.list.GridAdapter;
import cn.meltalia.reader.widget.adapter.list.ItemAdapter;
import cn.meltalia.reader.widget.adapter.list.ObservableArrayList;
import cn.meltalia.reader.widget.adapter.list.ViewBinder;
import cn.meltalia.reader.widget.lelist.DrawableSwipeEffect;
import cn.meltalia.reader.widget.lelist.FlingSwipeEffect;
import cn.meltalia.reader.widget.lelist.PageSwipeCallback;
import cn.meltalia.reader.widget.perfrence.LeSwitch;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * LEGACY graphics use the canvas shadow that records drawn rects, arcs and circles, which is the
 * history the assertions read through ShadowCanvas.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class WidgetsTest {

    private Activity activity;
    private LinearLayout root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // Inside a ScrollView the column is measured with no height limit, so wrap_content
        // children take their natural height and a tall stack of widgets still gets laid out.
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(root);
        activity.setContentView(scroll);
    }

    @Test
    public void eachWidgetConstructsFromXmlAndDraws() {
        // The attributes go through a built AttributeSet, so the constructor reads them as it
        // would from layout XML; no description or third-button attribute is given, which is what
        // the GONE checks below expect.
        LeEmptyView empty = add(new LeEmptyView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.leEmptyIcon, "@drawable/ic_waiting")
                .addAttribute(R.attr.leEmptyMessage, "暂无网络")
                .addAttribute(R.attr.leEmptyPrimaryText, "移动网络")
                .addAttribute(R.attr.leEmptySecondText, "无线网络")
                .addAttribute(R.attr.leEmptyStyleType, "sim").build()));
        StatusView status = add(new StatusView(activity, xml()));
        status.setStatus(StatusView.Status.DOWNLOADED);
        LeSwitch leSwitch = add(new LeSwitch(activity, xml()));
        LeBezierLoadingView loading = add(new LeBezierLoadingView(activity, xml()));
        loading.start();
        ImageView rounded = add(new ImageView(activity, xml()));
        rounded.setImageDrawable(BorderedRoundedCornersDrawable.wrapWithBorder(
                activity.getDrawable(R.drawable.ic_current), 8, 2, Color.WHITE, ImageView.ScaleType.CENTER_CROP));
        ImageView arrow = add(new ImageView(activity, xml()));
        // A ShapeDrawable has no intrinsic size unless one is set, so 48×48 is given for the
        // ImageView to measure against.
        ShapeDrawable arrowShape = new ShapeDrawable(new DrawerArrowShape(48, false));
        arrowShape.setIntrinsicWidth(48);
        arrowShape.setIntrinsicHeight(48);
        arrow.setImageDrawable(arrowShape);
        ListView list = add(new ListView(activity, xml()));
        // Four items in two columns make two rows, the child count checked below.
        list.setAdapter(books("一", "二", "三", "四").toGrid(2));
        // One second of looper time runs layout and lets the loading animation and other posted
        // work move on before anything is drawn.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The bitmap is sized from root after layout; this draw is what records the circle calls
        // counted below.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        root.draw(canvas);
        for (View widget : Arrays.asList(empty, status, leSwitch, loading, rounded, arrow, list)) {
            assertTrue(widget.getClass().getSimpleName(), widget.getWidth() > 0 && widget.getHeight() > 0);
        }
        assertEquals(View.VISIBLE, empty.getIconView().getVisibility());
        assertEquals("暂无网络", ((TextView) empty.findViewById(R.id.msg)).getText().toString());
        assertEquals(View.GONE, empty.findViewById(R.id.desc).getVisibility());
        assertEquals(View.GONE, empty.getThirdBtn().getVisibility());
        assertEquals(2, list.getChildCount());
        // Shows that at least one widget drew circles, without pinning down which one.
        assertTrue(((ShadowCanvas) Shadow.extract(canvas)).getCirclePaintHistoryCount() > 0);
    }

    @Test
    public void emptyViewButtonsOpenSimAndWifiSettings() {
        LeEmptyView empty = add(new LeEmptyView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.leEmptyPrimaryText, "移动网络")
                .addAttribute(R.attr.leEmptySecondText, "无线网络")
                .addAttribute(R.attr.leEmptyStyleType, "wifi").build()));
        // nextStarted removes each intent as it reads it, so the second assert sees only the
        // second button's intent.
        empty.getPrimaryBtn().performClick();
        assertEquals("com.android.settings.sim.SIM_SUB_INFO_SETTINGS", nextStarted().getAction());
        empty.getSecondBtn().performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void emptyViewIconSettlesAtItsRatioAndFollowsRotation() {
        // With no attributes the icon is placed against the screen size; inView turns that off so
        // it measures against its own height.
        LeEmptyView onScreen = add(new LeEmptyView(activity, xml()));
        LeEmptyView inView = add(new LeEmptyView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.leEmptyUseScreenSize, "false").build()));
        // The height is changed before the looper runs, so the first layout already uses 400 px:
        // 400 × 0.28 = 112.
        inView.getLayoutParams().height = 400;
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 28% of its own 400 px: the margin it applied stays the margin it asks for.
        assertEquals(112, inView.getIconView().getTop());
        assertEquals(112, topMargin(inView));

        int[] at = new int[2];
        // The window position is read before the configuration change, and it feeds the expected
        // margin below.
        onScreen.getLocationInWindow(at);
        Display display = activity.getWindowManager().getDefaultDisplay();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        onScreen.dispatchConfigurationChanged(landscape);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The expected margin is 28% of the display's shorter side less the view's top in the
        // window: with a shorter side of 1000 px and a top of 150 px it is 280 − 150 = 130. Using
        // the minimum makes the target the same in portrait and landscape.
        assertEquals((int) (Math.min(display.getWidth(), display.getHeight()) * 0.28f - at[1]), topMargin(onScreen));
    }

    @Test
    public void switchTogglesAndItsThumbTravelsTheTrack() {
        LeSwitch leSwitch = add(new LeSwitch(activity, xml()));
        shadowOf(getMainLooper()).idle();
        // Robolectric's window never turns visible, and a hidden view jumps its animations to the end.
        leSwitch.onVisibilityAggregated(true);
        Rect pad = new Rect();
        leSwitch.getTrackDrawable().getPadding(pad);
        // The track sits at the right edge of the view, inside its right padding, and is as wide
        // as its drawable; when off, the thumb's left edge is the track's left plus the drawable's
        // left padding.
        int trackRight = leSwitch.getWidth() - leSwitch.getPaddingRight();
        int trackLeft = trackRight - leSwitch.getTrackDrawable().getIntrinsicWidth();

        int off = thumbAfterDraw(leSwitch).left;
        assertEquals(trackLeft + pad.left, off);
        leSwitch.performClick();
        assertTrue(leSwitch.isChecked());
        // Right after the click the state has flipped but the thumb has not moved; it travels only
        // while the looper runs the animation.
        assertEquals(off, thumbAfterDraw(leSwitch).left);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the animation the thumb's centre lies in the right half of the track.
        assertTrue(thumbAfterDraw(leSwitch).centerX() > (trackLeft + trackRight) / 2);

        leSwitch.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(leSwitch.isChecked());
        assertEquals(off, thumbAfterDraw(leSwitch).left);

        // A slow drag: the thumb follows the finger, and the side it is dropped on decides.
        int x = trackLeft + 10 + ViewConfiguration.get(activity).getScaledTouchSlop() + 1;
        // x is one pixel past the touch slop from the down point, so the first move counts as a
        // drag and not a tap.
        int y = leSwitch.getHeight() / 2;
        touch(leSwitch, MotionEvent.ACTION_DOWN, 0, trackLeft + 10, y);
        // The moves are 500 ms apart, so the release speed is low and the drop position decides
        // the state.
        touch(leSwitch, MotionEvent.ACTION_MOVE, 500, x, y);
        touch(leSwitch, MotionEvent.ACTION_MOVE, 1000, x + 4, y);
        assertTrue(thumbAfterDraw(leSwitch).left > off);
        // Moved only slop + 5 px in all, the thumb is released on the off side, so the switch
        // stays off and the thumb goes back to its start.
        touch(leSwitch, MotionEvent.ACTION_UP, 2000, x + 4, y);
        assertFalse(leSwitch.isChecked());
        assertEquals(off, thumbAfterDraw(leSwitch).left);
        touch(leSwitch, MotionEvent.ACTION_DOWN, 3000, trackLeft + 10, y);
        touch(leSwitch, MotionEvent.ACTION_MOVE, 3500, x, y);
        // This drag carries the thumb 40 px past x instead of 4, and the release turns the switch
        // on.
        touch(leSwitch, MotionEvent.ACTION_MOVE, 4000, x + 40, y);
        touch(leSwitch, MotionEvent.ACTION_UP, 5000, x + 40, y);
        assertTrue(leSwitch.isChecked());
    }

    @Test
    public void statusViewDimsByProgressAndTakesClicksOnlyOnItsIcon() {
        StatusView status = add(new StatusView(activity, xml()));
        // The 200×200 params replace the 200 px height set by add and fix the size the drawn
        // values below are computed from.
        status.setLayoutParams(new LinearLayout.LayoutParams(200, 200));
        final List<StatusView> clicks = new ArrayList<>();
        // Each click delivered to the listener adds the view to the list, so the list's size
        // counts the clicks.
        status.setOnClickListener((StatusView.OnStatusClickListener) clicks::add);
        status.setStatus(StatusView.Status.DOWNLOADING);
        status.setProgressMax(100);
        status.setProgress(25);
        shadowOf(getMainLooper()).idle();

        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        status.draw(canvas);
        ShadowCanvas drawn = Shadow.extract(canvas);
        // With progress 25 of 100 on a 200 px view, the first rect starts at 200 × 25 / 100 = 50
        // and the arc sweeps 360 × 25 / 100 = 90 degrees.
        assertEquals(50f, drawn.getDrawnRect(0).top, 0f);
        assertEquals(90f, drawn.getDrawnArc(0).sweepAngle, 0f);

        // A tap in the top-left corner lands away from the icon and is ignored; the one near the
        // bottom-right corner hits it.
        tap(status, 10, 10);
        assertTrue(clicks.isEmpty());
        tap(status, 185, 185);
        assertEquals(1, clicks.size());
    }

    @Test
    public void gridRowsFollowTheListAndReportTheItemIndex() {
        ObservableArrayList<String> names = new ObservableArrayList<>(Arrays.asList("一", "二", "三", "四", "五"));
        // Five items in rows of three give two rows; the second holds items 3 and 4 and an empty
        // third cell.
        GridAdapter grid = books(names).toGrid(3);
        ListView list = add(new ListView(activity, xml()));
        list.setAdapter(grid);
        final List<Integer> clicked = new ArrayList<>();
        grid.setOnItemClickListener(list, (parent, view, position, id) -> clicked.add(position));
        shadowOf(getMainLooper()).idle();
        assertEquals(2, list.getChildCount());

        ViewGroup second = (ViewGroup) list.getChildAt(1);
        // The unused cell is INVISIBLE rather than GONE, so it still takes its column's space.
        assertEquals(View.INVISIBLE, second.getChildAt(2).getVisibility());
        second.getChildAt(1).performClick();
        // The reported position is the item's index, not the row's: row 1, cell 1 is 1 × 3 + 1 =
        // 4.
        assertEquals(Arrays.asList(4), clicked);

        // The two adds sit inside a batch; the rows are checked only after endBatch and an idle
        // looper, when seven items make three rows.
        names.beginBatch();
        names.add("六");
        names.add("七");
        names.endBatch();
        shadowOf(getMainLooper()).idle();
        assertEquals(3, list.getChildCount());
        // Row 1, cell 2 is index 1 × 3 + 2 = 5, the sixth item.
        assertEquals("六", ((TextView) ((ViewGroup) list.getChildAt(1)).getChildAt(2)).getText().toString());
    }

    private ItemAdapter<String> books(String... names) {
        // Arrays.asList gives a fixed-size list, so it is copied into a resizable ArrayList before
        // the adapter gets it.
        return books(new ArrayList<>(Arrays.asList(names)));
    }

    private ItemAdapter<String> books(List<String> names) {
        // A minimal adapter: each binder inflates Android's one-line list item, keeps its TextView
        // in bindView and writes the item's text in bindData, so bindView has to run before
        // bindData on the same binder.
        return new ItemAdapter<String>(activity, names) {
            @Override
            protected ViewBinder<String> createViewHolder(int viewType) {
                return new ViewBinder<String>() {
                    private TextView text;

                    @Override
                    public int getLayoutRes() {
                        return android.R.layout.simple_list_item_1;
                    }

                    @Override
                    public void bindView(View view, int position) {
                        text = (TextView) view;
                    }

                    @Override
                    public void bindData(String data, int position) {
                        text.setText(data);
                    }
                };
            }
        };
    }

    private static AttributeSet xml() {
        return Robolectric.buildAttributeSet().build();
    }

    private <V extends View> V add(V view) {
        // Weight 0 keeps the vertical LinearLayout from sharing leftover height with the view:
        // full width, natural height.
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
        // These three get a fixed 200 px height so their size does not depend on how they measure
        // against the ScrollView's unbounded height.
        if (view instanceof StatusView || view instanceof LeBezierLoadingView || view instanceof ListView) {
            view.getLayoutParams().height = 200;
        }
        return view;
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Rect thumbAfterDraw(LeSwitch leSwitch) {
        // The thumb bounds are read after a draw into a throwaway bitmap, because the test reads
        // the position the switch gives its thumb when it draws.
        leSwitch.draw(new Canvas(Bitmap.createBitmap(leSwitch.getWidth(), leSwitch.getHeight(), Bitmap.Config.ARGB_8888)));
        return leSwitch.getThumbDrawable().getBounds();
    }

    private static int topMargin(LeEmptyView empty) {
        return ((LinearLayout.LayoutParams) empty.getIconView().getLayoutParams()).topMargin;
    }

    private static void touch(View view, int action, long time, float x, float y) {
        // The down time is always 0 and each call gives its own event time, so the gaps between
        // calls set the speed the view sees.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    private static void tap(View view, float x, float y) {
        // A down and an up 10 ms apart form a tap; the idle then lets the view run the click it
        // posts on release.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void releasedRowsSettleOnTheSideTheyWereSwipedOrFlungTo() {
        final List<String> told = new ArrayList<>();
        PageSwipeCallback callback = new PageSwipeCallback() {
            public void onSwipeSettled(boolean isGuard, boolean animated) {
            }

            public void onLeftSwiped(boolean isGuard) {
                told.add("left");
            }

            public void onRightSwiped(boolean isGuard) {
                told.add("right");
            }

            public void onSwipeCompleted(boolean isGuard, boolean releasedOnRight, boolean atOrBelowLimit) {
                told.add("back");
            }
        };
        // The row holds a TextView with id msg, passed to the drawable effect below, plus the view
        // that moves; layout gives the row its 1000 px width without attaching it.
        FrameLayout row = new FrameLayout(activity);
        TextView inner = new TextView(activity);
        inner.setId(R.id.msg);
        row.addView(inner);
        View swiping = new View(activity);
        row.addView(swiping);
        row.layout(0, 0, 1000, 100);

        // Past half the width a leftward swipe flies off, also with a text view as the left inner view.
        swiping.setTranslationX(-600);
        // −600 is past half of the 1000 px row, so the released row settles fully off to the left,
        // at −1000.
        new DrawableSwipeEffect(View.NO_ID, View.NO_ID, R.id.msg, View.NO_ID, 200, activity, 300, callback)
                .settleAfterRelease(row, swiping, false, true, true, 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(-1000f, swiping.getTranslationX(), 0f);

        // A row partly swiped left and flung back to the right returns home.
        swiping.setTranslationX(-200);
        // Here the row starts only 200 px out, and it settles back at 0.
        new FlingSwipeEffect(View.NO_ID, View.NO_ID, View.NO_ID, 200, activity, callback, 300)
                .settleAfterRelease(row, swiping, false, true, true, 3000);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, swiping.getTranslationX(), 0f);
        // The first settle reported a left swipe and the second a completed return; no "right"
        // entry is recorded for the second.
        assertEquals(Arrays.asList("left", "back"), told);
    }

    @Test
    public void loadingViewStopsWhenDetachedAndAStartDuringItsFadeKeepsItShown() {
        LeBezierLoadingView loading = add(new LeBezierLoadingView(activity, xml()));
        // start, stop and start in a row: the second start comes while the fade begun by stop is
        // running, and the view must end fully shown.
        loading.start();
        loading.stop();
        loading.start();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(1f, loading.getAlpha(), 0f);

        // Detached while its intro plays, it stops there: no loop starts after.
        LeBezierLoadingView detached = add(new LeBezierLoadingView(activity, xml()));
        detached.start();
        root.removeView(detached);
        // currentAngle is read directly; an unchanged value after a second of looper time shows
        // that no animation keeps running once the view is detached.
        int angle = detached.currentAngle;
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(angle, detached.currentAngle);
    }
}
