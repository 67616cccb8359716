/*
 * Binds MainActivity's tab strip and view pager from a view tree and clears them again on unbind.
 * The one-argument constructor uses the window's decor view as that tree.
 */
package cn.meltalia.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.meltalia.reader.R;
import cn.meltalia.reader.widget.LeHorizontalScrollStripTab;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
    // another type, so a mismatched layout fails at bind time.
    target.mTabStrip = Utils.findRequiredViewAsType(source, R.id.tab_strip, "field 'mTabStrip'", LeHorizontalScrollStripTab.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tab_vp, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind hits the exception above.
    this.target = null;

    target.mTabStrip = null;
    target.mViewPager = null;
  }
}
