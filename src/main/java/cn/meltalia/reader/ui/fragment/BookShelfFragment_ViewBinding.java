/*
 * Connects BookShelfFragment's ten annotated view fields to views found by id in the inflated
 * layout, and unbind sets each of them back to null. The target reference is cleared first, so a
 * second unbind throws IllegalStateException instead of touching the fragment again. The
 * fragment's stopRefresh, exitEditMode and updateDeleteCount check some of these fields for null,
 * which covers calls made after this clearing.
 */
package cn.meltalia.reader.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.meltalia.reader.R;
import cn.meltalia.reader.widget.pulltorefresh.PullToRefreshGridView;

public class BookShelfFragment_ViewBinding implements Unbinder {
  private BookShelfFragment target;

  @UiThread
  public BookShelfFragment_ViewBinding(BookShelfFragment target, View source) {
    this.target = target;

    target.mPullRefreshGrid = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout_shelf, "field 'mPullRefreshGrid'", PullToRefreshGridView.class);
    target.mBookIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mBookIcon'", ImageView.class);
    target.mBookName = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'mBookName'", TextView.class);
    target.mBookProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mBookProgress'", TextView.class);
    target.mContinueRead = Utils.findRequiredViewAsType(source, R.id.continue_bt, "field 'mContinueRead'", TextView.class);
    // These three are looked up as plain Views with no type check; the fragment needs only their
    // visibility and, for mRecentView, a click listener.
    target.mEmptyHeaderView = Utils.findRequiredView(source, R.id.empty_header, "field 'mEmptyHeaderView'");
    target.mRecentView = Utils.findRequiredView(source, R.id.recent_read, "field 'mRecentView'");
    target.mControlView = Utils.findRequiredView(source, R.id.control_pane, "field 'mControlView'");
    target.mDeleteSelected = Utils.findRequiredViewAsType(source, R.id.bt_begin_delete, "field 'mDeleteSelected'", Button.class);
    target.mCancelSelect = Utils.findRequiredViewAsType(source, R.id.bt_cancel_select, "field 'mCancelSelect'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookShelfFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is nulled, so the fragment holds no view references after unbind.
    target.mPullRefreshGrid = null;
    target.mBookIcon = null;
    target.mBookName = null;
    target.mBookProgress = null;
    target.mContinueRead = null;
    target.mEmptyHeaderView = null;
    target.mRecentView = null;
    target.mControlView = null;
    target.mDeleteSelected = null;
    target.mCancelSelect = null;
  }
}
