/*
 * Binds the file-system screen's select-all checkbox and its delete and add-book buttons on top of
 * the base tab bindings, and undoes them on unbind. This class keeps its own target reference, so
 * clearing it here does not depend on the parent's state.
 */
package cn.meltalia.reader.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.internal.Utils;

import cn.meltalia.reader.R;
import cn.meltalia.reader.ui.base.BaseTabActivity_ViewBinding;

public class FileSystemActivity_ViewBinding extends BaseTabActivity_ViewBinding {
  private FileSystemActivity target;

  @UiThread
  public FileSystemActivity_ViewBinding(FileSystemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileSystemActivity_ViewBinding(FileSystemActivity target, View view) {
    // The parent binds the base tab views first, and the three file-system controls are added
    // after.
    super(target, view);
    this.target = target;

    target.mCbSelectAll = Utils.findRequiredViewAsType(view, R.id.file_system_cb_selected_all, "field 'mCbSelectAll'", CheckBox.class);
    target.mBtnDelete = Utils.findRequiredViewAsType(view, R.id.file_system_btn_delete, "field 'mBtnDelete'", Button.class);
    target.mBtnAddBook = Utils.findRequiredViewAsType(view, R.id.file_system_btn_add_book, "field 'mBtnAddBook'", Button.class);
  }

  @Override
  public void unbind() {
    FileSystemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCbSelectAll = null;
    target.mBtnDelete = null;
    target.mBtnAddBook = null;

    // Its own fields are cleared first, then the parent clears the base views, so the whole chain
    // is released by one call.
    super.unbind();
  }
}
