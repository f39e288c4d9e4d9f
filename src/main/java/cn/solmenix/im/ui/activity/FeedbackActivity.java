/*
 * Collects a feedback text and up to nine picked images, uploads each image as soon as it is
 * picked, then posts the text and the server image URLs to /user/feed_back. Picked paths become
 * FriendCircleExtend entries in mImages, the list shared with FeedbackAdapter for the grid, each
 * with an uploading flag of 0. uploadFile starts an upload for each entry at 0, and a successful
 * upload sets the entry to 1 with the returned URL. The submit button calls request only when the
 * text is not empty, and request refuses to send until every entry has reached 1. clearPic removes
 * an entry after the user confirms a dialog.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import cn.solmenix.im.R;
import cn.solmenix.im.file.FileManager;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.UploadDTO;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.model.friend.FriendCircleExtend;
import cn.solmenix.im.ui.adapter.FeedbackAdapter;
import cn.solmenix.im.ui.dialog.CommonDialog;
import cn.solmenix.im.ui.interfaces.GifSizeFilter;
import cn.solmenix.im.utils.MediaFile;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ThreadUtils;
import cn.solmenix.im.utils.ToastUtils;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class FeedbackActivity extends TitleBaseActivity implements View.OnClickListener {
    private int type;
    private String businessId;
    public static final int REQUEST_CODE_CHOOSE = 1001;
    private boolean aBoolean = false;
    private FileManager fileManager;
    private LinearLayout profile_ts_one;
    private LinearLayout profile_ts_two;
    private EditText m_edit_text;
    private TextView m_edit_text_num;
    private Button btn_ts;
    private TextView btn_left;
    private GridView gridView;
    private FeedbackAdapter multiImageAdapter;
    private int REQUEST_PRIZE_CODE = 10024;
    /**
     * This is the same list object handed to FeedbackAdapter in initView, so changing it and then
     * calling notifyDataSetChanged redraws the grid.
     */
    private List<FriendCircleExtend> mImages = new ArrayList<>();
    /**
     * Filled from mImages only at submit time.
     */
    private List<String> images = new ArrayList<>();
    private String title;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity_feedback);
        // initView must run first: it creates fileManager and the adapter, and it finds the views
        // that initData attaches listeners to.
        initView();
        initViewModel();
        initData();
        // Read from the launching intent, with -1 when no type extra is present; businessId is
        // null when its extra is absent.
        type = getIntent().getIntExtra("type", -1);
        businessId = getIntent().getStringExtra("businessId");

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Asks for confirmation before removing the entry at position; only the positive button acts,
     * and the negative handler does nothing.
     */
    public void clearPic(final int position){
        CommonDialog.Builder builder=new CommonDialog.Builder();
        builder.setContentMessage("是否删除该奖品");
        builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
            @Override
            public void onPositiveClick(View view, Bundle bundle) {
                deletePrize(position);
            }

            @Override
            public void onNegativeClick(View view, Bundle bundle) {

            }
        });
        CommonDialog commonDialog=builder.build();
        commonDialog.show(getSupportFragmentManager(),"logout_dialog");
    }


    /**
     * An out-of-range position throws inside the try and is only printed, so mImages and the grid
     * stay as they were.
     */
    private void deletePrize(int position){
        try {
            mImages.remove(position);
            multiImageAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void showSelectPictureDialog(){

        this.initMatisse();
    }
    /**
     * Opens the picker for images only, with numbered selection, at most 9 per pick and a camera
     * option; photos taken are stored through the given FileProvider authority. The result comes
     * back to onActivityResult under REQUEST_CODE_CHOOSE.
     */
    public void initMatisse(){
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(9)
                .capture(true)
                .addFilter(new GifSizeFilter(320, 320, 25000000))
                .captureStrategy(new CaptureStrategy(true, "cn.solmenix.im.FileProvider"))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> result = Matisse.obtainPathResult(data);
            // The limit counts entries already present: with 7 in mImages and 3 picked, 7 + 3 = 10
            // > 9, so a toast is shown and none of the 3 is added.
            if (mImages.size() + result.size() > 9) {
                ToastUtils.showToast("最多上传9张图片");
                return;
            }
            for (int i = 0; i < result.size(); i++) {
                FriendCircleExtend friendCircleExtend = new FriendCircleExtend();
                friendCircleExtend.setUrl(result.get(i));

                // A path that MediaFile reports as a video is marked "video", any other path
                // "img"; the video branch shows a toast and stops when more than one file was
                // picked or the list already holds an entry.
                if (MediaFile.isVideoFileType(result.get(i))) {
                    friendCircleExtend.setExtendType("video");

                    if (result.size() > 1 || mImages.size() > 0) {
                        ToastUtils.showToast("只能选择一个视频哦");
                        return;
                    }

                } else {
                    friendCircleExtend.setExtendType("img");
                }
                // 0 marks the entry as not yet uploaded, which is what uploadFile looks for and
                // what request rejects.
                friendCircleExtend.setUploading(0);
                mImages.add(friendCircleExtend);
                multiImageAdapter.notifyDataSetChanged();
            }
            // Uploads start only after all picked entries were added, so one uploadFile pass
            // covers the whole batch.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uploadFile();
                }
            });
        }
    }

    /**
     * Walks mImages and starts an upload for each entry still at 0, skipping entries at 1. Results
     * arrive through LiveData observed with this activity as lifecycle owner, and a status other
     * than success leaves the entry at 0, which keeps request blocked.
     */
    private void uploadFile() {
        for (int i = 0; i < mImages.size(); i++) {
            if (mImages.get(i).getUploading() == 0) {
                MediatorLiveData<Resource<UploadDTO>> file = new MediatorLiveData<>();
                file.setValue(Resource.loading(null));
                // The entry itself is captured for the callback, and the upload result is written
                // back to that entry wherever it now sits.
                final FriendCircleExtend entry = mImages.get(i);
                fileManager.uploadImage(Uri.parse(mImages.get(i).getUrl())).observe(this, new Observer<Resource<UploadDTO>>() {
                    @Override
                    public void onChanged(Resource<UploadDTO> resource) {
                        if (resource.status == Status.SUCCESS) {
                            // The local path is replaced by the server URL. request() sends
                            // the URLs only once every entry has reached 1.
                            entry.setUrl(resource.data.getUrl());
                            entry.setUploading(1);
                            multiImageAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }


        }
    }

    private void initData() {
        m_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the characters of the whole text after each edit, e.g. 12 characters give
                // "12/100".
                int i = s.toString().length();
                m_edit_text_num.setText(i + "/100");
            }
        });
        btn_ts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is rejected before any image check; content is stored here because
                // request reads the field rather than the view.
                if (!TextUtils.isEmpty(m_edit_text.getText().toString())) {
                    content = m_edit_text.getText().toString();
                    request();
                } else {
                    ToastUtils.showToast("意见反馈内容不能为空");
                }
            }
        });
    }

    private void request() {
        // Any entry not at 1 stops the submit, e.g. three entries with flags 1, 1, 0 give the
        // toast and no request; an empty mImages passes and sends an empty images list.
        for (int i = 0; i < mImages.size(); i++) {
            if (mImages.get(i).getUploading() != 1) {
                ToastUtils.showToast("图片尚未上传完成");
                return;
            }
        }
        Map<String, Object> params = new HashMap<>();
        // Rebuild the list so a repeated submit does not send the same images twice
        images.clear();
        for(int i =0;i<mImages.size();i++){
            images.add(mImages.get(i).getUrl());
        }
        params.put("images",images);
        params.put("content",content);
        // On success the activity closes; the failure callback is empty, so nothing is shown and
        // the user may submit again.
        OkHttp3Utils.doPostString(FeedbackActivity.this, "/user/feed_back", params, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {

            }

            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                ToastUtils.showToast("反馈成功");
                finish();
            }
        });
    }

    private void initViewModel() {
    }

    private void initView() {
        profile_ts_one = findViewById(R.id.profile_ts_one);
        profile_ts_two = findViewById(R.id.profile_ts_two);
        m_edit_text = (EditText) findViewById(R.id.m_edit_text);
        m_edit_text_num = (TextView) findViewById(R.id.m_edit_text_num);
        btn_ts = (Button) findViewById(R.id.btn_ts);
        gridView = findViewById(R.id.gridView);
        // Bound to this activity; uploadFile uses it for every image upload.
        fileManager = new FileManager(this);
        multiImageAdapter = new FeedbackAdapter(this,mImages);
        gridView.setAdapter(multiImageAdapter);
        multiImageAdapter.notifyDataSetChanged();
        getTitleBar().setTitle("意见反馈");
        // The title bar's left button closes the screen without submitting.
        getTitleBar().setOnBtnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
