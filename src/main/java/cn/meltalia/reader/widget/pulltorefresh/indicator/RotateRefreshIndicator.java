/*
 * Rotates the indicator image while refreshing and holds the completion callback back until
 * rotateAnimation next repeats. completeRefresh only raises pendingRefresh; the repeat listener
 * set in onRefreshing checks it, clears it and calls completedListener. Each completeRefresh
 * therefore leads to at most one callback.
 */
package cn.meltalia.reader.widget.pulltorefresh.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.animation.Animation;

import cn.meltalia.reader.widget.pulltorefresh.PullToRefreshBase;

/**
 * 旋转指示器，刷新完成后等待动画一次循环结束再通知监听器
 */
public class RotateRefreshIndicator extends RotateIndicator {


    public RotateRefreshIndicator(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation orientation,
                                  TypedArray attrs) {
        super(context, mode, orientation, attrs);
    }


    // 表示动画一次循环结束后是否通知监听器
    public boolean pendingRefresh = false;

    // 动画循环结束后回调
    public RefreshListener completedListener = null;


    @Override
    public void setRefreshCompletedListener(RefreshListener completedListener) {
        this.completedListener = completedListener;
    }

    @Override
    protected void onRefreshing() {
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // With no listener set, the flag stays raised and is acted on at a later repeat
                // once a listener is set.
                if (pendingRefresh && completedListener != null) {
                    pendingRefresh = false;
                    completedListener.onRefreshComplete();
                }
            }
        });

        imageView.startAnimation(rotateAnimation);
    }

    @Override
    public void completeRefresh() {

        // Repeated calls before the next repeat still lead to a single callback.
        if (!pendingRefresh) {
            pendingRefresh = true;
        }
    }
}
