/*
 * Lends ExoPlayer instances out of a pool of at most three and keys each lent player by an integer
 * position. getPlayer first takes an idle player, then takes back an active one, and only then
 * builds a new one. It records the player under the position and loads the URL without starting
 * playback. releasePlayer resets a player and returns it to the idle list. pauseAllPlayers only
 * clears play-when-ready. releaseAll destroys every player and empties both collections, so a
 * later getPlayer builds fresh ones. Both collections are plain fields with no locking, so every
 * call has to come from the same thread.
 */
package cn.solmenix.im.ui.activity.video;

import android.content.Context;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * 播放器复用管理器
 */
public class PlayerReuseManager {
    private static final String TAG = "PlayerReuseManager";
    
    // 播放器池
    private final LinkedList<ExoPlayer> availablePlayers; // 可用播放器列表
    /**
     * One player per position; putting a second player under the same key displaces the first, and
     * getPlayer handles that.
     */
    private final Map<Integer, ExoPlayer> activePlayers; // 当前活跃播放器: position -> player

    /**
     * The application context is kept, not the caller's, so the pool does not hold an Activity
     * alive.
     */
    private final Context context;

    // 上下文和配置
    private static final int MAX_PLAYERS = 3; // 最大播放器数量
    
    // 简单的问题URL记录（用于快速过滤）
    private final Set<String> problematicUrls;
    
    public PlayerReuseManager(Context context) {
        this.context = context.getApplicationContext();
        this.availablePlayers = new LinkedList<>();
        this.activePlayers = new HashMap<>();
        // problematicUrls only grows: setupPlayer adds to it, nothing here removes from it, and
        // getMemoryStatus is its only reader.
        this.problematicUrls = new HashSet<>();
        
        // 预创建播放器池
        preCreatePlayers();
    }

    /**
     * 预创建播放器池
     */
    private void preCreatePlayers() {
        // Players are built eagerly, so the first three getPlayer calls can be served from the
        // idle list.
        for (int i = 0; i < MAX_PLAYERS; i++) {
            ExoPlayer player = createSimplePlayer();
            availablePlayers.add(player);
        }
        Log.d(TAG, "Pre-created " + MAX_PLAYERS + " players");
    }
    
    /**
     * 获取播放器
     */
    public ExoPlayer getPlayer(int position, String videoUrl) {
        // 清理可能的过期播放器
        cleanupExpiredPlayers();
        
        ExoPlayer player = null;
        
        // 1. 优先从可用池获取
        if (!availablePlayers.isEmpty()) {
            // poll takes the head and releasePlayer appends at the tail, so idle players are
            // handed out first-in, first-out.
            player = availablePlayers.poll();
            Log.d(TAG, "Reused player from pool for position: " + position);
        }
        
        // 2. 如果可用池为空，尝试回收最旧的活跃播放器
        if (player == null && !activePlayers.isEmpty()) {
            // This branch runs when the idle list gave nothing, e.g. positions 0, 1 and 2 all hold
            // players and position 3 asks for one.
            int oldestPosition = findOldestActivePosition();
            if (oldestPosition != -1) {
                // The taken player is removed from the map before its reset, so it is never
                // counted as active and idle at once.
                player = activePlayers.remove(oldestPosition);
                if (player != null) {
                    resetPlayer(player);
                    Log.d(TAG, "Recycled player from position: " + oldestPosition + " for position: " + position);
                }
            }
        }
        
        // 3. 如果还没有，创建新的
        if (player == null && availablePlayers.size() + activePlayers.size() < MAX_PLAYERS) {
            player = createSimplePlayer();
            Log.d(TAG, "Created new player for position: " + position);
        }
        
        // 4. 记录活跃播放器并设置
        if (player != null) {
            // Example: getPlayer(5) called twice; the second call's player replaces the first
            // under key 5, and the first is reset and put back in the idle list.
            ExoPlayer previous = activePlayers.put(position, player);//存入map
            if (previous != null && previous != player) {
                resetPlayer(previous);
                availablePlayers.add(previous); // 放回池中复用
            }
            // Preparation failures are caught inside setupPlayer, so the player is still returned
            // and stays registered under the position.
            setupPlayer(player, videoUrl);//设置player
        } else {
            Log.w(TAG, "No available player for position: " + position);
        }
        
        logPoolStatus();
        return player;
    }
    
    /**
     * 释放播放器
     */
    public void releasePlayer(int position) {
        // A position with no player leaves the pool unchanged and only logs status.
        ExoPlayer player = activePlayers.remove(position);
        if (player != null) {
            resetPlayer(player);
            availablePlayers.add(player); // 放回池中复用
            Log.d(TAG, "Released player for position: " + position);
        }
        logPoolStatus();
    }

    /**
     * 重置播放器状态
     */
    private void resetPlayer(ExoPlayer player) {
        // stop, clear and pause run together, so a reused player never starts playing its old
        // media. Errors are logged rather than thrown, so recycling continues.
        try {
            player.stop();
            player.clearMediaItems();
            player.setPlayWhenReady(false);
        } catch (Exception e) {
            Log.e(TAG, "Error resetting player", e);
        }
    }

    /**
     * 设置播放器
     */
    private void setupPlayer(ExoPlayer player, String videoUrl) {
        try {
            // The item is prepared with play-when-ready off; the caller has to start playback
            // itself.
            player.setMediaItem(MediaItem.fromUri(videoUrl));
            player.prepare();
            player.setPlayWhenReady(false);
        } catch (Exception e) {
            Log.e(TAG, "Error setting up player for URL: " + videoUrl, e);
            // The failing URL is remembered only for the count in getMemoryStatus.
            problematicUrls.add(videoUrl);
        }
    }
    
    /**
     * 创建播放器
     */
    private ExoPlayer createSimplePlayer() {
        try {
            // On failure this returns null instead of throwing.
            return new ExoPlayer.Builder(context).build();
        } catch (Exception e) {
            Log.e(TAG, "Error creating player", e);
            return null;
        }
    }
    
    /**
     * 清理过期播放器
     */
    private void cleanupExpiredPlayers() {
        // 回收逻辑在 getPlayer 中已经处理了
    }
    
    /**
     * 查找最旧的活跃位置
     */
    private int findOldestActivePosition() {
        // -1 is the "nothing to recycle" value that getPlayer checks before calling remove.
        if (activePlayers.isEmpty()) return -1;
        
        // 简单策略：返回第一个位置
        for (int position : activePlayers.keySet()) {
            // The chosen key is whichever key HashMap iteration yields first; no age is recorded,
            // so the choice follows hash order, not insertion time.
            return position;
        }
        return -1;
    }
    
    /**
     * 暂停所有播放器
     */
    public void pauseAllPlayers() {
        // Only play-when-ready changes; the players keep their media and resources, and playback
        // can resume without preparing again.
        for (ExoPlayer player : activePlayers.values()) {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
        }
        for (ExoPlayer player : availablePlayers) {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
        }
    }
    
    /**
     * 释放所有播放器
     */
    public void releaseAll() {
        for (ExoPlayer player : activePlayers.values()) {
            if (player != null) {
                // Released players cannot be reused, which is why both collections are cleared
                // right after.
                player.release();
            }
        }
        activePlayers.clear();
        
        for (ExoPlayer player : availablePlayers) {
            if (player != null) {
                player.release();
            }
        }
        availablePlayers.clear();
        
        Log.d(TAG, "Released all players");
    }





    /**
     * 记录池状态
     */
    private void logPoolStatus() {
        Log.d(TAG, String.format("Pool status: Available=%d, Active=%d, Total=%d",
                availablePlayers.size(), activePlayers.size(), 
                availablePlayers.size() + activePlayers.size()));
    }
    
    /**
     * 获取内存状态
     */
    public String getMemoryStatus() {
        // The URL count covers every setup failure since construction, because the set is never
        // cleared.
        return String.format("Players: %d available, %d active, %d problematic URLs",
                availablePlayers.size(), activePlayers.size(), problematicUrls.size());
    }
}
