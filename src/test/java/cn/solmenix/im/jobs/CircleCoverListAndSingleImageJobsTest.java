package cn.solmenix.im.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.StartTest;
import cn.solmenix.im.ui.activity.friendcircle.MlPictureActivity;
import cn.solmenix.im.ui.activity.friendcircle.SelectPictureActivity;
import cn.solmenix.im.ui.adapter.MlPicAdapter;
import cn.solmenix.im.utils.OkHttp3Utils;

/** The circle cover's picture list (封面 → 门令图片). */
@RunWith(RobolectricTestRunner.class)
public class CircleCoverListAndSingleImageJobsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /** The cover screen's 门令图片 button opens the picture list. */
    private MlPictureActivity openPictureList() {
        StartTest.cacheLoggedInUser();
        MlPicAdapter.checkPosition = -1;
        SelectPictureActivity cover = Robolectric.buildActivity(SelectPictureActivity.class).setup().get();
        cover.findViewById(R.id.btn_ml_picture).performClick();
        return Robolectric.buildActivity(MlPictureActivity.class, shadowOf(cover).getNextStartedActivity()).setup().get();
    }

    /** Two pictures are listed; 确认 before one is checked does nothing, and after checking the second sends it as the cover. */
    @Test
    public void listedPictureIsSetAsCover() {
        api.server.answer("/user/menling_images", "{\"code\":200,\"result\":[\"http://localhost/a.png\",\"http://localhost/b.png\"]}");
        api.server.answer("/user/set_cover", "{\"code\":200,\"result\":\"1\"}");
        MlPictureActivity list = openPictureList();
        RecyclerView grid = list.findViewById(R.id.rv_ml_pic);
        api.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        list.getTitleBar().getTvRight().performClick();
        assertFalse(list.isFinishing());
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.pic_check).performClick();
        list.getTitleBar().getTvRight().performClick();
        api.idleUntil(list::isFinishing);
        assertTrue(api.server.calls("/user/set_cover").get(0).body.contains("b.png"));
    }

    /** The server refuses the list: its message is shown, and the screen stays with no pictures. */
    @Test
    public void refusedListLeavesGridEmpty() {
        api.server.answer("/user/menling_images", "{\"code\":500,\"message\":\"服务繁忙\"}");
        MlPictureActivity list = openPictureList();
        api.idleUntil(() -> ShadowToast.showedToast("服务繁忙")
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        assertNull(((RecyclerView) list.findViewById(R.id.rv_ml_pic)).getAdapter());
        list.getTitleBar().getTvRight().performClick();
        assertFalse(list.isFinishing());
    }
}
