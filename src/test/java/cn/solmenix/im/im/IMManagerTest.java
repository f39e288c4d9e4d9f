/*
 * Runs the IM layer end to end under Robolectric. It connects user "me" through IMManager, caches
 * that user, sends a text and a red packet to bob, then opens the private chat that RongIM starts.
 * It then checks the chat's message list and its red-packet plugin. The order matters: the
 * messages are sent before the chat screen is built so its list loads them from history, and the
 * main looper is idled before the list is read.
 */
package cn.solmenix.im.im;

import static cn.solmenix.im.StartProgram.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import cn.solmenix.im.R;
import cn.solmenix.im.common.ResultCallback;
import cn.solmenix.im.im.message.RedMessage;
import cn.solmenix.im.model.NetUser;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.ui.activity.red.SendRedActivitySingle;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.ConversationActivity;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class IMManagerTest {

    /** SealApp has set IM up; log in to IM, chat privately: a text and a red packet are listed, the red plugin opens its screen. */
    @Test
    public void privateChatListsMessagesAndRedPluginOpensSendScreen() {
        Application app = ApplicationProvider.getApplicationContext();
        // A one-element array lets the anonymous callback store the result, since an inner class
        // can only capture effectively final locals.
        String[] id = new String[1];
        // The next line reads id[0] straight after this call, so the test needs success reported
        // before connectIM returns; an onFail or a later callback leaves id[0] null and the
        // assertion fails.
        IMManager.getInstance().connectIM("me", true, false, new ResultCallback<String>() {
            public void onSuccess(String result) { id[0] = result; }
            public void onFail(int errorCode) { }
        });
        assertEquals("me", id[0]);
        assertEquals("me", IMManager.getInstance().getCurrentId());
        NetUser user = new NetUser(); // what the login keeps after connecting
        user.setId("me");
        new NetUserCache(app).saveUserCache(user);

        // Sending before any chat screen exists means the screen built later must pick both
        // messages up from history rather than from a live listener.
        RongIM.getInstance().sendMessage(Message.obtain("bob", Conversation.ConversationType.PRIVATE, TextMessage.obtain("hello")), null, null, null);
        // The txt field holds the greeting that the chat list is later expected to show for this
        // packet.
        String extra = "{\"id\":\"7\",\"amount\":\"8.88\",\"txt\":\"恭喜发财\",\"selectType\":\"random\",\"message_type\":\"3\",\"time\":\"1700000000\"}";
        RongIM.getInstance().sendMessage(Message.obtain("bob", Conversation.ConversationType.PRIVATE, RedMessage.obtain("[红包]", extra)), "收到一个红包", null, null);

        // Robolectric records a started activity instead of launching it, so a bare starter is
        // needed; the chat intent is read back from it and built by hand.
        Activity starter = Robolectric.buildActivity(Activity.class).setup().get();
        RongIM.getInstance().startPrivateChat(starter, "bob", "Bob");
        Intent chat = Shadows.shadowOf(starter).getNextStartedActivity();
        ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class, chat).setup().visible().get();
        ShadowLooper.idleMainLooper();

        RecyclerView list = screen.findViewById(R.id.rc_stub_message_list);
        // Exactly two rows, one per sent message; a dropped or duplicated message changes the
        // count.
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(findText(list, "hello"));
        assertNotNull(findText(list, "恭喜发财"));

        ViewGroup plugins = screen.findViewById(R.id.rc_stub_plugins);
        // The plugin is found by its label text, not by its position in the plugin row.
        findText(plugins, "红包").performClick();
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(SendRedActivitySingle.class.getName(), next.getComponent().getClassName());
        assertEquals("bob", next.getStringExtra("chartId"));
        // The extras are the same chartId and chartType pair that ChatJobsTest's chatIntent gives
        // when it builds send screens directly.
        assertEquals(1, next.getIntExtra("chartType", 0));
    }

}
