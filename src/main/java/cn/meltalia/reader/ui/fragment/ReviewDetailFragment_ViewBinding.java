/*
 * Points ReviewDetailFragment's refresh container and its list at views in the given root, and
 * sets both back to null on unbind. Both lookups are required and typed, so the layout must hold a
 * RefreshLayout and a RecyclerView under these ids.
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

public class ReviewDetailFragment_ViewBinding implements Unbinder {
  private ReviewDetailFragment target;

  @UiThread
  public ReviewDetailFragment_ViewBinding(ReviewDetailFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.refresh_rv_content, "field 'mRvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any repeated unbind throw at the null check above.
    this.target = null;

    target.mRefreshLayout = null;
    target.mRvContent = null;
  }
}
