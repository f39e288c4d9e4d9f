/*
 * Shows a feed of posts, either the signed-in user's own circle or, when the intent names a user,
 * that person's circle, above a header that shows a profile and a cover image. onCreate sets up
 * the views, the picture viewer and the list, then initViewModel starts the header profile request
 * and the first requestPage call. requestPage posts the current page number and copies each
 * returned batch into mList, which the adapter shows. A scroll to the last item increments page,
 * and refresh resets it to 0. The adapter calls back through ExploreActionListener for likes,
 * comments, deletes, sharing and navigation. The like and comment paths leave their target in fid,
 * commentFid, replayUserId and commentId, and setComment reads them when the input dialog sends
 * text.
 */
package cn.solmenix.im.ui.activity.friendcircle;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import byc.imagewatcher.ImageWatcher;
import byc.imagewatcher.ImageWatcherHelper;

import cn.solmenix.im.R;
import cn.solmenix.im.db.model.UserInfo;
import cn.solmenix.im.file.FileManager;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.UploadDTO;
import cn.solmenix.im.model.PersonalityName;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.model.friend.FriendCircle;
import cn.solmenix.im.model.friend.FriendCircleComment;
import cn.solmenix.im.model.friend.FriendCircleLocation;
import cn.solmenix.im.model.friend.FriendCircleUser;
import cn.solmenix.im.model.param.FriendCircleParam;
import cn.solmenix.im.model.param.UserParam;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.AppletWebViewActivity;
import cn.solmenix.im.ui.activity.ToNavigationActivity;
import cn.solmenix.im.ui.activity.quicklysell.OrderDetailActivity;
import cn.solmenix.im.ui.adapter.circle.ExploreCircleAdapter;
import cn.solmenix.im.ui.dialog.CommonDialog;
import cn.solmenix.im.ui.dialog.InputEditDialog;
import cn.solmenix.im.ui.dialog.SelectPictureVideoBottomDialog;
import cn.solmenix.im.ui.interfaces.ExploreActionListener;
import cn.solmenix.im.ui.interfaces.GifSizeFilter;
import cn.solmenix.im.ui.interfaces.OnPraiseOrCommentClickListener;
import cn.solmenix.im.ui.view.CustomProgressDrawable;
import cn.solmenix.im.ui.view.CustomSwipeRefreshLayout;
import cn.solmenix.im.ui.widget.LikePopupWindow;
import cn.solmenix.im.utils.CustomDotIndexProvider;
import cn.solmenix.im.utils.CustomLoadingUIProvider;
import cn.solmenix.im.utils.GlideSimpleLoader;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.KeyboardUtil;
import cn.solmenix.im.utils.NetworkUtils;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.UtilsNine;
import cn.solmenix.im.utils.log.SLog;
import cn.solmenix.im.utils.xpoputils.CustomBottomPopup;
import cn.solmenix.im.viewmodel.UserInfoViewModel;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Acts as the adapter's action listener and as a long-press listener for the picture viewer. The
 * static userId and toUser fields are visible to other classes and are read again in onResume.
 */
public class FriendCircleActivity extends BaseActivity implements ExploreActionListener, ImageWatcher.OnPictureLongPressListener {

    /**
     * Holds the URI of the last picture long-pressed in the viewer; it is assigned just before
     * that picture is saved.
     */
    private Uri largeImageUri;
    /**
     * 九宫格
     */
    public ImageWatcherHelper iwHelper;
    /**
     * Passed to requestPermissions in initMatisse and matched again in onRequestPermissionsResult.
     */
    private static final int MULTI_PERMISSION_REQUEST_CODE = 1;
    /**
     * Alias for this, used as the Context inside anonymous callbacks and lambdas.
     */
    private Activity that = this;
    public RecyclerView mRecyclerView;
    private ExploreCircleAdapter adapter;
    /**
     * Posts shown in the list; this same list object goes to the adapter's constructor, so edits
     * here followed by notifyDataSetChanged reach the screen.
     */
    private List<FriendCircle> mList = new ArrayList<>();
    /**
     * Buffer that doPostJsonList fills with one page of posts; the success callback copies it into
     * mList and then empties it. Where a declaration such as List<FriendCircleUser> appears, Java
     * still reads List as the type, not this field.
     */
    private List<FriendCircle> List = new ArrayList<>();
    /**
     * Zero-based page index sent to the server: 0 replaces mList, and any higher value appends to
     * it.
     */
    private int page = 0;
    public CustomSwipeRefreshLayout mRefreshLayout;
    private UserInfoViewModel userInfoViewModel;
    /**
     * Becomes true once a page returns fewer than 10 posts; requestPage then sends nothing until
     * refresh clears it.
     */
    private boolean finish = false;
    /**
     * True while a requestPage call waits for its reply.
     */
    private boolean loadingPage = false;

    /**
     * Owner of the circle being shown; null selects the general /circle/list endpoint, and any
     * other value selects the per-user endpoint.
     */
    public static String userId;
    /**
     * Null when the user's own circle is shown. When set, initViewModel fetches the header profile
     * remotely, and headBackOnclick allows a cover change only if its id matches netUser.
     */
    public static UserInfo toUser;
    private RelativeLayout title;
    private TextView btnLeft, tv_change_image, titleName;
    private ImageView pblishImage;
    /**
     * Id of the post last liked or opened for comment, passed to setLikesCircle.
     */
    private int fid;
    /**
     * Request code for the Matisse picker; onActivityResult matches it with RESULT_OK.
     */
    public static final int REQUEST_CODE_CHOOSE = 1001;
    /**
     * commentFid, replayUserId and commentId together name the target of the next comment. The
     * values "0" and 0 used by the comment button mean a top-level comment rather than a reply.
     */
    private int commentFid;
    private String replayUserId;
    private int commentId;
    private FileManager fileManager;
    /**
     * Skips the reload on the first onResume, because onCreate has already requested page 0
     * through initViewModel.
     */
    private boolean onceFlag = true;
    /**
     * One dialog is reused for every comment and reply; only its hint and the target fields change
     * between uses.
     */
    private InputEditDialog inputEditDialog;
    private Gson gson = new Gson();
    /**
     * Post that receives the new comment object locally once publish_comment succeeds.
     */
    private FriendCircle selectFriendCircle;
    private boolean isImmersiveModeEnabled = false;
    private LikePopupWindow likePopupWindow;
    /**
     * Index into mList that doPostStringUpdate reads to choose the post id it sends.
     */
    private int scrollPosition;
    /**
     * Filled by the GET /user request in initViewModel, and read in that request's success
     * callback to fill the header.
     */
    private PersonalityName.ResultBean person = new PersonalityName.ResultBean();
    /**
     * Last header state that updateUI applied. Because it starts false, the first scroll with the
     * header still below the title applies the transparent style.
     */
    private boolean isFirstItemAboveTitleBottom = false;
    /**
     * Intent extra, 0 by default, handed to CustomBottomPopup when the share menu opens.
     */
    private int type;
    private TextView nickname;
    private int firstVisibleItemPosition;
    private long firstVisibleTimeMillis;
    private int lastVisibleItemPosition;
    private long lastVisibleTimeMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle);
        // A missing extra leaves userId null, which makes requestPage use /circle/list.
        userId = getIntent().getStringExtra("userId");
        type = getIntent().getIntExtra("type", 0);
        String str = getIntent().getStringExtra("user");
        // toUser is static: an intent without a "user" extra (one's own circle) clears the user an
        // earlier friend's circle set, so the header and the cover are one's own again.
        toUser = TextUtils.isEmpty(str) ? null : gson.fromJson(str, UserInfo.class);
        // Back arrow closes the page.
        findViewById(R.id.btn_left).setOnClickListener(v -> {
            finish();
        });
        // When text is sent, setComment uses whatever target the last opener stored in commentFid,
        // replayUserId and commentId.
        inputEditDialog = new InputEditDialog(that, R.style.InputDialog, "评论");
        inputEditDialog.setmOnTextSendListener(data -> {
            setComment(0, data);
        });

        mRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        // With no item animator, the frequent notifyDataSetChanged calls redraw rows in place
        // without change animations.
        mRecyclerView.setItemAnimator(null);
        title = findViewById(R.id.rl_circle_title);
        btnLeft = findViewById(R.id.btn_left);
        titleName = findViewById(R.id.tv_circle_title_name);
        // setCompoundDrawables uses the drawable's own bounds, so they must be set here (70 by 70
        // px); without bounds the icon would have no size.
        Drawable drawable = getResources().getDrawable(R.drawable.back_icon_whitem);
        drawable.setBounds(0, 0, 70, 70);
        btnLeft.setCompoundDrawables(drawable, null, null, null);
        pblishImage = findViewById(R.id.pblishImage);

        // The camera icon opens the publish screen; the new post appears when onResume refreshes
        // on return.
        pblishImage.setOnClickListener(v -> {
            startActivity(new Intent(this, PublishCircleActivity.class));
        });
        // 九宫格
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader())
                .setTranslucentStatus(UtilsNine.calcStatusBarHeight(this))

                .setErrorImageRes(R.mipmap.error_picture) // 配置error图
                .setOnPictureLongPressListener(this)
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag) {
                        // Logs each animation step of the viewer.
                        Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + actionTag + "]");
                    }

                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag) {

                    }
                })
                .setIndexProvider(new CustomDotIndexProvider())
                .setLoadingUIProvider(new CustomLoadingUIProvider());

        // A long press on a picture in the viewer saves that picture through ImageLoaderUtils.
        iwHelper.setOnPictureLongPressListener((v, uri, pos) -> {
            // 长按图片直接保存
            largeImageUri = uri;
            ImageLoaderUtils.saveImage(that, uri);
        });

        // The order matters here: iwHelper must exist before initAdapter hands it to the adapter,
        // and the adapter must exist before initViewModel, because its callbacks and requestPage
        // write into it.
        initAdapter();

        initViewModel();

        // The window is laid out full screen below, so the title bar is pushed down by the status
        // bar height to stay clear of it; for example, a 72 px bar gives a 72 px top margin.
        int statusBarHeight = getStatusBarHeight();

        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
        // Falls back to full-width, wrap-content params if the title has none yet.
        if (relativeParams == null) {
            relativeParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        relativeParams.topMargin = statusBarHeight;
        title.setLayoutParams(relativeParams);
        Window window = getWindow();

        // Lets the content draw behind transparent status and navigation bars, so the header cover
        // reaches the top edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            window.getDecorView().setSystemUiVisibility(option);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }

        // From Android 11 on, the light-status-bar appearance is set, which gives dark icons. On
        // 6.0 to 10 the light flag is cleared, which keeps the icons light.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 对于 Android 11 及以上版本
            WindowInsetsController windowInsetsController = window.getInsetsController();
            if (windowInsetsController != null) {
                windowInsetsController.setSystemBarsAppearance(
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 对于 Android 6.0 到 Android 10
            int flags = window.getDecorView().getSystemUiVisibility();
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(flags);
        }
    }

    /**
     * Reads the platform's status_bar_height dimension; returns 0 when the resource is not found,
     * and the title then gets no extra margin.
     */
    public int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }


    /**
     * Builds the adapter over mList, adds the header row and sets up the pull-to-refresh spinner
     * and the scroll watcher.
     */
    private void initAdapter() {
        adapter = new ExploreCircleAdapter(mList, this, this, netUser);
        adapter.setIwHelper(iwHelper);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // Must run after the adapter exists, because the header is stored on the adapter.
        setHeader(mRecyclerView);
        // Returning false leaves every touch to the RecyclerView's own handling.
        mRecyclerView.setOnTouchListener((v, event) -> {
            return false;
        });


        // Replaces the stock spinner with a drawable that shows the moments_refresh_icon bitmap.
        CustomProgressDrawable customProgressDrawable = new CustomProgressDrawable(this, mRefreshLayout);
        Bitmap carBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.moments_refresh_icon);
        customProgressDrawable.setBitmap(carBitmap);

        mRefreshLayout.setProgressView(customProgressDrawable);

        // Black shows behind the list while it is pulled down; the spinner's own circle is made
        // transparent next.
        mRefreshLayout.setBackgroundColor(Color.BLACK);
        // 进度圈背景透明
        mRefreshLayout.setProgressBackgroundColorSchemeColor(Color.TRANSPARENT);
        // A pull-down reloads from page 0 and clears the finish flag.
        mRefreshLayout.setOnRefreshListener(() -> {
            refresh();
        });

        initWatcher();

    }

    /**
     * Adds one scroll listener with two jobs: it restyles the title bar as the header passes under
     * it, and it loads the next page at the bottom of the list.
     */
    private void initWatcher() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Position 0 is the header. Once it scrolls out and is recycled this returns null,
                // and the last applied style stays.
                View firstItemView = layoutManager.findViewByPosition(0);
                if (firstItemView != null) {
                    // 检查第一个 item 的底部是否超过标题的底部
                    boolean isItemBottomAboveTitleBottom = firstItemView.getBottom() >= title.getBottom();
                    // Restyles only when the state flips, so resources are not reloaded on every
                    // scrolled pixel.
                    if (isItemBottomAboveTitleBottom != isFirstItemAboveTitleBottom) {
                        updateUI(isItemBottomAboveTitleBottom);
                        isFirstItemAboveTitleBottom = isItemBottomAboveTitleBottom;
                    }

                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Load-more check, run only when the scroll state changes, not on every scrolled
                // pixel.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();
                // Fires only when scrolling has stopped with the last adapter position on screen;
                // for example, with 21 items the last visible position must be 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition == totalItemCount - 1) {
                    // 发现滚动到底部
                    if (visibleItemCount > 0 && !loadingPage) {
                        Log.d("FriendCircleActivity", "下一页");
                        page++;
                        requestPage();
                    }
                }
            }

            // Switches the back icon, camera icon, title text and status bar together, so that
            // they stay readable on either background.
            private void updateUI(boolean isItemBottomAboveTitleBottom) {
                Drawable drawable;
                if (isItemBottomAboveTitleBottom) {
                    // 头部仍在标题栏下方，标题栏透明
                    title.setBackgroundColor(getResources().getColor(R.color.color_transparent));
                    drawable = getResources().getDrawable(R.drawable.back_icon_whitem);
                    drawable.setBounds(0, 0, 70, 70);
                    pblishImage.setImageDrawable(getResources().getDrawable(R.drawable.wx_moment_camera_white));
                    titleName.setVisibility(View.GONE);
                    setImmersiveStatusBar(Color.TRANSPARENT, true);
                } else {
                    // 头部已滚过标题栏，标题栏显示背景色
                    title.setBackgroundColor(Color.parseColor("#ededed"));
                    drawable = getResources().getDrawable(R.drawable.back_icon_black);
                    drawable.setBounds(0, 0, 70, 70);
                    pblishImage.setImageDrawable(getResources().getDrawable(R.drawable.wx_moment_camera_black));
                    titleName.setVisibility(View.VISIBLE);
                    setImmersiveStatusBar(Color.parseColor("#ededed"), true);
                }
                // Applies the back icon chosen above; its bounds were already set in the branch.
                btnLeft.setCompoundDrawables(drawable, null, null, null);
            }
        });
    }

    /**
     * Sets the status bar colour. On Android 6.0 and up with dark text, it replaces all system UI
     * flags with LAYOUT_FULLSCREEN and LIGHT_STATUS_BAR, which drops the flags set in onCreate.
     * Both callers pass true for isDarkFont.
     */
    private void setImmersiveStatusBar(int color, boolean isDarkFont) {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent status must be cleared and bar-background drawing enabled, or
            // setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isDarkFont) {
                //设置状态栏文字颜色及图标为深色
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                //设置状态栏文字颜色及图标为白色
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4 使用半透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Posts the id of mList[scrollPosition] to /circle/top_payment and shows a toast on success; a
     * failure is ignored.
     */
    private void doPostStringUpdate() {
        UserParam userParam = new UserParam();
        userParam.setFriendId(String.valueOf(mList.get(scrollPosition).getId()));
        OkHttp3Utils.doPostString(that, "/circle/top_payment", userParam, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString o) throws IOException {
                ToastUtils.showToast("成功");
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        });
    }

    /**
     * Resets paging so that requestPage fetches page 0, and its success branch then replaces mList
     * instead of appending.
     */
    public void refresh() {
        page = 0;
        finish = false;
        requestPage();
    }

    /**
     * Inflated with the list as parent so the header gets layout params, but not attached, since
     * the adapter places it as a row.
     */
    private void setHeader(RecyclerView view) {

        View header = LayoutInflater.from(this).inflate(R.layout.explore_pengyouquan_head_item, view, false);
        adapter.setHeaderView(header);
    }

    /**
     * Handles three sources: the Matisse picker, the video screen and a share result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the first picked path is used, since the picker allows one item.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> uris = Matisse.obtainPathResult(data);
            if (uris != null && uris.size() > 0) {
                setHeadBack(uris.get(0));
            }
        } else if (requestCode == 1002 && resultCode == 1001) {
            String imgurl = data.getStringExtra("imgurl");
            if (StringUtil.isNotEmpty(imgurl)) {
                setHeadBack(imgurl);
            }
        } else if (requestCode == 1003) {
            if (resultCode == Activity.RESULT_OK) {
                // 分享成功
                ToastUtils.showToast(R.string.common_share_success);
            } else if (resultCode == 1) {
                // 分享失败
                ToastUtils.showToast(R.string.common_share_failed);
            }
        }
    }

    /**
     * Takes a local path or URI string, uploads it through fileManager, then saves the returned
     * URL as the cover. fileManager is created in initViewModel, so this must not run before that.
     */
    public void setHeadBack(String uris) {
        MediatorLiveData<Resource<BaseString>> updateUserInfoLiveData = new MediatorLiveData<>();
        updateUserInfoLiveData.setValue(Resource.loading(null));
        // The image is uploaded first, and the cover is set only with the URL that the upload
        // returns. The loading dialog is dismissed by the set_cover callbacks below, or when the upload fails.
        final LiveData<Resource<UploadDTO>> uploadStringLiveData = fileManager.uploadImage(Uri.parse(uris));
        showLoadingDialog("上传中");
        // The observer is tied to this activity's lifecycle; LOADING updates fall through both
        // branches and change nothing.
        uploadStringLiveData.observe(this, stringResource -> {
            if (stringResource.status == Status.SUCCESS) {
                UserParam userParam = new UserParam();
                // The server receives the uploaded file's URL, not the local path.
                userParam.setMomentsCover(stringResource.data.getUrl());
                OkHttp3Utils.doPostString(FriendCircleActivity.this, "/user/set_cover", userParam, new OkHttp3Utils.CF() {
                    @Override
                    public void onSuccess(Call call, BaseString o) throws IOException {
                        dismissLoadingDialog();
                        ToastUtils.showToast("修改成功");
                        // On success the cover is updated in the adapter, in netUser and in the
                        // stored user cache, so the new cover is still there when the page is
                        // opened again.
                        adapter.setBackUrl(userParam.getMomentsCover());
                        netUser.setMomentsCover(userParam.getMomentsCover());
                        netUserCache = new NetUserCache(FriendCircleActivity.this);
                        netUserCache.saveUserCache(netUser);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(Call call, Exception e) {
                        dismissLoadingDialog();
                    }
                });
            } else if (stringResource.status == Status.ERROR) {
                dismissLoadingDialog();
                ToastUtils.showToast("上传失败");
            }
        });

    }

    /**
     * Called for a tap on a comment: remembers the post so the new reply can be added to it
     * locally, then opens the input with the reply target.
     */
    @Override
    public void onPinlunEdit(View view, int friendid, String userId, String userName, int id, FriendCircle friendCircle) {
        selectFriendCircle = friendCircle;
        showPinglunPopupWindow1(view, friendid, userId, userName, id);
    }


    /**
     * Tapping one's own name closes this page; any other user opens their detail page. The check
     * compares the cached account string with userId.
     */
    @Override
    public void onClickUser(String userId) {
        if (netUserCache.getUserCache().getStAccount().equals(userId)) {
            finish();
        } else {
            NetworkUtils.linkToUserDetail(that, userId);
        }
    }

    /**
     * position is an index into adapter.getData(); the popup it opens toggles the like or starts a
     * comment for that post.
     */
    @Override
    public void onClickEdit(View view, int position) {
        // 准备数据进行赞和评论
        showLikePopupWindow(view, position);
    }

    /**
     * Asks for confirmation, then deletes on the server and removes the post from mList at once,
     * without waiting for the reply.
     */
    @Override
    public void deletePengyouquan(int mPosition, View view) {
        CommonDialog.Builder builder = new CommonDialog.Builder();
        builder.setContentMessage("是否删除该条朋友圈");
        builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
            @Override
            public void onPositiveClick(View v, Bundle bundle) {

                FriendCircleParam userParam = new FriendCircleParam();
                userParam.setFriendId(String.valueOf(mList.get(mPosition).getId()));
                OkHttp3Utils.doPostString(FriendCircleActivity.this, "/circle/delete", userParam, new OkHttp3Utils.CF() {
                    @Override
                    public void onSuccess(Call call, BaseString o) throws IOException {
                        // A result of "0" shows the plain success toast; any other result string
                        // is shown after the fixed prefix.
                        if (o.getResult().equals("0")) {
                            ToastUtils.showToast("删除成功");
                        } else {
                            ToastUtils.showToast("能量-" + o.getResult());
                        }
                    }

                    @Override
                    public void onFail(Call call, Exception e) {
                        // A failed delete reloads from page 0, so the list shows again whatever
                        // the server still holds.
                        refresh();
                    }
                });
                // Searches by id instead of removing at mPosition directly; with unique ids the
                // match is the entry at mPosition itself.
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(mPosition).getId() == mList.get(i).getId()) {
                        mList.remove(i);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNegativeClick(View v, Bundle bundle) {

            }
        });
        CommonDialog dialog = builder.build();

        // Shown through the fragment manager, so the dialog is handled by the fragment lifecycle.
        dialog.show(getSupportFragmentManager(), "logout_dialog");
    }

    /**
     * p is the post's index in mList and id is the comment to delete; the local list changes only
     * after the server succeeds.
     */
    @Override
    public void deleteMypinglun(int ids, FriendCircleComment id, int p) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("friendId", mList.get(p).getId());
        map.put("commentId", id.getId());
        OkHttp3Utils.doPostString(that, "/circle/delete_comment", map, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString o) throws IOException {
                // Ids are compared with equals, so comment ids are matched by value.
                for (int i = 0; i < mList.get(p).getComment().size(); i++) {
                    if (mList.get(p).getComment().get(i).getId().equals(id.getId())) {
                        mList.get(p).getComment().remove(i);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        });
    }


    /**
     * Opens the player with the video's cover image and remote URL.
     */
    @Override
    public void videoOnclick(String typeImg, String typeHttpUrl) {
        Intent intent = new Intent(this, CircleVideoPlayerActivity.class);
        intent.putExtra("typeImg", typeImg);
        intent.putExtra("typeHttpUrl", typeHttpUrl);
        startActivity(intent);
    }

    /**
     * Opens the in-app web view with the link's title and URL.
     */
    @Override
    public void webOnclick(String title, String linkUrl) {
        Intent intent = new Intent(this, AppletWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", linkUrl);
        startActivity(intent);
    }

    /**
     * The cover can be changed only on one's own circle: toUser is null, or its id equals
     * netUser's id. Otherwise the tap does nothing.
     */
    @Override
    public void headBackOnclick() {
        if (toUser == null || toUser.getId().equals(netUser.getId())) {
            startActivity(new Intent(that, SelectPictureActivity.class));
        }
    }


    /**
     * Blocks buying one's own item by comparing the post's userId, as a string, with the account
     * id; otherwise the post goes to the order screen as JSON.
     */
    @Override
    public void buyGoods(FriendCircle friendCircle) {
        if (String.valueOf(friendCircle.getUserId()).equals(netUser.getStAccount())) {
            showToast("不能购买自己的商品");
            return;
        }
        Intent intent = new Intent(that, OrderDetailActivity.class);
        intent.putExtra("friendCircle", gson.toJson(friendCircle));
        startActivity(intent);

    }

    /**
     * Bottom sheet with two choices: a picture goes through initMatisse, and a video opens the
     * video screen with request code 1002. Each choice closes the sheet.
     */
    public void showSelectPictureDialog() {
        SelectPictureVideoBottomDialog.Builder builder = new SelectPictureVideoBottomDialog.Builder();
        SelectPictureVideoBottomDialog bottomDialog = builder.build();
        bottomDialog.show(getSupportFragmentManager(), "select_picture_dialog");
        builder.selectPicClick((view -> {
            // 选择照片
            initMatisse();
            bottomDialog.dismiss();

        }));
        builder.selectVideoClick((view -> {
            // 选择视频
            Intent intent = new Intent(FriendCircleActivity.this, PublishCircleVideoActivity.class);
            startActivityForResult(intent, 1002);
            bottomDialog.dismiss();
        }));
    }

    public void initMatisse() {
        // 请求的权限
        // From Android 13 on storage can never be granted, so only the camera is asked for there.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.CAMERA} : new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Stops at the first permission that is not granted; one missing permission is enough to
        // request the whole set.
        boolean hasPermission = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
                break;
            }
        }

        // If any of the permissions is missing, all of them are requested.
        // onRequestPermissionsResult calls this method again only when every one was granted.
        if (!hasPermission) {
            ActivityCompat.requestPermissions(this, permissions, MULTI_PERMISSION_REQUEST_CODE);
        } else {
            // Opens the picker for exactly one image, with camera capture through the app's
            // FileProvider and portrait only; the chosen path returns in onActivityResult under
            // REQUEST_CODE_CHOOSE.
            Matisse.from(this)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .maxSelectable(1)
                    .capture(true)
                    .addFilter(new GifSizeFilter(320, 320, 25000000))
                    .captureStrategy(new CaptureStrategy(true, "cn.solmenix.im.FileProvider"))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(new GlideEngine())
                    .forResult(REQUEST_CODE_CHOOSE);
        }
    }

    /**
     * Denial flags, reset on each permission result so the toast lists only this round's refusals.
     */
    private boolean fileDenied;
    private boolean storageDenied;
    private boolean cameraDenied;

    /**
     * The result list can mix grants and denials; each denial is sorted as camera or storage to
     * build the warning text.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MULTI_PERMISSION_REQUEST_CODE:
                fileDenied = false;
                storageDenied = false;
                cameraDenied = false;

                boolean hasAllGranted = true;
                // Any entry not granted clears hasAllGranted, so the picker is not reopened.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        hasAllGranted = false;
                        switch (permissions[i]) {
                            case Manifest.permission.CAMERA:
                                cameraDenied = true;
                                break;
                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            case Manifest.permission.READ_EXTERNAL_STORAGE:
                                storageDenied = true;
                                break;
                            default:
                                break;
                        }
                    }
                }

                // 显示警告消息
                StringBuilder builder = new StringBuilder();
                if (cameraDenied) {
                    builder.append("相机权限被拒绝\n");
                }
                if (storageDenied) {
                    builder.append("相册/文件权限被拒绝\n");
                }
                // The toast appears only when at least one camera or storage permission was
                // refused.
                if (!builder.toString().isEmpty()) {

                    Toast.makeText(this, builder.toString(), Toast.LENGTH_LONG).show();
                }

                // On full success the picker opens now, without another tap from the user.
                if (hasAllGranted) {
                    initMatisse();
                }
                break;
        }
    }

    /**
     * Shows or hides the like/comment popup for one post. A null isPraise is first stored as "0",
     * so parseInt never sees null.
     */
    private void showLikePopupWindow(View view, int position) {
        final int y = -getCoordinateY(view);
        final int height = view.getHeight();

        if (adapter.getData().get(position).getIsPraise() == null) {
            adapter.getData().get(position).setIsPraise("0");
        }
        Integer isPraise = Integer.parseInt(adapter.getData().get(position).getIsPraise());

        // The popup is created once, with the first post's like state; later calls update its text
        // and position instead.
        if (likePopupWindow == null) {
            likePopupWindow = new LikePopupWindow(this, isPraise);
        }
        // The listener is replaced on every call, so its callbacks always work on the position
        // passed last.
        likePopupWindow.setOnPraiseOrCommentClickListener(new OnPraiseOrCommentClickListener() {

            @Override
            public void onPraiseClick(int currentPosition) {
                FriendCircle dongtaiBean = adapter.getData().get(currentPosition);
                fid = dongtaiBean.getId();
                Integer isPraise = Integer.parseInt(dongtaiBean.getIsPraise());
                Integer stAccount = Integer.valueOf(netUser.getStAccount());
                List<FriendCircleUser> praise = adapter.getData().get(currentPosition).getPraise();

                // An isPraise of "0" means not yet liked: the user is added to praise and the flag
                // becomes "1". Otherwise entries whose userId equals the account are removed and
                // the flag becomes "0". The screen updates before the server call; setLikesCircle
                // reloads the list if that call fails.
                if (isPraise == 0) {
                    // 点赞
                    adapter.getData().get(currentPosition).setIsPraise("1");
                    FriendCircleUser user = new FriendCircleUser(netUser.getStAccount(), netUser.getNickname());
                    praise.add(user);
                } else {
                    // 取消点赞
                    for (int i = 0; i < adapter.getData().get(currentPosition).getPraise().size(); i++) {
                        if (praise.get(i).getUserId().equals(stAccount)) {
                            praise.remove(i);
                        }
                    }
                    adapter.getData().get(currentPosition).setIsPraise("0");
                }
                adapter.notifyDataSetChanged();
                setLikesCircle(fid);

            }

            @Override
            public void onCommentClick(int currentPosition) {
                // Reads the same index from mList and from adapter.getData(), expecting both to
                // hold the same post.
                selectFriendCircle = mList.get(currentPosition);
                FriendCircle dongtaiBean = adapter.getData().get(currentPosition);
                fid = dongtaiBean.getId();
                commentFid = fid;
                replayUserId = "0";
                commentId = 0;
                inputEditDialog.show();
                KeyboardUtil.showSoftInput(FriendCircleActivity.this);
                likePopupWindow.dismiss();

            }

            @Override
            public void onClickFrendCircleTopBg() {

            }

            @Override
            public void onDeleteItem(String id, int position) {

            }
        })
                .setTextView(isPraise)
                .setCurrentPosition(position);


        // A tap while the popup is open closes it instead of showing it again.
        if (likePopupWindow.isShowing()) {
            likePopupWindow.dismiss();
        } else {
            likePopupWindow.showPopupWindow(view);
        }
    }

    /**
     * Opens the comment input for a top-level comment on the post at position: replayUserId "0"
     * and commentId 0 mark it as not a reply.
     */
    private void commentClickFunction(int position) {
        selectFriendCircle = mList.get(position);
        FriendCircle dongtaiBean = adapter.getData().get(position);
        fid = dongtaiBean.getId();
        commentFid = fid;
        replayUserId = "0";
        commentId = 0;
        inputEditDialog.show();
        KeyboardUtil.showSoftInput(this);
    }

    /**
     * Same local like toggle and server call as onPraiseClick, for a direct tap on the like
     * control.
     */
    private void LikeClickFunction(int position) {
        FriendCircle dongtaiBean = adapter.getData().get(position);
        fid = dongtaiBean.getId();
        Integer isPraise = Integer.parseInt(dongtaiBean.getIsPraise());
        Integer stAccount = Integer.valueOf(netUser.getStAccount());
        List<FriendCircleUser> praise = adapter.getData().get(position).getPraise();

        if (isPraise == 0) {
            // 点赞
            adapter.getData().get(position).setIsPraise("1");
            FriendCircleUser user = new FriendCircleUser(netUser.getStAccount(), netUser.getNickname());
            praise.add(user);
        } else {
            // 取消点赞
            for (int i = 0; i < adapter.getData().get(position).getPraise().size(); i++) {
                if (praise.get(i).getUserId().equals(stAccount)) {
                    praise.remove(i);
                }
            }
            adapter.getData().get(position).setIsPraise("0");
        }
        adapter.notifyDataSetChanged();
        setLikesCircle(fid);
    }

    /**
     * Returns the view's top edge in screen coordinates from getLocationOnScreen.
     */
    private int getCoordinateY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    @Override
    public void onBackPressed() {
        // 图片查看器打开时先关闭查看器，否则关闭页面
        if (iwHelper != null && iwHelper.handleBackPressed()) {
            return;
        }

        super.onBackPressed();
    }

    /**
     * Stores the reply target for setComment. An empty or null userId gives the generic hint; any
     * other value shows "reply to" with the nickname.
     */
    private void showPinglunPopupWindow1(View anchor, int friendid, String userId, String nickname, int id) {
        commentFid = friendid;
        replayUserId = userId;
        commentId = id;
        if (userId == null || userId.equals("")) {
            inputEditDialog.setHint("说点什么");
        } else {
            inputEditDialog.setHint("回复:" + nickname);
        }
        inputEditDialog.show();
    }


    /**
     * Creates fileManager, which setHeadBack needs, then fills the header. One's own circle
     * observes the user-info view model; another person's circle fetches /user/{userId} into
     * person. The first page is requested without waiting for either.
     */
    public void initViewModel() {
        fileManager = new FileManager(that);

        if (toUser == null) {
            userInfoViewModel = ViewModelProviders.of(this)
                    .get(UserInfoViewModel.class);
            userInfoViewModel.getUserInfo().observe(this, userInfoResource -> {
                SLog.d("ss_update", "userInfo == " + userInfoResource.data);
                if (userInfoResource.data != null) {
                    // The cover comes from netUser, not from the view-model data, so a new cover
                    // saved by setHeadBack is picked up.
                    adapter.setUserInfo(userInfoResource.data.getName(), userInfoResource.data.getPortraitUri(), netUser.getMomentsCover(), netUser.getPersonalityName(), (userInfoResource.data.getIsEnergyMember() != null && userInfoResource.data.getIsEnergyMember() == 1));
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            UserParam friendParam = new UserParam();
            friendParam.setFriendId(toUser.getId());
            // The path is built from userId, the same id that selects the per-user feed endpoint.
            OkHttp3Utils.doGet(this, "/user/" + userId, new OkHttp3Utils.Cb() {
                @Override
                public void onSuccess(Call call, Response response) throws IOException {


                    if (person.getPortraitUri() != null && !person.getPortraitUri().isEmpty()) {
                        // String concatenation with "" turns null fields into the text "null"
                        // rather than passing null.
                        adapter.setUserInfo("" + person.getNickname(), "" + person.getPortraitUri(), "" + person.getMomentsCover(), person.getPersonalityName(), (person.getIsEnergyMember() != null && person.getIsEnergyMember() == 1));
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.setUserInfo("" + person.getNickname(), "" + person.getPortraitUri(), "" + person.getMomentsCover(), person.getPersonalityName(), (person.getIsEnergyMember() != null && person.getIsEnergyMember() == 1));
                        adapter.notifyDataSetChanged();

                    }

                }

                @Override
                public void onFail(Call call, Exception e) {
                }
            }, person);
        }

        // Runs whatever the header path is, so the feed loads while the profile request is still
        // pending.
        requestPage();
    }

    /**
     * Sends page and, when set, userId. The response fills the List buffer, which is then merged
     * into mList.
     */
    public void requestPage() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("page", page);

        String url;
        if (userId != null) {
            map.put("userId", userId);
            url = "/circle/user_friend_circle_list";
        } else {
            url = "/circle/list";
        }

        // While finish is true, nothing is sent and loadingPage stays false.
        if (!finish) {
            loadingPage = true;
            showProSty("加载中");
            OkHttp3Utils.doPostJsonList(that, url, map, new OkHttp3Utils.Cb() {
                @Override
                public void onSuccess(Call call, Response response) throws IOException {
                    // A batch shorter than 10 marks the last page; for example, page 2 returning 7
                    // posts stops further scroll loads until refresh.
                    if (List.size() < 10) {
                        finish = true;
                    }
                    // Page 0 replaces the list, which is how refresh drops posts deleted
                    // elsewhere.
                    if (page == 0) {
                        mList.clear();
                        mList.addAll(List);
                    } else {
                        mList.addAll(List);
                    }
                    adapter.notifyDataSetChanged();
                    mRefreshLayout.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                    mRefreshLayout.setRefreshing(false);
                    // Emptying the buffer keeps this batch out of the next page's result.
                    List.clear();
                    loadingPage = false;
                    dismissProSty();
                }

                @Override
                public void onFail(Call call, Exception e) {
                    // Rolls page back after a failed load, so the next stop at the bottom asks for
                    // the same page again; for example, a failed page 3 goes back to 2, and the
                    // next attempt is page 3 again.
                    if (page > 0) {
                        page--;
                    }
                    loadingPage = false;
                    mRefreshLayout.setRefreshing(false);
                    dismissProSty();
                }
            }, List, FriendCircle.class);
        }
    }

    /**
     * Posts the post id to /circle/praise for both like and unlike; success is ignored, and
     * failure reloads from page 0 to undo the local change.
     */
    public void setLikesCircle(int fid) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("friendId", fid);
        OkHttp3Utils.doPostString(that, "/circle/praise", map, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString o) throws IOException {
            }

            @Override
            public void onFail(Call call, Exception e) {
                refresh();
            }
        });

    }

    /**
     * Every onResume after the first reloads from page 0.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(onceFlag)
        {
            onceFlag = false;
        }
        else
        {
            // userId and toUser are static, so another instance of this activity may have changed
            // them; they are read again from this intent before reloading.
            userId = getIntent().getStringExtra("userId");
            String str = getIntent().getStringExtra("user");
            toUser = TextUtils.isEmpty(str) ? null : gson.fromJson(str, UserInfo.class);
            refresh();
        }
    }

    /**
     * Posts a comment to the post in commentFid, replying to replayUserId and commentId when they
     * are set. Empty text only shows a toast. ff is not read.
     */
    public void setComment(int ff, String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("评论不能为空");
        } else {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("friendId", String.valueOf(commentFid));

            map.put("content", content);
            map.put("replyUserId", replayUserId);
            map.put("replyId", String.valueOf(commentId));
            // This object is passed to doPostJsonT as its target, and the same instance is
            // appended to selectFriendCircle on success.
            FriendCircleComment friendCircle = new FriendCircleComment();

            OkHttp3Utils.doPostJsonT(that, "/circle/publish_comment", map, new OkHttp3Utils.Cb() {
                @Override
                public void onSuccess(Call call, Response response) throws IOException {
                    selectFriendCircle.getComment().add(friendCircle);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFail(Call call, Exception e) {
                    ToastUtils.showToast("评论失败");
                }
            }, friendCircle);
        }

    }

    /**
     * Requests the comment page after the ones already shown: count / 10, so 13 comments give page
     * 1 and 20 give page 2. The post's own comment list is passed as the target list.
     */
    @Override
    public void moreComment(int p) {
        FriendCircle friendCircle = mList.get(p);
        int count = friendCircle.getComment().size();
        int page = count / 10;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("page", page);
        map.put("friendId", friendCircle.getId());

        OkHttp3Utils.doPostJsonList(that, "/circle/comment_list", map, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // The page's comments already shown are dropped, so none shows twice.
                friendCircle.getComment().subList(page * 10, count).clear();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, friendCircle.getComment(), FriendCircleComment.class);
    }

    /**
     * Lets the adapter start or stop the pull-to-refresh spinner.
     */
    @Override
    public void setRefreshing(boolean b) {
        mRefreshLayout.setRefreshing(b);
    }

    /**
     * Sends the like request only; the local praise list and flag stay as they are here.
     */
    @Override
    public void clickLike(int p) {
        FriendCircle dongtaiBean = adapter.getData().get(p);
        fid = dongtaiBean.getId();
        setLikesCircle(fid);
    }

    /**
     * The comment count opens a top-level comment on that post.
     */
    @Override
    public void commentNum(int p) {
        commentClickFunction(p);
    }

    /**
     * Opens the bottom share/more menu with the whole list, the index, the adapter and type, so
     * the menu can change rows and refresh them.
     */
    @Override
    public void sharAndMore(int p) {
        XPopup.Builder builder = new XPopup.Builder(this).dismissOnBackPressed(true).dismissOnTouchOutside(true);
        builder.asCustom(new CustomBottomPopup(this, mList, p, adapter, type)).show();

    }

    /**
     * Opens the pinned-posts screen for the same userId, with type 1.
     */
    @Override
    public void toTop(int p) {
        Intent intent = new Intent(this, TopFriendCircleActivity.class);
        NetUserCache userCache = new NetUserCache(this);
        userCache.getUserCache();
        intent.putExtra("userId", userId);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /**
     * Sends the post's location to the navigation screen as JSON.
     */
    @Override
    public void toNav(int pos) {
        Intent intent = new Intent(that, ToNavigationActivity.class);
        FriendCircleLocation location = mList.get(pos).getLocation();
        intent.putExtra("location", new Gson().toJson(location));
        startActivity(intent);
    }

    @Override
    public void imageOnclick() {
    }

    @Override
    public void onPictureLongPress(ImageView v, Uri uri, int pos) {
    }
}
