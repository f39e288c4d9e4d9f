/*
 * Shows the user's moments cover and lets it be replaced. A new image comes from the Matisse
 * gallery picker (one image, camera allowed) or from one of the screens started with request code
 * 1002, which send it back as "imgurl" with result code 1001. setHeadBack uploads it through
 * FileManager, posts the resulting URL to /user/set_cover and, on success, stores it in the cached
 * user, which onResume reads to draw the cover.
 */
package cn.solmenix.im.ui.activity.friendcircle;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import cn.solmenix.im.R;
import cn.solmenix.im.file.FileManager;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.UploadDTO;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.model.param.UserParam;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.dialog.SelectPicturebgDialog;
import cn.solmenix.im.ui.interfaces.GifSizeFilter;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StatusBarUtils;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

public class SelectPictureActivity extends BaseActivity {
    private FileManager fileManager;
    private Button btn_album, btn_take_video, btn_ml_picture;
    /**
     * Same number as the result code the 1002 screens send back, but onActivityResult compares
     * this constant only with requestCode.
     */
    public static final int REQUEST_CODE_CHOOSE = 1001;
    private ImageView iv_big;
    private RelativeLayout rl_big;
    private LinearLayout ll_pic;
    private boolean isClick;
    private TextView tv_change_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_picture);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read from the user cache on every resume, so a cover saved through setHeadBack, or by
        // MlPictureActivity, shows once the user is back here.
        netUser = netUserCache.getUserCache();
        Glide.with(this).load(netUser.getMomentsCover()).into(iv_big);
    }

    /**
     * The picture option opens the gallery picker; the video and picture-library options start
     * their screens with request code 1002 so their "imgurl" result reaches setHeadBack. Each
     * option dismisses the dialog after acting.
     */
    public void showSelectPictureDialog() {
        SelectPicturebgDialog.Builder builder = new SelectPicturebgDialog.Builder();
        final SelectPicturebgDialog dialog = builder.build();
        dialog.show(getSupportFragmentManager(), "select_picture_dialog");
        builder.selectPicClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initMatisse();
                dialog.dismiss();
            }
        });
        builder.selectVideoClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectPictureActivity.this, PublishCircleVideoActivity.class);
                startActivityForResult(intent, 1002);
                dialog.dismiss();
            }
        });
        builder.selectMlPicClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectPictureActivity.this, MlPictureActivity.class);
                startActivityForResult(intent, 1002);
                dialog.dismiss();
            }
        });
    }

    private void initView() {
        StatusBarUtils.setLayoutFullscreenOnlyStatusBar(this);
        fileManager = new FileManager(this);
        btn_album = findViewById(R.id.btn_album);
        iv_big = findViewById(R.id.iv_big);
        tv_change_image = findViewById(R.id.tv_change_image);
        btn_take_video = findViewById(R.id.btn_take_video);
        btn_ml_picture = findViewById(R.id.btn_ml_picture);
        rl_big = findViewById(R.id.rl_big);
        ll_pic = findViewById(R.id.ll_pic);
        tv_change_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectPictureDialog();
            }
        });
        iv_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the large cover closes the screen.
                finish();
            }
        });
        btn_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same path as the dialog's picture option; with any permission missing, this tap
                // only requests them.
                initMatisse();
            }
        });
        btn_take_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectPictureActivity.this, PublishCircleVideoActivity.class);
                startActivityForResult(intent, 1002);
            }
        });
        btn_ml_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a request code, unlike the dialog option, so onActivityResult
                // gets nothing back from this screen.
                startActivity(new Intent(SelectPictureActivity.this, MlPictureActivity.class));
            }
        });
    }

    /**
     * The picker opens only when all three permissions are already granted (from Android 13 on
     * only the camera, as storage can never be granted there). Otherwise this call just requests
     * them and returns, so the user has to tap again.
     */
    public void initMatisse() {
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.CAMERA} : new String[]{Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        boolean isGrantedPermissions = true;
        // Stops at the first permission that is not granted.
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this,
                    permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                isGrantedPermissions = false;
                break;
            }
        }
        if (!isGrantedPermissions) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, MULTI_PERMISSION_REQUEST_CODE);
        } else {
            // Images only, at most one, with a camera entry whose captured file goes through the
            // given FileProvider authority; selected paths come back to onActivityResult under
            // REQUEST_CODE_CHOOSE.
            Matisse.from(this)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .maxSelectable(1)
                    .capture(true)
                    .addFilter(new GifSizeFilter(320, 320, 25 * 1000 * 1000))
                    .captureStrategy(new CaptureStrategy(true, "cn.solmenix.im.FileProvider"))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(new GlideEngine())
                    .forResult(REQUEST_CODE_CHOOSE);
        }
    }

    private static final int MULTI_PERMISSION_REQUEST_CODE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择本地图片
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // Only the first path is used, which under maxSelectable(1) is the only one.
            List<String> result = Matisse.obtainPathResult(data);
            if (result != null && result.size() > 0) {
                setHeadBack(result.get(0));
            }
        }
        //自定义的拍照和录像的回调
        else if (requestCode == 1002 && resultCode == 1001) {
            // The image arrives as the "imgurl" extra; a value StringUtil.isNotEmpty rejects is
            // ignored and nothing is uploaded.
            String imgUrl = data.getStringExtra("imgurl");
            if (StringUtil.isNotEmpty(imgUrl)) {
                setHeadBack(imgUrl);
            }
        }
    }

    /**
     * Runs two network steps in order: FileManager uploads the image and reports through LiveData,
     * then the uploaded URL is posted to /user/set_cover. The loading dialog stays up until the
     * second step answers or the upload fails. Both picker paths and "imgurl" values go through
     * Uri.parse before upload.
     */
    public void setHeadBack(String PictureUrl) {
        final MediatorLiveData<Resource<String>> updateUserInfoLiveData = new MediatorLiveData<>();
        updateUserInfoLiveData.setValue(Resource.loading(null));
        LiveData<Resource<UploadDTO>> upload = fileManager.uploadImage(Uri.parse(PictureUrl));
        showLoadingDialog("上传中");
        // Observing with this activity as owner ties delivery to its lifecycle, so updates arrive
        // only while it is started and stop once it is destroyed.
        upload.observe(SelectPictureActivity.this, new Observer<Resource<UploadDTO>>() {
            @Override
            public void onChanged(Resource<UploadDTO> stringResource) {
                // Only SUCCESS goes on to set the cover. ERROR closes the loading dialog; loading is
                // ignored.
                if (stringResource.status == (Status.SUCCESS)) {
                    UserParam param = new UserParam();
                    // stringResource.data is read only on SUCCESS, where the upload's URL becomes
                    // the new cover.
                    param.setMomentsCover(stringResource.data.getUrl());
                    OkHttp3Utils.doPostString(SelectPictureActivity.this, "/user/set_cover", param, new OkHttp3Utils.CF() {
                        @Override
                        public void onSuccess(Call call, BaseString response) throws IOException {
                            dismissLoadingDialog();
                            ToastUtils.showToast("修改成功");
                            // The new cover is written to the in-memory user, then saved through a
                            // new NetUserCache; iv_big is not reloaded here, so the image changes
                            // on the next onResume.
                            netUser.setMomentsCover(param.getMomentsCover());
                            netUserCache = new NetUserCache(SelectPictureActivity.this);
                            netUserCache.saveUserCache(netUser);
                        }

                        @Override
                        public void onFail(Call call, Exception e) {
                            // A failed set_cover call closes the dialog without a message, and the
                            // cached user keeps the old cover.
                            dismissLoadingDialog();
                        }
                    });
                } else if (stringResource.status == Status.ERROR) {
                    dismissLoadingDialog();
                    ToastUtils.showToast("上传失败");
                }
            }
        });
    }
}
