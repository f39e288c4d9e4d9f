/*
 * Shows a QR code card for a group or a user and lets the user save it to the gallery. onCreate
 * closes the screen unless the intent carries a display type and a target id. initView, initClick
 * and initViewModel then bind views, listeners and LiveData observers on a single
 * DisplayQRCodeViewModel. The QR code is requested at the image view's layout size and shown when
 * its observer receives a bitmap. Saving writes the captured card as a timestamped PNG under DCIM.
 * Sharing first caches the capture, and shareType lets the pending share resume once the cache
 * result arrives.
 */
package cn.solmenix.im.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProviders;

import cn.solmenix.im.R;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.model.qrcode.QrCodeDisplayType;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.utils.BitmapSaveUtil;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.ViewCapture;
import cn.solmenix.im.utils.log.SLog;
import cn.solmenix.im.viewmodel.DisplayQRCodeViewModel;

import com.baidu.liantian.x0.EngineImpl;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

public class MenLingShareActivity extends BaseActivity {

    private static final int REQUEST_WRITE_PERMISSION = 1;
    /**
     * Computed once when the class loads: the public DCIM directory, with saves going into a 门铃
     * subfolder beneath it.
     */
    private static final String DOWNLOAD_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
    /**
     * 等待转发至 SealTalk 的消息的请求码
     */
    private final int REQUEST_CODE_FORWARD_TO_SEALTALK = 1000;
    /**
     * shareType holds one of these two values while a cache save is pending for that share.
     */
    private final int SHARE_TYPE_SEALTALK = 0;
    private final int SHARE_TYPE_WECHAT = 1;

    private DisplayQRCodeViewModel qrCodeViewModel;

    private ImageView qrCodeIv;
    private ImageView img_back;
    private LinearLayout qrCodeCardLl;
    private Button btn_share_save;

    private QrCodeDisplayType qrType;
    private String targetId; // 可能是userId也可能是groupId
    /**
     * Only the group QR request uses fromId; the user QR request does not take it.
     */
    private String fromId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menling_share);
        Intent intent = getIntent();
        // Without an intent, or without the display type and target id, nothing can be requested,
        // so the screen closes before any view is bound.
        if (intent == null) {
            SLog.d("ContentValues", "intent can't null, to finish.");
            finish();
            return;
        }
        qrType = (QrCodeDisplayType) intent.getSerializableExtra("qrcode_display");
        targetId = intent.getStringExtra("target_id");
        fromId = intent.getStringExtra("from_id");
        if (qrType == null || targetId == null) {
            SLog.d("ContentValues", "qrType and targetId can't null, to finish.");
            finish();
            return;
        }
        initView();
        initClick();
        initViewModel();

    }

    private void initClick() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MenLingShareActivity.this.finish();

            }
        });
        // ViewModelProviders returns the same ViewModel instance for this activity, so this lookup
        // and the one in initViewModel reach the same LiveData, and both QR observers set the same
        // bitmap.
        qrCodeViewModel = ViewModelProviders.of(this).get(DisplayQRCodeViewModel.class);
        qrCodeViewModel.getQRCode().observe(this, resource -> {
            if (resource.data != null) {
                qrCodeIv.setImageBitmap(resource.data);
            }
        });

        btn_share_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFastClick()) {
                    return;
                }
                //保存至相册
                saveQRCodeToLocal(qrCodeCardLl);
                // The observer is added only while the save result has none, so repeated taps
                // never stack observers.
                if (!qrCodeViewModel.getSaveLocalBitmapResult().hasObservers()) {
                qrCodeViewModel.getSaveLocalBitmapResult().observe(MenLingShareActivity.this, resource -> {
                    if (resource.status == Status.SUCCESS) {
                        //show toast, 保存成功
                        //update media store to notify gallery show.
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{resource.data}, null, null);
                        ToastUtils.showToast(getString(R.string.profile_save_picture_at) + ":" + resource.data, 1);

                    }
                });
                }
            }
        });

    }


    private void initView() {
        img_back = findViewById(R.id.img_back);
        qrCodeIv = findViewById(R.id.profile_iv_qr_code_group);
        btn_share_save = findViewById(R.id.btn_share_save);
        qrCodeCardLl = findViewById(R.id.profile_fl_card_capture_area_container);
    }

    private void initViewModel() {
        qrCodeViewModel = ViewModelProviders.of(this).get(DisplayQRCodeViewModel.class);
        qrCodeViewModel.getQRCode().observe(this, resource -> {
            if (resource.data != null) {
                qrCodeIv.setImageBitmap(resource.data);
            }
        });
        // The QR bitmap is requested at this image view's layout width and height, so its layout
        // params decide the bitmap size.
        ViewGroup.LayoutParams lp = qrCodeIv.getLayoutParams();
        if (qrType == QrCodeDisplayType.GROUP) {
            // The group record is fetched into GroupDetailActivity.groupLimit, a static field
            // shared with that activity.
            OkHttp3Utils.doGet(MenLingShareActivity.this,"/group/"+targetId,new OkHttp3Utils.Cb() {

                        @Override
                        public void onFail(Call call, Exception e) {
                            ToastUtils.showToast("");
                        }

                        @Override
                        public void onSuccess(Call call, Response response) throws IOException {
                            boolean free = GroupDetailActivity.groupLimit.getFee().equals("0.00");//免费
                        }

                    },
                    GroupDetailActivity.groupLimit
            );



            qrCodeViewModel.getGroupInfo().observe(this, resource -> {
            });
            qrCodeViewModel.requestGroupInfo(targetId);
            qrCodeViewModel.requestGroupQRCode(targetId, fromId, lp.width, lp.height);
        } else if (qrType == QrCodeDisplayType.PRIVATE) {
            qrCodeViewModel.getUserInfo().observe(this, resource -> {
            });
            qrCodeViewModel.requestUserInfo(targetId);
            qrCodeViewModel.requestUserQRCode(targetId, lp.width, lp.height);
        }
        //保存二维码至本地指定的路径
        qrCodeViewModel.getSaveLocalBitmapResult().observe(this, resource -> {
            if (resource.status == Status.SUCCESS) {
                //show toast, 保存成功
                //update media store to notify gallery show.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{resource.data}, null, null);
                ToastUtils.showToast(getString(R.string.profile_save_picture_at) + ":" + resource.data, 1);

            }
        });
        // A successful cache save resumes the share named by shareType; with -1 neither branch
        // runs, so a cache save not started by a share does nothing here.
        qrCodeViewModel.getSaveCacheBitmapResult().observe(this, resource -> {
            if (resource.status == Status.SUCCESS) {
                if (shareType == SHARE_TYPE_WECHAT) {
                    shareToWeChat();
                } else if (shareType == SHARE_TYPE_SEALTALK) {
                    shareToSealTalk(qrCodeCardLl);
                }
            }
        });
    }

    private void saveQRCodeToLocal(LinearLayout view) {
        if (!checkHasStoragePermission()) {
            return;
        }
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        // The pattern has a space between the day and hour parts; the replaceAll below strips it,
        // along with any whitespace elsewhere in the path.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
        String filename = format.format(date);
        String path = (DOWNLOAD_PATH + "/门铃/" + filename + ".png").replaceAll("\\s", "");
        // The given layout is drawn into the PNG at path, and the scan that follows adds that file
        // to the media store as image/png.
        BitmapSaveUtil.saveBitmapToSpecificPath(MenLingShareActivity.this, view, path);

        //update media store
        MediaScannerConnection.scanFile(EngineImpl.mContext, new String[]{path}, new String[]{"image/png"},
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.d("MediaScanner", "Scanned " + path + ":");
                        Log.d("MediaScanner", "-> uri=" + uri);
                    }
                });
    }


    private void shareToSealTalk(LinearLayout capturedView) {
        // A capture cached by an earlier save is reused; otherwise the capture is cached first,
        // and this method runs again from the cache observer in initViewModel.
        Resource<String> resource = qrCodeViewModel.getSaveCacheBitmapResult().getValue();
        if (resource != null && resource.data != null) {
            // Reset to -1 so that a later cache result doesn't start this share again.
            shareType = -1;
            Uri uri = Uri.fromFile(new File(resource.data));
            ImageMessage imageMessage = ImageMessage.obtain(uri, uri, true);
            // The message has an empty target and conversation type NONE; it only carries the
            // image to ForwardActivity.
            Message forwardMessage = Message.obtain("", Conversation.ConversationType.NONE, imageMessage);
            Intent intent = new Intent(MenLingShareActivity.this, ForwardActivity.class);
            ArrayList<Message> forwardMsgList = new ArrayList<>();
            forwardMsgList.add(forwardMessage);
            intent.putParcelableArrayListExtra("forward_message_list", forwardMsgList);
            intent.putExtra("enable_toast", false);
            intent.putExtra("forward_use_sdk", false);
            startActivityForResult(intent, REQUEST_CODE_FORWARD_TO_SEALTALK);

        } else {
            // Without storage permission the share stops here, and shareType stays unchanged.
            if (!checkHasStoragePermission()) {
                return;
            }
            shareType = SHARE_TYPE_SEALTALK;
            // The card is captured to a bitmap now and passed to the ViewModel's cache save, whose
            // result the observer in initViewModel picks up.
            qrCodeViewModel.saveQRCodeToCache(ViewCapture.getViewBitmap(capturedView));
        }
    }

    private void shareToWeChat() {
        Resource<String> resource = qrCodeViewModel.getSaveCacheBitmapResult().getValue();
        if (resource != null && resource.data != null) {
            shareType = -1;
        } else {
            if (!checkHasStoragePermission()) {
                return;
            }
            shareType = SHARE_TYPE_WECHAT;
            // Same round trip as shareToSealTalk: the capture is cached, and the observer calls
            // back into shareToWeChat once the save succeeds.
            qrCodeViewModel.saveQRCodeToCache(ViewCapture.getViewBitmap(qrCodeCardLl));
        }
    }

    /**
     * -1 marks no pending share; it matches neither SHARE_TYPE constant.
     */
    private int shareType = -1;

    /**
     * Below API 23 the permission is granted at install, and from API 33 on it can never be
     * granted, so this returns true there. From API 23 to 32, a missing permission is requested
     * with code 100, and false is returned so the caller stops.
     */
    private boolean checkHasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            int hasWriteExternalStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
                return false;
            }
        }
        return true;
    }

    public static final int REQUEST_CODE_ASK_PERMISSIONS = 100;


}
