package cn.solmenix.im.jobs;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.solmenix.im.R;
import cn.solmenix.im.StartProgram;
import cn.solmenix.im.ui.activity.ScreensTestBase;
import cn.solmenix.im.ui.activity.energy_seller.EnergyQuicklyOrderActivity;
import cn.solmenix.im.utils.OkHttp3Utils;

/** Layouts whose first state does not match what the screens inflating them expect, checked by use. */
@RunWith(RobolectricTestRunner.class)
public class KindLayoutsJobsTest extends ScreensTestBase {

    /** 我的 → 我的订单: only the screen's own tabs stand above the orders (no second row of dead 待付款 / 退款 words), and the pages fill the screen. */
    @Test
    public void myOrdersShowOnlyTheirOwnTabs() {
        cacheAccount();
        api.server.answer("/quickly_sell/buyer_order_list", "{\"code\":200,\"result\":["
                + "{\"orderNum\":\"Q1\",\"state\":1,\"orderType\":0,\"sellerId\":2002,\"img\":{\"url\":\"g.png\"},\"goods\":{\"linkTitle\":\"Green tea\"}},"
                + "{\"orderNum\":\"Q2\",\"state\":2,\"orderType\":0,\"sellerId\":2002,\"img\":{\"url\":\"h.png\"},\"goods\":{\"linkTitle\":\"Black tea\"}}]}");
        EnergyQuicklyOrderActivity screen = Robolectric.buildActivity(EnergyQuicklyOrderActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        api.idleUntil(() -> {
            ModelFieldsShopJobsTest.layout(root);
            return StartProgram.shownTexts(root).contains("Black tea") && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0;
        });
        List<String> shown = StartProgram.shownTexts(root);
        View pages = screen.findViewById(R.id.vp_tab);
        View host = screen.findViewById(R.id.fl_energy_quickly_order);
        assertTrue(shown.toString(), shown.contains("已退款") && !shown.contains("待付款"));
        assertTrue(pages.getHeight() + " of " + host.getHeight(), pages.getHeight() > host.getHeight() * 3 / 4);
    }
}
