/*
 * Robolectric tests of the privacy, account and security settings screens and of the image preview
 * in its operate mode. Each test drives a screen with canned answers or an unreachable address,
 * then checks widgets, toasts, the user cache or the posted request bodies.
 */
package cn.solmenix.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CompoundButton;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import cn.solmenix.im.R;
import cn.solmenix.im.model.NetUser;
import cn.solmenix.im.net.SealTalkUrl;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.ui.activity.setting.AccountSettingActivityNew;
import cn.solmenix.im.ui.activity.setting.SecuritySettingsActivity;
import cn.solmenix.im.ui.view.SettingItemView;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest extends ScreensTestBase {

    /** The privacy switches show the server's values; turning one off posts it. */
    @Test
    public void privacySwitchPostsChange() {
        // phoneVerify 1 and stSearchVerify 0 let the test tell the switches apart: phone must end
        // up on and the stAccount switch off.
        api.server.answer("/user/get_privacy", "{\"code\":200,\"result\":{\"phoneVerify\":1,\"stSearchVerify\":0,\"friVerify\":1,\"groupVerify\":1}}");
        PrivacyActivity screen = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        CompoundButton phone = screen.findViewById(R.id.sw_privacy_phone);
        // Waits until the loaded values reach the phone switch, which is off until then.
        api.idleUntil(phone::isChecked);
        assertTrue(!((CompoundButton) screen.findViewById(R.id.sw_privacy_st_account)).isChecked());
        // Unchecking the switch alone triggers the post; no save button is pressed.
        phone.setChecked(false);
        api.idleUntil(() -> !api.server.calls("/user/set_privacy").isEmpty());
        // The body is matched as text, expecting phoneVerify written as the number 0.
        assertTrue(api.server.calls("/user/set_privacy").get(0).body.contains("\"phoneVerify\":0"));
    }

    /** With the server out of reach, the privacy switches are disabled and the failure is told. */
    @Test
    public void privacyLoadFailureIsShown() {
        // Port 1 on the loopback address refuses connections, so the screen's requests fail with a
        // network error.
        SealTalkUrl.DOMAIN = "http://127.0.0.1:1";
        PrivacyActivity screen = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        CompoundButton phone = screen.findViewById(R.id.sw_privacy_phone);
        // The switches are disabled on failure, so the phone switch becoming disabled marks the
        // end of the failed load.
        api.idleUntil(() -> !phone.isEnabled());
        assertEquals("隐私设置加载失败", ShadowToast.getTextOfLatestToast());
    }

    /** 设置 opens for a user the server knows no real name for (my_realname answers an empty name). */
    @Test
    public void accountSettingsOpenWithoutRealName() {
        // my_realname answers with an empty string as its result.
        api.server.answer("/user/my_realname", "{\"code\":200,\"result\":\"\"}");
        AccountSettingActivityNew screen = Robolectric.buildActivity(AccountSettingActivityNew.class).setup().get();
        // Waits until the empty name has been written to NetUserCache, showing the answer was
        // handled before the screen is checked.
        api.idleUntil(() -> "".equals(new NetUserCache(screen).getUserCache().getReal_name()));
        assertTrue(!screen.isFinishing());
    }

    /** A verified user whose real-name check meets a network error stays 已实名 in 账号与安全. */
    @Test
    public void securityKeepsRealNameOnNetworkError() {
        Application app = ApplicationProvider.getApplicationContext();
        NetUser user = new NetUserCache(app).getUserCache();
        // A real name is cached first, so the test can check that the failed check leaves it in
        // place.
        user.setReal_name("张三");
        new NetUserCache(app).saveUserCache(user);
        SealTalkUrl.DOMAIN = "http://127.0.0.1:1";
        SecuritySettingsActivity screen = Robolectric.buildActivity(SecuritySettingsActivity.class).setup().get();
        // At least three toasts are taken as the sign that the screen's failing requests have all
        // been handled.
        api.idleUntil(() -> ShadowToast.shownToastCount() >= 3);
        // The item with id siv_new_message_notification_five is the one that shows the real-name
        // state on this screen.
        assertEquals("已实名", ((SettingItemView) screen.findViewById(R.id.siv_new_message_notification_five)).getValue());
        assertEquals("张三", new NetUserCache(app).getUserCache().getReal_name());
    }

    /** The operate preview returns the delete action to EditUserDescribeNewActivity. */
    @Test
    public void imagePreviewReturnsDelete() {
        // The image URI names no existing file; only the delete click and the result are checked.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ImagePreviewActivity.class)
                .putExtra(ImagePreviewActivity.IMAGE_URI, "file:///x.png").putExtra("image_preview_type", 4644);
        ImagePreviewActivity screen = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        screen.findViewById(R.id.tv_image_preview_delete).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        // The action is read with -1 as the default, so a missing extra fails the comparison.
        assertEquals(EditUserDescribeNewActivity.OPERATE_PICTURE_DELETE,
                Shadows.shadowOf(screen).getResultIntent().getIntExtra("operate_picture_action", -1));
    }
}
