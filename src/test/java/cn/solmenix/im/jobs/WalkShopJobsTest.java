package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.ScreensTestBase;
import cn.solmenix.im.ui.activity.energy_seller.EnergyCenterActivity;
import cn.solmenix.im.utils.OkHttp3Utils;

/** Jobs of the shop, energy and VIP screens, walked by use. */
@RunWith(RobolectricTestRunner.class)
public class WalkShopJobsTest extends ScreensTestBase {

    /** 能量中心: collecting an energy bubble reloads the screen, and the goods strip still lists each good once. */
    @Test
    public void collectingEnergyReloadsGoodsOnce() {
        cacheAccount();
        api.server.answer("/energyVip/sel_energy_vip", "{\"code\":200,\"result\":{\"isEnergyVip\":0}}");
        api.server.answer("/signCard/get_user_energy_info", "{\"code\":200,\"result\":{\"energy\":\"88\",\"todayEnergyCount\":\"5\",\"signCard\":2,\"windChimeCanExchange\":1}}");
        api.server.answer("/signCard/get_energy_task", "{\"code\":200,\"result\":[{\"title\":\"T1\",\"buttonStr\":\"去完成\",\"keyword\":\"video\"},"
                + "{\"title\":\"T2\",\"buttonStr\":\"去完成\",\"keyword\":\"video\"},{\"title\":\"T3\",\"buttonStr\":\"去完成\",\"keyword\":\"video\"}]}");
        api.server.answer("/signCard/get_energy_list", "{\"code\":200,\"result\":[{\"energy\":\"3\",\"title\":\"签到\",\"orderNum\":\"E1\"},{\"energy\":\"4\",\"title\":\"点赞\",\"orderNum\":\"E2\"}]}");
        api.server.answer("/signCard/get_sign_card", "{\"code\":200,\"result\":[]}");
        api.server.answer("/energy/sel_energy_goods", "{\"code\":200,\"result\":[{\"id\":\"g1\",\"name\":\"Cup\",\"content\":\"Cup\",\"image\":\"c.png\",\"energy\":50.0},"
                + "{\"id\":\"g2\",\"name\":\"Pen\",\"content\":\"Pen\",\"image\":\"p.png\",\"energy\":20.0}]}");
        EnergyCenterActivity screen = Robolectric.buildActivity(EnergyCenterActivity.class).setup().get();
        RecyclerView goods = screen.findViewById(R.id.rv_top_pic);
        RecyclerView bubbles = screen.findViewById(R.id.rv_energy_s);
        api.idleUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 2
                && bubbles.getAdapter() != null && bubbles.getChildCount() == 2
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);

        bubbles.getChildAt(0).performClick();
        api.idleUntil(() -> api.server.calls("/energy/sel_energy_goods").size() == 2
                && api.server.calls("/signCard/get_energy_list").size() == 2
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        api.idleUntil(() -> bubbles.getAdapter().getItemCount() == 2);
        assertTrue(api.server.calls("/signCard/sign_energy").get(0).body.contains("\"orderNum\":\"E1\""));
        assertEquals(2, goods.getAdapter().getItemCount());
    }
}
