/*
 * Runs a refund form for an order in one of two modes chosen by the "jk" intent extra: a buyer
 * asking for a refund, or a seller refusing one. onCreate runs the setup for that mode, and both
 * modes gather their input into one ApplyForARefundBean, which the confirm button posts as JSON to
 * an endpoint for that mode; on success the caller gets RESULT_OK with "isSuccess". In the buyer
 * mode the user can also attach pictures or one video. The picker or the video screen answers
 * through onActivityResult, the entries are appended to mImages, which the grid adapter shares,
 * and uploadFile replaces each local path with the uploaded URL. Confirming is refused until every
 * attached entry has finished uploading, and the description limit lives in the static MAX_LENGTH,
 * which each mode sets on entry.
 */
package cn.solmenix.im.ui.activity.quicklysell;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import byc.imagewatcher.ImageWatcher;
import byc.imagewatcher.ImageWatcherHelper;

import cn.solmenix.im.R;
import cn.solmenix.im.file.FileManager;
import cn.solmenix.im.model.DTO.UploadDTO;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.model.friend.FriendCircleExtend;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.friendcircle.CircleVideoPlayerActivity;
import cn.solmenix.im.ui.activity.friendcircle.PublishCircleVideoActivity;
import cn.solmenix.im.ui.adapter.EnergyMultiImageAdapter;
import cn.solmenix.im.ui.dialog.CommonDialog;
import cn.solmenix.im.ui.dialog.SelectPictureVideoBottomDialog;
import cn.solmenix.im.ui.interfaces.GifSizeFilter;
import cn.solmenix.im.ui.view.WeChatMoneyEditText;
import cn.solmenix.im.utils.CustomDotIndexProvider;
import cn.solmenix.im.utils.CustomLoadingUIProvider;
import cn.solmenix.im.utils.GlideSimpleLoader;
import cn.solmenix.im.utils.MediaFile;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ThreadUtils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.UtilsNine;
import cn.solmenix.im.utils.xpoputils.CommentLinkInterface;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class EnergyApplyForARefundActivity extends BaseActivity implements View.OnClickListener, ImageWatcher.OnPictureLongPressListener, CommentLinkInterface {

    /**
     * Request code for the Matisse picker; onActivityResult uses it to tell picker results apart
     * from the video screen's request 1002.
     */
    public static final int REQUEST_CODE_CHOOSE = 100;
    // From Android 13 on storage can never be granted, so only the camera is needed there.
    private static final String[] REQUIRED_PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{Manifest.permission.CAMERA} : new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Sent along with REQUIRED_PERMISSIONS so that onRequestPermissionsResult can pick out its own
     * answer.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;
    /**
     * Created only by initViewModel, which onCreate calls only in the buyer mode; uploadFile
     * depends on it.
     */
    private FileManager fileManager;
    private GridView gridView;
    /**
     * Attachments in the order they were added. The same list instance goes to
     * EnergyMultiImageAdapter, so each add or remove here shows in the grid after
     * notifyDataSetChanged. An entry's uploading flag is 0 while its URL is still a local path and
     * 1 once the server URL has replaced it.
     */
    private List<FriendCircleExtend> mImages = new ArrayList<>();
    private EnergyMultiImageAdapter multiImageAdapter;
    /**
     * Full-screen picture viewer, built by initIw in the buyer mode only; it stays null in the
     * refusal mode, which onBackPressed checks for.
     */
    private ImageWatcherHelper iwHelper;
    private EditText multiLineEditText;
    private TextView charCountTextView, tvXg, tv_yy, tv_success;
    /**
     * Static, so it is shared by every instance; the seller-refusal mode lowers it to 50 and
     * the buyer mode sets it back to 200.
     */
    private static int MAX_LENGTH = 200; // 最大字数限制
    /**
     * Latest description text, copied by the description watcher after any trimming; it is null
     * until the user types.
     */
    private String reasonDesc;
    /**
     * Request body, filled step by step in onCreate, in the amount watcher and in the confirm
     * click.
     */
    private ApplyForARefundBean applyForARefundBean;
    private WeChatMoneyEditText edNum;
    private LinearLayout li_photo;
    /**
     * jk selects the mode by matching two fixed strings. In the buyer mode price is both the
     * starting amount and the upper bound for the editable amount.
     */
    private String jk, price, orderNum, reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for_a_refund);
        // The mode string decides which setup runs here and which endpoint onClick calls later.
        jk = getIntent().getStringExtra("jk");//  buyerApplicationRefund    merchantRefusal
        if (jk.equals("买家申请退款")) {
            MAX_LENGTH = 200;
            orderNum = getIntent().getStringExtra("orderNum");
            reason = getIntent().getStringExtra("reason");
            price = getIntent().getStringExtra("price");
            // initView must run before the bean setters below because it creates
            // applyForARefundBean. The extras must be read first as well, since initView fills the
            // amount and reason views from price and reason.
            initView();
            applyForARefundBean.setReason(reason);//退款理由
            applyForARefundBean.setRefundMount(price);
            // Only this mode creates the FileManager, matching the photo area that only this mode
            // shows.
            initViewModel();
        } else if (jk.equals("卖家拒绝")) {
            orderNum = getIntent().getStringExtra("orderNum");
            price = getIntent().getStringExtra("price");
            // Lowering the limit after the views are built still works, because the description
            // watcher reads MAX_LENGTH on every change instead of keeping a copy.
            initView_jj();
            applyForARefundBean.setRefundMount(price);
            MAX_LENGTH = 50;
            // Set by hand because the watcher only updates the counter once the text changes.
            charCountTextView.setText("0/" + 50);
        }
        // Needed in both modes, so it is set after the branch.
        applyForARefundBean.setOrderNum(orderNum);
        findViewById(R.id.btn_left).setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        // An open picture viewer gets the back press first and can close itself; only when it
        // reports nothing handled does the activity go back.
        if (iwHelper != null && iwHelper.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Buyer-mode setup: wires the description limit, the editable amount capped at price, the
     * attachment grid and the picture viewer.
     */
    private void initView() {
        applyForARefundBean = new ApplyForARefundBean();
        multiLineEditText = findViewById(R.id.multiLineEditText);
        charCountTextView = findViewById(R.id.charCountTextView);

        findViewById(R.id.tv_success).setOnClickListener(this);
        gridView = findViewById(R.id.gridView);
        multiImageAdapter = new EnergyMultiImageAdapter(this, mImages);
        gridView.setAdapter(multiImageAdapter);

        // 添加文本变化监听器
        multiLineEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Worked case with MAX_LENGTH 200: a paste that brings the text to 205 characters
                // shows "205/200" and then deletes characters 200 to 204. setText runs this
                // watcher again on 200 characters, so the counter ends at "200/200" and the cursor
                // sits at the end.
                int length = s.length();
                charCountTextView.setText(length + "/" + MAX_LENGTH);
                // 检查是否超过最大字数限制
                if (length > MAX_LENGTH) {
                    // 删除多余的文本
                    s.delete(MAX_LENGTH, s.length());
                    multiLineEditText.setText(s);
                    // 让光标移动到最后
                    multiLineEditText.setSelection(MAX_LENGTH);
                }
                // Written after trimming, so the stored description never exceeds MAX_LENGTH
                // characters.
                reasonDesc = s.toString();
            }
        });
        edNum = findViewById(R.id.ed_num);
        tvXg = findViewById(R.id.tv_xg);
        tv_yy = findViewById(R.id.tv_yy);
        // The edit label only moves focus to the amount field, puts the cursor after the current
        // text and asks the input method to show the keyboard.
        tvXg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 请求焦点并显示键盘
                edNum.requestFocus();
                Editable editable = edNum.getText();
                if (editable != null) {
                    edNum.setSelection(editable.length());
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(EnergyApplyForARefundActivity.this.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edNum, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // Filled before the amount watcher is attached below, so this starting value does not go
        // through the clamp.
        edNum.setText(price);
        tv_yy.setText(reason);
        edNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 注意：这里不应该修改输入
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input is skipped, so the bean's refundMount keeps its previous value.
                String input = s.toString();

                if (!TextUtils.isEmpty(input)) {
                    try {
                        // Worked case with price "30.00": typing "45" compares greater, so the
                        // field is reset to "30.00" with the cursor at its end, and the watcher
                        // runs again on that text. "12.5" passes unchanged and becomes
                        // refundMount. Text that BigDecimal cannot parse, such as a lone ".",
                        // throws NumberFormatException, and the bean keeps its last amount.
                        BigDecimal inputValue = new BigDecimal(input);
                        BigDecimal maxValue = new BigDecimal(price);

                        if (inputValue.compareTo(maxValue) > 0) {
                            //设置最大值到控件
                            edNum.setText(maxValue.toString());
                            edNum.setSelection(maxValue.toString().length());
                        }
                        // Read back from the field rather than from input, so after a clamp the
                        // bean receives the capped value.
                        applyForARefundBean.setRefundMount(edNum.getText().toString());
                    } catch (NumberFormatException e) {
                        // 处理无效输入（如非数字）
                    }
                }
            }
        });

        // Must come after the adapter is created above, because initIw hands the viewer to
        // multiImageAdapter.
        initIw();
    }

    /**
     * Refusal-mode setup: reuses the description field and the grid, hides the reason label, the
     * edit label and the photo area, and builds no picture viewer.
     */
    private void initView_jj() {
        applyForARefundBean = new ApplyForARefundBean();
        multiLineEditText = findViewById(R.id.multiLineEditText);
        charCountTextView = findViewById(R.id.charCountTextView);
        li_photo = findViewById(R.id.li_photo);
        findViewById(R.id.tv_success).setOnClickListener(this);
        gridView = findViewById(R.id.gridView);
        multiImageAdapter = new EnergyMultiImageAdapter(this, mImages);
        gridView.setAdapter(multiImageAdapter);

        // 添加文本变化监听器
        multiLineEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // Same trimming as in the buyer mode; with MAX_LENGTH 50, a 53-character paste
                // ends at 50 characters and "50/50".
                charCountTextView.setText(length + "/" + MAX_LENGTH);
                // 检查是否超过最大字数限制
                if (length > MAX_LENGTH) {
                    // 删除多余的文本
                    s.delete(MAX_LENGTH, s.length());
                    multiLineEditText.setText(s);
                    // 让光标移动到最后
                    multiLineEditText.setSelection(MAX_LENGTH);
                }
                reasonDesc = s.toString();
            }
        });
        tvXg = findViewById(R.id.tv_xg);
        tv_yy = findViewById(R.id.tv_yy);
        edNum = findViewById(R.id.ed_num);
        edNum.setText(price);
        // In the refusal mode the amount is shown read-only. The bean carries it with the order
        // number and reason.
        edNum.setFocusable(false);
        edNum.setFocusableInTouchMode(false);
        tv_yy.setVisibility(View.GONE);
        tvXg.setVisibility(View.GONE);
        li_photo.setVisibility(View.GONE);
    }

    private void initIw() {


        // Builds the viewer with Glide-based loading and moves it down by the status bar height
        // that UtilsNine computes.
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader()) // 一般来讲， ImageWatcher 需要占据全屏的位置
                .setTranslucentStatus(UtilsNine.calcStatusBarHeight(this)) // 如果是透明状态栏，则需要减去状态栏高度
                .setErrorImageRes(R.mipmap.error_picture)   // 配置error图标 如果不介意使用lib自带的图标，并不一定要调用这个API
                .setOnPictureLongPressListener(this)
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    // Logs each animation step of the viewer with its position, URI, progress
                    // value and action tag; the final-state callback below does nothing.
                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag) {
                        Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + actionTag + "]");
                    }

                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag) {

                    }
                })
                .setIndexProvider(new CustomDotIndexProvider())          // 自定义页码指示器
                .setLoadingUIProvider(new CustomLoadingUIProvider());    // 自定义加载过度动画
        multiImageAdapter.setIwHelper(iwHelper);    //绑定Adapter
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker path: each returned path becomes an entry flagged 0, typed "video" or "img" by
        // MediaFile.isVideoFileType.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            List<String> selectedUris = Matisse.obtainPathResult(data);
            for (int i = 0; i < selectedUris.size(); i++) {
                FriendCircleExtend friendCircleExtend = new FriendCircleExtend();
                friendCircleExtend.setUrl(selectedUris.get(i));
                if (MediaFile.isVideoFileType(selectedUris.get(i))) {
                    friendCircleExtend.setExtendType("video");
                    // A video is accepted only as the sole attachment. Worked case: with an empty
                    // list and picks ["a.jpg", "v.mp4", "b.jpg"], a.jpg is added, v.mp4 triggers
                    // the toast and the break, and b.jpg is never examined. A single picked video
                    // with nothing attached is added.
                    if (selectedUris.size() > 1 || mImages.size() > 0) {
                        ToastUtils.showToast("只能选择一个视频哦");
                        break;
                    }
                } else {
                    friendCircleExtend.setExtendType("img");
                }
                friendCircleExtend.setUploading(0);
                mImages.add(friendCircleExtend);
            }
            // The refresh comes first so the new entries appear with their local paths; then
            // uploads start for every entry still at 0.
            multiImageAdapter.notifyDataSetChanged();
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uploadFile();
                }
            });

        } else if (requestCode == 1002 && resultCode == 1001) {
            String videoPath = data.getStringExtra("imgurl");
            FriendCircleExtend friendCircleExtend = new FriendCircleExtend();
            friendCircleExtend.setUrl(videoPath);
            if (MediaFile.isVideoFileType(videoPath)) {
                // Here a video is refused whenever anything is already attached, while an image
                // coming from this screen is added without that check.
                if (mImages.size() > 0) {
                    ToastUtils.showToast("只能选择一个视频哦");
                    return;
                }
                friendCircleExtend.setExtendType("video");
            } else {
                friendCircleExtend.setExtendType("img");
            }
            friendCircleExtend.setUploading(0);
            mImages.add(friendCircleExtend);
            multiImageAdapter.notifyDataSetChanged();
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uploadFile();
                }
            });
        }
    }

    @Override
    public void onPictureLongPress(ImageView v, Uri uri, int pos) {

    }

    /**
     * 根据uri获取文件
     */
    private File uriToFile(Uri uri) {
        // Looks up the MediaStore DATA column for the URI and reads only the first row; when there
        // is no cursor it falls back to the URI's own path.
        String filePath = null;

        // managedQuery leaves closing the cursor to the activity.
        Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            filePath = uri.getPath();
        } else {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            filePath = cursor.getString(column_index);
        }

        File file = new File(filePath);

        return file;
    }


    /**
     * 初始化文件上传管理
     */
    private void initViewModel() {
        // Needs the activity as its context; in the refusal mode this is never called.
        fileManager = new FileManager(this);
    }

    private void uploadFile() {
        // Walks the whole list and starts an upload for each entry still flagged 0. An entry keeps
        // 0 until its upload succeeds, so a later call starts another upload for it too.
        for (int i = 0; i < mImages.size(); i++) {
            if (mImages.get(i).getUploading() == 0) {
                final int finalI = i;
                final FriendCircleExtend item = mImages.get(i);
                MediatorLiveData<Resource<UploadDTO>> uploadFileLiveData = new MediatorLiveData<>();
                uploadFileLiveData.setValue(Resource.loading(null));
                // The entry's local path is parsed as a Uri for the upload. The returned LiveData
                // is observed with this activity as owner, so callbacks stop once the activity is
                // destroyed.
                fileManager.uploadImage(Uri.parse(mImages.get(finalI).getUrl())).observe(this, new Observer<Resource<UploadDTO>>() {
                    @Override
                    public void onChanged(Resource<UploadDTO> stringResource) {
                        // The result is written back to the entry that was uploaded, even if
                        // other entries were removed meanwhile.
                        if (stringResource.status == Status.SUCCESS) {
                            item.setUrl(stringResource.data.getUrl());
                            item.setUploading(1);//1代表已上传完成
                            item.setScale(stringResource.data.getScale());
                            multiImageAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    private boolean checkPermissions() {
        // All REQUIRED_PERMISSIONS must be granted; the first missing one returns false.
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the whole REQUIRED_PERMISSIONS set at once; the answer comes back in
     * onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
     */
    private void requestPermissions() {
        ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, PERMISSION_REQUEST_CODE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The picker opens only if every entry in grantResults is a grant; any denial shows a
        // toast instead, and the picker stays closed.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean allPermissionsGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
            if (allPermissionsGranted) {
                initMatisse();
            } else {
                ToastUtils.showToast("部分权限被拒绝，无法正常使用拍照、相册和文件夹功能，请在设置中授予相应权限。");
            }
        }
    }

    /**
     * Opens the Matisse picker for all media types, up to 5 items per pick, portrait only, with
     * camera capture through the app's FileProvider authority. The chosen paths come back in
     * onActivityResult under REQUEST_CODE_CHOOSE.
     */
    public void initMatisse() {

        Matisse.from(EnergyApplyForARefundActivity.this)
                .choose(MimeType.ofAll())
                .countable(true)
                .maxSelectable(5)
                .capture(true)
                .addFilter(new GifSizeFilter(320, 320, 25000000))
                .captureStrategy(new CaptureStrategy(true, "cn.solmenix.im.FileProvider"))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);

    }

    /**
     * 弹出选择图片或视频的窗口
     */
    public void showSelectPictureDialog() {
        // The picture choice goes through the permission check before opening the picker, while
        // the video choice opens PublishCircleVideoActivity directly with request 1002; either
        // choice closes the dialog.
        SelectPictureVideoBottomDialog.Builder builder = new SelectPictureVideoBottomDialog.Builder();
        SelectPictureVideoBottomDialog selectPictureBottomDialog = builder.build();
        selectPictureBottomDialog.show(getSupportFragmentManager(), "select_picture_dialog");
        builder.selectPicClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPermissions()) {
                    initMatisse();
                } else {
                    requestPermissions();
                }
                selectPictureBottomDialog.dismiss();
            }
        });

        builder.selectVideoClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EnergyApplyForARefundActivity.this, PublishCircleVideoActivity.class);
                startActivityForResult(intent, 1002);
                selectPictureBottomDialog.dismiss();
            }
        });

    }

    /**
     * Only video entries open a player, with the entry's URL passed under both extras; for an
     * image entry this method does nothing.
     */
    public void lookPic(int position) {
        FriendCircleExtend url = mImages.get(position);
        if ("video".equals(url.getExtendType())) {
            Intent intent = new Intent(EnergyApplyForARefundActivity.this, CircleVideoPlayerActivity.class);
            intent.putExtra("typeImg", url.getUrl());
            intent.putExtra("typeHttpUrl", url.getUrl());
            startActivity(intent);
        }
    }

    /**
     * Nothing is removed until the user confirms. position is the index from when the dialog
     * opened, and removing it shifts every later entry down by one.
     */
    public void clearPic(int position, ImageView img) {
        CommonDialog.Builder builder = new CommonDialog.Builder();
        builder.setContentMessage("是否删除图片");
        builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
            @Override
            public void onPositiveClick(View v, Bundle dialogData) {
                mImages.remove(position);
                Glide.with(EnergyApplyForARefundActivity.this).load("").into(img);
                multiImageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNegativeClick(View v, Bundle dialogData) {

            }
        });
        CommonDialog deleteDialog = builder.build();
        deleteDialog.show(getSupportFragmentManager(), "logout_dialog");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left://点击返回键
                finish();
                break;
            case R.id.tv_success://确定
                // Attachments are checked only when there are any; with none, reasonImgUrl stays
                // null in the bean.
                if (mImages.size() > 0) {
                    List<String> reasonImgUrl = new ArrayList<>();
                    for (int i = 0; i < mImages.size(); i++) {
                        // Entries whose upload has not finished still hold their local path, so
                        // confirming waits for them. A null URL becomes the text "null" through
                        // the + "" concatenation.
                        if (mImages.get(i).getUploading() != 1) {
                            ToastUtils.showToast("图片上传中，请稍候");
                            return;
                        }
                        reasonImgUrl.add(mImages.get(i).getUrl() + "");
                    }
                    applyForARefundBean.setReasonImgUrl(reasonImgUrl);
                }
                // An empty description changes nothing. In the buyer mode the text fills
                // reasonDesc next to the reason passed in; in the refusal mode it becomes the
                // reason itself, since that mode has no separate reason.
                if (reasonDesc != null && !reasonDesc.isEmpty()) {
                    if (jk.equals("买家申请退款")) {
                        applyForARefundBean.setReasonDesc(reasonDesc);
                    } else if (jk.equals("卖家拒绝")) {
                        applyForARefundBean.setReason(reasonDesc);
                    }
                }
                // The endpoint is picked by the same mode string as in onCreate, so the request
                // carries the fields that mode filled.
                if (jk.equals("买家申请退款")) {
                    QUICKLY_SELL_REVOKE_ORDER();
                } else if (jk.equals("卖家拒绝")) {
                    jj_tk();
                }

                break;
        }
    }

    /**
     * 买家申请退款
     */
    private void QUICKLY_SELL_REVOKE_ORDER() {
        // Posts the bean as JSON to the revoke endpoint; on success the caller receives RESULT_OK
        // with "isSuccess" set to true, and the screen closes.
        OkHttp3Utils.doPostJsonT(this, "/energy/revoke_order", applyForARefundBean, new OkHttp3Utils.Cb() {

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                Intent intent = new Intent();
                intent.putExtra("isSuccess", true);
                setResult(RESULT_OK, intent);
                showToast("申请退款 提交成功");
                finish();
            }

            @Override
            public void onFail(Call call, Exception e) {
                // A failed buyer request is reported to the user, who stays on this screen.
                showToast("申请退款 提交失败");
            }
        }, new Object());
    }

    /**
     * 卖家拒绝退款
     */
    private void jj_tk() {
        // Same flow as the buyer request but against the refusal endpoint; on failure the seller
        // also stays on this screen and sees a toast.
        OkHttp3Utils.doPostJsonT(this, "/energy/merchant_refuse_refund", applyForARefundBean, new OkHttp3Utils.Cb() {

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                Intent intent = new Intent();
                intent.putExtra("isSuccess", true);
                setResult(RESULT_OK, intent);
                showToast("拒绝退款");
                finish();
            }

            @Override
            public void onFail(Call call, Exception e) {
                showToast("拒绝退款 提交失败");
            }
        }, new Object());
    }

    @Override
    public void sure(String link) {

    }

    @Override
    public void cancel(String link) {

    }

    /**
     * Request body for both endpoints. The buyer mode fills orderNum, reason, refundMount and,
     * when given, reasonDesc; the refusal mode fills orderNum, refundMount and, when typed,
     * reason. reasonImgUrl is set in either mode only when attachments exist, and any field left
     * unset stays null.
     */
    class ApplyForARefundBean {
        private String orderNum;

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        /**
         * reason : 退款原因
         * reasonDesc : 退款原因描述
         * reasonImgUrl : [""]
         */

        private String reason;
        private String reasonDesc;
        /**
         * Filled by the confirm handler with the uploaded URL strings, in grid order.
         */
        private List<?> reasonImgUrl;
        /**
         * Kept as the text of the amount field rather than a number, so the request carries the
         * amount as typed or as clamped.
         */
        private String refundMount;

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getReasonDesc() {
            return reasonDesc;
        }

        public void setReasonDesc(String reasonDesc) {
            this.reasonDesc = reasonDesc;
        }

        public String getRefundMount() {
            return refundMount;
        }

        public void setRefundMount(String refundMount) {
            this.refundMount = refundMount;
        }

        public List<?> getReasonImgUrl() {
            return reasonImgUrl;
        }

        public void setReasonImgUrl(List<?> reasonImgUrl) {
            this.reasonImgUrl = reasonImgUrl;
        }
    }
}
