/*
 * Drives a vertical feed of videos in a RecyclerView, one item per entry of videoList, where each
 * holder borrows an ExoPlayer from a PlayerReuseManager keyed by adapter position and video URL.
 * The adapter keeps the playing position in currentPlayingPosition: playVideo pauses the previous
 * holder, finds the laid-out holder for the new position and starts it, and holders read that
 * field to decide whether to hide the cover, loop at the end or spin the music disc. Holders
 * attach a player and a listener in bind, then detach them and hand the player back to the manager
 * in recycle. Like, follow, comment and share taps post to the server or open a dialog or forward
 * screen, then update the cached entry and its views. onDestroy releases every pooled player.
 */
package cn.solmenix.im.ui.activity.video;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.im.message.FriendCircleMessage;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.Users;
import cn.solmenix.im.model.friend.FriendCircle;
import cn.solmenix.im.model.friend.FriendCircleComment;
import cn.solmenix.im.ui.activity.ForwardActivity;
import cn.solmenix.im.utils.OkHttp3Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.lxj.xpopup.XPopup;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.imlib.model.MessageContent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * The constructor stores the caller's list by reference, so getItemCount and every position lookup
 * see later changes to it; the caller must notify the adapter after changing it.
 */
public class MemorySafeVideoAdapter extends RecyclerView.Adapter<MemorySafeVideoAdapter.VideoViewHolder> {

    private static final String TAG = "MemorySafeVideoAdapter";

    private final List<Video.ResultBean> videoList;
    /**
     * Used for inflating, Glide loads, XPopup dialogs and startActivityForResult, so the forward
     * screen's result goes back to this activity.
     */
    private final OptimizedVideoActivity context;
    /**
     * One pool per adapter, created in the constructor; it is emptied only through
     * releaseAllResources.
     */
    private final PlayerReuseManager playerManager;

    // 当前播放位置
    private int currentPlayingPosition = -1;

    /**
     * Set only while the adapter is attached, so findViewHolderForPosition returns null after
     * detach and play or pause calls then find no holder.
     */
    private RecyclerView recyclerView;


    public MemorySafeVideoAdapter(OptimizedVideoActivity context,
                                  List<Video.ResultBean> videoList) {
        this.context = context;
        this.videoList = videoList;
        this.playerManager = new PlayerReuseManager(context);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_video, parent, false);
        return new VideoViewHolder(view);
    }

    /**
     * The position passed here is stored in the holder as currentPosition, and the click handlers
     * later index videoList with it.
     */
    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        holder.bind(videoList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    /**
     * recycle pauses, unbinds and returns the player for the holder's old position to the manager
     * before the holder is reused for another position.
     */
    @Override
    public void onViewRecycled(@NonNull VideoViewHolder holder) {
        super.onViewRecycled(holder);
        holder.recycle();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VideoViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Log.d(TAG, "View attached: " + holder.getAdapterPosition());
    }

    /**
     * Only pauses the holder; currentPlayingPosition is left unchanged, so a later bind at the
     * same position starts the disc rotation again.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull VideoViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // 当视图从窗口分离时，暂停播放以节省资源
        int position = holder.getAdapterPosition();
        // NO_POSITION occurs when the item was removed or the data changed before the next layout;
        // in that case nothing is paused.
        if (position != RecyclerView.NO_POSITION) {
            Log.d(TAG, "View detached: " + position);
            holder.pause();
        }
    }

    /**
     * Returns -1 when nothing is playing: initially, after pauseAllVideos and after
     * releaseAllResources.
     */
    public int getCurrentPlayingPosition() {
        return currentPlayingPosition;
    }

    /**
     * progress is a percentage. For a duration of 80000 ms and progress 25, position = 80000 * 25
     * / 100 = 20000 ms; the multiplication happens in long before the division, so small
     * percentages are not truncated to zero. The player is looked up with the same position and
     * URL key that bind uses.
     */
    public void seekToProgress(int progress) {
        if (currentPlayingPosition != -1) {
            ExoPlayer player = playerManager.getPlayer(currentPlayingPosition,
                    videoList.get(currentPlayingPosition).getUrl());
            if (player != null) {
                long duration = player.getDuration();
                // ExoPlayer reports C.TIME_UNSET, a negative value, while the duration is unknown,
                // so seeking is skipped until the media is prepared.
                if (duration > 0) {
                    long position = duration * progress / 100;
                    player.seekTo(position);
                }
            }
        }
    }

    /**
     * Example: with position 2 playing, playVideo(3) pauses holder 2, plays holder 3 and sets the
     * field to 3. The field is updated only when a holder is laid out for the new position;
     * otherwise it keeps its old value even though that video was just paused.
     */
    public void playVideo(int position) {
        if (position >= 0 && position < videoList.size()) {
            Log.d(TAG, "Playing video at position: " + position);

            // 先暂停当前播放的视频
            if (currentPlayingPosition != -1 && currentPlayingPosition != position) {
                pauseVideo(currentPlayingPosition);
            }

            // 查找并播放新位置的视频
            VideoViewHolder holder = findViewHolderForPosition(position);
            // A null holder means the position is not currently laid out.
            if (holder != null) {
                holder.play();
                currentPlayingPosition = position;
            } else {
                Log.w(TAG, "No holder found for position: " + position);
            }

            // 打印内存状况
            Log.d(TAG, playerManager.getMemoryStatus());
        } else {
            Log.w(TAG, "Invalid play position: " + position);
        }
    }

    /**
     * Does not change currentPlayingPosition, so callers that stop the playing video this way
     * still see it reported as playing.
     */
    public void pauseVideo(int position) {
        if (position >= 0 && position < videoList.size()) {
            VideoViewHolder holder = findViewHolderForPosition(position);
            if (holder != null) {
                holder.pause();
            }
        }
    }

    /**
     * Goes through the manager, so it also reaches players whose holders are off screen; no holder
     * is called, so play indicators and disc rotation are left as they are.
     */
    public void pauseAllVideos() {
        playerManager.pauseAllPlayers();
        currentPlayingPosition = -1;
    }

    /**
     * Empties the player pool and clears the playing position; System.gc is only a request to the
     * runtime.
     */
    public void releaseAllResources() {
        playerManager.releaseAll();
        currentPlayingPosition = -1;
        System.gc();
    }

    /**
     * Tries two lookups: findViewHolderForAdapterPosition first, then the layout manager's view at
     * that position mapped back to its holder. Any exception is logged and turned into null, so
     * callers handle a failure like a missing holder.
     */
    private VideoViewHolder findViewHolderForPosition(int position) {
        try {
            // 首先尝试从 RecyclerView 获取
            if (recyclerView != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
                if (viewHolder instanceof VideoViewHolder) {
                    return (VideoViewHolder) viewHolder;
                }
            }

            // 如果从 RecyclerView 获取失败，尝试从 LayoutManager 获取
            if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                View view = recyclerView.getLayoutManager().findViewByPosition(position);
                if (view != null) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                    if (viewHolder instanceof VideoViewHolder) {
                        return (VideoViewHolder) viewHolder;
                    }
                }
            }

            return null;
        } catch (Exception e) {
            Log.e(TAG, "Error finding ViewHolder for position: " + position, e);
            return null;
        }
    }

    /**
     * The adapter hooks no lifecycle itself, so the owning activity must call this when it is
     * destroyed.
     */
    public void onDestroy() {
        releaseAllResources();
    }

    /**
     * Copies the playing entry's friend-circle data into a FriendCircle, serializes it with
     * Jackson, wraps it in a FriendCircleMessage and stores it in messageContent. Any exception,
     * including one from a -1 position or from an entry without users, is printed and yields null.
     */
    private MessageContent sendMessage() {
        ObjectMapper mapper = new ObjectMapper();
        try {
            Video.ResultBean.FriendCircleBean friendCircle = videoList.get(currentPlayingPosition).getFriendCircle();
            FriendCircle friendCircle1 = new FriendCircle();
            friendCircle1.setId(videoList.get(currentPlayingPosition).getFriendId());
            friendCircle1.setDesc(friendCircle.getContent());
            friendCircle1.setContent(friendCircle.getContent());
            friendCircle1.setAppName(friendCircle.getUsers().getNickname());
            friendCircle1.setLogo(friendCircle.getUsers().getPortraitUri());
            friendCircle1.setBackImage(friendCircle.getUsers().getPortraitUri());
            String s = mapper.writeValueAsString(friendCircle1);
            System.out.println(s);
            return messageContent = FriendCircleMessage.obtain(friendCircle1.getContent(), s);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Inner class, so every holder reads the adapter's videoList, currentPlayingPosition,
     * playerManager and context directly, and the values it reads are the ones current at the
     * moment of each event.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        private PlayerView playerView;
        private ImageView ivCover;
        private ImageView ivLike;
        private RelativeLayout ivFollow;
        private ImageView ivPlayIndicator;
        private RoundedImageView ivAvatar;
        private RoundedImageView ivMusic;
        private TextView tvNickname;
        private TextView tvDescription;
        private TextView tvLikeCount;
        private TextView tvCommentCount;
        private TextView tvShareCount;
        private ProgressBar progressBar;
        private TextView tvError;
        private LinearLayout errorLayout;
        private LinearLayout ll_comment_video;
        private LinearLayout ll_like_video;
        private LinearLayout ll_share_video;

        /**
         * The player borrowed from the manager; cleared in recycle and replaced on every
         * bindPlayer.
         */
        private ExoPlayer currentPlayer;
        private int currentPosition = -1;
        /**
         * True only between a successful bindPlayer and unbindPlayer; unbindPlayer checks it, so
         * calling unbind twice does nothing the second time.
         */
        private boolean isBound = false;
        private Video.ResultBean currentVideo;
        private MusicRotationManager rotationManager;
        /**
         * Kept so unbindPlayer can remove exactly the listener that setupPlayerListeners added.
         */
        private Player.Listener playerListener;

        /**
         * Views are looked up before the listeners are installed because the listeners use those
         * fields.
         */
        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            initView();
            setupClickListeners();
        }

        /**
         * Sets the start state: no error, cover visible, progress hidden. The disc starts turning
         * here, and bind later stops it for every position that is not playing.
         */
        private void initView() {
            playerView = itemView.findViewById(R.id.playerView);
            ivCover = itemView.findViewById(R.id.ivCover);
            ivLike = itemView.findViewById(R.id.ivLike);
            ivFollow = itemView.findViewById(R.id.ivFollow);
            ivPlayIndicator = itemView.findViewById(R.id.ivPlayIndicator);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            ivMusic = itemView.findViewById(R.id.ivMusic);
            tvNickname = itemView.findViewById(R.id.tvNickname);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            tvLikeCount = itemView.findViewById(R.id.tvLikeCount);
            tvCommentCount = itemView.findViewById(R.id.tvCommentCount);
            tvShareCount = itemView.findViewById(R.id.tvShareCount);
            progressBar = itemView.findViewById(R.id.progressBar);
            tvError = itemView.findViewById(R.id.tvError);
            errorLayout = itemView.findViewById(R.id.errorLayout);
            ll_comment_video = itemView.findViewById(R.id.ll_comment_video);
            ll_like_video = itemView.findViewById(R.id.ll_like_video);
            ll_share_video = itemView.findViewById(R.id.ll_share_video);

            // 禁用控制器，使用自定义控制
            playerView.setUseController(false);

            // 初始状态
            hideErrorState();
            showCoverState();

            rotationManager = new MusicRotationManager(ivMusic);
            startMusicRotation();


        }

        /**
         * The handlers read currentPosition when tapped, not when installed, so after a rebind
         * they act on the newly bound entry.
         */
        private void setupClickListeners() {
            // 点击播放/暂停
            itemView.setOnClickListener(v -> {
                // ExoPlayer reports isPlaying as false while buffering, so a tap during buffering
                // calls play again instead of pausing.
                if (currentPlayer != null && currentPlayer.isPlaying()) {
                    pause();
                } else {
                    play();
                }
            });

            // 重试按钮
            itemView.findViewById(R.id.btnRetry).setOnClickListener(v -> {
                retryPlayback();
            });

            ll_comment_video.setOnClickListener(new View.OnClickListener() {
                @Override
               public void onClick(View view) {
                    // 打开评论对话框
                      openCommentDialog(currentPosition);
                }
            });

            // The follow request sends the author's userId as friendId; the server response
            // decides whether the flag flips.
            ivFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 关注/取消关注用户
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("friendId", videoList.get(currentPosition).getFriendCircle().getUserId()+"");
                    // The entry is captured here so the callback toggles the tapped entry even if
                    // the holder is rebound before the response arrives.
                    final Video.ResultBean followedVideo = videoList.get(currentPosition);
                    OkHttp3Utils.doPostString(context, "/follow/add", params, new OkHttp3Utils.CF() {
                        @Override
                        public void onSuccess(okhttp3.Call call, BaseString baseString) throws IOException {
                            // isFollow 0 means not followed and the button is shown. On success
                            // the flag flips, and the button follows it while this holder still
                            // shows that video. On failure nothing changes.
                            if (followedVideo.getIsFollow() == 0) {
                                followedVideo.setIsFollow(1);
                            } else {
                                followedVideo.setIsFollow(0);
                            }
                            if (currentVideo == followedVideo) {
                                ivFollow.setVisibility(followedVideo.getIsFollow() == 0 ? View.VISIBLE : View.GONE);
                            }
                        }

                        @Override
                        public void onFail(okhttp3.Call call, Exception e) {

                        }
                    });
                }
            });

            // Builds a FriendCircle from the current entry, using the video URL as the back image
            // and filling author fields only when users is present. A Jackson failure is rethrown
            // unchecked. The message goes to ForwardActivity as a one-item list under
            // forward_message_list, with request code 1000.
            ll_share_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 分享视频
                    ObjectMapper mapper = new ObjectMapper();
                    Video.ResultBean.FriendCircleBean friendCircle = videoList.get(currentPosition).getFriendCircle();
                    FriendCircle friendCircle1 = new FriendCircle();
                    friendCircle1.setId(videoList.get(currentPosition).getFriendId());
                    friendCircle1.setDesc(friendCircle.getContent());
                    friendCircle1.setContent(friendCircle.getContent());
                    friendCircle1.setBackImage(videoList.get(currentPosition).getUrl());
                    if (friendCircle.getUsers()!=null){
                        friendCircle1.setAppName(friendCircle.getUsers().getNickname());
                        friendCircle1.setSource(friendCircle.getUsers().getNickname());
                        friendCircle1.setLogo(friendCircle.getUsers().getPortraitUri());
                    }
                    String s;
                    try {
                         s = mapper.writeValueAsString(friendCircle1);
                    } catch (JsonProcessingException e) {
                        throw new RuntimeException(e);
                    }
                    System.out.println(s);
                    // Overwrites the adapter-wide messageContent field that sendMessage also
                    // writes.
                    messageContent = FriendCircleMessage.obtain(friendCircle1.getContent(),s);
                    // 生成转发消息并打开转发页面
                    io.rong.imlib.model.Message rongMessage=
                            io.rong.imlib.model.Message.obtain("",io.rong.imlib.model.Conversation.ConversationType.NONE,messageContent);
                                    Intent intent = new Intent(context, ForwardActivity.class);
                                    ArrayList<io.rong.imlib.model.Message> sealMessages = new ArrayList<>();
                                    sealMessages.add(rongMessage);
                                    intent.putParcelableArrayListExtra("forward_message_list", sealMessages);
                                    intent.putExtra("enable_toast", false);
                                    intent.putExtra("forward_use_sdk", false);
                                    context.startActivityForResult(intent, REQUEST_CODE_FORWARD_TO_SEALTALK);


                }
            });
            // The friend-circle bean is captured at tap time, and the callback changes that bean,
            // so bind shows the new like state when the entry is bound again.
            ll_like_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 点赞视频/动态
                    Video.ResultBean.FriendCircleBean friendCircle = videoList.get(currentPosition).getFriendCircle();
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("friendId", videoList.get(currentPosition)
                            .getFriendId()+"");
                    OkHttp3Utils.doPostString(context, "/circle/praise", params, new OkHttp3Utils.CF() {
                        @Override
                        public void onSuccess(Call call, BaseString baseString) throws IOException {
                            // isPraise is the string "0" when not liked, and the toggle happens
                            // only after the server accepts. helpNum counts this user's like too,
                            // so it goes up or down with the toggle and bind shows it as it is.
                            if (friendCircle.getIsPraise().equals("0")){
                                friendCircle.setIsPraise("1");
                                friendCircle.setHelpNum(friendCircle.getHelpNum() + 1);
                            } else {
                                friendCircle.setIsPraise("0");
                                friendCircle.setHelpNum(friendCircle.getHelpNum() - 1);
                            }
                            if (friendCircle.getIsPraise().equals("0")){
                                ivLike.setBackgroundResource(R.drawable.video_like);
                            } else {
                                ivLike.setBackgroundResource(R.drawable.video_liked);
                            }
                            tvLikeCount.setText(friendCircle.getHelpNum()+"");
                        }

                        @Override
                        public void onFail(Call call, Exception e) {

                        }
                    });
                }
            });
        }


/**
 * The dialog shows comments for the entry's friendId. When a comment is sent, the count is
 * increased on the entry at currentPosition as it stands at that moment, then the holder's count
 * view is refreshed from currentVideo.
 */
private void openCommentDialog(int position) {
    // 创建并显示评论对话框
    SimpleCommentDialog commentDialog = getSimpleCommentDialog(position);
    commentDialog.setCommentActionListener(new SimpleCommentDialog.OnCommentActionListener() {
        @Override
        public void onCommentSent(FriendCircleComment comment) {
            // 处理评论发送成功后的逻辑
            Log.d(TAG, "评论发送成功: " + comment.getContent());
            videoList.get(currentPosition).getFriendCircle().setCommentNum(videoList.get(currentPosition).getFriendCircle().getCommentNum() + 1);
            updateCommentCountUI();

        }

        @Override
        public void onCommentLiked(FriendCircleComment comment, int position) {
        }

        @Override
        public void onLoadMoreComment() {
        }

        @Override
        public void onUserClicked(Users user) {
        }
    });
    commentDialog.show();
}

        /**
         * The popup closes on back press or a touch outside; XPopup's show returns the popup,
         * which is cast back to SimpleCommentDialog.
         */
        private SimpleCommentDialog getSimpleCommentDialog(int position) {
            SimpleCommentDialog commentDialog = (SimpleCommentDialog) new XPopup.Builder(context)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(new SimpleCommentDialog(context, videoList.get(position).getFriendId()))
                    .show();
            return commentDialog;
        }

/**
 * Reads the count from currentVideo, the entry bound last, not from a position.
 */
private void updateCommentCountUI() {
    // 更新UI显示的评论数量
    if (tvCommentCount!= null) {
        TextView commentCountView = itemView.findViewById(R.id.tvCommentCount);
        if (commentCountView != null) {
            commentCountView.setText(currentVideo.getFriendCircle().getCommentNum()+"");
        }
    }
}

        /**
         * Also called from pause, so a paused holder's disc stays still.
         */
        private void stopMusicRotation() {
            rotationManager.stopRotation();
        }

        /**
         * Restarts rotation with style 0 and a 3000 ms period from the two helpers below.
         */
        private void startMusicRotation() {
            int rotationStyle = getRotationStyleForMusic();
            rotationManager.startRotation(rotationStyle);


            long duration = getRotationDurationForTempo();
            rotationManager.setRotationSpeed(duration);
        }

        /**
         * currentVideo and currentPosition are set first because rotation, the click handlers and
         * the player listener read them. Example: bind(entry, 4) while currentPlayingPosition is 4
         * starts the disc, and if the borrowed player is already playing, updateUIState hides the
         * cover. updateUIState runs last because it depends on the player bound just before.
         */
        public void bind(Video.ResultBean video, int position) {
            this.currentVideo = video;
            this.currentPosition = position;

            // 更新状态
            if (position == currentPlayingPosition) {
                startMusicRotation();
            } else {
                stopMusicRotation();
            }
            // 加载封面
            loadCoverImage(video.getUrl());
            loadIvMusicImage(video.getUrl());
            // 加载头像
            if (video.getUsers()!=null) {
                loadIvAvatarImage(video.getUsers().getPortraitUri());
                tvNickname.setText("@" + video.getUsers().getNickname());
            }
            tvDescription.setText(video.getFriendCircle().getContent());
            tvLikeCount.setText(video.getFriendCircle().getHelpNum()+"");
            tvCommentCount.setText(video.getFriendCircle().getCommentNum()+"");
            tvShareCount.setText(video.getFriendCircle().getShareNum()+"");
            // isFollow 0 means not followed, so the follow button shows; any other value hides it.
            if (video.getIsFollow() == 0){
                ivFollow.setVisibility(View.VISIBLE);
            } else {
                ivFollow.setVisibility(View.GONE);
            }
            // isPraise is compared as the string "0" to choose the unliked drawable; any other
            // string shows the liked one.
            if (video.getFriendCircle().getIsPraise().equals("0")){
                ivLike.setBackgroundResource(R.drawable.video_like);
            } else {
                ivLike.setBackgroundResource(R.drawable.video_liked);
            }
            // 绑定播放器
            bindPlayer(position, video.getUrl());
            // 重置UI状态
            updateUIState();
        }

        /**
         * The music disc image is loaded from the video URL itself.
         */
        private void loadIvMusicImage(String url) {
            Glide.with(context)
                    .load(url)
                    .into(ivMusic);
        }

        /**
         * Scaled to 360 by 640 and center-cropped; DiskCacheStrategy.ALL caches both the source
         * and the transformed result.
         */
        private void loadIvAvatarImage(String url) {
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions()
                            .override(360, 640)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(ivAvatar);
        }

        /**
         * The old player is unbound first so its listener and view link are dropped before the new
         * one is attached. If the manager returns null, the error layout shows and isBound stays
         * false.
         */
        private void bindPlayer(int position, String videoUrl) {
            unbindPlayer();

            // 从管理器获取播放器
            currentPlayer = playerManager.getPlayer(position, videoUrl);
            if (currentPlayer != null) {
                playerView.setPlayer(currentPlayer);
                hideErrorState();
                isBound = true;

                // 设置播放监听器
                setupPlayerListeners();

                Log.d(TAG, "Player bound for position: " + position);
            } else {
                showErrorState("无法创建播放器");
                Log.e(TAG, "Failed to get player for position: " + position);
            }
        }

        /**
         * Clearing the view's player detaches its surface, so the same player can be attached to
         * another holder's view.
         */
        private void unbindPlayer() {
            if (currentPlayer != null && isBound) {
                currentPlayer.removeListener(playerListener);
                playerView.setPlayer(null);
                isBound = false;
                Log.d(TAG, "Player unbound for position: " + currentPosition);
            }
        }

        /**
         * Each bind adds a fresh listener. Its callbacks compare currentPosition with
         * currentPlayingPosition at event time, so neighbours that are prepared but not playing
         * keep their cover.
         */
        private void setupPlayerListeners() {
            if (currentPlayer == null) return;

            // A new listener is added on every bind and removed again by unbindPlayer.
            playerListener = new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    switch (playbackState) {
                        // Ready: the spinner goes away, but the cover is hidden only for the
                        // playing position.
                        case Player.STATE_READY:
                            hideProgressBar();
                            if (currentPosition == currentPlayingPosition) {
                                hideCoverImage();
                            }
                            break;

                        case Player.STATE_BUFFERING:
                            showProgressBar();
                            break;

                        // Ended: the video rewinds; only the playing position resumes, which makes
                        // it loop, while others stay at the start. The null check covers a holder
                        // that recycle has already cleared.
                        case Player.STATE_ENDED:
                            if (currentPlayer == null) return;
                            currentPlayer.seekTo(0);
                            if (currentPosition == currentPlayingPosition) {
                                // 循环播放
                                currentPlayer.setPlayWhenReady(true);
                            }
                            break;

                        // Idle, as before prepare or after an error or stop, shows the cover
                        // again.
                        case Player.STATE_IDLE:
                            showCoverImage();
                            break;
                    }
                }

                // The error layout replaces both the player view and the cover and shows the
                // exception message.
                @Override
                public void onPlayerError(PlaybackException error) {
                    Log.e(TAG, "Player error at position: " + currentPosition, error);
                    showErrorState("播放错误: " + error.getMessage());
                }

                // The cover and indicator follow the actual playing state, covering pauses made by
                // the manager as well as by the holder.
                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    if (isPlaying) {
                        hideCoverImage();
                        hidePlayIndicator();
                    } else {
                        showCoverImage();
                    }
                }
            };
            currentPlayer.addListener(playerListener);
        }

        /**
         * With no player, play falls back to retryPlayback, which rebinds and then plays again
         * only if a player was obtained and this position is the current one.
         */
        public void play() {
            if (currentPlayer != null) {
                currentPlayer.setPlayWhenReady(true);
                startMusicRotation();
                hidePlayIndicator();
                Log.d(TAG, "Play called for position: " + currentPosition);
            } else {
                Log.w(TAG, "No player available for play at position: " + currentPosition);
                retryPlayback();
            }
        }

        /**
         * Does nothing without a player, so the indicator and rotation are left unchanged in that
         * case.
         */
        public void pause() {
            if (currentPlayer != null) {
                currentPlayer.setPlayWhenReady(false);
                hideProgressBar();
                showPlayIndicator();
                stopMusicRotation();
                Log.d(TAG, "Pause called for position: " + currentPosition);
            }
        }

        /**
         * The order matters: pause needs currentPlayer, unbind removes the listener while the
         * player is still referenced, and the release uses the old position as the key before it
         * is reset to -1.
         */
        public void recycle() {
            // 停止播放
            pause();

            // 解绑播放器
            unbindPlayer();

            // 释放播放器到管理器
            if (currentPosition != -1) {
                playerManager.releasePlayer(currentPosition);
            }

            // 清空引用
            currentPlayer = null;
            currentPosition = -1;
            isBound = false;

            Log.d(TAG, "ViewHolder recycled");
        }

        /**
         * Rebinds from the stored entry and plays only if a player was obtained and this is the
         * playing position. play calls back into here only when there is no player, so the two
         * methods cannot call each other in a loop.
         */
        private void retryPlayback() {
            hideErrorState();
            showProgressBar();

            if (currentVideo != null && currentPosition != -1) {
                bindPlayer(currentPosition, currentVideo.getUrl());

                if (currentPlayer != null && currentPosition == currentPlayingPosition) {
                    play();
                }
            }
        }

        /**
         * The cover is hidden only when this is the playing position and its player is actually
         * playing; otherwise it shows. The indicator is not changed in the else branch.
         */
        private void updateUIState() {
            if (currentPosition == currentPlayingPosition && currentPlayer != null && currentPlayer.isPlaying()) {
                hideCoverImage();
                hidePlayIndicator();
            } else {
                showCoverImage();
            }
        }

        // UI控制方法
        private void showCoverImage() {
            ivCover.setVisibility(View.VISIBLE);
        }

        private void hideCoverImage() {
            ivCover.setVisibility(View.GONE);
        }

        private void showPlayIndicator() {
            ivPlayIndicator.setVisibility(View.VISIBLE);
        }

        private void hidePlayIndicator() {
            ivPlayIndicator.setVisibility(View.GONE);
        }

        private void showProgressBar() {
            progressBar.setVisibility(View.VISIBLE);
        }

        private void hideProgressBar() {
            progressBar.setVisibility(View.GONE);
        }

        /**
         * Hides the player view and the cover so only the message and retry button remain.
         */
        private void showErrorState(String error) {
            tvError.setText(error);
            errorLayout.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.GONE);
            ivCover.setVisibility(View.GONE);
        }

        private void hideErrorState() {
            errorLayout.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
        }

        /**
         * Start state used by the constructor: cover shown over a visible player view, with no
         * spinner or error.
         */
        private void showCoverState() {
            ivCover.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
        }

        // 工具方法
        private void loadCoverImage(String coverUrl) {
            // The cover uses the same URL as the video, with the same 360 by 640 center crop and
            // caching as the avatar.
            Glide.with(context)
                    .load(coverUrl)
                    .apply(new RequestOptions()
                            .override(360, 640)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(ivCover);
        }



        /**
         * Fixed period of 3000 ms per turn, passed to setRotationSpeed.
         */
        private long getRotationDurationForTempo() {
            // 旋转周期（毫秒）
            return 3000;
        }
        /**
         * Always style 0, passed to startRotation.
         */
        private int getRotationStyleForMusic() {
            return 0;
        }

    }
    /**
     * Holds the last message built by the share handler or sendMessage.
     */
    private MessageContent messageContent;
    /**
     * Request code carried by the forward screen's result back to the activity's onActivityResult.
     */
    private final int REQUEST_CODE_FORWARD_TO_SEALTALK=1000;

}
