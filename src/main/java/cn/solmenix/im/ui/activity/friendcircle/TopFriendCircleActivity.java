/*
 * Shows a paged list of one user's pinned friend-circle posts in a RecyclerView, and lets the
 * viewer like, comment on, reply to, delete, share, navigate to and buy from them, and change the
 * cover image at the top. onCreate wires the views, the comment input dialog and the image viewer,
 * then runs initAdapter and initViewModel; initViewModel fills the header and sends the first
 * requestPage. The posts live in mList, which the adapter is built over; handlers change that list
 * and then notify the adapter. The page and finish fields drive paging: scrolling to the last item
 * moves to the next page, and refresh resets both. The fields fid, commentFid, replayUserId,
 * commentId and selectFriendCircle carry the target of the next comment from the click handlers to
 * setComment.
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
import cn.solmenix.im.ui.activity.AppletWebViewActivity;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.activity.ToNavigationActivity;
import cn.solmenix.im.ui.activity.quicklysell.OrderDetailActivity;
import cn.solmenix.im.ui.adapter.circle.TopExploreCircleAdapter;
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
import cn.solmenix.im.utils.xpoputils.TopCustomBottomPopup;
import cn.solmenix.im.viewmodel.UserInfoViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lxj.xpopup.XPopup;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements ExploreActionListener for the per-post actions and ImageWatcher's long-press
 * callback. The instance itself is handed to TopExploreCircleAdapter in initAdapter.
 */
public class TopFriendCircleActivity extends TitleBaseActivity implements ExploreActionListener, ImageWatcher.OnPictureLongPressListener {
    public RecyclerView mRecyclerView;
    public CustomSwipeRefreshLayout mRefreshLayout;
    private TopExploreCircleAdapter adapter;
    /**
     * Request code for the Matisse image picker. onActivityResult uploads the first picked path as
     * the new cover.
     */
    public static final int REQUEST_CODE_CHOOSE = 1001;
    private LikePopupWindow likePopupWindow;
    private UserInfoViewModel userInfoViewModel;

    public ImageWatcherHelper iwHelper;
    /**
     * Id of the comment being replied to, sent as replyId. It is 0 when the comment is top-level.
     */
    private int commentId;
    private int lastVisibleItemPosition;
    private int firstVisibleItemPosition;
    private long firstVisibleTimeMillis = 0;
    private long lastVisibleTimeMillis = 0;

    private RelativeLayout title;
    private TextView btnLeft;
    private TextView titleName;
    private ImageView pblishImage;

    private int scrollPosition;
    /**
     * Backing list that the adapter is constructed with. refresh clears it, and requestPage hands
     * it to the network helper for each page.
     */
    private List<FriendCircle> mList = new ArrayList<>();

    private int type;
    private String userId;
    private UserInfo toUser;
    /**
     * Zero-based page number sent to /circle/user_top_list. It goes up when the list is scrolled
     * to its end, back down when a request fails, and to 0 on refresh.
     */
    private int page = 0;
    /**
     * Becomes true once a page comes back short. While it is true, requestPage sends nothing until
     * refresh sets it back to false.
     */
    private boolean finish = false;
    /**
     * Alias of this for use inside anonymous listener classes, where this refers to the listener.
     */
    private Activity that = this;
    /**
     * Post id the next comment is sent to, as friendId.
     */
    private int commentFid;
    /**
     * User id being replied to, sent as replyUserId. The comment-click paths set it to "0" for a
     * top-level comment.
     */
    private String replayUserId;
    /**
     * Post whose comment list receives the new comment when setComment succeeds. It must be set
     * before the input dialog is shown.
     */
    private FriendCircle selectFriendCircle;
    /**
     * Id of the post last acted on by a like or comment click.
     */
    private int fid;
    /**
     * Lets the first onResume skip refresh, because initViewModel has already requested the first
     * page.
     */
    private boolean onceFlag = true;

    /**
     * Request code for PublishCircleVideoActivity. A result code of 1001 with an imgurl extra is
     * treated as a new cover path.
     */
    private static final int REQUEST_CODE_PUBLISH_MOMENT = 1002;

    private FileManager fileManager;
    private TextView nickname;
    /**
     * URI of the picture last long-pressed in the image viewer.
     */
    private Uri largeImageUri;


    /**
     * A single input dialog is reused for both comments and replies. Its hint changes per target,
     * and its send callback goes to setComment.
     */
    private InputEditDialog inputEditDialog;
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle);

        getTitleBar().setTitle("我的置顶");
        userId = getIntent().getStringExtra("userId");
        type = getIntent().getIntExtra("type", 0);
        String toUser1 = getIntent().getStringExtra("user");
        if (!TextUtils.isEmpty(toUser1)) {
            toUser = gson.fromJson(toUser1, UserInfo.class);
        }

        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The dialog is created once here. The handlers later only change its hint and show it.
        inputEditDialog = new InputEditDialog(that, R.style.InputDialog, "评论");

        inputEditDialog.setmOnTextSendListener(new InputEditDialog.OnTextSendListener() {

            @Override
            public void onTextSend(String msg) {
                //点击发送按钮后，回调此方法，msg为输入框内的值
                setComment(0, msg);
            }
        });

        mRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        title = findViewById(R.id.rl_circle_title);
        btnLeft = findViewById(R.id.btn_left);
        titleName = findViewById(R.id.tv_circle_title_name);
        // setCompoundDrawables draws nothing unless bounds are set, so every back icon here gets
        // explicit 50x50 bounds.
        Drawable leftDrawable = getResources().getDrawable(R.drawable.back_icon_whitem);
        leftDrawable.setBounds(0, 0, 50, 50);
        btnLeft.setCompoundDrawables(leftDrawable, null, null, null);
        pblishImage = findViewById(R.id.pblishImage);
        // The publish button is hidden on this screen. Its click listener is still attached below.
        pblishImage.setVisibility(View.GONE);
        pblishImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TopFriendCircleActivity.this, PublishCircleActivity.class);
                startActivity(intent);
            }
        });

        //点击的图片预览
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader())
                .setTranslucentStatus(UtilsNine.calcStatusBarHeight(this))
                .setErrorImageRes(R.mipmap.error_picture)
                .setOnPictureLongPressListener(this)
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag) {
                        Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + actionTag + "]");
                    }

                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag) {

                    }
                })
                .setIndexProvider(new CustomDotIndexProvider())
                .setLoadingUIProvider(new CustomLoadingUIProvider());
        // On a long press, the picture's URI is stored and passed to ImageLoaderUtils.saveImage.
        iwHelper.setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
            @Override
            public void onPictureLongPress(ImageView v, Uri uri, int pos) {
                largeImageUri = uri;
                ImageLoaderUtils.saveImage(that, uri);
            }
        });
        // initAdapter must run first, because initViewModel calls adapter.setUserInfo and
        // requestPage notifies the adapter.
        initAdapter();
        initViewModel();
    }

    private void initAdapter() {
        // netUser is the logged-in user's data, and it is also used for cover and account checks
        // further on.
        adapter = new TopExploreCircleAdapter(mList, this, this, netUser);
        adapter.setIwHelper(iwHelper);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        // Returning false leaves every touch event unconsumed, so the RecyclerView scrolls as
        // usual.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });

        // Pull-to-refresh shows a custom drawable with a bitmap icon. It sits on a black layout
        // with a transparent progress background.
        CustomProgressDrawable customProgressDrawable = new CustomProgressDrawable(this, mRefreshLayout);
        customProgressDrawable.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.moments_refresh_icon));
        mRefreshLayout.setProgressView(customProgressDrawable);
        mRefreshLayout.setBackgroundColor(Color.BLACK);
        mRefreshLayout.setProgressBackgroundColorSchemeColor(Color.TRANSPARENT);
        mRefreshLayout.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        mRecyclerView.addOnScrollListener (new RecyclerView.OnScrollListener() {
            // onScrollStateChanged runs only when the scroll state changes, not on every pixel.
            // The title restyling and the next-page check therefore happen when scrolling starts,
            // flings or stops.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                //得到当前界面，最后一个子项的位置
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                //得到总item数目-1
                int itemCount = recyclerView.getAdapter().getItemCount() - 1;
                int childCount = recyclerView.getChildCount();
                Drawable leftDrawable;
                // While position 0 is the first visible item, the title bar is transparent with
                // white icons and no title text. Past it, the bar turns #ededed with black icons
                // and the title text is shown.
                if (firstVisibleItemPosition == 0) {
                    title.setBackgroundColor(getResources().getColor(R.color.color_transparent));
                    leftDrawable = getResources().getDrawable(R.drawable.back_icon_whitem);
                    leftDrawable.setBounds(0, 0, 50, 50);
                    pblishImage.setImageDrawable(getResources().getDrawable(R.drawable.wx_moment_camera_white));
                    titleName.setVisibility(View.GONE);
                } else {
                    title.setBackgroundColor(Color.parseColor("#ededed"));
                    leftDrawable = getResources().getDrawable(R.drawable.back_icon_black);
                    leftDrawable.setBounds(0, 0, 50, 50);
                    pblishImage.setImageDrawable(getResources().getDrawable(R.drawable.wx_moment_camera_black));
                    titleName.setVisibility(View.VISIBLE);
                }
                btnLeft.setCompoundDrawables(leftDrawable, null, null, null);

                // Loads the next page only when scrolling has stopped and the last visible
                // position equals the last adapter index. For example, with 10 items, itemCount
                // here is 9; once item 9 is visible and the list is idle, page goes from 0 to 1
                // and requestPage is called.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition == itemCount && childCount > 0) {
                    Log.d("FriendCircleActivity", "下一页");
                    page++;
                    requestPage();
                }
            }
        });
    }

    private void doPostStringUpdate() {
        UserParam userParam = new UserParam();
        userParam.setFriendId(String.valueOf(mList.get(scrollPosition).getId()));
        OkHttp3Utils.doPostString(that, "/circle/top_payment", userParam, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString bean) throws IOException {
                ToastUtils.showToast("成功");
            }

            @Override
            public void onFail(Call call, Exception e) {
            }
        });
    }

    /**
     * Reset point for paging, called by pull-to-refresh, by onResume after the first time, and
     * when a delete or like request fails. Setting finish back to false is what lets requestPage
     * send again.
     */
    public void refresh() {
        page = 0;
        // The list is cleared and the adapter notified before the request is sent.
        mList.clear();
        adapter.notifyDataSetChanged();
        finish = false;
        requestPage();
    }

    private void setHeader(RecyclerView recyclerView) {
        View header = LayoutInflater.from(this).inflate(R.layout.explore_pengyouquan_head_item, recyclerView, false);
        adapter.setHeaderView(header);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles three results: the Matisse cover pick, a cover path returned by
        // PublishCircleVideoActivity, and a share result.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> mSelected = Matisse.obtainPathResult(data);
            if (mSelected != null && mSelected.size() > 0) {
                setHeadBack(mSelected.get(0));
            }
        } else if (requestCode == REQUEST_CODE_PUBLISH_MOMENT && resultCode == 1001) {
            String path = data.getStringExtra("imgurl");
            if (StringUtil.isNotEmpty(path)) {
                setHeadBack(path);
            }
        } else if (requestCode == 1003) {
            if (resultCode == Activity.RESULT_OK) {
                ToastUtils.showToast(R.string.common_share_success);
            } else if (resultCode == 1) {
                ToastUtils.showToast(R.string.common_share_failed);
            }
        }
    }


    /**
     * Uploads the image at path through fileManager, then posts the returned URL to
     * /user/set_cover. fileManager is created in initViewModel, so this works only after onCreate.
     * The loading dialog stays up through LOADING updates. It is dismissed on an upload ERROR or
     * when the set_cover call finishes either way.
     */
    public void setHeadBack(final String path) {
        MediatorLiveData<Resource<UploadDTO>> liveData = new MediatorLiveData<>();
        liveData.setValue(Resource.loading(null));
        LiveData<Resource<UploadDTO>> serverLiveData = fileManager.uploadImage(Uri.parse(path));
        showLoadingDialog("上传中");
        serverLiveData.observe(this, new Observer<Resource<UploadDTO>>() {
            @Override
            public void onChanged(Resource<UploadDTO> stringResource) {
                // The observer can fire several times, such as loading and then success, so only
                // the SUCCESS and ERROR states act.
                if (stringResource.status == Status.SUCCESS) {
                    UserParam userParam = new UserParam();
                    userParam.setMomentsCover(stringResource.data.getUrl());
                    OkHttp3Utils.doPostString(TopFriendCircleActivity.this, "/user/set_cover", userParam, new OkHttp3Utils.CF() {
                        @Override
                        public void onFail(Call call, Exception e) {
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onSuccess(Call call, BaseString bean) throws IOException {
                            dismissLoadingDialog();
                            ToastUtils.showToast("修改成功");
                            // After the server accepts the cover, the adapter, netUser and a new
                            // NetUserCache are all updated, so the new cover is both shown and
                            // saved.
                            adapter.setBackUrl(userParam.getMomentsCover());
                            //更新本地数据
                            netUser.setMomentsCover(userParam.getMomentsCover());
                            netUserCache = new NetUserCache(TopFriendCircleActivity.this);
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
        selectFriendCircle = fc;
        showPinglunPopupWindow1(view, friendid, userid, userName, id);
    }

    @Override
    public void onClickUser(String userid) {
        // Opens the profile of the tapped user through NetworkUtils.
        NetworkUtils.linkToUserDetail(that, userid);
    }

    @Override
    public void onClickEdit(View view, int position) {
        // Opens the like/comment popup anchored at the tapped view for the post at position.
        showLikePopupWindow(view, position);
    }

    // 删除
    @Override
    public void deletePengyouquan(int mPosition, View view) {
        // Asks for confirmation and then sends /circle/delete. The post is removed from mList
        // right away, without waiting for the reply. A failed request calls refresh to reload the
        // list from the server. A result of "0" shows the deleted toast, and any other value is
        // shown in a toast.
        CommonDialog.Builder builder = new CommonDialog.Builder();
        builder.setContentMessage("是否删除该条朋友圈");
        builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
            @Override
            public void onPositiveClick(View v, Bundle args) {

                FriendCircleParam friendCircleParam = new FriendCircleParam();
                friendCircleParam.setFriendId(String.valueOf(mList.get(mPosition).getId()));
                OkHttp3Utils.doPostString(TopFriendCircleActivity.this, "/circle/delete", friendCircleParam, new OkHttp3Utils.CF() {
                    @Override
                    public void onSuccess(Call call, BaseString bean) throws IOException {
                        if (bean.getResult().equals("0")) {
                            ToastUtils.showToast("删除成功");
                        } else {
                            ToastUtils.showToast("能量-" + bean.getResult());
                        }
                    }

                    @Override
                    public void onFail(Call call, Exception e) {
                        refresh();
                    }
                });

                // Removes the first entry whose id matches the post at mPosition. That is
                // mPosition itself unless an earlier entry shares its id.
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(mPosition).getId() == mList.get(i).getId()) {
                        mList.remove(i);
                        break;
                    }
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNegativeClick(View v, Bundle args) {

            }
        });
        CommonDialog logoutDialog = builder.build();
        logoutDialog.show(getSupportFragmentManager(), "logout_dialog");
    }

    // 删除评论
    @Override
    public void deleteMypinglun(int id, FriendCircleComment ids, int p) {
        // Sends the post id and the comment id to /circle/delete_comment. On success, comments
        // with that id are removed from the post at index p in mList. A failure changes nothing.
        Map<String, Object> params = new HashMap<>();
        params.put("friendId", mList.get(p).getId());
        params.put("commentId", ids.getId());
        OkHttp3Utils.doPostString(that, "/circle/delete_comment", params, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString bean) throws IOException {
                for (int i = 0; i < mList.get(p).getComment().size(); i++) {
                    if (mList.get(p).getComment().get(i).getId().equals(ids.getId())) {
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

    @Override
    public void videoOnclick(String img, String httpUrl) {
        // Opens the video player with the cover image and the video URL as extras.
        Intent intent = new Intent(this, CircleVideoPlayerActivity.class);
        intent.putExtra("typeImg", img);
        intent.putExtra("typeHttpUrl", httpUrl);
        startActivity(intent);
    }

    @Override
    public void webOnclick(String title, String url) {
        // Opens a web page in AppletWebViewActivity with the given title and URL.
        Intent intent = new Intent(this, AppletWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void headBackOnclick() {
        // The cover can be changed only on the viewer's own page: when toUser is null, or its id
        // equals netUser's id.
        if (toUser == null || toUser.getId().equals(netUser.getId())) {
            showSelectPictureDialog();
        }
    }

    @Override
    public void imageOnclick() {
    }

    @Override
    public void buyGoods(FriendCircle data) {
        // The post's numeric userId is compared, as a string, with netUser's StAccount to block
        // buying one's own goods. Otherwise the whole post is passed as JSON to
        // OrderDetailActivity.
        if (String.valueOf(data.getUserId()).equals(netUser.getStAccount())) {
            showToast("不能购买自己的商品");
        } else {
            Intent intent = new Intent(that, OrderDetailActivity.class);
            intent.putExtra("friendCircle", gson.toJson(data));
            startActivity(intent);
        }
    }

    public void showSelectPictureDialog() {
        // The click listeners are set on the builder after the dialog is built and shown. Picking
        // a picture starts Matisse, and picking a video opens PublishCircleVideoActivity for
        // REQUEST_CODE_PUBLISH_MOMENT. Both dismiss the dialog.
        SelectPictureVideoBottomDialog.Builder builder = new SelectPictureVideoBottomDialog.Builder();
        SelectPictureVideoBottomDialog dialog = builder.build();
        dialog.show(getSupportFragmentManager(), "select_picture_dialog");
        builder.selectPicClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initMatisse();
                dialog.dismiss();
            }
        });
        builder.selectVideoClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TopFriendCircleActivity.this, PublishCircleVideoActivity.class);
                startActivityForResult(intent, REQUEST_CODE_PUBLISH_MOMENT);
                dialog.dismiss();
            }
        });
    }

    public void initMatisse() {
        // Allows exactly one image, with camera capture through the cn.solmenix.im.FileProvider
        // authority, portrait orientation and a 0.85 thumbnail scale. The result comes back under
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


    private void showLikePopupWindow(final View v, int position) {
        getCoordinateY(v);
        v.getHeight();
        //获取当前popWindow的状态  0：未点赞 1：赞过了
        if (adapter.getData().get(position).getIsPraise() == null) {
            adapter.getData().get(position).setIsPraise("0");
        }
        Integer currentState = Integer.parseInt(adapter.getData().get(position).getIsPraise());

        // The popup is created once, with the first state it sees. Later calls update it through
        // setTextView(currentState) and setCurrentPosition(position) instead.
        if (likePopupWindow == null) {
            likePopupWindow = new LikePopupWindow(this, currentState);
        }
        //就是在这里监听的点赞和评论事件
        likePopupWindow.setOnPraiseOrCommentClickListener(new OnPraiseOrCommentClickListener() {
            @Override
            public void onPraiseClick(int positionInList) {
                FriendCircle dongtaiBean = adapter.getData().get(positionInList);
                fid = dongtaiBean.getId();
                Integer currentState = Integer.parseInt(dongtaiBean.getIsPraise());
                Integer account = Integer.valueOf(netUser.getStAccount());
                List<FriendCircleUser> good = adapter.getData().get(positionInList).getPraise();
                // The like is toggled locally first. Not liked (0) marks the post as "1" and adds
                // the current user to its praise list; liked removes entries matching the account
                // and marks it "0". setLikesCircle then sends the toggle to the server.
                if (currentState == 0) {

                    adapter.getData().get(positionInList).setIsPraise("1");
                    good.add(new FriendCircleUser(netUser.getStAccount(), netUser.getNickname()));
                } else {
                    for (int i = 0; i < adapter.getData().get(positionInList).getPraise().size(); i++) {
                        if (good.get(i).getUserId().equals(account)) {
                            good.remove(i);
                        }
                    }
                    adapter.getData().get(positionInList).setIsPraise("0");
                }
                adapter.notifyDataSetChanged();
                setLikesCircle(fid);
            }

            @Override
            public void onCommentClick(int positionInList) {
                // Aims the input dialog at a new top-level comment on this post: replayUserId "0"
                // and commentId 0.
                selectFriendCircle = mList.get(positionInList);
                fid = adapter.getData().get(positionInList).getId();
                commentFid = fid;
                replayUserId = "0";
                commentId = 0;
                inputEditDialog.show();
                KeyboardUtil.showSoftInput(TopFriendCircleActivity.this);

                likePopupWindow.dismiss();
            }

            @Override
            public void onDeleteItem(String token, int position) {

            }

            @Override
            public void onClickFrendCircleTopBg() {

            }
        }).setTextView(currentState).setCurrentPosition(position);

        // Tapping the same anchor again closes an open popup instead of reopening it.
        if (likePopupWindow.isShowing())
            likePopupWindow.dismiss();
        else
            likePopupWindow.showPopupWindow(v);
    }

    /**
     * Sets the same top-level comment target as the popup's comment action, but without a popup to
     * dismiss. commentNum uses it.
     */
    private void commentClickFunction(int position) {
        selectFriendCircle = mList.get(position);
        fid = adapter.getData().get(position).getId();
        commentFid = fid;
        replayUserId = "0";
        commentId = 0;
        inputEditDialog.show();
        KeyboardUtil.showSoftInput(this);
    }

    private void LikeClickFunction(int position) {
        FriendCircle dongtaiBean = adapter.getData().get(position);
        fid = dongtaiBean.getId();
        Integer currentState = Integer.parseInt(dongtaiBean.getIsPraise());
        Integer account = Integer.valueOf(netUser.getStAccount());
        List<FriendCircleUser> good = adapter.getData().get(position).getPraise();
        if (currentState == 0) {

            adapter.getData().get(position).setIsPraise("1");
            good.add(new FriendCircleUser(netUser.getStAccount(), netUser.getNickname()));
        } else {
            for (int i = 0; i < adapter.getData().get(position).getPraise().size(); i++) {
                if (good.get(i).getUserId().equals(account)) {
                    good.remove(i);
                }
            }
            adapter.getData().get(position).setIsPraise("0");
        }
        adapter.notifyDataSetChanged();
        setLikesCircle(fid);
    }

    @Override
    public void clickLike(int p) {
        // Only sends the praise request. The post's local like state and praise list are not
        // changed here.
        fid = adapter.getData().get(p).getId();
        setLikesCircle(fid);
    }

    @Override
    public void commentNum(int p) {
        commentClickFunction(p);
    }

    @Override
    public void sharAndMore(int positionInList) {

        // Opens a bottom sheet that gets the list, the position, the adapter and the screen type,
        // so it can act on the post directly.
        new XPopup.Builder(this)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new TopCustomBottomPopup(this, mList, positionInList, adapter, type)).show();
    }

    @Override
    public void toNav(int pos) {
        // Passes the post's location to ToNavigationActivity as JSON.
        Intent intent = new Intent(that, ToNavigationActivity.class);
        FriendCircleLocation location = mList.get(pos).getLocation();
        String json = new Gson().toJson(location);
        intent.putExtra("location", json);
        startActivity(intent);
    }

    @Override
    public void onPictureLongPress(ImageView v, Uri pictureUrl, int pos) {

    }

    @Override
    public void toTop(int position) {

    }

    /**
     * 获得控件在屏幕上的Y轴坐标
     */
    private int getCoordinateY(View view) {
        // getLocationOnScreen fills x at index 0 and y at index 1.
        int[] coordinate = new int[2];
        view.getLocationOnScreen(coordinate);
        return coordinate[1];
    }

    @Override
    public void onBackPressed() {
        // The full-screen image viewer gets the back press first. The activity closes only when
        // the viewer does not handle it.
        if (iwHelper != null && iwHelper.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    private void showPinglunPopupWindow1(View v, int fId, String userId, String userName, int commentId) {
        // Stores the reply target for setComment. An empty or null userId gives the generic hint,
        // and any other value gives a reply hint with userName. The commentId parameter hides the
        // field, hence the this prefix.
        commentFid = fId;
        replayUserId = userId;
        this.commentId = commentId;
        if (userId == null || userId.equals("")) {
            inputEditDialog.setHint("说点什么");
        } else {
            inputEditDialog.setHint("回复:" + userName);
        }
        inputEditDialog.show();
    }

    public void initViewModel() {
        // fileManager is created here, and setHeadBack depends on it.
        fileManager = new FileManager(that);
        if (toUser == null) {
            // On the viewer's own page, name and portrait come from UserInfoViewModel updates,
            // while the cover and personality name come from netUser.
            userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
            LiveData<Resource<UserInfo>> userInfo = userInfoViewModel.getUserInfo();
            userInfo.observe(this, new Observer<Resource<UserInfo>>() {
                @Override
                public void onChanged(Resource<UserInfo> userInfoResource) {
                    SLog.d("ss_update", "userInfo == " + String.valueOf(userInfoResource.data));
                    if (userInfoResource.data != null) {
                        adapter.setUserInfo(userInfoResource.data.getName(), userInfoResource.data.getPortraitUri(), netUser.getMomentsCover(), netUser.getPersonalityName());
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            UserParam userParam = new UserParam();
            userParam.setFriendId(toUser.getId());
            // For another user's page, the header is filled from GET /user/{userId}. On success,
            // the result string is used as the cover URL.
            OkHttp3Utils.doGetString(this, "/user/" + userId, new OkHttp3Utils.CF() {
                @Override
                public void onFail(Call call, Exception e) {
                    // The failure path tries to parse the exception message as PersonalityName
                    // JSON. When that works and has a result, the cover and personality name come
                    // from it. Malformed JSON or an empty result is ignored.
                    String errorMessage = e.getMessage();
                    PersonalityName bean;
                    try {
                        bean = new Gson().fromJson(errorMessage, PersonalityName.class);
                    } catch (JsonSyntaxException ex) {
                        return;
                    }
                    if (bean == null || bean.getResult() == null) {
                        return;
                    }
                    adapter.setUserInfo(toUser.getName(), toUser.getPortraitUri(), bean.getResult().getMomentsCover(), bean.getResult().getPersonalityName());
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onSuccess(Call call, BaseString bean) throws IOException {
                    adapter.setUserInfo(toUser.getName(), toUser.getPortraitUri(), bean.getResult(), netUser.getPersonalityName());
                    adapter.notifyDataSetChanged();
                }
            });
            // Fills the header at once with a null cover, so the name and portrait show before the
            // request replies.
            adapter.setUserInfo(toUser.getName(), toUser.getPortraitUri(), null, netUser.getPersonalityName());
        }
        // Both branches end by requesting page 0.
        requestPage();
    }

    public void requestPage() {
        // Sends page and, when present, userId. When finish is already true, no request is made
        // and the refresh spinner is left as it is.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        if (userId != null)
            params.put("userId", userId);
        if (!finish)
            OkHttp3Utils.doPostJsonList(that, "/circle/user_top_list", params, new OkHttp3Utils.Cb() {
                @Override
                public void onSuccess(Call call, Response response) throws IOException {
                    // The page is treated as the last one when the total held in mList is not a
                    // multiple of 10, or is 0. For example, a first page of 10 items leaves finish
                    // false; a second page of 4 makes 14, and 14 % 10 = 4 sets finish.
                    if (mList.size() % 10 != 0 || mList.size() == 0) {
                        finish = true;
                    }
                    adapter.notifyDataSetChanged();
                    mRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onFail(Call call, Exception e) {
                    // Steps page back so the next scroll asks for the same page again. It never
                    // goes below 0.
                    if (page > 0) {
                        page--;
                    }
                    mRefreshLayout.setRefreshing(false);
                }
            }, mList, FriendCircle.class);
    }

    public void setLikesCircle(int fId) {
        // Sends the post id to /circle/praise. A result other than "0" is shown in a toast. A
        // failure calls refresh, reloading the list from the server in place of the local toggle.
        Map<String, Object> params = new HashMap<>();
        params.put("friendId", fId);
        OkHttp3Utils.doPostString(that, "/circle/praise", params, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString bean) throws IOException {
                if (!bean.getResult().equals("0")) {
                    ToastUtils.showToast("能量+" + bean.getResult().toString());
                }
            }

            @Override
            public void onFail(Call call, Exception e) {
                refresh();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate's own load, so only later resumes, such as returning
        // from another activity, reload the list.
        if (onceFlag) {
            onceFlag = false;
        } else {
            refresh();
        }
    }

    public void setComment(int fId, String content) {
        // Empty text shows a toast and sends nothing. Otherwise the request uses the target fields
        // set by the click handlers (commentFid, replayUserId, commentId), not the fId argument.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("评论不能为空");
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("friendId", String.valueOf(commentFid));
            params.put("content", content);
            params.put("replyUserId", replayUserId);
            params.put("replyId", String.valueOf(commentId));
            // This empty comment object is handed to the helper with the request. On success, the
            // same object is appended to selectFriendCircle's comments.
            FriendCircleComment friendCircle = new FriendCircleComment();
            OkHttp3Utils.doPostJsonT(that, "/circle/publish_comment", params, new OkHttp3Utils.Cb() {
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

    @Override
    public void moreComment(int position) {
        // Works out which page of comments to ask for from how many are loaded, at 10 per page.
        // For example, with 13 comments shown, p = 13 / 10 = 1 and loaded = 13. Page 1 is
        // requested, then indices 10 to 12 are cleared on success.
        FriendCircle friendCircle = mList.get(position);
        int p = friendCircle.getComment().size() / 10;
        final int loaded = friendCircle.getComment().size();
        Map<String, Object> params = new HashMap<>();
        params.put("page", p);
        params.put("friendId", friendCircle.getId());
        OkHttp3Utils.doPostJsonList(that, "/circle/comment_list", params, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // The page's comments already shown are dropped, so none shows twice.
                friendCircle.getComment().subList(p * 10, loaded).clear();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, friendCircle.getComment(), FriendCircleComment.class);
    }

    @Override
    public void setRefreshing(boolean b) {
        mRefreshLayout.setRefreshing(b);
    }
}
