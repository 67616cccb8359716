/*
 * Writes analytics events to the Android log at info level through one shared instance.
 */
package cn.meltalia.reader.common;

import android.util.Log;

/**
 * Stand-in for the analytics service: each event it is given is written to the log under the
 * tag "StatisticsManager".
 */
public class StatisticsManager {

    private static final String TAG = "StatisticsManager";

    private static final StatisticsManager INSTANCE = new StatisticsManager();

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    public void onEvent(String eventId) {
        Log.i(TAG, eventId);
    }

    public void onEventWithLabel(String eventId, String label) {
        // The label is joined with a colon, so event "open" with label "shelf" logs "open:shelf".
        Log.i(TAG, eventId + ":" + label);
    }
}
