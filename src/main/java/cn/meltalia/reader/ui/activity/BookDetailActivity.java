/*
 * Shows one book's details, fetched through a presenter, along with up to three recommended books,
 * and lets the user start reading or add the book to the shelf. start packs the book id and name
 * as extras, and initData reads them back. initView inflates the detail content into the
 * pull-to-refresh scroll view. loadData puts that view into its refreshing state, and its refresh
 * listener asks the presenter for the detail. The presenter answers through showBookDetail or
 * showError. isCollected holds the shelf state: it is set from the local repository after each
 * load, by addShelfSuccess, and by the reading screen's result. It decides the button labels and
 * the flag passed to ReadActivity.
 */
package cn.meltalia.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.meltalia.reader.App;
import cn.meltalia.reader.R;
import cn.meltalia.reader.RxBus;
import cn.meltalia.reader.event.SearchEvent;
import cn.meltalia.reader.common.StatisticsManager;
import cn.meltalia.reader.presenter.contract.BookDetailContract;
import cn.meltalia.reader.glide.GlideApp;
import cn.meltalia.reader.model.bean.BookBean;
import cn.meltalia.reader.model.bean.BookDetailBean;
import cn.meltalia.reader.model.bean.CollBookBean;
import cn.meltalia.reader.model.local.LocalRepository;
import cn.meltalia.reader.presenter.BookDetailPresenter;
import cn.meltalia.reader.ui.base.BaseMVPActivity;
import cn.meltalia.reader.utils.ToastUtils;
import cn.meltalia.reader.widget.ExpandableTextBuilder;
import cn.meltalia.reader.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.List;

public class BookDetailActivity extends BaseMVPActivity implements BookDetailContract.View {
    private static final String TAG = "BookDetailActivity";
    private static final String EXTRA_BOOK_ID = "extra_book_id";
    private static final String EXTRA_BOOK_NAME = "extra_book_name";

    /**
     * Request code that lets onActivityResult recognise results coming back from ReadActivity
     * launches.
     */
    private static final int REQUEST_READ_BOOK = 1;
    /**
     * Key of the boolean in a result intent that reports whether the book is now on the shelf.
     */
    public static final String RESULT_IS_COLLECTED_KEY = "result_is_collected";
    /**
     * Ids of the recommendation slots in the content layout; the array's length caps how many
     * recommendations are shown.
     */
    public static final int RECOMMEND_ITEM_IDS[] = {R.id.item0, R.id.item1, R.id.item2};

    @BindView(R.id.add_shelf)
    Button mAddShelf;
    @BindView(R.id.bt_container)
    View mBtContainer;
    @BindView(R.id.bt_begin_read)
    Button mBeginRead;
    @BindView(R.id.pull_refresh_layout_detail)
    PullToRefreshScrollView mRefreshLayout;

    // header view
    private ImageView bookCoverView;
    private TextView bookNameView;
    private TextView bookAuthorView;
    private TextView bookStatusView;
    private TextView bookCateView;
    private TextView bookIntroView;
    private View bookContentsView;
    private TextView lastChapterView;
    private ViewGroup recommendContainer;

    private ImageView backHomeView;

    // data
    private String bookId;
    private String bookName;
    private BookDetailBean bookDetail;

    private boolean isCollected;

    /**
     * Stores the id and name under the same keys that initData reads back.
     */
    public static void start(Context context, String bookId, String bookName) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        intent.putExtra(EXTRA_BOOK_NAME, bookName);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is replaced before initData runs, so getIntent returns the new extras.
        // initData receives the extras bundle as if it were saved state and reads the same keys
        // from it. loadData then starts a reload for the new book.
        setIntent(intent);
        initData(intent.getExtras());
        // 重点，重新加载数据
        loadData();
    }

    protected BookDetailContract.Presenter createPresenter() {
        return new BookDetailPresenter();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Saved state takes precedence over the intent. onSaveInstanceState stores only the id, so
        // after a restore the name is empty and falls back to the default detail title.
        if (savedInstanceState != null) {
            bookId = savedInstanceState.getString(EXTRA_BOOK_ID);
            bookName = savedInstanceState.getString(EXTRA_BOOK_NAME);
        } else {
            bookId = getIntent().getStringExtra(EXTRA_BOOK_ID);
            bookName = getIntent().getStringExtra(EXTRA_BOOK_NAME);
        }
        if (TextUtils.isEmpty(bookName)) {
            bookName = getString(R.string.book_detail_title);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Inflated without a parent and then added to the refresh layout, so the whole header
        // scrolls inside the pull-to-refresh container.
        View contentView = getLayoutInflater().inflate(R.layout.activity_book_detail_content, null);
        backHomeView = contentView.findViewById(R.id.back_home);
        bookCoverView = contentView.findViewById(R.id.book_cover);
        bookNameView = contentView.findViewById(R.id.book_name);
        bookAuthorView = contentView.findViewById(R.id.book_author);
        bookCateView = contentView.findViewById(R.id.book_cate);
        bookStatusView = contentView.findViewById(R.id.book_status);
        bookIntroView = contentView.findViewById(R.id.book_intro);
        bookContentsView = contentView.findViewById(R.id.book_contents);
        lastChapterView = contentView.findViewById(R.id.last_chapter_info);
        recommendContainer = contentView.findViewById(R.id.recommend_books);
        mRefreshLayout.addView(contentView);
    }

    @Override
    protected void initListener() {
        super.initListener();
        backHomeView.setOnClickListener(v -> finish());
        mRefreshLayout.setOnRefreshListener(refreshView -> {
            // The action buttons stay hidden while a reload is in flight; showBookDetail makes
            // them visible again once data arrives.
            mBtContainer.setVisibility(View.INVISIBLE);
            ((BookDetailContract.Presenter) mPresenter).loadBookDetail(bookId);
        });
        mBeginRead.setOnClickListener(v -> {
                    // Taps are ignored until a detail has loaded. The reading entry is then built
                    // from the detail: the long intro is stored in the short-intro field, and the
                    // updated field is left empty.
                    if (bookDetail == null) return;
                    // 开始阅读
                    CollBookBean collBookBean = new CollBookBean();
                    collBookBean.set_id(bookDetail.get_id());
                    collBookBean.setAuthor(bookDetail.getAuthor());
                    collBookBean.setCover(bookDetail.getCover());
                    collBookBean.setTitle(bookDetail.getTitle());
                    collBookBean.setShortIntro(bookDetail.getLongIntro());
                    collBookBean.setChaptersCount(bookDetail.getChaptersCount());
                    collBookBean.setUpdated("");
                    collBookBean.setLastChapter(bookDetail.getLastChapterBean().getTitle());

                    // The current shelf state travels with the book, and the reader's answer comes
                    // back to onActivityResult under REQUEST_READ_BOOK.
                    Intent intent = new Intent(this, ReadActivity.class)
                            .putExtra(ReadActivity.EXTRA_IS_COLLECTED, isCollected)
                            .putExtra(ReadActivity.EXTRA_COLL_BOOK, collBookBean);
                    startActivityForResult(intent, REQUEST_READ_BOOK);
                    StatisticsManager.getInstance().onEventWithLabel("detail_reading_ID", bookId);
                }
        );
        // The presenter reports the outcome through addShelfSuccess or addShelfFail.
        mAddShelf.setOnClickListener(v -> {
            ((BookDetailContract.Presenter) mPresenter).addToShelf(bookId);
            StatisticsManager.getInstance().onEventWithLabel("detail_join_bookshelf", bookId);
        });
        // Builds the same reading entry as the begin-read button but also sets EXTRA_SHOW_CONTENT,
        // and it logs no statistics event.
        bookContentsView.setOnClickListener(v -> {
            if (bookDetail == null) return;
            // 开始阅读
            CollBookBean collBookBean = new CollBookBean();
            collBookBean.set_id(bookDetail.get_id());
            collBookBean.setAuthor(bookDetail.getAuthor());
            collBookBean.setCover(bookDetail.getCover());
            collBookBean.setTitle(bookDetail.getTitle());
            collBookBean.setShortIntro(bookDetail.getLongIntro());
            collBookBean.setChaptersCount(bookDetail.getChaptersCount());
            collBookBean.setUpdated("");
            collBookBean.setLastChapter(bookDetail.getLastChapterBean().getTitle());

            Intent intent = new Intent(this, ReadActivity.class)
                    .putExtra(ReadActivity.EXTRA_IS_COLLECTED, isCollected)
                    .putExtra(ReadActivity.EXTRA_COLL_BOOK, collBookBean)
                    .putExtra(ReadActivity.EXTRA_SHOW_CONTENT, true);
            startActivityForResult(intent, REQUEST_READ_BOOK);
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Returns to the top and shows the refreshing state, so a reload, for example from
        // onNewIntent, starts at the header while the buttons are hidden.
        mRefreshLayout.getRefreshableView().scrollTo(0, 0);
        mRefreshLayout.setRefreshing();
        mBtContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showBookDetail(BookDetailBean bookDetail) {
        // A null detail is handled exactly like a failed load.
        if (bookDetail == null) {
            showError();
            return;
        }
        mBtContainer.setVisibility(View.VISIBLE);

        this.bookDetail = bookDetail;
        // The refresh is ended only if it is still running, so a detail that arrives after the
        // refresh has ended needs no extra step.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.onRefreshComplete();
        }

        GlideApp.with(this)
                .load(bookDetail.getCover())
                .placeholder(R.drawable.ic_book_loading)
                .error(R.drawable.ic_load_error)
                .centerCrop()
                .into(bookCoverView);
        bookNameView.setText(bookDetail.getTitle());
        bookAuthorView.setText(bookDetail.getAuthor());
        bookCateView.setText(bookDetail.getCat());
        String completeState;
        // A completeState of 1 shows the finished label; every other value shows the continuing
        // label.
        if (bookDetail.getCompleteState() == 1) {
            completeState = getString(R.string.book_finished_title);
        } else {
            completeState = getString(R.string.book_continue_title);
        }
        bookStatusView.setText(completeState);
        lastChapterView.setText(this.bookDetail.getLastChapterBean().getTitle());
        String longIntro = bookDetail.getLongIntro();
        // An empty or null intro shows a fixed placeholder. Otherwise the text is bound as
        // collapsible text with clickable read-more and read-less links.
        if (TextUtils.isEmpty(longIntro)) {
            bookIntroView.setText(R.string.book_no_introduce);
        } else {
            new ExpandableTextBuilder.Builder(this)
                    .setLines(3, 1)
                    .setOpenText(getString(R.string.read_more))
                    .setCloseText(getString(R.string.read_less))
                    .setOpenColor(Color.RED)
                    .setCloseColor(Color.BLUE)
                    .setOpenClickable(true)
                    .setCloseClickable(true)
                    .build()
                    .bindText(bookIntroView, longIntro);
        }
        List<BookBean> recommendList = this.bookDetail.getRecommendList();
        // The count is the smaller of the list size and the slot count: with 5 recommendations, 3
        // are shown; with 2, only the first two slots are filled and the third is left untouched.
        int maxShowItemNumber = recommendList.size() > RECOMMEND_ITEM_IDS.length ? RECOMMEND_ITEM_IDS.length : recommendList.size();
        for (int i = 0; i < maxShowItemNumber; ++i) {
            BookBean recommendBook = recommendList.get(i);
            View root = recommendContainer.findViewById(RECOMMEND_ITEM_IDS[i]);
            // Tapping a recommendation opens another detail screen for that book through start and
            // logs its id.
            root.setOnClickListener(v -> {
                start(BookDetailActivity.this, String.valueOf(recommendBook.get_id()), recommendBook.getTitle());
                StatisticsManager.getInstance().onEventWithLabel("detail_recommend_ID", recommendBook.get_id());
            });
            ImageView imageView = root.findViewById(R.id.image);
            // Loads through the application context, so the image request is not bound to this
            // activity's lifecycle.
            GlideApp.with(App.getContext())
                    .load(recommendBook.getCover())
                    .into(imageView);
            TextView titleView = root.findViewById(R.id.title);
            titleView.setText(recommendBook.getTitle());
        }
        // data from db
        isCollected = LocalRepository.getInstance().isShelfBook(bookId);
        if (isCollected) {
            mBeginRead.setText(R.string.bt_continue_read_title);
            mAddShelf.setText(R.string.bt_added_shelf_title);
            mAddShelf.setEnabled(false);
        } else {
            mBeginRead.setText(R.string.bt_begin_read_title);
            mAddShelf.setText(R.string.bt_add_shelf_title);
            mAddShelf.setEnabled(true);
        }
    }

    @Override
    public void showError() {
        // Ends the refresh so the user can pull to try again.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.onRefreshComplete();
        }
        ToastUtils.show("加载失败，请下拉重试");
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void addShelfFail() {
        ToastUtils.show("加入书架失败，请检查网络");
    }

    @Override
    public void addShelfSuccess() {
        // Marks the book as collected, locks the add button, and posts a SearchEvent carrying the
        // book id on RxBus for other subscribers.
        isCollected = true;
        mAddShelf.setText(R.string.bt_added_shelf_title);
        mAddShelf.setEnabled(false);
        ToastUtils.show("加入书架成功");
        RxBus.getInstance().post(new SearchEvent(bookId));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the id is saved; initData falls back to the default title for the name.
        outState.putString(EXTRA_BOOK_ID, bookId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The refresh is ended, and the reference cleared, only if a refresh is still running when
        // the activity is destroyed.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.onRefreshComplete();
            mRefreshLayout = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the reading screen are handled, and a result with no data leaves the
        // state unchanged. A true flag switches the buttons to the on-shelf state and posts a
        // SearchEvent. A false flag clears isCollected but leaves the labels as they are.
        if (requestCode == REQUEST_READ_BOOK) {
            if (data == null) return;
            boolean isCollected = data.getBooleanExtra(RESULT_IS_COLLECTED_KEY, false);
            this.isCollected = isCollected;
            if (isCollected) {
                mBeginRead.setText(R.string.bt_continue_read_title);
                mAddShelf.setText(R.string.bt_added_shelf_title);
                mAddShelf.setEnabled(false);
                RxBus.getInstance().post(new SearchEvent(bookId));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_cb_detail;
    }
}
