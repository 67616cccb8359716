/*
 * Runs the detail screen's two server calls, each as one RxJava chain: the request and its parsing
 * on the io scheduler, the result delivered to the view on the main thread. Every subscription is
 * passed to addDisposable from RxPresenter, and the token is read from UserManager when the call
 * is built. Each chain ends in a view callback for both success and failure.
 */
package cn.meltalia.reader.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import cn.meltalia.reader.common.UserManager;
import cn.meltalia.reader.model.bean.BookDetailBean;
import cn.meltalia.reader.model.remote.RemoteRepository;
import cn.meltalia.reader.presenter.contract.BookDetailContract;
import cn.meltalia.reader.ui.base.RxPresenter;
import cn.meltalia.reader.utils.ErrorLogger;
import cn.meltalia.reader.utils.JsonParseHelper;

import org.json.JSONObject;

import okhttp3.ResponseBody;

/**
 * Loads a book's detail and adds the book to the user's shelf on the server.
 */
public class BookDetailPresenter extends RxPresenter<BookDetailContract.View>
        implements BookDetailContract.Presenter {

    @Override
    public void loadBookDetail(String bookId) {
        // map sits before observeOn, so JSON parsing runs on the io thread and only the finished
        // bean crosses to the main thread.
        addDisposable(RemoteRepository.getInstance().getBookDetail(bookId, UserManager.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .map(JsonParseHelper::parseBookDetail)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BookDetailBean bookDetail) -> {
                    // parseBookDetail stops at a failed code or a missing field and sets the
                    // category id last, so the detail is whole only when that is set.
                    if (bookDetail.getCategoryId() == null) {
                        mView.showError();
                    } else {
                        mView.showBookDetail(bookDetail);
                    }
                }, (Throwable throwable) -> {
                    // A network or parse failure shows the same error state as an incomplete
                    // detail and is logged as well.
                    mView.showError();
                    ErrorLogger.log(throwable);
                }));
    }

    @Override
    public void addToShelf(String bookId) {
        // Only the reply's code is read. getString throws when code is missing, which lands in the
        // error branch and ends in addShelfFail.
        addDisposable(RemoteRepository.getInstance().addCBBookShelf(bookId, UserManager.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .map((ResponseBody responseBody) -> new JSONObject(responseBody.string()).getString("code"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((String code) -> {
                    if (code.equals("200")) {
                        mView.addShelfSuccess();
                    } else {
                        mView.addShelfFail();
                    }
                }, (Throwable throwable) -> {
                    mView.addShelfFail();
                    ErrorLogger.log(throwable);
                }));
    }
}
