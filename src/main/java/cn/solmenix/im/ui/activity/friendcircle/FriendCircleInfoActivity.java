/*
 * Shows a single friend-circle post in detail and handles the adapter's callbacks for likes,
 * comments, deletion, media, navigation and purchase. onCreate builds the comment dialog and the
 * image viewer, then calls initAdapter, then initViewModel, which sends the first /circle/details
 * request for the friendId extra. When that request succeeds, the poster's id is taken from the
 * loaded post and initUsers loads the profile header. mList, and the comment and praise lists
 * inside each post, are edited in place by the callbacks and redrawn with notifyDataSetChanged. A
 * click handler must set the comment target fields before the dialog's send reaches setComment.
 */
package cn.solmenix.im.ui.activity.friendcircle;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import byc.imagewatcher.ImageWatcher;
import byc.imagewatcher.ImageWatcherHelper;

import cn.solmenix.im.R;
import cn.solmenix.im.file.FileManager;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.UploadDTO;
import cn.solmenix.im.model.DTO.UserDTO;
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
import cn.solmenix.im.ui.adapter.circle.FriendInfoCircleAdapter;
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
import cn.solmenix.im.utils.StatusBarUtil;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.UtilsNine;
import cn.solmenix.im.utils.xpoputils.FriendInfoBottomPopup;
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
 * Serves as the ExploreActionListener for FriendInfoCircleAdapter, so every adapter click lands in
 * one of the overridden methods below, and also as an ImageWatcher long-press listener.
 */
public class FriendCircleInfoActivity extends BaseActivity implements ExploreActionListener, ImageWatcher.OnPictureLongPressListener {
    /**
     * Request code for the Matisse picker launched by initMatisse; onActivityResult matches it
     * together with RESULT_OK.
     */
    public static final int REQUEST_CODE_CHOOSE = 1001;
    /**
     * Is the same list object handed to the adapter in initAdapter, so in-place adds and removals
     * show up once notifyDataSetChanged is called.
     */
    private List<FriendCircle> mList = new ArrayList<>();
    /**
     * Goes up on each scroll to the end, down by one in onResume (never below 0), and back to 0 in
     * refresh.
     */
    private int page = 0;
    /**
     * Guard for requestPage: it is set to true when a details request is sent, and only refresh
     * sets it back to false, so at most one request goes out between refreshes.
     */
    private boolean finish = false;
    /**
     * The activity itself, used as the Context for dialogs, navigation and OkHttp3Utils calls.
     */
    private Activity that = this;
    public RecyclerView mRecyclerView;
    public CustomSwipeRefreshLayout mRefreshLayout;
    private FriendInfoCircleAdapter adapter;
    // 是否是第一次启动
    private boolean onceFlag = true;
    /**
     * Built lazily on the first like-button tap and reused after that; later taps only update its
     * text and position.
     */
    private LikePopupWindow likePopupWindow;
    /**
     * The post that receives a new comment when setComment succeeds; onPinlunEdit, onCommentClick
     * and commentClickFunction set it.
     */
    private FriendCircle selectFriendCircle;
    /**
     * Id of the post last liked or commented on, passed to setLikesCircle.
     */
    private int fid;
    /**
     * Sent as replyUserId; it is "0" for a comment on the post itself and the replied-to user's id
     * for a reply.
     */
    private String replayUserId;
    /**
     * Post id sent as friendId when publishing a comment.
     */
    private int commentFid;
    /**
     * Sent as replyId; 0 means the comment is not a reply.
     */
    private int commentId;
    /**
     * Shared comment input; its send callback always goes to setComment, which reads the target
     * fields above.
     */
    private InputEditDialog inputEditDialog;
    private Gson gson = new Gson();
    /**
     * Declared but never assigned in this class; initViewModel only creates fileManager and starts
     * the first request.
     */
    private UserInfoViewModel userInfoViewModel;
    /**
     * Comes from the intent extra; while it is null, requestPage sends nothing.
     */
    private String friendId;//好友圈ID
    /**
     * Filled either from the intent or, after the post loads, from the poster's user id; initUsers
     * puts it in the /user/ path.
     */
    private String encryptionId;//个人ID

    /**
     * Passed to the adapter so tapped images open in the viewer; onBackPressed lets it handle back
     * first.
     */
    public ImageWatcherHelper iwHelper;
    /**
     * Its bottom edge is the reference line in the scroll listener.
     */
    private RelativeLayout title;
    private TextView btnLeft;
    private TextView titleName;
    /**
     * Hidden in onCreate; its click listener opens PublishCircleActivity.
     */
    private ImageView pblishImage;
    private TextView nickname;
    /**
     * Stays null until initViewModel runs, and setHeadBack depends on it for the upload.
     */
    private FileManager fileManager;
    /**
     * Passed as the last argument to OkHttp3Utils.doGet in initUsers, and read by that call's
     * success callback.
     */
    private UserDTO userDTO = new UserDTO();
    /**
     * Uri of the image last long-pressed in the viewer.
     */
    private Uri largeImageUri;
    private String strings;

    /**
     * Looks up the platform dimension named status_bar_height by name and returns its pixel size,
     * or 0 when the resource id is not found.
     */
    public int getStatusBarHeight() {

        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;

        return height;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circles_info);
        // Either extra may be missing; friendId controls whether any details request is sent, and
        // encryptionId controls whether the header loads right away.
        friendId = getIntent().getStringExtra("friendId");
        encryptionId = getIntent().getStringExtra("encryptionId");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The send callback passes 0 as fid, so the post and reply target always come from the
        // fields set by the click handler that opened the dialog.
        inputEditDialog = new InputEditDialog(that, R.style.InputDialog, "评论");
        inputEditDialog.setmOnTextSendListener(new InputEditDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String msg) {
                setComment(0, msg);
            }
        });

        mRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);

        title = findViewById(R.id.rl_circle_title);

        btnLeft = findViewById(R.id.btn_left);
        titleName = findViewById(R.id.tv_circle_title_name);
        titleName.setText("详情");
        Drawable drawable = getResources().getDrawable(R.drawable.back_icon_black);
        // setCompoundDrawables draws a drawable within the bounds already set on it, so the back
        // icon is sized here to 70 by 70 pixels before it is attached.
        drawable.setBounds(0, 0, 70, 70);
        btnLeft.setCompoundDrawables(drawable, null, null, null);

        pblishImage = findViewById(R.id.pblishImage);
        // Hidden on this screen; the click listener below only runs if the view is made visible.
        pblishImage.setVisibility(View.GONE);
        pblishImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FriendCircleInfoActivity.this, PublishCircleActivity.class);
                startActivity(intent);
            }
        });

        // Builds the full-screen image viewer, offset by the status bar height, with custom page
        // dots and a custom loading view.
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader()) // 一般来讲， ImageWatcher 需要占据全屏的位置
                .setTranslucentStatus(UtilsNine.calcStatusBarHeight(this)) // 如果是透玻璃状态栏，则需要减东西
                .setErrorImageRes(R.mipmap.error_picture) // 配置error图标
                .setOnPictureLongPressListener(this)
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag) {
                        // Logs every animation step of the viewer along with its position, uri,
                        // progress value and action tag.
                        Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + actionTag + "]");
                    }

                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag) {
                    }
                })
                .setIndexProvider(new CustomDotIndexProvider())//自定义页码指示器
                .setLoadingUIProvider(new CustomLoadingUIProvider());//自定义加载中进度条

        // 长按大图保存图片
        iwHelper.setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
            @Override
            public void onPictureLongPress(ImageView v, Uri uri, int pos) {
                // Both SDK branches call ImageLoaderUtils.saveImage with the long-pressed image's
                // Uri.
                largeImageUri = uri;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    ImageLoaderUtils.saveImage(that, uri);
                } else {
                    ImageLoaderUtils.saveImage(that, uri);
                }
            }
        });

        // Order matters: initAdapter hands iwHelper to the adapter, so iwHelper must be built
        // first, and initViewModel starts a request whose callback uses the adapter.
        initAdapter();
        initViewModel();

        // When the intent has no encryptionId, the header loads later from requestPage's success
        // path.
        if (encryptionId != null && !encryptionId.isEmpty()) {
            initUsers();
        }


        titleName.setVisibility(View.VISIBLE);

        // Makes the status bar transparent so the header content shows behind it.
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.transparent));
    }




    /**
     * Sends GET /user/{encryptionId} and, on success, pushes the nickname, portrait, cover and
     * personality name into the adapter header.
     */
    private void initUsers() {
        OkHttp3Utils.doGet(this, "/user/" + encryptionId, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // When there is no cover, null is passed instead of a string; otherwise each value
                // is concatenated with "", so a null nickname, portrait or cover becomes the text
                // "null".
                if (userDTO.getMomentsCover() == null || userDTO.getMomentsCover().isEmpty()) {
                    adapter.setUserInfo("" + userDTO.getNickname(), "" + userDTO.getPortraitUri(), null,userDTO.getPersonalityName());
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setUserInfo("" + userDTO.getNickname(), "" + userDTO.getPortraitUri(), "" + userDTO.getMomentsCover(),userDTO.getPersonalityName());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, userDTO);
    }

    /**
     * Connects mList, this activity as Context and listener, and the inherited netUser to the
     * adapter, then sets up the pull-to-refresh spinner and the scroll listeners.
     */
    private void initAdapter() {
        adapter = new FriendInfoCircleAdapter(mList, this, this, netUser);
        adapter.setIwHelper(iwHelper);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets every touch reach the RecyclerView's own scrolling and
                // click handling.
                return false;
            }
        });

        CustomProgressDrawable mDrawable = new CustomProgressDrawable(this, mRefreshLayout);
        // Replaces the standard spinner with a drawable that shows the moments_refresh_icon
        // bitmap.
        mDrawable.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.moments_refresh_icon));
        mRefreshLayout.setProgressView(mDrawable);
        mRefreshLayout.setBackgroundColor(Color.BLACK);
        // A color value of 0 makes the spinner's circle background fully transparent.
        mRefreshLayout.setProgressBackgroundColorSchemeColor(0);
        mRefreshLayout.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh gesture clears the list and reloads it through refresh.
                refresh();
            }
        });

        initWatcher();
    }

    /**
     * Holds the last computed position state, so updateUI runs only when the state changes and not
     * on every scroll pixel.
     */
    private boolean isFirstItemAboveTitleBottom = false; // 添加一个标志变量

    /**
     * Adds one scroll listener with two jobs: tracking whether the first row is still below the
     * title bar, and requesting more data when the list is scrolled to its last row and comes to
     * rest.
     */
    private void initWatcher() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstItemIndex = 0; // 第一项的索引

                // 获取第一项视图
                View firstItemView = layoutManager.findViewByPosition(firstItemIndex);

                if (firstItemView != null) {
                    // 判断第一项的底部是否显示在标题布局底部的上方
                    boolean isFirstItemAboveTitleBottom = firstItemView.getBottom() >= title.getBottom();

                    // 如果标志变量与当前状态不符，则更新 UI
                    if (isFirstItemAboveTitleBottom != FriendCircleInfoActivity.this.isFirstItemAboveTitleBottom) {
                        updateUI(isFirstItemAboveTitleBottom);
                        FriendCircleInfoActivity.this.isFirstItemAboveTitleBottom = isFirstItemAboveTitleBottom;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int childCount = recyclerView.getChildCount();
                // With one post loaded, totalItemCount is 1 and lastVisibleItem is 0, so any idle
                // stop with children attached matches; requestPage still sends nothing while
                // finish is true.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == totalItemCount - 1 && childCount > 0) {
                    // 在这里加载下一页数据
                    Log.d("FriendCircleActivity", "下一页");
                    page++;
                    requestPage();
                }
            }

            // Called only when the position state flips, with true while row 0's bottom is at or
            // below the title's bottom.
            private void updateUI(boolean isAboveTitleBottom) {

            }
        });
    }

    /**
     * The flag argument is used as the status bar color; on API 23 and above, on=true also
     * switches the bar to dark icons. On API 19 and 20, only the translucent flag is set and the
     * color is ignored.
     */
    private void setImmersiveStatusBar(int flag, boolean on) {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(flag);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && on) {
                //设置状态栏黑色字体
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                //恢复状态栏白色字体
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void refresh() {
        // The list is cleared and redrawn before the request, so old entries disappear at once;
        // finish is reset so requestPage gets past its guard.
        page = 0;
        mList.clear();
        adapter.notifyDataSetChanged();
        finish = false;
        requestPage();
    }

    private void setHeader(RecyclerView view) {
        // Builds a full-width header 44 pixels tall with a light gray background and registers it
        // with the adapter.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 44);
        final View header = new View(view.getContext());
        header.setLayoutParams(layoutParams);
        header.setBackgroundColor(Color.parseColor("#eeeeee"));
        adapter.setHeaderView(header);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three results are handled: the Matisse pick (1001 with RESULT_OK), the video-publish
        // screen (request 1002 returning result code 1001 with an imgurl extra), and a share
        // result (1003).
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // Only the first path is used; initMatisse allows one selection.
            List<String> img = Matisse.obtainPathResult(data);
            if (img != null && img.size() > 0) {
                setHeadBack(img.get(0));
            }
        } else if (requestCode == 1002 && resultCode == 1001) {
            String imgurl = data.getStringExtra("imgurl");
            if (StringUtil.isNotEmpty(imgurl)) {
                setHeadBack(imgurl);
            }
        } else if (requestCode == 1003) {
            // RESULT_OK shows the share-success toast and result code 1 shows the failure toast;
            // any other code shows nothing.
            if (resultCode == Activity.RESULT_OK) {
                // 分享成功
                ToastUtils.showToast(R.string.common_share_success);

            } else if (resultCode == 1) {
                // 分享失败
                ToastUtils.showToast(R.string.common_share_failed);
            }
        }
    }

    // 上传朋友圈封面
    public void setHeadBack(String img) {
        final MediatorLiveData<Resource<String>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        // The upload runs first, and its URL is then saved with /user/set_cover. The loading
        // dialog is closed in the set_cover callbacks, or when the upload fails.
        LiveData<Resource<UploadDTO>> listLiveData = fileManager.uploadImage(Uri.parse(img));
        showLoadingDialog("上传中");
        listLiveData.observe(this, new Observer<Resource<UploadDTO>>() {
            @Override
            public void onChanged(final Resource<UploadDTO> stringResource) {
                // Only SUCCESS and ERROR are handled; other statuses, such as loading, leave the
                // dialog open and wait for the next change.
                if (stringResource.status == Status.SUCCESS) {
                    UserParam userParam = new UserParam();
                    // The URL returned by the upload becomes the momentsCover sent to
                    // /user/set_cover.
                    userParam.setMomentsCover(stringResource.data.getUrl());
                    OkHttp3Utils.doPostString(FriendCircleInfoActivity.this, "/user/set_cover", userParam, new OkHttp3Utils.CF() {
                        @Override
                        public void onFail(Call call, Exception e) {
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onSuccess(Call call, BaseString result) throws IOException {
                            dismissLoadingDialog();
                            ToastUtils.showToast("修改成功");
                            // Updates the adapter, the in-memory netUser and the stored user
                            // cache, so the new cover appears now and also persists for screens
                            // that read the cache.
                            adapter.setBackUrl(userParam.getMomentsCover());
                            netUser.setMomentsCover(userParam.getMomentsCover());
                            netUserCache = new NetUserCache(FriendCircleInfoActivity.this);
                            netUserCache.saveUserCache(netUser);
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else if (stringResource.status == Status.ERROR) {
                    dismissLoadingDialog();
                    ToastUtils.showToast("上传失败");
                }
            }
        });
    }

    @Override
    public void onPinlunEdit(View view, int friendid, String userid, String userName, int id, FriendCircle fc) {
        // Replying to an existing comment: stores the post, then sets the reply target and the
        // dialog hint.
        selectFriendCircle = fc;
        showPinglunPopupWindow1(view, friendid, userid, userName, id);
    }

    @Override
    public void onClickUser(String mobileNumber) {
        // Opens the detail screen for the tapped user, identified by the string the adapter
        // supplies.
        NetworkUtils.linkToUserDetail(that, mobileNumber);
    }

    @Override
    public void onClickEdit(View view, int position) {
        // Opens or closes the like/comment popup anchored to the tapped view.
        showLikePopupWindow(view, position);
    }

    //删除朋友圈
    @Override
    public void deletePengyouquan(int position, View v) {
        // Asks for confirmation first; on confirm it sends /circle/delete and removes the post
        // from mList right away without waiting for the reply.
        CommonDialog.Builder builder = new CommonDialog.Builder();
        builder.setContentMessage("是否删除该条朋友圈").setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onPositiveClick(View v, Bundle data) {
                        FriendCircleParam param = new FriendCircleParam();
                        // The post id is read from mList at position when the dialog is confirmed.
                        param.setFriendId(String.valueOf(mList.get(position).getId()));
                        OkHttp3Utils.doPostString(that, "/circle/delete", param, new OkHttp3Utils.CF() {
                            @Override
                            public void onSuccess(Call call, BaseString result) throws IOException {
                                // A result of "0" shows the success toast; any other result string
                                // is shown in the other toast text.
                                if (result.getResult().equals("0")) {
                                    ToastUtils.showToast("删除成功");
                                } else {
                                    ToastUtils.showToast("能量-" + result.getResult());
                                }
                            }

                            @Override
                            public void onFail(Call call, Exception e) {
                                // On a failed request, the whole list is reloaded from the server,
                                // which brings back the post removed locally.
                                refresh();
                            }
                        });
                        for (int i = 0; i < mList.size(); i++) {
                            // Removes the first entry whose id equals that of the entry at
                            // position, then stops.
                            if (mList.get(position).getId() == mList.get(i).getId()) {
                                mList.remove(i);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNegativeClick(View v, Bundle data) {

                    }
                })
                .build().show(getSupportFragmentManager(), "logout_dialog");
    }

    @Override
    public void deleteMypinglun(int friendId, FriendCircleComment mFriendCircleComment, int position) {
        HashMap<String, Object> map = new HashMap<>();
        // The post id sent to the server is taken from mList at position.
        map.put("friendId", mList.get(position).getId());
        map.put("commentId", mFriendCircleComment.getId());
        OkHttp3Utils.doPostString(that, "/circle/delete_comment", map, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString result) throws IOException {
                // On success, removes the deleted comment from that post's comment list by
                // matching ids, then redraws.
                for (int i = 0; i < mList.get(position).getComment().size(); i++) {
                    if (mList.get(position).getComment().get(i).getId().equals(mFriendCircleComment.getId())) {
                        mList.get(position).getComment().remove(i);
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
    public void videoOnclick(String type, String httpUrl) {
        // Passes the media type and URL to the video player as the typeImg and typeHttpUrl extras.
        Intent intent = new Intent(this, CircleVideoPlayerActivity.class);
        intent.putExtra("typeImg", type);
        intent.putExtra("typeHttpUrl", httpUrl);
        startActivity(intent);
    }


    @Override
    public void webOnclick(String title, String content) {
        Intent intent = new Intent(this, AppletWebViewActivity.class);
        intent.putExtra("title", title);
        // The content argument is sent as the web page's url extra.
        intent.putExtra("url", content);
        startActivity(intent);
    }

    @Override
    public void headBackOnclick() {
    }

    @Override
    public void imageOnclick() {

    }


    /**
     * Picture opens the Matisse picker, and its result arrives under 1001; Video opens
     * PublishCircleVideoActivity with request code 1002, and a result code of 1001 brings back an
     * imgurl.
     */
    public void showSelectPictureDialog() {
        SelectPictureVideoBottomDialog.Builder builder = new SelectPictureVideoBottomDialog.Builder();
        SelectPictureVideoBottomDialog dialog = builder.build();
        dialog.show(getSupportFragmentManager(), "select_picture_dialog");
        builder.selectPicClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initMatisse();
                dialog.dismiss();
            }
        });
        builder.selectVideoClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FriendCircleInfoActivity.this, PublishCircleVideoActivity.class);
                startActivityForResult(intent, 1002);
                dialog.dismiss();
            }
        });
    }

    public void initMatisse() {
        // Lets the user pick or take one image, with camera output shared through the
        // cn.solmenix.im.FileProvider authority, portrait-locked, with 0.85-scale thumbnails
        // loaded by Glide.
        Matisse.from(this)
                .choose(MimeType.ofImage())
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


    private void showLikePopupWindow(View view, int position) {
        getCoordinateY(view);
        view.getHeight();
        // A missing praise state is set to "0" first, so Integer.parseInt below does not fail on
        // null.
        if (adapter.getData().get(position).getIsPraise() == null) {
            adapter.getData().get(position).setIsPraise("0");
        }
        Integer integer = Integer.parseInt(adapter.getData().get(position).getIsPraise());
        // The popup is built only once, so its constructor's praise state comes from the first
        // tap; setTextView below refreshes it on every later call.
        if (likePopupWindow == null) {
            likePopupWindow = new LikePopupWindow(this, integer);
        }
        // The listener is replaced on every call, so its callbacks act on the position passed
        // through setCurrentPosition.
        likePopupWindow.setOnPraiseOrCommentClickListener(new OnPraiseOrCommentClickListener() {
            @Override
            public void onPraiseClick(int currentPosition) {
                FriendCircle dongtaiBean = adapter.getData().get(currentPosition);
                fid = dongtaiBean.getId();
                Integer integer = Integer.parseInt(dongtaiBean.getIsPraise());
                Integer peopleId = Integer.valueOf(netUser.getStAccount());
                List<FriendCircleUser> praise = adapter.getData().get(currentPosition).getPraise();
                // State 0 marks the post as liked and adds the current user to the praise list;
                // any other state removes entries and marks it unliked. The change is shown before
                // /circle/praise replies, and a failed request triggers refresh.
                if (integer == 0) {
                    adapter.getData().get(currentPosition).setIsPraise("1");
                    praise.add(new FriendCircleUser(netUser.getStAccount(), netUser.getNickname()));
                } else {
                    for (int i = 0; i < adapter.getData().get(currentPosition).getPraise().size(); i++) {
                        if (praise.get(i).getUserId().equals(peopleId)) {
                            praise.remove(i);
                        }
                    }
                    adapter.getData().get(currentPosition).setIsPraise("0");
                }
                adapter.notifyDataSetChanged();
                setLikesCircle(fid);
                likePopupWindow.dismiss();
            }


            @Override
            public void onCommentClick(int currentPosition) {
                // 弹出评论输入框和键盘
                selectFriendCircle = mList.get(currentPosition);
                // Sets up a top-level comment: the reply user is "0" and the reply id is 0, so the
                // hint stays as it was last set.
                fid = adapter.getData().get(currentPosition).getId();
                commentFid = fid;
                replayUserId = "0";
                commentId = 0;
                inputEditDialog.show();
                KeyboardUtil.showSoftInput(FriendCircleInfoActivity.this);
                likePopupWindow.dismiss();
            }

            @Override
            public void onDeleteItem(String id, int position) {
            }

            @Override
            public void onClickFrendCircleTopBg() {

            }
        }).setTextView(integer)
                .setCurrentPosition(position);

        // A second tap on the same button closes the popup instead of opening it again.
        if (likePopupWindow.isShowing()) {
            likePopupWindow.dismiss();
        } else {
            likePopupWindow.showPopupWindow(view);
        }
    }

    /**
     * Returns the view's y coordinate on screen, in pixels.
     */
    private int getCoordinateY(View view) {
        int[] location2 = new int[2];
        view.getLocationOnScreen(location2);
        return location2[1];
    }

    @Override
    public void onBackPressed() {
        // When the image viewer is open, back closes the viewer and leaves the activity running.
        if (iwHelper != null && iwHelper.handleBackPressed()) {
            return;
        }

        super.onBackPressed();
    }

    /**
     * 评论
     */
    private void showPinglunPopupWindow1(View v, int friendid, String userid, String userName, int id) {
        // These fields are read later by setComment when the dialog sends its text.
        commentFid = friendid;
        replayUserId = userid;
        commentId = id;
        // An empty or null userid means a comment on the post itself, which gets the generic hint;
        // otherwise the hint names the user being replied to.
        if (userid == null || userid.equals("")) {
            inputEditDialog.setHint("说点什么");
        } else {
            inputEditDialog.setHint("回复:" + userName);
        }
        inputEditDialog.show();
    }

    /**
     * 初始化ViewModel
     */
    public void initViewModel() {
        // fileManager must exist before setHeadBack is used; the first details request is sent
        // right after.
        fileManager = new FileManager(that);
        requestPage();
    }

    /**
     * 发送分页请求
     */
    public void requestPage() {
        // The progress view is shown only when a request is sent. It is hidden only in the request
        // callbacks.
        HashMap<String, Object> map = new HashMap<>();
        // Only friendId is sent; the page counter is not part of the request.
        map.put("friendId", friendId);
        // This empty object is passed as the last argument to doPostJsonT, and the success
        // callback appends the same object to mList.
        FriendCircle friendCircle = new FriendCircle();
        // When finish is already true, or friendId is null, the call does nothing, including not
        // showing the progress view.
        if (!finish && friendId != null) {
            finish = true;
            showProSty(null);
            OkHttp3Utils.doPostJsonT(that, "/circle/details", map, new OkHttp3Utils.Cb() {
                @Override
                public void onSuccess(Call call, Response response) throws IOException {
                    mList.add(friendCircle);
                    adapter.notifyDataSetChanged();
                    mRefreshLayout.setRefreshing(false);
                    if (mList != null && mList.size() > 0) {
                        // Once the post is in mList, the poster's id becomes encryptionId and the
                        // header profile is loaded.
                        if (mList.get(0).getUsers() != null) {
                            if (mList.get(0).getUsers().getId() != null) {
                                encryptionId = "" + mList.get(0).getUsers().getId();
                                initUsers();
                            }
                        }
                    }
                    dismissProSty();
                }

                @Override
                public void onFail(Call call, Exception e) {
                    // finish stays true after a failure, so later calls stay blocked until refresh
                    // resets it.
                    dismissProSty();
                    mRefreshLayout.setRefreshing(false);
                }
            }, friendCircle);
        }


    }

    /**
     * 点赞
     */
    public void setLikesCircle(int frid) {
        // Sends the same toggle request for both liking and unliking; the server decides which
        // applies.
        HashMap<String, Object> map = new HashMap<>();
        map.put("friendId", frid);
        OkHttp3Utils.doPostString(that, "/circle/praise", map, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                // A failed praise request reloads everything, which drops the optimistic change
                // made in the popup.
                refresh();
            }

            @Override
            public void onSuccess(Call call, BaseString result) throws IOException {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        //第一次启动不执行
        if (onceFlag) {
            onceFlag = false;
            return;
        }

        if (page != 0) {
            page--;
        }
        // Sends a request only if refresh has reset finish since the last one.
        requestPage();
    }

    public void setComment(int fid, String content) {
        // TextUtils.isEmpty treats both null and "" as empty, so neither sends a request.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("评论不能为空");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // All four values are read from fields set by the click handler that opened the dialog;
        // the fid parameter is not read.
        map.put("friendId", String.valueOf(commentFid));
        map.put("content", content);
        map.put("replyUserId", replayUserId);
        map.put("replyId", String.valueOf(commentId));
        FriendCircleComment friendCircle = new FriendCircleComment();
        OkHttp3Utils.doPostJsonT(that, "/circle/publish_comment", map, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // Precondition: selectFriendCircle must be set, and the comment object passed to
                // the request is appended to its comment list.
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
    public void moreComment(int position) {
        // Works in pages of ten: with 23 comments loaded, skip is 2 and loaded is 23, so page 2 is
        // requested and indices 20 to 22 are cleared afterward. With 20 loaded, the range 20 to 20
        // is empty and nothing is cleared.
        FriendCircle dongtaiBean = mList.get(position);
        int skip = dongtaiBean.getComment().size() / 10;
        final int loaded = dongtaiBean.getComment().size();
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", skip);
        map.put("friendId", dongtaiBean.getId());
        // The post's own comment list is passed to doPostJsonList with FriendCircleComment.class
        // as the element type.
        OkHttp3Utils.doPostJsonList(that, "/circle/comment_list", map, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // The page's comments already shown are dropped, so none shows twice.
                dongtaiBean.getComment().subList(skip * 10, loaded).clear();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, dongtaiBean.getComment(), FriendCircleComment.class);
    }

    @Override
    public void toNav(int position) {
        Intent intent = new Intent(that, ToNavigationActivity.class);
        // The post's location is converted to JSON and passed as a string extra, so
        // ToNavigationActivity must parse it back.
        FriendCircleLocation friendCircleLocation = mList.get(position).getLocation();
        String data = new Gson().toJson(friendCircleLocation);
        intent.putExtra("location", data);
        startActivity(intent);
    }

    @Override
    public void clickLike(int position) {
        // Unlike the popup path, this sends /circle/praise without changing the local praise
        // state.
        fid = adapter.getData().get(position).getId();
        setLikesCircle(fid);
    }

    @Override
    public void commentNum(int postion) {
        // Same comment setup as the popup's comment button, but opened straight from the comment
        // count.
        commentClickFunction(postion);
    }

    private void commentClickFunction(int position) {
        selectFriendCircle = mList.get(position);
        fid = adapter.getData().get(position).getId();
        commentFid = fid;
        replayUserId = "0";
        commentId = 0;
        inputEditDialog.show();
        KeyboardUtil.showSoftInput(FriendCircleInfoActivity.this);
    }

    @Override
    public void buyGoods(FriendCircle id) {
        // Compares the poster's userId, turned into a string, with the current account; a match
        // blocks buying your own item.
        if (String.valueOf(id.getUserId()).equals(netUser.getStAccount())) {
            showToast("不能购买自己的商品");
            return;
        }
        Intent intent = new Intent(that, OrderDetailActivity.class);
        // The whole post is sent to the order screen as JSON.
        String data = gson.toJson(id);
        intent.putExtra("friendCircle", data);
        startActivity(intent);
    }

    @Override
    public void toTop(int postion) {
        Intent intent = new Intent(this, TopFriendCircleActivity.class);
        // Always opens the top-posts screen for the current user read from the cache, with type 1.
        intent.putExtra("userId", new NetUserCache(this).getUserCache().getId());
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Lets the adapter start or stop the pull-to-refresh spinner.
        mRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void sharAndMore(int position) {
        new XPopup.Builder(this)
                .dismissOnBackPressed(true)// 按返回键关闭弹窗
                .dismissOnTouchOutside(true)
                .asCustom(new FriendInfoBottomPopup(this, mList, position, adapter,0)).show();
    }


    /**
     * Empty; the image-saving long-press handling is set directly on iwHelper in onCreate.
     */
    @Override
    public void onPictureLongPress(ImageView v, Uri uri, int pos) {
    }




}
