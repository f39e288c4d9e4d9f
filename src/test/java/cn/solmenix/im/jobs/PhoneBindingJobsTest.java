/*
 * Walks from the Me tab into the account screen and through the phone binding screens, checking
 * the phone row's value before and after the change. Binding goes through RequestCodeActivity with
 * a number and a code and must end with a success toast. Unbinding first seeds a mobile into the
 * cached user, then goes through RequestCodeActivity_New and must send exactly one bind/unbind
 * request. Both tests reopen the account screen from the same main activity, so the row is read
 * again after the change.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.StartTest;
import cn.solmenix.im.ui.activity.MainActivity;
import cn.solmenix.im.model.NetUser;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.ui.activity.RequestCodeActivity;
import cn.solmenix.im.ui.activity.RequestCodeActivity_New;
import cn.solmenix.im.ui.activity.setting.MyAccountActivityNew;
import cn.solmenix.im.ui.view.SettingItemView;

/** 我的 → 个人信息 → 手机号: binding and unbinding a number, and the stored number 个人信息 then shows. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindingJobsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Before
    public void logIn() {
        // Caches a logged-in user before each test; the unbind test then edits this cached user.
        StartTest.cacheLoggedInUser();
    }

    /** 我的 → 个人信息 → 手机号 (去绑定): binding a number, then 个人信息 again shows that number. */
    @Test
    public void boundPhoneIsShownInAccount() {
        MainActivity main = ModelFieldsJobsTest.meTab();
        main.findViewById(R.id.ll_userinfo).performClick();
        MyAccountActivityNew account = ModelFieldsJobsTest.open(main, MyAccountActivityNew.class);
        assertEquals("去绑定", ((SettingItemView) account.findViewById(R.id.siv_phonenumber)).getValue());

        account.findViewById(R.id.siv_phonenumber).performClick();
        // The test idles until the click has recorded a started activity, which must be the plain
        // binding screen.
        api.idleUntil(() -> shadowOf(account).peekNextStartedActivity() != null);
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(RequestCodeActivity.class.getName(), next.getComponent().getClassName());
        RequestCodeActivity bind = Robolectric.buildActivity(RequestCodeActivity.class, next).setup().get();
        ((EditText) bind.findViewById(R.id.et_username)).setText("13912345678");
        ((EditText) bind.findViewById(R.id.et_code)).setText("123456");
        // The screen finishing and the success toast together mark a completed bind.
        bind.findViewById(R.id.btn_login).performClick();
        api.idleUntil(bind::isFinishing);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.ll_userinfo).performClick();
        MyAccountActivityNew again = ModelFieldsJobsTest.open(main, MyAccountActivityNew.class);
        // The stored number is shown masked: the first three and last four digits are kept and the
        // middle four become asterisks, as with 139****5678.
        assertEquals("139****5678", ((SettingItemView) again.findViewById(R.id.siv_phonenumber)).getValue());
    }

    /** 我的 → 个人信息 → 手机号 (a bound number): unbinding it, then 个人信息 again shows 去绑定. */
    @Test
    public void unboundPhoneLeavesAccount() {
        // Seeds a mobile into the cached user so the account screen opens in the bound state,
        // shown as 138****0000.
        NetUserCache cache = new NetUserCache(RuntimeEnvironment.getApplication());
        NetUser me = cache.getUserCache();
        me.setMobile("13800000000");
        cache.saveUserCache(me);
        // Stubs the permission check with true before the phone row is clicked.
        api.server.answer("/user/isPermission", "{\"code\":200,\"result\":{\"isPermission\":true}}");
        MainActivity main = ModelFieldsJobsTest.meTab();
        main.findViewById(R.id.ll_userinfo).performClick();
        MyAccountActivityNew account = ModelFieldsJobsTest.open(main, MyAccountActivityNew.class);
        assertEquals("138****0000", ((SettingItemView) account.findViewById(R.id.siv_phonenumber)).getValue());

        account.findViewById(R.id.siv_phonenumber).performClick();
        api.idleUntil(() -> shadowOf(account).peekNextStartedActivity() != null);
        RequestCodeActivity_New unbind = ModelFieldsJobsTest.open(account, RequestCodeActivity_New.class);
        // The title is awaited rather than read at once, so the screen is in unbind mode before
        // the code is entered.
        api.idleUntil(() -> "解绑手机号".contentEquals(((android.widget.TextView) unbind.findViewById(R.id.tv_welcome)).getText()));
        ((EditText) unbind.findViewById(R.id.et_code)).setText("123456");
        unbind.findViewById(R.id.btn_login).performClick();
        api.idleUntil(unbind::isFinishing);
        // Exactly one request, so the click did not send it twice.
        assertEquals(1, api.server.calls("/user/unbind_or_bind").size());

        main.findViewById(R.id.ll_userinfo).performClick();
        MyAccountActivityNew again = ModelFieldsJobsTest.open(main, MyAccountActivityNew.class);
        // 去绑定 again means the row no longer finds a bound number.
        assertEquals("去绑定", ((SettingItemView) again.findViewById(R.id.siv_phonenumber)).getValue());
    }
}
