/*
 * Adapts a list of video entries to RecyclerView item views and keeps one ExoPlayer per bound
 * adapter position in playerArray, keyed by that position. Binding a position builds and prepares
 * a looping player that stays paused. playVideo is what starts a player: it first trims the cache
 * when it holds more than VIDEO_MAX_COUNT players, then pauses the previously playing position.
 * The pause and release methods walk the same map, so the hosting screen can stop playback on page
 * changes and lifecycle events. releaseAllPlayers frees every player once the screen is done.
 */
package cn.solmenix.im.ui.activity.video;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    private Context context;
    private List<Video.ResultBean> videoList;
    /**
     * SparseArray keeps its keys sorted ascending, so keyAt(0) is the lowest bound position and
     * keyAt(size-1) the highest; the eviction in playVideo relies on this.
     */
    private SparseArray<ExoPlayer> playerArray;
    /**
     * -1 means nothing is marked as playing. Only playVideo sets it, and only when a player exists
     * for the target; pauseAllVideos clears it.
     */
    private int currentPlayingPosition = -1;

    private int VIDEO_MAX_COUNT = 10;

    // 构造函数
    public VideoAdapter(Context context, List<Video.ResultBean> videoList) {
        this.context = context;
        this.videoList = videoList;
        this.playerArray = new SparseArray<>();
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        holder.bind(videoList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @Override
    public void onViewRecycled(@NonNull VideoViewHolder holder) {
        super.onViewRecycled(holder);
        // getAdapterPosition returns -1 when the holder no longer maps to an item, and then
        // nothing is paused or detached. Otherwise the player is only paused and detached, not
        // released. It stays in playerArray until it is evicted, replaced by a rebind of that
        // position, or released with all the others.
        int position = holder.getAdapterPosition();
        // 暂停视频并解绑播放器
        if (position != -1) {
            pauseVideo(position);
            holder.playerView.setPlayer(null);
        }
    }


    // 释放指定位置的播放器资源
    private void releasePlayer(int position) {
        // Removing the key after release makes later lookups for this position return null, so
        // play and pause calls for it do nothing until it is bound again.
        ExoPlayer player = playerArray.get(position);
        if (player != null) {
            player.release();
            playerArray.remove(position);
        }
    }

    // 播放指定位置的视频
    public void playVideo(int position) {
        if (position < 0 || position >= videoList.size()) {
            return;
        }
        //优化方式,释放离当前位置最远的资源
        while(playerArray.size()>VIDEO_MAX_COUNT){
            // Releases whichever end key is farther from position, and ties go to the lowest key.
            // Example: keys 0 to 10 (eleven players) with position 9 gives |9-0| = 9, which is at
            // least |10-9| = 1, so key 0 is released. Trimming happens only here, so binds can
            // push the count above VIDEO_MAX_COUNT between playVideo calls.
            int oldest = playerArray.keyAt(0);
            int newest = playerArray.keyAt(playerArray.size() - 1);
            releasePlayer(Math.abs(position - oldest) >= Math.abs(newest - position) ? oldest : newest);
        }

        // 暂停之前的视频
        if (currentPlayingPosition != -1 && currentPlayingPosition != position) {
            pauseVideo(currentPlayingPosition);
        }

        // 播放新的视频
        ExoPlayer player = playerArray.get(position);
        if (player != null) {
            player.setPlayWhenReady(true);
            currentPlayingPosition = position;
        }
    }

    // 暂停指定位置的视频
    public void pauseVideo(int position) {
        ExoPlayer player = playerArray.get(position);
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    // 暂停所有视频
    public void pauseAllVideos() {
        for (int i = 0; i < playerArray.size(); i++) {
            int position = playerArray.keyAt(i);
            ExoPlayer player = playerArray.get(position);
            if (player != null) {
                player.setPlayWhenReady(false);
            }
        }
        // Resetting to -1 means the next playVideo has no earlier position to pause.
        currentPlayingPosition = -1;
    }

    // 暂停除指定位置外的所有视频
    public void pauseAllVideosExcept(int exceptPosition) {
        // Unlike pauseAllVideos, this leaves currentPlayingPosition untouched, and it never starts
        // the excepted player.
        for (int i = 0; i < playerArray.size(); i++) {
            int position = playerArray.keyAt(i);
            if (position != exceptPosition) {
                ExoPlayer player = playerArray.get(position);
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
            }
        }
    }

    // 释放所有播放器资源
    public void releaseAllPlayers() {
        // Players are released inside the loop but the map is cleared only afterwards, because
        // removing keys during the loop would shift the indices that keyAt walks.
        for (int i = 0; i < playerArray.size(); i++) {
            int position = playerArray.keyAt(i);
            ExoPlayer player = playerArray.get(position);
            if (player != null) {
                player.release();
            }
        }
        playerArray.clear();
    }

    // ViewHolder类
    class VideoViewHolder extends RecyclerView.ViewHolder {

        private PlayerView playerView;
        private ImageView ivCover;
        private TextView tvDescription;
        private TextView tvNickname;
        private ImageView ivAvatar;
        private ImageView ivLike;
        private TextView tvLikeCount;
        private ImageView ivComment;
        private TextView tvCommentCount;
        private ImageView ivShare;
        private TextView tvShareCount;
        private ImageView ivMusic;
        private TextView tvMusicName;
        private ImageView ivFollow;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            playerView = itemView.findViewById(R.id.playerView);
            ivCover = itemView.findViewById(R.id.ivCover);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            tvNickname = itemView.findViewById(R.id.tvNickname);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            ivLike = itemView.findViewById(R.id.ivLike);
            tvLikeCount = itemView.findViewById(R.id.tvLikeCount);
            ivComment = itemView.findViewById(R.id.ivComment);
            tvCommentCount = itemView.findViewById(R.id.tvCommentCount);
            ivShare = itemView.findViewById(R.id.ivShare);
            tvShareCount = itemView.findViewById(R.id.tvShareCount);
            ivMusic = itemView.findViewById(R.id.ivMusic);
            tvMusicName = itemView.findViewById(R.id.tvMusicName);
            ivFollow = itemView.findViewById(R.id.ivFollow);
        }

        public void bind(Video.ResultBean video, int position) {
            initPlayer(video, position);
        }

        private void initPlayer(Video.ResultBean video, int position) {
            // 创建播放器
            if (playerArray.get(position) != null) {
                // Rebinding a position that already has a player releases the old one first, so at
                // most one player is kept per position.
                releasePlayer(position);
            }
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
            ExoPlayer player = new ExoPlayer.Builder(context, renderersFactory).build();
            playerArray.put(position, player);
            // REPEAT_MODE_ONE restarts the same item each time it ends.
            player.setRepeatMode(Player.REPEAT_MODE_ONE);
            playerView.setPlayer(player);
            playerView.setUseController(false);
            player.setMediaItem(MediaItem.fromUri(video.getUrl()));
            // prepare starts loading the media while play-when-ready stays false, so the video
            // buffers without starting until playVideo switches it on.
            player.prepare();
            player.setPlayWhenReady(false);
            ivCover.setVisibility(View.VISIBLE);
        }

        // 计数格式化方法
        private String formatCount(int count) {
            // Counts step from plain digits to K, W and M: 999 gives "999", 1500 gives "1.5K",
            // 25000 gives "2.5W" and 2500000 gives "2.5M". Rounding to one decimal can reach the
            // next step's size, so 9999 gives "10.0K". String.format uses the default locale, so
            // the decimal separator may be a comma.
            if (count < 1000) {
                return String.valueOf(count);
            } else if (count < 10000) {
                return String.format("%.1fK", count / 1000.0);
            } else if (count < 1000000) {
                return String.format("%.1fW", count / 10000.0);
            } else {
                return String.format("%.1fM", count / 1000000.0);
            }
        }
    }
}
