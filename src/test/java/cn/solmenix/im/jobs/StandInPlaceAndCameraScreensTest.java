/*
 * Exercises screens under Robolectric whose work runs through location, map, face-check and camera
 * library classes, plus the tag chooser. Each test builds one activity, feeds it canned server
 * replies through the api field, and checks views, toasts or the result intent. Server replies are
 * registered before the activity is built, because the screens request data while starting, and
 * api.idleUntil then runs the looper until the reply reaches the view. Location is driven through
 * the static AMapLocationClient.fix field: a test sets it before building the screen, and the
 * @After hook clears it so no fix carries into the next test.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.services.core.PoiItem;
import com.cjt2325.cameralibrary.JCameraView;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.AddBankActivityNew;
import cn.solmenix.im.ui.activity.AuthActivity;
import cn.solmenix.im.ui.activity.ChooseTagActivity;
import cn.solmenix.im.ui.activity.ScreensTestBase;
import cn.solmenix.im.ui.activity.friendcircle.AddAddressSelectMapActivity;
import cn.solmenix.im.ui.activity.friendcircle.AllAddressSelectMapActivity;
import cn.solmenix.im.ui.activity.friendcircle.PublishCircleVideoActivity;
import cn.solmenix.im.ui.activity.friendcircle.PublishSelectMapActivity;

/** Screens whose jobs go through library stand-ins: address selector, map/POI search, face check, camera, tag flow list. */
@RunWith(RobolectricTestRunner.class)
public class StandInPlaceAndCameraScreensTest extends ScreensTestBase {
    /**
     * Canned reply for /user/get_used_addresses holding one used address, so a screen that lists
     * it ends with exactly one row; the tests wait for an item count of 1 and look for its name
     * and street.
     */
    private static final String HISTORY = "{\"code\":200,\"result\":[{\"id\":1,\"name\":\"公司\",\"address\":\"长安街1号\",\"distance\":\"250\"}]}";
    @After
    public void noFix() {
        // Clears the shared static fix after every test, so a fix set by
        // addAddressAtFixWithTypedName cannot make a later no-fix test see a located map.
        AMapLocationClient.fix = null;
    }

    /**
     * Depth-first search that returns the first ListView met in pre-order, or null if the tree has
     * none; the dialog test uses it to reach the dialog's list without knowing its id.
     */
    private static ListView firstList(View v) {
        if (v instanceof ListView) return (ListView) v;
        // Children are visited in index order, so a ListView in an earlier child wins over one in
        // a later sibling.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = firstList(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    /**
     * Clicks the first adapter row whose item equals name, so the adapter's items must be the
     * shown strings themselves; with duplicates the earliest row is chosen, and with no match the
     * test fails with "no " plus the name.
     */
    private static void pick(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (name.equals(list.getAdapter().getItem(i))) {
                // Passes a null view and uses the position as both position and id; only the
                // dialog's item listener sees these values.
                list.performItemClick(null, i, i);
                return;
            }
        throw new AssertionError("no " + name);
    }

    /** The bank-card screen's address dialog: choosing province, city, county and street fills the address field. */
    @Test
    public void addBankAddressDialogFillsAddress() {
        // setup() runs create, start and resume, so the address field exists before the dialog
        // writes into it.
        AddBankActivityNew screen = Robolectric.buildActivity(AddBankActivityNew.class).setup().get();
        // BottomDialog is an inner class and is built on the screen instance; the screen is also
        // its listener, so a full selection lands in the screen's own address field.
        AddBankActivityNew.BottomDialog dialog = screen.new BottomDialog(screen);
        dialog.setOnAddressSelectedListener(screen);
        dialog.show();
        // One ListView reference serves all four picks, so each pick must reload the same list
        // with the next level's names.
        ListView list = firstList(dialog.getWindow().getDecorView());
        // The same name is picked twice because it is both the province and the city level.
        for (String name : new String[]{"北京市", "北京市", "东城区", "东华门街道"}) pick(list, name);
        // The expected text shows the four picked names joined by single spaces after the "地址 : "
        // prefix.
        assertEquals("地址 : 北京市 北京市 东城区 东华门街道", ((TextView) screen.findViewById(R.id.ed_address)).getText().toString());
    }

    /** With a location fix the add-address map centres on it, the nearby search finds nothing, and a typed name is returned at the fix. */
    @Test
    public void addAddressAtFixWithTypedName() {
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        // Set before the activity is built so the location request made during setup receives this
        // fix.
        AMapLocationClient.fix = fix;
        AddAddressSelectMapActivity screen = Robolectric.buildActivity(AddAddressSelectMapActivity.class).setup().get();
        AMap map = ((MapView) screen.findViewById(R.id.rc_ext_amap)).getMap();
        // Idling the main looper delivers posted location and search callbacks before the map is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(39.9, map.getCameraTarget().latitude, 1e-9);
        assertEquals(1, map.getMapScreenMarkers().size());
        // The nearby list stays empty here, so the typed name is the only way to produce a place.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rc_list_nearby)).getAdapter().getItemCount());
        ((EditText) screen.findViewById(R.id.rc_ext_location_marker)).setText("我家");
        // Idles after typing so any work the text change posts to the main looper runs before the
        // click.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tv_not_show_address).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        // The "poi" extra is JSON that Gson reads back into a PoiItem; a longitude of 116.4 shows
        // the returned place sits at the fix.
        PoiItem poi = new Gson().fromJson(result.getStringExtra("poi"), PoiItem.class);
        assertEquals("我家", poi.getTitle());
        assertEquals(116.4, poi.getLatLonPoint().getLongitude(), 1e-9);
    }

    /** Without a location fix a tap on the add-address map centres and marks the tapped point. */
    @Test
    public void addAddressMapTapBeforeFix() {
        // No fix is set, since the @After hook cleared it.
        AddAddressSelectMapActivity screen = Robolectric.buildActivity(AddAddressSelectMapActivity.class).setup().get();
        MapView mapView = screen.findViewById(R.id.rc_ext_amap);
        mapView.performClick();
        // After the click the camera target latitude is 0.0 and one marker is placed, so the click
        // is handled as a tap at that point.
        assertEquals(0.0, mapView.getMap().getCameraTarget().latitude, 1e-9);
        assertEquals(1, mapView.getMap().getMapScreenMarkers().size());
    }

    /** Without a location fix or a found place, a typed name and 不显示位置 return no place, as the post-location screen does. */
    @Test
    public void addAddressTypedNameWithoutFixShowsNoPlace() {
        AddAddressSelectMapActivity screen = Robolectric.buildActivity(AddAddressSelectMapActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.rc_ext_location_marker)).setText("我家");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tv_not_show_address).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The extra holds the text "null" rather than being absent, so a caller reading it must
        // handle that text.
        assertEquals("null", shadowOf(screen).getResultIntent().getStringExtra("poi"));
    }

    /** Without a location fix the post-location screen has no nearby places but lists the used addresses from the server. */
    @Test
    public void publishLocationWithoutFixShowsHistory() {
        // Registered before setup because the screen asks for used addresses while it starts.
        api.server.answer("/user/get_used_addresses", HISTORY);
        PublishSelectMapActivity screen = Robolectric.buildActivity(PublishSelectMapActivity.class).setup().get();
        RecyclerView history = screen.findViewById(R.id.rv_history_address);
        // Waits for the adapter to be set as well as filled, since it can be null until the reply
        // arrives.
        api.idleUntil(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 1);
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rc_list_nearby)).getAdapter().getItemCount());
        // With no fix the map is never centred, so the camera target stays null.
        assertEquals(null, ((MapView) screen.findViewById(R.id.rc_ext_amap)).getMap().getCameraTarget());
        screen.findViewById(R.id.tv_not_show_address).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("null", shadowOf(screen).getResultIntent().getStringExtra("poi"));
    }

    /** The used-address screen without a fix lists the server's used addresses; tapping one returns it (code -2). */
    @Test
    public void allAddressesPickUsedAddress() {
        api.server.answer("/user/get_used_addresses", HISTORY);
        AllAddressSelectMapActivity screen = Robolectric.buildActivity(AllAddressSelectMapActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rc_list_nearby);
        api.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // A RecyclerView creates view holders only after measure and layout; an exact 1080 by 2000
        // size gives row 0 room, so findViewHolderForAdapterPosition(0) is not null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("公司", ((TextView) row.findViewById(R.id.tv_item_publicsh_map_name)).getText().toString());
        row.findViewById(R.id.ll_item_publicsh_map).performClick();
        // The code -2 differs from RESULT_OK (-1), so the caller can tell a used-address pick from
        // other results.
        assertEquals(-2, shadowOf(screen).getResultCode());
        // The returned place JSON carries the street from HISTORY.
        assertTrue(shadowOf(screen).getResultIntent().getStringExtra("poi").contains("长安街1号"));
    }

    /** Real-name check with typed name and ID: the face token is fetched, the face check fails and its code and message are shown. */
    @Test
    public void authFaceCheckFailureShowsMessage() {
        api.server.answer("/misc/face_token", "{\"code\":200,\"result\":\"tok\"}");
        AuthActivity screen = Robolectric.buildActivity(AuthActivity.class).setup().get();
        TextView change = screen.findViewById(R.id.tv_change_type);
        // tv_change_type switches the check mode; a second click runs only when the label is not
        // yet "照片上传", so the test proceeds in that mode whichever mode the screen starts in.
        change.performClick();
        if (!"照片上传".contentEquals(change.getText())) change.performClick();
        ((EditText) screen.findViewById(R.id.et_realname)).setText("张三");
        ((EditText) screen.findViewById(R.id.et_number)).setText("11010519491231002X");
        ((CheckBox) screen.findViewById(R.id.cb_xieyi)).setChecked(true);
        // With name, ID number and agreement filled in, submitting fetches the face token first
        // and then starts the face check.
        screen.findViewById(R.id.tv_auth).performClick();
        // The toast joins the failure code and message with a colon, here -1 and the message.
        api.idleUntil(() -> "-1:人脸识别不可用".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one token request: the failed check does not retry the fetch.
        assertEquals(1, api.server.calls("/misc/face_token").size());
        assertEquals("-1:人脸识别不可用", ShadowToast.getTextOfLatestToast());
    }

    /** With camera and microphone allowed the video screen opens on the camera view; its back button closes it. */
    @Test
    public void circleVideoOpensCameraAndBackCloses() {
        // Both permissions are granted before setup so the screen can go straight to the camera
        // view.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ActivityController<PublishCircleVideoActivity> c = Robolectric.buildActivity(PublishCircleVideoActivity.class).setup();
        JCameraView camera = c.get().findViewById(R.id.jcameraview);
        // The camera view's first child acts as its back button; clicking it finishes the
        // activity.
        camera.getChildAt(0).performClick();
        assertTrue(c.get().isFinishing());
    }

    /** The tag chooser lists the tags from the server, marks the friend's current ones and returns them on 完成. */
    @Test
    public void chooseTagListsServerTags() {
        api.server.answer("/friendship/tags_list", "{\"code\":200,\"result\":[{\"id\":7,\"tagName\":\"同事\"},{\"id\":8,\"tagName\":\"同学\"}]}");
        // tagNames names the friend's current tags, so "同事" starts out marked.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ChooseTagActivity.class).putExtra("userId", "bob").putExtra("tagNames", "同事");
        ChooseTagActivity screen = Robolectric.buildActivity(ChooseTagActivity.class, start).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_choose_tag);
        // Two server tags give three rows, so the list holds one row beyond the tags.
        api.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        screen.findViewById(R.id.tv_complete).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        // Only tag 7 was marked, so completing returns just its id, as a string.
        assertEquals(new ArrayList<>(java.util.Arrays.asList("7")), result.getStringArrayListExtra("tagsList"));
        assertEquals("同事", result.getStringArrayListExtra("tagsNameList").get(0));
    }
}
