/*
 * Holds at most maxSize players keyed by page position in an access-ordered LinkedHashMap, so the
 * least recently used position is dropped first. A second map records when each position was last
 * put or read. Every player leaving through eviction, replacement or clear goes through
 * releasePlayerAsync.
 */
package cn.solmenix.im.ui.activity.video;

import android.os.Handler;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlayer;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * LRU cache of players by page position. Evicted, replaced and cleared players are released
 * asynchronously on each player's application thread. remove() does not release: the caller owns the returned player.
 */
public class PlayerCache {
    private final LinkedHashMap<Integer, ExoPlayer> cache;
    private final int maxSize;
    /**
     * Last get or put time per position, from System.currentTimeMillis; remove and clear drop
     * entries from it.
     */
    private final Map<Integer, Long> accessTimes;

    public PlayerCache(int maxSize) {
        this.maxSize = maxSize;
        // 使用LinkedHashMap实现LRU
        this.cache = new LinkedHashMap<Integer, ExoPlayer>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Integer, ExoPlayer> eldest) {
                // 如果缓存超过最大大小，移除最老的条目
                if (size() > maxSize) {
                    releasePlayerAsync(eldest.getValue());
                    return true;
                }
                return false;
            }
        };
        this.accessTimes = new ConcurrentHashMap<>();
    }

    public ExoPlayer get(int position) {
        ExoPlayer player = cache.get(position);
        if (player != null) {
            accessTimes.put(position, System.currentTimeMillis());
        }
        return player;
    }

    public void put(int position, ExoPlayer player) {
        // The old entry is removed first so that a different player at the same position is
        // released, while putting the same instance again keeps it alive.
        if (cache.containsKey(position)) {
            ExoPlayer oldPlayer = cache.remove(position);
            if (oldPlayer != null && oldPlayer != player) {
                releasePlayerAsync(oldPlayer);
            }
        }
        cache.put(position, player);
        accessTimes.put(position, System.currentTimeMillis());
    }

    public ExoPlayer remove(int position) {
        ExoPlayer player = cache.remove(position);
        accessTimes.remove(position);
        return player;
    }

    public int size() {
        return cache.size();
    }

    public void clear() {
        for (ExoPlayer player : cache.values()) {
            releasePlayerAsync(player);
        }
        cache.clear();
        accessTimes.clear();
    }

    public Set<Integer> getCachedPositions() {
        return new HashSet<>(cache.keySet());
    }

    public int keyAt(int i) {
        // Builds a fresh array on every call, in access order with the least recently used first;
        // an index outside 0 to size-1 throws ArrayIndexOutOfBoundsException.
        return cache.keySet().toArray(new Integer[0])[i];
    }

    private void releasePlayerAsync(ExoPlayer player) {
        if (player != null) {
            // Each release is posted to the player's own application looper.
            new Handler(player.getApplicationLooper()).post(() -> {
                try {
                    player.release();
                } catch (Exception e) {
                    Log.e("PlayerCache", "Error releasing player", e);
                }
            });
        }
    }
}
