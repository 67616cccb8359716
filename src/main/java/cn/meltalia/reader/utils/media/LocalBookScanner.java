/*
 * Runs the txt file scan on the io scheduler and hands the list to a callback on the main thread.
 */
package cn.meltalia.reader.utils.media;

import android.support.v4.app.FragmentActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import cn.meltalia.reader.utils.ErrorLogger;
import cn.meltalia.reader.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the txt books on the device's storage (FileUtils.scanTxtFiles) off the main thread.
 */
public class LocalBookScanner {

    public interface Callback {
        void onScanned(List<File> fileList);
    }

    /**
     * The files reach the callback on the main thread, unless the activity is destroyed by then;
     * a failed scan gives an empty list.
     */
    public static void scan(FragmentActivity activity, Callback callback) {
        FileUtils.scanTxtFiles()
                .subscribeOn(Schedulers.io())
                .onErrorReturn(throwable -> {
                    ErrorLogger.log(throwable);
                    return new ArrayList<>();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fileList -> {
                    if (!activity.isDestroyed()) {
                        callback.onScanned(fileList);
                    }
                });
    }
}
