/*
 * Robolectric tests for the quick-sell lists: a shop search, paging of the buyer's orders and of
 * the shop goods tab, and the seller's order rows. Helpers build JSON answers holding one page of
 * goods or orders. answeredInBackground waits on the test thread without idling the main looper,
 * so answers can be read while none has yet been applied. scrollStops tells a list's scroll
 * listeners that scrolling stopped, without any real scroll. Together they let a test start a
 * second request before the first answer reaches the screen.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.ScreensTestBase;
import cn.solmenix.im.ui.activity.SellQuicklyActivity;
import cn.solmenix.im.ui.activity.quicklysell.QuicklyShopActivity;
import cn.solmenix.im.ui.fragment.MyShopFragment;
import cn.solmenix.im.ui.fragment.sellquickly.QuicklyShopTwoFragment;
import cn.solmenix.im.utils.OkHttp3Utils;

/** Quick-sell lists: paging and searching while a request is pending, and orders the list must show. */
@RunWith(RobolectricTestRunner.class)
public class QuickSellListsJobsTest extends ScreensTestBase {

    /**
     * A one-item goods answer; the title is what a test looks for among the shown texts.
     */
    private static String goods(String title) {
        return "{\"code\":200,\"result\":[{\"id\":1,\"linkTitle\":\"" + title + "\",\"goodsPrice\":\"9.90\",\"extens\":[{\"url\":\"g.png\"}]}]}";
    }

    /**
     * Ten orders whose orderNum and title run from prefix0 to prefix9; orders("A") gives A0 to A9,
     * the ten rows the paging test starts from.
     */
    private static String orders(String prefix) {
        StringBuilder s = new StringBuilder("{\"code\":200,\"result\":[");
        for (int i = 0; i < 10; i++) {
            s.append(i > 0 ? "," : "").append("{\"orderNum\":\"").append(prefix).append(i).append("\",\"state\":1,\"orderType\":0,")
                    .append("\"img\":{\"url\":\"g.png\"},\"goods\":{\"linkTitle\":\"").append(prefix).append(i).append("\"}}");
        }
        return s.append("]}").toString();
    }

    /** Waits until path got count requests and their answers were read, without running the main looper. */
    private void answeredInBackground(String path, int count) {
        // Requires at least count calls, not exactly count, plus an idle dispatcher, so every
        // counted answer has been read.
        waitFor(() -> api.server.calls(path).size() >= count && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    /**
     * Polls every 10 milliseconds for up to 15 seconds and never touches the main looper; a
     * timeout or an interrupt becomes an AssertionError.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Scrolling comes to rest, as the list tells its scroll listeners. */
    private static void scrollStops(RecyclerView list) throws Exception {
        // getDeclaredMethod looks the method up on RecyclerView itself and throws
        // NoSuchMethodException if it is absent. setAccessible is needed because the method is not
        // public.
        Method dispatch = RecyclerView.class.getDeclaredMethod("dispatchOnScrollStateChanged", int.class);
        dispatch.setAccessible(true);
        // With SCROLL_STATE_IDLE the list calls its scroll listeners as if scrolling had just
        // ended.
        dispatch.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
    }

    /** A seller's shop, searched "t" and then "te" before the answer for "t" is shown: the goods found for "te" are listed. */
    @Test
    public void shopSearchListsTheLatestKeyword() {
        api.server.answer("/quickly_sell/user_goods_list", goods("Cup"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QuicklyShopActivity.class).putExtra("userId", "5");
        QuicklyShopActivity shop = Robolectric.buildActivity(QuicklyShopActivity.class, open).setup().get();
        View root = shop.getWindow().getDecorView();
        api.idleUntil(() -> { ModelFieldsShopJobsTest.layout(root); return ModelFieldsShopJobsTest.texts(root).contains("Cup"); });

        EditText search = shop.findViewById(R.id.et_search);
        // Each answer is queued just before the keyword that triggers it, so the request for t
        // gets Tray and the request for te gets Teapot.
        api.server.answer("/quickly_sell/user_goods_list", goods("Tray"));
        search.setText("t");
        // Waits on the background side only, so the Tray answer is read but not yet applied to the
        // list.
        answeredInBackground("/quickly_sell/user_goods_list", 2);
        api.server.answer("/quickly_sell/user_goods_list", goods("Teapot"));
        search.setText("te");
        answeredInBackground("/quickly_sell/user_goods_list", 2);
        // Idling now runs the queued answers in order, so the list ends on whatever the screen
        // applies last.
        shadowOf(Looper.getMainLooper()).idle();
        ModelFieldsShopJobsTest.layout(root);
        // A request with keyword te must have been sent, and the final list must show Teapot and
        // not Tray.
        assertTrue(api.server.calls("/quickly_sell/user_goods_list").stream().anyMatch(c -> c.body.contains("\"keyword\":\"te\"")));
        assertTrue(ModelFieldsShopJobsTest.texts(root).toString(), ModelFieldsShopJobsTest.texts(root).contains("Teapot"));
        assertFalse(ModelFieldsShopJobsTest.texts(root).contains("Tray"));
    }

    /** The buyer's order list with a full first page: scrolling stops twice before page two is answered; page two is asked once and listed once. */
    @Test
    public void buyerOrdersAskNextPageOnceWhileItIsPending() throws Exception {
        api.server.answer("/quickly_sell/buyer_order_list", orders("A"));
        // A bare FragmentActivity hosts the fragment. commitNow adds the fragment at once, so its
        // views exist for findViewById right away.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyShopFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.rv_qs);
        api.idleUntil(() -> list.getAdapter().getItemCount() == 10);

        // Page two is queued before the stops; B0 to B9 make ten more rows.
        api.server.answer("/quickly_sell/buyer_order_list", orders("B"));
        // Two stops in a row with no looper run between them, so no page-two answer can have been
        // applied when the second stop arrives.
        scrollStops(list);
        scrollStops(list);
        answeredInBackground("/quickly_sell/buyer_order_list", 2);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly two calls (page one plus one page two) and 20 rows (10 + 10), so page two was
        // neither asked for nor added twice.
        assertEquals(2, api.server.calls("/quickly_sell/buyer_order_list").size());
        assertEquals(20, list.getAdapter().getItemCount());
    }

    /** The shop's goods tab: a full first page and a short second one, then the screen comes back: it reloads the first page, listing each good once. */
    @Test
    public void shopGoodsReloadFirstPageOnReturn() throws Exception {
        // goodsPage(1, 10) is a full page of ten goods; the same answer is queued again later for
        // the reload.
        String first = goodsPage(1, 10);
        api.server.answer("/quickly_sell/listNew", first);
        org.robolectric.android.controller.ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new QuicklyShopTwoFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.rv_qs);
        api.idleUntil(() -> list.getAdapter().getItemCount() == 10);
        // Three more goods, ids 11 to 13, for page two; 10 + 3 gives the 13 rows awaited next.
        api.server.answer("/quickly_sell/listNew", goodsPage(11, 13));
        scrollStops(list);
        api.idleUntil(() -> list.getAdapter().getItemCount() == 13);

        api.server.answer("/quickly_sell/listNew", first);
        // Pausing and resuming the host counts as coming back to the screen; the fragment's reload
        // is the third listNew call.
        controller.pause().resume();
        answeredInBackground("/quickly_sell/listNew", 3);
        shadowOf(Looper.getMainLooper()).idle();
        // get(2) is that third call, and it must ask for page 0.
        assertTrue(api.server.calls("/quickly_sell/listNew").get(2).body.contains("\"page\":0"));
        // Ten rows, not 23 (13 + 10), so the reloaded page replaced the earlier rows instead of
        // being added to them.
        assertEquals(10, list.getAdapter().getItemCount());
    }

    /**
     * Goods with ids from to to, both ends included, titled 商品 plus the id; goodsPage(11, 13)
     * gives ids 11, 12 and 13, with a comma before every item but the first.
     */
    private static String goodsPage(int from, int to) {
        StringBuilder s = new StringBuilder("{\"code\":200,\"result\":[");
        for (int i = from; i <= to; i++) {
            s.append(i > from ? "," : "").append("{\"id\":").append(i).append(",\"linkTitle\":\"商品").append(i)
                    .append("\",\"goodsPrice\":\"9.90\",\"extens\":[{\"url\":\"g.png\"}]}");
        }
        return s.append("]}").toString();
    }

    /** The seller's orders hold a refund whose amount is null and goods priced "12.": both are listed, the price as "12" and ".". */
    @Test
    public void sellerOrdersListNullRefundAmountAndPriceEndingInDot() {
        cacheAccount();
        // The reason field is a JSON string inside the JSON. Once it is read as a string, its
        // escaped quotes become plain ones, leaving a nested object whose refundMount is null and
        // whose reason is 坏了.
        api.server.answer("/quickly_sell/seller_order_list", "{\"code\":200,\"result\":["
                + "{\"orderNum\":\"Q1\",\"state\":5,\"orderType\":0,\"sellerId\":1001,\"reason\":\"{\\\"refundMount\\\":null,\\\"reason\\\":\\\"坏了\\\"}\","
                + "\"img\":{\"url\":\"g.png\"},\"goods\":{\"linkTitle\":\"Green tea\"}},"
                + "{\"orderNum\":\"Q2\",\"state\":1,\"orderType\":0,\"sellerId\":1001,\"img\":{\"url\":\"h.png\"},\"goods\":{\"linkTitle\":\"Black tea\",\"goodsPrice\":\"12.\"}}]}");
        SellQuicklyActivity shop = Robolectric.buildActivity(SellQuicklyActivity.class).setup().get();
        View root = shop.getWindow().getDecorView();
        api.idleUntil(() -> { ModelFieldsShopJobsTest.layout(root); return ModelFieldsShopJobsTest.texts(root).contains("Black tea"); });
        // The refund row must show its reason after the 退款理由： label even though its amount is
        // null.
        assertTrue(ModelFieldsShopJobsTest.texts(root).toString(), ModelFieldsShopJobsTest.texts(root).contains("退款理由：坏了"));
        // The price 12. must produce a shown text 12.
        assertTrue(ModelFieldsShopJobsTest.texts(root).contains("12"));
    }
}
