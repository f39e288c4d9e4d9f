/*
 * Shows a bottom popup that loads a friend's comments ten per page and sends new ones.
 * initPopupContent issues the first load before initView and setupListeners. The load's success
 * callback builds the list UI, so it relies on views that initView assigns. Every successful load
 * rebuilds the adapter over the shared commentList; the tips view on the last row triggers the
 * next page. Sending posts the comment and adds a row to the head of the list only when the
 * request succeeds.
 */
package cn.solmenix.im.ui.activity.video;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.Users;
import cn.solmenix.im.model.friend.FriendCircleComment;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 简洁的评论弹窗
 * 专注于基本的评论浏览和发送功能
 */
public class SimpleCommentDialog extends BottomPopupView {
    private static final String TAG = "SimpleCommentDialog";

    /**
     * Typed as the concrete activity, which is used both for the HTTP calls and for system
     * services.
     */
    private OptimizedVideoActivity context;
    private RecyclerView rvComments;
    private EditText etComment;
    private Button btnSend;
    private TextView tvCommentCount;
    private TextView tv_no_comment_tips;
    private ImageView ivClose;

    private Video.ResultBean.FriendCircleBean video;
    private Integer friendId;//用于方法调用

    /**
     * This same list is given to each adapter and to the list request, so the page number and the
     * displayed rows both come from its size.
     */
    private List<FriendCircleComment> commentList = new ArrayList<>();
    private List<FriendCircleComment> commentListAll = new ArrayList<>();

    private OnCommentActionListener commentActionListener;
    private SimpleCommentAdapter commentAdapter;

    // 分页参数
    private int page;
    /**
     * Starting at -1 means the first request, for page 0, is never taken as exhausted.
     */
    private int lastPage = -1;
    
    // 评论操作回调接口
    public interface OnCommentActionListener {
        void onCommentSent(FriendCircleComment comment);
        void onCommentLiked(FriendCircleComment comment, int position);
        void onUserClicked(Users user);
        void onLoadMoreComment();
    }


    public SimpleCommentDialog(OptimizedVideoActivity context, Integer friendId) {
        super(context);
        this.context = context;
        this.friendId = friendId;
    }
    
    @Override
    protected void initPopupContent() {
        // The base popup has to set up its content first, or findViewById in initView cannot find
        // the inflated layout views.
        super.initPopupContent();

        // 确保初始状态收起键盘
        hideKeyboard();

        //加载评论
        loadComments();

        // setupRecyclerView, run from the load callback, uses rvComments and tv_no_comment_tips,
        // which are assigned here.
        initView();
        // 设置相关监听器
        setupListeners();
    }

    private void initView() {
        rvComments = findViewById(R.id.rvComments);
        etComment = findViewById(R.id.etComment);
        btnSend = findViewById(R.id.btnSend);
        tvCommentCount = findViewById(R.id.tvCommentCount);
        tv_no_comment_tips = findViewById(R.id.tv_no_comment_tips);
        ivClose = findViewById(R.id.ivClose);

        updateCommentCount();
    }

    private void setupRecyclerView() {

        // An empty list shows the standalone tips view; otherwise the adapter's last-row tips view
        // takes its place.
        if (commentList.size() == 0) {
            tv_no_comment_tips.setVisibility(View.VISIBLE);
        }else {
            tv_no_comment_tips.setVisibility(View.GONE);
        }

        // A fresh adapter replaces the old one on every successful load; the scroll position
        // resets, which the load callback makes up for.
        commentAdapter = new SimpleCommentAdapter(context, commentList);
        rvComments.setAdapter(commentAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvComments.setLayoutManager(linearLayoutManager);
        // 监听RecyclerView滑动事件，滑动时关闭键盘
        rvComments.clearOnScrollListeners();
        rvComments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 用户滑动评论列表时，关闭键盘
                hideKeyboard();
            }
        });

        // 评论操作回调处理
        commentAdapter.setActionListener(new OnCommentActionListener() {
            @Override
            public void onCommentSent(FriendCircleComment comment) {

            }

            @Override
            public void onCommentLiked(FriendCircleComment comment, int position) {
            }

            @Override
            public void onUserClicked(Users user) {
            }

            @Override
            public void onLoadMoreComment() {
                loadComments();
            }
        });
    }

    /**
     * 设置监听器
     */
    private void setupListeners() {
        // 确保初始状态收起键盘
        hideKeyboard();
        
        // 关闭按钮
        ivClose.setOnClickListener(v -> {
            dismiss();
        });
        
        // 拦截输入区域的点击
        findViewById(R.id.llInput).setOnClickListener(v -> {
        });
        
        // 发送按钮
        btnSend.setOnClickListener(v -> sendComment());
        
        // 输入内容变化时更新发送按钮
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            
            @Override
            public void afterTextChanged(Editable s) {
                // 根据输入内容控制发送按钮状态
                boolean hasContent = s != null && s.length() > 0;
                // A text that is only spaces still enables the button; sendComment trims it and
                // rejects it.
                btnSend.setEnabled(hasContent);
                if (hasContent) {
                    btnSend.setAlpha(1.0f);
                } else {
                    btnSend.setAlpha(0.5f);
                }
            }
        });
    }

    /**
     * 发送评论
     */
    private void sendComment() {
        // Example: "  hi " becomes "hi"; "   " becomes empty and only shows a toast.
        String content = etComment.getText().toString().trim();
        if (content.isEmpty()) {
            Toast.makeText(context, "评论内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // The new comment is not added to the list here; the list changes only in the send
        // request's success callback.
        FriendCircleComment newComment = createNewComment(content);

        // 清空输入框，立即关闭键盘
        etComment.setText("");
        hideKeyboard();

        // 滚动到第一条
        rvComments.scrollToPosition(0);


        // 更新评论数量
        updateCommentCount();

        // 通知评论已发送
        if (commentActionListener != null) {
            // The listener receives the unsent comment, before the server has answered.
            commentActionListener.onCommentSent(newComment);
        }

        // 发送评论到服务器
        simulateSendComment(newComment);
    }
    
    /**
     * 创建新评论
     */
    private FriendCircleComment createNewComment(String content) {
        FriendCircleComment comment = new FriendCircleComment();
        comment.setFriendId(this.friendId);
        comment.setReplyId(0);
        comment.setReplyUserId(0);
        comment.setContent(content);

        return comment;
    }

    /**
     * 发送评论到服务器
     */
    private void simulateSendComment(FriendCircleComment newComment) {

        // This separate object is passed as the request's last argument, and this same object is
        // inserted into the list on success.
        FriendCircleComment friendCircle = new FriendCircleComment();
        OkHttp3Utils.doPostJsonT(context, "/circle/publish_comment", newComment, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("评论发送失败");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // 成功后添加评论到列表
                commentList.add(0, friendCircle);
                // A full refresh, because the adapter object may have been replaced by a reload
                // since the request began.
                commentAdapter.notifyDataSetChanged();
                updateCommentCount();
            }
        }, friendCircle);


    }
    
    /**
     * 加载评论
     */
    public void loadComments() {
        // 获取page
        page = commentList.size() / 10;

        // Example: the first load fills 10 comments, so lastPage is 0 and the next page is 1. If
        // page 1 adds only 4, the size is 14 and 14/10 is still 1, which equals lastPage, so a
        // toast appears and no request is sent.
        if (page == lastPage){
            ToastUtils.showToast("没有更多了");
        }else {
            Map<String, Object> bodyParams = new HashMap<>();
            bodyParams.put("page", page);
            bodyParams.put("friendId", friendId);

            // 加载评论列表
            OkHttp3Utils.doPostJsonList(context, "/circle/comment_list_ten_sight", bodyParams, new OkHttp3Utils.Cb() {
                @Override
                public void onFail(Call call, Exception e) {
                    ToastUtils.showToast("");
                }

                @Override
                public void onSuccess(Call call, Response response) throws IOException {
                    setupRecyclerView();
                    // 更新评论数量显示
                    updateCommentCount();

                    // lastPage is set only on success, so a failed page can be requested again.
                    lastPage = page;

                    // 评论加载完成后，滚动到底部
                    if (page != 0) {
                        // Later pages are appended at the tail, so the list jumps to its last row.
                        rvComments.scrollToPosition(commentList.size()-1);
                    }
                }
            }, commentList, FriendCircleComment.class);

        }



    }

    /**
     * 更新评论数量显示
     */
    private void updateCommentCount() {
        // Example: 12 comments show 全部评论（12条）.
        if (tvCommentCount != null && commentList != null) {
            int count = commentList.size();
            String countText = count + "条";
            tvCommentCount.setText("全部评论（" + countText + "）");
        }
    }
    
    /**
     * 滚动到第一条
     */
    private void scrollToBottom() {
        if (commentList.size() > 0) {
            // Index 0 holds the newest comment, because sent comments are inserted at the head.
            rvComments.scrollToPosition(0);
        }
    }
    
    /**
     * 收起键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Before initView, etComment is null and this does nothing; initPopupContent calls it at
        // that point.
        if (imm != null && etComment != null) {
            imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
        }
    }
    
    /**
     * 显示键盘（可选）
     */
    public void showKeyboard() {
        // Needs initView to have run, since etComment is dereferenced without a check.
        etComment.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(etComment, InputMethodManager.SHOW_IMPLICIT);
        }
    }
    
    /**
     * 设置评论操作回调
     */
    public void setCommentActionListener(OnCommentActionListener listener) {
        this.commentActionListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.comment_bottom_popup;
    }

    @Override
    public void dismiss() {
        // 关闭弹窗时收起键盘
        hideKeyboard();
        super.dismiss();
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        // Example: a base maximum of 1800 px gives 1200 px.
        return super.getMaxHeight()*2/3;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }
}
