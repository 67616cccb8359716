/*
 * Manages the user's reading history on the server: loading one page, clearing all of it and
 * deleting chosen entries. Each call sends the current token. Loading parses the body into books,
 * shows them and then hides the loading indicator; on error only showError is called. The two
 * delete calls share one reporting rule. onDeleteResult(null) means a "200" code; any other
 * argument is a message from the server, a parse exception or a network error.
 */
package cn.meltalia.reader.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import cn.meltalia.reader.common.UserManager;
import cn.meltalia.reader.presenter.contract.ReadHistoryContract;
import cn.meltalia.reader.model.bean.BookBean;
import cn.meltalia.reader.model.remote.RemoteRepository;
import cn.meltalia.reader.ui.base.RxPresenter;
import cn.meltalia.reader.utils.ErrorLogger;
import cn.meltalia.reader.utils.JsonParseHelper;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ReadHistoryPresenter extends RxPresenter<ReadHistoryContract.View>
                                        implements ReadHistoryContract.Presenter{
    private static final String TAG = "ReadHistoryPresenter";
    @Override
    public void loadReadHistory(String page, String limit) {
        // Page and limit go into the query map as the caller's strings, with no conversion or
        // range check.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page", page);
        map.put("limit", limit);
        map.put("token", UserManager.getInstance().getToken());
        addDisposable(RemoteRepository.getInstance().getReadHistoryList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((ResponseBody body) -> {
                    // The 3 is passed unchanged to JsonParseHelper.parseBookList; the category
                    // list presenters pass 1 to the same method.
                    List<BookBean> books = JsonParseHelper.parseBookList(body, 3);
                    mView.showBooks(books);
                    mView.hideLoading();
                },(Throwable throwable)->{
                    mView.showError();
                    ErrorLogger.log(throwable);
        }));
    }

    @Override
    public void clearReadHistory() {
        addDisposable(RemoteRepository.getInstance().deleteReadHistory(UserManager.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((ResponseBody responseBody) -> {
                    try{
                        // Reading the body and parsing it can both throw, and either case reaches
                        // the view as the exception's message. Example: {"code":"200"} calls
                        // onDeleteResult(null), and {"code":"401","msg":"m"} calls
                        // onDeleteResult("m").
                        JSONObject object = new JSONObject(responseBody.string());
                        if (object.getString("code").equals("200"))
                            mView.onDeleteResult(null);
                        else
                            mView.onDeleteResult(object.getString("msg"));
                    }catch (Exception e){
                        mView.onDeleteResult(e.getMessage());
                    }
                },(Throwable throwable)->{
                    // On this path the network error goes to the view but is not passed to
                    // ErrorLogger, unlike in loadReadHistory.
                    mView.onDeleteResult(throwable.getMessage());
                })
        );
    }

    @Override
    public void deleteReadHistoryItems(String ids) {
        // Uses the same response handling as clearReadHistory; only the request differs. The ids
        // string is forwarded as one value.
        addDisposable(RemoteRepository.getInstance().deleteReadHistoryItems(ids, UserManager.getInstance().getToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((ResponseBody responseBody) -> {
                try{
                    JSONObject object = new JSONObject(responseBody.string());
                    if (object.getString("code").equals("200"))
                        mView.onDeleteResult(null);
                    else
                        mView.onDeleteResult(object.getString("msg"));
                }catch (Exception e){
                    mView.onDeleteResult(e.getMessage());
                }
            },(Throwable throwable)->{
                mView.onDeleteResult(throwable.getMessage());
            })
        );
    }
}
