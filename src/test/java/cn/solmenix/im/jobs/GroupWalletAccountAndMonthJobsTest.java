/*
 * Covers four group-money screens against the test server. They are the group withdrawal account
 * row, a WithdrawalBankFragment kept through activity re-creation, and the group wallet log and
 * wind-chime ledger filtered by a picked month. log builds reply bodies from row remarks, and
 * pickMarch2026 drives the month picker that both ledger screens share. In the ledger tests the
 * first reply fills the list and a second reply is set before picking. The second recorded request
 * is then checked for page 0 and the month.
 */
package cn.solmenix.im.jobs;

import static cn.solmenix.im.jobs.ModelFieldsShopJobsTest.clickText;
import static cn.solmenix.im.jobs.ModelFieldsShopJobsTest.collect;
import static cn.solmenix.im.jobs.ModelFieldsShopJobsTest.layout;
import static cn.solmenix.im.jobs.ModelFieldsShopJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;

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

import java.util.ArrayList;
import java.util.List;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.model.BankAlipay;
import cn.solmenix.im.ui.activity.GroupDetailActivity;
import cn.solmenix.im.ui.activity.GroupWalletDetailActivity;
import cn.solmenix.im.ui.activity.GroupWithdrawalActivity;
import cn.solmenix.im.ui.activity.MoneyWindChimeDetailActivity;
import cn.solmenix.im.ui.activity.WithdrawalActivity;
import cn.solmenix.im.ui.fragment.WithdrawalBankFragment;
import cn.solmenix.im.ui.view.SettingItemView;

/** A group wallet's withdrawal account, its log and wind-chime ledger by month, and the bank card list after re-creation. */
@RunWith(RobolectricTestRunner.class)
public class GroupWalletAccountAndMonthJobsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Before
    public void logIn() {
        ChatJobsTest.logInMe();
    }

    /**
     * Builds a ledger reply with one row per remark. Every row has the same type, op, amount 1 and
     * snapshot 5. For example, log("a", "b") gives two rows with a comma only between them, and
     * log() gives an empty result array.
     */
    private static String log(String... remarks) {
        StringBuilder s = new StringBuilder("{\"code\":200,\"result\":[");
        for (int i = 0; i < remarks.length; i++) {
            s.append(i > 0 ? "," : "").append("{\"remarks\":\"").append(remarks[i])
                    .append("\",\"typeName\":\"收入\",\"op\":1,\"amount\":\"1\",\"snapshot\":\"5\"}");
        }
        return s.append("]}").toString();
    }

    /** Opens the screen's month picker, turns it to March 2026 and confirms. */
    private static void pickMarch2026(Activity screen) {
        // Opens the picker dialog, which ShadowDialog.getLatestDialog then reads.
        screen.findViewById(R.id.tv_select_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // Collects every NumberPicker under the dialog's window in view order. The first is used
        // as the year wheel and the second as the month wheel.
        collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        // setValue does not call the wheels' change listeners, so the test depends on the dialog
        // reading the wheels when 确定 is pressed.
        wheels.get(0).setValue(2026);
        wheels.get(1).setValue(3);
        clickText(picker.getWindow().getDecorView(), "确定");
    }

    /** 社群资金 → 提现 with a bank card as the default account: the account row names that card. */
    @Test
    public void groupWithdrawalShowsDefaultCard() {
        // The reply has isDefault 1 and two cards. The account row is expected to name the first
        // card.
        api.server.answer("/payment/get_ml_card_list", "{\"code\":200,\"result\":{\"zfbAble\":1,\"isDefault\":1,\"bankCards\":["
                + "{\"address\":\"招商银行\",\"cardNumber\":\"6225880011112222\"},{\"address\":\"工商银行\",\"cardNumber\":\"6222020033334444\"}]}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), GroupWithdrawalActivity.class).putExtra("amount", "12.50").putExtra("groupId", "g1");
        GroupWithdrawalActivity screen = Robolectric.buildActivity(GroupWithdrawalActivity.class, intent).setup().get();
        SettingItemView account = screen.findViewById(R.id.sv_selected_account);
        // Waits for the single card-list request and a non-empty value, because the row is filled
        // only after that reply.
        api.idleUntil(() -> api.server.calls("/payment/get_ml_card_list").size() == 1 && !account.getValue().isEmpty());
        // Bank name plus the card number's last four digits in parentheses. For example,
        // 6225880011112222 at 招商银行 gives 招商银行(2222).
        assertEquals("招商银行(2222)", account.getValue());
    }

    /** The withdrawal screen's bank card list, re-created by the system (rotation), still shows its add row. */
    @Test
    public void bankCardListSurvivesRecreation() {
        api.server.answer("/payment/withdrawal_method_new", "{\"code\":200,\"result\":[{\"name\":\"普通提现\",\"quotaTitle\":\"单笔限额5万\",\"isDefault\":1,\"receiptType\":0}]}");
        ActivityController<WithdrawalActivity> controller = Robolectric.buildActivity(WithdrawalActivity.class).setup();
        // The fragment is added under a tag so it can be found again after re-creation. commitNow
        // attaches it at once instead of on a later looper turn.
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new WithdrawalBankFragment(controller.get(), new BankAlipay()), "bank").commitNow();
        // recreate destroys the activity and builds a new one from its saved state. The fragment
        // manager restores the tagged fragment into the new activity, which is why the lookup goes
        // through controller.get() again.
        controller.recreate();
        View list = controller.get().getSupportFragmentManager().findFragmentByTag("bank").getView();
        // Lays out the restored view so its rows exist before their texts are read.
        layout(list);
        assertTrue(texts(list).contains("添加银行卡"));
    }

    /** 群设置 → 群钱包 → pick March 2026: the log shows only that month's rows, asked from page 0 with the month. */
    @Test
    public void groupWalletLogShowsPickedMonth() {
        api.server.answer("/group/wallet_log", log("十二月收款", "十二月红包"));
        Intent settings = new Intent(ApplicationProvider.getApplicationContext(), GroupDetailActivity.class).putExtra("target_id", "g1");
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, settings).setup().get();
        detail.findViewById(R.id.tv_group_detail_wallet).performClick();
        GroupWalletDetailActivity wallet = ModelFieldsJobsTest.open(detail, GroupWalletDetailActivity.class);
        RecyclerView rows = wallet.findViewById(R.id.rv);
        // The first load, with no month picked, shows both December rows.
        api.idleUntil(() -> rows.getAdapter().getItemCount() == 2);
        // The reply is swapped before picking, so the month's request gets exactly one row back.
        api.server.answer("/group/wallet_log", log("三月收款"));
        pickMarch2026(wallet);
        // Both conditions must hold: a second request, and the list shrinking to one row. Together
        // they show the month replaced the rows instead of appending to them.
        api.idleUntil(() -> api.server.calls("/group/wallet_log").size() == 2 && rows.getAdapter().getItemCount() == 1);
        layout(rows);
        assertTrue(texts(rows).contains("三月收款"));
        String body = api.server.calls("/group/wallet_log").get(1).body;
        // The month is sent as 2026年03月 and paging restarts at 0.
        assertTrue(body, body.contains("\"page\":0") && body.contains("\"years\":\"2026年03月\""));
    }

    /** 群设置 → 群风铃 → pick March 2026: the wind-chime ledger shows only that month's rows, from its own log. */
    @Test
    public void groupWindChimeLogShowsPickedMonth() {
        api.server.answer("/group/wind_chimes_log", log("十二月风铃", "十二月兑换"));
        // The wallet log gets its own distinct row, so the test can show that the ledger never
        // lists it.
        api.server.answer("/group/wallet_log", log("钱包收款"));
        Intent settings = new Intent(ApplicationProvider.getApplicationContext(), GroupDetailActivity.class).putExtra("target_id", "g1");
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, settings).setup().get();
        detail.findViewById(R.id.tv_group_detail_wind_chime).performClick();
        MoneyWindChimeDetailActivity chimes = ModelFieldsJobsTest.open(detail, MoneyWindChimeDetailActivity.class);
        RecyclerView rows = chimes.findViewById(R.id.rv);
        api.idleUntil(() -> rows.getAdapter().getItemCount() == 2);
        api.server.answer("/group/wind_chimes_log", log("三月风铃"));
        pickMarch2026(chimes);
        api.idleUntil(() -> api.server.calls("/group/wind_chimes_log").size() == 2 && rows.getAdapter().getItemCount() == 1);
        layout(rows);
        assertTrue(texts(rows).contains("三月风铃"));
        // 钱包收款 would appear only if the ledger read the wallet log.
        assertFalse(texts(rows).contains("钱包收款"));
        String body = api.server.calls("/group/wind_chimes_log").get(1).body;
        assertTrue(body, body.contains("\"page\":0") && body.contains("\"years\":\"2026年03月\""));
    }
}
