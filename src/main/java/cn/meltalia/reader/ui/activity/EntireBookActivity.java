/*
 * Shows a paged list of books fetched through TopBookType2Presenter, growing it 20 at a time as
 * the user pulls from the bottom. loadData asks for page 1, and each pull made while hasMore is
 * still set raises page and asks for the next one. showBooks appends the results and ends the
 * pull, and showError lowers page again. page and hasMore are the only state that the listener and
 * the presenter callbacks share, and every request passes the same fixed first argument.
 */
package cn.meltalia.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.presenter.TopBookType2Presenter;
import cn.meltalia.reader.presenter.contract.TopBookType2Contract;
import cn.meltalia.reader.model.bean.BookBean;
import cn.meltalia.reader.ui.adapter.BookListItemAdapter;
import cn.meltalia.reader.ui.base.BaseMVPActivity;
import cn.meltalia.reader.ui.base.BaseMVPContract;
import cn.meltalia.reader.utils.ToastUtils;
import cn.meltalia.reader.widget.pulltorefresh.PullToRefreshBase;
import cn.meltalia.reader.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

public class EntireBookActivity extends BaseMVPActivity implements TopBookType2Contract.View {
    private static final String TAG = "TopBookActivity";
    @BindView(R.id.top_book_list)
    PullToRefreshListView mBookList;
    private BookListItemAdapter adapter;
    /**
     * Page last asked for, sent as a string along with the page size 20.
     */
    private int page = 1;
    /**
     * Set to false by an empty reply or one under 20 items and never set back, so fetching stops
     * for the life of the activity.
     */
    private boolean hasMore = true;

    @Override
    protected BaseMVPContract.BasePresenter createPresenter() {
        return buildPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, EntireBookActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Unlike the category screen, the title is a fixed string resource rather than an intent
        // extra.
        getSupportActionBar().setTitle(R.string.book_entire);
        initList();
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
    }

    private void initList() {
        adapter = new BookListItemAdapter();
        mBookList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mBookList.setOnRefreshListener(refreshView -> {
            // After page 1 and page 2 each return 20 books, a third pull sets page to 3; if page 2
            // had returned fewer than 20, this branch would be skipped.
            if (hasMore) {
                page++;
                ((TopBookType2Contract.Presenter) mPresenter).loadCategoryBooks("", String.valueOf(page), String.valueOf(20));
            } else {
                ToastUtils.show(getString(R.string.no_more_title));
                // Without this the pull indicator would stay up, because no presenter callback
                // follows.
                refreshView.onRefreshComplete();
            }
        });
        mBookList.setAdapter(adapter);
    }

    protected TopBookType2Contract.Presenter buildPresenter() {
        return new TopBookType2Presenter();
    }

    @Override
    protected void loadData() {
        super.loadData();
        ((TopBookType2Contract.Presenter) mPresenter).loadCategoryBooks("", String.valueOf(page), String.valueOf(20));
    }

    @Override
    public void showBooks(List<BookBean> bookBeanList) {
        // Ends the pull only when this reply answers one, since the initial load arrives with no
        // pull open.
        if (mBookList.isRefreshing()) {
            mBookList.onRefreshComplete();
        }
        if (bookBeanList == null || bookBeanList.size() == 0) {
            hasMore = false;
        } else {
            // A short page, for example 5 books, is still appended but marks the list as finished.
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
        return R.layout.activity_entire_book;
    }
}
