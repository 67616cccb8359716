/*
 * Fills AboutActivity's four TextView fields with views looked up by id, and clears them again in
 * unbind. The one-argument constructor searches the activity window's decor view. The two-argument
 * one searches any given root view. After unbind the binding is spent, and a second unbind throws.
 */
package cn.meltalia.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.meltalia.reader.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // The decor view is the root of the whole window, so ids anywhere in the activity's layout can
    // be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails here, and the quoted
    // field name identifies which field could not be bound.
    target.mAppName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'mAppName'", TextView.class);
    target.mAppVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'mAppVersion'", TextView.class);
    target.mUserAgree = Utils.findRequiredViewAsType(source, R.id.user_agreement, "field 'mUserAgree'", TextView.class);
    target.mUserPrivate = Utils.findRequiredViewAsType(source, R.id.user_private, "field 'mUserPrivate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A null target means unbind already ran, so a repeated call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppName = null;
    target.mAppVersion = null;
    target.mUserAgree = null;
    target.mUserPrivate = null;
  }
}
