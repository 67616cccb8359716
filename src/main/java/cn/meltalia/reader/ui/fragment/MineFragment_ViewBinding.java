/*
 * Points the fragment's view fields at widgets found by id in the given root view, and sets those
 * fields back to null on unbind. The constructor looks up all nine fields at once, so the layout
 * passed in must contain every one of these ids. Each binding can be unbound only once.
 */
package cn.meltalia.reader.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.meltalia.reader.R;
import cn.meltalia.reader.widget.LeAvatarView;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    target.mLoginView = Utils.findRequiredView(source, R.id.login_layout, "field 'mLoginView'");
    target.mLoginBtn = Utils.findRequiredViewAsType(source, R.id.mine_login_btn, "field 'mLoginBtn'", TextView.class);
    // The typed lookup also casts the view it finds, so mine_no_login_user_img must be a
    // LeAvatarView; fields looked up without a class stay plain View.
    target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.mine_no_login_user_img, "field 'mUserIcon'", LeAvatarView.class);
    target.mFeedbackView = Utils.findRequiredView(source, R.id.mine_help_feedback_layout, "field 'mFeedbackView'");
    target.mUpdateView = Utils.findRequiredView(source, R.id.mine_check_upgrade, "field 'mUpdateView'");
    target.mAbout = Utils.findRequiredView(source, R.id.about, "field 'mAbout'");
    target.mReadTotal = Utils.findRequiredViewAsType(source, R.id.read_total_number, "field 'mReadTotal'", TextView.class);
    target.mHistory = Utils.findRequiredView(source, R.id.setting_read_history, "field 'mHistory'");
    target.mDebug = Utils.findRequiredView(source, R.id.debug, "field 'mDebug'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so a second unbind fails at the null
    // check above instead of touching a released fragment.
    this.target = null;

    target.mLoginView = null;
    target.mLoginBtn = null;
    target.mUserIcon = null;
    target.mFeedbackView = null;
    target.mUpdateView = null;
    target.mAbout = null;
    target.mReadTotal = null;
    target.mHistory = null;
    target.mDebug = null;
  }
}
