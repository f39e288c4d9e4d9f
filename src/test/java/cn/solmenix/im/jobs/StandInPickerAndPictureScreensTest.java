/*
 * Runs screens whose work passes through library widgets under Robolectric with a scripted server:
 * number-wheel pickers, SmartRefreshLayout, the Matisse album picker, ImageWatcher and a ViewPager
 * banner. The helper find walks a view tree for the first view of a class, reaching widgets that
 * have no usable id. The helper layOut idles the main looper, then measures and lays out a whole
 * window so child views get real bounds. Picker tests take the intent the screen started for a
 * result from its shadow, write small real files into the cache dir, and hand the paths back with
 * receiveResult. SmallGifStore serves one tiny GIF to the album picker.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import byc.imagewatcher.ImageWatcher;
import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.FeedbackActivity;
import cn.solmenix.im.ui.activity.ScreensTestBase;
import cn.solmenix.im.ui.activity.energy_seller.EnergyDetailActivity;
import cn.solmenix.im.ui.activity.friendcircle.FriendCircleInfoActivity;
import cn.solmenix.im.ui.activity.friendcircle.MarketingActivity;
import cn.solmenix.im.ui.activity.quicklysell.LookupActivity;
import cn.solmenix.im.ui.activity.redeem.RedeemAddActivity;
import cn.solmenix.im.ui.widget.NineGridView;
import cn.solmenix.im.utils.OkHttp3Utils;

/** Screens whose jobs go through library stand-ins: pickers, refresh, image picking, full-screen pictures, banners. */
@RunWith(RobolectricTestRunner.class)
public class StandInPickerAndPictureScreensTest extends ScreensTestBase {

    /**
     * Searches depth-first in pre-order: the root itself is tested first, then each child in index
     * order, so the first match in that order wins. It returns null when nothing matches, for
     * example for a leaf view of another class.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static void layOut(Activity screen) {
        // Idles first so posted work such as adapter updates lands before the measure pass.
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        // An exact 1080x4000 size is tall enough for the whole list to be laid out, not only its
        // first screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    /** Adding goods: the kind picker's choice "虚拟商品" is shown on the screen. */
    @Test
    public void goodsKindIsPicked() {
        RedeemAddActivity screen = Robolectric.buildActivity(RedeemAddActivity.class).setup().get();
        // Opens the goods-kind picker dialog.
        screen.findViewById(R.id.ll_ea_select_district).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View root = picker.getWindow().getDecorView();
        // Turns the wheel to index 1, which the test expects to be "虚拟商品".
        find(root, NumberPicker.class).setValue(1);
        ArrayList<View> done = new ArrayList<>();
        // The confirm button is found by its "完成" text, and the first match is clicked.
        root.findViewsWithText(done, "完成", View.FIND_VIEWS_WITH_TEXT);
        done.get(0).performClick();
        assertEquals("虚拟商品", ((TextView) screen.findViewById(R.id.tv_add_goods_variety)).getText().toString());
    }

    /** Adding goods: a picture and a video picked together from the album are both uploaded, and the upload dialog closes. */
    @Test
    public void goodsPictureAndVideoAreUploaded() throws Exception {
        // One upload answer serves both files.
        api.server.answer("/file/upload", "{\"code\":200,\"result\":{\"url\":\"http://localhost/f\"}}");
        RedeemAddActivity screen = Robolectric.buildActivity(RedeemAddActivity.class).setup().get();
        // The picture dialog is opened by calling the screen's method directly.
        screen.showSelectPictureDialog();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_album).performClick();
        // The intent started for a result is kept so receiveResult can match it to its request.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.mp4"}) {
            File file = new File(screen.getCacheDir(), name);
            // Writes a small file so each path points at an existing, non-empty file.
            Files.write(file.toPath(), new byte[]{1, 2, 3});
            paths.add(file.getPath());
        }
        // The picked paths come back under Matisse's path-list extra, one image and one video.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths));
        // The latest dialog after the result is the upload dialog, kept so its closing can be
        // checked.
        Dialog uploading = ShadowDialog.getLatestDialog();
        // The wait itself is the check: both files must be uploaded, two calls, and the dialog
        // must be closed.
        api.idleUntil(() -> api.server.calls("/file/upload").size() == 2 && !uploading.isShowing());
    }

    /** Marketing: the start row opens the date dialog; turning a wheel and confirming fills the start time. */
    @Test
    public void marketingStartTimeIsPicked() {
        MarketingActivity screen = Robolectric.buildActivity(MarketingActivity.class).setup().get();
        // Opens the start-time dialog from the start row.
        screen.findViewById(R.id.ll_ea_select_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The first NumberPicker inside dateTimePicker is the wheel the test treats as the year.
        NumberPicker year = find(root.findViewById(R.id.dateTimePicker), NumberPicker.class);
        // The change listener is called directly because NumberPicker.setValue does not notify its
        // listener.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, year.getValue(), 2030);
        root.findViewById(R.id.tv_send_success).performClick();
        // The start time must begin with the chosen year.
        assertTrue(((TextView) screen.findViewById(R.id.mytv_start)).getText().toString().startsWith("2030-"));
    }

    /** Energy details: pulling to refresh asks the server for the first page again, with no month filter. */
    @Test
    public void energyDetailsRefreshRequestsFirstPage() {
        // An empty balance list keeps the screen on a plain first page.
        api.server.answer("/user/sheet_details", "{\"code\":200,\"result\":{\"balanceList\":[]}}");
        api.server.answer("/user/balance", "{\"code\":200,\"result\":{\"energy\":5}}");
        EnergyDetailActivity screen = Robolectric.buildActivity(EnergyDetailActivity.class).setup().get();
        // Waits for the first load so that the refresh is the second recorded call.
        api.idleUntil(() -> !api.server.calls("/user/sheet_details").isEmpty());
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) screen.findViewById(R.id.swipeRefreshLayout)).autoRefresh();
        api.idleUntil(() -> api.server.calls("/user/sheet_details").size() >= 2);
        // Index 1 is the refresh request; index 0 was the first load.
        String body = api.server.calls("/user/sheet_details").get(1).body;
        // Page count 0 and an empty time string mean the first page with no month chosen.
        assertTrue(body, body.contains("\"currentPageCount\":0") && body.contains("\"time\":\"\""));
    }

    /** Feedback: the add cell opens the image picker; the picture is uploaded and its server URL sent with the feedback, not before. */
    @Test
    public void feedbackAttachesPickedImage() throws Exception {
        // The permission is granted up front so the picker can open without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        api.server.answer("/file/upload", "{\"code\":200,\"result\":{\"url\":\"http://localhost/a.jpg\"}}");
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.gridView);
        // The first cell is built straight from the adapter, so its add button can be clicked
        // without a layout pass.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.ibAdd).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The add cell must open Matisse.
        assertEquals(MatisseActivity.class.getName(), pick.getComponent().getClassName());
        File picture = new File(screen.getCacheDir(), "a.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths));
        // One picked picture leaves the grid with two cells.
        assertEquals(2, grid.getAdapter().getCount());
        ((TextView) screen.findViewById(R.id.m_edit_text)).setText("slow");
        // The first press of send uploads the picture; the wait lets that request finish.
        screen.findViewById(R.id.btn_ts).performClick();
        api.idleUntil(() -> !api.server.calls("/file/upload").isEmpty()
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Idles so the upload answer's main-thread handling completes before the second press.
        shadowOf(Looper.getMainLooper()).idle();
        // The second press sends the feedback itself.
        screen.findViewById(R.id.btn_ts).performClick();
        api.idleUntil(() -> !api.server.calls("/user/feed_back").isEmpty());
        // The feedback body must carry the server's URL, not the local file path.
        assertTrue(api.server.calls("/user/feed_back").get(0).body.contains("http://localhost/a.jpg"));
    }

    /** A media store holding one 100x100 GIF. */
    public static class SmallGifStore extends ContentProvider {
        /**
         * Returns true so the provider is ready as soon as it is registered.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Returns the same one-row cursor for every query, whatever the uri, projection or
         * selection, with MediaStore-style column names.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "mime_type", "width", "height", "_size"});
            // The GIF is 100x100, below the 320x320 minimum named in the test below.
            c.addRow(new Object[]{1, "/sdcard/a.gif", "image/gif", 100, 100, 1000});
            return c;
        }
        /**
         * The picker only queries, so type, insert, delete and update return empty results.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Feedback's picker: ticking a GIF smaller than 320x320 unticks it and says the picture is too small. */
    @Test
    public void feedbackPickerRefusesSmallGif() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.gridView);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.ibAdd).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Registered under the "media" authority before the picker starts, so the picker's media
        // query reaches this provider.
        Robolectric.setupContentProvider(SmallGifStore.class, "media");
        // The picker is built from the intent the feedback screen started.
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pick).setup().get();
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        // Clicks the only row, the small GIF.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The row must not stay ticked after the size check.
        assertFalse(list.isItemChecked(0));
        assertEquals("图片尺寸过小", ShadowToast.getTextOfLatestToast());
    }

    /** A post's details: tapping a picture opens it full screen. */
    @Test
    public void postPictureOpensFullScreen() {
        // A post with isExtend "Y" and two image extens, so the grid has two pictures.
        api.server.answer("/circle/details", "{\"code\":200,\"result\":{\"id\":9,\"userId\":5,\"isExtend\":\"Y\",\"type\":0,\"content\":\"hi\",\"helpNum\":0,\"commentNum\":0,\"extens\":[{\"url\":\"a.png\",\"extendType\":\"img\"},{\"url\":\"b.png\",\"extendType\":\"img\"}],\"users\":{\"id\":5,\"nickname\":\"Bob\"}}}");
        api.server.answer("/user/5", "{\"code\":200,\"result\":{\"id\":\"5\",\"nickname\":\"Bob\"}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FriendCircleInfoActivity.class).putExtra("friendId", "9");
        FriendCircleInfoActivity screen = Robolectric.buildActivity(FriendCircleInfoActivity.class, open).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Waits until the details list has bound at least its post row.
        api.idleUntil(() -> list.getAdapter().getItemCount() >= 1);
        // The grid's image views only exist with real bounds after this layout pass.
        layOut(screen);
        NineGridView grid = find(list, NineGridView.class);
        // Clicks the view stored at index 1, the second picture.
        grid.getImageViews().valueAt(1).performClick();
        // The watcher is searched from the content root, so a watcher anywhere on the screen
        // counts.
        ImageWatcher watcher = find(screen.findViewById(android.R.id.content), ImageWatcher.class);
        assertTrue(watcher != null && watcher.getVisibility() == View.VISIBLE);
    }

    /** A post's details, left and opened again: no loading popup stays over it (no second request is sent). */
    @Test
    public void postDetailsReopenedShowNoLoading() {
        // A post with no extens and isExtend "N", so only the text body loads.
        api.server.answer("/circle/details", "{\"code\":200,\"result\":{\"id\":9,\"userId\":5,\"isExtend\":\"N\",\"type\":0,\"content\":\"hi\",\"helpNum\":0,\"commentNum\":0,\"extens\":[],\"users\":{\"id\":5,\"nickname\":\"Bob\"}}}");
        api.server.answer("/user/5", "{\"code\":200,\"result\":{\"id\":\"5\",\"nickname\":\"Bob\"}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FriendCircleInfoActivity.class).putExtra("friendId", "9");
        org.robolectric.android.controller.ActivityController<FriendCircleInfoActivity> details = Robolectric.buildActivity(FriendCircleInfoActivity.class, open).setup();
        RecyclerView list = details.get().findViewById(R.id.recyclerView);
        // Waits until the post is bound and the loading dialog from the first load is gone.
        api.idleUntil(() -> list.getAdapter().getItemCount() >= 1 && !ShadowDialog.getLatestDialog().isShowing());
        // Leaves the screen and returns through pause, stop, restart and resume.
        details.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // No loading dialog may be left showing after the return.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        // Exactly one details request means coming back did not load the post again.
        assertEquals(1, api.server.calls("/circle/details").size());
    }

    /** Goods details: the banner shows the goods' pictures from the server. */
    @Test
    public void goodsBannerShowsPictures() {
        // Two extens give two banner pictures.
        api.server.answer("/circle/details", "{\"code\":200,\"result\":{\"id\":9,\"goodsPrice\":\"10.00\",\"goodsStock\":\"100\",\"goodsNum\":\"30\",\"purchasableNum\":1,\"linkTitle\":\"Tea\",\"content\":\"hi\",\"extens\":[{\"url\":\"a.png\"},{\"url\":\"b.png\"}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LookupActivity.class).putExtra("id", 9);
        LookupActivity screen = Robolectric.buildActivity(LookupActivity.class, open).setup().get();
        TextView sold = screen.findViewById(R.id.tv_sell_num);
        // Waits for the sold line; 70 is goodsStock 100 less goodsNum 30 in the answer.
        api.idleUntil(() -> "已售：70".equals(sold.getText().toString()));
        // The banner's ViewPager is found inside the picture area by class, as it has no id of its
        // own.
        ViewPager pager = find(screen.findViewById(R.id.dongtai_layout_nine), ViewPager.class);
        // One banner page for each picture in the answer.
        assertEquals(2, pager.getAdapter().getCount());
    }
}
