/*
 * Opens the device's SMS composer with an invite to every given number, with text that embeds the
 * current user's QR code content. When no app can handle the request, the text is copied to the
 * clipboard and a toast is shown instead.
 */
package cn.solmenix.im.sms;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import cn.solmenix.im.R;
import cn.solmenix.im.qrcode.QRCodeManager;
import cn.solmenix.im.utils.ToastUtils;

import io.rong.imkit.RongIM;

import java.util.List;

public class SmsManager {


    /**
     * 发送短信邀请
     */
    public static void sendInviteSMS(Context context, List<String> phoneNumberList) {
        String content = "";
        try {
            StringBuilder phoneList = new StringBuilder();
            for (String s : phoneNumberList) {
                // Every number gets a trailing semicolon, so ["123","456"] becomes "123;456;".
                phoneList.append(s).append(";");
            }
            // content is filled in before startActivity, so the clipboard fallback gets the full
            // invite text.
            content = context.getString(R.string.sms_share_invite_friend_content_format, new QRCodeManager(context).generateUserQRCodeContent(RongIM.getInstance().getCurrentUserId()));

            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("smsto:" + Uri.encode(phoneList.toString())));  // This ensures only SMS apps respond
            // The recipients and the text are also set as the "address" and "sms_body" extras for
            // messaging apps that read those keys.
            intent.putExtra("address", phoneList.toString());
            intent.putExtra("sms_body", content);
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            // 无短信应用时把短信内容复制到剪贴板
            ClipboardManager myClip = null;
            try {
                myClip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Clipboard failures are swallowed so that the toast below still appears.
                myClip.setPrimaryClip(ClipData.newPlainText("sms", content));
            } catch (Exception e) {
            }
            ToastUtils.showToast(R.string.new_friend_invite_from_phone_contact_error, Toast.LENGTH_LONG);
        }
    }
}
