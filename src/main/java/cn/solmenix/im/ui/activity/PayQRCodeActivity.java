/*
 * Shows the current user's payment QR code with their avatar in the middle, lets the user set an
 * amount, and saves the QR card to the device gallery. onCreate wires the views and then calls
 * initViewModel, which observes the view model's QR and save results and requests a code for
 * amount "0". Each amount change goes through requestQrCode, and the QR observer redraws the image
 * when the new bitmap arrives. Saving checks the storage permission, snapshots the llsave layout
 * to a timestamped PNG under DCIM, and asks the media scanner to index the file.
 */
package cn.solmenix.im.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.solmenix.im.R;
import cn.solmenix.im.im.IMManager;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.sp.UserCache;
import cn.solmenix.im.ui.dialog.PopupInputCard;
import cn.solmenix.im.ui.view.SealTitleBar;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.BitmapSaveUtil;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.viewmodel.DisplayQRCodeViewModel;

import com.baidu.liantian.x0.EngineImpl;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 收款码
 */
public class PayQRCodeActivity extends TitleBaseActivity {

    /**
     * Resolved once, when the class is loaded; saved images go into a subfolder of this public
     * DCIM directory.
     */
    private static final String DOWNLOAD_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();


    private LinearLayout llsave;
    private LinearLayout llsetting;
    private Bitmap qRCodeBitMap;
    private Bitmap logoBitmap;
    private TextView tvMoney;
    private TextView tvSave;
    private String userId;

    private UserCache userCache;
    private ImageView profile_iv_qr_code;
    private SealTitleBar sealTitleBar;
    private DisplayQRCodeViewModel qrCodeViewModel;

    private SelectableRoundedImageView ivCenterHeader;

    public NetUserCache netUserCache;

    private TextView tv_showmoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sealTitleBar = getTitleBar();
        sealTitleBar.setTitle("收款码");
        userId = IMManager.getInstance().getCurrentId();
        userCache = new UserCache(this);
        netUserCache = new NetUserCache(this);

        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_pay_qr_code);
        llsave = findViewById(R.id.ll_save);
        tv_showmoney = findViewById(R.id.tv_showmoney);
        llsetting = findViewById(R.id.ll_setting);
        ivCenterHeader = findViewById(R.id.iv_center_header);
        profile_iv_qr_code = findViewById(R.id.profile_iv_qr_code);
        tvMoney = findViewById(R.id.tv_setmoney);
        tvMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupInputCard popupInputCard = new PopupInputCard(PayQRCodeActivity.this);
                popupInputCard.setTitle("设置金额");

                popupInputCard.setOnPositive(new PopupInputCard.OnPositiveListener() {
                    @Override
                    public void onPositiveButtonClick(String str) {


                        // A non-empty entry must match isNumeric, so "12a" is rejected. An empty
                        // entry passes every check and clears the amount. "-5" matches isNumeric,
                        // so the later <= 0 check is what rejects negatives and zero.
                        if (!isNumeric(str) && !str.equals("")) {
                            ToastUtils.showToast("只能输入数字");
                            return;
                        }

                        // Length counts every character, including the point and a minus sign:
                        // "123.4" (5 characters) passes, while "1234.5" is rejected.
                        if (str.length() > 5) {
                            ToastUtils.showToast("不能超过5位数");
                            return;
                        }

                        if (!str.equals("")) {
                            double dstr = Double.parseDouble(str);
                            if (dstr <= 0) {
                                ToastUtils.showToast("金额不能小于0");
                                return;
                            }
                        }

                        // Empty input hides the amount label; requestQrCode then sends "0" in
                        // place of the empty string.
                        if (TextUtils.isEmpty(str)) {
                            tv_showmoney.setVisibility(View.GONE);
                        } else {
                            tv_showmoney.setText("￥" + str);
                            tv_showmoney.setVisibility(View.VISIBLE);
                        }

                        requestQrCode(str);
                    }
                });
                popupInputCard.show(tvMoney, Gravity.BOTTOM);
            }
        });

        tvSave = findViewById(R.id.tv_save);

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) return;
                saveQRCodeToLocal();
            }
        });

        initViewModel();
    }

    /**
     * 判断是否为数字，可带负号和小数部分
     */
    public static boolean isNumeric(String str) {
        // An optional leading minus, then digits, then an optional fraction with at least one
        // digit: "3" and "-2.50" match, while "3.", ".5", "1e3" and "" do not.
        return str.matches("-?\\d+(\\.\\d+)?");  //match a number with optional '-' and decimal.
    }

    private void initViewModel() {

        qrCodeViewModel = ViewModelProviders.of(this).get(DisplayQRCodeViewModel.class);


        // Only non-null data updates the view, so a result without a bitmap leaves the previous QR
        // on screen. The avatar is reloaded with Glide on each new QR, and the default portrait
        // shows until it loads.
        qrCodeViewModel.getQRCode().observe(this, new Observer<Resource<Bitmap>>() {
            @Override
            public void onChanged(Resource<Bitmap> bitmapResource) {
                if (bitmapResource.data != null) {
                    profile_iv_qr_code.setImageBitmap(bitmapResource.data);

                    RequestBuilder<Drawable> requestBuilder = Glide.with(PayQRCodeActivity.this)
                            .load(netUserCache.getCurrentUserHead()).placeholder(R.drawable.rc_default_portrait);
                    requestBuilder.into(ivCenterHeader);


                }
            }
        });
        qrCodeViewModel.getSaveLocalBitmapResult().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> resourceString) {
                // Only SUCCESS is handled. data holds the saved file path, which is passed to the
                // media scanner so the gallery lists it, and the settings row is then shown.
                if (resourceString.status == Status.SUCCESS) {
                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{resourceString.data}, null, null);
                    ToastUtils.showToast(getString(R.string.profile_save_picture_at) + ":" + resourceString.data, 1);
                    llsetting.setVisibility(View.VISIBLE);
                }
            }
        });
        // The default request uses amount "0" and is made after both observers are registered.
        requestQrCode("0");
    }

    public void requestQrCode(String money) {
        // These are the layout's declared width and height, not measured sizes, so a MATCH_PARENT
        // or WRAP_CONTENT setting arrives as its negative constant.
        ViewGroup.LayoutParams layoutParams = profile_iv_qr_code.getLayoutParams();

        // TextUtils.isEmpty covers both null and "", so either one is sent as amount "0".
        qrCodeViewModel.requestPayQRCode(netUserCache.getUserCache().getStAccount(),
                TextUtils.isEmpty(money) ? "0" : money,
                layoutParams.width,
                layoutParams.height);
    }


    /**
     * Downloads and decodes an image synchronously and returns null if any step throws or decoding
     * fails. Because it does network I/O, Android throws NetworkOnMainThreadException if it is
     * called on the main thread.
     */
    public Bitmap getBitmap(String url) {
        URL imgUrl = null;
        Bitmap bitmap = null;
        URLConnection conn = null;
        InputStream is = null;
        try {
            imgUrl = new URL(url);
            conn = imgUrl.openConnection();

            // getContentLength connects implicitly, and a non-HTTP URL fails this cast. The length
            // becomes the buffer size, so an unknown length (-1) makes the BufferedInputStream
            // constructor throw. Each of these cases is caught and yields null.
            int length = ((HttpURLConnection) conn).getContentLength();
            conn.connect();
            is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is, length);
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on both success and failure, closing the stream again and releasing the HTTP
            // connection.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).disconnect();
            }
        }
        return bitmap;
    }

    /**
     * 保存二维码到本地
     */
    private void saveQRCodeToLocal() {

        // 检查是否有读写权限
        if (!checkHasStoragePermission()) {
            // The permission request is asynchronous, so this save is abandoned and the tap has to
            // be repeated once permission is granted.
            return;
        }
        long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);
        // The timestamp has second resolution, so two saves within the same second get the same
        // file name.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
        String format = simpleDateFormat.format(date);
        // The replaceAll strips every whitespace character from the whole path, including the
        // space between the date and time parts of the name.
        String path = (DOWNLOAD_PATH + "/门铃/" + format + ".png").replaceAll("\\s", "");

        // The whole llsave layout is rendered into the file, not just the QR bitmap.
        BitmapSaveUtil.saveBitmapToSpecificPath(this, llsave, path);

        //通知相册更新
        MediaScannerConnection.scanFile(EngineImpl.mContext, new String[]{path}, new String[]{"image/png"}, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Log.d("MediaScanner", "Scanned " + path + ":");
                Log.d("MediaScanner", "-> uri=" + uri);
            }
        });
    }

    private boolean checkHasStoragePermission() {
        boolean isHasPermission = true;
        // Below API 23, storage permission is granted at install time, and from API 33 on it can
        // never be granted, so this returns true there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                isHasPermission = false;
                // Returns false at once; the user's answer arrives later through the activity's
                // permission result callback.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            }
        }
        return isHasPermission;
    }
}
