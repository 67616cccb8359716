/*
 * Lists serialized books page by page, loading more when the user pulls at the bottom of the list.
 * loadData asks the presenter for the first page of 20 books. Each pull asks for the next page
 * while hasMore holds. showBooks ends the pull and passes the rows to the adapter. A short or
 * empty page turns hasMore off, after which pulls only show a toast.
 */
package cn.meltalia.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.presenter.contract.TopBookType3Contract;
import cn.meltalia.reader.presenter.TopBookType3Presenter;
import cn.meltalia.reader.model.bean.BookBean;
import cn.meltalia.reader.ui.adapter.BookListItemAdapter;
import cn.meltalia.reader.ui.base.BaseMVPActivity;
import cn.meltalia.reader.ui.base.BaseMVPContract;
import cn.meltalia.reader.utils.ToastUtils;
import cn.meltalia.reader.widget.pulltorefresh.PullToRefreshBase;
import cn.meltalia.reader.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

public class SerializeBookActivity extends BaseMVPActivity implements TopBookType3Contract.View {
    private static final String TAG = "SerializeBookActivity";

    @BindView(R.id.top_book_list)
    PullToRefreshListView mBookList;

    private BookListItemAdapter adapter;
    /**
     * 1-based number of the last page asked for; a pull raises it before sending the request.
     */
    private int page = 1;
    private boolean hasMore = true;

    @Override
    protected BaseMVPContract.BasePresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SerializeBookActivity.class));
    }

    @Override
    protected void initView() {
        super.initView();
        getSupportActionBar().setTitle(R.string.book_serialize);
        initListView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    private void initListView() {
        adapter = new BookListItemAdapter();
        // Only pulling past the end of the list triggers the listener, so it works as load-more
        // rather than refresh.
        mBookList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mBookList.setOnRefreshListener(refreshView -> {
            if (hasMore) {
                page++;
                ((TopBookType3Contract.Presenter) mPresenter).loadBooks("", String.valueOf(page), String.valueOf(20));
            } else {
                ToastUtils.show(getString(R.string.no_more_title));
                // With nothing left to load, the pull is ended at once, because no response will
                // arrive to end it.
                refreshView.onRefreshComplete();
            }
        });
        mBookList.setAdapter(adapter);
    }

    protected TopBookType3Contract.Presenter newPresenter() {
        return new TopBookType3Presenter();
    }

    @Override
    protected void loadData() {
        super.loadData();
        ((TopBookType3Contract.Presenter) mPresenter).loadBooks("", String.valueOf(page), String.valueOf(20));
    }

    @Override
    public void showBooks(List<BookBean> list) {
        // Any running pull is ended first, whatever the list holds.
        if (mBookList.isRefreshing()) mBookList.onRefreshComplete();
        if (list != null && list.size() != 0) {
            // A page shorter than the page size is taken as the last one; for example, 13 books
            // out of 20 stops further loads.
            if (list.size() < 20) {
                hasMore = false;
            }
            adapter.addItems(list);
        } else {
            hasMore = false;
        }
    }

    @Override
    public void showLoading() {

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
        return R.layout.activity_serialize_book;
    }
}
