/*
 * Wraps one shared OkHttp client for the app's HTTP traffic: GET, form and JSON POST, multipart
 * upload, and file downloads. Most request builders read the "net" SharedPreferences to attach
 * stored Cookie headers and an Authorization header, prefix relative paths with
 * SealTalkUrl.DOMAIN, and enqueue the call asynchronously. Cb-based calls pass their response
 * through responseHandle or responseHandleList. Those parse a code/message envelope with Gson,
 * copy the result into a caller-supplied object or list by reflection, and report the outcome
 * through ThreadUtils.runOnUiThread. The CF-based doGetString and doPostString give the parsed
 * BaseString to the callback instead, and the download helpers stream bodies to external storage.
 */
package cn.solmenix.im.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import cn.solmenix.im.R;
import cn.solmenix.im.common.ErrorCode;
import cn.solmenix.im.im.IMManager;
import cn.solmenix.im.model.DTO.BaseList;
import cn.solmenix.im.model.DTO.BaseRes;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.net.SealTalkUrl;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.AuthActivity;
import cn.solmenix.im.ui.activity.MainActivity;
import cn.solmenix.im.ui.activity.MyAccountActivity;
import cn.solmenix.im.ui.activity.ResetPassActivity;
import cn.solmenix.im.ui.dialog.CommonDialog;
import cn.rongcloud.rtc.protobuf.ServiceException;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Every helper is static, and the object returned by getInstance has no fields or instance
 * methods, so callers can use the class directly.
 */
public class OkHttp3Utils {
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    /**
     * Built once by getOkHttpClient and reused by every request in this class, so all calls share
     * its connection pool, timeouts and logging interceptor.
     */
    private static OkHttpClient okHttpClient = null;
    private static OkHttp3Utils okHttp3Utils;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that first calls
     * getHandler, so that first call must come from a thread that has a Looper.
     */
    private static android.os.Handler mHandler = null;

    private OkHttp3Utils() {//构造方法私有
    }

    /**
     * Lazily creates the single instance, checking once outside the lock and again inside it, so
     * two threads racing on the first call do not both construct one.
     */
    public static OkHttp3Utils getInstance() {//单例
        if (okHttp3Utils == null) {
            synchronized (OkHttp3Utils.class) {
                if (okHttp3Utils == null) {
                    okHttp3Utils = new OkHttp3Utils();
                }
            }
        }
        return okHttp3Utils;
    }

    /**
     * The method is synchronized so that concurrent first callers build only one client. The
     * interceptor logs request and response lines and headers but not bodies. Authorization,
     * Cookie and Set-Cookie are redacted, so the credentials the request methods attach by hand
     * are kept out of logcat.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            File sdcache = new File(Environment.getExternalStorageDirectory(), "cache");
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Log.i("xxx", message.toString());
                }
            });
            //开启 应用拦截器日志记录
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            //日志中隐藏凭据
            loggingInterceptor.redactHeader("Authorization");
            loggingInterceptor.redactHeader("Cookie");
            loggingInterceptor.redactHeader("Set-Cookie");

            // Connections time out after 15 seconds, and reads and writes after 20. No cookie jar
            // or cache is configured, so cookies reach the server only through the Cookie headers
            // each method adds itself.
            okHttpClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor)
                    .writeTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
        }
        return okHttpClient;
    }

    /**
     * Returns the same Handler on every call after the first.
     */
    public static synchronized Handler getHandler() {
        if (mHandler == null) {
            mHandler = new android.os.Handler();
        }
        return mHandler;
    }


    /**
     * Fills obj by matching each map key to a declared field of obj's runtime class with the same
     * name. Superclass fields are not visited, and missing keys or null values leave the field
     * untouched. A null map returns without doing anything. Values are converted by transferData
     * before Field.set. A value that still does not match the field type makes Field.set throw,
     * and the exception reaches the caller. Example: {"id": 12.0} against a Long field id stores
     * 12L.
     */
    public static void mapToObject(Map map, Object obj) throws Exception {
        if (map == null)
            return;

        Field[] fields = obj.getClass().getDeclaredFields();
        for (Field field : fields) {
            Object value = map.get(field.getName());
            if (value != null) {
                value = transferData(value, field);
                field.setAccessible(true);
                field.set(obj, value);

            }
        }

    }

    /**
     * Does the same work as mapToObject on a fresh instance of target and returns it, or null for
     * a null map. target needs an accessible no-argument constructor for newInstance to succeed.
     */
    public static Object mapToObjec2(Map map, Class target) throws Exception {
        if (map == null)
            return null;
        Object ab = target.newInstance();
        Field[] fields = target.getDeclaredFields();
        for (Field field : fields) {
            Object value = map.get(field.getName());
            if (value != null) {
                value = transferData(value, field);
                field.setAccessible(true);
                field.set(ab, value);

            }
        }
        return ab;
    }

    /**
     * Gson decodes untyped JSON numbers as Double, objects as LinkedTreeMap and arrays as
     * ArrayList. This method reconciles those shapes with the declared field type. Only the boxed
     * types Long, Integer and BigDecimal get numeric conversion. For a field of any other type, a
     * Double or String value is returned unchanged.
     */
    private static Object transferData(Object value, Field field) throws Exception {

        Class<?> type = field.getType();

        if (value instanceof Double) {
            if (type == Long.class) {
                // Truncates toward zero, so 12.9 becomes 12L.
                value = ((Double) value).longValue();
            }
            if (type == Integer.class) {
                value = ((Double) value).intValue();
            }
            if (type == BigDecimal.class) {
                // The decimal is built from the double's exact binary value and then rounded
                // half-up to two places. For example, 3.14159 gives 3.14. But 2.675 is stored as
                // 2.67499999…, so it gives 2.67 rather than 2.68.
                value = new BigDecimal((Double) value).setScale(2, BigDecimal.ROUND_HALF_UP);
            }
        } else if (value instanceof String) {
            if (type == Long.class) {
                // A non-numeric string such as "" or "12a" throws NumberFormatException. The
                // exception propagates out of mapToObject into the response handler's generic
                // catch.
                value = Long.parseLong((String) value);
            }
            if (type == Integer.class) {
                value = Integer.parseInt((String) value);
            }
        } else if (value instanceof LinkedTreeMap<?, ?>) {
            // A nested JSON object becomes a new instance of the field's type, filled recursively.
            // That type therefore needs an accessible no-argument constructor.
            LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) value;
            Object o = type.newInstance();
            mapToObject(map, o);
            value = o;
        } else if (value instanceof ArrayList<?>) {
            ArrayList<?> arrayList = (ArrayList<?>) value;
            List<Object> lit = new ArrayList<>();
            // The field must be declared with a type argument, such as List<Item>. The element
            // class is read from that argument, and each element is cast to a Map and turned into
            // a new instance of it. A list of plain strings or numbers fails that cast with
            // ClassCastException.
            ParameterizedType listGenericType = (ParameterizedType) field.getGenericType();
            Class<?> listActualTypeArgument = (Class<?>) listGenericType.getActualTypeArguments()[0];
            for (int m = 0; m < arrayList.size(); m++) {
                Object object = mapToObjec2((Map<String, Object>) arrayList.get(m), listActualTypeArgument);
                lit.add(object);
            }
            value = lit;
        }

        return value;
    }

    /**
     * Sends a GET to DOMAIN + url with the stored cookies and authorization header, and routes the
     * response through responseHandle, which fills target. Network failures go to callback.onFail
     * directly on OkHttp's worker thread. Response outcomes are dispatched through
     * ThreadUtils.runOnUiThread instead.
     */
    public static void doGet(Context context, String url, final Cb callback, final Object target) {
        SharedPreferences net = context.getSharedPreferences("net", Context.MODE_PRIVATE);
        // Null when no cookies have been stored yet, in which case no Cookie header is added.
        HashSet<String> cookieSet = (HashSet<String>) net.getStringSet("cookie_set", null);
        String tempUrl = SealTalkUrl.DOMAIN + url;

        Request.Builder builder;
        builder = new Request.Builder();

        if (cookieSet != null) {
            for (String cookieStr : cookieSet) {
                // Each stored cookie string becomes its own Cookie header, in the set's iteration
                // order.
                builder.addHeader("Cookie", cookieStr);
                // When the context is a BaseActivity, the whole cookie set is also mirrored into a
                // preferences file named after netUser's id. That file is first cleared, then the
                // set is stored under the same id as key. The mirroring repeats once per cookie in
                // the loop, but the final content is the same each time.
                if (context instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) context;
                    SharedPreferences user = context.getSharedPreferences(baseActivity.netUser.getId(), Context.MODE_PRIVATE);
                    user.edit().clear().apply();
                    user.edit().putStringSet(baseActivity.netUser.getId() + "", cookieSet).apply();
                }

            }
        }

        // The authorization value is sent exactly as stored. Nothing in this class prefixes or
        // refreshes it.
        String header = net.getString("header_auth", null);
        if (header != null) {
            builder.addHeader("Authorization", header);
        }
        // header() replaces any earlier User-Agent value, so the server sees "ok" instead of
        // OkHttp's default agent string.
        Call call = getOkHttpClient().newCall(builder.url(tempUrl).header("User-Agent", "ok").build());
        Log.e("URL", tempUrl);
        call.enqueue(new Callback() {
            // Each call gets its own Gson instance, which is handed to responseHandle for parsing.
            Gson gson = new Gson();

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFail(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                responseHandle(context, call, response, callback, gson, target);
            }
        });


    }

    /**
     * Posts a form to the absolute url, with no DOMAIN prefix, no cookies and no authorization.
     * The caller's raw okhttp3.Callback receives the result on OkHttp's worker thread and must
     * read and close the body itself.
     */
    public static void doPost(String url, Map<String, String> params, okhttp3.Callback callback) {
        OkHttpClient okHttpClient = getOkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        Set<String> set = params.keySet();
        for (String key : set) {
            builder.add(key, params.get(key));
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
    }

    /**
     * downloadVideo invokes both methods directly on OkHttp's worker thread, so UI work inside
     * them has to be posted to the main thread.
     */
    public interface VideoDownloadListener {
        void onDownloadCompleted(String savePath);

        void onDownloadFailed(String message);
    }

    /**
     * Fetches videoUrl as given, with no cookies or authorization. A non-2xx status, a missing
     * body or a write error reports onDownloadFailed. Otherwise the bytes are saved through
     * saveVideoToAlbum and the absolute file path is passed to onDownloadCompleted. A null
     * listener is allowed, and every notification is skipped in that case.
     */
    public static void downloadVideo(final Context context, String videoUrl, final VideoDownloadListener listener) {
        Request request = new Request.Builder()
                .url(videoUrl)
                .build();
        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onDownloadFailed(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    if (listener != null) {
                        // The message embeds Response.toString(), which includes the protocol,
                        // status code, message and request URL.
                        listener.onDownloadFailed("Unexpected code " + response);
                    }
                    return;
                }
                ResponseBody body = response.body();
                if (body != null) {
                    String videoSavePath;
                    try {
                        videoSavePath = saveVideoToAlbum(context, body.byteStream(), videoUrl);
                    } catch (IOException e) {
                        if (listener != null) {
                            listener.onDownloadFailed(e.getMessage());
                        }
                        return;
                    }
                    if (listener != null) {
                        listener.onDownloadCompleted(videoSavePath);
                    }
                } else {
                    if (listener != null) {
                        listener.onDownloadFailed("Response body is null");
                    }
                }
            }
        });
    }

    /**
     * Writes the stream into a folder under the public DCIM directory. The file is named from the
     * current time and from the source URL. The whole body is copied in 4096-byte chunks before
     * the media scanner is told about the file, and the absolute path is returned.
     */
    private static String saveVideoToAlbum(Context context, InputStream inputStream, String orginUrl) throws IOException {
        // 创建一个文件路径
        File videoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "mengling");
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }

        // 创建一个文件
        String s = "video" + System.currentTimeMillis() + ".mp4";

        String[] ms = {".m4a", ".aac"};

        // The loop does not break, so when the URL contains both extensions the later entry wins.
        // For example, a URL containing both ".m4a" and ".aac" yields audio<millis>.aac.
        for (int i = 0; i < ms.length; i++) {
            if (orginUrl.contains(ms[i])) {
                s = "audio" + System.currentTimeMillis() + ms[i];
            }
        }

        File outputFile = new File(videoDir, s);

        // 将输入流写入输出文件
        byte[] buffer = new byte[4096];
        int bytesRead;
        // The output stream is closed in the finally block even if a read or write throws. The
        // IOException then propagates to downloadVideo, which reports it as a failure.
        FileOutputStream outputStream = new FileOutputStream(outputFile);
        try {
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }

            // 刷新和关闭输出流
            outputStream.flush();
        } finally {
            outputStream.close();
        }

        // 将视频添加到系统相册
        MediaScannerConnection.scanFile(context, new String[]{outputFile.getAbsolutePath()}, null, null);

        return outputFile.getAbsolutePath();
    }


    /**
     * Same form POST as the three-argument doPost, but with the stored cookies and authorization
     * header added. The url is still used exactly as given, not prefixed with DOMAIN.
     */
    public static void doPost(Context context, String url, Map<String, String> params, okhttp3.Callback callback) {
        SharedPreferences net = context.getSharedPreferences("net", Context.MODE_PRIVATE);
        HashSet<String> cookieSet = (HashSet<String>) net.getStringSet("cookie_set", null);

        Request.Builder builder;
        builder = new Request.Builder();

        if (cookieSet != null) {
            for (String cookieStr : cookieSet) {
                builder.addHeader("Cookie", cookieStr);
            }
        }

        String header = net.getString("header_auth", null);
        if (header != null) {
            builder.addHeader("Authorization", header);
        }

        OkHttpClient okHttpClient = getOkHttpClient();
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        Set<String> set = params.keySet();
        for (String key : set) {
            formBodyBuilder.add(key, params.get(key));
        }

        FormBody body = formBodyBuilder.build();

        Request request = builder.url(url).post(body).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
    }


    public static void uploadPic(final Context context, String url, File file, String fileName, final Cb callback, final Object target) {
        final Gson gson = new Gson();
        NetUserCache userCache = new NetUserCache(context);
        OkHttpClient client = getOkHttpClient();
        Log.d("file", file.length() + "");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (file != null) {
            // RequestBody.create with a File streams the file when the request is written, so the
            // file must still exist when the enqueued call actually runs.
            builder.addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("image/*"), file));

            SharedPreferences net = context.getSharedPreferences("net", Context.MODE_PRIVATE);
            //获取cookie
            HashSet<String> cookie_set = (HashSet<String>) net.getStringSet("cookie_set", null);
            String tempUrl = SealTalkUrl.DOMAIN + url;

            Request.Builder builder2;
            builder2 = new Request.Builder();

            if (cookie_set != null) {
                for (String cookie : cookie_set) {
                    builder2.addHeader("Cookie", cookie);
                }
            }
            Request request = builder2.url(tempUrl).post(builder.build()).build();
            Call call = client.newCall(request);
            call.enqueue(new okhttp3.Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onFail(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    responseHandle(context, call, response, callback, gson, target);
                }
            });
        }

    }

    /**
     * Callbacks for calls whose envelope is parsed as BaseString. doGetString and doPostString
     * post both methods through ThreadUtils.runOnUiThread. An IOException thrown from onSuccess is
     * caught and turned into a toast plus an onFail call.
     */
    public interface CF {
        void onSuccess(Call call, BaseString res) throws IOException;

        void onFail(Call call, Exception e);
    }

    /**
     * Sends a GET to DOMAIN + url with the stored cookies and authorization, and parses the body
     * as BaseString. An unparseable body or code 0 gives a generic failure toast. A business code
     * other than 200 raises a ServiceException whose text is shown as the toast. HTTP status is
     * checked only after the envelope is accepted, and success reaches callback2.onSuccess on the
     * UI thread.
     */
    public static void doGetString(Context context, String url, final CF callback2) {
        final Gson gson = new Gson();

        SharedPreferences net = context.getSharedPreferences("net", Context.MODE_PRIVATE);
        HashSet<String> cookieSet = (HashSet<String>) net.getStringSet("cookie_set", null);
        String tempUrl = SealTalkUrl.DOMAIN + url;

        Request.Builder builder;
        builder = new Request.Builder();

        //有cookie先添加cookie
        if (cookieSet != null) {
            for (String cookieStr : cookieSet) {
                builder.addHeader("Cookie", cookieStr);
            }
        }

        String header = net.getString("header_auth", null);
        if (header != null) {
            builder.addHeader("Authorization", header);
        }
        OkHttpClient client = getOkHttpClient();

        Request request = builder.url(tempUrl).header("User-Agent", "ok").build();

        OkHttpClient okHttpClient = getOkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures are posted to the UI thread with a generic toast before
                // callback2.onFail, unlike doGet, which calls onFail on the worker thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("请求失败");
                        callback2.onFail(call, e);
                    }
                });
                Log.e("请求失败", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BaseString baseRes;
                try {
                    // string() reads the whole body into memory and closes it, so the body cannot
                    // be read again later.
                    String body = response.body().string();
                    Log.e("请求结果", body);
                    try {
                        baseRes = gson.fromJson(body, BaseString.class);
                    } catch (Exception e) {
                        // The raw body becomes the exception message. It is logged by the generic
                        // catch below, while the user only sees the generic toast.
                        throw new Exception(body);
                    }
                    // A code of 0 is treated the same as an unparseable body.
                    if (baseRes.getCode() == 0) {
                        throw new Exception(body);
                    }

                    if (baseRes.getCode() != 200) {

                        // Code 5001 depends on the screen. From MyAccountActivity, onFail receives
                        // the ErrorCode message. From MainActivity the method returns, and no
                        // callback method is called at all. Any other screen gets a dialog whose
                        // positive button starts AuthActivity, and then receives the error.
                        if (baseRes.getCode() == 5001) {

                            if (context instanceof MyAccountActivity) {
                                throw new ServiceException(ErrorCode.fromCode(baseRes.getCode()).getMessage());
                            }

                            if (context instanceof MainActivity) {
                                //不显示
                                return;
                            }

                            CommonDialog.Builder builder = new CommonDialog.Builder();
                            builder.setContentMessage("去实名");
                            builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
                                @Override
                                public void onPositiveClick(View v, Bundle bundle) {
                                    Intent intent = new Intent(context, AuthActivity.class);
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onNegativeClick(View v, Bundle bundle) {

                                }
                            });

                            // The context must be a FragmentActivity here. Any other Context makes
                            // the cast throw ClassCastException, which lands in the generic catch
                            // with the generic toast.
                            builder.build().show(((FragmentActivity) context).getSupportFragmentManager(), "shiming");
                            throw new ServiceException(ErrorCode.fromCode(baseRes.getCode()).getMessage());
                        }
                        // Picks the error text. If the body has no "message" substring, it uses
                        // the ErrorCode lookup, or "未知错误" plus the code when the lookup yields
                        // UNKNOWN_ERROR. Otherwise the body is parsed again as BaseRes and its
                        // message is used if non-empty. Example: {"code":7,"message":""} contains
                        // "message" but has an empty text, so it falls through to the same lookup
                        // at the end.
                        if (body == null || body.isEmpty() || !body.contains("message")) {
                            if (ErrorCode.fromCode(baseRes.getCode()) == ErrorCode.UNKNOWN_ERROR) {
                                throw new ServiceException("未知错误" + baseRes.getCode());
                            } else {
                                throw new ServiceException(ErrorCode.fromCode(baseRes.getCode()).getMessage());
                            }
                        }
                        BaseRes res = gson.fromJson(body, BaseRes.class);
                        String msg = res.getMessage();
                        if (!TextUtils.isEmpty(msg)) {
                            throw new ServiceException(msg);
                        }
                        throw new ServiceException(ErrorCode.fromCode(baseRes.getCode()) == ErrorCode.UNKNOWN_ERROR ? "未知错误" + baseRes.getCode() : ErrorCode.fromCode(baseRes.getCode()).getMessage());
                    }

                    // Reached only with envelope code 200. An HTTP status other than 200 still
                    // fails here with "系统错误", even though the envelope said success.
                    if (response.code() != 200) {
                        throw new ServiceException("系统错误");
                    } else {

                        // If onSuccess throws IOException, the same callback then also receives
                        // onFail after its success handling has partly run.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback2.onSuccess(call, baseRes);
                                } catch (IOException e) {
                                    ToastUtils.showToast("请求失败");
                                    Log.e("请求失败-后续处理", e.getMessage());
                                    callback2.onFail(call, e);
                                }
                            }
                        });

                    }

                } catch (ServiceException e) {
                    // A ServiceException carries text intended for the user, so that text itself
                    // is toasted. Every other exception gets the generic toast.
                    Log.e("请求失败-服务", e.getMessage());

                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(e.getMessage());
                            callback2.onFail(call, e);
                        }
                    });
                } catch (Exception e) {
                    Log.e("请求失败", e.getMessage());
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast("请求失败");
                            callback2.onFail(call, e);
                        }
                    });
                }

            }
        });


    }

    /**
     * Serializes obj to JSON with Gson and posts it to DOMAIN + url with the stored cookies and
     * authorization. The envelope is parsed as BaseString for callback2. Code 3123 shows a
     * payment-password prompt before failing. Other non-200 codes use the envelope's own message
     * when present. No 5001 handling happens here, unlike in doGetString.
     */
    public static void doPostString(Context context, String url, Object obj, CF callback2) {
        final Gson gson = new Gson();

        String json = gson.toJson(obj);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        // Logs the relative url together with the IMManager current id.
        Log.d("doPostJson", "url =" + url + "=====token=" + IMManager.getInstance().getCurrentId());
        String tempUrl = SealTalkUrl.DOMAIN + url;

        SharedPreferences net = context.getSharedPreferences("net", Context.MODE_PRIVATE);
        HashSet<String> cookie_set = (HashSet<String>) net.getStringSet("cookie_set", null);

        Request.Builder builder;
        builder = new Request.Builder();
        if (cookie_set != null) {
            for (String cookie : cookie_set) {
                builder.addHeader("Cookie", cookie);
            }
        }

        String header = net.getString("header_auth", null);
        if (header != null) {
            builder.addHeader("Authorization", header);
        }


        Request request = builder.url(tempUrl).post(body).build();
        OkHttpClient okHttpClient = getOkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("请求失败");
                        callback2.onFail(call, e);
                    }
                });
                Log.e("请求失败", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The variable is assigned inside the try block, so it is not effectively final.
                // The copy to finalBaseRes further down is what lets the anonymous Runnable
                // capture it.
                BaseString baseRes = null;
                try {
                    String body = response.body().string();

                    try {
                        baseRes = gson.fromJson(body, BaseString.class);
                    } catch (Exception e) {
                        // As in doGetString, unparseable output carries the raw body into the
                        // generic catch.
                        throw new Exception(body);
                    }
                    if (baseRes.getCode() == 0) {
                        throw new Exception(body);
                    }
                    if (baseRes.getCode() != 200) {

                        if (baseRes.getCode() == 3123) {
                            // The confirm popup is built on the UI thread, and tapping outside it
                            // does not dismiss it. Confirming opens ResetPassActivity, and
                            // cancelling does nothing. In both cases the ServiceException below
                            // still reaches onFail.
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                            new XPopup.Builder(context).dismissOnTouchOutside(false)
                                    .asConfirm("", "为了保护您的账户安全，请先设置支付密码。支付密码能有效保障您的支付安全。", "稍后再说", "立即设置", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            Intent intent = new Intent(context, ResetPassActivity.class);
                                            // The password type is passed in the "type" extra as
                                            // its Gson JSON string, not as a Serializable enum.
                                            intent.putExtra("type", gson.toJson(ResetPassActivity.PassType.PAY_PASS));
                                            context.startActivity(intent);
                                        }
                                    }, new OnCancelListener() {
                                        @Override
                                        public void onCancel() {

                                        }
                                    }, false, R.layout.confirm_cancel2)
                                    .show();
                                }
                            });
                            throw new ServiceException(ErrorCode.fromCode(baseRes.getCode()).getMessage());
                        }
                        // Any non-null message, even an empty one, is used as the exception text.
                        if (baseRes.getMessage() != null) {
                            throw new ServiceException(baseRes.getMessage());
                        } else {
                            if (ErrorCode.fromCode(baseRes.getCode()) == ErrorCode.UNKNOWN_ERROR) {
                                throw new ServiceException("未知错误" + baseRes.getCode());
                            } else {
                                throw new ServiceException(ErrorCode.fromCode(baseRes.getCode()).getMessage());
                            }
                        }
                    }
                    if (response.code() != 200) {
                        throw new ServiceException("系统错误");
                    } else {
                        BaseString finalBaseRes = baseRes;
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback2.onSuccess(call, finalBaseRes);
                                } catch (IOException e) {
                                    ToastUtils.showToast("请求失败");
                                    Log.e("请求失败-后续处理", e.getMessage());
                                    callback2.onFail(call, e);
                                }
                            }
                        });

                    }

                } catch (ServiceException e) {
                    // An empty message, as in {"code":500,"message":""}, reaches onFail without a
                    // toast. A non-empty message is both toasted and passed to onFail.
                    if (e.getMessage().isEmpty()) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback2.onFail(call, e);
                            }
                        });
                    } else {
                        Log.e("请求失败-服务", e.getMessage());

                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(e.getMessage());
                                callback2.onFail(call, e);
                            }
                        });
                    }

                } catch (Exception e) {
                    Log.e("请求失败", e.getMessage());
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast("请求失败");
                            callback2.onFail(call, e);
                        }
                    });
                }

            }
        });
    }

    /**
     * Posts the given JSON string to the absolute url with no cookies or authorization. The raw
     * callback runs on OkHttp's worker thread.
     */
    public static void doPostJson(String url, String json, okhttp3.Callback callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder().url(url).post(body).build();
        Call call = getOkHttpClient().newCall(request);
        call.enqueue(callback);
    }

    /**
     * Adds the stored cookies and authorization to the JSON post, but leaves the url as given,
     * without the DOMAIN prefix.
     */
    public static void doPostJson(Context context, String url, String json, okhttp3.Callback callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        Log.d("doPostJson", "url =" + url + "=====token=" + IMManager.getInstance().getCurrentId());
        SharedPreferences net = context.getSharedPreferences("net", Context.MODE_PRIVATE);
        HashSet<String> cookie_set = (HashSet<String>) net.getStringSet("cookie_set", null);

        Request.Builder builder;
        builder = new Request.Builder();
        if (cookie_set != null) {
            for (String cookie : cookie_set) {
                builder.addHeader("Cookie", cookie);
            }
        }

        String header = net.getString("header_auth", null);
        if (header != null) {
            builder.addHeader("Authorization", header);
        }
        Request request = builder.url(url).post(body).build();
        Call call = getOkHttpClient().newCall(request);
        call.enqueue(callback);
    }


    /**
     * Serializes obj with Gson, posts it as UTF-8 JSON to DOMAIN + url with the stored
     * credentials, and lets responseHandle copy the envelope's result into target. Transport
     * failures call callback.onFail directly on the worker thread.
     */
    public static void doPostJsonT(Context context, String url, Object obj, final Cb callback, Object target) {
        final Gson gson = new Gson();

        String json = gson.toJson(obj);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        Log.d("doPostJson", "url =" + url + "=====token=" + IMManager.getInstance().getCurrentId());
        String tempUrl = SealTalkUrl.DOMAIN + url;

        SharedPreferences net = context.getSharedPreferences("net", Context.MODE_PRIVATE);
        HashSet<String> cookie_set = (HashSet<String>) net.getStringSet("cookie_set", null);

        Request.Builder builder;
        builder = new Request.Builder();
        if (cookie_set != null) {
            for (String cookie : cookie_set) {
                builder.addHeader("Cookie", cookie);
            }
        }

        String header = net.getString("header_auth", null);
        if (header != null) {
            builder.addHeader("Authorization", header);
        }


        Request request = builder.url(tempUrl).post(body).build();
        OkHttpClient okHttpClient = getOkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFail(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                responseHandle(context, call, response, callback, gson, target);
            }
        });
    }

    /**
     * Identical to doPostJsonT except for the Cookie header. It sends only the cookie string
     * passed in, and no Cookie header at all when that string is null or empty. The stored
     * authorization header is still added.
     */
    public static void doPostJsonTCookie(Context context, String url, Object obj, final Cb callback, Object target, String cookie) {
        final Gson gson = new Gson();

        String json = gson.toJson(obj);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        Log.d("doPostJson", "url =" + url + "=====token=" + IMManager.getInstance().getCurrentId());
        String tempUrl = SealTalkUrl.DOMAIN + url;

        SharedPreferences net = context.getSharedPreferences("net", Context.MODE_PRIVATE);

        Request.Builder builder;
        builder = new Request.Builder();

        if (cookie != null && !cookie.isEmpty()) {
            builder.addHeader("Cookie", cookie);
        }

        String header = net.getString("header_auth", null);
        if (header != null) {
            builder.addHeader("Authorization", header);
        }


        Request request = builder.url(tempUrl).post(body).build();
        OkHttpClient okHttpClient = getOkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFail(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                responseHandle(context, call, response, callback, gson, target);
            }
        });
    }

    /**
     * Shared envelope handler for the Cb-based object calls. It parses BaseRes, copies its result
     * into target, then checks the code. Code 0 gives a generic failure, code 3123 a
     * payment-password prompt, and code 5001 a dialog leading to AuthActivity. Other non-200 codes
     * produce a message-derived ServiceException. Unlike doGetString, the HTTP status is never
     * checked, so an error status with envelope code 200 still counts as success.
     */
    private static void responseHandle(Context context, Call call, Response response, Cb callback, Gson gson, Object target) {
        BaseRes baseRes;
        try {
            // The body is fully consumed here. The Response later passed to onSuccess can no
            // longer have its body read, so callers must take their data from target.
            String body = response.body().string();
            Log.e("请求结果", body);
            try {
                baseRes = gson.fromJson(body, BaseRes.class);
            } catch (Exception e) {
                throw new Exception(body);
            }
            // The result is copied before any code check, so target can be partly or fully filled
            // even when the call then fails. A conversion error from the reflection goes to the
            // generic catch.
            mapToObject(baseRes.getResult(), target);
            if (baseRes.getCode() == 0) {
                throw new Exception(body);
            }
            if (baseRes.getCode() == 3123) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                new XPopup.Builder(context).dismissOnTouchOutside(false)
                        .asConfirm("", "为了保护您的账户安全，请先设置支付密码。支付密码能有效保障您的支付安全。", "稍后再说", "立即设置", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                Intent intent = new Intent(context, ResetPassActivity.class);
                                intent.putExtra("type", gson.toJson(ResetPassActivity.PassType.PAY_PASS));
                                context.startActivity(intent);
                            }
                        }, new OnCancelListener() {
                            @Override
                            public void onCancel() {

                            }
                        }, false, R.layout.confirm_cancel2)
                        .show();
                    }
                });

                throw new ServiceException(ErrorCode.fromCode(baseRes.getCode()).getMessage());
            }

            if (baseRes.getCode() != 200) {
                if (baseRes.getCode() == 5001) {


                    CommonDialog.Builder builder = new CommonDialog.Builder();
                    builder.setContentMessage("去实名");
                    builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onPositiveClick(View v, Bundle bundle) {
                            Intent intent = new Intent(context, AuthActivity.class);
                            context.startActivity(intent);
                        }

                        @Override
                        public void onNegativeClick(View v, Bundle bundle) {

                        }
                    });

                    // Requires a FragmentActivity context, as in doGetString. Here every screen
                    // gets the dialog, with no special cases for MainActivity or
                    // MyAccountActivity.
                    builder.build().show(((FragmentActivity) context).getSupportFragmentManager(), "shiming");


                    throw new ServiceException(ErrorCode.fromCode(baseRes.getCode()).getMessage());
                }
                // A non-empty envelope message wins. Otherwise the ErrorCode lookup supplies the
                // text, or "未知错误" plus the code when the lookup yields UNKNOWN_ERROR.
                if (body != null && !body.isEmpty() && body.contains("message")) {
                    BaseRes res = gson.fromJson(body, BaseRes.class);
                    String msg = res.getMessage();
                    if (!TextUtils.isEmpty(msg)) {
                        throw new ServiceException(msg);
                    }
                }

                if (ErrorCode.fromCode(baseRes.getCode()) == ErrorCode.UNKNOWN_ERROR) {
                    throw new ServiceException("未知错误" + baseRes.getCode());
                } else {
                    throw new ServiceException(ErrorCode.fromCode(baseRes.getCode()).getMessage());
                }
            }
            // Reached only when the envelope code is exactly 200.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onSuccess(call, response);
                    } catch (IOException e) {
                        ToastUtils.showToast("请求失败");
                        Log.e("请求失败-后续处理", e.getMessage());
                        callback.onFail(call, e);
                    }
                }
            });

        } catch (ServiceException e) {
            Log.e("请求失败-服务", e.getMessage());

            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(e.getMessage());
                    callback.onFail(call, e);
                }
            });
        } catch (Exception e) {
            Log.e("请求失败", e.getMessage());
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast("请求失败");
                    callback.onFail(call, e);
                }
            });
        }

    }


    /**
     * Callback pair for the reflection-based calls. onSuccess receives the Response after its body
     * has already been read, and onFail receives either a transport IOException or an exception
     * from envelope handling.
     */
    public interface Cb {
        void onSuccess(Call call, Response response) throws IOException;

        void onFail(Call call, Exception e);
    }

    /**
     * Adds no methods, so any implementation can be passed wherever a Cb is expected.
     */
    public interface ResultCallback2 extends Cb {
    }

    /**
     * Adds no methods beyond CF, so it can be used wherever a CF is expected.
     */
    public interface StringResultCallback extends CF {
    }

    /**
     * Posts obj as JSON to DOMAIN + url with the stored credentials. responseHandleList appends
     * one new clazz instance per result element to target. Unlike doPostJsonT, transport failures
     * are posted to the UI thread, with no toast.
     */
    public static void doPostJsonList(Context context, String url, Object obj, final Cb callback, List target, Class clazz) {
        final Gson gson = new Gson();

        String json = gson.toJson(obj);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        Log.d("doPostJson", "url =" + url + "=====token=" + IMManager.getInstance().getCurrentId());
        String tempUrl = SealTalkUrl.DOMAIN + url;

        SharedPreferences net = context.getSharedPreferences("net", Context.MODE_PRIVATE);
        HashSet<String> cookie_set = (HashSet<String>) net.getStringSet("cookie_set", null);

        Request.Builder builder;
        builder = new Request.Builder();
        if (cookie_set != null) {
            for (String cookie : cookie_set) {
                builder.addHeader("Cookie", cookie);
            }
        }

        String header = net.getString("header_auth", null);
        if (header != null) {
            builder.addHeader("Authorization", header);
        }


        Request request = builder.url(tempUrl).post(body).build();
        OkHttpClient okHttpClient = getOkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        callback.onFail(call, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                responseHandleList(call, response, callback, gson, target, clazz);
            }
        });
    }


    /**
     * GET counterpart of doPostJsonList. It uses the stored cookies and authorization, the "ok"
     * user agent, and the list handler. A fresh Gson is created for each response.
     */
    public static void doGetList(Context context, String url, final Cb callback, List target, Class clazz) {
        SharedPreferences net = context.getSharedPreferences("net", Context.MODE_PRIVATE);
        HashSet<String> cookieSet = (HashSet<String>) net.getStringSet("cookie_set", null);
        String tempUrl = SealTalkUrl.DOMAIN + url;

        Request.Builder builder;
        builder = new Request.Builder();

        if (cookieSet != null) {
            for (String cookieStr : cookieSet) {
                builder.addHeader("Cookie", cookieStr);
            }
        }

        String header = net.getString("header_auth", null);
        if (header != null) {
            builder.addHeader("Authorization", header);
        }
        Call call = getOkHttpClient().newCall(builder.url(tempUrl).header("User-Agent", "ok").build());
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(call, e);
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                responseHandleList(call, response, callback, new Gson(), target, clazz);
            }
        });
    }

    /**
     * Parses the body as BaseList and converts each result map into a new clazz instance appended
     * to target. It then applies the envelope checks and afterwards the HTTP status check. This
     * handler has no special 3123 or 5001 handling. target is only appended to, never cleared, so
     * a caller reusing one list across refreshes must clear it first.
     */
    private static void responseHandleList(Call call, Response response, Cb callback, Gson gson, List target, Class clazz) {

        BaseList baseRes;
        try {
            String body = response.body().string();


            Log.e("请求结果", body);
            try {
                baseRes = gson.fromJson(body, BaseList.class);
            } catch (Exception e) {
                throw new Exception(body);
            }
            // A missing result is replaced by an empty list, so the loop below can run without a
            // null check and a response without a result simply adds nothing.
            if (baseRes.getResult() == null) {
                baseRes.setResult(new ArrayList<>());
            }
            // Items are appended before the code is examined, so an error response can still add
            // elements to target. If a conversion throws part way through, the elements already
            // converted stay in the list.
            for (HashMap map : baseRes.getResult()) {
                target.add(mapToObjec2(map, clazz));
            }
            if (baseRes.getCode() == 0) {
                throw new Exception(body);
            }

            if (baseRes.getCode() != 200) {
                // Same message selection as responseHandle: a non-empty envelope message first,
                // then the ErrorCode lookup.
                if (body != null && !body.isEmpty() && body.contains("message")) {
                    BaseRes res = gson.fromJson(body, BaseRes.class);
                    String msg = res.getMessage();
                    if (!TextUtils.isEmpty(msg)) {
                        throw new ServiceException(msg);
                    }
                }

                if (ErrorCode.fromCode(baseRes.getCode()) == ErrorCode.UNKNOWN_ERROR) {
                    throw new ServiceException("未知错误" + baseRes.getCode());
                } else {
                    throw new ServiceException(ErrorCode.fromCode(baseRes.getCode()).getMessage());
                }
            }
            // Only a response that passes both the envelope code 200 check and the HTTP status 200
            // check reaches onSuccess.
            if (response.code() != 200) {
                throw new ServiceException("系统错误");
            } else {

                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.onSuccess(call, response);
                        } catch (IOException e) {
                            ToastUtils.showToast("请求失败");
                            Log.e("请求失败-后续处理", e.getMessage());
                            callback.onFail(call, e);
                        }
                    }
                });
            }

        } catch (ServiceException e) {
            Log.e("请求失败-服务", e.getMessage());

            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(e.getMessage());
                    callback.onFail(call, e);
                }
            });
        } catch (Exception e) {
            Log.e("请求失败", e.getMessage());
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast("请求失败");
                    callback.onFail(call, e);
                }
            });
        }

    }

    /**
     * Downloads url with no credentials into saveDir under external storage, keeping the last URL
     * path segment as the file name. Once the whole body is written and flushed, it opens the
     * system installer for that file as an APK.
     */
    public static void download(final Context context, final String url, final String saveDir) {
        Request request = new Request.Builder().url(url).build();
        getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {

            /**
             * 下载失败
             */
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                InputStream is = null;
                // Copies in 2048-byte chunks until read returns -1, which marks the end of the
                // body.
                byte[] buf = new byte[2048];
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    //储存下载文件的目录
                    String savePath = isExistDir(saveDir);

                    File file = new File(savePath, getNameFromUrl(url));
                    fos = new FileOutputStream(file);
                    while (true) {
                        int end = is.read(buf);
                        if (end == -1) break;
                        fos.write(buf, 0, end);
                    }
                    fos.flush();
                    //调用安装
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Android 7 and later refuse a file:// Uri in an Intent; the app's FileProvider hands the APK over instead.
                    Uri apkUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            ? FileProvider.getUriForFile(context, "cn.solmenix.im.FileProvider", file) : Uri.fromFile(file);
                    // The authority string must equal the FileProvider authority declared in the
                    // manifest, and the file must lie under one of that provider's configured
                    // paths. Otherwise getUriForFile throws IllegalArgumentException.
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    // Grants the installer read access to the content Uri. Without this flag it
                    // could not open the file on Android 7 and later.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intent);

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Both streams are closed even when writing fails. An IOException from close
                    // escapes onResponse.
                    if (is != null)
                        is.close();
                    if (fos != null)
                        fos.close();
                }

            }
        });

    }

    /**
     * @param saveDir
     * @return
     * @throws IOException 判断下载目录是否存在
     */
    public static String isExistDir(String saveDir) throws IOException {
        //下载位置
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // When external storage is mounted, resolves saveDir under the storage root and
            // returns its absolute path. Otherwise it returns null. mkdirs also returns false when
            // the directory already exists, and createNewFile on an existing directory just
            // returns false, so an existing folder is reused unchanged.
            File downloadFile = new File(Environment.getExternalStorageDirectory(), saveDir);
            if (!downloadFile.mkdirs()) {
                downloadFile.createNewFile();
            }
            String savePath = downloadFile.getAbsolutePath();
            Log.e("savePath", savePath);
            return savePath;
        }
        return null;
    }


    /**
     * @param url
     * @return 从下载连接中解析出文件名
     */
    private static String getNameFromUrl(String url) {
        // Keeps everything after the last slash, query included. For example, "a/b/app.apk?v=2"
        // gives "app.apk?v=2". A string with no slash is returned whole, because lastIndexOf gives
        // -1.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Same as the four-argument doGet, except that it sends only the given cookie string, and
     * nothing when that string is null or empty. It does not mirror cookies into a per-user
     * preferences file. The stored authorization header and the "ok" user agent are still applied.
     */
    public static void doGet(Context context, String url, final Cb callback, final Object target, String cookie) {
        SharedPreferences net = context.getSharedPreferences("net", Context.MODE_PRIVATE);
        String tempUrl = SealTalkUrl.DOMAIN + url;

        Request.Builder builder;
        builder = new Request.Builder();

        if (cookie != null && !cookie.isEmpty()) {
            builder.addHeader("Cookie", cookie);
        }

        String header = net.getString("header_auth", null);
        if (header != null) {
            builder.addHeader("Authorization", header);
        }
        Call call = getOkHttpClient().newCall(builder.url(tempUrl).header("User-Agent", "ok").build());
        Log.e("URL", tempUrl);
        call.enqueue(new okhttp3.Callback() {
            Gson gson = new Gson();

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFail(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                responseHandle(context, call, response, callback, gson, target);
            }
        });


    }
}
