/*
 * Robolectric tests that type a nickname into UpdateNameActivity, press the title bar's right text
 * and check what reaches the test server, the user cache and the screen's finishing state.
 */
package cn.solmenix.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.solmenix.im.sp.NetUserCache;

@RunWith(RobolectricTestRunner.class)
public class UpdateNameActivityTest extends ScreensTestBase {

    /** Saving a new nickname posts it, caches it and closes the screen. */
    @Test
    public void savesNickname() {
        UpdateNameActivity screen = Robolectric.buildActivity(UpdateNameActivity.class).setup().get();
        ((EditText) screen.findViewById(cn.solmenix.im.R.id.et_update_name)).setText(" Neo ");
        // The title bar's right text is the save action.
        screen.getTitleBar().getTvRight().performClick();
        api.idleUntil(screen::isFinishing);
        // The text was typed with spaces around it, so the posted nickname must be trimmed to Neo.
        assertTrue(api.server.calls("/user/set_nickname").get(0).body.contains("\"nickname\":\"Neo\""));
        assertEquals("Neo", new NetUserCache(screen).getUserCache().getNickname());
    }

    /** An empty nickname sends nothing and keeps the screen open. */
    @Test
    public void emptyNicknameIsNotSent() {
        UpdateNameActivity screen = Robolectric.buildActivity(UpdateNameActivity.class).setup().get();
        ((EditText) screen.findViewById(cn.solmenix.im.R.id.et_update_name)).setText("  ");
        screen.getTitleBar().getTvRight().performClick();
        // Two spaces trim to empty, so no set_nickname call is recorded and the screen stays open.
        assertTrue(api.server.calls("/user/set_nickname").isEmpty());
        assertTrue(!screen.isFinishing());
    }
}
