/*
 * Shows the book sort categories in a two-column grid with an index bar beside it, following the
 * MVP split with BookSortPresenter. loadData shows the loading state and asks the presenter to
 * refresh. The presenter then reports back through showSortList, showError or hideLoading, and
 * showSortList fills the adapter and the index bar together. Clicking an item that is not a
 * section opens BookSortListActivity for that sort.
 */
package cn.meltalia.reader.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.presenter.contract.BookSortContract;
import cn.meltalia.reader.presenter.BookSortPresenter;
import cn.meltalia.reader.model.bean.BookSortMergeBean;
import cn.meltalia.reader.model.bean.BookSubSortBean;
import cn.meltalia.reader.ui.activity.BookSortListActivity;
import cn.meltalia.reader.ui.adapter.BookSortMergeAdapter;
import cn.meltalia.reader.ui.base.BaseMVPFragment;
import cn.meltalia.reader.ui.base.BaseMVPContract;
import cn.meltalia.reader.widget.IndexBarView;
import cn.meltalia.reader.widget.RefreshLayout;
import cn.meltalia.reader.widget.HeaderSpanSizeLookup;
import cn.meltalia.reader.widget.divider.SpaceDecoration;

import java.util.ArrayList;

public class BookSortFragment extends BaseMVPFragment implements BookSortContract.View {
    private static final String TAG = "BookSortFragment";

    /**
     * Items whose type equals this value are section entries, and clicks on them are ignored.
     */
    private static final int TYPE_SECTION = 2;

    @BindView(R.id.book_sort_rl_refresh)
    RefreshLayout mRlRefresh;
    @BindView(R.id.book_sort_rv)
    RecyclerView mRv;
    @BindView(R.id.index_bar)
    IndexBarView mIndexBar;

    private BookSortMergeAdapter mAdapter;

    @Override
    protected BaseMVPContract.BasePresenter createPresenter() {
        // newPresenter is protected, so a subclass can supply a different
        // BookSortContract.Presenter without overriding this method.
        return newPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // initListener reads mAdapter, so this setup must run before listeners are attached or the
        // click listener would hit a null adapter.
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        mAdapter = new BookSortMergeAdapter();
        //Item间距
        SpaceDecoration itemDecoration = new SpaceDecoration(20, 25);
        //Grid布局
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        // The lookup is built from the same adapter that is set on the list below, so span sizes
        // are worked out over the items actually shown.
        HeaderSpanSizeLookup spanSizeLookup = new HeaderSpanSizeLookup(manager, mAdapter);
        manager.setSpanSizeLookup(spanSizeLookup);

        mRv.setLayoutManager(manager);
        mRv.addItemDecoration(itemDecoration);
        mRv.setAdapter(mAdapter);
        mIndexBar.setWithListView(mRv);
    }

    protected BookSortContract.Presenter newPresenter() {
        return new BookSortPresenter();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mAdapter.setOnItemClickListener((view, position) -> {
           BookSortMergeBean bean = mAdapter.getItem(position);
           // Section rows carry no sort to open, so nothing is started for them.
           if (bean.getType() == TYPE_SECTION) return;
           // The item's name and mins make up the sub sort passed on, and the book sort type is
           // sent as its string form.
           BookSubSortBean subSort = new BookSubSortBean(bean.getName(), bean.getMins());
           BookSortListActivity.start(getContext(), bean.getBookSortType().toString(), subSort);
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The loading state stays until the presenter calls showSortList, showError or
        // hideLoading.
        mRlRefresh.showLoading();
        ((BookSortContract.Presenter) mPresenter).refreshSortBean();
    }

    @Override
    public void showSortList(ArrayList<BookSortMergeBean> data, ArrayList<IndexBarView.Section> sections) {
        // Null or empty data shows the empty state and leaves the adapter and index bar as they
        // were.
        if (data == null || data.size() == 0) {
            mRlRefresh.showEmpty();
            return;
        }
        // Items and sections are set in the same call, so the index bar matches what the grid
        // shows.
        mAdapter.refreshItems(data);
        mIndexBar.setSections(sections);
    }

    @Override
    public void showError() {
        mRlRefresh.showError();
    }

    @Override
    public void hideLoading() {
        mRlRefresh.showFinish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_sort;
    }

}
