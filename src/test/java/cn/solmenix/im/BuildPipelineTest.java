package cn.solmenix.im;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The manifest and the resources that aapt linked are the ones Robolectric runs the app with. */
@RunWith(RobolectricTestRunner.class)
public class BuildPipelineTest {
    @Test
    public void appResourcesAreLinked() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(BuildConfig.APPLICATION_ID, app.getPackageName());
        assertEquals("SolmenixIM", app.getString(R.string.app_name));
    }
}
