/*
 * Abstract fragment base that holds an edit-mode flag, a LocalBookAdapter and an EditListener, and
 * forwards selection queries and commands to the adapter. Most of the forwarding methods answer 0
 * or do nothing while the adapter is unset, so a subclass must assign adapter before they give
 * real results.
 */
package cn.meltalia.reader.ui.fragment;

import cn.meltalia.reader.ui.adapter.LocalBookAdapter;
import cn.meltalia.reader.ui.base.BaseFragment;

import java.io.File;
import java.util.List;

/**
 * 基类，抽象部分共用方法和变量
 */

public abstract class BaseFileFragment extends BaseFragment{

    protected boolean editMode;
    protected LocalBookAdapter adapter;
    protected EditListener editListener;

    public interface EditListener{
        void onItemCheckedChange(boolean isChecked);
        void onCategoryChanged();
    }



    /**
     * Without an adapter the call is ignored and the flag stays unchanged, so the flag and the
     * adapter's mode do not drift apart here.
     */
    public void setEditMode(boolean editMode) {
        if (adapter == null) {
            return;
        }
        this.editMode = editMode;
        adapter.setEditMode(editMode);
    }
    /**
     * Updates only the flag and leaves the adapter's display as it is.
     */
    public void setEditing(boolean editMode) {
        this.editMode = editMode;
    }
    public boolean isEditMode() {
        return editMode;
    }

    /**
     * 获取被选中的文件数量
     */
    public int getSelectedCount() {
        if (adapter == null) {
            return 0;
        }
        return adapter.getSelectedCount();
    }

    /**
     * 获取被选中的文件
     */
    public List<File> getSelectedFiles() {
        return adapter != null ? adapter.getSelectedFiles() : null;
    }

    /**
     * 获取adapter中的数据总数
     */
    public int getItemCount() {
        return adapter != null ? adapter.getItemCount() : 0;
    }


    public int getCheckedCount() {
        if (adapter == null) {
            return 0;
        }
        return adapter.getCheckedCount();
    }

    /**
     * 选中或取消所有可选的文件
     */
    public void setCheckedAll(boolean checked) {
        if (adapter != null) {
            adapter.setCheckedAll(checked);
        }
    }

    /**
     * 删除被选中的所有文件
     */
    public void deleteSelectedFiles() {
        // The selected entries are removed from the adapter first, then each of those files that
        // still exists on disk is deleted.
        List<File> files = getSelectedFiles();
        adapter.removeFiles(files);
        for (File file : files) {
            if (file.exists()) {
                file.delete();
            }
        }
    }


    public void setEditListener(EditListener editListener) {
        this.editListener = editListener;
    }
}
