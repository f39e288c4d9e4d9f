/*
 * Robolectric tests for the real-name screen's picture and video chooser and for the nearby list's
 * women-only filter. Unlike the other test classes here, this class does not extend
 * ScreensTestBase. An ApiServerRule field supplies the answering server, and a login helper from
 * ChatJobsTest runs before each test. The nearby test goes from the tool box to the nearby screen
 * and then to its menu dialog. Its finally block clears the static AMapLocationClient.fix and
 * destroys the nearby screen, so neither outlives the test.
 */
package cn.solmenix.im.jobs;

import static cn.solmenix.im.jobs.ModelFieldsShopJobsTest.layout;
import static cn.solmenix.im.jobs.ModelFieldsShopJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.StartProgram;
import cn.solmenix.im.ui.activity.IDIdentifyActivity;
import cn.solmenix.im.ui.activity.ToolBoxActivity;
import cn.solmenix.im.ui.activity.find.NearbyActivity;
import cn.solmenix.im.ui.activity.friendcircle.PublishCircleVideoActivity;
import cn.solmenix.im.utils.OkHttp3Utils;

/** 实名认证's picture/video chooser, and the 附近 list's 只看女生 filter. */
@RunWith(RobolectricTestRunner.class)
public class RealNameChooserAndNearbyJobsTest {
    /**
     * A JUnit rule, so its server is set up around each test method; the tests reach it as
     * api.server and wait with api.idleUntil.
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Before
    public void logIn() {
        ChatJobsTest.logInMe();
    }

    /** 实名认证 → 上传: the picture/video chooser's 拍摄 opens the video recorder (the buttons take the listeners set right after show()). */
    @Test
    public void chooserTakeVideoOpensTheRecorder() {
        IDIdentifyActivity screen = Robolectric.buildActivity(IDIdentifyActivity.class).setup().get();
        screen.findViewById(R.id.tv_upload_zheng).performClick();
        // Idling lets the chooser dialog's fragment commit, so the tag lookup below finds it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment chooser = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("select_picture_dialog");
        // The click goes to the shown dialog's own button, so it runs whatever listener that
        // button holds once the dialog is up.
        chooser.getDialog().findViewById(R.id.btn_take_video).performClick();
        assertEquals(PublishCircleVideoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** 工具箱 → 附近 → ··· → 只看女生: the list shows only the women the server finds, not them added to everyone listed before. */
    @Test
    public void nearbyWomenOnlyFilterListsOnlyTheAnswer() {
        // Two tools in one group; 附近 is the one the test opens.
        api.server.answer("/user/get_toolbox", "{\"code\":200,\"result\":[{\"title\":\"常用\",\"toolboxList\":["
                + "{\"id\":9,\"appName\":\"我的收藏\"},{\"id\":10,\"appName\":\"附近\"}]}]}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE);
        // A helper shared with StartJobsTest prepares the nearby answers; the finally block resets
        // AMapLocationClient.fix afterwards.
        StartJobsTest.nearbyBeaAndCalAroundAFix(api);
        ActivityController<NearbyActivity> nearbyScreen = null;
        try {
            ToolBoxActivity tools = Robolectric.buildActivity(ToolBoxActivity.class).setup().get();
            View toolsRoot = tools.getWindow().getDecorView();
            api.idleUntil(() -> { layout(toolsRoot); return texts(toolsRoot).contains("附近"); });
            View tile = StartProgram.findText(toolsRoot, "附近");
            // Climbs from the label to the row that is the RecyclerView's direct child, and that
            // row gets the click. Without a RecyclerView ancestor, the cast fails once a parent is
            // no longer a View.
            while (!(tile.getParent() instanceof RecyclerView)) {
                tile = (View) tile.getParent();
            }
            tile.performClick();
            Intent opened = shadowOf(tools).getNextStartedActivity();
            assertEquals(NearbyActivity.class.getName(), opened.getComponent().getClassName());
            // destroyed at the end, so its location timer stops with this test
            nearbyScreen = Robolectric.buildActivity(NearbyActivity.class, opened).setup();
            NearbyActivity screen = nearbyScreen.get();
            RecyclerView list = screen.findViewById(R.id.rv_common);
            // The first nearby answer lists two people. An idle dispatcher means no late answer
            // changes the list after this point.
            api.idleUntil(() -> list.getAdapter().getItemCount() == 2 && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);

            // Queued before the filter is chosen, so the filtered request gets this single woman.
            api.server.answer("/user/nearby_people", "{\"code\":200,\"result\":["
                    + "{\"uid\":\"p1\",\"distance\":120.0,\"users\":{\"nickname\":\"Bea\",\"gender\":\"female\"}}]}");
            screen.getTitleBar().getTvRight().performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The menu is a DialogFragment tagged nearby. Its window's decor view holds the
            // options and is laid out before they are searched by text.
            View menu = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("nearby")).getDialog().getWindow().getDecorView();
            layout(menu);
            ModelFieldsShopJobsTest.clickText(menu, "只看女生");
            api.idleUntil(() -> api.server.calls("/user/nearby_people").size() == 2
                    && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(api.server.calls("/user/nearby_people").get(1).body.contains("\"gender\":\"female\""));
            layout(screen.getWindow().getDecorView());
            // One row only, and its texts must match exactly and in order; the distance 120.0
            // shows as 距离你120m.
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(Arrays.asList("Bea", "距离你120m", "打招呼"), texts(list));
        } finally {
            AMapLocationClient.fix = null;
            // Null when the test failed before the nearby screen was built, in which case there is
            // nothing to destroy.
            if (nearbyScreen != null) {
                nearbyScreen.destroy();
            }
        }
    }
}
