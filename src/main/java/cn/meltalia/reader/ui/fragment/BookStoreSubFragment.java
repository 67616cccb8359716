/*
 * Shows one book store page, chosen by a page type argument, as a pull-to-refresh list with pinned
 * headers, a banner header and, on the main page only, a header of four shortcut tabs. Each time
 * the page becomes visible it starts a refresh, and the refresh listener requests the store list
 * for the page type and current user. bindData parses the JSON body into banner books and list
 * modules, while a failed request swaps the list's empty view for a network error view. mBookList
 * is shared by the banner adapter and the banner click listener. The banner auto-plays only
 * between onResume and onPause.
 */
package cn.meltalia.reader.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.meltalia.reader.App;
import cn.meltalia.reader.R;
import cn.meltalia.reader.common.StatisticsManager;
import cn.meltalia.reader.common.UserManager;
import cn.meltalia.reader.glide.GlideApp;
import cn.meltalia.reader.model.bean.BookBean;
import cn.meltalia.reader.model.bean.BookStoreBoyBean;
import cn.meltalia.reader.model.remote.RemoteRepository;
import cn.meltalia.reader.ui.activity.BookDetailActivity;
import cn.meltalia.reader.ui.activity.CategoryActivity;
import cn.meltalia.reader.ui.activity.EntireBookActivity;
import cn.meltalia.reader.ui.activity.SerializeBookActivity;
import cn.meltalia.reader.ui.activity.TopBookActivity;
import cn.meltalia.reader.ui.adapter.BookStoreSubAdapter;
import cn.meltalia.reader.ui.base.BaseFragment;
import cn.meltalia.reader.utils.NumberUtils;
import cn.meltalia.reader.utils.JsonParseHelper;
import cn.meltalia.reader.utils.ErrorLogger;
import cn.meltalia.reader.widget.PinnedHeaderListView;
import cn.meltalia.reader.widget.banner.BannerAdapter;
import cn.meltalia.reader.widget.banner.BannerHolder;
import cn.meltalia.reader.widget.banner.BannerView;
import cn.meltalia.reader.widget.pulltorefresh.PullToRefreshAdapterViewLayout;
import cn.meltalia.reader.widget.pulltorefresh.PullToRefreshBase;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BookStoreSubFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "BookStoreSubFragment";

    private static final String PAGE_TYPE_KEY = "page_type";
    /**
     * Page types go to the server as their decimal string, for example PAGE_TYPE_THIRD as "2", and
     * only PAGE_TYPE_MAIN gets the shortcut tab header.
     */
    private static final int PAGE_TYPE_MAIN = 0;
    private static final int PAGE_TYPE_SECOND = 1;
    private static final int PAGE_TYPE_THIRD = 2;

    @BindView(R.id.pull_refresh_layout_boy)
    protected PullToRefreshAdapterViewLayout mPullToRefreshBase;
    private PinnedHeaderListView mListView;
    private BookStoreSubAdapter mAdapter;

    private BannerView mBannerView;
    /**
     * Books of the current banner. bindData refills it, and both the banner adapter and the banner
     * click listener index into it by position.
     */
    private List<BookBean> mBookList = new ArrayList<>();
    private BookStoreBoyBean mBookStoreBean;

    /**
     * Set back to false only after a response body parses as JSON.
     */
    boolean mIsLoading = false;
    //页面类型
    private int mPageType = PAGE_TYPE_MAIN;
    /**
     * Inflated only for the main page and left null on the others.
     */
    private View mHeaderView;
    private View mEmptyView;
    private View mNetworkErrorView;
    private boolean mHasNetworkError = false;
    /**
     * 下拉刷新回调
     */
    protected final PullToRefreshBase.OnRefreshListener mRefreshListener
            = base -> {
        Log.d(TAG,"onRefresh");
        // Each refresh callback issues a new request, whose result is handled by bindData or by
        // the error branch of requestData.
        requestData();
    };

    /**
     * 静态方法新建实例
     *
     * @param type 页面类型
     */
    public static BookStoreSubFragment newInstance(int type) {
        BookStoreSubFragment fragment = new BookStoreSubFragment();
        Bundle args = new Bundle();
        // The page type travels in the arguments so onCreate can read it back when the fragment is
        // created again.
        args.putInt(PAGE_TYPE_KEY, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A bundle without the key yields 0 from getInt, which is PAGE_TYPE_MAIN.
            mPageType = getArguments().getInt(PAGE_TYPE_KEY);
        }else{
            mPageType = PAGE_TYPE_MAIN;
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onVisible() {
        // The page reloads every time it becomes visible, not just the first time.
        loadData();
    }

    @Override
    protected void loadData() {
        // Any refresh still running is completed first, so the indicator is restarted from a
        // finished state.
        stopRefreshing();
        mPullToRefreshBase.setRefreshing();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_sub_boy;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Inflated without a parent and kept invisible, since bindData decides whether it is shown
        // and attached as a header.
        mBannerView = (BannerView) getLayoutInflater().inflate(R.layout.book_store_banner, null);
        mBannerView.setVisibility(View.INVISIBLE);
        mBannerView.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes mBookList, which holds the same books the banner adapter was
            // built from.
            BookBean bean = mBookList.get(position);
            BookDetailActivity.start(getActivity(), String.valueOf(bean.get_id()), bean.getTitle());
            //统计banner事件，传递位置
            StatisticsManager.getInstance().onEventWithLabel("blist_banner_ID", String.valueOf(position));
        });

        if (mPageType == PAGE_TYPE_MAIN) {
            mHeaderView = getLayoutInflater().inflate(R.layout.header_module_entry, null);
            LinearLayout rankBtn = mHeaderView.findViewById(R.id.tab_rank);
            LinearLayout categoryBtn = mHeaderView.findViewById(R.id.tab_category);
            LinearLayout entireBtn = mHeaderView.findViewById(R.id.tab_entire_book);
            LinearLayout serializeBtn = mHeaderView.findViewById(R.id.tab_serialize);
            rankBtn.setOnClickListener(this);
            categoryBtn.setOnClickListener(this);
            entireBtn.setOnClickListener(this);
            serializeBtn.setOnClickListener(this);
        }

        mPullToRefreshBase.setOnRefreshListener(mRefreshListener);
        // The refreshable view is cast to PinnedHeaderListView, so the layout must host that list
        // type.
        mListView = (PinnedHeaderListView) mPullToRefreshBase.getRefreshableView();
        mListView.setPinnedHeaderMode(1);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mAdapter = new BookStoreSubAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mEmptyView = getLayoutInflater().inflate(R.layout.fragment_home_sub_empty, null);
        ((ViewGroup) mListView.getParent()).addView(mEmptyView);
        // The empty view is added to the list's parent so that it sits in the layout, and the list
        // shows it while the adapter has no items.
        mListView.setEmptyView(mEmptyView);
    }

    @Override
    public void onClick(View view) {
        // Ids other than the four tabs fall through and do nothing.
        switch (view.getId()) {
            case R.id.tab_rank:
                TopBookActivity.start(getContext());
                break;
            case R.id.tab_category:
                startActivity(new Intent(getContext(), CategoryActivity.class));
                break;
            case R.id.tab_entire_book:
                EntireBookActivity.start(getContext());
                break;
            case R.id.tab_serialize:
                SerializeBookActivity.start(getContext());
                break;
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the subscriptions keeps a late response from reaching bindData or the error
        // branch after the views are gone.
        mDisposable.clear();
    }

    public boolean bindData(String data) {
        // A detached fragment returns false and changes nothing, not even the refresh indicator.
        if (getActivity() == null) return false;
        stopRefreshing();
        JSONObject jsonObject = null;
        try {
            // An unparsable body leaves jsonObject null, so the method returns false with the
            // refresh already stopped.
            jsonObject = new JSONObject(data);
        } catch (Exception e) {
            /* ignore */
        }
        if (jsonObject == null) {
            return false;
        }
        mIsLoading = false;
        mBookStoreBean = JsonParseHelper.parseBookStoreBoy(jsonObject);
        // The list is cleared before the null check, so a null parse result also leaves the banner
        // list empty.
        mBookList.clear();
        if (mBookStoreBean == null)
            return false;
        for (BookBean bookBean : mBookStoreBean.bannerList) {
            mBookList.add(bookBean);
        }
        mBannerView.setLooped(true);
        // Removing the banner first means it is attached at most once per bind. An empty banner
        // list leaves it detached and gone.
        mListView.removeHeaderView(mBannerView);
        if (mBookList.isEmpty()) {
            mBannerView.setVisibility(View.GONE);
        } else {
            mBannerView.setAdapter(new BannerAdapter<BookBean>(getActivity(), mBookList) {

                @Override
                public BannerHolder<BookBean> createHolder(int pos) {
                    return new BannerHolder<BookBean>() {
                        private ImageView coverView;

                        @Override
                        public View createView(ViewGroup container, int pos) {
                            coverView = new ImageView(BookStoreSubFragment.this.getActivity());
                            coverView.setScaleType(ImageView.ScaleType.FIT_XY);
                            return coverView;
                        }

                        @Override
                        public void bindView(BookBean bean, int pos) {
                            GlideApp.with(App.getContext())
                                    .load(bean.getCover())
                                    .error(R.drawable.ic_sex_logo)
                                    .into(coverView);

                        }
                    };
                }
            });
            mBannerView.setVisibility(View.VISIBLE);
            mListView.addHeaderView(mBannerView);
        }

        if (mAdapter != null) {
            // Once data arrives, the attached placeholder is removed and its field nulled. The
            // next bind skips the removal, and the error branch then builds a fresh view.
            if (mEmptyView != null) {
                NumberUtils.removeEmptyView(mListView);
                mEmptyView = null;
            }

            if (mNetworkErrorView != null) {
                NumberUtils.removeEmptyView(mListView);
                mNetworkErrorView = null;
            }
        }

        if(mPageType == PAGE_TYPE_MAIN) {
            // Remove and re-add keeps the header order stable. After a second bind, [banner, tabs]
            // becomes [tabs] then [tabs, banner] then [banner] and finally [banner, tabs] again.
            mListView.removeHeaderView(mHeaderView);
            mListView.addHeaderView(mHeaderView);
        }

        // Cleared only here, right before the new modules and the notification, so the list never
        // lays itself out over an adapter it was not told of.
        mAdapter.clearModules();
        mAdapter.setData(mBookStoreBean);
        mAdapter.refresh();

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner advances every 5000 ms, which is five seconds.
        mBannerView.startAutoPlay(5000L);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Before any bind with a non-empty banner list there is no adapter, and autoplay is not
        // stopped.
        if (mBannerView.getBannerAdapter() != null) {
            mBannerView.stopAutoPlay();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void stopRefreshing() {
        // The null check covers calls made before the view is bound or after it is unbound.
        if (mPullToRefreshBase != null && mPullToRefreshBase.isRefreshing()) {
            mPullToRefreshBase.onRefreshComplete();
        }
    }

    private void requestData() {
        // The page type is sent as a string with the current user id. The work runs on the io
        // scheduler and the callbacks run on the main thread, so both may touch views.
        addDisposable(RemoteRepository.getInstance().getBookStoreList(String.valueOf(mPageType), UserManager.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> bindData(body.string()), e -> {
                    // The error is logged and the refresh indicator ended before the placeholder
                    // is swapped.
                    ErrorLogger.log(e);
                    stopRefreshing();
                    // A new error view is built on each failure. The placeholder shown before (the
                    // empty view or an earlier error view) is removed first, so only one is attached.
                    mNetworkErrorView = getLayoutInflater().inflate(R.layout.fragment_home_sub_network_err, null);
                    // The error view's button opens the system wireless settings screen.
                    mNetworkErrorView.findViewById(R.id.bt_check_network)
                            .setOnClickListener(view -> getActivity()
                                    .startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS)));

                    if (mListView.getEmptyView() != null) {
                        NumberUtils.removeEmptyView(mListView);
                        mEmptyView = null;
                    }
                    mHasNetworkError = true;
                    ((ViewGroup) mListView.getParent()).addView(mNetworkErrorView);
                    // The error view is added to the list's parent before it is set as the empty
                    // view, the same way the empty view was attached in initView.
                    mListView.setEmptyView(mNetworkErrorView);
                }));

    }


}
