/*
 * Checks the app's entry screen under Robolectric. The launcher intent must resolve to
 * MainActivity, and its ViewPager must open on the shelf with the shelf, store and mine fragments
 * in that order. The tab strip and the pager must follow each other in both directions, and three
 * menu items must each start their own activity. TestServer.start() runs first so the pages have a
 * server to load from while the activity is built.
 */
package cn.meltalia.reader.ui.activity;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.meltalia.reader.R;
import cn.meltalia.reader.TestServer;
import cn.meltalia.reader.ui.fragment.BookShelfFragment;
import cn.meltalia.reader.ui.fragment.HomeFragment;
import cn.meltalia.reader.ui.fragment.MineFragment;
import cn.meltalia.reader.widget.LeHorizontalScrollStripTab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void theLauncherOpensOnTheShelfTheTabsSwitchPagesAndTheMenuOpensItsScreens() {
        TestServer.start();
        Context app = RuntimeEnvironment.getApplication();
        // The package manager's launch intent for this package must name MainActivity, so a
        // manifest change that moves the launcher fails here.
        assertEquals(MainActivity.class.getName(), app.getPackageManager()
                .getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        // setup() runs create, start and resume, so the pager and tab strip exist when they are
        // looked up below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.tab_vp);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(pages.getItem(0) instanceof BookShelfFragment);
        assertTrue(pages.getItem(1) instanceof HomeFragment);
        assertTrue(pages.getItem(2) instanceof MineFragment);

        // Each tab in the strip widget is a ViewGroup whose first child is its TextView label, and
        // tab index i matches pager page i.
        ViewGroup tabs = ((LeHorizontalScrollStripTab) main.findViewById(R.id.tab_strip)).getStripTabWidget();
        assertEquals("我的", ((TextView) ((ViewGroup) tabs.getChildAt(2)).getChildAt(0)).getText().toString());
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        // The tab selection may follow the pager on a later looper turn, so the test idles until
        // tab 1 is selected instead of asserting at once.
        TestServer.idleUntil(() -> tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(2).isSelected());

        // The menu opens the screens that no page starts.
        int[] items = {R.id.menu_download, R.id.menu_community, R.id.menu_local_book};
        Class<?>[] screens = {DownloadActivity.class, CommunityActivity.class, FileSystemActivity.class};
        // items and screens are parallel arrays: entry i of one pairs with entry i of the other,
        // so both must keep the same length and order.
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(main).clickMenuItem(items[i]));
            // getNextStartedActivity consumes the intent, so each pass sees only the activity
            // started by its own click.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
