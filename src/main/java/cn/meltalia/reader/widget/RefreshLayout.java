/*
 * Switches a FrameLayout between its one content child and three state views it creates itself: a
 * progress bar and two centred text messages. All four are children, and every show call leaves
 * exactly one of them visible and the rest GONE.
 */
package cn.meltalia.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.meltalia.reader.R;

/**
 * Wraps one content view (its XML child) and shows either the content or a loading, empty or
 * error state in its place. The content shows until a state is asked for.
 */
public class RefreshLayout extends FrameLayout {

    /**
     * The child from XML, found after inflation; until then it is null.
     */
    private View mContentView;
    private View mLoadingView;
    private View mEmptyView;
    private View mErrorView;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadingView = new ProgressBar(context);
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mEmptyView = createStateText(R.string.refresh_empty);
        mErrorView = createStateText(R.string.refresh_error);
        // mContentView is still null here, so this hides all three state views until inflation
        // finishes.
        showFinish();
    }

    private View createStateText(int textRes) {
        TextView textView = new TextView(getContext());
        textView.setText(textRes);
        textView.setTextColor(getResources().getColor(R.color.refresh_state_text));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return textView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The state views were added in the constructor; the XML child comes after them.
        mContentView = getChildAt(getChildCount() - 1);
        showFinish();
    }

    public void showLoading() {
        show(mLoadingView);
    }

    public void showEmpty() {
        show(mEmptyView);
    }

    public void showError() {
        show(mErrorView);
    }

    /**
     * Shows the content.
     */
    public void showFinish() {
        show(mContentView);
    }

    /**
     * Every child but the one shown goes GONE, including any child added later.
     */
    private void show(View shown) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == shown ? VISIBLE : GONE);
        }
    }
}
