/*
 * Robolectric test of ForwardActivity under the logged-in user from ScreensTestBase: the friend
 * list comes from the test server, the message arrives in the intent, and the checks read the
 * activity result and the IM history of the chosen friend.
 */
package cn.solmenix.im.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import cn.solmenix.im.R;
import cn.solmenix.im.db.DBManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class ForwardActivityTest extends ScreensTestBase {

    /** The forwarded message goes to the checked friend and the screen returns RESULT_OK. */
    @Test
    public void forwardsToCheckedFriend() {
        // the group table is opened once per run: reopen it in this test's own files, without earlier tests' groups
        DBManager.getInstance(RuntimeEnvironment.getApplication()).closeDb();
        // friendship/all answers with one friend, so the target list is expected to hold exactly
        // one row.
        answerFriendBob();
        ArrayList<Message> messages = new ArrayList<>();
        // The message's own target id and type are blank; only its content is checked later, under
        // bob's private conversation.
        messages.add(Message.obtain("", Conversation.ConversationType.NONE, TextMessage.obtain("look")));
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ForwardActivity.class)
                .putParcelableArrayListExtra("forward_message_list", messages).putExtra("enable_toast", false);
        ForwardActivity screen = Robolectric.buildActivity(ForwardActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_forward_targets);
        // The target list loads asynchronously, so the test idles until the single friend is shown
        // before checking row 0.
        api.idleUntil(() -> list.getCount() == 1);
        list.setItemChecked(0, true);
        // The title bar's right text sends the forward.
        screen.getTitleBar().getTvRight().performClick();

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        // Reads up to ten messages of the private conversation with bob and takes the first as the
        // forwarded one.
        List<Message> sent = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "bob", -1, 10);
        assertEquals("look", ((TextMessage) sent.get(0).getContent()).getContent());
    }
}
