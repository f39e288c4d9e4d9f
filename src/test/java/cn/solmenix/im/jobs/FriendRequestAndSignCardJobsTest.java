/*
 * Robolectric tests of two chat-side flows against the stubbed API server. The first logs in,
 * waits until my own user info reaches the IM user cache, and sends a friend request from Bob's
 * detail screen, then checks the prefilled text and the posted body. The second sends two sign
 * card messages to Bob, opens the private chat, and taps each card bubble, checking that the
 * activity it starts carries that card's number.
 */
package cn.solmenix.im.jobs;

import static cn.solmenix.im.StartProgram.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.im.message.EnergyMouthCardMessage;
import cn.solmenix.im.ui.activity.GetEnergyCardActivity;
import cn.solmenix.im.ui.activity.SendAddFriendActivity;
import cn.solmenix.im.ui.activity.UserDetailActivity;
import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.ConversationActivity;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** The friend request from a contact's detail, and shared sign cards in a chat. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestAndSignCardJobsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /** 通讯录 → Bob → 加好友 without a visit to 我的: the request starts "我是" + my name and 发送 posts it to Bob. */
    @Test
    public void addFriendFromContactsSendsMyName() {
        // My profile is answered before logging in, so any later /user/me request gets "Me".
        api.server.answer("/user/me", "{\"code\":200,\"result\":{\"id\":\"me\",\"name\":\"Me\",\"nickname\":\"Me\",\"stAccount\":\"1001\"}}");
        ChatJobsTest.logInMeWithAccount();
        UserDetailActivity detail = GroupJobsTest.openBobDetail(api);
        // my own details, loaded with the main screen, reach the IM user cache that 加好友 reads
        api.idleUntil(() -> RongUserInfoManager.getInstance().getUserInfo("me") != null);
        detail.findViewById(R.id.tv_user_detail_add_friend).performClick();
        // The send screen is built from the intent the detail screen started, so it sees the same
        // extras.
        SendAddFriendActivity send = Robolectric.buildActivity(SendAddFriendActivity.class,
                Shadows.shadowOf(detail).getNextStartedActivity()).setup().get();
        // The prefilled request text is "我是" followed by my nickname from the cache.
        assertEquals("我是Me", ((EditText) send.findViewById(R.id.tv_send_my_name)).getText().toString());
        send.findViewById(R.id.tv_complete).performClick();
        // Tapping 发送 posts asynchronously, so the test waits until the stub has recorded the
        // invite.
        api.idleUntil(() -> !api.server.calls("/friendship/invite").isEmpty());
        String body = api.server.calls("/friendship/invite").get(0).body;
        // The body is passed as the failure message so a mismatch shows what was posted; both the
        // target id and the prefilled message must appear as JSON fields.
        assertTrue(body, body.contains("\"friendId\":\"bob\"") && body.contains("\"message\":\"我是Me\""));
    }

    /** A chat holding two shared sign cards: each card opens itself, not the one drawn last. */
    @Test
    public void tappedSignCardOpensThatCard() {
        ChatJobsTest.logInMe();
        // Two cards with distinct numbers and contents, C1 for "Ann" and C2 for "Cat", so each
        // bubble can be told apart by its "分享自" text.
        for (String card : new String[]{"{\"cardNo\":\"C1\",\"content\":\"Ann\"}", "{\"cardNo\":\"C2\",\"content\":\"Cat\"}"}) {
            // Sent with no callbacks, before the chat opens, so that the chat loads both as
            // history.
            RongIM.getInstance().sendMessage(Message.obtain("bob", Conversation.ConversationType.PRIVATE,
                    EnergyMouthCardMessage.obtain("[能量签收卡]", card)), null, null, null);
        }
        ConversationActivity chat = ChatExtrasJobsTest.openPrivateChat();
        RecyclerView list = chat.findViewById(R.id.rc_stub_message_list);
        // Waits until both bubbles are drawn. Each one shows "分享自" plus its card's content.
        api.idleUntil(() -> findText(list, "分享自Ann") != null && findText(list, "分享自Cat") != null);
        for (String[] shared : new String[][]{{"Ann", "C1"}, {"Cat", "C2"}}) {
            // findContainingItemView climbs from the text to its message row, and the row's
            // rc_content view is what a user taps.
            list.findContainingItemView(findText(list, "分享自" + shared[0])).findViewById(R.id.rc_content).performClick();
            Intent card = Shadows.shadowOf(chat).getNextStartedActivity();
            assertEquals(GetEnergyCardActivity.class.getName(), card.getComponent().getClassName());
            // The started activity must carry the number of the tapped card, C1 for Ann and C2 for
            // Cat, not the number of the card bound last.
            assertEquals(shared[1], card.getStringExtra("cardNo"));
        }
    }
}
