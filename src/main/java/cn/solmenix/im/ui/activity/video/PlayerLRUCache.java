/*
 * Keeps at most maxSize players keyed by page position in an access-ordered LinkedHashMap and
 * releases evicted, replaced or cleared players synchronously on the calling thread. remove() only
 * detaches a player and leaves releasing it to the caller. retainRange keeps a window of positions
 * around the current page and releases the rest. pauseAllExcept stops playback everywhere but one
 * position without freeing the players.
 */
package cn.solmenix.im.ui.activity.video;

import android.content.Context;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlayerLRUCache {
    private final LinkedHashMap<Integer, ExoPlayer> cache;
    private final int maxSize;
    private final Context context;

    public PlayerLRUCache(Context context, int maxSize) {
        // Only the application context is stored, so the cache does not hold on to the context
        // that was passed in.
        this.context = context.getApplicationContext();
        this.maxSize = maxSize;

        // LRU缓存实现
        this.cache = new LinkedHashMap<Integer, ExoPlayer>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Integer, ExoPlayer> eldest) {
                // Runs after each put; once size exceeds maxSize, the oldest entry is released on
                // the spot and removed.
                if (size() > maxSize) {
                    // 释放最老的播放器
                    ExoPlayer player = eldest.getValue();
                    if (player != null) {
                        player.release();
                        Log.d("PlayerLRUCache", "Released player for position: " + eldest.getKey());
                    }
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * 获取缓存的播放器，没有则返回null
     */
    public ExoPlayer get(int position) {
        ExoPlayer player = cache.get(position);
        if (player != null) {
            // 将访问的播放器标记为最近使用（LRU）
            cache.remove(position);
            cache.put(position, player);
        }
        return player;
    }

    /**
     * 放入播放器缓存
     */
    public void put(int position, ExoPlayer player) {
        // 先移除已存在的
        if (cache.containsKey(position)) {
            ExoPlayer oldPlayer = cache.remove(position);
            // A different player at the same position is released. Putting the same instance again
            // keeps it alive and only moves it to the newest end.
            if (oldPlayer != null && oldPlayer != player) {
                oldPlayer.release();
            }
        }

        // 添加到缓存
        cache.put(position, player);
        Log.d("PlayerLRUCache", "Cache size: " + cache.size() + "/" + maxSize);
    }

    /**
     * 移除播放器
     */
    public ExoPlayer remove(int position) {
        // Only detaches the player; the caller must release it or put it back.
        ExoPlayer player = cache.remove(position);
        if (player != null) {
            Log.d("PlayerLRUCache", "Removed player for position: " + position);
        }
        return player;
    }

    /**
     * 获取缓存大小
     */
    public int size() {
        return cache.size();
    }

    /**
     * 获取所有缓存的位置
     */
    public Set<Integer> getCachedPositions() {
        return new HashSet<>(cache.keySet());
    }

    /**
     * 清空所有播放器
     */
    public void clear() {
        // Every cached player is released before the map is emptied; nothing is put during this
        // loop, so no eviction interferes.
        for (ExoPlayer player : cache.values()) {
            if (player != null) {
                player.release();
            }
        }
        cache.clear();
        Log.d("PlayerLRUCache", "Cleared all players");
    }

    /**
     * 保留指定范围内的播放器，释放其他的
     */
    public void retainRange(int currentPosition, int range) {
        // Positions are collected first because removing while iterating keySet would throw
        // ConcurrentModificationException. For example, current 5 with range 1 keeps 4, 5 and 6
        // and releases 3 and 7.
        List<Integer> toRemove = new ArrayList<>();

        for (Integer pos : cache.keySet()) {
            if (Math.abs(pos - currentPosition) > range) {
                toRemove.add(pos);
            }
        }

        for (Integer pos : toRemove) {
            // remove() does not release, so the player is released here.
            ExoPlayer player = remove(pos);
            if (player != null) {
                player.release();
            }
        }

        Log.d("PlayerLRUCache", "Retained range around position: " +
                currentPosition + ", cache size: " + cache.size());
    }

    /**
     * 暂停除指定位置外的所有播放器
     */
    public void pauseAllExcept(int position) {
        for (Map.Entry<Integer, ExoPlayer> entry : cache.entrySet()) {
            // The Integer key is unboxed, so this compares numbers, not object identity.
            if (entry.getKey() != position) {
                ExoPlayer player = entry.getValue();
                if (player != null && player.isPlaying()) {
                    // setPlayWhenReady(false) pauses without releasing, so the player keeps its
                    // media and position. Only players reporting isPlaying are touched.
                    player.setPlayWhenReady(false);
                }
            }
        }
    }

    /**
     * 获取缓存信息
     */
    public String getCacheInfo() {
        // Gives text like "Cache Size: 2/3" followed by a line listing the cached positions in
        // access order, e.g. "[4, 5]".
        StringBuilder info = new StringBuilder();
        info.append("Cache Size: ").append(cache.size()).append("/").append(maxSize).append("\n");
        info.append("Cached Positions: ").append(cache.keySet());
        return info.toString();
    }
}
