/*
 * Lets the user build a custom red-packet cover and post it to the server. Tapping the add image
 * opens a picture or video bottom dialog; the picture path goes through Matisse, and
 * onActivityResult passes the chosen file to upLoadurl, which uploads it and shows it in
 * iv_round_upload. The title bar's 保存 button runs a chain of calls: storage permission check,
 * rendering rl_red_bg to a PNG under DCIM/sample, a media scan, and upLoadRedUrl. That upload
 * stores the returned URL in redBgUrl and hands it to redThemebg, which posts it with the intent's
 * "type" extra and closes the screen on success.
 */
package cn.solmenix.im.ui.activity.red;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import cn.solmenix.im.R;
import cn.solmenix.im.file.FileManager;
import cn.solmenix.im.model.DTO.UploadDTO;
import cn.solmenix.im.model.RedTheme;
import cn.solmenix.im.model.RedUpload;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.activity.YsWebViewActivity;
import cn.solmenix.im.ui.activity.friendcircle.PublishCircleVideoActivity;
import cn.solmenix.im.ui.dialog.PayDialog;
import cn.solmenix.im.ui.dialog.SelectPictureVideoBottomDialog;
import cn.solmenix.im.ui.interfaces.GifSizeFilter;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.BitmapSaveUtil;
import cn.solmenix.im.utils.MediaSelectorHelper;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.viewmodel.GroupNoticeInfoViewModel;

import com.baidu.liantian.x0.EngineImpl;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CustomRedThemeActivity extends TitleBaseActivity implements View.OnClickListener {
    private Button bt_pin_submit;
    private Button bt_zhuan_submit;
    private Button bt_sigle_submit;
    private TextView tv_redtype;
    private LinearLayout ll_selectred;
    private LinearLayout ll_group_red;
    private LinearLayout ll_sigle_red;
    private LinearLayout ll_zhuanshu;
    private LinearLayout ll_pinshouqi;
    private ImageView btn_left;
    private int selectRed = 0;//0 拼手气  1专属 2单红包
    private int message = 0;
    private String selectType = "luck";

    private int chartType = 1;
    private EditText et_pin_red_count;
    private EditText et_pin_money;
    private EditText et_sigle_money;
    private EditText et_zhuan_money;
    private EditText et_zhuan_remark;
    private TextView tv_pin_sum;
    private TextView tv_sigle_sum;
    private TextView tv_zhuan_sum;
    private EditText et_pin_remark;
    private EditText et_sigle_remark;
    private HashMap<String, Object> map = new HashMap<>();
    private PayDialog payDialog;

    private String chartId;

    private String friendId;

    private String friendName;
    private TextView tv_zhuan_name;
    private String receiveUserId;
    private String receiveUserName;
    private String redId;
    private LinearLayout ll_select_people;
    private GroupNoticeInfoViewModel groupNoticeInfoViewModel;
    private String groupNumbers = "1";
    private RelativeLayout rl_red_bg;
    private SelectableRoundedImageView iv_round_upload;
    private ArrayList<RedTheme> themes = new ArrayList<>();
    /**
     * Passed as the last argument of the post in redThemebg.
     */
    private RedUpload.ResultBean redUpload = new RedUpload.ResultBean();
    /**
     * Set only when the rendered cover upload succeeds, just before it is posted by redThemebg.
     */
    private String redBgUrl;
    private LinearLayout ll_Album_red;
    private ImageView iv_img_back;
    private ImageView ivRoundUpload;
    private TextView tv_red_rule;
    /**
     * Read from the launching intent's "type" extra in onCreate and sent unchanged as the "type"
     * field of the post; it is null when the extra is absent.
     */
    private String type;

    /**
     * Resolved once, when the class loads, to the public DCIM directory; saved covers go into its
     * sample subfolder.
     */
    private static final String DOWNLOAD_PATH=
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
    private MediaSelectorHelper mediaSelectorHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_theme_custom);
         // Must exist before either upload method runs, since both call fileManager.uploadImage.
         fileManager =new FileManager(this);
        type=getIntent().getStringExtra("type");
        getTitleBar().setTitle("自定义封面");
        // The right-hand title button starts the whole save, render and upload chain for the cover
        // layout.
        getTitleBar().setOnBtnRightClickListener("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveQRCodeToLocal(rl_red_bg);
            }
        });
        initView();
        initModel();

        mediaSelectorHelper = new MediaSelectorHelper(this);

    }

    private FileManager fileManager;
    /**
     * Uploads the image picked in Matisse and shows the returned URL in the preview. The loading
     * dialog is dismissed when the upload succeeds or fails; a failure says 上传失败.
     */
    private void upLoadurl(String uriS) {

        MediatorLiveData<Resource<UploadDTO>> result = new MediatorLiveData<>();
        result.setValue(Resource.<UploadDTO>loading(null));
        // The path string is turned into a Uri with Uri.parse; Matisse hands back a plain file
        // path here, not a content Uri.
        final LiveData<Resource<UploadDTO>> repositories = fileManager.uploadImage(Uri.parse(uriS));
        showLoadingDialog("上传中");

        // The observer is bound to this activity's lifecycle; LOADING emissions match neither
        // branch, so the "上传中" dialog stays up until SUCCESS or another final status arrives.
        repositories.observe(this, stringResource -> {
            if(stringResource.status == Status.SUCCESS) {
                // Both callbacks return false, so Glide keeps its default handling and still puts
                // the image, or its failure result, into the target view.
                Glide.with(this).load(stringResource.data.getUrl()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                          return false;
                    }
                }).into(iv_round_upload);
                dismissLoadingDialog();
            } else if (stringResource.status != Status.LOADING) {
                dismissLoadingDialog();
                ToastUtils.showToast("上传失败");
            }
        });
    }

    /**
     * Same upload and observe pattern as upLoadurl, but for the rendered cover; on SUCCESS the URL
     * goes to redThemebg and the loading dialog is dismissed once that post has started, not when
     * it completes.
     */
    private void upLoadRedUrl(String uriS) {
        MediatorLiveData<Resource<UploadDTO>> result = new MediatorLiveData<>();
        result.setValue(Resource.<UploadDTO>loading(null));
        final LiveData<Resource<UploadDTO>> repositories = fileManager.uploadImage(Uri.parse(uriS));
        showLoadingDialog("上传中");

        repositories.observe(this, stringResource -> {
            if(stringResource.status == Status.SUCCESS) {
                redBgUrl=stringResource.data.getUrl();
                redThemebg(redBgUrl);
                dismissLoadingDialog();
            } else if (stringResource.status != Status.LOADING) {
                dismissLoadingDialog();
                ToastUtils.showToast("上传失败");
            }
        });
    }

    public static final int REQUEST_CODE_ASK_PERMISSIONS = 100;
    /**
     * Below API 23 the permission is granted at install, so this returns true. Otherwise, without
     * the grant, it fires the runtime request under REQUEST_CODE_ASK_PERMISSIONS and returns
     * false, which makes the current save stop without retrying.
     */
    private boolean checkHasStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            // Check if we have write permission
            int permission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                requestPermissions(
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        },
                        REQUEST_CODE_ASK_PERMISSIONS
                );
                return false;
            }
        }
        return true;}

    /**
     * Renders the given layout (the 保存 button passes rl_red_bg) into a PNG named after the current
     * time, then scans and uploads it.
     */
    private void saveQRCodeToLocal(RelativeLayout qrCodeCardLl) {
        if (!checkHasStoragePermission()) {
            return;
        }

        long dateTaken =System.currentTimeMillis();
        Date date = new Date(dateTaken);
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
        String filename = format.format(date);


        // The date pattern contains one space between the date part and the time part; stripping
        // all whitespace removes it, and any whitespace in the DCIM path, so the file name has no
        // spaces.
        String filePath =(DOWNLOAD_PATH+"/sample/"+filename+".png").replaceAll("\\s", "");//对字符串的处理，去除任何空白字符
        BitmapSaveUtil.saveBitmapToSpecificPath(this, qrCodeCardLl, filePath);

        // Scanning registers the new PNG with the media store; the upload that follows uses the
        // path handed to the callback, not filePath directly.
        MediaScannerConnection.scanFile(EngineImpl.mContext,
                new String[]{filePath},
                new String[]{"image/png"},
                new MediaScannerConnection.OnScanCompletedListener() {//方法完成扫描
                    @Override
                    public void onScanCompleted(final String path, Uri uri) {
                        Log.d("MediaScanner", "Scanned " + path + ":");
                        Log.d("MediaScanner", "-> uri=" + uri);
                        // The scan callback does not arrive on the main thread, while upLoadRedUrl
                        // registers a LiveData observer and shows a dialog, so it is posted to the
                        // UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                upLoadRedUrl(path);
                            }
                        });
                    }
                });


    }


    /**
     * Posts the uploaded cover URL as backImage, with an empty name and the intent's type, to
     * /file/upload_red_image.
     */
    private void redThemebg(String redBgUrl) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", "");
        map.put("type",type);
        map.put("backImage",redBgUrl);
        OkHttp3Utils.doPostJsonT(this, "/file/upload_red_image", map, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                // A failed request only shows the exception message; the activity stays open so
                // the user can save again.
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                ToastUtils.showToast("制作成功");
                // Success closes the activity, ending the save flow.
                finish();
            }

        },redUpload);
    }


    /**
     * With maxSelectable(1), at most one file comes back, and onActivityResult only reads the
     * first path. The capture option writes camera shots through the named FileProvider authority,
     * and the result returns under REQUEST_CODE_CHOOSE.
     */
    public void initMatisse() {
        Matisse.from(this)
                .choose(MimeType.ofAll())
                .countable(true)
                .maxSelectable(1)
                .capture(true)//开启拍摄图片
                .addFilter(new GifSizeFilter(320, 320, 25000000))//过滤文件
                .captureStrategy(new CaptureStrategy(true, "cn.solmenix.im.FileProvider"))//AndroidManifest里的Provider
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())//解析图片工具
                .forResult(REQUEST_CODE_CHOOSE);
    }
    public static final int REQUEST_CODE_CHOOSE = 1001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Matisse request with RESULT_OK is handled; a cancelled pick or the 1002 video
        // request goes only to super.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode== Activity.RESULT_OK) {
            List<String> pathList =
                    Matisse.obtainPathResult(data);
            // An empty or null path list starts no upload.
            if (pathList != null && pathList.size() > 0) {
                upLoadurl(pathList.get(0));
            }
        }


    }
    /**
     * The picture option opens Matisse; the video option starts PublishCircleVideoActivity for
     * result code 1002. Both dismiss the dialog after launching.
     */
    public void showSelectPictureDialog() {
        SelectPictureVideoBottomDialog.Builder builder = new SelectPictureVideoBottomDialog.Builder();
        SelectPictureVideoBottomDialog dialog = builder.build();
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
                Intent intent = new Intent(CustomRedThemeActivity.this, PublishCircleVideoActivity.class);
                startActivityForResult(intent,1002);

                dialog.dismiss();
            }
        });
    }


    /**
     * Binds the cover preview views and wires the two clickable views: the add image opens the
     * picker dialog, and the rule text opens a web page with the title 示例群付费协议.
     */
    public void initView() {
        ImageView ivLook = findViewById(R.id.iv_add_red);
        iv_round_upload = findViewById(R.id.iv_round_upload);
        iv_img_back = findViewById(R.id.iv_img_back);
        rl_red_bg = (RelativeLayout) findViewById(R.id.rl_red_bg);
        tv_red_rule = (TextView) findViewById(R.id.tv_red_rule);

        ivLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectPictureDialog();
            }
        });

        tv_red_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent web = new Intent(CustomRedThemeActivity.this, YsWebViewActivity.class);
                web.putExtra("title", "示例群付费协议");
                web.putExtra("url", "https://www.sample.example/hongbaofeng");
                CustomRedThemeActivity.this.startActivity(web);
            }
        });



    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * Its body is empty, so the call from onCreate after initView does nothing.
     */
    private void initModel() {


    }


    /**
     * Its body is empty; every listener in this class is an anonymous instance, so this method is
     * never registered as a handler here.
     */
    @Override
    public void onClick(View v) {

    }

}
