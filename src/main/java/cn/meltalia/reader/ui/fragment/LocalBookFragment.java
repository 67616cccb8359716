/*
 * Lists book files found on the device so the user can check them for import. loadData starts
 * LocalBookScanner; its callback either shows the empty state or fills the adapter and signals
 * editListener that the category changed. Item clicks toggle the checked state only for files not
 * yet on the shelf and report the new state to editListener.
 */
package cn.meltalia.reader.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.model.local.BookRepository;
import cn.meltalia.reader.ui.adapter.LocalBookAdapter;
import cn.meltalia.reader.utils.media.LocalBookScanner;
import cn.meltalia.reader.widget.RefreshLayout;
import cn.meltalia.reader.widget.divider.LinearDividerDecoration;

public class LocalBookFragment extends BaseFileFragment {

    @BindView(R.id.refresh_layout)
    RefreshLayout mRlRefresh;
    @BindView(R.id.local_book_rv_content)
    RecyclerView mRvContent;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local_book;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initAdapter();
    }

    private void initAdapter() {
        // adapter is a field of BaseFileFragment; initListener dereferences it, so initView must
        // run before initListener.
        adapter = new LocalBookAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvContent.addItemDecoration(new LinearDividerDecoration(getContext()));
        mRvContent.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // 设置条目点击事件
        adapter.setOnItemClickListener((view, pos) -> {
            String bookPath = adapter.getItem(pos).getAbsolutePath();
            // books already on the shelf can't be selected
            if (BookRepository.getInstance().getCollBook(bookPath) != null) {
                return;
            }

            // Only reached for files with no matching shelf entry in BookRepository, looked up by
            // absolute path.
            adapter.setCheckedItem(pos);
            if (editListener != null) {
                // Sends the item's state as it is after setCheckedItem, so the listener sees the
                // result of this click.
                editListener.onItemCheckedChange(adapter.getItemIsChecked(pos));
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        LocalBookScanner.scan(getActivity(), fileList -> {
            // An empty result shows the empty view and leaves the adapter's current items
            // untouched.
            if (fileList.isEmpty()) {
                mRlRefresh.showEmpty();
            } else {
                adapter.refreshItems(fileList);
                // Items are replaced before showFinish, so the finished state is shown with the
                // new list in place.
                mRlRefresh.showFinish();
                if (editListener != null) {
                    // Notified only when files were found; an empty scan does not call
                    // onCategoryChanged.
                    editListener.onCategoryChanged();
                }
            }
        });
    }
}
