/*
 * Connects the feedback screen's five views to the activity's fields by id and type, and clears
 * them again on unbind. Each lookup is required, so a missing or wrongly typed view fails when the
 * binding is built rather than later when it is used. The held target is nulled on unbind, and
 * that makes a second unbind throw.
 */
package cn.meltalia.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.meltalia.reader.R;
import cn.meltalia.reader.widget.TagGroup;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // This form searches the whole window's decor view, so it can only run after the activity's
    // layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    target.mDetailFeedback = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'mDetailFeedback'", EditText.class);
    target.mFeedbackContact = Utils.findRequiredViewAsType(source, R.id.feedback_contact, "field 'mFeedbackContact'", EditText.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mSubmitFeedback = Utils.findRequiredViewAsType(source, R.id.feedback_submit, "field 'mSubmitFeedback'", Button.class);
    target.mTagGroup = Utils.findRequiredViewAsType(source, R.id.tag_group, "field 'mTagGroup'", TagGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // A repeated unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetailFeedback = null;
    target.mFeedbackContact = null;
    target.mBack = null;
    target.mSubmitFeedback = null;
    target.mTagGroup = null;
  }
}
