/*
 * Drives the order detail screens under Robolectric against the stubbed API server, each test
 * caching an account, registering canned JSON replies for the order and address endpoints, then
 * launching the activity with an order number and status in its intent. Before it clicks or
 * asserts, each test waits for a text from the loaded order to appear and for the shared OkHttp
 * client to have no running calls, so all of the screen's fetches have settled. The api rule and
 * cacheAccount are inherited from ScreensTestBase.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.solmenix.im.R;
import cn.solmenix.im.StartProgram;
import cn.solmenix.im.ui.activity.ScreensTestBase;
import cn.solmenix.im.ui.activity.quicklysell.EnergyOrderActivity;
import cn.solmenix.im.ui.activity.quicklysell.OrderActivity;
import cn.solmenix.im.utils.OkHttp3Utils;

/** The buyer's and seller's order screens, on orders as the server sends them. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensJobsTest extends ScreensTestBase {

    /**
     * Canned reply for /address/info, shared by all three tests; its uaName is the name the
     * refused-refund test expects in the buyer row.
     */
    private static final String ADDRESS = "{\"code\":200,\"result\":{\"uaId\":7,\"uaName\":\"Ann\",\"uaTel\":\"13800001234\",\"uaAddress\":\"Road 1\","
            + "\"address\":\"P C D Road 1\",\"province\":{\"adName\":\"P\"},\"city\":{\"adName\":\"C\"},\"district\":{\"adName\":\"D\"}}}";

    /** 我的订单 → a shipped order that the server reports by status only → 确认收货 → 确定: the receipt is sent. */
    @Test
    public void buyerConfirmsReceiptOfOrderWithoutState() {
        cacheAccount();
        // Unlike the other two orders, this reply carries its status 2 under "status" and has no
        // "state" key, which is the case this test covers.
        api.server.answer("/quickly_sell/order_info", "{\"code\":200,\"result\":{\"orderNum\":\"Q2\",\"status\":2,\"sellerId\":2002,"
                + "\"seller\":{\"id\":2002,\"nickname\":\"Bob\"},\"goods\":{\"linkTitle\":\"Green tea\"},\"img\":{\"url\":\"g.png\"},"
                + "\"price\":\"12.50\",\"payNum\":\"1\",\"addressId\":\"7\",\"createTime\":\"2024-01-01\"}}");
        api.server.answer("/address/info", ADDRESS);
        api.server.answer("/quickly_sell/agree_receive", "{\"code\":200,\"result\":\"ok\"}");
        Intent look = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("orderNum", "Q2").putExtra("status", 2);
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, look).setup().get();
        View root = order.getWindow().getDecorView();
        // Seeing the goods title is not enough, since the address request may still be in flight,
        // so the test also waits for zero running OkHttp calls.
        api.idleUntil(() -> StartProgram.shownTexts(root).contains("Green tea")
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);

        // Idling the main looper lets the confirmation dialog fragment's transaction commit, so
        // the lookup by tag below finds it instead of returning null.
        order.findViewById(R.id.bt_oc_pay).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment ask = (DialogFragment) order.getSupportFragmentManager().findFragmentByTag("account_delete_dialog");
        ask.getDialog().findViewById(R.id.dialog_btn_positive).performClick();
        // Waits until the receipt request reaches the stub, then checks that no refund request
        // went out, so the positive button took the receipt path only.
        api.idleUntil(() -> !api.server.calls("/quickly_sell/agree_receive").isEmpty());
        assertTrue(api.server.calls("/quickly_sell/refund").isEmpty());
    }

    /** 兑换券订单 → a refunded order whose refund progress the server left out: no 查看进度 link is offered. */
    @Test
    public void refundedGiftOrderWithoutProgressOffersNoProgressLink() {
        cacheAccount();
        // State 6 with a refund time but no refund progress field: the case where the progress
        // link must stay hidden.
        api.server.answer("/energy/order_info", "{\"code\":200,\"result\":{\"orderNum\":\"R6\",\"state\":6,\"sellerId\":2002,"
                + "\"seller\":{\"id\":2002,\"nickname\":\"Bob\"},\"goods\":{\"name\":\"Cup\",\"image\":\"c.png\"},\"img\":{\"url\":\"c.png\"},"
                + "\"zfPrice\":50,\"num\":\"1\",\"addressId\":\"7\",\"createTime\":\"2024-01-01\",\"refundTime\":\"2024-01-03\"}}");
        api.server.answer("/address/info", ADDRESS);
        Intent look = new Intent(RuntimeEnvironment.getApplication(), EnergyOrderActivity.class).putExtra("orderNum", "R6").putExtra("status", 6);
        EnergyOrderActivity order = Robolectric.buildActivity(EnergyOrderActivity.class, look).setup().get();
        View root = order.getWindow().getDecorView();
        // The refund-success text and an idle dispatcher together mean the order has been bound,
        // so the visibility check sees the final state.
        api.idleUntil(() -> StartProgram.shownTexts(root).contains("退款申请成功")
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);

        // GONE is required here, not merely INVISIBLE.
        assertEquals(View.GONE, order.findViewById(R.id.status6_buy_pro).getVisibility());
    }

    /** 卖出的订单 → a refund the seller refused: the buyer row names the buyer, not the time the refund was asked for. */
    @Test
    public void refusedRefundNamesTheBuyer() {
        cacheAccount();
        // State 9 with an applyRefundTime present, so the buyer row could wrongly be filled with
        // that time instead of a name.
        api.server.answer("/quickly_sell/order_info", "{\"code\":200,\"result\":{\"orderNum\":\"Q9\",\"state\":9,\"sellerId\":1001,"
                + "\"seller\":{\"id\":1001,\"nickname\":\"Me\"},\"goods\":{\"linkTitle\":\"Green tea\"},\"img\":{\"url\":\"g.png\"},"
                + "\"price\":\"12.50\",\"payNum\":\"1\",\"addressId\":\"7\",\"createTime\":\"2024-01-01\",\"applyRefundTime\":\"2024-01-02 10:00\"}}");
        api.server.answer("/address/info", ADDRESS);
        Intent look = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("orderNum", "Q9").putExtra("status", 9);
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, look).setup().get();
        View root = order.getWindow().getDecorView();
        api.idleUntil(() -> StartProgram.shownTexts(root).contains("退款已拒绝")
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);

        // The expected value is the uaName from the address reply, so the buyer row must be filled
        // from /address/info.
        assertEquals("Ann", ((TextView) order.findViewById(R.id.tv_state_buy_name)).getText().toString());
    }
}
