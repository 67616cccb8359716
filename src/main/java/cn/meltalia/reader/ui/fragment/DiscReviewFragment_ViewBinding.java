/*
 * Connects DiscReviewFragment's refresh layout and list to the fragment's view in the constructor,
 * and clears them on unbind. The fragment's view must already be built when this is created, and
 * unbind may run only once.
 */
package cn.meltalia.reader.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.meltalia.reader.R;
import cn.meltalia.reader.widget.RefreshLayout;

/**
 * Binds the refresh layout and its list. Both views are required and must have the given types.
 */
public class DiscReviewFragment_ViewBinding implements Unbinder {
  private DiscReviewFragment target;

  @UiThread
  public DiscReviewFragment_ViewBinding(DiscReviewFragment target, View source) {
    // The target is kept only so that unbind can null the same fields later.
    this.target = target;

    // A missing id or a view of another type throws here, with the field name in the message.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.refresh_rv_content, "field 'mRvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscReviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a second unbind throws.
    this.target = null;

    // Drops the fragment's references to the views, so the fragment no longer holds its views
    // after unbind.
    target.mRefreshLayout = null;
    target.mRvContent = null;
  }
}
