/*
 * Opens the main screen with a cached logged-in user and a stubbed energy-VIP answer, switches to
 * the 我的 tab, and checks that tapping the VIP row's title words starts the VIP screen with extras
 * taken from that answer.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.StartProgram;
import cn.solmenix.im.StartTest;
import cn.solmenix.im.ui.activity.MainActivity;
import cn.solmenix.im.ui.activity.vip.VipChangeActivity;

/** The 我的 tab's VIP row: its 能量会员 words open the VIP screen. */
@RunWith(RobolectricTestRunner.class)
public class MeTabVipRowJobsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /** 我的 → the 能量会员 words of the VIP row open the VIP screen, as the rest of the row does. */
    @Test
    public void vipRowTitleOpensVipScreen() throws Exception {
        StartTest.cacheLoggedInUser();
        // The stub marks the user as an energy VIP with isEnergyVip 1, and its endTime is a JSON
        // number that the test expects back below.
        api.server.answer("/energyVip/sel_energy_vip", "{\"code\":200,\"result\":{\"isEnergyVip\":1,\"energyCount\":\"5\",\"endTime\":1893456000000}}");
        MainActivity main = (MainActivity) StartProgram.startLauncher();
        main.findViewById(R.id.main_tab_me).performClick();
        TextView title = main.findViewById(R.id.tv_vip_yes);
        // Waits for the 去查看 label, which shows the VIP answer has been applied to the row, so the
        // click happens on a filled row.
        api.idleUntil(() -> "去查看".contentEquals(((TextView) main.findViewById(R.id.tv_energy_look)).getText()));
        title.performClick();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertNotNull("tapping 能量会员 opened nothing", intent);
        assertEquals(VipChangeActivity.class.getName(), intent.getComponent().getClassName());
        // The answer's numeric endTime arrives as the String extra named whether, and isEnergyVip
        // arrives as an int; the -1 default would show that extra is missing.
        assertEquals("1893456000000", intent.getStringExtra("whether"));
        assertEquals(1, intent.getIntExtra("isEnergyVip", -1));
    }
}
