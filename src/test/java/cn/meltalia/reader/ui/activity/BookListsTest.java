/*
 * Robolectric tests of the paged book-list screens (rank, entire, serialized and category) against
 * the TestServer started before each test. Each test builds a screen through open, which waits for
 * the first page and checks the action bar title. It then drives the PullToRefreshListView around
 * the list: a pull asks for the next page, and pullAtTheEnd checks what a pull does once the
 * server has no more. Row texts are read by asking the adapter for fresh views, so they don't
 * depend on which rows are laid out.
 */
package cn.meltalia.reader.ui.activity;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.meltalia.reader.R;
import cn.meltalia.reader.TestServer;
import cn.meltalia.reader.widget.pulltorefresh.PullToRefreshListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookListsTest {

    @Before
    public void startServer() {
        TestServer.start();
    }

    /** Builds the screen and waits for its first page of the given size. */
    private static ListView open(Class<? extends AppCompatActivity> screen, Intent intent, int rows, String title) {
        // setup() runs the activity through create, start and resume, so its lifecycle has fully
        // run before the wait below.
        AppCompatActivity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Every screen tested here puts its list under the same top_book_list id, so one helper
        // serves them all.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.top_book_list)).getRefreshableView();
        // Waits for the exact row count of the first page, for example 20 for the rank list, and
        // not merely for a non-empty list.
        TestServer.idleUntil(() -> list.getCount() == rows);
        assertEquals(title, activity.getSupportActionBar().getTitle().toString());
        return list;
    }

    /**
     * Builds a new row view for the position instead of reading a laid-out child, so any row can
     * be read even when it is off screen.
     */
    private static String title(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.book_list_title))
                .getText().toString();
    }

    /** A pull from the end once the server has no more: the toast, the spinner stopped, no request. */
    private static void pullAtTheEnd(ListView list) {
        // The list's grandparent is the PullToRefreshListView; the two-level walk follows that
        // widget's view nesting.
        PullToRefreshListView pull = (PullToRefreshListView) list.getParent().getParent();
        int rows = list.getCount();
        // With no more pages the screen must answer this pull at once, so the toast and the
        // stopped spinner are checked without idling first.
        pull.setRefreshing();
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertFalse(pull.isRefreshing());
        // An always-true condition only runs pending work, so a request sent anyway would have
        // changed the count checked below.
        TestServer.idleUntil(() -> true);
        assertEquals(rows, list.getCount());
    }

    @Test
    public void rankListLoadsPagesUntilTheEndAndARowOpensItsBook() {
        ListView list = open(TopBookActivity.class, null, 20, "排行榜");
        assertEquals("晚星知我意", title(list, 0));   // the highest retention first

        PullToRefreshListView pull = (PullToRefreshListView) list.getParent().getParent();
        pull.setRefreshing();
        // The second page adds one row (20 becomes 21), and the spinner must also stop before the
        // end pull is tried.
        TestServer.idleUntil(() -> list.getCount() == 21 && !pull.isRefreshing());
        assertEquals("画院", title(list, 20));
        pullAtTheEnd(list);

        // Row 1 must start the detail screen with that row's book id and name as extras.
        list.getAdapter().getView(1, null, list).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("b02", detail.getStringExtra("extra_book_id"));
        assertEquals("万古龙帝", detail.getStringExtra("extra_book_name"));
    }

    @Test
    public void aFailedPageEndsThePullAndTheNextPullAsksForItAgain() {
        ListView list = open(TopBookActivity.class, null, 20, "排行榜");
        PullToRefreshListView pull = (PullToRefreshListView) list.getParent().getParent();
        // With the server down the pull must still end; the server is restarted in finally so a
        // failed wait doesn't leave it stopped.
        TestServer.stop();
        try {
            pull.setRefreshing();
            TestServer.idleUntil(() -> !pull.isRefreshing());
        } finally {
            TestServer.start();
        }
        // The retried pull must bring the same next page (21 rows), so the failed page was not
        // counted as loaded.
        pull.setRefreshing();
        TestServer.idleUntil(() -> list.getCount() == 21);
    }

    @Test
    public void entireSerializedAndCategoryListsEachShowTheirOwnBooks() {
        ListView entire = open(EntireBookActivity.class, null, 15, "全本");
        assertEquals("星河剑主", title(entire, 0));

        ListView serialized = open(SerializeBookActivity.class, null, 6, "连载");
        assertEquals("万古龙帝", title(serialized, 0));
        assertEquals("汴京小吏", title(serialized, 5));
        pullAtTheEnd(serialized);

        // The category screen takes its id and title from these extras, and open checks that the
        // passed title is the one shown.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CateDetailActivity.class)
                .putExtra("category_id", "c3").putExtra("category_title", "言情");
        ListView category = open(CateDetailActivity.class, intent, 3, "言情");
        assertEquals("与君初相识", title(category, 1));
        pullAtTheEnd(category);
    }
}
