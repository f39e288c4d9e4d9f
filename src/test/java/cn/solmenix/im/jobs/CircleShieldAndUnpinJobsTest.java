/*
 * Robolectric tests of removing posts from the friend circle feed and from its pinned list, run
 * against ScreensTestBase's fake API. Each test opens a list, clicks a row's 更多, and picks 屏蔽 and
 * then 确定屏蔽, or 取消置顶. It then waits for the 操作成功 toast and checks the request body and the new
 * item count. openPinned reaches the pinned list through the feed header, so it needs a pinned
 * post of the user in the feed answer.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.solmenix.im.R;
import cn.solmenix.im.StartProgram;
import cn.solmenix.im.ui.activity.ScreensTestBase;
import cn.solmenix.im.ui.activity.friendcircle.TopFriendCircleActivity;

/** The friend circle and its 置顶 list: 屏蔽 drops the author's posts, 取消置顶 drops the post from the pinned list. */
@RunWith(RobolectricTestRunner.class)
public class CircleShieldAndUnpinJobsTest extends ScreensTestBase {
    /**
     * The template's arguments are the id, the userId, the id in the content, the users id, and
     * the userId again in the nickname, so the author of post(7, 5) is named U5.
     */
    private static final String POST = "{\"id\":%d,\"userId\":%d,\"isExtend\":\"N\",\"content\":\"Post %d\",\"isPraise\":\"0\",\"helpNum\":0,\"commentNum\":0,"
            + "\"praise\":[],\"comment\":[],\"extens\":[],\"users\":{\"id\":%d,\"nickname\":\"U%d\"}}";

    private static String post(int id, int userId) {
        return String.format(POST, id, userId, id, userId, userId);
    }

    /** A post of the pinned list (置顶), with its own pin flag top_user. */
    private static String pinned(int id, int userId, int topUser) {
        // The pin flag is added by inserting top_user just before the extens field, which the
        // template contains exactly once.
        return post(id, userId).replace(",\"extens\"", ",\"top_user\":" + topUser + ",\"extens\"");
    }

    @Before
    public void stAccount() {
        cacheAccount();
    }

    /** 朋友圈 → a post's 更多 → 屏蔽 → 确定屏蔽: the shielded author's posts go, the others stay once. */
    @Test
    public void shieldDropsAuthorPostsOnly() {
        api.server.answer("/circle/shield", "{\"code\":200,\"result\":\"1\"}");
        // Posts 7 and 9 are by author 5 and post 8 is by author 6, so shielding author 5 should
        // remove two posts.
        RecyclerView list = CircleJobsTest.openFeed(api, "{\"code\":200,\"result\":[" + post(7, 5) + "," + post(8, 6) + "," + post(9, 5) + "]}");
        // The count is the three posts plus the header row.
        assertEquals(4, list.getAdapter().getItemCount());
        // Position 1 is post 7, the first post after the header, whose author is 5.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.rl_shield).performClick();
        // The confirmation is a second dialog, and its button is found by its text.
        StartProgram.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定屏蔽").performClick();
        api.idleUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // Shielding sends the author's id, 5, not the post's id.
        assertEquals("{\"friendId\":5}", api.server.calls("/circle/shield").get(0).body);
        // Only the header and post 8 remain.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** Opens 置顶 from the circle header (a pinned post of mine first) on the given /circle/user_top_list answer; gives its laid-out list. */
    private RecyclerView openPinned(String pinned) {
        // Post 7 by the user is given topRank 1 and a picture, so the header's pinned strip,
        // rl_top, is shown and can be clicked.
        RecyclerView feed = CircleJobsTest.openFeed(api, "{\"code\":200,\"result\":[" + post(7, 1001).replace("\"extens\":[]", "\"topRank\":1,\"extens\":[{\"url\":\"p.png\"}]") + "]}");
        feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_top).performClick();
        // The pinned list's answer must be set before the pinned screen is built, because that
        // screen asks for it during setup.
        api.server.answer("/circle/user_top_list", pinned);
        TopFriendCircleActivity top = Robolectric.buildActivity(TopFriendCircleActivity.class, shadowOf((Activity) feed.getContext()).getNextStartedActivity()).setup().get();
        RecyclerView list = top.findViewById(R.id.recyclerView);
        // The screen is laid out only after the posts arrive, so their rows get holders.
        api.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    /** 置顶 → my pinned post's 更多 → 取消置顶: that post leaves the pinned list, the other stays once. */
    @Test
    public void unpinDropsPostFromPinnedList() {
        api.server.answer("/circle/user_set_top", "{\"code\":200,\"result\":\"1\"}");
        // Both pinned posts are the user's own and are pinned on the user's page, with top_user 1.
        RecyclerView list = openPinned("{\"code\":200,\"result\":[" + pinned(7, 1001, 1) + "," + pinned(8, 1001, 1) + "]}");
        assertEquals(2, list.getAdapter().getItemCount());
        // The pinned list has no header, so position 0 is post 7.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertEquals("取消置顶", ((TextView) more.findViewById(R.id.tv_top)).getText().toString());
        more.findViewById(R.id.rl_top_top).performClick();
        api.idleUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // Unpinning from this list goes to /circle/user_set_top with the post's id, 7.
        assertEquals("{\"friendId\":7}", api.server.calls("/circle/user_set_top").get(0).body);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** 置顶 → another author's post's 更多 → 屏蔽 → 确定屏蔽: that author's posts go, mine stays once. */
    @Test
    public void shieldOnPinnedListDropsAuthorPostsOnly() {
        api.server.answer("/circle/shield", "{\"code\":200,\"result\":\"1\"}");
        // Post 8 is by another author, 5, and is not pinned on the user's page; post 7 is the
        // user's own and stays.
        RecyclerView list = openPinned("{\"code\":200,\"result\":[" + pinned(8, 5, 0) + "," + pinned(7, 1001, 1) + "]}");
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_shield).performClick();
        StartProgram.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定屏蔽").performClick();
        api.idleUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only post 7 remains after author 5 is shielded.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
