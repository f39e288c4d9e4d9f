/*
 * Robolectric journeys from the 我的 tab against the mock API server of ApiServerRule: the video
 * feed loads a second page when the last clip is reached, and the 设置 screens show bound accounts
 * and reset the font size. Each test answers the server paths first, then reaches its screen
 * through meEntry, which logs a user in and taps a row of 我的. Screens fill in asynchronously, so
 * every check that depends on a server reply waits through api.idleUntil before asserting.
 */
package cn.solmenix.im.jobs;

import static cn.solmenix.im.jobs.StartJobsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.StartProgram;
import cn.solmenix.im.StartTest;
import cn.solmenix.im.ui.activity.MainActivity;
import cn.solmenix.im.ui.activity.setting.AccountSettingActivityNew;
import cn.solmenix.im.ui.activity.setting.PasswordSetActivity;
import cn.solmenix.im.ui.activity.setting.SystemAppearanceActivity;
import cn.solmenix.im.ui.activity.textsize.FontScaleManager;
import cn.solmenix.im.ui.activity.textsize.FontSizeSettingActivity;
import cn.solmenix.im.ui.activity.video.OptimizedVideoActivity;
import cn.solmenix.im.ui.view.SettingItemView;

/** Video feed paging, password settings' bound accounts, font size reset. */
@RunWith(RobolectricTestRunner.class)
public class VideoPagingAndSettingsJobsTest {
    /**
     * Gives each test a fresh mock server; answers registered on api.server are what the app's
     * requests receive.
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * Builds a /sight/list reply holding two clips with ids first and first + 1; for example,
     * clips(3) gives ids 3 and 4 with contents "Sea 3" and "Sea 4".
     */
    private static String clips(int first) {
        StringBuilder s = new StringBuilder("{\"code\":200,\"result\":[");
        for (int i = first; i < first + 2; i++) {
            // A comma goes before every element but the first, so the array stays valid JSON.
            s.append(i > first ? "," : "").append("{\"id\":").append(i).append(",\"url\":\"http://v/").append(i)
                    .append(".mp4\",\"isFollow\":0,\"users\":{\"nickname\":\"Ann\"},\"friendCircle\":{\"content\":\"Sea ")
                    .append(i).append("\",\"helpNum\":3,\"commentNum\":1,\"shareNum\":0,\"isPraise\":\"0\"}}");
        }
        return s.append("]}").toString();
    }

    /**
     * Launching only reaches MainActivity because a logged-in user is cached first; the result is
     * the screen the tapped row started, obtained through next for the given class.
     */
    private Activity meEntry(int id, Class<?> screen) throws Exception {
        StartTest.cacheLoggedInUser();
        MainActivity main = (MainActivity) StartProgram.startLauncher();
        // The 我的 tab must be selected first, or the entry view with the given id is not the one
        // shown.
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(id).performClick();
        return next(main, screen);
    }

    /** 我的 → 视频: sliding to the last clip loads page 2, whose two clips follow the first two (4 rows). */
    @Test
    public void videoFeedSecondPageAppendsItsClips() throws Exception {
        api.server.answer("/sight/list", clips(1));
        Activity feed = meEntry(R.id.ll_my_video, OptimizedVideoActivity.class);
        ViewPager2 pager = feed.findViewById(R.id.viewPager);
        // The first page must be bound before the answer changes, or the first request could
        // receive page 2's clips.
        api.idleUntil(() -> pager.getAdapter().getItemCount() == 2);
        // Replaces the reply, so only requests made after this line get clips 3 and 4.
        api.server.answer("/sight/list", clips(3));
        // Jumping straight to index 1, the last of the two clips, is what triggers the next-page
        // load; false skips the scroll animation.
        pager.setCurrentItem(1, false);
        api.idleUntil(() -> api.server.calls("/sight/list").size() == 2);
        // The second request, index 1, must ask for page 2 and not reload page 1.
        assertTrue(api.server.calls("/sight/list").get(1).body.contains("\"page\":2"));
        // ViewPager2 keeps its pages in an internal RecyclerView, which is its first child.
        RecyclerView rows = (RecyclerView) pager.getChildAt(0);
        api.idleUntil(() -> rows.findViewHolderForAdapterPosition(2) != null);
        List<String> third = StartProgram.shownTexts(rows.findViewHolderForAdapterPosition(2).itemView);
        assertTrue(third.toString(), third.contains("Sea 3"));
        // Two clips from page 1 plus two from page 2 give 4 rows, so the new page was appended and
        // did not replace the old one.
        assertEquals(4, pager.getAdapter().getItemCount());
    }

    /** 设置 → 密码设置 shows the bound phone, WeChat and Alipay state and the real-name state from the server. */
    @Test
    public void passwordSettingsShowBoundAccounts() throws Exception {
        // Phone and WeChat are bound, Alipay is not; these three flags drive the three rows
        // checked below.
        api.server.answer("/user/bangDingInfos", "{\"code\":200,\"result\":{\"bangDingPhone\":true,\"phone\":\"13900000003\","
                + "\"bangDingWx\":true,\"wxNickName\":\"AnnWx\",\"bangZfb\":false}}");
        // A non-empty name in the result is what the screen shows as 已实名.
        api.server.answer("/user/my_realname", "{\"code\":200,\"result\":\"张三\"}");
        Activity settings = meEntry(R.id.ll_shezhi, AccountSettingActivityNew.class);
        settings.findViewById(R.id.siv_new_password_set).performClick();
        Activity screen = next(settings, PasswordSetActivity.class);
        SettingItemView phone = screen.findViewById(R.id.siv_new_message_notification_one);
        // The binding info arrives asynchronously, so the wait is on the phone row's value rather
        // than on the request.
        api.idleUntil(() -> "13900000003".equals(phone.getValue()));
        assertEquals("AnnWx", ((SettingItemView) screen.findViewById(R.id.siv_new_message_notification_two)).getValue());
        // bangZfb false makes the Alipay row offer 去绑定 instead of an account name.
        assertEquals("去绑定", ((SettingItemView) screen.findViewById(R.id.siv_banding_alipay)).getValue());
        SettingItemView realName = screen.findViewById(R.id.siv_new_message_notification_five);
        api.idleUntil(() -> "已实名".equals(realName.getValue()));
    }

    /** 设置 → 系统外观 → 字体大小: after 超大 and 跟随系统, 恢复默认 stores the standard size. */
    @Test
    public void fontSizeResetStoresTheDefault() throws Exception {
        // Gives /user/my_realname a reply before the settings screens open.
        api.server.answer("/user/my_realname", "{\"code\":200,\"result\":\"张三\"}");
        Activity settings = meEntry(R.id.ll_shezhi, AccountSettingActivityNew.class);
        settings.findViewById(R.id.siv_system_appearance).performClick();
        Activity appearance = next(settings, SystemAppearanceActivity.class);
        appearance.findViewById(R.id.siv_new_message_notification_two).performClick();
        Activity font = next(appearance, FontSizeSettingActivity.class);
        font.findViewById(R.id.tv_super_large).performClick();
        // 超大 stores a scale of 1.6 at once, with no separate confirm step.
        assertEquals(1.6f, FontScaleManager.getFontScale(font), 0f);
        // The click goes to the switch inside the 跟随系统 item, not to the item itself.
        font.findViewById(R.id.switch_system_font).findViewById(R.id.sw_setting_item_switch).performClick();
        font.findViewById(R.id.tv_reset).performClick();
        assertEquals("已恢复默认设置", ShadowToast.getTextOfLatestToast());
        // Reset must undo both earlier changes: the scale goes back to 1.0 and the seek bar to its
        // standard position, 1.
        assertEquals(1.0f, FontScaleManager.getFontScale(font), 0f);
        assertEquals(1, ((SeekBar) font.findViewById(R.id.seekBar_font_size)).getProgress());
    }
}
