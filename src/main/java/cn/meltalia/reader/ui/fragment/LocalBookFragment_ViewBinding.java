/*
 * Sets LocalBookFragment's refresh layout and list from its view in the constructor, and clears
 * them again in unbind, which may run only once.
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
 * Binds the local book list and the layout that wraps it. Both lookups are required.
 */
public class LocalBookFragment_ViewBinding implements Unbinder {
  private LocalBookFragment target;

  @UiThread
  public LocalBookFragment_ViewBinding(LocalBookFragment target, View source) {
    this.target = target;

    // The layout is found by the shared refresh_layout id but the list by local_book_rv_content,
    // so the fragment's layout must contain both ids.
    target.mRlRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRlRefresh'", RefreshLayout.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.local_book_rv_content, "field 'mRvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalBookFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the fragment no longer holds references to these views.
    target.mRlRefresh = null;
    target.mRvContent = null;
  }
}
