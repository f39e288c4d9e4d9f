/*
 * Robolectric test that opens MemberMentionedExActivity for group g1 with isred set, taps the
 * single member the test server returns, and catches the SystemMessageEvent the screen posts on
 * the default EventBus.
 */
package cn.solmenix.im.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.solmenix.im.R;
import cn.solmenix.im.event.SystemMessageEvent;

@RunWith(RobolectricTestRunner.class)
public class MemberMentionedExActivityTest extends ScreensTestBase {

    public static class Receiver {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(SystemMessageEvent event) {
            got.add(event.getMessage());
        }
    }

    /** Tapping a group member hands "<id>daomenkou<name>" to the red packet screens and closes. */
    @Test
    public void memberPickPostsReceiver() {
        api.server.answer("/group/g1/members", "{\"code\":200,\"result\":[{\"userId\":\"bob\",\"name\":\"Bob\"}]}");
        Receiver receiver = new Receiver();
        // Registered before the screen starts, so an event posted during the click is not missed.
        EventBus.getDefault().register(receiver);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MemberMentionedExActivity.class)
                .putExtra("isred", "1").putExtra("targetId", "g1");
        MemberMentionedExActivity screen = Robolectric.buildActivity(MemberMentionedExActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_group_members);
        api.idleUntil(() -> list.getCount() == 1);
        // Clicks position 0 with no view; the default POSTING thread mode delivers during this
        // call, which is why unregistering right after still leaves the event recorded.
        list.performItemClick(null, 0, 0);
        EventBus.getDefault().unregister(receiver);

        assertEquals("bobdaomenkouBob", receiver.got.get(0));
        assertEquals(true, screen.isFinishing());
    }
}
