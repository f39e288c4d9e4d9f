/*
 * Robolectric tests of the energy gift exchange and of seller and buyer order screens in refund,
 * against the API server stub inherited from ScreensTestBase. Each test answers the endpoints a
 * screen needs and builds it from an Intent. It waits until the stub has served the screen, then
 * acts through the helpers. They find a shown view by its exact text or hint, climb to the nearest
 * clickable ancestor, tap it, and drain the main looper. The tests then check shown texts and the
 * bodies the stub recorded. Two tests open a second order screen over the first to check that the
 * first keeps its own order number.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.quicklysell.AddManageActivity;
import cn.solmenix.im.ui.activity.ScreensTestBase;
import cn.solmenix.im.ui.activity.energy_seller.EnergyExchangeActivity;
import cn.solmenix.im.ui.activity.quicklysell.EnergyOrderActivity;
import cn.solmenix.im.ui.activity.quicklysell.EnergyOrderActivityNew;
import cn.solmenix.im.ui.activity.redeem.RedeemDetailActivity;
import cn.solmenix.im.ui.dialog.PayDialog;
import cn.solmenix.im.utils.OkHttp3Utils;

/** Screens whose layouts hold the rows the code toggles and taps: the gift exchange's address row, an order in refund. */
@RunWith(RobolectricTestRunner.class)
public class GiftExchangeAndRefundRowsJobsTest extends ScreensTestBase {

    /** Exchanging a gift: the row "请选择地址" opens the address list, and the exchange is sent to the chosen address. */
    @Test
    public void giftExchangeGoesToChosenAddress() {
        // Answers the exchange screen's side requests, the energy balance and two goods, so that
        // it can fill its list. The exchange itself simply succeeds.
        api.server.answer("/user/get_open_menling", "{\"code\":200,\"result\":\"0\"}");
        api.server.answer("/energy/info", "{\"code\":200,\"result\":{\"energy\":\"120\",\"rank\":\"3\"}}");
        api.server.answer("/promotion/is_can_receive", "{\"code\":200,\"result\":{\"showReceive\":false,\"signList\":[]}}");
        api.server.answer("/energy/sel_energy_goods", "{\"code\":200,\"result\":[{\"id\":\"g1\",\"name\":\"Cup\",\"energy\":50.0,\"stock\":5,\"image\":\"c.png\"},"
                + "{\"id\":\"g2\",\"name\":\"Pen\",\"energy\":20.0,\"stock\":5,\"image\":\"p.png\"}]}");
        api.server.answer("/address/default_info", "{\"code\":200,\"result\":{}}");
        api.server.answer("/energy/energy_exchange", "{\"code\":200,\"result\":\"ok\"}");
        EnergyExchangeActivity shop = Robolectric.buildActivity(EnergyExchangeActivity.class).setup().get();
        RecyclerView goods = shop.findViewById(R.id.rv_top_pic);
        // The list is complete once it holds at least three rows.
        api.idleUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() >= 3);
        layOut(goods);
        // Taps the exchange button in the row at adapter position 1. The exchange request below is
        // expected to carry goods id g1.
        goods.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_dh).performClick();
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(RedeemDetailActivity.class.getName(), next.getComponent().getClassName());

        RedeemDetailActivity order = Robolectric.buildActivity(RedeemDetailActivity.class, next).setup().get();
        // Waits for the default address request, then drains the looper so its empty answer is
        // applied before the address row is tapped.
        api.idleUntil(() -> !api.server.calls("/address/default_info").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // "请选择地址" may be an empty field's hint rather than text, which is why findShown also
        // matches hints.
        tapRow(order, "请选择地址");
        ShadowActivity.IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(AddManageActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Returns an address with uaId 3 as a JSON string in the "addr" extra, as the address list
        // would on choosing it.
        shadowOf(order).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("addr",
                "{\"uaId\":3,\"uaName\":\"Li\",\"uaTel\":\"13800000000\",\"uaAddress\":\"Road 1\",\"province\":{\"adName\":\"P\"},\"city\":{\"adName\":\"C\"},\"district\":{\"adName\":\"D\"}}"));
        assertTrue(shownTexts(order).contains("Road 1"));

        tapRow(order, "确认兑换");
        // Confirming opens a PayDialog. Typing six digits into its password field goes on without
        // a further tap, and the screen finishes on success.
        PayDialog pay = (PayDialog) ShadowDialog.getLatestDialog();
        findEditText(pay.payPwdEditText).setText("123456");
        api.idleUntil(order::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        String body = api.server.calls("/energy/energy_exchange").get(0).body;
        // The exchange body must carry the chosen address id 3, the goods id, and the typed
        // password.
        assertTrue(body, body.contains("\"addressId\":3") && body.contains("\"id\":\"g1\"") && body.contains("\"payPass\":\"123456\""));
    }

    /** A seller's order in refund (status 4) shows the refund block only, with the buyer's reason; 同意退款 posts the refund. */
    @Test
    public void refundOrderShowsRefundBlockAndAgrees() {
        // Status 4 is the refund state. The reply carries the buyer's reason and refund time next
        // to the usual order fields.
        api.server.answer("/energy/order_info", "{\"code\":200,\"result\":{\"orderNum\":\"E1\",\"status\":4,\"zfPrice\":30.0,\"num\":\"1\",\"createTime\":\"2024-01-01 10:00\","
                + "\"applyRefundTime\":\"2024-01-02 10:00\",\"reason\":\"Broken cup\",\"seller\":{\"id\":7,\"nickname\":\"Me\",\"portraitUri\":\"p.png\"},"
                + "\"goods\":{\"name\":\"Cup\",\"image\":\"c.png\"}}}");
        api.server.answer("/address/info", "{\"code\":200,\"result\":{\"uaName\":\"Li\",\"uaTel\":\"13800000000\",\"address\":\"Road 1\"}}");
        api.server.answer("/energy/agree_refund", "{\"code\":200,\"result\":\"ok\"}");
        Intent look = new Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), EnergyOrderActivityNew.class)
                .putExtra("orderNum", "E1").putExtra("status", 4);
        EnergyOrderActivityNew screen = Robolectric.buildActivity(EnergyOrderActivityNew.class, look).setup().get();
        TextView refundNum = screen.findViewById(R.id.tv_order_num_s);
        // The refund block's order number field, tv_order_num_s, fills in once the order info has
        // loaded.
        api.idleUntil(() -> "E1".equals(refundNum.getText().toString()));
        shadowOf(Looper.getMainLooper()).idle();
        // The screen must have asked for the order number it was opened with.
        assertTrue(api.server.calls("/energy/order_info").get(0).body.contains("\"orderNum\":\"E1\""));
        ArrayList<String> shown = shownTexts(screen);
        // The shown list is the failure message, so a missing text can be seen.
        assertTrue(shown.toString(), shown.contains("买家申请退款中") && shown.contains("Broken cup") && refundNum.isShown());
        assertFalse("the paid-order block is hidden", screen.findViewById(R.id.tv_order_num).isShown());
        assertFalse(shown.contains("付款时间"));

        tapRow(screen, "同意退款");
        // 同意退款 asks for confirmation first, and "是" is searched for inside the latest dialog's
        // window, not the activity's.
        View yes = findShown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        yes.performClick();
        api.idleUntil(screen::isFinishing);
        // The refund body is exactly the order number, as JSON.
        assertEquals("{\"orderNum\":\"E1\"}", api.server.calls("/energy/agree_refund").get(0).body);
    }

    /** Two refund orders open one over the other; back on the first, 同意退款 refunds the first order, not the one opened last. */
    @Test
    public void secondOrderScreenLeavesTheFirstOrderItsOwn() {
        EnergyOrderActivityNew first = openRefundOrder(EnergyOrderActivityNew.class, "E1");
        // Opening E2 replaces the stub's answers with E2's, and that screen is closed again at
        // once. The first screen must still act on E1.
        openRefundOrder(EnergyOrderActivityNew.class, "E2").finish();
        tapRow(first, "同意退款");
        findShown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是").performClick();
        api.idleUntil(first::isFinishing);
        assertEquals("{\"orderNum\":\"E1\"}", api.server.calls("/energy/agree_refund").get(0).body);
    }

    /** On the older energy order screen (opened from EnergySellAdapter), a buyer's two refund requests open one over the other; back on the first, 撤销申请 revokes the first. */
    @Test
    public void secondOlderEnergyOrderScreenLeavesTheFirstOrderItsOwn() {
        // Revoking is answered here because openRefundOrder answers the agree endpoint only.
        api.server.answer("/energy/revoke_order", "{\"code\":200,\"result\":\"ok\"}");
        EnergyOrderActivity first = openRefundOrder(EnergyOrderActivity.class, "E1");
        openRefundOrder(EnergyOrderActivity.class, "E2").finish();
        tapRow(first, "撤销申请");
        findShown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是").performClick();
        api.idleUntil(() -> !api.server.calls("/energy/revoke_order").isEmpty());
        assertEquals("{\"orderNum\":\"E1\"}", api.server.calls("/energy/revoke_order").get(0).body);
    }

    /**
     * Answers a refund-state order with the given number and opens the screen class given for it.
     * The screen is returned only after its refund number shows, no HTTP calls are running, and
     * the main looper is drained.
     */
    private <T extends Activity> T openRefundOrder(Class<T> order, String num) {
        api.server.answer("/energy/order_info", "{\"code\":200,\"result\":{\"orderNum\":\"" + num + "\",\"status\":4,\"zfPrice\":30.0,\"num\":\"1\","
                + "\"reason\":\"Broken cup\",\"seller\":{\"id\":7,\"nickname\":\"Me\"},\"goods\":{\"name\":\"Cup\",\"image\":\"c.png\"}}}");
        api.server.answer("/address/info", "{\"code\":200,\"result\":{\"uaName\":\"Li\",\"uaTel\":\"13800000000\",\"address\":\"Road 1\"}}");
        api.server.answer("/energy/agree_refund", "{\"code\":200,\"result\":\"ok\"}");
        Intent look = new Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), order)
                .putExtra("orderNum", num).putExtra("status", 4);
        T screen = Robolectric.buildActivity(order, look).setup().get();
        TextView refundNum = screen.findViewById(R.id.tv_order_num_s);
        // Waiting for running calls to reach zero too keeps a late reply from landing after the
        // next screen's answers are set.
        api.idleUntil(() -> num.equals(refundNum.getText().toString()) && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * A fixed 1080 by 4000 layout makes a RecyclerView create holders for its visible rows.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /** Taps what a user taps to reach the row showing the text: the nearest clickable view holding it. */
    private static void tapRow(Activity activity, String text) {
        View view = findShown(activity.getWindow().getDecorView(), text);
        // Climbs parent by parent until a clickable view is found, and fails with the text if it
        // reaches a parent that is not a View.
        while (!view.isClickable()) {
            assertTrue("no clickable view holds " + text, view.getParent() instanceof View);
            view = (View) view.getParent();
        }
        view.performClick();
        // Drains the main looper so that work the click posted, such as showing a dialog, has run
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findShown(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text or content description contains the text,
        // ignoring case, so the loop below keeps only exact matches.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View v : found) {
            // Any shown view that is not a TextView is accepted as it was matched. A TextView must
            // equal the text exactly, or its hint must, with a null hint compared as an empty
            // string.
            if (v.isShown() && (!(v instanceof TextView) || text.contentEquals(((TextView) v).getText())
                    || text.contentEquals(((TextView) v).getHint() == null ? "" : ((TextView) v).getHint()))) {
                return v;
            }
        }
        // If nothing matched, the first shown empty field whose hint is the text is used.
        for (View v : hintViews(root, text)) return v;
        throw new AssertionError("nothing shows " + text);
    }

    /** findViewsWithText does not look at hints; an empty entry shows its hint. */
    private static ArrayList<View> hintViews(View view, String text) {
        ArrayList<View> out = new ArrayList<>();
        // Only a shown TextView with empty text counts, because only then is its hint on screen.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() == 0
                && ((TextView) view).getHint() != null && text.contentEquals(((TextView) view).getHint())) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(hintViews(((ViewGroup) view).getChildAt(i), text));
        }
        return out;
    }

    private static ArrayList<String> shownTexts(Activity activity) {
        ArrayList<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, ArrayList<String> out) {
        // Hidden views are skipped together with their whole subtree, and only non-empty texts are
        // collected.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Looks only at direct children and returns the first EditText among them.
     */
    private static EditText findEditText(ViewGroup group) {
        assertNotNull(group);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof EditText) return (EditText) group.getChildAt(i);
        }
        throw new AssertionError("no EditText");
    }
}
