/*
 * Finds the fragment's refresh layout, grid and index bar in the given view by id and assigns them
 * to its fields. unbind clears those fields again.
 */
package cn.meltalia.reader.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.meltalia.reader.R;
import cn.meltalia.reader.widget.IndexBarView;
import cn.meltalia.reader.widget.RefreshLayout;

public class BookSortFragment_ViewBinding implements Unbinder {
  private BookSortFragment target;

  @UiThread
  public BookSortFragment_ViewBinding(BookSortFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name goes into that message.
    target.mRlRefresh = Utils.findRequiredViewAsType(source, R.id.book_sort_rl_refresh, "field 'mRlRefresh'", RefreshLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.book_sort_rv, "field 'mRv'", RecyclerView.class);
    target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.index_bar, "field 'mIndexBar'", IndexBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookSortFragment target = this.target;
    // A second unbind throws. The target is nulled first, so this binding keeps no reference to
    // the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlRefresh = null;
    target.mRv = null;
    target.mIndexBar = null;
  }
}
