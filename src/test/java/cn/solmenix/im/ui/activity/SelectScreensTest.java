/*
 * Robolectric tests of three screens under the logged-in user: two friend pickers that load bob
 * from friendship/all and return the checked friend in their result intent, and
 * ClearChatMessageActivity, checked against the IM message store.
 */
package cn.solmenix.im.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;


import cn.solmenix.im.R;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class SelectScreensTest extends ScreensTestBase {

    /** SelectFriendsActivity (first commit) returns the checked friend ids under "id_list". */
    @Test
    public void selectFriendsReturnsIds() {
        answerFriendBob();
        SelectFriendsActivity screen = Robolectric.buildActivity(SelectFriendsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_select_friends);
        // The friend list arrives asynchronously; waiting for one row makes setItemChecked(0) hit
        // bob.
        api.idleUntil(() -> list.getCount() == 1);
        list.setItemChecked(0, true);
        // The title bar's right text commits the selection and sets the result.
        screen.getTitleBar().getTvRight().performClick();

        ShadowActivity shadow = Shadows.shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // id_list carries user ids, so bob's id is expected, not the display name Bob.
        assertEquals("bob", shadow.getResultIntent().getStringArrayListExtra("id_list").get(0));
    }

    /** SelectMultiFriendsAndGroupActivity returns the checked friend as "selectModelStr" JSON. */
    @Test
    public void friendsAndGroupReturnsSelectModelStr() {
        answerFriendBob();
        SelectMultiFriendsAndGroupActivity screen = Robolectric.buildActivity(SelectMultiFriendsAndGroupActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_select_friends);
        api.idleUntil(() -> list.getCount() == 1);
        list.setItemChecked(0, true);
        screen.getTitleBar().getTvRight().performClick();

        String json = Shadows.shadowOf(screen).getResultIntent().getStringExtra("selectModelStr");
        // Only the id field of the JSON is checked; the rest of the model's format is left
        // unchecked.
        assertEquals(true, json.contains("\"id\":\"bob\""));
    }

    /** Clearing chat history empties every conversation of the IM store. */
    @Test
    public void clearChatMessagesEmptiesConversations() {
        // Puts one private message to bob into the IM store so there is something to clear; the
        // three nulls pass no push content, push data or callback.
        RongIM.getInstance().sendMessage(Message.obtain("bob", Conversation.ConversationType.PRIVATE, TextMessage.obtain("hi")), null, null, null);
        ClearChatMessageActivity screen = Robolectric.buildActivity(ClearChatMessageActivity.class).setup().get();
        screen.findViewById(R.id.tv_clear_chat_message).performClick();
        // The store is checked right after the click with no idling, so the clearing is expected
        // to complete within the click.
        assertEquals(0, RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "bob", -1, 10).size());
    }
}
