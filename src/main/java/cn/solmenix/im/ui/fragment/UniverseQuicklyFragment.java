/*
 * Shows a paged feed of circle posts in a RecyclerView with pull-to-refresh and load-more, and
 * carries out the actions the adapter reports back through ExploreActionListener. Each page of ten
 * posts is fetched into the staging list mList, then copied into mLists, the list the adapter
 * shows, and mList is cleared. Likes, comments, deletes and closing a pinned post each send a
 * request and then edit mLists or its nested lists in place before notifying the adapter. Comment
 * sending depends on shared fields (selectFriendCircle, commentFid, replayUserId, commentId) that
 * commentNum, onPinlunEdit or onCommentClick set before the input dialog is shown. onInitView
 * builds the adapter before initViewModel starts the first page request.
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
 *
 * 朋友圈
 *
 */
public class UniverseQuicklyFragment extends BaseFragment implements ExploreActionListener, ImageWatcher.OnPictureLongPressListener {
    /**
     * Host activity, set first in onInitView; serves as context for dialogs and requests and
     * supplies netUser, the signed-in account used in ownership checks.
     */
    private BaseActivity that;
    public SmartRefreshLayout mRefreshLayout;
    public RecyclerView mRecyclerView;
    /**
     * Zero-based page index sent with each feed request; a successful page 0 replaces the list,
     * while any other page appends to it.
     */
    private int page = 0;
    private ExploreCircleAdapter adapter;

    private LikePopupWindow likePopupWindow;
    private UserInfoViewModel userInfoViewModel;
    private FileManager fileManager;
    private UserInfo toUser;
    private TextView btnLeft;
    private TextView titleName;
    private TextView nickname;
    private ImageView pblishImage;
    /**
     * Request code that initMatisse passes to the picker.
     */
    public static final int REQUEST_CODE_CHOOSE = 1001;
    private RelativeLayout title;
    private InputEditDialog inputEditDialog;
    /**
     * Post id of the last liked or commented row; the comment entry points copy it into
     * commentFid.
     */
    private int fid;
    /**
     * The target of the next comment: commentFid is the friendId sent by setComment, replayUserId
     * "0" with commentId 0 means a top-level comment, and other values mean a reply to that user
     * and comment.
     */
    private int commentFid;
    private String replayUserId;
    private int commentId;


    public ImageWatcherHelper iwHelper;
    private Uri largeImageUri;


    /**
     * mLists is the list the adapter holds, so edits to it show after notifyDataSetChanged; mList
     * only receives the rows of one response.
     */
    private List<FriendCircle> mLists = new ArrayList<>();
    private List<FriendCircle> mList = new ArrayList<>();
    /**
     * Set once a short page arrives; while true no further feed requests are sent, until refresh
     * or a genre change clears it.
     */
    private boolean finish = false;
    private String userId;
    /**
     * True until the first onResume, which therefore skips the reload because initViewModel
     * already asked for page 0.
     */
    private boolean onceFlag = true;
    private Gson gson = new Gson();
    private FriendCircle selectFriendCircle;
    /**
     * Filter value sent with every feed request; requestPage restarts paging when it is passed a
     * different value.
     */
    private int genre = 0;
    /**
     * Guards the outer setLikesCircle so only one like request is in flight; both callbacks set it
     * back to true.
     */
    private boolean isClick = true;

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        // Assigned before anything else because the dialog, the adapter and every request below
        // use it as context.
        that = (BaseActivity) getActivity();
        super.onCreate(savedInstanceState);

        // A sent text goes to setComment, which reads its target from commentFid, replayUserId and
        // commentId rather than from the 0 passed here.
        inputEditDialog = new InputEditDialog(that, R.style.InputDialog, "评论");
        inputEditDialog.setmOnTextSendListener(new InputEditDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String msg) {
                UniverseQuicklyFragment.this.setComment(0, msg);
            }
        });

        mRefreshLayout = findView(R.id.swipeRefreshLayout);
        mRecyclerView = findView(R.id.recyclerView);
        title = findView(R.id.rl_circle_title);
        // The title bar in the layout is not used on this screen.
        title.setVisibility(View.GONE);
        btnLeft = findView(R.id.btn_left);
        titleName = findView(R.id.tv_circle_title_name);

        Drawable drawable = getResources().getDrawable(R.drawable.back_icon_whitem);
        // setCompoundDrawables draws with the drawable's own bounds, so without these bounds the
        // back icon would not appear; this fixes it at 50 by 50 pixels.
        drawable.setBounds(0, 0, 50, 50);
        btnLeft.setCompoundDrawables(drawable, null, null, null);
        pblishImage = findView(R.id.pblishImage);
        pblishImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PublishCircleActivity.class));
            }
        });

        iwHelper = ImageWatcherHelper.with(getActivity(), new GlideSimpleLoader()) // 一般来讲， ImageWatcher 需要占据全屏的位置
                .setTranslucentStatus(UtilsNine.calcStatusBarHeight(getActivity())) // 如果是透明状态栏，你需要给ImageWatcher标记 一个偏移值，以修正点击ImageView查看的启动动画的Y轴起点的不正确
                .setErrorImageRes(R.mipmap.error_picture) // 配置error图标 如果不介意使用lib自带的图标，并不一定要调用这个API
                .setOnPictureLongPressListener(this) // 长按图片的事件监听
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() { // 监听ImageWatcher的状态
                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag) {
                        Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + actionTag + "]");
                    }

                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag) {
                    }
                }).setIndexProvider(new CustomDotIndexProvider()).setLoadingUIProvider(new CustomLoadingUIProvider());

        // A long press in the full-screen viewer keeps the picture's Uri in largeImageUri and
        // saves the picture through ImageLoaderUtils.
        iwHelper.setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
            @Override
            public void onPictureLongPress(ImageView v, Uri uri, int pos) {
                largeImageUri = uri;
                ImageLoaderUtils.saveImage(that, uri);
            }
        });

        // initAdapter must come first: initViewModel writes header data into the adapter and
        // starts the request whose callback notifies it.
        initAdapter();
        initViewModel();

    }

    @Override
    public void moreComment(int pos) {
        FriendCircle friendCircle = mLists.get(pos);
        // Comment pages hold ten, so the page asked for is the number of full pages already held.
        // With 23 comments held, page 2 is requested and loaded is 23; after the response, indices
        // 20 to 22, the three held before the call, are cleared.
        int page = friendCircle.getComment().size() / 10;
        final int loaded = friendCircle.getComment().size();
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("friendId", friendCircle.getId());
        OkHttp3Utils.doPostJsonList(that, "/circle/comment_list",
                map, new OkHttp3Utils.Cb() {
                    @Override
                    public void onFail(Call call, Exception e) {

                    }

                    @Override
                    public void onSuccess(Call call, Response response) throws IOException {
                        // The page's comments already shown are dropped, so none shows twice.
                        friendCircle.getComment().subList(page * 10, loaded).clear();
                        adapter.notifyDataSetChanged();
                    }
                }, friendCircle.getComment(), FriendCircleComment.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only clears the flag, because the initial page was requested from
        // onInitView.
        if(onceFlag){
            onceFlag = false;
        }else {
            // Later resumes reload from the first page, which clears and refills the list.
            this.refresh();
        }
    }


    /**
     * scrollPosition keeps the previous first visible index so each scroll event can tell whether
     * the top item has moved away.
     */
    private int firstVisibleItemPosition, lastVisibleItemPosition, scrollPosition;

    /**
     * Time at which the current top item started being timed; 0 means no timing is running.
     */
    private long firstVisibleTimeMillis;
    private long lastVisibleTimeMillis;

    private void initAdapter() {
        // The adapter gets mLists itself, not a copy, and this fragment as its action listener.
        adapter = new ExploreCircleAdapter(mLists, that,this,that.netUser);
        adapter.setIwHelper(iwHelper);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch pass on to the RecyclerView's own scrolling.
                return false;
            }
        });
        // With no item animator, the many notifyDataSetChanged calls rebind rows without change
        // animations.
        mRecyclerView.setItemAnimator(null);
        //置顶广告展示满3秒后上报支付
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The old first visible index is saved before reading the new one; when the first
                // index grows, the item that was on top has scrolled off and its time on top is
                // judged.
                scrollPosition = firstVisibleItemPosition;
                firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                if (scrollPosition < firstVisibleItemPosition) {
                    //上一次顶部展示时间   - 当前是第一个展示时，记录第一次展示的时间
                    lastVisibleTimeMillis = System.currentTimeMillis();
                    // Whole seconds the top item was timed; for example a timer started at 10000
                    // ms and stopped at 13500 ms gives 3, which passes the check below.
                    long time = (lastVisibleTimeMillis - firstVisibleTimeMillis) / 1000;
                    if (mLists.size() > 0) {
                        // findFirstVisibleItemPosition returns -1 when no row is visible, so the
                        // index is clamped to the first row.
                        if (scrollPosition < 0) {
                            scrollPosition = 0;
                        }
                        Integer topRank = mLists.get(scrollPosition).getTopRank();
                        boolean alreadyPayment = mLists.get(scrollPosition).getAlreadyPayment();
                        //当前用户得的广告
                        boolean isAd = String.valueOf(mLists.get(scrollPosition).getUserId()).equals(that.netUser.getStAccount());
                        // Reported only when the row was on top for at least 3 seconds, has a
                        // topRank above 0, has not been reported yet and belongs to the signed-in
                        // account; alreadyPayment is set before the request so later scrolls never
                        // report the same row again.
                        if (time >= 3 && topRank > 0 && !alreadyPayment && isAd) {
                            mLists.get(scrollPosition).setAlreadyPayment(true);
                            doPostStringUpdate();
                        }
                    }
                    // Cleared so the next item that reaches the top starts its own timing.
                    firstVisibleTimeMillis = 0;
                } else {
                    // Timing starts on the first scroll event that does not move the top row away;
                    // later events keep the earlier start time.
                    if (firstVisibleTimeMillis == 0) {
                        firstVisibleTimeMillis = System.currentTimeMillis();
                    }
                }
            }
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load more asks for the next page; pull to refresh goes back to page 0 through
                // refresh(). After the last page nothing more is asked.
                if (finish) {
                    mRefreshLayout.finishLoadMore(true);
                    return;
                }
                // Advanced before the request; requestPage's failure callback rolls it back.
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

    //上报置顶广告的展示支付
    private void doPostStringUpdate() {
        // Reads scrollPosition, so it has to run from the scroll listener before that field
        // changes; the response is ignored and the local alreadyPayment flag stays true even if
        // the request fails.
        UserParam userParam = new UserParam();
        userParam.setFriendId(String.valueOf(mLists.get(scrollPosition).getId()));
        OkHttp3Utils.doPostString(that, "/circle/top_payment"
                , userParam, new OkHttp3Utils.CF() {
                    @Override
                    public void onSuccess(Call call, BaseString response) throws IOException {
                    }

                    @Override
                    public void onFail(Call call, Exception e) {

                    }
                });
    }

    /**
     * Restarts paging: page 0 with finish cleared means the next success replaces every row.
     */
    public void refresh() {
        this.page = 0;
        this.finish = false;
        this.requestPage(genre);
    }

    private boolean isFirstVisible = false;

    public void requestPage(Integer genre) {
        // A new genre restarts paging at page 0 and clears finish, so rows of the old genre are
        // replaced rather than appended.
        if ((this.genre != genre)) {
            this.page = 0;
            this.finish = false;
            this.genre = genre;
        }
        if (!isFirstVisible || this.page == 0) {
            isFirstVisible = true;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", this.page);
        map.put("pageSize", 10);
        map.put("genre", genre);
        String url = "";
        // With a userId the feed is one user's posts; otherwise it is the general list. Both paths
        // send the same page, pageSize and genre fields.
        if (this.userId != null) {
            map.put("userId", this.userId);
            url = "/circle/user_friend_circle_list";
        } else {
            url = "/circle/universe_list";
        }

        // When finish is set nothing is sent and the refresh layout is not closed here; onLoadMore
        // checks finish itself and closes its footer.
        if (!this.finish) {
            OkHttp3Utils.doPostJsonList(this.that, url,
                    map, new OkHttp3Utils.Cb() {
                        @Override
                        public void onFail(Call call, Exception e) {
                            // Undoes the increment from onLoadMore so the next attempt asks for
                            // the same page; for example a failed page 3 leaves page at 2.
                            if (page > 0) {
                                page--;
                            }
                            mRefreshLayout.finishRefresh(true);
                            mRefreshLayout.finishLoadMore(true);
                        }

                        @Override
                        public void onSuccess(Call call, Response response) throws IOException {
                            // Page 0 replaces the shown rows and later pages append; mList is
                            // cleared at the end so the next response starts from an empty staging
                            // list.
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
                            mRefreshLayout.finishRefresh(true);
                            mRefreshLayout.finishLoadMore(true);
                            mList.clear();
                        }
                    }, mList, FriendCircle.class);
        }
    }


    @Override
    public void setRefreshing(boolean enable) {
        // Lets the adapter turn pull-to-refresh on or off.
        this.mRefreshLayout.setEnableRefresh(enable);
    }


    @Override
    public void clickLike(int p) {
        // Sends a like for the row at p through the guarded setLikesCircle; the row's local praise
        // state is not changed here.
        FriendCircle friendCircle = this.adapter.getData().get(p);
        this.fid = friendCircle.getId();
        setLikesCircle(this.fid);
    }

    @Override
    public void commentNum(int position) {
        // Prepares a top-level comment on the row at position before opening the input dialog and
        // keyboard; setComment later adds the posted comment to selectFriendCircle.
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
        // The bottom popup gets mLists, the position and the adapter so it can act on the row
        // itself.
        new XPopup.Builder(getContext())
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new CustomBottomPopup(requireContext(), mLists, position, adapter, 0))
                .show();
    }

    /**
     * Skips the request while another like is pending. A result other than "0" is shown as a gain,
     * for example "5" shows 能量+5.
     */
    public void setLikesCircle(int id) {
        if (this.isClick) {
            isClick = false;
            HashMap<String, Object> map = new HashMap<>();
            map.put("friendId", id);
            OkHttp3Utils.doPostString(this.that, "/circle/praise", map, new OkHttp3Utils.CF() {
                @Override
                public void onSuccess(Call call, BaseString response) throws IOException {
                    String respStr = response.getResult();
                    if (!respStr.equals("0")) {
                        ToastUtils.showToast("能量+" + respStr);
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
     * An empty text only shows a toast. Otherwise the request carries commentFid, replayUserId and
     * commentId, and on success the FriendCircleComment passed to doPostJsonT is appended to
     * selectFriendCircle's comments; failure shows a toast and changes nothing.
     */
    public void setComment(int id, String comment) {
        if (TextUtils.isEmpty(comment)) {
            ToastUtils.showToast("评论不能为空");
        } else {
            HashMap<String, Object> map = new HashMap<>();
            //参数 评论对象id
            map.put("friendId", String.valueOf(this.commentFid));
            //参数 评论内容
            map.put("content", comment);
            //参数  回复对象id
            map.put("replyUserId", this.replayUserId);

            // Top-level comments send replyId "0", as commentNum and onCommentClick set commentId
            // to 0.
            map.put("replyId", String.valueOf(this.commentId));
            FriendCircleComment friendCircleComment = new FriendCircleComment();
            OkHttp3Utils.doPostJsonT(this.that, "/circle/publish_comment", map, new OkHttp3Utils.Cb() {
                @Override
                public void onSuccess(Call call, Response response) throws IOException {
                    selectFriendCircle.getComment().add(friendCircleComment);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFail(Call call, Exception e) {
                    ToastUtils.showToast("评论失败");
                }
            }, friendCircleComment);
        }
    }


    @Override
    public void onPinlunEdit(View v, int p, String replayUserId, String replayUsername, int commentId, FriendCircle index) {
        // Starts a reply: the row becomes selectFriendCircle, and p becomes commentFid, the
        // friendId that setComment sends.
        this.selectFriendCircle = index;
        showPinglunPopupWindow1(v, p, replayUserId, replayUsername, commentId);
    }

    private void showPinglunPopupWindow1(View view, int fid, String replayUserId, String replayUsername, int commentId) {
        this.commentFid = fid;
        this.replayUserId = replayUserId;
        this.commentId = commentId;
        // A non-empty reply user gives a hint naming the user being replied to; a null or empty
        // one gives the general hint.
        if (replayUserId != null && !replayUserId.equals("")) {
            inputEditDialog.setHint("回复:" + replayUsername);
        } else {
            inputEditDialog.setHint("说点什么");
        }
        inputEditDialog.show();
    }

    @Override
    public void onClickUser(String userId) {
        // Tapping one's own name calls MainActivity.initAMapPrivacys; any other id opens that
        // user's detail page.
        String mineId = netUserCache.getUserCache().getStAccount();
        if (mineId.equals(userId)) {
            MainActivity mainActivity = (MainActivity) this.getActivity();
            MainActivity.initAMapPrivacys();
        } else {
            NetworkUtils.linkToUserDetail(that, userId);
        }
    }

    @Override
    public void onClickEdit(View view, int pposition) {
        showLikePopupWindow(view, pposition);
    }


    /**
     * Opens or closes the popup with like and comment actions for the row at pposition.
     */
    private void showLikePopupWindow(View view, int pposition) {
        getCoordinateY(view);
        view.getHeight();
        if (((FriendCircle) adapter.getData().get(pposition)).getIsPraise() == null) {  //如果没赋值为null.，报错
            ((FriendCircle) adapter.getData().get(pposition)).setIsPraise("0");
        }
        // isPraise holds "1" when the current user has liked the row and "0" when not; parseInt
        // would throw on any other text.
        Integer likesText = Integer.parseInt(((FriendCircle) adapter.getData().get(pposition)).getIsPraise());
        // The popup is created once and reused; the listener, text and position are set again on
        // every call so it acts on the current row.
        if (likePopupWindow == null) {
            likePopupWindow = new LikePopupWindow(that, likesText);
        }

        likePopupWindow.setOnPraiseOrCommentClickListener(new OnPraiseOrCommentClickListener() {
            @Override
            public void onPraiseClick(int position) {
                // Applies the change locally before the request: an unliked row is marked "1" and
                // gets the current user added to its praise list; a liked row has matching entries
                // removed and is marked "0".
                FriendCircle friendCircle = (FriendCircle) adapter.getData().get(position);
                fid = friendCircle.getId();

                Integer likesText = Integer.parseInt(friendCircle.getIsPraise());
                Integer accountId = Integer.valueOf(that.netUser.getStAccount());

                List<FriendCircleUser> praiseList = ((FriendCircle) adapter.getData().get(position)).getPraise();

                //点赞
                if (likesText == 0) {
                    ((FriendCircle) adapter.getData().get(position)).setIsPraise("1");
                    praiseList.add(new FriendCircleUser(that.netUser.getStAccount(), that.netUser.getNickname()));
                }
                //取消
                else {
                    for (int i = 0; i < ((FriendCircle) adapter.getData().get(position)).getPraise().size(); i++) {
                        if (praiseList.get(i).getUserId().equals(accountId)) {
                            praiseList.remove(i);
                        }
                    }

                    ((FriendCircle) adapter.getData().get(position)).setIsPraise("0");
                }

                adapter.notifyDataSetChanged();
                setLikesCircle(fid);
                likePopupWindow.dismiss();
            }

            //点赞请求，不做重复点击限制
            public void setLikesCircle(int id) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("friendId", id);
                OkHttp3Utils.doPostString(that, "/circle/praise", map, new OkHttp3Utils.CF() {
                    @Override
                    public void onSuccess(Call call, BaseString response) throws IOException {
                        // A result other than "0" is an energy gain shown in the toast.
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
                // Same preparation as commentNum, then the popup is closed.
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
            public void onDeleteItem(String id, int p) {

            }

            @Override
            public void onClickFrendCircleTopBg() {

            }
        }).setTextView(likesText).setCurrentPosition(pposition);


        // A second tap while the popup is showing closes it instead of opening it again.
        if (likePopupWindow.isShowing()) {
            likePopupWindow.dismiss();
        } else {
            likePopupWindow.showPopupWindow(view);
        }
    }

    //获取点击view在屏幕中的Y坐标
    private int getCoordinateY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }


    //点击删除按钮
    private void deleteConfirm(int position) {
        FriendCircleParam params = new FriendCircleParam();
        params.setFriendId(String.valueOf(mLists.get(position).getId()));
        OkHttp3Utils.doPostString(that, "/circle/delete", params, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                // Result "0" is a plain success; any other result is the energy deducted, for
                // example "3" shows 能量-3.
                if (response.getResult().equals("0")) {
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
        // The post leaves the list right away, without waiting for the server (a failed request
        // reloads the list), and only the first entry with its id is removed.
        for (int i = 0; i < mLists.size(); i++) {
            if (Objects.equals(mLists.get(position).getId(), mLists.get(i).getId())) {
                mLists.remove(i);
                break;
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void deletePengyouquan(int position, View view) {
        // Posts of type 99 follow another path: the owner gets a one-item delete menu attached to
        // the tapped view, anyone else gets a confirm dialog that asks whether to close the ad.
        // Posts of other types get the common delete dialog.
        if (mLists.get(position).getType() == 99) {
            if (mLists.get(position).getUsers().getId().toString().equals(that.netUser.getStAccount())) {
                new XPopup.Builder(that).atView(view).asAttachList(new String[]{"删除"}, new int[0],
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int Rposition, String text) {
                                deleteConfirm(position);
                            }
                        }).show();
            } else {
                new XPopup.Builder(that).asConfirm("确认操作", "是否关闭该广告", "再想想", "确定关闭",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                HashMap<String, Object> hashMap = new HashMap<>();
                                hashMap.put("friendId", mLists.get(position).getId());
                                OkHttp3Utils.doPostString(that, "/circle/close_gg_top"
                                        , hashMap, new OkHttp3Utils.CF() {
                                    @Override
                                    public void onSuccess(Call call, BaseString response) throws IOException {
                                        // Only result "1" counts as closed; any other result
                                        // leaves the list as it is.
                                        if (response.getResult().equals("1")) {//"1"：处理成功
//                                            删除的从数据表删除
                                            Integer closedId = mLists.get(position).getId();
                                            // i is stepped back after each removal so the row that
                                            // shifts into that index is also checked, which
                                            // removes every row with the closed id, not only the
                                            // first.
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
                }, false, R.layout.confirm_cancel).show();

            }
        } else {
            CommonDialog logoutDialog = getCommonDialog(position);
            logoutDialog.show(getParentFragmentManager(), "logout_dialog");
        }

    }

    /**
     * The positive button runs deleteConfirm for the row; the negative button just closes the
     * dialog.
     */
    private CommonDialog getCommonDialog(int position){
        CommonDialog.Builder tipsDialogBuilder = new CommonDialog.Builder();
        tipsDialogBuilder.setContentMessage("是否删除该条朋友圈");
        tipsDialogBuilder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
            @Override
            public void onPositiveClick(View v, Bundle bundle) {
                deleteConfirm(position);
            }

            @Override
            public void onNegativeClick(View v, Bundle bundle) {

            }
        });

        return  tipsDialogBuilder.build();
    }


    @Override
    public void deleteMypinglun(int position, FriendCircleComment comments, int p) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("friendId", mLists.get(p).getId());
        map.put("commentId", comments.getId());
        OkHttp3Utils.doPostString(that, "/circle/delete_comment"
                , map, new OkHttp3Utils.CF() {
                    @Override
                    public void onSuccess(Call call, BaseString response) throws IOException {
                        for (int i = 0; i < mLists.get(p).getComment().size(); i++) {
                            if (mLists.get(p).getComment().get(i).getId().equals(comments.getId())) {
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
    public void videoOnclick(String typeImg, String typeHttpUrl) {
        // The player gets the cover image and the video address under the keys typeImg and
        // typeHttpUrl.
        Intent intent = new Intent(that, CircleVideoPlayerActivity.class);
        intent.putExtra("typeImg", typeImg);
        intent.putExtra("typeHttpUrl", typeHttpUrl);
        startActivity(intent);
    }


    @Override
    public void webOnclick(String title, String typeHttpUrl) {
        // The web page opens with the title and address under the keys title and url.
        Intent intent = new Intent(that, AppletWebViewActivity.class); //跳转到web显示详情页的页面

        intent.putExtra("title", title);
        intent.putExtra("url", typeHttpUrl);

        startActivity(intent);
    }

    @Override
    public void imageOnclick() {

    }

    @Override
    public void toTop(int positon) {

    }

    @Override
    public void headBackOnclick() {
        //只能更改自己的封面
        if (toUser == null) {
            showSelectPictureDialog();
        } else {
            if (toUser.getId().equals(that.netUser.getId())) {
                showSelectPictureDialog();
            }
        }
    }

    public void showSelectPictureDialog() {
        SelectPictureVideoBottomDialog.Builder builder = new SelectPictureVideoBottomDialog.Builder();
        SelectPictureVideoBottomDialog selectPictureBottomDialog = builder.build();
        selectPictureBottomDialog.show(this.getParentFragmentManager(), "select_picture_dialog");
        // Picking a picture starts the media picker; picking a video opens
        // PublishCircleVideoActivity with request code 1002. Either choice closes the dialog.
        builder.selectPicClick(viewPic -> {
            initMatisse();
            selectPictureBottomDialog.dismiss();
        });
        builder.selectVideoClick(viewVideo -> {
            Intent intent = new Intent(that, PublishCircleVideoActivity.class);
            startActivityForResult(intent,1002);
            selectPictureBottomDialog.dismiss();
        });
    }

    public void initMatisse() {
        // Single-item picker for images or video, with camera capture through the app's
        // FileProvider authority and portrait orientation; it is started from the host activity,
        // so the REQUEST_CODE_CHOOSE result goes to that activity.
        Matisse.from(that)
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

    @Override
    public void buyGoods(FriendCircle dongtaiBean) {
        // Buying one's own item is refused with a toast; any other post is passed to the order
        // page as JSON under the key friendCircle.
        if (String.valueOf(dongtaiBean.getUserId()).equals(that.netUser.getStAccount())) {
            this.showToast("不能购买自己的商品");
            return;
        }
        Intent intent = new Intent(that, OrderDetailActivity.class);
        intent.putExtra("friendCircle", gson.toJson(dongtaiBean));

        startActivity(intent);
    }

    public void initViewModel() {
        // On one's own feed the header follows the observed UserInfo, using the signed-in user's
        // cover; for another user the header is set at once with no cover, then the cover comes
        // from /user/get_cover, and a failed request keeps it empty.
        fileManager = new FileManager(that);

        if (toUser == null) {
            //获取自己的
            userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
            userInfoViewModel.getUserInfo().observe(this, new Observer<Resource<UserInfo>>() {
                @Override
                public void onChanged(Resource<UserInfo> resource) {
                    SLog.d("ss_update", "userInfo == " + resource.data);
                    if (resource.data != null) {
                        adapter.setUserInfo(resource.data.getName(),
                                resource.data.getPortraitUri(),
                                that.netUser.getMomentsCover(), that.netUser.getPersonalityName());
                        adapter.notifyDataSetChanged();
                    }

                }
            });
        } else {
            //获取接口上的
            UserParam param = new UserParam();
            param.setFriendId(toUser.getId());
            OkHttp3Utils.doPostString(that, "/user/get_cover", param, new OkHttp3Utils.CF() {
                @Override
                public void onFail(Call call, Exception e) {
                    adapter.setUserInfo(toUser.getName(), toUser.getPortraitUri(), null, that.netUser.getPersonalityName());
                    adapter.notifyDataSetChanged();

                }

                @Override
                public void onSuccess(Call call, BaseString response) throws IOException {
                    adapter.setUserInfo(toUser.getName(), toUser.getPortraitUri(), response.getResult(), that.netUser.getPersonalityName());
                    adapter.notifyDataSetChanged();
                }
            });
            // Set before the cover request answers so the header is not blank while waiting.
            adapter.setUserInfo(toUser.getName(), toUser.getPortraitUri(), null, that.netUser.getPersonalityName());
        }

        // The single first load of the feed; onResume skips its first call because of this
        // request.
        requestPage(genre);
    }

    /**
     * 大图监听
     */
    @Override
    public void onPictureLongPress(ImageView imageView, Uri uri, int position) {

    }


    //点击导航按钮
    @Override
    public void toNav(int position) {
        Intent intent = new Intent(that, ToNavigationActivity.class);
        // The post's location goes to the navigation page as JSON under the key location.
        FriendCircleLocation location = mLists.get(position).getLocation();
        intent.putExtra("location", new Gson().toJson(location));
        startActivity(intent);
    }


    @Override
    protected int getLayoutResId() {
        // Layout that holds the refresh layout, the RecyclerView, the title bar and the publish
        // button found in onInitView.
        return R.layout.activity_circle_universe;
    }

}
