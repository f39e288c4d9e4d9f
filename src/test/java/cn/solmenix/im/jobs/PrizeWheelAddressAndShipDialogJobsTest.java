/*
 * Robolectric tests that drive the prize-draw, address-list and quick-sell order screens against
 * queued JSON answers and check what the screens show or send. Each test queues answers with
 * api.server.answer and starts each screen from the intent the previous screen started. It then
 * waits with api.idleUntil until a condition on views or recorded calls holds. Several waits also
 * require the shared OkHttp dispatcher to have no running calls, so no answer arrives after the
 * assertion. The prize-wheel test also runs a local HttpServer whose one handler blocks on a
 * latch, so it can check that both screens appear before the picture arrives.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import cn.solmenix.im.R;
import cn.solmenix.im.StartProgram;
import cn.solmenix.im.ui.activity.GroupDetailActivity;
import cn.solmenix.im.ui.activity.GroupPrizeDrawActivity;
import cn.solmenix.im.ui.activity.LotteryPreviewActivity;
import cn.solmenix.im.ui.activity.ScreensTestBase;
import cn.solmenix.im.ui.activity.quicklysell.AddManageActivity;
import cn.solmenix.im.ui.activity.quicklysell.OrderActivity;
import cn.solmenix.im.utils.OkHttp3Utils;

/** The prize wheel's pictures, deleting a 收货地址, and the 发货 dialog when its screen is re-created. */
@RunWith(RobolectricTestRunner.class)
public class PrizeWheelAddressAndShipDialogJobsTest extends ScreensTestBase {

    /**
     * Runs before each test, so every screen below is built after cacheAccount has run.
     */
    @Before
    public void stAccount() {
        cacheAccount();
    }

    /** 群抽奖 → 预览页面 with a prize picture that comes slowly: both screens are up before it, and the wheel shows it once it comes. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wheelShowsSlowPrizePictureWithoutWaitingForIt() throws Exception {
        // Held at one until the test releases it; the picture handler blocks on it for at most
        // five seconds, so the picture stays pending while both screens start.
        CountDownLatch release = new CountDownLatch(1);
        // Set only by the server's handler thread once it begins answering; read on the test
        // thread to prove that no screen waited for the picture.
        AtomicBoolean answered = new AtomicBoolean();
        // A 16 by 16 RGB image filled with 0x0000FF, so its decoded pixels are opaque pure blue,
        // the value showsBlue looks for.
        BufferedImage blue = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) blue.setRGB(x, y, 0x0000FF);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(blue, "png", png);
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // picture URL is built.
        HttpServer pictures = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pictures.createContext("/p.png", exchange -> {
            try {
                // Returns when release is counted down or after five seconds; the timeout result
                // is ignored, so the picture is sent either way.
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and still goes on to answer.
                Thread.currentThread().interrupt();
            }
            answered.set(true);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            // The declared length is the exact PNG byte count, which matches the single write
            // below.
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(png.toByteArray());
            }
        });
        pictures.start();
        try {
            // 群抽奖 with five saved prizes; the first has a picture, the others none
            StringBuilder goods = new StringBuilder();
            // Ids run from 11 to 15 (10 + i), with names 奖品1 to 奖品5; a comma comes before every
            // object but the first, so the five join into one JSON array.
            for (int i = 1; i <= 5; i++) {
                String image = i == 1 ? "http://127.0.0.1:" + pictures.getAddress().getPort() + "/p.png" : "";
                goods.append(i > 1 ? "," : "").append("{\"id\":").append(10 + i).append(",\"goodsName\":\"奖品").append(i)
                        .append("\",\"image\":\"").append(image).append("\",\"price\":\"1.00\",\"inventory\":3}");
            }
            // One joined user and the five prizes built above; the wait below is keyed on the
            // prize-count text, not on the users.
            api.server.answer("/group/prize_details", "{\"code\":200,\"result\":{\"id\":\"d1\",\"remaining\":3,\"startTime\":\"2030-01-01\",\"endTime\":\"2030-01-02\","
                    + "\"users\":[{\"nickname\":\"Ann\"}],\"goods\":[" + goods + "]}}");
            Intent group = new Intent(ApplicationProvider.getApplicationContext(), GroupDetailActivity.class).putExtra("target_id", "g1");
            GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, group).setup().get();
            detail.findViewById(R.id.tv_group_detail_prize).performClick();
            // Built from the intent the group screen just started, and made visible so its views
            // are attached and laid out.
            GroupPrizeDrawActivity draw = Robolectric.buildActivity(GroupPrizeDrawActivity.class, shadowOf(detail).getNextStartedActivity()).setup().visible().get();
            // The remaining-slots text marks the point where the loaded prizes are shown; the
            // picture server is still blocked at this point.
            api.idleUntil(() -> "还可以添加0个奖品".contentEquals(((TextView) draw.findViewById(R.id.tv_prize_num)).getText()));
            // Runs any main-thread work still queued after the wait, so the next check covers
            // everything the screen did on its own.
            ShadowLooper.idleMainLooper();
            assertFalse("the prize screen waited for the picture", answered.get());
            // The title bar's right action starts the preview screen, which is checked against the
            // same flag after its setup.
            draw.getTitleBar().getTvRight().performClick();
            LotteryPreviewActivity preview = Robolectric.buildActivity(LotteryPreviewActivity.class, shadowOf(draw).getNextStartedActivity()).setup().visible().get();
            assertFalse("the wheel waited for the picture", answered.get());
            // The picture is released only now, so any blue on the wheel must come from drawing it
            // after it arrived.
            release.countDown();
            View wheel = preview.findViewById(R.id.rv_rotateview2);
            // Redraws the wheel on each poll until a blue pixel shows, so the wheel must update by
            // itself once the picture lands.
            api.idleUntil(() -> showsBlue(wheel));
        } finally {
            // Counting down again has no effect once the count is zero. If an assertion failed
            // before the release, it frees the handler so it does not wait out its five seconds.
            release.countDown();
            pictures.stop(0);
        }
    }

    /** 收货地址 with two addresses: 删除 tapped twice on the first one removes that one only. */
    @Test
    public void deleteTappedTwiceRemovesOnlyThatAddress() {
        // Both addresses arrive in one list answer; the second one is the address that must
        // survive.
        api.server.answer("/address/list", "{\"code\":200,\"result\":["
                + "{\"uaId\":1,\"uaName\":\"张三\",\"uaTel\":\"13800000001\",\"uaAddress\":\"人民路1号\",\"uaDefault\":1},"
                + "{\"uaId\":2,\"uaName\":\"李四\",\"uaTel\":\"13800000002\",\"uaAddress\":\"解放路2号\",\"uaDefault\":0}]}");
        AddManageActivity addresses = Robolectric.buildActivity(AddManageActivity.class).setup().get();
        RecyclerView list = addresses.findViewById(R.id.rv_common);
        api.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // A RecyclerView's row views are its children only after a layout pass, and getChildAt(0)
        // below depends on that.
        ModelFieldsShopJobsTest.layout(list);
        View delete = StartProgram.findText(list.getChildAt(0), "删除");
        // The second tap hits the same row view before any remove answer is handled, because
        // nothing runs the main looper between the two taps.
        delete.performClick();
        delete.performClick();
        // Both taps must reach the server. An empty dispatcher means both answers have been read
        // before the looper applies them.
        api.idleUntil(() -> api.server.calls("/address/remove").size() == 2
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        ModelFieldsShopJobsTest.layout(list);
        // One row is left out of two: the first address was removed, and the two remove calls
        // together removed nothing else.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(StartProgram.shownTexts(list).toString(), StartProgram.shownTexts(list).contains("解放路2号"));
    }

    /** 收货地址 with thirty addresses; back on the screen the reload fails and the user scrolls: no crash, no old rows. */
    @Test
    public void failedReloadThenScrollShowsNoOldAddresses() {
        StringBuilder many = new StringBuilder("{\"code\":200,\"result\":[");
        // Builds uaId 1 to 30 with addresses 人民路1号 to 人民路30号; i = 1 gives the text that the final
        // check must not find.
        for (int i = 1; i <= 30; i++) {
            many.append(i > 1 ? "," : "").append("{\"uaId\":").append(i).append(",\"uaName\":\"张三\",\"uaAddress\":\"人民路").append(i).append("号\",\"uaDefault\":0}");
        }
        api.server.answer("/address/list", many.append("]}").toString());
        // The controller is kept so the same screen can be paused and resumed later.
        ActivityController<AddManageActivity> controller = Robolectric.buildActivity(AddManageActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.rv_common);
        api.idleUntil(() -> list.getAdapter().getItemCount() == 30);
        ModelFieldsShopJobsTest.layout(list);
        // Replaces the answer, so every list request from here on gets code 500.
        api.server.answer("/address/list", "{\"code\":500,\"message\":\"系统繁忙\"}");
        // Leaving the screen and coming back counts as the second list call in the wait below.
        controller.pause().resume();
        api.idleUntil(() -> api.server.calls("/address/list").size() == 2
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        // Scrolling 3000 pixels makes the list lay out and bind rows again after the failed
        // reload, and the check reads the rows shown then.
        list.scrollBy(0, 3000);
        assertFalse(StartProgram.shownTexts(list).toString(), StartProgram.shownTexts(list).contains("人民路1号"));
    }

    /** The seller's order → 发货 opens the dialog; the system then re-creates the screen: it comes back, without the dialog. */
    @Test
    public void shipDialogClosesWhenItsScreenIsRecreated() {
        // The order's seller is 1001 and its state is 1; the wait below expects the action button
        // to read 发货 for this order.
        api.server.answer("/quickly_sell/order_info", "{\"code\":200,\"result\":{\"orderNum\":\"Q1\",\"state\":1,\"orderType\":0,\"sellerId\":1001,"
                + "\"payType\":1,\"addressId\":\"3\",\"price\":\"12.50\",\"payNum\":\"1\",\"img\":{\"url\":\"g.png\"},\"goods\":{\"linkTitle\":\"Green tea\"},"
                + "\"seller\":{\"id\":1001,\"nickname\":\"Me\"},\"buyUser\":{\"id\":2002,\"nickname\":\"Bob\"}}}");
        api.server.answer("/address/info", "{\"code\":200,\"result\":{\"uaId\":3,\"uaName\":\"Bob\",\"uaTel\":\"13900000000\",\"uaAddress\":\"Road 1\",\"uaDefault\":1}}");
        api.server.answer("/logistics/list", "{\"code\":200,\"result\":[{\"name\":\"顺丰\",\"code\":\"SF\"},{\"name\":\"圆通\",\"code\":\"YTO\"}]}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), OrderActivity.class).putExtra("orderNum", "Q1");
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class, intent).setup();
        OrderActivity order = controller.get();
        // Waits for the button text and for every pending call to finish, so no answer lands after
        // the dialog opens.
        api.idleUntil(() -> "发货".contentEquals(((android.widget.Button) order.findViewById(R.id.bt_oc_pay)).getText())
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        order.findViewById(R.id.bt_oc_pay).performClick();
        // Idling lets the dialog fragment's transaction commit, so findFragmentByTag can see it.
        ShadowLooper.idleMainLooper();
        assertTrue(order.getSupportFragmentManager().findFragmentByTag("SendGoodsDialog") != null);
        // recreate destroys this instance and builds a new one from its saved state, as the system
        // does; the new instance is the one checked.
        OrderActivity again = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("SendGoodsDialog"));
    }

    /** Two quick-sell order screens: after the second one closes, a pay result reloads the first one's own order. */
    @Test
    public void secondQuickSellOrderLeavesTheFirstItsOwn() {
        // Both screens get the same answer; only the requested order numbers differ, and these
        // show up in the recorded request bodies.
        api.server.answer("/quickly_sell/order_info", "{\"code\":200,\"result\":{\"state\":1,\"orderType\":0,\"sellerId\":1001,\"payType\":1,\"price\":\"12.50\","
                + "\"payNum\":\"1\",\"img\":{\"url\":\"g.png\"},\"goods\":{\"linkTitle\":\"Tea\"},\"seller\":{\"id\":1001},\"buyUser\":{\"id\":2002}}}");
        OrderActivity first = Robolectric.buildActivity(OrderActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), OrderActivity.class).putExtra("orderNum", "Q1")).setup().get();
        ActivityController<OrderActivity> second = Robolectric.buildActivity(OrderActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), OrderActivity.class).putExtra("orderNum", "Q2")).setup();
        // Each screen's first load is one call, so two calls means both screens have asked.
        api.idleUntil(() -> api.server.calls("/quickly_sell/order_info").size() == 2 && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        // The second screen is destroyed first, so only the first screen is alive when the
        // broadcast goes out.
        second.destroy();
        // A broadcast sent through any context reaches every receiver registered for this action,
        // so the reload that follows must ask for Q1.
        first.sendBroadcast(new Intent("支付宝成功广播标识"));
        api.idleUntil(() -> api.server.calls("/quickly_sell/order_info").size() == 3);
        // get(2) is the third call, the one made after the broadcast.
        assertTrue(api.server.calls("/quickly_sell/order_info").get(2).body.contains("\"Q1\""));
    }

    /** Whether the view, drawn (native graphics), has a pure blue pixel: the test's prize picture. */
    private static boolean showsBlue(View view) {
        // A zero-size view cannot be captured, because Bitmap.createBitmap rejects a zero width or
        // height; returning false lets idleUntil try again after layout.
        if (view.getWidth() == 0 || view.getHeight() == 0) return false;
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixel values come from the NATIVE graphics mode set on the test that calls this.
        view.draw(new Canvas(shot));
        for (int x = 0; x < shot.getWidth(); x++) {
            for (int y = 0; y < shot.getHeight(); y++) {
                // Color.BLUE is opaque 0xFF0000FF, so only a fully opaque, pure blue pixel
                // matches, and a blended edge pixel does not.
                if (shot.getPixel(x, y) == Color.BLUE) return true;
            }
        }
        return false;
    }
}
