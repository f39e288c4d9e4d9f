/*
 * Robolectric tests of where a friend-circle post is placed and pinned, run against the fake API
 * answers of ScreensTestBase. The first test opens the navigation screen from a post's place, and
 * the second opens the pinned list from the feed header. The third follows the publish path
 * through two pickers, passing each picker's result back by hand. Feed answers are built from one
 * JSON template, and the feed is opened through CircleJobsTest.openFeed. The static
 * AMapLocationClient.fix is reset after each test.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.ScreensTestBase;
import cn.solmenix.im.ui.activity.ToNavigationActivity;
import cn.solmenix.im.ui.activity.friendcircle.AllAddressSelectMapActivity;
import cn.solmenix.im.ui.activity.friendcircle.FriendCircleActivity;
import cn.solmenix.im.ui.activity.friendcircle.PublishCircleActivity;
import cn.solmenix.im.ui.activity.friendcircle.PublishSelectMapActivity;
import cn.solmenix.im.ui.activity.friendcircle.TopFriendCircleActivity;

/** A post's place in the friend circle (opening it, choosing it when publishing) and the pinned posts. */
@RunWith(RobolectricTestRunner.class)
public class CirclePlaceJobsTest extends ScreensTestBase {
    /**
     * The template's arguments are the id, topRank, the id again in the content, the raw JSON for
     * extens, and a raw fragment added after users; that fragment must be empty or begin with a
     * comma.
     */
    private static final String POST = "{\"id\":%d,\"topRank\":%d,\"isExtend\":\"N\",\"content\":\"Post %d\",\"isPraise\":\"0\",\"helpNum\":0,\"commentNum\":0,"
            + "\"praise\":[],\"comment\":[],\"extens\":%s,\"users\":{\"id\":5,\"nickname\":\"Bob\"}%s}";

    /**
     * For example, post(8, 0, "[]", "") gives an unpinned post 8 with no pictures and no place.
     */
    private static String post(int id, int topRank, String extens, String more) {
        return String.format(POST, id, topRank, id, extens, more);
    }

    @Before
    public void stAccount() {
        cacheAccount();
    }

    /**
     * fix is static, so a location set by one test would carry into later tests unless it is
     * cleared here.
     */
    @After
    public void noFix() {
        AMapLocationClient.fix = null;
    }

    /** Tapping the place of the first post (the next one has none) opens the navigation screen on that place. */
    @Test
    public void postPlaceOpensItsNavigation() {
        // The fragment marks the post as having a published address and gives its location, with
        // city 北京 and name 天安门.
        String place = ",\"isPublishAddr\":\"Y\",\"location\":{\"name\":\"天安门\",\"city\":\"北京\",\"address\":\"长安街1号\",\"latitude\":\"39.9\",\"longitude\":\"116.4\"}";
        RecyclerView list = CircleJobsTest.openFeed(api, "{\"code\":200,\"result\":[" + post(7, 0, "[]", place) + "," + post(8, 0, "[]", "") + "]}");
        // Position 0 of the feed is the header, so position 1 is post 7, the one with the place.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // The label joins city and name with a middle dot, so 北京 and 天安门 show as 北京·天安门.
        assertEquals("北京·天安门", ((TextView) row.findViewById(R.id.tv_circle_add)).getText().toString());
        row.findViewById(R.id.tv_circle_add).performClick();
        // The list's context is the feed activity, whose shadow records the intent the click
        // started.
        Intent next = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(ToNavigationActivity.class.getName(), next.getComponent().getClassName());
        ToNavigationActivity nav = Robolectric.buildActivity(ToNavigationActivity.class, next).setup().get();
        // The navigation screen shows the same joined label as its name and the address line as
        // its description.
        assertEquals("北京·天安门", ((TextView) nav.findViewById(R.id.tv_to_nav_name)).getText().toString());
        assertEquals("长安街1号", ((TextView) nav.findViewById(R.id.tv_to_nav_desc)).getText().toString());
    }

    /** The circle header shows the pinned post's picture; tapping it opens the pinned posts, listed from /circle/user_top_list. */
    @Test
    public void pinnedStripOpensPinnedPosts() {
        // Post 7 is pinned, with topRank 1, and has one picture; post 8, with topRank 0 and no
        // pictures, adds nothing to the strip.
        String pinned = post(7, 1, "[{\"url\":\"p.png\"}]", "");
        RecyclerView list = CircleJobsTest.openFeed(api, "{\"code\":200,\"result\":[" + pinned + "," + post(8, 0, "[]", "") + "]}");
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, header.findViewById(R.id.rl_top).getVisibility());
        // The strip lists exactly one picture, the pinned post's.
        assertEquals(1, ((RecyclerView) header.findViewById(R.id.rv_top_pic)).getAdapter().getItemCount());
        header.findViewById(R.id.rl_top).performClick();
        Intent next = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(TopFriendCircleActivity.class.getName(), next.getComponent().getClassName());
        // The pinned screen is started with the int extra type 1.
        assertEquals(1, next.getIntExtra("type", 0));
        // The answer is set before the pinned screen is built, since that screen asks for the list
        // during setup.
        api.server.answer("/circle/user_top_list", "{\"code\":200,\"result\":[" + pinned + "," + post(9, 2, "[{\"url\":\"q.png\"}]", "") + "]}");
        TopFriendCircleActivity top = Robolectric.buildActivity(TopFriendCircleActivity.class, next).setup().get();
        RecyclerView topList = top.findViewById(R.id.recyclerView);
        // The wait ends as soon as any item arrives; the next line then requires both pinned
        // posts, 7 and 9.
        api.idleUntil(() -> topList.getAdapter().getItemCount() > 0);
        assertEquals(2, topList.getAdapter().getItemCount());
        // The first request for the pinned list asks for page 0 and nothing else.
        assertEquals("{\"page\":0}", api.server.calls("/circle/user_top_list").get(0).body);
    }

    /** Publishing: 所在位置 → 常用地址 (with a location fix) → a used address; the publish screen shows it as the post's place. */
    @Test
    public void usedAddressReachesPublish() {
        // A fix at 39.9, 116.4 gives the address screen a location to work from.
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        AMapLocationClient.fix = fix;
        api.server.answer("/energyVip/sel_energy_vip", "{\"code\":200,\"result\":{\"isEnergyVip\":0}}");
        // Address 1 has no city or coordinates; address 2, 家, has both, and it is the one chosen
        // below.
        api.server.answer("/user/get_used_addresses", "{\"code\":200,\"result\":[{\"id\":1,\"name\":\"公司\",\"address\":\"长安街1号\",\"distance\":\"250\"},"
                + "{\"id\":2,\"name\":\"家\",\"city\":\"北京\",\"address\":\"东华门街道2号\",\"latitude\":\"39.91\",\"longitude\":\"116.41\",\"distance\":\"900\"}]}");
        FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        circle.findViewById(R.id.pblishImage).performClick();
        // The publish screen is built from the intent the feed's publish button started.
        PublishCircleActivity publish = Robolectric.buildActivity(PublishCircleActivity.class, shadowOf(circle).getNextStartedActivity()).setup().get();
        publish.findViewById(R.id.rl_location).performClick();
        // The place picker is started for a result, so its reply is read back through this
        // IntentForResult.
        ShadowActivity.IntentForResult toPicker = shadowOf(publish).getNextStartedActivityForResult();
        PublishSelectMapActivity picker = Robolectric.buildActivity(PublishSelectMapActivity.class, toPicker.intent).setup().get();
        picker.findViewById(R.id.tv_all_address).performClick();
        ShadowActivity.IntentForResult toAll = shadowOf(picker).getNextStartedActivityForResult();
        AllAddressSelectMapActivity all = Robolectric.buildActivity(AllAddressSelectMapActivity.class, toAll.intent).setup().get();
        RecyclerView used = all.findViewById(R.id.rc_list_nearby);
        // The adapter may be set only after the answer arrives, so it is checked for null before
        // the count.
        api.idleUntil(() -> used.getAdapter() != null && used.getAdapter().getItemCount() == 2);
        used.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        used.layout(0, 0, 1080, 2000);
        // Position 1 is the second used address, 家.
        used.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_item_publicsh_map).performClick();
        // Robolectric does not pass results between activities built on their own, so each result
        // is handed back by hand, innermost first: the address list to the picker, then the picker
        // to the publish screen.
        shadowOf(picker).receiveResult(toAll.intent, shadowOf(all).getResultCode(), shadowOf(all).getResultIntent());
        shadowOf(publish).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The publish screen shows the chosen address's name, not its street address.
        assertEquals("家", ((TextView) publish.findViewById(R.id.locationtext)).getText().toString());
    }
}
