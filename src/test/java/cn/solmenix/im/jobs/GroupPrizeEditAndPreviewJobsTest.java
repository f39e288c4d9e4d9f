/*
 * Runs two journeys through the group prize draw, each started from group settings with
 * /group/prize_details answered first. The first fills the draw to five prizes through the 是
 * dialog and opens the prize editor for a result. It then edits two chance fields, hands the
 * editor's result back to the draw screen by hand, and checks the /group/add_prize body. The
 * second opens the preview with five saved prizes and waits for the 我的奖品 list. Intents passed
 * between screens go through parceled, so each screen receives copies of the extras, as it would
 * across a real start.
 */
package cn.solmenix.im.jobs;

import static cn.solmenix.im.StartProgram.findText;
import static cn.solmenix.im.StartProgram.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.EditorPrizeShopsActivity;
import cn.solmenix.im.ui.activity.GroupDetailActivity;
import cn.solmenix.im.ui.activity.GroupPrizeDrawActivity;
import cn.solmenix.im.ui.activity.LotteryPreviewActivity;
import cn.solmenix.im.utils.OkHttp3Utils;

/** The group prize draw: the chances set in the prize editor are sent, and the preview lists my prizes. */
@RunWith(RobolectricTestRunner.class)
public class GroupPrizeEditAndPreviewJobsTest {
    /**
     * Every test sets replies on this rule's server with answer and reads the recorded requests
     * with calls.
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Before
    public void logIn() {
        ChatJobsTest.logInMeWithAccount();
    }

    /** 群抽奖 with two saved prizes, 开始 → 是 (five prizes) → 编辑奖品: every prize is listed; 40% and 0% for the first two, 完成, then 开始 sends them. */
    @Test
    public void editedPrizeChancesAreSent() {
        // Two saved goods, so the counter reads 3 left and 开始 offers to fill the wheel up to five.
        api.server.answer("/group/prize_details", "{\"code\":200,\"result\":{\"id\":\"d1\",\"startTime\":\"2030-01-01\",\"endTime\":\"2030-01-02\","
                + "\"users\":[{\"nickname\":\"Ann\"},{\"nickname\":\"Bob\"}],\"goods\":[{\"id\":1,\"goodsName\":\"茶杯\",\"price\":\"9.9\",\"inventory\":3},"
                + "{\"id\":2,\"goodsName\":\"茶壶\",\"price\":\"19.9\",\"inventory\":1}]}}");
        Intent group = new Intent(ApplicationProvider.getApplicationContext(), GroupDetailActivity.class).putExtra("target_id", "g1");
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, group).setup().get();
        detail.findViewById(R.id.tv_group_detail_prize).performClick();
        // visible() attaches the window, so the screen's views are measured and laid out as on a
        // device.
        GroupPrizeDrawActivity draw = Robolectric.buildActivity(GroupPrizeDrawActivity.class, shadowOf(detail).getNextStartedActivity()).setup().visible().get();
        api.idleUntil(() -> "还可以添加3个奖品".contentEquals(((TextView) draw.findViewById(R.id.tv_prize_num)).getText()));
        draw.findViewById(R.id.tv_start_prize).performClick();
        ShadowLooper.idleMainLooper();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是").performClick();
        // The prize manager starts the editor for a result. The recorded request is kept below so
        // that the result can be delivered back to it.
        draw.findViewById(R.id.rl_prize_manager).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(draw).getNextStartedActivityForResult();
        // Built from a parceled copy, so the editor reads the prize list the way another activity
        // would, not as the draw screen's own objects.
        EditorPrizeShopsActivity editor = Robolectric.buildActivity(EditorPrizeShopsActivity.class, parceled(edit.intent)).setup().visible().get();
        ShadowLooper.idleMainLooper();
        RecyclerView prizes = editor.findViewById(R.id.rv_choose_shops);
        // Five rows: the two saved prizes plus the three fillers added by 是.
        assertEquals(5, prizes.getChildCount());
        ((EditText) findText(prizes.getChildAt(0), "20")).setText("40");
        ((EditText) findText(prizes.getChildAt(1), "20")).setText("0");
        // The first two rows' chance fields were found by their default 20 and now hold 40 and 0.
        // 完成 must then finish the editor.
        editor.findViewById(R.id.tv_complete).performClick();
        assertTrue(editor.isFinishing());
        // Robolectric does not deliver a finished activity's result by itself. The test therefore
        // hands the editor's result code and parceled data to the draw screen, under the recorded
        // request.
        shadowOf(draw).receiveResult(edit.intent, shadowOf(editor).getResultCode(), parceled(shadowOf(editor).getResultIntent()));
        draw.findViewById(R.id.tv_start_prize).performClick();
        // The success toast is waited on so that the add request has been sent before its body is
        // read.
        api.idleUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        String body = api.server.calls("/group/add_prize").get(0).body;
        // [^}]* keeps each match inside a single good's JSON object, so 40 must sit in the same
        // object as 茶杯 and 0 in the same object as 茶壶.
        assertTrue(body, body.matches(".*茶杯[^}]*\"probability\":\"40\".*"));
        assertTrue(body, body.matches(".*茶壶[^}]*\"probability\":\"0\".*"));
    }

    /** 群抽奖 with five saved prizes → 预览页面: under the wheel, 我的奖品 lists the two prizes /group/my_prize answers for g1. */
    @Test
    public void previewListsMyPrizes() {
        StringBuilder goods = new StringBuilder();
        // Five goods with ids 11 to 15 fill every slot, so no filler dialog is needed.
        for (int i = 1; i <= 5; i++) {
            goods.append(i > 1 ? "," : "").append("{\"id\":").append(10 + i).append(",\"goodsName\":\"奖品").append(i).append("\",\"price\":\"1.00\",\"inventory\":3}");
        }
        api.server.answer("/group/prize_details", "{\"code\":200,\"result\":{\"id\":\"d1\",\"remaining\":3,\"startTime\":\"2030-01-01\",\"endTime\":\"2030-01-02\","
                + "\"users\":[{\"nickname\":\"Ann\"},{\"nickname\":\"Bob\"}],\"goods\":[" + goods + "]}}");
        // Two of my prizes with empty images; the preview must show both names.
        api.server.answer("/group/my_prize", "{\"code\":200,\"result\":[{\"goods\":{\"goodsName\":\"茶杯\",\"image\":\"\"}},{\"goods\":{\"goodsName\":\"茶壶\",\"image\":\"\"}}]}");
        Intent group = new Intent(ApplicationProvider.getApplicationContext(), GroupDetailActivity.class).putExtra("target_id", "g1");
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, group).setup().get();
        detail.findViewById(R.id.tv_group_detail_prize).performClick();
        GroupPrizeDrawActivity draw = Robolectric.buildActivity(GroupPrizeDrawActivity.class, shadowOf(detail).getNextStartedActivity()).setup().visible().get();
        // Zero left to add confirms that all five prizes loaded before 预览 is pressed.
        api.idleUntil(() -> "还可以添加0个奖品".contentEquals(((TextView) draw.findViewById(R.id.tv_prize_num)).getText()));
        draw.getTitleBar().getTvRight().performClick();
        LotteryPreviewActivity preview = Robolectric.buildActivity(LotteryPreviewActivity.class, parceled(shadowOf(draw).getNextStartedActivity())).setup().visible().get();
        RecyclerView mine = preview.findViewById(R.id.rv_my_prize);
        // Each poll idles the main looper so that posted list updates run. It also waits until the
        // shared OkHttp client has no running call, so no request is still in flight when the test
        // ends.
        api.idleUntil(() -> {
            ShadowLooper.idleMainLooper();
            return shownTexts(mine).containsAll(List.of("茶杯", "茶壶")) && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0;
        });
        // The my_prize request is scoped to g1, the target_id the group screen was opened with.
        assertTrue(api.server.calls("/group/my_prize").get(0).body.contains("\"groupId\":\"g1\""));
    }

    /** The intent as another activity gets it: its extras copied through a Parcel, as Android does. */
    private static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // writeToParcel leaves the position at the end of the data. Rewinding to 0 lets
            // createFromParcel read from the start.
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            // Recycling in finally returns the parcel to its pool even when reading throws.
            parcel.recycle();
        }
    }
}
