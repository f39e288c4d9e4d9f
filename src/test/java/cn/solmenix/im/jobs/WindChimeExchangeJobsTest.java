/*
 * Walks from the wind chime centre to its detail records and through the exchange-to-balance
 * sheet, WithdrawDhDialog. openRecords registers every answer the screens request, opens the
 * centre, follows its detail link and waits until both the records and the exchange options are
 * loaded. Each test then opens the sheet, optionally picks an option, pays with
 * ChatJobsTest.enterPayPassword and checks the payout shown, the withdraw request body, the
 * started success screen or the reloaded record list. Login happens in @Before, and the layout and
 * texts helpers come from ModelFieldsShopJobsTest.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.WhindChime_dh_cgActivity;
import cn.solmenix.im.ui.activity.WindCenterActivity;
import cn.solmenix.im.ui.activity.WindChimeDetailActivity;
import cn.solmenix.im.ui.dialog.WithdrawDhDialog;
import cn.solmenix.im.utils.OkHttp3Utils;

/** 风铃 → 明细 → 兑换余额: the sheet's payout, and the record list loaded again after the exchange. */
@RunWith(RobolectricTestRunner.class)
public class WindChimeExchangeJobsTest {
    /**
     * Gives each test its own canned server and the idleUntil polling helper.
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Before
    public void logIn() {
        ChatJobsTest.logInMe();
    }

    /**
     * Builds one record JSON; only id, the day part of createTime, money and remark vary, the
     * other fields are fixed for every record.
     */
    private static String record(String id, String day, String money, String remark) {
        return "{\"id\":\"" + id + "\",\"createTime\":\"2026-12-" + day + "\",\"operation\":2,\"mstate\":2,\"money\":\"" + money
                + "\",\"balance\":\"10\",\"remark\":\"" + remark + "\",\"typeName\":\"兑换\"}";
    }

    /** 风铃 → 明细 → 兑换余额: the sheet shows the first option's payout; after the exchange is paid, the wind-chime list is loaded again and shows the new record. */
    @Test
    public void windChimeListRefreshesAfterExchange() {
        WindChimeDetailActivity records = openRecords("{\"requestAmount\":\"100\",\"receivedAmount\":\"80\",\"feeRate\":\"20\"},{\"requestAmount\":\"200\",\"receivedAmount\":\"160\",\"feeRate\":\"20\"}");
        View root = records.getWindow().getDecorView();
        // Registered after openRecords, so only the reload that follows the exchange receives this
        // three-record list, including the new "兑换余额" record.
        api.server.answer("/user/my_windchime_list", "{\"code\":200,\"result\":{\"list\":["
                + record("w1", "01", "6", "签到奖励") + "," + record("w2", "02", "4", "发红包") + "," + record("w3", "03", "100", "兑换余额") + "]}}");
        records.findViewById(R.id.tv_dhye).performClick();
        // Idling commits the fragment transaction so the sheet can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        WithdrawDhDialog sheet = (WithdrawDhDialog) records.getSupportFragmentManager().findFragmentByTag("WithdrawDhDialog");
        // the preselected first option shows what it pays out
        assertEquals("80元", ((TextView) sheet.getView().findViewById(R.id.tv_kj)).getText().toString());
        sheet.getView().findViewById(R.id.btn).performClick();
        ChatJobsTest.enterPayPassword();
        api.idleUntil(() -> api.server.calls("/energyVip/wind_chime_withdraw").size() == 1);
        // Lays out on each poll, because texts only sees rows that exist; it needs the second list
        // call and the new record on screen.
        api.idleUntil(() -> { layout(root); return api.server.calls("/user/my_windchime_list").size() == 2 && texts(root).contains("兑换余额"); });
        // Exactly one "签到奖励" shows the reloaded list replaced the old rows instead of being
        // appended to them.
        assertEquals(1, Collections.frequency(texts(root), "签到奖励"));
    }

    /** 兑换余额 with a 15% fee on the second option: the success screen shows the 170 that option pays out, as the sheet did. */
    @Test
    public void exchangeSuccessShowsPickedOptionsPayout() {
        // Second option: a request of 200 at a 15 percent fee yields 170, which the sheet and the
        // success screen must both show.
        WindChimeDetailActivity records = openRecords("{\"requestAmount\":\"100\",\"receivedAmount\":\"90\",\"feeRate\":\"10\"},{\"requestAmount\":\"200\",\"receivedAmount\":\"170\",\"feeRate\":\"15\"}");
        records.findViewById(R.id.tv_dhye).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = records.getSupportFragmentManager().findFragmentByTag("WithdrawDhDialog").getView();
        layout(sheet);
        ((RecyclerView) sheet.findViewById(R.id.rv)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_recharge_phone).performClick();
        assertEquals("170元", ((TextView) sheet.findViewById(R.id.tv_kj)).getText().toString());
        sheet.findViewById(R.id.btn).performClick();
        ChatJobsTest.enterPayPassword();
        api.idleUntil(() -> shadowOf(records).peekNextStartedActivity() != null);
        Intent done = shadowOf(records).getNextStartedActivity();
        assertEquals(WhindChime_dh_cgActivity.class.getName(), done.getComponent().getClassName());
        // The success screen gets the option's receivedAmount, 170, while the request sends its
        // requestAmount, 200.
        assertEquals("170", done.getStringExtra("money"));
        assertTrue(api.server.calls("/energyVip/wind_chime_withdraw").get(0).body.contains("\"money\":\"200\""));
        // Waits for the reload after the exchange and for an idle client before the test ends.
        api.idleUntil(() -> api.server.calls("/user/my_windchime_list").size() == 2 && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    /** 风铃 → 明细 with the given exchange options, once its record list and options are loaded. */
    private WindChimeDetailActivity openRecords(String options) {
        // The VIP flags and the empty recharge ratio are answered so the centre and detail screens
        // get replies to every request they send while loading.
        api.server.answer("/energyVip/sel_energy_vip", "{\"code\":200,\"result\":{\"isEnergyVip\":1,\"isVip\":1}}");
        api.server.answer("/energyVip/wind_chime_withdraw_ratio_new", "{\"code\":200,\"result\":{\"content\":\"兑换说明\",\"windChimeWithdrawalDTO\":[" + options + "]}}");
        api.server.answer("/payment/wind_chime_recharge_ratio", "{\"code\":200,\"result\":{\"windChimeWithdrawalDTO\":[]}}");
        api.server.answer("/user/my_windchime_list", "{\"code\":200,\"result\":{\"list\":["
                + record("w1", "01", "6", "签到奖励") + "," + record("w2", "02", "4", "发红包") + "]}}");
        // The centre is opened with a wind chime count of 300 passed in the intent.
        Intent centre = new Intent(ApplicationProvider.getApplicationContext(), WindCenterActivity.class).putExtra("windChime", "300");
        WindCenterActivity wind = Robolectric.buildActivity(WindCenterActivity.class, centre).setup().get();
        wind.findViewById(R.id.tv_wind_detial).performClick();
        WindChimeDetailActivity records = ModelFieldsJobsTest.open(wind, WindChimeDetailActivity.class);
        View root = records.getWindow().getDecorView();
        // Records are loaded once the second record's remark appears in the laid-out views.
        api.idleUntil(() -> { layout(root); return texts(root).contains("发红包"); });
        // The exchange entry shows only after the options arrive; an idle client plus a looper
        // idle make the options ready before the sheet is opened.
        api.idleUntil(() -> api.server.calls("/energyVip/wind_chime_withdraw_ratio_new").size() == 1
                && records.findViewById(R.id.tv_dhye).getVisibility() == View.VISIBLE
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        return records;
    }
}
