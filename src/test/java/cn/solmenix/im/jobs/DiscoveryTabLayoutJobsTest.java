/*
 * Robolectric tests of what the 发现 tab and the friend circle it opens show on screen. openTab
 * builds MainActivity and clicks the bottom tab whose text matches, just as a user would. texts
 * collects the visible, non-empty text of a view tree depth first, so a row's content can be
 * checked without knowing its view ids.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.solmenix.im.R;
import cn.solmenix.im.model.NetUser;
import cn.solmenix.im.model.UserCacheInfo;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.sp.UserCache;
import cn.solmenix.im.ui.activity.AppletActivity;
import cn.solmenix.im.ui.activity.MainActivity;
import cn.solmenix.im.ui.activity.ScreensTestBase;
import cn.solmenix.im.ui.activity.friendcircle.FriendCircleActivity;

/** Words and rows of the layouts behind the 发现 tab and the friend circle it opens. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTabLayoutJobsTest extends ScreensTestBase {

    @Before
    public void stAccount() {
        cacheAccount();
    }

    /** MainActivity with the bottom tab of this title clicked, as a user does. */
    private MainActivity openTab(String title) {
        // The tab is found by the text it shows, and the first matching view is clicked; if no
        // view shows that text, get(0) throws.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArrayList<View> tabs = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(tabs, title, View.FIND_VIEWS_WITH_TEXT);
        tabs.get(0).performClick();
        // The tab switch posts its work to the main looper, which is run here before the tab's
        // views are read.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Returns the visible, non-empty texts in depth-first order; a hidden view is skipped with all
     * its children, and any TextView subclass counts as text.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t.length() > 0) out.add(t.toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Every entry of the 发现 tab says what it opens, and 小程序 opens the applet list. */
    @Test
    public void discoveryTabNamesEveryEntryAndOpensIt() {
        MainActivity main = openTab("发现");
        // The eight entries are listed in their expected order, matched one for one with the
        // titles checked below.
        int[] entries = {R.id.si_find_friend_circle, R.id.si_find_video, R.id.si_find_sao, R.id.sv_find_yao,
                R.id.sv_find_fujin, R.id.sv_find_buy, R.id.sv_sell_quickly, R.id.sv_find_applet};
        List<String> words = new ArrayList<>();
        for (int id : entries) {
            // Each entry shows its title in its own tv_setting_item_content, which must be
            // visible.
            TextView title = main.findViewById(id).findViewById(R.id.tv_setting_item_content);
            assertEquals(View.VISIBLE, title.getVisibility());
            words.add(title.getText().toString());
        }
        assertEquals(List.of("朋友圈", "视频会议", "扫一扫", "摇一摇", "附近的人", "购物", "快卖", "小程序"), words);
        main.findViewById(R.id.sv_find_applet).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AppletActivity.class.getName(), next.getComponent().getClassName());
    }

    /** 发现 → 朋友圈 lists two posts as rows on the first screen, each with its text. */
    @Test
    public void friendCircleShowsPostsAsRows() {
        // Post 7 by Bob has helpNum 2 and post 8 by Ann has commentNum 1; these are the counts the
        // rows are expected to show as 2 and 1.
        api.server.answer("/circle/list", "{\"code\":200,\"result\":["
                + "{\"id\":7,\"isExtend\":\"N\",\"content\":\"First post\",\"isPraise\":\"0\",\"helpNum\":2,\"commentNum\":0,\"praise\":[],\"comment\":[],\"extens\":[],\"users\":{\"id\":5,\"nickname\":\"Bob\"}},"
                + "{\"id\":8,\"isExtend\":\"N\",\"content\":\"Second post\",\"isPraise\":\"0\",\"helpNum\":0,\"commentNum\":1,\"praise\":[],\"comment\":[],\"extens\":[],\"users\":{\"id\":6,\"nickname\":\"Ann\"}}]}");
        MainActivity main = openTab("发现");
        main.findViewById(R.id.si_find_friend_circle).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendCircleActivity.class.getName(), next.getComponent().getClassName());
        FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class, next).setup().get();
        RecyclerView list = circle.findViewById(R.id.recyclerView);
        // Three items: the header row plus the two posts.
        api.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        // The height of 2400 fits both posts, so both get view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
        // Positions 1 and 2 follow the header at 0.
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(1);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(2);
        assertNotNull(first);
        assertNotNull(second);
        // The row's texts are printed if the check fails; 评论 is the row's own comment label, not
        // text from the answer.
        assertTrue(texts(first.itemView).toString(), texts(first.itemView).containsAll(List.of("Bob", "First post", "2", "评论")));
        assertTrue(texts(second.itemView).toString(), texts(second.itemView).containsAll(List.of("Ann", "Second post", "1")));
    }
}
