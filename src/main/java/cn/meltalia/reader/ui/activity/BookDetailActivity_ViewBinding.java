/*
 * Fills BookDetailActivity's view fields from its layout and empties them again. The one-argument
 * constructor uses the window's decor view as the root to search. Each lookup fails, naming the
 * field, when the id is missing or the view has another type.
 */
package cn.meltalia.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.meltalia.reader.R;
import cn.meltalia.reader.widget.pulltorefresh.PullToRefreshScrollView;

public class BookDetailActivity_ViewBinding implements Unbinder {
  private BookDetailActivity target;

  @UiThread
  public BookDetailActivity_ViewBinding(BookDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookDetailActivity_ViewBinding(BookDetailActivity target, View source) {
    this.target = target;

    target.mAddShelf = Utils.findRequiredViewAsType(source, R.id.add_shelf, "field 'mAddShelf'", Button.class);
    // No type is asked for, so the container is bound as a plain View.
    target.mBtContainer = Utils.findRequiredView(source, R.id.bt_container, "field 'mBtContainer'");
    target.mBeginRead = Utils.findRequiredViewAsType(source, R.id.bt_begin_read, "field 'mBeginRead'", Button.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout_detail, "field 'mRefreshLayout'", PullToRefreshScrollView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    BookDetailActivity target = this.target;
    // A null target marks bindings already cleared, so a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are nulled, so the binding holds no reference to the
    // activity afterwards.
    this.target = null;

    target.mAddShelf = null;
    target.mBtContainer = null;
    target.mBeginRead = null;
    target.mRefreshLayout = null;
  }
}
