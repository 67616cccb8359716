/*
 * Finds the pull-to-refresh layout of BookStoreSubFragment in the given view and stores it in the
 * fragment. unbind nulls that field and may be called only once.
 */
package cn.meltalia.reader.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.meltalia.reader.R;
import cn.meltalia.reader.widget.pulltorefresh.PullToRefreshAdapterViewLayout;

public class BookStoreSubFragment_ViewBinding implements Unbinder {
  private BookStoreSubFragment target;

  @UiThread
  public BookStoreSubFragment_ViewBinding(BookStoreSubFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a PullToRefreshAdapterViewLayout.
    target.mPullToRefreshBase = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout_boy, "field 'mPullToRefreshBase'", PullToRefreshAdapterViewLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookStoreSubFragment target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToRefreshBase = null;
  }
}
