/*
 * Submits a feedback entry made of type, question, contact and the current token as one form map,
 * and reports the outcome through the view's showResult. A null argument to showResult signals
 * success. Any other value is a message for the user, taken from the server's msg field, from a
 * parse exception or from a network error.
 */
package cn.meltalia.reader.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import cn.meltalia.reader.common.UserManager;
import cn.meltalia.reader.presenter.contract.FeedBackContract;
import cn.meltalia.reader.model.remote.RemoteRepository;
import cn.meltalia.reader.ui.base.RxPresenter;
import cn.meltalia.reader.utils.ErrorLogger;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class FeedBackPresenter extends RxPresenter<FeedBackContract.View>
                                implements FeedBackContract.Presenter {

    private static final String TAG = "FeedBackPresenter";

    @Override
    public void submitFeedback(String type, String question, String contact) {
        // Values are stored as given; HashMap accepts a null value for any of the three fields.
        HashMap<String, String> map = new HashMap<>();
        map.put("type",type);
        map.put("question",question);
        map.put("contact",contact);
        map.put("token", UserManager.getInstance().getToken());
        addDisposable(RemoteRepository.getInstance().sendFeedback(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((ResponseBody responseBody) -> {
                    try{
                        JSONObject object = new JSONObject(responseBody.string());
                        // On Android, getString turns a numeric value into its text, so
                        // {"code":"200"} and {"code":200} both count as success.
                        // {"code":"500","msg":"x"} passes "x" to the view, and a response without
                        // msg throws into the catch.
                        if(object.getString("code").equals("200"))
                            mView.showResult(null);
                        else
                            mView.showResult(object.getString("msg"));
                        // Reached only when parsing succeeds. A parse exception skips hideLoading.
                        mView.hideLoading();
                    } catch (Exception e){
                        // an unreadable response is reported as a failure, never as success
                        mView.showResult(e.toString());
                    }
                },(Throwable throwable)->{
                    // Network failures pass the exception message; hideLoading is not called on this
                    // path.
                    mView.showResult(throwable.getMessage());
                    ErrorLogger.log(throwable);
                }));
    }
}
