/*
 * Robolectric tests of the friend circle screen, first for a friend and then for the logged-in
 * user, against the API server stub that ApiServerRule provides. Each test logs in and answers the
 * profile and circle endpoints. It opens Bob's detail screen and turns the intent it starts into a
 * FriendCircleActivity. It then waits until that circle's list holds a header and two posts and no
 * HTTP calls are running. It checks either the header texts or which endpoints the stub recorded.
 * The stub's call log is shared by every step of a test, so call counts are compared against
 * snapshots taken in between.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.StartProgram;
import cn.solmenix.im.ui.activity.MainActivity;
import cn.solmenix.im.ui.activity.UserDetailActivity;
import cn.solmenix.im.ui.activity.friendcircle.FriendCircleActivity;
import cn.solmenix.im.ui.activity.friendcircle.SelectPictureActivity;
import cn.solmenix.im.utils.OkHttp3Utils;

/** A friend's circle, then one's own: each shows its owner's header and reloads its owner's posts. */
@RunWith(RobolectricTestRunner.class)
public class FriendAndOwnCircleJobsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * Builds a circle list reply with exactly two posts, numbered first and first + 1, both owned
     * by userId. For example, posts(1, 2002) gives ids 1 and 2, with contents "Post 1" and "Post
     * 2" and author nickname "U2002".
     */
    private static String posts(int first, int userId) {
        StringBuilder s = new StringBuilder("{\"code\":200,\"result\":[");
        for (int id = first; id < first + 2; id++) {
            // Every post except the first is preceded by a comma, which keeps the JSON array
            // valid.
            s.append(id > first ? "," : "").append(String.format("{\"id\":%d,\"userId\":%d,\"type\":0,\"isExtend\":\"N\",\"content\":\"Post %d\",\"isPraise\":\"0\","
                    + "\"helpNum\":0,\"commentNum\":0,\"topRank\":0,\"top_user\":0,\"praise\":[],\"comment\":[],\"extens\":[],\"users\":{\"id\":%d,\"nickname\":\"U%d\"}}",
                    id, userId, id, userId, userId));
        }
        return s.append("]}").toString();
    }

    /** The circle's list laid out, once it lists the header and two posts. */
    private RecyclerView listed(FriendCircleActivity circle) {
        RecyclerView list = circle.findViewById(R.id.recyclerView);
        // Three items means the header plus the two posts. Waiting for no running OkHttp calls as
        // well means later checks of the call log see every request this screen started.
        api.idleUntil(() -> list.getAdapter().getItemCount() == 3 && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // The list is measured and laid out at a fixed 1080 by 4000 pixels so that it creates its
        // view holders; findViewHolderForAdapterPosition can only return rows that were laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Bob's detail → 朋友圈 shows Bob's header; back, then 发现 → 朋友圈: my own circle's header is mine (not "null"), and tapping the cover offers to change it. */
    @Test
    public void ownCircleAfterFriendsCircleIsMine() {
        ChatJobsTest.logInMeWithAccount();
        // My own profile is answered so that my circle's header has a nickname, "Me", to show.
        api.server.answer("/user/me", "{\"code\":200,\"result\":{\"id\":\"me\",\"name\":\"Me\",\"nickname\":\"Me\",\"stAccount\":\"1001\"}}");
        UserDetailActivity bob = bobsDetail();
        bob.findViewById(R.id.tv_user_detail_circle).performClick();
        FriendCircleActivity bobsCircle = Robolectric.buildActivity(FriendCircleActivity.class, shadowOf(bob).getNextStartedActivity()).setup().get();
        RecyclerView bobsList = listed(bobsCircle);
        // Adapter position 0 is the header row, and for Bob's circle it must show his name.
        api.idleUntil(() -> StartProgram.shownTexts(bobsList.findViewHolderForAdapterPosition(0).itemView).contains("Bob"));
        // Bob's circle is finished before the main screen opens, so it no longer sits under my own
        // circle.
        bobsCircle.finish();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_discovery).performClick();
        // Lets the discovery tab's switch finish before its circle entry is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.si_find_friend_circle).performClick();
        FriendCircleActivity mine = Robolectric.buildActivity(FriendCircleActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView myList = listed(mine);
        api.idleUntil(() -> {
            // The list is laid out again on every poll, because the header is bound before my
            // details arrive and its texts change afterwards.
            myList.layout(0, 0, 1080, 4000);
            return StartProgram.shownTexts(myList.findViewHolderForAdapterPosition(0).itemView).contains("Me");
        });
        // No profile request may have gone out with "null" as the user id.
        assertTrue(api.server.calls("/user/null").isEmpty());
        // Tapping the header's cover image must start the picture chooser, because this circle is
        // my own.
        myList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.zhuti_bg).performClick();
        Intent cover = shadowOf(mine).getNextStartedActivity();
        assertNotNull(cover);
        assertEquals(SelectPictureActivity.class.getName(), cover.getComponent().getClassName());
    }

    /** Bob's detail, as the scan of his code and 通讯录 open it; his circle and my feed are answered. */
    private UserDetailActivity bobsDetail() {
        // Bob's friend circle posts come from user 2002. My own feed posts, ids 3 and 4, come from
        // 1001, which matches my stAccount.
        api.server.answer("/user/bob", "{\"code\":200,\"result\":{\"id\":\"bob\",\"name\":\"Bob\",\"nickname\":\"Bob\",\"stAccount\":\"2002\"}}");
        api.server.answer("/circle/user_friend_circle_list", posts(1, 2002));
        api.server.answer("/circle/list", posts(3, 1001));
        // The detail screen reads the user to show from the "target_id" extra.
        Intent detail = new Intent(ApplicationProvider.getApplicationContext(), UserDetailActivity.class).putExtra("target_id", "bob");
        UserDetailActivity bob = Robolectric.buildActivity(UserDetailActivity.class, detail).setup().get();
        // Returns only once Bob's name is on screen, so his profile has loaded.
        api.idleUntil(() -> "Bob".equals(((TextView) bob.findViewById(R.id.tv_user_detail_name)).getText().toString()));
        return bob;
    }

    /** Bob's circle, then my own over it, then back: Bob's circle reloads Bob's posts, not my feed. */
    @Test
    public void friendsCircleReloadsHisPostsAfterMine() {
        ChatJobsTest.logInMeWithAccount();
        UserDetailActivity bob = bobsDetail();
        bob.findViewById(R.id.tv_user_detail_circle).performClick();
        // The controller is kept so the test can move Bob's circle through its lifecycle by hand.
        org.robolectric.android.controller.ActivityController<FriendCircleActivity> bobs = Robolectric.buildActivity(FriendCircleActivity.class, shadowOf(bob).getNextStartedActivity()).setup();
        listed(bobs.get());
        // Pausing and stopping Bob's circle stands for it being covered by another screen.
        bobs.pause().stop();
        // A circle started with no extras is my own feed, and opening it requests /circle/list.
        listed(Robolectric.buildActivity(FriendCircleActivity.class).setup().get());
        // Feed requests counted before Bob's circle returns; any request beyond this count came
        // from the restart.
        int feeds = api.server.calls("/circle/list").size();
        bobs.restart().resume();
        // The wait ends at whichever comes first, a second friend-circle request or a new feed
        // request, so the two asserts below tell which list the restart reloaded.
        api.idleUntil(() -> api.server.calls("/circle/user_friend_circle_list").size() == 2 || api.server.calls("/circle/list").size() > feeds);
        assertEquals(2, api.server.calls("/circle/user_friend_circle_list").size());
        assertEquals(feeds, api.server.calls("/circle/list").size());
    }
}
