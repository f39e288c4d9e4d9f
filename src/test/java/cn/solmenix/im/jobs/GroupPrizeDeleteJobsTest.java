/*
 * Opens the prize-draw screen from group settings with two saved prizes, deletes the second one
 * through its clear icon and the confirm dialog, then checks the delete request, the counter and
 * the grid's size. The steps must run in order: the details reply is set before any screen opens,
 * the grid is measured and laid out before its children are read, and the looper is idled before
 * the dialog fragment is looked up.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.GroupDetailActivity;
import cn.solmenix.im.ui.activity.GroupPrizeDrawActivity;
import cn.solmenix.im.ui.activity.ScreensTestBase;
import cn.solmenix.im.ui.dialog.CommonDialog;

/** The group prize draw: deleting a saved prize from its grid. */
@RunWith(RobolectricTestRunner.class)
public class GroupPrizeDeleteJobsTest extends ScreensTestBase {

    /** 群设置 → 群抽奖 with two saved prizes → the second one's delete → 确定: it leaves the grid and the counter goes up. */
    @Test
    public void deletingSavedPrizeRemovesIt() {
        cacheAccount();
        // Two saved goods, ids 11 and 12. With these the counter reads 还可以添加3个奖品, and after one is
        // deleted it reads 4, so each removed good adds one.
        api.server.answer("/group/prize_details", "{\"code\":200,\"result\":{\"id\":\"d1\",\"users\":[{\"nickname\":\"Ann\"},{\"nickname\":\"Bob\"}],"
                + "\"goods\":[{\"id\":11,\"goodsName\":\"奖品1\",\"price\":\"1.00\",\"inventory\":3},{\"id\":12,\"goodsName\":\"奖品2\",\"price\":\"2.00\",\"inventory\":3}]}}");
        Intent group = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class).putExtra("target_id", "g1");
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, group).setup().get();
        detail.findViewById(R.id.tv_group_detail_prize).performClick();
        // The draw screen is built from the intent that the group screen's prize entry started, so
        // it gets the same extras a real start would pass.
        GroupPrizeDrawActivity draw = Robolectric.buildActivity(GroupPrizeDrawActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        TextView counter = draw.findViewById(R.id.tv_prize_num);
        // Polls until the counter shows the loaded state, so the grid holds both prizes before it
        // is laid out.
        api.idleUntil(() -> "还可以添加3个奖品".contentEquals(counter.getText()));
        GridView grid = draw.findViewById(R.id.gridView);
        // A GridView creates its child views only during layout. Without these two calls,
        // getChildAt(1) has nothing to return. 1080×1920 is a phone-sized box.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // Child 1 is the second prize, id 12 in the reply.
        grid.getChildAt(1).findViewById(R.id.iv_clear_pic).performClick();
        // The delete click shows a dialog fragment through a fragment transaction. Idling the main
        // looper lets that transaction run so findFragmentByTag can find it.
        shadowOf(Looper.getMainLooper()).idle();
        CommonDialog confirm = (CommonDialog) draw.getSupportFragmentManager().findFragmentByTag("logout_dialog");
        confirm.getDialog().findViewById(R.id.dialog_btn_positive).performClick();
        // Requires exactly one delete request, and the counter moving from 3 to 4.
        api.idleUntil(() -> api.server.calls("/group/del_prize_goods").size() == 1 && "还可以添加4个奖品".contentEquals(counter.getText()));
        // After one of the two prizes is gone, the adapter still reports two entries, so the grid
        // holds one entry that is not a saved prize.
        assertEquals(2, grid.getAdapter().getCount());
    }
}
