/*
 * Shows a paged feed of circle posts in a RecyclerView and handles likes, comments, deletions,
 * paid exposure of pinned posts and media actions on it. requestPage posts the current page and
 * genre to the server, and rows arrive in the buffer mList. They are then moved into mLists, which
 * ExploreCircleAdapter displays; refresh and pull-to-load-more only adjust page and finish before
 * calling it. Row actions come back through the ExploreActionListener callbacks, which edit mLists
 * or its nested comment and praise lists and then call notifyDataSetChanged. Sending a comment
 * takes two steps: an opener stores the target post, reply user and reply id in fields, and the
 * InputEditDialog send callback later reads them in setComment.
 */
package cn.solmenix.im.ui.fragment.universe;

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
import cn.solmenix.im.ui.fragment.BaseFragment;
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
 * @描述: 朋友圈
 */

public class UniverseFragmentOne extends BaseFragment implements ExploreActionListener, ImageWatcher.OnPictureLongPressListener {

    /**
     * Host activity, cast once in onInitView; it is the context for requests, dialogs and intents,
     * and its netUser identifies the current user.
     */
    private BaseActivity that;
    private ExploreCircleAdapter adapter;
    public SmartRefreshLayout mRefreshLayout;
    public RecyclerView mRecyclerView;
    /**
     * Rows the adapter displays; the adapter is built over this same list, so edits here appear
     * after notifyDataSetChanged.
     */
    private List<FriendCircle> mLists = new ArrayList<>();
    /**
     * Receiving buffer handed to each list request; requestPage's success handler copies it into
     * mLists and then empties it for the next page.
     */
    private List<FriendCircle> mList = new ArrayList<>();
    private TextView titleName;
    private TextView btnLeft;
    /**
     * Zero-based page of the latest list request; when it is 0 at reply time, the success handler
     * replaces mLists instead of appending.
     */
    private int page = 0;
    /**
     * Set once a page returns fewer than 10 rows; while true requestPage sends nothing and
     * onLoadMore only closes the footer.
     */
    private boolean finish = false;
    /**
     * True only until the first onResume, so that resume does not repeat the load initViewModel
     * already started.
     */
    private boolean onceFlag = true;
    private RelativeLayout title;
    private InputEditDialog inputEditDialog;
    /**
     * Post that a successfully sent comment is appended to locally; each comment opener sets it
     * before showing the input.
     */
    private FriendCircle selectFriendCircle;
    private LikePopupWindow likePopupWindow;
    private TextView nickname;
    private ImageView pblishImage;
    private Gson gson = new Gson();
    private FileManager fileManager;

    private UserInfoViewModel userInfoViewModel;
    public static final int REQUEST_CODE_CHOOSE = 1001;
    private Uri largeImageUri;

    private int fid;
    /**
     * Post id the next comment is sent to, set by whichever opener shows the input dialog.
     */
    private int commentFid;
    /**
     * User being replied to; "0" marks a direct comment on the post.
     */
    private String replayUserId;
    /**
     * Comment being replied to; 0 marks a direct comment.
     */
    private int commentId;
    /**
     * Feed category sent with every list request; a different value passed to requestPage restarts
     * paging.
     */
    private int genre = 0;
    /**
     * Keeps the fragment-level setLikesCircle to one praise request at a time; both reply handlers
     * set it back to true.
     */
    private boolean isClick = true;
    private int firstVisibleItemPosition;
    /**
     * First visible position from the previous onScrolled call; when the new first position is
     * larger, this is the row that just left the top.
     */
    private int scrollPosition;
    private int lastVisibleItemPosition;
    /**
     * Time the current row started being watched; 0 means no measurement is running.
     */
    private long firstVisibleTimeMillis;
    private long lastVisibleTimeMillis;

    private boolean isFirstVisible = false;


    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        // Must be assigned before everything below, since the dialog, image watcher, adapter and
        // requests all take it as their context.
        that = (BaseActivity) getActivity();
        super.onCreate(savedInstanceState);

        inputEditDialog = new InputEditDialog(that, R.style.InputDialog, "评论");
        // Text sent from the dialog goes to setComment, which takes its target from commentFid,
        // replayUserId and commentId, not from the 0 passed here.
        inputEditDialog.setmOnTextSendListener(new InputEditDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String msg) {
                setComment(0, msg);
            }
        });
        mRefreshLayout = (SmartRefreshLayout) findView(R.id.swipeRefreshLayout);
        mRecyclerView = (RecyclerView) findView(R.id.recyclerView);

        //标题
        title = (RelativeLayout) findView(R.id.rl_circle_title);
        title.setVisibility(View.GONE);
        btnLeft = (TextView) findView(R.id.btn_left);
        titleName = (TextView) findView(R.id.tv_circle_title_name);
        Drawable drawable1 = getResources().getDrawable(R.drawable.back_icon_whitem);
        // setCompoundDrawables draws a drawable only inside bounds already set on it, so the back
        // icon is sized to 50 by 50 pixels first.
        drawable1.setBounds(0, 0, 50, 50);
        btnLeft.setCompoundDrawables(drawable1, null, null, null);

        pblishImage = (ImageView) findView(R.id.pblishImage);
        pblishImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PublishCircleActivity.class));
            }
        });
        // Full-screen viewer for row images; initAdapter hands it to the adapter, so it has to
        // exist before initAdapter runs.
        iwHelper = ImageWatcherHelper.with(getActivity(), new GlideSimpleLoader())
                .setTranslucentStatus(UtilsNine.calcStatusBarHeight(getActivity()))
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

        // A long press in the viewer keeps the picture's Uri in largeImageUri and passes it to
        // ImageLoaderUtils.saveImage.
        iwHelper.setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
            @Override
            public void onPictureLongPress(ImageView v, Uri uri, int pos) {
                largeImageUri = uri;
                ImageLoaderUtils.saveImage(that, uri);
            }
        });
        // The adapter must be built first, because initViewModel calls adapter.setUserInfo and
        // issues the first requestPage, whose success handler redraws the adapter.
        initAdapter();
        initViewModel();
    }

    @Override
    public void moreComment(int position) {
        FriendCircle friendCircle = mLists.get(position);
        // The page is derived from the comments already held, ten per page: with 23 comments, page
        // is 2 and loaded is 23, so the success handler clears indices 20 to 22, the partial last
        // page; with exactly 20, page 2 clears nothing. The post's own comment list is also the
        // receiving list given to doPostJsonList.
        int page = (friendCircle.getComment().size() / 10);
        final int loaded = friendCircle.getComment().size();
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("friendId", friendCircle.getId());

        OkHttp3Utils.doPostJsonList(that, "/circle/comment_list", map, new OkHttp3Utils.Cb() {

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // The page's comments already shown are dropped, so none shows twice.
                friendCircle.getComment().subList(page * 10, loaded).clear();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, friendCircle.getComment(), FriendCircleComment.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after creation is skipped because initViewModel has already asked for
        // page 0.
        if (onceFlag) {
            onceFlag = false;
        } else {
            // Starts over at page 0, so the request is a full reload that replaces the list.
            refresh();
        }
    }

    private void initAdapter() {
        // The adapter shares mLists and gets this fragment as its action listener, so row taps
        // come back to the ExploreActionListener methods below.
        adapter = new ExploreCircleAdapter(mLists, that, this, that.netUser);
        adapter.setIwHelper(iwHelper);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Item animations are off; the updates in this class are reported with
        // notifyDataSetChanged.
        mRecyclerView.setItemAnimator(null);
        // Times how long the first visible row stays on screen. scrollPosition takes the old first
        // position before the new one is read, so a rise means the old first row scrolled off the
        // top.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                scrollPosition = firstVisibleItemPosition;
                firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (scrollPosition < firstVisibleItemPosition) {
                    //上滑
                    lastVisibleTimeMillis = System.currentTimeMillis();
                    // Integer division truncates to whole seconds: watching from 10,000 ms to
                    // 14,500 ms gives 4, which passes the 3 second check, while leaving at 12,900
                    // ms gives 2 and charges nothing.
                    long exposureTime = (lastVisibleTimeMillis - firstVisibleTimeMillis) / 1000;
                    if (mLists.size() > 0) {
                        // findFirstVisibleItemPosition returns -1 when nothing is laid out, so the
                        // old position is clamped to 0 to keep the get calls in range.
                        if (scrollPosition < 0) {
                            scrollPosition = 0;
                        }
                        Integer topRank = mLists.get(scrollPosition).getTopRank();
                        boolean alreadyPayment = mLists.get(scrollPosition).getAlreadyPayment();
                        boolean isSelf = String.valueOf(mLists.get(scrollPosition).getUserId()).equals(that.netUser.getStAccount());
                        // 置顶内容曝光至少 3 秒后扣费
                        if (exposureTime >= 3L) {
                            // Charging needs all four conditions: at least 3 seconds, a pinned
                            // post (topRank above 0), not yet marked paid, and posted by the
                            // current account.
                            if (topRank > 0) {
                                if (!alreadyPayment) {
                                    if (isSelf) {
                                        // The row is marked paid locally before the request, so
                                        // later scrolls past it do not post top_payment again,
                                        // whatever the server answers.
                                        mLists.get(scrollPosition).setAlreadyPayment(true);
                                        // doPostStringUpdate reads scrollPosition itself, so it
                                        // has to run here while that field still names the row
                                        // just left.
                                        doPostStringUpdate();
                                    }
                                }
                            }
                        }
                    }
                    // Clears the timer; the next downward scroll event starts a new measurement.
                    firstVisibleTimeMillis = 0;
                } else {
                    //下滑
                    if (firstVisibleTimeMillis == 0) {
                        firstVisibleTimeMillis = System.currentTimeMillis();
                    }
                }
            }
        });

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Moves to the next page before the request. On success the rows are appended,
                // because page is no longer 0. After the last page nothing more is asked.
                if (finish) {
                    mRefreshLayout.finishLoadMore(true);
                    return;
                }
                page++;
                requestPage(genre);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        // Classic header and footer give the pull-to-refresh and load-more indicators that
        // requestPage closes.
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(requireActivity()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(requireActivity()));
    }

    /**
     * Posts the id of the row at scrollPosition to /circle/top_payment; neither reply is acted on.
     */
    private void doPostStringUpdate() {
        UserParam param = new UserParam();
        param.setFriendId(String.valueOf(mLists.get(scrollPosition).getId()));
        OkHttp3Utils.doPostString(that, "/circle/top_payment", param, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {

            }

            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {

            }
        });
    }

    /**
     * Restarts paging: clearing finish lets requestPage send again, and page 0 makes its success
     * replace the whole list.
     */
    public void refresh() {
        page = 0;
        finish = false;
        requestPage(genre);
    }

    private String userId;

    public void requestPage(Integer genre) {
        // A genre different from the current one restarts paging at page 0 and becomes the current
        // genre before the request is built.
        if (this.genre != genre) {
            this.page = 0;
            this.finish = false;
            this.genre = genre;
        }
        if (!isFirstVisible || page == 0) {
            this.isFirstVisible = true;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("pageSize", 10);
        map.put("genre", genre);
        String url;
        // A non-null userId switches to one user's posts and adds that id to the body; otherwise
        // the general universe list is requested.
        if (userId != null) {
            map.put("userId", userId);
            url = "/circle/user_friend_circle_list";
        } else {
            url = "/circle/universe_list";
        }

        // Once finish is set nothing is sent, so this method closes no indicator in that case;
        // onLoadMore closes the footer itself before returning.
        if (!finish) {
            OkHttp3Utils.doPostJsonList(that, url, map, new OkHttp3Utils.Cb() {

                @Override
                public void onSuccess(Call call, Response response) throws IOException {
                    // page is read when the reply arrives: at 0 the earlier rows are dropped so a
                    // reload does not stack on the old list, otherwise the new page is added
                    // below.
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
                    // Both indicators are closed, whichever of refresh or load-more started the
                    // request.
                    mRefreshLayout.finishRefresh(true);
                    mRefreshLayout.finishLoadMore(true);
                    // The buffer is emptied so the next request's rows are not mixed with these.
                    mList.clear();
                }

                @Override
                public void onFail(Call call, Exception e) {
                    // Undoes the increment from onLoadMore so the same page is asked for again: a
                    // failed page 3 sets page back to 2, and the next load-more requests 3. Page 0
                    // stays 0.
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
    public void setRefreshing(boolean b) {
        // Lets the adapter enable or disable pull-to-refresh.
        mRefreshLayout.setEnableRefresh(b);
    }


    @Override
    public void clickLike(int position) {
        // Only the id is taken from the row; the row's own praise state is not changed here, and
        // the request goes through the isClick guard.
        List<FriendCircle> data = adapter.getData();
        fid = data.get(position).getId();
        setLikesCircle(fid);
    }


    @Override
    public void commentNum(int position) {
        // Opens the input for a direct comment on this row: "0" and 0 mean there is no reply
        // target, and selectFriendCircle receives the new comment on success.
        selectFriendCircle = mLists.get(position);
        List<FriendCircle> data = adapter.getData();
        fid = data.get(position).getId();

        commentFid = fid;
        replayUserId = "0";
        commentId = 0;
        inputEditDialog.show();
        KeyboardUtil.showSoftInput(requireContext());
    }

    @Override
    public void sharAndMore(int position) {
        // The bottom popup gets mLists, the row position and the adapter, so it can act on the
        // same data the list shows.
        new XPopup.Builder(getContext()).dismissOnBackPressed(true).dismissOnTouchOutside(true).
                asCustom(new CustomBottomPopup(requireContext(), mLists, position, adapter,0)).show();
    }

    public void setLikesCircle(int fid) {
        // A tap while a praise request is pending is ignored, because isClick stays false until a
        // reply comes back.
        if (isClick) {
            isClick = false;
            HashMap<String, Object> map = new HashMap<>();
            map.put("friendId", fid);
            OkHttp3Utils.doPostString(that, "/circle/praise", map, new OkHttp3Utils.CF() {

                @Override
                public void onFail(Call call, Exception e) {
                    ToastUtils.showToast(e.getMessage());
                    isClick = true;
                }

                @Override
                public void onSuccess(Call call, BaseString baseString) throws IOException {
                    String result = baseString.getResult();
                    // Any result other than "0" is the energy gained and is shown to the user.
                    if (!result.equals("0")) {
                        ToastUtils.showToast("能量+" + result);
                    }
                    isClick = true;
                }
            });

        }

    }

    public void setComment(int fid, String content) {
        // Null or empty text stops here with a toast, before any request. The post and reply
        // target come from commentFid, replayUserId and commentId.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("评论不能为空");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("friendId", String.valueOf(commentFid));
        map.put("content", content);
        map.put("replyUserId", replayUserId);
        map.put("replyId", String.valueOf(commentId));//0是直接评论
        FriendCircleComment friendCircle = new FriendCircleComment();
        OkHttp3Utils.doPostJsonT(that, "/circle/publish_comment", map, new OkHttp3Utils.Cb() {

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // The FriendCircleComment instance handed to doPostJsonT is the one appended to
                // selectFriendCircle's comments before the list redraws.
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
    public void onPinlunEdit(View view, int friendid, String userid, String userName, int commentId, FriendCircle fc) {
        // Stored here because setComment appends the reply to selectFriendCircle once it succeeds.
        selectFriendCircle = fc;
        showPinglunPopupWindow1(view, friendid, userid, userName, commentId);
    }

    /**
     * @param v
     * @param friendid  朋友圈id
     * @param userName  回复人
     * @param commentId 单个评论 ID
     */
    private void showPinglunPopupWindow1(View v, int friendid, String userId, String userName, int commentId) {
        commentFid = friendid;
        replayUserId = userId;
        this.commentId = commentId;
        // A non-empty reply user id makes the hint name the person being answered; null or empty
        // shows the general prompt.
        if (userId != null && !userId.equals("")) {
            inputEditDialog.setHint("回复:" + userName);
        } else {
            inputEditDialog.setHint("说点什么");
        }

        inputEditDialog.show();
    }

    @Override
    public void onClickUser(String userId) {
        // Tapping one's own name calls MainActivity.initAMapPrivacys; any other user opens that
        // user's detail page through NetworkUtils.
        if (
                netUserCache.getUserCache().getStAccount().equals(userId)
        ) {
            MainActivity activity = (MainActivity) getActivity();
            MainActivity.initAMapPrivacys();
        } else {
            NetworkUtils.linkToUserDetail(that, userId);
        }
    }

    @Override
    public void onClickEdit(View view, int position) {
        showLikePopupWindow(view, position);
    }

    /**
     * The popup is created once, using the first tapped row's praise status, and reused; each call
     * replaces its listener, status text and position, and a call while it is showing only closes
     * it.
     */
    private void showLikePopupWindow(final View view, int position) {
        int y = getCoordinateY(view);//获取View顶部的y坐标
        int height = view.getHeight();
        // A missing praise flag is stored as "0" so the parseInt below and in onPraiseClick gets a
        // number.
        if (adapter.getData().get(position).getIsPraise() == null) {
            adapter.getData().get(position).setIsPraise("0");
        }
        Integer status = Integer.parseInt(adapter.getData().get(position).getIsPraise());
        if (likePopupWindow == null) {
            likePopupWindow = new LikePopupWindow(that, status);
        }

        likePopupWindow.setOnPraiseOrCommentClickListener(new OnPraiseOrCommentClickListener() {

            @Override
            public void onPraiseClick(int position) {
                // The row is updated before the server answers: a "0" row gets the current user
                // added to praise and becomes "1"; otherwise praise entries whose user id matches
                // are removed and it becomes "0".
                List<FriendCircle> data = adapter.getData();
                fid = data.get(position).getId();
                Integer isPraise = Integer.parseInt(data.get(position).getIsPraise());//判断 0没点过赞，1点过赞
                Integer nowUserId = Integer.valueOf(that.netUser.getStAccount());// 当前用户ID
                List<FriendCircleUser> praise = adapter.getData().get(position).getPraise();

                //没有点过赞
                if (isPraise == 0) {
                    adapter.getData().get(position).setIsPraise("1");
                    praise.add(new FriendCircleUser(that.netUser.getStAccount(), that.netUser.getNickname()));
                } else {
                    //点过赞就删除点赞的用户
                    List<FriendCircleUser> praise1 = adapter.getData().get(position).getPraise();
                    for (int j = 0; j < adapter.getData().get(position).getPraise().size(); j++) {
                        if (praise1.get(j).getUserId().equals(nowUserId)) {
                            praise1.remove(j);
                        }
                    }
                    adapter.getData().get(position).setIsPraise("0");
                }

                adapter.notifyDataSetChanged();
                // Resolves to the setLikesCircle declared in this anonymous listener, not the
                // fragment's, so the isClick guard does not apply; its failure handler reloads the
                // feed, replacing the local toggle with server data.
                setLikesCircle(fid);
                likePopupWindow.dismiss();
            }


            @Override
            public void onCommentClick(int position) {
                // Same setup as commentNum for a direct comment, with the popup closed afterwards.
                selectFriendCircle = mLists.get(position);
                List<FriendCircle> data = adapter.getData();
                fid = data.get(position).getId();

                commentFid = fid;
                replayUserId = "0";
                commentId = 0;
                inputEditDialog.show();
                KeyboardUtil.showSoftInput(that);
                likePopupWindow.dismiss();
            }

            @Override
            public void onClickFrendCircleTopBg() {
            }

            @Override
            public void onDeleteItem(String id, int position) {
            }

            public void setLikesCircle(int fid) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("friendId", fid);

                OkHttp3Utils.doPostString(that, "/circle/praise", map, new OkHttp3Utils.CF() {
                    @Override
                    public void onSuccess(Call call, BaseString baseString) throws IOException {
                        if (!baseString.getResult().equals("0")) {
                            // A result other than "0" is shown as the energy gained.
                            ToastUtils.showToast("发布成功，能量加:" + baseString.getResult().toString());
                        }
                    }

                    @Override
                    public void onFail(Call call, Exception e) {
                        // A failed praise reloads from page 0, so the list again matches the
                        // server.
                        refresh();
                    }
                });

            }
        }).setTextView(status).setCurrentPosition(position);

        if (likePopupWindow.isShowing()) {
            likePopupWindow.dismiss();
        } else {
            likePopupWindow.showPopupWindow(view);
        }
    }

    /**
     * Returns the view's top edge in screen coordinates, the second value getLocationOnScreen
     * fills.
     */
    private int getCoordinateY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * 删除朋友圈
     *
     * @param position
     */
    private void deleteConfirm(int position) {
        // The server gets the id of the row at position. Locally, the loop below removes the first
        // row with that same id. A "0" reply reports success, and any other result is shown as
        // energy deducted.
        FriendCircleParam param = new FriendCircleParam();
        param.setFriendId(String.valueOf(mLists.get(position).getId()));
        OkHttp3Utils.doPostString(that, "/circle/delete", param, new OkHttp3Utils.CF() {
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

        // Runs right after the request is sent, without waiting for its reply. The row disappears
        // at once; a failed call reloads the list.
        for (int i = 0; i < mLists.size(); i++) {
            if (Objects.equals(mLists.get(position).getId(), mLists.get(i).getId())) {
                mLists.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void deletePengyouquan(int mPosition, View myView) {
        //删除朋友圈
        if (mLists.get(mPosition).getType() == 99) {
            //判断是自己的朋友圈
            if (Objects.equals(mLists.get(mPosition).getUsers().getId().toString(), that.netUser.getStAccount())) {
                XPopup.Builder builder = new XPopup.Builder(that);
                builder.atView(myView);
                // A one-item menu anchored at the tapped view; choosing its only entry deletes the
                // row at mPosition.
                builder.asAttachList(new String[]{"删除"}, new int[]{}
                        , new OnSelectListener() {

                            @Override
                            public void onSelect(int position, String text) {
                                deleteConfirm(mPosition);
                            }
                        }
                ).show();
            } else {
                //名片置顶的朋友圈
                new XPopup.Builder(that)
                        .asConfirm("确认操作", "是否关闭该广告"
                                , "再想想", "确定关闭"
                                , new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        //是要删除哪条朋友圈
                                        HashMap<String, Object> map = new HashMap<>();
                                        // The row's id is read when confirm is pressed, not when
                                        // the dialog opened.
                                        map.put("friendId", mLists.get(mPosition).getId());

                                        OkHttp3Utils.doPostString(that, "/circle/close_gg_top", map, new OkHttp3Utils.CF() {

                                            @Override
                                            public void onFail(Call call, Exception e) {
                                                ToastUtils.showToast(e.getMessage());
                                            }

                                            @Override
                                            public void onSuccess(Call call, BaseString baseString) throws IOException {
                                                // Rows are removed only when the server answers "1".
                                                // Every row with the closed id is dropped, and i--
                                                // re-checks the index a removal just shifted down.
                                                if (baseString.getResult().equals("1")) {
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
                                        });

                                    }
                                }, new OnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                    }
                                }, false
                                , R.layout.confirm_cancel
                        )

                        .show();
            }
        } else {
            //是要删除哪条朋友圈
            CommonDialog dialog = getCommonDialog(mPosition);
            dialog.show(getParentFragmentManager(), "logout_dialog");
        }

    }

    /**
     * Builds a confirm dialog whose positive button deletes the row at position; the negative
     * button does nothing.
     */
    private CommonDialog getCommonDialog(final int position) {
        CommonDialog.Builder builder = new CommonDialog.Builder();
        builder.setContentMessage("是否删除该条朋友圈");
        builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {

            @Override
            public void onPositiveClick(View view, Bundle data) {
                deleteConfirm(position);
            }

            @Override
            public void onNegativeClick(View view, Bundle data) {
            }
        });
        return builder.build();
    }


    @Override
    public void deleteMypinglun(final int ids, FriendCircleComment id, final int p) {
        // Sends the post id of row p and the comment's id; on success, comments in row p whose id
        // matches are removed locally, and on failure the list is left as it was.
        HashMap<String, Object> map = new HashMap<>();
        map.put("friendId", mLists.get(p).getId());
        map.put("commentId", id.getId());

        OkHttp3Utils.doPostString(that, "/circle/delete_comment", map, new OkHttp3Utils.CF() {

            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                for (int i = 0; i < mLists.get(p).getComment().size(); i++) {
                    if (mLists.get(p).getComment().get(i).getId().equals(id.getId())) {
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
    public void videoOnclick(String img, String httpUrl) {
        // The player receives the cover image and the video address under "typeImg" and
        // "typeHttpUrl".
        Intent intent = new Intent(that, CircleVideoPlayerActivity.class);
        intent.putExtra("typeImg", img);
        intent.putExtra("typeHttpUrl", httpUrl);
        startActivity(intent);
    }

    @Override
    public void webOnclick(String title, String url) {
        // The web view receives its title and address under "title" and "url".
        Intent intent = new Intent(that, AppletWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void headBackOnclick() {
        // The cover picker opens only on one's own circle: no toUser, or a toUser with the current
        // user's id.
        if (toUser == null || toUser.getId().equals(that.netUser.getId())) {
            showSelectPictureDialog();
        }
    }

    /**
     * The dialog is shown and its builder then gets two handlers: the picture option starts
     * Matisse, and the video option starts PublishCircleVideoActivity with request code 1002. Both
     * close the dialog.
     */
    public void showSelectPictureDialog() {
        SelectPictureVideoBottomDialog.Builder builder = new SelectPictureVideoBottomDialog.Builder();
        SelectPictureVideoBottomDialog dialog = builder.build();
        dialog.show(getParentFragmentManager(), "select_picture_dialog");
        //选择图片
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
                Intent intent = new Intent(that, PublishCircleVideoActivity.class);
                startActivityForResult(intent, 1002);
                dialog.dismiss();
            }
        });
    }

    //显示多选文件对话框
    public void initMatisse() {
        // Picks a single image or video, allows camera capture saved through the FileProvider
        // authority given, and keeps the picker in portrait; the choice returns under
        // REQUEST_CODE_CHOOSE.
        Matisse.from(that)
                //选择图片和视频
                .choose(MimeType.ofAll())
                //开启或者禁止计数选中功能
                .countable(true)
                //设置最大选择的图片数
                .maxSelectable(1)
                //可以对拍照的资源进行保存
                .capture(true)
                //过滤器
                .addFilter(new GifSizeFilter(320, 320, 25 * 1000 * 1000))
                //拍照的authority
                .captureStrategy(new CaptureStrategy(true, "cn.solmenix.im.FileProvider"))
                //设置相册方向,横竖屏
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                //设置威选择的相册缩略图的比例
                .thumbnailScale(0.85f)
                //图片的加载引擎
                .imageEngine(new GlideEngine())
                //设置请求码 返回时对比
                .forResult(REQUEST_CODE_CHOOSE);
    }


    @Override
    public void imageOnclick() {

    }

    @Override
    public void buyGoods(FriendCircle dongtaiBean) {
        //如果是自己的体贴
        if (String.valueOf(dongtaiBean.getUserId()).equals(that.netUser.getStAccount())) {
            showToast("不能购买自己的商品");
            return;
        }
        //跳转购买商品界面
        Intent intent = new Intent(that, OrderDetailActivity.class);
        // The whole post travels as JSON in the "friendCircle" extra for the order screen to read.
        intent.putExtra("friendCircle", gson.toJson(dongtaiBean));
        startActivity(intent);
    }


    public void initViewModel() {
        fileManager = new FileManager(that);
        // With no toUser the header follows the user's own info from UserInfoViewModel, redrawing
        // whenever non-null data arrives while the fragment is active. With a toUser it shows that
        // user's name and portrait with the cover from /user/get_cover, or a null cover if that
        // request fails.
        if (toUser == null) {
            userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
            userInfoViewModel.getUserInfo().observe(this, new Observer<Resource<UserInfo>>() {
                @Override
                public void onChanged(Resource<UserInfo> userInfoResource) {
                    SLog.d("ss_update", "userInfo == " + userInfoResource.data);
                    if (userInfoResource.data != null) {
                        adapter.setUserInfo(userInfoResource.data.getName(), userInfoResource.data.getPortraitUri(), that.netUser.getMomentsCover(), that.netUser.getPersonalityName());
                        adapter.notifyDataSetChanged();
                    }

                }
            });
        } else {
            //获取封面
            UserParam param = new UserParam();
            param.setFriendId(toUser.getId());
            OkHttp3Utils.doPostString(that, "/user/get_cover", param, new OkHttp3Utils.CF() {

                @Override
                public void onFail(Call call, Exception e) {
                    adapter.setUserInfo(toUser.getName(), toUser.getPortraitUri(), null, that.netUser.getPersonalityName());
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onSuccess(Call call, BaseString baseString) throws IOException {
                    adapter.setUserInfo(toUser.getName(), toUser.getPortraitUri(), baseString.getResult(), that.netUser.getPersonalityName());
                    adapter.notifyDataSetChanged();
                }
            });
            // Runs right after the cover request is sent, so the header fills with a null cover
            // before the reply arrives.
            adapter.setUserInfo(toUser.getName(), toUser.getPortraitUri(), null, that.netUser.getPersonalityName());
        }

        // The first feed load; onResume skips its first call so this is not repeated.
        requestPage(genre);

    }

    @Override
    public void toNav(int pos) {
        Intent intent = new Intent(that, ToNavigationActivity.class);
        // The row's location is passed as JSON in the "location" extra.
        FriendCircleLocation location = mLists.get(pos).getLocation();
        intent.putExtra("location", new Gson().toJson(location));
        startActivity(intent);
    }

    @Override
    public void toTop(int position) {

    }

    /**
     * User whose circle is shown; null selects the current user's own header and allows the cover
     * picker.
     */
    private UserInfo toUser;
    /**
     * Built in onInitView and passed to the adapter in initAdapter.
     */
    public ImageWatcherHelper iwHelper;

    @Override
    protected int getLayoutResId() {
        // Layout holding the refresh layout, the recycler view, the hidden title bar and the
        // publish button.
        return R.layout.activity_circle_universe;
    }

    @Override
    public void onPictureLongPress(ImageView v, Uri uri, int pos) {

    }

}
