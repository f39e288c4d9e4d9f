/*
 * Drives two screens in Robolectric against the canned answers held by the ApiServerRule field
 * `api`: the cover picture list, and the nine-image adapter's sizing of one picture.
 * `openPictureList` logs a user in and taps the cover screen's picture button. It then builds the
 * picture list from the intent that tap started. The list tests register their answers before
 * opening the list, because opening it triggers the request.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bumptech.glide.request.RequestOptions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Collections;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.StartTest;
import cn.solmenix.im.ui.activity.friendcircle.MlPictureActivity;
import cn.solmenix.im.ui.activity.friendcircle.SelectPictureActivity;
import cn.solmenix.im.ui.adapter.MlPicAdapter;
import cn.solmenix.im.ui.adapter.NineImageAdapterNew;
import cn.solmenix.im.utils.OkHttp3Utils;

/** The circle cover's picture list (封面 → 门令图片), and a single landscape picture in the nine-image grid. */
@RunWith(RobolectricTestRunner.class)
public class CircleCoverListAndSingleImageJobsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /** The cover screen's 门令图片 button opens the picture list. */
    private MlPictureActivity openPictureList() {
        StartTest.cacheLoggedInUser();
        // The checked position is a static field, so it outlives a test; -1 is reset here so a
        // pick left by another test cannot make 确认 act before anything is checked.
        MlPicAdapter.checkPosition = -1;
        SelectPictureActivity cover = Robolectric.buildActivity(SelectPictureActivity.class).setup().get();
        cover.findViewById(R.id.btn_ml_picture).performClick();
        // Robolectric only records the started intent, so the list screen is built by hand from
        // it.
        return Robolectric.buildActivity(MlPictureActivity.class, shadowOf(cover).getNextStartedActivity()).setup().get();
    }

    /** Two pictures are listed; 确认 before one is checked does nothing, and after checking the second sends it as the cover. */
    @Test
    public void listedPictureIsSetAsCover() {
        api.server.answer("/user/menling_images", "{\"code\":200,\"result\":[\"http://localhost/a.png\",\"http://localhost/b.png\"]}");
        api.server.answer("/user/set_cover", "{\"code\":200,\"result\":\"1\"}");
        MlPictureActivity list = openPictureList();
        RecyclerView grid = list.findViewById(R.id.rv_ml_pic);
        // The list loads asynchronously, so the test idles until the adapter exists and holds both
        // answered URLs.
        api.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        // The title bar's right button is 确认; the screen staying open shows that nothing was sent
        // while nothing was checked.
        list.getTitleBar().getTvRight().performClick();
        assertFalse(list.isFinishing());
        // Without an explicit measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        // Adapter position 1 is the second URL, so b.png is the one checked.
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
        // Waiting for both the toast and an idle OkHttp dispatcher makes sure the failed response
        // has been fully handled before the grid is inspected.
        api.idleUntil(() -> ShadowToast.showedToast("服务繁忙")
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // A null adapter means the refused answer never built a grid.
        assertNull(((RecyclerView) list.findViewById(R.id.rv_ml_pic)).getAdapter());
        list.getTitleBar().getTvRight().performClick();
        assertFalse(list.isFinishing());
    }

    /** A single 1600×900 picture is shown wider than tall: 800×450 halved, 400dp by 225dp. */
    @Test
    public void singleLandscapeImageStaysLandscape() throws Exception {
        // The adapter gets an empty list and a null third argument because only its sizing method
        // is exercised here.
        NineImageAdapterNew adapter = new NineImageAdapterNew(ApplicationProvider.getApplicationContext(), new RequestOptions(),
                null, Collections.emptyList());
        ImageView view = new ImageView(ApplicationProvider.getApplicationContext());
        // Layout params are set first because the sizing step writes its width and height into
        // them.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Drawable picture = new BitmapDrawable(view.getResources(), Bitmap.createBitmap(1600, 900, Bitmap.Config.ARGB_8888));
        // the size step the single image's load calls once the picture is decoded
        Method measure = NineImageAdapterNew.class.getDeclaredMethod("measureLayoutParams", View.class, Drawable.class);
        // setAccessible lets reflection call the method whatever its declared access.
        measure.setAccessible(true);
        measure.invoke(adapter, view, picture);
        // The expected sizes are in dp, so they are converted with the display density and rounded
        // the same way a pixel size would be.
        float density = view.getResources().getDisplayMetrics().density;
        // 400 by 225 keeps the 1600/900 ratio, so the picture stays landscape.
        assertEquals(Math.round(400 * density), view.getLayoutParams().width);
        assertEquals(Math.round(225 * density), view.getLayoutParams().height);
    }
}
