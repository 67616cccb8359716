/*
 * Shows one txt file on the local import list. The adapter passed in owns the shelf lookup and the
 * checked state for each position, so each bind asks the adapter and the holder keeps no state of
 * its own.
 */
package cn.meltalia.reader.ui.adapter.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.ui.adapter.LocalBookAdapter;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;
import cn.meltalia.reader.utils.FileUtils;

import java.io.File;

/**
 * A txt file: its name and size, with its check box, or a mark when it is already on the shelf.
 */
public class LocalBookViewHolder extends BaseViewHolder<File> {

    private final LocalBookAdapter mAdapter;
    private CheckBox mCbSelect;
    private TextView mTvName;
    private TextView mTvSize;
    private TextView mTvAdded;

    public LocalBookViewHolder(LocalBookAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_local_book;
    }

    @Override
    protected void initView() {
        mCbSelect = findById(R.id.local_book_cb_select);
        mTvName = findById(R.id.local_book_tv_name);
        mTvSize = findById(R.id.local_book_tv_size);
        mTvAdded = findById(R.id.local_book_tv_added);
    }

    @Override
    public void onBind(File data, int position) {
        boolean onShelf = mAdapter.isOnShelf(data);
        // Exactly one of the check box and the added mark is visible, so a file already on the
        // shelf shows no check box.
        mCbSelect.setVisibility(onShelf ? View.GONE : View.VISIBLE);
        mTvAdded.setVisibility(onShelf ? View.VISIBLE : View.GONE);
        // Set on every bind, even while the box is hidden, so a reused row never keeps the check
        // of the file it held before.
        mCbSelect.setChecked(mAdapter.getItemIsChecked(position));
        mTvName.setText(data.getName());
        // File.length() is 0 for a file that does not exist, so such a row shows a zero size.
        mTvSize.setText(FileUtils.formatFileSize(data.length()));
    }
}
