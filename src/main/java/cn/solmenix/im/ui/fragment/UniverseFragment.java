/*
 * Shows a paged feed of circle posts in a RecyclerView and handles the actions its adapter reports
 * back through ExploreActionListener: likes, comments and replies, deletion, closing, purchase,
 * navigation, video and web links, and cover picking. Posts are fetched ten per request, either
 * from the universe list or, when userId is set, from a single user's list; each reply is read
 * into mList, merged into mLists, and mList is then cleared. page, finish and genre are the paging
 * state shared by the pull-to-refresh and load-more callbacks. The comment target fields must be
 * set by one of the comment entry points before the input dialog's send reaches setComment.
 * Deletion and the popup's like change the local list before their requests and reload the feed if
 * a request fails, while comments, comment deletion and closing change the list only after
 * success.
 */
package cn.solmenix.im.ui.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.friend.FriendCircle;
import cn.solmenix.im.model.friend.FriendCircleComment;
import cn.solmenix.im.model.friend.FriendCircleLocation;
import cn.solmenix.im.model.friend.FriendCircleUser;
import cn.solmenix.im.model.param.FriendCircleParam;
import cn.solmenix.im.model.param.UserParam;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.AppletWebViewActivity;
import cn.solmenix.im.ui.activity.MainActivity;
import cn.solmenix.im.ui.activity.ToNavigationActivity;
import cn.solmenix.im.ui.activity.friendcircle.CircleVideoPlayerActivity;
import cn.solmenix.im.ui.activity.friendcircle.PublishCircleActivity;
import cn.solmenix.im.ui.activity.friendcircle.PublishCircleVideoActivity;
import cn.solmenix.im.ui.activity.quicklysell.OrderDetailActivity;
import cn.solmenix.im.ui.adapter.circle.ExploreCircleAdapter;
import cn.solmenix.im.ui.dialog.CommonDialog;
import cn.solmenix.im.ui.dialog.InputEditDialog;
import cn.solmenix.im.ui.dialog.SelectPictureVideoBottomDialog;
import cn.solmenix.im.ui.interfaces.ExploreActionListener;
import cn.solmenix.im.ui.interfaces.GifSizeFilter;
import cn.solmenix.im.ui.interfaces.OnPraiseOrCommentClickListener;
import cn.solmenix.im.ui.widget.LikePopupWindow;
import cn.solmenix.im.utils.CustomDotIndexProvider;
import cn.solmenix.im.utils.CustomLoadingUIProvider;
import cn.solmenix.im.utils.GlideSimpleLoader;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.KeyboardUtil;
import cn.solmenix.im.utils.NetworkUtils;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.UtilsNine;
import cn.solmenix.im.utils.log.SLog;
import cn.solmenix.im.utils.xpoputils.CustomBottomPopup;
import cn.solmenix.im.viewmodel.UserInfoViewModel;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The adapter receives this fragment as its ExploreActionListener in initAdapter, so the click
 * handlers below are entered from rows of the feed; the ImageWatcher long-press interface is
 * implemented here as well and passed to the helper in onInitView.
 */
public class UniverseFragment extends BaseFragment implements ExploreActionListener, ImageWatcher.OnPictureLongPressListener {
    /**
     * Request code handed to Matisse in initMatisse for the single item picked from the cover
     * menu.
     */
    public static final int REQUEST_CODE_CHOOSE = 1001;

    public ImageWatcherHelper iwHelper;
    private BaseActivity that;
    public SmartRefreshLayout mRefreshLayout;
    private ExploreCircleAdapter adapter;
    public RecyclerView mRecyclerView;
    /**
     * Backing list of the feed, handed to the adapter at construction and indexed by the positions
     * the adapter reports, so each change here is followed by notifyDataSetChanged to keep rows
     * and positions in step.
     */
    private List<FriendCircle> mLists = new ArrayList<>();
    //每次请求返回的数据，合并到 mLists 后清空
    private List<FriendCircle> mList = new ArrayList<>();
    /**
     * Zero-based page of the latest request; incremented before a load-more request, stepped back
     * when that request fails, and reset to 0 by refresh and by a genre change.
     */
    private int page = 0;
    private TextView btnLeft;
    private RelativeLayout title;
    private TextView titleName;
    private ImageView pblishImage;
    /**
     * Set once a page returns fewer than 10 posts; while it is true, load-more only closes the
     * footer and requestPage sends nothing.
     */
    private boolean finish = false;
    /**
     * Lets the first onResume pass without a request, because initViewModel has already loaded
     * page 0 during view setup.
     */
    private boolean onceFlag = true;
    private Gson gson = new Gson();
    /**
     * Null means the circle shown is the current user's own: initViewModel then observes the local
     * user info for the header, and headBackOnclick allows changing the cover.
     */
    private UserInfo toUser;
    private InputEditDialog inputEditDialog;
    /**
     * When not null, requestPage asks for this user's posts instead of the universe list and sends
     * this value as userId.
     */
    private String userId;
    private int fid;
    /**
     * Target of the next comment sent from the input dialog: commentFid is the post id, commentId
     * and replayUserId are the comment and user being replied to (0 and "0" for a comment on the
     * post itself), and selectFriendCircle is the post whose comment list receives the result.
     * commentNum, onCommentClick or onPinlunEdit fill them before the dialog opens.
     */
    private int commentFid;
    private int commentId;
    private FriendCircle selectFriendCircle;
    private String replayUserId;
    private TextView nickname;
    /**
     * Created on the first like-button tap and reused on every later tap.
     */
    private LikePopupWindow likePopupWindow;
    private UserInfoViewModel userInfoViewModel;
    private FileManager fileManager;
    /**
     * Feed category sent with each list request; requestPage compares its argument with this value
     * to decide whether paging restarts.
     */
    private int genre = 0;
    private Uri largeImageUri;
    private int lastVisibleItemPosition;
    private int firstVisibleItemPosition;
    /**
     * Scroll tracking for paid top posts: scrollPosition holds the first visible position from the
     * previous scroll event, and firstVisibleTimeMillis holds when the current top row started
     * being timed, with 0 meaning it is not being timed.
     */
    private int scrollPosition;
    private long firstVisibleTimeMillis;
    private long lastVisibleTimeMillis;
    /**
     * Guards setLikesCircle so that further taps send nothing until the pending like request
     * answers.
     */
    private boolean isClick = true;
    private boolean isFirstVisible=false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_circle_universe;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        // The host must be a BaseActivity; it is used as the context for requests, dialogs and
        // navigation, and its netUser identifies the current account.
        that = (BaseActivity) this.getActivity();
        super.onCreate(savedInstanceState);
        // The send callback always posts through setComment, which reads the comment target
        // fields, so each path that opens this dialog sets those fields first.
        inputEditDialog = new InputEditDialog(that, R.style.InputDialog, "评论");
        inputEditDialog.setmOnTextSendListener(new InputEditDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String msg) {
                setComment(0, msg);
            }
        });
        mRefreshLayout = findView(R.id.swipeRefreshLayout);
        mRecyclerView = findView(R.id.recyclerView);
        title = findView(R.id.rl_circle_title);
        title.setVisibility(View.GONE);
        btnLeft = findView(R.id.btn_left);
        titleName = findView(R.id.tv_circle_title_name);
        Drawable drawable = getResources().getDrawable(R.drawable.back_icon_whitem);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, 50, 50);
        btnLeft.setCompoundDrawables(drawable, null, null, null);
        pblishImage = findView(R.id.pblishImage);
        pblishImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), PublishCircleActivity.class));
            }
        });
        // Built before initAdapter runs, because initAdapter passes this helper to the adapter.
        iwHelper = ImageWatcherHelper.with(this.getActivity(), new GlideSimpleLoader()) // 一般来讲， ImageWatcher 需要占据全屏的位置
                .setTranslucentStatus(UtilsNine.calcStatusBarHeight(this.getActivity())) // 如果不是透明状态栏，你需要给ImageWatcher标记 一个偏移值，以修正点击ImageView查看的启动动画的Y轴起点的不正确
                .setErrorImageRes(R.mipmap.error_picture) // 配置error图标 如果不介意使用lib自带的图标，并不一定要调用这个API
                .setOnPictureLongPressListener(UniverseFragment.this)
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag) {
                        Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + actionTag + "]");
                    }

                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag) {

                    }
                })
                // 索引显示接口, 默认实现了一个
                .setIndexProvider(new CustomDotIndexProvider())
                // 配置加载显示策略，默认使用内置重量级loading
                .setLoadingUIProvider(new CustomLoadingUIProvider())
                // 也可以实现ImageWatcher.LoadingUIProvider接口自定义
                .setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
                    @Override
                    public void onPictureLongPress(ImageView v, Uri uri, int pos) {
                        largeImageUri = uri;
                        ImageLoaderUtils.saveImage(that, uri);
                    }
                }); // 长按图片的回调，你可以显示一个框继续提供一些复制、发送等功能
        // initAdapter must come before initViewModel, which writes header data into the adapter
        // and issues the first page request.
        initAdapter();
        initViewModel();
    }

    @Override
    public void moreComment(int position) {
        FriendCircle dongtalDetailBean = mLists.get(position);
        List<FriendCircleComment> comment = dongtalDetailBean.getComment();
        // The comment page is derived from how many comments are loaded, assuming 10 per page. 0
        // to 9 comments gives page 0, 10 to 19 gives page 1, 25 gives page 2. The reply is written
        // into this post's own comment list, after the comments of that page already shown, which
        // are then dropped so none shows twice.
        int page = comment.size() / 10;
        // Captured before the request, so the range cleared on success is measured against the
        // size the list had when the request was sent.
        final int loaded = comment.size();
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("friendId", dongtalDetailBean.getId());
        OkHttp3Utils.doPostJsonList(that, "/circle/comment_list", params, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response res) throws IOException {
                comment.subList(page * 10, loaded).clear();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {
            }
        }, dongtalDetailBean.getComment(), FriendCircleComment.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        //首次 onResume 不重复请求
        if (onceFlag) {
            onceFlag = false;
        } else {
            // Reloads from the first page, which replaces the list.
            refresh();
        }
    }

    private void initAdapter() {
        adapter = new ExploreCircleAdapter(mLists, that, this, that.netUser);
        adapter.setIwHelper(iwHelper);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        // Returning false leaves every touch to the RecyclerView's own scrolling and click
        // handling.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        // With no item animator, the full notifyDataSetChanged calls used throughout redraw the
        // rows without change animations.
        mRecyclerView.setItemAnimator(null);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The old first visible position is saved before it is overwritten, so the
                // comparison below can detect the top row leaving the screen.
                scrollPosition = firstVisibleItemPosition;
                firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                // 在这里处理可见项的变化，例如获取可见项的可见区域
                if (scrollPosition < firstVisibleItemPosition) {
                    // 继续滑过顶部可见项
                    lastVisibleTimeMillis = System.currentTimeMillis();
                    // Time the departing row spent at the top: if timing started at 10000 ms and
                    // the row leaves at 14500 ms, the 4500 ms becomes 4 seconds after integer
                    // division, which passes the 3-second test below.
                    long visibleTimeMillis = lastVisibleTimeMillis - firstVisibleTimeMillis;
                    long visibleTimeSeconds = visibleTimeMillis / 1000;
                    if (mLists.size() > 0) {
                        // findFirstVisibleItemPosition returns -1 (RecyclerView.NO_POSITION) when
                        // nothing is laid out, so a saved -1 is clamped to index 0 before the list
                        // is read.
                        if (scrollPosition < 0) {
                            scrollPosition = 0;
                        }
                        Integer payment = mLists.get(scrollPosition).getTopRank();
                        boolean alreadyPayment = mLists.get(scrollPosition).getAlreadyPayment();
                        boolean isSelf = String.valueOf(mLists.get(scrollPosition).getUserId()).equals(that.netUser.getStAccount());
                        // A post is reported only if its topRank is positive, it belongs to the
                        // current account and it is not yet marked; marking it locally first keeps
                        // later scrolls from reporting it again.
                        if (visibleTimeSeconds >= 3 && payment > 0 && !alreadyPayment && isSelf) {
                            mLists.get(scrollPosition).setAlreadyPayment(true);
                            doPostStringUpdate();
                        }
                    }
                    // Timing restarts on the next scroll event that does not move the top row
                    // further down the list.
                    firstVisibleTimeMillis = 0;
                } else {
                    // The clock starts once per top row, and later scrolls that keep the same row
                    // on top leave the start time unchanged.
                    if (firstVisibleTimeMillis == 0) {
                        firstVisibleTimeMillis = System.currentTimeMillis();
                    }
                }

            }
        });

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Once the last page has arrived, the footer is closed without a request and
                // without changing page.
                if (finish) {
                    mRefreshLayout.finishLoadMore(true);
                    return;
                }
                // page is advanced before the request because requestPage sends its current value;
                // onFail steps it back.
                page++;
                requestPage(genre);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });

        mRefreshLayout.setRefreshHeader(new ClassicsHeader(requireActivity()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(requireActivity()));
    }

    /**
     * Reports the post at scrollPosition to /circle/top_payment. Both callbacks are empty, so the
     * alreadyPayment flag set by the scroll listener stays true whatever the reply.
     */
    private void doPostStringUpdate() {
        UserParam params = new UserParam();
        params.setFriendId(String.valueOf(mLists.get(scrollPosition).getId()));
        OkHttp3Utils.doPostString(that, "/circle/top_payment", params, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {

            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        });
    }

    /**
     * Restarts paging at page 0 and clears finish, so the request below runs and its reply
     * replaces mLists instead of appending to it.
     */
    public void refresh() {
        page = 0;
        finish = false;
        requestPage(genre);
    }

    public void requestPage(Integer genre) {
        // A new genre restarts at page 0, so switching categories through this method replaces the
        // list rather than appending another category's posts after the current ones.
        if (this.genre != genre) {
            page = 0;
            finish = false;
            this.genre = genre;
        }
        if (!isFirstVisible || page == 0) {
            isFirstVisible=true;
        }
        HashMap<String, Object> values = new HashMap<>();
        values.put("page", page);
        values.put("pageSize", 10);
        values.put("genre", genre);
        String s = "/circle/universe_list";
        // With a userId the request goes to the single-user list and carries that id; without one,
        // the universe list is used.
        if (userId != null) {
            values.put("userId", userId);
            s = "/circle/user_friend_circle_list";
        }
        // Nothing is sent once finish is set; refresh and a genre change clear it first.
        if (!finish) {
            OkHttp3Utils.doPostJsonList(that, s, values, new OkHttp3Utils.Cb() {
                @Override
                public void onSuccess(Call call, Response res) throws IOException {
                    // Page 0 replaces the feed and later pages append. For example, page 2
                    // returning 7 posts adds them after the 20 already loaded and sets finish, so
                    // the next load more only closes the footer.
                    if (page == 0) {
                        mLists.clear();
                        mLists.addAll(mList);
                    } else {
                        mLists.addAll(mList);
                    }
                    // A page with fewer than 10 posts is the last one.
                    if (mList.size() < 10) {
                        finish = true;
                    }
                    adapter.notifyDataSetChanged();
                    // Both indicators are closed because the same request serves pull-to-refresh
                    // and load-more.
                    mRefreshLayout.finishRefresh(true);
                    mRefreshLayout.finishLoadMore(true);
                    mList.clear();
                }

                @Override
                public void onFail(Call call, Exception e) {
                    // page is stepped back on failure, so a later load more asks for the page that
                    // failed again.
                    if (page > 0) {
                        page--;
                    }
                    mRefreshLayout.finishRefresh(true);
                    mRefreshLayout.finishLoadMore(true);
                }
            }, mList, FriendCircle.class);
        }
    }


    @Override
    public void imageOnclick() {
    }

    @Override
    public void setRefreshing(boolean z) {
        // The adapter uses this to turn pull-to-refresh on or off; z goes straight to
        // SmartRefreshLayout.
        mRefreshLayout.setEnableRefresh(z);
    }

    @Override
    public void clickLike(int position) {
        // The post id comes from the adapter's data at the reported position and goes through the
        // guarded setLikesCircle; the local praise state is not changed here.
        fid = adapter.getData().get(position).getId();
        setLikesCircle(fid);
    }

    @Override
    public void commentNum(int position) {
        // Sets up a comment on the post itself: the post id is the target, "0" and 0 are the reply
        // user and reply id, and this post receives the new comment. The soft keyboard opens
        // together with the dialog.
        selectFriendCircle = mLists.get(position);
        fid = adapter.getData().get(position).getId();
        commentFid = fid;
        replayUserId = "0";
        commentId = 0;
        inputEditDialog.show();
        KeyboardUtil.showSoftInput(requireContext());
    }

    @Override
    public void sharAndMore(int position) {
        XPopup.Builder builder = new XPopup.Builder(getContext());
        builder.dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new CustomBottomPopup(requireContext(), mLists, position, adapter, 0))
                .show();
    }

    /**
     * Sends a like toggle for post fid. isClick is cleared before the request and restored in both
     * callbacks, so taps while a request is pending send nothing. A result other than "0" is shown
     * as energy gained; for example, a result of 5 gives a toast ending in +5.
     */
    public void setLikesCircle(int fid) {
        if (isClick) {
            isClick = false;
            HashMap<String, Object> params = new HashMap<>();
            params.put("friendId", fid);
            OkHttp3Utils.doPostString(that, "/circle/praise", params, new OkHttp3Utils.CF() {
                @Override
                public void onSuccess(Call call, BaseString response) throws IOException {
                    String result = response.getResult();
                    if (!result.equals("0")) {
                        ToastUtils.showToast("能量+" + result);
                    }
                    isClick = true;
                }

                @Override
                public void onFail(Call call, Exception e) {
                    ToastUtils.showToast(e.getMessage());
                    isClick = true;
                }
            });
        }
    }

    /**
     * Sends the text typed in the input dialog to the target held in commentFid, replayUserId and
     * commentId; empty or null text only shows a toast. friendCircle is handed to doPostJsonT with
     * the callback and, on success, appended to selectFriendCircle's comment list, so
     * selectFriendCircle must point at the post being commented on.
     */
    public void setComment(int s, String txt) {
        if (TextUtils.isEmpty(txt)) {
            ToastUtils.showToast("评论不能为空");
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("friendId", String.valueOf(commentFid));
            params.put("content", txt);
            params.put("replyUserId", replayUserId);
            params.put("replyId", String.valueOf(commentId));
            FriendCircleComment friendCircle = new FriendCircleComment();
            OkHttp3Utils.doPostJsonT(that, "/circle/publish_comment", params, new OkHttp3Utils.Cb() {
                @Override
                public void onSuccess(Call call, Response res) throws IOException {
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
    public void onPinlunEdit(View v, final int fid, String userid, String userName, int id, FriendCircle friendCircle) {
        // Keeps the post whose comment was tapped, so that setComment appends the reply to that
        // post, then opens the reply dialog for the tapped comment.
        selectFriendCircle = friendCircle;
        showPinglunPopupWindow1(v, fid, userid, userName, id);
    }

    @Override
    public void onPictureLongPress(ImageView v, Uri uri, int pos) {

    }

    /**
     * Stores the reply target for setComment: fid is the post, and replayUserId and id are the
     * user and comment replied to. A null or empty replayUserId gets the general prompt as the
     * hint; any other value gets a hint naming nickname.
     */
    private void showPinglunPopupWindow1(View view, final int fid, final String replayUserId, String nickname, int id) {
        commentFid = fid;
        this.replayUserId = replayUserId;
        commentId = id;
        if (replayUserId == null || replayUserId.equals("")) {
            inputEditDialog.setHint("说点什么");
        } else {
            inputEditDialog.setHint("回复:" + nickname);
        }
        inputEditDialog.show();
    }

    @Override
    public void onClickUser(String userId) {
        // Tapping the current account's own name calls MainActivity.initAMapPrivacys; any other
        // user id opens that user's detail page.
        if (netUserCache.getUserCache().getStAccount().equals(userId)) {
            MainActivity mainActivity = (MainActivity) this.getActivity();
            MainActivity.initAMapPrivacys();
        } else {
            NetworkUtils.linkToUserDetail(that, userId);
        }
    }

    @Override
    public void onClickEdit(View view, final int position) {
        showLikePopupWindow(view, position);
    }

    private void showLikePopupWindow(View v, int position) {
        getCoordinateY(v);
        int height = v.getHeight();
        // A missing praise flag is stored as "0" (not liked), so parseInt below never receives
        // null.
        if (adapter.getData().get(position).getIsPraise() == null) {
            adapter.getData().get(position).setIsPraise("0");
        }
        Integer isPraiseState = Integer.parseInt(adapter.getData().get(position).getIsPraise());
        // The popup is built once with the state of the first tap. Later calls reuse it and reset
        // its listener, text state and position each time, and tapping while it is showing closes
        // it.
        if (likePopupWindow == null) {
            likePopupWindow = new LikePopupWindow(that, isPraiseState);
        }
        likePopupWindow.setOnPraiseOrCommentClickListener(new OnPraiseOrCommentClickListener() {
            @Override
            public void onClickFrendCircleTopBg() {
            }

            @Override
            public void onPraiseClick(int position) {
                // Updates the row before the server answers. If the post is not liked, the current
                // account is added to the praise list and the flag is set to "1"; otherwise the
                // loop takes out entries whose user id equals the account id and the flag is set
                // to "0". The request then follows, and a failure reloads the feed.
                FriendCircle data = adapter.getData().get(position);
                fid = data.getId();
                Integer isPraiseState = Integer.parseInt(data.getIsPraise());
                Integer id = Integer.valueOf(that.netUser.getStAccount());
                List<FriendCircleUser> praise = adapter.getData().get(position).getPraise();
                if (isPraiseState == 0) {
                    adapter.getData().get(position).setIsPraise("1");
                    FriendCircleUser friendCircleUser = new FriendCircleUser(that.netUser.getStAccount(), that.netUser.getNickname());
                    praise.add(friendCircleUser);
                } else {
                    for (int k = 0; k < adapter.getData().get(position).getPraise().size(); k++) {
                        if (praise.get(k).getUserId().equals(id)) {
                            praise.remove(k);
                        }
                    }
                    adapter.getData().get(position).setIsPraise("0");
                }

                adapter.notifyDataSetChanged();
                setLikesCircle(fid);
                likePopupWindow.dismiss();
            }

            // Unlike the fragment's setLikesCircle, this version has no isClick guard, and on
            // failure it reloads the feed so server data replaces the optimistic like state.
            public void setLikesCircle(int fid) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("friendId", fid);
                OkHttp3Utils.doPostString(that, "/circle/praise", params, new OkHttp3Utils.CF() {
                    @Override
                    public void onSuccess(Call call, BaseString response) throws IOException {
                        if (!response.getResult().equals("0")) {
                            ToastUtils.showToast("发布成功，能量加:" + response.getResult().toString());
                        }
                    }

                    @Override
                    public void onFail(Call call, Exception e) {
                        refresh();
                    }
                });
            }

            @Override
            public void onCommentClick(int position) {
                // Same setup as commentNum, a comment on the post itself, with the popup closed
                // once the dialog opens.
                selectFriendCircle = mLists.get(position);
                fid = adapter.getData().get(position).getId();
                commentFid = fid;
                replayUserId = "0";
                commentId = 0;
                inputEditDialog.show();
                KeyboardUtil.showSoftInput(that);
                likePopupWindow.dismiss();
            }

            @Override
            public void onDeleteItem(String id, int position) {
            }
        }).setTextView(isPraiseState).setCurrentPosition(position);
        if (likePopupWindow.isShowing()) {
            likePopupWindow.dismiss();
        } else {
            likePopupWindow.showPopupWindow(v);
        }
    }

    /**
     * Returns the view's top edge in screen pixels, which is element 1 of the x/y pair filled by
     * getLocationOnScreen.
     */
    private int getCoordinateY(View v) {
        int[] position = new int[2];
        v.getLocationOnScreen(position);
        return position[1];
    }

    /**
     * The row is removed from the list as soon as the request is sent, without waiting for the
     * reply; a failed request reloads the list. A result of "0" shows a success toast, and any other value is shown as an energy
     * deduction.
     */
    private void deleteConfirm(int position) {
        FriendCircleParam params = new FriendCircleParam();
        params.setFriendId(String.valueOf(mLists.get(position).getId()));
        OkHttp3Utils.doPostString(that, "/circle/delete", params, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                boolean equals = response.getResult().equals("0");
                if (equals) {
                    ToastUtils.showToast("删除成功");
                } else {
                    ToastUtils.showToast("能量-" + response.getResult());
                }
            }

            @Override
            public void onFail(Call call, Exception e) {
                refresh();
            }
        });
        // The id at position is compared against each row, so the first row carrying that post id
        // is the one removed.
        for (int i = 0; i < mLists.size(); i++) {
            if (Objects.equals(mLists.get(position).getId(), mLists.get(i).getId())) {
                mLists.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void deletePengyouquan(int mPosition, View view) {
        // Type 99 posts take one of two branches: the poster gets a one-item delete menu anchored
        // at the view, and anyone else gets a confirmation to close the post through
        // /circle/close_gg_top. Other types go through the common delete dialog.
        if (mLists.get(mPosition).getType() == 99) {
            // The poster is identified by converting the poster's id to a string and matching it
            // against the account string of netUser.
            String id = mLists.get(mPosition).getUsers().getId().toString();
            if (id.equals(that.netUser.getStAccount())) {
                XPopup.Builder builder = new XPopup.Builder(that);
                builder.atView(view);
                builder.asAttachList(new String[]{"删除"}, new int[]{}, new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                deleteConfirm(mPosition);
                            }
                        }
                ).show();
            } else {
                new XPopup.Builder(that)
                        .asConfirm("确认操作", "是否关闭该广告", "再想想", "确定关闭", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        HashMap<String, Object> params = new HashMap<>();
                                        params.put("friendId", mLists.get(mPosition).getId());
                                        OkHttp3Utils.doPostString(that, "/circle/close_gg_top", params, new OkHttp3Utils.CF() {
                                            @Override
                                            public void onSuccess(Call call, BaseString response) throws IOException {
                                                // Only a result of "1" removes the post. Every row
                                                // with that id is removed, and i-- keeps the index
                                                // on the element that moved into the removed slot.
                                                if (response.getResult().equals("1")) {
                                                    Integer closedId = mLists.get(mPosition).getId();
                                                    for (int i = 0; i < mLists.size(); i++) {
                                                        if (mLists.get(i).getId().equals(closedId)) {
                                                            mLists.remove(i);
                                                            i--;
                                                        }
                                                    }
                                                    adapter.notifyDataSetChanged();
                                                    ToastUtils.showToast("已关闭");
                                                }
                                            }

                                            @Override
                                            public void onFail(Call call, Exception e) {
                                                ToastUtils.showToast(e.getMessage());
                                            }
                                        });
                                    }
                                }, new OnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                    }
                                },
                                false, R.layout.confirm_cancel).show();
            }
        } else {
            getCommonDialog(mPosition).show(getParentFragmentManager(), "logout_dialog");
        }
    }

    /**
     * Builds the confirmation used for posts of types other than 99; confirming calls
     * deleteConfirm for the same position, and cancelling does nothing.
     */
    private CommonDialog getCommonDialog(int position) {
        CommonDialog.Builder builder = new CommonDialog.Builder();
        builder.setContentMessage("是否删除该条朋友圈");
        builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
            @Override
            public void onPositiveClick(View view, Bundle callbackData) {
                deleteConfirm(position);
            }

            @Override
            public void onNegativeClick(View view, Bundle callbackData) {
            }
        });
        return builder.build();
    }

    @Override
    public void deleteMypinglun(int ids, final FriendCircleComment id, int p) {
        // Deletes comment id from the post at list position p. The local comment list changes only
        // after the server accepts, by removing the entries whose id matches.
        HashMap<String, Object> params = new HashMap<>();
        params.put("friendId", mLists.get(p).getId());
        params.put("commentId", id.getId());
        OkHttp3Utils.doPostString(that, "/circle/delete_comment", params, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                for (int i = 0; i < mLists.get(p).getComment().size(); i++) {
                    FriendCircleComment userId = mLists.get(p).getComment().get(i);
                    if (userId.getId().equals(id.getId())) {
                        mLists.get(p).getComment().remove(i);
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
    public void videoOnclick(String type, String netUrl) {
        // The extras typeImg and typeHttpUrl carry the media type and the remote address to the
        // player.
        Intent intent = new Intent(that, CircleVideoPlayerActivity.class);
        intent.putExtra("typeImg", type);
        intent.putExtra("typeHttpUrl", netUrl);
        startActivity(intent);
    }

    @Override
    public void webOnclick(String title, String typeHttpUrl) {
        Intent intent = new Intent(that, AppletWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", typeHttpUrl);
        startActivity(intent);
    }

    @Override
    public void headBackOnclick() {
        // Only the owner of the circle shown may change the cover: either there is no toUser, or
        // toUser is the current account.
        if (toUser == null || toUser.getId().equals(that.netUser.getId())) {
            showSelectPictureDialog();
        }
    }

    public void showSelectPictureDialog() {
        SelectPictureVideoBottomDialog.Builder builder = new SelectPictureVideoBottomDialog.Builder();
        SelectPictureVideoBottomDialog dialog = builder.build();
        dialog.show(getParentFragmentManager(), "select_picture_dialog");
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
                Intent intent = new Intent(that, PublishCircleVideoActivity.class);
                // Request code 1002 marks the video path; since the activity is started from the
                // fragment, the result returns to this fragment's onActivityResult.
                startActivityForResult(intent, 1002);
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the picker from the host activity, so the REQUEST_CODE_CHOOSE result goes to that
     * activity. It selects one item of any media type, allows camera capture stored through the
     * FileProvider authority given to CaptureStrategy, stays in portrait and scales thumbnails to
     * 85%; GifSizeFilter receives 320, 320 and 25000000 as its arguments.
     */
    public void initMatisse() {
        Matisse.from(that)
                .choose(MimeType.ofAll())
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

    @Override
    public void buyGoods(FriendCircle dongtaiBean) {
        // Posts owned by the current account cannot be bought; any other post is passed to the
        // order page as JSON in the friendCircle extra.
        if (String.valueOf(dongtaiBean.getUserId()).equals(that.netUser.getStAccount())) {
            showToast("不能购买自己的商品");
        } else {
            Intent intent = new Intent(that, OrderDetailActivity.class);
            intent.putExtra("friendCircle", gson.toJson(dongtaiBean));
            startActivity(intent);
        }
    }

    public void initViewModel() {
        fileManager = new FileManager(that);
        // For the user's own circle, the header follows the observed user info, with the cover and
        // personality name taken from netUser; updates arrive whenever the LiveData changes while
        // this fragment's lifecycle is active.
        if (toUser == null) {
            userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
            userInfoViewModel.getUserInfo().observe(this, new Observer<Resource<UserInfo>>() {
                @Override
                public void onChanged(Resource<UserInfo> result) {
                    SLog.d("ss_update", "userInfo == " + result.data);
                    if (result.data != null) {
                        adapter.setUserInfo(result.data.getName(), result.data.getPortraitUri(), that.netUser.getMomentsCover(), that.netUser.getPersonalityName());
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            UserParam params = new UserParam();
            params.setFriendId(toUser.getId());
            OkHttp3Utils.doPostString(that, "/user/get_cover", params, new OkHttp3Utils.CF() {
                @Override
                public void onSuccess(Call call, BaseString response) throws IOException {
                    adapter.setUserInfo(toUser.getName(), toUser.getPortraitUri(), response.getResult(), that.netUser.getPersonalityName());
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFail(Call call, Exception e) {
                    adapter.setUserInfo(toUser.getName(), toUser.getPortraitUri(), null, that.netUser.getPersonalityName());
                    adapter.notifyDataSetChanged();
                }
            });
            // The header is set at once without a cover, so it shows before /user/get_cover
            // answers; success then fills in the returned cover, and failure leaves it empty.
            adapter.setUserInfo(toUser.getName(), toUser.getPortraitUri(), null, that.netUser.getPersonalityName());
        }
        // First load of the feed; onceFlag keeps the first onResume from repeating it.
        requestPage(genre);
    }

    @Override
    public void toTop(int position) {
    }

    @Override
    public void toNav(int pos) {
        // 跳转地图页面
        Intent intent = new Intent(that, ToNavigationActivity.class);
        // The post's location is serialized to JSON for the navigation page's location extra.
        FriendCircleLocation location = mLists.get(pos).getLocation();
        String s = new Gson().toJson(location);
        intent.putExtra("location", s);
        startActivity(intent);
    }
}
