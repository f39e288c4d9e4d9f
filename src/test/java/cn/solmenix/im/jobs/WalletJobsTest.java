/*
 * Drives the wallet screens under Robolectric against the canned server in api, inherited from
 * ScreensTestBase. Each test registers JSON answers for the paths a screen calls, builds the
 * activity, waits with api.idleUntil until a response shows in a view, then clicks and checks
 * toasts, started intents and the request bodies the server recorded. Answers are registered
 * before setup because the screens send their requests while starting. The pay flows share one
 * pattern: a PayDialog appears, and putting six digits into its inner EditText, found by
 * findEditText, sends the request with no further click, as the tests then only wait for the
 * result.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.solmenix.im.R;
import cn.solmenix.im.StartProgram;
import cn.solmenix.im.model.UserCacheInfo;
import cn.solmenix.im.sp.UserCache;
import cn.solmenix.im.ui.activity.MainActivity;
import cn.solmenix.im.ui.activity.ScreensTestBase;
import cn.solmenix.im.ui.activity.WithdrawalActivity;
import cn.solmenix.im.ui.activity.red.TranActivity;
import cn.solmenix.im.ui.activity.packet.MoneyPacketNewActivity;
import cn.solmenix.im.ui.activity.packet.RechargeActivity;
import cn.solmenix.im.ui.activity.packet.RechargeMoneyActivity;
import cn.solmenix.im.ui.dialog.PayDialog;
import cn.solmenix.im.utils.OkHttp3Utils;

/** Wallet jobs: balance, bills, recharge (Alipay stand-in cancels), withdrawal, transfer. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends ScreensTestBase {
    /**
     * Shared by the balance and withdrawal tests; "88.50" is the text idleUntil waits for in the
     * wallet's balance view and in the withdrawal amount hint.
     */
    private static final String BALANCE = "{\"code\":200,\"result\":{\"money\":\"88.50\"}}";

    /** The withdrawal screen needs its default method (isDefault 1) from the server. */
    private void answerWithdrawalMethods() {
        // The withdrawal test's body check for "alipay" depends on this single method's code being
        // the one sent.
        api.server.answer("/payment/withdrawal_method_new", "{\"code\":200,\"result\":[{\"name\":\"支付宝\",\"code\":\"alipay\",\"quotaTitle\":\"单笔限额5万\",\"isDefault\":1,\"receiptType\":0}]}");
    }

    /** The wallet, opened from the 我的 tab, shows the server's balance; its buttons open recharge and withdrawal. */
    @Test
    public void walletShowsBalanceAndOpensRechargeAndWithdrawal() {
        // Registered before MainActivity is built, since the wallet only reads it once it is
        // itself built from the captured intent.
        api.server.answer("/user/balance", BALANCE);
        // A user is put in UserCache ahead of building MainActivity, so the screen starts with a
        // cached user present.
        new UserCache(ApplicationProvider.getApplicationContext()).saveUserCache(new UserCacheInfo("me", "tok", "13800000000", "pw", "86", null, "1001"));
        Intent toMe = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class).putExtra("openFragment4", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMe).setup().get();
        main.findViewById(R.id.li_my_yue_s).performClick();
        // Robolectric records the start instead of running it, so the wallet is built by hand from
        // this same intent; getNextStartedActivity also removes it from the queue.
        Intent toWallet = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(MoneyPacketNewActivity.class.getName(), toWallet.getComponent().getClassName());
        MoneyPacketNewActivity wallet = Robolectric.buildActivity(MoneyPacketNewActivity.class, toWallet).setup().get();
        TextView money = wallet.findViewById(R.id.tv_money_number);
        // The balance arrives off the main thread, so the test polls; contentEquals compares the
        // view's CharSequence directly.
        api.idleUntil(() -> "88.50".contentEquals(money.getText()));
        wallet.findViewById(R.id.tv_recharge).performClick();
        // Each getNextStartedActivity consumes one intent, so the withdrawal check that follows
        // sees only the second click's start.
        assertEquals(RechargeActivity.class.getName(), Shadows.shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        wallet.findViewById(R.id.tv_withdrawal).performClick();
        assertEquals(WithdrawalActivity.class.getName(), Shadows.shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    /** The wallet asks for the first page of bills and lists them with their sign. */
    @Test
    public void walletListsRecentBills() {
        // One bill with operation "1" and money "20"; the row below is expected to read "+20", so
        // operation 1 gets a plus sign.
        api.server.answer("/user/my_balance_details_list", "{\"code\":200,\"result\":{\"list\":[{\"title\":\"红包\",\"createTime\":\"2026-12-01\",\"snapshot\":\"10\",\"operation\":\"1\",\"money\":\"20\"}]}}");
        MoneyPacketNewActivity wallet = Robolectric.buildActivity(MoneyPacketNewActivity.class).setup().get();
        RecyclerView bills = wallet.findViewById(R.id.rv_detail);
        // The adapter is set only once the bill list response has been handled.
        api.idleUntil(() -> bills.getAdapter() != null);
        // RecyclerView creates no child rows until it is measured and laid out; without these two
        // calls getChildAt(0) would be null.
        bills.measure(0, 0);
        bills.layout(0, 0, 1000, 1000);
        TextView row = (TextView) ((ViewGroup) bills.getChildAt(0)).findViewById(R.id.tv_money);
        assertEquals("+20", row.getText().toString());
        // Checks the first request: paging starts at 0, with 5 rows per page.
        String body = api.server.calls("/user/my_balance_details_list").get(0).body;
        assertTrue(body, body.contains("\"page\":0") && body.contains("\"pageSize\":5"));
    }

    /** Recharging by Alipay orders it from the server; the Alipay stand-in cancels, so the screen says it failed. */
    @Test
    public void alipayRechargeCancelledShowsFailure() {
        // The single type's name fills the title the test waits on, and its code "alipay" is
        // expected in the order body.
        api.server.answer("/payment/payment_type_list", "{\"code\":200,\"result\":[{\"name\":\"支付宝\",\"code\":\"alipay\"}]}");
        api.server.answer("/payment/balance_recharge", "{\"code\":200,\"result\":\"order-1\"}");
        RechargeMoneyActivity screen = Robolectric.buildActivity(RechargeMoneyActivity.class).setup().get();
        TextView name = screen.findViewById(R.id.tv_recharge_money_title_name);
        api.idleUntil(() -> "支付宝".contentEquals(name.getText()));
        ((EditText) screen.findViewById(R.id.et_recharge_money)).setText("10");
        screen.findViewById(R.id.bt_recharge_money).performClick();
        // The failure toast comes only after the order response is handled, so it is polled for
        // rather than read at once.
        api.idleUntil(() -> "充值失败:用户取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("充值失败:用户取消", ShadowToast.getTextOfLatestToast());
        String body = api.server.calls("/payment/balance_recharge").get(0).body;
        // Loose contains checks: "10" is the typed amount and "alipay" the chosen type's code.
        assertTrue(body, body.contains("money") && body.contains("10") && body.contains("alipay"));
    }

    /** A bank card picked for recharge is the one charged, though another card's number holds its last four digits. */
    @Test
    public void signedCardRechargeChargesThePickedCard() {
        // Type code "shuke" is the bank-card path, which makes the screen load cards from
        // /joinPay/getBankCardList.
        api.server.answer("/payment/payment_type_list", "{\"code\":200,\"result\":[{\"name\":\"银行卡\",\"code\":\"shuke\"}]}");
        // Both cards are signed; the first ends in 5678, and the second holds 5678 as digits five
        // to eight, so a match on "5678" alone would fit either card.
        api.server.answer("/joinPay/getBankCardList", "{\"code\":200,\"result\":["
                + "{\"cardNumber\":\"6222000012345678\",\"address\":\"工商银行\",\"isSign\":1},"
                + "{\"cardNumber\":\"6222567800001111\",\"address\":\"建设银行\",\"isSign\":1}]}");
        // The screen's toast text comes from this "massage" field, which the test waits for below.
        api.server.answer("/joinPay/pay", "{\"code\":200,\"result\":{\"massage\":\"余额不足\"}}");
        RechargeMoneyActivity screen = Robolectric.buildActivity(RechargeMoneyActivity.class).setup().get();
        // Waits until the card list was requested and OkHttp has nothing running, then drains the
        // main looper so the posted result reaches the views.
        api.idleUntil(() -> api.server.calls("/joinPay/getBankCardList").size() == 1
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.tv_bank).performClick();
        // Confirms the picker as opened; the label check below shows the preselected entry is the
        // first card.
        StartProgram.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // The label joins the card's address, its last four digits and "(已签约)" for isSign 1, for
        // example "6222000012345678" gives 5678.
        assertEquals("工商银行5678(已签约)", ((TextView) screen.findViewById(R.id.tv_bank)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_recharge_money)).setText("10");
        screen.findViewById(R.id.bt_recharge_money).performClick();
        // Setting the password is what sends /joinPay/pay, as the test only waits for its toast
        // afterwards.
        findEditText(((PayDialog) ShadowDialog.getLatestDialog()).payPwdEditText).setText("123456");
        api.idleUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        String body = api.server.calls("/joinPay/pay").get(0).body;
        // The full first card number must be in the body, proving the picked card was charged and
        // not the other card that also contains 5678.
        assertTrue(body, body.contains("6222000012345678"));
    }

    /** An amount of only "." is refused like an empty one. */
    @Test
    public void rechargeAmountOfOnlyAPointIsRefused() {
        // No /payment/balance_recharge answer is registered, as the refusal must happen before any
        // order is placed.
        api.server.answer("/payment/payment_type_list", "{\"code\":200,\"result\":[{\"name\":\"支付宝\",\"code\":\"alipay\"}]}");
        RechargeMoneyActivity screen = Robolectric.buildActivity(RechargeMoneyActivity.class).setup().get();
        TextView name = screen.findViewById(R.id.tv_recharge_money_title_name);
        api.idleUntil(() -> "支付宝".contentEquals(name.getText()));
        ((EditText) screen.findViewById(R.id.et_recharge_money)).setText(".");
        screen.findViewById(R.id.bt_recharge_money).performClick();
        // Read right after the click with no idling, so the refusal happens synchronously on the
        // main thread.
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        // No order request was made for the "." amount.
        assertTrue(api.server.calls("/payment/balance_recharge").isEmpty());
    }

    /** Back on the wallet after every card was removed elsewhere, the add-card entry shows again. */
    @Test
    public void walletShowsAddCardOnceNoCardIsLeft() {
        // Two cards at first, so the add-card entry is expected to be hidden.
        api.server.answer("/payment/get_ml_card_list", "{\"code\":200,\"result\":["
                + "{\"id\":\"1\",\"bankName\":\"工商银行\",\"codeName\":\"工商银行\",\"bankCardNo\":\"6222000012345678\"},"
                + "{\"id\":\"2\",\"bankName\":\"建设银行\",\"codeName\":\"建设银行\",\"bankCardNo\":\"6222000087654321\"}]}");
        ActivityController<MoneyPacketNewActivity> controller = Robolectric.buildActivity(MoneyPacketNewActivity.class).setup();
        View addCard = controller.get().findViewById(R.id.tv_add_bank);
        api.idleUntil(() -> addCard.getVisibility() == View.GONE);
        // Replaces the answer; only calls made from now on receive the empty list.
        api.server.answer("/payment/get_ml_card_list", "{\"code\":200,\"result\":[]}");
        // Pausing and resuming makes the wallet ask for cards again, as the wait for a second call
        // below shows.
        controller.pause().resume();
        // Two calls and an idle client mean the empty list has arrived; the looper idle then
        // applies it to the view.
        api.idleUntil(() -> api.server.calls("/payment/get_ml_card_list").size() == 2
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, addCard.getVisibility());
    }

    /** Withdrawing to Alipay: amount, pay password, then the request goes out and success is shown. */
    @Test
    public void withdrawalToAlipayPostsAmountAndPassword() {
        api.server.answer("/user/balance", BALANCE);
        api.server.answer("/payment/withdrawalNew", "{\"code\":200,\"result\":\"ok\"}");
        answerWithdrawalMethods();
        WithdrawalActivity screen = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        EditText amount = screen.findViewById(R.id.et_withdrawal_money);
        // The hint contains the balance only after /user/balance returns, which marks the screen
        // as ready for input.
        api.idleUntil(() -> amount.getHint() != null && amount.getHint().toString().contains("88.50"));
        amount.setText("20");
        screen.findViewById(R.id.bt_withdrawal_confirm).performClick();
        // The pay dialog is shown synchronously by the click, so it is read without idling.
        PayDialog pay = (PayDialog) ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        EditText pwd = findEditText(pay.payPwdEditText);
        pwd.setText("123456");
        api.idleUntil(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        String body = api.server.calls("/payment/withdrawalNew").get(0).body;
        // Body must hold the amount, the password and the default method's code.
        assertTrue(body, body.contains("20") && body.contains("123456") && body.contains("alipay"));
    }

    /** An empty withdrawal amount is refused before the pay password is asked. */
    @Test
    public void emptyWithdrawalAmountIsRefused() {
        // No balance is answered; the empty amount is refused whatever the balance.
        answerWithdrawalMethods();
        WithdrawalActivity screen = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        screen.findViewById(R.id.bt_withdrawal_confirm).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // Passes whether no dialog was ever made or one exists but is not showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** A transfer to a friend: amount, pay password, the server books it and the screen closes. */
    @Test
    public void transferToFriendPostsAmountAndCloses() {
        // The path ends in the chartId extra "bob"; the name shown from this answer is what the
        // test waits for.
        api.server.answer("/user/bob", "{\"code\":200,\"result\":{\"nickname\":\"Bob\",\"stAccount\":\"2002\"}}");
        api.server.answer("/redpacket/transfer", "{\"code\":200,\"result\":{\"id\":\"t1\"}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TranActivity.class).putExtra("chartId", "bob");
        TranActivity screen = Robolectric.buildActivity(TranActivity.class, intent).setup().get();
        TextView name = screen.findViewById(R.id.tv_name);
        api.idleUntil(() -> name.getText().toString().contains("Bob"));
        ((EditText) screen.findViewById(R.id.moneyedit)).setText("5");
        screen.findViewById(R.id.bt_tran).performClick();
        findEditText(((PayDialog) ShadowDialog.getLatestDialog()).payPwdEditText).setText("123456");
        // Success closes the screen, so finishing is the signal that the transfer response was
        // handled.
        api.idleUntil(screen::isFinishing);
        assertEquals("转账成功", ShadowToast.getTextOfLatestToast());
        String body = api.server.calls("/redpacket/transfer").get(0).body;
        // The typed "5" is sent formatted to two decimals as "5.00", with the chartId as
        // receive_id.
        assertTrue(body, body.contains("\"amount\":\"5.00\"") && body.contains("\"receive_id\":\"bob\""));
    }

    /**
     * Searches only the group's direct children and returns the first EditText, because the pay
     * dialog's payPwdEditText is a container around the real input; throws AssertionError so a
     * missing field fails the test.
     */
    private static EditText findEditText(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof EditText) return (EditText) group.getChildAt(i);
        }
        throw new AssertionError("no EditText");
    }
}
