/*
 * Displays a user's promotion QR code with their avatar and nickname, and lets the user save the
 * code image under DCIM. initView binds the views and registers observers on the view model's two
 * LiveData results. initViewModel then posts the userId from the intent to the promotion-code
 * endpoint and fills the views on success. Sharing takes two steps: shareToSealTalk first has the
 * view model cache a bitmap of the QR view, then the cache observer calls it again to forward the
 * cached file. Both saving and sharing pass the storage permission check first.
 */
package cn.solmenix.im.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import cn.solmenix.im.R;
import cn.solmenix.im.model.ProQrcode;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.utils.BitmapSaveUtil;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.ViewCapture;
import cn.solmenix.im.viewmodel.DisplayQRCodeViewModel;

import com.baidu.liantian.x0.EngineImpl;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ProQrCodeActivity extends TitleBaseActivity {
    /**
     * Passed to requestPermissions when the user accepts the storage prompt, so the grant result
     * can be matched to this request.
     */
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 100;//动态申请权限的请求码
    private final int REQUEST_CODE_FORWARD_TO_SEALTALK = 1000;
    private RoundedImageView iv_userhead;
    private TextView tv_download;
    private TextView tv_username;
    private String userId;
    private ImageView iv_qrcode;
    private DisplayQRCodeViewModel qrCodeViewModel;
    /**
     * Pending share target while a cache save is running: -1 means none, otherwise one of the
     * SHARE_TYPE constants. The cache observer reads it, and shareToSealTalk resets it to -1
     * before forwarding so a later cache result forwards nothing.
     */
    private int shareType = -1;
    private final int SHARE_TYPE_SEALTALK = 0;
    private final int SHARE_TYPE_WECHAT = 1;
    /**
     * Handed to the promotion-code request in initViewModel; onSuccess reads the QR URL, portrait
     * and nickname from this same object.
     */
    private ProQrcode.ResultBean proQrcode = new ProQrcode.ResultBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_qrcode);
        initView();
        initViewModel();
    }

    /**
     * Public DCIM directory path, read once when the class loads; saved images go into a subfolder
     * of it.
     */
    private final static String DOWNLOAD_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();

    private void initView() {
        userId = getIntent().getStringExtra("userId");
        iv_userhead = (RoundedImageView) findViewById(R.id.iv_userhead);
        tv_download = (TextView) findViewById(R.id.tv_download);
        tv_username = (TextView) findViewById(R.id.tv_username);
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        getTitleBar().getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        qrCodeViewModel = ViewModelProviders.of(this).get(DisplayQRCodeViewModel.class);
        // On a successful local save the resource data is the saved file's path; it is passed to
        // the media scanner so galleries list it, then shown in a long toast.
        qrCodeViewModel.getSaveLocalBitmapResult().observe(this,
                resource -> {
                    if (resource.status == Status.SUCCESS) {
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{resource.data}, null, null);
                        ToastUtils.showToast(getString(R.string.profile_save_picture_at) + ":" + resource.data, Toast.LENGTH_LONG);
                    }
                });

        // Second half of the share flow: once the bitmap is cached, shareType chooses the target,
        // and SHARE_TYPE_SEALTALK re-enters shareToSealTalk, which now finds the cached path.
        qrCodeViewModel.getSaveCacheBitmapResult().observe(this, resource -> {
            if (resource.status == Status.SUCCESS) {
                if (shareType == SHARE_TYPE_WECHAT) {
                } else if (shareType == SHARE_TYPE_SEALTALK) {
                    shareToSealTalk(iv_qrcode);
                }
            }

        });

        tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveQRCodeToLocal(iv_qrcode);
            }
        });
    }

    /**
     * Before Android M storage access needs no runtime grant, and from Android 13 on it can never
     * be granted, so the method returns true there.
     * Otherwise it returns false whenever the prompt is shown, and the caller drops its action.
     */
    private boolean checkHasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                new XPopup.Builder(ProQrCodeActivity.this).asConfirm("", "门铃宝宝需要保存或分享图片像申请存储权限。不授权上述权限，不影响APP其他功能使用", "不同意", "同意",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The grant result arrives asynchronously under
                                // REQUEST_CODE_ASK_PERMISSIONS, after this method has already
                                // returned false, so the user repeats the action once granted.
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
                            }
                        }, new OnCancelListener() {
                            @Override
                            public void onCancel() {

                            }
                        }, false).show();
                return false;
            }
        }
        return true;
    }

    private void saveQRCodeToLocal(ImageView qrCodeCardLl) {
        if (!checkHasStoragePermission()) {
            return;
        }
        // Names the file after the current time so each save makes a new file; two saves within
        // the same second get the same path.
        long l = System.currentTimeMillis();
        //获取当前时间,进一步转化为字符串
        Date date = new Date(l);
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
        String time = format.format(date);

        // The pattern has one space between its date and time parts; replaceAll strips every
        // whitespace character in the whole path, so the file name is one unbroken run ending in
        // .png.
        String savePath = (DOWNLOAD_PATH + "/门铃/" + time + ".png").replaceAll("\\s", "");
        BitmapSaveUtil.saveBitmapToSpecificPath(this, qrCodeCardLl, savePath);

        // Indexes the new file as a PNG so gallery apps can show it; the completion callback only
        // logs the scanned path and content URI.
        MediaScannerConnection.scanFile(EngineImpl.mContext, new String[]{savePath}, new String[]{"image/png"}, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.d("MediaScanner", "Scanned " + path + ":");
                Log.d("MediaScanner", "-> uri=" + uri);
            }
        });
    }

    private void shareToSealTalk(ImageView qrCodeCardLl) {
        // Holds the path of the last bitmap the view model cached; if one exists it is forwarded
        // at once, otherwise it is produced first.
        Resource<String> cacheData = qrCodeViewModel.getSaveCacheBitmapResult().getValue();
        if (cacheData != null && cacheData.data != null) {
            shareType = -1;
            // The same file URI serves as both arguments of the image message, which goes into a
            // message with no target conversation and reaches ForwardActivity as a one-element
            // list.
            Uri uri = Uri.fromFile(new File(cacheData.data));
            ImageMessage imageMsg = ImageMessage.obtain(uri,
                    uri, true);
            Message msg = Message.obtain("", Conversation.ConversationType.NONE, imageMsg);
            Intent intent = new Intent(this, ForwardActivity.class);
            ArrayList<Message> mArrayList = new ArrayList<>();
            mArrayList.add(msg);
            intent.putParcelableArrayListExtra("forward_message_list", mArrayList);
            intent.putExtra("enable_toast", false);
            intent.putExtra("forward_use_sdk", false);
            startActivityForResult(intent, REQUEST_CODE_FORWARD_TO_SEALTALK);
        } else {
            if (!checkHasStoragePermission()) {
                return;
            }
            // Set before the asynchronous cache save so the observer in initView knows to call
            // back into this method.
            shareType = SHARE_TYPE_SEALTALK;
            qrCodeViewModel.saveQRCodeToCache(ViewCapture.getViewBitmap(qrCodeCardLl));
        }
    }

    private void initViewModel() {
        Map<String, Object> map=new HashMap<>();
        map.put("userId",userId);
        OkHttp3Utils.doPostJsonT(ProQrCodeActivity.this, "/promotion/get_my_promotion_code", map, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                Glide.with(ProQrCodeActivity.this).load(proQrcode.getUrl()).into(iv_qrcode);
                Glide.with(ProQrCodeActivity.this).load(proQrcode.getPortraitUri()).into(iv_userhead);
                tv_username.setText(proQrcode.getNickname());
            }

            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("获取二维码失败", Toast.LENGTH_SHORT);
            }
        },proQrcode);


    }
}
