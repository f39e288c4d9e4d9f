package cn.solmenix.im.jobs;

import static cn.solmenix.im.jobs.StartJobsTest.next;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.vip.VipChangeActivity;
import cn.solmenix.im.ui.activity.vip.VipDetailActivity;
import cn.solmenix.im.utils.OkHttp3Utils;

/** Second walk of the account part (registration, passwords, devices, addresses, promotion, VIP, favourites, privacy). */
@RunWith(RobolectricTestRunner.class)
public class Walk2AccountJobsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1000, 2000);
    }

    /** 能量会员 → a privilege card → 特权介绍 → 开通会员: choosing 月卡 shows its price on the sheet's pay button. */
    @Test
    public void vipDetailSheetShowsTheChosenPlan() throws Exception {
        ChatJobsTest.logInMeWithAccount();
        api.server.answer("/energyVip/get_vip_list", "{\"code\":200,\"result\":["
                + "{\"title\":\"年卡\",\"price\":\"365\",\"originalPrice\":\"999\",\"type\":1},"
                + "{\"title\":\"月卡\",\"price\":\"30\",\"originalPrice\":\"99\",\"type\":2}]}");
        api.server.answer("/energyVip/get_energy_pri", "{\"code\":200,\"result\":["
                + "{\"name\":\"专属图标\",\"logo_url\":\"http://localhost/a.png\",\"describeText\":\"http://localhost/a\"},"
                + "{\"name\":\"生日特权\",\"logo_url\":\"http://localhost/b.png\",\"describeText\":\"http://localhost/b\"}]}");
        // the intent the 我的 tab's VIP row builds for a user who is no member
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), VipChangeActivity.class)
                .putExtra("isEnergyVip", 0).putExtra("whether", "null").putExtra("energyCount", "0");
        VipChangeActivity vip = Robolectric.buildActivity(VipChangeActivity.class, intent).setup().get();
        RecyclerView cards = vip.findViewById(R.id.rec_two);
        layOut(cards);
        cards.getChildAt(0).performClick();
        Activity detail = next(vip, VipDetailActivity.class);
        RecyclerView privileges = detail.findViewById(R.id.rec);
        api.idleUntil(() -> privileges.getAdapter().getItemCount() == 2
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        detail.findViewById(R.id.btn_pay).performClick();
        ShadowLooper.idleMainLooper();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView plans = sheet.findViewById(R.id.rv_vip);
        layOut(plans);
        plans.getChildAt(1).performClick();
        assertEquals("2.7折支付30", ((TextView) sheet.findViewById(R.id.success)).getText().toString());
    }
}
