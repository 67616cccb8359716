/*
 * Opens the search screen by starting SearchActivity from the given activity; a null activity is
 * ignored.
 */
package cn.meltalia.reader.utils;

import android.app.Activity;
import android.content.Intent;

import cn.meltalia.reader.ui.activity.SearchActivity;

public class ActivityHelper {

    public static void openSearch(Activity activity) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
    }
}
