/*
 * Hosts one LocalBookFragment tab and drives its selection from a bottom bar of select-all, delete
 * and add to shelf. The fragment reports check and category changes back through EditListener.
 * After every action changeMenuStatus recounts the checked files to label and enable the buttons.
 * Adding builds a CollBookBean per checked file, saves them all through BookRepository, clears the
 * checks and posts a SearchEvent on RxBus.
 */
package cn.meltalia.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.BindView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.RxBus;
import cn.meltalia.reader.event.SearchEvent;
import cn.meltalia.reader.model.bean.CollBookBean;
import cn.meltalia.reader.model.local.BookRepository;
import cn.meltalia.reader.ui.base.BaseTabActivity;
import cn.meltalia.reader.ui.fragment.BaseFileFragment;
import cn.meltalia.reader.ui.fragment.LocalBookFragment;
import cn.meltalia.reader.utils.FileUtils;
import cn.meltalia.reader.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The txt books on the device: check some (or all) of them, then add them to the shelf as local
 * books (the file's path is the book's id) or delete the files.
 */
public class FileSystemActivity extends BaseTabActivity implements BaseFileFragment.EditListener {

    @BindView(R.id.file_system_cb_selected_all)
    CheckBox mCbSelectAll;
    @BindView(R.id.file_system_btn_delete)
    Button mBtnDelete;
    @BindView(R.id.file_system_btn_add_book)
    Button mBtnAddBook;

    /**
     * Created in createTabFragments and used by every listener and by changeMenuStatus, so those
     * run only after the tabs are built.
     */
    private LocalBookFragment mLocalBookFragment;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FileSystemActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_system;
    }

    @Override
    protected List<Fragment> createTabFragments() {
        mLocalBookFragment = new LocalBookFragment();
        // The listener is set before the fragment goes to the pager, so its first check change
        // already reaches this activity.
        mLocalBookFragment.setEditListener(this);
        return Collections.singletonList(mLocalBookFragment);
    }

    @Override
    protected List<String> createTabTitles() {
        return Collections.singletonList(getString(R.string.file_system_tab_local));
    }

    @Override
    protected void initListener() {
        super.initListener();
        mCbSelectAll.setOnClickListener(v -> {
            // The box has already toggled when the click arrives, so its new state decides between
            // checking every file and none.
            mLocalBookFragment.setCheckedAll(mCbSelectAll.isChecked());
            changeMenuStatus();
        });
        // Deletion runs only from the dialog's positive button; the negative button just closes
        // the dialog.
        mBtnDelete.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage(R.string.file_system_delete_message)
                .setPositiveButton(R.string.file_system_delete_ok, (dialog, which) -> {
                    mLocalBookFragment.deleteSelectedFiles();
                    changeMenuStatus();
                })
                .setNegativeButton(R.string.file_system_cancel, null)
                .show());
        mBtnAddBook.setOnClickListener(v -> addToShelf());
        // Called once at setup so the labels, counts and enabled states match the fragment before
        // any check changes.
        changeMenuStatus();
    }

    private void addToShelf() {
        List<CollBookBean> books = new ArrayList<>();
        for (File file : mLocalBookFragment.getSelectedFiles()) {
            CollBookBean book = new CollBookBean();
            // The absolute path becomes the book's id, so adding the same file twice gives the
            // same id.
            book.set_id(file.getAbsolutePath());
            // String.replace drops every occurrence of FileUtils.TXT_SUFFIX in the name, not only
            // a trailing one.
            book.setTitle(file.getName().replace(FileUtils.TXT_SUFFIX, ""));
            // A local file has no author, cover or last chapter, so these get empty strings
            // instead of staying unset.
            book.setAuthor("");
            book.setCover("");
            book.setLastChapter("");
            books.add(book);
        }
        BookRepository.getInstance().saveCollBooks(books);
        // The added files can't be checked any more.
        mLocalBookFragment.setCheckedAll(false);
        // setChecked does not fire the box's click listener, so changeMenuStatus is called next to
        // bring the bar up to date.
        mCbSelectAll.setChecked(false);
        changeMenuStatus();
        // books.size() fills the count in the toast; it is at least 1, since the add button works
        // only while a file is checked.
        ToastUtils.show(getString(R.string.file_system_add_success, books.size()));
        // The shelf reloads when a book joins it.
        RxBus.getInstance().post(new SearchEvent(books.get(0).get_id()));
    }

    @Override
    public void onItemCheckedChange(boolean isChecked) {
        // Unchecking any file means not all are checked, so select-all is cleared; checking one
        // leaves the box alone even when it completes the set.
        if (!isChecked) {
            mCbSelectAll.setChecked(false);
        }
        changeMenuStatus();
    }

    @Override
    public void onCategoryChanged() {
        // Select-all is reset on every category change the fragment reports, and the bar is
        // recounted.
        mCbSelectAll.setChecked(false);
        changeMenuStatus();
    }

    /**
     * The buttons count the checked files and work only when there is one; select-all works once
     * files are listed.
     */
    private void changeMenuStatus() {
        // Example: with 3 files checked both labels show 3 and both buttons work; with 0 both are
        // disabled.
        int count = mLocalBookFragment.getSelectedCount();
        mBtnDelete.setText(getString(R.string.file_system_delete, count));
        mBtnAddBook.setText(getString(R.string.file_system_add_book, count));
        mBtnDelete.setEnabled(count > 0);
        mBtnAddBook.setEnabled(count > 0);
        // Select-all depends on the number of listed files, not on the number checked.
        mCbSelectAll.setEnabled(mLocalBookFragment.getItemCount() > 0);
    }
}
