/*
 * Runs settings, wallet, tool box and friend-circle screens against stubbed API answers and checks
 * that numbers and texts from those answers reach the views. It extends ScreensTestBase, using its
 * api rule and cacheAccount; the @Before hook also stores a real name on the cached NetUser. Tests
 * chain screens with open, which takes the activity the last click started, checks its class and
 * builds it from that intent. After each answer a test idles until some visible value appears,
 * then lays out lists with layout and reads them with texts, both imported from
 * ModelFieldsShopJobsTest.
 */
package cn.solmenix.im.jobs;

import static cn.solmenix.im.jobs.ModelFieldsShopJobsTest.layout;
import static cn.solmenix.im.jobs.ModelFieldsShopJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import cn.solmenix.im.R;
import cn.solmenix.im.model.NetUser;
import cn.solmenix.im.model.UserCacheInfo;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.sp.UserCache;
import cn.solmenix.im.ui.activity.BillDetailNewActivity;
import cn.solmenix.im.ui.activity.GroupWalletDetailActivity;
import cn.solmenix.im.ui.activity.LoginMangerActivity;
import cn.solmenix.im.ui.activity.MainActivity;
import cn.solmenix.im.ui.activity.ScreensTestBase;
import cn.solmenix.im.ui.activity.ToolBoxActivity;
import cn.solmenix.im.ui.activity.UnSubscribeActivity;
import cn.solmenix.im.ui.activity.WindCenterActivity;
import cn.solmenix.im.ui.activity.WindChimeDetailActivity;
import cn.solmenix.im.ui.activity.friendcircle.FriendCircleActivity;
import cn.solmenix.im.ui.activity.packet.MoneyPacketNewActivity;
import cn.solmenix.im.ui.activity.setting.AccountSettingActivityNew;
import cn.solmenix.im.ui.activity.setting.MyAccountActivityNew;
import cn.solmenix.im.ui.activity.setting.MyInviterActivity;
import cn.solmenix.im.ui.activity.setting.SecuritySettingsActivity;
import cn.solmenix.im.ui.view.SettingItemView;
import cn.solmenix.im.utils.NetworkUtils;

/**
 * Settings, wallet and other screens whose answers fill models through OkHttp3Utils: numbers land
 * in Integer / Long fields and texts in String fields, so the screens show the answer's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelFieldsJobsTest extends ScreensTestBase {

    @Before
    public void stAccount() {
        // Reads back the NetUser that cacheAccount stored, sets its real name and saves it, so
        // screens reading the cached user see 张三 before any request.
        cacheAccount();
        NetUser user = new NetUserCache(RuntimeEnvironment.getApplication()).getUserCache();
        user.setReal_name("张三");
        new NetUserCache(RuntimeEnvironment.getApplication()).saveUserCache(user);
    }

    static MainActivity meTab() {
        // The openFragment4 extra is expected to open the 我的 tab directly, because the tests click
        // its rows, such as ll_shezhi, right away.
        Intent toMe = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("openFragment4", true);
        return Robolectric.buildActivity(MainActivity.class, toMe).setup().get();
    }

    /**
     * Fails when the last started activity has another class; when nothing was started, next is
     * null and the getComponent call throws.
     */
    static <T extends android.app.Activity> T open(android.app.Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** 我的 → 设置 shows the default one of two addresses (uaDefault 1); 账号与安全 → 登录设备管理 lists two devices, this one marked. */
    @Test
    public void settingsShowDefaultAddressAndLoginDevices() {
        // Two addresses, the second marked default by uaDefault 1; the settings row must show that
        // one, masked.
        api.server.answer("/address/list", "{\"code\":200,\"result\":["
                + "{\"uaId\":1,\"uaDefault\":0,\"uaName\":\"Bob\",\"uaAddress\":\"上海市\",\"address\":\"南京路8号\"},"
                + "{\"uaId\":2,\"uaDefault\":1,\"uaName\":\"Me\",\"uaAddress\":\"广东省\",\"address\":\"天河路1号\"}]}");
        api.server.answer("/user/my_realname", "{\"code\":200,\"result\":\"张三\"}");
        MainActivity main = meTab();
        main.findViewById(R.id.ll_shezhi).performClick();
        AccountSettingActivityNew settings = open(main, AccountSettingActivityNew.class);
        SettingItemView address = settings.findViewById(R.id.personalityAddress);
        // The expected value begins with the first character of the default entry's uaAddress and
        // ends with the last character of its address, so it matches only when the uaDefault 1
        // entry was chosen.
        api.idleUntil(() -> "广****号".equals(address.getValue()));

        // The first device is named with NetworkUtils.getDevice(), the running device, so its row
        // is the one expected to carry the tv_self mark.
        api.server.answer("/user/get_loginDevice", "{\"code\":200,\"result\":["
                + "{\"id\":\"d1\",\"device\":\"" + NetworkUtils.getDevice() + "\",\"updateAt\":1700000000000,\"ipAddress\":\"127.0.0.1\"},"
                + "{\"id\":\"d2\",\"device\":\"Pixel 7\",\"updateAt\":1700000500000,\"ipAddress\":\"127.0.0.2\"}]}");
        settings.findViewById(R.id.siv_security_setting).performClick();
        SecuritySettingsActivity security = open(settings, SecuritySettingsActivity.class);
        security.findViewById(R.id.siv_new_message_notification_four).performClick();
        LoginMangerActivity devices = open(security, LoginMangerActivity.class);
        RecyclerView rows = devices.findViewById(R.id.rec_js);
        // Waits for both device rows, then lays out the list so view holders exist at positions 0
        // and 1.
        api.idleUntil(() -> rows.getAdapter().getItemCount() == 2);
        layout(rows);
        View own = rows.findViewHolderForAdapterPosition(0).itemView;
        View other = rows.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(texts(own).contains(NetworkUtils.getDevice()));
        assertTrue(texts(other).contains("Pixel 7"));
        assertEquals(View.VISIBLE, own.findViewById(R.id.tv_self).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.tv_self).getVisibility());
    }

    /** 个人信息 → 我的邀请人 shows the inviter's score and label from the server. */
    @Test
    public void inviterShowsScoreAndLabel() {
        // The user answer names the inviter Ann through promotionUserName, which the 我的邀请人 row
        // shows before it is tapped.
        api.server.answer("/user/1001", "{\"code\":200,\"result\":{\"id\":\"me\",\"stAccount\":\"1001\",\"promotionUserId\":\"7\",\"promotionUserName\":\"Ann\"}}");
        // mark arrives as the number 4 and must show as the text 4; the answer's canQuit is true
        // and the quit entry is expected to be visible.
        api.server.answer("/promotion/is_can_rating", "{\"code\":200,\"result\":{\"canQuit\":true,\"mark\":4,\"label\":\"热心\",\"canMark\":false}}");
        MyAccountActivityNew account = Robolectric.buildActivity(MyAccountActivityNew.class).setup().get();
        SettingItemView inviter = account.findViewById(R.id.myinvate);
        api.idleUntil(() -> "Ann".equals(inviter.getValue()));
        inviter.performClick();
        MyInviterActivity screen = open(account, MyInviterActivity.class);
        TextView score = screen.findViewById(R.id.tv_score);
        api.idleUntil(() -> "4".contentEquals(score.getText()));
        assertEquals("热心", ((TextView) screen.findViewById(R.id.tv_label)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_quit_p).getVisibility());
    }

    /** The account deletion check lists the server's two conditions; one not met (status 0) blocks deletion. */
    @Test
    public void accountDeletionCheckListsConditions() {
        // Two conditions, one met with status 1 and one unmet with status 0 and a money field; the
        // button text turns to 知道了 once this answer is applied.
        api.server.answer("/user/delete_check", "{\"code\":200,\"result\":[{\"content\":\"账号无纠纷\",\"status\":1},"
                + "{\"content\":\"钱包余额已清空\",\"status\":0,\"money\":\"5.00\"}]}");
        UnSubscribeActivity screen = Robolectric.buildActivity(UnSubscribeActivity.class).setup().get();
        TextView button = screen.findViewById(R.id.tv_un_subscribe);
        button.performClick();
        api.idleUntil(() -> "知道了".contentEquals(button.getText()));
        RecyclerView rows = screen.findViewById(R.id.rv_infos);
        layout(rows);
        assertTrue(texts(rows).containsAll(Arrays.asList("账号无纠纷", "钱包余额已清空")));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_give_up).getVisibility());
    }

    /** The wallet's recent bills link to the full bill list, which shows each row's income or spending. */
    @Test
    public void walletOpensFullBillList() {
        StringBuilder recent = new StringBuilder();
        // Builds four recent-bill rows titled 红包1 to 红包4 with dates 2026-12-01 to 2026-12-04; the
        // single 0 before i keeps those dates valid only while i stays below 10.
        for (int i = 1; i <= 4; i++) {
            recent.append(i > 1 ? "," : "").append("{\"title\":\"红包").append(i).append("\",\"createTime\":\"2026-12-0").append(i).append("\",\"snapshot\":\"10\",\"operation\":\"1\",\"money\":\"2\"}");
        }
        api.server.answer("/user/my_balance_details_list", "{\"code\":200,\"result\":{\"list\":[" + recent + "]}}");
        api.server.answer("/user/balance_sheet", "{\"code\":200,\"result\":{\"balanceList\":[{\"month\":\"2026-12\",\"expensesAmount\":\"5\",\"incomeAmount\":\"20\",\"mdetaileds\":["
                + "{\"id\":\"b1\",\"moneyState\":1,\"money\":20,\"snapshot\":30,\"createTime\":\"2026-12-02\",\"remark\":\"收红包\",\"type\":\"红包\"},"
                + "{\"id\":\"b2\",\"moneyState\":2,\"money\":5,\"snapshot\":25,\"createTime\":\"2026-12-03\",\"remark\":\"发红包\",\"type\":\"红包\"}]}]}}");
        MoneyPacketNewActivity wallet = Robolectric.buildActivity(MoneyPacketNewActivity.class).setup().get();
        RecyclerView bills = wallet.findViewById(R.id.rv_detail);
        // Four rows are answered but three adapter items are awaited, and the third item holds the
        // tv_more_detail link that is clicked next.
        api.idleUntil(() -> bills.getAdapter() != null && bills.getAdapter().getItemCount() == 3);
        layout(bills);
        bills.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_more_detail).performClick();
        BillDetailNewActivity list = open(wallet, BillDetailNewActivity.class);
        View root = list.getWindow().getDecorView();
        // The bill list is laid out on every poll because rows bind only during layout; -5.0 shows
        // that moneyState 2 with money 5 is spending, printed with one decimal place.
        api.idleUntil(() -> { layout(root); return texts(root).contains("-5.0"); });
        // +20.0 comes from the moneyState 1 row with money 20, shown as income.
        assertTrue(texts(root).containsAll(Arrays.asList("收红包", "+20.0", "发红包")));
    }

    /** A group wallet's log shows op 1 as income and other ops as spending. */
    @Test
    public void groupWalletLogShowsIncomeAndSpending() {
        // The op 1 row must read +8.00 and the op 2 row -3.00, keeping the amount strings' two
        // decimals.
        api.server.answer("/group/wallet_log", "{\"code\":200,\"result\":[{\"remarks\":\"群收款\",\"typeName\":\"收入\",\"op\":1,\"amount\":\"8.00\",\"createTime\":\"2026-12-01\",\"snapshot\":\"18.00\"},"
                + "{\"remarks\":\"群红包\",\"typeName\":\"支出\",\"op\":2,\"amount\":\"3.00\",\"createTime\":\"2026-12-02\",\"snapshot\":\"15.00\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupWalletDetailActivity.class).putExtra("groupId", "g1");
        GroupWalletDetailActivity screen = Robolectric.buildActivity(GroupWalletDetailActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        api.idleUntil(() -> { layout(root); return texts(root).contains("-3.00"); });
        assertTrue(texts(root).containsAll(Arrays.asList("群收款", "+8.00", "群红包")));
    }

    /** The wind-chime centre opens its records; operation 1 shows as income (+), the other as spending (-). */
    @Test
    public void windChimeRecordsShowIncomeAsIncome() {
        // operation 1 with money 6 must show +6, and operation 2 with money 4 must show -4.
        api.server.answer("/user/my_windchime_list", "{\"code\":200,\"result\":{\"list\":["
                + "{\"id\":\"w1\",\"createTime\":\"2026-12-01\",\"operation\":1,\"mstate\":1,\"money\":\"6\",\"balance\":\"16\",\"remark\":\"签到奖励\",\"typeName\":\"奖励\"},"
                + "{\"id\":\"w2\",\"createTime\":\"2026-12-02\",\"operation\":2,\"mstate\":2,\"money\":\"4\",\"balance\":\"12\",\"remark\":\"兑换\",\"typeName\":\"兑换\"}]}}");
        // The centre screen's other requests are also answered, with an empty ratio list and a VIP
        // state.
        api.server.answer("/payment/wind_chime_recharge_ratio", "{\"code\":200,\"result\":{\"windChimeWithdrawalDTO\":[]}}");
        api.server.answer("/energyVip/sel_energy_vip", "{\"code\":200,\"result\":{\"isEnergyVip\":1,\"isVip\":1}}");
        Intent centre = new Intent(RuntimeEnvironment.getApplication(), WindCenterActivity.class).putExtra("windChime", "12");
        WindCenterActivity wind = Robolectric.buildActivity(WindCenterActivity.class, centre).setup().get();
        wind.findViewById(R.id.tv_wind_detial).performClick();
        WindChimeDetailActivity records = open(wind, WindChimeDetailActivity.class);
        View root = records.getWindow().getDecorView();
        api.idleUntil(() -> { layout(root); return texts(root).contains("-4"); });
        assertTrue(texts(root).containsAll(Arrays.asList("签到奖励", "+6", "兑换")));
    }

    /** The tool box (小工具) shows the server's two sections with their tools. */
    @Test
    public void toolBoxShowsSections() {
        // Two sections with one and two tools; each section is one row of the outer list, so the
        // awaited count is 2.
        api.server.answer("/user/get_toolbox", "{\"code\":200,\"result\":["
                + "{\"title\":\"办公\",\"toolboxList\":[{\"id\":1,\"appName\":\"OA\",\"logo\":\"a.png\"}]},"
                + "{\"title\":\"生活\",\"toolboxList\":[{\"id\":7,\"appName\":\"购物\",\"logo\":\"b.png\"},{\"id\":8,\"appName\":\"出行\",\"logo\":\"c.png\"}]}]}");
        ToolBoxActivity tools = Robolectric.buildActivity(ToolBoxActivity.class).setup().get();
        RecyclerView sections = tools.findViewById(R.id.rec);
        api.idleUntil(() -> sections.getAdapter().getItemCount() == 2);
        // rowTexts returns a section's title followed by its tools' names, in view order.
        assertEquals(Arrays.asList("办公", "OA"), rowTexts(sections, 0));
        assertEquals(Arrays.asList("生活", "购物", "出行"), rowTexts(sections, 1));
    }

    /** The texts of a list's row at position, scrolled into view. */
    private static List<String> rowTexts(RecyclerView list, int position) {
        // Scrolls first, because findViewHolderForAdapterPosition gives null for a position that
        // has not been laid out.
        list.scrollToPosition(position);
        layout(list);
        return texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The friend circle's likes line names the two likers by the nickname the answer gives. */
    @Test
    public void circleLikesLineShowsNicknames() {
        // One post with two praise entries whose users are Ann and Cid, and helpNum 2.
        api.server.answer("/circle/list", "{\"code\":200,\"result\":[{\"id\":7,\"isExtend\":\"N\",\"content\":\"Hello circle\",\"isPraise\":\"0\",\"helpNum\":2,\"commentNum\":0,"
                + "\"praise\":[{\"id\":1,\"userId\":6,\"friendId\":7,\"users\":{\"id\":6,\"nickname\":\"Ann\"}},{\"id\":2,\"userId\":8,\"friendId\":7,\"users\":{\"id\":8,\"nickname\":\"Cid\"}}],"
                + "\"comment\":[],\"extens\":[],\"users\":{\"id\":5,\"nickname\":\"Bob\"}}]}");
        FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        RecyclerView list = circle.findViewById(R.id.recyclerView);
        // The adapter counts 2 for the one post in the answer, and the post's row is read at
        // position 1.
        api.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        list.scrollToPosition(1);
        layout(list);
        TextView likes = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.dongtai_rv_like);
        // The likes line joins the likers' nicknames with a comma and ends with the count 2.
        assertEquals("♥ Ann, Cid 等2人觉得很赞", likes.getText().toString());
    }
}
