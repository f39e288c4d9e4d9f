package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.solmenix.im.R;
import cn.solmenix.im.StartProgram;
import cn.solmenix.im.ui.activity.ScreensTestBase;
import cn.solmenix.im.ui.activity.redeem.RedeemAddEditActivity;
import cn.solmenix.im.ui.activity.redeem.RedeemSelectActivity;
import cn.solmenix.im.utils.OkHttp3Utils;

/** Jobs of the 兑换券, energy shop and seller screens, walked a second time by use. */
@RunWith(RobolectricTestRunner.class)
public class Walk2RedeemJobsTest extends ScreensTestBase {

    /** 兑换券 → 在售 → 编辑 a gift sent for a fixed fee → 邮寄方式: the popup opens with the gift's fee filled in. */
    @Test
    public void editingFixedFeeGiftOpensFreightWithItsFee() {
        cacheAccount();
        api.server.answer("/energy/sel_energy_goods", "{\"code\":200,\"result\":["
                + "{\"id\":\"g1\",\"name\":\"Cup\",\"content\":\"Cup\",\"image\":\"c.png\",\"energy\":50000.0,\"stock\":3,\"goodType\":0,\"expressType\":\"0\",\"expressPrice\":\"6\",\"expressTemplate\":\"0\"},"
                + "{\"id\":\"g2\",\"name\":\"Pen\",\"content\":\"Pen\",\"image\":\"p.png\",\"energy\":20000.0,\"stock\":4,\"goodType\":0,\"expressType\":\"3\",\"expressPrice\":\"0\",\"expressTemplate\":\"0\"}]}");
        api.server.answer("/address/getRegion", "{\"code\":200,\"result\":{\"province\":[{\"name\":\"P1\",\"id\":\"1\",\"pid\":\"0\"}],\"city\":[],\"district\":[]}}");
        RedeemSelectActivity gifts = Robolectric.buildActivity(RedeemSelectActivity.class).setup().get();
        api.idleUntil(() -> {
            ModelFieldsShopJobsTest.layout(gifts.getWindow().getDecorView());
            return StartProgram.shownTexts(gifts.getWindow().getDecorView()).contains("Pen")
                    && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0;
        });

        StartProgram.findText(gifts.getWindow().getDecorView(), "编辑").performClick();
        Intent edit = shadowOf(gifts).getNextStartedActivity();
        RedeemAddEditActivity editor = Robolectric.buildActivity(RedeemAddEditActivity.class, edit).setup().get();
        editor.findViewById(R.id.ll_bank_fregiht).performClick();
        api.idleUntil(() -> api.server.calls("/address/getRegion").size() == 1
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);

        Dialog freight = ShadowDialog.getLatestDialog();
        EditText fee = freight.getWindow().getDecorView().findViewById(R.id.ed_freight_gd_sf);
        assertEquals("6", fee.getText().toString());
    }
}
