/*
 * Robolectric tests that post or get through OkHttp3Utils against the test server from
 * ApiServerRule and check which callback each request ends in, the toast text and the request as
 * the server received it. Callbacks write "ok" or "fail" into the shared outcome field and every
 * test waits until it is set, so each request must reach one callback; tests that send several
 * requests reset outcome to null between them.
 */
package cn.solmenix.im.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.common.ErrorCode;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.stub.ApiStandInServer;
import okhttp3.Call;
import okhttp3.Response;

/** How OkHttp3Utils turns the server's envelope codes and HTTP status into success, failure and toasts. */
@RunWith(RobolectricTestRunner.class)
public class OkHttp3UtilsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();
    private FragmentActivity activity;
    /**
     * Null until a callback runs; the waits poll it, so a request that calls neither callback
     * leaves the wait unmet.
     */
    private String outcome;

    /**
     * Target type for doPostJsonT and doGetList; in the success test its id is filled from the
     * result object's id.
     */
    public static class Balance {
        String id;
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * These callbacks only record which path ran; the response itself is not read.
     */
    private OkHttp3Utils.Cb cb() {
        return new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) {
                outcome = "ok";
            }

            @Override
            public void onFail(Call call, Exception e) {
                outcome = "fail";
            }
        };
    }

    /**
     * Answers path with the given body, posts {"a":"b"} with a throwaway Balance target and waits
     * for either callback.
     */
    private void post(String path, String answer) {
        api.server.answer(path, answer);
        OkHttp3Utils.doPostJsonT(activity, path, Collections.singletonMap("a", "b"), cb(), new Balance());
        api.idleUntil(() -> outcome != null);
    }

    @Test
    public void code200FillsTargetAndSendsJsonWithStoredCookie() {
        // A cookie stored under cookie_set in the net preferences must come back as the request's
        // Cookie header; commit writes it before the request starts.
        activity.getSharedPreferences("net", 0).edit()
                .putStringSet("cookie_set", Collections.singleton("sid=1")).commit();
        api.server.answer("/user/balance", "{\"code\":200,\"result\":{\"id\":\"7\"}}");
        Balance target = new Balance();
        // Code 200 copies result into the target, so target.id becomes "7".
        OkHttp3Utils.doPostJsonT(activity, "/user/balance", Collections.singletonMap("a", "b"), cb(), target);
        api.idleUntil(() -> outcome != null);

        assertEquals("ok", outcome);
        assertEquals("7", target.id);
        ApiStandInServer.Call call = api.server.calls("/user/balance").get(0);
        assertEquals("POST", call.method);
        // The map {a=b} is sent as the JSON body {"a":"b"}.
        assertEquals("{\"a\":\"b\"}", call.body);
        // The server records headers as lists, so the first Cookie value is compared.
        assertEquals("sid=1", call.headers.get("Cookie").get(0));
    }

    @Test
    public void code0FailsAsRequestFailed() {
        // Code 0 fails with a generic text instead of counting as success.
        post("/x", "{\"code\":0}");
        assertEquals("fail", outcome);
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void code3123AsksForPayPasswordAndFails() {
        post("/x", "{\"code\":3123}");
        assertEquals("fail", outcome);
        assertEquals(ErrorCode.fromCode(3123).getMessage(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void code5001OffersRealNameAndFails() {
        post("/x", "{\"code\":5001}");
        assertEquals("fail", outcome);
        assertEquals(ErrorCode.fromCode(5001).getMessage(), ShadowToast.getTextOfLatestToast());
        // Besides the toast, 5001 adds a fragment tagged shiming to the activity.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("shiming") != null);
    }

    @Test
    public void unknownCodeFailsWithItsNumber() {
        post("/x", "{\"code\":4321}");
        assertEquals("fail", outcome);
        // A code with no ErrorCode entry shows the fixed text followed by the number, here 4321.
        assertEquals("未知错误4321", ShadowToast.getTextOfLatestToast());
    }

    /**
     * CF callbacks receive the body as BaseString; like Cb they only record the path taken.
     */
    private OkHttp3Utils.CF cf() {
        return new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString res) {
                outcome = "ok";
            }

            @Override
            public void onFail(Call call, Exception e) {
                outcome = "fail";
            }
        };
    }

    @Test
    public void serverMessageIsShownOnFailure() {
        // With a non-empty message field, that text is toasted instead of the unknown-code text.
        api.server.answer("/x", "{\"code\":4321,\"message\":\"余额不足\"}");
        Map<String, String> params = new HashMap<>();
        OkHttp3Utils.doPostString(activity, "/x", params, cf());
        api.idleUntil(() -> outcome != null);
        assertEquals("fail", outcome);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
    }

    /** A refusal with an empty message, or 3123, still reaches the caller's onFail: posted, and read with doGetString. */
    @Test
    public void refusalWithoutMessageFails() {
        api.server.answer("/x", "{\"code\":4321,\"message\":\"\"}");
        // An empty message falls back to the unknown-code text with the number, the same as when
        // the field is absent.
        OkHttp3Utils.doGetString(activity, "/x", cf());
        api.idleUntil(() -> outcome != null);
        assertEquals("fail", outcome);
        assertEquals("未知错误4321", ShadowToast.getTextOfLatestToast());
        // outcome is reset so the next wait sees only the next request's callback.
        outcome = null;
        OkHttp3Utils.doPostString(activity, "/x", new HashMap<>(), cf());
        api.idleUntil(() -> outcome != null);
        assertEquals("fail", outcome);
        outcome = null;
        // A separate path is answered with 3123 for the third request.
        api.server.answer("/pay", "{\"code\":3123}");
        OkHttp3Utils.doPostString(activity, "/pay", new HashMap<>(), cf());
        api.idleUntil(() -> outcome != null);
        assertEquals("fail", outcome);
        assertEquals(ErrorCode.fromCode(3123).getMessage(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void non200HttpStatusIsSystemError() {
        // HTTP status 500 with a body whose code is 200: the status decides, so the body is not
        // treated as success and the toast is 系统错误.
        api.server.answer("/address/list", 500, "{\"code\":200,\"result\":[]}");
        // The empty list and Balance.class are the list to fill and its element type, which stay
        // unused when the request fails.
        OkHttp3Utils.doGetList(activity, "/address/list", cb(), new ArrayList<>(), Balance.class);
        api.idleUntil(() -> outcome != null);
        assertEquals("fail", outcome);
        assertEquals("系统错误", ShadowToast.getTextOfLatestToast());
    }

    /** A downloaded APK is handed to the installer as a content Uri it may read, as Android 7 and later require. */
    @Test
    public void downloadedApkIsOfferedThroughTheFileProvider() {
        // External storage is reported as mounted so the download can write its file there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        api.server.answer("/app.apk", "apk");
        // Unlike the other calls, download takes a full URL, so the server's base URL is put in
        // front of the path.
        OkHttp3Utils.download(activity, api.server.url() + "/app.apk", "download");
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        api.idleUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Without FLAG_GRANT_READ_URI_PERMISSION the installer could not open the content Uri.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
