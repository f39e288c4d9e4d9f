/*
 * Opens the main screen's 宇宙 tab as a cached logged-in user, selects one of its two pages and
 * checks how that page's post list behaves against canned /circle/universe_list answers. openPage
 * registers the posts, starts the launcher and clicks the tab. It then selects the inner tab,
 * waits for the page fragment and its first items, and lays out the list. closeAd is shared by two
 * tests: it closes the ad post, then checks the request body and the list size. The other tests
 * feed edited copies of the post() JSON, built by string replacement.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.StartProgram;
import cn.solmenix.im.StartTest;
import cn.solmenix.im.model.friend.FriendCircleComment;
import cn.solmenix.im.ui.activity.MainActivity;
import cn.solmenix.im.ui.adapter.circle.TopExploreCircleAdapter;
import cn.solmenix.im.ui.fragment.universe.UniverseFragmentNew;
import cn.solmenix.im.ui.fragment.universe.UniverseFragmentOne;
import cn.solmenix.im.ui.fragment.universe.UniverseFragmentTwo;

/** The main screen's 宇宙 tab: its two pages (宇宙, 快卖市场) of posts. */
@RunWith(RobolectricTestRunner.class)
public class UniverseJobsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /** Three posts: 7 an ad (type 99) by user 5, 8 and 9 plain posts by user 6. */
    private static final String POSTS = "{\"code\":200,\"result\":[" + post(7, 5, 99) + "," + post(8, 6, 0) + "," + post(9, 6, 0) + "]}";

    /**
     * The id fills both the post id and its content, and userId fills the author id, the users id
     * and the nickname. For example, post(8, 6, 0) gives content Post 8 by U6. Tests edit the
     * output with replace on exact substrings such as "commentNum":0 and "comment":[]. If those
     * substrings change here, replace does nothing, without any error.
     */
    private static String post(int id, int userId, int type) {
        return String.format("{\"id\":%d,\"userId\":%d,\"type\":%d,\"isExtend\":\"N\",\"content\":\"Post %d\",\"isPraise\":\"0\",\"helpNum\":0,\"commentNum\":0,"
                + "\"praise\":[],\"comment\":[],\"extens\":[],\"users\":{\"id\":%d,\"nickname\":\"U%d\"}}", id, userId, type, id, userId, userId);
    }

    /** A logged-in user's main screen → 宇宙 tab → the page of the given class (by its tab); gives its laid-out list. */
    private RecyclerView openPage(Class<? extends Fragment> page, int tab) throws Exception {
        return openPage(page, tab, POSTS);
    }

    /**
     * The posts parameter takes any answer text; the overload above passes POSTS. The tab index
     * picks the inner TabLayout tab: 0 for UniverseFragmentOne and 1 for UniverseFragmentTwo in
     * these tests.
     */
    private RecyclerView openPage(Class<? extends Fragment> page, int tab, String posts) throws Exception {
        // The cached user and the list answer are both set before startLauncher, so the answer is
        // in place whenever the page asks for the list.
        StartTest.cacheLoggedInUser();
        api.server.answer("/circle/universe_list", posts);
        MainActivity main = (MainActivity) StartProgram.startLauncher();
        main.findViewById(R.id.main_tab_universe).performClick();
        ((TabLayout) main.findViewById(R.id.customTabLayout)).getTabAt(tab).select();
        // findFirst().get() throws when no such fragment exists, which fails the test at this
        // point rather than giving null.
        UniverseFragmentNew universe = (UniverseFragmentNew) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UniverseFragmentNew).findFirst().get();
        // The tab's child fragments may appear after the selection, so the wait polls until one of
        // the requested class is present.
        api.idleUntil(() -> universe.getChildFragmentManager().getFragments().stream().anyMatch(page::isInstance));
        Fragment shown = universe.getChildFragmentManager().getFragments().stream().filter(page::isInstance).findFirst().get();
        RecyclerView list = shown.getView().findViewById(R.id.recyclerView);
        api.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        // Measuring and laying out at exactly 1080 by 4000 creates row views, so
        // findViewHolderForAdapterPosition finds holders for the first rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The ad post's 删除 → 确定关闭 sends its id to /circle/close_gg_top; on "1" it leaves the list and the others stay once. */
    private void closeAd(RecyclerView list) {
        api.server.answer("/circle/close_gg_top", "{\"code\":200,\"result\":\"1\"}");
        // Starts from the three POSTS items. The ad post, id 7, is at position 0.
        assertEquals(3, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dongtai_tv_delete).performClick();
        // Finds the text 确定关闭 in the latest dialog's decor view and clicks it. The 已关闭 toast marks
        // the server's "1" answer as handled.
        StartProgram.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定关闭").performClick();
        api.idleUntil(() -> "已关闭".equals(ShadowToast.getTextOfLatestToast()));
        // The body holds only the ad's id, 7. A count of 2 afterwards means the two plain posts
        // stayed and neither was added twice.
        assertEquals("{\"friendId\":7}", api.server.calls("/circle/close_gg_top").get(0).body);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void closeAdOnUniversePage() throws Exception {
        closeAd(openPage(UniverseFragmentOne.class, 0));
    }

    @Test
    public void closeAdOnQuickSellPage() throws Exception {
        closeAd(openPage(UniverseFragmentTwo.class, 1));
    }

    /** A goods post (goodsNum 3) whose attachment list is empty is shown without the goods layout, which reads the first attachment. */
    @Test
    public void goodsPostWithoutAttachmentsIsShown() throws Exception {
        // Only isExtend is swapped to Y, with goodsNum 3 added. extens stays an empty array, which
        // is the case under test.
        String goods = post(8, 6, 0).replace("\"isExtend\":\"N\"", "\"isExtend\":\"Y\",\"goodsNum\":\"3\"");
        RecyclerView list = openPage(UniverseFragmentOne.class, 0, "{\"code\":200,\"result\":[" + goods + "]}");
        assertTrue(StartProgram.shownTexts(list).contains("Post 8"));
    }

    /** A post shows 3 of its 13 comments; 更多 fetches page 0 (comments 1 to 10), and each comment then shows once. */
    @Test
    public void moreCommentsShowEachCommentOnce() throws Exception {
        // commentNum 13 with three inline comments, ids 1 to 3, gives the row more comments than
        // it shows.
        String withComments = post(8, 6, 0).replace("\"commentNum\":0", "\"commentNum\":13")
                .replace("\"comment\":[]", "\"comment\":[" + comment(1) + "," + comment(2) + "," + comment(3) + "]");
        RecyclerView list = openPage(UniverseFragmentOne.class, 0, "{\"code\":200,\"result\":[" + withComments + "]}");
        StringBuilder page = new StringBuilder();
        // Builds page 0 from comment ids 1 to 10, separated by commas, so ids 1 to 3 overlap the
        // ones already shown.
        for (int id = 1; id <= 10; id++) page.append(id > 1 ? "," : "").append(comment(id));
        api.server.answer("/circle/comment_list", "{\"code\":200,\"result\":[" + page + "]}");
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_friend_circle_item_comment_more).performClick();
        // The waits below poll this list object directly, so they see any changes made to it in
        // place.
        List<FriendCircleComment> comments = ((TopExploreCircleAdapter) list.getAdapter()).getData().get(0).getComment();
        // The first wait runs until the request was sent and the size has moved off 3, and the
        // next until the size is at most 10. Ten distinct ids in a list of size 10 mean the
        // overlapping ids 1 to 3 were not added twice.
        api.idleUntil(() -> !api.server.calls("/circle/comment_list").isEmpty() && comments.size() != 3);
        api.idleUntil(() -> comments.size() <= 10);
        assertEquals(10, comments.stream().map(FriendCircleComment::getId).distinct().count());
        assertEquals(10, comments.size());
    }

    /** A first page of 3 posts is the last: load more asks for no page 1 and stops its footer. */
    @Test
    public void loadMoreAfterShortPageAsksNothing() throws Exception {
        RecyclerView list = openPage(UniverseFragmentTwo.class, 1);
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        // autoLoadMore returns true when it starts a load-more.
        assertTrue(refresh.autoLoadMore());
        // Idles for one second of wall-clock time, giving any load-more request time to reach the
        // server.
        long end = System.currentTimeMillis() + 1000;
        api.idleUntil(() -> System.currentTimeMillis() > end);
        // Three posts make a short page, so no request may carry "page":1. A second true from
        // autoLoadMore below means the first load-more has ended.
        assertTrue(api.server.calls("/circle/universe_list").stream().noneMatch(c -> c.body.contains("\"page\":1")));
        assertTrue(refresh.autoLoadMore());
    }

    private static String comment(int id) {
        return String.format("{\"id\":%d,\"content\":\"C%d\",\"users\":{\"id\":6,\"nickname\":\"U6\"}}", id, id);
    }
}
