/*
 * Checks the about screen: the name and version texts, and that each link button starts
 * WebViewActivity with a title and a local asset URL and logs its statistics event. The first
 * intent is also opened, to see the page use both extras.
 */
package cn.meltalia.reader.ui.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import cn.meltalia.reader.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsVersionAndOpensEachLinkInWebView() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("小说阅读", ((TextView) about.findViewById(R.id.app_name)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.app_version)).getText().toString().contains("1.2.0"));

        about.findViewById(R.id.user_agreement).performClick();
        // getNextStartedActivity consumes the intent, so the next call returns the one started by
        // the second click.
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("用户协议", web.getStringExtra(WebViewActivity.EXTRA_TITLE));
        assertEquals("file:///android_asset/user_agreement.html", web.getStringExtra(WebViewActivity.EXTRA_URL));
        assertLogged("myinfo_user_agreement");

        // Building the page from the captured intent checks that WebViewActivity reads the extras
        // as they were sent.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals("用户协议", page.getSupportActionBar().getTitle().toString());
        assertEquals("file:///android_asset/user_agreement.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        about.findViewById(R.id.user_private).performClick();
        web = shadowOf(about).getNextStartedActivity();
        assertEquals("隐私政策", web.getStringExtra(WebViewActivity.EXTRA_TITLE));
        assertEquals("file:///android_asset/user_private.html", web.getStringExtra(WebViewActivity.EXTRA_URL));
        assertLogged("myinfo_privacy_agreement");
    }

    private static void assertLogged(String event) {
        // Matches the whole message logged under the tag StatisticsManager. The event name serves
        // as the failure message.
        assertTrue(event, ShadowLog.getLogsForTag("StatisticsManager").stream().anyMatch(log -> log.msg.equals(event)));
    }
}
