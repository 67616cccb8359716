/*
 * Tests SearchActivity against the test server through its package-visible view fields. Each test
 * gets a fresh server and activity and waits for the hot tags to load. Then it checks four things:
 * a hot-tag search lists one book that opens BookDetailActivity by name, and typed text shows
 * suggestions whose pick runs the search and records it in history. It also checks that an empty
 * result and a failed search each show their own state text, and that clearing history empties it
 * on the server and hides the history row.
 */
package cn.meltalia.reader.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;

import cn.meltalia.reader.R;
import cn.meltalia.reader.TestServer;
import cn.meltalia.reader.stub.StandInServer;
import cn.meltalia.reader.widget.TagGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private StandInServer server;
    private SearchActivity search;

    @Before
    public void open() {
        server = TestServer.start();
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Hot tags come from the server, and tag() fails when a wanted tag is missing, so this
        // wait must finish before any test looks one up.
        TestServer.idleUntil(() -> search.mTgHot.getChildCount() > 0);
    }

    @Test
    public void hotTagListsItsBookWhichOpensTheDetail() {
        tag(search.mTgHot, "星河剑主").performClick();
        // The adapter count can rise before the RecyclerView lays out row 0, so the test waits for
        // both.
        TestServer.idleUntil(() -> search.mRvSearch.getAdapter().getItemCount() > 0
                && search.mRvSearch.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, search.mRvSearch.getAdapter().getItemCount());
        View row = search.mRvSearch.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("星河剑主", ((TextView) row.findViewById(R.id.search_book_title)).getText().toString());

        row.performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the book's name under extra_book_name.
        assertEquals("星河剑主", detail.getStringExtra("extra_book_name"));
    }

    @Test
    public void typedTextSuggestsAndSearches() {
        search.mEtInput.setText("苏");
        // Typing sends a suggestion request, and the popup appears only after the reply, so the
        // test waits until it is showing.
        TestServer.idleUntil(() -> ShadowListPopupWindow.getLatestListPopupWindow() != null && ShadowListPopupWindow.getLatestListPopupWindow().isShowing());
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        assertEquals("苏寒", popup.getListView().getAdapter().getItem(0));

        // Picking suggestion 0 copies it into the input and runs the search, which also puts it at
        // the front of server.searchHistory("").
        popup.performItemClick(0);
        TestServer.idleUntil(() -> search.mRvSearch.findViewHolderForAdapterPosition(0) != null);
        assertEquals("苏寒", search.mEtInput.getText().toString());
        View row = search.mRvSearch.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("灵墟", ((TextView) row.findViewById(R.id.search_book_title)).getText().toString());
        assertEquals("苏寒", server.searchHistory("").get(0));
    }

    @Test
    public void nothingFoundShowsEmptyAndRefusedSearchShowsError() {
        // Searching for a title the server does not know ends with no results and shows the
        // refresh_empty text.
        search.mEtInput.setText("没有这本书");
        search.mIvSearch.performClick();
        TestServer.idleUntil(() -> search.getString(R.string.refresh_empty).equals(shownState()));

        // The delete icon clears the input and hides the result area; searching again then ends in
        // the refresh_error state.
        search.mIvDelete.performClick();
        assertEquals(View.GONE, search.mRlRefresh.getVisibility());
        search.mIvSearch.performClick();
        TestServer.idleUntil(() -> search.getString(R.string.refresh_error).equals(shownState()));
    }

    @Test
    public void clearingHistoryEmptiesItOnTheServerAndHidesTheRow() {
        tag(search.mTgHot, "大唐长歌").performClick();
        TestServer.idleUntil(() -> search.mRvSearch.getAdapter().getItemCount() > 0);
        // After a search, clearing the input brings back the history tags, with the searched title
        // first.
        search.mIvDelete.performClick();
        TestServer.idleUntil(() -> search.mTgHistory.getVisibility() == View.VISIBLE);
        assertEquals("大唐长歌", ((TextView) search.mTgHistory.getChildAt(0)).getText().toString());

        search.mClearSearchHistory.performClick();
        TestServer.idleUntil(() -> search.mTgHistory.getVisibility() == View.GONE);
        assertEquals(View.GONE, search.mHistoryTitle.getVisibility());
        assertTrue(server.searchHistory("").isEmpty());
    }

    /** The text of the state RefreshLayout shows in place of the list. */
    private String shownState() {
        // Returns the text of the first visible TextView child of the RefreshLayout, or null while
        // none is visible, so the waits above keep polling until a state shows.
        for (int i = 0; i < search.mRlRefresh.getChildCount(); i++) {
            View child = search.mRlRefresh.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child instanceof TextView) {
                return ((TextView) child).getText().toString();
            }
        }
        return null;
    }

    /**
     * Finds the tag whose text equals the given text; the AssertionError fails the test with the
     * missing text as its message.
     */
    private static TextView tag(TagGroup tags, String text) {
        for (int i = 0; i < tags.getChildCount(); i++) {
            TextView tag = (TextView) tags.getChildAt(i);
            if (tag.getText().toString().equals(text)) {
                return tag;
            }
        }
        throw new AssertionError(text);
    }
}
