/*
 * Loads rows page by page from requestPage into the adapter from createAdapter. loadData starts at
 * page 1, and each scroll to the end asks for the next page as long as the last one was full.
 * Subclasses replace those two hooks and keep the paging state and error handling here.
 * createAdapter runs in initView, before any request.
 */
package cn.meltalia.reader.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.common.UserManager;
import cn.meltalia.reader.model.remote.RemoteRepository;
import cn.meltalia.reader.ui.adapter.BookListAdapter;
import cn.meltalia.reader.ui.base.BaseFragment;
import cn.meltalia.reader.utils.ErrorLogger;
import cn.meltalia.reader.utils.RxUtils;
import cn.meltalia.reader.utils.ToastUtils;
import cn.meltalia.reader.widget.RefreshLayout;
import cn.meltalia.reader.widget.adapter.BaseMultiTypeAdapter;

import io.reactivex.Single;

import java.util.List;

/**
 * 书单列表，滑到底加载下一页；求助列表（DiscHelpsFragment）以同样方式分页
 */
public class BookListFragment extends BaseFragment implements BaseMultiTypeAdapter.AdapterCallback {

    private static final int PAGE_LIMIT = 10;

    @BindView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.refresh_rv_content)
    RecyclerView mRvContent;

    private BaseMultiTypeAdapter mAdapter;
    /**
     * Last page that arrived; it changes only on success, so a failed page is asked for again on
     * the next scroll.
     */
    private int mPage = 1;
    private boolean isLoading;
    private boolean hasMore;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refresh_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAdapter = createAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvContent.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        mRefreshLayout.showLoading();
        loadPage(1);
    }

    /**
     * The rows' adapter; a list of other posts (DiscHelpsFragment) gives its own.
     */
    protected BaseMultiTypeAdapter<?> createAdapter() {
        return new BookListAdapter(getContext(), this);
    }

    /**
     * One page of the rows from the server.
     */
    protected Single<? extends List<?>> requestPage(int page, int limit) {
        return RemoteRepository.getInstance().getBookLists(page, limit, UserManager.getInstance().getToken());
    }

    /**
     * The raw adapter takes the List<?> that the hook returns, hence the silenced unchecked
     * warning.
     */
    @SuppressWarnings("unchecked")
    private void loadPage(int page) {
        // Set before the request, so onLoadMore sends nothing until this one answers either way.
        isLoading = true;
        addDisposable(requestPage(page, PAGE_LIMIT)
                .compose(RxUtils::toSimpleSingle)
                .subscribe((List<?> bookLists) -> {
                    isLoading = false;
                    mPage = page;
                    // A full page of 10 rows means more may follow; a page of 4 ends paging.
                    hasMore = bookLists.size() >= PAGE_LIMIT;
                    // Page 1 replaces the list, so a reload drops the old rows; later pages
                    // append.
                    if (page == 1) {
                        mAdapter.refreshItems(bookLists);
                    } else {
                        mAdapter.addItems(bookLists);
                    }
                    // Decided on the whole list, not on this page, so an empty later page keeps
                    // the list shown.
                    if (mAdapter.getItemCount() == 0) {
                        mRefreshLayout.showEmpty();
                    } else {
                        mRefreshLayout.showFinish();
                    }
                }, (Throwable throwable) -> {
                    isLoading = false;
                    // A failed first page shows the error state; a failed later page only shows a
                    // toast and keeps the loaded rows.
                    if (page == 1) {
                        mRefreshLayout.showError();
                    } else {
                        ToastUtils.show(getString(R.string.refresh_error));
                    }
                    ErrorLogger.log(throwable);
                }));
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onLoadMore() {
        if (!isLoading && hasMore) {
            loadPage(mPage + 1);
        }
    }
}
