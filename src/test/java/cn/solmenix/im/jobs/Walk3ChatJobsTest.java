package cn.solmenix.im.jobs;

import static cn.solmenix.im.StartProgram.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.ConversationActivity;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** Third walk of the chat: message long-press actions, forwarding. */
@RunWith(RobolectricTestRunner.class)
public class Walk3ChatJobsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /** A chat opened, closed, and opened again: long-press on a text offers 收藏 once, and 收藏 posts it. */
    @Test
    public void longPressInSecondChatCollectsOnce() {
        ChatJobsTest.logInMe();
        api.server.answer("/collection/add", "{\"code\":200,\"result\":\"1\"}");
        RongIM.getInstance().sendMessage(Message.obtain("bob", Conversation.ConversationType.PRIVATE, TextMessage.obtain("你好")), null, null, null);
        Activity starter = Robolectric.buildActivity(Activity.class).setup().get();
        RongIM.getInstance().startPrivateChat(starter, "bob", "Bob");
        Intent first = Shadows.shadowOf(starter).getNextStartedActivity();
        Robolectric.buildActivity(ConversationActivity.class, first).setup().visible().pause().stop().destroy();
        ConversationActivity chat = ChatExtrasJobsTest.openPrivateChat();
        RecyclerView list = chat.findViewById(R.id.rc_stub_message_list);
        list.findContainingItemView(findText(list, "你好")).findViewById(R.id.rc_content).performLongClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, items.getAdapter().getCount());
        assertEquals("收藏", items.getAdapter().getItem(0));
        Shadows.shadowOf(items).performItemClick(0);
        api.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        String body = api.server.calls("/collection/add").get(0).body;
        assertTrue(body, body.contains("你好") && body.contains("\"sourceId\":\"bob\""));
    }
}
