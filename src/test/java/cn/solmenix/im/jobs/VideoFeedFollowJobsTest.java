/*
 * Checks under Robolectric that following a clip's author still works after the clip was shared
 * and the feed came back to the front. The test opens the video feed from the 我的 tab and builds it
 * from the started intent, keeping the ActivityController. It waits for two clips and idle
 * network, then shares the first clip. It takes the activity from pause back to resume, clicks 关注
 * and checks the /follow/add body.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.StartProgram;
import cn.solmenix.im.StartTest;
import cn.solmenix.im.ui.activity.ForwardActivity;
import cn.solmenix.im.ui.activity.MainActivity;
import cn.solmenix.im.ui.activity.video.OptimizedVideoActivity;
import cn.solmenix.im.utils.OkHttp3Utils;

/** 我的 → 视频: 关注 on a clip after sharing it follows the clip's author. */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedFollowJobsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /** 我的 → 视频: after sharing a clip and coming back, 关注 on that clip follows its author (no crash). */
    @Test
    public void videoFollowAfterShareFollowsTheShownAuthor() throws Exception {
        StartTest.cacheLoggedInUser();
        api.server.answer("/sight/list", "{\"code\":200,\"result\":[" + clip(1) + "," + clip(2) + "]}");
        api.server.answer("/follow/add", "{\"code\":200,\"result\":\"ok\"}");
        MainActivity main = (MainActivity) StartProgram.startLauncher();
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.ll_my_video).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(OptimizedVideoActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<OptimizedVideoActivity> controller = Robolectric.buildActivity(OptimizedVideoActivity.class, open).setup();
        OptimizedVideoActivity feed = controller.get();
        ViewPager2 pager = feed.findViewById(R.id.viewPager);
        // ViewPager2 holds its pages in an inner RecyclerView, its first child, which gives access
        // to the clip holders.
        RecyclerView rows = (RecyclerView) pager.getChildAt(0);
        api.idleUntil(() -> pager.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(0) != null
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the first clip starts playing
        // The same item view is used before and after the lifecycle steps, so the follow click
        // hits the view that was shown when sharing.
        View clip = rows.findViewHolderForAdapterPosition(0).itemView;
        // 分享 → the forward screen → back to the feed
        clip.findViewById(R.id.ll_share_video).performClick();
        assertEquals(ForwardActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
        // Takes the feed through pause, stop, restart, start and resume, as happens when the
        // forward screen is left.
        controller.pause().stop().restart().start().resume();
        clip.findViewById(R.id.ivFollow).performClick();
        api.idleUntil(() -> clip.findViewById(R.id.ivFollow).getVisibility() == View.GONE);
        // 61 is clip 1's friendCircle userId (60 + 1), not its friendId 41, so the follow has to
        // target the post's author.
        assertEquals("{\"friendId\":\"61\"}", api.server.calls("/follow/add").get(0).body);
    }

    private static String clip(int i) {
        // For clip i this gives id i, friendId 40 + i, a URL with i, author userId 60 + i and text
        // Sea i. For example, clip(1) gives friendId 41 and userId 61.
        return String.format("{\"id\":%d,\"friendId\":%d,\"url\":\"http://v/%d.mp4\",\"isFollow\":0,\"users\":{\"nickname\":\"Ann\"},"
                + "\"friendCircle\":{\"userId\":%d,\"content\":\"Sea %d\",\"helpNum\":3,\"commentNum\":1,\"shareNum\":0,\"isPraise\":\"0\"}}",
                i, 40 + i, i, 60 + i, i);
    }
}
