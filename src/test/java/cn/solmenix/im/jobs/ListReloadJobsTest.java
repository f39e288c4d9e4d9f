/*
 * Robolectric tests that open app screens against the rule's fake API server and check how their
 * lists reload and page. Each test sets the JSON answer for an API path before the step that asks
 * for it. It follows the intents each screen starts through next(). It waits with api.idleUntil
 * for recorded calls or adapter counts, then checks the number of calls, the page field in request
 * bodies and the rows listed. Private helpers build the JSON answers and drive a list through a
 * scroll that comes to rest.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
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
import org.robolectric.shadows.ShadowLooper;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.StartTest;
import cn.solmenix.im.ui.activity.AppletActivityHistory;
import cn.solmenix.im.ui.activity.AppletActivityNew;
import cn.solmenix.im.ui.activity.ChooseShopsActivity;
import cn.solmenix.im.ui.activity.GroupDetailActivity;
import cn.solmenix.im.ui.activity.GroupPrizeDrawActivity;

import java.util.ArrayList;
import java.util.List;

/** Lists that reload: the recent applets when their screen comes back, and the goods to add as prizes when loading more. */
@RunWith(RobolectricTestRunner.class)
public class ListReloadJobsTest {
    /**
     * The tests use the rule's server to set answers and read recorded calls per path, and its
     * idleUntil to wait on a condition.
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * Takes the next intent started from the activity and fails if there is none or it targets
     * another class. Robolectric removes the intent it returns, so each call sees the following
     * start, and building the target from it keeps its extras.
     */
    private static Intent next(Activity from, Class<?> cls) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Lays the list out and lets a short scroll come to rest, as a user's swipe does. */
    static void scrollAndStop(RecyclerView list) {
        // An exact 1000 by 2000 size gives the list room to lay out rows, so the small scroll has
        // something to move.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        list.smoothScrollBy(0, 10);
        // Steps the main looper one 16 ms frame at a time, for at most 50 frames (800 ms), until
        // the scroll settles; that settling is the stop the tests treat as the user's.
        for (int i = 0; i < 50 && list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE; i++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // Fails here if the scroll did not settle within those frames.
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, list.getScrollState());
    }

    /**
     * Builds a recentlyApplets answer, with a comma before every entry after the first; applets(1,
     * 2) gives entries 1 and 2 named 应用1 and 应用2.
     */
    private static String applets(int... ids) {
        StringBuilder s = new StringBuilder("{\"code\":200,\"result\":{\"recentlyApplets\":[");
        for (int i = 0; i < ids.length; i++) {
            s.append(i > 0 ? "," : "").append("{\"id\":").append(ids[i]).append(",\"appName\":\"应用").append(ids[i]).append("\"}");
        }
        return s.append("]}}").toString();
    }

    /** 小工具 → 小程序 (opened as the tool box opens it) → 更多: two pages of recent applets, then back to the screen: each applet is listed once. */
    @Test
    public void recentAppletsListedOnceAfterReturning() throws Exception {
        StartTest.cacheLoggedInUser();
        AppletActivityNew applets = Robolectric.buildActivity(AppletActivityNew.class, new Intent(RuntimeEnvironment.getApplication(), AppletActivityNew.class)).setup().get();
        applets.findViewById(R.id.applet_history).performClick();
        // Set before the history screen opens, so its opening requests get applets 1 and 2.
        api.server.answer("/applet/manage", applets(1, 2));
        ActivityController<AppletActivityHistory> history = Robolectric.buildActivity(AppletActivityHistory.class, next(applets, AppletActivityHistory.class)).setup();
        RecyclerView grid = history.get().findViewById(R.id.applet_rv);
        // Opening makes at least three /applet/manage calls. Waiting for them and for two items
        // keeps late opening replies out of the next step.
        api.idleUntil(() -> api.server.calls("/applet/manage").size() >= 3 && grid.getAdapter().getItemCount() == 2);
        // Real time lets work on other threads finish, and idling runs what it posted, before the
        // answer changes.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        api.server.answer("/applet/manage", applets(3, 4));
        scrollAndStop(grid);
        // The second page is appended: 2 + 2 = 4 items.
        api.idleUntil(() -> grid.getAdapter().getItemCount() == 4);
        api.server.answer("/applet/manage", applets(1, 2));
        // Leaving and returning makes the screen ask again. If it appended 1 and 2 the grid would
        // hold 6 items; it must hold only the 2 it got back.
        history.pause().stop().restart().start().resume();
        api.idleUntil(() -> grid.getAdapter().getItemCount() != 4);
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    /**
     * Inclusive range: collectApplets(1, 20) gives 20 entries, and collectApplets(21, 40) the next
     * 20.
     */
    private static String collectApplets(int from, int to) {
        StringBuilder s = new StringBuilder("{\"code\":200,\"result\":{\"collectApplets\":[");
        for (int i = from; i <= to; i++) {
            s.append(i > from ? "," : "").append("{\"id\":").append(i).append(",\"appName\":\"应用").append(i).append("\"}");
        }
        return s.append("]}}").toString();
    }

    /** 我的小程序 opened with a full first page of 20 common applets; gives the common grid once they are listed. */
    private RecyclerView openCommonApplets() {
        StartTest.cacheLoggedInUser();
        api.server.answer("/applet/manage", collectApplets(1, 20));
        AppletActivityNew applets = Robolectric.buildActivity(AppletActivityNew.class).setup().get();
        RecyclerView grid = applets.findViewById(R.id.applet_rv2);
        // Opening this screen makes exactly four calls. The tests below rely on that: the fifth
        // call, at index 4, is the first one a scroll causes.
        api.idleUntil(() -> api.server.calls("/applet/manage").size() == 4 && grid.getAdapter().getItemCount() == 20);
        return grid;
    }

    /** 我的小程序: a full page of 20 common applets; the user stops scrolling twice before page 1 comes: page 1 is asked once and listed once. */
    @Test
    public void commonAppletsNextPageAskedOnceWhileLoading() throws Exception {
        RecyclerView grid = openCommonApplets();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        api.server.answer("/applet/manage", collectApplets(21, 40));
        // Two scroll-and-stop pairs run with no idling between them, so the second stop comes
        // while the page 1 request is still unanswered.
        for (int i = 0; i < 2; i++) {
            grid.smoothScrollBy(0, 10);
            grid.stopScroll();
        }
        api.idleUntil(() -> grid.getAdapter().getItemCount() > 20);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // Four calls from opening plus one: the second stop asked nothing.
        assertEquals(5, api.server.calls("/applet/manage").size());
        assertTrue(api.server.calls("/applet/manage").get(4).body.contains("\"currentPageCount\":1"));
        // 20 + 20 = 40; a second request listed would make 60.
        assertEquals(40, grid.getAdapter().getItemCount());
    }

    /** 我的小程序: page 1 is refused; the next stop asks page 1 again, not page 2. */
    @Test
    public void commonAppletsRefusedPageIsAskedAgain() throws Exception {
        RecyclerView grid = openCommonApplets();
        // A refusal with code 500, so page 1 gets no rows.
        api.server.answer("/applet/manage", "{\"code\":500,\"message\":\"忙\"}");
        grid.smoothScrollBy(0, 10);
        grid.stopScroll();
        // The fifth call is the refused page 1.
        api.idleUntil(() -> api.server.calls("/applet/manage").size() == 5);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        api.server.answer("/applet/manage", collectApplets(21, 40));
        grid.smoothScrollBy(0, 10);
        grid.stopScroll();
        api.idleUntil(() -> grid.getAdapter().getItemCount() == 40);
        // The sixth call, at index 5, asks page 1 again rather than page 2.
        assertTrue(api.server.calls("/applet/manage").get(5).body.contains("\"currentPageCount\":1"));
    }

    /**
     * Goods answers are a bare result array; each good has price 1.00, count 3 and one image URL,
     * and goods(1, 10) gives ten of them.
     */
    private static String goods(int from, int to) {
        StringBuilder s = new StringBuilder("{\"code\":200,\"result\":[");
        for (int i = from; i <= to; i++) {
            s.append(i > from ? "," : "").append("{\"id\":").append(i).append(",\"linkTitle\":\"商品").append(i)
                    .append("\",\"goodsPrice\":\"1.00\",\"goodsNum\":\"3\",\"extens\":[{\"url\":\"http://localhost/g.png\"}]}");
        }
        return s.append("]}").toString();
    }

    /** 群设置 → 群抽奖 → add → 从商品里面添加: a full first page of 10 goods, a scroll asks the second page of 2; each good is listed once. */
    @Test
    public void chooseShopsLoadMoreListsEachGoodOnce() {
        StartTest.cacheLoggedInUser();
        // Granted up front, so the screens find the camera and storage permissions already held.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Two members and no goods, so the draw screen shows the member summary checked below.
        api.server.answer("/group/prize_details", "{\"code\":200,\"result\":{\"id\":\"d1\",\"users\":[{\"nickname\":\"Ann\"},{\"nickname\":\"Bob\"}],\"goods\":[]}}");
        Intent group = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class).putExtra("target_id", "g1");
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, group).setup().get();
        detail.findViewById(R.id.tv_group_detail_prize).performClick();
        GroupPrizeDrawActivity draw = Robolectric.buildActivity(GroupPrizeDrawActivity.class, next(detail, GroupPrizeDrawActivity.class)).setup().get();
        // The summary text shows that the prize details answer has been applied before the add
        // button is pressed.
        api.idleUntil(() -> "Ann,Bob等2人".contentEquals(((TextView) draw.findViewById(R.id.profile_siv_all_group_member)).getText()));
        View drawRoot = draw.getWindow().getDecorView();
        ModelFieldsShopJobsTest.layout(drawRoot);
        ModelFieldsShopJobsTest.viewsWithId(drawRoot, R.id.ibAdd).get(0).performClick();
        // Runs the click's queued work so the choice dialog exists before it is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ModelFieldsShopJobsTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从商品里面添加");
        // Set before the goods screen opens, so its first request gets goods 1 to 10.
        api.server.answer("/quickly_sell/listNew", goods(1, 10));
        ChooseShopsActivity choose = Robolectric.buildActivity(ChooseShopsActivity.class, next(draw, ChooseShopsActivity.class)).setup().get();
        RecyclerView rows = choose.findViewById(R.id.rv_choose_shops);
        api.idleUntil(() -> rows.getAdapter().getItemCount() == 10);
        api.server.answer("/quickly_sell/listNew", goods(11, 12));
        scrollAndStop(rows);
        // Opening asked page 0, so exactly one more call is expected from the scroll.
        api.idleUntil(() -> api.server.calls("/quickly_sell/listNew").size() == 2 && rows.getAdapter().getItemCount() > 10);
        String second = api.server.calls("/quickly_sell/listNew").get(1).body;
        assertTrue(second, second.contains("\"page\":1"));
        // A 20000 tall layout lets all 12 rows bind at once; at 2000 only the visible rows would
        // exist to read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 20000);
        List<String> names = new ArrayList<>();
        for (View row : ModelFieldsShopJobsTest.viewsWithId(rows, R.id.tv_goods_name)) {
            names.add(((TextView) row).getText().toString());
        }
        List<String> expected = new ArrayList<>();
        // 商品1 to 商品12 in order: any repeat or gap in the rows fails the comparison.
        for (int i = 1; i <= 12; i++) expected.add("商品" + i);
        assertEquals(expected, names);
    }
}
