/*
 * Opens a post's detail screen with a stubbed post, an author lookup and an empty comment list,
 * then lays the window out at a fixed size so the RecyclerView binds its rows. It clicks the more
 * button of the first row that has one, then the popup's detail entry. The started intent must
 * target the same detail activity with the same post id and encryptionId extras, which covers an
 * author who has no encryptionId of their own.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.StartTest;
import cn.solmenix.im.ui.activity.friendcircle.FriendCircleInfoActivity;
import cn.solmenix.im.ui.fragment.MainContactsListFragment;
import cn.solmenix.im.utils.OkHttp3Utils;

/** A post's details screen: its 更多 popup's 详情 opens the post again. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailsMoreJobsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /** My post's detail (opened from 宇宙 → 更多 → 详情) → 更多 → 详情 opens the post again, also when the author has no encryptionId. */
    @Test
    public void ownPostDetailMoreOpensDetail() {
        StartTest.cacheLoggedInUser();
        // The static contact list on the contacts fragment is set to a fresh empty list before the
        // screen starts.
        MainContactsListFragment.friendsAndGroupsListInfos = new ArrayList<>();
        api.server.answer("/circle/details", "{\"code\":200,\"result\":{\"id\":8,\"userId\":1001,\"type\":0,\"isExtend\":\"N\",\"content\":\"Post 8\",\"isPraise\":\"0\",\"helpNum\":0,\"commentNum\":0,"
                + "\"topRank\":0,\"top_user\":0,\"praise\":[],\"comment\":[],\"extens\":[],\"users\":{\"id\":1001,\"nickname\":\"Me\"}}}");
        // The encryptionId extra u1 leads to a /user/u1 lookup, which is answered here.
        api.server.answer("/user/u1", "{\"code\":200,\"result\":{\"id\":\"u1\",\"nickname\":\"Me\"}}");
        api.server.answer("/circle/comment_list", "{\"code\":200,\"result\":[]}");
        // the intent the 宇宙 popup's 详情 builds for an author without encryptionId
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FriendCircleInfoActivity.class).putExtra("friendId", "8").putExtra("encryptionId", "u1");
        FriendCircleInfoActivity screen = Robolectric.buildActivity(FriendCircleInfoActivity.class, open).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Waits for at least one adapter item and no running OkHttp calls, then drains the main
        // looper so posted UI updates run.
        api.idleUntil(() -> list.getAdapter().getItemCount() >= 1 && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        // Without an explicit measure and layout, the RecyclerView has no attached rows and
        // findViewHolderForAdapterPosition returns null; 1080x4000 leaves room for them.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder post = null;
        // Takes the first bound row that holds an iv_more view and skips rows without one; if none
        // is found, post stays null and the click below throws.
        for (int i = 0; post == null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && h.itemView.findViewById(R.id.iv_more) != null) post = h;
        }
        post.itemView.findViewById(R.id.iv_more).performClick();
        // The more popup is a dialog, taken as the latest one shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_find_detail).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FriendCircleInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8", next.getStringExtra("friendId"));
        assertEquals("u1", next.getStringExtra("encryptionId"));
    }
}
