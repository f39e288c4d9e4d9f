/*
 * Exercises the energy-shop gift screens reached from 兑换券 under Robolectric with a scripted
 * server. Each test calls cacheAccount, answers every path the screen will request with fixed
 * JSON, and builds the activity. It then waits with api.idleUntil until the expected data is shown
 * and OkHttp's dispatcher has no running calls. After that it follows an intent into the next
 * screen, lays the tree out to compare real sizes, or reads a request body the server recorded.
 * The final test drives the 库存预警 list through two scroll stops and counts the page requests.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.solmenix.im.R;
import cn.solmenix.im.StartProgram;
import cn.solmenix.im.ui.activity.ScreensTestBase;
import cn.solmenix.im.ui.activity.quicklysell.EnergyOrderActivityNew;
import cn.solmenix.im.ui.activity.redeem.RedeemAddEditActivity;
import cn.solmenix.im.ui.activity.redeem.RedeemDetailActivity;
import cn.solmenix.im.ui.activity.redeem.RedeemGiftsSellActivity;
import cn.solmenix.im.ui.activity.redeem.RedeemSelectActivity;
import cn.solmenix.im.utils.OkHttp3Utils;

/** 兑换券 and energy shop gifts: editing one sent for a fixed fee, a shipped order's logistics, the order's default address, and 库存预警 paging. */
@RunWith(RobolectricTestRunner.class)
public class RedeemGiftsJobsTest extends ScreensTestBase {

    /** 兑换券 → 在售 → 编辑 a gift sent for a fixed fee → 邮寄方式: the popup opens with the gift's fee filled in. */
    @Test
    public void editingFixedFeeGiftOpensFreightWithItsFee() {
        // The screens read the cached account, so it is stored before any activity is built.
        cacheAccount();
        // The first gift, Cup, has expressType "0" with expressPrice "6", the fixed-fee case under
        // test. The second, Pen, with expressType "3", only serves as the sign that the whole list
        // has been bound, since the wait looks for its name.
        api.server.answer("/energy/sel_energy_goods", "{\"code\":200,\"result\":["
                + "{\"id\":\"g1\",\"name\":\"Cup\",\"content\":\"Cup\",\"image\":\"c.png\",\"energy\":50000.0,\"stock\":3,\"goodType\":0,\"expressType\":\"0\",\"expressPrice\":\"6\",\"expressTemplate\":\"0\"},"
                + "{\"id\":\"g2\",\"name\":\"Pen\",\"content\":\"Pen\",\"image\":\"p.png\",\"energy\":20000.0,\"stock\":4,\"goodType\":0,\"expressType\":\"3\",\"expressPrice\":\"0\",\"expressTemplate\":\"0\"}]}");
        // The freight popup asks for regions; this answer lets that request finish so the popup
        // can be inspected.
        api.server.answer("/address/getRegion", "{\"code\":200,\"result\":{\"province\":[{\"name\":\"P1\",\"id\":\"1\",\"pid\":\"0\"}],\"city\":[],\"district\":[]}}");
        // The gift list starts on its selling tab without extras.
        RedeemSelectActivity gifts = Robolectric.buildActivity(RedeemSelectActivity.class).setup().get();
        // Each poll lays the tree out before reading its texts, and also waits for the dispatcher
        // to be idle, so no late answer rebinds the list after the click below.
        api.idleUntil(() -> {
            ModelFieldsShopJobsTest.layout(gifts.getWindow().getDecorView());
            return StartProgram.shownTexts(gifts.getWindow().getDecorView()).contains("Pen")
                    && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0;
        });

        // The first view showing 编辑 is clicked; the expected fee of "6" relies on that being the
        // Cup row.
        StartProgram.findText(gifts.getWindow().getDecorView(), "编辑").performClick();
        // Robolectric does not start the next activity by itself, so the intent the list started
        // is taken from the shadow. It is then built by hand, keeping whatever gift extras the
        // list put in.
        Intent edit = shadowOf(gifts).getNextStartedActivity();
        RedeemAddEditActivity editor = Robolectric.buildActivity(RedeemAddEditActivity.class, edit).setup().get();
        // Opens the 邮寄方式 popup from the editor's freight row.
        editor.findViewById(R.id.ll_bank_fregiht).performClick();
        // The popup is checked only once its region request has been made exactly once and
        // answered.
        api.idleUntil(() -> api.server.calls("/address/getRegion").size() == 1
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);

        // The most recently shown dialog is the freight popup just opened.
        Dialog freight = ShadowDialog.getLatestDialog();
        EditText fee = freight.getWindow().getDecorView().findViewById(R.id.ed_freight_gd_sf);
        // The fixed-fee field must already hold the gift's expressPrice of 6, not be blank.
        assertEquals("6", fee.getText().toString());
    }

    /** 兑换券 → 订单 → 查看订单 of a shipped order: the order and its logistics trace are laid out on screen, not pushed below it. */
    @Test
    public void shippedGiftOrderShowsItsLogisticsTrace() {
        cacheAccount();
        // A shipped order: state and status 2, with an express number and company. The address,
        // logistics companies, balance and track paths are also answered so every request the
        // screen makes gets a reply.
        api.server.answer("/energy/order_info", "{\"code\":200,\"result\":{\"orderNum\":\"R2\",\"state\":2,\"status\":2,\"sellerId\":1001,"
                + "\"seller\":{\"id\":1001,\"nickname\":\"Me\",\"portraitUri\":\"m.png\"},\"buyUser\":{\"id\":2002,\"nickname\":\"Bob\",\"portraitUri\":\"b.png\"},"
                + "\"createTime\":\"2024-01-01\",\"payType\":4,\"num\":\"1\",\"addressId\":\"7\",\"expressNum\":\"SF1\",\"expressName\":\"SF\",\"expressCode\":\"SF\","
                + "\"zfPrice\":50,\"goods\":{\"name\":\"Cup\",\"image\":\"c.png\"},\"img\":{\"url\":\"c.png\"}}}");
        api.server.answer("/address/info", "{\"code\":200,\"result\":{\"uaId\":7,\"uaName\":\"Ann\",\"uaTel\":\"13800001234\",\"uaAddress\":\"Road 1\",\"province\":{\"adName\":\"P\"},\"city\":{\"adName\":\"C\"},\"district\":{\"adName\":\"D\"}}}");
        api.server.answer("/logistics/list", "{\"code\":200,\"result\":[{\"name\":\"SF\",\"code\":\"SF\"},{\"name\":\"YTO\",\"code\":\"YTO\"}]}");
        api.server.answer("/user/balance", "{\"code\":200,\"result\":{\"energy\":100}}");
        // Two trace entries; the wait below expects the trace list to hold exactly two items.
        api.server.answer("/logistics/track", "{\"code\":200,\"result\":{\"traces\":[{\"action\":\"1\",\"acceptTime\":\"T1\",\"acceptStation\":\"Station A\"},"
                + "{\"action\":\"2\",\"acceptTime\":\"T2\",\"acceptStation\":\"Station B\"}]}}");
        // as EnergySellAdapterNew's 查看订单 starts it
        Intent look = new Intent(RuntimeEnvironment.getApplication(), EnergyOrderActivityNew.class);
        // The order number and status are the two extras the order screen reads.
        look.putExtra("orderNum", "R2");
        look.putExtra("status", 2);
        EnergyOrderActivityNew order = Robolectric.buildActivity(EnergyOrderActivityNew.class, look).setup().get();
        View root = order.getWindow().getDecorView();
        // The trace list is fetched by id so the wait can count its adapter items.
        RecyclerView traces = order.findViewById(R.id.rc_wuliu_list);
        // The adapter may be null until the trace answer arrives, so it is null-checked before
        // counting.
        api.idleUntil(() -> traces.getAdapter() != null && traces.getAdapter().getItemCount() == 2
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);

        // Without a layout pass every view height stays 0, so the size checks could not tell a row
        // laid out on screen from one pushed out of it.
        ModelFieldsShopJobsTest.layout(root);
        View trace = StartProgram.findText(root, "Station A");
        // The row holding "Station A" must exist and have a non-zero height.
        assertTrue("trace row laid out", trace != null && trace.getHeight() > 0);
        assertTrue(order.findViewById(R.id.ll_root).getHeight() > 0);
    }

    /** 能量商城 → a gift → 订单确认: the default address shows its street and its receiver with phone, not only the region. */
    @Test
    public void giftOrderShowsTheWholeDefaultAddress() {
        cacheAccount();
        // The default address the order screen asks for, with receiver, phone, street and three
        // region names.
        api.server.answer("/address/default_info", "{\"code\":200,\"result\":{\"uaId\":7,\"uaName\":\"Ann\",\"uaTel\":\"13800001234\",\"uaAddress\":\"Road 1\","
                + "\"province\":{\"adName\":\"P\"},\"city\":{\"adName\":\"C\"},\"district\":{\"adName\":\"D\"}}}");
        // as EnergyShopDAdapter starts it for a tapped gift
        Intent buy = new Intent(RuntimeEnvironment.getApplication(), RedeemDetailActivity.class);
        // The gift travels as a JSON string extra, and its energy price is also passed as a
        // separate double extra.
        buy.putExtra("redeemGifts", "{\"id\":\"g1\",\"name\":\"Cup\",\"storeName\":\"S1\",\"content\":\"Cup\",\"image\":\"c.png\",\"energy\":50.0,\"stock\":3}");
        buy.putExtra("energy", 50.0);
        RedeemDetailActivity detail = Robolectric.buildActivity(RedeemDetailActivity.class, buy).setup().get();
        View root = detail.getWindow().getDecorView();
        // Waits until the street text has been bound from the default-address answer.
        api.idleUntil(() -> StartProgram.findText(root, "Road 1") != null
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);

        ModelFieldsShopJobsTest.layout(root);
        // A positive width means the street line is laid out, not merely present with zero size.
        assertTrue(StartProgram.findText(root, "Road 1").getWidth() > 0);
        // Receiver and phone are expected joined by one space in a single text view; findText must
        // match that whole text.
        assertTrue(StartProgram.findText(root, "Ann 13800001234").getWidth() > 0);
    }

    /** 兑换券 → 在售 → 编辑 a gift sent for a fixed fee → 保存 at once: the save still says it is sent for a fixed fee. */
    @Test
    public void savingAnEditedFixedFeeGiftKeepsItsShipping() {
        cacheAccount();
        // as RedeemGiftsAdapter's 编辑 starts it
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), RedeemAddEditActivity.class)
                .putExtra("redeemGifts", "{\"id\":\"g1\",\"name\":\"Cup\",\"content\":\"Cup\",\"image\":\"c.png\",\"energy\":50000.0,\"stock\":3,"
                        + "\"goodType\":0,\"expressType\":\"0\",\"expressPrice\":\"6\",\"expressTemplate\":\"0\"}");
        // The editor is built directly with the gift as its extra, the way the list's 编辑 opens it.
        RedeemAddEditActivity editor = Robolectric.buildActivity(RedeemAddEditActivity.class, edit).setup().get();
        // Save is pressed at once, with no field touched, so only the values loaded from the extra
        // can reach the request.
        editor.findViewById(R.id.bt_addGoods_send_success).performClick();
        // Waits for exactly one save request and for it to finish before its body is read.
        api.idleUntil(() -> api.server.calls("/energy/add_upd_energy_goods").size() == 1
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);

        String body = api.server.calls("/energy/add_upd_energy_goods").get(0).body;
        // The body is the assertion message, so a failure shows what was actually sent; both
        // expressType "0" and expressPrice "6" must survive the save.
        assertTrue(body, body.contains("\"expressType\":\"0\"") && body.contains("\"expressPrice\":\"6\""));
    }

    /** 库存预警: a full page, then an empty one at the bottom; stopping at the bottom again asks for no further page. */
    @Test
    public void stockWarningStopsPagingAfterAnEmptyPage() {
        cacheAccount();
        // Builds one full page of ten gifts, g0 to g9, each with stock 1.
        StringBuilder page = new StringBuilder("{\"code\":200,\"result\":[");
        for (int i = 0; i < 10; i++) {
            // A comma goes before every item but the first, giving a valid JSON array.
            page.append(i > 0 ? "," : "").append("{\"id\":\"g").append(i).append("\",\"name\":\"Gift").append(i)
                    .append("\",\"image\":\"c.png\",\"energy\":50000.0,\"stock\":1,\"goodType\":0}");
        }
        // This answer serves the first load only; it is replaced once ten rows are shown.
        api.server.answer("/energy/sel_energy_goods_less", page.append("]}").toString());
        RedeemGiftsSellActivity screen = Robolectric.buildActivity(RedeemGiftsSellActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv_qs);
        // Ten rows means the first page is in and its request is done.
        api.idleUntil(() -> rows.getAdapter().getItemCount() == 10
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Swapped only after the first page is in; set earlier, the first load itself would get
        // the empty list.
        api.server.answer("/energy/sel_energy_goods_less", "{\"code\":200,\"result\":[]}");

        // Two stops at the bottom: the first fetches the empty page, the second must fetch
        // nothing.
        for (int stops = 0; stops < 2; stops++) {
            // The list is measured and laid out at 1000x2000 each round so it has a real size and
            // the scroll can reach its end.
            rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1000, 2000);
            // Scrolls far past any possible content height so the list rests at its bottom.
            rows.scrollBy(0, 100000);
            // Lets the list settle at the bottom so its handling of a stopped scroll runs, as
            // after a real fling.
            ListReloadJobsTest.scrollAndStop(rows);
            api.idleUntil(() -> OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        }
        // Counts requests: 1 for the first load plus 1 for the first stop, which returns empty,
        // makes 2. A third request from the second stop would make it 3 and fail.
        assertEquals(2, api.server.calls("/energy/sel_energy_goods_less").size());
    }
}
