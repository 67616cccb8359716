/*
 * Shows one category's books in a list that grows by pulling from the bottom, fetching pages of 20
 * through the category-detail presenter. The category id and title come from the intent extras
 * that start puts in; readArguments keeps the id for every request, and setupToolbar shows the
 * title. loadData asks for page 1, and each later pull raises page and asks for the next one.
 * showBooks appends the results and ends the pull, while page and hasMore are the state that the
 * pull listener and the presenter callbacks share.
 */
package cn.meltalia.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.presenter.CategoryDetailPresenter;
import cn.meltalia.reader.presenter.contract.CategoryDetailContract;
import cn.meltalia.reader.model.bean.BookBean;
import cn.meltalia.reader.ui.adapter.BookListItemAdapter;
import cn.meltalia.reader.ui.base.BaseMVPActivity;
import cn.meltalia.reader.ui.base.BaseMVPContract;
import cn.meltalia.reader.utils.ToastUtils;
import cn.meltalia.reader.widget.pulltorefresh.PullToRefreshBase;
import cn.meltalia.reader.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

public class CateDetailActivity extends BaseMVPActivity implements CategoryDetailContract.View {
    private static final String TAG = "CateDetailActivity";
    private static final String KEY_CATEGORY_ID = "category_id";
    private static final String KEY_CATEGORY_TITLE = "category_title";
    @BindView(R.id.top_book_list)
    PullToRefreshListView mBookList;
    private BookListItemAdapter adapter;
    /**
     * Last page requested, starting at 1; the pull listener raises it before each request and
     * showError lowers it after a failure.
     */
    private int page = 1;
    /**
     * Cleared once a reply is empty or has fewer than 20 books, after which pulls end at once with
     * a toast instead of calling the presenter.
     */
    private boolean hasMore = true;
    private String categoryId;

    @Override
    protected BaseMVPContract.BasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Puts both extras under the keys that readArguments and setupToolbar read back, so callers
     * need not know them.
     */
    public static void start(Context context, String categoryId, String categoryTitle) {
        Intent intent = new Intent(context, CateDetailActivity.class);
        intent.putExtra(KEY_CATEGORY_ID, categoryId);
        intent.putExtra(KEY_CATEGORY_TITLE, categoryTitle);
        context.startActivity(intent);
    }

    @Override
    protected void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra(KEY_CATEGORY_TITLE));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initList();
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // The id read here is passed unchanged with every page request, including those made by
        // the pull listener.
        categoryId = getIntent().getStringExtra(KEY_CATEGORY_ID);
    }

    private void initList() {
        adapter = new BookListItemAdapter();
        // PULL_FROM_END limits the gesture to the bottom of the list, so a pull only loads the
        // next page and never reloads from the top.
        mBookList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mBookList.setOnRefreshListener(refreshView -> {
            // With 20 books per page, if page 1 returns a full 20, a pull sets page to 2 and asks
            // for books 21 to 40. If page 2 returned 7, hasMore is already false and the pull is
            // closed below.
            if (hasMore) {
                page++;
                ((CategoryDetailContract.Presenter) mPresenter).loadCategoryBooks(categoryId, String.valueOf(page), String.valueOf(20));
            } else {
                ToastUtils.show(getString(R.string.no_more_title));
                // The pull is ended by hand here because no presenter request is made, so no
                // callback will arrive to end it.
                refreshView.onRefreshComplete();
            }
        });
        mBookList.setAdapter(adapter);
    }

    protected CategoryDetailContract.Presenter buildPresenter() {
        return new CategoryDetailPresenter();
    }

    @Override
    protected void loadData() {
        super.loadData();
        ((CategoryDetailContract.Presenter) mPresenter).loadCategoryBooks(categoryId, String.valueOf(page), String.valueOf(20));
    }

    @Override
    public void showBooks(List<BookBean> bookBeanList) {
        // Guarded because the first load from loadData arrives without a pull in progress.
        if (mBookList.isRefreshing()) {
            mBookList.onRefreshComplete();
        }
        if (bookBeanList == null || bookBeanList.size() == 0) {
            hasMore = false;
        } else {
            // A short page, for example 12 books against the page size of 20, marks the end of the
            // list, but those 12 are still appended.
            if (bookBeanList.size() < 20)
                hasMore = false;
            adapter.addItems(bookBeanList);
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError() {
        // The pull ends, and the next one asks for the failed page again.
        page--;
        mBookList.onRefreshComplete();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category_detail;
    }
}
