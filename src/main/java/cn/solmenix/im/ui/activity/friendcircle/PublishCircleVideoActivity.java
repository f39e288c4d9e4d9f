/*
 * Opens a full-screen camera screen that takes a photo or records a video and hands the resulting
 * file path back to the caller. onCreate checks camera, microphone and, below API 30, storage
 * permission. When they are held it inflates the layout and wires the camera view at once;
 * otherwise it shows an explanatory popup and requests them, and onRequestPermissionsResult either
 * finishes the setup or closes the screen. The granted flag, raised by initView, gates onResume so
 * the preview is only resumed once the camera view exists. Both capture paths return result code
 * 1001 with the path under the key "imgurl".
 */
package cn.solmenix.im.ui.activity.friendcircle;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.dialog.RequestPopup;
import cn.solmenix.im.utils.FileUtils;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.io.File;

public class PublishCircleVideoActivity extends BaseActivity {
    private JCameraView jCameraView;
    /**
     * Request code checked in onRequestPermissionsResult; callbacks carrying any other code skip
     * the setup logic and only dismiss the popup.
     */
    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码
    private ImageView iv_close;
    private static final String TAG = "PublishCircleVideo";
    /**
     * Raised by initView after the camera view is wired and by the permission callback; onResume
     * reads it before touching the camera.
     */
    private boolean granted = false; // 标记权限是否已授予
    private boolean isCameraInitialized = false; // 标记相机是否已初始化
    /**
     * Assigned only on the path that requests permissions, and dismissed at the end of the
     * permission callback.
     */
    private BasePopupView popupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Log.d(TAG, "onCreate: 开始创建Activity");
        // Both branches run the same steps. With all permissions held the camera is set up
        // immediately; otherwise the popup is shown and the system request starts, and setup waits
        // for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 30) {
            if (checkPermissions()) {
                setContentView(R.layout.activity_publish_video);
                initView();
            } else {
                popupView = new XPopup.Builder(this)
                        // 按返回键是否关闭弹窗
                        .dismissOnBackPressed(true)
                        // 点击弹窗外部是否关闭弹窗
                        .dismissOnTouchOutside(true)
                        .asCustom(new RequestPopup(PublishCircleVideoActivity.this,"录音"))
                        .show();

                getPermissions();
            }
        } else {
            if (checkPermissions()) {
                setContentView(R.layout.activity_publish_video);
                initView();
            } else {
                popupView = new XPopup.Builder(this)
                        // 按返回键是否关闭弹窗
                        .dismissOnBackPressed(true)
                        // 点击弹窗外部是否关闭弹窗
                        .dismissOnTouchOutside(true)
                        .asCustom(new RequestPopup(PublishCircleVideoActivity.this,"录音"))
                        .show();

                getPermissions();
            }
        }
       
    }

    private void initView() {
        Log.d(TAG, "initView: 开始初始化视图");
        try {
            //初始化jCameraView
            jCameraView = findViewById(R.id.jcameraview);
            // From API 30 videos go to the app-specific Movies directory, which needs no storage
            // permission. Older versions use a JCamera folder in shared external storage, which is
            // why checkPermissions asks for WRITE_EXTERNAL_STORAGE only below API 30.
            if (Build.VERSION.SDK_INT >= 30) {
                jCameraView.setSaveVideoPath(getExternalFilesDir(Environment.DIRECTORY_MOVIES).getPath());
            } else {
                jCameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "JCamera");
            }
            // 设置回调监听器，用于处理拍照和录像成功后的操作
            jCameraView.setJCameraLisenter(new JCameraListener() {

                // 实现拍照成功回调方法
                @Override
                public void captureSuccess(Bitmap bitmap) {
                    Log.d(TAG, "captureSuccess: 图片拍摄成功");
                    Intent intent = new Intent();
                    // The photo is written out through FileUtils and the returned value is passed
                    // back. Photos and videos share the key "imgurl" and result code 1001, so the
                    // caller receives either kind of file through the same extra.
                    intent.putExtra("imgurl", FileUtils.saveBitmapToPublicPictures(bitmap, System.currentTimeMillis() + "dmkAuto.jpg"));
                    setResult(1001, intent);
                    finish();
                }

                // 实现视频录制成功回调方法
                @Override
                public void recordSuccess(String URL, Bitmap firstFrame) {
                    Log.d(TAG, "recordSuccess: 视频录制成功: " + URL);
                    Intent intent = new Intent();
                    // The video path reported by the camera view is returned as is; the
                    // first-frame bitmap is not used.
                    intent.putExtra("imgurl", URL);
                    setResult(1001, intent);
                    finish();
                }

            });
            // 设置左侧返回按钮点击事件
            jCameraView.setLeftClickListener(new ClickListener() {

                @Override
                public void onClick() {
                    Log.d(TAG, "onClick: 点击返回按钮");
                    finish();
                }
            });
            // The flags are raised only after every listener is attached without an exception; on
            // failure the catch closes the activity instead.
            granted = true;
            isCameraInitialized = true;
            Log.d(TAG, "initView: 视图初始化成功");
        } catch (Exception e) {
            Log.e(TAG, "initView: 视图初始化失败", e);
            Toast.makeText(PublishCircleVideoActivity.this, "相机初始化失败，请稍后再试", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    //隐藏状态栏
    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: Activity进入启动状态");
        // API 19 and above gets sticky immersive mode, hiding both the status bar and the
        // navigation bar while the layout stays stable; older versions only hide the status bar.
        // The flags are reapplied on every onStart.
        if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        } else {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: Activity进入恢复状态");
        // Skipped while permissions are pending, because jCameraView stays null and granted stays
        // false until initView runs. A failure here closes the screen, since the camera cannot be
        // used.
        if (granted && jCameraView != null) {
            try {
                Log.d(TAG, "onResume: 准备恢复相机预览");
                jCameraView.onResume();
                Log.d(TAG, "onResume: 相机预览恢复成功");
            } catch (Exception e) {
                Log.e(TAG, "onResume: 相机预览恢复失败", e);
                Toast.makeText(PublishCircleVideoActivity.this, "相机启动失败，请检查权限或重启设备", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: Activity进入暂停状态");
        // 生命周期关闭相机预览方法
        if (jCameraView != null) {
            try {
                Log.d(TAG, "onPause: 准备暂停相机预览");
                jCameraView.onPause();
                Log.d(TAG, "onPause: 相机预览暂停成功");
            } catch (Exception e) {
                Log.e(TAG, "onPause: 相机预览暂停失败", e);
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: Activity进入销毁状态");
        // 释放相机资源
        releaseCameraResources();
    }
    
    /**
     * 释放相机资源
     */
    private void releaseCameraResources() {
        Log.d(TAG, "releaseCameraResources: 释放相机资源");
        try {
            // Only the reference and the flag are cleared. Afterwards onPause and onResume skip
            // the camera because jCameraView is null.
            if (jCameraView != null) {
                jCameraView = null;
            }
            isCameraInitialized = false;
        } catch (Exception e) {
            Log.e(TAG, "releaseCameraResources: 释放相机资源失败", e);
        }
    }

    // 权限检查
    private boolean checkPermissions() {
        Log.d(TAG, "checkPermissions: 检查应用权限");
        boolean result = true;
        // Android 6.0+ 需要动态检查权限
        if (Build.VERSION.SDK_INT >= 23) {
            boolean hasCameraPermission = ContextCompat.checkSelfPermission(PublishCircleVideoActivity.this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED;
            boolean hasAudioPermission = ContextCompat.checkSelfPermission(PublishCircleVideoActivity.this, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED;
            boolean hasStoragePermission = true;
            // Storage counts only below API 30, where videos are saved outside app-specific
            // storage; from API 30 it is treated as held.
            if (Build.VERSION.SDK_INT < 30) {
                hasStoragePermission = ContextCompat.checkSelfPermission(PublishCircleVideoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;
            }
            Log.d(TAG, "checkPermissions: 相机权限: " + hasCameraPermission + ", 录音权限: " + hasAudioPermission + ", 存储权限: " + hasStoragePermission);
            result = hasCameraPermission && hasAudioPermission && hasStoragePermission;
        } else {
            // Android 6.0以下默认已获得权限
            result = true;
        }
        return result;
    }

    private void getPermissions() {
        Log.d(TAG, "getPermissions: 请求应用权限");
        //检查权限
        if (Build.VERSION.SDK_INT >= 23) {
            // Re-checks so that nothing is requested when everything is already held. The
            // requested set mirrors checkPermissions and adds WRITE_EXTERNAL_STORAGE only below
            // API 30.
            if (!checkPermissions()) {
                if (Build.VERSION.SDK_INT >= 30) {
                    ActivityCompat.requestPermissions(PublishCircleVideoActivity.this, new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO
                    }, GET_PERMISSION_REQUEST);
                } else {
                    ActivityCompat.requestPermissions(PublishCircleVideoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.CAMERA
                    }, GET_PERMISSION_REQUEST);
                }
            }
        }
    }

    // 申请权限回调处理
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult: 权限请求回调");
        if (requestCode == GET_PERMISSION_REQUEST) {
            // Starts from whether any result arrived, so an empty array counts as a denial, as
            // when the request is interrupted. A single denied entry also fails the check; for
            // example, [GRANTED, DENIED] gives false and the screen closes.
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            Log.d(TAG, "onRequestPermissionsResult: 权限是否全部授予: " + allGranted);
            if (allGranted) {
                granted = true;
                // 重新设置布局并初始化视图
                setContentView(R.layout.activity_publish_video);
                initView();
            } else {
                Toast.makeText(PublishCircleVideoActivity.this, "请授予所有必要权限", Toast.LENGTH_SHORT).show();
                finish();
            }

        }
        // Closes the explanation popup that onCreate showed before the request, whatever the
        // outcome.
        popupView.dismiss();
    }
}
