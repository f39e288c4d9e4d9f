/*
 * Shows a paged feed of circle posts in a RecyclerView and handles the actions its adapter reports
 * back, such as likes, comments, deletion, closing an ad, buying, and opening video, web links or
 * a map location. The layout is set up in onInitView, which creates the comment dialog, the image
 * viewer helper and the adapter, and then calls initViewModel, which sends the request for the
 * first page. Pages come from a JSON list endpoint into a buffer list, mList, and are then moved
 * into the displayed list, mLists. The adapter holds mLists, and the page, finish and genre fields
 * decide which page comes next. The comment fields fid, commentFid, replayUserId, commentId and
 * selectFriendCircle are set when a comment dialog opens and are read when the comment is sent.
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
import com.lxj.xpopup.core.BasePopupView;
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
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

/******
 * 环宇宙资讯。
 */
public class UniverseFragmentTwo extends BaseFragment implements ExploreActionListener, ImageWatcher.OnPictureLongPressListener {
    /**
     * Request code passed to Matisse's forResult when a picture is picked for the background.
     */
    public static final int REQUEST_CODE_CHOOSE = 1001;
    /**
     * Kept public and handed to the adapter, so each picture in the list opens in this shared
     * full-screen viewer.
     */
    public ImageWatcherHelper iwHelper;

    /**
     * Holds the first visible position from the previous scroll callback, so the next callback can
     * tell whether the list moved forward; it also names the post being reported.
     */
    private int scrollPosition;
    private int firstVisibleItemPosition;
    private int lastVisibleItemPosition;
    /**
     * lastVisibleTimeMillis records when a post leaves the top; firstVisibleTimeMillis records
     * when the current top post was first seen, and 0 means not yet started.
     */
    private long lastVisibleTimeMillis;
    private long firstVisibleTimeMillis;

    private ExploreCircleAdapter adapter;// 详细信息item
    /**
     * mLists is the list the adapter shows. mList is only the target that each page request fills,
     * and it is emptied again after its rows are copied over.
     */
    private List<FriendCircle> mLists = new ArrayList<>();// 正式数据
    /**
     * Cleared at the end of each successful page callback, so the next page does not add the old
     * rows a second time.
     */
    private List<FriendCircle> mList = new ArrayList<>();// 临时数据储存
    private LikePopupWindow likePopupWindow;// 评论框
    /**
     * Zero-based page index sent to the server. It moves up before load-more and back down when
     * that request fails.
     */
    private int page = 0;// 当前页
    /**
     * Becomes true once a page comes back short. While it is set, requestPage sends nothing and
     * load-more stops at once.
     */
    private boolean finish = false;//是否还有数据
    /**
     * True only until the first onResume, which it lets pass without a refresh.
     */
    private boolean onceFlag = true;
    private Gson gson = new Gson();
    public SmartRefreshLayout mRefreshLayout;
    private InputEditDialog inputEditDialog;
    private String replayUserId;
    /**
     * fid is the post the latest like or comment action was aimed at. commentFid is the post the
     * next comment is sent to.
     */
    private int fid;
    private int commentFid;
    public RecyclerView mRecyclerView;// 友圈条目
    /**
     * Id of the comment being replied to. A value of 0, set together with a replayUserId of "0",
     * sends a top-level comment.
     */
    private int commentId;
    private int genre = 0;
    /**
     * Guard for the fragment's own setLikesCircle. It is false while a like request is pending,
     * and both callbacks set it back to true.
     */
    private boolean isClick = true;
    private RelativeLayout title;
    private ImageView pblishImage;
    private TextView btnLeft;
    private TextView nickname;
    private TextView titleName;
    private Uri largeImageUri;

    private BaseActivity that;

    /**
     * When set, initViewModel loads that user's cover through the network instead of observing the
     * current user, and headBackOnclick allows an upload only if this user is the current one.
     */
    private UserInfo toUser;

    private FileManager fileManager;

    /**
     * When not null, requestPage asks the per-user list endpoint with this id instead of the
     * general list.
     */
    private String userId;

    /**
     * Post that a newly sent comment is appended to on success. It is set before each comment
     * dialog opens.
     */
    private FriendCircle selectFriendCircle;

    private UserInfoViewModel userInfoViewModel;

    /**
     * Set to true on every requestPage call; nothing in this class reads it.
     */
    private boolean isFirstVisible = false;

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        // Assigned first because the dialog, the adapter and every request below take this
        // activity as their context.
        that = (BaseActivity) getActivity();
        super.onCreate(savedInstanceState);
        inputEditDialog = new InputEditDialog(that, R.style.InputDialog, "评论");
        inputEditDialog.setmOnTextSendListener(new InputEditDialog.OnTextSendListener() {

            @Override
            public void onTextSend(String msg) {
                // The Id argument is 0 here, and setComment takes the target post and reply ids
                // from the fields set when the dialog was opened.
                setComment(0, msg);

            }
        });
        //设置layout
        mRefreshLayout = findView(R.id.swipeRefreshLayout);
        mRecyclerView = findView(R.id.recyclerView);
        title = findView(R.id.rl_circle_title);
        title.setVisibility(View.GONE);
        btnLeft = findView(R.id.btn_left);
        titleName = findView(R.id.tv_circle_title_name);

        //设置标题栏返回键的图标
        Drawable drawable = getResources().getDrawable(R.drawable.back_icon_whitem);
        // Gives the back icon a fixed 50 by 50 pixel box, since setCompoundDrawables uses bounds
        // that are already set and does not measure the drawable.
        drawable.setBounds(0, 0, 50, 50);
        btnLeft.setCompoundDrawables(drawable, null, null, null);
        pblishImage = findView(R.id.pblishImage);//发布朋友圈

        //发布朋友圈
        pblishImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PublishCircleActivity.class);
                startActivity(intent);
            }
        });

        //图片预览
        iwHelper = ImageWatcherHelper.with(getActivity(), new GlideSimpleLoader()) // 一般来讲， ImageWatcher 需要占据全屏的位置
                .setTranslucentStatus(UtilsNine.calcStatusBarHeight(getActivity())) // 如果是透明状态栏，你需要给 ImageWatcher 标记 一个偏移值，以修正点击ImageView查找Rect的计算
                .setErrorImageRes(R.mipmap.error_picture) // 配置error图标 如果不介意使用lib自带的图标，并不一定要调用这个API
                .setOnPictureLongPressListener(this)
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float percent, int state) {
                        Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + percent + "][" + state + "]");
                    }

                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int state) {
                    }
                })
                .setIndexProvider(new CustomDotIndexProvider())
                .setLoadingUIProvider(new CustomLoadingUIProvider());

        // A second long-press listener is set on the helper after the builder's `this`; its
        // handler keeps the pressed picture's URI and saves that image through ImageLoaderUtils.
        iwHelper.setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
            @Override
            public void onPictureLongPress(ImageView v, Uri uri, int pos) {
                largeImageUri = uri;
                ImageLoaderUtils.saveImage(that, largeImageUri);
            }
        });

        // initAdapter runs after iwHelper is built, because it passes the helper to the adapter.
        // It also runs before initViewModel, whose callbacks and first request use the adapter.
        initAdapter();
        initViewModel();


    }

    @Override
    public void toTop(int position) {

    }

    @Override
    public void moreComment(int position) {
        // Works out the next comment page from what is already loaded: with 23 comments shown,
        // page is 23 / 10 = 2 and loaded is 23.
        FriendCircle data = mLists.get(position);
        int page = data.getComment().size() / 10;
        final int loaded = data.getComment().size();
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("friendId", data.getId());
        // The post's own comment list is the target the response is read into. On success the
        // entries from page * 10 up to loaded are removed, which with 23 comments is indices 20 to
        // 22.
        OkHttp3Utils.doPostJsonList(that, "/circle/comment_list", map, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // The page's comments already shown are dropped, so none shows twice.
                data.getComment().subList(page * 10, loaded).clear();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {
            }
        }, data.getComment(), FriendCircleComment.class);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_circle_universe;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because initViewModel has already sent the first request.
        // Later resumes fetch the first page again, which replaces the list.
        if (onceFlag) {
            onceFlag = false;
            return;
        }
        refresh();
    }


    private void initAdapter() {

        // The adapter shares the mLists instance, so each change below to mLists must be followed
        // by notifyDataSetChanged to show on screen.
        adapter = new ExploreCircleAdapter(mLists, that, this, that.netUser);
        adapter.setIwHelper(iwHelper);
        //找到列表对象recyclerView
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //绑定列表
        mRecyclerView.setAdapter(adapter);
        //触碰列表,返回true则不能上下滚动
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the RecyclerView, so scrolling and item
                // clicks keep working.
                return false;
            }
        });
        // With no item animator, the many notifyDataSetChanged calls redraw rows without fade or
        // move animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Saves the old first position before reading the new one. The comparison below
                // then tells a forward move, where an item left the top, from any other scroll.
                scrollPosition = firstVisibleItemPosition;
                firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                //手指向上滑动
                if (scrollPosition < firstVisibleItemPosition) {
                    lastVisibleTimeMillis = System.currentTimeMillis();
                    // Time the departed top post stayed visible, in whole seconds: with a start of
                    // 10000 ms and an exit at 14500 ms, (14500 - 10000) / 1000 = 4.
                    long stayDuration = (lastVisibleTimeMillis - firstVisibleTimeMillis) / 1000;
                    if (mLists.size() > 0) {
                        // A layout manager with nothing laid out reports -1, so the index is
                        // clamped to 0 before mLists is read.
                        if (scrollPosition < 0){
                            scrollPosition =0;
                        }
                        Integer topRank = mLists.get(scrollPosition).getTopRank();
                        boolean alreadyPayment = mLists.get(scrollPosition).getAlreadyPayment();
                        boolean isMyTop = (String.valueOf(mLists.get(scrollPosition).getUserId())).equals(((BaseActivity) that).netUser.getStAccount());
                        // Reports only a pinned post (topRank above 0) that belongs to the current
                        // account, stayed at least 3 seconds and was not reported before. For
                        // example, a stay of 2 seconds is skipped.
                        if (stayDuration >= 3 && topRank > 0 && !alreadyPayment&&isMyTop) {
                            // Marked locally before the request, so later scrolls past the same
                            // loaded post do not report it again until a reload brings fresh data.
                            mLists.get(scrollPosition).setAlreadyPayment(true);
                            doPostStringUpdate();
                        }
                    }
                    //重置置顶帖子的开始停留时间
                    firstVisibleTimeMillis = 0;
                } else {
                    // Starts the visibility timer only once and keeps the first start time until a
                    // forward move sets it back to 0.
                    if (firstVisibleTimeMillis == 0) {
                        firstVisibleTimeMillis = System.currentTimeMillis();
                    }
                }
            }
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is advanced before the request, so load-more asks for the next page and
                // appends it. After the last page nothing more is asked.
                if (finish) {
                    // Ends the footer animation even though nothing is requested, so the load-more
                    // spinner does not hang.
                    mRefreshLayout.finishLoadMore(true);
                    return;
                }
                page++;
                requestPage(1);
            }
        });
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(requireActivity()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(requireActivity()));


    }

    //置顶帖子停留足够时长后上报
    private void doPostStringUpdate() {
        // Reads scrollPosition at call time. The scroll callback calls this method directly after
        // its checks, so the id is that of the post that just left the top.
        UserParam param = new UserParam();
        param.setFriendId(String.valueOf(mLists.get(scrollPosition).getId()));
        OkHttp3Utils.doPostString(that, "/circle/top_payment", param, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
            }

            @Override
            public void onSuccess(Call call, BaseString string) throws IOException {
            }
        });
    }


    public void refresh() {
        // Resets paging so that the page-0 branch of requestPage replaces mLists rather than
        // adding to it.
        page = 0;
        finish = false;
        requestPage(1);
    }

    public void requestPage(Integer genre) {
        // A different genre starts again at page 0 and clears finish, so a finished list of one
        // genre does not block another.
        if (this.genre != genre) {
            page = 0;
            finish = false;
            this.genre = genre;
        }
        if (!isFirstVisible || page == 0) {
            isFirstVisible = true;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("pageSize", 10);
        map.put("genre", genre);
        String url = "/circle/universe_list";
        // A non-null userId switches to the per-user endpoint and adds the id to the same paging
        // parameters.
        if (userId != null) {
            url = "/circle/user_friend_circle_list";
            map.put("userId", userId);
        }

        // The callback is built around mList, the list the response is read into, and then moves
        // its contents into mLists.
        if (!finish) {
            OkHttp3Utils.doPostJsonList(that, url, map, new OkHttp3Utils.Cb() {
                @Override
                public void onSuccess(Call call, Response response) throws IOException {
                    // Page 0 replaces the shown rows, as on refresh or first load; any later page
                    // is added to the end.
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
                    //mLists,加载后clear（避免两次加载数据，显示重复）
                    adapter.notifyDataSetChanged();
                    // Both the header and the footer are finished, because one callback serves
                    // pull-to-refresh as well as load-more.
                    mRefreshLayout.finishRefresh(true);
                    mRefreshLayout.finishLoadMore(true);
                    mList.clear();
                }

                @Override
                public void onFail(Call call, Exception e) {
                    //如果请求失败，更新刷新状态，关闭刷新状态
                    if (page > 0) {
                        // Undoes the page++ done in onLoadMore, so the next load-more asks for the
                        // same page again; page 0 stays at 0.
                        page--;
                    }
                    mRefreshLayout.finishRefresh(true);
                    mRefreshLayout.finishLoadMore(true);
                }
            }, mList, FriendCircle.class);
        }
    }


    //是否允许刷新
    @Override
    public void setRefreshing(boolean b) {
        // The adapter calls this through the listener interface to switch pull-to-refresh on or
        // off.
        mRefreshLayout.setEnableRefresh(b);
    }


    //点赞
    @Override
    public void clickLike(int p) {
        // Reads the id from the adapter's data, which is the same mLists instance, so p indexes
        // the shown row.
        fid = adapter.getData().get(p).getId();
        setLikesCircle(fid);
    }

    //评论条数
    @Override
    public void commentNum(int position) {
        // Sets up a top-level comment on the post at this position: reply user "0" and reply id 0
        // mark that no comment is being answered.
        selectFriendCircle = mLists.get(position);
        fid = adapter.getData().get(position).getId();
        commentFid = fid;
        replayUserId = "0";
        commentId = 0;
        inputEditDialog.show();
        KeyboardUtil.showSoftInput(requireContext());

    }

    //分享及更多
    @Override
    public void sharAndMore(int position) {
        new XPopup.Builder(getContext())
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                // 使用自定义Popup
                .asCustom(new CustomBottomPopup(requireContext(), mLists, position, adapter, 0))
                .show();
    }


    //点赞
    public void setLikesCircle(int fid) {
        // A second tap while a like is pending is dropped without feedback.
        if (isClick) {
            isClick = false;
            Map<String, Object> map = new HashMap<>();
            map.put("friendId", fid);

            OkHttp3Utils.doPostString(that, "/circle/praise", map, new OkHttp3Utils.CF() {
                @Override
                public void onSuccess(Call call, BaseString string) throws IOException {


                    String result = string.getResult();
                    // A result of "0" shows nothing; any other result is shown as the energy
                    // gained.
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

    //评论
    public void setComment(int Id, String content) {
        // Empty or null text stops here with a toast, before any request or change to the list.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("评论不能为空");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Post and reply ids come from the fields set by commentNum, onCommentClick or
        // showPinglunPopupWindow1, not from this method's parameters.
        map.put("friendId", String.valueOf(commentFid));
        map.put("content", content);
        map.put("replyUserId", replayUserId);
        map.put("replyId", String.valueOf(commentId));
        FriendCircleComment friendCircle = new FriendCircleComment();

        // The same comment object handed to doPostJsonT as its response target is appended to
        // selectFriendCircle on success, which makes the new comment show without a reload.
        OkHttp3Utils.doPostJsonT(that, "/circle/publish_comment", map, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                //新增一条评论后，刷新当前朋友圈评论列表
                selectFriendCircle.getComment().add(friendCircle);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("评论失败");
            }
        }, friendCircle);

    }


    //输入评论弹窗（三）
    @Override
    public void onPinlunEdit(View view, int fid, String userid, String username, int replayId, FriendCircle fc) {
        selectFriendCircle = fc;
        showPinglunPopupWindow1(view, fid, userid, username, replayId);

    }

    //评论显示
    private void showPinglunPopupWindow1(View view, int fid, String userid, String username, int replayId) {
        // These fields are what setComment later sends, so a reply goes to this post and this
        // comment.
        commentFid = fid;
        replayUserId = userid;
        commentId = replayId;
        // A null or empty user id gets a generic hint; otherwise the hint names the user being
        // replied to.
        if (userid == null || userid.equals("")) {
            inputEditDialog.setHint("说点什么");
        } else {
            inputEditDialog.setHint("回复:" + username);

        }

        inputEditDialog.show();
    }

    //点击用户（头像）跳转
    @Override
    public void onClickUser(String userid) {

        // The current user's own avatar calls MainActivity.initAMapPrivacys; any other user opens
        // that user's detail page.
        if (netUserCache.getUserCache().getStAccount().equals(userid)) {
            MainActivity mainActivity = (MainActivity) getActivity();
            MainActivity.initAMapPrivacys();

        } else {
            NetworkUtils.linkToUserDetail(that, userid);
        }

    }

    //   点赞弹窗
    @Override
    public void onClickEdit(View view, int position) {

        //点赞
        showLikePopupWindow(view, position);
    }

    //点赞弹窗
    //判断是否喜欢（NO）是否喜欢（YES）
    private void showLikePopupWindow(final View view, int position) {

        int coordinateY = getCoordinateY(view);
        int height = view.getHeight();//布局高度（控件高度）
        // A missing praise flag is stored as "0" (not liked) so the parseInt below never sees
        // null.
        if (adapter.getData().get(position).getIsPraise() == null) {
            adapter.getData().get(position).setIsPraise("0");
        }
        Integer isPraise = Integer.parseInt(adapter.getData().get(position).getIsPraise());


        // The popup is built only once, with the first post's flag. Later calls reuse it and
        // update its text and position through setTextView and setCurrentPosition.
        if (likePopupWindow == null) {
            likePopupWindow = new LikePopupWindow(that, isPraise);
        }

        // The listener is set again on every call, so its callbacks use this call's state.
        likePopupWindow.setOnPraiseOrCommentClickListener(new OnPraiseOrCommentClickListener() {

            @Override
            public void onPraiseClick(int position) {

                // The position given to the callback chooses the post whose like is switched.
                FriendCircle data = adapter.getData().get(position);
                fid = data.getId();

                Integer isPraiseNum = Integer.parseInt(data.getIsPraise());
                Integer currentUserId = Integer.valueOf(((BaseActivity) that).netUser.getStAccount());
                //取消点赞or点赞
                List<FriendCircleUser> praiseList = adapter.getData().get(position).getPraise();

                // Switches the like on the client first: "0" adds the current user to the praise
                // list and sets the flag to "1"; any other value removes that user's entry and
                // sets it to "0".
                if (isPraiseNum == 0) {//未点赞
                    adapter.getData().get(position).setIsPraise("1");
                    //设置集合值给详细item的点赞用户名消息
                    praiseList.add(new FriendCircleUser(((BaseActivity) that).netUser.getStAccount(), ((BaseActivity) that).netUser.getNickname()));
                } else {//已点赞，则取消点赞
                    // Walks the praise list to find the entry whose user id matches the current
                    // account.
                    for (int i = 0; i < adapter.getData().get(position).getPraise().size(); i++) {


                        if (praiseList.get(i).getUserId().equals(currentUserId)) {
                            praiseList.remove(i);
                        }
                    }//for

                    adapter.getData().get(position).setIsPraise("0");


                }

                // The list is redrawn before the request, so the new like state shows at once; the
                // request that follows has no isClick guard.
                adapter.notifyDataSetChanged();
                //云服务器(点赞)
                setLikesCircle(fid);
                likePopupWindow.dismiss();


            }


            //设置是否点赞
            public void setLikesCircle(int fid) {
                // This popup's own like request is separate from the fragment's setLikesCircle,
                // and on failure it reloads the whole list.
                Map<String, Object> map = new HashMap<>();
                map.put("friendId", fid);

                OkHttp3Utils.doPostString(that, "/circle/praise", map, new OkHttp3Utils.CF() {
                    @Override
                    public void onSuccess(Call call, BaseString string) throws IOException {
                        if (!string.getResult().equals("0")) {
                            ToastUtils.showToast("发布成功，能量加:" + string.getResult().toString());
                        }

                    }

                    @Override
                    public void onFail(Call call, Exception e) {
                        // A failed request reloads from page 0, which replaces the like state set
                        // on the client with the server's.
                        refresh();
                    }

                });
            }


            @Override
            public void onCommentClick(int position) {

                // Same setup as commentNum, so a top-level comment goes to this row's post; it
                // also closes the like popup.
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
            public void onDeleteItem(String targetId, int position) {

            }

            @Override
            public void onClickFrendCircleTopBg() {
            }
        }).setTextView(isPraise).setCurrentPosition(position);


        //用户选择点赞,取消点赞
        if (likePopupWindow.isShowing()) {
            // Tapping the same trigger again while the popup is open closes it instead of showing
            // it twice.
            likePopupWindow.dismiss();
        } else {
            likePopupWindow.showPopupWindow(view);
        }
    }

    /**
     * 获取控件的Y轴坐标
     *
     * @param view 控件
     * @return 控件的Y轴坐标
     */
    private int getCoordinateY(View view) {
        // getLocationOnScreen fills index 0 with x and index 1 with y, in screen pixels.
        int[] location = new int[2];
        view.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标。这里返回的值是绝对坐标
        return location[1];
    }

    /**
     * The item is removed from the local list right away, without waiting for the server response;
     * a failed request reloads the list. It is found by id, and only the first match is removed.
     */
    private void deleteConfirm(int mPosition) {
        // The id is read now, before the loop below changes mLists and moves the positions.
        FriendCircleParam data = new FriendCircleParam();
        data.setFriendId(String.valueOf(mLists.get(mPosition).getId()));
        OkHttp3Utils.doPostString(that, "/circle/delete", data, new OkHttp3Utils.CF() {

            @Override
            public void onSuccess(Call call, BaseString string) throws IOException {
                if (string.getResult().equals("0")) {
                    ToastUtils.showToast("删除成功");

                } else {
                    ToastUtils.showToast("能量-" + string.getResult());
                }

            }

            @Override
            public void onFail(Call call, Exception e) {
                refresh();
            }
        });
        // The id at mPosition is compared with each row from the start, so the first row with that
        // id is removed, which may be mPosition itself.
        for (int i = 0; i < mLists.size(); i++) {
            if (Objects.equals(mLists.get(mPosition).getId(), mLists.get(i).getId())) {

                mLists.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void deletePengyouquan(final int mPosition, final View v) {
        //如果是广告文章详情
        if (mLists.get(mPosition).getType() == 99) {

            // For a type 99 post, the owner gets a plain delete menu. Anyone else may only close
            // the ad, which is hidden from their list.
            if(mLists.get(mPosition).getUsers().getId().toString().equals(((BaseActivity) that).netUser.getStAccount())){
                //实现悬浮点击删除
                XPopup.Builder builder = new XPopup.Builder(that);
                BasePopupView basePopupView = builder.atView(v).asAttachList(new String[]{"删除"},
                        new int[]{},
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                deleteConfirm(mPosition);
                            }
                        });
                basePopupView.show();
            }else{
                // The confirm popup uses the custom confirm_cancel layout, and the cancel action
                // does nothing.
                BasePopupView logout = new XPopup.Builder(that)
                        .asConfirm("确认操作", "是否关闭该广告",
                                "再想想", "确定关闭", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        //修改广告状态为关闭状态
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("friendId", mLists.get(mPosition).getId());
                                        // The list changes only when the server answers "1"; any
                                        // other answer or a failure leaves the rows as they are.
                                        OkHttp3Utils.doPostString(that, "/circle/close_gg_top", map, new OkHttp3Utils.CF() {
                                            @Override
                                            public void onFail(Call call, Exception e) {
                                                ToastUtils.showToast(e.getMessage());
                                            }

                                            @Override
                                            public void onSuccess(Call call, BaseString string) throws IOException {
                                                if (string.getResult().equals("1")) {
                                                    //在列表中关闭广告
                                                    Integer closedId = mLists.get(mPosition).getId();
                                                    // Removes every row with the closed id. The i--
                                                    // keeps the index on the row that moved into the
                                                    // freed slot, so two rows next to each other are
                                                    // both caught.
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
                                }, false, R.layout.confirm_cancel);
                logout.show();
            }

            return;
        }

        // Every post that is not type 99 asks for confirmation through a CommonDialog before
        // deleteConfirm runs.
        getCommonDialog(mPosition).show(getParentFragmentManager(), "logout_dialog");
    }

    private CommonDialog getCommonDialog(int mPosition) {
        // The dialog keeps mPosition from when it was built, so deleteConfirm gets that position
        // when the positive button is pressed.
        CommonDialog.Builder builder = new CommonDialog.Builder();
        builder.setContentMessage("是否删除该条朋友圈");
        builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onPositiveClick(View view, Bundle dialogArg) {
                        deleteConfirm(mPosition);
                    }

                    @Override
                    public void onNegativeClick(View view, Bundle dialogArg) {
                    }
                });
        return builder.build();
    }


    //删除我的评论
    @Override
    public void deleteMypinglun(int ids, FriendCircleComment id, int p) {
        // The post and comment ids are sent to the server; the local list changes only after
        // success.
        Map<String, Object> map = new HashMap<>();
        map.put("friendId", mLists.get(p).getId());
        map.put("commentId", id.getId());
        OkHttp3Utils.doPostString(that, "/circle/delete_comment", map, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString string) throws IOException {
                // Removes every comment of the post at p whose id equals the deleted comment's id.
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


    //点击视频跳转链接
    @Override
    public void videoOnclick(String imgUrl, String videoUrl) {
        // Passes the cover image and video address as extras read by the player screen.
        Intent intent = new Intent(that, CircleVideoPlayerActivity.class);
        intent.putExtra("typeImg", imgUrl);
        intent.putExtra("typeHttpUrl", videoUrl);
        startActivity(intent);
    }

    //    点击链接跳转
    @Override
    public void webOnclick(String title, String url) {
        // Passes the page title and address to the in-app web view.
        Intent intent = new Intent(that, AppletWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void imageOnclick() {

    }


    //朋友圈背景点击上传
    @Override
    public void headBackOnclick() {


        // Only the current user's own background can be changed: this holds when no other user is
        // set, or when that user's id is the current one.
        if (toUser == null || toUser.getId().equals(((BaseActivity) that).netUser.getId())) {
            showSelectPictureDialog();
        }

    }

    public void showSelectPictureDialog() {


        // The dialog is shown first, and the picture and video handlers are then set on the
        // builder it was built from.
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
        //选择转向视频
        builder.selectVideoClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(that, PublishCircleVideoActivity.class);
                // The video choice starts PublishCircleVideoActivity for a result, with request
                // code 1002.
                startActivityForResult(intent, 1002);
                dialog.dismiss();
            }
        });

    }


    // 初始化 Matisse
    public void initMatisse() {
        // Opens the Matisse picker for any media type with one item at most, camera capture
        // through the app's FileProvider authority, the GifSizeFilter, portrait only, thumbnails
        // at 0.85 scale and Glide for loading; the result comes back with REQUEST_CODE_CHOOSE.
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


    //购买商品
    @Override
    public void buyGoods(FriendCircle dongtaiBean) {
        // The post's user id and the current account are compared as strings, and buying your own
        // goods stops here with a toast.
        if (String.valueOf(dongtaiBean.getUserId()).equals(((BaseActivity) that).netUser.getStAccount())) {
            showToast("不能购买自己的商品");
            return;
        }
        Intent intent = new Intent(that, OrderDetailActivity.class);
        // The whole post goes to the order screen as one JSON string under "friendCircle".
        intent.putExtra("friendCircle", gson.toJson(dongtaiBean));
        startActivity(intent);
    }

    public void initViewModel() {

        fileManager = new FileManager(that);
        // With no other user set, the header follows the current user's info from the view model
        // and updates on each change.
        if (toUser == null) {
            userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
            userInfoViewModel.getUserInfo().observe(this, new Observer<Resource<UserInfo>>() {
                @Override
                public void onChanged(Resource<UserInfo> userInfoResource) {
                    SLog.d("ss_update", "userInfo == " + userInfoResource.data);
                    if (userInfoResource.data != null) {
                        adapter.setUserInfo(userInfoResource.data.getName(), userInfoResource.data.getPortraitUri(), ((BaseActivity) that).netUser.getMomentsCover(), ((BaseActivity) that).netUser.getPersonalityName());
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else {

            // For another user, that user's cover is requested. Success sets it in the header, and
            // failure falls back to a null cover.
            UserParam data = new UserParam();
            data.setFriendId(toUser.getId());
            OkHttp3Utils.doPostString(that, "/user/get_cover", data, new OkHttp3Utils.CF() {

                @Override
                public void onFail(Call call, Exception e) {
                    adapter.setUserInfo(toUser.getName(), toUser.getPortraitUri(), null, ((BaseActivity) that).netUser.getPersonalityName());
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onSuccess(Call call, BaseString string) throws IOException {
                    adapter.setUserInfo(toUser.getName(), toUser.getPortraitUri(), string.getResult(), ((BaseActivity) that).netUser.getPersonalityName());
                    adapter.notifyDataSetChanged();
                }

            });

            // Sets the header at once with a null cover, so it is filled before the cover request
            // answers.
            adapter.setUserInfo(toUser.getName(), toUser.getPortraitUri(), null, ((BaseActivity) that).netUser.getPersonalityName());
        }

        // This is the first page request. The first onResume is skipped because this call has
        // already been made.
        requestPage(1);
    }


    @Override
    public void onPictureLongPress(ImageView v, Uri uri, int pos) {

    }

    //点击跳转到地图任务
    @Override
    public void toNav(int pos) {

        Intent intent = new Intent(that, ToNavigationActivity.class);
        // The post's location is passed as JSON under "location" to the navigation screen.
        FriendCircleLocation location = mLists.get(pos).getLocation();
        String circleLocation = new Gson().toJson(location);
        intent.putExtra("location", circleLocation);
        startActivity(intent);
    }

}
