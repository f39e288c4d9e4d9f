package cn.solmenix.im.qrcode;

import android.content.Context;
import android.net.Uri;

import cn.solmenix.im.BuildConfig;

/**
 * 二维码内容：用户为 "<应用包名>://user/info?u=<用户 id>"，由 SealQrCodeUISelector 解析
 */
public class QRCodeManager {
    static final String USER_PATH = "/info";
    static final String SCHEME = BuildConfig.APPLICATION_ID;

    public QRCodeManager(Context context) {
    }

    public String generateUserQRCodeContent(String userId) {
        return new Uri.Builder().scheme(SCHEME).authority("user").path(USER_PATH)
                .appendQueryParameter("u", userId).build().toString();
    }
}
