/*
 * Robolectric tests for the quick-sell screen's export request and bottom tabs, and for adding a
 * custom prize with a picture to a group prize draw. Tests queue JSON answers on api.server and
 * drive the screens by clicks and by intents passed from one screen to the next. The checks read
 * the recorded requests to see what was sent. The custom-prize test carries the add screen's
 * result back into the draw screen by hand, so the draw's final request reflects the state after
 * that result.
 */
package cn.solmenix.im.jobs;

import static cn.solmenix.im.StartProgram.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.solmenix.im.R;
import cn.solmenix.im.stub.ApiStandInServer;
import cn.solmenix.im.ui.activity.AddPrizeShopsActivity;
import cn.solmenix.im.ui.activity.GroupDetailActivity;
import cn.solmenix.im.ui.activity.GroupPrizeDrawActivity;
import cn.solmenix.im.ui.activity.ScreensTestBase;
import cn.solmenix.im.ui.activity.SellQuicklyActivity;
import cn.solmenix.im.utils.OkHttp3Utils;

/** 快卖's 导出 and 店铺 tab, and a custom prize with its picture in the group prize draw. */
@RunWith(RobolectricTestRunner.class)
public class QuickSellAndCustomPrizeJobsTest extends ScreensTestBase {

    /** 快卖 → 待发货 tab → 导出 asks the server for that tab's orders (status 1), not all orders. */
    @Test
    public void exportSendsSelectedTabStatus() {
        cacheAccount();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        api.server.answer("/quickly_sell/seller_order_list", "{\"code\":200,\"result\":["
                + "{\"orderNum\":\"Q1\",\"state\":1,\"orderType\":0,\"sellerId\":1001,\"payType\":1,\"img\":{\"url\":\"g.png\"},\"goods\":{\"linkTitle\":\"Green tea\"}},"
                + "{\"orderNum\":\"Q2\",\"state\":1,\"orderType\":0,\"sellerId\":1001,\"payType\":2,\"img\":{\"url\":\"h.png\"},\"goods\":{\"linkTitle\":\"Black tea\"}}]}");
        // The export answer's result is a URL on the same local server that records the calls.
        api.server.answer("/quickly_sell/exportData", "{\"code\":200,\"result\":\"" + api.server.url() + "/orders.xlsx\"}");
        SellQuicklyActivity shop = Robolectric.buildActivity(SellQuicklyActivity.class).setup().get();
        View root = shop.getWindow().getDecorView();
        TabLayout tabs = root.findViewById(R.id.customTabLayout);
        // Index 1 is the 待发货 tab. Selecting it must move the pager at once, without idling, as the
        // next assertion checks.
        tabs.getTabAt(1).select();
        ViewPager pager = root.findViewById(R.id.vp_tab);
        assertEquals(1, pager.getCurrentItem());
        // Each poll lays the root out again so rows bound since the last poll count as shown. The
        // wait ends when a list request carried status 1 in its JSON body, Black tea is shown and
        // no call is running.
        api.idleUntil(() -> {
            ModelFieldsShopJobsTest.layout(root);
            return api.server.calls("/quickly_sell/seller_order_list").stream().anyMatch(c -> c.body.contains("\"status\":\"1\""))
                    && ModelFieldsShopJobsTest.texts(root).contains("Black tea")
                    && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0;
        });
        // The export button. Its request is checked through its query string, not a JSON body as
        // with the list.
        shop.findViewById(R.id.dcdd).performClick();
        api.idleUntil(() -> !api.server.calls("/quickly_sell/exportData").isEmpty());
        String query = api.server.calls("/quickly_sell/exportData").get(0).query;
        // Both parts are needed: the selected tab's status must be there and status=99 must not;
        // the query itself is the failure message.
        assertTrue(query, query.contains("status=1") && !query.contains("status=99"));
    }

    /** 快卖 → the 店铺 tab at the bottom: the sell page's head bar (合并发货, 导出) is hidden on the shop page. */
    @Test
    public void shopTabHidesSellHeadBar() {
        // No account is cached and no answer is queued, because only the tabs and visibility are
        // checked.
        SellQuicklyActivity shop = Robolectric.buildActivity(SellQuicklyActivity.class).setup().get();
        ((ViewGroup) shop.findViewById(R.id.tg_bottom_tabs)).getChildAt(1).performClick();
        // The second bottom tab must move the main pager to page 1.
        assertEquals(1, ((ViewPager) shop.findViewById(R.id.vp_main_container)).getCurrentItem());
        // INVISIBLE is checked exactly, so GONE fails as well as VISIBLE.
        assertEquals(View.INVISIBLE, shop.findViewById(R.id.sell_top).getVisibility());
    }

    /** 群抽奖 with a saved prize → 添加自定义商品: the custom prize joins the saved one, and its uploaded picture goes with it into the draw sent by 开始. */
    @Test
    public void customPrizeKeepsItsPicture() throws IOException {
        cacheAccount();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // One saved prize and two members; the member summary awaited below is built from these
        // two users.
        api.server.answer("/group/prize_details", "{\"code\":200,\"result\":{\"id\":\"d1\",\"startTime\":\"2030-01-01\",\"endTime\":\"2030-01-02\","
                + "\"users\":[{\"nickname\":\"Ann\"},{\"nickname\":\"Bob\"}],\"goods\":[{\"id\":1,\"goodsName\":\"茶杯\",\"price\":\"9.9\",\"inventory\":3}]}}");
        // Every upload gets this URL back, and the URL must reach the add_prize request body.
        api.server.answer("/file/upload", "{\"code\":200,\"result\":{\"url\":\"http://localhost/prize-pic.png\"}}");
        Intent group = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class).putExtra("target_id", "g1");
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, group).setup().get();
        detail.findViewById(R.id.tv_group_detail_prize).performClick();
        GroupPrizeDrawActivity draw = Robolectric.buildActivity(GroupPrizeDrawActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        api.idleUntil(() -> "Ann,Bob等2人".contentEquals(((TextView) draw.findViewById(R.id.profile_siv_all_group_member)).getText()));
        View drawRoot = draw.getWindow().getDecorView();
        ModelFieldsShopJobsTest.layout(drawRoot);
        // The root is laid out first so the search by id finds ibAdd; the first match opens the
        // add menu.
        ModelFieldsShopJobsTest.viewsWithId(drawRoot, R.id.ibAdd).get(0).performClick();
        // Idling shows the menu dialog, which ShadowDialog.getLatestDialog then returns.
        shadowOf(Looper.getMainLooper()).idle();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "添加自定义商品").performClick();
        Intent toAdd = shadowOf(draw).getNextStartedActivity();
        assertEquals(AddPrizeShopsActivity.class.getName(), toAdd.getComponent().getClassName());

        // The prize's name and count are typed before its picture is chosen.
        AddPrizeShopsActivity add = Robolectric.buildActivity(AddPrizeShopsActivity.class, toAdd).setup().get();
        ((EditText) add.findViewById(R.id.profile_siv_all_group_name)).setText("茶叶");
        ((EditText) add.findViewById(R.id.profile_siv_all_group_num)).setText("2");
        add.findViewById(R.id.rl_prize_menber).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), pick.getComponent().getClassName());
        // The file only needs to exist for the picked path; its three bytes are not image data.
        File photo = new File(add.getCacheDir(), "tea.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // Delivers the picker's result as the picker would, with the file's path under its
        // selection-path key.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths));
        api.idleUntil(() -> add.findViewById(R.id.iv_image).getVisibility() == View.VISIBLE);
        add.findViewById(R.id.tv_complete).performClick();
        // Completing must finish the add screen. Its result code and intent are then passed to the
        // draw screen by hand, because nothing here delivers them.
        assertTrue(add.isFinishing());
        shadowOf(draw).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // With the saved prize and the custom prize listed, the count text must read 还可以添加3个奖品.
        assertEquals("还可以添加3个奖品", ((TextView) draw.findViewById(R.id.tv_prize_num)).getText().toString());

        // The first tap on 开始 brings up a dialog that is answered 是. Only the second tap is
        // followed by the 设置成功 toast the wait looks for.
        draw.findViewById(R.id.tv_start_prize).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是").performClick();
        draw.findViewById(R.id.tv_start_prize).performClick();
        api.idleUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first add_prize call must hold both prize names and the uploaded picture's URL.
        String body = api.server.calls("/group/add_prize").get(0).body;
        assertTrue(body, body.contains("茶杯") && body.contains("茶叶") && body.contains("http://localhost/prize-pic.png"));
    }
}
