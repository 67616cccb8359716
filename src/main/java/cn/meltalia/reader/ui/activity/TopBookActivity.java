package cn.meltalia.reader.ui.activity;

import android.content.Context;
import android.content.Intent;

import butterknife.BindView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.presenter.TopBookType1Presenter;
import cn.meltalia.reader.presenter.contract.TopBookType1Contract;
import cn.meltalia.reader.model.bean.BookBean;
import cn.meltalia.reader.ui.adapter.BookListItemAdapter;
import cn.meltalia.reader.ui.base.BaseMVPActivity;
import cn.meltalia.reader.ui.base.BaseMVPContract;
import cn.meltalia.reader.utils.ToastUtils;
import cn.meltalia.reader.widget.pulltorefresh.PullToRefreshBase;
import cn.meltalia.reader.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

/**
 * The rank list (type "1"), 20 books a page; the twin of EntireBookActivity.
 */
public class TopBookActivity extends BaseMVPActivity implements TopBookType1Contract.View {
    @BindView(R.id.top_book_list)
    PullToRefreshListView mBookList;
    private BookListItemAdapter adapter;
    private int page = 1;
    private boolean hasMore = true;

    @Override
    protected BaseMVPContract.BasePresenter createPresenter() {
        return new TopBookType1Presenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TopBookActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        getSupportActionBar().setTitle(R.string.book_top);
        initList();
    }

    private void initList() {
        adapter = new BookListItemAdapter();
        mBookList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mBookList.setOnRefreshListener(refreshView -> {
            if (hasMore) {
                page++;
                ((TopBookType1Contract.Presenter) mPresenter).loadCategoryBooks("", String.valueOf(page), String.valueOf(20));
            } else {
                ToastUtils.show(getString(R.string.no_more_title));
                refreshView.stopRefreshing();
            }
        });
        mBookList.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        ((TopBookType1Contract.Presenter) mPresenter).loadCategoryBooks("", String.valueOf(page), String.valueOf(20));
    }

    @Override
    public void showBooks(List<BookBean> bookBeanList) {
        if (mBookList.isRefreshing()) {
            mBookList.onRefreshComplete();
        }
        if (bookBeanList == null || bookBeanList.size() == 0) {
            hasMore = false;
        } else {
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
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_entire_book;
    }
}
