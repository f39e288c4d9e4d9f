/*
 * Robolectric journeys through the wallet (cards, withdrawal, phone recharge), the wind chime
 * records, a private red packet's theme, and a group's wind chimes, all against the mock API
 * server of ApiServerRule. A user is logged in before every test; each test registers server
 * answers, builds or opens screens, and drives taps, the pay password and lifecycle changes. The
 * answered helper waits for a path's request count and for OkHttp to go idle, then drains the main
 * looper, so later checks see every reply applied. Several tests replay a pause, stop, restart,
 * start, resume cycle to check that reloading on return does not duplicate rows.
 */
package cn.solmenix.im.jobs;

import static cn.solmenix.im.jobs.ModelFieldsShopJobsTest.layout;
import static cn.solmenix.im.jobs.ModelFieldsShopJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.im.message.RedMessage;
import cn.solmenix.im.model.NetUser;
import cn.solmenix.im.model.UserCacheInfo;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.sp.UserCache;
import cn.solmenix.im.ui.activity.AddBankActivityNew;
import cn.solmenix.im.ui.activity.BankListActivity;
import cn.solmenix.im.ui.activity.GroupDetailActivity;
import cn.solmenix.im.ui.activity.MainActivity;
import cn.solmenix.im.ui.activity.MoneyGroupWithdrawalActivity;
import cn.solmenix.im.ui.activity.MoneyWindChimeDetailActivity;
import cn.solmenix.im.ui.activity.RechargePhoneActivity;
import cn.solmenix.im.ui.activity.RechargePhoneChangeActivity;
import cn.solmenix.im.ui.activity.WindCenterActivity;
import cn.solmenix.im.ui.activity.WindChimeDetailActivity;
import cn.solmenix.im.ui.activity.WithdrawalActivity;
import cn.solmenix.im.ui.activity.WithdrawalDetailedActivity;
import cn.solmenix.im.ui.activity.packet.MoneyPacketNewActivity;
import cn.solmenix.im.ui.activity.red.SendRedActivitySingle;
import cn.solmenix.im.ui.dialog.PayDialog;
import cn.solmenix.im.utils.OkHttp3Utils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** The wallet's cards, withdrawal and phone recharge, the wind chime records, a private red packet's theme, and a group's wind chimes. */
@RunWith(RobolectricTestRunner.class)
public class WalletCardsAndWindChimesJobsTest {
    /**
     * Fresh mock server for each test; its call lists record every request body for the final
     * assertions.
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * Runs before every test, so every screen here starts with a logged-in user.
     */
    @Before
    public void logIn() {
        ChatJobsTest.logInMe();
    }

    /**
     * Two bound cards, c1 and c2, used by every wallet test that lists cards; their numbers end in
     * 2222 and 4444.
     */
    private static final String TWO_CARDS = "{\"code\":200,\"result\":["
            + "{\"bankName\":\"招商银行\",\"codeName\":\"招商银行\",\"bankCardNo\":\"6225880011112222\",\"id\":\"c1\"},"
            + "{\"bankName\":\"工商银行\",\"codeName\":\"工商银行\",\"bankCardNo\":\"6222020033334444\",\"id\":\"c2\"}]}";

    /** Waits until path was asked count times and every answer has reached the screen. */
    private void answered(String path, int count) {
        // Both conditions are needed: the count proves the request was made, and no running calls
        // proves its reply has arrived.
        api.idleUntil(() -> api.server.calls(path).size() == count && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Replies are handled through posts to the main thread, so the looper is drained before
        // anything is read from the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 我的 → 钱包 lists two cards and the add entry; back from 提现 it still lists each card once. */
    @Test
    public void walletCardsStayOnceAfterReturning() {
        api.server.answer("/payment/get_ml_card_list", TWO_CARDS);
        // Saves a cached user so MainActivity opens as logged in.
        new UserCache(ApplicationProvider.getApplicationContext()).saveUserCache(new UserCacheInfo("me", "tok", "13800000000", "pw", "86", null, "1001"));
        // Opens MainActivity with the openFragment4 extra so the wallet row li_my_yue_s can be
        // tapped at once.
        Intent toMe = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class).putExtra("openFragment4", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMe).setup().get();
        main.findViewById(R.id.li_my_yue_s).performClick();
        // Keeps the controller, not just the activity, so the lifecycle can be stepped through
        // later.
        ActivityController<MoneyPacketNewActivity> wallet = Robolectric.buildActivity(MoneyPacketNewActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        RecyclerView cards = wallet.get().findViewById(R.id.rv_bank_cards);
        // Two cards plus the add entry make three items.
        api.idleUntil(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 3);
        wallet.get().findViewById(R.id.tv_withdrawal).performClick();
        assertEquals(WithdrawalActivity.class.getName(), shadowOf(wallet.get()).getNextStartedActivity().getComponent().getClassName());
        // Replays leaving for 提现 and coming back, which makes the wallet request the card list
        // again.
        wallet.pause().stop().restart().start().resume();
        // The second request is the reload on return; a reload that appended instead of replacing
        // would give five items.
        answered("/payment/get_ml_card_list", 2);
        layout(wallet.get().getWindow().getDecorView());
        assertEquals(3, cards.getAdapter().getItemCount());
        // The text 2222, the first card's final four digits, must appear in exactly one row, so
        // that card is not listed twice.
        assertEquals(1, Collections.frequency(texts(cards), "2222"));
    }
    /** 钱包 → 管理银行卡 with no bound card: the list still has the add row, and it opens the add-card screen. */
    @Test
    public void cardManagerWithoutCardsOpensAddCard() {
        NetUser user = new NetUserCache(ApplicationProvider.getApplicationContext()).getUserCache();
        // Saves a real name on the cached user before the wallet opens.
        user.setReal_name("张三");
        new NetUserCache(ApplicationProvider.getApplicationContext()).saveUserCache(user);
        // No bound cards is the edge case being checked.
        api.server.answer("/payment/get_ml_card_list", "{\"code\":200,\"result\":[]}");
        MoneyPacketNewActivity wallet = Robolectric.buildActivity(MoneyPacketNewActivity.class).setup().get();
        wallet.findViewById(R.id.tv_manager).performClick();
        BankListActivity screen = Robolectric.buildActivity(BankListActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        // Waits for the second card-list request and its reply before reading the list.
        answered("/payment/get_ml_card_list", 2);
        RecyclerView cards = screen.findViewById(R.id.bankRecyclerView);
        layout(cards);
        // With no cards, the only row at position 0 is the add row.
        cards.getChildAt(0).performClick();
        assertEquals(AddBankActivityNew.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
    /** 钱包 → 提现 → 记录 and back: the method sheet lists each of the two cards once, then 添加银行卡. */
    @Test
    public void withdrawalSheetListsCardsOnceAfterRecords() {
        api.server.answer("/payment/get_ml_card_list", TWO_CARDS);
        // A single method, so the sheet's contents depend only on the card list.
        api.server.answer("/payment/withdrawal_method_new", "{\"code\":200,\"result\":[{\"name\":\"支付宝\",\"code\":\"alipay\",\"quotaTitle\":\"单笔限额5万\",\"isDefault\":1,\"receiptType\":0}]}");
        MoneyPacketNewActivity wallet = Robolectric.buildActivity(MoneyPacketNewActivity.class).setup().get();
        wallet.findViewById(R.id.tv_withdrawal).performClick();
        ActivityController<WithdrawalActivity> screen = Robolectric.buildActivity(WithdrawalActivity.class, shadowOf(wallet).getNextStartedActivity()).setup();
        // Two requests by this point; the records round trip below has to produce the third.
        answered("/payment/get_ml_card_list", 2);
        screen.get().getTitleBar().getTvRight().performClick();
        assertEquals(WithdrawalDetailedActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        // Replays coming back from the records screen, which reloads the cards.
        screen.pause().stop().restart().start().resume();
        answered("/payment/get_ml_card_list", 3);
        screen.get().findViewById(R.id.sv_selected_account).performClick();
        // The sheet is a DialogFragment, which is only shown after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ((DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("withdrawalTypeDialog")).getDialog().getWindow().getDecorView();
        // The sheet and then its list are laid out, so the list has rows whose texts can be read.
        layout(sheet);
        RecyclerView cards = sheet.findViewById(R.id.rv_common);
        layout(cards);
        // Each card exactly once, in server order, followed by the add row: the reload must not
        // duplicate the cards.
        assertEquals(Arrays.asList("招商银行", "工商银行", "添加银行卡"), texts(cards));
    }
    /** 提现: pick 快速提现 (receipt type 1), withdraw by 微信, then by a card from the same sheet: the card's request carries type 1 again. */
    @Test
    public void cardWithdrawalAfterWechatKeepsChosenType() {
        api.server.answer("/payment/get_ml_card_list", TWO_CARDS);
        // 普通提现 is the default with receiptType 0; 快速提现 has receiptType 1.
        api.server.answer("/payment/withdrawal_method_new", "{\"code\":200,\"result\":[{\"name\":\"普通提现\",\"quotaTitle\":\"单笔限额5万\",\"isDefault\":1,\"receiptType\":0},"
                + "{\"name\":\"快速提现\",\"quotaTitle\":\"单笔限额1万\",\"isDefault\":0,\"receiptType\":1}]}");
        api.server.answer("/payment/withdrawalNew", "{\"code\":200,\"result\":{}}");
        WithdrawalActivity screen = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        RecyclerView methods = screen.findViewById(R.id.rv_withdrawal);
        api.idleUntil(() -> methods.getAdapter().getItemCount() == 2);
        // The card list must be loaded too, or the sheet below would have no card to pick.
        answered("/payment/get_ml_card_list", 1);
        layout(screen.getWindow().getDecorView());
        // Position 1 is 快速提现, so the chosen type is 1.
        methods.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_wt_item).performClick();
        ((EditText) screen.findViewById(R.id.et_withdrawal_money)).setText("20");
        screen.findViewById(R.id.sv_selected_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("withdrawalTypeDialog")).getDialog().getWindow().getDecorView();
        // The 微信 option withdraws straight from the sheet, and the sheet stays available
        // afterwards.
        sheet.findViewById(R.id.siv_wx_tx).performClick();
        ChatJobsTest.enterPayPassword();
        // The first withdrawal must finish before the card is picked from the same sheet.
        answered("/payment/withdrawalNew", 1);
        layout(sheet);
        RecyclerView cards = sheet.findViewById(R.id.rv_common);
        layout(cards);
        // Position 0 is the first card; picking it selects the card route for the confirm button.
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item_select_common).performClick();
        screen.findViewById(R.id.bt_withdrawal_confirm).performClick();
        ChatJobsTest.enterPayPassword();
        answered("/payment/withdrawalNew", 2);
        // Call order gives the two bodies: index 0 is the 微信 withdrawal, index 1 the card one.
        String wechat = api.server.calls("/payment/withdrawalNew").get(0).body;
        String card = api.server.calls("/payment/withdrawalNew").get(1).body;
        assertTrue(wechat, wechat.contains("\"withdrawalWay\":\"wechat\"") && wechat.contains("\"receiptType\":0"));
        // The 微信 request carries receiptType 0 and the card request carries 1, the type chosen
        // before either withdrawal.
        assertTrue(card, card.contains("\"withdrawalWay\":\"bank\"") && card.contains("\"receiptType\":1"));
    }
    /** 钱包 → 话费充值 for one's own bound number: pick 50, close the sheet, 立即充值 asks the pay password and posts the number. */
    @Test
    public void phoneRechargeButtonPaysForOwnNumber() {
        NetUser user = new NetUserCache(ApplicationProvider.getApplicationContext()).getUserCache();
        // The bound number is the one the recharge must post.
        user.setMobile("13800000000");
        new NetUserCache(ApplicationProvider.getApplicationContext()).saveUserCache(user);
        // Two amounts, 30 and 50; index 1 in the list is the 50 one.
        api.server.answer("/payment/telrecharge_rule", "{\"code\":200,\"result\":{\"content1\":\"到账较快\",\"telWithdrawalDTOS\":["
                + "{\"requestAmount\":\"30.50\",\"receivedAmount\":\"30\",\"rewardAmount\":\"3\"},"
                + "{\"requestAmount\":\"50.50\",\"receivedAmount\":\"50\",\"rewardAmount\":\"5\"}]}}");
        api.server.answer("/payment/ml_telrecharge", "{\"code\":200}");
        MoneyPacketNewActivity wallet = Robolectric.buildActivity(MoneyPacketNewActivity.class).setup().get();
        wallet.findViewById(R.id.tv_recharge_phone).performClick();
        RechargePhoneActivity screen = ModelFieldsJobsTest.open(wallet, RechargePhoneActivity.class);
        RecyclerView amounts = screen.findViewById(R.id.rv_recharge_phone);
        // Both amount rows must be bound before layout and the click.
        api.idleUntil(() -> amounts.getAdapter().getItemCount() == 2);
        layout(screen.getWindow().getDecorView());
        amounts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_recharge_phone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking an amount opens a sheet first; it is closed so the recharge button is the next
        // target.
        ShadowDialog.getLatestDialog().dismiss();
        screen.findViewById(R.id.bt_recharge_phone).performClick();
        // The button must ask for the pay password before any request is sent.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayDialog);
        ChatJobsTest.enterPayPassword();
        // The screen closes once the recharge succeeds.
        api.idleUntil(screen::isFinishing);
        String body = api.server.calls("/payment/ml_telrecharge").get(0).body;
        // cardnum is 50, the received amount of the picked row, and phoneNo is the cached mobile.
        assertTrue(body, body.contains("\"phoneNo\":\"13800000000\"") && body.contains("\"cardnum\":\"50\""));
        // After closing, the screen has started the recharge result screen.
        assertEquals(RechargePhoneChangeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
    /** 风铃 → 明细 for a user who is no energy VIP: the 兑换余额 entry is hidden. */
    @Test
    public void windChimeExchangeHiddenForNonVip() {
        // isEnergyVip is 0 while isVip is 1, so the hidden entry depends on the energy VIP flag
        // alone.
        api.server.answer("/energyVip/sel_energy_vip", "{\"code\":200,\"result\":{\"isEnergyVip\":0,\"isVip\":1}}");
        api.server.answer("/user/my_windchime_list", "{\"code\":200,\"result\":{\"list\":["
                + "{\"id\":\"w1\",\"createTime\":\"2026-12-01\",\"operation\":1,\"mstate\":1,\"money\":\"6\",\"balance\":\"16\",\"remark\":\"签到奖励\",\"typeName\":\"奖励\"},"
                + "{\"id\":\"w2\",\"createTime\":\"2026-12-02\",\"operation\":2,\"mstate\":2,\"money\":\"4\",\"balance\":\"12\",\"remark\":\"兑换\",\"typeName\":\"兑换\"}]}}");
        // An empty ratio list, which the record screens here do not depend on.
        api.server.answer("/payment/wind_chime_recharge_ratio", "{\"code\":200,\"result\":{\"windChimeWithdrawalDTO\":[]}}");
        // The centre is opened directly with its windChime count in the extra.
        Intent centre = new Intent(ApplicationProvider.getApplicationContext(), WindCenterActivity.class).putExtra("windChime", "12");
        WindCenterActivity wind = Robolectric.buildActivity(WindCenterActivity.class, centre).setup().get();
        wind.findViewById(R.id.tv_wind_detial).performClick();
        WindChimeDetailActivity records = ModelFieldsJobsTest.open(wind, WindChimeDetailActivity.class);
        View root = records.getWindow().getDecorView();
        // Rows only appear once laid out, so every poll lays the window out again before looking
        // for a record's text.
        api.idleUntil(() -> { layout(root); return texts(root).contains("签到奖励"); });
        // The VIP check can finish after the records show; waiting for it ensures the visibility
        // below is final.
        answered("/energyVip/sel_energy_vip", 1);
        assertEquals(View.GONE, records.findViewById(R.id.tv_dhye).getVisibility());
    }
    /** Private chat → 红包 → theme: 使用 on the second of two themes, then the sent packet carries that theme's background. */
    @Test
    public void chosenThemeReachesPrivatePacket() {
        // The helper opens a private red packet to the given target with the second of two themes
        // in use and returns the send screen.
        SendRedActivitySingle send = BirthdayAndRedThemeJobsTest.redWithSecondTheme(api, Conversation.ConversationType.PRIVATE, "bob", SendRedActivitySingle.class);
        ((EditText) send.findViewById(R.id.et_sigle_money)).setText("5");
        send.findViewById(R.id.bt_sigle_submit).performClick();
        ChatJobsTest.enterPayPassword();
        // The screen closes once the packet has been sent.
        api.idleUntil(send::isFinishing);
        // Reads the newest message of the private conversation, which is the packet just sent.
        RedMessage sent = (RedMessage) RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "bob", -1, 1).get(0).getContent();
        // The packet's extra must carry the second theme's background url.
        assertTrue(sent.getExtra(), sent.getExtra().contains("\"redBgUrl\":\"http://localhost/t2.png\""));
    }
    /** Group settings → 群风铃 with a full first page of 10 log entries: scrolling to rest loads the next page below them. */
    @Test
    public void groupWindChimeLogLoadsNextPage() {
        // A full page of 10 entries, which lets the list ask for another page.
        api.server.answer("/group/wind_chimes_log", chimeLog(0, 10));
        Intent settings = new Intent(ApplicationProvider.getApplicationContext(), GroupDetailActivity.class).putExtra("target_id", "g1");
        // target_id names the group whose settings are shown.
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, settings).setup().get();
        detail.findViewById(R.id.tv_group_detail_wind_chime).performClick();
        MoneyWindChimeDetailActivity chimes = ModelFieldsJobsTest.open(detail, MoneyWindChimeDetailActivity.class);
        RecyclerView log = chimes.findViewById(R.id.rv);
        api.idleUntil(() -> log.getAdapter().getItemCount() == 10);
        // Replaced only after the first page is bound, so only the next-page request gets entries
        // 10 and 11.
        api.server.answer("/group/wind_chimes_log", chimeLog(10, 2));
        ListReloadJobsTest.scrollAndStop(log);
        // 10 from page one plus 2 from page two give 12 rows, so the new page was appended below.
        api.idleUntil(() -> log.getAdapter().getItemCount() == 12);
    }

    /**
     * Builds a /group/wind_chimes_log reply of count entries numbered from the given start; for
     * example, chimeLog(10, 2) gives entries with remarks 群收款10 and 群收款11.
     */
    private static String chimeLog(int from, int count) {
        StringBuilder s = new StringBuilder("{\"code\":200,\"result\":[");
        for (int i = from; i < from + count; i++) {
            // A comma goes before every entry but the first, keeping the array valid JSON.
            s.append(i > from ? "," : "").append("{\"remarks\":\"群收款").append(i).append("\",\"typeName\":\"收入\",\"op\":1,\"amount\":\"1\",\"snapshot\":\"").append(i).append("\"}");
        }
        return s.append("]}").toString();
    }

    /** Group settings → 群风铃 → 提现: 全部提现 fills the group's 30 wind chimes, which the pay password then withdraws. */
    @Test
    public void groupWindChimeWithdrawAllFillsChimes() {
        // windChimes is 30, while amount and frozenwindChimes hold other values, so the shown
        // balance and the filled amount can be told apart.
        api.server.answer("/group/wallet_info", "{\"code\":200,\"result\":{\"amount\":\"12.50\",\"windChimes\":\"30\",\"frozenwindChimes\":\"2\",\"serviceFee\":\"5\"}}");
        api.server.answer("/group/wind_chimes_log", "{\"code\":200,\"result\":[{\"remarks\":\"群收款\",\"typeName\":\"收入\",\"op\":1,\"amount\":\"8\",\"createTime\":\"2026-12-01\",\"snapshot\":\"22\"},"
                + "{\"remarks\":\"群红包\",\"typeName\":\"支出\",\"op\":2,\"amount\":\"3\",\"createTime\":\"2026-12-02\",\"snapshot\":\"33\"}]}");
        Intent settings = new Intent(ApplicationProvider.getApplicationContext(), GroupDetailActivity.class).putExtra("target_id", "g1");
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, settings).setup().get();
        detail.findViewById(R.id.tv_group_detail_wind_chime).performClick();
        MoneyWindChimeDetailActivity chimes = ModelFieldsJobsTest.open(detail, MoneyWindChimeDetailActivity.class);
        TextView balance = chimes.findViewById(R.id.tv_my_energy);
        // The balance row shows windChimes, 30, and not the amount or the frozen count.
        api.idleUntil(() -> "30".contentEquals(balance.getText()));
        // btn_recharge is the button that opens the group's withdrawal screen.
        chimes.findViewById(R.id.btn_recharge).performClick();
        MoneyGroupWithdrawalActivity withdraw = ModelFieldsJobsTest.open(chimes, MoneyGroupWithdrawalActivity.class);
        // 全部提现 fills in the whole 30.
        withdraw.findViewById(R.id.tv_wt_all_money).performClick();
        assertEquals("30", ((EditText) withdraw.findViewById(R.id.et_withdrawal_money)).getText().toString());
        withdraw.findViewById(R.id.bt_withdrawal_confirm).performClick();
        ChatJobsTest.enterPayPassword();
        api.idleUntil(withdraw::isFinishing);
        String body = api.server.calls("/group/wind_chimes_withdrawal").get(0).body;
        // The withdrawal request carries the filled 30 and the group id from the settings screen's
        // target_id.
        assertTrue(body, body.contains("\"money\":\"30\"") && body.contains("\"groupId\":\"g1\""));
    }
}
