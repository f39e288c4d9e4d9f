/*
 * Builds interface implementations at runtime with a dynamic proxy. Each call reads the method's
 * Api annotation, fills path placeholders from the arguments, and sends the request through one
 * shared OkHttp client. It returns a LiveData that receives the parsed body later. Stored cookies
 * are attached before each request and replaced after any response that sets cookies, so every
 * service made here shares one cookie store.
 */
package cn.solmenix.im.net.proxy;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.solmenix.im.net.SealTalkUrl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 按接口方法上的 {@link Api} 注解请求 SealTalkUrl.DOMAIN 下的路径，返回 LiveData（值为解析后的返回体，失败为 null）。
 * Cookie 存取与 OkHttp3Utils 相同：SharedPreferences "net" 的 "cookie_set"。
 */
public class RetrofitProxyServiceCreator {

    /**
     * 接口路径：method 为 GET / POST；path 里的 {xxx} 依次由方法参数替换，RequestBody 参数作为请求体。
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Api {
        /**
         * With the default, a method that has no RequestBody argument is sent as a POST with a
         * "{}" body.
         */
        String method() default "POST";

        String path();
    }

    /**
     * A single client for every proxy, so connections are pooled; it uses a 15 s connect timeout
     * and 20 s read and write timeouts.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS).build();

    @SuppressWarnings("unchecked")
    public static <T> T getRetrofitService(Context context, Class<T> service) {
        // Keeps the application context, so the proxy holds no reference to the caller's Activity.
        Context app = context.getApplicationContext();
        Gson gson = new Gson();
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service}, (proxy, method, args) -> {
            // Methods called through the proxy must carry @Api, because api is used on the next
            // line without a null check.
            Api api = method.getAnnotation(Api.class);
            String path = api.path();
            RequestBody body = null;
            // Arguments are taken in order; args is null for methods without parameters, hence the
            // empty array.
            for (Object arg : args == null ? new Object[0] : args) {
                if (arg instanceof RequestBody) {
                    body = (RequestBody) arg;
                } else {
                    // Each argument that is not a body fills the next brace placeholder; for
                    // example, "group/{id}" with "g1" becomes "group/g1", and a null argument
                    // becomes "null".
                    path = path.replaceFirst("\\{[^}]*\\}", String.valueOf(arg));
                }
            }
            // OkHttp rejects a POST with a null body, so "{}" is sent; a GET keeps its null body,
            // which OkHttp requires.
            if (body == null && "POST".equals(api.method())) {
                body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}");
            }
            Request.Builder builder = new Request.Builder()
                    .url(SealTalkUrl.DOMAIN + (path.startsWith("/") ? path : "/" + path))
                    .method(api.method(), body);
            SharedPreferences net = app.getSharedPreferences("net", Context.MODE_PRIVATE);
            // Each stored cookie goes out as its own Cookie header; with none stored, no header is
            // added.
            for (String cookie : net.getStringSet("cookie_set", new HashSet<>())) {
                builder.addHeader("Cookie", cookie);
            }
            // The return type must be parameterized; for LiveData<Result<UserInfo>>, Gson's target
            // becomes Result<UserInfo>.
            Type type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
            MutableLiveData<Object> liveData = new MutableLiveData<>();
            CLIENT.newCall(builder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // OkHttp calls back off the main thread, hence postValue; a network failure
                    // yields null.
                    liveData.postValue(null);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    List<String> cookies = response.headers("Set-Cookie");
                    // The stored set is replaced only when the response sets cookies; otherwise
                    // the old set stays.
                    if (!cookies.isEmpty()) {
                        HashSet<String> set = new HashSet<>();
                        for (String cookie : cookies) {
                            // Keeps only the name=value part, so "sid=abc; Path=/" is stored as
                            // "sid=abc".
                            set.add(cookie.split(";")[0]);
                        }
                        // commit writes synchronously, so the next request reads the new cookies.
                        net.edit().putStringSet("cookie_set", set).commit();
                    }
                    Object value = null;
                    try {
                        // A non-2xx status leaves value null, the same as a network failure.
                        if (response.isSuccessful()) {
                            value = gson.fromJson(response.body().string(), type);
                        }
                    } catch (RuntimeException ignored) {
                        // 返回体不是预期的 JSON
                    } finally {
                        // Closes in finally, so the connection is released whether or not parsing
                        // succeeded.
                        response.close();
                    }
                    liveData.postValue(value);
                }
            });
            // Returned at once, before the request completes; observers get a single value later.
            return liveData;
        });
    }
}
