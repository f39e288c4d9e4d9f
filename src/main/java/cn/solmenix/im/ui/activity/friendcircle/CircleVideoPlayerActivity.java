/*
 * Full-screen video player that shows the "typeImg" cover through Glide and plays "typeHttpUrl" in
 * an ExoPlayer bound to the PlayerView. The player is built in onCreate and released in onDestroy,
 * so it lives as long as the activity.
 */
package cn.solmenix.im.ui.activity.friendcircle;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.BaseActivity;

/**
 * 朋友圈/收藏的视频全屏播放: typeImg 为封面 (第一帧缩略图), typeHttpUrl 为播放链接
 */
public class CircleVideoPlayerActivity extends BaseActivity {
    private ExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_video_player);
        ImageView ivCover = findViewById(R.id.iv_cover);
        Glide.with(this).load(getIntent().getStringExtra("typeImg")).into(ivCover);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        player = new ExoPlayer.Builder(this).build();
        PlayerView playerView = findViewById(R.id.player_view);
        playerView.setPlayer(player);
        // MediaItem.fromUri parses the string, so a null "typeHttpUrl" extra throws here.
        player.setMediaItem(MediaItem.fromUri(getIntent().getStringExtra("typeHttpUrl")));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's decoder and network resources; the player must not be used after
        // this.
        player.release();
    }
}
