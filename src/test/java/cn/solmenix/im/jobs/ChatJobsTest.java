/*
 * Tests chat features against the ApiServerRule fake server: sending a private red packet,
 * refusing one with no amount, opening plain and exclusive red packets from the chat, transferring
 * money, sending and joining a relay list, a refused team invitation, and starting a chat from the
 * contacts tab. Its static helpers hold the login and payment steps that other test classes also
 * call. logInMe connects "me" to IM and caches the NetUser, logInMeWithAccount adds the UserCache
 * login entry, and enterPayPassword fills the pay dialog that the red packet and transfer screens
 * show. Send screens are built directly from chatIntent's extras, while chats are opened through
 * RongIM so that ConversationActivity gets the intent it really receives. Each check on a sent
 * message, a started screen or a toast waits first with idleUntil, because server answers and
 * sends complete later.
 */
package cn.solmenix.im.jobs;

import static cn.solmenix.im.StartProgram.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.im.IMManager;
import cn.solmenix.im.im.message.JieLongMessage;
import cn.solmenix.im.im.message.PromotionShareMessage;
import cn.solmenix.im.im.message.RedMessage;
import cn.solmenix.im.im.message.TranMessage;
import cn.solmenix.im.model.NetUser;
import cn.solmenix.im.model.UserCacheInfo;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.sp.UserCache;
import cn.solmenix.im.ui.activity.JieLongActivity;
import cn.solmenix.im.ui.activity.MainActivity;
import cn.solmenix.im.ui.activity.RedDetailActivity;
import cn.solmenix.im.ui.activity.UserDetailActivity;
import cn.solmenix.im.ui.activity.red.SendRedActivitySingle;
import cn.solmenix.im.ui.activity.red.TranActivity;
import cn.solmenix.im.ui.dialog.PayDialog;
import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.ConversationActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** Chats and their custom messages: red packets (send, open), transfer, relay list, contacts to a chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /**
     * Gives each test its own scripted server; calls(path) lists the request bodies that were
     * posted, so a test can check the payload or that nothing was sent.
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /** "me" logged in to IM as the login does it (ScreensTestBase's RongIM.init would drop SealApp's message providers). */
    @Before
    public void logIn() {
        // The avatar is added only here and the user is saved again, overwriting the cache that
        // logInMe wrote without one.
        NetUser user = logInMe();
        user.setAvatar_url("http://localhost/me.png");
        new NetUserCache(ApplicationProvider.getApplicationContext()).saveUserCache(user);
    }

    /** logInMe, plus the login cache (account 1001) that the password login leaves. */
    static void logInMeWithAccount() {
        // The UserCache entry repeats id "me" and account 1001, matching the stAccount that
        // logInMe caches.
        logInMe();
        new UserCache(ApplicationProvider.getApplicationContext())
                .saveUserCache(new UserCacheInfo("me", "tok", "13800000000", "pw", "86", null, "1001"));
    }

    /** "me" (account 1001) connected to IM and cached as the login does it; gives the cached user. */
    static NetUser logInMe() {
        // A null callback means the connection result is not checked here; the cached user below
        // is saved whatever it is.
        IMManager.getInstance().connectIM("me", true, false, null);
        NetUser user = new NetUser();
        user.setId("me");
        user.setStAccount("1001");
        user.setNickname("Me");
        new NetUserCache(ApplicationProvider.getApplicationContext()).saveUserCache(user);
        return user;
    }

    private static Intent chatIntent(Class<?> screen) {
        // The send and transfer screens here always target bob in a chat of type 1, the same pair
        // the red plugin is expected to pass.
        return new Intent(ApplicationProvider.getApplicationContext(), screen).putExtra("chartId", "bob").putExtra("chartType", 1);
    }

    /** The private chat with bob as RongIM starts it. */
    private static ConversationActivity openChat() {
        Activity starter = Robolectric.buildActivity(Activity.class).setup().get();
        RongIM.getInstance().startPrivateChat(starter, "bob", "Bob");
        Intent chat = Shadows.shadowOf(starter).getNextStartedActivity();
        ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class, chat).setup().visible().get();
        // Idling lets the history load into the message list before the caller reads it.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** Types the six-digit pay password into the shown pay dialog. */
    static void enterPayPassword() {
        // The cast fails if the latest dialog is not the pay dialog, which catches a submit that
        // never asked for the password.
        PayDialog pay = (PayDialog) ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        ((EditText) pay.payPwdEditText.getChildAt(1)).setText("123456");
    }

    /** Private-chat red packet: amount and greeting posted, then the RedMessage shows in the chat. */
    @Test
    public void sendRedPacketInPrivateChat() {
        api.server.answer("/redpacket/send", "{\"code\":200,\"result\":{\"id\":\"r9\",\"addTime\":\"1700000000\"}}");
        SendRedActivitySingle send = Robolectric.buildActivity(SendRedActivitySingle.class,
                chatIntent(SendRedActivitySingle.class)).setup().get();
        ((EditText) send.findViewById(R.id.et_sigle_money)).setText("8.8");
        ((EditText) send.findViewById(R.id.et_sigle_remark)).setText("恭喜发财");
        // Submitting opens the pay dialog instead of posting at once.
        send.findViewById(R.id.bt_sigle_submit).performClick();
        // The test taps nothing after typing, so the six digits alone have to trigger the post.
        enterPayPassword();
        api.idleUntil(send::isFinishing);
        String body = api.server.calls("/redpacket/send").get(0).body;
        // receive_id comes from chatIntent's chartId and payPass from enterPayPassword, so this
        // checks that both reach the request.
        assertTrue(body, body.contains("\"receive_id\":\"bob\"") && body.contains("\"payPass\":\"123456\""));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // A newly opened chat has to list the sent packet by its greeting.
        assertNotNull(findText(openChat().findViewById(R.id.rc_stub_message_list), "恭喜发财"));
    }

    /** An empty amount sends nothing and says so. */
    @Test
    public void redPacketNeedsAnAmount() {
        SendRedActivitySingle send = Robolectric.buildActivity(SendRedActivitySingle.class,
                chatIntent(SendRedActivitySingle.class)).setup().get();
        // With the amount field left empty, the click must stop at the toast before any pay dialog
        // or request.
        send.findViewById(R.id.bt_sigle_submit).performClick();
        assertEquals("红包金额不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.server.calls("/redpacket/send").isEmpty());
    }

    /** Clicking an unopened red packet in the chat shows the grab dialog; opening it posts receive and shows the details. */
    @Test
    public void openRedPacketFromChat() {
        // The getredpacket answer decides which grab dialog shows; receive is answered with an
        // empty result.
        api.server.answer("/redpacket/getredpacket", "{\"code\":200,\"result\":{\"status\":1}}");
        api.server.answer("/redpacket/receive", "{\"code\":200,\"result\":{}}");
        // Here message_type is a JSON number, whereas the other packets give it as a string.
        String extra = "{\"id\":\"7\",\"amount\":\"8.88\",\"txt\":\"恭喜发财\",\"selectType\":\"unique\",\"message_type\":0,\"time\":\"1700000000\"}";
        RongIM.getInstance().sendMessage(Message.obtain("bob", Conversation.ConversationType.PRIVATE, RedMessage.obtain("[红包]", extra)), "收到一个红包", null, null);
        // The user info for "me" is put in the IM cache before the chat opens, so the packet rows
        // can show the sender's name and avatar.
        IMManager.getInstance().updateUserInfoCache("me", "Me", Uri.parse("http://localhost/me.png"), null);
        ConversationActivity chat = openChat();
        // The first rc_content in the list is the red packet, the only message in this chat.
        chat.findViewById(R.id.rc_stub_message_list).findViewById(R.id.rc_content).performClick();
        api.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_open_red).performClick();
        // Opening the packet starts the detail screen only after the receive call answers, so the
        // test waits for the intent.
        api.idleUntil(() -> Shadows.shadowOf(chat).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(RedDetailActivity.class.getName(), next.getComponent().getClassName());
        // iddetail carries the packet id, 7, taken from the message extra.
        assertEquals("7", next.getStringExtra("iddetail"));
        assertTrue(api.server.calls("/redpacket/receive").get(0).body.contains("\"id\":\"7\""));
    }

    /** An exclusive packet for "me" clicked in the chat shows the open button to me. */
    @Test
    public void exclusiveRedPacketOpensForItsReceiver() {
        api.server.answer("/redpacket/getredpacket", "{\"code\":200,\"result\":{\"status\":1}}");
        // receive_id names "me", so the logged-in user is this packet's receiver.
        String extra = "{\"id\":\"8\",\"amount\":\"8.88\",\"selectType\":\"unique\",\"message_type\":\"3\",\"receive_id\":\"me\",\"receive_name\":\"Me\"}";
        RongIM.getInstance().sendMessage(Message.obtain("bob", Conversation.ConversationType.PRIVATE, RedMessage.obtain("[红包]", extra)), "收到一个红包", null, null);
        openChat().findViewById(R.id.rc_stub_message_list).findViewById(R.id.rc_content).performClick();
        api.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The open button has to be visible because the current user matches receive_id.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.rl_open_red).getVisibility());
    }

    /** Transfer to bob: his name is shown, the amount posted with two decimals, a TranMessage sent to the chat. */
    @Test
    public void transferToFriend() {
        // The /user/bob answer supplies the name shown on the transfer screen.
        api.server.answer("/user/bob", "{\"code\":200,\"result\":{\"id\":\"bob\",\"nickname\":\"Bob\",\"stAccount\":\"1002\"}}");
        api.server.answer("/redpacket/transfer", "{\"code\":200,\"result\":{\"id\":\"t1\",\"addTime\":\"1700000000\"}}");
        TranActivity tran = Robolectric.buildActivity(TranActivity.class,
                chatIntent(TranActivity.class)).setup().get();
        TextView name = tran.findViewById(R.id.tv_name);
        // The label joins its prefix and the nickname with two spaces, and the test matches that
        // exact text.
        api.idleUntil(() -> name.getText().toString().equals("转账给  Bob"));
        ((EditText) tran.findViewById(R.id.moneyedit)).setText("5");
        tran.findViewById(R.id.bt_tran).performClick();
        enterPayPassword();
        api.idleUntil(tran::isFinishing);
        String body = api.server.calls("/redpacket/transfer").get(0).body;
        // The typed "5" has to be posted as "5.00", along with the receiver's name from /user/bob.
        assertTrue(body, body.contains("\"amount\":\"5.00\"") && body.contains("\"receive_name\":\"Bob\""));
        Message sent = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "bob", -1, 1).get(0);
        // The TranMessage extra has to carry the id that the transfer answer returned, t1.
        assertTrue(((TranMessage) sent.getContent()).getExtra().contains("\"id\":\"t1\""));
    }

    /** Relay list in group g1: the own row starts with the group nickname; sending posts it and puts a JieLongMessage in the group. */
    @Test
    public void sendRelayListToGroup() {
        // The own row starts with the group nickname followed by a space, "Boss ", which the list
        // is then searched for.
        api.server.answer("/group/get_member_info", "{\"code\":200,\"result\":{\"groupNickname\":\"Boss\"}}");
        api.server.answer("/message/send_jielong", "{\"code\":200,\"result\":{\"id\":\"j1\",\"content\":\"{}\"}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), JieLongActivity.class).putExtra("chartId", "g1");
        JieLongActivity jl = Robolectric.buildActivity(JieLongActivity.class, intent).setup().get();
        api.idleUntil(() -> findText(jl.findViewById(R.id.rv_jl), "Boss ") != null);
        ((EditText) jl.findViewById(R.id.contentedt)).setText("周末聚餐");
        // The title bar's right text is the send action.
        jl.getTitleBar().getTvRight().performClick();
        api.idleUntil(jl::isFinishing);
        String body = api.server.calls("/message/send_jielong").get(0).body;
        // The body has to hold the group id from the intent, the typed text and the own row.
        assertTrue(body, body.contains("\"dest_id\":\"g1\"") && body.contains("周末聚餐") && body.contains("Boss "));
        Message sent = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.GROUP, "g1", -1, 1).get(0);
        assertTrue(sent.getContent() instanceof JieLongMessage);
    }

    /** Joining Bob's relay list, which has a row without a user: every row shows, and a failed send keeps them all. */
    @Test
    public void joinedRelayListKeepsOthersRowsWhenSendFails() {
        api.server.answer("/group/get_member_info", "{\"code\":200,\"result\":{\"groupNickname\":\"Boss\"}}");
        // The second row has no userid; the whole chain is given to the server answer as a JSON
        // string.
        String chain = "{\"text\":\"周末聚餐\",\"count\":2,\"initiator\":{\"id\":\"bob\",\"name\":\"Bob\"},"
                + "\"arr\":[{\"userid\":1002,\"content\":\"Bob 1\"},{\"content\":\"Cat 1\"}]}";
        // Gson.toJson on a String quotes and escapes it, so content arrives as a string holding
        // the chain, not as a nested object.
        api.server.answer("/message/getMessageInfo/j1", "{\"code\":200,\"result\":{\"content\":" + new Gson().toJson(chain) + "}}");
        // A 500 answer makes the send fail with the server's message, which the toast is then
        // expected to show.
        api.server.answer("/message/send_jielong", "{\"code\":500,\"message\":\"发送失败\"}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), JieLongActivity.class).putExtra("chartId", "g1").putExtra("id", "j1");
        JieLongActivity jl = Robolectric.buildActivity(JieLongActivity.class, intent).setup().get();
        api.idleUntil(() -> findText(jl.findViewById(R.id.rv_jl), "Boss ") != null);
        assertNotNull(findText(jl.findViewById(R.id.rv_jl), "Cat 1"));
        jl.getTitleBar().getTvRight().performClick();
        api.idleUntil(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed send the list must still hold four items; dropping the other users'
        // rows would lower the count.
        assertEquals(4, ((RecyclerView) jl.findViewById(R.id.rv_jl)).getAdapter().getItemCount());
    }

    /** Joining Bob's team from his invitation in the chat, refused by the server: the toast says the join failed and why. */
    @Test
    public void refusedTeamJoinFromChatSaysSo() {
        // The server refuses with a 500 whose message is shown after the 加入失败 prefix.
        api.server.answer("/promotion/userPromotionLevel", "{\"code\":500,\"message\":\"已在团队中\"}");
        String extra = "{\"userId\":1002,\"userName\":\"Bob\",\"source\":\"1\",\"interfaceType\":\"1\"}";
        RongIM.getInstance().sendMessage(Message.obtain("bob", Conversation.ConversationType.PRIVATE, PromotionShareMessage.obtain("[邀请您加入团队]", extra)), "邀请", null, null);
        ConversationActivity chat = openChat();
        chat.findViewById(R.id.rc_stub_message_list).findViewById(R.id.rc_content).performClick();
        api.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // 是 confirms the join in the dialog that tapping the invitation opened.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是").performClick();
        api.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("加入失败:已在团队中", ShadowToast.getTextOfLatestToast());
    }

    /** Contacts tab lists friend bob; his details open, and "send message" starts the private chat. */
    @Test
    public void contactsFriendStartsChat() {
        api.server.answer("/friendship/all", "{\"code\":200,\"result\":[{\"displayName\":\"Bob\",\"user\":{\"id\":\"bob\",\"nickname\":\"bob\"}}]}");
        api.server.answer("/user/bob", "{\"code\":200,\"result\":{\"id\":\"bob\",\"name\":\"Bob\",\"nickname\":\"Bob\",\"stAccount\":\"1002\"}}");
        // MainActivity needs the UserCache login entry as well as the IM login from setUp.
        new UserCache(ApplicationProvider.getApplicationContext())
                .saveUserCache(new UserCacheInfo("me", "tok", "13800000000", "pw", "86", null, "1001"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_contacts).performClick();
        // Friends load from /friendship/all, so the list is searched by displayName once it fills.
        api.idleUntil(() -> findText(main.findViewById(R.id.rv_main_contacts), "Bob") != null);
        findText(main.findViewById(R.id.rv_main_contacts), "Bob").performClick();
        // The details screen is started only after the tap is handled, so the test waits for the
        // intent.
        api.idleUntil(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        Intent detail = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("bob", detail.getStringExtra("target_id"));
        UserDetailActivity user = Robolectric.buildActivity(UserDetailActivity.class, detail).setup().get();
        // The detail name comes from the /user/bob answer, so the test waits for it before
        // starting the chat.
        api.idleUntil(() -> "Bob".equals(((TextView) user.findViewById(R.id.tv_user_detail_name)).getText().toString()));
        user.findViewById(R.id.tv_user_detail_chat).performClick();
        Intent chat = Shadows.shadowOf(user).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        // Only checks that bob appears somewhere in the intent's URI form, not which extra holds
        // it.
        assertTrue(chat.toUri(0), chat.toUri(0).contains("bob"));
    }

}
