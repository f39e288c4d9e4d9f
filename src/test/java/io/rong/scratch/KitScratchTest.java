package io.rong.scratch;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.IMCenter;
import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.ConversationActivity;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KitScratchTest {
    @Test
    public void conversationScreenSendsAndLists() {
        Context app = RuntimeEnvironment.getApplication();
        RongIM.init(app, "key");
        final String[] who = new String[1];
        RongIM.connect("alice", new RongIMClient.ConnectCallback() {
            public void onSuccess(String userId) { who[0] = userId; }
            public void onError(RongIMClient.ConnectionErrorCode e) { }
        });
        assertEquals("alice", who[0]);
        Activity starter = Robolectric.buildActivity(Activity.class).setup().get();
        RongIM.getInstance().startPrivateChat(starter, "bob", "Bob");
        Intent next = Shadows.shadowOf(starter).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());
        ConversationActivity a = Robolectric.buildActivity(ConversationActivity.class, next).setup().get();
        EditText input = a.findViewById(cn.solmenix.im.R.id.rc_stub_input);
        input.setText("hello");
        a.findViewById(cn.solmenix.im.R.id.rc_stub_send).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = a.findViewById(cn.solmenix.im.R.id.rc_stub_message_list);
        assertEquals(1, list.getAdapter().getItemCount());
        LinearLayout plugins = a.findViewById(cn.solmenix.im.R.id.rc_stub_plugins);
        assertEquals(2, plugins.getChildCount());
        // bob sees it as received and unread
        RongIMClient.connect("bob", null);
        List<Conversation> cs = RongIMClient.getInstance().getConversationList();
        assertEquals(1, cs.size());
        assertEquals("alice", cs.get(0).getTargetId());
        assertEquals(1, cs.get(0).getUnreadMessageCount());
        assertEquals("hello", ((TextMessage) cs.get(0).getLatestMessage()).getContent());
        List<Message> h = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "alice", -1, 10);
        assertEquals(Message.MessageDirection.RECEIVE, h.get(0).getMessageDirection());
    }
}
