/*
 * Adapts a comment list to a RecyclerView and fills each row with a circle-cropped avatar, a
 * nickname, the content and the time. It holds the caller's own list object, so setComments,
 * addComment and any direct change the caller makes all act on the same data. Like and avatar taps
 * look up the comment at the holder's current adapter position and pass it to the listener. The
 * tips view is shown only on the last row, and tapping it asks the listener to load more.
 */
package cn.solmenix.im.ui.activity.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.Users;
import cn.solmenix.im.model.friend.FriendCircleComment;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 简洁的评论Adapter
 * 专注于基本功能：头像、用户名、评论内容
 */
public class SimpleCommentAdapter extends RecyclerView.Adapter<SimpleCommentAdapter.CommentViewHolder> {

    private static final String TAG = "SimpleCommentAdapter";
    
    /**
     * This is the caller's list itself; SimpleCommentDialog also inserts into it and then notifies
     * this adapter.
     */
    private List<FriendCircleComment> commentList;
    private Context context;

    private SimpleCommentDialog.OnCommentActionListener actionListener;
    
    public SimpleCommentAdapter(Context context, List<FriendCircleComment> commentList) {
        this.context = context;
        this.commentList = commentList;
    }
    
    public void setActionListener(SimpleCommentDialog.OnCommentActionListener listener) {
        this.actionListener = listener;
    }
    
    /**
     * 更新评论列表
     */
    public void setComments(List<FriendCircleComment> comments) {
        // If comments is this same list object, clear empties it first and addAll then adds
        // nothing.
        this.commentList.clear();
        this.commentList.addAll(comments);
        notifyDataSetChanged();
    }
    
    /**
     * 添加新评论
     */
    public void addComment(FriendCircleComment comment) {
        // Newest comments go to the head, so only row 0 is announced as inserted.
        commentList.add(0, comment);
        notifyItemInserted(0);
    }
    
    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment_simple, parent, false);
        return new CommentViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        FriendCircleComment comment = commentList.get(position);
        holder.bind(comment);
    }
    
    @Override
    public int getItemCount() {
        return commentList.size();
    }
    
    /**
     * 简洁的ViewHolder
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivAvatar;
        private TextView tvUsername;
        private TextView tvContent;
        private TextView tvTime;
        private TextView tv_no_comment_tips;
        private TextView tvLikeCount;
        private ImageView ivLike;
        
        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            initView();
            setupClickListeners();
        }
        
        private void initView() {
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            tvUsername = itemView.findViewById(R.id.tvUsername);
            tvContent = itemView.findViewById(R.id.tvContent);
            tvTime = itemView.findViewById(R.id.tvTime);
            tv_no_comment_tips = itemView.findViewById(R.id.tv_no_comment_tips);
            tvLikeCount = itemView.findViewById(R.id.tvLikeCount);
            ivLike = itemView.findViewById(R.id.ivLike);
        }
        
        private void setupClickListeners() {
            // 点赞按钮
            ivLike.setOnClickListener(v -> {
                // A holder being laid out or removed reports NO_POSITION, and the guard keeps
                // commentList.get(-1) from running.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && actionListener != null) {
                    FriendCircleComment comment = commentList.get(position);
                    actionListener.onCommentLiked(comment, position);
                    
                    // 更新本地状态
                    updateLikeStatus(comment);
                }
            });
            
            // 用户头像点击
            ivAvatar.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && actionListener != null) {
                    FriendCircleComment comment = commentList.get(position);
                    actionListener.onUserClicked(comment.getUsers());
                }
            });



            // In SimpleCommentDialog this listener calls loadComments, which fetches the next
            // page.
            tv_no_comment_tips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onLoadMoreComment();
                }
            });
        }
        
        /**
         * Holders are recycled, so each branch sets visibility explicitly. Example: with 10
         * comments only the row at position 9 shows the tips view.
         */
        public void bind(FriendCircleComment comment) {

            // 判断是否最后一条
            if (commentList.size()-1 == getAdapterPosition()) {
                // 是最后一条
                tv_no_comment_tips.setVisibility(View.VISIBLE);
            }else {
                tv_no_comment_tips.setVisibility(View.GONE);
            }

            // setup user info
            Users user = comment.getUsers();
            // With no user, the name and avatar are cleared.
            if (user != null) {
                tvUsername.setText(user.getNickname());

                Glide.with(context)
                    .load(user.getPortraitUri())
                    .circleCrop()
                    .into(ivAvatar);
            } else {
                tvUsername.setText("");
                // Clearing the Glide request stops an earlier load on a recycled holder from
                // drawing the previous user's avatar.
                Glide.with(context).clear(ivAvatar);
                ivAvatar.setImageDrawable(null);
            }

            // 评论基本信息
            tvContent.setText(comment.getContent());
            tvTime.setText(comment.getCreateTime());

            // 暂时隐藏点赞功能
            updateLikeUI(comment);
        }
        
        private void updateLikeUI(FriendCircleComment comment) {
        }
        
        private void updateLikeStatus(FriendCircleComment comment) {
        }
    }
}
