/*
 * Wires the two buttons of an empty-state view so that each opens a system settings screen through
 * an implicit intent.
 */
package cn.meltalia.reader.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public class SettingsActions {

    public static final int WIFI_ACTION = 1;
    public static final int SIM_ACTION = 2;

    private static final int WIFI_CODE = 1;
    private static final int SIM_CODE = 2;

    private static final String WIFI_SETTINGS_INTENT = "android.settings.WIFI_SETTINGS";
    private static final String SIM_SETTINGS_INTENT = "com.android.settings.sim.SIM_SUB_INFO_SETTINGS";

    /**
     * WIFI_ACTION and SIM_ACTION get identical wiring: the primary button opens SIM settings and
     * the second button opens Wi-Fi settings. Any other value leaves both buttons untouched. The
     * context is captured by both listeners.
     */
    public static void bindEmptyViewButtons(final Context context, int settingsAction, LeEmptyView emptyView) {
        switch (settingsAction) {
        case WIFI_ACTION:
        case SIM_ACTION:
        	emptyView.getPrimaryBtn().setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			openSettings(context, SIM_ACTION);
        		}
        	});
        	emptyView.getSecondBtn().setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			openSettings(context, WIFI_ACTION);
        		}
        	});
            break;
        default:
            break;
        }
    }

    /**
     * An action with no matching case leaves the intent null, so nothing is started.
     */
    private static void openSettings(Context context, int settingsAction) {
        Intent settings = null;
        switch (settingsAction) {
        case WIFI_ACTION:
            settings = new Intent(WIFI_SETTINGS_INTENT);
            break;
        case SIM_ACTION:
            settings = new Intent(SIM_SETTINGS_INTENT);
            break;
        }

        if (settings != null) {
            context.startActivity(settings);
        }
    }

}
