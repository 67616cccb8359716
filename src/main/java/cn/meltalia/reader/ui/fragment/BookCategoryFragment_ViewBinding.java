/*
 * Binds BookCategoryFragment's RecyclerView from the inflated view and releases it again; unbind
 * may run only once, and a second call throws IllegalStateException.
 */
package cn.meltalia.reader.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.meltalia.reader.R;

public class BookCategoryFragment_ViewBinding implements Unbinder {
  private BookCategoryFragment target;

  @UiThread
  public BookCategoryFragment_ViewBinding(BookCategoryFragment target, View source) {
    this.target = target;

    // Throws if the layout has no book_cate_list or that view is not a RecyclerView.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.book_cate_list, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookCategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
  }
}
