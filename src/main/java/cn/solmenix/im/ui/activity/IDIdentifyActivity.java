/*
 * Lets the user pick a photo for each side of an identity card, upload it, show it and send its
 * URL to the server for recognition. Each upload button opens a bottom dialog, and choosing a
 * picture launches the Matisse picker with a request code that marks the card side.
 * onActivityResult passes the returned path to uploadFile, which uploads it through FileManager,
 * observes the result, loads the returned URL into the matching ImageView with Glide and posts it
 * with doUpLoadZheng. The request code is the only value that carries the chosen side through this
 * round trip.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import cn.solmenix.im.R;
import cn.solmenix.im.file.FileManager;
import cn.solmenix.im.model.DTO.UploadDTO;
import cn.solmenix.im.model.IdCardInfo;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.ui.activity.friendcircle.PublishCircleVideoActivity;
import cn.solmenix.im.ui.dialog.SelectPictureVideoBottomDialog;
import cn.solmenix.im.ui.interfaces.GifSizeFilter;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ThreadUtils;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class IDIdentifyActivity extends TitleBaseActivity {

    /**
     * The two request codes tell the front-side result (1001) from the back-side result (1005) in
     * onActivityResult, so they must stay distinct from each other and from the 1002 used for the
     * video screen.
     */
    public static final int REQUEST_CODE_CHOOSE = 1001;
    public static final int REQUEST_CODE_CHOOSE_FAN = 1005;
    private FileManager fileManager;
    private ImageView iv_zheng;
    private ImageView iv_fan;
    private LinearLayout ll_check_id_type;
    /**
     * A single instance is created with the activity and passed to every recognition request, so
     * the front and back requests share the same object.
     */
    private IdCardInfo.ResultBean idCardInfo = new IdCardInfo.ResultBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify);
        getTitleBar().setTitle("实名认证");
        initView();
    }

    private void initView() {
        TextView tv_upload_zheng = (TextView)findViewById(R.id.tv_upload_zheng);
        TextView tv_upload_fan = (TextView)findViewById(R.id.tv_upload_fan);
        iv_zheng = (ImageView)findViewById(R.id.iv_zheng);
        iv_fan = (ImageView)findViewById(R.id.iv_fan);
        ll_check_id_type = (LinearLayout)findViewById(R.id.ll_check_id_type);
        // Created here, before any button can be clicked, because uploadFile dereferences
        // fileManager without a null check.
        fileManager = new FileManager(this);
        tv_upload_zheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectPictureDialog(REQUEST_CODE_CHOOSE);
            }
        });
        tv_upload_fan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectPictureDialog(REQUEST_CODE_CHOOSE_FAN);
            }
        });
    }

    /**
     * requestCode is only carried through to initMatisse, so the picker result comes back tagged
     * with the side the user tapped; the dialog is dismissed after either option is chosen.
     */
    public void showSelectPictureDialog(int requestCode){
        SelectPictureVideoBottomDialog.Builder builder=new SelectPictureVideoBottomDialog.Builder();
        SelectPictureVideoBottomDialog dialog=builder.build();
        dialog.show(getSupportFragmentManager(),"select_picture_dialog");
        builder.selectPicClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initMatisse(requestCode);
                dialog.dismiss();
            }
        });
        builder.selectVideoClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the video screen with request code 1002, which onActivityResult does not
                // match, so any result it returns is ignored by this activity.
                Intent intent = new Intent(IDIdentifyActivity.this, PublishCircleVideoActivity.class);
                startActivityForResult(intent,1002);
                dialog.dismiss();
            }
        });
    }

    /**
     * Allows one item at a time, with camera capture through the named FileProvider authority; the
     * result is delivered to onActivityResult under the given requestCode.
     */
    public void initMatisse(int requestCode){
        Matisse.from(this)
                .choose(MimeType.ofAll())
                .countable(true)
                .maxSelectable(1)
                .capture(true)
                .addFilter(new GifSizeFilter(320, 320, 25000000))
                .captureStrategy(new CaptureStrategy(true, "cn.solmenix.im.FileProvider"))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(requestCode);// 设置作为标记的请求码
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An upload starts only on RESULT_OK with one of the two side codes; a cancelled pick
        // leaves both image views as they were.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> pathList = Matisse.obtainPathResult(data);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uploadFile(pathList,REQUEST_CODE_CHOOSE);
                }
            });
        } else if (requestCode == REQUEST_CODE_CHOOSE_FAN && resultCode == RESULT_OK) {
            List<String> pathList = Matisse.obtainPathResult(data);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uploadFile(pathList,REQUEST_CODE_CHOOSE_FAN);
                }
            });
        }
    }

    private void uploadFile(List<String> pathList,final int requestCodeChooseFan) {
        // maxSelectable(1) means only the first path is used; the LiveData is observed with this
        // activity as lifecycle owner, and any status other than SUCCESS is ignored, so a failed
        // upload shows nothing.
        fileManager.uploadImage(Uri.parse(pathList.get(0))).observe(this, new Observer<Resource<UploadDTO>>() {
            @Override
            public void onChanged(Resource<UploadDTO> resource) {
                if (resource.status == Status.SUCCESS) {
                    String url = resource.data.getUrl();
                    // Only REQUEST_CODE_CHOOSE selects the front view; every other code falls
                    // through to the back view.
                    if (requestCodeChooseFan == REQUEST_CODE_CHOOSE){
                        Glide.with(IDIdentifyActivity.this).load(url).into(iv_zheng);
                        doUpLoadZheng(url);
                    }else {
                        Glide.with(IDIdentifyActivity.this).load(url).into(iv_fan);
                        doUpLoadZheng(url);
                    }
                }
            }
        });
    }

    /**
     * Posts the uploaded image URL under the key "idCardFaceUrl". idCardInfo is passed as the last
     * argument of the call, and onFail shows a short message when the request fails.
     */
    private void doUpLoadZheng(String dataUrl){
        // The request body is a single-entry map, so the server receives just the image URL.
        HashMap map = new HashMap<>();
        map.put("idCardFaceUrl",dataUrl);
        OkHttp3Utils.doPostJsonT(this, "/user/getIdCardFaceInfoByImg", map, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                idCardInfo.getAddress();
            }

            @Override
            public void onFail(Call call, Exception e) {
                // The callback may run off the main thread, so the Toast is posted to the UI
                // thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(IDIdentifyActivity.this, "识别失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        },idCardInfo);
    }
}
