/*
 * Binds the tag RecyclerView of a BookSortListActivity on top of the bindings its base class sets
 * up, and clears both on unbind. The one-argument constructor searches the window's decor view,
 * and unbind works only once, because a second call finds the target already cleared and throws.
 */
package cn.meltalia.reader.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.meltalia.reader.R;
import cn.meltalia.reader.ui.base.BaseTabActivity_ViewBinding;

public class BookSortListActivity_ViewBinding extends BaseTabActivity_ViewBinding {
  private BookSortListActivity target;

  @UiThread
  public BookSortListActivity_ViewBinding(BookSortListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookSortListActivity_ViewBinding(BookSortListActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout lacks this id or the view is not a RecyclerView, so a layout mismatch
    // shows up when binding rather than as a later null.
    target.mRvTag = Utils.findRequiredViewAsType(source, R.id.book_sort_list_rv_tag, "field 'mRvTag'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BookSortListActivity target = this.target;
    // Copying the field to a local and nulling it before clearing views makes a repeated unbind
    // fail here instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvTag = null;

    super.unbind();
  }
}
