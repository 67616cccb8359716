/*
 * Wraps one private SharedPreferences file for the whole app behind a lazily created singleton.
 * The first getInstance call reads App.getContext(), so it must come after the application context
 * is available; later calls return the same object.
 */
package cn.meltalia.reader.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.meltalia.reader.App;

/**
 * The app's shared preferences.
 */
public class PreferenceHelper {

    private static final String PREFERENCE_NAME = "reader_preferences";

    private static PreferenceHelper sInstance;

    private final SharedPreferences preferences;

    private PreferenceHelper() {
        preferences = App.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceHelper getInstance() {
        if (sInstance == null) {
            sInstance = new PreferenceHelper();
        }
        return sInstance;
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a
     * getString right after sees the new value.
     */
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
