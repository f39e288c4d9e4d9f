/*
 * Tests the video feed's like, share and paging under Robolectric. Each test builds the feed
 * directly after logIn has cached a user and registered a two-clip /sight/list answer. Tests reach
 * the clip rows through the ViewPager2's inner RecyclerView. They use idle() to wait until no
 * OkHttp call is running, so no answer is still in flight when they act. Moving the pager to the
 * last clip makes the feed ask for the next page, and the like and paging tests rely on that.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.StartTest;
import cn.solmenix.im.im.message.FriendCircleMessage;
import cn.solmenix.im.ui.activity.video.OptimizedVideoActivity;
import cn.solmenix.im.utils.OkHttp3Utils;
import io.rong.imlib.model.Message;

/** 我的 → 视频: 点赞 and 分享 on a clip. */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedJobsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * Runs before each test, so every feed starts from the same two clips. A test can register a
     * new /sight/list answer afterwards to change later pages.
     */
    @Before
    public void logIn() {
        StartTest.cacheLoggedInUser();
        api.server.answer("/sight/list", "{\"code\":200,\"result\":[" + clip(1) + "," + clip(2) + "]}");
    }

    /** 点赞 on a clip shows one more like, and still does after the next page is loaded and the clip is shown again. */
    @Test
    public void likeCountStaysAfterTheListReloads() {
        api.server.answer("/circle/praise", "{\"code\":200,\"result\":\"ok\"}");
        OptimizedVideoActivity feed = Robolectric.buildActivity(OptimizedVideoActivity.class).setup().get();
        ViewPager2 pager = feed.findViewById(R.id.viewPager);
        RecyclerView rows = (RecyclerView) pager.getChildAt(0);
        api.idleUntil(() -> pager.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(0) != null && idle());
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_like_video).performClick();
        // Each clip starts with helpNum 3, so one like should show 4.
        api.idleUntil(() -> "4".equals(likes(rows)));
        pager.setCurrentItem(1, false); // the last clip asks for the next page, which redraws the list
        // Waits for a second list request and idle network, so the next page has come back before
        // the pager returns to clip 0.
        api.idleUntil(() -> api.server.calls("/sight/list").size() >= 2 && idle());
        pager.setCurrentItem(0, false);
        api.idleUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // The count is read from the holder for position 0 after the redraw, so the 4 has to come
        // from the kept data.
        assertEquals("4", likes(rows));
    }

    /** 分享 forwards a message whose shown text is the clip's words. */
    @Test
    public void sharedClipCarriesItsText() {
        OptimizedVideoActivity feed = Robolectric.buildActivity(OptimizedVideoActivity.class).setup().get();
        ViewPager2 pager = feed.findViewById(R.id.viewPager);
        RecyclerView rows = (RecyclerView) pager.getChildAt(0);
        api.idleUntil(() -> pager.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(0) != null && idle());
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_share_video).performClick();
        Intent forward = shadowOf(feed).getNextStartedActivity();
        // The forward intent carries the messages as a parcelable list. The first message's
        // content is a FriendCircleMessage holding clip 1's text, Sea 1.
        List<Message> messages = forward.getParcelableArrayListExtra("forward_message_list");
        assertEquals("Sea 1", ((FriendCircleMessage) messages.get(0).getContent()).getContent());
    }

    /** A next page that fails is asked for again when the last clip is shown next time. */
    @Test
    public void failedNextPageIsAskedForAgain() {
        OptimizedVideoActivity feed = Robolectric.buildActivity(OptimizedVideoActivity.class).setup().get();
        ViewPager2 pager = feed.findViewById(R.id.viewPager);
        api.idleUntil(() -> pager.getAdapter().getItemCount() == 2 && idle());
        // The failing answer, code 500, is registered after the first page has loaded, so only the
        // next-page request gets it.
        api.server.answer("/sight/list", "{\"code\":500,\"message\":\"忙\",\"result\":[]}");
        pager.setCurrentItem(1, false);
        // Two calls means the first page plus the failed next page.
        api.idleUntil(() -> api.server.calls("/sight/list").size() == 2 && idle());
        api.server.answer("/sight/list", "{\"code\":200,\"result\":[" + clip(3) + "]}");
        pager.setCurrentItem(0, false);
        // Leaving the last clip and coming back asks again. The third call must still ask for page
        // 2, so the failure did not move the page count on.
        pager.setCurrentItem(1, false);
        api.idleUntil(() -> api.server.calls("/sight/list").size() == 3 && idle());
        assertTrue(api.server.calls("/sight/list").get(2).body.contains("\"page\":2"));
    }

    /**
     * Returns null while position 0 has no holder, so the polling waits do not fail on a missing
     * view.
     */
    private static String likes(RecyclerView rows) {
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(0);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tvLikeCount)).getText().toString();
    }

    /**
     * Polled inside the waits. True once the shared OkHttp client has no running calls.
     */
    private static boolean idle() {
        return OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0;
    }

    /**
     * The same clip JSON as in the follow test. For example, clip(1) gives friendId 41, author 61,
     * helpNum 3 and text Sea 1.
     */
    private static String clip(int i) {
        return String.format("{\"id\":%d,\"friendId\":%d,\"url\":\"http://v/%d.mp4\",\"isFollow\":0,\"users\":{\"nickname\":\"Ann\"},"
                + "\"friendCircle\":{\"userId\":%d,\"content\":\"Sea %d\",\"helpNum\":3,\"commentNum\":1,\"shareNum\":0,\"isPraise\":\"0\"}}",
                i, 40 + i, i, 60 + i, i);
    }
}
