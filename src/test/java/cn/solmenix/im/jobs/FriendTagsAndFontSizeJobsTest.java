/*
 * Robolectric tests of two settings flows, driven through the real screens against the stubbed API
 * server. The tag tests open Bob's remark editor from his detail screen. They pick tags through
 * ChooseTagActivity, handing its result back by hand, and then check the label text and the saved
 * body. The font test walks from the main screen's 我 tab through the settings screens to the font
 * size screen, picks a size, toggles 跟随系统 there, and reopens it. Tags chosen are held in static
 * lists on ChooseTagActivity, so those are cleared after each test.
 */
package cn.solmenix.im.jobs;

import static cn.solmenix.im.jobs.StartJobsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.StartProgram;
import cn.solmenix.im.StartTest;
import cn.solmenix.im.ui.activity.ChooseTagActivity;
import cn.solmenix.im.ui.activity.EditUserDescribeNewActivity;
import cn.solmenix.im.ui.activity.MainActivity;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.activity.UserDetailActivity;
import cn.solmenix.im.ui.activity.setting.AccountSettingActivityNew;
import cn.solmenix.im.ui.activity.setting.SystemAppearanceActivity;
import cn.solmenix.im.ui.activity.textsize.FontScaleManager;
import cn.solmenix.im.ui.activity.textsize.FontSizeSettingActivity;

/** A friend's tags (设置备注 → 标签), and the font size after following the system. */
@RunWith(RobolectricTestRunner.class)
public class FriendTagsAndFontSizeJobsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /** 通讯录 → Bob → 详细资料. */
    private UserDetailActivity bobDetail() throws Exception {
        ChatJobsTest.logInMeWithAccount();
        return GroupJobsTest.openBobDetail(api);
    }

    /** Taps the 标签 row, picks the tag at position in the chooser, 完成, and hands the result back. */
    private void pickTag(Activity edit, int position) {
        edit.findViewById(R.id.et_label).performClick();
        // The request intent is kept because receiveResult below must be given that same intent to
        // route the result back to the editor.
        Intent pick = Shadows.shadowOf(edit).getNextStartedActivityForResult().intent;
        ChooseTagActivity chooser = Robolectric.buildActivity(ChooseTagActivity.class, pick).setup().get();
        RecyclerView tags = chooser.findViewById(R.id.rv_choose_tag);
        // Waits until the chooser's adapter exists and holds three rows before any of them is
        // tapped.
        api.idleUntil(() -> tags.getAdapter() != null && tags.getAdapter().getItemCount() == 3);
        // Laid out so that view holders exist for the tap below.
        ModelFieldsShopJobsTest.layout(tags);
        tags.findViewHolderForAdapterPosition(position).itemView.performClick();
        chooser.findViewById(R.id.tv_complete).performClick();
        // The chooser's own result intent is delivered to the editor as RESULT_OK, the way a
        // finished chooser would return it.
        Shadows.shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(chooser).getResultIntent());
    }

    /** The chooser's tag lists are static: leave them empty for the next test, as a new process would. */
    @After
    public void clearChosenTags() {
        ChooseTagActivity.tagsList.clear();
        ChooseTagActivity.tagsNameList.clear();
    }

    /** 设置备注 → 标签: picking a second tag keeps the first once; 完成 posts both ids once. */
    @Test
    public void friendTagsPickedTwiceAreKeptOnce() throws Exception {
        // The description answer supplies a display name, "Bobby", and the tag list answer
        // supplies two tags, with ids 7 and 8.
        api.server.answer("/friendship/get_friend_description_new", "{\"code\":200,\"result\":{\"displayName\":\"Bobby\"}}");
        api.server.answer("/friendship/tags_list", "{\"code\":200,\"result\":[{\"id\":7,\"tagName\":\"同事\"},{\"id\":8,\"tagName\":\"家人\"}]}");
        UserDetailActivity user = bobDetail();
        user.findViewById(R.id.tv_user_detail_remark).performClick();
        Activity edit = next(user, EditUserDescribeNewActivity.class);
        TextView label = edit.findViewById(R.id.et_label);
        // Tags are picked only after the description has loaded, so the load cannot overwrite the
        // label later.
        api.idleUntil(() -> "Bobby".equals(((TextView) edit.findViewById(R.id.et_display_name)).getText().toString()));
        pickTag(edit, 0);
        assertEquals("同事", label.getText().toString());
        pickTag(edit, 1);
        // The second pick adds 家人 after 同事, and 同事 stays listed only once.
        assertEquals("同事,家人", label.getText().toString());
        ((TitleBaseActivity) edit).getTitleBar().getTvRight().performClick();
        api.idleUntil(() -> !api.server.calls("/friendship/set_friend_description_new").isEmpty());
        String body = api.server.calls("/friendship/set_friend_description_new").get(0).body;
        // Both tag ids are posted once each, as strings, in the order they were picked.
        assertTrue(body, body.contains("\"tagIdList\":[\"7\",\"8\"]"));
    }

    /** 设置备注 whose description fails to load: the 标签 row still opens the tag chooser. */
    @Test
    public void tagChooserOpensWhenDescriptionFailsToLoad() throws Exception {
        // The description load fails with code 500, and its message is expected back as a toast.
        api.server.answer("/friendship/get_friend_description_new", "{\"code\":500,\"message\":\"加载失败\"}");
        UserDetailActivity user = bobDetail();
        user.findViewById(R.id.tv_user_detail_remark).performClick();
        Activity edit = next(user, EditUserDescribeNewActivity.class);
        // The tag row is tapped only after the failure has been reported, so it is tested in the
        // failed state.
        api.idleUntil(() -> ShadowToast.showedToast("加载失败"));
        edit.findViewById(R.id.et_label).performClick();
        Intent pick = Shadows.shadowOf(edit).getNextStartedActivityForResult().intent;
        // The row must still start the chooser for a result.
        assertEquals(ChooseTagActivity.class.getName(), pick.getComponent().getClassName());
    }

    /** 设置 → 系统外观 → 字体大小: 超大, then 跟随系统; opened again, turning 跟随系统 off brings 超大 back. */
    @Test
    public void fontSizeComesBackAfterFollowingTheSystem() throws Exception {
        // The settings screen's real-name request gets a fixed answer.
        api.server.answer("/user/my_realname", "{\"code\":200,\"result\":\"张三\"}");
        // With a cached logged-in user, the launcher goes straight to the main screen.
        StartTest.cacheLoggedInUser();
        MainActivity main = (MainActivity) StartProgram.startLauncher();
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.ll_shezhi).performClick();
        Activity settings = next(main, AccountSettingActivityNew.class);
        settings.findViewById(R.id.siv_system_appearance).performClick();
        Activity appearance = next(settings, SystemAppearanceActivity.class);
        appearance.findViewById(R.id.siv_new_message_notification_two).performClick();
        Activity font = next(appearance, FontSizeSettingActivity.class);
        // Picks 超大 before following the system, so there is a custom size to come back to.
        font.findViewById(R.id.tv_super_large).performClick();
        // The switch is looked up inside the 跟随系统 row, because the row and its switch are separate
        // views.
        font.findViewById(R.id.switch_system_font).findViewById(R.id.sw_setting_item_switch).performClick();
        // Closing the font screen and opening it again checks what was stored, not what the first
        // screen instance still held in memory.
        font.finish();
        appearance.findViewById(R.id.siv_new_message_notification_two).performClick();
        Activity again = next(appearance, FontSizeSettingActivity.class);
        again.findViewById(R.id.switch_system_font).findViewById(R.id.sw_setting_item_switch).performClick();
        // 超大 is progress 4, and it must come back both on the seek bar and in FontScaleManager's
        // stored custom progress.
        assertEquals(4, ((SeekBar) again.findViewById(R.id.seekBar_font_size)).getProgress());
        assertEquals(4, FontScaleManager.getCustomProgress(again));
    }
}
