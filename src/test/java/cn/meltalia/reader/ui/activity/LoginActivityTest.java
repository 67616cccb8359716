/*
 * Robolectric tests of the login screen against the StandInServer that TestServer.start returns.
 * sendCode types a phone, taps send, waits until the button is disabled (the countdown is running)
 * and reads the code the server issued for that phone. The tests then log in with that code, or
 * with an altered one that must be refused. The last test also builds MainActivity to see its
 * shelf change once the account logs in.
 */
package cn.meltalia.reader.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.meltalia.reader.R;
import cn.meltalia.reader.TestServer;
import cn.meltalia.reader.common.UserManager;
import cn.meltalia.reader.model.local.LocalRepository;
import cn.meltalia.reader.model.remote.RemoteRepository;
import cn.meltalia.reader.stub.StandInServer;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * JUnit makes a new instance for each test, so this initializer starts the server before every
     * test.
     */
    private final StandInServer server = TestServer.start();

    @Test
    public void sendsCodeCountsDownAndLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView send = login.findViewById(R.id.tv_send_code);
        // Sending with no phone typed shows the input hint and starts no countdown.
        send.performClick();
        assertEquals(login.getString(R.string.input_phone), ShadowToast.getTextOfLatestToast());

        String code = sendCode(login, "13800000001");
        assertEquals("60秒后重发", send.getText().toString());
        // Advancing the main looper clock by the full 60 seconds ends the countdown, which
        // re-enables the button with its original text.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(send.isEnabled());
        assertEquals(login.getString(R.string.login_send_code), send.getText().toString());

        ((EditText) login.findViewById(R.id.et_code)).setText(code);
        login.findViewById(R.id.tv_login).performClick();
        TestServer.idleUntil(login::isFinishing);
        // Finishing alone isn't enough; a non-empty token shows the login stored a session.
        assertFalse(UserManager.getInstance().getToken().isEmpty());
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String code = sendCode(login, "13800000002");
        ((EditText) login.findViewById(R.id.et_code)).setText((code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        login.findViewById(R.id.tv_login).performClick();
        TestServer.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void loggingInTakesTheGuestsBooksOffTheShelf() {
        // Adds b01 to the shelf before any login and blocks until the call completes.
        RemoteRepository.getInstance().addCBBookShelf("b01", "").blockingGet();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The recent_read view shown means the shelf is displaying the guest's book.
        TestServer.idleUntil(() -> main.findViewById(R.id.recent_read) != null && main.findViewById(R.id.recent_read).isShown());
        View recent = main.findViewById(R.id.recent_read);
        assertTrue(LocalRepository.getInstance().isShelfBook("b01"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_code)).setText(sendCode(login, "13800000004"));
        login.findViewById(R.id.tv_login).performClick();
        // The account's shelf is empty: the shelf shows its empty view, and the book detail offers b01 again.
        TestServer.idleUntil(() -> !recent.isShown());
        assertTrue(main.findViewById(R.id.go_book_store).isShown());
        assertFalse(LocalRepository.getInstance().isShelfBook("b01"));
    }

    /**
     * Sends a code to the phone from the screen; returns it once the countdown has started.
     */
    private String sendCode(LoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        TextView send = login.findViewById(R.id.tv_send_code);
        send.performClick();
        TestServer.idleUntil(() -> !send.isEnabled());
        // Read only after the button is disabled, when the server has issued a code for this
        // phone.
        return server.smsCode(phone);
    }
}
