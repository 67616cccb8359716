/*
 * Binds HomeFragment's pager, title strip and search bar. The constructor looks each one up by id
 * in the root view and writes it into the fragment's fields, so these ids must exist in the
 * inflated layout. unbind() nulls all three fields and the stored target, which makes a second
 * call throw.
 */
package cn.meltalia.reader.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.meltalia.reader.R;
import cn.meltalia.reader.widget.banner.indicator.MagicIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.mHomeViewPage = Utils.findRequiredViewAsType(source, R.id.home_view_page, "field 'mHomeViewPage'", ViewPager.class);
    target.mTitles = Utils.findRequiredViewAsType(source, R.id.titles, "field 'mTitles'", MagicIndicator.class);
    target.mSearchHint = Utils.findRequiredViewAsType(source, R.id.home_search_bar, "field 'mSearchHint'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // The target is cleared before the fields, so any later unbind() fails at this check instead
    // of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomeViewPage = null;
    target.mTitles = null;
    target.mSearchHint = null;
  }
}
