/*
 * Drives shop screens against stubbed answers whose numbers fill Integer model fields: seller
 * orders, order payment, the goods editor's category and freight pickers, freight templates, and
 * the group lottery. Each test stubs its answers before building a screen, waits with
 * api.idleUntil for a visible sign that an answer was applied, and follows started activities by
 * replaying their intents into new Robolectric controllers. The static helpers lay out a view tree
 * at a fixed size and walk it to collect texts, views with an id, views of a type, or a view
 * holding given text. ModelFieldsJobsTest imports layout and texts from here.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.solmenix.im.R;
import cn.solmenix.im.model.NetUser;
import cn.solmenix.im.model.UserCacheInfo;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.sp.UserCache;
import cn.solmenix.im.ui.activity.AddressPatternActivity;
import cn.solmenix.im.ui.activity.AddressPatternAddActivity;
import cn.solmenix.im.ui.activity.AddressPatternAddSettingActivity;
import cn.solmenix.im.ui.activity.GroupPrizeDrawActivity;
import cn.solmenix.im.ui.activity.LotteryPreviewActivity;
import cn.solmenix.im.ui.activity.ScreensTestBase;
import cn.solmenix.im.ui.activity.SellQuicklyActivity;
import cn.solmenix.im.ui.activity.friendcircle.RlQuickSellActivity;
import cn.solmenix.im.ui.activity.quicklysell.OrderActivity;
import cn.solmenix.im.ui.activity.quicklysell.OrderDetailActivity;

/**
 * Shop screens whose answers fill models through OkHttp3Utils: numbers land in Integer fields
 * (payType, sellerId, pid, template id, remaining, the drawn prize id), so the screens fill.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelFieldsShopJobsTest extends ScreensTestBase {

    @Before
    public void stAccount() {
        // Caches the own account before each test; the answers below use sellerId 1001 as that
        // account for the seller-only buttons.
        cacheAccount();
    }

    /** The seller's order list opens an order; its seller (sellerId = the own account) gets 发货 and 主动退款. */
    @Test
    public void sellerOpensOrderAndSeesShipButton() {
        // Two orders from seller 1001, with payType 1 and 2 and state 1 and 2.
        api.server.answer("/quickly_sell/seller_order_list", "{\"code\":200,\"result\":["
                + "{\"orderNum\":\"Q1\",\"state\":1,\"orderType\":0,\"sellerId\":1001,\"payType\":1,\"img\":{\"url\":\"g.png\"},\"goods\":{\"linkTitle\":\"Green tea\"}},"
                + "{\"orderNum\":\"Q2\",\"state\":2,\"orderType\":0,\"sellerId\":1001,\"payType\":2,\"img\":{\"url\":\"h.png\"},\"goods\":{\"linkTitle\":\"Black tea\"}}]}");
        SellQuicklyActivity shop = Robolectric.buildActivity(SellQuicklyActivity.class).setup().get();
        // First waits until the request has been sent, then until rows are bound; Black tea shows
        // that the second row rendered too.
        api.idleUntil(() -> !api.server.calls("/quickly_sell/seller_order_list").isEmpty());
        View root = shop.getWindow().getDecorView();
        api.idleUntil(() -> { layout(root); return texts(root).contains("Black tea"); });
        assertTrue(texts(root).contains("Green tea"));
        // viewsWithId returns the visible ll_item rows in tree order; index 0 is the Q1 row, whose
        // click must start OrderActivity with orderNum Q1.
        viewsWithId(root, R.id.ll_item).get(0).performClick();
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Q1", next.getStringExtra("orderNum"));

        // The detail names seller 1001 and addressId 3, whose /address/info answer fills the
        // delivery address.
        api.server.answer("/quickly_sell/order_info", "{\"code\":200,\"result\":{\"orderNum\":\"Q1\",\"state\":1,\"orderType\":0,\"sellerId\":1001,"
                + "\"payType\":1,\"addressId\":\"3\",\"price\":\"12.50\",\"payNum\":\"1\",\"img\":{\"url\":\"g.png\"},\"goods\":{\"linkTitle\":\"Green tea\"},"
                + "\"seller\":{\"id\":1001,\"nickname\":\"Me\"},\"buyUser\":{\"id\":2002,\"nickname\":\"Bob\"}}}");
        api.server.answer("/address/info", "{\"code\":200,\"result\":{\"uaId\":3,\"uaName\":\"Bob\",\"uaTel\":\"13900000000\",\"uaAddress\":\"Road 1\",\"uaDefault\":1}}");
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, next).setup().get();
        Button ship = order.findViewById(R.id.bt_oc_pay);
        // The pay button is expected to read 发货 once the answer shows that the viewer is the
        // seller of this state 1 order.
        api.idleUntil(() -> "发货".contentEquals(ship.getText()));
        assertEquals("主动退款", ((Button) order.findViewById(R.id.bt_oc_refund)).getText().toString());
        assertTrue(api.server.calls("/quickly_sell/order_info").get(0).body.contains("Q1"));
    }

    /** Buying a post lists the pay methods from the server; choosing 找人代付 (payType 6) asks the price as a help-pay. */
    @Test
    public void orderPageListsPayMethodsAndChoosesHelpPay() {
        // The screen gets the post only as the {"id":9} extra and loads the rest from this answer,
        // including price 10.00 and purchasableNum -1.
        api.server.answer("/circle/details", "{\"code\":200,\"result\":{\"id\":9,\"userId\":5,\"allowWindChimePay\":\"N\",\"goodsPrice\":\"10.00\",\"goodsNum\":\"5\",\"purchasableNum\":-1,\"extens\":[{\"url\":\"g.png\"}],\"users\":{\"id\":5,\"nickname\":\"Bob\"}}}");
        api.server.answer("/user/5", "{\"code\":200,\"result\":{\"id\":\"5\",\"nickname\":\"Bob\"}}");
        // Two pay methods, payType 0 and 6; the second has a content line that is shown with its
        // title.
        api.server.answer("/quickly_sell/get_pay_method", "{\"code\":200,\"result\":{\"payMethodDTOS\":["
                + "{\"payType\":0,\"title\":\"余额支付\",\"img\":\"a.png\"},{\"payType\":6,\"title\":\"找人代付\",\"img\":\"b.png\",\"content\":\"好友帮你付\"}]}}");
        api.server.answer("/user/balance", "{\"code\":200,\"result\":{\"money\":\"50.00\",\"windChime\":0}}");
        api.server.answer("/address/default_info", "{\"code\":200,\"result\":{}}");
        Intent buy = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("friendCircle", "{\"id\":9}");
        OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, buy).setup().get();
        RecyclerView methods = screen.findViewById(R.id.rv_pay_type);
        api.idleUntil(() -> methods.getAdapter() != null && methods.getAdapter().getItemCount() == 2);
        layout(methods);
        assertTrue(texts(methods).toString(), texts(methods).containsAll(Arrays.asList("余额支付", "找人代付", "好友帮你付")));
        // Counts the offset_wind_chime requests sent while the screen loaded, so only a request
        // made after the click satisfies the wait.
        int before = api.server.calls("/quickly_sell/offset_wind_chime").size();
        methods.findViewHolderForAdapterPosition(1).itemView.performClick();
        layout(methods);
        api.idleUntil(() -> api.server.calls("/quickly_sell/offset_wind_chime").size() > before);
        List<cn.solmenix.im.stub.ApiStandInServer.Call> asked = api.server.calls("/quickly_sell/offset_wind_chime");
        String body = asked.get(asked.size() - 1).body;
        // The newest request must set isHelpPay to Y and carry goodsId 9 as a string.
        assertTrue(body, body.contains("\"isHelpPay\":\"Y\"") && body.contains("\"goodsId\":\"9\""));
    }

    /** The quick-sell goods editor: the category picker's second column lists the children (pid = the first column's id). */
    @Test
    public void goodsCategoryPickerFillsSecondColumn() {
        // The first category answer has a single top category with id 1 and pid 0.
        api.server.answer("/category/list", "{\"code\":200,\"result\":[{\"id\":1,\"name\":\"食品\",\"pid\":0}]}");
        org.robolectric.android.controller.ActivityController<RlQuickSellActivity> controller = Robolectric.buildActivity(RlQuickSellActivity.class, quickSellIntent()).create();
        // Only create has run, and waitForCalls never runs the main looper, so the stub can be
        // swapped before the first answer is handled.
        waitForCalls("/category/list", 1);
        // the second-level request (pid=1) is sent once the first answer is handled; it gets the children
        api.server.answer("/category/list", "{\"code\":200,\"result\":[{\"id\":11,\"name\":\"茶\",\"pid\":1},{\"id\":12,\"name\":\"咖啡\",\"pid\":1}]}");
        // The remaining lifecycle steps run now; handling the first answer sends the pid=1
        // request, which gets the two children.
        RlQuickSellActivity editor = controller.start().postCreate(null).resume().visible().get();
        api.idleUntil(() -> api.server.calls("/category/list").size() == 2);
        // Gives the second answer time to arrive off the main thread before the looper is idled to
        // apply it.
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.ll_ea_select_district).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // collect gathers the NumberPicker wheels in tree order, so index 0 is the first column
        // and index 1 the second.
        collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        assertEquals(Arrays.asList("食品"), Arrays.asList(wheels.get(0).getDisplayedValues()));
        assertEquals(Arrays.asList("茶", "咖啡"), Arrays.asList(wheels.get(1).getDisplayedValues()));
        // Value 1 of the second wheel is 咖啡, so 确定 must write 食品/咖啡 into the goods-variety field.
        wheels.get(1).setValue(1);
        clickText(picker.getWindow().getDecorView(), "确定");
        assertEquals("食品/咖啡", ((TextView) editor.findViewById(R.id.tv_add_goods_variety)).getText().toString());
    }

    /** The goods editor's freight popup opens the freight templates, which lists the server's templates. */
    @Test
    public void freightTemplatesAreListed() {
        api.server.answer("/address/getRegion", "{\"code\":200,\"result\":{\"province\":[{\"id\":\"1\",\"name\":\"北京\"},{\"id\":\"2\",\"name\":\"上海\"}]}}");
        RlQuickSellActivity editor = Robolectric.buildActivity(RlQuickSellActivity.class, quickSellIntent()).setup().get();
        editor.findViewById(R.id.ll_bank_fregiht).performClick();
        // The freight popup is shown only after the main looper runs its pending work.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.freight_pattern).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(AddressPatternActivity.class.getName(), next.getComponent().getClassName());
        // The template answer is stubbed only now, right before the templates screen is built from
        // the started intent.
        api.server.answer("/logistics/template_list", "{\"code\":200,\"result\":[{\"id\":4,\"title\":\"包邮模板\",\"tip\":\"全国包邮\"},{\"id\":5,\"title\":\"偏远加价\",\"tip\":\"新疆西藏加10元\"}]}");
        AddressPatternActivity templates = Robolectric.buildActivity(AddressPatternActivity.class, next).setup().get();
        View root = templates.getWindow().getDecorView();
        api.idleUntil(() -> { layout(root); return texts(root).contains("偏远加价"); });
        assertTrue(texts(root).containsAll(Arrays.asList("包邮模板", "全国包邮", "新疆西藏加10元")));
    }

    /** A new freight template on the first visit (no regions cached yet): the region picked in its setting screen is saved with its id. */
    @Test
    public void newFreightTemplateSavesRegionIds() {
        api.server.answer("/address/getRegion", "{\"code\":200,\"result\":{\"province\":[{\"id\":\"1\",\"name\":\"北京\"},{\"id\":\"2\",\"name\":\"上海\"}]}}");
        org.robolectric.android.controller.ActivityController<AddressPatternAddActivity> add = Robolectric.buildActivity(AddressPatternAddActivity.class).setup();
        // Waits for the one region request and for OkHttp to be idle, then idles the looper so the
        // regions are applied before the add button is clicked.
        api.idleUntil(() -> api.server.calls("/address/getRegion").size() == 1 && cn.solmenix.im.utils.OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        add.get().findViewById(R.id.address_pattern_add_add).performClick();
        // The add screen is paused while the setting screen runs and is resumed after it finishes,
        // matching the order of a real return.
        add.pause();
        AddressPatternAddSettingActivity setting = Robolectric.buildActivity(AddressPatternAddSettingActivity.class, shadowOf(add.get()).getNextStartedActivity()).setup().get();
        // Passes the picked region name 北京 straight to the callback; the saved body must pair it
        // with id 1 from the region answer.
        setting.onTextSuccessClick(new ArrayList<>(Arrays.asList("北京")));
        ((EditText) setting.findViewById(R.id.et_money_yun)).setText("5");
        ((EditText) setting.findViewById(R.id.et_name)).setText("北京运费");
        setting.findViewById(R.id.address_pattern_add_setting_btn_success).performClick();
        add.resume();
        add.get().findViewById(R.id.address_pattern_success).performClick();
        api.idleUntil(() -> !api.server.calls("/logistics/add_template").isEmpty());
        String body = api.server.calls("/logistics/add_template").get(0).body;
        assertTrue(body, body.contains("{\"name\":\"北京\",\"id\":\"1\"}"));
    }

    /** Group lottery: the saved draw (remaining 3) opens its preview; a draw of prize 12 spins the wheel and counts down. */
    @Test
    public void lotteryPreviewDrawsAndCountsDown() {
        StringBuilder goods = new StringBuilder();
        // Five prizes with ids 11 to 15, from 10 + i, named 奖品1 to 奖品5, each with inventory 3.
        for (int i = 1; i <= 5; i++) {
            goods.append(i > 1 ? "," : "").append("{\"id\":").append(10 + i).append(",\"goodsName\":\"奖品").append(i).append("\",\"price\":\"1.00\",\"inventory\":3}");
        }
        // remaining 3 is the chance count the preview shows first, and the two users produce
        // Bob,Ann等2人.
        api.server.answer("/group/prize_details", "{\"code\":200,\"result\":{\"id\":\"p1\",\"remaining\":3,\"startTime\":\"2026-01-01\",\"endTime\":\"2026-01-02\","
                + "\"users\":[{\"id\":5,\"nickname\":\"Bob\"},{\"id\":6,\"nickname\":\"Ann\"}],\"goods\":[" + goods + "]}}");
        Intent draw = new Intent(RuntimeEnvironment.getApplication(), GroupPrizeDrawActivity.class).putExtra("groupId", "g1");
        GroupPrizeDrawActivity settings = Robolectric.buildActivity(GroupPrizeDrawActivity.class, draw).setup().get();
        TextView members = settings.findViewById(R.id.profile_siv_all_group_member);
        api.idleUntil(() -> "Bob,Ann等2人".contentEquals(members.getText()));
        settings.getTitleBar().getTvRight().performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LotteryPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p1", next.getStringExtra("id"));

        // The draw answer picks prize id 12, the second of the five goods.
        api.server.answer("/group/prize_draw", "{\"code\":200,\"result\":{\"id\":12}}");
        LotteryPreviewActivity preview = Robolectric.buildActivity(LotteryPreviewActivity.class, next).setup().get();
        TextView chances = preview.findViewById(R.id.tv_prize_num);
        assertEquals("还有3次抽奖机会", chances.getText().toString());
        preview.findViewById(R.id.iv_start2).performClick();
        // One draw must lower the count from 3 to 2, and the request must carry the draw id p1 as
        // a string.
        api.idleUntil(() -> "还有2次抽奖机会".contentEquals(chances.getText()));
        assertTrue(api.server.calls("/group/prize_draw").get(0).body.contains("\"id\":\"p1\""));
    }

    /** The publish screen opens the goods editor with the current publish parameters as JSON. */
    private static Intent quickSellIntent() {
        // Passes {} as param, an empty JSON object.
        return new Intent(RuntimeEnvironment.getApplication(), RlQuickSellActivity.class).putExtra("param", "{}");
    }

    /** Waits for n requests to path without running the main looper, so no answer is handled yet. */
    private void waitForCalls(String path, int n) {
        // Polls the stub's recorded calls every 10 ms for at most 5000 ms and fails with an
        // AssertionError naming the path; an interrupt is also rethrown as an AssertionError.
        long end = System.currentTimeMillis() + 5000;
        while (api.server.calls(path).size() < n) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no request to " + path);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void layout(View root) {
        // Measures with an exact 1080 by 4000 spec and lays out in that box, so a RecyclerView
        // binds every row that fits within 4000 px and texts can read it.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    /** The texts a user sees under view, in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree, visible children included; null or
        // empty texts are skipped, and Buttons and EditTexts count as TextViews here.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    static List<View> viewsWithId(View view, int id) {
        List<View> out = new ArrayList<>();
        // Adds the view when its id matches and it is VISIBLE, but unlike texts it still searches
        // inside invisible parents.
        if (view.getId() == id && view.getVisibility() == View.VISIBLE) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(viewsWithId(((ViewGroup) view).getChildAt(i), id));
        }
        return out;
    }

    static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        // Adds matches to the caller's list depth first, each parent before its children.
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, out);
        }
    }

    static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the string, ignoring case; the first
        // match is clicked, and no match makes get(0) throw IndexOutOfBoundsException.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
