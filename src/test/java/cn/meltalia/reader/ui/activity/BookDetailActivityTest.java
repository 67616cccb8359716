/*
 * Drives BookDetailActivity against the StandInServer. A known book fills the detail views and
 * recommendations and shows the button bar. An unknown id shows the error toast and keeps the bar
 * hidden. The shelf button and the reader's result decide between begin reading and continue
 * reading. Each test waits with TestServer.idleUntil on a view state that changes only once the
 * reply has been handled.
 */
package cn.meltalia.reader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.meltalia.reader.R;
import cn.meltalia.reader.RxBus;
import cn.meltalia.reader.TestServer;
import cn.meltalia.reader.common.UserManager;
import cn.meltalia.reader.event.SearchEvent;
import cn.meltalia.reader.model.bean.BookBean;
import cn.meltalia.reader.model.local.LocalRepository;
import cn.meltalia.reader.stub.StandInServer;
import cn.meltalia.reader.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest {

    /**
     * Opens the activity for bookId with an empty name extra and runs it through setup, which
     * creates, starts and resumes it.
     */
    private static BookDetailActivity open(String bookId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtra("extra_book_id", bookId).putExtra("extra_book_name", "");
        return Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBookAndItsRecommendations() {
        TestServer.start();
        BookDetailActivity detail = open("b01");
        View buttons = detail.findViewById(R.id.bt_container);
        // The button bar stays hidden on an error, as the next test shows, so waiting for it means
        // the reply has been applied.
        TestServer.idleUntil(buttons::isShown);

        assertEquals("星河剑主", text(detail, R.id.book_name));
        assertEquals("云中客", text(detail, R.id.book_author));
        assertEquals("玄幻", text(detail, R.id.book_cate));
        assertEquals(detail.getString(R.string.book_finished_title), text(detail, R.id.book_status));
        assertEquals("第三章 出山", text(detail, R.id.last_chapter_info));
        assertTrue(text(detail, R.id.book_intro).startsWith("少年林川"));
        // item0 and item1 are the first two recommendation rows. Their title views share one id,
        // so each is looked up inside its own row.
        assertEquals("万古龙帝", text(detail.findViewById(R.id.item0), R.id.title));
        assertEquals("灵墟", text(detail.findViewById(R.id.item1), R.id.title));
        assertEquals(detail.getString(R.string.bt_begin_read_title), text(detail, R.id.bt_begin_read));
        // Once the reply is handled, the pull-to-refresh layout must no longer be refreshing.
        assertFalse(((PullToRefreshScrollView) detail.findViewById(R.id.pull_refresh_layout_detail)).isRefreshing());
    }

    @Test
    public void failedReplyShowsErrorAndEndsTheRefresh() {
        TestServer.start();
        BookDetailActivity detail = open("no-such-book");
        PullToRefreshScrollView refresh = detail.findViewById(R.id.pull_refresh_layout_detail);
        // Waits for the refresh to end rather than for the button bar, which never shows in this
        // case.
        TestServer.idleUntil(() -> !refresh.isRefreshing());

        assertEquals("加载失败，请下拉重试", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.findViewById(R.id.bt_container).isShown());
        assertEquals("", text(detail, R.id.book_name));
    }

    @Test
    public void addsToTheShelfOrContinuesABookAlreadyThere() {
        StandInServer server = TestServer.start();
        List<SearchEvent> events = new ArrayList<>();
        // Subscribed before opening, so no event posted during the add is missed.
        RxBus.getInstance().observe(SearchEvent.class).subscribe(events::add);
        BookDetailActivity detail = open("b04");
        Button add = detail.findViewById(R.id.add_shelf);
        TestServer.idleUntil(() -> detail.findViewById(R.id.bt_container).isShown());
        assertEquals(detail.getString(R.string.bt_add_shelf_title), add.getText().toString());

        add.performClick();
        // The button turning disabled marks the add as done. The server's shelf is then read under
        // the current user's token.
        TestServer.idleUntil(() -> !add.isEnabled());
        assertEquals(detail.getString(R.string.bt_added_shelf_title), add.getText().toString());
        assertTrue(server.shelf(UserManager.getInstance().getToken()).contains("b04"));
        assertFalse(events.isEmpty());

        BookBean onShelf = new BookBean();
        onShelf.set_id("b05");
        // A book saved only to the local shelf opens with the continue label and a disabled add
        // button.
        LocalRepository.getInstance().saveShelfBooks(Collections.singletonList(onShelf));
        BookDetailActivity collected = open("b05");
        TestServer.idleUntil(() -> collected.findViewById(R.id.bt_container).isShown());
        // detail.getString resolves the same app string that collected would.
        assertEquals(detail.getString(R.string.bt_continue_read_title), text(collected, R.id.bt_begin_read));
        assertFalse(collected.findViewById(R.id.add_shelf).isEnabled());
    }

    @Test
    public void bookKeptInTheReaderTurnsTheButtons() {
        TestServer.start();
        BookDetailActivity detail = open("b03");
        TestServer.idleUntil(() -> detail.findViewById(R.id.bt_container).isShown());
        detail.findViewById(R.id.bt_begin_read).performClick();
        // The begin button starts ReadActivity for a result. That intent is used both to build the
        // reader and to route its result back.
        ShadowActivity.IntentForResult reading = shadowOf(detail).getNextStartedActivityForResult();
        ReadActivity read = Robolectric.buildActivity(ReadActivity.class, reading.intent).setup().get();

        read.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(read::isFinishing);
        shadowOf(detail).receiveResult(reading.intent, shadowOf(read).getResultCode(), shadowOf(read).getResultIntent());
        // That result alone turns the button to continue reading and disables the add button.
        assertEquals(detail.getString(R.string.bt_continue_read_title), text(detail, R.id.bt_begin_read));
        assertFalse(detail.findViewById(R.id.add_shelf).isEnabled());
    }
}
