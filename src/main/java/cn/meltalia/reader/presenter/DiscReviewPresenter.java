/*
 * Loads paged book reviews filtered by sort, type and distillate, combining a local cache with the
 * remote repository. The useLocal flag records which source later pages should come from, and it
 * is shared between the refresh and paging methods. loadBookReviews emits the cached page and then
 * the network page, so the view can be refreshed twice, and its outcome sets useLocal.
 * loadMoreBookReviews reads that flag to pick cache or network. fetchRemoteBookReviews refreshes
 * from the network only, and subscribeBookReviews runs a single page query for paging.
 */
package cn.meltalia.reader.presenter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import cn.meltalia.reader.presenter.contract.DiscReviewContract;
import cn.meltalia.reader.model.bean.BookReviewBean;
import cn.meltalia.reader.model.flag.BookDistillate;
import cn.meltalia.reader.model.flag.BookSort;
import cn.meltalia.reader.model.flag.BookType;
import cn.meltalia.reader.model.local.LocalRepository;
import cn.meltalia.reader.model.remote.RemoteRepository;
import cn.meltalia.reader.ui.base.RxPresenter;
import cn.meltalia.reader.utils.ErrorLogger;

import java.util.List;

public class DiscReviewPresenter extends RxPresenter<DiscReviewContract.View>
        implements DiscReviewContract.Presenter {

    private static final String TAG = "DiscReviewPresenter";
    // set after a failed load, so that further pages are read from the local cache
    private boolean useLocal = false;


    /**
     * Single.concat subscribes to the remote query only after the local one succeeds. A failed
     * cache read therefore ends the sequence before any network request is made, and the error
     * handler runs.
     */
    @Override
    public void loadBookReviews(BookSort sort, BookType type, int page, int limit,
                                    BookDistillate distillate) {
        // local cache first, then the network
        addDisposable(Single.concat(LocalRepository.getInstance()
                        .getBookReviews(sort.getDbName(), type.getNetName(), page, limit, distillate.getDbName())
                ,RemoteRepository.getInstance().getBookReviews(sort.getNetName(), type.getNetName(), page, limit, distillate.getNetName())
        )
                .subscribeOn(Schedulers.io())
                // delayError: a failed network call must not drop the cached list still queued
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe((List<BookReviewBean> bookReviewBeans) -> {
                    // Called once for each source that succeeds. When both succeed, the view
                    // receives the cached list first and then the network list.
                    mView.finishRefresh(bookReviewBeans);
                },(Throwable throwable)->{
                    // After a failure, loadMoreBookReviews pages from the local cache instead of the
                    // network.
                    useLocal = true;
                    mView.complete();
                    mView.showErrorTip();
                    ErrorLogger.log(throwable);
                },()->{
                    // Completion means both sources succeeded, so later pages come from the
                    // network again.
                    useLocal = false;
                    mView.complete();
                }));
    }

    @Override
    public void fetchRemoteBookReviews(BookSort sort, BookType type, int page, int limit,
                                      BookDistillate distillate) {
        addDisposable(RemoteRepository.getInstance().getBookReviews(sort.getNetName(), type.getNetName(), page, limit, distillate.getNetName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((List<BookReviewBean> bookReviewBeans) -> {
                    // A successful network-only refresh switches paging back to the network, even
                    // after an earlier failure had set useLocal.
                    useLocal = false;
                    mView.finishRefresh(bookReviewBeans);
                    mView.complete();
                },(Throwable throwable)->{
                    mView.complete();
                    mView.showErrorTip();
                    ErrorLogger.log(throwable);
                })
        );
    }

    @Override
    public void loadMoreBookReviews(BookSort sort, BookType type, int page, int limit, BookDistillate distillate) {
        // Local reads use the database names for sort and distillate, while remote reads use the
        // network names. Type passes its network name to both sources.
        if(useLocal){
            subscribeBookReviews(LocalRepository.getInstance()
                    .getBookReviews(sort.getDbName(), type.getNetName(), page, limit, distillate.getDbName()));
        } else
            subscribeBookReviews(RemoteRepository.getInstance()
              .getBookReviews(sort.getNetName(), type.getNetName(), page, limit, distillate.getNetName()));
    }


    @Override
    public void saveBookReviews(List<BookReviewBean> bookReviewBeans) {
        LocalRepository.getInstance()
                .saveBookReviews(bookReviewBeans);
    }




    /**
     * Used by both branches of loadMoreBookReviews. Unlike the refresh paths, it reports through
     * finishLoading or showError and leaves useLocal unchanged.
     */
    private void subscribeBookReviews(Single<List<BookReviewBean>> bookReviews){
        addDisposable(bookReviews.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((List<BookReviewBean> bookReviewBeans)->{
                    mView.finishLoading(bookReviewBeans);
                },(Throwable throwable)->{
                    mView.showError();
                    ErrorLogger.log(throwable);
                })
        );
    }
}
