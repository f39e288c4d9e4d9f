/*
 * Checks under Robolectric that the friend-circle cover screen's album button starts the Matisse
 * picture chooser when only the camera permission is granted. The test logs a user in through
 * another test's helper, grants the camera permission on the application's shadow, builds the
 * screen, clicks the album button and reads the next started activity from the screen's shadow.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;

import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.friendcircle.SelectPictureActivity;

/** Steps that waited for a storage permission Android 13 and later never grant. */
@RunWith(RobolectricTestRunner.class)
public class StoragePermissionJobsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /** 朋友圈 cover → 从相册选择 on Android 15, camera granted and storage not: the picture chooser opens. */
    @Test
    public void coverAlbumOpensChooserWithoutStorage() {
        ChatJobsTest.logInMeWithAccount();
        // Only the camera permission is granted here. Storage stays ungranted, so the chooser has
        // to open without it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SelectPictureActivity cover = Robolectric.buildActivity(SelectPictureActivity.class).setup().get();
        cover.findViewById(R.id.btn_album).performClick();
        // getNextStartedActivity returns null when the click started nothing, and the assert that
        // follows catches that case.
        Intent pick = shadowOf(cover).getNextStartedActivity();
        assertNotNull(pick);
        assertEquals(new ComponentName(cover, MatisseActivity.class), pick.getComponent());
    }
}
