/*
 * Edits an existing quick-sell post: onCreate reads the "friend" extra as JSON into a
 * QuicklyShopOrder, and initMethods copies its text, goods fields and image URLs into the
 * FriendCirclePublishParam `param` and the `mImages` list. The user then changes visibility,
 * whether the address is shown, @-mentions, images and quick-sell settings through pickers and
 * child activities, and their results come back through onActivityResult. A one-second timer
 * checks location permission and starts a single AMap location request that fills
 * `friendCircleLocation`. The send button checks the content and each image's upload state,
 * finishes filling `param` and posts it to "/quickly_sell/editNew".
 */
package cn.solmenix.im.ui.activity.friendcircle;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import cn.solmenix.im.model.QuicklyShopOrder;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.model.friend.FriendCircleAt;
import cn.solmenix.im.model.friend.FriendCircleExtend;
import cn.solmenix.im.model.friend.FriendCircleLocation;
import cn.solmenix.im.model.friend.FriendCirclePublishParam;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.SelectFriendsActivity;
import cn.solmenix.im.ui.adapter.MultiImageRecyclerViewAdapters;
import cn.solmenix.im.ui.dialog.QuicklySellDialog2;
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
import cn.solmenix.im.viewmodel.MainContactsListViewModel;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.PoiItem;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.rong.imkit.utils.PermissionCheckUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * Implements its own click listener and ImageWatcher's long-press and top-right callbacks, so the
 * viewer built in initView calls back into this activity.
 */
public class PublishShopActivity extends BaseActivity implements View.OnClickListener, ImageWatcher.OnPictureLongPressListener , ImageWatcher.OnTopRightClickListener {

    private static String TAG = "PublishCircleActivity";
    /**
     * Grid entries for the post's media. The same list object is handed to the adapter and to
     * every MediaSelectorHelper call, so changes made there show up here. Upload state 2 means
     * finished; states 0, 1 and 3 block sending.
     */
    private List<FriendCircleExtend> mImages = new ArrayList<>();
    /**
     * Both picker constants are values for pickerModel, which decides what the shared picker
     * callback in initSelector updates.
     */
    public static final int PICKER_ADDRESS = 900;
    public static final int PICKER_LOOK = 901;

    private ImageWatcherHelper iwHelper;

    private RelativeLayout rl_location, rl_public, rl_quick_sell, rl_shop;
    private TextView btnLeft, addresstxt, gradetext, qstext, qstxt, atTitle, moreAt, publishLocation;
    private ImageView imageicon, imageiconSelect, shopicon_qc, imageiconAt, imageCanLook;
    private EditText contentedt;
    private Button sendUploadBtn;
    private TextView addresstxt_gone;
    private TextView titleText;
    private TextView shopText;
    private RecyclerView rec_add_goods;
    private SelectableRoundedImageView shareImage;
    private LinearLayout atPic; //@好友 头像容器
    private RelativeLayout rlTitle;
    private TextView shopLine;
    private TextView titleLine;
    private OptionsPickerView pvOptions;
    private List<String> gradeData;
    private Context context;
    /**
     * Field initializers run before onCreate, so `that` already refers to this activity when any
     * method uses it as a Context.
     */
    private Context that = this;
    private MultiImageRecyclerViewAdapters multiImageAdapter;
    private MediaSelectorHelper mediaSelectorHelper;
    /**
     * Index of the image being edited, or -1 when no edit is running. It is set in the confirm
     * handler of onTopRightClick and read and reset when result 1215 arrives.
     */
    private int mEditPos = -1;
    /**
     * Replaced as a whole when the view model reports success. Until then it is empty, so
     * @-mention ids returned before the load finishes match no friend.
     */
    private List<FriendShipInfo> allFriends = new ArrayList<>();
    private List<FriendShipInfo> atFriends = new ArrayList<>();
    /**
     * Holds the avatar views that handAt added, so clearAtPic removes only those and no other
     * children of atPic.
     */
    private List<View> picView = new ArrayList<>();
    /**
     * TimerTask runs on the Timer's own background thread, not on the main thread, so
     * checkLocation and initLocation also run off the main thread.
     */
    private Timer mTimer = new Timer();  //每秒检查一次定位
    private TimerTask mTimerTask;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationListener mLocationListener = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * The request body for the edit call. It is filled in stages: initMethods copies goods data,
     * initLocation and the map results attach the location, the quick-sell result replaces it, and
     * the send branch adds content, visibility, address flag, mentions and media.
     */
    private FriendCirclePublishParam param = new FriendCirclePublishParam();
    /**
     * A single mutable location object. The listener and the map results write into it, and
     * setLocation reads its name for the address label.
     */
    private FriendCircleLocation friendCircleLocation = new FriendCircleLocation();
    private QuicklySellDialog2 quicklySellDialog;
    private String mMyLat;
    private String mMyLng;
    private int adCode;
    /**
     * One-shot guards for checkLocation. requestFlag keeps permission from being requested more
     * than once, and locationFlag keeps location from being started more than once.
     */
    private boolean requestFlag = false;
    private boolean locationFlag = false;
    private String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE };

    public static final int REQUEST_CODE_CHOOSE = 1001;
    public static final int REQUEST_CODE_VIDEO = 1002;
    public static final int REQUEST_CODE_MAP = 1009;
    /**
     * The post being edited, parsed from the "friend" extra. It stays null when the extra is empty
     * or missing.
     */
    private QuicklyShopOrder friendParam;
    private RelativeLayout rl_publish_cicle_at;
    private TextView canLook;
    public static final int REQUEST_CODE_AT = 1010;
    private HistoryAddressModel.ResultBean historyPoiItem;  //当前地址
    private String address = "";
    private int pickerModel = 901;  //901:切换可见权限 、 900:地址切换

    private MainContactsListViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_circle);
        context = this;

        // Each tick only runs checkLocation. Once both guard flags are set, a tick does nothing
        // beyond a permission check, until onDestroy cancels the timer.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                checkLocation();
            }
        };

        mTimer.schedule(mTimerTask, new Date(), 1000); //立即执行，之后每1000ms执行一次
        String friend = getIntent().getStringExtra("friend");
        // `gson` is declared further down, but as an instance field it is already initialized when
        // onCreate runs.
        if (StringUtil.isNotEmpty(friend))
            friendParam = gson.fromJson(friend, QuicklyShopOrder.class);
        // initView must run before initMethods because initMethods writes into the views it finds.
        // initViewModel starts loading the friend list used for @-mentions.
        initView();
        initViewModel();
        initMethods();

        quicklySellDialog = new QuicklySellDialog2(this, param);
        mediaSelectorHelper = new MediaSelectorHelper(this);
    }

    @Override
    public void onBackPressed() {
        // While the image viewer is open it takes the back press and closes itself. Only when the
        // viewer does not consume the press does the activity finish.
        if (iwHelper != null && iwHelper.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    private void initMethods() {
        // Without a parsed "friend" extra nothing is prefilled, and the form keeps its layout
        // defaults.
        if (friendParam != null) {

            sendUploadBtn.setText("修改");
            contentedt.setText(friendParam.getContent());
            qstext.setText("已开启");
            // A null location shows the "don't show location" label instead of an address.
            if (friendParam.getLocation() == null)
                addresstxt.setText("不显示位置");
            else
                addresstxt.setText(friendParam.getLocation());
            // Assumes getExtens() holds at least one entry. The first entry's URL also serves as
            // the post's link.
            param.setLink(friendParam.getExtens().get(0).getUrl());
            param.setLinkTitle(friendParam.getLinkTitle());
            param.setSource(friendParam.getSource());
            param.setGoodsNum(friendParam.getGoodsNum());
            param.setGoodsPrice(friendParam.getGoodsPrice());
            param.setAllowWindChimePaye(friendParam.getAllowWindChimePay());
            param.setWindChimeRatio(friendParam.getWindChimeRatio());

            // The goods activity is copied into a new Gathering only when present; otherwise
            // param's activity stays unset.
            if (friendParam.getGoodsActivity() != null) {
                Gathering gathering = new Gathering();
                gathering.setPrice(friendParam.getGoodsActivity().getPrice());
                gathering.setStartTime(friendParam.getGoodsActivity().getStartTime());
                gathering.setEndTime(friendParam.getGoodsActivity().getEndTime());
                gathering.setLimitNum(friendParam.getGoodsActivity().getLimitNum());
                param.setActivity(gathering);
            }

            // Each numeric quick-goods value is turned into a String with + "" only when it is
            // non-null, so missing values leave the matching param field untouched instead of
            // becoming "null".
            if (friendParam.getQuicklyGoods() != null) {
                if (friendParam.getQuicklyGoods().getCategoryId() != null)
                    param.setCategoryId(friendParam.getQuicklyGoods().getCategoryId() + "");
                if (friendParam.getQuicklyGoods().getMarket() != null)
                    param.setMarketPrice(friendParam.getQuicklyGoods().getMarket() + "");
                if (friendParam.getQuicklyGoods().getExpressTemplate() != null)
                    param.setExpressTemplate(friendParam.getQuicklyGoods().getExpressTemplate() + "");
                if (friendParam.getQuicklyGoods().getExpressType() != null)
                    param.setExpressType(friendParam.getQuicklyGoods().getExpressType() + "");
                if (friendParam.getQuicklyGoods().getExpressPrice() != null)
                    param.setExpressPrice(friendParam.getQuicklyGoods().getExpressPrice() + "");
            }
            // Every existing image is added as an "img" entry with upload state 2. That lets it
            // pass the pending-upload checks in the send branch and the edit check in
            // onTopRightClick without being uploaded again.
            for (int i = 0; i < friendParam.getExtens().size(); i++) {
                FriendCircleExtend friendCircleExtend = new FriendCircleExtend();
                friendCircleExtend.setExtendType("img");
                friendCircleExtend.setUploading(2);
                friendCircleExtend.setUrl(friendParam.getExtens().get(i).getUrl());
                mImages.add(friendCircleExtend);
            }

        }
    }

    private Gson gson = new Gson();

    /**
     * Called on every timer tick. Location starts on the first tick after all three permissions
     * are granted.
     */
    private void checkLocation() {
        if (PermissionCheckUtil.checkPermissions(that, permissions)) {
            if (!locationFlag) {
                locationFlag = true;
                // locationFlag is set before the call, so if initLocation throws, the toast shows
                // once and later ticks do not try again.
                try {
                    initLocation();
                } catch (Exception e) {
                    ToastUtils.showToast("定位失败");
                    e.printStackTrace();
                }
            }
        } else {
            // Permission is requested only once. If the user denies it, later ticks do nothing
            // more and location never starts on this screen.
            if (!requestFlag) {
                requestFlag = true;
                PermissionCheckUtil.requestPermissions(this, permissions);
            }
        }
    }


    private void initLocation() throws Exception {
        // A non-null listener means location was already set up, which keeps a second call from
        // creating a second client.
        if (mLocationListener == null) {
            // param keeps a reference to friendCircleLocation, so the setters in the listener
            // reach the request without calling setLocation again.
            param.setLocation(friendCircleLocation);
            // Only the first successful fix fills the location, and only while its name is still
            // empty. After that, and on any error, the stored location stays as it is, but
            // setSelectText still runs on every callback to refresh the label.
            mLocationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(final AMapLocation aMapLocation) {
                    if (aMapLocation != null) {
                        // A name already set by a map pick or an earlier fix is never overwritten
                        // by later automatic fixes.
                        if (TextUtils.isEmpty(friendCircleLocation.getName())) {
                            // Error code 0 is a successful fix. Any other code only logs the error
                            // text.
                            if (aMapLocation.getErrorCode() == 0) {

                                friendCircleLocation.setName(aMapLocation.getPoiName());
                                friendCircleLocation.setProvince(aMapLocation.getProvince());
                                friendCircleLocation.setCity(aMapLocation.getCity());
                                friendCircleLocation.setDistrict(aMapLocation.getDistrict());
                                friendCircleLocation.setLatitude(String.valueOf(aMapLocation.getLatitude()));
                                friendCircleLocation.setLongitude(String.valueOf(aMapLocation.getLongitude()));
                                friendCircleLocation.setType(aMapLocation.getCoordType());
                                friendCircleLocation.setAdcode(aMapLocation.getAdCode());
                                friendCircleLocation.setAddress(aMapLocation.getAddress());

                            } else {
                                //失败
                                Log.e("定位失败", aMapLocation.getErrorInfo());
                            }
                        }
                    }
                    // Runs even when the callback gets a null location, so the label still
                    // refreshes.
                    setSelectText();
                }

            };
            // The client uses the application context, high-accuracy mode, the latest single
            // result, address lookup (so a POI name is available), a 20000 ms HTTP timeout and no
            // location cache.
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationClient.setLocationListener(mLocationListener);
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setOnceLocationLatest(true);
            mLocationOption.setNeedAddress(true);
            mLocationOption.setHttpTimeOut(20000);
            mLocationOption.setLocationCacheEnable(false);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();

        }

    }

    /**
     * A single entry point for refreshing the address row after any location or label change.
     */
    private void setSelectText() {
        setLocation();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        rl_location = super.findViewById(R.id.rl_location);
        rl_location.setOnClickListener(this);
        btnLeft = super.findViewById(R.id.btn_left);
        addresstxt = super.findViewById(R.id.addresstxt);
        imageicon = super.findViewById(R.id.imageicon);
        imageiconSelect = super.findViewById(R.id.imageicon_select);
        gradetext = super.findViewById(R.id.gradetext);
        publishLocation = super.findViewById(R.id.locationtext);
        publishLocation.setOnClickListener(this);
        contentedt = super.findViewById(R.id.contentedt);
        sendUploadBtn = super.findViewById(R.id.sendUploadBtn);
        rl_public = super.findViewById(R.id.rl_public);
        rl_public.setOnClickListener(this);
        sendUploadBtn.setOnClickListener(this);
        addresstxt_gone = super.findViewById(R.id.addresstxt_gone);
        btnLeft.setOnClickListener(this);
        rec_add_goods = super.findViewById(R.id.rec_add_goods);

        // The adapter gets the mImages list object itself, so images added or removed through
        // MediaSelectorHelper are the ones the grid shows.
        multiImageAdapter = new MultiImageRecyclerViewAdapters(this, mImages, rec_add_goods);

        rec_add_goods.setLayoutManager(new GridLayoutManager(this, 3));
        rec_add_goods.setAdapter(multiImageAdapter);
        rlTitle = super.findViewById(R.id.rl_title);
        rl_shop = super.findViewById(R.id.rl_shop);
        shopLine = super.findViewById(R.id.tv_shop_line);
        titleLine = super.findViewById(R.id.title_line);
        titleText = super.findViewById(R.id.titletext);
        shopText = super.findViewById(R.id.shoptext);
        shareImage = super.findViewById(R.id.si_publish_friend);
        qstext = super.findViewById(R.id.qstext);
        qstxt = super.findViewById(R.id.qstxt);
        shopicon_qc = super.findViewById(R.id.shopicon_qc);
        rl_quick_sell = super.findViewById(R.id.rl_quick_sell);
        rl_quick_sell.setOnClickListener(this);

        // The two options used by both pickers: index 0 is "公开" and index 1 is "保密". Other methods
        // compare label text against these exact strings, so renaming them changes the send logic.
        gradeData = new ArrayList<>();
        gradeData.add("公开");
        gradeData.add("保密");
        rl_publish_cicle_at = this.findViewById(R.id.rl_publish_cicle_at);
        rl_publish_cicle_at.setOnClickListener(this);
        moreAt = this.findViewById(R.id.tv_publish_circle_more_at);
        atPic = this.findViewById(R.id.ll_select_friend_pic);
        atTitle = this.findViewById(R.id.tv_publish_circle_at_title);
        imageiconAt = this.findViewById(R.id.imageicon3);
        imageCanLook = this.findViewById(R.id.imageicon2);
        canLook = this.findViewById(R.id.tv_publish_circle_can_look);
        // Sets up the full-screen viewer: status-bar offset, error image, long-press listener,
        // state listener, dot index, loading UI and a visible top-right button that leads to
        // onTopRightClick.
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader()) // 一般来讲， ImageWatcher 需要占据全屏的位置
                .setTranslucentStatus(UtilsNine.calcStatusBarHeight(this))
                .setErrorImageRes(R.mipmap.error_picture)
                .setOnPictureLongPressListener(this)
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag) {
                        // Logs every animation step of the viewer; onStateChanged does nothing.
                        Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + actionTag + "]");
                    }

                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag) {
                    }
                }) // 监听图片切换
                .setIndexProvider(new CustomDotIndexProvider())
                .setLoadingUIProvider(new CustomLoadingUIProvider())
                .setOnTopRightClickListener(this)
                .setTopRightImageVisible(true);
        // Gives the adapter the helper so tapping a grid image opens the viewer.
        multiImageAdapter.setIwHelper(iwHelper);
    }

    private void initViewModel() {
        // The FileManager is created here with this activity as its context; the field is declared
        // below initViewModel.
        fileManager = new FileManager(that);
        viewModel = ViewModelProviders.of(this).get(MainContactsListViewModel.class);
        // The observer is registered before loadAllFriendInfo is called. Only SUCCESS replaces
        // allFriends; other statuses keep the previous list.
        viewModel.getLoadAllFriendInfoResult().observe(this, new Observer<Resource<List<FriendShipInfo>>>() {
            @Override
            public void onChanged(Resource<List<FriendShipInfo>> listResource) {
                if (listResource.status == Status.SUCCESS) {
                    allFriends = listResource.data;
                }
            }
        });
        viewModel.loadAllFriendInfo();
    }

    private FileManager fileManager;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            // A new picker is built on each tap. pickerModel is set before any option can be
            // chosen, so the callback sees PICKER_LOOK.
            case R.id.rl_public:
                initSelector();//可见权限选择
                pickerModel = PICKER_LOOK;
                pvOptions.setPicker(gradeData);
                pvOptions.show();

                break;
            // Same picker and options as the visibility row, but PICKER_ADDRESS makes the choice
            // control whether the address is shown.
            case R.id.locationtext:  //地址权限选择
                pickerModel = PICKER_ADDRESS;
                initSelector();
                pvOptions.setPicker(gradeData);
                pvOptions.show();
                break;
            // The map screen returns RESULT_OK with a POI or -2 with a history address, and both
            // are handled in onActivityResult.
            case R.id.rl_location:  //选择地址
                startActivityForResult(new Intent(this, PublishSelectMapActivity.class), REQUEST_CODE_MAP);
                break;
            case R.id.rl_publish_cicle_at:  //@提及
                Intent intent = new Intent(that, SelectFriendsActivity.class);
                startActivityForResult(intent, REQUEST_CODE_AT);
                break;
            // Returns at once when isFastClick reports a repeated tap, so one press sends at most
            // one request.
            case R.id.sendUploadBtn:
                if (isFastClick()) {
                    return;
                }
                // The edited post's id comes from friendParam, so this path needs the activity to
                // have been started with the "friend" extra.
                param.setId(friendParam.getId());
                // Sending is refused only when both the text and the media list are empty. Empty
                // text alone leaves param's content as it was.
                if (contentedt.getText().toString().equals("") && (mImages == null || mImages.size() == 0)) {
                    ToastUtils.showToast("发布内容不允许为空");
                    return;
                } else if (!contentedt.getText().toString().equals("")) {
                    param.setContent(contentedt.getText().toString());
                }
                // Only the exact label "保密" makes the post private; any other label, including the
                // layout default, sends "public".
                if (gradetext.getText().equals("保密")) {
                    param.setVisible("private");
                } else {
                    param.setVisible("public");
                }
                // The address is published ("Y") only when the address label reads "公开" and param
                // holds a location; everything else sends "N".
                if ("公开".equals(publishLocation.getText()) && param.getLocation() != null) {
                    param.setIsPublishAddr("Y");
                } else {
                    param.setIsPublishAddr("N");
                }
                // Each selected friend becomes an id plus nickname entry. With no selection setAt
                // is not called, so param keeps whatever mentions it already had.
                if (atFriends != null && atFriends.size() > 0) {
                    List<FriendCircleAt> friendCircleAts = new ArrayList<>();
                    for (FriendShipInfo f : atFriends) {
                        FriendCircleAt friendCircleAt = new FriendCircleAt();
                        friendCircleAt.setUserId(f.getUser().getId());
                        friendCircleAt.setNickName(f.getUser().getNickname());
                        friendCircleAts.add(friendCircleAt);
                    }
                    param.setAt(friendCircleAts);
                }

                // Any image still pending, uploading or failed (states 0, 1 or 3) stops the send
                // with a toast, and the user must remove it first.
                for (FriendCircleExtend extend : mImages) {
                    if (extend.getUploading() == 0 || extend.getUploading() == 1 || extend.getUploading() == 3) {
                        showToast("您还有未上传成功的图片,请取消未上传成功的图片");
                        return;
                    }
                }
                if (mImages != null) {
                    for (int i = 0; i < mImages.size(); i++) {
                        if (mImages.get(i).getUploading() == 0 || mImages.get(i).getUploading() == 1 || mImages.get(i).getUploading() == 3) {
                            mImages.remove(i);
                        }
                    }
                    // A non-empty media list is attached as the extend list. With no media left,
                    // the text must not be empty.
                    if (mImages.size() > 0) {
                        param.setExtend(mImages);
                    } else {
                        if (contentedt.getText().toString().equals("")) {
                            ToastUtils.showToast("发布内容不允许为空");
                            return;
                        }
                    }
                }
                // When a quick-sell price is set, at least one image is required.
                if (StringUtil.isNotEmpty(param.getGoodsPrice()) && (mImages == null || mImages.size() == 0)) {
                    ToastUtils.showToast("请上传快卖图片");
                    return;
                }
                showLoadingDialog("修改中");
                // Posts param as the request body. A failure only closes the loading dialog;
                // success closes it, shows the success toast and finishes the activity.
                OkHttp3Utils.doPostString(that, "/quickly_sell/editNew", param, new OkHttp3Utils.CF() {
                    @Override
                    public void onFail(Call call, Exception e) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Call call, BaseString baseString) throws IOException {
                        dismissLoadingDialog();
                        if (!"0".equals(baseString)) {
                            ToastUtils.showToast("修改成功");
                            finish();
                        }

                    }
                });
                break;
            case R.id.rl_quick_sell:
                // Sends the current param as JSON with type "local" under request code 1005. The
                // returned JSON replaces param in onActivityResult.
                Intent intent1 = new Intent(that, RlQuickSellActivity.class);
                intent1.putExtra("param", new Gson().toJson(param));
                intent1.putExtra("type", "local");
                startActivityForResult(intent1, 1005);
                break;
        }
    }

    /**
     * 初始化调用系统相册选择器
     */
    public void initMatisse() {
        // Allows up to 9 items of any MIME type with numbered selection, camera capture through
        // the app's FileProvider authority, a GIF size filter, portrait orientation, 0.85
        // thumbnail scale and Glide loading. The result arrives as REQUEST_CODE_CHOOSE.
        Matisse.from(this)
                .choose(MimeType.ofAll())
                .countable(true)
                .maxSelectable(9)
                .capture(true)//是否提供拍照功能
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
        // A chosen POI replaces the whole location. Its name comes from the PoiItem's toString(),
        // and because that name is no longer empty, later automatic fixes leave it alone.
        if (requestCode == REQUEST_CODE_MAP && resultCode == Activity.RESULT_OK) {
            String poi = data.getStringExtra("poi");
            PoiItem poiItem = new Gson().fromJson(poi, PoiItem.class);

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
        } else if (requestCode == REQUEST_CODE_MAP && resultCode == -2) {
            String poiItem = data.getStringExtra("poi");
            historyPoiItem = new Gson().fromJson(poiItem, HistoryAddressModel.ResultBean.class);
            if (historyPoiItem != null) {

                friendCircleLocation.setName(historyPoiItem.getName());
                friendCircleLocation.setProvince(historyPoiItem.getProvince());
                friendCircleLocation.setCity(historyPoiItem.getCity());
                friendCircleLocation.setDistrict(historyPoiItem.getDistrict());
                friendCircleLocation.setLatitude(String.valueOf(historyPoiItem.getLatitude()));
                friendCircleLocation.setLongitude(String.valueOf(historyPoiItem.getLongitude()));
                // Type is stored as text with + "" because the history model's type is not a
                // String.
                friendCircleLocation.setType(historyPoiItem.getType() + "");
                friendCircleLocation.setAdcode(historyPoiItem.getAdcode());
                friendCircleLocation.setAddress(historyPoiItem.getAddress());
                param.setLocation(friendCircleLocation);
                setSelectText();
            } else
                setSelectText();
        } else if (requestCode == 1010 && resultCode == Activity.RESULT_OK) {

            List<String> atIdList = data.getStringArrayListExtra("id_list");  //选择好友页面返回的用户id列表
            atFriends.clear();
            for (String idList : atIdList) {
                for (FriendShipInfo f : allFriends) {
                    if (idList.equals(f.getUser().getId())) {
                        atFriends.add(f);
                    }
                }
            }
            handAt();
        } else if (requestCode == 1005 && resultCode == Activity.RESULT_OK) {
            String atIdList1 = data.getStringExtra("param");
            if (atIdList1 != null && !atIdList1.equals("")) {
                // Replaces the whole param with the returned JSON. From then on it no longer holds
                // friendCircleLocation, so a later location change reaches param only where
                // setLocation is called again, as in the map-result branches.
                param = new Gson().fromJson(atIdList1, FriendCirclePublishParam.class);
                qstext.setText("已开启");
            }
        }

        // Continues into the switch when the result is OK, the request is REQUEST_CODE_VIDEO, the
        // result code equals REQUEST_CODE_CHOOSE (1001), or the request is 1215. For example,
        // request 1002 with result 0 passes this check but matches neither video branch, so
        // nothing happens. A map result with RESULT_OK also passes and ends in default.
        if (resultCode != Activity.RESULT_OK && requestCode != REQUEST_CODE_VIDEO && resultCode != REQUEST_CODE_CHOOSE && requestCode != 1215) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE:
                // Adds the picked gallery items to the shared list and adapter.
                mediaSelectorHelper.handleGallerySelection(this, data, mImages, multiImageAdapter, null);
                break;
            case REQUEST_CODE_VIDEO:
                // 判断是从相机，还是从缩略图中的黑色图片判断是相册和相机
                if (resultCode == Activity.RESULT_OK) {
                    mediaSelectorHelper.handleVideoSelection(this, data, mImages, multiImageAdapter, null);
                } else if (resultCode == REQUEST_CODE_CHOOSE) {
                    mediaSelectorHelper.handleVideoImageSelection(this, data, mImages, multiImageAdapter, null);
                }
                break;
            case 1215:
                // 处理图片编辑结果
                if (mEditPos != -1) {
                    mediaSelectorHelper.handleImageEditResult(this, data, mImages, mEditPos, multiImageAdapter, null);
                    onBackPressed();
                }
                // Reset on every 1215 result, so an old position is never reused.
                mEditPos = -1;
                break;
            default:
        }
    }

    /**
     * Rebuilds the mention row from atFriends: it removes old avatars, then shows at most four and
     * reveals the "more" label when there are more. For example, 6 friends shows the first 4 plus
     * "more", while 3 friends shows all 3 and hides it.
     */
    private void handAt() {
        clearAtPic();
        if (atFriends != null && atFriends.size() != 0) {
            atTitle.setTextColor(Color.parseColor("#0195ff"));
            imageiconAt.setImageDrawable(getResources().getDrawable(R.drawable.at_activite));

            List<FriendShipInfo> list;
            if (atFriends.size() > 4) {
                // subList is a view of atFriends, and it is only read while the avatars are built.
                list = atFriends.subList(0, 4);
                moreAt.setVisibility(View.VISIBLE);
            } else {
                list = atFriends;
                moreAt.setVisibility(View.GONE);
            }
            for (FriendShipInfo fs : list) {
                View view = LayoutInflater.from(that).inflate(R.layout.item_select_content, null, false);
                SelectableRoundedImageView portrait = view.findViewById(R.id.iv_portrait);
                ViewGroup.LayoutParams params = portrait.getLayoutParams();
                // Layout params are in pixels, so the avatar is 40 px square whatever the screen
                // density.
                params.width = 40;
                params.height = 40;
                portrait.setLayoutParams(params);

                // Friends without a portrait URI keep the item layout's default image.
                if (!TextUtils.isEmpty(fs.getUser().getPortraitUri())) {
                    ImageLoaderUtils.displayUserPortraitImage(fs.getUser().getPortraitUri(), portrait);
                }
                picView.add(view);
                atPic.addView(view);
            }
        } else {
            atTitle.setTextColor(Color.parseColor("#000000"));
            imageiconAt.setImageDrawable(getResources().getDrawable(R.drawable.at));
        }

    }

    /**
     * Removes only the avatars this screen added and empties the record, so calling it twice is
     * harmless.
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
     * Two separate icons are swapped by visibility: the selected one when an address is shown, the
     * plain one otherwise.
     */
    private void selectLocationIcon(boolean active) {
        if (active) {
            imageicon.setVisibility(View.GONE);
            imageiconSelect.setVisibility(View.VISIBLE);
        } else {
            imageicon.setVisibility(View.VISIBLE);
            imageiconSelect.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the current address label text. "保密" hides the address and shows the hidden-address
     * text; any other value shows the location name, or "定位中..." while no name has been set.
     */
    private void setLocation() {

        if (publishLocation.getText().equals("保密")) {
            addresstxt.setVisibility(View.GONE);

            selectLocationIcon(false);

            addresstxt_gone.setVisibility(View.VISIBLE);
        } else {
            addresstxt_gone.setVisibility(View.GONE);
            addresstxt.setVisibility(View.VISIBLE);
            addresstxt.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(friendCircleLocation.getName())) {
                addresstxt.setText("定位中...");
                selectLocationIcon(false);
            } else {

                addresstxt.setText(friendCircleLocation.getName());
                // The blue color is set only here, so it stays after it has been applied once.
                addresstxt.setTextColor(Color.parseColor("#0195ff"));
                selectLocationIcon(true);
            }
        }
    }

    private void initSelector() {
        // The callback reads pickerModel when an option is chosen, not when the picker is built.
        // options1 is the index into gradeData.
        pvOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            switch (pickerModel) {
                case PICKER_ADDRESS:
                    publishLocation.setText(gradeData.get(options1));
                    setLocation();
                    break;
                case PICKER_LOOK:
                    gradetext.setText(gradeData.get(options1));
                    // Choosing "保密" only resets the label color to black. The icon keeps whichever
                    // drawable it had before.
                    if (gradetext.getText().equals("保密"))
                        canLook.setTextColor(Color.parseColor("#000000"));
                    else {
                        imageCanLook.setImageDrawable(getResources().getDrawable(R.drawable.can_look_active));
                        canLook.setTextColor(Color.parseColor("#0195ff"));
                    }
                    break;
            }

        })
                .setSubmitText("确定")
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
                .setOutSideCancelable(true)
                .isDialog(false)
                .isRestoreItem(true)
                .setLineSpacingMultiplier(1.5f)
                .build();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * Switches the quick-sell row to its on state: selected icon, blue labels and the "已开启" text.
     */
    public void setQuickSell() {
        shopicon_qc.setImageDrawable(getResources().getDrawable(R.drawable.quicklysellselect));
        qstxt.setTextColor(Color.parseColor("#0195ff"));
        qstext.setText("已开启");
        qstext.setTextColor(Color.parseColor("#0195ff"));
    }

    public void clearPic(final int pos) {
        // The helper removes the entry at pos from the shared list and updates the adapter.
        mediaSelectorHelper.clearPic(pos, mImages, multiImageAdapter, this);
    }

    public void lookPic(final int pos) {
        mediaSelectorHelper.lookPic(pos, mImages, this);
    }


    public void showSelectPictureDialog() {
        int currentCount = mImages.size();
        // Passes the current media count together with the cap of 9, which matches the limit in
        // initMatisse.
        mediaSelectorHelper.showSelectPictureDialog(this, currentCount, 9);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops the per-second permission checks. The location client exists
        // only if initLocation ran, so it is stopped and destroyed only when it is non-null.
        mTimer.cancel();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mediaSelectorHelper.cleanup();
    }

    public void load_show() {
        // Public wrappers around the base activity's loading dialog with an upload message, for
        // callers outside this class.
        showLoadingDialogNo_15("正在上传...");
    }

    public void load_dismiss() {
        dismissLoadingDialogNo_15(null);
    }

    @Override
    public void onPictureLongPress(ImageView v, Uri pictureUri, int pos) {
    }

    @Override
    public void onTopRightClick(ImageWatcher imageWatcher, int position, Uri uri) {
        // 上传状态 2 表示已上传成功
        if (mImages.stream().anyMatch(extend -> extend.getUploading() != 2)) {
            showToast("还有图片正在上传中,请等待上传成功后再进行编辑");
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("是否进行编辑图片?");
        dialog.setPositiveButton("确认", (dialogInterface, i) -> {
            // Edits the local file when one is known, otherwise the remote URL, under request code
            // 1215. mEditPos is kept only when editImage reports that it started, so the result
            // handler applies the edit to the right image.
            if (mediaSelectorHelper.editImage(this, position, mImages.get(position).getFileUrl() == null ? mImages.get(position).getUrl() : mImages.get(position).getFileUrl(), 1215)) {
                mEditPos = position;
            } else {
                mEditPos = -1;
            }
        });
        dialog.setNegativeButton("取消", null);
        dialog.show();
    }

}
