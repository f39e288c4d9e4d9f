/*
 * Composes and publishes a post to the friend circle, with text, up to nine pictures or videos, an
 * optional place, mentioned friends, a visibility scope, a quick-sell offer and an optional link.
 * Every choice is written into one FriendCirclePublishParam object, and the send button then
 * checks it and posts it to "/circle/add". Sub-screens return through onActivityResult, each under
 * its own request code: the map picker, the friend picker, the quick-sell editor, the media picker
 * and the image editor. MediaSelectorHelper owns the media list logic and is handed the shared
 * mImages list and its grid adapter. Visibility is kept in static fields so that the static
 * WhoCanSeePop popup can change it.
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
import cn.solmenix.im.model.EnergyCountBean;
import cn.solmenix.im.model.HistoryAddressModel;
import cn.solmenix.im.model.Resource;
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
import cn.solmenix.im.ui.dialog.QuicklySellDialog;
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
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Serves as the click listener for every row in the form, as the image viewer's long-press and
 * top-right listener, and as the CommentLinkInterface that receives the link popup's result
 * through sure and cancel.
 */
public class PublishCircleActivity extends BaseActivity implements View.OnClickListener, ImageWatcher.OnPictureLongPressListener, CommentLinkInterface, ImageWatcher.OnTopRightClickListener {

    /**
     * pickerModel holds one of these two values, and the picker callback in initSelector uses it
     * to choose which view gets the chosen label.
     */
    public static final int PICKER_LOOK = 0x385;
    public static final int PICKER_ADDRESS = 0x384;
    /**
     * These request codes are matched in onActivityResult; the quick-sell editor (1005) and the
     * image editor (1215) are launched with literal codes instead.
     */
    public static final int REQUEST_CODE_MAP = 1009;
    public static final int REQUEST_CODE_AT = 1010;

    private RelativeLayout rl_publish_cicle_at;
    private RelativeLayout rl_location, rl_shop, rl_quick_sell, rl_public;
    private RelativeLayout rl_report_commended_top;
    private TextView moreAt;
    private LinearLayout atPic;
    private TextView atTitle;
    private ImageView imageiconAt;
    /**
     * These fields are static so the static nested WhoCanSeePop can reach them. initView assigns
     * them again, so they point at the views of the instance created most recently.
     */
    private static ImageView imageCanLook;
    private static TextView canLook;

    private RecyclerView rec_add_goods;
    private MultiImageRecyclerViewAdapters multiImageAdapter;

    private static TextView gradetext;
    /**
     * Static so the static WhoCanSeePop can write it; each new instance resets it to "public" in
     * onCreate. It is read at send time: "private" and "part" map directly, and any other value is
     * sent as "public".
     */
    private static String grande = "public";
    /**
     * Labels are stored in picker order, and the picker callback indexes this list by its first
     * option position: 0 for public, 1 for partial, 2 for private.
     */
    private List<String> gradeData;// 公开可见  部分可见  私密
    private String address = "";

    private Context that = this;
    private static String TAG = "PublishCircleActivity";
    /**
     * Index in mImages of the image open in the editor, or -1 when none is. It is set only when
     * editImage reports that it launched, and the 1215 result is applied only while it is not -1.
     */
    private int mEditPos = -1;
    /**
     * Filled by the view model observer once friends load; the friend-picker result resolves its
     * returned ids against this list.
     */
    private List<FriendShipInfo> allFriends = new ArrayList<>();
    private List<FriendShipInfo> atFriends = new ArrayList<>();
    /**
     * Holds the portrait views handAt inflated, so clearAtPic removes exactly those views from
     * atPic and leaves the container's other children alone.
     */
    private List<View> picView = new ArrayList<>();
    private TimerTask mTimerTask;
    private Timer mTimer = new Timer();


    /**
     * checkLocation passes all three together, and location starts only when every one is granted.
     */
    private String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE};
    /**
     * The popup is created on the first tap and cached, so later taps show the same instance
     * again.
     */
    private BasePopupView popupView;
    /**
     * Non-null only when the "friend" extra holds JSON; it switches initMethods into share-link
     * mode.
     */
    private FriendParam friendParam;
    private QuicklySellDialog quicklySellDialog;
    public static final int REQUEST_CODE_CHOOSE = 1001;//图片选择
    public static final int REQUEST_CODE_VIDEO = 1002;//视频选择
    private MediaSelectorHelper mediaSelectorHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views are bound before initMethods and the VIP check touch them, and
        // mediaSelectorHelper is created last because onDestroy calls its cleanup.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_circle);
        context = this;
        // grande is static and can outlive an earlier instance, so each new screen starts again at
        // public visibility.
        grande = "public";
        String friend = getIntent().getStringExtra("friend");
        if (StringUtil.isNotEmpty(friend)) {
            friendParam = gson.fromJson(friend, FriendParam.class);
        }
        // The dialog receives the param object that exists at this point. The field initializer
        // has already created it, because instance fields are set up before onCreate runs.
        quicklySellDialog = new QuicklySellDialog(this, param);
        initView();
        initViewModel();
        initMethods();
        initVipState();
        mediaSelectorHelper = new MediaSelectorHelper(this);
    }

    /**
     * The same bean instance is passed to doGet and read back in onSuccess to decide whether the
     * recommend row shows.
     */
    private EnergyCountBean.ResultBean energyCountBean = new EnergyCountBean.ResultBean();

    /**
     * The recommend-link row is shown only when the bean's isEnergyVip equals 1, and hidden for
     * any other value. A failed request leaves the row's visibility as the layout set it.
     */
    private void initVipState() {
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

    private Gson gson = new Gson();

    @Override
    public void onBackPressed() {
        // 若 WatchHelper 查看了图片, 在返回键事件中视为关闭图片
        if (iwHelper != null && iwHelper.handleBackPressed()) {
            return;
        }

        super.onBackPressed();
    }

    private TextView shopText;
    private TextView qstext;
    private EditText contentedt;
    private Button sendUploadBtn;
    private TextView addresstxt;
    private ImageView imageicon;
    private ImageView imageiconSelect;
    private TextView publishLocation;
    private RelativeLayout rlTitle;
    private TextView shopLine, titleLine;
    private TextView qstxt, titleText;
    private SelectableRoundedImageView shareImage;
    private TextView gradetext_top;
    private ImageView shopicon_qc;
    private TextView btnLeft;
    private TextView addresstxt_gone;

    /**
     * Share mode shows the title, source and preview image and hides the media grid. It seeds
     * mImages and param so the post carries the shared link. Normal mode hides those rows and
     * shows the grid.
     */
    private void initMethods() {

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
                    List<Uri> list = new ArrayList<>();
                    list.add(Uri.parse(friendParam.getImage()));
                    iwHelper.show(list, 0);
                }
            });
            // The shared image is added with upload state 2, the state the send path treats as
            // finished. This lets it pass the upload check and become the post's only extend
            // entry.
            FriendCircleExtend friendCircleExtend = new FriendCircleExtend();
            friendCircleExtend.setExtendType("img");
            friendCircleExtend.setUploading(2);
            friendCircleExtend.setUrl(friendParam.getImage());
            mImages.add(friendCircleExtend);
            // Setting linkTitle here has two effects at send time: the type-99 link branch stays
            // off, and the recommend row shows a toast instead of the link popup.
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

    /**
     * The single request object that every control writes into and public_circle sends. A
     * quick-sell result (1005) replaces it entirely with the JSON the editor returns.
     */
    private FriendCirclePublishParam param = new FriendCirclePublishParam();

    //检查位置权限
    private boolean requestFlag = false;
    private boolean locationFlag = false;

    /**
     * If the permissions are held and location has not started, it starts location; an exception
     * from initLocation shows a failure toast. Without the permissions only requestFlag changes.
     */
    private void checkLocation() {
        if (PermissionCheckUtil.checkPermissions(that, permissions)) {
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

    //定位
    public AMapLocationClient mLocationClient = null;
    public AMapLocationListener mLocationListener = null;
    public AMapLocationClientOption mLocationOption = null;
    private String mMyLng;
    private String mMyLat;
    private int adCode;

    /**
     * The null listener check makes this idempotent, so the client is created and started only
     * once.
     */
    private void initLocation() throws Exception {
        if (null == mLocationListener) {
            // param is given the same friendCircleLocation instance that the listener fills later,
            // so a fix arriving after this call is still part of the posted data.
            param.setLocation(friendCircleLocation);
            mLocationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation amapLocation) {
                    if (amapLocation != null) {
                        // The fix is copied only while no place name is set, so it never
                        // overwrites a place the user chose on the map. An error code other than 0
                        // is only logged.
                        if (TextUtils.isEmpty(friendCircleLocation.getName())) {
                            if (amapLocation.getErrorCode() == 0) {
                                friendCircleLocation.setName(amapLocation.getPoiName());
                                friendCircleLocation.setProvince(amapLocation.getProvince());
                                friendCircleLocation.setCity(amapLocation.getCity());
                                friendCircleLocation.setDistrict(amapLocation.getDistrict());
                                friendCircleLocation.setLatitude(String.valueOf(amapLocation.getLatitude()));
                                friendCircleLocation.setLongitude(String.valueOf(amapLocation.getLongitude()));
                                friendCircleLocation.setType(amapLocation.getCoordType());
                                friendCircleLocation.setAdcode(amapLocation.getAdCode());
                                friendCircleLocation.setAddress(amapLocation.getAddress());
                            } else {
                                Log.e("定位失败", amapLocation.getErrorInfo());
                            }
                        }
                    }
                    // Runs on every callback, including errors and null locations, so the location
                    // label always matches the current state.
                    setSelectText();
                }
            };
            //定位服务的客户端
            mLocationClient = new AMapLocationClient(getApplicationContext());
            //设置定位回调监听
            mLocationClient.setLocationListener(mLocationListener);
            //初始化AMapLocationClientOption对象
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // The client asks for the most recent single fix, with address lookup, a 20000 ms HTTP
            // timeout and the location cache turned off.
            mLocationOption.setOnceLocationLatest(true);
            //设置是否返回地址信息
            mLocationOption.setNeedAddress(true);
            mLocationOption.setHttpTimeOut(20000);
            mLocationOption.setLocationCacheEnable(false);
            //启动定位
            mLocationClient.startLocation();
        }
    }

    /**
     * All location label updates go through here, so setLocation is the one place that decides the
     * label text.
     */
    private void setSelectText() {
        setLocation();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private PoiItem poiItem;
    private HistoryAddressModel.ResultBean historyPoiItem;
    /**
     * One mutable instance is shared by the location listener, both map results and param. Filling
     * it in place is what later updates the posted location.
     */
    private FriendCircleLocation friendCircleLocation = new FriendCircleLocation();

    @Override
    protected void onDestroy() {
        // The helper is released after the superclass's own teardown; onCreate creates it, so it
        // is non-null here.
        super.onDestroy();
        mediaSelectorHelper.cleanup();
    }

    /**
     * Binds views and listeners, sets up the three-column media grid over the shared mImages list,
     * and builds the image viewer that the grid adapter uses.
     */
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
        // The adapter wraps the same mImages list the helper changes, so helper edits show in the
        // grid once the adapter is notified.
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
        rl_quick_sell = findViewById(R.id.rl_quick_sell);
        rl_quick_sell.setOnClickListener(this);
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

        // The viewer is given to the adapter below, so grid taps open it. onBackPressed lets it
        // consume the back key while it is showing.
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader()) // 一般来讲， ImageWatcher 需要占据全屏的
                .setTranslucentStatus(UtilsNine.calcStatusBarHeight(this)) // 如果你不需要自动设置全屏,那么传入应用状态栏的高度是必须的.
                .setErrorImageRes(R.mipmap.error_picture) // 加载失败的错误图
                .setOnPictureLongPressListener(this)
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, final ImageView clicked, int position, Uri uri, float animatedValue, int actionTag) {
                        Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + actionTag + "]");
                    }

                    @Override
                    public void onStateChanged(ImageWatcher i, int position, Uri uri, int actionTag) {
                    }
                })
                .setIndexProvider(new CustomDotIndexProvider()) // 自定义页码指示器
                .setLoadingUIProvider(new CustomLoadingUIProvider()) // 自定义 Loading UI
                // 打开右上角菜单.
                .setOnTopRightClickListener(this) // 监听右上角菜单/按钮的点击事件
                .setTopRightImageVisible(true); // 显示右上角按钮,

        multiImageAdapter.setIwHelper(iwHelper);
        // This exact text is the no-location marker: the send path compares the label against it
        // to set isPublishAddr to "N".
        publishLocation.setText("不显示位置");

    }
    private ImageWatcherHelper iwHelper;


    /**
     * Editing is refused while any item is not in state 2. Confirming opens the editor with
     * request code 1215 on the item's local fileUrl, or on its remote url when fileUrl is null.
     */
    @Override
    public void onTopRightClick(ImageWatcher imageWatcher, final int position, Uri uri) {
        if (mImages.stream().anyMatch(t -> t.getUploading() != 2)) {
            showToast("还有图片正在上传中,请等待上传成功后再进行编辑");
            return;
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("是否进行编辑图片?");
        alert.setPositiveButton("确认", (dialog, which) -> {
            // editImage returns false when nothing was launched. mEditPos is then -1, so a stray
            // 1215 result changes no item.
            boolean b = mediaSelectorHelper.editImage(this, position, mImages.get(position).getFileUrl() == null ? mImages.get(position).getUrl() : mImages.get(position).getFileUrl(), 1215);
            if (b) {
                mEditPos = position;
            } else {
                mEditPos = -1;
            }

        });
        alert.setNegativeButton("取消", null);
        alert.show();

    }

    private void showTopRightMenu(int position, Uri uri) {
        Toast.makeText(this, "点击了第 " + (position + 1) + " 张图片的右上角按钮", Toast.LENGTH_SHORT).show();
    }

    private MainContactsListViewModel viewModel;
    private FileManager fileManager;
    private Context context;

    /**
     * Loads the full friend list once. Only SUCCESS results replace allFriends, so loading and
     * error states keep the previous list.
     */
    private void initViewModel() {

        fileManager = new FileManager(that);
        viewModel = ViewModelProviders.of(this).get(MainContactsListViewModel.class);
        viewModel.getLoadAllFriendInfoResult().observe(this, new Observer<Resource<List<FriendShipInfo>>>() {
            @Override
            public void onChanged(Resource<List<FriendShipInfo>> listResource) {
                if (listResource.status == Status.SUCCESS) {
                    allFriends = listResource.data;
                }

            }
        });
        //获取通讯录列表
        viewModel.loadAllFriendInfo();


    }

    /**
     * Dispatches every registered row. The send case validates the form in a fixed order and stops
     * at the first failure, each with its own toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.rl_report_commended_top:
                // The link popup opens only when no link title exists; in share mode initMethods
                // has already set one, so the toast is shown instead.
                if (param.getLinkTitle() == null || param.getLinkTitle().isEmpty()) {
                    new XPopup.Builder(this)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .asCustom(new CommentLinkPopup(that, this, thisLink, "填写推荐链接", false, "支持https://或http://"))
                            .show();
                } else {
                    ToastUtils.showToast("已开启商品快卖");
                }
                break;
            case R.id.rl_public:
                // The popup is built once and cached, so later taps show the same popup instance
                // again.
                if (popupView == null) {
                    popupView = new XPopup.Builder(that)
                            .dismissOnBackPressed(true)
                            .dismissOnTouchOutside(true)
                            .asCustom(new WhoCanSeePop(that))
                            .show();
                } else {
                    popupView.show();
                }
                break;
            case R.id.rl_location:
                Intent intent = new Intent(this, PublishSelectMapActivity.class);
                startActivityForResult(intent, REQUEST_CODE_MAP);
                break;
            case R.id.rl_quick_sell:
                showQuicklyDialog();
                break;
            case R.id.rl_publish_cicle_at:
                Intent at = new Intent(that, SelectFriendsActivity.class);
                startActivityForResult(at, REQUEST_CODE_AT);
                break;
            case R.id.sendUploadBtn:
                // Returns early when isFastClick reports true, before any field is written.
                if (isFastClick()) return;

                // The type starts at 0 for each send, and the quick-sell and link branches below
                // may raise it to 1 or 99.
                param.setType(0);
                // Empty text is rejected before anything else, so a post made only of images is
                // never sent from here.
                if (contentedt.getText().toString().equals("")) {
                    ToastUtils.showToast("发布内容不允许为空");
                    return;
                } else if (!contentedt.getText().toString().equals("")) {
                    param.setContent(contentedt.getText().toString());
                }
                // Only the exact values "private" and "part" are kept; anything else is sent as
                // "public". Partial visibility reads the tag ids from CheckLabelActivity's static
                // list, which the "part" popup option opened.
                if (grande.equals("private")) {
                    param.setVisible("private");
                } else if (grande.equals("part")) {
                    param.setVisible("part");
                    param.setTagIds(CheckLabelActivity.tagIdstList);
                } else {
                    param.setVisible("public");
                }
                // Location is published only when the label differs from the no-location text. The
                // label leaves that text only after a map result, so a GPS fix on its own still
                // yields "N".
                if ("不显示位置".equals(publishLocation.getText().toString())) {
                    param.setIsPublishAddr("N");
                } else {
                    param.setIsPublishAddr("Y");
                }

                //at处理
                if (atFriends != null && atFriends.size() > 0) {
                    List<FriendCircleAt> atList = new ArrayList<>();
                    for (FriendShipInfo friendShipInfo : atFriends) {
                        FriendCircleAt friendCircleAt = new FriendCircleAt();
                        friendCircleAt.setUserId(friendShipInfo.getUser().getId());
                        friendCircleAt.setNickName(friendShipInfo.getUser().getNickname());
                        atList.add(friendCircleAt);
                    }
                    param.setAt(atList);
                }
                //图片处理
                for (FriendCircleExtend friendCircleExtend : mImages) {
                    if (friendCircleExtend.getUploading() == 0 || friendCircleExtend.getUploading() == 1 || friendCircleExtend.getUploading() == 3) {
                        showToast("您还有未上传成功的图片,请取消未上传成功的图片");
                        return;
                    }
                }
                // The extend list is rebuilt from fresh objects that carry only the url of each
                // state-2 item, so local paths and flags are not sent. With no images, extend is
                // not set.
                if (mImages != null) {
                    List<FriendCircleExtend> es = new ArrayList<>();
                    for (int i = 0; i < mImages.size(); i++) {
                        if (mImages.get(i).getUploading() == 2) {
                            FriendCircleExtend friendCircleExtend = new FriendCircleExtend();
                            friendCircleExtend.setUrl(mImages.get(i).getUrl());
                            es.add(friendCircleExtend);
                        }
                    }
                    if (es.size() > 0) {
                        param.setExtend(es);
                    } else if (contentedt.getText().toString().equals("")) {
                        ToastUtils.showToast("发布内容不允许为空");
                        return;
                    }
                }

                //快卖
                if (StringUtil.isNotEmpty(param.getGoodsPrice())) {
                    type = 1;
                    param.setType(type);
                    if (mImages == null || mImages.size() == 0) {
                        ToastUtils.showToast("请上传快卖图片");
                        return;
                    }
                }


                // A link requires at least one image. When no link title exists, the post becomes
                // type 99 and carries the link; because this check runs after the quick-sell one,
                // 99 overwrites 1.
                if (StringUtil.isNotEmpty(thisLink)) {
                    if (mImages == null || mImages.size() == 0) {
                        ToastUtils.showToast("请上传链接图片");
                        return;
                    } else {
                        if (thisLink != null && param.getLinkTitle() == null) {
                            type = 99;
                            param.setType(type);
                            param.setLink(thisLink);
                        }
                    }
                }

                if (StringUtil.isNotEmpty(thisLink) && (!thisLink.startsWith("http") || thisLink.length() <= 8)) {
                    ToastUtils.showToast("链接非法");
                    return;
                }

                // Publishing always goes through the notice step, which shows a dialog or skips it
                // according to a stored preference.
                friend_circle_danger_dialog();
                break;
        }
    }


    /**
     * Mirrors the type last set on param; the send case reassigns it.
     */
    private Integer type = 0;

    /**
     * Posts param to "/circle/add" behind a loading dialog. A result other than "0" is shown as an
     * energy gain, "0" shows the plain success toast, and the screen then closes. A failure only
     * removes the dialog, so the user can send again.
     */
    private void public_circle() {
        showLoadingDialog("发布中");
        OkHttp3Utils.doPostString(that, "/circle/add", param, new OkHttp3Utils.CF() {

            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                dismissLoadingDialog();
                if (!"0".equals(response.getResult()))
                    ToastUtils.showToast("能量+" + response.getResult());
                else ToastUtils.showToast("发布成功");
                finish();
            }

            @Override
            public void onFail(Call call, Exception e) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Shows a notice dialog before publishing unless the "show_dialog" preference is true; it
     * defaults to false, so the dialog shows until set. Both buttons dismiss it and publish. Only
     * tv_agree also stores true, so later sends publish straight away.
     */
    public void friend_circle_danger_dialog(){
        SharedPreferences sharedPreferences = getSharedPreferences("friend_circle_danger_dialog_config", MODE_PRIVATE);
        // 获取当前配置
        boolean showDialog = sharedPreferences.getBoolean("show_dialog", false);

        if (showDialog) {
            // 如果配置为不显示弹窗，直接执行 public_circle()
            public_circle();
            return;
        }

        // 显示弹窗
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.friend_circle_danger_dialog); // 动态加载布局
        AlertDialog friend_circle_danger_dialog = builder.create();
        // The dialog is shown before its buttons are looked up, because the custom layout is
        // installed when it is shown. The null checks below skip wiring if an id is not in the
        // layout.
        friend_circle_danger_dialog.show();
        // 找到弹窗中的控件

        TextView tv_disagree = friend_circle_danger_dialog.findViewById(R.id.tv_disagree);
        TextView tv_agree = friend_circle_danger_dialog.findViewById(R.id.tv_agree);


        // 设置确认按钮的点击事件
        if (tv_disagree != null) {
            tv_disagree.setOnClickListener(v -> {
                // 关闭弹窗
                friend_circle_danger_dialog.dismiss(); // 使用 AlertDialog 的 dismiss 方法关闭弹窗
                // 执行 public_circle() 方法
                public_circle();
            });
        }

        // 设置不再提醒按钮的点击事件
        if (tv_agree != null) {
            tv_agree.setOnClickListener(v -> {
                // 更新配置为不显示弹窗
                sharedPreferences.edit().putBoolean("show_dialog", true).apply();
                // 关闭弹窗
                friend_circle_danger_dialog.dismiss(); // 使用 AlertDialog 的 dismiss 方法关闭弹窗
                // 执行 public_circle() 方法
                public_circle();
            });
        }
    }

    /**
     * Opens the Matisse picker for all media types, with at most 9 picks and camera capture
     * through the app's FileProvider authority. Its result returns under 1001, which equals
     * REQUEST_CODE_CHOOSE.
     */
    public void initMatisse() {

        Matisse.from(PublishCircleActivity.this)
                .choose(MimeType.ofAll())
                .countable(true)
                .maxSelectable(9)
                .capture(true)
                .addFilter(new GifSizeFilter(320, 320, 25000000))
                .captureStrategy(new CaptureStrategy(true, "cn.solmenix.im.FileProvider"))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(1001);
    }

    /**
     * The shared media list: the grid adapter displays it, the helper adds, edits and removes
     * items, and the send path reads upload states and urls from it.
     */
    private List<FriendCircleExtend> mImages = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The first chain handles place, mention and quick-sell results. The switch after the gate
        // handles media results, so one call can pass through both parts.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_MAP && resultCode == RESULT_OK) {
            String pois = data.getStringExtra("poi");
            Gson gson = new Gson();
            poiItem = gson.fromJson(pois, PoiItem.class);
            if (poiItem != null) {
                // The place name comes from PoiItem's toString; the other fields come from its
                // getters. param is pointed at the same location object again.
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
            // 选中了历史地址
            String pois = data.getStringExtra("poi");
            // Result code -2 from the map screen means a saved history address, which is copied
            // field by field like a new place. If parsing yields null, only the label is
            // refreshed.
            Gson gson = new Gson();
            historyPoiItem = gson.fromJson(pois, HistoryAddressModel.ResultBean.class);
            if (historyPoiItem != null) {
                friendCircleLocation.setName(historyPoiItem.getName());
                friendCircleLocation.setProvince(historyPoiItem.getProvince());
                friendCircleLocation.setCity(historyPoiItem.getCity());
                friendCircleLocation.setDistrict(historyPoiItem.getDistrict());
                friendCircleLocation.setLatitude(String.valueOf(historyPoiItem.getLatitude()));
                friendCircleLocation.setLongitude(String.valueOf(historyPoiItem.getLongitude()));
                friendCircleLocation.setType("" + historyPoiItem.getType());
                friendCircleLocation.setAdcode(historyPoiItem.getAdcode());
                friendCircleLocation.setAddress(historyPoiItem.getAddress());
                param.setLocation(friendCircleLocation);
                setSelectText();
            } else {
                setSelectText();
            }

        } else if (requestCode == REQUEST_CODE_AT && resultCode == RESULT_OK) {
            // Selection is rebuilt from scratch. Ids missing from allFriends are dropped, so
            // nothing shows if friends have not loaded yet, and a friend listed twice in
            // allFriends is added twice.
            List<String> ids = data.getStringArrayListExtra("id_list");
            atFriends.clear();
            for (String id : ids) {
                for (FriendShipInfo f : allFriends) {
                    if (id.equals(f.getUser().getId())) {
                        atFriends.add(f);
                    }
                }
            }
            handAt();
        } else if (requestCode == 1005 && resultCode == RESULT_OK) {
            // Replaces param entirely with the editor's JSON. It was serialized from the current
            // param when the editor opened, so earlier settings come back with the editor's goods
            // changes.
            String s = data.getStringExtra("param");
            if (s != null && !s.equals("")) {
                param = gson.fromJson(s, FriendCirclePublishParam.class);
                qstext.setText("商品数量:" + param.getGoodsNum() + " 商品价格:" + param.getGoodsPrice());
            }
        }
        // Returns only when all four checks hold. Example: a cancelled map pick (result not OK,
        // request 1009) returns here, while a 1215 result always reaches the switch whatever its
        // result code.
        if (resultCode != RESULT_OK && requestCode != REQUEST_CODE_VIDEO && resultCode != REQUEST_CODE_CHOOSE && requestCode != 1215) {
            return;
        }
        switch (requestCode) {
            // Gallery results from both the helper's dialog and Matisse use 1001, and the helper
            // appends them to mImages and refreshes the grid.
            case REQUEST_CODE_CHOOSE:
                mediaSelectorHelper.handleGallerySelection(this, data, mImages, multiImageAdapter, null);
                break;
            case REQUEST_CODE_VIDEO:
                if (resultCode == RESULT_OK) {
                    mediaSelectorHelper.handleVideoSelection(this, data, mImages, multiImageAdapter, null);
                } else if (resultCode == REQUEST_CODE_CHOOSE) {
                    mediaSelectorHelper.handleVideoImageSelection(this, data, mImages, multiImageAdapter, null);
                }
                break;
            case 1215:
                // 图片编辑结果
                if (this.mEditPos != -1) {
                    mediaSelectorHelper.handleImageEditResult(this, data, mImages, mEditPos, multiImageAdapter, null);
                    onBackPressed();
                }
                // Reset after every 1215 result, so a later result cannot apply to a stale slot.
                mEditPos = -1;
                break;
            default:
                break;
        }

    }

    public void clearPic(int pos) {
        // Removal, preview and the picker dialog all go to the helper with the shared list. The
        // picker gets the current count and the cap of 9, so it can limit new picks.
        mediaSelectorHelper.clearPic(pos, mImages, multiImageAdapter, this);
    }

    public void lookPic(int pos) {
        mediaSelectorHelper.lookPic(pos, mImages, this);
    }

    public void showSelectPictureDialog() {
        int currentCount = mImages.size();
        mediaSelectorHelper.showSelectPictureDialog(this, currentCount, 9);
    }

    /**
     * 处理艾特的好友
     */

    private void handAt() {
        // Old portraits are removed first so repeated picks do not pile up. At most four portraits
        // show; with six friends, the first four appear and the "more" view becomes visible.
        clearAtPic();
        if (atFriends == null || atFriends.size() == 0) {
            atTitle.setTextColor(Color.parseColor("#000000"));

            imageiconAt.setImageDrawable(getResources().getDrawable(R.drawable.at));

        } else {
            atTitle.setTextColor(Color.parseColor("#000000"));
            imageiconAt.setImageDrawable(getResources().getDrawable(R.drawable.at));
            List<FriendShipInfo> friendShipInfos;
            if (atFriends.size() > 4) {
                friendShipInfos = atFriends.subList(0, 4);
                moreAt.setVisibility(View.VISIBLE);
            } else {
                friendShipInfos = atFriends;
                moreAt.setVisibility(View.GONE);
            }
            for (FriendShipInfo f : friendShipInfos) {
                View view = LayoutInflater.from(that).inflate(R.layout.item_select_content, null, false);
                SelectableRoundedImageView portrait = view.findViewById(R.id.iv_portrait);
                ViewGroup.LayoutParams layoutParams = portrait.getLayoutParams();
                // LayoutParams sizes are in pixels, so the portrait is 40 by 40 pixels whatever
                // the screen density.
                layoutParams.width = 40;
                layoutParams.height = 40;
                portrait.setLayoutParams(layoutParams);
                if (!TextUtils.isEmpty(f.getUser().getPortraitUri()))
                    ImageLoaderUtils.displayUserPortraitImage(f.getUser().getPortraitUri(), portrait);
                picView.add(view);
                atPic.addView(view);
            }
        }
    }

    private void clearAtPic() {
        for (View v : picView) {
            if (v != null)
                atPic.removeView(v);
        }
        picView.clear();
    }

    /**
     * Resolves a content URI to a file through MediaStore's DATA column. If the query returns no
     * cursor or throws, it falls back to the URI's own path; the cursor is closed in every case.
     */
    private File uriToFile(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualimagecursor = null;
        String actualImageFullPath;
        try {
            // moveToFirst's result is not checked, so an empty cursor reaches getString, which
            // throws; the catch then falls back to the URI path.
            actualimagecursor = managedQuery(uri, proj, null, null, null);
            if (actualimagecursor == null) {
                actualImageFullPath = uri.getPath();
            } else {

                int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                actualimagecursor.moveToFirst();
                actualImageFullPath = actualimagecursor.getString(actual_image_column_index);
            }
        } catch (Exception e) {
            actualImageFullPath = uri.getPath();
        } finally {
            if (actualimagecursor != null) {
                actualimagecursor.close();
            }
        }
        return new File(actualImageFullPath);
    }


    public void showQuicklyDialog() {
        // The bottom dialog is shown first and its click handlers attached afterwards. The picture
        // option only dismisses it.
        SelectQuicklytBottomDialog.Builder builder = new SelectQuicklytBottomDialog.Builder();
        SelectQuicklytBottomDialog build = builder.build();
        build.show(getSupportFragmentManager(), "select_picture_dialog");
        builder.selectPicClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                build.dismiss();
            }
        });


        // The video option opens the quick-sell editor with the current param as JSON ("local"), and
        // the result comes back under request 1005.
        builder.selectVideoClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(that, RlQuickSellActivity.class);
                intent.putExtra("param", new Gson().toJson(param));
                intent.putExtra("type", "local");
                startActivityForResult(intent, 1005);
                build.dismiss();
            }
        });

    }

    /**
     * true shows the selected location icon and hides the plain one; false does the reverse.
     * Exactly one of the two is visible.
     */
    private void selectLocationIcon(boolean type) {
        if (type) {
            imageicon.setVisibility(View.GONE);
            imageiconSelect.setVisibility(View.VISIBLE);
        } else {
            imageicon.setVisibility(View.VISIBLE);
            imageiconSelect.setVisibility(View.GONE);
        }
    }

    /**
     * Without a map or history pick, the label reads the no-location text whatever GPS found. With
     * a pick, it shows the place name, or the locating text while the name is still empty.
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

    /**
     * Builds a single-column options picker; the callback writes the chosen gradeData label into
     * the view that pickerModel selects. pvOptions is assigned only here.
     */
    private void initSelector() {
        pvOptions = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            switch (pickerModel) {
                case PICKER_LOOK:
                    gradetext.setText(gradeData.get(options1));
                    break;
                case PICKER_ADDRESS:
                    publishLocation.setText(gradeData.get(options1));
                    setLocation();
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

    /**
     * Starts at PICKER_LOOK, so the picker writes into gradetext unless this field is changed.
     */
    private int pickerModel = PICKER_LOOK;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public void onPictureLongPress(ImageView v, Uri uri, int pos) {

    }

    /**
     * Static nested popup with three visibility options. Because it is static, it writes the outer
     * class's static grande and label views instead of going through an instance.
     */
    public static class WhoCanSeePop extends BottomPopupView {
        private int beforePosition;
        private ExploreCircleAdapter adapter;
        private int type;
        private List<FriendCircle> mList = new ArrayList<>();
        private int mPosition;
        private Conversation.ConversationType conversationType;
        private MessageContent messageCTextMessageontent;
        private MainContactsListViewModel viewModel;


        private final Context context;

        public WhoCanSeePop(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void initPopupContent() {
            super.initPopupContent();
            TextView tvPublic = findViewById(R.id.tv_public);
            TextView tvPart = findViewById(R.id.tv_part);
            TextView tvPrivate = findViewById(R.id.tv_private);
            TextView tvCancel = findViewById(R.id.tv_cancel);


            // The label is set to public when the content is set up, but grande is not changed
            // here, so the stored choice can differ from the label until an option is tapped.
            gradetext.setText("公开可见");
            tvPublic.setOnClickListener(v -> {
                grande = "public";
                gradetext.setText("公开可见");
                imageCanLook.setImageDrawable(getResources().getDrawable(R.drawable.can_look_active));
                canLook.setTextColor(Color.parseColor("#000000"));
                dismiss();
            });
            // Private changes only grande, the label and the text color; the visibility icon keeps
            // whatever it showed before.
            tvPrivate.setOnClickListener(v -> {
                grande = "private";
                gradetext.setText("私密");
                canLook.setTextColor(Color.parseColor("#000000"));
                dismiss();
            });
            tvPart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Partial visibility opens the tag screen with a plain startActivity, so no
                    // result returns here. The send path reads the chosen tags from
                    // CheckLabelActivity's static list instead.
                    grande = "part";
                    gradetext.setText("标签内好友可见");
                    Intent intent = new Intent(context, CheckLabelActivity.class);
                    context.startActivity(intent);
                    dismiss();
                }
            });
            tvCancel.setOnClickListener(v -> {
                dismiss();
            });

        }


        /**
         * Posts the friend id to "/circle/set_share_num". A result other than "0" is shown as an
         * energy gain, and a failure shows the exception message.
         */
        private void doPostShareSuccess(Integer id) {
            Map<String, Object> map = new HashMap<>();
            map.put("friendId", id);
            OkHttp3Utils.doPostString(context, "/circle/set_share_num", map, new OkHttp3Utils.CF() {
                @Override
                public void onSuccess(Call call, BaseString response) throws IOException {
                    String result = response.getResult();
                    if (!result.equals("0"))
                        ToastUtils.showToast("能量+" + result);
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
            // The popup inflates this layout, which must contain the four ids looked up in
            // initPopupContent.
            return R.layout.who_can_see_popup;
        }
    }

    private OptionsPickerView pvOptions;


    /**
     * Set by the link popup's callbacks. The send path checks it for the image requirement, the
     * type-99 switch and the http prefix and length rule.
     */
    private String thisLink;

    @Override
    public void sure(String link) {
        thisLink = link;
        if (link != null) {
            gradetext_top.setText("已消耗10能量");
        }
    }

    @Override
    public void cancel(String link) {
        thisLink = link;
        if (link != null) {
            gradetext_top.setText("已消耗10能量");
        } else {
            gradetext_top.setText("已消耗0能量");
        }
    }

    //显示加载提示
    public void load_show() {
        // Public wrappers around BaseActivity's upload loading dialog, for callers outside this
        // class.
        showLoadingDialogNo_15("正在上传...");
    }

    //关闭加载提示
    public void load_dismiss() {
        dismissLoadingDialogNo_15(null);
    }


    public void setQuickSell() {
        // Refreshes the quick-sell summary from the current param; the 1005 result updates this
        // label with the same format.
        qstext.setText("商品数量:" + param.getGoodsNum() + " 商品价格:" + param.getGoodsPrice());
    }
}
