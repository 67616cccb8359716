/*
 * Robolectric tests of the feedback screen. One test fills the form, sends it to the StandInServer
 * returned by TestServer.start, then reads what the server recorded for the current user's token.
 * The other checks that the contact field survives leaving with back. Tags are found by their text
 * through tag, which fails naming the text when no tag shows it.
 */
package cn.meltalia.reader.ui.activity;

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
import cn.meltalia.reader.stub.StandInServer;
import cn.meltalia.reader.widget.TagGroup;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void sendsQuestionWithTheLastTagAndContact() {
        StandInServer server = TestServer.start();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        TagGroup tags = feedback.findViewById(R.id.tag_group);
        // Three tags are shown; submitting with nothing filled in shows the hint toast.
        assertEquals(3, tags.getChildCount());
        feedback.findViewById(R.id.feedback_submit).performClick();
        assertEquals(feedback.getString(R.string.feedback_hint), ShadowToast.getTextOfLatestToast());

        TextView other = tag(tags, "其他");
        TextView content = tag(tags, "小说内容");
        // Clicking one tag and then another leaves only the last one selected.
        other.performClick();
        content.performClick();
        assertTrue(content.isSelected());
        assertFalse(other.isSelected());
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("第三章打不开");
        ((EditText) feedback.findViewById(R.id.feedback_contact)).setText("qq 12345");
        feedback.findViewById(R.id.feedback_submit).performClick();
        // Success finishes the screen, so the wait ends on isFinishing before the toast is
        // checked.
        TestServer.idleUntil(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_send_success), ShadowToast.getTextOfLatestToast());

        String token = UserManager.getInstance().getToken();
        // server.feedback lists what was sent under the token; the last entry is the one from this
        // test.
        List<Map<String, String>> sent = server.feedback(token);
        Map<String, String> last = sent.get(sent.size() - 1);
        assertEquals("0", last.get("type"));
        assertEquals("第三章打不开", last.get("question"));
        assertEquals("qq 12345", last.get("contact"));
        assertEquals(token, last.get("token"));
    }

    @Test
    public void backKeepsTheContactForTheNextVisit() {
        // No server is started here; the contact typed before back must be shown by a new instance
        // of the screen.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.feedback_contact)).setText("13800000003");
        feedback.findViewById(R.id.back).performClick();
        assertTrue(feedback.isFinishing());

        FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertEquals("13800000003", ((EditText) again.findViewById(R.id.feedback_contact)).getText().toString());
    }

    private static TextView tag(TagGroup tags, String text) {
        for (int i = 0; i < tags.getChildCount(); i++) {
            TextView tag = (TextView) tags.getChildAt(i);
            if (tag.getText().toString().equals(text)) {
                return tag;
            }
        }
        // An AssertionError carrying the missing text fails the test with that text.
        throw new AssertionError(text);
    }
}
