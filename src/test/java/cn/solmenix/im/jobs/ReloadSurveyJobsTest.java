package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.StartTest;
import cn.solmenix.im.ui.activity.AppletActivityHistory;
import cn.solmenix.im.ui.activity.AppletActivityNew;

/** Lists that reload: returning to a screen, pulling to refresh, loading more. */
@RunWith(RobolectricTestRunner.class)
public class ReloadSurveyJobsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    private static Intent next(Activity from, Class<?> cls) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Lays the list out and lets a short scroll come to rest, as a user's swipe does. */
    private static void scrollAndStop(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        list.smoothScrollBy(0, 10);
        for (int i = 0; i < 50 && list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE; i++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, list.getScrollState());
    }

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
        api.server.answer("/applet/manage", applets(1, 2));
        ActivityController<AppletActivityHistory> history = Robolectric.buildActivity(AppletActivityHistory.class, next(applets, AppletActivityHistory.class)).setup();
        RecyclerView grid = history.get().findViewById(R.id.applet_rv);
        api.idleUntil(() -> api.server.calls("/applet/manage").size() >= 3 && grid.getAdapter().getItemCount() == 2);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        api.server.answer("/applet/manage", applets(3, 4));
        scrollAndStop(grid);
        api.idleUntil(() -> grid.getAdapter().getItemCount() == 4);
        api.server.answer("/applet/manage", applets(1, 2));
        history.pause().stop().restart().start().resume();
        api.idleUntil(() -> grid.getAdapter().getItemCount() != 4);
        assertEquals(2, grid.getAdapter().getItemCount());
    }
}
