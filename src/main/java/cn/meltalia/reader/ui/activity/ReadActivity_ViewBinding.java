/*
 * Looks up ReadActivity's nine views by id in a view tree and assigns them to its package-private
 * fields, then nulls them all in unbind. The one-argument constructor takes the activity window's
 * decor view as the tree, so the content view must already be set when it runs.
 */
package cn.meltalia.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.meltalia.reader.R;

public class ReadActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private ReadActivity target;

  @UiThread
  public ReadActivity_ViewBinding(ReadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadActivity_ViewBinding(ReadActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // another type, so the layout and these fields must stay in step.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.read_tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.read_tv_content, "field 'mTvContent'", TextView.class);
    target.mTvPage = Utils.findRequiredViewAsType(source, R.id.read_tv_page, "field 'mTvPage'", TextView.class);
    target.mLvCategory = Utils.findRequiredViewAsType(source, R.id.read_lv_category, "field 'mLvCategory'", ListView.class);
    target.mTvPreChapter = Utils.findRequiredViewAsType(source, R.id.read_tv_pre_chapter, "field 'mTvPreChapter'", TextView.class);
    target.mTvPrePage = Utils.findRequiredViewAsType(source, R.id.read_tv_pre_page, "field 'mTvPrePage'", TextView.class);
    target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.read_tv_category, "field 'mTvCategory'", TextView.class);
    target.mTvNextPage = Utils.findRequiredViewAsType(source, R.id.read_tv_next_page, "field 'mTvNextPage'", TextView.class);
    target.mTvNextChapter = Utils.findRequiredViewAsType(source, R.id.read_tv_next_chapter, "field 'mTvNextChapter'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ReadActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvContent = null;
    target.mTvPage = null;
    target.mLvCategory = null;
    target.mTvPreChapter = null;
    target.mTvPrePage = null;
    target.mTvCategory = null;
    target.mTvNextPage = null;
    target.mTvNextChapter = null;
  }
}
