/*
 * Opens app screens through the routes a user takes (tabs, settings rows, chat plugins, list rows)
 * and checks each screen's layout, first state and texts against replies set on the test server.
 * Before each test, the login state is written to both user caches and IM is connected. next
 * builds whichever activity a screen just started and fails if it is another class. openSettings
 * and openFromChatPlugin reach the settings and chat screens. layOut gives lists a fixed size so
 * their rows exist. tapTarget climbs from a found text to the view whose click listener a real tap
 * would reach.
 */
package cn.solmenix.im.jobs;

import static cn.solmenix.im.StartProgram.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.im.IMManager;
import cn.solmenix.im.model.NetUser;
import cn.solmenix.im.model.UserCacheInfo;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.sp.UserCache;
import cn.solmenix.im.ui.activity.AboutSealTalkActivity;
import cn.solmenix.im.ui.activity.AboutSealTalkJsActivity;
import cn.solmenix.im.ui.activity.AppletActivity;
import cn.solmenix.im.ui.activity.AppletWebViewActivity;
import cn.solmenix.im.ui.activity.AuthActivity;
import cn.solmenix.im.ui.activity.CommonGroupActivity;
import cn.solmenix.im.ui.activity.DeviceBindingActivity;
import cn.solmenix.im.ui.activity.DeviceBindingVerifyActivity;
import cn.solmenix.im.ui.activity.GroupProhibitionUserActivity;
import cn.solmenix.im.ui.activity.HtDetailsActivity;
import cn.solmenix.im.ui.activity.HtInfoActivity;
import cn.solmenix.im.ui.activity.MainActivity;
import cn.solmenix.im.ui.activity.MoreInfoActivity;
import cn.solmenix.im.ui.activity.RedDetailActivity;
import cn.solmenix.im.ui.activity.SealTalkDebugTestActivity;
import cn.solmenix.im.ui.activity.quicklysell.AddManageActivity;
import cn.solmenix.im.ui.activity.quicklysell.EditAddressActivityNew;
import cn.solmenix.im.ui.activity.red.SendRedActivitySingle;
import cn.solmenix.im.ui.activity.red.TranActivity;
import cn.solmenix.im.ui.activity.setting.AccountSettingActivityNew;
import cn.solmenix.im.ui.activity.setting.SecuritySettingsActivity;
import cn.solmenix.im.ui.dialog.PayDialog;
import cn.solmenix.im.ui.view.SettingItemView;
import cn.solmenix.im.utils.OkHttp3Utils;
import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.ConversationActivity;

/** Screens' layouts: structure, first state and words, each through its screen. */
@RunWith(RobolectricTestRunner.class)
public class LayoutJobsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /** "me" logged in as the login leaves it (both caches, IM connected with the app's modules). */
    @Before
    public void logIn() {
        // The UserCache entry and the NetUser below share id me and account 1001, so screens
        // reading either cache see the same user.
        new UserCache(ApplicationProvider.getApplicationContext())
                .saveUserCache(new UserCacheInfo("me", "tok", "13800000000", "pw", "86", null, "1001"));
        NetUser user = new NetUser();
        user.setId("me");
        user.setStAccount("1001");
        user.setNickname("Me");
        new NetUserCache(ApplicationProvider.getApplicationContext()).saveUserCache(user);
        IMManager.getInstance().connectIM("me", true, false, null);
    }

    /** 我的 → 设置: the settings screen as the 我的 tab opens it. */
    private AccountSettingActivityNew openSettings() {
        // These replies for the settings screen's opening requests are set before any screen
        // opens.
        api.server.answer("/user/my_realname", "{\"code\":200,\"result\":\"张三\"}");
        api.server.answer("/user/sel_cert_validity_type", "{\"code\":200,\"result\":0}");
        // With openFragment4, MainActivity opens on the tab that holds the ll_shezhi row.
        Intent toMe = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class).putExtra("openFragment4", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMe).setup().get();
        main.findViewById(R.id.ll_shezhi).performClick();
        return next(main, AccountSettingActivityNew.class);
    }

    /** The activity that {@code from} started, checked to be {@code cls} and started with its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start.
        // The assertion message names the screen when nothing was started.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The new activity is built from that very intent, keeping its extras.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The private chat with bob, and the chat screen that one of its input-bar plugins starts. */
    private static <T extends Activity> T openFromChatPlugin(String plugin, Class<T> cls) {
        // A bare activity serves only as the context that startPrivateChat starts from.
        Activity starter = Robolectric.buildActivity(Activity.class).setup().get();
        RongIM.getInstance().startPrivateChat(starter, "bob", "Bob");
        Intent chat = Shadows.shadowOf(starter).getNextStartedActivity();
        ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class, chat).setup().visible().get();
        // Idling lets the chat screen build its input bar before the plugin's text is searched
        // under rc_stub_plugins.
        ShadowLooper.idleMainLooper();
        findText(screen.findViewById(R.id.rc_stub_plugins), plugin).performClick();
        return next(screen, cls);
    }

    private static void layOut(RecyclerView list) {
        // An EXACTLY 1000×2000 box lets the RecyclerView's layout manager create its visible rows.
        // Without it getChildCount stays 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
    }

    /** Types the six-digit pay password into the shown pay dialog. */
    private static void enterPayPassword() {
        // The pay dialog is taken to be the latest dialog shown. The cast fails if another dialog
        // opened after it.
        PayDialog pay = (PayDialog) ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        ((EditText) pay.payPwdEditText.getChildAt(1)).setText("123456");
    }

    /** A tap on {@code v} lands on the nearest view up from it that has a click listener. */
    private static View tapTarget(View v) {
        // Walks up through the parents until one has a click listener. It ends with null at the
        // view root, whose parent is not a View. For example, a text inside a row whose container
        // holds the listener resolves to that container.
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull("no click listener holds the tapped view", v);
        return v;
    }

    /** More info → 共同群聊: both common groups are listed; a row opens that group's chat. */
    @Test
    public void commonGroupsListTheGroupsAndOpenTheirChat() {
        // Two common groups: g1 家人 and g2 同事.
        api.server.answer("/group/get_together_groups", "{\"code\":200,\"result\":[{\"groupId\":\"g1\",\"groupName\":\"家人\"},{\"groupId\":\"g2\",\"groupName\":\"同事\"}]}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MoreInfoActivity.class)
                .putExtra("target_id", "bob").putExtra("user", "{\"id\":\"bob\",\"name\":\"Bob\"}");
        MoreInfoActivity more = Robolectric.buildActivity(MoreInfoActivity.class, intent).setup().get();
        // The row shows 2个 only once the reply has been applied, so waiting on it means the
        // request has finished.
        api.idleUntil(() -> "2个".equals(((SettingItemView) more.findViewById(R.id.si_mi_common_group)).getValue()));
        more.findViewById(R.id.si_mi_common_group).performClick();
        CommonGroupActivity groups = next(more, CommonGroupActivity.class);
        RecyclerView list = groups.findViewById(R.id.rv_common);
        // With the fixed box, both group rows are created.
        layOut(list);
        assertEquals(2, list.getChildCount());
        assertNotNull(findText(list, "家人"));
        tapTarget(findText(list, "同事")).performClick();
        Intent chat = Shadows.shadowOf(groups).getNextStartedActivity();
        // toUri(0) renders the intent with its data and extras, so g2 may appear in either one.
        assertTrue(chat.toUri(0), chat.toUri(0).contains("g2"));
    }

    /** 设置 → 收货地址 lists both addresses; 编辑 opens the editor; tapping a row hands that address back. */
    @Test
    public void addressListShowsAddressesAndRowPicksOne() {
        api.server.answer("/address/list", "{\"code\":200,\"result\":["
                + "{\"uaId\":1,\"uaName\":\"张三\",\"uaTel\":\"13800000001\",\"uaAddress\":\"人民路1号\"},"
                + "{\"uaId\":2,\"uaName\":\"李四\",\"uaTel\":\"13800000002\",\"uaAddress\":\"解放路2号\"}]}");
        AccountSettingActivityNew settings = openSettings();
        settings.findViewById(R.id.personalityAddress).performClick();
        AddManageActivity addresses = next(settings, AddManageActivity.class);
        RecyclerView list = addresses.findViewById(R.id.rv_common);
        // Waits until both addresses are in the adapter before laying out.
        api.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        layOut(list);
        // Name and phone are shown in one text, joined by a single space.
        assertNotNull(findText(list, "张三 13800000001"));
        // 编辑 on the second row, the 解放路2号 address.
        findText(list.getChildAt(1), "编辑").performClick();
        Intent edit = Shadows.shadowOf(addresses).getNextStartedActivity();
        assertEquals(EditAddressActivityNew.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getStringExtra("addr").contains("解放路2号"));
        // Tapping the first row finishes the screen with RESULT_OK and that row's address in addr.
        tapTarget(findText(list, "人民路1号")).performClick();
        assertTrue(addresses.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(addresses).getResultCode());
        assertTrue(Shadows.shadowOf(addresses).getResultIntent().getStringExtra("addr").contains("人民路1号"));
    }

    /** 发现 → 小程序 lists both applets; tapping one opens it in the applet web view. */
    @Test
    public void appletsAreListedAndOpen() {
        api.server.answer("/applet/getAppletList", "{\"code\":200,\"result\":["
                + "{\"id\":7,\"appName\":\"外卖\",\"linkTo\":\"http://localhost/waimai\"},"
                + "{\"id\":8,\"appName\":\"打车\",\"linkTo\":\"http://localhost/dache\"}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The discovery tab is selected and the looper idled before sv_find_applet can be found
        // and clicked.
        main.findViewById(R.id.main_tab_discovery).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.sv_find_applet).performClick();
        AppletActivity applets = next(main, AppletActivity.class);
        RecyclerView grid = applets.findViewById(R.id.applet_rv);
        api.idleUntil(() -> grid.getAdapter().getItemCount() == 2);
        layOut(grid);
        assertEquals(2, grid.getChildCount());
        tapTarget(findText(grid, "打车")).performClick();
        Intent web = Shadows.shadowOf(applets).getNextStartedActivity();
        assertEquals(AppletWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The tapped applet's linkTo is passed unchanged as url.
        assertEquals("http://localhost/dache", web.getStringExtra("url"));
    }

    /** 风铃明细: tapping a row's title opens that row's details. */
    @Test
    public void detailRowTapOpensItsDetails() {
        api.server.answer("/user/my_windchime_list", "{\"code\":200,\"result\":{\"list\":["
                + "{\"id\":\"w1\",\"title\":\"兑换风铃\",\"money\":\"3\",\"operation\":\"1\",\"createTime\":\"2026-12-01\",\"snapshot\":\"10\"},"
                + "{\"id\":\"w2\",\"title\":\"转出风铃\",\"money\":\"1\",\"operation\":\"2\",\"createTime\":\"2026-12-02\",\"snapshot\":\"9\"}]}}");
        // Started with no extras; its list comes from the my_windchime_list reply.
        HtDetailsActivity details = Robolectric.buildActivity(HtDetailsActivity.class).setup().get();
        RecyclerView list = details.findViewById(R.id.rv);
        api.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        layOut(list);
        tapTarget(findText(list, "转出风铃")).performClick();
        Intent info = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals(HtInfoActivity.class.getName(), info.getComponent().getClassName());
        // The row's data is passed as the info string, which holds its id w2.
        assertTrue(info.getStringExtra("info").contains("w2"));
    }

    /** 风铃账单详情: a service fee below one is shown in its row. */
    @Test
    public void billDetailsShowFeeBelowOne() {
        // serviceFee 0.5 is below one, and the fee row is expected to be visible with the text
        // 0.5.
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), HtInfoActivity.class)
                .putExtra("info", "{\"id\":\"w2\",\"title\":\"转出风铃\",\"money\":\"1\",\"operation\":2,\"serviceFee\":0.5}");
        HtInfoActivity info = Robolectric.buildActivity(HtInfoActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, info.findViewById(R.id.li_bill_info_desc).getVisibility());
        assertEquals("0.5", ((TextView) info.findViewById(R.id.tv_bill_info_desc)).getText().toString());
    }

    /** Red packet details: the sender header shows once, each receiver row shows only its receiver. */
    @Test
    public void redPacketDetailsShowHeaderOnceAndOneRowPerReceiver() {
        // Two receivers in the reply. The list is expected to hold three items: the header plus
        // one row per receiver.
        api.server.answer("/redpacket/details", "{\"code\":200,\"result\":{\"senderNickname\":\"Bob\",\"txt\":\"恭喜发财\",\"count\":2,\"amount\":\"10\","
                + "\"list\":[{\"userid\":\"u2\",\"nickname\":\"Ann\",\"time\":\"1700000000\",\"amount\":\"4\"},"
                + "{\"userid\":\"u3\",\"nickname\":\"Cat\",\"time\":\"1700000100\",\"amount\":\"6\"}]}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), RedDetailActivity.class).putExtra("iddetail", "7");
        RedDetailActivity detail = Robolectric.buildActivity(RedDetailActivity.class, intent).setup().get();
        RecyclerView list = detail.findViewById(R.id.redRecyclerView);
        // The adapter may still be null right after the screen opens, so it is checked before its
        // count is read.
        api.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        layOut(list);
        assertEquals(3, list.getChildCount());
        assertNotNull(findText(list.getChildAt(0), "Bob发出的红包"));
        // Rows 1 and 2 must not contain either of the header's views.
        for (int i = 1; i < 3; i++) {
            View row = list.getChildAt(i);
            assertNull(row.findViewById(R.id.tv_sendred_name));
            assertNull(row.findViewById(R.id.tv_red_detail));
        }
        assertNotNull(findText(list.getChildAt(2), "Cat"));
        // Counting across every TextView in the list catches a header repeated inside the receiver
        // rows.
        assertEquals(1, count(allTexts(list), "Bob发出的红包"));
    }

    /** 选择群禁言: the member list gets the screen's height beside the letter bar and shows the members under their letter heads. */
    @Test
    public void muteMemberPickerListsMembers() {
        // Both members have lower-case name spellings, which the letter heads checked below depend
        // on.
        api.server.answer("/group/g1/members", "{\"code\":200,\"result\":["
                + "{\"userId\":\"u2\",\"name\":\"Ann\",\"nameSpelling\":\"ann\",\"role\":2},{\"userId\":\"u3\",\"name\":\"Cat\",\"nameSpelling\":\"cat\",\"role\":2}]}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), GroupProhibitionUserActivity.class)
                .putExtra("group_id", "g1").putExtra("noSelectUserId", "");
        // visible() lays out the window, so the list and side bar get real sizes.
        GroupProhibitionUserActivity screen = Robolectric.buildActivity(GroupProhibitionUserActivity.class, intent).setup().visible().get();
        ListView members = screen.findViewById(R.id.lv_list);
        // Waits until the adapter holds at least the two members.
        api.idleUntil(() -> members.getAdapter().getCount() >= 2);
        ShadowLooper.idleMainLooper();
        View sideBar = screen.findViewById(R.id.sb_sidrbar);
        // The list must be taller than the side bar is wide, which shows it got the screen's
        // height rather than a collapsed size.
        assertTrue(members.getHeight() > sideBar.getWidth());
        assertNotNull(findText(members, "Ann"));
        assertNotNull(findText(members, "Cat"));
        // lower-case name spellings still get their upper-case letter heads
        assertTrue(findText(members, "A").isShown());
        assertTrue(findText(members, "C").isShown());
    }

    /** 账号与安全 → 绑定设备, not bound yet: 立即绑定 leads to a binding check that posts a binding (type 1) with the device. */
    @Test
    public void bindDeviceNowPostsABinding() {
        // ANDROID_ID is set to dev-1, so the device id the screen reads is known and can be found
        // in the request body.
        Settings.Secure.putString(ApplicationProvider.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        api.server.answer("/user/binding_device", "{\"code\":200,\"result\":\"ok\"}");
        SecuritySettingsActivity security = Robolectric.buildActivity(SecuritySettingsActivity.class).setup().get();
        security.findViewById(R.id.siv_new_message_notification_three).performClick();
        DeviceBindingActivity binding = next(security, DeviceBindingActivity.class);
        // Waits for the status request and for OkHttp to have no running call. The status reply
        // has then been received before the looper is idled to apply it.
        api.idleUntil(() -> !api.server.calls("/user/binding_device_status").isEmpty()
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        // 立即绑定 must be shown in the not-bound state.
        assertTrue(binding.findViewById(R.id.tv_immediately_binding).isShown());
        binding.findViewById(R.id.tv_immediately_binding).performClick();
        DeviceBindingVerifyActivity verify = next(binding, DeviceBindingVerifyActivity.class);
        // The verify screen opened from 立即绑定 sets its tips text to 绑定验证.
        assertEquals("绑定验证", ((TextView) verify.findViewById(R.id.tv_binding_tips)).getText().toString());
        ((EditText) verify.findViewById(R.id.profile_siv_phone_verify)).setText("13800000000");
        ((EditText) verify.findViewById(R.id.profile_siv_code_verify)).setText("1234");
        ((EditText) verify.findViewById(R.id.profile_siv_password_verify)).setText("pw123456");
        verify.findViewById(R.id.tv_complete).performClick();
        // The screen finishes after a successful bind; only then is the success toast read.
        api.idleUntil(verify::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        String body = api.server.calls("/user/binding_device").get(0).body;
        // type is sent as the string "1", and the body also holds the device id dev-1.
        assertTrue(body, body.contains("\"type\":\"1\"") && body.contains("dev-1"));
    }

    /** Chat → 转账 with no remark typed: the remark label can be tapped, and the default "已到账" is sent. */
    @Test
    public void transferWithoutRemarkSendsTheDefault() {
        // Bob's profile and the transfer reply are set before the chat opens, since the transfer
        // screen is reached through it.
        api.server.answer("/user/bob", "{\"code\":200,\"result\":{\"id\":\"bob\",\"nickname\":\"Bob\",\"stAccount\":\"1002\"}}");
        api.server.answer("/redpacket/transfer", "{\"code\":200,\"result\":{\"id\":\"t1\",\"addTime\":\"1700000000\"}}");
        TranActivity tran = openFromChatPlugin("转账", TranActivity.class);
        TextView remark = tran.findViewById(R.id.remark);
        // With nothing typed, the remark label shows its prompt text.
        assertEquals("添加转账说明", remark.getText().toString());
        ((EditText) tran.findViewById(R.id.moneyedit)).setText("5");
        tran.findViewById(R.id.bt_tran).performClick();
        enterPayPassword();
        // Waits until the pay password has led to the transfer request and the screen has closed.
        api.idleUntil(tran::isFinishing);
        String body = api.server.calls("/redpacket/transfer").get(0).body;
        // With no remark typed, the body's txt is 已到账.
        assertTrue(body, body.contains("\"txt\":\"已到账\""));
    }

    /** 设置 → 实名认证 starts in photo upload; 切换手动输入 shows the typed entry, whose date row takes the picked date, and its button needs the agreement. */
    @Test
    public void realNameStartsWithPhotosAndSwitchesToTypedEntry() {
        AccountSettingActivityNew settings = openSettings();
        settings.findViewById(R.id.siv_new_message_notification_five).performClick();
        AuthActivity auth = next(settings, AuthActivity.class);
        // The photo upload shows first, while the name field and tv_auth stay hidden.
        assertTrue(auth.findViewById(R.id.tv_upload_zheng).isShown());
        assertFalse(auth.findViewById(R.id.et_realname).isShown());
        assertFalse(auth.findViewById(R.id.tv_auth).isShown());
        auth.findViewById(R.id.tv_change_type).performClick();
        assertTrue(auth.findViewById(R.id.et_realname).isShown());
        assertFalse(auth.findViewById(R.id.tv_upload_zheng).isShown());
        auth.findViewById(R.id.ll_id_start).performClick();
        ShadowLooper.idleMainLooper();
        // tv_send_success in the date dialog confirms the preselected date, which is today.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_send_success).performClick();
        // Compared with today's date formatted yyyy-MM-dd in the default locale.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()),
                ((TextView) auth.findViewById(R.id.et_id_date_start)).getText().toString());
        auth.findViewById(R.id.tv_auth).performClick();
        // The agreement has not been ticked, so the button only shows this toast.
        assertEquals("请先阅读并勾选同意《星桥在线人脸识别协议》", ShadowToast.getTextOfLatestToast());
    }

    /** Chat → 红包 in a private chat shows only the single packet form, which sends the packet. */
    @Test
    public void privateRedPacketShowsOnlyTheSingleForm() {
        api.server.answer("/redpacket/send", "{\"code\":200,\"result\":{\"id\":\"r9\",\"addTime\":\"1700000000\"}}");
        SendRedActivitySingle send = openFromChatPlugin("红包", SendRedActivitySingle.class);
        // Only the single-packet submit is shown; bt_pin_submit, bt_zhuan_submit and the count
        // field stay hidden.
        assertTrue(send.findViewById(R.id.bt_sigle_submit).isShown());
        assertFalse(send.findViewById(R.id.bt_pin_submit).isShown());
        assertFalse(send.findViewById(R.id.bt_zhuan_submit).isShown());
        assertFalse(send.findViewById(R.id.et_pin_red_count).isShown());
        ((EditText) send.findViewById(R.id.et_sigle_money)).setText("6");
        send.findViewById(R.id.bt_sigle_submit).performClick();
        enterPayPassword();
        api.idleUntil(send::isFinishing);
        String body = api.server.calls("/redpacket/send").get(0).body;
        // receive_id is bob, and message_type is sent as the number 1, not a string.
        assertTrue(body, body.contains("\"receive_id\":\"bob\"") && body.contains("\"message_type\":1"));
    }

    /** 设置 → 关于: every entry has a word, and 版本说明 and 调试信息 open their screens. */
    @Test
    public void aboutEntriesOpenVersionNotesAndDebugInfo() {
        AccountSettingActivityNew settings = openSettings();
        settings.findViewById(R.id.siv_about_doorbell).performClick();
        AboutSealTalkActivity about = next(settings, AboutSealTalkActivity.class);
        // settingRows walks the whole window from siv_about's root view, so every SettingItemView
        // on the screen is checked for a title.
        for (SettingItemView row : settingRows(about.findViewById(R.id.siv_about).getRootView())) {
            assertFalse(titleOf(row).isEmpty());
        }
        // Each tap goes to the clickable ancestor of the entry's text, and the started intent's
        // class names the screen it opened.
        tapTarget(findText(about.getWindow().getDecorView(), "版本说明")).performClick();
        assertEquals(AboutSealTalkJsActivity.class.getName(), Shadows.shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        tapTarget(findText(about.getWindow().getDecorView(), "调试信息")).performClick();
        assertEquals(SealTalkDebugTestActivity.class.getName(), Shadows.shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    /** 我的 → 设置: every settings row shows its title, and only switch rows show a switch. */
    @Test
    public void settingsRowsEachShowATitle() {
        AccountSettingActivityNew settings = openSettings();
        List<SettingItemView> rows = settingRows(settings.getWindow().getDecorView());
        // At least 18 rows must be found, so a layout that lost rows fails.
        assertTrue(rows.size() >= 18);
        for (SettingItemView row : rows) {
            assertFalse(titleOf(row).isEmpty());
            // Every row found here is checked to hide its switch.
            assertFalse(row.findViewById(R.id.sw_setting_item_switch).isShown());
        }
        assertNotNull(findText(settings.getWindow().getDecorView(), "收货地址"));
        assertNotNull(findText(settings.getWindow().getDecorView(), "退出登录"));
    }

    private static String titleOf(SettingItemView row) {
        // A row's title is the text of its tv_setting_item_content child.
        return ((TextView) row.findViewById(R.id.tv_setting_item_content)).getText().toString();
    }

    /**
     * Depth-first in child order. A SettingItemView is collected whole and not searched inside, so
     * any row nested within it is skipped.
     */
    private static List<SettingItemView> settingRows(View v) {
        List<SettingItemView> out = new ArrayList<>();
        if (v instanceof SettingItemView) out.add((SettingItemView) v);
        else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(settingRows(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /**
     * Counts exact matches and returns 0 when the text never occurs.
     */
    private static int count(List<String> texts, String text) {
        int n = 0;
        for (String t : texts) if (t.equals(text)) n++;
        return n;
    }

    /** Texts of all TextViews under a view, in order. */
    private static List<String> allTexts(View v) {
        // A TextView, including subclasses such as EditText, gives its own text. Non-TextView
        // groups are searched child by child, and other views add nothing.
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(allTexts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

}
