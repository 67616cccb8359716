/*
 * Loads one page of a category's books from the remote repository for a CategoryDetailContract
 * view. The request runs on the IO scheduler and its result comes back on the main thread. There
 * the response body is parsed into books and handed to the view; a failure instead puts the view
 * in its error state and goes to ErrorLogger.
 */
package cn.meltalia.reader.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import cn.meltalia.reader.common.UserManager;
import cn.meltalia.reader.presenter.contract.CategoryDetailContract;
import cn.meltalia.reader.model.bean.BookBean;
import cn.meltalia.reader.model.remote.RemoteRepository;
import cn.meltalia.reader.ui.base.RxPresenter;
import cn.meltalia.reader.utils.ErrorLogger;
import cn.meltalia.reader.utils.JsonParseHelper;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * One category's books, a page at a time; the TopBookType presenters' call without a "type".
 */
public class CategoryDetailPresenter extends RxPresenter<CategoryDetailContract.View>
                                    implements CategoryDetailContract.Presenter {
    @Override
    public void loadCategoryBooks(String categoryId, String page, String limit) {
        // All four query values travel as strings, and page and limit are passed through
        // unchanged, so the caller picks the page numbering and the page size.
        HashMap<String, String> map = new HashMap<>();
        map.put("cateId", categoryId);
        map.put("page", page);
        map.put("limit", limit);
        // The token is read when the request is built, so a login or logout between two calls
        // changes what the next request sends.
        map.put("token", UserManager.getInstance().getToken());
        // The subscription is handed to RxPresenter through addDisposable rather than being held
        // in a field here.
        addDisposable(RemoteRepository.getInstance().getCategoryDetailList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((ResponseBody responseBody) -> {
                    List<BookBean> books = JsonParseHelper.parseBookList(responseBody, 1);
                    // showBooks runs before hideLoading, so the view already has its list when the
                    // loading state ends.
                    mView.showBooks(books);
                    mView.hideLoading();
                },(Throwable throwable)->{
                    // On failure the view gets only showError, and the throwable is logged
                    // afterwards.
                    mView.showError();
                    ErrorLogger.log(throwable);
                }));
    }
}
