package cn.solmenix.im.ui.activity;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Rule;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.model.NetUser;
import cn.solmenix.im.model.UserCacheInfo;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.sp.UserCache;
import io.rong.imkit.RongIM;

/** A logged-in user "me" (user cache and IM) with the HTTP stand-in server. */
public abstract class ScreensTestBase {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Before
    public void logIn() {
        Application app = ApplicationProvider.getApplicationContext();
        NetUser user = new NetUser();
        user.setId("me");
        user.setNickname("Me");
        new NetUserCache(app).saveUserCache(user);
        RongIM.init(app, "test");
        RongIM.connect("me", null);
    }

    /** The account (stAccount 1001) and the login cache that a logged-in "me" has, as the login leaves them. */
    protected void cacheAccount() {
        Application app = ApplicationProvider.getApplicationContext();
        NetUser user = new NetUserCache(app).getUserCache();
        user.setStAccount("1001");
        new NetUserCache(app).saveUserCache(user);
        new UserCache(app).saveUserCache(new UserCacheInfo("me", "tok", "13800000000", "pw", "86", null, "1001"));
    }

    /** friendship/all answering one friend bob. */
    void answerFriendBob() {
        api.server.answer("/friendship/all", "{\"code\":200,\"result\":[{\"displayName\":\"Bob\",\"user\":{\"id\":\"bob\",\"nickname\":\"bob\"}}]}");
    }
}
