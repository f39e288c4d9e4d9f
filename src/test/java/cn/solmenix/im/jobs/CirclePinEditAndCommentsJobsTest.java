/*
 * Robolectric tests of the friend circle's post screens, run against fake answers from the
 * ApiServerRule's server. Each test sets the answers for the paths it needs, builds the screen,
 * and waits for the server's answers to reach the list. It then measures and lays out the
 * RecyclerView so rows have view holders, clicks through the 更多 popup or the comments' 更多, and
 * checks the request bodies the server recorded and the adapter's data. The helper
 * openPost8Details gives both details tests the same loaded screen for post 8.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.StartTest;
import cn.solmenix.im.model.friend.FriendCircle;
import cn.solmenix.im.model.friend.FriendCircleComment;
import cn.solmenix.im.ui.activity.friendcircle.EditorPublishActivity;
import cn.solmenix.im.ui.activity.friendcircle.FriendCircleInfoActivity;
import cn.solmenix.im.ui.activity.friendcircle.TopFriendCircleActivity;
import cn.solmenix.im.ui.adapter.circle.FriendInfoCircleAdapter;
import cn.solmenix.im.utils.OkHttp3Utils;

/** Friend circle posts: editing my pinned post, unpinning my post from its details, and a post's details loading more comments. */
@RunWith(RobolectricTestRunner.class)
public class CirclePinEditAndCommentsJobsTest {
    /**
     * Holds the fake server: answer sets the reply for a path, and calls lists the requests
     * recorded for it, each with its body.
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /** A pinned text-only post (no pictures) of the given user. */
    private static String post(int id, int userId) {
        // The arguments fill, in order, the post id, its userId, the id again inside the content
        // and the author's id in users; for example, post(8, 1001) gives a post with content "Post
        // 8" by user 1001. topRank and top_user are both 1, so tests that need another pin state
        // rewrite the text with replace.
        return String.format("{\"id\":%d,\"userId\":%d,\"type\":0,\"isExtend\":\"N\",\"content\":\"Post %d\",\"isPraise\":\"0\",\"helpNum\":0,\"commentNum\":0,"
                + "\"topRank\":1,\"top_user\":1,\"praise\":[],\"comment\":[],\"extens\":[],\"users\":{\"id\":%d,\"nickname\":\"Me\"}}", id, userId, id, userId);
    }

    /** 我的置顶 → my text-only post's 更多 → 编辑: the editor opens with the post's text, and 修改 sends the new text for that post. */
    @Test
    public void pinnedTextPostIsEdited() {
        // Posts by user 1001 are treated as the logged-in user's own posts, which the editor path
        // and the 更多 choices need.
        ChatJobsTest.logInMeWithAccount();
        api.server.answer("/circle/user_top_list", "{\"code\":200,\"result\":[" + post(7, 1001) + "," + post(8, 1001) + "]}");
        api.server.answer("/circle/upd_friend_circle", "{\"code\":200,\"result\":\"1\"}");
        // as the circle header's pinned strip starts it
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TopFriendCircleActivity.class).putExtra("type", 1);
        TopFriendCircleActivity top = Robolectric.buildActivity(TopFriendCircleActivity.class, intent).setup().get();
        RecyclerView list = top.findViewById(R.id.recyclerView);
        // Both posts must be in the adapter and no OkHttp call may still be running, so that a
        // late response cannot rebind the rows after the click.
        api.idleUntil(() -> list.getAdapter().getItemCount() == 2 && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // A RecyclerView creates no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // This list has no header row, since two posts give two items, so position 1 is post 8,
        // the second post in the answer.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_more).performClick();
        // rl_share_editor in the popup opened by 更多 starts the editor; the started intent is read
        // from the shadow instead of the editor being opened by the system.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_share_editor).performClick();
        Intent next = shadowOf(top).getNextStartedActivity();
        assertEquals(EditorPublishActivity.class.getName(), next.getComponent().getClassName());
        // The editor is built from the intent it was started with, so it gets the post's extras as
        // the app passed them.
        EditorPublishActivity editor = Robolectric.buildActivity(EditorPublishActivity.class, next).setup().get();
        EditText content = editor.findViewById(R.id.contentedt);
        assertEquals("Post 8", content.getText().toString());
        // The send button reads 修改 rather than a publish label, which shows the editor was opened
        // for an existing post.
        assertEquals("修改", ((TextView) editor.findViewById(R.id.sendUploadBtn)).getText().toString());
        content.setText("Post 8 edited");
        editor.findViewById(R.id.sendUploadBtn).performClick();
        api.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first recorded call is the edit; its body must name post 8 and carry the new text,
        // and the message on failure is the whole body.
        String body = api.server.calls("/circle/upd_friend_circle").get(0).body;
        assertTrue(body, body.contains("\"id\":8") && body.contains("\"content\":\"Post 8 edited\""));
        assertTrue(editor.isFinishing());
    }

    /** My post's details, pinned in the circle (topRank) but not on my page → 更多 shows 取消置顶, which unpins it; it stays the one shown. */
    @Test
    public void detailsUnpinMyOnlyPost() {
        ChatJobsTest.logInMeWithAccount();
        // Setting top_user to 0 while topRank stays 1 makes the post pinned in the circle but not
        // on the user's own page, which is the case where 更多 offers 取消置顶.
        api.server.answer("/circle/details", "{\"code\":200,\"result\":" + post(8, 1001).replace("\"top_user\":1", "\"top_user\":0") + "}");
        RecyclerView list = openPost8Details();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_more).performClick();
        // The popup's views are looked up through its window's decor view.
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("取消置顶", ((TextView) popup.findViewById(R.id.tv_top)).getText().toString());
        popup.findViewById(R.id.rl_top_top).performClick();
        api.idleUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // Unpinning from the details screen goes to /circle/set_top, and the body names the post
        // by its id, 8.
        assertTrue(api.server.calls("/circle/set_top").get(0).body.contains("\"friendId\":8"));
        // After unpinning, the details list still holds exactly one post, and that post's topRank
        // has been set to 0 in place.
        List<FriendCircle> posts = ((FriendInfoCircleAdapter) list.getAdapter()).getData();
        assertEquals(1, posts.size());
        assertEquals(0, posts.get(0).getTopRank().intValue());
    }

    /** A post's details show 3 of its 13 comments; 更多 fetches page 0 (comments 1 to 10), and each comment then shows once. */
    @Test
    public void detailsMoreCommentsShowEachCommentOnce() {
        StartTest.cacheLoggedInUser();
        // commentNum becomes 13 while only comments 1 to 3 are embedded, so the post has more
        // comments than it shows and the comments' 更多 appears.
        api.server.answer("/circle/details", "{\"code\":200,\"result\":" + post(8, 5).replace("\"commentNum\":0", "\"commentNum\":13")
                .replace("\"comment\":[]", "\"comment\":[" + comment(1) + "," + comment(2) + "," + comment(3) + "]") + "}");
        // The author, user 5, is someone else here, so the screen also asks /user/5 for the
        // author's profile.
        api.server.answer("/user/5", "{\"code\":200,\"result\":{\"id\":\"5\",\"nickname\":\"Bob\"}}");
        StringBuilder page = new StringBuilder();
        // A separator is added only before ids above 1, which gives ten comments, 1 to 10, joined
        // by commas.
        for (int id = 1; id <= 10; id++) page.append(id > 1 ? "," : "").append(comment(id));
        api.server.answer("/circle/comment_list", "{\"code\":200,\"result\":[" + page + "]}");
        RecyclerView list = openPost8Details();
        View more = null;
        // The comments' 更多 view can sit in any row, so rows are scanned in order and the scan
        // stops at the first row that has it.
        for (int i = 0; more == null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null) more = h.itemView.findViewById(R.id.tv_friend_circle_item_comment_more);
        }
        more.performClick();
        // The comment list is captured once, so the waits below see only changes made to this same
        // list object.
        List<FriendCircleComment> comments = ((FriendInfoCircleAdapter) list.getAdapter()).getData().get(0).getComment();
        // Wait until the page was requested and the list has changed from its first 3 comments.
        api.idleUntil(() -> !api.server.calls("/circle/comment_list").isEmpty() && comments.size() != 3);
        api.idleUntil(() -> comments.size() <= 10);
        // Comments 1 to 3 are both shown at first and on page 0; ten distinct ids and ten items in
        // all mean none of them was added twice.
        assertEquals(10, comments.stream().map(FriendCircleComment::getId).distinct().count());
        assertEquals(10, comments.size());
    }

    /** Post 8's details screen, loaded and laid out; gives its list. */
    private RecyclerView openPost8Details() {
        // The post id is passed as the string "8", not as a number.
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), FriendCircleInfoActivity.class).putExtra("friendId", "8");
        FriendCircleInfoActivity screen = Robolectric.buildActivity(FriendCircleInfoActivity.class, open).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Wait until the post is in the adapter and no OkHttp call is running, so later answers
        // cannot rebind rows during the test.
        api.idleUntil(() -> list.getAdapter().getItemCount() >= 1 && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Runs the work posted to the main looper, so rows bound by it exist before layout.
        shadowOf(Looper.getMainLooper()).idle();
        // A 4000-pixel height lays out the post and its comment rows at once, so callers can find
        // any of their holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * Every comment has content "C" plus its id, for example C3 for id 3, and is by the same user,
     * 6.
     */
    private static String comment(int id) {
        return String.format("{\"id\":%d,\"content\":\"C%d\",\"users\":{\"id\":6,\"nickname\":\"U6\"}}", id, id);
    }
}
