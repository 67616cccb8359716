/*
 * Drives the profile section of MainActivity end to end against a local test server. First an
 * account is created and given read history through RemoteRepository. Then the screen is checked
 * while logged out, and a login is run through LoginActivity. Finally each row is clicked and the
 * activity it starts is read back. Everything sits in one method because the later checks depend
 * on the login done earlier, and both Robolectric's started-activity queue and the server's
 * per-account state carry from step to step.
 */
package cn.meltalia.reader.ui.fragment;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.meltalia.reader.R;
import cn.meltalia.reader.TestServer;
import cn.meltalia.reader.model.remote.RemoteRepository;
import cn.meltalia.reader.stub.StandInServer;
import cn.meltalia.reader.ui.activity.AboutActivity;
import cn.meltalia.reader.ui.activity.FeedbackActivity;
import cn.meltalia.reader.ui.activity.LoginActivity;
import cn.meltalia.reader.ui.activity.MainActivity;
import cn.meltalia.reader.ui.activity.ReadHistoryActivity;
import cn.meltalia.reader.ui.activity.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Test
    public void showsTheLoginLabelThenTheProfileAfterLoggingInAndOpensEachRow() {
        StandInServer server = TestServer.start();
        // An account that has read two books.
        String phone = "13900000021";
        // The code made here is used up by the login on the next line, so server.smsCode(phone) is
        // null again until the screen's own send-code request below makes a new one.
        RemoteRepository.getInstance().sendSmsCode(phone).blockingGet();
        String token = RemoteRepository.getInstance().login(phone, server.smsCode(phone)).blockingGet().getToken();
        // Reading the first chapter of each book ("b01-1", "b02-1") under this token puts both
        // books in the account's read history, which the read count asserts later.
        for (String book : new String[]{"b01", "b02"}) {
            Map<String, String> chapter = new HashMap<>();
            chapter.put("bookId", book);
            chapter.put("chapterId", book + "-1");
            chapter.put("token", token);
            RemoteRepository.getInstance().getBookChapterDetail(chapter).blockingGet();
        }
        // The gender the app keeps in its preferences (nothing in the app writes it).
        RuntimeEnvironment.getApplication().getSharedPreferences("reader_preferences", 0).edit().putInt("gendar", 2).commit();

        // The preference is written with commit(), which stores it synchronously, before
        // MainActivity is built, so the fragment sees gender 2 during setup and shows the avatar
        // checked below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = main.findViewById(R.id.mine_login_btn);
        TextView count = main.findViewById(R.id.read_total_number);
        // Before login the name view holds the login prompt rather than a nickname.
        assertEquals("点击登录", name.getText().toString());
        ImageView avatar = main.findViewById(R.id.mine_no_login_user_img);
        assertEquals(R.drawable.ic_choose_girl, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        main.findViewById(R.id.login_layout).performClick();
        // getNextStartedActivity removes the intent it returns, so each later read sees only
        // intents from later clicks.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // LoginActivity is built by hand from the intent MainActivity sent, because Robolectric
        // does not start it by itself.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_send_code).performClick();
        // Waiting for the code to appear on the server, rather than for a fixed time, makes sure
        // the send request has finished before the code is typed in.
        TestServer.idleUntil(() -> server.smsCode(phone) != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(server.smsCode(phone));
        login.findViewById(R.id.tv_login).performClick();
        // The nickname change is the sign that the login result reached MainActivity; the expected
        // name ends in the phone's last four digits.
        TestServer.idleUntil(() -> "书友0021".equals(name.getText().toString()));
        // The server keeps one token per phone, so this login returns the account that read b01
        // and b02, which gives a count of 2.
        assertEquals("已读 2 本", count.getText().toString());
        // Once logged in, the header row no longer takes clicks, so it cannot open the login
        // screen again.
        assertFalse(main.findViewById(R.id.login_layout).isEnabled());

        // The toast text is built from the version the server returns, so waiting on it shows that
        // the upgrade check made its round trip.
        main.findViewById(R.id.mine_check_upgrade).performClick();
        TestServer.idleUntil(() -> "发现新版本 1.2.1".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(ReadHistoryActivity.class.getName(), open(main, R.id.setting_read_history));
        assertEquals(FeedbackActivity.class.getName(), open(main, R.id.mine_help_feedback_layout));
        assertEquals(AboutActivity.class.getName(), open(main, R.id.about));
        assertEquals(WebViewActivity.class.getName(), open(main, R.id.debug));
    }

    /**
     * Clicks a row and returns the class name of the activity it started; a row that starts
     * nothing leaves getNextStartedActivity returning null, and this then throws.
     */
    private static String open(MainActivity main, int row) {
        main.findViewById(row).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }
}
