/*
 * Builds a horizontally scrolling tab bar. A HorizontalScrollView wraps a LeScrollStripTabWidget,
 * which holds the tab views and draws a fixed bottom strip and a moving indicator strip. Two edge
 * shadow images sit over it at the start and end of this layout. Adding a tab sets a flag: the
 * next layout pass resizes the tabs, and the global-layout callback that follows clears the flag.
 * animateToTab picks a scroll duration from how long ago the previous switch happened, writes it
 * into a custom scroller placed inside the scroll view, and scrolls so the chosen tab sits a fixed
 * pixel distance from the left edge. Background and child-removal calls on this layout are passed
 * on to the strip widget.
 */
package cn.meltalia.reader.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.OverScroller;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.utils.ReflectionUtils;
import cn.meltalia.reader.widget.pulltorefresh.LeScrollStripTabWidget;

import java.security.InvalidParameterException;

/**
 * 带有滚动条和滚动渐变阴影的横向滚动Tab控件
 */
public class LeHorizontalScrollStripTab extends RelativeLayout {

    /**
     * 慢速切换
     */
    private static final int SLOW_SCROLL_DURATION = 800;
    /**
     * 中慢速切换
     */
    private static final int MEDIUM_SLOW_SCROLL_DURATION = 600;
    /**
     * 中速切换
     */
    private static final int MEDIUM_SCROLL_DURATION = 400;
    /**
     * 快速切换
     */
    private static final int FAST_SCROLL_DURATION = 300;
    /**
     * 最快切换
     */
    private static final int FASTEST_SCROLL_DURATION = 200;
    private final DisplayMetrics displayMetrics;
    private final float density;
    private final HorizontalScrollView scrollView;
    private final LeScrollStripTabWidget stripTabWidget;
    /**
     * Placed inside scrollView by initScrollView; animateToTab rewrites its duration field before
     * each scroll, so every smoothScrollTo on scrollView runs for the last duration written here.
     */
    private DurationScroller scroller;
    private LayoutInflater inflater = null;
    private int customTextViewId;
    private int tabLayoutId;//tab布局文件的资源ID
    /**
     * Starts as the display width and is only ever lowered, to this view's measured width, in
     * onLayout. It is the width shared among one to four tabs and the visible width used by the
     * shadow checks.
     */
    private int screenWidth;
    private boolean fitTabsToWidth = true;
    private Shadow shadow;
    private boolean shadowEnabled = true;
    /**
     * 滚动目标相对于tab宽度的偏移倍数
     */
    private float scrollOffsetFactor = 2.7f;

    /**
     * Pixels kept between the left edge of the visible area and the target tab's left edge. By
     * default it is tabWidth times scrollOffsetFactor, but exactly tabWidth when the leTabWidth
     * attribute is given.
     */
    private float scrollOffsetPx;
    private ColorStateList scrollStripColor;
    private ColorStateList fixedStripColor;
    private ColorStateList tabTextColor;
    /**
     * Set on every tab addition. onLayout resizes tabs only while it is true, and the
     * global-layout listener clears it after that pass.
     */
    private volatile boolean tabsChanged;
    private int tabHeightOverride;
    private int tabWidth;
    private int tabHeight;
    private int tabTextSize;
    private int tabTextMaxWidth;
    private int tabTextPadding;

    private int fixedStripHeight;//固定条高度
    private int scrollStripHeight;//滚动条高度

    /**
     * 滚动时间
     */
    private int scrollDuration = 200;
    private String logTag = "LeHorizontalScrollStripTab";


    /**
     * Set by any touch event reaching this layout and cleared only by the touch branch of
     * animateToTab.
     */
    private boolean touching;
    /**
     * Uptime in milliseconds of the previous animateToTab call; the gap to it selects the scroll
     * duration.
     */
    private long lastSwitchTime;
    private ViewGroupOverlay overlay;
    private TextView titleView;

    public LeHorizontalScrollStripTab(Context context) {
        this(context, null);
    }

    public LeHorizontalScrollStripTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeHorizontalScrollStripTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        displayMetrics = context.getResources().getDisplayMetrics();
        density = displayMetrics.density;
        screenWidth = displayMetrics.widthPixels;

        scrollView = new HorizontalScrollView(context);
        stripTabWidget = new LeScrollStripTabWidget(context);
        // setup scroll view
        initScrollView(context);

        // The scroll view is added before the shadow images, so the shadows are drawn on top of
        // it.
        addView(scrollView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Must run before initShadow, because the shadow size is derived from tabHeight and
        // fixedStripHeight read here.
        initAttributes(context, attrs, defStyleAttr);

        stripTabWidget.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Shows the right shadow once, after tabs were added, if the strip is wider than
                // the visible width plus one shadow and holds more than four children. On API
                // levels below 23 this is the only place a shadow is shown, because the scroll
                // listener below is not registered there.
                if (getLayoutDirection() != View.LAYOUT_DIRECTION_RTL && stripTabWidget.getMeasuredWidth() > screenWidth + shadow.getWidth() && stripTabWidget.getChildCount() > 4 && shadowEnabled && tabsChanged) {
                    shadow.getRightImage().setVisibility(View.VISIBLE);
                }
                // Runs after the layout pass in which onLayout saw the flag, so that pass has
                // already resized the tabs before the flag is cleared.
                if (tabsChanged) {
                    tabsChanged = false;
                }
            }
        });
        // shadowEnabled still holds its initial true here, since no setter can run before the
        // constructor returns, so shadow is always created.
        if (shadowEnabled) {
            initShadow(context, attrs, defStyleAttr);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Called on every scroll step, so the shadows follow the scroll position while
                    // it animates.
                    updateShadowVisibility(scrollX);
                }
            });
        }

        lastSwitchTime = SystemClock.uptimeMillis();
    }

    //setup scroll view

    private void initScrollView(Context context) {
        // Stretches the strip to the viewport width when its content is narrower.
        scrollView.setFillViewport(true);
        scrollView.setHorizontalScrollBarEnabled(false);

        // The 600 ms starting value is replaced by animateToTab before its first scroll.
        scroller = new DurationScroller(context);
        scroller.duration = MEDIUM_SLOW_SCROLL_DURATION;
        // 替换HorizontalScrollView内部的滚动器，以便控制滚动时长
        ReflectionUtils.setFieldValue(scrollView, "mScroller", scroller);
        // The strip is the scroll view's only child, so its width is the whole scroll range.
        scrollView.addView(stripTabWidget, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initShadow(Context context, AttributeSet attrs, int defStyleAttr) {
        shadow = new Shadow(context);
        // The width and height both come from tabHeight - fixedStripHeight, so the images stop
        // fixedStripHeight pixels short of a tab's height; for example, a 44 px tab and a 2 px
        // strip give 42 px.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(shadow.getWidth(), tabHeight - fixedStripHeight);
        lp.addRule(RelativeLayout.ALIGN_PARENT_START);
        addView(shadow.getLeftImage(), lp);


        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(shadow.getWidth(), tabHeight - fixedStripHeight);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_END);
        addView(shadow.getRightImage(), lp2);
        // Both shadows start hidden; only the global-layout listener and updateShadowVisibility
        // make them visible.
        shadow.getRightImage().setVisibility(View.GONE);
        shadow.getLeftImage().setVisibility(View.GONE);
    }

    /**
     * Reads resource defaults first and then lets XML attributes override them, then pushes the
     * strip sizes and colors into the strip widget.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        Resources resources = context.getResources();
        tabTextSize = resources.getDimensionPixelSize(R.dimen.le_scroll_strip_tab_widget_text_size);
        tabWidth = resources.getDimensionPixelOffset(R.dimen.le_horizontal_scroll_strip_tab_width);
        tabHeight = resources.getDimensionPixelOffset(R.dimen.le_scroll_strip_tab_widget_height);
        tabTextMaxWidth = resources.getDimensionPixelOffset(R.dimen.le_horizontal_scroll_strip_tab_text_max_size);
        tabTextPadding = resources.getDimensionPixelOffset(R.dimen.le_horizontal_scroll_strip_tab_text_padding);
        tabLayoutId = R.layout.le_horizontal_scroll_strip_tab;

        // For example, a 100 px tabWidth gives 100 * 2.7 = 270 px.
        scrollOffsetPx = tabWidth * scrollOffsetFactor;
        fixedStripHeight = resources.getDimensionPixelOffset(R.dimen.le_scroll_strip_tab_widget_fix_strip_height);
        fixedStripColor = ColorStateList.valueOf(resources.getColor(R.color.le_scroll_strip_tab_widget_fixed_strip_color));
        scrollStripColor = ColorStateList.valueOf(resources.getColor(R.color.le_scroll_strip_tab_widget_scroll_strip_color));
        tabTextColor = resources.getColorStateList(R.color.le_horizontal_scroll_strip_tab_text_color);
        scrollStripHeight = resources.getDimensionPixelOffset(R.dimen.le_scroll_strip_tab_widget_scroll_strip_height);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LeHorizontalScrollStripTab, defStyleAttr, 0);

        if (a != null) {

            tabTextSize = a.getDimensionPixelSize(R.styleable.LeHorizontalScrollStripTab_leTabTextSize, tabTextSize);
            tabTextMaxWidth = a.getDimensionPixelSize(R.styleable.LeHorizontalScrollStripTab_leTabTextMaxWidth, tabTextMaxWidth);
            if (a.hasValue(R.styleable.LeHorizontalScrollStripTab_leTabWidth)) {
                tabWidth = a.getDimensionPixelSize(R.styleable.LeHorizontalScrollStripTab_leTabWidth, tabWidth);
                // When leTabWidth is set, the factor is ignored and the offset equals the tab
                // width.
                scrollOffsetPx = tabWidth;
            }
            if (a.hasValue(R.styleable.LeHorizontalScrollStripTab_leFixedStripColor)) {
                fixedStripColor = a.getColorStateList(R.styleable.LeHorizontalScrollStripTab_leFixedStripColor);
            }

            if (a.hasValue(R.styleable.LeHorizontalScrollStripTab_leTabTextColor)) {
                tabTextColor = a.getColorStateList(R.styleable.LeHorizontalScrollStripTab_leTabTextColor);
            }

            if (a.hasValue(R.styleable.LeHorizontalScrollStripTab_leScrollStripColor)) {
                scrollStripColor = a.getColorStateList(R.styleable.LeHorizontalScrollStripTab_leScrollStripColor);
            }

            tabHeight = a.getDimensionPixelSize(R.styleable.LeHorizontalScrollStripTab_leTabHeight, tabHeight);
            tabTextPadding = a.getDimensionPixelSize(R.styleable.LeHorizontalScrollStripTab_leTabTextPadding, tabTextPadding);
            fixedStripHeight = a.getDimensionPixelSize(R.styleable.LeHorizontalScrollStripTab_leFixedStripHeight, fixedStripHeight);

            scrollStripHeight = a.getDimensionPixelSize(R.styleable.LeHorizontalScrollStripTab_leScrollStripHeight, scrollStripHeight);

            if (a.hasValue(R.styleable.LeHorizontalScrollStripTab_leStripBackground)) {
                stripTabWidget.setBackground(a.getDrawable(R.styleable.LeHorizontalScrollStripTab_leStripBackground));
            }

            a.recycle();
        }
        stripTabWidget.setScrollStripHeight(scrollStripHeight);
        // Only the default color of each list is used, so any state-specific colors in the strip
        // color lists have no effect.
        stripTabWidget.setScrollStripDrawable(new ColorDrawable(scrollStripColor.getDefaultColor()));
        stripTabWidget.setBottomStripHeight(fixedStripHeight);
        stripTabWidget.setBottomStripDrawable(new ColorDrawable(fixedStripColor.getDefaultColor()));
        stripTabWidget.setScrollStripLenExtensionPx(0);
        stripTabWidget.setScrollStripLenChangeable(true);
        stripTabWidget.setMinimumHeight(tabHeight);
    }

    /**
     * 设置自定义tab资源
     *
     * @param layoutId
     * @param textViewId
     */
    public void setCustomTabLayout(int layoutId, int textViewId) {
        // Must be called before addTab. Any layout other than the default one then sends addTab to
        // the branch that looks up textViewId.
        tabLayoutId = layoutId;
        this.customTextViewId = textViewId;
    }

    /**
     * 直接添加TabTitle
     *
     * @param tabsTitle
     */
    public void addTabs(String[] tabsTitle) {
        // A null array adds nothing; each title is added in order through addTab.
        if (tabsTitle == null) {
            return;
        }
        for (int i = 0; i < tabsTitle.length; i++) {
            addTab(tabsTitle[i]);
        }
    }

    /**
     * 添加自定义Tab
     *
     * @param title      标题
     * @param layoutId   布局文件
     * @param textViewId 布局文件中TextView的ID
     */
    public void addCustomTab(String title, int layoutId, int textViewId) {
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        // Inflated with no parent, so the layout_* attributes on the file's root are not applied
        // and addView gives the container default layout params.
        ViewGroup container = (ViewGroup) inflater.inflate(layoutId, null, false);
        View customTextView = container.findViewById(textViewId);
        // Throws when the id is missing or is not a TextView. Unlike addTab, this path sets no
        // padding or gravity and does not force the height.
        if (customTextView == null || !(customTextView instanceof TextView)) {
            throw new InvalidParameterException("if call addTab,layoutId and textViewId must right");
        }
        TextView textView = (TextView) customTextView;
        textView.setText(title);
        textView.setSingleLine(true);
        textView.setMaxWidth(tabTextMaxWidth);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        textView.setTextColor(tabTextColor);
        addTabView(container);
    }

    /**
     * 添加自定义tabView
     *
     * @param itemContainer
     */
    public void addTabView(ViewGroup itemContainer) {
        // Only marks the change; the tab widths are adjusted in the next onLayout.
        stripTabWidget.addView(itemContainer);
        tabsChanged = true;
    }

    /**
     * 使用TabTitle 添加Tab
     *
     * @param title
     */
    public void addTab(final String title) {

        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        // Inflating against the strip without attaching lets the root's layout_* attributes
        // resolve for the strip; addTabView attaches it afterwards.
        ViewGroup container = (ViewGroup) inflater.inflate(tabLayoutId, stripTabWidget, false);
        // The default layout is expected to have the title TextView as its first child.
        if (tabLayoutId == R.layout.le_horizontal_scroll_strip_tab) {
            TextView textView = (TextView) container.getChildAt(0);
            textView.setText(title);
            textView.setSingleLine(true);
            textView.setMaxWidth(tabTextMaxWidth);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            textView.setPadding(tabTextPadding, 0, tabTextPadding, 0);
            textView.setTextColor(tabTextColor);
            textView.setGravity(Gravity.CENTER);
            addTabView(container);
        } else {
            // Uses the id stored by setCustomTabLayout and throws if the inflated layout lacks a
            // TextView with that id.
            View customTextView = container.findViewById(customTextViewId);
            if (customTextView == null || !(customTextView instanceof TextView)) {
                throw new InvalidParameterException("if call setCustomTabView,textViewId must exit and right");
            }
            TextView textView = (TextView) customTextView;
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            // The text view's height is forced to tabHeight regardless of the custom layout file.
            layoutParams.height = tabHeight;
            textView.setText(title);
            textView.setSingleLine(true);
            textView.setMaxWidth(tabTextMaxWidth);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            textView.setTextColor(tabTextColor);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(layoutParams);
            addTabView(container);
        }
    }

    /**
     * A width of 0 means WRAP_CONTENT; any other value becomes a fixed pixel width applied to
     * every tab.
     */
    private void setTabWidths(int width) {
        for (int i = 0; i < stripTabWidget.getTabCount(); i++) {
            View tabView = stripTabWidget.getChildAt(i);
            if (tabView != null) {
                ViewGroup.LayoutParams layoutParams = tabView.getLayoutParams();
                if (layoutParams != null) {
                    if (width == 0) {
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        layoutParams.width = width;
                    }
                    tabView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * 只有在有tab添加后才会调整tab宽度
     */

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Tabs are resized only in passes that follow an addition. Changing their layout params
        // requests another layout, and by then the global-layout listener has cleared tabsChanged,
        // so that pass returns early.
        super.onLayout(changed, l, t, r, b);
        if (!tabsChanged) {
            return;
        }

        int measureWidth = getMeasuredWidth();

        // screenWidth never grows back if the view later becomes wider.
        if (measureWidth < screenWidth) {
            screenWidth = measureWidth;
        }

        if (tabHeightOverride != 0 && tabHeightOverride != tabHeight) {
            tabHeight = tabHeightOverride;
        }

        // With a 1080 px width, three tabs get 1080 / 3 = 360 px each; five or more tabs, or
        // fitTabsToWidth set to false, fall back to content width.
        if (fitTabsToWidth) {
            //有1到4个tab时平分宽度,超过四个tab时按内容宽度显示
            int tabCount = stripTabWidget.getTabCount();
            switch (tabCount) {
                case 1:
                    setTabWidths(screenWidth);
                    break;
                case 2:
                    setTabWidths(screenWidth / 2);
                    break;
                case 3:
                    setTabWidths(screenWidth / 3);
                    break;
                case 4:
                    setTabWidths(screenWidth / 4);
                    break;
                default:
                    setTabWidths(0);
                    break;
            }
        } else {
            setTabWidths(0);
        }
    }

    /**
     * scrolls to the specified position minus the value of {@code scrollOffsetPx}
     *
     * @param posIndex position of tab to scroll to
     * @param offset   a relative value to an item with index "posIndex"
     */
    public void smoothScrollToTab(int posIndex, float offset) {
        // An empty strip or an index out of range is ignored without error.
        int tabCount = stripTabWidget.getChildCount();
        if (tabCount == 0 || posIndex < 0 || posIndex >= tabCount) return;

        View selectedTab = stripTabWidget.getChildAt(posIndex);
        if (selectedTab != null) {
            // For example, a tab with left 800, offset 0 and scrollOffsetPx 270 targets 800 - 270
            // = 530. A negative target at the first tabs is kept within range by the scroll view.
            int scrollTarget = (int) (selectedTab.getLeft() + offset - scrollOffsetPx);
            scrollView.smoothScrollTo(scrollTarget, 0);
        }
    }

    /**
     * 设置偏移
     *
     * @param tabIndex Tab的位置
     * @param offset   偏移量
     * @return
     */

    public LeHorizontalScrollStripTab setStripOffset(int tabIndex, float offset) {
        stripTabWidget.setScrollStripOffset(tabIndex, offset);
        return this;
    }

    /**
     * 选择特定的Tab项
     *
     * @param index 对应第几个Tab
     * @return
     */

    public LeHorizontalScrollStripTab selectTab(final int index) {
        // Unlike smoothScrollToTab, an out-of-range index throws here.
        if (index < 0 || index >= stripTabWidget.getTabCount()) {
            throw new InvalidParameterException(logTag + "#setCurrentTab");
        }
        stripTabWidget.setCurrentTab(index);
        // The scroll runs 50 ms after the selection, using the index captured by the runnable.
        postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        smoothScrollToTab(index, 0);
                    }
                }, 50
        );
        return this;
    }

    /**
     * @param index 位置
     * @return
     */
    public LeHorizontalScrollStripTab animateToTab(int index) {

        // selects the tab at position index and scrolls smoothly
        long now = SystemClock.uptimeMillis();
        // For example, a switch 250 ms after the previous one falls in the under-300 branch and
        // scrolls for 300 ms; a gap of 500 ms gets 600 ms; 600 ms or more gets 800 ms.
        long delta = now - lastSwitchTime;

        // A touch overrides the timing rules; the flag is then consumed so the next programmatic
        // switch is timed normally.
        if (touching) {
            // after a touch on the tab bar the fastest
            // scroll duration is used
            scroller.duration = FASTEST_SCROLL_DURATION;
            smoothScrollToTab(index, 0);
            touching = false;
        } else if (delta < FASTEST_SCROLL_DURATION) {
            // tabs are switched very quickly: use the fastest
            // duration and only scroll once the previous scroll finished
            //切换很快时使用最快的滚动时长，上一次滚动结束后才滚动
            scroller.duration = FASTEST_SCROLL_DURATION;
            // If the previous scroll is still running, this index is never scrolled to, though the
            // indicator strip below still moves to it.
            if (scroller.isFinished()) {
                smoothScrollToTab(index, 0);
            }
        } else if (delta < FAST_SCROLL_DURATION) {
            // tabs are switched quickly: the scroll is fast
            // but not at maximum speed
            //切换较快时滚动仍然很快，但并非最大速度
            scroller.duration = FAST_SCROLL_DURATION;
            if (scroller.isFinished()) {
                smoothScrollToTab(index, 0);
            }
        } else if (delta < MEDIUM_SCROLL_DURATION) {
            // From 300 ms up, the scroll always starts, interrupting any running one.
            scroller.duration = MEDIUM_SCROLL_DURATION;
            smoothScrollToTab(index, 0);
        } else if (delta < MEDIUM_SLOW_SCROLL_DURATION) {
            scroller.duration = MEDIUM_SLOW_SCROLL_DURATION;
            smoothScrollToTab(index, 0);
        } else {
            // if the user has not switched tabs for at least
            // MEDIUM_SLOW_SCROLL_DURATION ms the duration is
            // set to max i.e. SLOW_SCROLL_DURATION
            //  如果用户较长时间没有切换tab，则滚动时长设为最大值
            // SLOW_SCROLL_DURATION，  最慢的滚动速度
            scroller.duration = SLOW_SCROLL_DURATION;
            smoothScrollToTab(index, 0);
        }
        // Recorded in every branch, including ones that skipped the scroll.
        lastSwitchTime = now;
        // The indicator animation uses scrollDuration, independent of the scroller duration chosen
        // above.
        stripTabWidget.animateScrollStripTo(index, scrollDuration);
        return this;
    }

    public LeScrollStripTabWidget getStripTabWidget() {
        return stripTabWidget;
    }

    public LeHorizontalScrollStripTab setTextColorRes(int res) {

        // Text color, size and width setters only store values; tabs already added keep their
        // styling, and later addTab calls read the new values.
        tabTextColor = getResources().getColorStateList(res);
        return this;
    }

    public LeHorizontalScrollStripTab setTabTextColor(ColorStateList tabTextColor) {
        this.tabTextColor = tabTextColor;
        return this;
    }

    /**
     * The shadow images already exist; this only gates the layout listener and
     * updateShadowVisibility, and turning it off does not hide a shadow already shown.
     */
    public LeHorizontalScrollStripTab setShadowEnabled(boolean enabled) {
        shadowEnabled = enabled;
        return this;
    }

    public LeHorizontalScrollStripTab setTabTextSize(int tabTextSize) {
        this.tabTextSize = tabTextSize;
        return this;
    }


    /**
     * scrollOffsetPx is not recomputed here; it picks up the new width only when
     * setScrollOffsetFactor is called.
     */
    public LeHorizontalScrollStripTab setTabWidth(int itemWidth) {
        this.tabWidth = itemWidth;
        return this;
    }

    /**
     * Read in onLayout, so it takes effect on the next pass after a tab is added.
     */
    public LeHorizontalScrollStripTab setFitTabsToWidth(boolean fitItemsToWidth) {
        this.fitTabsToWidth = fitItemsToWidth;
        return this;
    }

    public LeHorizontalScrollStripTab setOnTabClickListener(LeScrollStripTabWidget.OnTabClickListener onTabClickListener) {
        stripTabWidget.setOnTabClickListener(onTabClickListener);
        return this;
    }

    public Shadow getShadow() {
        return shadow;
    }

    /**
     * Updates the edge shadows from the scroll position, for left-to-right layouts with at least
     * two tabs.
     */
    private void updateShadowVisibility(int currentScrollX) {

        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            return;
        }

        if (shadow.getRightImage() == null || shadow.getLeftImage() == null) {
            return;
        }

        int tabCount = stripTabWidget.getTabCount();
        if (tabCount <= 1) {
            return;
        }

        if (!shadowEnabled) {
            return;
        }

        // The left shadow appears once the scroll passes half the first tab; for example, a 200 px
        // first tab needs scrollX above 100.
        if (currentScrollX > stripTabWidget.getChildAt(0).getMeasuredWidth() / 2) {
            shadow.getLeftImage().setVisibility(View.VISIBLE);

            // For example, with a 2000 px strip, a 1080 px visible width and a 200 px last tab,
            // the threshold is 2000 - 1080 - 100 = 820, so any scrollX above 820 hides the right
            // shadow.
            int lastWidth = stripTabWidget.getChildAt(tabCount - 1).getMeasuredWidth() / 2;
            //判断已经是滚到最后
            if (stripTabWidget.getWidth() - screenWidth - lastWidth < currentScrollX) {
                shadow.getRightImage().setVisibility(View.GONE);
            } else {
                shadow.getRightImage().setVisibility(View.VISIBLE);
            }
        } else if (currentScrollX == 0) {
            // Between 0 and half the first tab neither shadow changes; the left one hides only
            // when the scroll returns exactly to 0.
            shadow.getLeftImage().setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes the offset at once; for example, factor 1.5 with a 100 px tab gives 150 px.
     */
    public LeHorizontalScrollStripTab setScrollOffsetFactor(float scrollOffsetFactor) {
        this.scrollOffsetFactor = scrollOffsetFactor;

        scrollOffsetPx = this.scrollOffsetFactor * tabWidth;
        return this;
    }

    public LeHorizontalScrollStripTab setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
        return this;
    }

    /**
     * Every event counts, including moves and ups, and the event is still dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        touching = true;
        return super.dispatchTouchEvent(event);
    }

    /**
     * Removal calls act on the strip's tabs, so the scroll view and shadow images, which are this
     * layout's real children, stay in place.
     */
    @Override
    public void removeAllViews() {
        stripTabWidget.removeAllViews();
        shadow.getLeftImage().setVisibility(View.GONE);
        shadow.getRightImage().setVisibility(View.GONE);
    }

    @Override
    public void removeViews(int start, int count) {
        stripTabWidget.removeViews(start, count);
    }

    @Override
    public void removeView(View view) {
        stripTabWidget.removeView(view);
    }

    @Override
    public void removeViewAt(int index) {
        stripTabWidget.removeViewAt(index);
    }

    /**
     * The View constructor can apply a background before stripTabWidget is assigned, so the null
     * check covers that call. The background always goes to the strip, never to this layout.
     */
    @Override
    public void setBackground(Drawable background) {
        if (stripTabWidget != null) {
            stripTabWidget.setBackground(background);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        if (stripTabWidget != null) {
            stripTabWidget.setBackgroundDrawable(d);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        if (stripTabWidget != null) {
            stripTabWidget.setBackgroundColor(color);
        }
    }

    @Override
    public void setBackgroundResource(int background) {
        if (stripTabWidget != null) {
            stripTabWidget.setBackgroundResource(background);
        }
    }

    /**
     * Non-static because its default size reads the outer tabHeight and fixedStripHeight.
     */
    public class Shadow {
        public int height;
        public int width;
        private final ImageView rightImage;
        private final ImageView leftImage;


        Shadow(Context context) {
            // The width comes from tabHeight - fixedStripHeight and the height is passed as -1.
            this(context, R.drawable.le_horizontal_scroll_strip_tab_left, R.drawable.le_horizontal_scroll_strip_tab_right, tabHeight - fixedStripHeight, -1);
        }

        Shadow(Context context, int leftRes, int rightRes, int width, int height) {
            this.width = width;
            this.height = height;
            leftImage = new ImageView(context);

            Drawable leftDrawable = context.getResources().getDrawable(leftRes);
            leftImage.setImageDrawable(leftDrawable);
            leftImage.setMinimumWidth(width);
            leftImage.setScaleType(ImageView.ScaleType.FIT_XY);
            leftImage.setMinimumHeight(height);
            leftImage.setBackground(new ColorDrawable(Color.TRANSPARENT));


            rightImage = new ImageView(context);
            rightImage.setMinimumWidth(width);
            rightImage.setMinimumHeight(height);
            rightImage.setScaleType(ImageView.ScaleType.FIT_XY);

            Drawable rightDrawable = context.getResources().getDrawable(rightRes);
            rightImage.setImageDrawable(rightDrawable);
            rightImage.setBackground(new ColorDrawable(Color.TRANSPARENT));

        }

        public ImageView getRightImage() {
            return rightImage;
        }

        public ImageView getLeftImage() {
            return leftImage;
        }


        public int getWidth() {
            return width;
        }

        /**
         * Needs both images to have layout params, which they get when initShadow adds them to
         * this layout.
         */
        public Shadow setWidth(int width) {
            ViewGroup.LayoutParams layoutParams = leftImage.getLayoutParams();
            layoutParams.width = width;
            leftImage.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams2 = rightImage.getLayoutParams();
            layoutParams2.width = width;
            rightImage.setLayoutParams(layoutParams2);
            this.width = width;
            return this;
        }
    }

    /**
     * Replaces the scroll view's scroller so one field, set before each scroll, controls how long
     * smooth scrolls take.
     */
    private static class DurationScroller extends OverScroller {
        public int duration;

        public DurationScroller(Context context) {
            super(context);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration passed by the caller is dropped in favor of the field.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }

}
