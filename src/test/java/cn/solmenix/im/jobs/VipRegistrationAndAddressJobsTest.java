/*
 * Robolectric journeys through the 能量会员 screens, registration with an avatar, and the 收货地址 editor,
 * each against the mock API server of ApiServerRule. Tests register the server's answers, build or
 * reach the screen, then drive taps and fields and check what reaches the server or the screen.
 * Lists are forced through layOut so their rows exist before a child is clicked. Many waits also
 * require OkHttp's dispatcher to have no running calls, so no late reply changes the screen after
 * the checks begin.
 */
package cn.solmenix.im.jobs;

import static cn.solmenix.im.jobs.StartJobsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.StartProgram;
import cn.solmenix.im.ui.activity.RegisterActivity2;
import cn.solmenix.im.ui.activity.RequestCodeActivity;
import cn.solmenix.im.ui.activity.quicklysell.AddManageActivity;
import cn.solmenix.im.ui.activity.quicklysell.EditAddressActivityNew;
import cn.solmenix.im.ui.activity.vip.VipChangeActivity;
import cn.solmenix.im.ui.activity.vip.VipDetailActivity;
import cn.solmenix.im.ui.view.SettingItemView;
import cn.solmenix.im.utils.OkHttp3Utils;

import com.zhihu.matisse.ui.MatisseActivity;

/** The 能量会员 screens (the plan sheet, an empty privilege list), the registration avatar, and editing a 收货地址. */
@RunWith(RobolectricTestRunner.class)
public class VipRegistrationAndAddressJobsTest {
    /**
     * Fresh mock server for each test; requests the app makes are answered from api.server and
     * recorded in its call list.
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * Measures exactly 1000 by 2000 pixels and lays the view out, so a RecyclerView creates and
     * places its child rows; before this, getChildAt can return nothing to click.
     */
    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1000, 2000);
    }

    /** 能量会员 → a privilege card → 特权介绍 → 开通会员: choosing 月卡 shows its price on the sheet's pay button. */
    @Test
    public void vipDetailSheetShowsTheChosenPlan() throws Exception {
        // The VIP screens need a logged-in account.
        ChatJobsTest.logInMeWithAccount();
        // The year plan comes first and the month plan second, so index 1 of the sheet's list is
        // 月卡 with price 30.
        api.server.answer("/energyVip/get_vip_list", "{\"code\":200,\"result\":["
                + "{\"title\":\"年卡\",\"price\":\"365\",\"originalPrice\":\"999\",\"type\":1},"
                + "{\"title\":\"月卡\",\"price\":\"30\",\"originalPrice\":\"99\",\"type\":2}]}");
        // Two privileges, so the detail screen's wait below can count two rows.
        api.server.answer("/energyVip/get_energy_pri", "{\"code\":200,\"result\":["
                + "{\"name\":\"专属图标\",\"logo_url\":\"http://localhost/a.png\",\"describeText\":\"http://localhost/a\"},"
                + "{\"name\":\"生日特权\",\"logo_url\":\"http://localhost/b.png\",\"describeText\":\"http://localhost/b\"}]}");
        // the intent the 我的 tab's VIP row builds for a user who is no member
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), VipChangeActivity.class)
                .putExtra("isEnergyVip", 0).putExtra("whether", "null").putExtra("energyCount", "0");
        // Builds the list screen directly with the same extras its entry row would pass, skipping
        // the 我的 tab.
        VipChangeActivity vip = Robolectric.buildActivity(VipChangeActivity.class, intent).setup().get();
        RecyclerView cards = vip.findViewById(R.id.rec_two);
        // The card list has no children until it is laid out.
        layOut(cards);
        cards.getChildAt(0).performClick();
        Activity detail = next(vip, VipDetailActivity.class);
        RecyclerView privileges = detail.findViewById(R.id.rec);
        // Waiting for the two rows and for no running calls keeps a late reply from rebinding the
        // list after the pay tap.
        api.idleUntil(() -> privileges.getAdapter().getItemCount() == 2
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        detail.findViewById(R.id.btn_pay).performClick();
        // Lets the main looper run so the plan sheet dialog is actually shown before it is looked
        // up.
        ShadowLooper.idleMainLooper();
        // The sheet is the most recent dialog; its views are searched from the window's decor
        // view.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView plans = sheet.findViewById(R.id.rv_vip);
        // The sheet's plan list also needs layout before a row can be clicked.
        layOut(plans);
        plans.getChildAt(1).performClick();
        // Choosing row 1, 月卡, must put its price 30 into the pay button's label.
        assertEquals("2.7折支付30", ((TextView) sheet.findViewById(R.id.success)).getText().toString());
    }

    /** 能量会员 → a privilege card → 特权介绍 while the server lists no privileges: the screen stays open. */
    @Test
    public void vipDetailWithNoPrivilegesStaysOpen() throws Exception {
        ChatJobsTest.logInMeWithAccount();
        // An empty result is the edge case here: the screen must not close because it has nothing
        // to list.
        api.server.answer("/energyVip/get_energy_pri", "{\"code\":200,\"result\":[]}");
        // Built without extras, straight on the detail screen.
        VipDetailActivity detail = Robolectric.buildActivity(VipDetailActivity.class).setup().get();
        // Waits for the one request to be made and finished before checking the screen.
        api.idleUntil(() -> api.server.calls("/energyVip/get_energy_pri").size() == 1
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Runs any callback the reply posted to the main thread, which is where a finish would
        // happen.
        ShadowLooper.idleMainLooper();
        assertFalse(detail.isFinishing());
    }

    /** 登录页 → 注册: a picked avatar is uploaded without a 上传失败 toast, and its url goes on to the code screen. */
    @Test
    public void registrationAvatarUploadsWithoutAFailureToast() throws Exception {
        // Grants storage and media permissions beforehand, so tapping the avatar starts the picker
        // directly instead of asking for permissions.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        // The upload reply's url is the value expected later in the intent to the code screen.
        api.server.answer("/file/upload", "{\"code\":200,\"result\":{\"url\":\"http://localhost/head.png\"}}");
        // With no cached user, launching ends on the login screen.
        Activity login = StartProgram.startLauncher();
        login.findViewById(R.id.tv_register).performClick();
        Activity form = next(login, RegisterActivity2.class);
        form.findViewById(R.id.iv_user_head).performClick();
        // The picker is started for a result; its intent is kept so the result can be delivered
        // against it.
        Intent pick = Shadows.shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MatisseActivity.class.getName(), pick.getComponent().getClassName());
        // A three-byte file in the cache directory is enough to give the upload a real path; its
        // content is not an image.
        File picture = new File(form.getCacheDir(), "head.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(picture));
        // The result carries the pick both as file paths and as URIs, the two extras Matisse
        // returns.
        Shadows.shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths)
                .putParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION, uris));
        // Waits until the upload was requested and has finished.
        api.idleUntil(() -> !api.server.calls("/file/upload").isEmpty()
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Runs the posted reply handling, where a 上传失败 toast would be shown if the upload were
        // treated as failed.
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowToast.showedToast("上传失败"));
        ((EditText) form.findViewById(R.id.et_username)).setText("13900000001");
        ((EditText) form.findViewById(R.id.et_pass)).setText("secret12");
        ((EditText) form.findViewById(R.id.et_nikcname)).setText("Ann");
        ((CheckBox) form.findViewById(R.id.cb_xieyi)).setChecked(true);
        // With the four fields filled and the agreement checked, submitting moves on to the code
        // screen.
        form.findViewById(R.id.btn_login).performClick();
        Intent code = Shadows.shadowOf(form).getNextStartedActivity();
        assertEquals(RequestCodeActivity.class.getName(), code.getComponent().getClassName());
        // The uploaded avatar's url from the /file/upload reply is handed on as porTraitUrl.
        assertEquals("http://localhost/head.png", code.getStringExtra("porTraitUrl"));
    }

    /** 收货地址 → 编辑 the default address, change only the phone → 完成: it is saved as the default still. */
    @Test
    public void editedDefaultAddressStaysDefault() throws Exception {
        // Address calls need a logged-in account.
        ChatJobsTest.logInMeWithAccount();
        // Row 0 is the default address (uaDefault 1) and row 1 is not; the edit below targets row
        // 0.
        api.server.answer("/address/list", "{\"code\":200,\"result\":["
                + "{\"uaId\":1,\"uaName\":\"张三\",\"uaTel\":\"13800000001\",\"uaAddress\":\"人民路1号\",\"uaDefault\":1,\"uaProvince\":\"44\",\"uaCity\":\"4403\",\"uaDistrict\":\"440305\","
                + "\"province\":{\"adName\":\"广东省\"},\"city\":{\"adName\":\"深圳市\"},\"district\":{\"adName\":\"南山区\"}},"
                + "{\"uaId\":2,\"uaName\":\"李四\",\"uaTel\":\"13800000002\",\"uaAddress\":\"解放路2号\",\"uaDefault\":0,\"uaProvince\":\"44\",\"uaCity\":\"4403\",\"uaDistrict\":\"440304\","
                + "\"province\":{\"adName\":\"广东省\"},\"city\":{\"adName\":\"深圳市\"},\"district\":{\"adName\":\"福田区\"}}]}");
        // One province, one city and two districts, enough for the editor to resolve the address's
        // region ids.
        api.server.answer("/address/getRegion", "{\"code\":200,\"result\":{\"province\":[{\"id\":\"44\",\"name\":\"广东省\",\"pid\":\"0\"}],"
                + "\"city\":[{\"id\":\"4403\",\"name\":\"深圳市\",\"pid\":\"44\"}],"
                + "\"district\":[{\"id\":\"440305\",\"name\":\"南山区\",\"pid\":\"4403\"},{\"id\":\"440304\",\"name\":\"福田区\",\"pid\":\"4403\"}]}}");
        // the 收货地址 row of 设置 opens the list with a plain intent
        AddManageActivity addresses = Robolectric.buildActivity(AddManageActivity.class).setup().get();
        RecyclerView list = addresses.findViewById(R.id.rv_common);
        // Both rows must be bound before layout, or the first child may not exist yet.
        api.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        layOut(list);
        // Taps the 编辑 text inside the first row, not the row itself.
        StartProgram.findText(list.getChildAt(0), "编辑").performClick();
        EditAddressActivityNew edit = (EditAddressActivityNew) next(addresses, EditAddressActivityNew.class);
        // The editor loads regions on open; waiting for those calls to end keeps their replies
        // from overwriting the form.
        api.idleUntil(() -> OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // The default toggle must start checked because the edited address is the default.
        assertTrue(((SettingItemView) edit.findViewById(R.id.siv_default_addr)).isChecked());
        ((EditText) edit.findViewById(R.id.et_card)).setText("13900000009");
        // The title bar's right text is the save action.
        edit.getTitleBar().getTvRight().performClick();
        api.idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        String body = api.server.calls("/address/save").get(0).body;
        // The saved body must keep the address id and the default flag while carrying the new
        // phone; the values are sent as strings, hence "1" in quotes.
        assertTrue(body, body.contains("\"uaId\":\"1\"") && body.contains("\"uaTel\":\"13900000009\"") && body.contains("\"uaDefault\":\"1\""));
    }

    /** 编辑 an address and tap 市 before any province pick: the screen asks for the province, not an empty city list. */
    @Test
    public void editedAddressAsksForAProvinceBeforeTheCity() throws Exception {
        ChatJobsTest.logInMeWithAccount();
        // The district list is empty, since this test never gets past the city.
        api.server.answer("/address/getRegion", "{\"code\":200,\"result\":{\"province\":[{\"id\":\"44\",\"name\":\"广东省\",\"pid\":\"0\"}],"
                + "\"city\":[{\"id\":\"4403\",\"name\":\"深圳市\",\"pid\":\"44\"}],\"district\":[]}}");
        // the intent the 编辑 of 收货地址 builds
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), EditAddressActivityNew.class).putExtra("addr",
                "{\"uaId\":2,\"uaName\":\"李四\",\"uaTel\":\"13800000002\",\"uaAddress\":\"解放路2号\",\"uaDefault\":0,\"uaProvince\":\"44\",\"uaCity\":\"4403\",\"uaDistrict\":\"440304\","
                + "\"province\":{\"adName\":\"广东省\"},\"city\":{\"adName\":\"深圳市\"},\"district\":{\"adName\":\"福田区\"}}");
        // The addr extra holds the address as JSON, as the list's 编辑 passes it.
        EditAddressActivityNew edit = Robolectric.buildActivity(EditAddressActivityNew.class, intent).setup().get();
        // Region loading must finish first so the tap sees the state the screen settles in.
        api.idleUntil(() -> OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        edit.findViewById(R.id.ll_ea_select_city).performClick();
        // Tapping the city before any province pick must ask for the province rather than opening
        // an empty list.
        assertEquals("请先选择省份", ShadowToast.getTextOfLatestToast());
    }
}
