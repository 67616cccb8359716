/*
 * Pages through one book's chapters in a single text view. Server chapter lists arrive through
 * showChapterList, and local files are split by PageLoader; both paths end in showChapters, which
 * opens chapter 0. openChapter shows stored text at once. Otherwise downloadChapters hands a batch
 * to the presenter, and its finishChapter and errorChapter callbacks advance a DownloadTaskBean
 * saved in BookRepository and reopen the chapter being waited for. The reading position is
 * mChapterIndex plus mPageIndex into mPages, which showChapter rebuilds from the view's measured
 * size.
 */
package cn.meltalia.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.model.bean.BookChapterBean;
import cn.meltalia.reader.model.bean.CollBookBean;
import cn.meltalia.reader.model.bean.DownloadTaskBean;
import cn.meltalia.reader.model.local.BookRepository;
import cn.meltalia.reader.presenter.ReadPresenter;
import cn.meltalia.reader.presenter.contract.ReadContract;
import cn.meltalia.reader.ui.adapter.PageListAdapter;
import cn.meltalia.reader.ui.base.BaseMVPActivity;
import cn.meltalia.reader.ui.base.BaseMVPContract;
import cn.meltalia.reader.utils.ErrorLogger;
import cn.meltalia.reader.utils.FileUtils;
import cn.meltalia.reader.utils.RxUtils;
import cn.meltalia.reader.utils.ToastUtils;
import cn.meltalia.reader.widget.page.PageContent;
import cn.meltalia.reader.widget.page.PageLoader;
import cn.meltalia.reader.widget.page.TxtChapter;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import okio.BufferedSource;
import okio.Okio;

/**
 * The reader: a book's chapters page by page, from the server (downloaded into BookRepository
 * first) or from a local txt file (whose path is the book's id).
 */
public class ReadActivity extends BaseMVPActivity implements ReadContract.View {
    public static final String EXTRA_COLL_BOOK = "extra_coll_book";
    public static final String EXTRA_IS_COLLECTED = "extra_is_collected";
    public static final String EXTRA_SHOW_CONTENT = "extra_show_content";
    // 章节列表一次取的章数
    private static final int CHAPTER_LIMIT = 1000;
    // 每批下载的章数
    private static final int DOWNLOAD_SIZE = 3;

    @BindView(R.id.read_tv_title)
    TextView mTvTitle;
    @BindView(R.id.read_tv_content)
    TextView mTvContent;
    @BindView(R.id.read_tv_page)
    TextView mTvPage;
    @BindView(R.id.read_lv_category)
    ListView mLvCategory;
    @BindView(R.id.read_tv_pre_chapter)
    TextView mTvPreChapter;
    @BindView(R.id.read_tv_pre_page)
    TextView mTvPrePage;
    @BindView(R.id.read_tv_category)
    TextView mTvCategory;
    @BindView(R.id.read_tv_next_page)
    TextView mTvNextPage;
    @BindView(R.id.read_tv_next_chapter)
    TextView mTvNextChapter;

    /**
     * Must be in the intent, because readArguments dereferences it at once.
     */
    private CollBookBean mCollBook;
    /**
     * Decides whether back offers to add the book to the shelf, and is returned to the caller
     * through finish.
     */
    private boolean isCollected;
    private boolean isLocal;
    // 本地书的全文，章节是其中的区间
    private String mLocalText;
    private PageListAdapter mCategoryAdapter;
    /**
     * Replaced whole by showChapters; its indexes are shared by the category list, mChapterIndex
     * and mLoadingChapters.
     */
    private List<TxtChapter> mChapters = new ArrayList<>();
    /**
     * Empty while the open chapter is still downloading; finishChapter and the page buttons rely
     * on that.
     */
    private List<PageContent> mPages = new ArrayList<>();
    /**
     * Set before the text is known, so it may name a chapter that is still loading.
     */
    private int mChapterIndex;
    private int mPageIndex;
    // 正在下载的这批章节中还没到的，按下载顺序
    private ArrayDeque<Integer> mLoadingChapters = new ArrayDeque<>();
    /**
     * Task of the newest batch only; an older one is paused when it is replaced.
     */
    private DownloadTaskBean mTask;
    /**
     * Only the local file read sets this.
     */
    private Disposable mLoadDisposable;

    public static void start(Context context, CollBookBean collBook, boolean isCollected) {
        context.startActivity(new Intent(context, ReadActivity.class)
                .putExtra(EXTRA_COLL_BOOK, collBook)
                .putExtra(EXTRA_IS_COLLECTED, isCollected));
    }

    @Override
    protected BaseMVPContract.BasePresenter createPresenter() {
        return new ReadPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        mCollBook = getIntent().getParcelableExtra(EXTRA_COLL_BOOK);
        isCollected = getIntent().getBooleanExtra(EXTRA_IS_COLLECTED, false);
        // 本地书的id是文件的绝对路径
        isLocal = new File(mCollBook.get_id()).isAbsolute();
    }

    @Override
    protected void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        CollBookBean book = getIntent().getParcelableExtra(EXTRA_COLL_BOOK);
        getSupportActionBar().setTitle(book.getTitle());
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void initView() {
        super.initView();
        mCategoryAdapter = new PageListAdapter();
        mLvCategory.setAdapter(mCategoryAdapter);
        // start() never sets this extra, so only other callers open the reader with the chapter
        // list showing.
        if (getIntent().getBooleanExtra(EXTRA_SHOW_CONTENT, false)) {
            mLvCategory.setVisibility(View.VISIBLE);
        }
        mTvContent.setText(R.string.read_loading);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mLvCategory.setOnItemClickListener((parent, view, position, id) -> {
            mLvCategory.setVisibility(View.GONE);
            openChapter(position, false);
        });
        mTvCategory.setOnClickListener(v -> mLvCategory.setVisibility(
                mLvCategory.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        // On the first page, previous page goes to the previous chapter's last page.
        mTvPrePage.setOnClickListener(v -> {
            if (mPageIndex > 0) {
                mPageIndex--;
                showPage();
            } else {
                skipChapter(-1, true);
            }
        });
        // This branch is also taken while mPages is empty, since 0 < -1 fails, so next page then
        // skips to the next chapter.
        mTvNextPage.setOnClickListener(v -> {
            if (mPageIndex < mPages.size() - 1) {
                mPageIndex++;
                showPage();
            } else {
                skipChapter(1, false);
            }
        });
        mTvPreChapter.setOnClickListener(v -> skipChapter(-1, false));
        mTvNextChapter.setOnClickListener(v -> skipChapter(1, false));
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Server books fetch the first CHAPTER_LIMIT chapters starting from 1, and the list comes
        // back through showChapterList.
        if (!isLocal) {
            ((ReadContract.Presenter) mPresenter).loadChapterList(mCollBook.get_id(), 1, CHAPTER_LIMIT);
            return;
        }
        String path = mCollBook.get_id();
        // The whole file is read into memory in the encoding FileUtils detects. loadTxtChapters
        // then gives chapters with start and end offsets into that text.
        mLoadDisposable = Single.fromCallable(() -> {
            String text;
            try (BufferedSource source = Okio.buffer(Okio.source(new File(path)))) {
                text = source.readString(Charset.forName(FileUtils.detectEncoding(path).getName()));
            }
            // 去掉UTF-8的BOM
            return text.startsWith("\uFEFF") ? text.substring(1) : text;
        }).compose(RxUtils::toSimpleSingle).subscribe(text -> {
            // Stored before showChapters, since readChapter cuts every local chapter out of it.
            mLocalText = text;
            showChapters(PageLoader.loadTxtChapters(path, text));
        }, throwable -> {
            ErrorLogger.log(throwable);
            mTvContent.setText(R.string.read_load_error);
        });
    }

    @Override
    public void showChapterList(ArrayList<BookChapterBean> beans) {
        // Server chapters carry only ids and titles; their text is looked up later by title.
        List<TxtChapter> chapters = new ArrayList<>();
        for (BookChapterBean bean : beans) {
            TxtChapter chapter = new TxtChapter();
            chapter.setBookId(bean.getBookId());
            chapter.setChapterId(bean.getId());
            chapter.setTitle(bean.getTitle());
            chapters.add(chapter);
        }
        showChapters(chapters);
    }

    /**
     * The adapter and mChapters are replaced together so that list positions equal chapter
     * indexes. An empty list shows the load error instead of opening chapter 0.
     */
    private void showChapters(List<TxtChapter> chapters) {
        mChapters = chapters;
        mCategoryAdapter.clearItems();
        mCategoryAdapter.addItems(chapters);
        if (chapters.isEmpty()) {
            mTvContent.setText(R.string.read_load_error);
        } else {
            openChapter(0, false);
        }
    }

    /**
     * Past either end it only shows a toast and keeps the position. For example, at chapter 0,
     * step -1 gives index -1 and the first-chapter toast.
     */
    private void skipChapter(int step, boolean lastPage) {
        int index = mChapterIndex + step;
        if (index < 0) {
            ToastUtils.show(getString(R.string.read_first_chapter));
        } else if (index >= mChapters.size()) {
            ToastUtils.show(getString(R.string.read_last_chapter));
        } else {
            openChapter(index, lastPage);
        }
    }

    /**
     * Shows the chapter at once when its text is at hand, else downloads it with the chapters
     * after it and shows it when it arrives.
     */
    private void openChapter(int index, boolean lastPage) {
        // Index and selection change even when the text must be downloaded, so finishChapter
        // reopens this chapter.
        mChapterIndex = index;
        mCategoryAdapter.setSelectedPosition(index);
        TxtChapter chapter = mChapters.get(index);
        String text = readChapter(chapter);
        if (text != null) {
            showChapter(chapter.getTitle(), text, lastPage);
            return;
        }
        // Clearing mPages marks the chapter as waiting.
        mPages.clear();
        mPageIndex = 0;
        mTvTitle.setText(chapter.getTitle());
        mTvPage.setText("");
        mTvContent.setText(R.string.read_loading);
        // 已在这一批里的章节等它下载完
        if (!mLoadingChapters.contains(index)) {
            // For example, with chapters 4, 5 and 6 loading, opening 5 just waits, while opening 9
            // starts a new batch at 9.
            downloadChapters(index);
        }
    }

    /**
     * Returns null only for a server chapter not yet stored in BookRepository. Local chapters are
     * cut from mLocalText, with the end offset exclusive.
     */
    private String readChapter(TxtChapter chapter) {
        if (isLocal) {
            return mLocalText.substring((int) chapter.getStart(), (int) chapter.getEnd());
        }
        // The lookup uses only the book id and the chapter title.
        return BookRepository.getInstance().getChapterInfo(mCollBook.get_id(), chapter.getTitle());
    }

    /**
     * One batch: this chapter and the next ones not yet downloaded, recorded as a download task.
     */
    private void downloadChapters(int index) {
        List<TxtChapter> batch = new ArrayList<>();
        mLoadingChapters.clear();
        // Walks forward until DOWNLOAD_SIZE chapters are picked or the list ends, skipping
        // chapters already stored. Index itself always goes in, so batch.get(0) below exists. For
        // example, starting from 10 with 11 already stored, the batch is 10, 12, 13.
        for (int i = index; i < mChapters.size() && batch.size() < DOWNLOAD_SIZE; i++) {
            if (i == index || readChapter(mChapters.get(i)) == null) {
                batch.add(mChapters.get(i));
                mLoadingChapters.add(i);
            }
        }
        // The previous task is paused before mTask is replaced, so it isn't left marked as
        // loading.
        pauseTask();
        mTask = new DownloadTaskBean();
        mTask.setTaskName(mCollBook.getTitle() + " " + batch.get(0).getTitle()
                + (batch.size() > 1 ? " - " + batch.get(batch.size() - 1).getTitle() : ""));
        // finishChapter counts currentChapter up to this batch size to mark the task finished.
        mTask.setLastChapter(batch.size());
        mTask.setStatus(DownloadTaskBean.STATUS_LOADING);
        BookRepository.getInstance().saveDownloadTask(mTask);
        ((ReadContract.Presenter) mPresenter).loadChapterDetails(mCollBook.get_id(), batch);
    }

    /**
     * A task given up (by a new batch or by leaving the reader) stops at the chapters it got.
     */
    private void pauseTask() {
        // Finished or failed tasks keep their status.
        if (mTask != null && mTask.getStatus() == DownloadTaskBean.STATUS_LOADING) {
            mTask.setStatus(DownloadTaskBean.STATUS_PAUSE);
            BookRepository.getInstance().saveDownloadTask(mTask);
        }
    }

    @Override
    public void finishChapter() {
        // Removes the head of the queue, as chapters are expected back in batch order.
        mLoadingChapters.poll();
        mTask.setCurrentChapter(mTask.getCurrentChapter() + 1);
        if (mTask.getCurrentChapter() == mTask.getLastChapter()) {
            mTask.setStatus(DownloadTaskBean.STATUS_FINISH);
        }
        BookRepository.getInstance().saveDownloadTask(mTask);
        // 正在等的章节下载好了就显示
        if (mPages.isEmpty() && readChapter(mChapters.get(mChapterIndex)) != null) {
            // The reopen now finds the text and pages it. Batch chapters that arrive while another
            // chapter is on screen are stored but not shown.
            openChapter(mChapterIndex, false);
        }
    }

    @Override
    public void errorChapter() {
        // The head of the queue is the chapter that was due next.
        Integer index = mLoadingChapters.peek();
        // 出错后不再跟踪这一批，没下载到的章节打开时再下载
        mLoadingChapters.clear();
        mTask.setStatus(DownloadTaskBean.STATUS_ERROR);
        BookRepository.getInstance().saveDownloadTask(mTask);
        // The error text replaces the loading text only when that chapter is the one waiting on
        // screen.
        if (index != null && index == mChapterIndex) {
            mTvContent.setText(R.string.read_load_error);
        }
    }

    /**
     * Lays the chapter out to the size of the text view, once it has one.
     */
    private void showChapter(String title, String text, boolean lastPage) {
        // A height of 0 means the view is not yet laid out; posting retries after layout with the
        // same arguments.
        if (mTvContent.getHeight() == 0) {
            mTvContent.post(() -> showChapter(title, text, lastPage));
            return;
        }
        // Padding is excluded, and lines per page is the height divided by the line height, e.g.
        // (1200 - 40) / 58 = 20 lines.
        int width = mTvContent.getWidth() - mTvContent.getPaddingLeft() - mTvContent.getPaddingRight();
        int height = mTvContent.getHeight() - mTvContent.getPaddingTop() - mTvContent.getPaddingBottom();
        mPages = PageLoader.loadPages(mChapterIndex, title, text, mTvContent.getPaint(), width,
                height / mTvContent.getLineHeight());
        mPageIndex = lastPage ? mPages.size() - 1 : 0;
        showPage();
    }

    private void showPage() {
        PageContent page = mPages.get(mPageIndex);
        mTvTitle.setText(page.getTitle());
        // Lines are joined with no separator, so any break must be inside the line strings.
        mTvContent.setText(TextUtils.join("", page.getLines()));
        mTvPage.setText(getString(R.string.read_page_tip, mPageIndex + 1, mPages.size()));
    }

    @Override
    public void onBackPressed() {
        if (mLvCategory.getVisibility() == View.VISIBLE) {
            mLvCategory.setVisibility(View.GONE);
        } else if (isCollected || isLocal) {
            super.onBackPressed();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.read_add_shelf_title)
                    .setMessage(R.string.read_add_shelf_message)
                    .setPositiveButton(R.string.read_add_shelf_ok, (dialog, which) -> {
                        ((ReadContract.Presenter) mPresenter).addToBookShelf(mCollBook.get_id());
                        // Set before finish so that the result reports the book as added.
                        isCollected = true;
                        finish();
                    })
                    .setNegativeButton(R.string.read_add_shelf_cancel, (dialog, which) -> finish())
                    .show();
        }
    }

    @Override
    protected void onDestroy() {
        // A download task still loading is marked paused as the reader closes.
        if (mLoadDisposable != null) mLoadDisposable.dispose();
        pauseTask();
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Every exit through finish, the dialog buttons included, returns isCollected under
        // BookDetailActivity's key.
        setResult(RESULT_OK, new Intent().putExtra(BookDetailActivity.RESULT_IS_COLLECTED_KEY, isCollected));
        super.finish();
    }
}
