/*
 * Tests two flows against the ApiServerRule fake server, with "me" logged in and the login cache
 * saved: the birthday picker on the account screen, and the red-packet theme picker feeding a
 * group red packet. The helper redWithSecondTheme does the shared chat part. It scripts the theme
 * list and send answers, opens the chat through RouteUtils, taps the red plugin and picks the
 * second theme. It then hands the picker's result back to the send screen and returns that screen,
 * ready to be filled in and submitted.
 */
package cn.solmenix.im.jobs;

import static cn.solmenix.im.StartProgram.findText;
import static cn.solmenix.im.jobs.ModelFieldsShopJobsTest.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.im.message.RedMessage;
import cn.solmenix.im.ui.activity.MainActivity;
import cn.solmenix.im.ui.activity.red.RedThemeActivity;
import cn.solmenix.im.ui.activity.red.SendRedActivityGroup;
import cn.solmenix.im.ui.activity.setting.MyAccountActivityNew;
import cn.solmenix.im.ui.view.SettingItemView;
import io.rong.imkit.conversation.ConversationActivity;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** The birthday 确定 posts the picked date; the red packet theme picked reaches the group packet. */
@RunWith(RobolectricTestRunner.class)
public class BirthdayAndRedThemeJobsTest {
    /**
     * Gives api.server for scripting answers and reading posted calls, and idleUntil for waiting
     * on asynchronous loads.
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Before
    public void logIn() {
        // The account variant saves a UserCache login entry with account 1001 as well as the IM
        // connection and the NetUserCache user.
        ChatJobsTest.logInMeWithAccount();
    }

    /** 我的 → 个人信息 → 生日: 确定 on today is refused; turning the year to 1990 and 确定 posts that date and shows it. */
    @Test
    public void birthdayConfirmPostsPickedDate() {
        MainActivity main = ModelFieldsJobsTest.meTab();
        main.findViewById(R.id.ll_userinfo).performClick();
        MyAccountActivityNew account = ModelFieldsJobsTest.open(main, MyAccountActivityNew.class);
        account.findViewById(R.id.personalityDate).performClick();
        // Idling lets the date dialog show before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The first 确定 is pressed on the picker's starting value, which has to be refused with a
        // toast.
        dialog.findViewById(R.id.tv_send_success).performClick();
        assertEquals("选择的日期不能大于等于当前日期", ShadowToast.getTextOfLatestToast());
        // The year picker is taken as the first child of the dateTimePicker group; a layout change
        // there breaks this cast.
        NumberPicker year = (NumberPicker) ((android.view.ViewGroup) dialog.findViewById(R.id.dateTimePicker)).getChildAt(0);
        int old = year.getValue();
        year.setValue(1990);
        // NumberPicker.setValue does not notify the listener, so the test calls the recorded
        // OnValueChangeListener with the old and new values, as a scroll would.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, old, 1990);
        // Only 确定 posts the date; changing the picker alone must not call the server.
        assertTrue(api.server.calls("/user/set_birthday_address").isEmpty());
        dialog.findViewById(R.id.tv_send_success).performClick();
        api.idleUntil(() -> "生日设置成功".equals(ShadowToast.getTextOfLatestToast()));
        String body = api.server.calls("/user/set_birthday_address").get(0).body;
        // Only the year prefix is checked, because month and day stay at the picker's starting
        // values, which depend on the current date.
        assertTrue(body, body.contains("\"birthday\":\"1990-"));
        assertTrue(((SettingItemView) account.findViewById(R.id.personalityDate)).getValue().startsWith("1990-"));
    }

    /** Group chat → 红包 → theme: 使用 on the second of two themes, then the sent packet carries that theme's background. */
    @Test
    public void chosenThemeReachesGroupPacket() {
        SendRedActivityGroup send = redWithSecondTheme(api, Conversation.ConversationType.GROUP, "g1", SendRedActivityGroup.class);
        ((EditText) send.findViewById(R.id.et_pin_red_count)).setText("2");
        ((EditText) send.findViewById(R.id.et_pin_money)).setText("5");
        send.findViewById(R.id.bt_pin_submit).performClick();
        ChatJobsTest.enterPayPassword();
        api.idleUntil(send::isFinishing);
        RedMessage sent = (RedMessage) RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.GROUP, "g1", -1, 1).get(0).getContent();
        // The second theme's backMageUrl, t2.png, has to come back as redBgUrl inside the sent
        // message's extra.
        assertTrue(sent.getExtra(), sent.getExtra().contains("\"redBgUrl\":\"http://localhost/t2.png\""));
    }

    /** The chat with target → 红包 → theme row: 使用 on the second of two themes closes the picker and hands it to the send screen. */
    static <T extends Activity> T redWithSecondTheme(ApiServerRule api, Conversation.ConversationType type, String target, Class<T> cls) {
        // Two themes are answered, but the grid later waits for three items, so the adapter holds
        // one item besides the themes, and the second theme sits at adapter position 2.
        api.server.answer("/redpacket/red_theme", "{\"code\":200,\"result\":[{\"id\":\"t1\",\"backMageUrl\":\"http://localhost/t1.png\"},"
                + "{\"id\":\"t2\",\"backMageUrl\":\"http://localhost/t2.png\"}]}");
        api.server.answer("/redpacket/send", "{\"code\":200,\"result\":{\"id\":\"r9\",\"addTime\":\"1700000000\"}}");
        Activity starter = Robolectric.buildActivity(Activity.class).setup().get();
        // The target id is passed as the conversation title too.
        RouteUtils.routeToConversationActivity(starter, type, target, target);
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, shadowOf(starter).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        findText(chat.findViewById(R.id.rc_stub_plugins), "红包").performClick();
        T send = ModelFieldsJobsTest.open(chat, cls);

        send.findViewById(R.id.ll_Album_red).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
        RedThemeActivity themes = Robolectric.buildActivity(RedThemeActivity.class, pick.intent).setup().get();
        RecyclerView grid = themes.findViewById(R.id.rv_red_theme);
        // The grid gets its adapter and items only after the theme answer arrives, so the test
        // waits for both.
        api.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        // A layout pass is needed so that findViewHolderForAdapterPosition finds a holder; without
        // one it gives null.
        layout(grid);
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_use_bg).performClick();
        assertTrue(themes.isFinishing());
        // Activities built separately by Robolectric do not pass results to each other, so the
        // picker's result code and intent are fed to the send screen by hand.
        shadowOf(send).receiveResult(pick.intent, shadowOf(themes).getResultCode(), shadowOf(themes).getResultIntent());
        return send;
    }
}
