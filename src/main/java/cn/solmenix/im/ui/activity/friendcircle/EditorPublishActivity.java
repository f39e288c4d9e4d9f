/*
 * Edits an existing friend-circle post, or composes one when no "friend" extra is given, and sends
 * it to "/circle/upd_friend_circle". onCreate parses the extra into friendParam, and initView
 * wires the views and the three-column image grid. initViewModel then loads the friend list, and
 * initMethods copies the post into the form and into the request object param. The map, friend
 * selector, quick-sell screen, media pickers and image editor all return through onActivityResult,
 * which fills param, friendCircleLocation, atFriends and mImages. The send button validates that
 * shared state, serializes param and finishes the screen on success.
 */
package cn.solmenix.im.ui.activity.friendcircle;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import byc.imagewatcher.ImageWatcher;
import byc.imagewatcher.ImageWatcherHelper;

import cn.solmenix.im.R;
import cn.solmenix.im.db.model.FriendShipInfo;
import cn.solmenix.im.file.FileManager;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.Gathering;
import cn.solmenix.im.model.HistoryAddressModel;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.model.friend.FriendCircle;
import cn.solmenix.im.model.friend.FriendCircleAt;
import cn.solmenix.im.model.friend.FriendCircleExtend;
import cn.solmenix.im.model.friend.FriendCircleLocation;
import cn.solmenix.im.model.friend.FriendCirclePublishParam;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.SelectFriendsActivity;
import cn.solmenix.im.ui.adapter.MultiImageRecyclerViewAdapters;
import cn.solmenix.im.ui.dialog.QuicklySellEditorDialog;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.CustomDotIndexProvider;
import cn.solmenix.im.utils.CustomLoadingUIProvider;
import cn.solmenix.im.utils.GlideSimpleLoader;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.MediaSelectorHelper;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.UtilsNine;
import cn.solmenix.im.viewmodel.MainContactsListViewModel;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.PoiItem;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;

import io.rong.imkit.utils.PermissionCheckUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * Also acts as the image viewer's top-right-click listener, which is how a shown picture is sent
 * to the image editor.
 */
public class EditorPublishActivity extends BaseActivity implements View.OnClickListener, ImageWatcher.OnPictureLongPressListener, ImageWatcher.OnTopRightClickListener {
    /**
     * These are the pickerModel values telling the shared picker which row it serves.
     */
    public static final int PICKER_ADDRESS = 900;
    /**
     * Because one OptionsPickerView serves two rows, its callback reads this value only at
     * selection time, so it must be set before the user confirms.
     */
    public static final int PICKER_LOOK = 901;
    /**
     * Request codes for startActivityForResult.
     */
    public static final int REQUEST_CODE_AT = 1010;
    /**
     * The media branch of onActivityResult also reuses this value as a result code, routing it to
     * video-thumbnail handling.
     */
    public static final int REQUEST_CODE_CHOOSE = 1001;
    public static final int REQUEST_CODE_MAP = 1009;
    public static final int REQUEST_CODE_VIDEO = 1002;
    private static String TAG = "PublishCircleActivity";
    private int adCode;
    private TextView addresstxt;
    private TextView addresstxt_gone;
    private LinearLayout atPic;
    private TextView atTitle;
    private TextView btnLeft;
    private TextView canLook;
    private EditText contentedt;
    private Context context;
    private FileManager fileManager;
    /**
     * Null when the intent had no "friend" JSON. When set, the form starts prefilled and its id is
     * copied into param at send time.
     */
    private FriendCircle friendParam;
    private List<String> gradeData;
    private TextView gradetext;
    /**
     * Holds the last history entry returned by the map screen with result code -2. It is kept only
     * so it can be read into friendCircleLocation.
     */
    private HistoryAddressModel.ResultBean historyPoiItem;
    private ImageView imageCanLook;
    private ImageView imageicon;
    private ImageView imageiconAt;
    private ImageView imageiconSelect;
    private ImageWatcherHelper iwHelper;
    private String mMyLat;
    private String mMyLng;
    private TimerTask mTimerTask;
    private MediaSelectorHelper mediaSelectorHelper;
    private TextView moreAt;
    private MultiImageRecyclerViewAdapters multiImageAdapter;
    private PoiItem poiItem;
    private TextView publishLocation;
    private OptionsPickerView pvOptions;
    private TextView qstext;
    private TextView qstxt;
    private QuicklySellEditorDialog quicklySellDialog;
    private RecyclerView rec_add_goods;
    private RelativeLayout rlTitle;
    private RelativeLayout rl_location;
    private RelativeLayout rl_public;
    private RelativeLayout rl_publish_cicle_at;
    private RelativeLayout rl_quick_sell;
    private RelativeLayout rl_shop;
    private Button sendUploadBtn;
    private SelectableRoundedImageView shareImage;
    private TextView shopLine;
    private TextView shopText;
    private ImageView shopicon_qc;
    private TextView titleLine;
    private TextView titleText;
    private MainContactsListViewModel viewModel;
    /**
     * Holds every attachment, uploaded or not. The grid adapter, MediaSelectorHelper and the send
     * handler all work on this same list, so additions and removals go through them.
     */
    private List<FriendCircleExtend> mImages = new ArrayList();
    private String address = "";
    /**
     * Starts as PICKER_LOOK, so a confirmation before any row was tapped updates the visibility
     * row.
     */
    private int pickerModel = PICKER_LOOK;
    private Context that = this;
    /**
     * Holds -1 when no image edit is pending. onTopRightClick sets it to the edited position, and
     * the 1215 result resets it after use.
     */
    private int mEditPos = -1;
    /**
     * Stays empty until the view model reports SUCCESS. Any @ selection returned before then
     * matches no one and leaves atFriends empty.
     */
    private List<FriendShipInfo> allFriends = new ArrayList();
    private List<FriendShipInfo> atFriends = new ArrayList();
    /**
     * Tracks only the avatar views this screen inflated into atPic, so clearAtPic can remove them
     * without touching the layout's own children.
     */
    private List<View> picView = new ArrayList();
    private Timer mTimer = new Timer();
    public AMapLocationClient mLocationClient = null;
    public AMapLocationListener mLocationListener = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * The request body is built up in steps by initMethods, location callbacks, the quick-sell
     * result and the send handler. The quick-sell result replaces it with a new instance.
     */
    private FriendCirclePublishParam param = new FriendCirclePublishParam();
    /**
     * A single instance receives either the GPS fix or the map or history choice. An empty name
     * means "not located yet" in both the location listener and setLocation.
     */
    private FriendCircleLocation friendCircleLocation = new FriendCircleLocation();
    /**
     * requestFlag and locationFlag are one-shot guards. checkLocation asks for permissions at most
     * once and starts positioning at most once per screen instance.
     */
    private boolean requestFlag = false;
    private boolean locationFlag = false;
    private String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE};
    private Gson gson = new Gson();

    /**
     * initView runs before initMethods because initMethods writes into the views and into mImages,
     * which the grid adapter was given in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_circle);
        this.context = this;
        // The post arrives as JSON under "friend". An empty or missing value leaves friendParam
        // null, and the screen then opens blank.
        String json = getIntent().getStringExtra("friend");
        if (StringUtil.isNotEmpty(json)) {
            this.friendParam = this.gson.fromJson(json, FriendCircle.class);
        }
        initView();
        initViewModel();
        initMethods();
        this.quicklySellDialog = new QuicklySellEditorDialog(this, this.param);
        this.mediaSelectorHelper = new MediaSelectorHelper(this);
    }

    @Override
    public void onBackPressed() {
        // A back press first goes to the image viewer. The screen closes only when iwHelper is
        // absent or the viewer does not consume it.
        if (this.iwHelper == null || !this.iwHelper.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    private void initMethods() {
        // Runs only in edit mode. It fills the labels directly and mirrors the link, source,
        // activity and quick-sell fields into param, so an unchanged post resends them.
        if (this.friendParam != null) {
            this.sendUploadBtn.setText("修改");
            this.contentedt.setText(this.friendParam.getContent());
            // A post without a location shows the "不显示位置" label. The send handler turns that label
            // into IsPublishAddr "N".
            if (this.friendParam.getLocation() == null) {
                this.addresstxt.setText("不显示位置");
            } else {
                this.addresstxt.setText(this.friendParam.getLocation().getName());
            }
            // The link is taken from the first attachment's URL (a text-only post has none).
            if (!this.friendParam.getExtens().isEmpty()) this.param.setLink(this.friendParam.getExtens().get(0).getUrl());
            this.param.setLinkTitle(this.friendParam.getLinkTitle());
            this.param.setSource(this.friendParam.getSource());
            // The goods activity is rebuilt as a new Gathering carrying only price, start, end and
            // limit. Other fields of the original activity are not carried over.
            if (this.friendParam.getGoodsActivity() != null) {
                Gathering gathering = new Gathering();
                gathering.setPrice(this.friendParam.getGoodsActivity().getPrice());
                gathering.setStartTime(this.friendParam.getGoodsActivity().getStartTime());
                gathering.setEndTime(this.friendParam.getGoodsActivity().getEndTime());
                gathering.setLimitNum(this.friendParam.getGoodsActivity().getLimitNum());
                this.param.setActivity(gathering);
            }
            if (this.friendParam.getQuicklyGoods() != null) {
                this.qstext.setText("已开启");
                this.param.setGoodsNum(this.friendParam.getGoodsNum());
                this.param.setGoodsPrice(this.friendParam.getGoodsPrice());
                // Each optional quick-sell number is turned into a string with "" + value only
                // when present, so absent values stay null in param instead of becoming "null".
                if (this.friendParam.getQuicklyGoods().getCategoryId() != null) {
                    this.param.setCategoryId("" + this.friendParam.getQuicklyGoods().getCategoryId());
                }
                if (this.friendParam.getQuicklyGoods().getMarket() != null) {
                    this.param.setMarketPrice("" + this.friendParam.getQuicklyGoods().getMarket());
                }
                if (this.friendParam.getQuicklyGoods().getExpressTemplate() != null) {
                    this.param.setExpressTemplate("" + this.friendParam.getQuicklyGoods().getExpressTemplate());
                }
                if (this.friendParam.getQuicklyGoods().getExpressType() != null) {
                    this.param.setExpressType("" + this.friendParam.getQuicklyGoods().getExpressType());
                }
                if (this.friendParam.getQuicklyGoods().getExpressPrice() != null) {
                    this.param.setExpressPrice("" + this.friendParam.getQuicklyGoods().getExpressPrice());
                }
            }
            // Every existing attachment is re-added as type "img" with upload state 2 and only its
            // URL. State 2 is the only state that both the send check and onTopRightClick accept.
            for (int i = 0; i < this.friendParam.getExtens().size(); i++) {
                FriendCircleExtend friendCircleExtend = new FriendCircleExtend();
                friendCircleExtend.setExtendType("img");
                friendCircleExtend.setUploading(2);
                friendCircleExtend.setUrl(this.friendParam.getExtens().get(i).getUrl());
                this.mImages.add(friendCircleExtend);
            }
        }
    }

    /**
     * With permissions granted, this starts positioning on the first call only, and an exception
     * from initLocation becomes a toast. Without permissions, it requests them on the first call
     * only; later calls do nothing until the permission state changes.
     */
    private void checkLocation() {
        if (PermissionCheckUtil.checkPermissions(this.that, this.permissions)) {
            if (!this.locationFlag) {
                this.locationFlag = true;
                try {
                    initLocation();
                    return;
                } catch (Exception e) {
                    ToastUtils.showToast("定位失败");
                    e.printStackTrace();
                    return;
                }
            }
            return;
        }
        if (!this.requestFlag) {
            this.requestFlag = true;
            PermissionCheckUtil.requestPermissions(this, this.permissions);
        }
    }

    private void initLocation() throws Exception {
        // Runs once, because the listener is non-null afterwards. param is pointed at
        // friendCircleLocation before any fix arrives, so a later fix fills the same object the
        // request sends.
        if (this.mLocationListener == null) {
            this.param.setLocation(this.friendCircleLocation);
            this.mLocationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // A fix is ignored once a name exists, so a place picked on the map is not
                    // overwritten by a late GPS result. A fix that has no POI name leaves the name
                    // empty and lets later fixes fill it.
                    if (aMapLocation != null && TextUtils.isEmpty(EditorPublishActivity.this.friendCircleLocation.getName())) {
                        if (aMapLocation.getErrorCode() == 0) {
                            EditorPublishActivity.this.friendCircleLocation.setName(aMapLocation.getPoiName());
                            EditorPublishActivity.this.friendCircleLocation.setProvince(aMapLocation.getProvince());
                            EditorPublishActivity.this.friendCircleLocation.setCity(aMapLocation.getCity());
                            EditorPublishActivity.this.friendCircleLocation.setDistrict(aMapLocation.getDistrict());
                            EditorPublishActivity.this.friendCircleLocation.setLatitude(String.valueOf(aMapLocation.getLatitude()));
                            EditorPublishActivity.this.friendCircleLocation.setLongitude(String.valueOf(aMapLocation.getLongitude()));
                            EditorPublishActivity.this.friendCircleLocation.setType(aMapLocation.getCoordType());
                            EditorPublishActivity.this.friendCircleLocation.setAdcode(aMapLocation.getAdCode());
                            EditorPublishActivity.this.friendCircleLocation.setAddress(aMapLocation.getAddress());
                        } else {
                            Log.e("定位失败", aMapLocation.getErrorInfo());
                        }
                    }
                    // The labels are refreshed on every callback, including errors, so the row
                    // leaves its previous state even when positioning fails.
                    EditorPublishActivity.this.setSelectText();
                }
            };
            this.mLocationClient = new AMapLocationClient(getApplicationContext());
            this.mLocationClient.setLocationListener(this.mLocationListener);
            this.mLocationOption = new AMapLocationClientOption();
            this.mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // The client is set for a single, freshest high-accuracy fix with reverse-geocoded
            // address, no cache and a 20000 ms (20 s) HTTP timeout.
            this.mLocationOption.setOnceLocationLatest(true);
            this.mLocationOption.setNeedAddress(true);
            this.mLocationOption.setHttpTimeOut(20000L);
            this.mLocationOption.setLocationCacheEnable(false);
            this.mLocationClient.startLocation();
        }
    }

    private void setSelectText() {
        setLocation();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        this.rl_location = (RelativeLayout) findViewById(R.id.rl_location);
        this.rl_location.setOnClickListener(this);
        this.btnLeft = (TextView) findViewById(R.id.btn_left);
        this.addresstxt = (TextView) findViewById(R.id.addresstxt);
        this.imageicon = (ImageView) findViewById(R.id.imageicon);
        this.imageiconSelect = (ImageView) findViewById(R.id.imageicon_select);
        this.gradetext = (TextView) findViewById(R.id.gradetext);
        this.publishLocation = (TextView) findViewById(R.id.locationtext);
        this.publishLocation.setOnClickListener(this);
        this.contentedt = (EditText) findViewById(R.id.contentedt);
        this.sendUploadBtn = (Button) findViewById(R.id.sendUploadBtn);
        this.rl_public = (RelativeLayout) findViewById(R.id.rl_public);
        this.rl_public.setOnClickListener(this);
        this.sendUploadBtn.setOnClickListener(this);
        this.addresstxt_gone = (TextView) findViewById(R.id.addresstxt_gone);
        this.btnLeft.setOnClickListener(this);
        this.rec_add_goods = (RecyclerView) findViewById(R.id.rec_add_goods);
        this.multiImageAdapter = new MultiImageRecyclerViewAdapters(this, this.mImages, this.rec_add_goods);
        // Attachments are laid out three per row, and the same iwHelper is passed to the adapter
        // below so tapping a cell opens this viewer.
        this.rec_add_goods.setLayoutManager(new GridLayoutManager(this, 3));
        this.rec_add_goods.setAdapter(this.multiImageAdapter);
        this.rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        this.rl_shop = (RelativeLayout) findViewById(R.id.rl_shop);
        this.shopLine = (TextView) findViewById(R.id.tv_shop_line);
        this.titleLine = (TextView) findViewById(R.id.title_line);
        this.titleText = (TextView) findViewById(R.id.titletext);
        this.shopText = (TextView) findViewById(R.id.shoptext);
        this.shareImage = (SelectableRoundedImageView) findViewById(R.id.si_publish_friend);
        this.qstext = (TextView) findViewById(R.id.qstext);
        this.qstxt = (TextView) findViewById(R.id.qstxt);
        this.shopicon_qc = (ImageView) findViewById(R.id.shopicon_qc);
        this.rl_quick_sell = (RelativeLayout) findViewById(R.id.rl_quick_sell);
        this.rl_quick_sell.setOnClickListener(this);
        // Both pickers use this two-item list, so picker index 0 means "公开" and index 1 means "保密"
        // for the visibility row and for the location-display row alike.
        this.gradeData = new ArrayList();
        this.gradeData.add("公开");
        this.gradeData.add("保密");
        this.rl_publish_cicle_at = (RelativeLayout) findViewById(R.id.rl_publish_cicle_at);
        this.rl_publish_cicle_at.setOnClickListener(this);
        this.moreAt = (TextView) findViewById(R.id.tv_publish_circle_more_at);
        this.atPic = (LinearLayout) findViewById(R.id.ll_select_friend_pic);
        this.atTitle = (TextView) findViewById(R.id.tv_publish_circle_at_title);
        this.imageiconAt = (ImageView) findViewById(R.id.imageicon3);
        this.imageCanLook = (ImageView) findViewById(R.id.imageicon2);
        this.canLook = (TextView) findViewById(R.id.tv_publish_circle_can_look);
        // The viewer reports long presses and top-right clicks back to this activity. The
        // state-change listener only logs the drag/scale updates.
        this.iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader()).setTranslucentStatus(UtilsNine.calcStatusBarHeight(this)).setErrorImageRes(R.mipmap.error_picture).setOnPictureLongPressListener(this).setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
            @Override
            public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView imageView, int i, Uri uri, float v, int i1) {
                Log.e("IW", "onStateChangeUpdate [" + i + "][" + uri + "][" + v + "][" + i1 + "]");
            }

            @Override
            public void onStateChanged(ImageWatcher imageWatcher, int i, Uri uri, int i1) {
            }
        }).setIndexProvider(new CustomDotIndexProvider()).setLoadingUIProvider(new CustomLoadingUIProvider()).setOnTopRightClickListener(this).setTopRightImageVisible(true);
        this.multiImageAdapter.setIwHelper(this.iwHelper);
    }

    private void initViewModel() {
        this.fileManager = new FileManager(this.that);
        this.viewModel = ViewModelProviders.of(this).get(MainContactsListViewModel.class);
        // Only SUCCESS results replace allFriends. Loading and error emissions leave the previous
        // list in place.
        this.viewModel.getLoadAllFriendInfoResult().observe(this, new Observer<Resource<List<FriendShipInfo>>>() {
            @Override
            public void onChanged(Resource<List<FriendShipInfo>> listResource) {
                if (listResource.status == Status.SUCCESS) {
                    EditorPublishActivity.this.allFriends = listResource.data;
                }
            }
        });
        this.viewModel.loadAllFriendInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                return;
            // The location-display row reuses the visibility options. Choosing "保密" there hides
            // the address through setLocation.
            case R.id.locationtext:
                this.pickerModel = PICKER_ADDRESS;
                initSelector();
                this.pvOptions.setPicker(this.gradeData);
                this.pvOptions.show();
                return;
            case R.id.rl_location:
                // The map screen answers with RESULT_OK for a new POI or -2 for a history entry.
                // Both cases are handled in onActivityResult.
                startActivityForResult(new Intent(this, PublishSelectMapActivity.class), REQUEST_CODE_MAP);
                return;
            case R.id.rl_public:
                initSelector();
                this.pickerModel = PICKER_LOOK;
                this.pvOptions.setPicker(this.gradeData);
                this.pvOptions.show();
                return;
            case R.id.rl_publish_cicle_at:
                Intent intent = new Intent(this.that, SelectFriendsActivity.class);
                startActivityForResult(intent, REQUEST_CODE_AT);
                return;
            // The current param is sent as JSON with type "local". The screen's answer under
            // request 1005 replaces param with the edited copy.
            case R.id.rl_quick_sell:
                Intent intent2 = new Intent(this.that, RlQuickSellActivity.class);
                intent2.putExtra("param", new Gson().toJson(this.param));
                intent2.putExtra("type", "local");
                startActivityForResult(intent2, 1005);
                return;
            case R.id.sendUploadBtn:
                // A double tap within the BaseActivity click window is dropped, so only one
                // request is sent.
                if (isFastClick()) {
                    return;
                }
                if (this.friendParam != null) this.param.setId(this.friendParam.getId());
                // An empty text box is allowed only when at least one attachment exists. Otherwise
                // the send stops with a toast.
                if (this.contentedt.getText().toString().equals("")) {
                    if (this.mImages == null || this.mImages.size() == 0) {
                        ToastUtils.showToast("发布内容不允许为空");
                        return;
                    }
                }
                // Content is written only when the box is non-empty. An empty box leaves whatever
                // content param already held.
                if (!this.contentedt.getText().toString().equals("")) {
                    this.param.setContent(this.contentedt.getText().toString());
                }
                // Visibility comes from the row's label text rather than a stored index, so the
                // label must stay exactly "保密" for private posts.
                if (this.gradetext.getText().equals("保密")) {
                    this.param.setVisible("private");
                } else {
                    this.param.setVisible("public");
                }
                if ("不显示位置".equals(this.addresstxt.getText().toString())) {
                    this.param.setIsPublishAddr("N");
                } else {
                    this.param.setIsPublishAddr("Y");
                }
                // Selected friends are turned into id/nickname pairs. With no selection, param's
                // at list is left as it was.
                if (this.atFriends != null && this.atFriends.size() > 0) {
                    ArrayList arrayList = new ArrayList();
                    for (FriendShipInfo friendShipInfo : this.atFriends) {
                        FriendCircleAt friendCircleAt = new FriendCircleAt();
                        friendCircleAt.setUserId(friendShipInfo.getUser().getId());
                        friendCircleAt.setNickName(friendShipInfo.getUser().getNickname());
                        arrayList.add(friendCircleAt);
                    }
                    this.param.setAt(arrayList);
                }
                // Any attachment in upload state 0, 1 or 3 aborts the send with a toast. Other
                // states pass, and the list is not changed here.
                for (FriendCircleExtend friendCircleExtend : this.mImages) {
                    if (friendCircleExtend.getUploading() == 0 || friendCircleExtend.getUploading() == 1 || friendCircleExtend.getUploading() == 3) {
                        showToast("您还有未上传成功的图片,请取消未上传成功的图片");
                        return;
                    }
                }
                if (this.mImages != null) {
                    for (int i = 0; i < this.mImages.size(); i++) {
                        if (this.mImages.get(i).getUploading() == 0 || this.mImages.get(i).getUploading() == 1 || this.mImages.get(i).getUploading() == 3) {
                            this.mImages.remove(i);
                        }
                    }
                    // Attachments are attached only when some remain. If none remain and there is
                    // no text either, the send stops.
                    if (this.mImages.size() > 0) {
                        this.param.setExtend(this.mImages);
                    } else if (this.contentedt.getText().toString().equals("")) {
                        ToastUtils.showToast("发布内容不允许为空");
                        return;
                    }
                }
                // A post carrying a quick-sell price must have at least one image.
                if (StringUtil.isNotEmpty(this.param.getGoodsPrice())) {
                    if (this.mImages == null || this.mImages.size() == 0) {
                        ToastUtils.showToast("请上传快卖图片");
                        return;
                    }
                }
                showLoadingDialog("修改中");
                // The success callback dismisses the loading dialog, shows the "修改成功" toast and
                // closes the screen. A failure only dismisses the dialog, so the form stays open
                // for a retry.
                OkHttp3Utils.doPostString(this.that, "/circle/upd_friend_circle", this.param, new OkHttp3Utils.CF() {
                    @Override
                    public void onFail(Call call, Exception e) {
                        EditorPublishActivity.this.dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Call call, BaseString baseString) throws IOException {
                        EditorPublishActivity.this.dismissLoadingDialog();
                        if (!"0".equals(baseString)) {
                            ToastUtils.showToast("修改成功");
                            EditorPublishActivity.this.finish();
                        }
                    }
                });
                return;
            default:
                return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The map screen returned a PoiItem as JSON under "poi". The name is taken from the
        // item's toString().
        if (requestCode == REQUEST_CODE_MAP && resultCode == RESULT_OK) {
            String poiResult = data.getStringExtra("poi");
            this.poiItem = new Gson().fromJson(poiResult, PoiItem.class);
            if (this.poiItem != null) {
                this.friendCircleLocation.setName(this.poiItem.toString());
                this.friendCircleLocation.setProvince(this.poiItem.getProvinceName());
                this.friendCircleLocation.setCity(this.poiItem.getCityName());
                this.friendCircleLocation.setDistrict(this.poiItem.getAdName());
                this.friendCircleLocation.setLatitude(String.valueOf(this.poiItem.getLatLonPoint().getLatitude()));
                this.friendCircleLocation.setLongitude(String.valueOf(this.poiItem.getLatLonPoint().getLongitude()));
                this.friendCircleLocation.setType(this.poiItem.getTypeDes());
                this.friendCircleLocation.setAdcode(this.poiItem.getAdCode());
                this.friendCircleLocation.setAddress(this.poiItem.getSnippet());
                this.param.setLocation(this.friendCircleLocation);
                setSelectText();
            } else {
                // If nothing was parsed, the label is reset to "不显示位置", which makes the send
                // handler publish with IsPublishAddr "N".
                this.addresstxt.setVisibility(View.VISIBLE);
                selectLocationIcon(false);
                this.addresstxt.setText("不显示位置");
            }
        } else if (requestCode == REQUEST_CODE_MAP && resultCode == -2) {
            String poiResult = data.getStringExtra("poi");
            this.historyPoiItem = new Gson().fromJson(poiResult, HistoryAddressModel.ResultBean.class);
            if (this.historyPoiItem != null) {
                this.friendCircleLocation.setName(this.historyPoiItem.getName());
                this.friendCircleLocation.setProvince(this.historyPoiItem.getProvince());
                this.friendCircleLocation.setCity(this.historyPoiItem.getCity());
                this.friendCircleLocation.setDistrict(this.historyPoiItem.getDistrict());
                this.friendCircleLocation.setLatitude(String.valueOf(this.historyPoiItem.getLatitude()));
                this.friendCircleLocation.setLongitude(String.valueOf(this.historyPoiItem.getLongitude()));
                this.friendCircleLocation.setType("" + this.historyPoiItem.getType());
                this.friendCircleLocation.setAdcode(this.historyPoiItem.getAdcode());
                this.friendCircleLocation.setAddress(this.historyPoiItem.getAddress());
                this.param.setLocation(this.friendCircleLocation);
                setSelectText();
            } else {
                setSelectText();
            }
        } else if (requestCode == REQUEST_CODE_AT && resultCode == RESULT_OK) {
            List<String> idList = data.getStringArrayListExtra("id_list");
            this.atFriends.clear();
            for (String uid : idList) {
                Iterator<FriendShipInfo> it = this.allFriends.iterator();
                while (it.hasNext()) {
                    FriendShipInfo friendInfo = it.next();
                    if (uid.equals(friendInfo.getUser().getId())) {
                        this.atFriends.add(friendInfo);
                    }
                }
            }
            handAt();
        } else if (requestCode == 1005 && resultCode == RESULT_OK) {
            String sParam = data.getStringExtra("param");
            if (sParam != null && !sParam.equals("")) {
                this.param = new Gson().fromJson(sParam, FriendCirclePublishParam.class);
                this.qstext.setText("已开启");
            }
        }
        // Media results are routed by request code: REQUEST_CODE_CHOOSE is the gallery,
        // REQUEST_CODE_VIDEO the video picker, and 1215 the image editor.
        if (resultCode == RESULT_OK || requestCode == REQUEST_CODE_VIDEO || resultCode == 1001 || requestCode == 1215) {
            // Map and @ results with RESULT_OK also enter this block and fall through to
            // super.onActivityResult a second time, since their request codes match none of the
            // media branches.
            if (requestCode != REQUEST_CODE_CHOOSE) {
                if (requestCode != REQUEST_CODE_VIDEO) {
                    if (requestCode != 1215) {
                        super.onActivityResult(requestCode, resultCode, data);
                    } else if (this.mEditPos != -1) {
                        this.mediaSelectorHelper.handleImageEditResult(this, data, this.mImages, this.mEditPos, this.multiImageAdapter, null);
                        onBackPressed();
                        this.mEditPos = -1;
                        return;
                    } else {
                        this.mEditPos = -1;
                        return;
                    }
                } else if (resultCode == RESULT_OK) {
                    this.mediaSelectorHelper.handleVideoSelection(this, data, this.mImages, this.multiImageAdapter, null);
                } else if (resultCode == 1001) {
                    this.mediaSelectorHelper.handleVideoImageSelection(this, data, this.mImages, this.multiImageAdapter, null);
                }
            } else {
                this.mediaSelectorHelper.handleGallerySelection(this, data, this.mImages, this.multiImageAdapter, null);
            }
        }
    }

    /**
     * Rebuilds the @ row from atFriends. With friends it shows a highlighted title and icon plus
     * avatars; with none it restores the black title and plain icon.
     */
    private void handAt() {
        clearAtPic();
        if (this.atFriends != null && this.atFriends.size() != 0) {
            this.atTitle.setTextColor(Color.parseColor("#0195ff"));
            this.imageiconAt.setImageDrawable(getResources().getDrawable(R.drawable.at_activite));
            List<FriendShipInfo> listUser = this.atFriends;
            // At most four avatars are shown. With six friends, for example, the first four are
            // inflated and the "more" label becomes visible.
            if (this.atFriends.size() > 4) {
                listUser = this.atFriends.subList(0, 4);
                this.moreAt.setVisibility(View.VISIBLE);
            } else {
                this.moreAt.setVisibility(View.GONE);
            }
            for (FriendShipInfo friendShipInfo : listUser) {
                View view = LayoutInflater.from(this.that).inflate(R.layout.item_select_content, null, false);
                SelectableRoundedImageView iconImg = (SelectableRoundedImageView) view.findViewById(R.id.iv_portrait);
                ViewGroup.LayoutParams para1 = iconImg.getLayoutParams();
                // The avatar size is written straight into LayoutParams, so 40 here is 40 pixels,
                // not dp.
                para1.width = 40;
                para1.height = 40;
                iconImg.setLayoutParams(para1);
                if (!TextUtils.isEmpty(friendShipInfo.getUser().getPortraitUri())) {
                    ImageLoaderUtils.displayUserPortraitImage(friendShipInfo.getUser().getPortraitUri(), iconImg);
                }
                // Each inflated view is recorded in picView so the next handAt call can remove it
                // before adding the new set.
                this.picView.add(view);
                this.atPic.addView(view);
            }
            return;
        }
        this.atTitle.setTextColor(Color.parseColor("#000000"));
        this.imageiconAt.setImageDrawable(getResources().getDrawable(R.drawable.at));
    }

    /**
     * Views are removed from atPic before the list is cleared. Clearing first would leave stale
     * avatars on screen.
     */
    private void clearAtPic() {
        for (View view : this.picView) {
            if (view != null) {
                this.atPic.removeView(view);
            }
        }
        this.picView.clear();
    }

    /**
     * Exactly one of the two location icons is visible at a time. True shows the selected icon.
     */
    private void selectLocationIcon(boolean isSelect) {
        if (isSelect) {
            this.imageicon.setVisibility(View.GONE);
            this.imageiconSelect.setVisibility(View.VISIBLE);
            return;
        }
        this.imageicon.setVisibility(View.VISIBLE);
        this.imageiconSelect.setVisibility(View.GONE);
    }

    /**
     * Drives three label states: hidden when the display picker says "保密", "定位中..." while
     * friendCircleLocation has no name, and the place name in blue once one exists.
     */
    private void setLocation() {
        if (this.publishLocation.getText().equals("保密")) {
            this.addresstxt.setVisibility(View.GONE);
            selectLocationIcon(false);
            this.addresstxt_gone.setVisibility(View.VISIBLE);
            return;
        }
        this.addresstxt_gone.setVisibility(View.GONE);
        this.addresstxt.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(this.friendCircleLocation.getName())) {
            this.addresstxt.setText("定位中...");
            selectLocationIcon(false);
            return;
        }
        this.addresstxt.setText(this.friendCircleLocation.getName());
        this.addresstxt.setTextColor(Color.parseColor("#0195ff"));
        selectLocationIcon(true);
    }

    /**
     * A new picker is built on every open. Its callback reads pickerModel when the user confirms
     * and writes gradeData[options1] into the matching row.
     */
    private void initSelector() {
        this.pvOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            switch (this.pickerModel) {
                case PICKER_ADDRESS:
                    this.publishLocation.setText(this.gradeData.get(options1));
                    setLocation();
                    return;
                case PICKER_LOOK:
                    this.gradetext.setText(this.gradeData.get(options1));
                    // Choosing "保密" only resets the text color. The active icon set by an earlier
                    // "公开" choice stays in place.
                    if (this.gradetext.getText().equals("保密")) {
                        this.canLook.setTextColor(Color.parseColor("#000000"));
                        return;
                    } else {
                        this.imageCanLook.setImageDrawable(getResources().getDrawable(R.drawable.can_look_active));
                        this.canLook.setTextColor(Color.parseColor("#0195ff"));
                        return;
                    }
                default:
                    return;
            }
        }).setSubmitText("确定").setCancelText("取消").setSubCalSize(16).setSubmitColor(-39065).setCancelColor(-6710887).setTitleBgColor(-723724).setTitleSize(45).setContentTextSize(18).setTextColorCenter(-13421773).setTextColorOut(-6710887).setDividerColor(-1118482).setCyclic(false, false, false).setSelectOptions(0, 0, 0).setOutSideCancelable(true).isDialog(false).isRestoreItem(true).setLineSpacingMultiplier(1.5f).build();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * Marks the quick-sell row as enabled in the UI only; it does not change param.
     */
    public void setQuickSell() {
        this.shopicon_qc.setImageDrawable(getResources().getDrawable(R.drawable.quicklysellselect));
        this.qstxt.setTextColor(Color.parseColor("#0195ff"));
        this.qstext.setText("已开启");
        this.qstext.setTextColor(Color.parseColor("#0195ff"));
    }

    /**
     * Removal goes through MediaSelectorHelper, which receives both the list and the adapter and
     * so can keep the grid and mImages in step.
     */
    public  void clearPic(int pos) {
        this.mediaSelectorHelper.clearPic(pos, this.mImages, this.multiImageAdapter, this);
    }

    public  void lookPic(int pos) {
        this.mediaSelectorHelper.lookPic(pos, this.mImages, this);
    }

    /**
     * The helper receives the current attachment count and a maximum of 9.
     */
    public void showSelectPictureDialog() {
        // Calculate current number of selected items
        int selectedCount = this.mImages.size();
        this.mediaSelectorHelper.showSelectPictureDialog(this, selectedCount, 9);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, and then the helper releases whatever it holds.
        this.mediaSelectorHelper.cleanup();
    }

    /**
     * Public so other screens or helpers holding this activity can close its loading dialog.
     */
    public void load_dismiss() {
        dismissLoadingDialogNo_15(null);
    }

    @Override
    public void onTopRightClick(ImageWatcher iw, final int position, Uri uri) {
        // Editing is refused while any attachment is not in upload state 2. The position passed in
        // therefore refers to a fully uploaded list.
        if (this.mImages.stream().anyMatch(friendCircleExtend -> friendCircleExtend.getUploading() != 2)) {
            showToast("还有图片正在上传中,请等待上传成功后再进行编辑");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否进行编辑图片?");
        builder.setPositiveButton("确认", (dialog, which) -> {
            // A local file path is preferred and the remote URL is used otherwise, which covers
            // attachments copied from the post in initMethods. mEditPos is recorded only when
            // editImage reports that the editor started, so the 1215 result knows which item to
            // replace.
            if (this.mediaSelectorHelper.editImage(this, position, this.mImages.get(position).getFileUrl() == null ? this.mImages.get(position).getUrl() : this.mImages.get(position).getFileUrl(), 1215)) {
                this.mEditPos = position;
            } else {
                this.mEditPos = -1;
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    @Override
    public void onPictureLongPress(ImageView v, Uri uri, int pos) {
    }
}
