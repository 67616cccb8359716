package cn.meltalia.reader.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import cn.meltalia.reader.R;
import cn.meltalia.reader.common.UserManager;
import cn.meltalia.reader.model.bean.SortBookBean;
import cn.meltalia.reader.model.remote.RemoteRepository;
import cn.meltalia.reader.ui.activity.BookDetailActivity;
import cn.meltalia.reader.ui.adapter.SortBookAdapter;
import cn.meltalia.reader.ui.base.BaseFragment;
import cn.meltalia.reader.utils.ErrorLogger;
import cn.meltalia.reader.widget.RefreshLayout;
import cn.meltalia.reader.widget.adapter.BaseMultiTypeAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * The books of a sort in one list order, page by page; the next page loads when the last row
 * shows. setMinor narrows the list to one tag of the sort ("" = the whole sort).
 */
public class BookSortListFragment extends BaseFragment implements BaseMultiTypeAdapter.AdapterCallback {
    private static final String KEY_SORT_TYPE = "sort_type";
    private static final String KEY_LIST_TYPE = "list_type";
    private static final String KEY_MAJOR = "major";
    private static final int LIMIT = 20;

    @BindView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.refresh_rv_content)
    RecyclerView mRvContent;

    private SortBookAdapter mAdapter;
    private String mMinor = "";
    private int mPage;
    private boolean mLoading;
    private boolean mHasMore;

    public static BookSortListFragment newInstance(String sortType, String listType, String major) {
        BookSortListFragment fragment = new BookSortListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_SORT_TYPE, sortType);
        args.putString(KEY_LIST_TYPE, listType);
        args.putString(KEY_MAJOR, major);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_sort_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mAdapter = new SortBookAdapter(getContext(), this);
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvContent.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        mDisposable.clear();
        mRefreshLayout.showLoading();
        loadPage(1);
    }

    public void setMinor(String minor) {
        mMinor = minor;
        refresh();
    }

    private void loadPage(int page) {
        mLoading = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("sortType", getArguments().getString(KEY_SORT_TYPE));
        map.put("type", getArguments().getString(KEY_LIST_TYPE));
        map.put("major", getArguments().getString(KEY_MAJOR));
        map.put("minor", mMinor);
        map.put("page", String.valueOf(page));
        map.put("limit", String.valueOf(LIMIT));
        map.put("token", UserManager.getInstance().getToken());
        addDisposable(RemoteRepository.getInstance().getSortBooks(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((List<SortBookBean> books) -> {
                    mLoading = false;
                    mPage = page;
                    mHasMore = books.size() == LIMIT;
                    if (page == 1) {
                        mAdapter.refreshItems(books);
                    } else {
                        mAdapter.addItems(books);
                    }
                    if (mAdapter.getItemCount() == 0) {
                        mRefreshLayout.showEmpty();
                    } else {
                        mRefreshLayout.showFinish();
                    }
                }, (Throwable throwable) -> {
                    mLoading = false;
                    if (page == 1) {
                        mRefreshLayout.showError();
                    }
                    ErrorLogger.log(throwable);
                }));
    }

    @Override
    public void onItemClick(View view, int position) {
        SortBookBean book = mAdapter.getItem(position);
        BookDetailActivity.start(getContext(), book.get_id(), book.getTitle());
    }

    @Override
    public void onLoadMore() {
        if (!mLoading && mHasMore) {
            loadPage(mPage + 1);
        }
    }
}
