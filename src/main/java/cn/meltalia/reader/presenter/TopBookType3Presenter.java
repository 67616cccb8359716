/*
 * Loads one page of books for a category with list type "3". It sends category id, page, limit and
 * token as a query map, then parses the body into BookBean items and shows them. The request runs
 * on the IO scheduler, results arrive on the main thread, and it is registered with addDisposable.
 * Failures call showError and are logged.
 */
package cn.meltalia.reader.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import cn.meltalia.reader.common.UserManager;
import cn.meltalia.reader.presenter.contract.TopBookType3Contract;
import cn.meltalia.reader.model.bean.BookBean;
import cn.meltalia.reader.model.remote.RemoteRepository;
import cn.meltalia.reader.ui.base.RxPresenter;
import cn.meltalia.reader.utils.ErrorLogger;
import cn.meltalia.reader.utils.JsonParseHelper;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

public class TopBookType3Presenter extends RxPresenter<TopBookType3Contract.View>
                                    implements TopBookType3Contract.Presenter{
    private static final String TAG = "TopBookPresenter";
    @Override
    public void loadBooks(String cateId, String page, String limit) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cateId", cateId);
        // The fixed "3" is the only request value that differs from the type 1 and type 2
        // presenters, though the method here is named loadBooks. Page and limit are passed
        // unchecked.
        map.put("type", "3");
        map.put("page", page);
        map.put("limit", limit);
        map.put("token", UserManager.getInstance().getToken());
        addDisposable(RemoteRepository.getInstance().getCategoryDetailList(map)
        .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((ResponseBody responseBody) -> {
                    // The body is parsed with argument 1, the same value the type 1 and type 2
                    // presenters use, so the type sent to the server does not change the parsing.
                    List<BookBean> books = JsonParseHelper.parseBookList(responseBody, 1);
                    mView.showBooks(books);
                    // hideLoading is called only after a successful refresh; the error path calls
                    // showError alone.
                    mView.hideLoading();
                },(Throwable throwable)->{
                    mView.showError();
                    ErrorLogger.log(throwable);
                }));
    }
}
