/*
 * Shows an applet web page in a WebView and connects it to the app's own features. The applet is
 * described by an AppletInfo that comes either from a JSON "applet" extra or from a server lookup
 * keyed by the title. Links the page follows, file pickers the page opens and camera or location
 * prompts all go through the WebView clients set up in initView. Picked files are uploaded, and
 * their remote URLs are pushed back into the page through window.handleAndroid. A bottom popup
 * lets the user share the applet as an IM message to chosen friends or groups, or toggle it as a
 * favourite on the server. The shared open flag tracks that favourite state across the permission
 * query, the toggle requests and the popup label.
 */
package cn.solmenix.im.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import cn.solmenix.im.R;
import cn.solmenix.im.db.model.FriendShipInfo;
import cn.solmenix.im.db.model.GroupEntity;
import cn.solmenix.im.file.FileManager;
import cn.solmenix.im.im.message.AppletMessage;
import cn.solmenix.im.model.AppletInfo;
import cn.solmenix.im.model.AppletManger;
import cn.solmenix.im.model.DTO.UploadDTO;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.ui.activity.friendcircle.PublishCircleVideoActivity;
import cn.solmenix.im.ui.adapter.models.CheckableContactModel;
import cn.solmenix.im.ui.dialog.SelectPictureVideoBottomDialog;
import cn.solmenix.im.ui.interfaces.GifSizeFilter;
import cn.solmenix.im.ui.interfaces.JSBride;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Activity that hosts one applet; it reads its title, URL and applet JSON from the starting
 * Intent, and onActivityResult routes each picker result by its request code.
 */
public class AppletWebViewActivity extends LocationBaseActivity {
    public static final String PARAMS_TITLE = "title";
    public static final String PARAMS_URL = "url";
    public static final String PARAMS_TYPE = "TYPE";
    /**
     * Request code for the friend/group picker; its result is decoded in onActivityResult and sent
     * on by handAt.
     */
    public static final int SELECT_FG = 1300;

    /**
     * Request code for PublishCircleVideoActivity when it is used as the page's file chooser.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;

    /**
     * Request and result code pair for a scanned URL; only a result code of 2001 with request 2000
     * loads or hands off the URL.
     */
    private static final int GDP_REQUEST_CODE = 2000;
    private static final int GDP_RESULT_CODE = 2001;

    private ImageButton btn_colose;
    private ImageButton btn_share;
    private LinearLayout lin_right;
    private WebChromeClient webChromeClient;
    /**
     * Single-Uri callback from the openFileChooser overloads; it is set to null after it gets a
     * value, so it is answered once.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Uri-array callback from onShowFileChooser; onActivityResultAboveL or sendH5 answers it and
     * clears it.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Kept so sendH5 can dismiss the picture/video dialog once a file has been picked.
     */
    private SelectPictureVideoBottomDialog dialog;

    private FileManager fileManager;
    private String gdpurl;
    private Gson gson = new Gson();
    private List<CheckableContactModel> share;
    private WebView webview;
    /**
     * Set either from the "applet" extra or by getShareContent; the share popup, MyWebViewClient
     * and the permission query all call getId() on it.
     */
    private AppletInfo appletInfo;
    private static final int REQUEST_CODE_CHOOSE = 1001;
    private int lastX = 0;
    private int lastY = 0;
    private int beginX = 0;
    private int beginY = 0;
    private int screenWidth = 720;
    private int screenHeight = 1280;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it already holds an empty array while the base
        // class's onCreate runs.
        permissions = new String[]{};
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applet_webview);
        gdpurl = getIntent().getStringExtra("gdpurl");
        initView();
        initMethod();
    }

    private void initMethod() {


    }

    /**
     * Whether the applet is set as a favourite ("常用"); the permission query sets it, successful
     * 500/501 requests flip it, and ShareAppletDialog reads it for its label.
     */
    private boolean open = false;

    /**
     * Bottom popup with two rows: one opens the contact picker for sharing, the other toggles the
     * favourite state on the server.
     */
    public class ShareAppletDialog extends BottomPopupView {


        private LinearLayout re_wechat;
        private LinearLayout re_forward;
        private TextView tv;
        private Context context;

        public ShareAppletDialog(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void initPopupContent() {
            super.initPopupContent();
            re_wechat = findViewById(R.id.re_wechat);
            re_forward = findViewById(R.id.re_forward);
            tv = findViewById(R.id.tv);
            initClick();
            // A new popup is built on each share tap, so this label shows the value of open at the
            // moment the popup opens.
            tv.setText(open ? "取消常用" : "设为常用");
        }

        private void initClick() {
            re_forward.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The picker starts only when an applet is loaded; the popup is dismissed
                    // either way.
                    if (appletInfo != null) {
                        Intent intent = new Intent(AppletWebViewActivity.this, SelectMultiFriendsAndGroupActivity.class);
                        startActivityForResult(intent, SELECT_FG);
                    } else {
                        ToastUtils.showToast("获取分享失败");
                    }
                    dismiss();

                }
            });
            re_wechat.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Interface type 500 sets the favourite and 501 clears it; when the applet id
                    // is null, no request is sent but the popup still closes.
                    if (!open) {
                        if (appletInfo.getId() != null) {
                            AppletManger appletManger = new AppletManger();
                            appletManger.setInterfaceType("500");
                            appletManger.setAppletId(Integer.toString(appletInfo.getId()));
                            initRequest(appletManger);
                        }

                    } else {
                        if (appletInfo.getId() != null) {
                            AppletManger appletManger = new AppletManger();
                            appletManger.setInterfaceType("501");
                            appletManger.setAppletId(Integer.toString(appletInfo.getId()));
                            initRequest(appletManger);
                        }
                    }
                    dismiss();
                }
            });
        }

        private void initRequest(AppletManger appletManger) {
            // open is changed inside onSuccess without reading the response body, so the flag
            // follows whichever call reached onSuccess.
            OkHttp3Utils.doPostJsonT(context, "/applet/manage", appletManger, new OkHttp3Utils.Cb() {
                @Override
                public void onSuccess(Call call, Response response) throws IOException {
                    if (appletManger.getInterfaceType().equals("500")) {
                        showToast("设置成功");
                        open = true;
                    }
                    if (appletManger.getInterfaceType().equals("501")) {
                        showToast("取消成功");
                        open = false;
                    }

                }

                @Override
                public void onFail(Call call, Exception e) {
                    showToast("操作失败");
                }
            }, new Object());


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
            return R.layout.dialog_share_applet;
        }
    }

    /**
     * Resolves the applet, wires the two floating buttons, configures the WebView and its clients,
     * then loads the URL.
     */
    private void initView() {
        String title = getIntent().getStringExtra(PARAMS_TITLE);
        String url = getIntent().getStringExtra(PARAMS_URL);
        int type = getIntent().getIntExtra(PARAMS_TYPE, 0);
        String applet = getIntent().getStringExtra("applet");
        // Without applet JSON, the title picks the lookup key: for example "工作" calls
        // getShareContent(2); an unknown title shows a toast and ends the activity before any view
        // setup.
        if (StringUtil.isEmpty(applet)) {
            if (title.equals("购物")) {
                getShareContent(1);
            } else if (title.equals("工作")) {
                getShareContent(2);
            } else if (title.equals("GDPayMall")) {
                getShareContent(8);
            } else {
                ToastUtils.showToast("小程序加载失败");
                finish();
                return;
            }
        } else {
            appletInfo = gson.fromJson(applet, AppletInfo.class);
        }

        // On the JSON path the id comes straight from the parsed extra, so the permission query
        // can start here.
        if (appletInfo.getId() != null) {
            getUSER_ISPERMISSION();
        }
        getTitleBar().setVisibility(View.GONE);
        btn_colose = findViewById(R.id.btn_colose);
        btn_share = findViewById(R.id.btn_share);
        lin_right = findViewById(R.id.lin_right);
        btn_colose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                new XPopup.Builder(AppletWebViewActivity.this).dismissOnBackPressed(true).dismissOnTouchOutside(true)
                        .asCustom(new ShareAppletDialog(AppletWebViewActivity.this)).show();
            }
        });
        // Touches on either button are handed to the lin_right container, and its return value is
        // passed on; when it returns true, the button's own onTouchEvent is skipped.
        btn_share.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return lin_right.onTouchEvent(event);
            }
        });
        btn_colose.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return lin_right.onTouchEvent(event);
            }
        });

        webview = findViewById(R.id.vb_webview);
        // JavaScript must be on for the page to reach the JSBride object registered below.
        webview.getSettings().setJavaScriptEnabled(true);

        //其它细节操作
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setBuiltInZoomControls(false);
        webview.getSettings().setSupportZoom(false);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setLoadWithOverviewMode(true);

        /**供网页 JS 调用的 Java 接口*/
        webview.addJavascriptInterface(new JSBride(this), "JSBride");

        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webview.getSettings().setGeolocationEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);
        // Geolocation data goes in an app-private directory created by getDir in private mode.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webview.getSettings().setGeolocationDatabasePath(dir);

        // Calling shouldOverrideUrlLoading by hand runs the routing once for the start URL before
        // the client is installed: it may send the 504 request, and it either loads the URL in
        // this view or opens it externally; onPageFinished is empty, so that call does nothing.
        MyWebViewClient webViewClient = new MyWebViewClient();
        webViewClient.onPageFinished(webview, url);
        webViewClient.shouldOverrideUrlLoading(webview, url);
        webview.setWebViewClient(webViewClient);
        fileManager = new FileManager(this);

        // Handles page prompts for location, camera/microphone and file choosing, each through a
        // dialog or another activity.
        webChromeClient = new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                //这里可以弹出一个提示对话框告诉用户是否允许开启位置信息服务
                AlertDialog.Builder builder = new AlertDialog.Builder(AppletWebViewActivity.this);
                builder.setTitle("位置信息");
                builder.setMessage(origin + "允许获取您的地理位置信息吗？");
                builder.setCancelable(true);
                builder.setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The third argument true asks WebView to keep the decision for this
                        // origin, so the dialog is not shown again for it.
                        callback.invoke(origin, true, true);
                    }
                });
                builder.setNegativeButton("不允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        callback.invoke(origin, false, true);
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // On API levels below 21 the request is neither granted nor denied here.
                if (Build.VERSION.SDK_INT >= 21) {
                    final PermissionRequest permissionRequest = request;
                    AlertDialog.Builder builder = new AlertDialog.Builder(AppletWebViewActivity.this);
                    builder.setTitle("权限请求");
                    builder.setMessage(permissionRequest.getOrigin() + "请求使用摄像头或麦克风，是否允许？");
                    builder.setCancelable(true);
                    builder.setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Grants exactly the resources the page asked for; cancelling the
                            // dialog or pressing the negative button denies the whole request.
                            permissionRequest.grant(permissionRequest.getResources());
                        }
                    });
                    builder.setNegativeButton("不允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            permissionRequest.deny();
                        }
                    });
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            permissionRequest.deny();
                        }
                    });
                    builder.create().show();
                }

            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                return super.onConsoleMessage(consoleMessage);
            }

            // android低版本文件选择回调,调用打开文件夹选择文件的窗口
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadMessage = valueCallback;

                openImageChooserActivity();
            }

            // All three overloads store the single-Uri callback and open the same chooser;
            // acceptType and capture are ignored.
            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                uploadMessage = valueCallback;
                openImageChooserActivity();

            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadMessage = valueCallback;
                openImageChooserActivity();

            }

            /**
             * android H5 文件选择器回调
             */
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true means the app now owns filePathCallback and must answer it later,
                // even with null; single-file mode gets the picture/video dialog, other modes go
                // straight to the chooser activity.
                uploadMessageAboveL = filePathCallback;
                if (fileChooserParams.getMode() == FileChooserParams.MODE_OPEN) {
                    //选择单张图片
                    showSelectPictureDialog();
                } else {
                    openImageChooserActivity();
                }
                return true;
            }
        };

        // The chrome client is set before loadUrl so the first page's prompts and file pickers
        // already use it.
        webview.setWebChromeClient(webChromeClient);
        webview.loadUrl(url);

        webViewClient.onPageFinished(webview, url);
    }

    /**
     * Cancelling the dialog answers the page's callback with null; the picture option opens
     * Matisse and the video option opens the chooser activity.
     */
    public void showSelectPictureDialog() {
        SelectPictureVideoBottomDialog.Builder builder = new SelectPictureVideoBottomDialog.Builder();
        dialog = builder.build();
        /**
         *   dialog点击取消事件
         */
        dialog.setCancelListener(new SelectPictureVideoBottomDialog.CancelListener() {
            @Override
            public void cancel() {
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "select_picture_dialog");
        builder.selectPicClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initMatisse();
            }
        });
        builder.selectVideoClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageChooserActivity();
            }
        });
    }

    /**
     * Allows one item of any MIME type, with camera capture through the named FileProvider
     * authority; the result comes back under REQUEST_CODE_CHOOSE as a file path.
     */
    public void initMatisse() {
        Matisse.from(this)
                .choose(MimeType.ofAll())
                .countable(true)
                .maxSelectable(1)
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
     * The result returns under FILE_CHOOSER_RESULT_CODE and is read by onActivityResultAboveL
     * through its "imgurl" extra or clip data.
     */
    private void openImageChooserActivity() {
        Intent i = new Intent(this, PublishCircleVideoActivity.class);
        startActivityForResult(i, FILE_CHOOSER_RESULT_CODE);
    }


    /**
     * Every navigation the page starts passes through shouldOverrideUrlLoading, which also reports
     * use of the applet with a 504 request when an id is known.
     */
    class MyWebViewClient extends WebViewClient {

        ProgressDialog progressDialog;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every URL is taken over, since each branch returns true: "tel:" opens the dialer,
            // https and same-host http load in this view, and anything else, such as http on
            // another host or a mailto link, goes to an external app.
            if (appletInfo.getId() != null) {
                initRequest();
            }
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }       //设置自己的网址不跳转，其它情况跳转
            // 带 JSBride 的页面只打开 https 或本站点的地址, 其它 http 地址交给浏览器
            if (url.startsWith("https:") || url.startsWith("http:") && isOwnSite(url)) {
                view.loadUrl(url);
                return true;
            } else {
                openInBrowser(url);
                return true;
            }
        }


        @Override
        public void onPageFinished(WebView view, String url) {
        }
    }

    /**
     * Sends interface type 504 for the current applet; both callbacks only log, so failures change
     * no state.
     */
    private void initRequest() {

        AppletManger appletManger = new AppletManger();
        appletManger.setAppletId(appletInfo.getId().toString());
        appletManger.setInterfaceType("504");
        OkHttp3Utils.doPostJsonT(AppletWebViewActivity.this, "/applet/manage", appletManger,
                new OkHttp3Utils.Cb() {
                    @Override
                    public void onSuccess(Call call, Response response) throws IOException {
                        Log.d("", "");
                    }

                    @Override
                    public void onFail(Call call, Exception e) {
                        Log.d("", "");
                    }
                }, new Object());
    }

    /**
     * Asks the server whether the current user has the applet as type 3; resultBean is handed to
     * the request and read back in onSuccess to set open.
     */
    private void getUSER_ISPERMISSION() {
        Bean bean = new Bean();
        bean.setType(3);
        bean.setAppletId(Integer.toString(appletInfo.getId()));
        // Integer.parseInt throws NumberFormatException if the account string is not a plain
        // decimal integer.
        bean.setId(Integer.parseInt(netUser.getStAccount()));
        OkHttp3Utils.doPostJsonT(AppletWebViewActivity.this, "/user/isPermission", bean, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                open = resultBean.isPermission;
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, resultBean);

    }

    /**
     * Replaces appletInfo with an empty object and passes that same object to the GET request; the
     * success callback then checks its id before querying the permission. A failed request ends
     * the activity.
     */
    public void getShareContent(Integer keywords) {
        appletInfo = new AppletInfo();
        OkHttp3Utils.doGet(AppletWebViewActivity.this, "/applet/getAppletListInfo/" + keywords, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                if (appletInfo.getId() != null) {
                    getUSER_ISPERMISSION();
                }
            }

            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("小程序加载失败");
                finish();
            }
        }, appletInfo);
    }

    /**
     * Dispatches on request code; the SELECT_FG check is a separate if, so it runs even after one
     * of the branches above.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == uploadMessage && null == uploadMessageAboveL) {
                return;
            }
            // result is null when the picker was cancelled or returned no Intent, and the older
            // callback receives that null.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        } else if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {

            // Only the first selected path is used, parsed as a Uri and uploaded through sendH5.
            List<String> mSelected = Matisse.obtainPathResult(intent);

            if (mSelected.size() > 0) {
                sendH5(new Uri[]{Uri.parse(mSelected.get(0))});
            }
        } else if (requestCode == GDP_REQUEST_CODE && resultCode == GDP_RESULT_CODE) {
            String scannedUrl = intent.getStringExtra("gdpurl");
            Log.d("qrCodeText2", scannedUrl);
            // 扫到的地址只在本站点内打开, 其它地址交给浏览器, 不带 JSBride
            if (isOwnSite(scannedUrl)) {
                webview.loadUrl(scannedUrl);
            } else {
                openInBrowser(scannedUrl);
            }
        }
        if (requestCode == SELECT_FG && resultCode == RESULT_OK) {
            String selectModelStr = intent.getStringExtra("selectModelStr");
            Type type = new TypeToken<ArrayList<CheckableContactModel>>() {
            }.getType();
            // A TypeToken carries the generic list type so Gson builds CheckableContactModel
            // elements rather than plain maps.
            List<CheckableContactModel> models = gson.fromJson(selectModelStr, type);
            share = models;
            handAt(models);
        }

    }

    /** 交给浏览器等外部应用打开, 没有能打开的应用时什么也不做 */
    private void openInBrowser(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.d("AppletWebView", "no activity for " + url);
        }
    }

    /** 与打开本页面的地址同一站点 */
    private boolean isOwnSite(String url) {
        // Only hosts are compared, so an http page and an https page on the same host match, while
        // a different subdomain does not; TextUtils.equals returns true when both hosts are null.
        return TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(getIntent().getStringExtra(PARAMS_URL)).getHost());
    }

    /**
     * Sends one AppletMessage per selected contact, wrapping the applet JSON; an empty selection
     * or a missing applet shows a toast instead.
     */
    private void handAt(List<CheckableContactModel> models) {
        if (models == null || models.isEmpty()) {
            ToastUtils.showToast("请选择分享给谁");
            return;
        }
        if (appletInfo == null) {
            ToastUtils.showToast("分享失败");
            return;
        }
        for (CheckableContactModel bean : models) {
            Object model = bean.getBean();
            String s = gson.toJson(model);
            Message message;
            try {
                // Each bean is round-tripped through JSON and tried as a friend first; any
                // exception, including getUser() returning null, makes it be treated as a group
                // and sent to a GROUP conversation.
                FriendShipInfo friendShipInfo = gson.fromJson(s, FriendShipInfo.class);
                bean.setBean(friendShipInfo);
                String targetId = friendShipInfo.getUser().getId();
                AppletMessage content = AppletMessage.obtain("[小程序]", gson.toJson(appletInfo));
                message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, content);
            } catch (Exception e1) {
                GroupEntity groupEntity = gson.fromJson(s, GroupEntity.class);
                bean.setBean(groupEntity);
                String targetId = groupEntity.getId();
                AppletMessage content = AppletMessage.obtain("[小程序]", gson.toJson(appletInfo));
                message = Message.obtain(targetId, Conversation.ConversationType.GROUP, content);
            }

            // Messages are sent independently, and the first success callback finishes the
            // activity, while the remaining sends are still in flight.
            RongIM.getInstance().sendMessage(message, "小程序", null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {

                }

                @Override
                public void onSuccess(Message message) {
                    ToastUtils.showToast("发送成功");
                    finish();
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    ToastUtils.showToast("发送失败");
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history while there is any; otherwise the activity
        // handles the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Builds the Uri array for the array callback: for example, two clip items give a two-element
     * array, and an "imgurl" extra replaces it with that single Uri.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
            return;
        }
        Uri[] results = null;
        if (data != null) {
            String imgurls = data.getStringExtra("imgurl");
            if (data.getClipData() != null) {
                int count = data.getClipData().getItemCount();
                int currentItem = 0;
                results = new Uri[count];
                while (currentItem < count) {
                    results[currentItem] = data.getClipData().getItemAt(currentItem).getUri();
                    currentItem = currentItem + 1;
                }
            }
            if (imgurls != null) {
                results = new Uri[]{Uri.parse(imgurls)};
            }
        }
        // With any result the files are uploaded and then returned to the page; with none, the
        // page's callback receives null and is cleared.
        if (results != null) {
            sendH5(results);
        } else {
            uploadMessageAboveL.onReceiveValue(results);
            uploadMessageAboveL = null;
        }
    }

    /**
     * Starts one upload per Uri; each observer hides the loading dialog once its resource leaves
     * LOADING, so with two files the first to finish already hides it.
     */
    private void sendH5(Uri[] results) {
        showLoadingDialog("上传中");
        for (int i = 0; i < results.length; i++) {
            final MediatorLiveData<Resource<UploadDTO>> data = new MediatorLiveData<>();
            data.setValue(Resource.loading(null));
            LiveData<Resource<UploadDTO>> fileData = fileManager.uploadImage(results[i]);
            fileData.observe(this, new Observer<Resource<UploadDTO>>() {
                @Override
                public void onChanged(Resource<UploadDTO> fileinfoResource) {
                    if (fileinfoResource.status != Status.LOADING) {
                        dismissLoadingDialog();
                    }
                    if (fileinfoResource.status == Status.SUCCESS) {
                        // The uploaded file's remote URL is placed inside single quotes in a
                        // script call to window.handleAndroid, which the page must define.
                        webview.evaluateJavascript("window.handleAndroid('" + fileinfoResource.data.getUrl() + "')", null);
                    }
                }
            });
        }

        // The page's file callback receives the local Uris right away, before the uploads finish;
        // the remote URLs reach the page later through the script call.
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(results);
            uploadMessageAboveL = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Required by the base activity; nothing is done when a location arrives.
     */
    @Override
    void locationSuccess() {

    }

    /**
     * Response shape with a code and a result; only its nested ResultBean is created here, as
     * resultBean.
     */
    static class MeBean {
        private int code;
        private ResultBean result;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public static class ResultBean {
            private boolean isPermission;

            public boolean isIsPermission() {
                return isPermission;
            }

            public void setIsPermission(boolean isPermission) {
                this.isPermission = isPermission;
            }
        }
    }

    /**
     * Single shared instance that getUSER_ISPERMISSION passes to every permission request and
     * reads in its success callback.
     */
    private MeBean.ResultBean resultBean = new MeBean.ResultBean();

    /**
     * Request body for "/user/isPermission", holding the applet id, the user's numeric account id
     * and the query type.
     */
    class Bean {
        String appletId;
        Integer id;
        Integer type;

        public String getAppletId() {
            return appletId;
        }

        public void setAppletId(String appletId) {
            this.appletId = appletId;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }
    }
}
