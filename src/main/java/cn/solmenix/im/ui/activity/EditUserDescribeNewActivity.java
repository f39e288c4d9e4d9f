/*
 * Lets the user edit how a friend is described (display name, tag labels, phone numbers,
 * description text, up to a grid of uploaded images and a region) and saves it to the server.
 * onCreate reads the friend id, builds the views, then posts a request whose callback fills the
 * views and sets up the phone and image adapters from the shared lists. Tag, region,
 * picture-preview and image-picker screens report back through onActivityResult, which updates the
 * same fields. The title bar's right button posts every collected value in one request and
 * finishes the activity once it succeeds.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.db.model.FriendDescription;
import cn.solmenix.im.db.model.TestEntity;
import cn.solmenix.im.file.FileManager;
import cn.solmenix.im.model.CountryInfo;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.UploadDTO;
import cn.solmenix.im.model.FriendDescribeNew;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.ui.adapter.AddPhoneNumberAdapter;
import cn.solmenix.im.ui.adapter.MultiImageRecyclerViewPictureAdapters;
import cn.solmenix.im.ui.dialog.SelectPictureBottomDialog;
import cn.solmenix.im.utils.AsyncImageView;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.MediaSelectorHelper;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.log.SLog;
import cn.solmenix.im.viewmodel.EditUserDescribeViewModel;

import com.zhihu.matisse.Matisse;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class EditUserDescribeNewActivity extends TitleBaseActivity implements View.OnClickListener{

    /**
     * Request code checked in onActivityResult; a result under it carries picked image paths read
     * with Matisse.obtainPathResult.
     */
    public static final int REQUEST_CODE_CHOOSE = 1001;
    /**
     * Compared with the "operate_picture_action" extra returned by the preview screen; this value
     * clears the photo.
     */
    public static final int OPERATE_PICTURE_DELETE = 4625;
    /**
     * Compared with the "operate_picture_action" extra returned by the preview screen; this value
     * saves the shown photo to the device.
     */
    public static final int OPERATE_PICTURE_SAVE = 4626;
    /**
     * Request code for the preview opened by enterImagePreview; its result chooses between
     * savePicture and deletePicture.
     */
    private final int REQUEST_OPERATION_PICTURE = 2889;
    private static final int REQUEST_CODE_SELECT_LABEL = 1030;
    private static final int REQUEST_CODE_SELECT_COUNTRY = 1020;
    /**
     * Tag ids returned by the tag chooser and sent as "tagIdList" on save; it stays null until the
     * chooser has returned once.
     */
    private ArrayList<String> tagsList1;
    private ArrayList<String> tagsNameList;
    /**
     * URI string of the single photo in ivPhoto; an empty value makes a tap on fl_more open the
     * picture dialog instead of the preview.
     */
    private String mUri;
    private TextView tvMoreNum, et_label;
    private AsyncImageView ivPhoto;
    private EditText etDisplayName;
    private EditText etPhone;
    private EditText etMore;
    private String userId;
    private FrameLayout flMore;
    private int selectedCount;
    /**
     * Comma-joined tag names, rebuilt from the server reply and again from the chooser result, and
     * passed back to the chooser when it is opened.
     */
    private StringBuilder tagNames;
    private TextView tvRegion;
    private RecyclerView rv_phonenumber;
    /**
     * Phone rows shown by AddPhoneNumberAdapter and posted as "phones" on save; it is set only
     * once the description request has answered.
     */
    private List<FriendDescribeNew.ResultBean.PhonesBean> phones;
    /**
     * Uploaded images shown in the three-column grid; uploads append to it and it is posted as
     * "imageUris" on save.
     */
    private List<FriendDescribeNew.ResultBean.ImageUrisBean> imageUris;
    private MultiImageRecyclerViewPictureAdapters multiImageAdapter;
    private RecyclerView rec_add_picture;
    private FileManager fileManager;
    private MediaSelectorHelper mediaSelectorHelper;
    private TestEntity.ResultBean testEntity= new TestEntity.ResultBean();
    /**
     * Handed to the description request as its last argument and read by that request's success
     * callback to fill the form.
     */
    private FriendDescribeNew.ResultBean friendD= new FriendDescribeNew.ResultBean();
    private FriendDescribeNew.ResultBean param= new FriendDescribeNew.ResultBean();

    private EditUserDescribeViewModel editUserDescribeViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_describe_new_user);
        // The friend whose description is edited, sent as "friendId" on both the load and the save
        // request.
        userId = getIntent().getStringExtra("target_id");

        fileManager = new FileManager(this);
        // initView must run before initDesc, because the request callback writes into the views
        // and RecyclerViews that initView looks up.
        initView();
        initDesc();
    }

    private void initDesc(){
        HashMap<String,Object> pares=new HashMap<>();
        pares.put("friendId",this.userId);
        // friendD is passed as the last argument, and onSuccess reads every displayed value from
        // it rather than from the response.
        OkHttp3Utils.doPostJsonT(this, "/friendship/get_friend_description_new", pares, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                if (!TextUtils.isEmpty(friendD.getDisplayName())) {
                    etDisplayName.setText(friendD.getDisplayName(), TextView.BufferType.EDITABLE);
                }
                // The names are joined with commas and no trailing comma: tags A, B, C give
                // "A,B,C", a single tag gives just its name, and no tags give an empty label.
                tagNames = new StringBuilder();
                if(friendD.getTagList()==null||friendD.getTagList().size()<=0){
                }else{
                    List<FriendDescribeNew.ResultBean.TagListBean> tagList = friendD.getTagList();
                    for (int i = 0; i < tagList.size(); i++) {
                        if (tagList.size() - 1 == i) {
                            tagNames.append(tagList.get(i).getFriendshipsTag().getTagName());
                        } else {
                            tagNames.append(tagList.get(i).getFriendshipsTag().getTagName()).append(",");
                        }
                    }
                }
                et_label.setText(tagNames.toString());
                if (!TextUtils.isEmpty(friendD.getDescription())) {
                    etMore.setText(friendD.getDescription(), TextView.BufferType.EDITABLE);
                }
                phones = friendD.getPhones();
                // With no stored phones, one entry with empty content is added so the phone list
                // starts with exactly one row.
                if(phones==null||phones.isEmpty()){
                    phones=new ArrayList<>();
                    FriendDescribeNew.ResultBean.PhonesBean ph=new FriendDescribeNew.ResultBean.PhonesBean();
                    ph.setContent("");
                    phones.add(ph);
                }
                imageUris = friendD.getImageUris();
                // An empty list replaces null so later uploads can append to it and the picture
                // count can be read.
                if(imageUris==null) {
                    imageUris = new ArrayList<>();
                }
                AddPhoneNumberAdapter addPhoneNumberAdapter=new AddPhoneNumberAdapter(EditUserDescribeNewActivity.this,phones);
                rv_phonenumber.setLayoutManager(new LinearLayoutManager(EditUserDescribeNewActivity.this));
                rv_phonenumber.setAdapter(addPhoneNumberAdapter);
                addPhoneNumberAdapter.notifyDataSetChanged();
                // The image adapter is created only here, so uploads that finish before this
                // callback has run have no adapter to notify.
                multiImageAdapter = new MultiImageRecyclerViewPictureAdapters(EditUserDescribeNewActivity.this, imageUris, rec_add_picture);
                rec_add_picture.setLayoutManager(new GridLayoutManager(EditUserDescribeNewActivity.this, 3));
                rec_add_picture.setAdapter(multiImageAdapter);

            }
        },friendD);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void initView() {
        mediaSelectorHelper = new MediaSelectorHelper(this);
        getTitleBar().setTitle(getString(R.string.profile_set_display_name));
        // The right button starts hidden; its listener below, set with the complete label, runs
        // the save.
        getTitleBar().getBtnRight().setVisibility(View.GONE);
        /**
         * 完成编辑好友描述信息
         */
        getTitleBar().setOnBtnRightClickListener(getString(R.string.seal_describe_more_btn_complete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSaveConfirmDialog();
            }
        });

        etDisplayName = (EditText)findViewById(R.id.et_display_name);
        et_label = (TextView)findViewById(R.id.et_label);
        etPhone = (EditText)findViewById(R.id.et_phone);
        tvMoreNum = (TextView)findViewById(R.id.tv_more_num);
        // Starts the counter at 0; afterTextChanged keeps it in step with the description length.
        tvMoreNum.setText(getString(R.string.seal_describe_more_num, 0));
        etMore = (EditText)findViewById(R.id.et_more);
        rv_phonenumber = (RecyclerView)findViewById(R.id.rv_phonenumber);

        rec_add_picture = (RecyclerView) findViewById(R.id.rec_add_picture);

        etMore.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length of the description, e.g. typing "hello" makes the count
                // 5.
                tvMoreNum.setText(getString(R.string.seal_describe_more_num, s.length()));
            }
        });
        ivPhoto = (AsyncImageView)findViewById(R.id.iv_photo);
        flMore = (FrameLayout) findViewById(R.id.fl_more);
        flMore.setOnClickListener(this);
         tvRegion = (TextView)findViewById(R.id.tv_region);
        tvRegion.setOnClickListener(this);

        et_label.setOnClickListener(this);

    }

    /**
     * Opens the picture bottom sheet with type 6002; a chosen picture comes back through
     * MySelectPictureBottomDialog into insertPhoto.
     */
    private void setMorePhotoDialog(){
        SelectPictureBottomDialog.Builder builder = new SelectPictureBottomDialog.Builder();
        builder.setOnSelectPictureListener(new MySelectPictureBottomDialog(this));
        SelectPictureBottomDialog buildDialog = builder.build();
        buildDialog.setType(6002);
        buildDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Binds the description LiveData: a loaded, non-null description fills the form through
     * updateView, and a save result of SUCCESS or ERROR closes the loading dialog, shows a toast
     * and finishes.
     */
    private void initViewModel() {
        editUserDescribeViewModel = ViewModelProviders.of(this, new EditUserDescribeViewModel.Factory(getApplication(), userId)).get(EditUserDescribeViewModel.class);
        editUserDescribeViewModel.getFriendDescription().observe(this, new Observer<Resource<FriendDescription>>() {
            @Override
            public void onChanged(Resource<FriendDescription> friendDescriptionResource) {
                if (friendDescriptionResource.status != Status.LOADING && friendDescriptionResource.data != null) {
                    updateView(friendDescriptionResource.data);
                }
            }
        });
        editUserDescribeViewModel.setFriendDescriptionResult().observe(this, new Observer<Resource<Void>>() {
            @Override
            public void onChanged(Resource<Void> voidResource) {
                if (voidResource.status == Status.SUCCESS) {
                    dismissLoadingDialog();
                    ToastUtils.showToast(R.string.seal_describe_more_btn_set_success);
                    finish();
                } else if (voidResource.status == Status.ERROR) {
                    dismissLoadingDialog();
                    ToastUtils.showToast(R.string.seal_describe_more_btn_set_fail);
                    finish();
                }
            }
        });
    }

    /**
     * Fills each field only when the stored value is non-empty, so existing input is kept for
     * blank values; the region is shown with a leading "+".
     */
    private void updateView(FriendDescription friendDescriptionResource) {
        if (!TextUtils.isEmpty(friendDescriptionResource.getDisplayName())) {
            etDisplayName.setText(friendDescriptionResource.getDisplayName(), TextView.BufferType.EDITABLE);
        }
        if (!TextUtils.isEmpty(friendDescriptionResource.getPhone())) {
            etPhone.setText(friendDescriptionResource.getPhone(), TextView.BufferType.EDITABLE);
        }
        if (!TextUtils.isEmpty(friendDescriptionResource.getDescription())) {
            etMore.setText(friendDescriptionResource.getDescription(), TextView.BufferType.EDITABLE);
        }

        if (!TextUtils.isEmpty(friendDescriptionResource.getImageUri())) {
            mUri = friendDescriptionResource.getImageUri();
            ImageLoaderUtils.displayUserDescritpionImage(friendDescriptionResource.getImageUri(), ivPhoto);
        }

        if (!TextUtils.isEmpty(friendDescriptionResource.getRegion())) {
            tvRegion.setText("+" + friendDescriptionResource.getRegion());
        }
    }

    /**
     * Goes straight to the save request without asking first.
     */
    private void showSaveConfirmDialog() {
        setFriendDescription();
    }

    /**
     * 选择图片
     */
    public void showSelectPictureDialog() {
        // The count already present is passed on so the picker can take it into account; it is 0
        // before the description has loaded.
        if (imageUris != null) {
            selectedCount = imageUris.size();
        } else {
            selectedCount = 0;
        }
        mediaSelectorHelper.showSelectPictureDialog(this, selectedCount, 3);
    }
    /**
     * Sends every field in one request; phones and imageUris are the same lists the adapters and
     * uploads edit, so their current contents are what gets saved. Only a successful reply closes
     * the screen, and a failure leaves it open with a toast.
     */
    private void setFriendDescription() {
        HashMap<String,Object> pares=new HashMap<>();
        pares.put("friendId",this.userId);
        pares.put("displayName",etDisplayName.getText().toString());
        pares.put("description",etMore.getText().toString());
        pares.put("phones",phones);
        pares.put("imageUris",imageUris);
        pares.put("tagIdList",tagsList1);
        OkHttp3Utils.doPostString(this, "/friendship/set_friend_description_new", pares, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast(R.string.seal_describe_more_btn_set_fail);
            }
            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                EditUserDescribeNewActivity.this.finish();

            }
        });
    }

    /**
     * Opens the image viewer at the tapped position over the current imageUris list.
     */
    public void lookPic(int position) {
        mediaSelectorHelper.lookPicAdd(position,imageUris,this);
    }

    /**
     * Listener handed to the picture bottom sheet; it keeps the activity through a WeakReference
     * and drops the selection when the activity is gone.
     */
    public class MySelectPictureBottomDialog implements SelectPictureBottomDialog.OnSelectPictureListener {
        WeakReference<EditUserDescribeNewActivity> weakActivity;

        public MySelectPictureBottomDialog(EditUserDescribeNewActivity editUserDescribeActivity) {
            weakActivity = new WeakReference<>(editUserDescribeActivity);
        }

        @Override
        public void onSelectPicture(Uri uri) {
            if (weakActivity.get() != null) {
                insertPhoto(uri, weakActivity.get());
            }
        }
    }

    private void insertPhoto(Uri uri, EditUserDescribeNewActivity editUserDescribeActivity) {
        // A null URI is stored as an empty string, so the next tap on fl_more opens the picture
        // dialog again.
        mUri = (uri == null)?"":uri.toString();
        // The image is cleared before the new URI is set, so the view lets go of the previous
        // picture first.
        editUserDescribeActivity.ivPhoto.setImageURI(null);
        editUserDescribeActivity.ivPhoto.setImageURI(uri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Region result: the returned country's zip code replaces the region text, with no "+"
        // prefix here.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_COUNTRY) {
            CountryInfo info = data.getParcelableExtra("result_params_country_info");
            SLog.d("edit_des_country", "info = " + info);
            tvRegion.setText(info.getZipCode());
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_OPERATION_PICTURE){
            // 点击原图的回调
            if (data.getIntExtra("operate_picture_action", -1) == OPERATE_PICTURE_SAVE){
                savePicture();
            } else if (data.getIntExtra("operate_picture_action", -1) == OPERATE_PICTURE_DELETE){
                deletePicture();
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE) {
            // Each picked path is uploaded on its own; every success appends one image in the
            // order uploads finish and refreshes the grid, and any other status shows a failure
            // toast for that image.
            List<String> addImgList = Matisse.obtainPathResult(data);
            if (addImgList.isEmpty()){
                return;
            }
            for(int i=0;i<addImgList.size();i++){
                fileManager.uploadImage(Uri.parse(addImgList.get(i))).observe(this, new Observer<Resource<UploadDTO>>() {
                    @Override
                    public void onChanged(Resource<UploadDTO> stringResource) {
                        if(stringResource.status==Status.SUCCESS) {
                            FriendDescribeNew.ResultBean.ImageUrisBean ib = new FriendDescribeNew.ResultBean.ImageUrisBean();
                            ib.setContent(stringResource.data.getUrl());
                            imageUris.add(ib);
                            multiImageAdapter.notifyDataSetChanged();
                        }else{
                            ToastUtils.showToast("上传失败");
                        }
                    }
                });
            }
        }else if(requestCode == 1005){
            if (resultCode == RESULT_OK) {
                tagsList1 = data.getStringArrayListExtra("tagsList");
                tagsNameList = data.getStringArrayListExtra("tagsNameList");
                // Rebuilt in the same comma-joined form as in initDesc; an empty name list resets
                // tagNames but leaves the label text unchanged.
                tagNames = new StringBuilder();
                if (tagsNameList != null && tagsNameList.size() > 0) {
                    for (int i = 0; i < tagsNameList.size(); i++) {
                        if (tagsNameList.size() - 1 == i) {
                            tagNames.append(tagsNameList.get(i));
                        } else {
                            tagNames.append(tagsNameList.get(i)).append(",");
                        }
                    }
                    et_label.setText(tagNames.toString());

                }
            }
        }
    }

    /**
     * 删除保存删除图片的状态
     */
    private void deletePicture() {
        // With mUri cleared, the next tap on fl_more opens the picture dialog instead of the
        // preview.
        mUri = "";
        ivPhoto.setImageDrawable(null);
    }

    /**
     * 保存图片
     */
    private void savePicture() {
        // Assumes the view holds a BitmapDrawable; the bitmap is saved through FileManager before
        // the success toast.
        Bitmap bitmap = ((BitmapDrawable) ivPhoto.getDrawable()).getBitmap();
        if (bitmap != null) {
            fileManager.saveBitmapToPictures(bitmap).observe(this, new Observer<Resource<String>>() {
                @Override
                public void onChanged(Resource<String> stringResource) {
                    if (stringResource.status == Status.SUCCESS) {
                        SLog.d("saveBitmapToPictures", stringResource.data);
                        ToastUtils.showToast(R.string.seal_dialog_describe_more_save_success);
                        // Scanning the saved path registers the file with the media store so
                        // gallery apps can list it.
                        MediaScannerConnection.scanFile(EditUserDescribeNewActivity.this.getApplicationContext(), new String[] { stringResource.data }, null, null);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_more:
                // With no photo the tap picks one; with a photo it opens the preview, and
                // isFastClick filters out repeated taps.
                if (TextUtils.isEmpty(mUri)) {
                    setMorePhotoDialog();
                } else {
                    if (!isFastClick()) {
                        enterImagePreview();
                    }
                }
                break;
            case R.id.tv_region:
                startActivityForResult(new Intent(EditUserDescribeNewActivity.this, SelectCountryActivity.class),REQUEST_CODE_SELECT_COUNTRY);
                break;
            case R.id.et_label:
                // The chooser's static name and id lists are emptied before each launch so a
                // previous selection does not carry over.
                ChooseTagActivity.tagsNameList.clear();
                ChooseTagActivity.tagsList.clear();
                Intent intent = new Intent(EditUserDescribeNewActivity.this, ChooseTagActivity.class);
                intent.putExtra("userId", userId);
                // Current names are passed as one comma-joined string, or an empty string when
                // none were loaded or chosen.
                intent.putExtra("tagNames", tagNames == null ? "" : tagNames.toString());
                startActivityForResult(intent, 1005);
                break;
        }
    }

    /**
     * Opens the preview with the current photo and preview type 4644; its save or delete choice
     * returns under REQUEST_OPERATION_PICTURE.
     */
    private void enterImagePreview() {
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("https://dowload.solmenix.com/apk/menling1.1.6.apk", mUri);
        intent.putExtra("image_preview_type", 4644);
        startActivityForResult(intent, REQUEST_OPERATION_PICTURE);
    }
}
