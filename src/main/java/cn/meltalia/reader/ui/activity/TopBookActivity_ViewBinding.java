package cn.meltalia.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.meltalia.reader.R;
import cn.meltalia.reader.widget.pulltorefresh.PullToRefreshListView;

public class TopBookActivity_ViewBinding implements Unbinder {
  private TopBookActivity target;

  @UiThread
  public TopBookActivity_ViewBinding(TopBookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopBookActivity_ViewBinding(TopBookActivity target, View source) {
    this.target = target;

    target.mBookList = Utils.findRequiredViewAsType(source, R.id.top_book_list, "field 'mBookList'", PullToRefreshListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    TopBookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBookList = null;
  }
}
