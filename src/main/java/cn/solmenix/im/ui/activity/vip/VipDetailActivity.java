/*
 * Shows a privileges page with a horizontal strip of privilege items, where the selected item's
 * describe text is loaded as a URL into a WebView, plus a bottom popup for buying a membership. At
 * creation three requests fill the privilege list, the membership list and the user's balances,
 * and the first privilege's page loads once its list arrives. The pay button opens OrderBottomPay:
 * the user picks a pay method and ticks the agreement, balance methods are checked against the
 * price and ask for a password, then payConfirm creates an order and pays it. Pay results come
 * back through server callbacks, the Alipay SDK on a worker thread, or the WeChat helper.
 * File-chooser requests from the page open an in-app picker, and the returned images are uploaded
 * and handed to the page's handleAndroid function.
 */
package cn.solmenix.im.ui.activity.vip;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.file.FileManager;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.DmkUserM;
import cn.solmenix.im.model.DTO.UploadDTO;
import cn.solmenix.im.model.Energy_info;
import cn.solmenix.im.model.PayResult;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.model.VipDetailBean;
import cn.solmenix.im.model.VipList;
import cn.solmenix.im.model.WXPayModel;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.activity.YsWebViewActivity;
import cn.solmenix.im.ui.activity.friendcircle.PublishCircleVideoActivity;
import cn.solmenix.im.ui.adapter.VipListAdapter;
import cn.solmenix.im.ui.adapter.VipTqAdapter;
import cn.solmenix.im.ui.dialog.PayDialog;
import cn.solmenix.im.ui.widget.PayPwdEditText;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StatusBarUtil;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.xpoputils.ShareMoreAdapter;
import cn.solmenix.im.wx.WXManager;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;

import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.model.UserProfile;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.grantland.widget.AutofitTextView;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Privileges screen that owns the WebView, the privilege strip and the pay popup. Fields are
 * shared by the activity and its inner classes: url is whatever page the WebView should show, list
 * and vipList are the request targets read by the two adapters, and the static dmkUserM and price
 * are read by the popup when checking a balance.
 */
public class VipDetailActivity extends TitleBaseActivity implements View.OnClickListener {

    /**
     * Passed both to VipTqAdapter and to the get_energy_pri request as its target list, so the
     * adapter and the success callback read the same instance. The code reads index 0 and clicked
     * positions from it.
     */
    private ArrayList<VipDetailBean.ResultBean> list = new ArrayList<>();
    public RecyclerView rec;
    /**
     * Starts empty and is replaced with an item's describe text before each initView call, so
     * loadUrl always uses the most recently chosen privilege.
     */
    private String url = "";
    private WebView webview;
    public static final String PARAMS_URL = "url";
    public static final String PARAMS_TITLE = "title";
    public static final String PARAMS_State = "state";
    public static final int SDK_AUTH_FLAG = 2;
    /**
     * Message.what used by getThread for the Alipay result and matched in OrderBottomPay's
     * handler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private WebChromeClient webChromeClient;
    /**
     * Single-Uri callback from the older openFileChooser entry points, answered in
     * onActivityResult.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Array callback from onShowFileChooser, answered in onActivityResultAboveL. When both are
     * set, the array callback takes priority.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code that ties openImageChooserActivity to onActivityResult; other request codes are
     * ignored here.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    private FileManager fileManager;
    private String title;
    private TextView tv_title;
    private RelativeLayout re_bar;
    private NestedScrollView net_sc;
    private ImageView btn_left;
    /**
     * Request body object that payConfirm replaces with a fresh instance for each createOrder and
     * pay_order call, so values from one attempt do not carry into the next.
     */
    private OrderParam orderParam = new OrderParam();
    private Button btn_pay;
    private int spacingInPixels;
    private int spacingInPixelss;
    private ArrayList<VipChangeActivity.RecTwoBean> list_two;
    private ArrayList<VipChangeActivity.RecTwoBean> list_three;
    private Energy_info.ResultBean energy_info = new Energy_info.ResultBean();
    private TextView energyPrivilegeText;
    private String energyCount;
    /**
     * Set only by the password dialog's finish listener, and copied into the pay_order request
     * when it is non-empty.
     */
    private String payPass;
    /**
     * Holds the popup shown by onClick so the Alipay result handler can close it after a
     * successful payment.
     */
    private BasePopupView popupView;
    private AutofitTextView auto_number;
    private String whether;
    private VipTqAdapter vipTqAdapter;
    /**
     * Static target of the balance request, so it outlives this activity and is shared across
     * instances; toBuy reads its money and wind-chime balances.
     */
    private static DmkUserM dmkUserM = new DmkUserM();
    /**
     * Static membership price compared with both balances in toBuy and shown on the popup card. It
     * must stay a numeric string because it is parsed with new BigDecimal.
     */
    private static String price = "365.00";
    /**
     * Filled by the get_vip_list request and shown by the VipListAdapter inside the popup; empty
     * if the popup opens before that request returns.
     */
    private ArrayList<VipList.ResultBean> vipList = new ArrayList<>();
    /**
     * Agreement tick state. It lives on the activity, so it survives closing and reopening the
     * popup, and the buy button refuses to proceed while it is false.
     */
    private boolean isSelect = false;
    private boolean isClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initViewModel because the get_energy_pri success callback
        // calls notifyDataSetChanged on vipTqAdapter, which initViews creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_detail);
        initViews();
        initViewModel();
        getTitleBar().setTitle("特权介绍");
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
    }

    /**
     * Starts three independent requests whose replies may arrive in any order. Only the privilege
     * list reply triggers UI work; the membership list and balance replies just fill their
     * targets.
     */
    private void initViewModel() {
        OkHttp3Utils.doGetList(VipDetailActivity.this, "/energyVip/get_vip_list", new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                ToastUtils.showToast("");
            }

            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");

            }
        }, vipList, VipList.ResultBean.class);
        // After the privilege list arrives, the strip is refreshed and the first item's page is
        // loaded. An empty reply returns early, so initView never runs and the WebView stays
        // unconfigured until an item is clicked.
        OkHttp3Utils.doGetList(VipDetailActivity.this, "/energyVip/get_energy_pri", new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {

                vipTqAdapter.notifyDataSetChanged();
                if (list.isEmpty()) {
                    return;
                }
                url = list.get(0).getDescribeText();
                initView();
            }

            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("加载失败");
            }
        }, list, VipDetailBean.ResultBean.class);
        // Fills the static dmkUserM with the current user's balances. toBuy later compares these
        // with price, so a purchase tried before this returns sees whatever dmkUserM holds at that
        // time.
        OkHttp3Utils.doGet(VipDetailActivity.this, "/user/balance?id=" + netUser.getId(), new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {

            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, dmkUserM);
    }

    /**
     * Binds the privilege strip and the pay button. A click on a strip item centres that item and
     * then loads its page.
     */
    private void initViews() {
        rec = findViewById(R.id.rec);
        vipTqAdapter = new VipTqAdapter(VipDetailActivity.this, list);
        rec.setAdapter(vipTqAdapter);
        rec.setLayoutManager(new LinearLayoutManager(VipDetailActivity.this, LinearLayoutManager.HORIZONTAL, false));
        vipTqAdapter.setOnItemClickListener(new ShareMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Centring needs LinearLayoutManager's offset scrolling; with any other layout
                // manager, the scroll is skipped but the page still changes.
                RecyclerView.LayoutManager layoutManager = rec.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLM = (LinearLayoutManager) layoutManager;
                    int recyclerViewWidth = rec.getWidth();
                    View targetView = linearLM.findViewByPosition(position);

                    if (targetView != null) {
                        int targetWidth = targetView.getWidth();
                        // Offset that puts the item in the middle. For example, with a 1080 px
                        // strip and a 300 px item, (1080 - 300) / 2 = 390, so the item's left edge
                        // lands 390 px from the start and 390 px stay free on each side.
                        int startOffset = (recyclerViewWidth - targetWidth) / 2;
                        linearLM.scrollToPositionWithOffset(position, startOffset);
                    } else {
                        // findViewByPosition returns null for items that are not laid out, so the
                        // width cannot be measured yet; the list first scrolls to bring the item
                        // on screen.
                        linearLM.scrollToPosition(position);

                        // the item is not laid out yet, center it after the scroll
                        rec.post(() -> {
                            // Runs after the scroll's layout pass, when the item has a view and a
                            // width. If it is still null, the plain scroll stays as the final
                            // position.
                            View newTargetView = linearLM.findViewByPosition(position);
                            if (newTargetView != null) {
                                int targetWidth = newTargetView.getWidth();
                                int startOffset = (recyclerViewWidth - targetWidth) / 2;
                                linearLM.scrollToPositionWithOffset(position, startOffset);
                            }
                        });
                    }
                }
                // Uses the clicked position's describe text as the new page URL. initView then
                // reconfigures the WebView and loads it, so every click installs fresh clients and
                // a fresh FileManager.
                url = list.get(position).getDescribeText();
                initView();
            }
        });

        btn_pay = findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);
    }

    /**
     * Configures the WebView and loads url. It runs on the first privilege load and again on every
     * strip click, each time replacing both clients.
     */
    private void initView() {
        webview = findViewById(R.id.vb_webview);
        WebSettings webSettings = webview.getSettings();

        // Both groups of settings calls work on the same WebSettings object, so later calls win.
        // In the end file access, content access and geolocation are enabled.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setGeolocationEnabled(false);
        webSettings.setMediaPlaybackRequiresUserGesture(true);

        // This chrome client refuses geolocation, but it is replaced by webChromeClient below
        // before any page loads, so the dialog-based prompt is what the page sees.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                callback.invoke(origin, false, false);
            }
        });

        // Replaced by MyWebViewClient a few steps later, before loadUrl.
        webview.setWebViewClient(new WebViewClient());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        webview.getSettings().setAllowContentAccess(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setGeolocationEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);
        // App-private "database" directory used as the geolocation database path, so remembered
        // location decisions stay inside the app's storage.
        String dir = this.getApplicationContext().getDir("database", MODE_PRIVATE).getPath();
        webview.getSettings().setGeolocationDatabasePath(dir);
        MyWebViewClient myWebViewClient = new MyWebViewClient();

        // Calling onPageFinished directly only acts when the client's progress dialog is showing;
        // a fresh MyWebViewClient has none, so this call returns without effect.
        myWebViewClient.onPageFinished(webview, url);
        webview.setWebViewClient(myWebViewClient);
        fileManager = new FileManager(this);
        // Chrome client that asks the user before granting location or camera/microphone access,
        // and sends every file-chooser request to openImageChooserActivity.
        webChromeClient = new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, final GeolocationPermissions.Callback callback) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(VipDetailActivity.this);
                builder.setTitle("位置信息");
                builder.setMessage(origin + "允许获取您的地理位置信息吗？")
                        .setCancelable(true).setPositiveButton("允许",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // The third argument asks WebView to remember the choice for this
                                // origin, so the dialog appears once per origin for both allow and
                                // deny.
                                callback.invoke(origin, true, true);
                            }
                        }).setNegativeButton("不允许",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                callback.invoke(origin, false, true);
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // PermissionRequest exists from API 21. The dialog cannot be cancelled, so each
                // request is answered with either grant or deny.
                if (Build.VERSION.SDK_INT >= 21) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(VipDetailActivity.this);
                    builder.setTitle("权限请求");
                    builder.setMessage(request.getOrigin() + "请求使用摄像头或麦克风，是否允许？")
                            .setCancelable(false).setPositiveButton("允许",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Grants exactly the resources the page asked for, such as the
                                    // camera or the microphone.
                                    request.grant(request.getResources());
                                }
                            }).setNegativeButton("不允许",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    request.deny();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            // Not an override: older WebView releases look up these openFileChooser overloads by
            // name. Each one stores the single-Uri callback and opens the picker.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType,
                                        String capture) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMessage, WebChromeClient.FileChooserParams fileChooserParams) {
                uploadMessageAboveL = uploadMessage;
                openImageChooserActivity();
                return true;
            }
        };
        webview.setWebChromeClient(webChromeClient);
        webview.loadUrl(url);
        myWebViewClient.onPageFinished(webview, url);
    }

    /**
     * Opens the app's own PublishCircleVideoActivity as the picker instead of a system chooser.
     * Its result is read from the "imgurl" extra or from clip data.
     */
    private void openImageChooserActivity() {
        Intent i = new Intent(VipDetailActivity.this, PublishCircleVideoActivity.class);
        startActivityForResult(i, FILE_CHOOSER_RESULT_CODE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Returns early when no callback is waiting, so a stray result with this code does
        // nothing.
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == uploadMessage && null == uploadMessageAboveL) {
                return;
            }
            // A null result reports a cancelled or empty pick to the single-Uri callback.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    /**
     * Answers the array callback, then collects picked image URIs, uploads each one, and passes
     * every uploaded URL to the page by script.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) {
            return;
        }
        // 选中的图片经 handleAndroid 交给页面, 回调只需结束本次选择, 网页才能再次打开选择器
        uploadMessageAboveL.onReceiveValue(null);
        uploadMessageAboveL = null;
        Uri[] results = null;
        if (intent != null) {
            String dataString = intent.getStringExtra("imgurl");
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                // Clip data carries multi-selection: one URI per item, in item order.
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            // An "imgurl" extra replaces any clip-data URIs. For example, three clip items plus an
            // imgurl give a one-element array holding only the parsed imgurl.
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }
        if (results != null) {
            // One loading dialog covers all uploads; it is dismissed by the first upload that
            // leaves the loading state, even if others are still running.
            showLoadingDialog("上传中");
            for (int i = 0; i < results.length; i++) {
                LiveData<Resource<UploadDTO>> upload = new MediatorLiveData<>();
                ((MediatorLiveData<Resource<UploadDTO>>) upload).setValue(Resource.loading(null));
                // Observing with this activity as lifecycle owner stops updates once the activity
                // is destroyed.
                fileManager.uploadImage(results[i]).observe(this, new Observer<Resource<UploadDTO>>() {
                    @Override
                    public void onChanged(Resource<UploadDTO> resource) {
                        // Both success and error end the loading dialog; only success reaches the
                        // page.
                        if (resource.status != Status.LOADING) {
                            dismissLoadingDialog();
                        }
                        if (resource.status == Status.SUCCESS) {
                            // Calls the page's window.handleAndroid with the uploaded URL as a
                            // single-quoted string argument, so the page must define that
                            // function.
                            webview.evaluateJavascript("window.handleAndroid('" + resource.data.getUrl() + "')", null);
                        }
                    }
                });
            }
        }
    }

    /**
     * WebViewClient that shows a wait dialog and disables the WebView while a page loads, and
     * routes link schemes to the right place.
     */
    class MyWebViewClient extends WebViewClient {

        ProgressDialog progressDialog;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A dialog is created only when none exists. onPageFinished sets it back to null, so
            // each load after a finished one gets a new dialog.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(VipDetailActivity.this);
                progressDialog.setOwnerActivity(VipDetailActivity.this);
                progressDialog.setMessage(getString(R.string.seal_dialog_wait_tips));
                webview.setEnabled(false);
            }
            Activity activity = progressDialog.getOwnerActivity();
            // Showing a dialog whose owner activity is finishing can throw, so it is shown only
            // while the activity is alive.
            if (activity != null && !activity.isFinishing()) {
                progressDialog.show();
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only a showing dialog is closed. Otherwise the WebView is left as it is; it stays
            // disabled if onPageStarted created a dialog that could not be shown.
            if (progressDialog != null && progressDialog.isShowing()) {
                Activity activity = progressDialog.getOwnerActivity();
                if (activity != null && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
                webview.setEnabled(true);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(
                        Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
                return true;
            }
            // For example, a mailto: link arrives here and opens the matching app if one is
            // installed.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.d("VipDetail", "no activity for " + url);
            }
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        initData();
        // The popup stores its button in this static field; clearing it stops VipChangeActivity
        // from holding a view of this destroyed screen.
        VipChangeActivity.success = null;
        if (webview != null) {

            webview.stopLoading();
            webview.getSettings().setJavaScriptEnabled(false);
            webview.clearHistory();
            webview.removeAllViews();
            webview.destroy();
            // Setting the field to null lets the null check above skip teardown on a repeated
            // call.
            webview = null;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.btn_pay) {
            popupView = new XPopup.Builder(this)
                    .dismissOnTouchOutside(true)
                    .dismissOnBackPressed(true)

                    .asCustom(new OrderBottomPay(this))
                    .show();



        }
    }


    /**
     * Fetches the current Rong user profile and passes it unchanged to changess. Both steps run
     * asynchronously and may finish after the activity is gone; errors are only logged.
     */
    private void initData() {
        RongCoreClient.getInstance().getMyUserProfile(new IRongCoreCallback.ResultCallback<UserProfile>() {
            @Override
            public void onSuccess(UserProfile userProfile) {
                changess(userProfile);
            }

            @Override
            public void onError(IRongCoreEnum.CoreErrorCode e) {
                // 错误处理
                Log.d("", e.message + "");
            }
        });
    }

    /**
     * Writes the given profile back through RongCoreClient and only logs the outcome.
     */
    public void changess(UserProfile userProfile) {
        RongCoreClient.getInstance().updateMyUserProfile(userProfile, new IRongCoreCallback.UpdateUserProfileCallback() {
            @Override
            public void onSuccess() {
                Log.d("", "更新成功");
            }

            @Override
            public void onError(int i, String s) {
                Log.d("", i + "");
            }
        });
    }

    /**
     * Request body for the order calls. createOrder sends a fresh instance with only type set to
     * 1; pay_order sends the returned order number, the password when one was entered, and the pay
     * method.
     */
    class OrderParam {
        private String payPass;//支付密码
        private String orderNum;
        private Integer payType;
        private Integer type;
        private Integer inviteUserId;

        public String getPayPass() {
            return payPass;
        }

        public void setPayPass(String payPass) {
            this.payPass = payPass;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public Integer getPayType() {
            return payType;
        }

        public void setPayType(Integer payType) {
            this.payType = payType;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public Integer getInviteUserId() {
            return inviteUserId;
        }

        public void setInviteUserId(Integer inviteUserId) {
            this.inviteUserId = inviteUserId;
        }
    }

    /**
     * Bottom purchase popup. payType codes are 0 for balance, 1 for the wind-chime balance, 2 for
     * Alipay and 3 for WeChat. These codes drive the icon state, the balance check in toBuy and
     * the branch taken after pay_order.
     */
    public class OrderBottomPay extends BottomPopupView {

        private BaseActivity context;
        private TextView tv_money;
        /**
         * Starts at 0, matching the balance row that setSelectMoneyType highlights when the popup
         * opens.
         */
        private Integer payType = 0;
        private RelativeLayout ll_oc_pay_alpay, ll_oc_pay_wxpay;
        private RelativeLayout ll_oc_pay_ht;
        private RelativeLayout ll_oc_pay_yue;
        private int payNum = 1;
        private PayDialog payDialog;
        private ImageView iv_oc_yue_pay_icon, iv_oc_ht_pay_icon,
                iv_oc_alpay_pay_icon, iv_oc_wxpay_pay_icon;

        /**
         * The no-argument Handler binds to the thread that builds the popup, the main thread here,
         * so Alipay results from the worker thread are handled on the UI thread.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultInfo = payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            ToastUtils.showToast("付款成功");
                            context.dismissLoadingDialog();
                            // On success, broadcasts with both the Alipay and WeChat success
                            // action strings are sent, then the activity's stored popup is closed.
                            context.sendBroadcast(new Intent("支付宝成功广播标识"));
                            context.sendBroadcast(new Intent("微信支付成功广播标识"));
                            popupView.dismiss();
                        } else {
                            ToastUtils.showToast("付款失败:" + payResult.getMemo());
                            context.dismissLoadingDialog();
                            context.sendBroadcast(new Intent("支付宝失败广播标识"));
                        }
                        break;
                    }

                    default:
                        break;
                }
            }
        };

        /**
         * Needs a BaseActivity because the popup uses its loading dialog, toast and keyboard
         * helpers.
         */
        public OrderBottomPay(BaseActivity context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void initPopupContent() {
            super.initPopupContent();

            TextView success = findViewById(R.id.success);
            // VipListAdapter 选择套餐时改的是这个按钮(VipChangeActivity.setSuccessTitle)
            VipChangeActivity.success = success;

            ImageView error_image = findViewById(R.id.error_image);
            TextView tv_card_money = findViewById(R.id.tv_card_money);
            TextView tv_yj = findViewById(R.id.tv_yj);
            TextView tv_vip_xy = findViewById(R.id.tv_vip_xy);
            ImageView iv_argeen = findViewById(R.id.iv_argeen);
            RecyclerView rv_vip = findViewById(R.id.rv_vip);
            tv_yj.getPaint().setStrikeThruText(true);
            // The card shows the static price, while tv_money below is set to a fixed literal.
            tv_card_money.setText(price);

            ll_oc_pay_yue = (RelativeLayout) findViewById(R.id.ll_oc_pay_yue);
            ll_oc_pay_ht = (RelativeLayout) findViewById(R.id.ll_oc_pay_ht);
            ll_oc_pay_wxpay = (RelativeLayout) findViewById(R.id.ll_oc_pay_wxpay);
            ll_oc_pay_alpay = (RelativeLayout) findViewById(R.id.ll_oc_pay_alpay);
            iv_oc_yue_pay_icon = (ImageView) findViewById(R.id.iv_oc_yue_pay_icon);
            iv_oc_ht_pay_icon = (ImageView) findViewById(R.id.iv_oc_ht_pay_icon);
            iv_oc_wxpay_pay_icon = (ImageView) findViewById(R.id.iv_oc_wxpay_pay_icon);
            iv_oc_alpay_pay_icon = (ImageView) findViewById(R.id.iv_oc_alpay_pay_icon);
            tv_money = (TextView) findViewById(R.id.tv_money);
            tv_money.setText("365.00");

            // Local adapter over the activity's vipList; it shows whatever the get_vip_list
            // request has filled by the time the popup opens.
            VipListAdapter vipTqAdapter = new VipListAdapter(vipList, context);
            rv_vip.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            rv_vip.setAdapter(vipTqAdapter);
            vipTqAdapter.notifyDataSetChanged();


            // Highlights the icon for the starting payType before any row is tapped.
            setSelectMoneyType();

            payDialog = new PayDialog(context);

            iv_argeen.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sets the icon from the old value before flipping the flag, so the icon and
                    // isSelect stay in step after each tap.
                    iv_argeen.setSelected(!isSelect);
                    isSelect = !isSelect;

                }
            });
            tv_vip_xy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    isClick = true;
                    Intent intent = new Intent(context, YsWebViewActivity.class);
                    intent.putExtra("title", "用户协议");
                    // The agreement page is opened with the cached user's id as a query parameter.
                    intent.putExtra("url", "https://www.vipapp.example/VIPhighway?mengID=" + netUserCache.getUserCache().getId());
                    startActivity(intent);

                }
            });

            payDialog.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
                @Override
                public void onFinish(String result) {
                    // Used by the balance and wind-chime methods: the password entered in
                    // PayDialog is stored, the dialog closes, and the order flow starts.
                    payPass = result;
                    payDialog.dismiss();
                    payConfirm();

                }
            });
            success.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No purchase starts until the agreement is ticked.
                    if (!isSelect) {
                        ToastUtils.showToast("请先勾选同意会员服务协议");
                        return;
                    }
                    toBuy();
                }
            });
            error_image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Each pay row stores its method code and refreshes the icons so exactly one stays
            // highlighted.
            ll_oc_pay_yue.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    payType = 0;
                    setSelectMoneyType();
                }
            });
            ll_oc_pay_ht.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    payType = 1;
                    setSelectMoneyType();
                }
            });
            ll_oc_pay_alpay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    payType = 2;
                    setSelectMoneyType();
                }
            });
            ll_oc_pay_wxpay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    payType = 3;
                    setSelectMoneyType();
                }
            });
            // Posts a view event each time the popup content is built.
            addEnergyVipRecord();
        }

        /**
         * Reports the popup view to addViewOrClick with czType 2; the outcome is only logged.
         */
        private void addEnergyVipRecord() {
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("czType", 2);
            OkHttp3Utils.doPostString(VipDetailActivity.this,
                    "/energyVip/addViewOrClick",
                    paramMap, new OkHttp3Utils.CF() {
                        @Override
                        public void onSuccess(Call call, BaseString jsonObject) throws IOException {
                            Log.d("addEnergyVipRecord", "onSuccess: " + jsonObject.getMessage());
                        }

                        @Override
                        public void onFail(Call call, Exception e) {
                            Log.d("addEnergyVipRecord", "onFail: " + e.getMessage());
                        }
                    });
        }


        /**
         * Routes by pay method. Java matches case labels whatever their order, so 2 and 3 go
         * straight to payConfirm, 1 checks the wind-chime balance, and 0 or any other value checks
         * the money balance. Both balance checks open the password dialog when the balance is high
         * enough.
         */
        public void toBuy() {
            switch (payType) {
                case 1:

                    // For example, a wind-chime balance of 300.00 against price 365.00 compares as
                    // less than, so the toast shows and no dialog opens.
                    if (dmkUserM.getWindChime().compareTo(new BigDecimal(price)) < 0) {
                        ToastUtils.showToast("风铃余额不足");
                        return;
                    }
                    payDialog.show();

                    break;
                default:

                    // getMoney is parsed with new BigDecimal, so it must be a numeric string; a
                    // non-numeric value throws NumberFormatException.
                    if (new BigDecimal(dmkUserM.getMoney()).compareTo(new BigDecimal(price)) < 0) {
                        ToastUtils.showToast("余额不足");
                        return;
                    }
                    payDialog.show();

                    break;
                case 2:
                case 3:
                    payConfirm();

                    break;
            }

        }

        /**
         * Two-step purchase: createOrder returns an order number, then pay_order pays it with the
         * chosen method. WeChat availability is checked before any request, so no order is created
         * when it is missing.
         */
        private void payConfirm() {
            orderParam = new OrderParam();
            orderParam.setType(1);

            if (payType == 3) {
                if (!isWeChatInstalled()) {
                    ToastUtils.showToast("微信未安装");
                    return;
                }
            }
            context.showLoadingDialog("支付中");
            OkHttp3Utils.doPostString(context, "/energyVip/createOrder", orderParam, new OkHttp3Utils.CF() {
                @Override
                public void onSuccess(Call call, BaseString string) throws IOException {
                    orderParam = new OrderParam();
                    // The order number from createOrder becomes the only key of the new pay
                    // request.
                    orderParam.setOrderNum(string.getResult());

                    // The password is sent only when one was entered; Alipay and WeChat orders may
                    // carry none.
                    if (!(payPass == null) && !payPass.equals("")) {
                        orderParam.setPayPass(payPass);
                    }

                    // The pay method is sent whenever it is neither null nor -1, which holds for
                    // each code from 0 to 3.
                    if (!(payType == null) && !(payType == -1)) {
                        orderParam.setPayType(payType);
                    }
                    OkHttp3Utils.doPostString(context, "/energyVip/pay_order", orderParam, new OkHttp3Utils.CF() {
                        @Override
                        public void onSuccess(Call call, BaseString string) throws IOException {
                            context.hideInputKeyboard();
                            String result = string.getResult();//支付宝
                            // Balance and wind-chime payments are settled by pay_order itself, so
                            // the popup closes right away after the success broadcast.
                            if (payType == 0 || payType == 1) {
                                /*
                                余额和风铃
                                 */
                                context.showToast("支付成功");
                                context.dismissLoadingDialog();
                                context.sendBroadcast(new Intent("微信支付成功广播标识"));
                                dismiss();

                            } else if (payType == 2) {
                                /*
                                 *支付宝
                                 */
                                Thread thread = getThread(result);
                                // The Alipay order string from pay_order is paid on a worker
                                // thread; the loading dialog stays up until the handler receives
                                // the result.
                                thread.start();

                            } else if (payType == 3) {
                                /*
                                 *微信
                                 */
                                WXPayModel wxPayModel = new Gson().fromJson(string.getResult(), WXPayModel.class);
                                // The WeChat result is parsed as a pay model and handed to
                                // WXManager. The loading dialog is dismissed right after that
                                // hand-off, not when payment completes.
                                if (isWeChatInstalled()) {
                                    wxPay(wxPayModel);
                                } else {
                                    ToastUtils.showToast("微信未安装");

                                }
                                context.dismissLoadingDialog();

                            }
                        }

                        @Override
                        public void onFail(Call call, Exception e) {
                            context.dismissLoadingDialog();
                            context.hideInputKeyboard();

                        }
                    });

                }

                @Override
                public void onFail(Call call, Exception e) {
                    context.dismissLoadingDialog();
                }
            });
        }

        /**
         * Treats WeChat as installed when the package manager knows its package;
         * NameNotFoundException means it is not installed.
         */
        private boolean isWeChatInstalled() {
            final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
            try {
                packageManager.getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * Builds, but does not start, a thread that runs the Alipay SDK's payV2 with the order
         * string and posts the result map to mHandler. The caller starts it.
         */
        private Thread getThread(String orderInfo) {
            Runnable runnable = () -> {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(context);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // what is set to SDK_PAY_FLAG so handleMessage picks the Alipay branch; obj
                // carries the SDK's result map.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            };
            Thread thread = new Thread(runnable);
            return thread;
        }

        /**
         * Hands the parsed pay parameters to the app's WXManager singleton.
         */
        private void wxPay(WXPayModel wxPayModel) {
            WXManager.getInstance().wxPay(wxPayModel);
        }

        /**
         * Keeps exactly one pay icon selected to match payType; the default branch covers 0 and
         * any unexpected value, the same way toBuy treats them.
         */
        private void setSelectMoneyType() {
            switch (payType) {
                default:

                    iv_oc_yue_pay_icon.setSelected(true);
                    iv_oc_ht_pay_icon.setSelected(false);
                    iv_oc_alpay_pay_icon.setSelected(false);
                    iv_oc_wxpay_pay_icon.setSelected(false);
                    break;
                case 1:

                    iv_oc_yue_pay_icon.setSelected(false);
                    iv_oc_ht_pay_icon.setSelected(true);
                    iv_oc_alpay_pay_icon.setSelected(false);
                    iv_oc_wxpay_pay_icon.setSelected(false);
                    break;
                case 2:
                    iv_oc_ht_pay_icon.setSelected(false);
                    iv_oc_yue_pay_icon.setSelected(false);
                    iv_oc_alpay_pay_icon.setSelected(true);
                    iv_oc_wxpay_pay_icon.setSelected(false);
                    break;
                case 3:
                    iv_oc_ht_pay_icon.setSelected(false);
                    iv_oc_yue_pay_icon.setSelected(false);
                    iv_oc_alpay_pay_icon.setSelected(false);
                    iv_oc_wxpay_pay_icon.setSelected(true);
                    break;
            }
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
            return R.layout.vip_change_bottom_popup_pay;
        }
    }


}
