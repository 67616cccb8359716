/*
 * Runs the sign-in flow and keeps its result: sendSmsCode requests a code, login exchanges mobile
 * and code for a session, and fetchUserInfo refreshes the user. Each request runs on an io thread
 * and turns success or any error into exactly one event object. It posts that event from the same
 * thread, so screens observe with observeWithCode(1, type) and switch to the main thread
 * themselves. Token and user id outlast a restart in preferences; the user object lives only in
 * memory.
 */
package cn.meltalia.reader.common;

import org.json.JSONObject;

import cn.meltalia.reader.RxBus;
import cn.meltalia.reader.event.CodeMessageEvent;
import cn.meltalia.reader.event.ProgressEvent;
import cn.meltalia.reader.event.StatusEvent;
import cn.meltalia.reader.model.bean.UserBean;
import cn.meltalia.reader.model.local.LocalRepository;
import cn.meltalia.reader.model.remote.RemoteRepository;
import cn.meltalia.reader.utils.PreferenceHelper;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * The session: its token and user id are kept in preferences, the user of the last profile fetch
 * in memory. Results of the requests are posted on RxBus with code 1: StatusEvent for the SMS
 * code, CodeMessageEvent for login, ProgressEvent for the profile; 200 means success.
 */
public class UserManager {

    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "user_id";

    private static UserManager sInstance;

    /**
     * volatile because it is written on the io thread inside map and read from other threads
     * through getUser.
     */
    private volatile UserBean user = new UserBean();

    public static synchronized UserManager getInstance() {
        if (sInstance == null) {
            sInstance = new UserManager();
        }
        return sInstance;
    }

    public void sendSmsCode(String mobile) {
        RemoteRepository.getInstance().sendSmsCode(mobile)
                .map(body -> {
                    // A missing "code" or "msg" key makes getInt or getString throw. The
                    // onErrorReturn after map turns that, like a failed request, into a
                    // StatusEvent with code 0 instead of ending the stream with an error.
                    JSONObject object = new JSONObject(body.string());
                    return new StatusEvent(object.getInt("code"), object.getString("msg"));
                })
                .onErrorReturn(throwable -> new StatusEvent(0, throwable.getMessage()))
                .subscribeOn(Schedulers.io())
                .subscribe(event -> RxBus.getInstance().post(1, event));
    }

    /**
     * Keys "mobile" and "code". On success the session is kept, and the previous session's shelf
     * dropped, before the event is posted.
     */
    public void login(Map<String, String> options) {
        RemoteRepository.getInstance().login(options.get("mobile"), options.get("code"))
                .map(userBean -> {
                    // Because everything here runs before the event is built, getToken and getUser
                    // already return the new session when a subscriber handles the 200 event.
                    PreferenceHelper.getInstance().putString(KEY_TOKEN, userBean.getToken());
                    PreferenceHelper.getInstance().putString(KEY_USER_ID, userBean.getUserId());
                    user = userBean;
                    // A failure here also becomes a code 0 event, although the token and id above
                    // are already stored by then.
                    LocalRepository.getInstance().clearShelfBooks();
                    return new CodeMessageEvent(200, null);
                })
                .onErrorReturn(throwable -> new CodeMessageEvent(0, throwable.getMessage()))
                .subscribeOn(Schedulers.io())
                .subscribe(event -> RxBus.getInstance().post(1, event));
    }

    /**
     * Keys "token" and "version".
     */
    public void fetchUserInfo(HashMap<String, String> params) {
        RemoteRepository.getInstance().getUserInfo(params.get("token"), params.get("version"))
                .map(userBean -> {
                    // Unlike login, only the in-memory user changes; the stored token and user id
                    // stay as they were.
                    user = userBean;
                    return new ProgressEvent(200, null);
                })
                .onErrorReturn(throwable -> new ProgressEvent(0, throwable.getMessage()))
                .subscribeOn(Schedulers.io())
                .subscribe(event -> RxBus.getInstance().post(1, event));
    }

    /**
     * Never null: a guest (regStatus 0) until a profile has been fetched.
     */
    public UserBean getUser() {
        return user;
    }

    /**
     * "" when nobody is signed in.
     */
    public String getToken() {
        return PreferenceHelper.getInstance().getString(KEY_TOKEN, "");
    }

    public String getUserId() {
        // Same default as getToken: "" until a login has stored an id.
        return PreferenceHelper.getInstance().getString(KEY_USER_ID, "");
    }
}
