/*
 * Checks chat extras inside ConversationActivity with "me" logged in to IM: an emoticon tab's
 * picture sent as an image, quick-sell goods and order cards from the 快卖 plugin dialog, a group
 * chat holding a GroupApplyMessage, and a chat background picked under system appearance. Each
 * chat is opened the way the app opens it. A bare starter activity asks RongIM or RouteUtils to
 * start the chat, the recorded intent is built into a visible ConversationActivity, and the main
 * looper is idled so the history is listed. Server data comes from ApiServerRule answers, and
 * idleUntil waits for asynchronous loads and sends before anything is asserted.
 */
package cn.solmenix.im.jobs;

import static cn.solmenix.im.StartProgram.findText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.im.IMManager;
import cn.solmenix.im.im.message.GroupApplyMessage;
import cn.solmenix.im.model.NetUser;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.ui.activity.SelectChatBgActivity;
import cn.solmenix.im.ui.activity.friendcircle.FriendCircleInfoActivity;
import cn.solmenix.im.ui.activity.setting.SystemAppearanceActivity;
import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.ConversationActivity;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationIdentifier;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

/** The chat's extras: emoticon tabs, the quick-sell card, group-apply notices, the chosen background. */
@RunWith(RobolectricTestRunner.class)
public class ChatExtrasJobsTest {
    /**
     * Scripts the quick-sell endpoints and lets the tests wait on their asynchronous answers.
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /** "me" logged in to IM as the login does it. */
    @Before
    public void logIn() {
        // Unlike ChatJobsTest's own setup, this saves no avatar; only the IM connection and the
        // cached user are needed.
        ChatJobsTest.logInMe();
    }

    /** The private chat with bob as RongIM starts it. */
    static ConversationActivity openPrivateChat() {
        Activity starter = Robolectric.buildActivity(Activity.class).setup().get();
        RongIM.getInstance().startPrivateChat(starter, "bob", "Bob");
        return open(Shadows.shadowOf(starter).getNextStartedActivity());
    }

    /** Group g1's chat as the group list starts it. */
    private static ConversationActivity openGroupChat() {
        Activity starter = Robolectric.buildActivity(Activity.class).setup().get();
        // Group chats go through RouteUtils with a ConversationIdentifier, not through RongIM's
        // private-chat call.
        RouteUtils.routeToConversationActivity(starter, new ConversationIdentifier(Conversation.ConversationType.GROUP, "g1"));
        return open(Shadows.shadowOf(starter).getNextStartedActivity());
    }

    private static ConversationActivity open(Intent chat) {
        // Calling visible() attaches the views, and the idle afterwards lets the posted history
        // load fill the message list.
        ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class, chat).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** The 新年 tab lists its emoticons; the second one picked is sent to bob as that picture and listed in the chat. */
    @Test
    public void emoticonFromTabIsSentAndListed() throws IOException {
        ConversationActivity chat = openPrivateChat();
        chat.findViewById(R.id.rc_stub_emoticon_toggle).performClick();
        ViewGroup tabs = chat.findViewById(R.id.rc_stub_emoticon_tabs);
        // Index 11 is where the 新年 tab sits among the 19; adding or removing a tab shifts it, and
        // both numbers then have to change.
        assertEquals(19, tabs.getChildCount());
        tabs.getChildAt(11).performClick();
        ShadowLooper.idleMainLooper();
        // The pager's first child is taken as the grid of the tab just chosen.
        GridView grid = (GridView) ((ViewGroup) chat.findViewById(R.id.rc_stub_emoticon_pager)).getChildAt(0);
        List<String> texts = texts(grid);
        assertTrue(texts.toString(), texts.contains("新年1") && texts.contains("新年2") && texts.contains("新年3"));
        // Position 1 is the second emoticon; the grid's child view at that position is passed so
        // the click handler sees the same view a tap would.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        // The image is sent asynchronously, so the test waits until bob's history holds a message.
        api.idleUntil(() -> !RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "bob", -1, 1).isEmpty());
        Message sent = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "bob", -1, 1).get(0);
        ImageMessage image = (ImageMessage) sent.getContent();
        Context app = ApplicationProvider.getApplicationContext();
        // A byte-for-byte match shows that the sent file is a copy of the drawable
        // newyear_emoji_2, so grid item 1 maps to that picture.
        assertArrayEquals(read(app.getResources().openRawResource(R.drawable.newyear_emoji_2)),
                read(new FileInputStream(image.getLocalPath().getPath())));
        RecyclerView list = chat.findViewById(R.id.rc_stub_message_list);
        api.idleUntil(() -> list.getChildCount() == 1);
        // The picture is taken as the first child of the row's rc_content container; a drawable
        // set on it shows the image was loaded.
        ImageView shown = (ImageView) ((ViewGroup) list.getChildAt(0).findViewById(R.id.rc_content)).getChildAt(0);
        assertNotNull(shown.getDrawable());
    }

    /** 快卖 lists the seller's goods; the first one sent shows as its 快卖 card, and a tap opens its post. */
    @Test
    public void quickSellGoodsIsDrawnAsCardAndOpensPost() {
        // Two goods are answered; each has a picture under extens and a seller nickname under
        // users.
        api.server.answer("/quickly_sell/listNew", "{\"code\":200,\"result\":["
                + "{\"id\":31,\"linkTitle\":\"绿茶\",\"content\":\"新茶上市\",\"goodsPrice\":\"9.9\",\"extens\":[{\"url\":\"http://localhost/g1.png\"}],\"users\":{\"nickname\":\"Ann\"}},"
                + "{\"id\":32,\"linkTitle\":\"红茶\",\"content\":\"红茶特价\",\"goodsPrice\":\"12\",\"extens\":[{\"url\":\"http://localhost/g2.png\"}],\"users\":{\"nickname\":\"Ann\"}}]}");
        ConversationActivity chat = openPrivateChat();
        // The plugin panel has to be opened with the toggle before its 快卖 entry can be found.
        chat.findViewById(R.id.rc_stub_plugin_toggle).performClick();
        findText(chat.findViewById(R.id.rc_stub_plugins), "快卖").performClick();
        RecyclerView goods = ShadowDialog.getLatestDialog().findViewById(R.id.rv_quickly);
        api.idleUntil(() -> findText(goods, "绿茶") != null);
        assertEquals(2, goods.getAdapter().getItemCount());
        // tv_jump on the first row sends goods 31 as a card into the open chat.
        goods.getChildAt(0).findViewById(R.id.tv_jump).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        RecyclerView list = chat.findViewById(R.id.rc_stub_message_list);
        // The card is recognized by its 快卖 label and then by the seller's nickname and the goods
        // content.
        api.idleUntil(() -> findText(list, "快卖") != null);
        assertNotNull(findText(list, "Ann"));
        assertNotNull(findText(list, "新茶上市"));
        list.getChildAt(0).findViewById(R.id.rc_content).performClick();
        Intent post = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(FriendCircleInfoActivity.class.getName(), post.getComponent().getClassName());
        // The post screen gets the goods id, 31, as a string extra.
        assertEquals("31", post.getStringExtra("friendId"));
    }

    /** 快卖 → 订单 lists the bought orders; one sent without goods data shows as a card named after its seller. */
    @Test
    public void quickSellOrderIsSentAsCardWithSellerName() {
        // Order o1 has no goods object and order o2 has one, so sending o1 exercises the card
        // built without goods data.
        api.server.answer("/quickly_sell/buyer_order_list", "{\"code\":200,\"result\":["
                + "{\"id\":\"o1\",\"goodsId\":31,\"img\":{\"url\":\"http://localhost/g1.png\"},\"seller\":{\"nickname\":\"Ann\"}},"
                + "{\"id\":\"o2\",\"goodsId\":32,\"img\":{\"url\":\"http://localhost/g2.png\"},\"seller\":{\"nickname\":\"Ann\"},\"goods\":{\"linkTitle\":\"红茶\",\"content\":\"红茶特价\"}}]}");
        ConversationActivity chat = openPrivateChat();
        chat.findViewById(R.id.rc_stub_plugin_toggle).performClick();
        findText(chat.findViewById(R.id.rc_stub_plugins), "快卖").performClick();
        // The 订单 tab is shown inside the same dialog, so getLatestDialog is read again to find its
        // order list.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dingdan).performClick();
        RecyclerView orders = ShadowDialog.getLatestDialog().findViewById(R.id.rv_quickly_order);
        api.idleUntil(() -> orders.getChildCount() > 0);
        orders.getChildAt(0).findViewById(R.id.tv_jump).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        RecyclerView list = chat.findViewById(R.id.rc_stub_message_list);
        api.idleUntil(() -> findText(list, "快卖") != null);
        // With no goods title to show, the card still has to carry the seller's nickname.
        assertNotNull(findText(list, "Ann"));
    }

    /** A group chat holding a group-apply notice opens and lists the messages around it. */
    @Test
    public void groupChatWithApplyNoticeOpens() {
        // The notice and the text are sent while connected as ann, then the connection switches
        // back to "me" before the group chat opens.
        IMManager.getInstance().connectIM("ann", true, false, null);
        // The payload is JSON whose data field is itself a JSON string, escaped once more, holding
        // the type and operatorNickname; GroupApplyMessage is built straight from these bytes.
        byte[] notice = "{\"data\":\"{\\\"type\\\":1,\\\"operatorNickname\\\":\\\"Ann\\\"}\"}".getBytes(StandardCharsets.UTF_8);
        RongIM.getInstance().sendMessage(Message.obtain("g1", Conversation.ConversationType.GROUP, new GroupApplyMessage(notice)), null, null, null);
        RongIM.getInstance().sendMessage(Message.obtain("g1", Conversation.ConversationType.GROUP, TextMessage.obtain("请通过")), null, null, null);
        IMManager.getInstance().connectIM("me", true, false, null);
        ConversationActivity chat = openGroupChat();
        RecyclerView list = chat.findViewById(R.id.rc_stub_message_list);
        // Both messages are listed, and the screen staying open shows that drawing the notice did
        // not end the chat.
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(findText(list, "请通过"));
        assertFalse(chat.isFinishing());
    }

    /** 系统外观 → 聊天背景 → a picture from the album: the next chat opened shows it behind the messages. */
    @Test
    public void chosenBackgroundShowsInNextChat() throws IOException {
        // Before any choice, the message list has no background.
        assertNull(openPrivateChat().findViewById(R.id.rc_stub_message_list).getBackground());
        Context app = ApplicationProvider.getApplicationContext();
        File photo = new File(app.getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(photo)) {
            // A packaged drawable's bytes are written to a cache file that stands for the picture
            // picked from the album.
            out.write(read(app.getResources().openRawResource(R.drawable.work_emoji_3)));
        }
        SystemAppearanceActivity appearance = Robolectric.buildActivity(SystemAppearanceActivity.class).setup().get();
        // This row opens the background selection, which the next started intent is built into.
        appearance.findViewById(R.id.siv_new_message_notification_one).performClick();
        Intent next = Shadows.shadowOf(appearance).getNextStartedActivity();
        SelectChatBgActivity select = Robolectric.buildActivity(SelectChatBgActivity.class, next).setup().get();
        select.findViewById(R.id.tv_chat_bg_album).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(select).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        // The album result is delivered by hand with a file Uri pointing at the written picture.
        Shadows.shadowOf(select).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(select.isFinishing());
        // A freshly opened chat has to read the saved choice and set it as the message list's
        // background.
        View messages = openPrivateChat().findViewById(R.id.rc_stub_message_list);
        BitmapDrawable bg = (BitmapDrawable) messages.getBackground();
        assertEquals(48, bg.getBitmap().getWidth());
    }

    private static byte[] read(InputStream in) throws IOException {
        // Try-with-resources closes the stream even if reading fails; readAllBytes needs Java 9 or
        // later.
        try (InputStream s = in) {
            return s.readAllBytes();
        }
    }

    /**
     * Collects texts depth first: a TextView adds its own text, and a ViewGroup adds its
     * children's texts in child order.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

}
