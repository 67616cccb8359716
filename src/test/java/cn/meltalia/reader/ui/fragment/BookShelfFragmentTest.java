/*
 * Tests the shelf page, the first tab of MainActivity. host() starts the server, stores a token in
 * preferences, adds books to that token's server shelf and builds MainActivity. It returns once
 * the grid has the expected number of items and that many child views. openBook() taps a grid cell
 * and returns the book id carried by the resulting ReadActivity intent. The tests cover the
 * listing and its recent-read header, paging at the end of the list, retrying after a failed first
 * load, selection and deletion, and the empty state.
 */
package cn.meltalia.reader.ui.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.meltalia.reader.R;

import cn.meltalia.reader.TestServer;

import cn.meltalia.reader.model.bean.CollBookBean;
import cn.meltalia.reader.model.local.LocalRepository;
import cn.meltalia.reader.model.remote.RemoteRepository;
import cn.meltalia.reader.stub.StandInServer;
import cn.meltalia.reader.ui.activity.MainActivity;
import cn.meltalia.reader.ui.activity.ReadActivity;
import cn.meltalia.reader.utils.PreferenceHelper;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookShelfFragmentTest {

    /**
     * The shelf of a user (token) whose server shelf holds the books, as the app opens on it;
     * returns once the first page is on the screen.
     */
    public static BookShelfFragment host(String token, int count, String... bookIds) {
        TestServer.start();
        // The token is written before show() builds the activity that loads the shelf.
        PreferenceHelper.getInstance().putString("token", token);
        // blockingGet waits for each add, so the server shelf is complete before the first load.
        for (String id : bookIds) RemoteRepository.getInstance().addCBBookShelf(id, token).blockingGet();
        return show(count);
    }

    private static BookShelfFragment show(int count) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.tab_vp);
        BookShelfFragment shelf = (BookShelfFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        GridView grid = shelf.mPullRefreshGrid.getRefreshableView();
        // Both counts matter: getCount follows the adapter, getChildCount follows the laid-out
        // cells, and callers read cells through getChildAt.
        TestServer.idleUntil(() -> grid.getCount() == count && grid.getChildCount() == count);
        return shelf;
    }

    /** The book that the tap on the grid's row opened in the reader. */
    public static String openBook(BookShelfFragment shelf, int position) {
        GridView grid = shelf.mPullRefreshGrid.getRefreshableView();
        grid.performItemClick(grid.getChildAt(position), position, position);
        Intent intent = shadowOf(shelf.getActivity()).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), intent.getComponent().getClassName());
        // The reader receives the whole CollBookBean as a parcelable under extra_coll_book, and
        // its id names the opened book.
        return intent.<CollBookBean>getParcelableExtra("extra_coll_book").get_id();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheShelfWithTheLastBookAsRecentlyReadAndOpensBooks() {
        // The server puts the latest added first: b03, b02, b01.
        BookShelfFragment shelf = host("shelf-list", 3, "b01", "b02", "b03");
        View root = shelf.getView();
        assertEquals(3, shelf.mPullRefreshGrid.getRefreshableView().getNumColumns());
        // With books on the shelf, the recent-read header replaces the empty header and shows b01,
        // the last in the server's order, at 62% progress.
        assertTrue(root.findViewById(R.id.recent_read).isShown());
        assertFalse(root.findViewById(R.id.empty_header).isShown());
        assertEquals("星河剑主", text(root, R.id.book_name));
        assertEquals("62%", text(root, R.id.progress));

        // Grid cell 0 is b03, the most recently added book, while the recent-read header opens
        // b01.
        assertEquals("b03", openBook(shelf, 0));
        root.findViewById(R.id.recent_read).performClick();
        assertEquals("b01", shadowOf(shelf.getActivity()).getNextStartedActivity()
                .<CollBookBean>getParcelableExtra("extra_coll_book").get_id());
    }

    @Test
    public void pullingFromTheEndAsksForTheNextPage() {
        BookShelfFragment shelf = host("shelf-page", 1, "b04");
        View pull = shelf.mPullRefreshGrid;
        long t = SystemClock.uptimeMillis();
        // A drag upward from y 300 to y 20, in ten moves of 28 px each, then a release, pulls from
        // the end of the grid and asks for the next page.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 300 - i * 28, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 20, 0));
        // One book is less than a page: there is no next one.
        TestServer.idleUntil(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        // Even with no further page, the refresh indicator must be cleared, and the single book
        // must not be listed twice.
        assertFalse(shelf.mPullRefreshGrid.isRefreshing());
        assertEquals(1, shelf.mPullRefreshGrid.getRefreshableView().getCount());
    }

    @Test
    public void aFailedFirstPageLetsTheShelfLoadAgain() {
        TestServer.start();
        PreferenceHelper.getInstance().putString("token", "shelf-retry");
        // Stopping the server after the token is stored makes the first shelf request fail, so
        // show(0) waits for an empty grid.
        TestServer.stop();
        BookShelfFragment shelf = show(0);
        // The failure is logged under the wqqgt tag; waiting for that entry means the failed load
        // is over before the server comes back.
        TestServer.idleUntil(() -> !ShadowLog.getLogsForTag("wqqgt").isEmpty());
        // A fresh server, on the same port.
        TestServer.start();
        RemoteRepository.getInstance().addCBBookShelf("b05", "shelf-retry").blockingGet();
        // reloadData asks for the first page again, which now returns b05.
        shelf.reloadData();
        TestServer.idleUntil(() -> shelf.mPullRefreshGrid.getRefreshableView().getCount() == 1);
    }

    @Test
    public void longPressSelectsCancelLeavesAndDeleteRemovesTheSelectedBooks() {
        StandInServer server = TestServer.start();
        BookShelfFragment shelf = host("shelf-edit", 3, "b01", "b02", "b03");
        GridView grid = shelf.mPullRefreshGrid.getRefreshableView();
        View pane = shelf.getView().findViewById(R.id.control_pane);
        assertFalse(pane.isShown());

        // Long press enters selection mode with cell 0 marked and shows the control pane; cancel
        // clears the marks and hides the pane.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        assertTrue(pane.isShown());
        assertTrue(grid.getChildAt(0).findViewById(R.id.select_view).isShown());
        shelf.mCancelSelect.performClick();
        TestServer.idleUntil(() -> !grid.getChildAt(0).findViewById(R.id.select_view).isShown());
        assertFalse(pane.isShown());

        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        // A plain tap during selection adds cell 1, so the delete button counts two.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("删除(2)", shelf.mDeleteSelected.getText().toString());
        shelf.mDeleteSelected.performClick();
        TestServer.idleUntil(() -> grid.getCount() == 1);
        // Cells 0 and 1 were b03 and b02, so only b01 is left on the server shelf, and the local
        // repository no longer lists b03 as a shelf book.
        assertEquals(Arrays.asList("b01"), server.shelf("shelf-edit"));
        assertFalse(LocalRepository.getInstance().isShelfBook("b03"));
        assertFalse(pane.isShown());
        assertEquals("b01", openBook(shelf, 0));
    }

    @Test
    public void anEmptyShelfShowsItsEmptyViewWhoseButtonGoesToTheStore() {
        // host with no ids leaves the server shelf empty, and a count of 0 waits for an empty
        // grid.
        BookShelfFragment shelf = host("shelf-empty", 0);
        View button = shelf.getView().findViewById(R.id.go_book_store);
        assertTrue(button.isShown());
        assertFalse(shelf.getView().findViewById(R.id.recent_read).isShown());
        ViewPager pager = shelf.getActivity().findViewById(R.id.tab_vp);
        button.performClick();
        // The store button switches the main pager to page 1, the store tab.
        TestServer.idleUntil(() -> pager.getCurrentItem() == 1);
    }
}
