/*
 * Keeps the application context from startup on, so static helpers can reach resources without
 * holding an activity.
 */
package cn.meltalia.reader;

import android.app.Application;
import android.content.Context;

/**
 * The application. Keeps the application context for the helpers that have no other context.
 */
public class App extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        // Returns null until onCreate has run.
        return sContext;
    }
}
