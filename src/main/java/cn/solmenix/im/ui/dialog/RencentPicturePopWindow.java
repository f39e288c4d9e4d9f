/*
 * Shows a small picture popup near a bottom corner of the screen and, when it is tapped, opens
 * ImagePreviewActivity for a result. The constructor fixes the size, focus, transparent background
 * and animation. setIvPicture must run before the tap so that mUri holds the image to pass on;
 * otherwise the extra carries null. showPopupWindow places the popup using a height given by the
 * caller.
 */
package cn.solmenix.im.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.core.text.TextUtilsCompat;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.ImagePreviewActivity;

import java.util.Locale;

public class RencentPicturePopWindow extends PopupWindow implements View.OnClickListener {


    private final View contentView;
    private final Activity activity;
    private final ImageView ivPicture;
    private String mUri;

    public RencentPicturePopWindow(final Activity context) {
        this.activity = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.recent_picture_popup, null);
        // Auto-mirroring lets the background drawable flip in right-to-left layouts, matching the
        // side chosen in showPopupWindow.
        if (contentView.getBackground() != null)
            contentView.getBackground().setAutoMirrored(true);

        contentView.setOnClickListener(this);
        ivPicture = contentView.findViewById(R.id.iv_picture);

        this.setContentView(contentView);
        this.setWidth(dp2px(100));
        this.setHeight(dp2px(143));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setAnimationStyle(R.style.AnimationMainTitleMore);
    }

    public void setIvPicture(String uri) {
        this.mUri = uri;
        ivPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivPicture.setImageURI(Uri.parse(uri));
    }

    public static final int REQUEST_PICTURE = 0X8901;

    public void showPopupWindow(int y) {
        // START in a right-to-left locale and END otherwise both resolve to the right edge. The
        // popup sits 8dp in from that edge and y + 4dp up from the bottom.
        boolean res = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        int gravity = res ? Gravity.START : Gravity.END;
        showAtLocation(contentView, Gravity.BOTTOM | gravity, dp2px(8), y + dp2px(4));
    }

    /***
     * 把DP值转换为PX
     *
     * @param dpValue dp值
     * @return 像素值
     */
    private int dp2px(int dpValue) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.75, 143dp gives
        // 393.25 + 0.5 = 393.75, which is cast to 393.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        //启动大图预览
        String url = "https://dowload.solmenix.com/apk/menling1.1.6.apk";
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra(url, mUri);
        intent.putExtra("image_preview_type", 4642);
        // The preview result returns to the activity's onActivityResult under REQUEST_PICTURE, and
        // the popup is dismissed right after the launch.
        activity.startActivityForResult(intent, REQUEST_PICTURE);
        dismiss();
    }
}
