/*
 * Holds static helpers for an Android app: checking connectivity, opening the user-detail and
 * applet web-view screens, validating card numbers with the Luhn checksum, formatting distances,
 * and reading device and app version strings. The navigation helpers call OkHttp3Utils first and
 * start the activity only from the success callback, so nothing opens when a request fails.
 * AppletLinkTo and the private toWebView share one path: every applet ends up in
 * AppletWebViewActivity with its title, final URL and JSON form.
 */
package cn.solmenix.im.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import cn.solmenix.im.model.AppletInfo;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.UserDTO;
import cn.solmenix.im.model.NetUser;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.ui.activity.AppletWebViewActivity;
import cn.solmenix.im.ui.activity.UserDetailActivity;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class NetworkUtils {

    /**
     * Returns false when there is no active network at all, otherwise whether that network is
     * currently connected.
     */
    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            return activeNetInfo.isConnected();
        }
        return false;
    }

    /**
     * The target id sent to UserDetailActivity is read from userDTO, the object handed to doGet,
     * when the success callback runs; targetId only forms the request path.
     */
    public static void linkToUserDetail(final Context context, String targetId) {
        final UserDTO userDTO = new UserDTO();
        OkHttp3Utils.doGet(context, "/user/" + targetId, new OkHttp3Utils.Cb() {

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                Intent intent = new Intent(context, UserDetailActivity.class);
                intent.putExtra("target_id", userDTO.getId());
                context.startActivity(intent);
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, userDTO);
    }


    /**
     * 信用卡验证的方法
     */
    public static boolean isValidCardNumber(String card) {
        boolean isValid = false;
        // The length test runs on the raw string before non-digits are stripped, so only 13 or 16
        // characters pass.
        if (card != null && (card.length() == 13 || card.length() == 16)) {
            String newCard = card.replaceAll("[^0-9]", "");
            int k, sum, digit;
            k = newCard.length() - 1;
            int cnt = 0;
            sum = 0;
            // Luhn checksum: every second digit from the right is doubled
            while (k >= 0) {
                digit = Integer.parseInt(newCard.substring(k, k + 1));
                // Example "4111111111111111": the eight undoubled ones give 8, the seven doubled
                // ones give 14, and the leading 4 doubled gives 8, so the sum is 30 and the card
                // is valid.
                if (0 == (cnt & 1)) {
                    sum += digit;
                } else {
                    digit <<= 1;
                    sum += (digit > 9 ? digit - 9 : digit);
                }
                k--;
                cnt ^= 1;
            }
            if (sum % 10 == 0) {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * Formats the distance from the current user, in km above 1000 m.
     */
    public static String handleDis(double distance) {
        String dis = "";
        // Exactly 1000 stays in metres; 1234.5 becomes round(123.45)=123, then 1.23 km, so
        // kilometres keep two decimals.
        if (distance > 1000) {
            dis = "距离你" + ((double) Math.round(distance / 10)) / 100 + "km";
        } else {
            dis = "距离你" + Math.round(distance) + "m";
        }
        return dis;
    }

    public static String getVerName(Context context) {
        String verName = "";
        try {
            // On NameNotFoundException the empty string is returned.
            verName = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * 获取手机model信息
     */
    public static String getDevice() {
        return Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }


    /**
     * 应用广场跳转打开
     */
    public static void AppletLinkTo(final Activity context, final AppletInfo appletInfo) {

        String url = appletInfo.getLinkTo();
        final NetUser netUser = new NetUserCache(context).getUserCache();
        // This branch fetches a token asynchronously and opens the page only on success; onFail
        // does nothing.
        if (appletInfo.getLinkTo().contains("m.im-app.example/muser/AppInterface/autoLoginApp")) {
            OkHttp3Utils.doPostString(context, "/misc/get_dmk_token", new HashMap<String, String>(), new OkHttp3Utils.CF() {
                @Override
                public void onSuccess(Call call, BaseString result) throws IOException {
                    String token = result.getResult();

                    // The user id and token are appended with "&", so the stored link must already
                    // carry a query string.
                    String link = appletInfo.getLinkTo() + "&userId=" + netUser.getStAccount() + "&token=" + token;
                    NetworkUtils.toWebView(appletInfo, context, link);
                }

                @Override
                public void onFail(Call call, Exception e) {

                }
            });

        } else {
            // For applet id 2 the name is changed before toWebView, so both the title extra and
            // the serialized applet carry the new name.
            if (appletInfo.getId() == 2) {
                appletInfo.setAppName("工作");
                url = appletInfo.getLinkTo() + "?token=" + netUser.getOaToken();
            }
            toWebView(appletInfo, context, url);
        }
    }

    /**
     * Serializes the whole AppletInfo with Gson so the web-view activity receives it under
     * "applet" alongside the title and URL.
     */
    private static void toWebView(AppletInfo appletInfo, Context context, String url) {
        Gson gson = new Gson();
        Intent intent = new Intent(context, AppletWebViewActivity.class);
        intent.putExtra("title", appletInfo.getAppName());
        intent.putExtra("url", url);
        intent.putExtra("applet", gson.toJson(appletInfo));
        context.startActivity(intent);
    }
}
