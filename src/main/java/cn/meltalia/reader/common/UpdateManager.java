/*
 * Compares the server's newest version code with this build's and reports the result as a toast;
 * the request runs on an io thread and the toast on the main thread.
 */
package cn.meltalia.reader.common;

import android.app.Activity;

import cn.meltalia.reader.R;
import cn.meltalia.reader.model.remote.RemoteRepository;
import cn.meltalia.reader.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the server for the newest version and tells the user whether it is newer than this one.
 */
public class UpdateManager {

    /**
     * This build's version, as the profile request sends it.
     */
    private static final int VERSION_CODE = 120;

    private static UpdateManager sInstance;

    /**
     * Created lazily; synchronized so concurrent first calls share one instance.
     */
    public static synchronized UpdateManager getInstance() {
        if (sInstance == null) {
            sInstance = new UpdateManager();
        }
        return sInstance;
    }

    public void checkUpdateManually(Activity activity) {
        // The build's code is sent as a string; if the request fails, the toast shows the error's
        // message instead.
        RemoteRepository.getInstance().getNewVersion(String.valueOf(VERSION_CODE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(version -> {
                    // Only a strictly greater code counts as new: a server code of 121 shows the
                    // new-version toast with its name, while 120 or lower shows the up-to-date
                    // message.
                    if (version.getVersionCode() > VERSION_CODE) {
                        ToastUtils.show(activity.getString(R.string.update_new_version, version.getVersionName()));
                    } else {
                        ToastUtils.show(activity.getString(R.string.update_latest));
                    }
                }, throwable -> ToastUtils.show(throwable.getMessage()));
    }
}
