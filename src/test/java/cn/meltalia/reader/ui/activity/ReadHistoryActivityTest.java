/*
 * Exercises the reading history screen for a signed-in user. Reading chapter 1 of three books
 * through RemoteRepository records them on the server, and the list shows them with the most
 * recent first. A long press enters selection mode, and delete removes only the selected rows.
 * Delete outside selection mode clears everything, and an empty history shows the empty view. The
 * screen is always opened through the mine page's row, so it receives the same intent the app
 * sends.
 */
package cn.meltalia.reader.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.meltalia.reader.R;
import cn.meltalia.reader.TestServer;
import cn.meltalia.reader.common.UserManager;
import cn.meltalia.reader.model.bean.BookCheckBean;
import cn.meltalia.reader.model.remote.RemoteRepository;
import cn.meltalia.reader.stub.StandInServer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReadHistoryActivityTest {

    /**
     * JUnit creates a new instance for each test method, so this initializer starts the server
     * before every test.
     */
    private final StandInServer server = TestServer.start();

    @Test
    public void listsSelectsDeletesAndClearsTheHistory() {
        // signIn returns the token that keys the history requests and the server lookups.
        String token = signIn("13900000011");
        for (String book : new String[]{"b01", "b02", "b03"}) {
            Map<String, String> chapter = new HashMap<>();
            chapter.put("bookId", book);
            chapter.put("chapterId", book + "-1");
            chapter.put("token", token);
            // blockingGet waits for each reply, so the reads are recorded in the order b01, b02,
            // b03 before the screen opens.
            RemoteRepository.getInstance().getBookChapterDetail(chapter).blockingGet();
        }

        ReadHistoryActivity history = open();
        ListView list = history.findViewById(R.id.top_book_list);
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 3);
        // populateItems lays out the list rows so getChildAt returns real views for the checks
        // below.
        shadowOf(list).populateItems();
        // Most recent first: b03 was read last, so it heads the list.
        assertEquals("b03", ((BookCheckBean) list.getAdapter().getItem(0)).book.get_id());

        // Long press selects a row; tapping it again leaves nothing selected.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.delete_layout).getVisibility());
        assertEquals("已选择 1 项", ((TextView) history.findViewById(R.id.theme_font_selected_text)).getText().toString());
        // Tapping the selected row again deselects it; with nothing selected, delete only shows
        // the please_select_one toast and removes nothing.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(history).clickMenuItem(R.id.action_delete);
        assertEquals(history.getString(R.string.please_select_one), ShadowToast.getTextOfLatestToast());

        // Still in selection mode, tapping row 1 (b02) selects it, and delete removes only b02,
        // leaving b03 and b01 on the server in that order.
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(history).clickMenuItem(R.id.action_delete);
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("b03", "b01"), server.readHistory(token));

        // Outside selection, delete clears everything.
        shadowOf(history).clickMenuItem(R.id.action_delete);
        TestServer.idleUntil(() -> history.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(history.getString(R.string.history_delete_finish), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.readHistory(token).size());

        // An empty history opens on the empty view.
        ReadHistoryActivity empty = open();
        TestServer.idleUntil(() -> empty.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.top_book_list).getVisibility());
    }

    /** The history as the mine page's row opens it. */
    private ReadHistoryActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.setting_read_history).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ReadHistoryActivity.class, intent).setup().get();
    }

    /**
     * Signs in through UserManager: request an SMS code, read the code the server issued for this
     * phone, log in with it, then wait until a non-empty token is stored.
     */
    private String signIn(String phone) {
        UserManager.getInstance().sendSmsCode(phone);
        // sendSmsCode does not block, so the code is read only after the server holds one for this
        // phone.
        TestServer.idleUntil(() -> server.smsCode(phone) != null);
        Map<String, String> login = new HashMap<>();
        login.put("mobile", phone);
        login.put("code", server.smsCode(phone));
        UserManager.getInstance().login(login);
        TestServer.idleUntil(() -> !UserManager.getInstance().getToken().isEmpty());
        return UserManager.getInstance().getToken();
    }
}
