package cn.solmenix.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
import cn.solmenix.im.net.SealTalkUrl;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest extends ScreensTestBase {

    /** The privacy switches show the server's values; turning one off posts it. */
    @Test
    public void privacySwitchPostsChange() {
        api.server.answer("/user/get_privacy", "{\"code\":200,\"result\":{\"phoneVerify\":1,\"stSearchVerify\":0,\"friVerify\":1,\"groupVerify\":1}}");
        PrivacyActivity screen = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        CompoundButton phone = screen.findViewById(R.id.sw_privacy_phone);
        api.idleUntil(phone::isChecked);
        assertTrue(!((CompoundButton) screen.findViewById(R.id.sw_privacy_st_account)).isChecked());
        phone.setChecked(false);
        api.idleUntil(() -> !api.server.calls("/user/set_privacy").isEmpty());
        assertTrue(api.server.calls("/user/set_privacy").get(0).body.contains("\"phoneVerify\":0"));
    }

    /** With the server out of reach, the privacy switches are disabled and the failure is told. */
    @Test
    public void privacyLoadFailureIsShown() {
        SealTalkUrl.DOMAIN = "http://127.0.0.1:1";
        PrivacyActivity screen = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        CompoundButton phone = screen.findViewById(R.id.sw_privacy_phone);
        api.idleUntil(() -> !phone.isEnabled());
        assertEquals("隐私设置加载失败", ShadowToast.getTextOfLatestToast());
    }

    /** The operate preview returns the delete action to EditUserDescribeNewActivity. */
    @Test
    public void imagePreviewReturnsDelete() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ImagePreviewActivity.class)
                .putExtra(ImagePreviewActivity.IMAGE_URI, "file:///x.png").putExtra("image_preview_type", 4644);
        ImagePreviewActivity screen = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        screen.findViewById(R.id.tv_image_preview_delete).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        assertEquals(EditUserDescribeNewActivity.OPERATE_PICTURE_DELETE,
                Shadows.shadowOf(screen).getResultIntent().getIntExtra("operate_picture_action", -1));
    }
}
