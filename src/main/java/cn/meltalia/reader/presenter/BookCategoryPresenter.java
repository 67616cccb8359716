/*
 * Fetches the book category list for one gender, sending the user's token, and parses the raw
 * response body into BookCategoryBean items for the view. The request runs on the IO scheduler and
 * its result arrives on the main thread. It is registered with addDisposable so that it is tied to
 * the presenter's lifetime. On failure the view gets onRequestFailed and the error is logged.
 */
package cn.meltalia.reader.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import cn.meltalia.reader.presenter.contract.CategoryContract;
import cn.meltalia.reader.model.bean.BookCategoryBean;
import cn.meltalia.reader.model.remote.RemoteRepository;
import cn.meltalia.reader.ui.base.RxPresenter;
import cn.meltalia.reader.utils.ErrorLogger;
import cn.meltalia.reader.utils.JsonParseHelper;
import cn.meltalia.reader.common.UserManager;

import java.util.List;

import okhttp3.ResponseBody;

public class BookCategoryPresenter extends RxPresenter<CategoryContract.View>
                                implements CategoryContract.Presenter{
    private static final String TAG = "BookCategoryPresenter";
    @Override
    public void loadCategories(String gender) {
        // The token is read once, when the request is built, so a token change after this call
        // does not reach a request already in flight.
        addDisposable(RemoteRepository.getInstance().getCategoryList(gender, UserManager.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((ResponseBody responseBody)->{
                    // Parsing runs in the success consumer on the main thread, because observeOn
                    // comes before subscribe.
                    List<BookCategoryBean> categoryList = JsonParseHelper.parseBookCategories(responseBody);
                    mView.showCategories(categoryList);
                    // onRequestComplete is called only after a successful refresh; the error path
                    // calls onRequestFailed alone.
                    mView.onRequestComplete();
                },(Throwable throwable)->{
                    mView.onRequestFailed();
                    ErrorLogger.log(throwable);
                }));
    }
}
