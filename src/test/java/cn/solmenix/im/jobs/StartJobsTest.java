/*
 * Follows user journeys from launch under Robolectric: registration, password reset, the 我的 tab,
 * nearby people and the group prize draw. A test clicks a view, then next takes the intent that
 * click started, checks its target class and hands it to open, which builds that activity and
 * idles the main looper so the chain can go on. ApiServerRule gives canned replies per path and
 * records each call, so tests both feed screens and check the request bodies they sent. The nearby
 * helper sets the static AMapLocationClient.fix field, and the caller has to clear it afterwards.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.StartProgram;
import cn.solmenix.im.StartTest;
import cn.solmenix.im.model.AddPrize;
import cn.solmenix.im.net.SealTalkUrl;
import cn.solmenix.im.ui.activity.AskActivity;
import cn.solmenix.im.ui.activity.GroupPrizeDrawActivity;
import cn.solmenix.im.ui.activity.LoginNewActivity;
import cn.solmenix.im.ui.activity.LoginNewPageActivity;
import cn.solmenix.im.ui.activity.LotteryPreviewActivity;
import cn.solmenix.im.ui.activity.MainActivity;
import cn.solmenix.im.ui.activity.PromotionActivity;
import cn.solmenix.im.ui.activity.QrCodeDisplayActivity;
import cn.solmenix.im.ui.activity.RegisterActivity2;
import cn.solmenix.im.ui.activity.RemanberRequestCodeActivity;
import cn.solmenix.im.ui.activity.RequestCodeActivity;
import cn.solmenix.im.ui.activity.ResetLoginpassActivity;
import cn.solmenix.im.ui.activity.SellQuicklyActivity;
import cn.solmenix.im.ui.activity.ToolBoxActivity;
import cn.solmenix.im.ui.activity.TuiGuangActivity;
import cn.solmenix.im.ui.activity.WindCenterActivity;
import cn.solmenix.im.ui.activity.energy_seller.EnergyCenterActivity;
import cn.solmenix.im.ui.activity.energy_seller.EnergyQuicklyOrderActivity;
import cn.solmenix.im.ui.activity.find.NearbyActivity;
import cn.solmenix.im.ui.activity.friendcircle.FriendCircleActivity;
import cn.solmenix.im.ui.activity.packet.MoneyPacketNewActivity;
import cn.solmenix.im.ui.activity.setting.AccountSettingActivityNew;
import cn.solmenix.im.ui.activity.setting.MyAccountActivityNew;
import cn.solmenix.im.ui.activity.video.OptimizedVideoActivity;
import cn.solmenix.im.ui.activity.vip.VipChangeActivity;
import cn.solmenix.im.ui.fragment.MeFragmentNew;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;

/** Jobs from the program's start: register, forgot password, the 我的 tab, nearby people, the group prize draw. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * JUnit builds a new rule for each test, so each test starts with its own replies and call
     * records.
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * The activity class is resolved from the intent's component name, so the intent must be
     * explicit; building with the intent passes its extras on, and idling runs work posted during
     * setup before returning.
     */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(c, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so two calls on the same
     * activity see successive starts; an empty queue fails with the source screen's name.
     */
    public static Activity next(Activity from, Class<?> expected) throws ClassNotFoundException {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A new user: 登录页 → 注册新账号 → phone, password, nickname → code → 注册成功, back to the login page. */
    @Test
    public void newUserRegistersFromTheLauncher() throws Exception {
        // The token vt1 from the verify step has to reappear in the register request body, which
        // ties the two calls together.
        api.server.answer("/user/verify_code_yp", "{\"code\":200,\"result\":{\"verification_token\":\"vt1\"}}");
        api.server.answer("/user/register_new", "{\"code\":200,\"result\":{\"id\":\"n1\"}}");
        // No user is cached, so the launcher lands on the login page.
        Activity login = StartProgram.startLauncher();
        assertTrue(login instanceof LoginNewPageActivity);
        login.findViewById(R.id.tv_register).performClick();
        Activity form = next(login, RegisterActivity2.class);
        type(form, R.id.et_username, "13900000001");
        type(form, R.id.et_pass, "secret12");
        type(form, R.id.et_nikcname, "Ann");
        ((CheckBox) form.findViewById(R.id.cb_xieyi)).setChecked(true);
        form.findViewById(R.id.btn_login).performClick();
        Activity code = next(form, RequestCodeActivity.class);
        code.findViewById(R.id.tv_getcode).performClick();
        // No reply is set for /user/sms_code; the test only waits until the request is recorded
        // and then checks it carried the form's phone.
        api.idleUntil(() -> !api.server.calls("/user/sms_code").isEmpty());
        assertTrue(api.server.calls("/user/sms_code").get(0).body.contains("\"phone\":\"13900000001\""));
        type(code, R.id.et_code, "123456");
        code.findViewById(R.id.btn_login).performClick();
        api.idleUntil(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
        // The register body holds the nickname and password from the form screen and the verify
        // token, so the code screen receives the form values and registers only after verifying.
        String body = api.server.calls("/user/register_new").get(0).body;
        assertTrue(body.contains("\"nickname\":\"Ann\"") && body.contains("\"password\":\"secret12\"")
                && body.contains("\"verification_token\":\"vt1\""));
        // After success the code screen starts the login page again.
        assertEquals(LoginNewPageActivity.class.getName(),
                Shadows.shadowOf(code).getNextStartedActivity().getComponent().getClassName());
    }

    /** Password login → 忘记密码 → phone and code → new password twice → 重置成功, back to the password login. */
    @Test
    public void forgottenPasswordIsReset() throws Exception {
        Activity page = StartProgram.startLauncher();
        page.findViewById(R.id.btn_login_zhanghao).performClick();
        Activity login = next(page, LoginNewActivity.class);
        login.findViewById(R.id.tv_wang).performClick();
        Activity request = next(login, RemanberRequestCodeActivity.class);
        type(request, R.id.et_username, "13900000002");
        request.findViewById(R.id.tv_code).performClick();
        api.idleUntil(() -> !api.server.calls("/user/sms_code").isEmpty());
        // The SMS request for a reset carries actionType "4".
        assertTrue(api.server.calls("/user/sms_code").get(0).body.contains("\"actionType\":\"4\""));
        type(request, R.id.et_code, "654321");
        request.findViewById(R.id.btn_login).performClick();
        Activity reset = next(request, ResetLoginpassActivity.class);
        // On the reset screen, the fields with ids et_username and et_code hold the new password
        // and its repeat.
        type(reset, R.id.et_username, "newpass1");
        type(reset, R.id.et_code, "newpass2");
        reset.findViewById(R.id.btn_login).performClick();
        // Checked without idling: the mismatch is caught and shown before any request is sent.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_code, "newpass1");
        reset.findViewById(R.id.btn_login).performClick();
        api.idleUntil(() -> "重置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The reset body holds the phone and code from the previous screen plus the new password,
        // so those values reach the reset screen with the intent.
        String body = api.server.calls("/user/forgotPass").get(0).body;
        assertTrue(body.contains("13900000002") && body.contains("654321") && body.contains("newpass1"));
        Intent back = Shadows.shadowOf(reset).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), back.getComponent().getClassName());
    }

    /** A logged-in user's 我的 tab is MeFragmentNew: it shows the user and balances, and each entry opens its screen. */
    @Test
    public void meTabEntriesOpenTheirScreens() throws Exception {
        // With a cached user the launcher opens MainActivity, which the cast below needs.
        StartTest.cacheLoggedInUser();
        api.server.answer("/user/balance", "{\"code\":200,\"result\":{\"money\":\"12.5\",\"windChime\":3,\"energy\":40}}");
        // isEnergyVip 0 makes tv_energy_look read "去开启", which the test waits for below.
        api.server.answer("/energyVip/sel_energy_vip", "{\"code\":200,\"result\":{\"isEnergyVip\":0,\"energyCount\":\"0\"}}");
        api.server.answer("/payment/wind_chime_recharge_ratio", "{\"code\":200,\"result\":{\"content\":\"1元=1风铃\","
                + "\"windChimeWithdrawalDTO\":[{\"requestAmount\":\"10\",\"receivedAmount\":\"10\"},{\"requestAmount\":\"50\",\"receivedAmount\":\"50\"}]}}");
        api.server.answer("/signCard/get_energy_task", "{\"code\":200,\"result\":[{\"title\":\"T1\",\"buttonStr\":\"去完成\",\"keyword\":\"video\"},"
                + "{\"title\":\"T2\",\"buttonStr\":\"去完成\",\"keyword\":\"video\"},{\"title\":\"T3\",\"buttonStr\":\"去完成\",\"keyword\":\"video\"}]}");
        MainActivity main = (MainActivity) StartProgram.startLauncher();
        main.findViewById(R.id.main_tab_me).performClick();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof MeFragmentNew);
        TextView money = main.findViewById(R.id.tv_my_yue);
        // The balance is shown with a "￥" prefix and without reformatting, so "12.5" reads
        // "￥12.5".
        api.idleUntil(() -> "￥12.5".equals(money.getText().toString()));
        api.idleUntil(() -> "去开启".equals(((TextView) main.findViewById(R.id.tv_energy_look)).getText().toString()));
        List<String> shown = StartProgram.shownTexts(main.getWindow().getDecorView());
        // Whole numbers from the balance are shown as doubles: 3 becomes "3.0" and 40 becomes
        // "40.0".
        assertTrue(shown.containsAll(Arrays.asList("3.0", "40.0", "能量中心", "小工具", "问问", "推广收益", "设置")));

        // Insertion order fixes the click order; several ids lead to the same screen, and each
        // click's intent is taken right after it, so one entry cannot see another's intent.
        Map<Integer, Class<?>> entries = new LinkedHashMap<>();
        entries.put(R.id.ll_userinfo, MyAccountActivityNew.class);
        entries.put(R.id.iv_qr, QrCodeDisplayActivity.class);
        entries.put(R.id.li_my_yue_s, MoneyPacketNewActivity.class);
        entries.put(R.id.li_my_ht_s, WindCenterActivity.class);
        entries.put(R.id.li_my_energy_s, EnergyCenterActivity.class);
        entries.put(R.id.re_vip_yes, VipChangeActivity.class);
        entries.put(R.id.image_vip_no, VipChangeActivity.class);
        entries.put(R.id.tv_energy_look, EnergyCenterActivity.class);
        entries.put(R.id.li_energy, EnergyCenterActivity.class);
        entries.put(R.id.li_tool_box, ToolBoxActivity.class);
        entries.put(R.id.li_tool_ask, AskActivity.class);
        entries.put(R.id.li_tool_fu, TuiGuangActivity.class);
        entries.put(R.id.ll_yaoqing, PromotionActivity.class);
        entries.put(R.id.ll_my_video, OptimizedVideoActivity.class);
        entries.put(R.id.ll_energy_quick_order, EnergyQuicklyOrderActivity.class);
        entries.put(R.id.ll_kuaimai, SellQuicklyActivity.class);
        entries.put(R.id.ll_my_yuzhou, FriendCircleActivity.class);
        entries.put(R.id.ll_shoucan, VipChangeActivity.class);
        entries.put(R.id.ll_shezhi, AccountSettingActivityNew.class);
        for (Map.Entry<Integer, Class<?>> entry : entries.entrySet()) {
            main.findViewById(entry.getKey()).performClick();
            Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
            assertNotNull(entry.getValue().getSimpleName(), intent);
            assertEquals(entry.getValue().getName(), intent.getComponent().getClassName());
            if (entry.getValue() == WindCenterActivity.class) {
                // The wind-chime value travels as a string extra and parses to 3.0, matching the
                // balance reply.
                assertEquals(3.0, Double.parseDouble(intent.getStringExtra("windChime")), 0);
            }
            // the screens only this tab reaches open
            if (Arrays.asList(WindCenterActivity.class, ToolBoxActivity.class, AskActivity.class, TuiGuangActivity.class,
                    VipChangeActivity.class, OptimizedVideoActivity.class, EnergyCenterActivity.class).contains(entry.getValue())) {
                // Only the listed screens are opened, to check that they stay open after setup
                // with this intent; the rest are checked only for their target class.
                assertFalse(open(intent).isFinishing());
            }
        }
    }

    /** The location stand-in gives a fix (adCode 110105, 39.9/116.4), and the server finds Bea at 120 m and Cal at 800 m around it; a test resets AMapLocationClient.fix when done. */
    static void nearbyBeaAndCalAroundAFix(ApiServerRule api) {
        // Two people at 120 m and 800 m, so the nearby list must end with two rows.
        api.server.answer("/user/nearby_people", "{\"code\":200,\"result\":["
                + "{\"uid\":\"p1\",\"distance\":120.0,\"users\":{\"nickname\":\"Bea\",\"gender\":\"female\"}},"
                + "{\"uid\":\"p2\",\"distance\":800.0,\"users\":{\"nickname\":\"Cal\",\"gender\":\"male\"}}]}");
        AMapLocation fix = new AMapLocation("gps");
        // adCode is set as a field, not through a setter; it must reach the nearby request body.
        fix.adCode = "110105";
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        // Static and shared: the caller must reset it, as nearbyListsPeopleOnceLocationIsGranted
        // does in its finally block.
        AMapLocationClient.fix = fix;
    }

    /** 发现 → 附近的人: with the declared location permissions granted and a fix, the people the server finds are listed. */
    @Test
    public void nearbyListsPeopleOnceLocationIsGranted() throws Exception {
        StartTest.cacheLoggedInUser();
        Application app = RuntimeEnvironment.getApplication();
        // a device grants only what the manifest declares
        String[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // Fails early if the manifest stops declaring either location permission, since only
        // declared permissions are granted.
        assertTrue(Arrays.asList(declared).containsAll(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)));
        Shadows.shadowOf(app).grantPermissions(declared);
        nearbyBeaAndCalAroundAFix(api);
        // Declared outside try so the finally block can destroy the screen even when an assertion
        // fails.
        ActivityController<NearbyActivity> nearbyScreen = null;
        try {
            MainActivity main = (MainActivity) StartProgram.startLauncher();
            main.findViewById(R.id.main_tab_discovery).performClick();
            main.findViewById(R.id.sv_find_fujin).performClick();
            Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(NearbyActivity.class.getName(), opened.getComponent().getClassName());
            // destroyed at the end, so its location timer stops with this test
            nearbyScreen = Robolectric.buildActivity(NearbyActivity.class, opened).setup();
            Activity nearby = nearbyScreen.get();
            RecyclerView list = nearby.findViewById(R.id.rv_common);
            // Waits first for both rows, then for their names to be shown.
            api.idleUntil(() -> list.getAdapter().getItemCount() == 2);
            api.idleUntil(() -> StartProgram.shownTexts(list).containsAll(Arrays.asList("Bea", "Cal")));
            String body = api.server.calls("/user/nearby_people").get(0).body;
            // The request carries the fix's adCode and its latitude as the string "39.9".
            assertTrue(body.contains("\"adCode\":\"110105\"") && body.contains("\"latitude\":\"39.9\""));
        } finally {
            // Cleared in finally so a failure here cannot leak the fix into other tests.
            AMapLocationClient.fix = null;
            if (nearbyScreen != null) {
                nearbyScreen.destroy();
            }
        }
    }

    /** The group prize draw shows its saved prizes, and 预览页面 opens the lottery preview with them. */
    @Test
    public void prizeDrawAndPreviewOpenWithSavedPrizes() throws Exception {
        StartTest.cacheLoggedInUser();
        StringBuilder goods = new StringBuilder();
        // Builds five goods as JSON, ids 1 to 5, each with image URL DOMAIN/img/i.png, price 9.9
        // and inventory 3.
        for (int i = 1; i <= 5; i++) {
            goods.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"goodsName\":\"Prize").append(i)
                    .append("\",\"image\":\"").append(SealTalkUrl.DOMAIN).append("/img/").append(i)
                    .append(".png\",\"price\":\"9.9\",\"inventory\":3}");
        }
        // Two members and the five goods; the member list produces the names-and-count label
        // checked below.
        api.server.answer("/group/prize_details", "{\"code\":200,\"result\":{\"id\":\"d1\",\"startTime\":\"2030-01-01\","
                + "\"endTime\":\"2030-01-02\",\"users\":[{\"nickname\":\"Ann\"},{\"nickname\":\"Bob\"}],\"goods\":[" + goods + "]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupPrizeDrawActivity.class).putExtra("groupId", "g1");
        GroupPrizeDrawActivity draw = Robolectric.buildActivity(GroupPrizeDrawActivity.class, intent).setup().get();
        TextView num = draw.findViewById(R.id.tv_prize_num);
        // With five saved prizes the screen reports that 0 more may be added.
        api.idleUntil(() -> "还可以添加0个奖品".equals(num.getText().toString()));
        // Member nicknames are joined by commas and followed by the count, two names giving "等2人".
        assertEquals("Ann,Bob等2人", ((TextView) draw.findViewById(R.id.profile_siv_all_group_member)).getText().toString());
        assertTrue(api.server.calls("/group/prize_details").get(0).body.contains("\"groupId\":\"g1\""));
        // The title bar's right button opens the preview.
        draw.getTitleBar().getTvRight().performClick();
        Intent preview = Shadows.shadowOf(draw).getNextStartedActivity();
        assertEquals(LotteryPreviewActivity.class.getName(), preview.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<AddPrize.ResultBean> prizes = (List<AddPrize.ResultBean>) preview.getSerializableExtra("addPrizes");
        assertEquals("Prize5", prizes.get(4).getGoodsName());
        Activity lottery = open(preview);
        assertFalse(lottery.isFinishing());
        // The opened preview stays open and shows the text "还有1次抽奖机会".
        assertTrue(StartProgram.shownTexts(lottery.getWindow().getDecorView()).contains("还有1次抽奖机会"));
    }

    /** A balance without a wind-chime value: 我的 → 风铃 still opens WindCenterActivity, with 0. */
    @Test
    public void windChimeEntryOpensWithoutWindChimeValue() throws Exception {
        StartTest.cacheLoggedInUser();
        // The balance reply has no windChime field, which is the case this test covers.
        api.server.answer("/user/balance", "{\"code\":200,\"result\":{\"money\":\"12.5\"}}");
        MainActivity main = (MainActivity) StartProgram.startLauncher();
        main.findViewById(R.id.main_tab_me).performClick();
        TextView money = main.findViewById(R.id.tv_my_yue);
        api.idleUntil(() -> "￥12.5".equals(money.getText().toString()));
        main.findViewById(R.id.li_my_ht_s).performClick();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(WindCenterActivity.class.getName(), intent.getComponent().getClassName());
        // Without the field the extra is "0", not the "3.0" form seen when the value is present.
        assertEquals("0", intent.getStringExtra("windChime"));
    }
}
