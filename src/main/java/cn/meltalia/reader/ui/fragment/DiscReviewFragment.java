/*
 * Lists reviews through its presenter: loadData asks for page 1, scrolling to the end asks for the
 * next page, and the presenter answers through the View methods. finishRefresh replaces the list
 * and hands it to the presenter to save, but leaves isLoading set. complete() clears isLoading and
 * chooses between the empty and finished states.
 */
package cn.meltalia.reader.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.model.bean.BookReviewBean;
import cn.meltalia.reader.model.flag.BookDistillate;
import cn.meltalia.reader.model.flag.BookSort;
import cn.meltalia.reader.model.flag.BookType;
import cn.meltalia.reader.presenter.DiscReviewPresenter;
import cn.meltalia.reader.presenter.contract.DiscReviewContract;
import cn.meltalia.reader.ui.activity.CommunityDetailActivity;
import cn.meltalia.reader.ui.adapter.BookReviewAdapter;
import cn.meltalia.reader.ui.base.BaseMVPContract;
import cn.meltalia.reader.ui.base.BaseMVPFragment;
import cn.meltalia.reader.utils.ToastUtils;
import cn.meltalia.reader.widget.RefreshLayout;
import cn.meltalia.reader.widget.adapter.BaseMultiTypeAdapter;

import java.util.List;

/**
 * 书评列表：第一页先显示本地缓存再以网络数据刷新并缓存，滑到底加载下一页，点击打开书评详情
 */
public class DiscReviewFragment extends BaseMVPFragment
        implements DiscReviewContract.View, BaseMultiTypeAdapter.AdapterCallback {

    private static final int PAGE_LIMIT = 10;

    @BindView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.refresh_rv_content)
    RecyclerView mRvContent;

    private BookReviewAdapter mAdapter;
    /**
     * The review filters sent with every request; no method here changes them, so they stay at
     * these defaults.
     */
    private BookSort mSort = BookSort.DEFAULT;
    private BookType mType = BookType.ALL;
    private BookDistillate mDistillate = BookDistillate.ALL;
    private int mPage = 1;
    private boolean isLoading;
    private boolean hasMore;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refresh_list;
    }

    @Override
    protected BaseMVPContract.BasePresenter createPresenter() {
        return new DiscReviewPresenter();
    }

    /**
     * The cast holds only while createPresenter returns an object that implements
     * DiscReviewContract.Presenter.
     */
    private DiscReviewContract.Presenter presenter() {
        return (DiscReviewContract.Presenter) mPresenter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAdapter = new BookReviewAdapter(getContext(), this);
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvContent.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        // Blocks onLoadMore until complete() or showError() clears it.
        isLoading = true;
        mRefreshLayout.showLoading();
        presenter().loadBookReviews(mSort, mType, 1, PAGE_LIMIT, mDistillate);
    }

    @Override
    public void finishRefresh(List<BookReviewBean> beans) {
        // Each refresh restarts paging at page 1 and passes the same rows to the presenter to
        // store.
        mPage = 1;
        hasMore = beans.size() >= PAGE_LIMIT;
        mAdapter.refreshItems(beans);
        presenter().saveBookReviews(beans);
        // An empty list leaves the loading state in place, for complete() to turn into the empty
        // state.
        if (!beans.isEmpty()) {
            mRefreshLayout.showFinish();
        }
    }

    @Override
    public void finishLoading(List<BookReviewBean> beans) {
        isLoading = false;
        // Advances even on a short page, and hasMore then stops further requests; with PAGE_LIMIT
        // 10, a page of 10 keeps paging.
        mPage++;
        hasMore = beans.size() >= PAGE_LIMIT;
        mAdapter.addItems(beans);
    }

    @Override
    public void complete() {
        isLoading = false;
        if (mAdapter.getItemCount() == 0) {
            mRefreshLayout.showEmpty();
        } else {
            mRefreshLayout.showFinish();
        }
    }

    @Override
    public void showError() {
        // Clears isLoading so the next scroll can ask again, and shows only a toast; mPage is
        // unchanged.
        isLoading = false;
        ToastUtils.show(getString(R.string.refresh_error));
    }

    @Override
    public void showErrorTip() {
        ToastUtils.show(getString(R.string.refresh_error));
        // Rows already shown stay; the error state replaces the list only when nothing is shown.
        // isLoading is not touched here.
        if (mAdapter.getItemCount() == 0) {
            mRefreshLayout.showError();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Opens the tapped review's detail, marked KIND_REVIEW.
        CommunityDetailActivity.start(getContext(), CommunityDetailActivity.KIND_REVIEW,
                mAdapter.getItem(position).get_id());
    }

    @Override
    public void onLoadMore() {
        if (!isLoading && hasMore) {
            // Set before calling the presenter, so repeated scroll callbacks send only one
            // request.
            isLoading = true;
            presenter().loadMoreBookReviews(mSort, mType, mPage + 1, PAGE_LIMIT, mDistillate);
        }
    }
}
