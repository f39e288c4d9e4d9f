package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.solmenix.im.R;
import cn.solmenix.im.model.UserGroupInfo;
import cn.solmenix.im.ui.adapter.models.CheckType;
import cn.solmenix.im.ui.adapter.models.CheckableContactModel;
import cn.solmenix.im.ui.adapter.models.UserGroupModel;
import cn.solmenix.im.ui.adapter.viewholders.UserGroupHolder;
import cn.solmenix.im.ui.view.MystepViewcicle;
import cn.solmenix.im.utils.xpoputils.FlowSelectView;

/** A user group row's tap, the flow tag view in a scroll container, and the step ring's animation. */
@RunWith(RobolectricTestRunner.class)
public class GroupRowFlowAndStepViewsJobsTest {

    /** Animator frames come one per 16 ms of looper time, not all at once. */
    @Before
    public void framesFollowTheLooperClock() {
        ShadowChoreographer.setPaused(true);
    }

    private static void idle(long millis) {
        for (long t = 0; t < millis; t += 16) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** The count the ring draws in its centre. */
    private static String ringCount(MystepViewcicle ring) {
        String[] drawn = new String[1];
        ring.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override public void drawText(String text, float x, float y, Paint paint) {
                drawn[0] = text;
            }
        });
        return drawn[0];
    }

    private static FlowSelectView flow(Activity activity, String... tags) {
        FlowSelectView flow = new FlowSelectView(activity);
        flow.setData(new ArrayList<>(Arrays.asList(tags)), new int[0]);
        return flow;
    }

    /** Over the next second the ring reports progress again, from the start of a new cycle. */
    private static void assertStartsAgain(List<Float> percents) {
        percents.clear();
        idle(1000);
        assertFalse(percents.isEmpty());
        assertTrue("not in a new cycle: " + percents, percents.get(percents.size() - 1) < 5);
    }

    /** A selectable user group row, tapped, hands its model to the listener. */
    @Test
    public void userGroupRowTapReachesTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout row = new LinearLayout(activity);
        int[] ids = {R.id.tv_user_group_name, R.id.tv_user_group_member, R.id.iv_right_image, R.id.cb_select};
        for (int i = 0; i < ids.length; i++) {
            View child = i < 2 ? new TextView(activity) : new ImageView(activity);
            child.setId(ids[i]);
            row.addView(child);
        }
        List<CheckableContactModel> taps = new ArrayList<>();
        UserGroupHolder holder = new UserGroupHolder(row, taps::add);
        UserGroupInfo info = new UserGroupInfo();
        info.userGroupId = "g1";
        info.userGroupName = "同事";
        info.memberCount = 3;
        UserGroupModel model = new UserGroupModel(info, 2);
        model.setCheckType(CheckType.UNCHECKED);
        holder.update(model);
        row.performClick();
        assertEquals(1, taps.size());
        assertSame(model, taps.get(0));
    }

    /** Tags under a scroll container (height unspecified) are measured to their rows' height. */
    @Test
    public void flowTagsMeasureInAScrollContainer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlowSelectView flow = flow(activity, "红色", "蓝色");
        flow.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue(flow.getMeasuredHeight() > 0);
    }

    /** A second changeNum replaces the first animation, so only the new one reports progress. */
    @Test
    public void stepRingRunsOnlyTheLatestAnimation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MystepViewcicle ring = new MystepViewcicle(activity);
        List<Float> percents = new ArrayList<>();
        ring.setProgressListener(percents::add);
        ring.changeNum(activity, 0, 0);
        ring.changeNum(activity, 0, 30);
        percents.clear();
        idle(100);
        assertFalse(percents.isEmpty());
        for (float percent : percents) {
            assertTrue("from the first animation: " + percent, percent >= 50);
        }
    }

    /** Measured first at a width under the window's, two short tags take that width and one row. */
    @Test
    public void flowTagsFitTheGivenWidthOnTheFirstMeasure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlowSelectView flow = flow(activity, "红色", "蓝色");
        int width = activity.getResources().getDisplayMetrics().widthPixels / 2;
        flow.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(width, flow.getMeasuredWidth());
        assertEquals(flow.getChildAt(0).getMeasuredHeight(), flow.getMeasuredHeight());
    }

    /** Where one tag fits a row, four tags are measured four rows high. */
    @Test
    public void flowTagsCountEveryRowOfALoneTag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlowSelectView flow = flow(activity, "红色", "蓝色", "绿色", "黄色");
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        flow.measure(unspecified, unspecified);
        int tagWidth = flow.getChildAt(0).getMeasuredWidth();
        flow.measure(View.MeasureSpec.makeMeasureSpec(tagWidth * 3 / 2, View.MeasureSpec.EXACTLY), unspecified);
        assertEquals(4 * flow.getChildAt(0).getMeasuredHeight(), flow.getMeasuredHeight());
    }

    /** Started at 50 of 60, the ring shows the 4 bands passed, counts the fifth at 60 and starts its next cycle. */
    @Test
    public void stepRingCountsTheLastBandAndStartsAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MystepViewcicle ring = new MystepViewcicle(activity);
        List<Float> percents = new ArrayList<>();
        ring.setProgressListener(percents::add);
        ring.changeNum(activity, 0, 50);
        idle(100);
        assertEquals("4", ringCount(ring));
        idle(10200);
        assertEquals("5", ringCount(ring));
        assertStartsAgain(percents);
    }

    /** A changeNum just after a band was counted, ending within 3 s of that count, still starts the next cycle. */
    @Test
    public void stepRingStartsAgainWhenItsLastCountIsThrottled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MystepViewcicle ring = new MystepViewcicle(activity);
        List<Float> percents = new ArrayList<>();
        ring.setProgressListener(percents::add);
        ring.changeNum(activity, 0, 47);
        idle(1500);
        ring.changeNum(activity, 0, 58);
        idle(2200);
        assertStartsAgain(percents);
    }
}
