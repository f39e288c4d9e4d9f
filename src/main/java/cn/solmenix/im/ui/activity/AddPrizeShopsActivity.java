/*
 * Lets the user define one prize item (a name, a count and an uploaded picture) and hands it back
 * to the calling screen. Tapping the member row opens the Matisse picker. onActivityResult wraps
 * each chosen path in a FriendCircleExtend queued in mImages, and uploadFile sends the pending
 * ones through FileManager. Each successful upload shows the picture and stores its URL in
 * prizeGeneral1. The complete button returns only once both text fields are filled and
 * prizeGeneral1 holds an image URL; it then builds prizeGeneral and returns prizeGenerals under
 * "data_key" with RESULT_OK.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.MediatorLiveData;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.file.FileManager;
import cn.solmenix.im.model.AddPrize;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.UploadDTO;
import cn.solmenix.im.model.QuicklyShopOrder;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.model.friend.FriendCircleExtend;
import cn.solmenix.im.model.param.OrderParam;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.adapter.QuicklyShopPrizeAdapter;
import cn.solmenix.im.ui.adapter.TopPicAdapter;
import cn.solmenix.im.ui.interfaces.ChooseListener;
import cn.solmenix.im.ui.interfaces.GifSizeFilter;
import cn.solmenix.im.ui.interfaces.OnPrizeItemClickListener;
import cn.solmenix.im.utils.MediaFile;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ThreadUtils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.xpoputils.CommentLinkInterface;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class AddPrizeShopsActivity extends BaseActivity implements CommentLinkInterface, ChooseListener, OnPrizeItemClickListener {

    /**
     * Matched in onActivityResult to recognise results from the picker started in initMatisse.
     */
    public static final int REQUEST_CODE_CHOOSE = 1001;
    private RecyclerView rc_show_shops;
    private RecyclerView rv_choose_shops;
    private TextView btn_left, tv_complete;
    private ImageView iv_image;
    private FileManager fileManager;


    private QuicklyShopPrizeAdapter quicklySellAdapter;
    private OrderParam orderParam = new OrderParam();
    private ArrayList<QuicklyShopOrder> list = new ArrayList<>();
    private TopPicAdapter topPicAdapter;
    private QuicklyShopOrder quicklyShopOrder;
    /**
     * List returned to the caller; besides the finished prize it also receives one entry per
     * successful upload.
     */
    private ArrayList<AddPrize.ResultBean> prizeGenerals = new ArrayList<>();

    private EditText profile_siv_all_group_name;
    private EditText profile_siv_all_group_num;
    private RelativeLayout rl_prize_menber;
    private TextView profile_siv_all_group_member;
    private AddPrize.ResultBean prizeGeneral;

    private List<String> checkedList = new ArrayList<>();

    /**
     * Holds the URL of the latest finished upload; it stays null until an upload succeeds, which
     * keeps the complete button from returning.
     */
    private AddPrize.ResultBean prizeGeneral1;
    private boolean finish = false;

    private int probability;
    /**
     * Every picked file queued for upload; an uploading value of 0 marks an entry not yet sent.
     */
    private List<FriendCircleExtend> mImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because its findViewById calls look views up in
        // this layout.
        setContentView(R.layout.activity_add_prize_shops);
        initViewModel();
        initView();
        initMethod();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initMatisse() {
        // Images only, up to 9, with camera capture stored through the given FileProvider
        // authority; the result comes back to onActivityResult under REQUEST_CODE_CHOOSE.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(9)
                .capture(true)
                .addFilter(new GifSizeFilter(320, 320, 5 * 5000 * 1000))
                .captureStrategy(new CaptureStrategy(true, "cn.solmenix.im.FileProvider"))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * 控件初始化
     */
    private void initView() {
        prizeGeneral = new AddPrize.ResultBean();
        fileManager = new FileManager(this);
        btn_left = findViewById(R.id.btn_left);
        tv_complete = findViewById(R.id.tv_complete);
        iv_image = findViewById(R.id.iv_image);
        rl_prize_menber = findViewById(R.id.rl_prize_menber);
        profile_siv_all_group_name = findViewById(R.id.profile_siv_all_group_name);
        profile_siv_all_group_num = findViewById(R.id.profile_siv_all_group_num);
        profile_siv_all_group_member = findViewById(R.id.profile_siv_all_group_member);
        rl_prize_menber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initMatisse();
            }
        });

        btn_left.setOnClickListener(view -> finish());

        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If an image was picked but its upload has not succeeded yet, prizeGeneral1 is
                // still null, so the toast is shown instead.
                if (!TextUtils.isEmpty(profile_siv_all_group_name.getText().toString()) && !TextUtils.isEmpty(profile_siv_all_group_num.getText().toString()) && prizeGeneral1 != null && prizeGeneral1.getImage() != null) {
                    prizeGeneral.setGoodsName(profile_siv_all_group_name.getText().toString());
                    // A newly defined prize always gets price "0" and id 0.
                    prizeGeneral.setPrice("0");
                    prizeGeneral.setInventory(Integer.valueOf(profile_siv_all_group_num.getText().toString()));
                    prizeGeneral.setId(0);
                    prizeGeneral.setImage(prizeGeneral1.getImage());
                    prizeGenerals.add(prizeGeneral);
                    // Setting checked after the add still affects the listed item, since the list
                    // holds the same object reference.
                    prizeGeneral.setChecked(true);
                    Intent intent = new Intent();
                    intent.putExtra("data_key", prizeGenerals);
                    setResult(RESULT_OK, intent);
                    finish();

                } else {
                    ToastUtils.showToast("请完善商品信息");
                }
            }
        });


        orderParam.setPage(0);
        orderParam.setType("0");
    }

    @Override
    public void cancel(String link) {

    }

    @Override
    public void sure(String link) {

    }

    @Override
    public void clickItem(int position) {

    }

    /**
     * Posts an empty parameter map; both callbacks leave the outcome unhandled.
     */
    private void okhttp() {
        OkHttp3Utils.doPostString(this, "/group/add_prize_goods", new HashMap<>(), new OkHttp3Utils.CF() {

            @Override
            public void onFail(Call call, Exception e) {

            }

            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {

            }
        });

    }

    private void initMethod() {

    }

    private void initViewModel() {

    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {

            // Each returned path becomes an entry marked 0, meaning not yet uploaded.
            List<String> mSelected = Matisse.obtainPathResult(data);
            for (int i = 0; i < mSelected.size(); i++) {
                FriendCircleExtend extend = new FriendCircleExtend();
                extend.setUrl(mSelected.get(i));
                // A video is accepted only as the sole pick with nothing queued before it. For
                // example, picking an image plus a video adds the image, then the video sees a
                // size of 2 and returns before uploadFile runs; the image stays queued with flag 0
                // for the next upload pass.
                if (MediaFile.isVideoFileType(mSelected.get(i))) {
                    extend.setExtendType("video");
                    if (mSelected.size() > 1 || mImages.size() > 0) {
                        ToastUtils.showToast("只能选择一个视频哦");
                        return;
                    }
                } else {
                    extend.setExtendType("img");
                }
                extend.setUploading(0);
                mImages.add(extend);
            }
            // LiveData observers must be registered on the main thread, which uploadFile does
            // through observe.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uploadFile();
                }
            });
        }
    }

    private void uploadFile() {
        for (int i = 0; i < mImages.size(); i++) {
            // The flag is set to 1 before sending so later passes skip it; picking two images and
            // then one more uploads only the third on the second pass.
            if (mImages.get(i).getUploading() == 0) {
                mImages.get(i).setUploading(1);
                MediatorLiveData<Resource<UploadDTO>> files = new MediatorLiveData<>();
                files.setValue(Resource.loading(null));
                // The observer is bound to this activity's lifecycle, and only the SUCCESS status
                // is acted on; loading and error results change nothing.
                fileManager.uploadImage(Uri.parse(mImages.get(i).getUrl())).observe(this, stringResource -> {
                    if (stringResource.status == Status.SUCCESS) {
                        Glide.with(AddPrizeShopsActivity.this).load(stringResource.data.getUrl()).into(iv_image);
                        // Each success replaces prizeGeneral1, so with several images the upload
                        // that finishes last decides the picture shown and returned.
                        prizeGeneral1 = new AddPrize.ResultBean();
                        prizeGeneral1.setImage(stringResource.data.getUrl());
                        prizeGenerals.add(prizeGeneral1);
                        iv_image.setVisibility(View.VISIBLE);
                        // Hides the member text once a picture is shown in its place.
                        profile_siv_all_group_member.setVisibility(View.GONE);
                    }
                });

            }
        }
    }
}
