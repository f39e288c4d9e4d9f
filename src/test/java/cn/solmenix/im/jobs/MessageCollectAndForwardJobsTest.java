/*
 * Exercises two chat flows against the stub API server held by the ApiServerRule field: the
 * long-press menu on a text in a private chat that was already opened once, and giving a sign card
 * to a group through the forward screen. Each test logs in, seeds a message through RongIM so the
 * chat or group exists, and sets the stub answers. It then drives the screens with Robolectric and
 * checks both the views and the request bodies the stub recorded. The @After hook closes the
 * shared database, and the private shown helper turns a ListView's adapter items into strings.
 */
package cn.solmenix.im.jobs;

import static cn.solmenix.im.StartProgram.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.db.DBManager;
import cn.solmenix.im.im.message.EnergyMouthCardMessage;
import cn.solmenix.im.ui.activity.EnergyQianCardDetailActivity;
import cn.solmenix.im.ui.activity.vip.only_select.VipForwardActivity;
import cn.solmenix.im.utils.OkHttp3Utils;
import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.ConversationActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** Chat messages: the long-press 收藏, and giving a sign card to a group through the forward screen. */
@RunWith(RobolectricTestRunner.class)
public class MessageCollectAndForwardJobsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * Runs after every test so the next test reopens the DBManager database in its own files
     * instead of reusing this test's tables.
     */
    @After
    public void closeDb() {
        DBManager.getInstance(RuntimeEnvironment.getApplication()).closeDb();
    }

    /** A chat opened, closed, and opened again: long-press on a text offers 收藏 once, and 收藏 posts it. */
    @Test
    public void longPressInSecondChatCollectsOnce() {
        ChatJobsTest.logInMe();
        api.server.answer("/collection/add", "{\"code\":200,\"result\":\"1\"}");
        // Sends a text to bob first, so the private chat has a 你好 message to long-press.
        RongIM.getInstance().sendMessage(Message.obtain("bob", Conversation.ConversationType.PRIVATE, TextMessage.obtain("你好")), null, null, null);
        Activity starter = Robolectric.buildActivity(Activity.class).setup().get();
        // The first chat is started from a blank activity, then built, shown and fully destroyed
        // before the second opening, so the menu is checked in a chat that has already lived once.
        RongIM.getInstance().startPrivateChat(starter, "bob", "Bob");
        Intent first = Shadows.shadowOf(starter).getNextStartedActivity();
        Robolectric.buildActivity(ConversationActivity.class, first).setup().visible().pause().stop().destroy();
        ConversationActivity chat = ChatExtrasJobsTest.openPrivateChat();
        RecyclerView list = chat.findViewById(R.id.rc_stub_message_list);
        // findText finds the 你好 view; the long press goes to the rc_content view inside the list
        // row that contains it.
        list.findContainingItemView(findText(list, "你好")).findViewById(R.id.rc_content).performLongClick();
        // The long-press menu is read as the latest AlertDialog, and exactly one item proves 收藏 is
        // not offered twice after the reopen.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, items.getAdapter().getCount());
        assertEquals("收藏", items.getAdapter().getItem(0));
        Shadows.shadowOf(items).performItemClick(0);
        // The click posts /collection/add; the test idles until the 收藏成功 toast that follows the
        // stubbed code 200 answer.
        api.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        String body = api.server.calls("/collection/add").get(0).body;
        // The body must carry both the message text and the chat partner bob as sourceId; the body
        // itself is the failure message.
        assertTrue(body, body.contains("你好") && body.contains("\"sourceId\":\"bob\""));
    }

    /** 签收卡 → 转赠好友: the forward screen lists my groups by name (also one never chatted in), and 发送 to it sends the card there. */
    @Test
    public void giveSignCardToGroup() {
        // the group table is opened once per run: reopen it in this test's own files, and close it after
        DBManager.getInstance(RuntimeEnvironment.getApplication()).closeDb();
        ChatJobsTest.logInMe();
        // Sending to g1 makes it a chatted group, while g2 gets no message, so g2 can appear only
        // through the /user/favgroups answer.
        RongIM.getInstance().sendMessage(Message.obtain("g1", Conversation.ConversationType.GROUP, TextMessage.obtain("早")), null, null, null);
        api.server.answer("/signCard/get_sign_card_detail", "{\"code\":200,\"result\":[]}");
        api.server.answer("/friendship/all", "{\"code\":200,\"result\":[{\"displayName\":\"Bob\",\"user\":{\"id\":\"bob\",\"nickname\":\"bob\"}}]}");
        api.server.answer("/user/favgroups", "{\"code\":200,\"result\":{\"list\":[{\"id\":\"g1\",\"name\":\"Tea club\",\"portraitUri\":\"g1.png\"},"
                + "{\"id\":\"g2\",\"name\":\"Book club\",\"portraitUri\":\"g2.png\"}]}}");
        EnergyQianCardDetailActivity card = Robolectric.buildActivity(EnergyQianCardDetailActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), EnergyQianCardDetailActivity.class).putExtra("cardNo", "C1")).setup().get();
        card.findViewById(R.id.btn_zhy).performClick();
        // The card screen starts the forward screen for a result; that intent is replayed into a
        // new VipForwardActivity.
        Intent forward = Shadows.shadowOf(card).getNextStartedActivityForResult().intent;
        VipForwardActivity screen = Robolectric.buildActivity(VipForwardActivity.class, forward).setup().get();
        ListView targets = screen.findViewById(R.id.lv_forward_targets);
        // Waits for both a group and a friend to be listed and for OkHttp to have no running
        // calls, so no late answer changes the list after the asserts.
        api.idleUntil(() -> shown(targets).contains("Book club") && shown(targets).contains("Bob")
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        assertTrue(shown(targets).toString(), shown(targets).contains("Tea club"));
        // Group g1 must be listed by its name Tea club, never by its bare id.
        assertFalse(shown(targets).toString(), shown(targets).contains("g1"));
        // Checks the Book club row by its index among the shown strings; the title bar's right
        // text then sends to every checked target.
        targets.setItemChecked(shown(targets).indexOf("Book club"), true);
        screen.getTitleBar().getTvRight().performClick();
        assertTrue(screen.isFinishing());
        // Reads the newest message in group g2 from the IM client's history; its card extra must
        // carry cardNo C1 from the detail screen's intent.
        Message sent = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.GROUP, "g2", -1, 1).get(0);
        assertTrue(((EnergyMouthCardMessage) sent.getContent()).getExtra().contains("\"cardNo\":\"C1\""));
    }

    /**
     * Returns String.valueOf of each adapter item in order, so the asserts depend on each item's
     * toString; an empty adapter gives an empty list.
     */
    private static List<String> shown(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(String.valueOf(list.getAdapter().getItem(i)));
        return out;
    }
}
