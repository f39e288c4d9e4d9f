/*
 * Builds the lottery preview the way a user reaches it (group settings, the prize-draw screen,
 * then the title bar's right button), with a chosen number of saved prizes and three remaining
 * chances. Each test then presses start and checks that the chances label counts down once per
 * draw. The preview helper sets the details reply before any screen opens. Below five prizes it
 * also accepts the dialog that fills the wheel with 谢谢参与. Each test sets the /group/prize_draw
 * reply, which picks the saved prize the draw lands on.
 */
package cn.solmenix.im.jobs;

import static cn.solmenix.im.StartProgram.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.GroupDetailActivity;
import cn.solmenix.im.ui.activity.GroupPrizeDrawActivity;
import cn.solmenix.im.ui.activity.LotteryPreviewActivity;
import cn.solmenix.im.ui.activity.ScreensTestBase;

/** The group prize draw's preview: each draw counts the chances down, also with 谢谢参与 fillers in the wheel. */
@RunWith(RobolectricTestRunner.class)
public class GroupPrizeDrawCountdownJobsTest extends ScreensTestBase {

    /**
     * 群设置 → 群抽奖 with the given saved prizes (3 chances) → below five, 开始 → 是 (补齐谢谢参与) → 预览页面:
     * the preview opened from there.
     */
    private LotteryPreviewActivity preview(int saved) {
        cacheAccount();
        StringBuilder goods = new StringBuilder();
        // Builds the goods array with ids from 11 upward. For example, saved = 2 gives ids 11 and
        // 12, named 奖品1 and 奖品2, with a comma before every entry except the first.
        for (int i = 1; i <= saved; i++) {
            goods.append(i > 1 ? "," : "").append("{\"id\":").append(10 + i).append(",\"goodsName\":\"奖品").append(i).append("\",\"price\":\"1.00\",\"inventory\":3}");
        }
        // remaining 3 is the count the preview label starts from (还有3次抽奖机会). The same users Ann
        // and Bob feed the member summary that is waited on below.
        api.server.answer("/group/prize_details", "{\"code\":200,\"result\":{\"id\":\"d1\",\"remaining\":3,\"startTime\":\"2030-01-01\",\"endTime\":\"2030-01-02\","
                + "\"users\":[{\"nickname\":\"Ann\"},{\"nickname\":\"Bob\"}],\"goods\":[" + goods + "]}}");
        Intent group = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class).putExtra("target_id", "g1");
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, group).setup().get();
        detail.findViewById(R.id.tv_group_detail_prize).performClick();
        GroupPrizeDrawActivity draw = Robolectric.buildActivity(GroupPrizeDrawActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The member summary is built from the two users in the reply, so seeing it shows the
        // details have arrived before 开始 is pressed.
        api.idleUntil(() -> "Ann,Bob等2人".contentEquals(((TextView) draw.findViewById(R.id.profile_siv_all_group_member)).getText()));
        // Only below five saved prizes does the helper press 开始 and accept 是, which fills the
        // wheel up with 谢谢参与 fillers. With five prizes this step is skipped.
        if (saved < 5) {
            draw.findViewById(R.id.tv_start_prize).performClick();
            // Idling lets the dialog show before ShadowDialog.getLatestDialog reads it.
            shadowOf(Looper.getMainLooper()).idle();
            findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是").performClick();
        }
        draw.getTitleBar().getTvRight().performClick();
        Intent next = shadowOf(draw).getNextStartedActivity();
        // Fails here, rather than later, if the button started some other screen.
        assertEquals(LotteryPreviewActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LotteryPreviewActivity.class, next).setup().get();
    }

    /** With 谢谢参与 fillers in the wheel, drawing the saved prize 12 spins to it and counts down instead of crashing. */
    @Test
    public void drawWithFillerPrizesCountsDown() {
        // preview(2) takes the filler path, so the wheel mixes two saved prizes with 谢谢参与 entries.
        LotteryPreviewActivity preview = preview(2);
        TextView chances = preview.findViewById(R.id.tv_prize_num);
        assertEquals("还有3次抽奖机会", chances.getText().toString());
        // The draw lands on id 12, the second saved prize, which the wheel has to find among the
        // fillers.
        api.server.answer("/group/prize_draw", "{\"code\":200,\"result\":{\"id\":12}}");
        preview.findViewById(R.id.iv_start2).performClick();
        api.idleUntil(() -> "还有2次抽奖机会".contentEquals(chances.getText()));
        // The draw request carries the id d1 taken from the details reply.
        assertTrue(api.server.calls("/group/prize_draw").get(0).body.contains("\"id\":\"d1\""));
    }

    /** Three chances, two draws: the label counts down to one, not back to two. */
    @Test
    public void secondDrawCountsDownAgain() {
        // Five saved prizes skip the filler dialog.
        LotteryPreviewActivity preview = preview(5);
        TextView chances = preview.findViewById(R.id.tv_prize_num);
        api.server.answer("/group/prize_draw", "{\"code\":200,\"result\":{\"id\":11}}");
        preview.findViewById(R.id.iv_start2).performClick();
        // Waits for both the first request and the label dropping to 2 before the second press, so
        // the second draw starts after the first one has updated the label.
        api.idleUntil(() -> api.server.calls("/group/prize_draw").size() == 1 && "还有2次抽奖机会".contentEquals(chances.getText()));
        preview.findViewById(R.id.iv_start2).performClick();
        api.idleUntil(() -> api.server.calls("/group/prize_draw").size() == 2);
        // The label has to reach 1, which shows the second draw counted down from 2 and not again
        // from the starting 3.
        api.idleUntil(() -> "还有1次抽奖机会".contentEquals(chances.getText()));
    }
}
