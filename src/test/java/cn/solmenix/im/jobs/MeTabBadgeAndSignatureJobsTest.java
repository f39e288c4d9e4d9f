package cn.solmenix.im.jobs;

import static cn.solmenix.im.jobs.StartJobsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.StartProgram;
import cn.solmenix.im.db.DBManager;
import cn.solmenix.im.db.model.UserInfo;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.task.UserTask;
import cn.solmenix.im.ui.activity.MainActivity;
import cn.solmenix.im.ui.activity.PersonalizedSignatureActivity;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.activity.setting.MyAccountActivityNew;
import cn.solmenix.im.ui.view.SettingItemView;
import cn.solmenix.im.utils.OkHttp3Utils;

/** The 我的 tab: no 官方 badge for a common user, and setting a 个性签名. */
@RunWith(RobolectricTestRunner.class)
public class MeTabBadgeAndSignatureJobsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    private MainActivity meTab() throws Exception {
        MainActivity main = (MainActivity) StartProgram.startLauncher();
        main.findViewById(R.id.main_tab_me).performClick();
        return main;
    }

    /** 我的: a common user (userType "common", as the server says) gets no 官方 badge. */
    @Test
    public void meTabShowsACommonUserWithoutTheOfficialBadge() throws Exception {
        // the user table is opened once per run; reopen it in this test's own files, without earlier tests' rows
        DBManager.getInstance(RuntimeEnvironment.getApplication()).closeDb();
        ChatJobsTest.logInMeWithAccount();
        api.server.answer("/user/me", "{\"code\":200,\"result\":{\"id\":\"me\",\"name\":\"MeName\",\"stAccount\":\"1001\","
                + "\"gender\":\"female\",\"userType\":\"common\"}}");
        MainActivity main = meTab();
        TextView name = main.findViewById(R.id.tv_name);
        View official = main.findViewById(R.id.tv_official);
        api.idleUntil(() -> "MeName".equals(name.getText().toString()) && official.getVisibility() == View.GONE
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        assertEquals("门铃号：1001", ((TextView) main.findViewById(R.id.tv_id)).getText().toString());
    }

    /** 我的 → 个人信息 → 个性签名 for a user who has none yet: the screen opens, 保存 posts it, 个人信息 shows it. */
    @Test
    public void signatureIsSetByAUserWhoHasNone() throws Exception {
        ChatJobsTest.logInMeWithAccount();
        MainActivity main = meTab();
        main.findViewById(R.id.ll_userinfo).performClick();
        Activity account = next(main, MyAccountActivityNew.class);
        account.findViewById(R.id.personalityName).performClick();
        TitleBaseActivity signature = (TitleBaseActivity) next(account, PersonalizedSignatureActivity.class);
        EditText text = signature.findViewById(R.id.cet_personalized_signature);
        assertEquals("", text.getText().toString());
        text.setText("Hello sea");
        signature.getTitleBar().getTvRight().performClick();
        api.idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(api.server.calls("/user/set_personality_name").get(0).body.contains("\"personalityName\":\"Hello sea\""));
        assertTrue(signature.isFinishing());
        // 个人信息 opened again reads the saved signature
        SettingItemView row = Robolectric.buildActivity(MyAccountActivityNew.class).setup().get().findViewById(R.id.personalityName);
        assertEquals("Hello sea", row.getValue());
    }

    /** UserTask keeps a new signature as the signature; the nickname stays as it was. */
    @Test
    public void savedSignatureLeavesTheNickname() {
        DBManager.getInstance(RuntimeEnvironment.getApplication()).closeDb();
        ChatJobsTest.logInMeWithAccount();
        UserInfo me = new UserInfo();
        me.setId("me");
        me.setName("Me");
        me.setPortraitUri("http://localhost/me.png");
        DBManager.getInstance(RuntimeEnvironment.getApplication()).getUserDao().insertUser(me);
        new UserTask(RuntimeEnvironment.getApplication()).saveAndSyncPersonalityName("Hello sea");
        assertEquals("Hello sea", new NetUserCache(RuntimeEnvironment.getApplication()).getUserCache().getPersonalityName());
        assertEquals("Me", DBManager.getInstance(RuntimeEnvironment.getApplication()).getUserDao().getUserByIdSync("me").getName());
    }
}
