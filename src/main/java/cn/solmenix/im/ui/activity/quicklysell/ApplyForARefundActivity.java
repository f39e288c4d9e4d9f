/*
 * Runs one screen in two modes, chosen by the "jk" intent extra: a buyer's refund request, with an
 * editable amount, a reason text and attached pictures or a video, or a seller's refusal, where
 * only the reason text is entered. Both modes fill one ApplyForARefundBean. onCreate picks the
 * init path, and text watchers keep reasonDesc and the bean's amount current. Picked media goes
 * from the picker or the video screen through onActivityResult into mImages, and FileManager
 * uploads it. The submit click collects the uploaded URLs and posts the bean to one of two
 * endpoints, then returns RESULT_OK with an "isSuccess" flag.
 */
package cn.solmenix.im.ui.activity.quicklysell;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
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
import cn.solmenix.im.ui.adapter.MultiImageAdapterNew;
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

/**
 * desc   : 申請退款
 */
public class ApplyForARefundActivity extends BaseActivity implements View.OnClickListener, ImageWatcher.OnPictureLongPressListener, CommentLinkInterface {

    /**
     * Static, so every instance shares one value. Buyer mode sets it to 200 and seller mode to 50.
     * Both text watchers read it on each change, so the cap follows whichever mode opened last.
     */
    private static int MAX_LENGTH = 200; //输入最大字符
    private EditText multiLineEditText;
    private TextView charCountTextView;
    private TextView tvXg;
    private TextView tv_success;
    private TextView tv_yy;
    /**
     * Request object passed to OkHttp3Utils.doPostJsonT on submit. It is created inside initView
     * or initView_jj, so those must run before onCreate calls any setter on it.
     */
    private ApplyForARefundBean applyForARefundBean;
    private String orderNum; //订单编号
    private String reason; // 退款原因
    private String price; // 申请退款金额
    private String jk; // 买家申请退款.卖家拒绝

    /**
     * Holds the posted fields. reason holds the chosen reason in buyer mode and the typed text in
     * seller mode. reasonDesc is filled only in buyer mode. refundMount is the amount as typed
     * text. reasonImgUrl holds the uploaded URLs, in list order.
     */
    class ApplyForARefundBean{

        private String orderNum;
        private String reason;
        private String reasonDesc;
        private String refundMount;
        private List<?> reasonImgUrl;

        public ApplyForARefundBean() {
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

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

    /**
     * Request code for the Matisse picker; onActivityResult matches it to tell picker results from
     * the video screen's result, which uses 1002.
     */
    public static final int REQUEST_CODE_CHOOSE = 100;

    /**
     * Matched in onRequestPermissionsResult so that only this screen's own request opens the
     * picker.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;
    // From Android 13 on storage can never be granted, so only the camera is needed there.
    private static final String[] REQUIRED_PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{Manifest.permission.CAMERA} : new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private WeChatMoneyEditText edNum;

    private ImageWatcherHelper iwHelper;
    private MultiImageAdapterNew multiImageAdapter;
    /**
     * Entries shown in the grid. Each starts with uploading set to 0 and a local path; after a
     * successful upload it holds 1 and the server URL. Every change is followed by
     * notifyDataSetChanged on the adapter built from this list.
     */
    private List<FriendCircleExtend> mImages = new ArrayList<>();
    private GridView gridView;
    /**
     * Created only by initViewModel, which only buyer mode calls.
     */
    private FileManager fileManager;
    /**
     * Latest full text of multiLineEditText, null until the first edit; submit reads it.
     */
    private String reasonDesc;
    private LinearLayout li_photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for_a_refund);

        jk = getIntent().getStringExtra("jk");  // 买家申请退款.卖家拒绝

        // Buyer mode. initView creates the bean, so the setters must come after it. initViewModel
        // creates the FileManager that uploadFile needs.
        if (jk.equals("买家申请退款")){
            orderNum = getIntent().getStringExtra("orderNum"); //订单编号
            reason = getIntent().getStringExtra("reason");  // 退款原因
            price = getIntent().getStringExtra("price");  // 申请退款 金额
            // MAX_LENGTH is static; reset it in case an earlier reject screen lowered it
            MAX_LENGTH = 200;
            initView();
            applyForARefundBean.setReason(reason);
            applyForARefundBean.setRefundMount(price);
            initViewModel();
        }else if (jk.equals("卖家拒绝")){
            orderNum = getIntent().getStringExtra("orderNum"); //订单编号
            price = getIntent().getStringExtra("price");  // 申请退款 金额
            initView_jj();
            applyForARefundBean.setRefundMount(price);
            MAX_LENGTH = 50;
            charCountTextView.setText(0+"/"+50);
        }

        // Set after either branch so that both request bodies carry the order number.
        applyForARefundBean.setOrderNum(orderNum);
        findViewById(R.id.btn_left).setOnClickListener(this);
    }

    /**
     * Lets the image viewer close itself first when it consumes back. iwHelper is null in seller
     * mode because only initView calls initIw, so back then closes the screen directly.
     */
    @Override
    public void onBackPressed() {
        if (iwHelper != null) {
            if (iwHelper.handleBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Buyer-mode setup: reason text with counter, media grid, editable amount capped at the order
     * price, a reason label, and the image viewer.
     */
    private void initView() {
        applyForARefundBean = new ApplyForARefundBean();
        multiLineEditText = (EditText) findViewById(R.id.multiLineEditText);
        charCountTextView = (TextView) findViewById(R.id.charCountTextView);
        findViewById(R.id.tv_success).setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.gridView);
        multiImageAdapter = new MultiImageAdapterNew(this, mImages);
        gridView.setAdapter(multiImageAdapter);

        multiLineEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 可选：在文本改变之前执行操作
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 可选：在文本改变时执行操作
            }

            @Override
            public void afterTextChanged(Editable s) {
                int currentLength = s.length();
                charCountTextView.setText(currentLength + "/" + MAX_LENGTH);

                // Example with MAX_LENGTH 200: pasting up to 205 chars deletes indices 200–205.
                // setText fires this watcher again with length 200, which is not above the cap, so
                // there is no loop. The counter first shows "205/200", then the nested pass
                // overwrites it with "200/200", and the cursor goes to the end.
                if (currentLength > MAX_LENGTH) {
                    s.delete(MAX_LENGTH, s.length());
                    multiLineEditText.setText(s);
                    multiLineEditText.setSelection(MAX_LENGTH);
                }
                // Keeps the trimmed text, so submit never sends more than MAX_LENGTH chars.
                reasonDesc = s.toString();
            }
        });

        edNum = (WeChatMoneyEditText) findViewById(R.id.ed_num);
        tvXg = (TextView) findViewById(R.id.tv_xg);
        tv_yy = (TextView) findViewById(R.id.tv_yy);

        // The edit link moves focus and the caret to the end of the amount, then asks for the soft
        // keyboard.
        tvXg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edNum.requestFocus();
                Editable text = edNum.getText();
                if (text != null) {
                    edNum.setSelection(text.length());
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edNum, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // Set before the amount watcher is attached below, so the initial price skips the cap
        // check. onCreate writes price into the bean itself after initView returns.
        edNum.setText(price); // 订单 金额
        tv_yy.setText(reason);//退款原因

        edNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 不需要实现
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 不需要实现
            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputText = s.toString();
                // An empty field leaves the bean's previous amount in place, so clearing the box
                // does not clear refundMount.
                if (!TextUtils.isEmpty(inputText)) {
                    try {
                        // Text such as "." throws NumberFormatException and leaves the bean
                        // unchanged. A non-numeric price goes the same way, since it is parsed
                        // inside the same try.
                        BigDecimal inputValue = new BigDecimal(inputText);
                        BigDecimal maxPrice = new BigDecimal(price);
                        // compareTo ignores scale. Example: price "100.00" and input "150" give 1,
                        // so the text becomes "100.00". That fires this watcher again, compareTo
                        // returns 0, and the bean gets "100.00".
                        if (inputValue.compareTo(maxPrice) > 0) {
                            // 输入值超过最大值（price），将输入框内容设为最大值并取消输入
                            edNum.setText(maxPrice.toString());
                            edNum.setSelection(maxPrice.toString().length()); // 将光标移到末尾
                        }
                        // Reads the field again instead of inputText, because the cap above may
                        // have just replaced the text.
                        applyForARefundBean.setRefundMount(edNum.getText().toString());
                    } catch (NumberFormatException e) {
                        // 输入无效，不处理
                    }
                }
            }
        });

        initIw();
    }
    /**
     * Seller-mode setup. It shares the reason box and counter with buyer mode, shows the amount
     * read-only, and hides the reason label, the edit link and the photo area. It attaches no
     * amount watcher, builds no image viewer and creates no FileManager.
     */
    private void initView_jj() {
        applyForARefundBean = new ApplyForARefundBean();
        multiLineEditText = (EditText) findViewById(R.id.multiLineEditText);
        charCountTextView = (TextView) findViewById(R.id.charCountTextView);
        li_photo = (LinearLayout) findViewById(R.id.li_photo);
        findViewById(R.id.tv_success).setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.gridView);
        multiImageAdapter = new MultiImageAdapterNew(this, mImages);
        gridView.setAdapter(multiImageAdapter);
        multiLineEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 可选：在文本改变之前执行操作
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 可选：在文本改变时执行操作
            }

            @Override
            public void afterTextChanged(Editable s) {
                int currentLength = s.length();
                charCountTextView.setText(currentLength + "/" + MAX_LENGTH);

                if (currentLength > MAX_LENGTH) {
                    s.delete(MAX_LENGTH, s.length());
                    multiLineEditText.setText(s);
                    multiLineEditText.setSelection(MAX_LENGTH);
                }
                reasonDesc = s.toString();
            }
        });
        tvXg = (TextView) findViewById(R.id.tv_xg);
        tv_yy = (TextView) findViewById(R.id.tv_yy);
        edNum = (WeChatMoneyEditText) findViewById(R.id.ed_num);
        edNum.setText(price);
        edNum.setFocusable(false);
        edNum.setFocusableInTouchMode(false);
        tv_yy.setVisibility(View.GONE);
        tvXg.setVisibility(View.GONE);
        li_photo.setVisibility(View.GONE);
    }

    /**
     * 初始化 ImageWatcher
     */
    private void initIw() {
        // Builds the full-screen viewer: Glide loading, a status-bar offset, an error image, this
        // activity as long-press listener, dot indices and a loading UI. State updates are only
        // logged.
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader())
                .setTranslucentStatus(UtilsNine.calcStatusBarHeight(this))
                .setErrorImageRes(R.mipmap.error_picture)   //添加error图
                .setOnPictureLongPressListener(this)
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                   @Override
                   public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag) {
                       Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + actionTag + "]");
                   }

                   @Override
                   public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag) {
                   }
               })
                .setIndexProvider(new CustomDotIndexProvider())
                .setLoadingUIProvider(new CustomLoadingUIProvider());

        // Handed to the adapter, which is the only place the viewer is used from the shown code.
        multiImageAdapter.setIwHelper(iwHelper);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A video may be added only on its own: it must be the single pick, and the list must be
        // empty. Otherwise the loop stops at the video, and items earlier in the same pick are
        // still shown and uploaded.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // Matisse returns the picked items as file paths, in pick order. Each one is typed by
            // MediaFile as video or img.
            List<String> selectedImages = Matisse.obtainPathResult(data);
            // Example: with an empty list and one video picked, size is 1 and mImages is empty, so
            // the video is added with type "video".
            for (int i = 0; i < selectedImages.size(); i++) {
                FriendCircleExtend fducleExtend = new FriendCircleExtend();
                fducleExtend.setUrl(selectedImages.get(i));

                boolean isMideoType = MediaFile.isVideoFileType(selectedImages.get(i));
                if (isMideoType) {
                    fducleExtend.setExtendType("video");
                    if (selectedImages.size() > 1 || mImages.size() > 0) {
                        ToastUtils.showToast("只能选择一个视频哦");

                        break;
                    }
                } else {
                    fducleExtend.setExtendType("img");
                }
                fducleExtend.setUploading(0);
                mImages.add(fducleExtend);
            }

            // uploadFile starts only entries still marked 0, so items that have already uploaded
            // are not sent again.
            multiImageAdapter.notifyDataSetChanged();

            //依次上传
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uploadFile();
                }
            });


        } else if (requestCode == 1002 && resultCode == 1001) {
            // Result from PublishCircleVideoActivity, started with 1002; it signals with result
            // code 1001 and passes one path in "imgurl". A video is refused here whenever the list
            // already has any entry, images or video.
            String imgUrl = data.getStringExtra("imgurl");
            FriendCircleExtend fducleExtend = new FriendCircleExtend();
            fducleExtend.setUrl(imgUrl);

            boolean isMideoType = MediaFile.isVideoFileType(imgUrl);
            if (isMideoType) {
                if (mImages.size() > 0) {
                    ToastUtils.showToast("只能选择一个视频哦");

                    return;
                }
                fducleExtend.setExtendType("video");
            } else {
                fducleExtend.setExtendType("img");
            }

            fducleExtend.setUploading(0);
            mImages.add(fducleExtend);

            multiImageAdapter.notifyDataSetChanged();

            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uploadFile();
                }
            });

        }
    }


    /**
     * Resolves a Uri to a File through the MediaStore DATA column, and uses the Uri's own path
     * when the query returns no cursor.
     */
    private File uriToFile(Uri uri) {
        String filePath = null;
        Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null,
                null);
        if (cursor == null) {
            filePath = uri.getPath();
        } else {
            int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            filePath = cursor.getString(index);
        }
        return new File(filePath);
    }

    private void initViewModel() {
        fileManager = new FileManager(this);
    }

    /**
     * Starts an upload for each entry still marked 0. The result is written back to the entry the
     * upload was started for, wherever it sits in the list by then.
     */
    private void uploadFile() {
        // Goes by index over the whole list, so one call can start several uploads at once.
        for (int i = 0; i < mImages.size(); i++) {
            if (mImages.get(i).getUploading() == 0) {
                MediatorLiveData<Resource<UploadDTO>> result = new MediatorLiveData<>();
                result.setValue(Resource.loading(null));

                // Captures the entry object, not the index, so removals in clearPic cannot shift
                // the result onto another entry.
                final FriendCircleExtend finalItem = mImages.get(i);
                LiveData<Resource<UploadDTO>> uploadResult = fileManager.uploadImage(Uri.parse(mImages.get(i).getUrl()));
                // Observed with this activity as lifecycle owner, so callbacks stop once it is
                // destroyed. Only SUCCESS is handled. Any other status leaves the entry at 0:
                // submit keeps refusing, and the next uploadFile call starts that entry again.
                uploadResult.observe(this, new Observer<Resource<UploadDTO>>() {
                    @Override
                    public void onChanged(Resource<UploadDTO> stringResource) {
                        if (stringResource.status == Status.SUCCESS) {
                            // The list can change while an upload is running. This check skips a
                            // late result for an entry that was removed.
                            if (mImages.contains(finalItem)) {
                                // Swaps the local path for the server URL; submit later sends
                                // exactly these URLs.
                                finalItem.setUrl(stringResource.data.getUrl());
                                finalItem.setUploading(1);
                                finalItem.setScale(stringResource.data.getScale());
                                multiImageAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * All REQUIRED_PERMISSIONS are needed. If any one is missing, all of them are requested again.
     */
    private boolean checkPermissions() {
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void requestPermissions() {
        ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, PERMISSION_REQUEST_CODE);
    }

    /**
     * Opens the picker only when no result is denied. An empty grantResults array leaves
     * allGranted true, so the picker opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean allGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                initMatisse();
            } else {
                ToastUtils.showToast("部分权限被拒绝，无法正常使用拍照、相册和文件夹功能，请在设置中授予相应权限。");
            }
        }
    }

    /**
     * Picker for images and videos: up to five numbered picks per session, camera capture through
     * the given FileProvider authority, portrait only, with a GifSizeFilter. Results come back to
     * onActivityResult under REQUEST_CODE_CHOOSE.
     */
    public void initMatisse() {
        //选照片和视频
        Matisse.from(this)
                .choose(MimeType.ofAll())
                .countable(true)
                .maxSelectable(5)
                .capture(true)
                .addFilter(new GifSizeFilter(320, 320, 25000000))
                .captureStrategy(
                        new CaptureStrategy(true, "cn.solmenix.im.FileProvider"))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * Bottom sheet with two paths. Picture goes through the permission check to Matisse; video
     * opens PublishCircleVideoActivity under request code 1002. Each option dismisses the sheet
     * after starting its action.
     */
    public void showSelectPictureDialog() {

        SelectPictureVideoBottomDialog.Builder builder = new SelectPictureVideoBottomDialog.Builder();
        SelectPictureVideoBottomDialog dialog = builder.build();
        dialog.show(getSupportFragmentManager(), "select_picture_dialog");

        builder.selectPicClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkPermissions()) {
                    initMatisse();
                } else {
                    requestPermissions();
                }

                dialog.dismiss();

            }
        });

        builder.selectVideoClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ApplyForARefundActivity.this, PublishCircleVideoActivity.class);
                startActivityForResult(intent, 1002);
                dialog.dismiss();
            }
        });

    }

    /**
     * Acts only on video entries. Both extras get the same value: the local path before upload,
     * the server URL after.
     */
    public void lookPic(int position) {
        FriendCircleExtend fducleExtend = mImages.get(position);

        if ("video".equals(fducleExtend.getExtendType())) {

            Intent intent = new Intent(ApplyForARefundActivity.this, CircleVideoPlayerActivity.class);
            intent.putExtra("typeImg", fducleExtend.getUrl()); //videoimg(手机)
            intent.putExtra("typeHttpUrl", fducleExtend.getUrl());  //视频网址
            startActivity(intent);

        }
    }

    /**
     * Asks for confirmation, then removes by position, which shifts later entries down by one.
     * Uploads already running still land on their own objects, and uploadFile skips any entry that
     * has been removed. A position out of range throws inside the try and is only printed.
     */
    public void clearPic(int position, ImageView img) {
        CommonDialog.Builder builder = new CommonDialog.Builder();
        builder.setContentMessage("是否删除图片");
        builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
            @Override
            public void onPositiveClick(View view, Bundle bundle) {
                try {
                    mImages.remove(position);
                    Glide.with(ApplyForARefundActivity.this).load("").into(img);
                    multiImageAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onNegativeClick(View view, Bundle bundle) {

            }
        });

        builder.build().show(getSupportFragmentManager(), "logout_dialog");
    }

    /**
     * Long-pressing an image in the viewer does nothing.
     */
    @Override
    public void onPictureLongPress(ImageView pictureImageView, Uri pictureUrl, int pos) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_success:

                // Submit is blocked while any entry is not at 1. With no entries, reasonImgUrl
                // stays null and is sent unset.
                if (mImages != null && mImages.size() > 0) {
                    List<String> EvaluationImageUrlList = new ArrayList<>();
                    for (FriendCircleExtend item : mImages) {
                        if (item.getUploading() != 1) {
                            ToastUtils.showToast("图片上传中，请稍候");
                            return;
                        }
                        EvaluationImageUrlList.add(item.getUrl() + "");
                    }
                    applyForARefundBean.setReasonImgUrl(EvaluationImageUrlList);
                }

                // Empty or untouched text changes nothing. In buyer mode reasonDesc stays null; in
                // seller mode reason stays unset.
                if (reasonDesc != null ) {
                    if (!reasonDesc.isEmpty()) {
                        if (jk.equals("买家申请退款")){
                            applyForARefundBean.setReasonDesc(reasonDesc);
                        }else if (jk.equals("卖家拒绝")){
                            applyForARefundBean.setReason(reasonDesc);
                        }
                    }
                }

                // The same bean goes to a different endpoint per mode; a jk value matching neither
                // mode sends nothing.
                if (jk.equals("买家申请退款")){
                    QUICKLY_SELL_REVOKE_ORDER(); // 买家申请退款
                }else if (jk.equals("卖家拒绝")){
                    jj_tk(); // 卖家拒绝
                }

                break;
        }
    }

    /**
     * 买家申请退款
     */
    private void QUICKLY_SELL_REVOKE_ORDER() {
        // Posts the bean as JSON. On success the screen returns RESULT_OK with isSuccess true and
        // closes. On failure it shows a toast and stays open, so the user can submit again.
        OkHttp3Utils.doPostJsonT(this, "/quickly_sell/revoke_order", applyForARefundBean, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                Intent intent = new Intent();
                intent.putExtra("isSuccess", true);
                setResult(Activity.RESULT_OK, intent);
                showToast("申请退款 提交成功");
                finish();
            }

            @Override
            public void onFail(Call call, Exception e) {
                showToast("申请退款 提交失败");
            }
        }, new Object());
    }

    /**
     * 卖家拒绝
     */
    private void jj_tk() {
        // Seller refusal. The bean carries the order number, the displayed price and the typed
        // reason. Success and failure are handled as in the buyer request.
        OkHttp3Utils.doPostJsonT(this, "/quickly_sell/merchant_refuse_refund", applyForARefundBean, new OkHttp3Utils.Cb() {

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                Intent intent = new Intent();
                intent.putExtra("isSuccess", true);
                setResult(Activity.RESULT_OK, intent);
                showToast("拒绝退款");
                finish();
            }

            @Override
            public void onFail(Call call, Exception e) {
                showToast("拒绝退款 提交失败");
            }
        }, new Object());
    }


    /**
     * CommentLinkInterface callbacks; neither does anything on this screen.
     */
    @Override
    public void sure(String link) {

    }

    @Override
    public void cancel(String link) {

    }
}
