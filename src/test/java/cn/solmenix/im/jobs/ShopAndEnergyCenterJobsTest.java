/*
 * Checks several shop and energy screens under Robolectric against scripted server answers:
 * bubbles and goods in 能量中心, the order lists of 我的订单 and of 兑换券's order tab, a refund request the
 * server rejects with code 500, and the 分享 action of 商品详情. Every test keeps the same order:
 * cacheAccount, answer each path the screen requests, build the activity, then idle until both the
 * expected content and OkHttp's dispatcher are done. Only then does it assert on shown texts, view
 * sizes, toasts, or the request bodies and call counts the server recorded.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.solmenix.im.R;
import cn.solmenix.im.StartProgram;
import cn.solmenix.im.im.message.FriendCircleMessage;
import cn.solmenix.im.ui.activity.ScreensTestBase;
import cn.solmenix.im.ui.activity.energy_seller.EnergyCenterActivity;
import cn.solmenix.im.ui.activity.energy_seller.EnergyQuicklyOrderActivity;
import cn.solmenix.im.ui.activity.quicklysell.ApplyForARefundActivity;
import cn.solmenix.im.ui.activity.quicklysell.LookupActivity;
import cn.solmenix.im.ui.activity.redeem.RedeemSelectActivity;
import cn.solmenix.im.utils.OkHttp3Utils;
import io.rong.imlib.model.Message;

/** 能量中心's energy bubbles, the order lists of 我的订单 and 兑换券, a turned-down 申请退款, and sharing from 商品详情. */
@RunWith(RobolectricTestRunner.class)
public class ShopAndEnergyCenterJobsTest extends ScreensTestBase {

    /** 能量中心: collecting an energy bubble reloads the screen, and the goods strip still lists each good once. */
    @Test
    public void collectingEnergyReloadsGoodsOnce() {
        cacheAccount();
        // Every path 能量中心 requests at start is answered, so no call is left waiting and the
        // dispatcher can reach zero.
        api.server.answer("/energyVip/sel_energy_vip", "{\"code\":200,\"result\":{\"isEnergyVip\":0}}");
        api.server.answer("/signCard/get_user_energy_info", "{\"code\":200,\"result\":{\"energy\":\"88\",\"todayEnergyCount\":\"5\",\"signCard\":2,\"windChimeCanExchange\":1}}");
        api.server.answer("/signCard/get_energy_task", "{\"code\":200,\"result\":[{\"title\":\"T1\",\"buttonStr\":\"去完成\",\"keyword\":\"video\"},"
                + "{\"title\":\"T2\",\"buttonStr\":\"去完成\",\"keyword\":\"video\"},{\"title\":\"T3\",\"buttonStr\":\"去完成\",\"keyword\":\"video\"}]}");
        // Two uncollected bubbles, E1 and E2; the wait below expects two bubble views.
        api.server.answer("/signCard/get_energy_list", "{\"code\":200,\"result\":[{\"energy\":\"3\",\"title\":\"签到\",\"orderNum\":\"E1\"},{\"energy\":\"4\",\"title\":\"点赞\",\"orderNum\":\"E2\"}]}");
        api.server.answer("/signCard/get_sign_card", "{\"code\":200,\"result\":[]}");
        api.server.answer("/energy/sel_energy_goods", "{\"code\":200,\"result\":[{\"id\":\"g1\",\"name\":\"Cup\",\"content\":\"Cup\",\"image\":\"c.png\",\"energy\":50.0},"
                + "{\"id\":\"g2\",\"name\":\"Pen\",\"content\":\"Pen\",\"image\":\"p.png\",\"energy\":20.0}]}");
        // Two goods rows are the baseline that the reload must not double.
        EnergyCenterActivity screen = Robolectric.buildActivity(EnergyCenterActivity.class).setup().get();
        RecyclerView goods = screen.findViewById(R.id.rv_top_pic);
        RecyclerView bubbles = screen.findViewById(R.id.rv_energy_s);
        // Bubbles are counted by child views rather than adapter items because the click below
        // needs a bound, attached view.
        api.idleUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 2
                && bubbles.getAdapter() != null && bubbles.getChildCount() == 2
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);

        // Tapping the first bubble collects E1.
        bubbles.getChildAt(0).performClick();
        // The reload shows as a second call to both the goods and the energy-list paths: one at
        // start plus one after collecting.
        api.idleUntil(() -> api.server.calls("/energy/sel_energy_goods").size() == 2
                && api.server.calls("/signCard/get_energy_list").size() == 2
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // The bubble list is waited on again because its adapter can be refilled after the network
        // calls have finished.
        api.idleUntil(() -> bubbles.getAdapter().getItemCount() == 2);
        // The collect request names E1, the bubble that was tapped.
        assertTrue(api.server.calls("/signCard/sign_energy").get(0).body.contains("\"orderNum\":\"E1\""));
        // Still 2 rows, not 4: a reload that appended to the old goods instead of replacing them
        // would show each good twice.
        assertEquals(2, goods.getAdapter().getItemCount());
    }

    /** 我的 → 我的订单: the buyer's orders are listed under the screen's own tabs alone, and no 暂无订单 / 暂无商品 line stands beside them. */
    @Test
    public void myOrdersShowNoEmptyLineBesideOrders() {
        cacheAccount();
        // Two buyer orders, Q1 in state 1 and Q2 in state 2, with distinct titles to look for on
        // screen.
        api.server.answer("/quickly_sell/buyer_order_list", "{\"code\":200,\"result\":["
                + "{\"orderNum\":\"Q1\",\"state\":1,\"orderType\":0,\"sellerId\":2002,\"img\":{\"url\":\"g.png\"},\"goods\":{\"linkTitle\":\"Green tea\"}},"
                + "{\"orderNum\":\"Q2\",\"state\":2,\"orderType\":0,\"sellerId\":2002,\"img\":{\"url\":\"h.png\"},\"goods\":{\"linkTitle\":\"Black tea\"}}]}");
        EnergyQuicklyOrderActivity screen = Robolectric.buildActivity(EnergyQuicklyOrderActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        api.idleUntil(() -> {
            ModelFieldsShopJobsTest.layout(root);
            // Waits for "Black tea", the second order, so both rows are bound before anything is
            // read.
            return StartProgram.shownTexts(root).contains("Black tea") && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0;
        });
        List<String> shown = StartProgram.shownTexts(root);
        assertTrue(shown.toString(), shown.contains("Green tea") && !shown.contains("暂无商品") && !shown.contains("暂无订单"));
        // only the screen's own tabs stand above the orders (no second row of dead 待付款 / 退款 words), and the pages fill the screen
        View pages = screen.findViewById(R.id.vp_tab);
        View host = screen.findViewById(R.id.fl_energy_quickly_order);
        // "已退款" is one of the screen's own tab labels and must show; "待付款" would only come from a
        // second, extra tab row.
        assertTrue(shown.toString(), shown.contains("已退款") && !shown.contains("待付款"));
        // The pager must fill more than three quarters of its host, in integer maths: a 2000-pixel
        // host needs pages taller than 1500.
        assertTrue(pages.getHeight() + " of " + host.getHeight(), pages.getHeight() > host.getHeight() * 3 / 4);
    }

    /** 兑换券 → 订单: the gift orders are listed under the tabs without a 暂无订单 line above them. */
    @Test
    public void giftOrdersShowNoEmptyLine() {
        cacheAccount();
        // Two seller orders, R1 and R2, to be shown as Cup and Pen.
        api.server.answer("/energy/seller_order_list", "{\"code\":200,\"result\":["
                + "{\"orderNum\":\"R1\",\"state\":1,\"sellerId\":1001,\"price\":\"5\",\"goods\":{\"name\":\"Cup\",\"image\":\"c.png\"},\"img\":{\"url\":\"c.png\"}},"
                + "{\"orderNum\":\"R2\",\"state\":1,\"sellerId\":1001,\"price\":\"6\",\"goods\":{\"name\":\"Pen\",\"image\":\"p.png\"},\"img\":{\"url\":\"p.png\"}}]}");
        // Summary counts for the header, whose "订单数" label the final check expects.
        api.server.answer("/energy/seller_order_num", "{\"code\":200,\"result\":{\"orderCount\":2,\"priceSum\":11,\"stock\":7}}");
        RedeemSelectActivity screen = Robolectric.buildActivity(RedeemSelectActivity.class).setup().get();
        // Switches to the order tab before waiting on its lists.
        screen.findViewById(R.id.tv_redeem_tab_sell).performClick();
        View root = screen.getWindow().getDecorView();
        api.idleUntil(() -> {
            ModelFieldsShopJobsTest.layout(root);
            // At least two list calls are awaited because two pages each request the list once.
            return StartProgram.shownTexts(root).contains("Pen") && api.server.calls("/energy/seller_order_list").size() >= 2
                    && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0;
        });
        // the 全部 and 待发货 pages each ask once; the last answer reaches the screen on the next idle
        ShadowLooper.idleMainLooper();
        ModelFieldsShopJobsTest.layout(root);
        List<String> shown = StartProgram.shownTexts(root);
        // Orders and the summary header must both show, and the empty-list line must not.
        assertTrue(shown.toString(), shown.contains("Cup") && shown.contains("订单数") && !shown.contains("暂无订单"));
    }

    /** 申请退款 that the server turns down: the buyer stays on the form, and no seller refusal is sent for the order. */
    @Test
    public void turnedDownRefundRequestSendsNoRefusal() {
        cacheAccount();
        // The refund request fails with code 500, and its message is expected as a toast.
        api.server.answer("/quickly_sell/revoke_order", "{\"code\":500,\"message\":\"订单状态已变更\"}");
        // the intent the order screen builds once a refund reason is chosen
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyForARefundActivity.class)
                .putExtra("jk", "买家申请退款").putExtra("orderNum", "Q1").putExtra("reason", "不想要了").putExtra("price", "12.50");
        // The form is built with the extras the order screen passes: the 买家申请退款 label, order
        // number, reason and price.
        ApplyForARefundActivity form = Robolectric.buildActivity(ApplyForARefundActivity.class, intent).setup().get();
        // Submits the refund request.
        form.findViewById(R.id.tv_success).performClick();
        // showedToast matches any toast shown with that text, not only the latest one.
        api.idleUntil(() -> ShadowToast.showedToast("订单状态已变更")
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // One more idle lets any work posted after the failure run before the absence of a refusal
        // call is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(api.server.calls("/quickly_sell/merchant_refuse_refund").isEmpty());
        // The form stays open so the buyer can try again.
        assertFalse(form.isFinishing());
    }

    /** 商品详情 of a post that the server sends without isExtend → 分享: the forward screen gets the post as its message. */
    @Test
    public void sharingGoodsWithoutExtendFlagForwardsThePost() {
        cacheAccount();
        // The answer leaves out isExtend, the case under test.
        api.server.answer("/circle/details", "{\"code\":200,\"result\":{\"id\":9,\"goodsPrice\":\"10.00\",\"goodsStock\":\"100\",\"goodsNum\":\"30\",\"purchasableNum\":1,"
                + "\"linkTitle\":\"Tea\",\"content\":\"hi\",\"extens\":[{\"url\":\"a.png\"}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LookupActivity.class).putExtra("id", 9);
        LookupActivity screen = Robolectric.buildActivity(LookupActivity.class, open).setup().get();
        View root = screen.getWindow().getDecorView();
        api.idleUntil(() -> StartProgram.shownTexts(root).contains("Tea")
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);

        StartProgram.findText(root, "分享").performClick();
        // The share action starts the forward screen; its intent is read from the shadow rather
        // than launched.
        Intent forward = Shadows.shadowOf(screen).getNextStartedActivity();
        // The forwarded messages travel as a parcelable list of Rong messages under the
        // "forward_message_list" extra.
        List<Message> messages = forward.getParcelableArrayListExtra("forward_message_list");
        // The first message must wrap the post as FriendCircleMessage content.
        assertTrue(messages.get(0).getContent() instanceof FriendCircleMessage);
    }
}
