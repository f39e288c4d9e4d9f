/*
 * Caches ExoPlayers by position in an access-ordered LinkedHashMap, so once more than maxSize are
 * held the least recently used player is stopped, released and evicted. put also releases a player
 * it replaces, and when LowMemoryHelper reports critical memory with a full cache it first
 * releases every player except the one at the target position. remove hands a player back
 * unreleased, while clear and clearExcept release what they drop.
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

public class MemorySafePlayerCache {
    private final LinkedHashMap<Integer, ExoPlayer> cache;
    private final int maxSize;
    private final LowMemoryHelper memoryHelper;
    
    public MemorySafePlayerCache(Context context, int maxSize) {
        this.maxSize = maxSize;
        this.memoryHelper = new LowMemoryHelper(context);
        
        // 使用LinkedHashMap的访问顺序特性
        this.cache = new LinkedHashMap<Integer, ExoPlayer>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Integer, ExoPlayer> eldest) {
                // Runs after each insert; because the map is access-ordered, get() also refreshes
                // an entry, so the eldest is the one least recently read or written. With maxSize
                // 2 and positions 1 and 2 cached, putting 3 grows the map to 3, so the eldest is
                // released and removed.
                if (size() > maxSize) {
                    releasePlayerSafely(eldest.getValue());
                    return true;
                }
                return false;
            }
        };
    }
    
    public ExoPlayer get(int position) {
        return cache.get(position);
    }
    
    public void put(int position, ExoPlayer player) {
        // 检查内存状态
        if (memoryHelper.isMemoryCritical() && cache.size() >= maxSize) {
            clearExcept(position);
        }
        
        // 移除可能存在的旧播放器
        if (cache.containsKey(position)) {
            // The old entry is taken out first so a different player at this position is released;
            // the same instance put again is left alive.
            ExoPlayer oldPlayer = cache.remove(position);
            if (oldPlayer != null && oldPlayer != player) {
                releasePlayerSafely(oldPlayer);
            }
        }
        
        cache.put(position, player);
    }
    
    /**
     * The caller owns the returned player; it is neither stopped nor released here.
     */
    public ExoPlayer remove(int position) {
        return cache.remove(position);
    }
    
    public int size() {
        return cache.size();
    }
    
    public void clear() {
        for (ExoPlayer player : cache.values()) {
            releasePlayerSafely(player);
        }
        cache.clear();
    }
    
    public void clearExcept(int keepPosition) {
        List<Integer> toRemove = new ArrayList<>();
        
        for (Integer position : cache.keySet()) {
            if (position != keepPosition) {
                toRemove.add(position);
            }
        }
        
        for (Integer position : toRemove) {
            ExoPlayer player = remove(position);
            if (player != null) {
                releasePlayerSafely(player);
            }
        }
        
        Log.w("MemorySafePlayerCache", "Cleared all players except position: " + keepPosition);
    }
    
    public Set<Integer> getCachedPositions() {
        return new HashSet<>(cache.keySet());
    }
    
    /**
     * Copies the keys on every call; index 0 is the least recently used position, and an index
     * outside 0..size()-1 throws.
     */
    public int keyAt(int index) {
        return cache.keySet().toArray(new Integer[0])[index];
    }
    
    private void releasePlayerSafely(ExoPlayer player) {
        if (player != null) {
            try {
                player.stop();
                player.release();
            } catch (Exception e) {
                Log.e("MemorySafePlayerCache", "Error releasing player safely", e);
            }
        }
    }
}
