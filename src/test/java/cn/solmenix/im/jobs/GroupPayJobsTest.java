/*
 * Tests the group prize draw and the screen for paying a friend's order. Each test registers JSON
 * replies on the API stub before building the screen it drives. The draw test goes from the group
 * detail screen into the draw, confirms the filler dialog and checks the saved request body. The
 * pay tests open PayMentOnBehalfDetailActivity either from a chat message or directly with a
 * friendCircle extra, wait for the address, balance and pay methods, then pay through payWith and
 * check what /quickly_sell/pay_order received. The class has no @Before hook, so each test logs in
 * itself.
 */
package cn.solmenix.im.jobs;

import static cn.solmenix.im.StartProgram.findText;
import static cn.solmenix.im.StartProgram.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.StartTest;
import cn.solmenix.im.im.IMManager;
import cn.solmenix.im.im.message.PaymentOnBehalfShareMessage;
import cn.solmenix.im.ui.activity.GroupDetailActivity;
import cn.solmenix.im.ui.activity.GroupPrizeDrawActivity;
import cn.solmenix.im.ui.activity.quicklysell.PayMentOnBehalfDetailActivity;
import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.ConversationActivity;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** The group prize draw's filler prizes, and paying a friend's order from the chat message. */
@RunWith(RobolectricTestRunner.class)
public class GroupPayJobsTest {
    /**
     * A new ApiServerRule per test method, as JUnit builds a new instance of the class for each.
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /** 群抽奖 with two saved prizes: 开始 → 是 fills up to five with three 谢谢参与, and the next 开始 sends all five. */
    @Test
    public void startFillsDrawToFivePrizes() {
        // Stores a logged-in user directly instead of going through ChatJobsTest's login.
        StartTest.cacheLoggedInUser();
        // Two goods are saved, so 5 - 2 = 3 slots remain, matching the "还可以添加3个奖品" text waited for
        // below.
        api.server.answer("/group/prize_details", "{\"code\":200,\"result\":{\"id\":\"d1\",\"startTime\":\"2030-01-01\",\"endTime\":\"2030-01-02\","
                + "\"users\":[{\"nickname\":\"Ann\"},{\"nickname\":\"Bob\"}],\"goods\":[{\"id\":1,\"goodsName\":\"茶杯\",\"price\":\"9.9\",\"inventory\":3},"
                + "{\"id\":2,\"goodsName\":\"茶壶\",\"price\":\"19.9\",\"inventory\":1}]}}");
        Intent group = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class).putExtra("target_id", "g1");
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, group).setup().get();
        detail.findViewById(R.id.tv_group_detail_prize).performClick();
        Intent next = Shadows.shadowOf(detail).getNextStartedActivity();
        GroupPrizeDrawActivity draw = Robolectric.buildActivity(GroupPrizeDrawActivity.class, next).setup().get();
        // contentEquals compares against the CharSequence that getText returns without converting
        // it first.
        api.idleUntil(() -> "还可以添加3个奖品".contentEquals(((TextView) draw.findViewById(R.id.tv_prize_num)).getText()));
        // The first 开始 only raises the question dialog, which needs an idle looper before its "是"
        // button can be found.
        draw.findViewById(R.id.tv_start_prize).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是").performClick();
        // Only this second 开始, after the three fillers were added, sends the draw.
        draw.findViewById(R.id.tv_start_prize).performClick();
        api.idleUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        String body = api.server.calls("/group/add_prize").get(0).body;
        // split with limit -1 keeps trailing empty pieces, so pieces minus one is the number of
        // 谢谢参与. For example "a谢谢参与b谢谢参与c谢谢参与" gives four pieces, hence 3.
        assertEquals(body, 3, body.split("谢谢参与", -1).length - 1);
        assertTrue(body, body.contains("茶杯") && body.contains("茶壶") && body.contains("\"groupId\":\"g1\""));
    }

    /** Bob's 帮好友付款 message: tapping it shows my default address and balance, and 余额 pay sends the order with that address. */
    @Test
    public void friendPaysOrderWithDefaultAddress() {
        // Connecting as bob first makes the share message come from bob into my private chat;
        // logInMe then switches the session to me.
        IMManager.getInstance().connectIM("bob", true, false, null);
        // Order O9 pays 25.00 for goods 31 owned by bob, the same goods id that
        // answerGoodsAndAddress describes.
        String extra = "{\"orderNum\":\"O9\",\"content\":\"Bob\",\"extra\":{\"payMoney\":\"25.00\",\"goods\":{\"id\":31,\"userId\":\"bob\"}}}";
        RongIM.getInstance().sendMessage(Message.obtain("me", Conversation.ConversationType.PRIVATE,
                PaymentOnBehalfShareMessage.obtain("Bob", extra, "O9", "1002")), null, null, null);
        ChatJobsTest.logInMe();
        answerGoodsAndAddress();
        // The money value appears on screen as "余额:100.00", which the wait below checks.
        api.server.answer("/user/balance", "{\"code\":200,\"result\":{\"money\":\"100.00\",\"windChime\":5}}");
        api.server.answer("/quickly_sell/get_pay_method", "{\"code\":200,\"result\":{\"payMethodDTOS\":[{\"payType\":1,\"title\":\"余额支付\"},{\"payType\":2,\"title\":\"支付宝\"}]}}");
        ConversationActivity chat = ChatExtrasJobsTest.openPrivateChat();
        RecyclerView list = chat.findViewById(R.id.rc_stub_message_list);
        api.idleUntil(() -> findText(list, "分享自Bob的代付") != null);
        // The first list child is Bob's share message; its rc_content bubble starts the pay
        // screen.
        list.getChildAt(0).findViewById(R.id.rc_content).performClick();
        Intent next = Shadows.shadowOf(chat).getNextStartedActivity();
        // visible() attaches the window, so the pay method rows are laid out and can be counted.
        PayMentOnBehalfDetailActivity pay = Robolectric.buildActivity(PayMentOnBehalfDetailActivity.class, next).setup().visible().get();
        RecyclerView methods = pay.findViewById(R.id.rv_pay_type);
        api.idleUntil(() -> shownTexts(pay.getWindow().getDecorView()).containsAll(List.of("建国路1号", "余额:100.00", "绿茶"))
                && methods.getChildCount() == 2);
        payWith(pay, methods.getChildAt(0));
        api.idleUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        String body = api.server.calls("/quickly_sell/pay_order").get(0).body;
        // addressId 7 is the uaId of the default address reply, which shows the address came from
        // /address/default_info.
        assertTrue(body, body.contains("\"addressId\":7") && body.contains("\"orderNum\":\"O9\""));
    }

    /** 帮好友付款 with 风铃支付 checked in the method list: after the password the order is paid with 风铃, not with 余额. */
    @Test
    public void friendPaysOrderWithTheCheckedMethod() {
        ChatJobsTest.logInMe();
        answerGoodsAndAddress();
        api.server.answer("/user/balance", "{\"code\":200,\"result\":{\"money\":\"100.00\",\"windChime\":50}}");
        // Here 余额支付 has payType 0 and 风铃支付 payType 1, so a body with payType 1 shows that the
        // second, checked row was used.
        api.server.answer("/quickly_sell/get_pay_method", "{\"code\":200,\"result\":{\"payMethodDTOS\":[{\"payType\":0,\"title\":\"余额支付\"},{\"payType\":1,\"title\":\"风铃支付\"}]}}");
        // as the chat's 帮好友付款 message starts it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PayMentOnBehalfDetailActivity.class)
                .putExtra("friendCircle", "{\"orderNum\":\"O9\",\"content\":\"Bob\",\"extra\":{\"payMoney\":\"25.00\",\"goods\":{\"id\":31,\"userId\":\"bob\"}}}");
        PayMentOnBehalfDetailActivity pay = Robolectric.buildActivity(PayMentOnBehalfDetailActivity.class, open).setup().visible().get();
        RecyclerView methods = pay.findViewById(R.id.rv_pay_type);
        // Row 1 can only be clicked after both method rows exist.
        api.idleUntil(() -> shownTexts(pay.getWindow().getDecorView()).contains("建国路1号") && methods.getChildCount() == 2);
        payWith(pay, methods.getChildAt(1));
        api.idleUntil(() -> !api.server.calls("/quickly_sell/pay_order").isEmpty());
        String body = api.server.calls("/quickly_sell/pay_order").get(0).body;
        assertTrue(body, body.contains("\"payType\":1"));
    }

    /** 帮好友付款 opened with a quick-sell order (mark "qo"): it shows the order's amount, and 余额 pays that order for its goods. */
    @Test
    public void friendPaysQuickSellOrder() {
        ChatJobsTest.logInMe();
        answerGoodsAndAddress();
        // Answers a lookup by the sellerId 1002 that the quick-sell order below carries.
        api.server.answer("/user/1002", "{\"code\":200,\"result\":{\"id\":\"bob\",\"nickname\":\"Bob\"}}");
        api.server.answer("/user/balance", "{\"code\":200,\"result\":{\"money\":\"100.00\",\"windChime\":5}}");
        api.server.answer("/quickly_sell/get_pay_method", "{\"code\":200,\"result\":{\"payMethodDTOS\":[{\"payType\":1,\"title\":\"余额支付\"},{\"payType\":2,\"title\":\"支付宝\"}]}}");
        // mark "qo" switches the screen to a quick-sell order, whose extra is flat with no nested
        // extra or goods object.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PayMentOnBehalfDetailActivity.class).putExtra("mark", "qo")
                .putExtra("friendCircle", "{\"orderNum\":\"Q7\",\"goodsId\":31,\"sellerId\":1002,\"payMoney\":\"25.00\"}");
        PayMentOnBehalfDetailActivity pay = Robolectric.buildActivity(PayMentOnBehalfDetailActivity.class, open).setup().visible().get();
        RecyclerView methods = pay.findViewById(R.id.rv_pay_type);
        // "25.00" is the order's payMoney, which the screen must show.
        api.idleUntil(() -> shownTexts(pay.getWindow().getDecorView()).containsAll(List.of("建国路1号", "25.00")) && methods.getChildCount() == 2);
        payWith(pay, methods.getChildAt(0));
        api.idleUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        String body = api.server.calls("/quickly_sell/pay_order").get(0).body;
        // The extra gives goodsId as the number 31, but the request must carry it as the string
        // "31".
        assertTrue(body, body.contains("\"orderNum\":\"Q7\"") && body.contains("\"goodsId\":\"31\""));
    }

    /** 帮好友付款 opened without the order it should pay: the screen closes instead of crashing. */
    @Test
    public void payScreenWithoutOrderCloses() {
        ChatJobsTest.logInMe();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PayMentOnBehalfDetailActivity.class);
        // No friendCircle extra is given, so setup must end with the screen finishing itself.
        ActivityController<PayMentOnBehalfDetailActivity> screen = Robolectric.buildActivity(PayMentOnBehalfDetailActivity.class, open).setup();
        assertTrue(screen.get().isFinishing());
        // Destroying the screen runs its teardown after the check.
        screen.destroy();
    }

    /** Bob's goods 31 (绿茶, 12.5) and the default address 7 (建国路1号), as the pay screen asks for them. */
    private void answerGoodsAndAddress() {
        // Goods 31 is named 绿茶, and that name is one of the texts the pay screen must show.
        api.server.answer("/circle/details", "{\"code\":200,\"result\":{\"id\":31,\"linkTitle\":\"绿茶\",\"goodsPrice\":\"12.5\","
                + "\"extens\":[{\"url\":\"http://localhost/g.png\"}],\"users\":{\"nickname\":\"Bob\"}}}");
        api.server.answer("/user/bob", "{\"code\":200,\"result\":{\"id\":\"bob\",\"nickname\":\"Bob\"}}");
        // uaId 7 becomes the addressId in the pay request, and uaAddress "建国路1号" is the text the
        // tests wait for.
        api.server.answer("/address/default_info", "{\"code\":200,\"result\":{\"uaId\":7,\"province\":{\"adName\":\"北京\"},\"city\":{\"adName\":\"北京市\"},"
                + "\"district\":{\"adName\":\"朝阳区\"},\"uaAddress\":\"建国路1号\",\"uaName\":\"我\",\"uaTel\":\"13800000000\"}}");
    }

    /** Checks the given pay method row, taps 支付 and enters the pay password. */
    private static void payWith(PayMentOnBehalfDetailActivity pay, View method) {
        method.performClick();
        // Idling lets the method row's click take effect before 支付 is tapped.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        pay.findViewById(R.id.bt_oc_pay).performClick();
        // The shared ChatJobsTest helper enters the password that completes the payment.
        ChatJobsTest.enterPayPassword();
    }
}
