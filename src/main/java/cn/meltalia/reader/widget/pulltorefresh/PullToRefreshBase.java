/*
 * Adds pull-to-refresh to one scrolling child view: a header and a footer indicator sit just
 * outside the visible area, and a drag past the child's edge scrolls this layout to show one of
 * them. Touches pass through onInterceptTouchEvent and onTouchEvent to pullEvent, which turns the
 * finger distance into a scroll and a pull scale and drives the indicator. Releasing either starts
 * a refresh or scrolls back. A refresh then waits for onRefreshComplete, and the indicator reports
 * the end of its closing animation through indicatorListener, which scrolls back to idle. The
 * fields state, beingDragged, initialY and scrollAnimator are shared by all these paths.
 */
package cn.meltalia.reader.widget.pulltorefresh;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.meltalia.reader.R;
import cn.meltalia.reader.widget.pulltorefresh.indicator.LoadingLayout;
import cn.meltalia.reader.widget.pulltorefresh.indicator.RefreshListener;
import cn.meltalia.reader.widget.pulltorefresh.indicator.RotateRefreshIndicator;

/**
 * Wraps a scrolling view T. Pulling it past its start (or its end, by mode) by more than the
 * indicator's size and letting go starts a refresh and tells the OnRefreshListener; the
 * indicator then spins until the refresh is completed. The header and footer sit in the negative
 * top and bottom padding and are shown by scrolling this layout.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Chooses which edge takes the pull: PULL_FROM_START is a downward pull at the top that shows
     * the header, and PULL_FROM_END is an upward pull at the bottom that shows the footer.
     */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END
    }

    public enum Orientation {
        VERTICAL
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * One cycle runs RESET while idle, PULL_TO_REFRESH under the threshold, RELEASE_TO_REFRESH at
     * or past it, REFRESHING until onRefreshComplete, COMPLETING while the indicator closes, then
     * RESET again.
     */
    private enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, COMPLETING
    }

    // The content moves half as far as the finger.
    private static final float FRICTION = 2.0f;
    /**
     * Milliseconds that each smoothScrollTo animation takes.
     */
    private static final int SCROLL_DURATION = 200;

    private final FrameLayout refreshableViewWrapper;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    /**
     * Height in pixels of the header and the footer. It is also the pull distance at which
     * releasing starts a refresh, and half the farthest possible pull.
     */
    private final int loadingSize;
    private final int touchSlop;

    private T refreshableView;
    private OnRefreshListener<T> onRefreshListener;
    private Mode mode = Mode.PULL_FROM_START;
    /**
     * The edge of the refresh now running. It is kept apart from mode so that onRefreshComplete
     * closes the indicator that was opened, even if setMode is called in between.
     */
    private Mode refreshingMode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    /**
     * The finger position the pull is measured from. It is moved to the point where the pull
     * starts, so the content does not jump by the touch slop.
     */
    private float initialY;
    private boolean beingDragged;
    /**
     * Kept so that each new scroll animation can cancel the one before it.
     */
    private ObjectAnimator scrollAnimator;

    /**
     * Shared by the header and the footer. Both callbacks lead to hideLoadingLayout, which acts
     * only in COMPLETING.
     */
    private final RefreshListener indicatorListener = new RefreshListener() {
        @Override
        public void onRefreshReset() {
            hideLoadingLayout();
        }

        @Override
        public void onRefreshComplete() {
            hideLoadingLayout();
        }
    };

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        loadingSize = getResources().getDimensionPixelSize(R.dimen.le_ptr_loading_size);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        headerLayout = new RotateRefreshIndicator(context, Mode.PULL_FROM_START, Orientation.VERTICAL, a);
        footerLayout = new RotateRefreshIndicator(context, Mode.PULL_FROM_END, Orientation.VERTICAL, a);
        a.recycle();
        headerLayout.setRefreshCompletedListener(indicatorListener);
        footerLayout.setRefreshCompletedListener(indicatorListener);

        refreshableViewWrapper = new FrameLayout(context);
        // super.addView is used because this class's addView sends children into the refreshable
        // view, which does not exist yet.
        super.addView(headerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, loadingSize));
        super.addView(refreshableViewWrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, loadingSize));
        // A negative padding of loadingSize at both ends pushes the header and footer out of
        // sight. A scrollY of -loadingSize shows the whole header, and +loadingSize shows the
        // whole footer.
        setPadding(0, -loadingSize, 0, -loadingSize);
    }

    protected void setRefreshableView(T view) {
        refreshableView = view;
        // Subclasses call this once in their constructor. Until then refreshableView is null and
        // both touch handlers return false.
        refreshableViewWrapper.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** The frame holding the refreshable view; an empty view of the list goes in there too. */
    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    /** Views added to this layout (from XML or code) go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    /** Starts a refresh from code, showing the indicator and telling the listener. */
    public void setRefreshing() {
        startRefreshing(mode);
    }

    /**
     * Ends the refresh: the indicator plays its closing animation and is hidden after it. Does
     * nothing when no refresh is running.
     */
    public void onRefreshComplete() {
        if (state != State.REFRESHING) {
            return;
        }
        state = State.COMPLETING;
        // Uses refreshingMode rather than mode, so the indicator that is spinning is the one that
        // gets closed.
        getLoadingLayout(refreshingMode).refreshComplete();
    }

    private void startRefreshing(Mode from) {
        // The state is set before the listener runs, so a listener that calls onRefreshComplete at
        // once moves straight on to COMPLETING.
        state = State.REFRESHING;
        refreshingMode = from;
        // Scrolls to where the indicator is fully shown and holds it there for the whole refresh.
        smoothScrollTo(from == Mode.PULL_FROM_START ? -loadingSize : loadingSize);
        getLoadingLayout(from).refreshing();
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private void hideLoadingLayout() {
        // A refresh started again meanwhile keeps its indicator.
        if (state != State.COMPLETING) {
            return;
        }
        // RESET is set first, so any callback that reaches this method while the layouts reset
        // returns at the guard.
        state = State.RESET;
        smoothScrollTo(0);
        headerLayout.resetLayout();
        footerLayout.resetLayout();
    }

    private LoadingLayout getLoadingLayout(Mode from) {
        return from == Mode.PULL_FROM_START ? headerLayout : footerLayout;
    }

    private void smoothScrollTo(int y) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        // Animates from the current scrollY, so a pull released midway slides back from where the
        // finger left it.
        scrollAnimator = ObjectAnimator.ofInt(this, "scrollY", getScrollY(), y);
        scrollAnimator.setDuration(SCROLL_DURATION);
        scrollAnimator.start();
    }

    /** Whether the finger at y has moved far enough toward the pulling end while the view can't scroll that way. */
    private boolean isPullStarting(float y) {
        // Example with touchSlop 8 in PULL_FROM_START: a finger 10 px below initialY, while the
        // view can no longer scroll up, starts a pull; a finger 5 px below does not.
        float dy = y - initialY;
        if (mode == Mode.PULL_FROM_START) {
            return dy > touchSlop && !refreshableView.canScrollVertically(-1);
        }
        return dy < -touchSlop && !refreshableView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepts only when idle, so during a refresh or while it closes, the content keeps
        // every touch.
        if (state != State.RESET || refreshableView == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down event is never intercepted. The child gets it, and initialY is kept for
                // the moves that follow.
                initialY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isPullStarting(event.getY())) {
                    initialY = event.getY();
                    beingDragged = true;
                }
                break;
            // UP, CANCEL and any other action end a pending drag.
            default:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While not idle, touches reaching this method are declined unless a drag begun by this
        // layout is under way.
        if (refreshableView == null || (state != State.RESET && !beingDragged)) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child takes the touch: follow it in case it becomes a pull.
                initialY = event.getY();
                beingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged && isPullStarting(event.getY())) {
                    initialY = event.getY();
                    beingDragged = true;
                }
                if (beingDragged) {
                    pullEvent(event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!beingDragged) {
                    return false;
                }
                beingDragged = false;
                // Releasing at or past the threshold starts the refresh. Under it, the layout
                // scrolls back and the indicator is reset.
                if (state == State.RELEASE_TO_REFRESH) {
                    startRefreshing(mode);
                } else {
                    state = State.RESET;
                    smoothScrollTo(0);
                    getLoadingLayout(mode).resetLayout();
                }
                return true;
            default:
                return false;
        }
    }

    private void pullEvent(float y) {
        // The pull is clamped at twice loadingSize, so the scale sent to the indicator runs from 0
        // to 2.
        int maxScroll = loadingSize * 2;
        // Example with loadingSize 100 in PULL_FROM_START: a finger 150 px below initialY gives
        // round(-150 / 2) = -75, scale 0.75, PULL_TO_REFRESH. At 260 px it gives -130, scale 1.3,
        // RELEASE_TO_REFRESH. At 500 px the result of -250 is clamped to -200.
        int scroll = Math.round((initialY - y) / FRICTION);
        // Clamping to one side of zero keeps a reverse drag from showing the other edge's
        // indicator.
        if (mode == Mode.PULL_FROM_START) {
            scroll = Math.max(-maxScroll, Math.min(0, scroll));
        } else {
            scroll = Math.max(0, Math.min(maxScroll, scroll));
        }
        scrollTo(0, scroll);

        LoadingLayout layout = getLoadingLayout(mode);
        float scale = Math.abs(scroll) / (float) loadingSize;
        layout.pull(scale);
        // The indicator's step callbacks fire only when the state changes, while pull runs on
        // every move.
        if (scale < 1f && state != State.PULL_TO_REFRESH) {
            state = State.PULL_TO_REFRESH;
            layout.pullToRefresh();
        } else if (scale >= 1f && state != State.RELEASE_TO_REFRESH) {
            state = State.RELEASE_TO_REFRESH;
            layout.releaseToRefresh();
        }
    }
}
