package cn.solmenix.im.jobs;

import static cn.solmenix.im.jobs.ModelFieldsShopJobsTest.layout;
import static cn.solmenix.im.jobs.ModelFieldsShopJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.WindCenterActivity;
import cn.solmenix.im.ui.activity.WindChimeDetailActivity;
import cn.solmenix.im.ui.dialog.WithdrawDhDialog;
import cn.solmenix.im.utils.OkHttp3Utils;

/** Third walk of the wallet: red packet detail, transfers received, withdrawals, bills, cards, pay password, wind chimes. */
@RunWith(RobolectricTestRunner.class)
public class Walk3WalletJobsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Before
    public void logIn() {
        ChatJobsTest.logInMe();
    }

    /** 风铃 → 风铃明细 → 兑换余额: the sheet opens with its first option chosen and shows what that option pays out (到账 80元). */
    @Test
    public void windChimeExchangeShowsFirstOptionsPayout() {
        api.server.answer("/energyVip/sel_energy_vip", "{\"code\":200,\"result\":{\"isEnergyVip\":1,\"isVip\":1}}");
        api.server.answer("/energyVip/wind_chime_withdraw_ratio_new", "{\"code\":200,\"result\":{\"content\":\"兑换说明\",\"windChimeWithdrawalDTO\":["
                + "{\"requestAmount\":\"100\",\"receivedAmount\":\"80\",\"feeRate\":\"20\"},{\"requestAmount\":\"200\",\"receivedAmount\":\"160\",\"feeRate\":\"20\"}]}}");
        api.server.answer("/payment/wind_chime_recharge_ratio", "{\"code\":200,\"result\":{\"windChimeWithdrawalDTO\":[]}}");
        api.server.answer("/user/my_windchime_list", "{\"code\":200,\"result\":{\"list\":["
                + "{\"id\":\"w1\",\"createTime\":\"2026-12-01\",\"operation\":1,\"mstate\":1,\"money\":\"6\",\"balance\":\"16\",\"remark\":\"签到奖励\",\"typeName\":\"奖励\"},"
                + "{\"id\":\"w2\",\"createTime\":\"2026-12-02\",\"operation\":2,\"mstate\":2,\"money\":\"4\",\"balance\":\"12\",\"remark\":\"发红包\",\"typeName\":\"兑换\"}]}}");
        Intent centre = new Intent(ApplicationProvider.getApplicationContext(), WindCenterActivity.class).putExtra("windChime", "300");
        WindCenterActivity wind = Robolectric.buildActivity(WindCenterActivity.class, centre).setup().get();
        wind.findViewById(R.id.tv_wind_detial).performClick();
        WindChimeDetailActivity records = ModelFieldsJobsTest.open(wind, WindChimeDetailActivity.class);
        View root = records.getWindow().getDecorView();
        api.idleUntil(() -> { layout(root); return texts(root).contains("发红包"); });
        api.idleUntil(() -> api.server.calls("/energyVip/wind_chime_withdraw_ratio_new").size() == 1
                && records.findViewById(R.id.tv_dhye).getVisibility() == View.VISIBLE
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();

        records.findViewById(R.id.tv_dhye).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WithdrawDhDialog sheet = (WithdrawDhDialog) records.getSupportFragmentManager().findFragmentByTag("WithdrawDhDialog");
        assertEquals("80元", ((TextView) sheet.getView().findViewById(R.id.tv_kj)).getText().toString());
    }
}
