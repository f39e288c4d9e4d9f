/*
 * Drives the app's start in Robolectric: the launcher chain for a new and a cached user, the main
 * screen's tabs and its pages after recreation, the one-tap login screen, and account login
 * against the local HTTP server of ApiServerRule. Tests that need a logged-in user write both
 * caches first with cacheLoggedInUser. Login tests set a server answer per path, click the login
 * button, then run the main looper until an activity starts or a toast appears.
 */
package cn.solmenix.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.solmenix.im.model.NetUser;
import cn.solmenix.im.model.UserCacheInfo;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.sp.UserCache;
import cn.solmenix.im.ui.activity.LoginNewActivity;
import cn.solmenix.im.ui.activity.LoginNewPageActivity;
import cn.solmenix.im.ui.activity.MainActivity;

/** Start of the program: launcher, login screen, and the main screen of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * As a rule field it gives each test a fresh server and restores SealTalkUrl.DOMAIN
     * afterwards.
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Test
    public void newUserIsSentToLoginScreen() throws Exception {
        // With no cached user, the chain of self-finishing activities ends on
        // LoginNewPageActivity, which must show the one-tap button text.
        Activity shown = StartProgram.startLauncher();
        assertTrue(shown instanceof LoginNewPageActivity);
        assertTrue(StartProgram.shownTexts(shown.getWindow().getDecorView()).contains("本机号码一键登录"));
    }

    /** What a login leaves behind (UserTask.login): both user caches. */
    public static void cacheLoggedInUser() {
        // The arguments follow UserCacheInfo's constructor order; id "u1", token "tok" and account
        // "1001" match the NetUser saved below, so both caches describe the same user.
        new UserCache(RuntimeEnvironment.getApplication())
                .saveUserCache(new UserCacheInfo("u1", "tok", "13800000000", "pw", "86", null, "1001"));
        NetUser user = new NetUser();
        user.setId("u1");
        user.setToken("tok");
        user.setStAccount("1001");
        new NetUserCache(RuntimeEnvironment.getApplication()).saveUserCache(user);
    }

    @Test
    public void cachedUserGoesStraightToMainWithItsTabs() throws Exception {
        cacheLoggedInUser();
        // The cached user makes the launcher hand over to MainActivity, which must show all five
        // tab labels and open on TAB_CHAT.
        Activity shown = StartProgram.startLauncher();
        assertTrue(shown instanceof MainActivity);
        List<String> texts = StartProgram.shownTexts(shown.getWindow().getDecorView());
        assertTrue(texts.containsAll(List.of("消息", "通讯录", "发现", "宇宙", "我的")));
        assertEquals(MainActivity.TAB_CHAT, ((MainActivity) shown).getCurrentTab());
    }

    @Test
    public void openFragment4ExtraOpensMeTab() {
        cacheLoggedInUser();
        // Only the extra differs from a normal start: "openFragment4" set to true must open the
        // activity on TAB_ME.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("openFragment4", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(MainActivity.TAB_ME, main.getCurrentTab());
    }

    /** Recreated (e.g. rotated), the main screen keeps one page per opened tab and shows only the chosen one. */
    @Test
    public void recreatedMainShowsEachTabOnce() {
        cacheLoggedInUser();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Exactly 2 fragments with 1 not hidden means the pages restored by recreate are not
        // joined by fresh copies of the same tabs.
        controller.recreate();
        List<Fragment> pages = controller.get().getSupportFragmentManager().getFragments();
        assertEquals(2, pages.size());
        assertEquals(1, pages.stream().filter(page -> !page.isHidden()).count());
    }

    @Test
    public void oneTapLoginNeedsTheAgreementThenFallsBack() {
        LoginNewPageActivity login = Robolectric.buildActivity(LoginNewPageActivity.class).setup().get();
        // The first click, with the agreement box unchecked, must only show the agreement toast.
        login.findViewById(R.id.btn_login).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先查看同意用户协议", ShadowToast.getTextOfLatestToast());
        ((android.widget.CheckBox) login.findViewById(R.id.cb_xieyi)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // the sign-in SDK stand-in refuses; the screen shows its message and stays for the other logins
        assertEquals("本机号码一键登录不可用，请使用其他方式登录", ShadowToast.getTextOfLatestToast());
        // The account login button must start LoginNewActivity with logintype "zh", the same extra
        // accountLogin sets below.
        login.findViewById(R.id.btn_login_zhanghao).performClick();
        Intent next = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals("cn.solmenix.im.ui.activity.LoginNewActivity", next.getComponent().getClassName());
        assertEquals("zh", next.getStringExtra("logintype"));
    }

    /**
     * Opens the account login screen directly, fills in phone and password and clicks login; the
     * caller decides how to wait for the reply.
     */
    private static LoginNewActivity accountLogin(String phone, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginNewActivity.class).putExtra("logintype", "zh");
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pass)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void passwordLoginAgainstStandInServerOpensMain() throws Exception {
        api.server.answer("/user/login", "{\"code\":200,\"result\":{\"token\":\"u1\",\"stAccount\":\"1001\",\"phone\":\"13800000000\"}}");
        LoginNewActivity login = accountLogin("13800000000", "secret1");
        // Waits until an activity is queued, since the login reply is not delivered within the
        // click.
        api.idleUntil(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The answer's token and the expected userId extra are both "u1".
        assertEquals("u1", next.getStringExtra("userId"));
        // The first recorded request to /user/login must carry the typed phone and password as
        // JSON fields.
        String body = api.server.calls("/user/login").get(0).body;
        assertTrue(body.contains("\"phone\":\"13800000000\"") && body.contains("\"password\":\"secret1\""));
    }

    @Test
    public void emptyOrRefusedLoginShowsTheMessage() throws Exception {
        // An empty password is rejected on the screen, so the toast appears and no request reaches
        // /user/login.
        accountLogin("13800000000", "");
        assertEquals("手机号、密码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.server.calls("/user/login").isEmpty());
        // Code 1001 answers the next login; the screen must show "验证码错误" and start no activity.
        api.server.answer("/user/login", "{\"code\":1001}");
        LoginNewActivity login = accountLogin("13800000000", "wrong");
        api.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Shadows.shadowOf(login).peekNextStartedActivity() == null);
    }
}
