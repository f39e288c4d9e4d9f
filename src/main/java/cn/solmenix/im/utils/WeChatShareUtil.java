/*
 * Builds a webpage message with a title, a description and an optional thumbnail, and sends it to
 * a chat session through the shared API held by WXManager.
 */
package cn.solmenix.im.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import cn.solmenix.im.wx.WXManager;

/**
 * 分享网页链接给微信好友，结果回到 wxapi.WXEntryActivity
 */
public class WeChatShareUtil {

    public static void wxShare(Context context, String url, String title, String description, int thumbRes) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // decodeResource returns null for a resource it cannot decode as a bitmap, and the message
        // is then sent without a thumbnail.
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), thumbRes);
        if (thumb != null) {
            // The thumbnail is scaled to a fixed 120x120, so non-square images are stretched.
            msg.setThumbImage(Bitmap.createScaledBitmap(thumb, 120, 120, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond suffix gives each request a distinct transaction string.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // WXSceneSession sends the message to a chat session.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        WXManager.getInstance().getWXAPI().sendReq(req);
    }
}
