/*
 * Builds QR code text for a user, a group share and a payment. All three use the application id as
 * the URI scheme, "/info" as the path and the kind as the authority. SealQrCodeUISelector reads
 * them back through the same two constants.
 */
package cn.solmenix.im.qrcode;

import android.content.Context;
import android.net.Uri;

import cn.solmenix.im.BuildConfig;

/**
 * 二维码内容：用户为 "<应用包名>://user/info?u=<用户 id>"（由 SealQrCodeUISelector 解析），
 * 群为 "<应用包名>://group/info?g=<群 id>&u=<分享人 id>"，收款为 "<应用包名>://pay/info?a=<账号>&m=<金额>"
 */
public class QRCodeManager {
    /**
     * Package-private, so the selector in this package checks scanned codes against the same
     * values; changing either value makes codes that were already issued unrecognized.
     */
    static final String INFO_PATH = "/info";
    static final String SCHEME = BuildConfig.APPLICATION_ID;

    public QRCodeManager(Context context) {
    }

    public String generateUserQRCodeContent(String userId) {
        // appendQueryParameter encodes the value, so a user id "a b" is written as u=a%20b.
        return new Uri.Builder().scheme(SCHEME).authority("user").path(INFO_PATH)
                .appendQueryParameter("u", userId).build().toString();
    }

    public String generateGroupQRCodeContent(String groupId, String fromId) {
        return new Uri.Builder().scheme(SCHEME).authority("group").path(INFO_PATH)
                .appendQueryParameter("g", groupId).appendQueryParameter("u", fromId).build().toString();
    }

    /**
     * money is passed through as text; the selector reads "0" as no preset amount.
     */
    public String generatePayQRCodeContent(String stAccount, String money) {
        return new Uri.Builder().scheme(SCHEME).authority("pay").path(INFO_PATH)
                .appendQueryParameter("a", stAccount).appendQueryParameter("m", money).build().toString();
    }
}
