/*
 * Connects SearchActivity's ten view fields to the views with matching ids under a given root, and
 * unbind sets each of them back to null.
 */
package cn.meltalia.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.meltalia.reader.R;
import cn.meltalia.reader.widget.RefreshLayout;
import cn.meltalia.reader.widget.TagGroup;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // The activity window's decor view is used as the root, so the layout has to be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different type. A layout change that drops or retypes one of these views therefore fails as
    // soon as binding runs.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.search_iv_back, "field 'mIvBack'", ImageView.class);
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.search_et_input, "field 'mEtInput'", EditText.class);
    target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.search_iv_delete, "field 'mIvDelete'", ImageView.class);
    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.search_iv_search, "field 'mIvSearch'", ImageView.class);
    target.mClearSearchHistory = Utils.findRequiredViewAsType(source, R.id.search_history_clear, "field 'mClearSearchHistory'", TextView.class);
    target.mTgHot = Utils.findRequiredViewAsType(source, R.id.search_tg_hot, "field 'mTgHot'", TagGroup.class);
    target.mHistoryTitle = Utils.findRequiredViewAsType(source, R.id.search_history_title, "field 'mHistoryTitle'", TextView.class);
    target.mTgHistory = Utils.findRequiredViewAsType(source, R.id.search_tg_history, "field 'mTgHistory'", TagGroup.class);
    target.mRlRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRlRefresh'", RefreshLayout.class);
    target.mRvSearch = Utils.findRequiredViewAsType(source, R.id.refresh_rv_content, "field 'mRvSearch'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and cleared before the fields are nulled, so a second unbind call hits
    // the null check and throws instead of running again.
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the references to the views; the activity must not use them after
    // unbind.
    target.mIvBack = null;
    target.mEtInput = null;
    target.mIvDelete = null;
    target.mIvSearch = null;
    target.mClearSearchHistory = null;
    target.mTgHot = null;
    target.mHistoryTitle = null;
    target.mTgHistory = null;
    target.mRlRefresh = null;
    target.mRvSearch = null;
  }
}
