/*
 * Bookshelf screen: a paged three-column grid of the user's books with a recent-read header, an
 * empty view and a multi-select delete mode. requestFirstPage resets paging and asks the presenter
 * for page 1 of 50, and pulling from the grid's end requests the next page. The presenter answers
 * through showBooks, onRequestFailed or onRequestComplete. Tapping a book opens the reader unless
 * edit mode is on, where taps toggle it into selectedBooks; the delete button sends the selected
 * ids and onDeleted removes them locally. A SearchEvent, or a CodeMessageEvent carrying code 200,
 * reloads the first page.
 */
package cn.meltalia.reader.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import cn.meltalia.reader.R;
import cn.meltalia.reader.RxBus;
import cn.meltalia.reader.event.CodeMessageEvent;
import cn.meltalia.reader.event.SearchEvent;
import cn.meltalia.reader.event.ShelfEntry;
import cn.meltalia.reader.common.StatisticsManager;
import cn.meltalia.reader.glide.GlideApp;
import cn.meltalia.reader.model.bean.BookBean;
import cn.meltalia.reader.model.bean.BookCheckBean;
import cn.meltalia.reader.model.bean.CollBookBean;
import cn.meltalia.reader.model.local.LocalRepository;
import cn.meltalia.reader.presenter.BookShelfPresenter;
import cn.meltalia.reader.presenter.contract.ShelfContract;
import cn.meltalia.reader.ui.activity.ReadActivity;
import cn.meltalia.reader.ui.adapter.MainPageAdapter;
import cn.meltalia.reader.ui.base.BaseMVPContract;
import cn.meltalia.reader.ui.base.BaseMVPFragment;
import cn.meltalia.reader.utils.NumberUtils;
import cn.meltalia.reader.utils.StatusBarUtils;
import cn.meltalia.reader.utils.ToastUtils;
import cn.meltalia.reader.widget.adapter.BookShelfAdapter;
import cn.meltalia.reader.widget.pulltorefresh.PullToRefreshBase;
import cn.meltalia.reader.widget.pulltorefresh.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * 书架
 */

public class BookShelfFragment extends BaseMVPFragment implements ShelfContract.View {

    private static final String TAG = "BookShelfFragment";
    /**
     * Page length for loadBooks; a page with fewer records marks the end, for example 37 records
     * set hasMore to false.
     */
    private static final int PAGE_SIZE = 50;

    @BindView(R.id.pull_refresh_layout_shelf)PullToRefreshGridView mPullRefreshGrid;

    @BindView(R.id.icon)ImageView mBookIcon;
    @BindView(R.id.book_name)TextView mBookName;


    @BindView(R.id.progress)TextView mBookProgress;

    @BindView(R.id.continue_bt)TextView mContinueRead;

    @BindView(R.id.empty_header)View mEmptyHeaderView;
    @BindView(R.id.recent_read)View mRecentView;
    @BindView(R.id.control_pane)View mControlView;

    @BindView(R.id.bt_begin_delete)Button mDeleteSelected;
    @BindView(R.id.bt_cancel_select)Button mCancelSelect;

    /**
     * Taken from the last record of the current list; it feeds the recent-read header and that
     * header's click handler.
     */
    private BookBean lastBook;

    private BookShelfAdapter adapter;

    private View emptyView;
    private Button goBookStoreButton;


    /**
     * One-based page counter; it is raised before a next-page request and lowered again when that
     * request fails.
     */
    private int pageIndex=1;
    private boolean hasMore=true;

    /**
     * True from a first-page request until its answer arrives; it decides whether showBooks
     * replaces the grid or appends to it.
     */
    private boolean firstLoad=true;
    private boolean editMode = false;
    /**
     * Blocks a second first-page request while one is pending. showBooks and onRequestFailed clear it.
     */
    private boolean loading = false;

    private GridView gridView;

    /**
     * Beans checked in edit mode, in tap order; exitEditMode resets their checked flags.
     */
    private ArrayList<BookCheckBean> selectedBooks = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bookshelf;
    }

    @Override
    protected BaseMVPContract.BasePresenter createPresenter() {
        return newPresenter();
    }

    protected ShelfContract.Presenter newPresenter() {
        return new BookShelfPresenter();
    }

    /**
     * A reload goes through loadData, so it restarts at page 1 and is skipped while a first-page
     * request is pending.
     */
    @Override
    public void reloadData() {
        loadData();
    }

    @Override
    protected void initView( Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupGridView();
        // Any SearchEvent restarts paging; it is observed on the main thread because
        // requestFirstPage changes the status bar and the views.
        Disposable disposable = RxBus.getInstance().observe(SearchEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e->{
                    requestFirstPage();
                });
        addDisposable(disposable);
    }

    private void setupGridView(){
        adapter =new BookShelfAdapter(getContext());
        mPullRefreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullRefreshGrid.setOnRefreshListener(refreshView -> {
            // Pulling from the end loads more: the page index rises first, and onRequestFailed
            // undoes that if the request fails. With no more pages the spinner is stopped here,
            // because no request will stop it.
            if (hasMore){
                pageIndex++;
                ((ShelfContract.Presenter) mPresenter).loadBooks(pageIndex, PAGE_SIZE);
            }else {
                ToastUtils.show(getString(R.string.no_more_title));
                refreshView.onRefreshComplete();
            }
        });
        // Of the CodeMessageEvents observed with code 1, only those whose own code is 200 restart
        // paging; the others are ignored.
        Disposable disposable = RxBus.getInstance().observeWithCode(1, CodeMessageEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tEvent -> {
                    if (tEvent.code == 200){
                        requestFirstPage();
                    }
                });
        addDisposable(disposable);

        gridView = mPullRefreshGrid.getRefreshableView();
        gridView.setNumColumns(3);
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gridView.setAdapter(adapter);
        // The empty layout is inflated once and reused each time the grid becomes empty; its
        // go-to-store button gets its listener in initListener.
        emptyView =  getLayoutInflater().inflate(R.layout.fragment_book_shelf_empty, null);
        goBookStoreButton = emptyView.findViewById(R.id.go_book_store);
        gridView.setEmptyView(emptyView);
        // The screen starts in the empty state, and showBooks switches to the recent-read header
        // once books arrive.
        mEmptyHeaderView.setVisibility(View.VISIBLE);
        mRecentView.setVisibility(View.GONE);
    }
    @Override
    protected void initListener() {
        super.initListener();

        // In edit mode a tap flips the item's checked flag, keeps selectedBooks in step and shows
        // or hides its select_view; otherwise the tap opens the reader.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            BookCheckBean bean = adapter.getBookItem(position);
            if (editMode) {
                bean.checked = !bean.checked;
                if (bean.checked) {
                    selectedBooks.add(bean);
                    view.findViewById(R.id.select_view).setVisibility(View.VISIBLE);
                } else {
                    selectedBooks.remove(bean);
                    view.findViewById(R.id.select_view).setVisibility(View.GONE);
                }
                updateDeleteCount();
            } else {
                // The reader gets a minimal CollBookBean with id, cover, title and chapter count
                // from the shelf record, and empty strings for the other text fields.
                CollBookBean book = new CollBookBean();
                book.set_id(bean.book.get_id());
                book.setAuthor("");
                book.setCover(bean.book.getCover());
                book.setTitle(bean.book.getTitle());
                book.setShortIntro("");
                book.setUpdated("");
                book.setLastChapter("");
                book.setChaptersCount(bean.book.getChapterNum());
                ReadActivity.start(getActivity(), book, true);
            }
        });
        // Outside edit mode a long press enters edit mode and toggles the pressed item, and
        // returning true consumes the press. Inside edit mode it returns false and leaves the
        // press unhandled.
        gridView.setOnItemLongClickListener((parent, view, position, id) -> {
            if (!editMode) {
                enterEditMode();
                BookCheckBean bean = adapter.getBookItem(position);
                bean.checked = !bean.checked;
                if (bean.checked) {
                    selectedBooks.add(bean);
                    view.findViewById(R.id.select_view).setVisibility(View.VISIBLE);
                } else {
                    selectedBooks.remove(bean);
                    view.findViewById(R.id.select_view).setVisibility(View.GONE);
                }
                updateDeleteCount();
                return true;
            }
            return false;
        });

        // The header becomes visible only after lastBook has been set from loaded books; the click
        // also records a statistics event.
        mRecentView.setOnClickListener(v->{
            CollBookBean book = new CollBookBean();
            book.set_id(lastBook.get_id());
            book.setAuthor("");
            book.setCover(lastBook.getCover());
            book.setTitle(lastBook.getTitle());
            book.setShortIntro("");
            book.setUpdated("");
            book.setLastChapter("");
            ReadActivity.start(getActivity(), book, true);
            StatisticsManager.getInstance().onEvent("shelf_recently_read");
        });

        // Posts a ShelfEntry with "shelf" and MainPageAdapter.POS_HOME on the bus.
        goBookStoreButton.setOnClickListener(v->{
            RxBus.getInstance().post(new ShelfEntry("shelf", MainPageAdapter.POS_HOME));
        });

        //取消选择
        mCancelSelect.setOnClickListener(v -> exitEditMode());
        //删除选中的书本
        mDeleteSelected.setOnClickListener(v -> {
            try {
                // The selected ids go out as one JSON array string, for example two books give
                // ["a","b"] and no selection gives "[]"; the result arrives in onDeleted.
                JSONArray bookIdJSON = new JSONArray();
                for (BookCheckBean bookCheckBean:selectedBooks){
                    bookIdJSON.put(bookCheckBean.book.get_id());
                }
                ((ShelfContract.Presenter) mPresenter).deleteBooks(bookIdJSON.toString());
            }catch (Exception e){
                e.printStackTrace();
            }
        });
    }
    @Override
    protected void loadData() {
        super.loadData();
        requestFirstPage();
    }
    private void requestFirstPage(){

        if (loading){
            return;
        }
        // All three paging fields reset together, so showBooks treats the reply as page 1.
        firstLoad=true;
        pageIndex=1;
        hasMore=true;
        StatusBarUtils.setColor(getActivity(),
                getResources().getColor(R.color.light_blue),30);
        ((ShelfContract.Presenter) mPresenter).loadBooks(pageIndex,PAGE_SIZE);
        loading=true;
    }


    @Override
    public void onRequestComplete() {
        // Only stops the refresh spinner; showBooks and onRequestFailed clear loading.
        stopRefresh();
    }

    @Override
    public void onRequestFailed() {
        loading=false;
        // A failed next page is asked for again by the next pull.
        if (!firstLoad) pageIndex--;
        stopRefresh();
    }

    @Override
    public void showBooks(List<BookBean> records) {
        loading=false;
        stopRefresh();
        // An empty first page empties the grid and shows the empty view. An empty later page ends paging.
        if (records==null||records.isEmpty()){
            if (firstLoad){
                //没有数据
                firstLoad=false;
                adapter.setData(new ArrayList<>());
                gridView.setEmptyView(emptyView);
                mEmptyHeaderView.setVisibility(View.VISIBLE);
                mRecentView.setVisibility(View.GONE);
            }else {
                hasMore=false;
            }
            return;
        }

        // For example, 50 records keep hasMore true, while 49 set it false, so the next pull shows
        // the no-more toast instead of requesting.
        if (records.size()<PAGE_SIZE){
            hasMore=false;
        }

        ArrayList<BookCheckBean> list=new ArrayList<>();
        for (BookBean bookBean:records){
            list.add(new BookCheckBean(bookBean,false));
        }

        if (firstLoad){
            if (emptyView!=null){
                NumberUtils.removeEmptyView(gridView);
            }
            mEmptyHeaderView.setVisibility(View.GONE);
            mRecentView.setVisibility(View.VISIBLE);
            // The last record of the first page becomes the recent-read entry, and its retention
            // ratio is cut to a whole percent, for example 42.7 shows as "42%".
            lastBook = list.get(list.size() - 1).book;
            mBookName.setText(lastBook.getTitle());
            GlideApp.with(getActivity().getApplicationContext())
                    .load(lastBook.getCover())
                    .into(mBookIcon);
            mBookProgress.setText(String.valueOf((int)lastBook.getRetentionRatio())+"%");
            adapter.setData(list);
            firstLoad=false;
        }else {
            adapter.addData(list);
        }
        // Every non-empty page, first or later, is passed to the local repository.
        LocalRepository.getInstance().saveShelfBooks(records);
    }


    /**
     * Logs the message and stops the refresh spinner; no toast is shown.
     */
    @Override
    public void showError(String errorMsg) {
        Log.e("wqqgt","error msg="+errorMsg);
        stopRefresh();
    }

    /**
     * A null or empty error means success; outside edit mode only the recent-read header is
     * refreshed.
     */
    @Override
    public void onDeleted(String error) {
        if (TextUtils.isEmpty(error)){
            //刷新数据
            if (editMode){
                // The selected beans are removed from the list getItems returns, then the adapter
                // is notified and the same books are deleted from the local repository.
                List<BookCheckBean> beans = adapter.getItems();
                ArrayList<BookBean> needRemovedBook = new ArrayList<>();
                for (BookCheckBean bookCheckBean:selectedBooks){
                    beans.remove(bookCheckBean);
                    needRemovedBook.add(bookCheckBean.book);
                }
                adapter.notifyDataSetChanged();
                // Cleared before exitEditMode, so that method skips its unchecking loop, since the
                // removed beans need no reset.
                selectedBooks.clear();
                exitEditMode();
                LocalRepository.getInstance().deleteShelfBooks(needRemovedBook);
            }
            //更新最近阅读信息
            List<BookCheckBean> list = adapter.getItems();
            if (list != null && !list.isEmpty()){
                lastBook = list.get(list.size() - 1).book;
                mBookName.setText(lastBook.getTitle());
                GlideApp.with(getActivity().getApplicationContext())
                        .load(lastBook.getCover())
                        .into(mBookIcon);
                mBookProgress.setText(String.valueOf((int)lastBook.getRetentionRatio())+"%");
            }else {
                gridView.setEmptyView(emptyView);
                mEmptyHeaderView.setVisibility(View.VISIBLE);
                mRecentView.setVisibility(View.GONE);
            }
        }else {
            ToastUtils.show(error);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Leaving the screen drops any selection, so edit mode does not carry over.
        if (editMode){
            exitEditMode();
        }
    }

    /**
     * The null check makes this a no-op once unbind has cleared the grid reference.
     */
    public void stopRefresh(){
        if (mPullRefreshGrid!=null&&mPullRefreshGrid.isRefreshing()){
            mPullRefreshGrid.onRefreshComplete();
        }
    }

    private void enterEditMode(){
        editMode = true;
        // Each entry into edit mode starts with an empty selection.
        selectedBooks.clear();
        mControlView.setVisibility(View.VISIBLE);
    }
    private void exitEditMode() {
        editMode = false;
        // Each selected bean is unchecked so its mark disappears when the adapter redraws.
        if (!selectedBooks.isEmpty()){
            Iterator<BookCheckBean> iterator = selectedBooks.iterator();
            while (iterator.hasNext()){
                BookCheckBean itemBean = iterator.next();
                itemBean.checked = false;
            }
            selectedBooks.clear();
            adapter.notifyDataSetChanged();
        }
        // Gone already when leaving the screen after its views were unbound.
        if (mControlView != null) mControlView.setVisibility(View.GONE);
    }

    private void updateDeleteCount(){
        if(mDeleteSelected == null) return;
        int count = selectedBooks.size();
        // The label is the delete title followed by the count in parentheses, for example three
        // selected books give the title plus "(3)".
        String text = getString(R.string.bt_begin_delete_title)+"(" + count + ")";
        mDeleteSelected.setText(text);
    }

}
