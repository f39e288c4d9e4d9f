/*
 * Starts the program from its launcher and navigates Me, then settings, privacy and the blacklist,
 * building each screen from the intent the previous one recorded. The blacklist screen must list
 * both stubbed users. A long press on the second row plus the dialog's first item must then send a
 * delete request naming that user, after which the list is requested again.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.StartProgram;
import cn.solmenix.im.StartTest;
import cn.solmenix.im.ui.activity.MainActivity;
import cn.solmenix.im.ui.activity.PrivacyActivity;
import cn.solmenix.im.ui.activity.UniverBlackListActivity;
import cn.solmenix.im.ui.activity.setting.AccountSettingActivityNew;

/** 我的 → 设置 → 隐私 → 黑名单, reached from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyBlacklistJobsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * Takes the next intent the activity started, fails if there is none or if it targets another
     * class, then builds and sets up that activity and drains the main looper so its startup work
     * runs first. Taking the intent consumes it, so one start can be followed only once.
     */
    private static Activity next(Activity from, Class<? extends Activity> expected) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(expected, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** 我的 → 设置 → 隐私 → 黑名单 lists the server's blocked users; long press → 移出黑名单 removes one. */
    @Test
    public void privacyBlacklistListsAndRemoves() throws Exception {
        StartTest.cacheLoggedInUser();
        // Stubs the real-name lookup in case the flow requests it.
        api.server.answer("/user/my_realname", "{\"code\":200,\"result\":\"张三\"}");
        api.server.answer("/circle/blacklist", "{\"code\":200,\"result\":["
                + "{\"userId\":\"u1\",\"name\":\"Ann\"},{\"userId\":\"u2\",\"name\":\"Ben\"}]}");
        MainActivity main = (MainActivity) StartProgram.startLauncher();
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.ll_shezhi).performClick();
        Activity settings = next(main, AccountSettingActivityNew.class);
        settings.findViewById(R.id.siv_privacy_setting).performClick();
        Activity privacy = next(settings, PrivacyActivity.class);
        assertTrue(StartProgram.shownTexts(privacy.getWindow().getDecorView()).contains("黑名单"));
        privacy.findViewById(R.id.siv_univer_blacklist).performClick();
        Activity blacklist = next(privacy, UniverBlackListActivity.class);
        ListView list = blacklist.findViewById(R.id.lv_black_list);
        // Waits until the adapter holds both stubbed entries.
        api.idleUntil(() -> list.getAdapter().getCount() == 2);
        // Measuring with spec 0 (UNSPECIFIED) and laying out creates the child rows that
        // shownTexts and getChildAt read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertTrue(StartProgram.shownTexts(list).containsAll(Arrays.asList("Ann", "Ben")));

        // Calls the long-click listener directly for position 1, the second user, rather than
        // simulating a touch.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The toast and a request body containing u2 confirm that the first dialog item removed
        // the second row's user.
        Shadows.shadowOf(dialog).clickOnItem(0);
        api.idleUntil(() -> "移除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(api.server.calls("/circle/del_blacklist").get(0).body.contains("u2"));
        // A second blacklist request, beyond the one made on opening, shows the list is reloaded
        // after removal.
        api.idleUntil(() -> api.server.calls("/circle/blacklist").size() == 2);
    }
}
