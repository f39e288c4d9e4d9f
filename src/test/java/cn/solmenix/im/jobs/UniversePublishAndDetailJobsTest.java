/*
 * Runs two flows from the main screen's 宇宙 tab under Robolectric, with a cached logged-in user and
 * canned server answers. The first flow clicks the tab's own publish button, builds the publish
 * screen from the started intent and waits for the saved draft to load. It then sends the draft,
 * confirms the dialog and checks that the /circle/add body keeps the draft's id, content and
 * private visibility. The second flow lays out the first page's list, opens the second post's more
 * menu, picks 详情 and checks that the detail intent carries that post's id.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.StartProgram;
import cn.solmenix.im.StartTest;
import cn.solmenix.im.ui.activity.MainActivity;
import cn.solmenix.im.ui.activity.friendcircle.FriendCircleInfoActivity;
import cn.solmenix.im.ui.activity.friendcircle.PublishCircleActivityNew;
import cn.solmenix.im.ui.fragment.universe.UniverseFragmentNew;
import cn.solmenix.im.ui.fragment.universe.UniverseFragmentOne;
import cn.solmenix.im.utils.OkHttp3Utils;

/** The 宇宙 tab: publishing the saved draft, and a post's 更多 → 详情. */
@RunWith(RobolectricTestRunner.class)
public class UniversePublishAndDetailJobsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /** 宇宙 tab → publish: the saved draft (私密) is shown, and publishing it sends it as private. */
    @Test
    public void universeDraftKeepsItsVisibility() throws Exception {
        StartTest.cacheLoggedInUser();
        api.server.answer("/circle/universe_list", "{\"code\":200,\"result\":[]}");
        // The draft answer carries id 3, content Draft and visible private, the three values the
        // final body check looks for.
        api.server.answer("/circle/sel_pre_circle", "{\"code\":200,\"result\":{\"id\":3,\"content\":\"Draft\",\"visible\":\"private\"}}");
        api.server.answer("/energyVip/sel_energy_vip", "{\"code\":200,\"result\":{\"isEnergyVip\":0}}");
        api.server.answer("/circle/add", "{\"code\":200,\"result\":\"0\"}");
        MainActivity main = (MainActivity) StartProgram.startLauncher();
        main.findViewById(R.id.main_tab_universe).performClick();
        // Idling the main looper runs the tab switch, so the tab's fragment exists before it is
        // looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        UniverseFragmentNew universe = (UniverseFragmentNew) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UniverseFragmentNew).findFirst().get();
        // the tab's own publish button (the pages inside its pager have hidden ones of the same id)
        android.view.ViewGroup tab = (android.view.ViewGroup) universe.getView();
        // Only the direct children of the tab root are scanned, so the hidden buttons with the
        // same id deeper in the pages are never clicked.
        for (int i = 0; i < tab.getChildCount(); i++) {
            if (tab.getChildAt(i).getId() == R.id.pblishImage) tab.getChildAt(i).performClick();
        }
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PublishCircleActivityNew.class.getName(), next.getComponent().getClassName());
        PublishCircleActivityNew screen = Robolectric.buildActivity(PublishCircleActivityNew.class, next).setup().get();
        TextView who = screen.findViewById(R.id.gradetext);
        // Waits until the visibility label reads 私密 and no OkHttp call is still running, so the
        // draft has fully loaded before it is sent.
        api.idleUntil(() -> "私密".equals(who.getText().toString())
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        screen.findViewById(R.id.sendUploadBtn).performClick();
        // Clicks tv_agree in the dialog that the send raised. The screen then finishing marks the
        // publish as done.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        api.idleUntil(screen::isFinishing);
        String body = api.server.calls("/circle/add").get(0).body;
        assertTrue(body, body.contains("\"content\":\"Draft\"") && body.contains("\"visible\":\"private\"") && body.contains("\"id\":3"));
    }

    /** 宇宙 tab → a post's 更多 → 详情 opens that post's detail, also for an author the list gives no encryptionId. */
    @Test
    public void universePostMoreOpensDetail() throws Exception {
        StartTest.cacheLoggedInUser();
        // Both posts are by author 5, and neither has an encryptionId field, which is the case the
        // detail must still open for.
        api.server.answer("/circle/universe_list", "{\"code\":200,\"result\":[" + post(7) + "," + post(8) + "]}");
        MainActivity main = (MainActivity) StartProgram.startLauncher();
        main.findViewById(R.id.main_tab_universe).performClick();
        UniverseFragmentNew universe = (UniverseFragmentNew) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UniverseFragmentNew).findFirst().get();
        api.idleUntil(() -> universe.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof UniverseFragmentOne));
        Fragment page = universe.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof UniverseFragmentOne).findFirst().get();
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // Waits for both posts, then lays out at 1080 by 4000 so that the holder at position 1
        // exists.
        api.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Position 1 is post 8, so the friendId extra must be the string "8".
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_find_detail).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendCircleInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8", next.getStringExtra("friendId"));
    }

    /**
     * Formats a post by author 5, with topRank and top_user set to 0 and no encryptionId. The id
     * fills both the post id and its content, so post(8) gives Post 8.
     */
    private static String post(int id) {
        return String.format("{\"id\":%d,\"userId\":5,\"type\":0,\"isExtend\":\"N\",\"content\":\"Post %d\",\"isPraise\":\"0\",\"helpNum\":0,\"commentNum\":0,"
                + "\"topRank\":0,\"top_user\":0,\"praise\":[],\"comment\":[],\"extens\":[],\"users\":{\"id\":5,\"nickname\":\"Bob\"}}", id, id);
    }
}
