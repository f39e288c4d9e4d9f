package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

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
import cn.solmenix.im.ui.activity.MainActivity;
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

    private static String post(int id, int userId, int type) {
        return String.format("{\"id\":%d,\"userId\":%d,\"type\":%d,\"isExtend\":\"N\",\"content\":\"Post %d\",\"isPraise\":\"0\",\"helpNum\":0,\"commentNum\":0,"
                + "\"praise\":[],\"comment\":[],\"extens\":[],\"users\":{\"id\":%d,\"nickname\":\"U%d\"}}", id, userId, type, id, userId, userId);
    }

    /** A logged-in user's main screen → 宇宙 tab → the page of the given class (by its tab); gives its laid-out list. */
    private RecyclerView openPage(Class<? extends Fragment> page, int tab) throws Exception {
        StartTest.cacheLoggedInUser();
        api.server.answer("/circle/universe_list", POSTS);
        MainActivity main = (MainActivity) StartProgram.startLauncher();
        main.findViewById(R.id.main_tab_universe).performClick();
        ((TabLayout) main.findViewById(R.id.customTabLayout)).getTabAt(tab).select();
        UniverseFragmentNew universe = (UniverseFragmentNew) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UniverseFragmentNew).findFirst().get();
        api.idleUntil(() -> universe.getChildFragmentManager().getFragments().stream().anyMatch(page::isInstance));
        Fragment shown = universe.getChildFragmentManager().getFragments().stream().filter(page::isInstance).findFirst().get();
        RecyclerView list = shown.getView().findViewById(R.id.recyclerView);
        api.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The ad post's 删除 → 确定关闭 sends its id to /circle/close_gg_top; on "1" it leaves the list and the others stay once. */
    private void closeAd(RecyclerView list) {
        api.server.answer("/circle/close_gg_top", "{\"code\":200,\"result\":\"1\"}");
        assertEquals(3, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dongtai_tv_delete).performClick();
        StartProgram.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定关闭").performClick();
        api.idleUntil(() -> "已关闭".equals(ShadowToast.getTextOfLatestToast()));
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
}
