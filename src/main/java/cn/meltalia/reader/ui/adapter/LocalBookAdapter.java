/*
 * Keeps checks as a set of File objects beside the item list, so they follow files, not positions.
 * Every change notifies the adapter so the holders, which are given this adapter, redraw. Shelf
 * membership is asked of BookRepository each time it is needed.
 */
package cn.meltalia.reader.ui.adapter;

import cn.meltalia.reader.model.local.BookRepository;
import cn.meltalia.reader.ui.adapter.holder.LocalBookViewHolder;
import cn.meltalia.reader.ui.base.adapter.BaseSingleTypeAdapter;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The txt files found on the device, each with a check box; a file already on the shelf (kept in
 * BookRepository by its path) can't be checked.
 */
public class LocalBookAdapter extends BaseSingleTypeAdapter<File> {

    /**
     * File.equals compares paths, so two File objects for one path are a single entry.
     */
    private final Set<File> mCheckedFiles = new HashSet<>();

    @Override
    protected BaseViewHolder<File> createViewHolder(int viewType) {
        return new LocalBookViewHolder(this);
    }

    /**
     * Checks the row, or unchecks it when checked.
     */
    public void setCheckedItem(int position) {
        File file = getItem(position);
        // remove returns false for an unchecked file, which is then added, so one call toggles the
        // check.
        if (!mCheckedFiles.remove(file)) {
            mCheckedFiles.add(file);
        }
        notifyItemChanged(position);
    }

    public boolean getItemIsChecked(int position) {
        return mCheckedFiles.contains(getItem(position));
    }

    /**
     * Checks every file not on the shelf yet, or unchecks them all.
     */
    public void setCheckedAll(boolean checked) {
        // Cleared first, so false empties the set and true rebuilds it from the current items,
        // skipping books already on the shelf.
        mCheckedFiles.clear();
        if (checked) {
            for (File file : getItems()) {
                if (!isOnShelf(file)) {
                    mCheckedFiles.add(file);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Leaving edit mode drops the checks.
     */
    public void setEditMode(boolean editMode) {
        if (!editMode) {
            setCheckedAll(false);
        }
    }

    public int getCheckedCount() {
        return mCheckedFiles.size();
    }

    public int getSelectedCount() {
        return getCheckedCount();
    }

    /**
     * The checked files in list order.
     */
    public List<File> getSelectedFiles() {
        List<File> files = new ArrayList<>();
        for (File file : getItems()) {
            if (mCheckedFiles.contains(file)) {
                files.add(file);
            }
        }
        return files;
    }

    public void removeFiles(List<File> files) {
        getItems().removeAll(files);
        // Checks go too, so getCheckedCount stops counting the removed files.
        mCheckedFiles.removeAll(files);
        notifyDataSetChanged();
    }

    public boolean isOnShelf(File file) {
        // Keyed by absolute path, the same value ReadActivity takes as a local book's id.
        return BookRepository.getInstance().getCollBook(file.getAbsolutePath()) != null;
    }
}
