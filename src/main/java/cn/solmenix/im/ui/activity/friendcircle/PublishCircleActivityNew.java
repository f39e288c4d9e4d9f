/*
 * Screen for composing and publishing a circle post with text, media, a location, visibility,
 * mentioned friends, an optional recommended link and quick-sell goods. Each choice ends up in one
 * shared FriendCirclePublishParam. Result callbacks write some choices into it directly, and
 * saveMessage writes and validates the rest. The same object is posted to /circle/add to publish a
 * post and to keep or discard a draft. On start the screen loads a saved draft from
 * /circle/sel_pre_circle into friendPre and copies it into the views, while a second request
 * decides whether the link row is shown. Picking, editing and viewing media are handed to
 * MediaSelectorHelper, which works on the same mImages list the grid adapter displays, and
 * visibility lives in static fields so the static WhoCanSeePop can change it.
 */
package cn.solmenix.im.ui.activity.friendcircle;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import byc.imagewatcher.ImageWatcher;
import byc.imagewatcher.ImageWatcherHelper;

import cn.solmenix.im.R;
import cn.solmenix.im.db.model.FriendShipInfo;
import cn.solmenix.im.file.FileManager;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.EnergyCountBean;
import cn.solmenix.im.model.FriendPreModel;
import cn.solmenix.im.model.HistoryAddressModel;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.model.friend.FriendCircle;
import cn.solmenix.im.model.friend.FriendCircleAt;
import cn.solmenix.im.model.friend.FriendCircleExtend;
import cn.solmenix.im.model.friend.FriendCircleLocation;
import cn.solmenix.im.model.friend.FriendCirclePublishParam;
import cn.solmenix.im.model.param.FriendParam;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.CheckLabelActivity;
import cn.solmenix.im.ui.activity.SelectFriendsActivity;
import cn.solmenix.im.ui.adapter.MultiImageRecyclerViewAdapters;
import cn.solmenix.im.ui.adapter.circle.ExploreCircleAdapter;
import cn.solmenix.im.ui.dialog.QuicklySellDialogNew;
import cn.solmenix.im.ui.dialog.SelectQuicklytBottomDialog;
import cn.solmenix.im.ui.interfaces.GifSizeFilter;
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
import cn.solmenix.im.utils.xpoputils.CommentLinkInterface;
import cn.solmenix.im.utils.xpoputils.CommentLinkPopup;
import cn.solmenix.im.viewmodel.MainContactsListViewModel;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.PoiItem;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.rong.imkit.utils.PermissionCheckUtil;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description:  发布圈子 界面
 */
public class PublishCircleActivityNew extends BaseActivity implements View.OnClickListener, ImageWatcher.OnPictureLongPressListener, CommentLinkInterface, ImageWatcher.OnTopRightClickListener {
    //点击加号跳转
    public static final int REQUEST_CODE_CHOOSE = 1001;
    /**
     * Request codes that onActivityResult dispatches on. Any REQUEST_CODE_VIDEO result passes the
     * result-code guard there, so its handler can tell a camera result from a gallery result by
     * resultCode.
     */
    public static final int REQUEST_CODE_VIDEO = 1002;
    /**
     * PICKER_ADDRESS and PICKER_LOOK choose which label the picker from initSelector writes to;
     * pickerModel starts at PICKER_LOOK.
     */
    public static final int PICKER_ADDRESS = 900;
    public static final int PICKER_LOOK = 901;
    public static final int REQUEST_CODE_MAP = 1009;
    public static final int REQUEST_CODE_AT = 1010;
    private static String TAG = "PublishCircleActivity";
    /**
     * Client, listener and options are created together in initLocation, which checks only the
     * listener for null, so the setup happens at most once per activity instance.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationListener mLocationListener = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * The same list instance goes to the grid adapter in initView and to every MediaSelectorHelper
     * call, so a change made anywhere appears in the grid once the adapter is notified. Each
     * entry's uploading value decides whether saveMessage accepts it: 2 counts as uploaded, while
     * 0, 1 and 3 block saving.
     */
    private List<FriendCircleExtend> mImages = new ArrayList<>();
    private PoiItem poiItem;
    /**
     * One location object is reused for automatic location, map picks and history picks.
     * param.setLocation stores this same reference, so later field writes reach the request body
     * without another set call.
     */
    private FriendCircleLocation friendCircleLocation = new FriendCircleLocation();
    private HistoryAddressModel.ResultBean historyPoiItem;
    private TextView btnLeft;
    private TextView addresstxt;
    private ImageView imageicon;
    private ImageView imageiconSelect;
    private TextView publishLocation;
    /**
     * Static so the static nested WhoCanSeePop can update the visibility label. initView reassigns
     * it on each new instance, so it refers to the views of the activity that ran initView last.
     */
    private static TextView gradetext;
    private EditText contentedt;
    private Button sendUploadBtn;
    private MultiImageRecyclerViewAdapters multiImageAdapter;
    private RecyclerView rec_add_goods;
    private RelativeLayout rl_location, rl_public;
    //定位显示Text
    private TextView addresstxt_gone;
    private String address = "";
    private int pickerModel = PICKER_LOOK;
    private List<String> gradeData;
    private Context that = this;
    private Context context;
    private OptionsPickerView pvOptions;
    /**
     * Index in mImages of the image being edited, or -1 when no edit is pending. onTopRightClick
     * sets it, and it is cleared after the 1215 result is applied.
     */
    private int mEditPos = -1;
    //分享标题、店名、分享图片
    private RelativeLayout rlTitle, rl_shop;
    private TextView titleText, shopText, shopLine, titleLine, atTitle;
    private SelectableRoundedImageView shareImage;
    private TextView qstext, gradetext_top, qstxt, moreAt;
    private ImageView shopicon_qc, imageiconAt;
    private List<FriendShipInfo> allFriends = new ArrayList<>();
    private List<FriendShipInfo> atFriends = new ArrayList<>();
    private LinearLayout atPic;
    private List<View> picView = new ArrayList<>();
    private RelativeLayout rl_publish_cicle_at, rl_quick_sell, rl_report_commended_top;
    private FriendParam friendParam;
    private ImageWatcherHelper iwHelper;
    private QuicklySellDialogNew quicklySellDialog;

    private Timer mTimer = new Timer();//定时器
    private TimerTask mTimerTask;
    private String preRelease = "N";
    /**
     * checkLocation checks these permissions as a group; all of them must be granted before
     * initLocation runs.
     */
    private String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE};
    private BasePopupView popupView;
    /**
     * Static for the same reason as gradetext: WhoCanSeePop changes this icon and canLook
     * directly.
     */
    private static ImageView imageCanLook;
    /**
     * The visibility choice that saveMessage copies into param: "public", "private" or "part". It
     * is static so the static WhoCanSeePop can write it; each new instance resets it to "public"
     * in onCreate, and a restored draft sets it again.
     */
    private static String grande = "public";
    private static TextView canLook;
    /**
     * Recommended link, typed in CommentLinkPopup or restored from the draft. saveMessage
     * validates it and copies it into param only when no link title is set yet.
     */
    private String thisLink;
    private MainContactsListViewModel viewModel;
    private String mMyLat;
    private String mMyLng;
    /**
     * Each flag makes its step happen once per instance: locationFlag guards initLocation, and
     * requestFlag records that the permissions were missing.
     */
    private boolean requestFlag = false;
    private boolean locationFlag = false;
    private int adCode;
    private EnergyCountBean.ResultBean energyCountBean = new EnergyCountBean.ResultBean();
    /**
     * Post type chosen in saveMessage: 0 by default, 1 when a goods price is set, 99 for a
     * recommended link.
     */
    private Integer type = 0;
    /**
     * Draft returned by /circle/sel_pre_circle. When it has an id, later draft saves and publishes
     * send that same id.
     */
    private FriendPreModel.ResultBean friendPre = new FriendPreModel.ResultBean();
    private MediaSelectorHelper mediaSelectorHelper; // New helper instance

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. initView must run first because initMethods, initVipState and the
        // draft callback all write into views and the adapter that it binds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_circle);
        context = this;
        // Reset because the static field would otherwise keep the visibility chosen on a previous
        // instance of this screen.
        grande = "public";
        // The "friend" extra carries FriendParam JSON for sharing an outside item. When it is
        // absent or empty, friendParam stays null and initMethods shows the plain compose layout.
        String friendParams = getIntent().getStringExtra("friend");
        if (StringUtil.isNotEmpty(friendParams)) {
            friendParam = gson.fromJson(friendParams, FriendParam.class);
        }
        // param is already a non-null object here, because instance field initializers run before
        // onCreate is called.
        quicklySellDialog = new QuicklySellDialogNew(this, param);
        initView();
        initViewModel();
        initMethods();
        initVipState();
        // Started after the views and the adapter exist, because its callback fills both.
        initGetHistoryMessage();
        // Initialize MediaSelectorHelper
        mediaSelectorHelper = new MediaSelectorHelper(this);
    }

    private void initGetHistoryMessage() {
        // The draft is read into friendPre, the object passed as doGet's last argument. onSuccess
        // then copies each non-null field into the views, param or mImages. Null draft fields
        // leave the screen as it is, except location and quick sell, whose labels fall back to
        // their off texts.
        OkHttp3Utils.doGet(context, "/circle/sel_pre_circle", new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                if (friendPre.getContent() != null) {
                    contentedt.setText(friendPre.getContent());
                }
                if (friendPre.getWindChimeRatio() != null) {
                    PublishCircleActivityNew.this.param.setWindChimeRatio(friendPre.getWindChimeRatio());
                }
                if (friendPre.getLocation() != null) {
                    publishLocation.setText(friendPre.getLocation().getName());
                } else {
                    publishLocation.setText("不显示位置");
                }
                if (friendPre.getGoodsPrice() != null) {
                    qstext.setText("已开启");
                } else {
                    qstext.setText("关闭");
                }
                // A visibility value other than these three leaves grande at "public", as set in
                // onCreate.
                if ("public".equals(friendPre.getVisible())) {
                    gradetext.setText("公开可见");
                    grande = "public";
                } else if ("private".equals(friendPre.getVisible())) {
                    gradetext.setText("私密");
                    grande = "private";
                } else if ("part".equals(friendPre.getVisible())) {
                    gradetext.setText("部分可见");
                    grande = "part";
                }
                if (friendPre.getFriendCircleAts() != null) {
                    // Nicknames are appended with no separator; for example "Ann" and "Bo" show as
                    // "AnnBo".
                    StringBuffer friendList = new StringBuffer();
                    for (int i = 0; i < friendPre.getFriendCircleAts().size(); i++) {
                        friendList.append(friendPre.getFriendCircleAts().get(i).getNickName());
                    }
                    moreAt.setText(friendList);
                    moreAt.setVisibility(View.VISIBLE);
                }
                if (friendPre.getLink() != null) {
                    gradetext_top.setText("已开启");
                    thisLink = friendPre.getLink();
                }
                // Restored media is appended after any entries already in mImages, such as the
                // shared image from initMethods. Each entry is marked uploaded, so saveMessage
                // accepts it.
                if (friendPre.getExtens() != null) {
                    for (int i = 0; i < friendPre.getExtens().size(); i++) {
                        FriendCircleExtend extend = getFriendCircleExtend(i);
                        mImages.add(extend);
                    }
                    multiImageAdapter.notifyDataSetChanged();
                    rec_add_goods.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }
        }, friendPre);
    }

    /**
     * Copies draft media entry i into a new FriendCircleExtend. uploading is set to 2 so the entry
     * counts as already uploaded and onTopRightClick allows editing it. Precondition:
     * friendPre.getExtens() is non-null and i is within its size.
     */
    private FriendCircleExtend getFriendCircleExtend(int i) {
        FriendPreModel.ResultBean.ExtensBean extensBean = friendPre.getExtens().get(i);
        FriendCircleExtend extend = new FriendCircleExtend();
        extend.setFriendId(extensBean.getFriendId());
        extend.setId(extensBean.getId());
        extend.setScale(extensBean.getScale());
        extend.setUrl(extensBean.getUrl());
        extend.setUploading(2);
        extend.setExtendType(extensBean.getExtendType());
        return extend;
    }

    private void initVipState() {
        // energyCountBean is passed to doGet and read in onSuccess. The recommended-link row is
        // shown only when isEnergyVip equals 1; on failure its visibility is left as the layout
        // set it.
        OkHttp3Utils.doGet(that, "/energyVip/sel_energy_vip", new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                if (energyCountBean.getIsEnergyVip() == 1) {
                    rl_report_commended_top.setVisibility(View.VISIBLE);
                } else {
                    rl_report_commended_top.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, energyCountBean);
    }

    @Override
    public void onBackPressed() {
        // 若图片浏览器处于打开状态时, 则应该优先关闭图片浏览器
        if (iwHelper != null && iwHelper.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    private Gson gson = new Gson();

    private void initMethods() {
        // Share mode: the FriendParam shows its title, source and image and hides the grid. Its
        // image goes into mImages as an uploaded entry, so saveMessage sends it as media. Setting
        // linkTitle here also makes rl_report_commended_top refuse a second link and stops
        // saveMessage from switching the type to 99.
        if (friendParam != null) {
            titleLine.setVisibility(View.VISIBLE);
            shopLine.setVisibility(View.VISIBLE);
            rlTitle.setVisibility(View.VISIBLE);
            rl_shop.setVisibility(View.VISIBLE);
            titleText.setText(friendParam.getTitle());
            ImageLoaderUtils.displayUserPortraitImage(friendParam.getImage(), shareImage);
            shareImage.setVisibility(View.VISIBLE);
            rec_add_goods.setVisibility(View.GONE);
            shopText.setText(friendParam.getSource());
            shareImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer gets a one-item list, so index 0 is the shared image.
                    List<Uri> uris = new ArrayList<Uri>();
                    uris.add(Uri.parse(friendParam.getImage()));
                    iwHelper.show(uris, 0);
                }
            });
            FriendCircleExtend extend = new FriendCircleExtend();
            extend.setExtendType("img");
            extend.setUploading(2);
            extend.setUrl(friendParam.getImage());
            mImages.add(extend);
            param.setLink(friendParam.getUrl());
            param.setLinkTitle(friendParam.getTitle());
            param.setSource(friendParam.getSource());
        } else {
            titleLine.setVisibility(View.GONE);
            shopLine.setVisibility(View.GONE);
            rlTitle.setVisibility(View.GONE);
            rl_shop.setVisibility(View.GONE);
            rec_add_goods.setVisibility(View.VISIBLE);
            shareImage.setVisibility(View.GONE);
        }
    }

    private void checkLocation() {
        // Without permission only requestFlag is set. No permission request is made from here, and
        // location stays unset until a later call finds the permissions granted.
        boolean hasPermission = PermissionCheckUtil.checkPermissions(that, permissions);
        if (hasPermission) {
            if (!locationFlag) {
                locationFlag = true;
                try {
                    initLocation();
                } catch (Exception e) {
                    ToastUtils.showToast("定位失败");
                    e.printStackTrace();
                }
            }
        } else {
            if (!requestFlag) {
                requestFlag = true;
            }
        }
    }


    private void initLocation() throws Exception {
        if (null == mLocationListener) {
            // param receives the location object before any fix arrives, so the listener's later
            // field writes land in the request body directly.
            param.setLocation(friendCircleLocation);
            mLocationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    // A fix fills the location only while its name is empty, so a place already
                    // chosen on the map is not replaced. Every callback, failed or not, refreshes
                    // the label through setSelectText.
                    if (null != location && TextUtils.isEmpty(friendCircleLocation.getName())) {
                        if (location.getErrorCode() == 0) {
                            friendCircleLocation.setName(location.getPoiName());
                            friendCircleLocation.setProvince(location.getProvince());
                            friendCircleLocation.setCity(location.getCity());
                            friendCircleLocation.setDistrict(location.getDistrict());
                            friendCircleLocation.setLatitude(String.valueOf(location.getLatitude()));
                            friendCircleLocation.setLongitude(String.valueOf(location.getLongitude()));
                            friendCircleLocation.setType(location.getCoordType());
                            friendCircleLocation.setAdcode(location.getAdCode());
                            friendCircleLocation.setAddress(location.getAddress());
                        } else {
                            Log.e("定位失败", location.getErrorInfo());
                        }
                    }
                    setSelectText();
                }
            };
            //实例化定位服务
            mLocationClient = new AMapLocationClient(getApplicationContext());
            //定位监听
            mLocationClient.setLocationListener(mLocationListener);
            //定位属性设置
            mLocationOption = new AMapLocationClientOption();
            //高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //获取最近精度最高的一次定位结果
            mLocationOption.setOnceLocationLatest(true);
            mLocationOption.setNeedAddress(true);//设置是否返回地址信息
            mLocationOption.setHttpTimeOut(20000);//设置连接超时时间
            mLocationOption.setLocationCacheEnable(false);//关闭缓存机制
            //启动定位
            mLocationClient.startLocation();
        }
    }

    /**
     * Only delegates to setLocation; the location listener and the map results call it under this
     * name.
     */
    private void setSelectText() {
        setLocation();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Releases what is held by the helper created at the end of onCreate.
        mediaSelectorHelper.cleanup();
    }

    private void initView() {
        rl_location = findViewById(R.id.rl_location);
        rl_location.setOnClickListener(this);
        btnLeft = findViewById(R.id.btn_left);
        addresstxt = findViewById(R.id.addresstxt);
        imageicon = findViewById(R.id.imageicon);
        imageiconSelect = findViewById(R.id.imageicon_select);
        gradetext = findViewById(R.id.gradetext);
        publishLocation = findViewById(R.id.locationtext);
        publishLocation.setOnClickListener(this);
        contentedt = findViewById(R.id.contentedt);
        sendUploadBtn = findViewById(R.id.sendUploadBtn);
        rl_public = findViewById(R.id.rl_public);
        rl_public.setOnClickListener(this);
        sendUploadBtn.setOnClickListener(this);
        addresstxt_gone = findViewById(R.id.addresstxt_gone);
        btnLeft.setOnClickListener(this);
        rec_add_goods = findViewById(R.id.rec_add_goods);
        // The adapter gets mImages itself, which is why later code can change the list and only
        // needs to notify the adapter.
        multiImageAdapter = new MultiImageRecyclerViewAdapters(this, mImages, rec_add_goods);
        rec_add_goods.setLayoutManager(new GridLayoutManager(this, 3));
        rec_add_goods.setAdapter(multiImageAdapter);
        rlTitle = findViewById(R.id.rl_title);
        rl_shop = findViewById(R.id.rl_shop);
        shopLine = findViewById(R.id.tv_shop_line);
        titleLine = findViewById(R.id.title_line);
        titleText = findViewById(R.id.titletext);
        shopText = findViewById(R.id.shoptext);
        shareImage = findViewById(R.id.si_publish_friend);
        qstext = findViewById(R.id.qstext);
        gradetext_top = findViewById(R.id.gradetext_top);
        qstxt = findViewById(R.id.qstxt);
        shopicon_qc = findViewById(R.id.shopicon_qc);
        //快卖入口
        rl_quick_sell = findViewById(R.id.rl_quick_sell);
        rl_quick_sell.setOnClickListener(this);
        // Picker options in index order: 0 public, 1 partly visible, 2 private.
        gradeData = new ArrayList<>();
        gradeData.add("公开可见");
        gradeData.add("部分可见");
        gradeData.add("私密");
        rl_publish_cicle_at = findViewById(R.id.rl_publish_cicle_at);
        rl_report_commended_top = findViewById(R.id.rl_report_commended_top);
        rl_publish_cicle_at.setOnClickListener(this);
        rl_report_commended_top.setOnClickListener(this);
        moreAt = findViewById(R.id.tv_publish_circle_more_at);
        atPic = findViewById(R.id.ll_select_friend_pic);
        atTitle = findViewById(R.id.tv_publish_circle_at_title);
        imageiconAt = findViewById(R.id.imageicon3);
        imageCanLook = findViewById(R.id.imageicon2);
        canLook = findViewById(R.id.tv_publish_circle_can_look);
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader()) // 一般来讲， ImageWatcher 需要占据全屏的位置
                .setTranslucentStatus(UtilsNine.calcStatusBarHeight(this)) // 如果是透明状态栏, 你需要给 ImageWatcher 标记 一个偏移值, 以修正点击 ImageView 查找 Rect 的错位
                .setErrorImageRes(R.mipmap.error_picture) // 配置error图标
                .setOnPictureLongPressListener(this)
                // 设置监听器, 处理对应的回调
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChangeUpdate(@NonNull ImageWatcher imageWatcher, @NonNull ImageView clicked, final int position, @NonNull Uri uri, float animatedValue, int actionTag) {
                        Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + actionTag + "]");
                    }

                    @Override
                    public void onStateChanged(@NonNull ImageWatcher imageWatcher, int position, @NonNull Uri uri, int actionTag) {

                    }
                })
                // 配置小圆点
                .setIndexProvider(new CustomDotIndexProvider())
                // 设置加载过程的动画提供者
                .setLoadingUIProvider(new CustomLoadingUIProvider())
                .setOnTopRightClickListener(this)
                // 开启顶部右按钮图标
                .setTopRightImageVisible(true);
        // The adapter opens images in this same viewer, so back presses and top-right clicks from
        // it reach this activity's handlers.
        multiImageAdapter.setIwHelper(iwHelper);
        // Default label. saveMessage treats exactly this text as "do not publish address", and
        // setLocation falls back to it.
        publishLocation.setText("不显示位置");
    }

    // 长按图片的回调
    @Override
    public void onPictureLongPress(@NonNull ImageView v, @NonNull Uri uri, int pos) {

    }

    @Override
    public void onTopRightClick(@NonNull final ImageWatcher imageWatcher, final int position, @NonNull final Uri uri) {
        // Editing waits until every entry is in state 2; a single entry in any other state blocks
        // it with a toast.
        boolean hasUploadPhoto = mImages.stream().anyMatch(m -> m.getUploading() != 2);
        if (hasUploadPhoto) {
            showToast("还有图片正在上传中,请等待上传成功后再进行编辑");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否进行编辑图片?");
        builder.setPositiveButton("确认", (dialogInterface, which) -> {
            String pic;
            // A local file path, when one exists, is preferred over the remote URL as the image to
            // edit.
            if (mImages.get(position).getFileUrl() == null) {
                pic = mImages.get(position).getUrl();
            } else {
                pic = mImages.get(position).getFileUrl();
            }
            // mEditPos is kept only when the helper reports that the editor was launched. The
            // edited image comes back in onActivityResult under code 1215 and is applied at this
            // position.
            boolean b = mediaSelectorHelper.editImage(this,  position, pic, 1215);
            if (b) {
                mEditPos = position;
            } else {
                mEditPos = -1;
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Shows a one-based position, so position 0 reads as the first picture.
     */
    private void showTopRightMenu(int position, Uri uri) {
        // 盖住在ImageWatcher之上, 所以使用android.widget.Toast就好
        Toast.makeText(this, "点击了第 " + (position + 1) + " 张图片的右上角按钮", Toast.LENGTH_SHORT).show();
    }

    private void initViewModel() {
        fileManager = new FileManager(that);
        // allFriends is replaced once the friend list loads successfully. Until then it is the
        // empty list, so friend selections returned earlier match nobody.
        viewModel = ViewModelProviders.of(this).get(MainContactsListViewModel.class);
        viewModel.getLoadAllFriendInfoResult().observe(this, listResource -> {
            if (listResource.status == Status.SUCCESS) {
                this.allFriends = listResource.data;
            }
        });
        viewModel.loadAllFriendInfo();

    }

    private FileManager fileManager;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // saveMessage's return value is not checked here, so fields it wrote before a
                // failed check still go into the draft. A draft is offered only when content,
                // goods price, media, activity or link is set; otherwise the screen just closes.
                saveMessage();
                new Gson().toJson(param);
                if (param.getContent() != null || param.getGoodsPrice() != null || param.getExtend() != null || param.getActivity() != null || param.getLink() != null) {
                    // Marked as pre-release with reserve "Y". The cancel branch switches reserve
                    // to "N", and both branches post the same param to /circle/add.
                    param.setPreRelease("Y");
                    param.setReserve("Y");
                    if (friendPre.getId() != null) {
                        param.setId(friendPre.getId());
                    }
                    new XPopup.Builder(that)
                            .asConfirm("", "保留此次编辑？", "不保留", "保留", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    showLoadingDialog("保存中");
                                    OkHttp3Utils.doPostString(that, "/circle/add", param, new OkHttp3Utils.CF() {
                                        @Override
                                        public void onSuccess(Call call, BaseString response) throws IOException {
                                            dismissLoadingDialog();
                                            finish();
                                        }

                                        @Override
                                        public void onFail(Call call, Exception e) {
                                            dismissLoadingDialog();
                                        }
                                    });
                                    // finish() also runs right after the request is queued, so the
                                    // screen closes without waiting for either callback.
                                    finish();
                                }
                            }, new OnCancelListener() {
                                @Override
                                public void onCancel() {
                                    // Discarding still posts the param, now with reserve "N" and
                                    // the draft id, rather than skipping the request.
                                    param.setReserve("N");
                                    if (friendPre.getId() != null) {
                                        param.setId(friendPre.getId());
                                    }
                                    OkHttp3Utils.doPostString(that, "/circle/add", param, new OkHttp3Utils.CF() {
                                        @Override
                                        public void onSuccess(Call call, BaseString response) throws IOException {
                                            dismissLoadingDialog();
                                            finish();
                                        }

                                        @Override
                                        public void onFail(Call call, Exception e) {
                                            dismissLoadingDialog();
                                        }
                                    });
                                    // As in the keep branch, the activity finishes right after the
                                    // request is queued.
                                    finish();
                                }
                            }, false)
                            .show();
                } else {
                    finish();
                }
                break;
            case R.id.rl_public:
                // The popup is built once and kept in popupView, so later taps show the same
                // WhoCanSeePop instance.
                if (popupView == null) {
                    popupView = new XPopup.Builder(that)
                            .dismissOnBackPressed(true)
                            .dismissOnTouchOutside(true)
                            .asCustom(new WhoCanSeePop(that));
                    popupView.show();
                } else {
                    popupView.show();
                }
                break;
            case R.id.sendUploadBtn:
                // Repeated taps are dropped while isFastClick returns true.
                if (isFastClick()) {
                    return;
                }
                // preRelease "N" marks a real publish. The draft id, if any, is attached before
                // validation runs.
                param.setPreRelease("N");
                if (friendPre.getId() != null) {
                    param.setId(friendPre.getId());
                }
                // When validation fails, saveMessage has already shown a toast, and nothing is
                // posted.
                if (!saveMessage()) {
                    return;
                }
                friend_circle_danger_dialog();
                break;
            case R.id.rl_report_commended_top:
                // A link title, set by share mode or by quick-sell data, means the post already
                // carries a link, so no recommended link can be added.
                if (param.getLinkTitle() != null && !param.getLinkTitle().isEmpty()) {
                    ToastUtils.showToast("已开启商品快卖");
                    break;
                }
                XPopup.Builder builder = new XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false);
                // This activity is passed as the CommentLinkInterface, so the popup reports back
                // through sure and cancel, which set thisLink.
                builder.asCustom(new CommentLinkPopup(that, this, thisLink, "填写推荐链接", false, "支持https://或http://")).show();
                break;
            case R.id.rl_publish_cicle_at:
                // The selected ids come back as "id_list" under REQUEST_CODE_AT.
                startActivityForResult(new Intent(that, SelectFriendsActivity.class), REQUEST_CODE_AT);
                break;
            case R.id.rl_location:
                // The map screen answers under REQUEST_CODE_MAP, with RESULT_OK and a PoiItem or
                // with -2 and a history address.
                Intent intent = new Intent(this, PublishSelectMapActivity.class);
                startActivityForResult(intent, REQUEST_CODE_MAP);
                break;
            case R.id.rl_quick_sell:
                showQuicklyDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 将界面内容写入发布参数, 校验未通过时返回 false
     */
    private boolean saveMessage() {
        // type starts at 0. Later branches raise it to 1 for goods or 99 for a link. The link
        // branch runs last, so it wins when both apply and no link title is set.
        param.setType(0);
        // Empty text leaves any content already in param unchanged.
        if (!contentedt.getText().toString().equals("")) {
            param.setContent(contentedt.getText().toString());
        }
        // Part visibility also sends the tag ids chosen in CheckLabelActivity, read from its
        // static list.
        switch (grande) {
            case "public":
                param.setVisible("public");
                break;
            case "private":
                param.setVisible("private");
                break;
            case "part":
                param.setVisible("part");
                param.setTagIds(CheckLabelActivity.tagIdstList);
                break;
            default:
                break;
        }
        // The address flag follows the label text, not whether a location object exists.
        if ("不显示位置".equals(publishLocation.getText().toString())) {
            param.setIsPublishAddr("N");
        } else {
            param.setIsPublishAddr("Y");
        }
        // Mentions are written only when at least one friend is chosen; with none, a list set
        // earlier stays in param.
        if (atFriends != null && atFriends.size() > 0) {
            List<FriendCircleAt> atss = new ArrayList<>();
            for (FriendShipInfo at : atFriends) {
                FriendCircleAt a = new FriendCircleAt();
                a.setUserId(at.getUser().getId());
                a.setNickName(at.getUser().getNickname());
                atss.add(a);
            }
            param.setAt(atss);
        }
        // Any entry in state 0, 1 or 3 stops the save. Example: three images in states 2, 2 and 1
        // give the toast and false.
        for (FriendCircleExtend extend : mImages) {
            if (extend.getUploading() == 0 || extend.getUploading() == 1 || extend.getUploading() == 3) {
                showToast("您还有未上传成功的图片,请取消未上传成功的图片");
                return false;
            }
        }
        if (mImages != null) {
            // Each uploaded item is copied into a fresh entry that carries only its URL.
            List<FriendCircleExtend> saveImages = new ArrayList<>();
            for (int i = 0; i < mImages.size(); i++) {
                if (mImages.get(i).getUploading() == 2) {
                    FriendCircleExtend extend = new FriendCircleExtend();
                    extend.setUrl(mImages.get(i).getUrl());
                    saveImages.add(extend);
                }
            }
            // With no uploaded media, extend keeps its earlier value rather than being cleared.
            if (saveImages.size() > 0) {
                param.setExtend(saveImages);
            }
        }
        // A goods post needs at least one media entry. Example: a goods price with an empty
        // mImages list returns false.
        if (StringUtil.isNotEmpty(param.getGoodsPrice())) {
            type = 1;
            param.setType(type);
            if (mImages == null || mImages.size() == 0) {
                ToastUtils.showToast("请上传快卖图片");
                return false;
            }
        }
        if (StringUtil.isNotEmpty(thisLink)) {
            if (mImages == null || mImages.size() == 0) {
                ToastUtils.showToast("请上传链接图片");
                return false;
            } else if (thisLink != null && param.getLinkTitle() == null) {
                type = 99;//99link
                param.setType(type);
                param.setLink(thisLink);
            }
        }
        // A link is rejected when it does not start with http or is 8 characters or fewer. For
        // example, "abc" and "www.example.com" are rejected.
        if (StringUtil.isNotEmpty(thisLink) && (!thisLink.startsWith("http") || thisLink.length() <= 8)) {
            ToastUtils.showToast("链接非法");
            return false;
        }
        return true;
    }

    /**
     * Request body shared by drafts and publishes. Every handler writes into it, and a quick-sell
     * result replaces it with a new object.
     */
    private FriendCirclePublishParam param = new FriendCirclePublishParam();

    private void public_circle() {
        showLoadingDialog("发布中");
        // The response result is shown as an energy gain unless it is "0". Example: "5" gives
        // "能量+5", while "0" gives the plain success toast. The screen closes only on success.
        OkHttp3Utils.doPostString(that, "/circle/add", param, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                dismissLoadingDialog();
                String no0 = response.getResult();
                if (!"0".equals(no0)) {
                    ToastUtils.showToast("能量+" + no0);
                } else {
                    ToastUtils.showToast("发布成功");
                }
                finish();
            }

            @Override
            public void onFail(Call call, Exception e) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * The warning dialog appears until the user agrees once. Agreeing stores show_dialog true in
     * private preferences, and after that publishing goes straight to public_circle. Disagreeing
     * only closes the dialog, and nothing is posted.
     */
    public void friend_circle_danger_dialog() {
        //0.首先获取SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("friend_circle_danger_dialog_config", Context.MODE_PRIVATE);
        //1.获取数据 show_dialog 是key
        boolean aBoolean = sharedPreferences.getBoolean("show_dialog", false);
        //2.判断是否显示这个Dialog
        if (true == aBoolean) {
            // 不显示dialog的话，直接从这个上传源头 public_circle();
            public_circle();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(R.layout.friend_circle_danger_dialog); //设置dialog的view
            AlertDialog builder_dialog = builder.create();     //创建dialog
            builder_dialog.show();     //显示dialog
            //监听
            TextView tv_disagree = builder_dialog.findViewById(R.id.tv_disagree);
            TextView tv_agree = builder_dialog.findViewById(R.id.tv_agree);
            if (null != tv_disagree) {
                tv_disagree.setOnClickListener(view -> builder_dialog.dismiss());
            }
            if (null != tv_agree) {
                tv_agree.setOnClickListener(view -> {
                    //记录选择状态 不再显示
                    sharedPreferences.edit().putBoolean("show_dialog", true).apply();
                    builder_dialog.dismiss();
                    // 点击了同意，那么久从这个上传源头 public_circle();
                    public_circle();
                });
            }
        }
    }

    public void initMatisse() {
        // Picks up to nine files of any MIME type and offers camera capture through the app's
        // FileProvider authority. Results arrive under REQUEST_CODE_CHOOSE.
        Matisse.from(this)
                .choose(MimeType.ofAll())//
                .countable(true)//显示选择的数量
                .maxSelectable(9)//文件选择最大数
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
        // Map result: the PoiItem arrives as JSON, and its toString becomes the location name. If
        // parsing yields null, the label goes back to no location.
        if (requestCode == REQUEST_CODE_MAP && resultCode == RESULT_OK) {
            String mapPoi = data.getStringExtra("poi");
            // Storing poiItem is what lets setLocation treat a place as chosen.
            poiItem = new Gson().fromJson(mapPoi, PoiItem.class);
            if (poiItem != null) {
                friendCircleLocation.setName(poiItem.toString());
                friendCircleLocation.setProvince(poiItem.getProvinceName());
                friendCircleLocation.setCity(poiItem.getCityName());
                friendCircleLocation.setDistrict(poiItem.getAdName());
                friendCircleLocation.setLatitude(String.valueOf(poiItem.getLatLonPoint().getLatitude()));
                friendCircleLocation.setLongitude(String.valueOf(poiItem.getLatLonPoint().getLongitude()));
                friendCircleLocation.setType(poiItem.getTypeDes());
                friendCircleLocation.setAdcode(poiItem.getAdCode());
                friendCircleLocation.setAddress(poiItem.getSnippet());
                param.setLocation(friendCircleLocation);
                setSelectText();
            } else {
                publishLocation.setVisibility(View.VISIBLE);
                selectLocationIcon(false);
                publishLocation.setText("不显示位置");
            }
        } else if (requestCode == REQUEST_CODE_MAP && resultCode == -2) {
            String mapPoi = data.getStringExtra("poi");
            historyPoiItem = new Gson().fromJson(mapPoi, HistoryAddressModel.ResultBean.class);
            if (historyPoiItem != null) {
                friendCircleLocation.setName(historyPoiItem.getName());
                friendCircleLocation.setProvince(historyPoiItem.getProvince());
                friendCircleLocation.setCity(historyPoiItem.getCity());
                friendCircleLocation.setDistrict(historyPoiItem.getDistrict());
                friendCircleLocation.setLatitude(String.valueOf(historyPoiItem.getLatitude()));
                friendCircleLocation.setLongitude(String.valueOf(historyPoiItem.getLongitude()));
                friendCircleLocation.setType(historyPoiItem.getType() + "");
                friendCircleLocation.setAdcode(historyPoiItem.getAdcode());
                friendCircleLocation.setAddress(historyPoiItem.getAddress());
                param.setLocation(friendCircleLocation);
                setSelectText();
            } else {
                // The label is refreshed even when parsing yields null; setLocation then decides
                // from poiItem and historyPoiItem.
                setSelectText();
            }
        } else if (requestCode == REQUEST_CODE_AT && resultCode == RESULT_OK) {
            // Each returned id is matched against allFriends. Ids with no match are dropped, and
            // the order follows id_list. Example: ids [a, c] against friends [a, b, c] give
            // atFriends [a, c].
            List<String> friendId = data.getStringArrayListExtra("id_list");
            atFriends.clear();
            for (String friendShipInfo : friendId) {
                for (FriendShipInfo friendInfo : allFriends) {
                    if (friendShipInfo.equals(friendInfo.getUser().getId())) {
                        atFriends.add(friendInfo);
                    }
                }
            }
            handAt();
        } else if (requestCode == 1005 && resultCode == RESULT_OK) {
            String para = data.getStringExtra("param");
            if (para != null && !para.equals("")) {
                param = new Gson().fromJson(para, FriendCirclePublishParam.class);
                qstext.setText("已开启");
            }
        }
        // Lets through any RESULT_OK, any REQUEST_CODE_VIDEO or 1215 result, and any result whose
        // resultCode equals 1001. Example: REQUEST_CODE_CHOOSE with RESULT_CANCELED returns here.
        if (resultCode != RESULT_OK && requestCode != REQUEST_CODE_VIDEO && resultCode != REQUEST_CODE_CHOOSE && requestCode != 1215) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_CHOOSE:
                // Handle gallery selection
                mediaSelectorHelper.handleGallerySelection(this, data, mImages, multiImageAdapter, null);
                break;
            case REQUEST_CODE_VIDEO:
                // Inside the video request, resultCode separates a camera recording (RESULT_OK)
                // from a gallery pick (1001); any other code does nothing.
                if (resultCode == RESULT_OK) {
                    // Handle video recording
                    mediaSelectorHelper.handleVideoSelection(this, data, mImages, multiImageAdapter, null);
                } else if (resultCode == REQUEST_CODE_CHOOSE) {
                    // Handle phone gallery video selection
                    mediaSelectorHelper.handleVideoImageSelection(this, data, mImages, multiImageAdapter, null);
                }
                break;
            case 1215:
                // 图片编辑返回
                if (mEditPos == -1) {
                    return;
                }
                mediaSelectorHelper.handleImageEditResult(this, data, mImages, mEditPos, multiImageAdapter, null);
                // Goes through this class's onBackPressed, which closes the image viewer when it
                // is open.
                onBackPressed();
                // Cleared so that a later 1215 result without a new edit launch is ignored.
                mEditPos = -1;
                break;
            default:
                break;
        }
    }

    /**
     * Public so that other objects holding this activity can remove, view or add media. Each of
     * these methods passes mImages and the adapter to the helper.
     */
    public void clearPic(int position) {
        mediaSelectorHelper.clearPic(position, mImages, multiImageAdapter, this);
    }

    public void lookPic(int position) {
        mediaSelectorHelper.lookPic(position, mImages, this);
    }

    public void showSelectPictureDialog() {
        // The current count and the limit of 9 go to the helper; for example, with four items
        // present it receives 4 and 9.
        int currentPhotoIndex = mImages.size();
        mediaSelectorHelper.showSelectPictureDialog(this, currentPhotoIndex, 9);
    }


    /**
     * Rebuilds the avatar row from atFriends. Old views are removed first, then at most four
     * avatars are added, and the "more" label shows only when there are more than four. Example:
     * six friends give four avatars plus the label.
     */
    private void handAt() {
        clearAtPic();
        if (atFriends == null || atFriends.size() == 0) {
            atTitle.setTextColor(Color.parseColor("#000000"));
            imageiconAt.setImageDrawable(getResources().getDrawable(R.drawable.at));
        } else {
            atTitle.setTextColor(Color.parseColor("#000000"));
            imageiconAt.setImageDrawable(getResources().getDrawable(R.drawable.at));
            List<FriendShipInfo> friends;
            if (atFriends.size() > 4) {
                // subList is a view into atFriends and is only read while the avatars are
                // inflated.
                friends = atFriends.subList(0, 4);
                moreAt.setVisibility(View.VISIBLE);
            } else {
                friends = atFriends;
                moreAt.setVisibility(View.GONE);
            }
            for (FriendShipInfo friendShipInfo : friends) {
                // Inflated without a parent, so the view is attached only once, to atPic, and
                // picView remembers it for removal.
                View view = LayoutInflater.from(that).inflate(R.layout.item_select_content, null, false);
                SelectableRoundedImageView childAt = view.findViewById(R.id.iv_portrait);
                ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
                // Avatar size is set in raw pixels, 40 by 40.
                layoutParams.width = 40;
                layoutParams.height = 40;
                childAt.setLayoutParams(layoutParams);
                if (!TextUtils.isEmpty(friendShipInfo.getUser().getPortraitUri())) {
                    ImageLoaderUtils.displayUserPortraitImage(friendShipInfo.getUser().getPortraitUri(), childAt);
                }
                picView.add(view);
                atPic.addView(view);
            }
        }
    }

    /**
     * Only the views this class added are removed, so other children of atPic stay.
     */
    private void clearAtPic() {
        for (View view : picView) {
            if (view != null) {
                atPic.removeView(view);
            }
        }
        picView.clear();
    }

    /**
     * Resolves a content URI to a file through the MediaStore DATA column. With no cursor, or on
     * any exception (such as an empty cursor where getString fails), the URI's own path is used.
     * The cursor is closed in finally.
     */
    private File uriToFile(Uri uri) {
        String path;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = managedQuery(uri, projection, null, null, null);
            if (cursor == null) {
                path = uri.getPath();
            } else {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            path = uri.getPath();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new File(path);
    }


    /**
     * Bottom sheet with two buttons: the first only closes it, and the second opens
     * RlQuickSellActivity for result 1005.
     */
    public void showQuicklyDialog() {
        final SelectQuicklytBottomDialog.Builder builder = new SelectQuicklytBottomDialog.Builder();
        final SelectQuicklytBottomDialog dialog = builder.build();
        dialog.show(getSupportFragmentManager(), "select_picture_dialog");
        builder.selectPicClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        builder.selectVideoClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(that, RlQuickSellActivity.class);
                // A draft with a goods price sends the draft, marked "history"; otherwise the
                // current param is sent, marked "local".
                if (friendPre.getGoodsPrice() != null) {
                    intent.putExtra("param", new Gson().toJson(friendPre));
                    intent.putExtra("type", "history");
                } else {
                    intent.putExtra("param", new Gson().toJson(param));
                    intent.putExtra("type", "local");
                }
                startActivityForResult(intent, 1005);
                dialog.dismiss();
            }
        });
    }


    /**
     * Swaps between the two location icons, so exactly one of them is visible after each call.
     */
    private void selectLocationIcon(boolean has) {
        if (has) {
            imageicon.setVisibility(View.GONE);
            imageiconSelect.setVisibility(View.VISIBLE);
        } else {
            imageicon.setVisibility(View.VISIBLE);
            imageiconSelect.setVisibility(View.GONE);
        }
    }

    /**
     * With no chosen place (poiItem and historyPoiItem both null), the no-location text shows,
     * even if automatic location filled friendCircleLocation. With a chosen place, an empty name
     * shows the locating text.
     */
    private void setLocation() {
        if (poiItem == null && historyPoiItem == null) {
            publishLocation.setVisibility(View.VISIBLE);
            selectLocationIcon(false);
            publishLocation.setText("不显示位置");
        } else {
            addresstxt_gone.setVisibility(View.GONE);
            publishLocation.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(friendCircleLocation.getName())) {
                publishLocation.setText("定位中...");
                selectLocationIcon(false);
            } else {
                publishLocation.setText(friendCircleLocation.getName());
                selectLocationIcon(true);
            }
        }
    }

    private void initSelector() {

        // The first column's index selects from gradeData, and pickerModel decides which label
        // receives it. Choosing visibility here changes only the label; grande, which saveMessage
        // reads, is left as it was.
        pvOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            switch (pickerModel) {
                case PICKER_ADDRESS:
                    publishLocation.setText(gradeData.get(options1));
                    setLocation();
                    break;
                case PICKER_LOOK:
                    gradetext.setText(gradeData.get(options1));
                    break;
                default:
                    break;
            }
        }).setSubmitText("确定")
                .setCancelText("取消")
                .setSubCalSize(16)
                .setSubmitColor(0xFFFF6767)
                .setCancelColor(0xFF999999)
                .setTitleBgColor(0xFFF4F4F4)
                .setTitleSize(45)
                .setContentTextSize(18)
                .setTextColorCenter(0xFF333333)
                .setTextColorOut(0xFF999999)
                .setDividerColor(0xFFEEEEEE)
                .setCyclic(false, false, false)
                .setSelectOptions(0, 0, 0)
                .setOutSideCancelable(true).isDialog(false)
                .isRestoreItem(true)
                .setLineSpacingMultiplier(1.5f)
                .build();

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    public void setQuickSell() {
        // Example: goods number 3 and price 9.9 read "商品数量:3 商品价格:9.9".
        qstext.setText("商品数量:" + param.getGoodsNum() + " 商品价格:" + param.getGoodsPrice());
    }

    /**
     * Callback from CommentLinkPopup. It stores the link, and the cost label changes only when a
     * link is present.
     */
    @Override
    public void sure(String link) {
        thisLink = link;
        if (link != null) {
            gradetext_top.setText("已消耗10能量");
        }
    }

    /**
     * Also stores the link. A null link sets the label to the zero-cost text instead of leaving it
     * unchanged.
     */
    @Override
    public void cancel(String link) {
        thisLink = link;
        if (link != null) {
            gradetext_top.setText("已消耗10能量");
        } else {
            gradetext_top.setText("已消耗0能量");
        }
    }

    /**
     * Public wrappers around the loading dialog, so other objects holding this activity can show
     * and hide upload progress.
     */
    public void load_show() {
        showLoadingDialogNo_15("正在上传...");
    }

    public void load_dismiss() {
        dismissLoadingDialogNo_15(null);
    }

    /**
     * Bottom popup that sets visibility. It writes the outer class's static grande and label views
     * directly, so it affects whichever activity instance last ran initView.
     */
    public static class WhoCanSeePop extends BottomPopupView {
        private Conversation.ConversationType conversationType;
        private MessageContent messageCTextMessageontent;
        private int type;
        private int beforePosition;
        private int mPosition;
        private List<FriendCircle> mList = new ArrayList<>();//数据源
        private MainContactsListViewModel viewModel;
        private ExploreCircleAdapter adapter;
        private final Context context;


        public WhoCanSeePop(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void initPopupContent() {
            super.initPopupContent();
            TextView tv_public = findViewById(R.id.tv_public);
            TextView tv_part = findViewById(R.id.tv_part);
            TextView tv_private = findViewById(R.id.tv_private);
            TextView tv_cancel = findViewById(R.id.tv_cancel);
            // The label is reset to public when the content is initialised, but grande is not
            // reset here.
            gradetext.setText("公开可见");
            tv_public.setOnClickListener(v -> {
                grande = "public";
                gradetext.setText("公开可见");
                // Only the public choice swaps the icon; private and part leave it as it was.
                imageCanLook.setImageDrawable(getResources().getDrawable(R.drawable.can_look_active));
                canLook.setTextColor(Color.parseColor("#000000"));
                dismiss();
            });
            tv_private.setOnClickListener(v -> {
                grande = "private";
                gradetext.setText("私密");
                canLook.setTextColor(Color.parseColor("#000000"));
                dismiss();
            });
            tv_part.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Part opens CheckLabelActivity with a plain startActivity. The chosen tags
                    // are read later in saveMessage from CheckLabelActivity.tagIdstList.
                    grande = "part";
                    gradetext.setText("标签内好友可见");
                    Intent intent = new Intent(context, CheckLabelActivity.class);
                    context.startActivity(intent);
                    dismiss();
                }
            });
            tv_cancel.setOnClickListener(v -> {
                dismiss();
            });
        }

        /**
         * Posts friendId to /circle/set_share_num. A result other than "0" shows as an energy
         * gain, and a failure toasts the exception message.
         */
        private void doPostShareSuccess(Integer id) {
            HashMap<String, Integer> hashMap = new HashMap<>();
            hashMap.put("friendId", id);
            OkHttp3Utils.doPostString(context, "/circle/set_share_num", hashMap, new OkHttp3Utils.CF() {
                @Override
                public void onSuccess(Call call, BaseString response) throws IOException {
                    String no0 = response.getResult();
                    if (!no0.equals("0")) {
                        ToastUtils.showToast("能量+" + no0);
                    }

                }

                @Override
                public void onFail(Call call, Exception e) {
                    ToastUtils.showToast(e.getMessage());
                }
            });
        }

        @Override
        protected int getMaxWidth() {
            return super.getMaxWidth();
        }

        @Override
        protected int getMaxHeight() {
            return super.getMaxHeight();
        }

        @Override
        protected PopupAnimator getPopupAnimator() {
            return super.getPopupAnimator();
        }

        @Override
        protected int getImplLayoutId() {
            // Layout that holds the four option views looked up in initPopupContent.
            return R.layout.who_can_see_popup;
        }


    }
}
