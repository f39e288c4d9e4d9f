/*
 * Shows a scrolling feed of posts filtered down to video posts, either for the signed-in user or
 * for the user whose id arrives in the intent, and handles likes, comments, deletion, cover
 * changes and navigation from that feed. onCreate reads the intent extras and builds the comment
 * dialog and image viewer. initAdapter then wires the RecyclerView, pull-to-refresh and the scroll
 * listener, and initViewModel loads the header's user info and requests page 0. requestPage fills
 * the buffer lists, merges it into mList and rebuilds mListVideo, the list handed to the adapter;
 * most tap handlers index mListVideo or adapter.getData() by the same position. Sending a comment
 * depends on a tap handler having already set commentFid, replayUserId, commentId and
 * selectFriendCircle.
 */
package cn.solmenix.im.ui.activity.friendcircle;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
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
import cn.solmenix.im.model.DTO.UserDTO;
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

//视频
public class VideoFriendCircleActivity extends BaseActivity implements ExploreActionListener, ImageWatcher.OnPictureLongPressListener {

    /**
     * Created in initViewModel and used only by setHeadBack to upload a new cover image, so it is
     * null until initViewModel has run.
     */
    private FileManager fileManager;
    private UserInfoViewModel userInfoViewModel;
    /**
     * Passed to Matisse in initMatisse and matched in onActivityResult; 1002 and 1003 are used
     * there as literal request codes, and the video page's result code 1001 happens to equal this
     * value.
     */
    public static final int REQUEST_CODE_CHOOSE = 1001;
    public CustomSwipeRefreshLayout mRefreshLayout;
    public RecyclerView mRecyclerView;
    private RelativeLayout title;
    private TextView btnLeft;
    private TextView titleName;
    /**
     * fid holds the id of the post last liked or opened for commenting; commentFid is the post id
     * that setComment actually sends, set by the comment tap handlers and showPinglunPopupWindow1.
     */
    private int fid, commentFid;
    private ExploreCircleAdapter adapter;
    /**
     * Every post loaded so far across pages: replaced on page 0 and appended to on later pages.
     */
    private List<FriendCircle> mList = new ArrayList<>();
    /**
     * Buffer that doPostJsonList fills with one page of posts; onSuccess reads it to decide
     * whether paging has ended, merges it into mList and clears it for the next request.
     */
    private List<FriendCircle> lists = new ArrayList<>();
    /**
     * The filtered video posts and the same list instance the adapter was built with, so it is
     * always cleared and refilled in place, never reassigned.
     */
    private List<FriendCircle> mListVideo = new ArrayList<>();
    /**
     * Zero-based page index sent to the server: incremented when the list is scrolled to the
     * bottom, reset by refresh, and stepped back by one when a request fails.
     */
    private int page = 0;
    /**
     * Set once a page comes back with a count that is not a multiple of 10, or empty; while true,
     * requestPage sends nothing until refresh clears it.
     */
    private boolean finish = false;
    /**
     * Alias of this, passed as the context to the HTTP helpers, dialogs and intents.
     */
    private Activity that = this;
    private LikePopupWindow likePopupWindow;
    private InputEditDialog inputEditDialog;
    private ImageView pblishImage;
    private int scrollPosition;//当前点击的发布了某一条朋友圈的pos
    /**
     * Post whose comment list setComment appends to on success; set by onPinlunEdit and both
     * comment-tap handlers before the input dialog opens.
     */
    private FriendCircle selectFriendCircle;
    private int firstVisibleItemPosition;  //屏幕中第一个可见子项的position
    private int lastVisibleItemPosition;  //屏幕中最后一个可见子项的position
    public ImageWatcherHelper iwHelper;
    private boolean onceFlag = true;
    private long firstVisibleTimeMillis;
    private Gson gson = new Gson();
    /**
     * Intent extra; when non-null, requestPage switches to the per-user video endpoint, and when
     * non-empty, initUsers loads that user's header info.
     */
    private String userId;
    /**
     * Intent extra that defaults to 0 and is passed unchanged to the share-and-more popup.
     */
    private int type;
    /**
     * Parsed from the JSON "user" extra, null when that extra is absent or empty; null selects the
     * signed-in-user branch of initViewModel and allows cover changes in headBackOnclick.
     */
    private UserInfo toUser;
    /**
     * Handed to OkHttp3Utils.doGet in initUsers as its last argument and read in that call's
     * onSuccess.
     */
    private UserDTO userDTO = new UserDTO();
    /**
     * Handed to the other-user doGet in initViewModel as its last argument, and read in that
     * call's onSuccess to fill the header.
     */
    private PersonalityName.ResultBean personalityName = new PersonalityName.ResultBean();

    /**
     * Together with replayUserId, names the comment being replied to; the comment-tap handlers use
     * 0 and "0" for a top-level comment.
     */
    private int commentId;
    private String replayUserId;
    /**
     * Last picture uri long-pressed in the image viewer.
     */
    private Uri largeImageUri;
    private TextView nickname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle);//朋友列表

        // The three extras decide which feed and which header this screen shows; type defaults to
        // 0 when absent.
        userId = getIntent().getStringExtra("userId");
        type = getIntent().getIntExtra("type", 0);
        String userStr = getIntent().getStringExtra("user");
        // TextUtils.isEmpty covers both a missing extra and an empty string, so toUser stays null
        // in either case.
        if(!TextUtils.isEmpty(userStr)){
            toUser = gson.fromJson(userStr, UserInfo.class);
        }
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // One dialog is built here and reused for every comment; its send callback passes 0 as
        // fid, and the post id that goes out comes from commentFid instead.
        inputEditDialog = new InputEditDialog(that, R.style.InputDialog, "评论");
        inputEditDialog.setmOnTextSendListener(new InputEditDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String text) {
                setComment(0, text);
            }
        });
        mRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        title = (RelativeLayout) findViewById(R.id.rl_circle_title);
        btnLeft = (TextView) findViewById(R.id.btn_left);
        titleName = (TextView) findViewById(R.id.tv_circle_title_name);

        // setCompoundDrawables draws nothing unless the drawable has bounds, hence the explicit 70
        // by 70 box; the white icon matches the transparent title style used while the header is
        // in view.
        Drawable drawable = getResources().getDrawable(R.drawable.back_icon_whitem);
        drawable.setBounds(0, 0, 70, 70);
        btnLeft.setCompoundDrawables(drawable, null, null, null);
        pblishImage = (ImageView) findViewById(R.id.pblishImage);
        pblishImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VideoFriendCircleActivity.this, PublishCircleActivity.class));
            }
        });
        // Built before initAdapter because initAdapter hands iwHelper to the adapter; swapping the
        // two calls would give the adapter null.
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader()) // 一般来讲， ImageWatcher 需要占据全屏的位置
                .setTranslucentStatus(UtilsNine.calcStatusBarHeight(this)) // 如果是透明状态栏，你需要给ImageWatcher标记 一个偏移值，以修正动画的透视位置
                .setErrorImageRes(R.mipmap.error_picture) // 配置error图标
                .setOnPictureLongPressListener(this) // 长按图片的回调
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag) {
                        Log.e("IW", "onStateChangeUpdate ["
                                + position + "]["
                                + uri + "]["
                                + animatedValue + "]["
                                + actionTag + "]"
                        );
                    }

                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag) {

                    }
                })
                .setIndexProvider(new CustomDotIndexProvider())  //自定义 页码指示器
                .setLoadingUIProvider(new CustomLoadingUIProvider());  //自定义 图片加载进度条
        // Registers a long-press handler that records the pressed uri and saves the picture
        // through ImageLoaderUtils.saveImage.
        iwHelper.setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
            @Override
            public void onPictureLongPress(ImageView imageView, Uri uri, int pos) {
                largeImageUri = uri;
                ImageLoaderUtils.saveImage(that, uri);
            }
        });
        // The adapter must exist before initViewModel and initUsers, since their callbacks and
        // requestPage call adapter methods.
        initAdapter();
        initViewModel();
        // initUsers runs only for a non-empty id, while requestPage checks only for null, so an
        // empty id still selects the per-user endpoint.
        if(userId != null && !userId.isEmpty()) {
            initUsers();
        }
        // The window is laid out fullscreen below, so the title bar gets a top margin equal to the
        // status bar height to stay clear of it.
        int statusBarHeight = getStatusBarHeight();
        RelativeLayout.LayoutParams titleParams =
                (RelativeLayout.LayoutParams) title.getLayoutParams();
        // Falls back to full-width, wrap-content params when the title has none yet, so the margin
        // can still be applied.
        if (titleParams == null) {
            titleParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
        }
        titleParams.topMargin = statusBarHeight;
        title.setLayoutParams(titleParams);

        // 状态栏、导航栏透明化
        Window window = getWindow();
        // On Lollipop and later, content is laid out behind the status and navigation bars, which
        // are made transparent so the header image shows through.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // 内容扩展到状态栏和导航栏下方
            window.getDecorView().setSystemUiVisibility(
                    android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.setStatusBarColor(Color.TRANSPARENT); // 状态栏透明
            window.setNavigationBarColor(Color.TRANSPARENT); // 导航栏透明
        }

// Android 11 及以上：使用 WindowInsetsController 设置浅色状态栏外观（深色图标）
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            // On Android 11 and later the light appearance is switched on for the status bar,
            // which gives dark icons.
            android.view.WindowInsetsController controller = window.getInsetsController();
            if (controller != null) {
                // 参数2为掩码，8 = APPEARANCE_LIGHT_STATUS_BARS
                controller.setSystemBarsAppearance(
                        android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                        android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                );
            }
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // 兼容 Android 6 ~ 10
            int flags = window.getDecorView().getSystemUiVisibility();
            flags &= ~android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; // 清除浅色模式，强制白色文字
            window.getDecorView().setSystemUiVisibility(flags);
        }
    }
    // 获取状态栏高度的辅助方法
    public int getStatusBarHeight() {
        // Looks up the platform dimension named "status_bar_height"; if the id is not found, 0 is
        // returned and the title keeps no top margin.
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }
    private void initUsers() {

        // Requests the profile of the user in userId; the callback reads userDTO, the object
        // passed as doGet's last argument, and does nothing on failure.
        OkHttp3Utils.doGet(this, "/user/" + userId, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // A cover url is passed only when it is non-empty, and null otherwise; the
                // energy-member flag comes from toUser and is true only when that value is exactly
                // 1.
                if(userDTO.getMomentsCover() != null && !userDTO.getMomentsCover().isEmpty()){
                    adapter.setUserInfo("" + userDTO.getNickname(), "" + userDTO.getPortraitUri(), "" + userDTO.getMomentsCover(), userDTO.getPersonalityName(), toUser.getIsEnergyMember() != null && toUser.getIsEnergyMember() == 1);
                    adapter.notifyDataSetChanged();
                }else {
                    adapter.setUserInfo("" + userDTO.getNickname(), "" + userDTO.getPortraitUri(), null, userDTO.getPersonalityName(), toUser.getIsEnergyMember() != null && toUser.getIsEnergyMember() == 1);
                    adapter.notifyDataSetChanged();
                }

            }
        }, userDTO);

    }

    private void initAdapter() {

        // The adapter is built over mListVideo, so every later change to that list must be
        // followed by a notify call to show up.
        adapter = new ExploreCircleAdapter(mListVideo, this, this, netUser);
        adapter.setIwHelper(iwHelper);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        // The header is set after setAdapter; it takes adapter position 0, which the scroll
        // listener in initWatcher watches.
        setHeader(mRecyclerView);
        // Returning false leaves every touch unconsumed, so the RecyclerView still scrolls and
        // handles taps as usual.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Replaces the refresh spinner with a rotating bitmap drawn on a black layout background,
        // with the spinner's own background set to transparent.
        CustomProgressDrawable progressDrawable = new CustomProgressDrawable(
                this,
                mRefreshLayout);
        progressDrawable.setBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.moments_refresh_icon));
        // 设置自定义旋转图片
        mRefreshLayout.setProgressView(progressDrawable);// 设置自定义旋转图片
        mRefreshLayout.setBackgroundColor(0xFF000000); // 设置背景色为黑色
        mRefreshLayout.setProgressBackgroundColorSchemeColor(0); // 将刷新背景色设置为透明
        // A pull-to-refresh gesture reloads from page 0 through refresh.
        mRefreshLayout.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // Added last, once the layout manager and adapter exist, because the scroll callbacks read
        // both.
        initWatcher();
    }
    /**
     * Title style last applied: true means transparent. It starts false, so the first scroll with
     * the header below the title applies the transparent style.
     */
    private boolean isFirstItemAboveTitleBottom = false;
    //滚动时切换标题栏样式，滑到底部时加载下一页
    private void initWatcher(){
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only the header at position 0 drives the style change.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // 获取第一个 item
                View firstVisibleItem = layoutManager.findViewByPosition(0);
                // findViewByPosition returns null once the header has been recycled off screen,
                // and then the current style is simply left alone.
                if (firstVisibleItem != null) {
                    // 获取第一个 item 的底部坐标
                    int firstItemBottom = firstVisibleItem.getBottom();
                    // 检查第一个 item 的底部是否不高于 title 底部
                    boolean isAboveOrAtTitleBottom = firstItemBottom >= title.getBottom();

                    // 状态发生变化时才更新
                    if (isAboveOrAtTitleBottom != isFirstItemAboveTitleBottom) {
                        updateUI(isAboveOrAtTitleBottom);
                        isFirstItemAboveTitleBottom = isAboveOrAtTitleBottom;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The item count comes from the adapter, header included, and the pre-decrement
                // only changes this local copy.
                int itemCount = recyclerView.getAdapter().getItemCount();
                int lastItem = layoutManager.findLastVisibleItemPosition();
                int childCount = recyclerView.getChildCount();
                // 判断是否滚动到底
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastItem == --itemCount && childCount > 0) {
                    Log.d("FriendCircleActivity", "下一页");
                    // The page is advanced before requestPage reads it, and onFail steps it back
                    // if the request fails.
                    page++;
                    requestPage();
                }
            }

            // 根据滚动状态更新 title 和 pblishImage 的 UI
            private void updateUI(boolean isAboveTitleBottom) {
                // Switches the back icon, camera icon, title text and status bar together between
                // a transparent style over the header and an opaque light-grey style over the
                // posts.
                Drawable drawable;
                if (isAboveTitleBottom) {
                    // 第一个 item 的底部在 title 底部之下
                    title.setBackgroundColor(getResources().getColor(R.color.color_transparent));
                    drawable = getResources().getDrawable(R.drawable.back_icon_whitem);
                    drawable.setBounds(0, 0, 70, 70);
                    pblishImage.setImageDrawable(getResources().getDrawable(R.drawable.wx_moment_camera_white));
                    titleName.setVisibility(View.GONE);
                    setImmersiveStatusBar(Color.TRANSPARENT, true);
                } else {
                    // 第一个 item 的底部已滚到 title 底部之上
                    title.setBackgroundColor(Color.parseColor("#ededed"));
                    drawable = getResources().getDrawable(R.drawable.back_icon_black);
                    // Bounds are set again because each getDrawable call returns a drawable that
                    // has no bounds yet.
                    drawable.setBounds(0, 0, 70, 70);
                    pblishImage.setImageDrawable(getResources().getDrawable(R.drawable.wx_moment_camera_black));
                    titleName.setVisibility(View.VISIBLE);
                    setImmersiveStatusBar(Color.parseColor("#ededed"), true);
                }
                btnLeft.setCompoundDrawables(drawable, null, null, null);
            }
        });
    }

    /**
     * 设置沉浸式状态栏
     */
    private void setImmersiveStatusBar(int color, boolean isDarkText) {
        // Both updateUI branches pass isDarkText as true, so on Android 6 and later the status bar
        // always gets dark icons after a style change.
        Window window = getWindow();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);

            // Android 6.0 及以上使用 SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 显示深色文字
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && isDarkText) {
                // Assigns the whole visibility value, so the LAYOUT_STABLE and HIDE_NAVIGATION
                // flags from onCreate are dropped once this runs.
                window.getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                window.getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // Before Lollipop only a translucent status bar is requested, and the color argument
            // has no effect.
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    //请求置顶当前选中的朋友圈
    private void doPostStringUpdate() {
        // Posts the id of the entry at scrollPosition in mList, the full list, not the filtered
        // video list, to the pin endpoint; a failure is ignored.
        UserParam userParam = new UserParam();
        userParam.setFriendId(String.valueOf(mList.get(scrollPosition).getId()));
        OkHttp3Utils.doPostString(that, "/circle/top_payment", userParam, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                ToastUtils.showToast("成功");
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void refresh() {
        // Resetting finish as well as page is what lets requestPage send again after the last page
        // was reached, and page 0 makes onSuccess replace mList instead of appending.
        page = 0;
        finish = false;
        requestPage();
    }

    private void setHeader(RecyclerView view) {
        //头
        View header = LayoutInflater.from(this).inflate(R.layout.explore_pengyouquan_head_item, view, false);
        adapter.setHeaderView(header);
    }


    //发送朋友圈评论
    public void setComment(int fid, String text) {
        // Empty or null text stops here with a toast, and nothing is sent.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast("评论不能为空");
            return;
        }


        // The fid parameter is not read: the target post and reply fields come from the fields set
        // by the tap handler that opened the dialog.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("friendId", String.valueOf(commentFid));
        paramMap.put("content", text);
        paramMap.put("replyUserId", replayUserId);
        paramMap.put("replyId", String.valueOf(commentId));
        // This empty comment object is passed as doPostJsonT's last argument and then added to
        // selectFriendCircle's comments on success, so selectFriendCircle must be set first.
        FriendCircleComment friendCircle = new FriendCircleComment();
        OkHttp3Utils.doPostJsonT(that, "/circle/publish_comment", paramMap, new OkHttp3Utils.Cb() {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matisse returns file paths; only the first path is used, which matches the single-image
        // limit in initMatisse.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> result = Matisse.obtainPathResult(data);
            if (result != null && result.size() > 0) {
                setHeadBack(result.get(0));
            }
        } else if (requestCode == 1002 && resultCode == 1001) {
            // The video page signals success with result code 1001 and an "imgurl" extra holding
            // the new cover url.
            String url = data.getStringExtra("imgurl");
            if (StringUtil.isNotEmpty(url))
                setHeadBack(url);
        } else if (requestCode == 1003) {
            // 分享回调
            if (resultCode == RESULT_OK) {
                // 分享成功
                ToastUtils.showToast(R.string.common_share_success);
            } else if (resultCode == RESULT_FIRST_USER) {
                // 分享失败
                ToastUtils.showToast(R.string.common_share_failed);
            }
        }

    }


    public void setHeadBack(String mpath) {
        // Uploads the image, stores its url as the moments cover on the server, then updates the
        // header, netUser and the cached user to the same url.
        MediatorLiveData<Resource<UploadDTO>> liveData = new MediatorLiveData<>();
        liveData.setValue(Resource.loading(null));
        LiveData<Resource<UploadDTO>> sourceLiveData = fileManager.uploadImage(Uri.parse(mpath));
        // The dialog is shown after the upload LiveData is obtained; the observer below is tied to
        // this activity's lifecycle.
        showLoadingDialog("上传中");
        sourceLiveData.observe(this, new Observer<Resource<UploadDTO>>() {
            @Override
            public void onChanged(Resource<UploadDTO> stringResource) {
                // LOADING is ignored. On ERROR the loading dialog is closed here; otherwise it is
                // closed by the set_cover callbacks.
                if (stringResource.status == Status.SUCCESS) {
                    UserParam param = new UserParam();
                    param.setMomentsCover(stringResource.data.getUrl());
                    OkHttp3Utils.doPostString(VideoFriendCircleActivity.this, "/user/set_cover", param, new OkHttp3Utils.CF() {
                        @Override
                        public void onFail(Call call, Exception e) {
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onSuccess(Call call, BaseString baseString) throws IOException {
                            dismissLoadingDialog();
                            ToastUtils.showToast("修改成功");
                            // The url is read back from param, the same value that was sent to
                            // /user/set_cover.
                            adapter.setBackUrl(param.getMomentsCover());
                            netUser.setMomentsCover(param.getMomentsCover());
                            // The updated netUser is written to the cache so later screens read
                            // the new cover.
                            netUserCache = new NetUserCache(VideoFriendCircleActivity.this);
                            netUserCache.saveUserCache(netUser);
                            adapter.notifyDataSetChanged();
                        }


                    });

                } else if (stringResource.status == Status.ERROR) {
                    dismissLoadingDialog();
                }

            }
        });

    }

    //评论其他用户
    @Override
    public void onPinlunEdit(View view, int friendid, String userid, String userName, int commentId, FriendCircle item) {
        // Keeps the tapped post so that a successful reply can be appended to its comment list.
        selectFriendCircle = item;
        showPinglunPopupWindow1(view, friendid, userid, userName, commentId);
    }

    @Override
    public void onClickUser(String userid) {
        NetworkUtils.linkToUserDetail(that, userid);
    }

    @Override
    public void onClickEdit(View view, int pos) {
        // Opens the like and comment popup anchored at the tapped view for the post at pos.
        showLikePopupWindow(view, pos);
    }

    @Override
    public void deletePengyouquan(int mPosition, View view) {
        // Asks for confirmation. The post is then removed locally right away; a failed request
        // reloads the list. A result of "0" is a plain success; any other value is shown as energy
        // deducted.
        CommonDialog.Builder builder = new CommonDialog.Builder();
        builder.setContentMessage("是否删除该条朋友圈");
        builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
            @Override
            public void onPositiveClick(View clickView, Bundle bundle) {
                FriendCircleParam friendCircleParam = new FriendCircleParam();
                friendCircleParam.setFriendId(String.valueOf(mListVideo.get(mPosition).getId()));
                OkHttp3Utils.doPostString(VideoFriendCircleActivity.this, "/circle/delete", friendCircleParam, new OkHttp3Utils.CF() {
                    @Override
                    public void onSuccess(Call call, BaseString baseString) throws IOException {
                        if (baseString.getResult().equals("0")) {
                            ToastUtils.showToast("删除成功");
                        } else {
                            ToastUtils.showToast("能量-" + baseString.getResult());
                        }
                    }

                    @Override
                    public void onFail(Call call, Exception e) {
                        refresh();
                    }
                });
                // mList is searched before mListVideo is changed because the loop reads
                // mListVideo.get(mPosition); removing from mList keeps later page merges, which
                // rebuild mListVideo from mList, from bringing the post back.
                for (int i = 0; i < mList.size(); i++) {
                    if (mListVideo.get(mPosition).getId() == mList.get(i).getId()) {
                        mList.remove(i);
                        break;
                    }
                }
                // Runs right after the request is sent, not in its callback, so the row disappears
                // before the server answers.
                mListVideo.remove(mPosition);

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNegativeClick(View clickView, Bundle bundle) {

            }
        });
        // The tag only identifies the dialog fragment within the fragment manager.
        builder.build().show(getSupportFragmentManager(), "logout_dialog");

    }

    @Override
    public void deleteMypinglun(int fid, FriendCircleComment id, int position) {
        HashMap<String, Object> paramMap = new HashMap<>();
        // The post is looked up in mListVideo by position, and the comment is matched by id.
        paramMap.put("friendId", mListVideo.get(position).getId());
        paramMap.put("commentId", id.getId());

        OkHttp3Utils.doPostString(that, "/circle/delete_comment", paramMap, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                // Runs only on success; every comment on that post with the same id is taken out
                // of the shown list, and a failure leaves the list unchanged.
                for (int i = 0; i < mListVideo.get(position).getComment().size(); i++) {
                    if (mListVideo.get(position).getComment().get(i).getId().equals(id.getId())) {
                        mListVideo.get(position).getComment().remove(i);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        });


    }

    @Override
    public void videoOnclick(String img, String videoUrl) {
        // Hands the cover image and video url to the player page as extras.
        Intent intent = new Intent(this, CircleVideoPlayerActivity.class);
        intent.putExtra("typeImg", img);
        intent.putExtra("typeHttpUrl", videoUrl);
        startActivity(intent);
    }

    @Override
    public void webOnclick(String title, String url) {
        // Opens the given url in the in-app web page with the given title.
        Intent intent = new Intent(this, AppletWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void headBackOnclick() {
        // The cover can be changed only on one's own feed: when no other user was passed in, or
        // when that user's id equals the signed-in user's id.
        if (toUser == null || toUser.getId().equals(netUser.getId())) {
            showSelectPictureDialog();
        }
    }

    @Override
    public void imageOnclick() {

    }

    @Override
    public void buyGoods(FriendCircle bean) {
        //下单购买
        if (String.valueOf(bean.getUserId()).equals(netUser.getStAccount())) {
            showToast("不能购买自己的商品");
            return;
        }
        Intent intent = new Intent(that, OrderDetailActivity.class);
        // The whole post is passed as JSON so the order page can rebuild it.
        intent.putExtra("friendCircle", gson.toJson(bean));
        startActivity(intent);
    }

    @Override
    public void toTop(int pos) {
        // pos is not read; the pin page always opens for the cached signed-in user, with type 1.
        Intent intent = new Intent(this, TopFriendCircleActivity.class);
        intent.putExtra("userId", new NetUserCache(this).getUserCache().getId());
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    @Override
    public void onPictureLongPress(ImageView v, Uri pictureUri, int pos) {
    }

    @Override
    public void onBackPressed() {
        // The image viewer gets the first chance to handle back, so back closes an open viewer
        // before it closes this page.
        if (iwHelper != null && iwHelper.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    public void showSelectPictureDialog() {
        // The picture option opens Matisse, whose result returns under REQUEST_CODE_CHOOSE; the
        // video option opens the video page under request code 1002.
        SelectPictureVideoBottomDialog.Builder builder = new SelectPictureVideoBottomDialog.Builder();
        SelectPictureVideoBottomDialog dialog = builder.build();
        dialog.show(getSupportFragmentManager(), "select_picture_dialog");
        //选择照片
        builder.selectPicClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initMatisse();
                dialog.dismiss();
            }
        });
        //选择视频
        builder.selectVideoClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoFriendCircleActivity.this, PublishCircleVideoActivity.class);
                startActivityForResult(intent, 1002);
                dialog.dismiss();
            }
        });
    }

    public void initMatisse() {
        // Allows one image, with camera capture through the given FileProvider authority, the GIF
        // size filter, portrait orientation, 0.85 thumbnail scale and Glide loading.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(1)
                .capture(true)
                .addFilter(new GifSizeFilter(320, 320, 25 * 1000 * 1000))
                .captureStrategy(new CaptureStrategy(true, "cn.solmenix.im.FileProvider"))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    private void showLikePopupWindow(View view, int pos) {
        getCoordinateY(view);
        view.getHeight();

        // A missing like state is stored as "0" before parsing, so Integer.parseInt is never given
        // null here.
        if (adapter.getData().get(pos).getIsPraise() == null) {
            adapter.getData().get(pos).setIsPraise("0");
        }
        Integer isPraise = Integer.parseInt(adapter.getData().get(pos).getIsPraise());
        // The popup is created once with the first post's like state; later calls update it
        // through setTextView and setCurrentPosition instead.
        if (likePopupWindow == null) {
            likePopupWindow = new LikePopupWindow(this, isPraise);
        }
        // The listener is set again on every call, so its callbacks act on the position passed
        // through setCurrentPosition.
        likePopupWindow.setOnPraiseOrCommentClickListener(new OnPraiseOrCommentClickListener() {
            @Override
            public void onPraiseClick(int position) {
                FriendCircle FriendCircle = adapter.getData().get(position);
                fid = FriendCircle.getId();

                // Updates the list at once: "0" becomes "1" with the user's own entry added,
                // otherwise entries matching the account are removed and the state goes back to
                // "0"; setLikesCircle then tells the server.
                Integer isPraise = Integer.parseInt(FriendCircle.getIsPraise());
                // Integer.valueOf throws NumberFormatException unless the signed-in stAccount is
                // numeric.
                Integer stAccount = Integer.valueOf(netUser.getStAccount());
                List<FriendCircleUser> praises = adapter.getData().get(position).getPraise();
                if (isPraise == 0) {
                    adapter.getData().get(position).setIsPraise("1");
                    praises.add(new FriendCircleUser(netUser.getStAccount(), netUser.getNickname()));
                } else {
                    for (int i = 0; i < adapter.getData().get(position).getPraise().size(); i++) {
                        if (praises.get(i).getUserId().equals(stAccount)) {
                            praises.remove(i);
                        }
                    }
                    adapter.getData().get(position).setIsPraise("0");
                }
                adapter.notifyDataSetChanged();
                setLikesCircle(fid);
            }

            @Override
            public void onCommentClick(int position) {
                // mListVideo and adapter.getData() are indexed by the same position here.
                selectFriendCircle = mListVideo.get(position);

                fid = adapter.getData().get(position).getId();
                commentFid = fid;
                // "0" and 0 mark a top-level comment on the post, not a reply.
                replayUserId = "0";
                commentId = 0;
                inputEditDialog.show();
                KeyboardUtil.showSoftInput(VideoFriendCircleActivity.this);
                likePopupWindow.dismiss();
            }

            @Override
            public void onDeleteItem(String s, int position) {

            }

            @Override
            public void onClickFrendCircleTopBg() {

            }
        }).setTextView(isPraise).setCurrentPosition(pos);
        // A tap on the same anchor while the popup is showing closes it instead of opening it
        // again.
        if (likePopupWindow.isShowing()) {
            likePopupWindow.dismiss();
        } else {
            likePopupWindow.showPopupWindow(view);
        }
    }

    private void commentClickFunction(int pos) {
        // Same setup as the popup's comment option, minus dismissing the popup; the dialog keeps
        // whatever hint was set last, since no hint is set here.
        selectFriendCircle = mListVideo.get(pos);

        fid = adapter.getData().get(pos).getId();
        commentFid = fid;
        replayUserId = "0";
        commentId = 0;
        inputEditDialog.show();
        KeyboardUtil.showSoftInput(this);

    }

    private void LikeClickFunction(int pos) {
        FriendCircle FriendCircle = adapter.getData().get(pos);
        fid = FriendCircle.getId();
        // Unlike showLikePopupWindow, no default is applied here, so the post's isPraise must
        // already be set to parse.
        Integer isPraise = Integer.parseInt(FriendCircle.getIsPraise());
        Integer stAccount = Integer.valueOf(netUser.getStAccount());
        List<FriendCircleUser> praises = adapter.getData().get(pos).getPraise();
        if (isPraise == 0) {
            adapter.getData().get(pos).setIsPraise("1");
            praises.add(new FriendCircleUser(netUser.getStAccount(), netUser.getNickname()));
        } else {
            for (int i = 0; i < adapter.getData().get(pos).getPraise().size(); i++) {
                if (praises.get(i).getUserId().equals(stAccount)) {
                    praises.remove(i);
                }
            }
            adapter.getData().get(pos).setIsPraise("0");
        }
        adapter.notifyDataSetChanged();
        setLikesCircle(fid);
    }

    private int getCoordinateY(View view) {
        // getLocationOnScreen fills x then y, so index 1 is the view's top edge in screen pixels.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    @Override
    public void moreComment(int pos) {
        FriendCircle FriendCircle = mListVideo.get(pos);
        // Comments come in pages of 10; with 23 loaded this requests page 2, and with exactly 20
        // loaded it also requests page 2.
        int pageNum = FriendCircle.getComment().size() / 10;
        final int loaded = FriendCircle.getComment().size();
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("page", pageNum);
        paramMap.put("friendId", FriendCircle.getId());
        OkHttp3Utils.doPostJsonList(that, "/circle/comment_list", paramMap, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // The page's comments already shown are dropped, so none shows twice.
                FriendCircle.getComment().subList(pageNum * 10, loaded).clear();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, FriendCircle.getComment(), FriendCircleComment.class);
    }

    @Override
    public void setRefreshing(boolean refresh) {
        // Lets the adapter start or stop the pull-to-refresh spinner.
        mRefreshLayout.setRefreshing(refresh);
    }

    @Override
    public void clickLike(int pos) {
        // Sends the praise request for the post without changing any local like state.
        FriendCircle FriendCircle = adapter.getData().get(pos);
        fid = FriendCircle.getId();
        setLikesCircle(fid);
    }

    @Override
    public void commentNum(int pos) {
        // Opens the comment dialog for the post at pos as a top-level comment.
        commentClickFunction(pos);
    }

    @Override
    public void sharAndMore(int pos) {
        // The popup gets the shown list, the adapter and type so it can act on the chosen post.
        new XPopup.Builder(this)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new CustomBottomPopup(this, mListVideo, pos, adapter, type))
                .show();
    }

    @Override
    public void toNav(int pos) {
        Intent intentToNa = new Intent(that, ToNavigationActivity.class);
        // The post's location is sent to the navigation page as a JSON extra.
        FriendCircleLocation location = mListVideo.get(pos).getLocation();
        intentToNa.putExtra("location", new Gson().toJson(location));
        startActivity(intentToNa);
    }


    public void setLikesCircle(int fid) {
        // The same endpoint is used both to like and to unlike; callers update the shown state
        // beforehand.
        HashMap<String, Integer> paramMap = new HashMap<>();
        paramMap.put("friendId", fid);
        OkHttp3Utils.doPostString(that, "/circle/praise", paramMap, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                // A result of "0" passes silently; any other value is shown as energy gained.
                if (!baseString.getResult().equals("0")) {
                    ToastUtils.showToast("能量+" + baseString.getResult().toString());
                }
            }

            @Override
            public void onFail(Call call, Exception e) {
                // A failure reloads the list from page 0, which replaces the locally toggled like
                // state with server data.
                refresh();
            }
        });
    }

    private void showPinglunPopupWindow1(View view, int friendFid, String replayUserId1, String userName, int commentId1) {
        // Stores the reply target that setComment will read when the text is sent.
        commentFid = friendFid;
        replayUserId = replayUserId1;
        commentId = commentId1;
        // An empty or null user id means a plain comment on the post, which gets a generic hint;
        // otherwise the hint names the user being replied to.
        if (replayUserId1 == null || replayUserId1.equals("")) {
            inputEditDialog.setHint("说点什么");
        } else {
            inputEditDialog.setHint("回复:" + userName);
        }
        inputEditDialog.show();
    }

    public void initViewModel() {
        // Created here because setHeadBack needs it for cover uploads.
        fileManager = new FileManager(that);
        if (toUser == null) {
            userInfoViewModel = ViewModelProviders.of(this)
                    .get(UserInfoViewModel.class);
            // On one's own feed the name and portrait come from the observed user info, while the
            // cover and personality name come from netUser.
            userInfoViewModel.getUserInfo().observe(this, new Observer<Resource<UserInfo>>() {
                @Override
                public void onChanged(Resource<UserInfo> resource) {
                    // A null data value, as while loading, is logged and leaves the header
                    // unchanged.
                    SLog.d("ss_update", "userInfo == " + String.valueOf(resource.data));
                    if (resource.data != null) {
                        adapter.setUserInfo(resource.data.getName(), resource.data.getPortraitUri(), netUser.getMomentsCover(), netUser.getPersonalityName());
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            UserParam userParam = new UserParam();
            userParam.setFriendId(toUser.getId());
            // For another user's feed the profile is fetched with userId into personalityName, the
            // object passed as doGet's last argument; a failure leaves the header as it is.
            OkHttp3Utils.doGet(this, "/user/" + userId, new OkHttp3Utils.Cb() {
                @Override
                public void onFail(Call call, Exception e) {
                }

                @Override
                public void onSuccess(Call call, Response response) throws IOException {
                    adapter.setUserInfo(personalityName.getNickname(), personalityName.getPortraitUri(), personalityName.getMomentsCover(), personalityName.getPersonalityName());
                    adapter.notifyDataSetChanged();

                }
            }, personalityName);
        }
        // Runs right after the header request is sent, without waiting for it, so the two requests
        // run side by side.
        requestPage();
    }

    public void requestPage() {
        HashMap<String, Object> paramMap = new HashMap<>();
        // Without a user id, the general feed is requested; with one, the per-user video list is
        // requested with that id and type 1.
        paramMap.put("page", page);
        String url = "/circle/list";
        if (userId != null) {
            paramMap.put("friendEncryptionId", userId);
            paramMap.put("type", 1);
            url = "/user/universe_video_list";
        }

        // Once finish is set, no request is sent and no spinner is shown until refresh clears it.
        if (!finish) {
            showProSty("");
            OkHttp3Utils.doPostJsonList(that, url, paramMap, new OkHttp3Utils.Cb() {
                @Override
                public void onFail(Call call, Exception e) {
                    // Stepping the page back makes the next scroll to the bottom request the same
                    // page again; page 0 stays at 0.
                    if (page > 0) {
                        page--;
                    }
                    mRefreshLayout.setRefreshing(false);
                    dismissProSty();
                }

                @Override
                public void onSuccess(Call call, Response response) throws IOException {
                    // 本页不足 10 条时说明没有更多数据
                    if (lists.size() % 10 != 0 || lists.size() == 0) {
                        finish = true;
                    }
                    // Page 0 replaces everything, and later pages append to mList; in both cases
                    // mListVideo is emptied and rebuilt from the whole of mList, so its indices
                    // start over.
                    if (page == 0) {
                        mList.clear();
                        mListVideo.clear();
                        mList.addAll(lists);
                    } else {
                        mList.addAll(lists);
                        mListVideo.clear();
                    }
                    // Cleared after the merge so the next request fills an empty buffer.
                    lists.clear();
                    for (int i = 0; i < mList.size(); i++) {
                        // A post is kept only if it has at least one extension, its goodsNum is
                        // "0" and its first extension is of type "video"; a post that sells goods,
                        // or whose video is not the first extension, is left out.
                        if (mList.get(i).getExtens() != null && mList.get(i).getExtens().size() > 0 && mList.get(i).getGoodsNum().equals("0") && mList.get(i).getExtens().get(0).getExtendType().equals("video")) {
                            mListVideo.add(mList.get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    mRefreshLayout.setRefreshing(false);
                    dismissProSty();
                }
            }, lists, FriendCircle.class);
        }
    }

}
