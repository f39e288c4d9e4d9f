/*
 * Hands out one ExoPlayer per list position, built to keep decoder and buffer memory low, and
 * keeps them in a PlayerCache sized by MAX_PLAYERS. getPlayer first trims the cache when
 * LowMemoryHelper reports critical memory. It then serves URLs already marked problematic from the
 * cache or with a lightweight player, and otherwise returns a cached player or builds a new one. A
 * new player gets a renderers factory whose video renderers use a filtered decoder list, a
 * small-buffer load control and a looping media item. If building fails on every attempt, the URL
 * is marked problematic and a player with default settings is returned instead; the release, pause
 * and cleanup methods act on cached players by position.
 */
package cn.solmenix.im.ui.activity.video;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 内存优化的播放器管理器
 */
public class MemoryOptimizedPlayerManager {
    private static final String TAG = "MemoryOptimizedPlayerManager";
    /**
     * Passed to the PlayerCache as its size and reported as the denominator in getCacheInfo.
     */
    private static final int MAX_PLAYERS = 2; // 严格限制播放器数量
    /**
     * Extra creation attempts after the first failure; with 1, a URL gets two full attempts before
     * it is marked problematic.
     */
    private static final int RETRY_COUNT = 1;
    
    private final Context context;
    private final PlayerCache playerCache;
    /**
     * URLs whose full player creation failed on every attempt; the set is backed by a
     * ConcurrentHashMap so it can be read and added to from several threads, and nothing in this
     * class removes entries, so a URL stays marked for the manager's lifetime.
     */
    private final Set<String> problematicVideos;
    private final LowMemoryHelper memoryHelper;
    
    public MemoryOptimizedPlayerManager(Context context) {
        // The application context is kept so that players built later do not hold on to an
        // Activity passed in by the caller.
        this.context = context.getApplicationContext();
        this.playerCache = new PlayerCache(MAX_PLAYERS);
        this.problematicVideos = Collections.newSetFromMap(new java.util.concurrent.ConcurrentHashMap<>());
        this.memoryHelper = new LowMemoryHelper(context);
    }
    
    public ExoPlayer getPlayer(int position, String videoUrl, Video.ResultBean video) {
        // 检查内存状态
        if (memoryHelper.isMemoryCritical()) {
            Log.w(TAG, "Memory critical, performing aggressive cleanup");
            // Runs before any lookup, so the cleanup keeps this position and its two neighbours;
            // e.g. with cached positions 2, 4 and 5 and position 5 requested, only 2 is released.
            aggressiveCleanup(position);
        }
        
        // 检查是否有问题的视频
        if (problematicVideos.contains(videoUrl)) {
            // This player is kept in the cache like the others, so later calls reuse it and the
            // release methods reach it.
            ExoPlayer lightPlayer = playerCache.get(position);
            if (lightPlayer == null) {
                lightPlayer = createLightweightPlayer(position, videoUrl);
                if (lightPlayer != null) {
                    playerCache.put(position, lightPlayer);
                }
            }
            // A URL marked problematic never reaches createMemoryOptimizedPlayer again; if the
            // lightweight build fails, null is returned and nothing is cached.
            return lightPlayer;
        }
        
        // 从缓存获取
        ExoPlayer cachedPlayer = playerCache.get(position);
        if (cachedPlayer != null) {
            Log.d(TAG, "Cache hit for position: " + position);
            return cachedPlayer;
        }
        
        // 创建新的内存优化播放器
        Log.d(TAG, "Creating new player for position: " + position);
        // Starts the retry chain at attempt 0; see RETRY_COUNT.
        ExoPlayer newPlayer = createMemoryOptimizedPlayer(position, videoUrl, video, 0);
        // The ultra-lightweight fallback from createMemoryOptimizedPlayer is non-null here and
        // does get cached, like the one above.
        if (newPlayer != null) {
            playerCache.put(position, newPlayer);
        }
        
        return newPlayer;
    }
    
    /**
     * Builds, prepares and checks one player, retrying by recursion. With RETRY_COUNT 1: an
     * attempt with retryCount 0 throws, 0 < 1 so it recurses with 1; if that also throws, 1 < 1 is
     * false, the URL is added to problematicVideos and the ultra-lightweight player is returned,
     * which may be null.
     */
    private ExoPlayer createMemoryOptimizedPlayer(int position, String videoUrl, 
                                                 Video.ResultBean video, int retryCount) {
        // The low-memory flag is read once per attempt, so a retry can pick the other
        // configuration if the memory state has changed in between.
        try {
            // 根据内存状态选择配置
            ExoPlayer player = createLowMemoryPlayer(memoryHelper.shouldUseLowMemoryMode());
            setupLowMemoryPlayer(player, videoUrl);
            
            // 验证播放器状态
            if (!isPlayerValid(player)) {
                // prepare() normally moves a player out of STATE_IDLE, so a player still idle here
                // is released and the attempt counts as failed.
                player.release();
                throw new Exception("Player validation failed");
            }
            
            return player;
            
        } catch (Exception e) {
            Log.e(TAG, "Failed to create player (attempt " + (retryCount + 1) + ")", e);
            
            if (retryCount < RETRY_COUNT) {
                // 重试创建
                return createMemoryOptimizedPlayer(position, videoUrl, video, retryCount + 1);
            } else {
                // 标记为问题视频，使用轻量级播放器
                problematicVideos.add(videoUrl);
                return createUltraLightweightPlayer(position, videoUrl);
            }
        }
    }
    
    /**
     * Only video renderers are customised; audio and other renderers keep the factory's default
     * codec selection.
     */
    private ExoPlayer createLowMemoryPlayer(boolean lowMemoryMode) {
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context) {
            @Override
            protected void buildVideoRenderers(Context context, int extensionRendererMode,
                                            MediaCodecSelector mediaCodecSelector,
                                            boolean enableDecoderFallback,
                                            Handler eventHandler,
                                            VideoRendererEventListener eventListener,
                                            long allowedVideoJoiningTimeMs,
                                            java.util.ArrayList<Renderer> out) {
                
                // The selector handed in by the factory is replaced: low-memory mode uses the
                // stricter list, otherwise the filter only drops a few named decoders.
                MediaCodecSelector memorySafeSelector = lowMemoryMode ? 
                    createConservativeSelector() : createMemorySafeSelector();
                
                super.buildVideoRenderers(context, extensionRendererMode, memorySafeSelector,
                        enableDecoderFallback, eventHandler, eventListener,
                        allowedVideoJoiningTimeMs, out);
            }
        };
        
        // In low-memory mode decoder fallback is off, so a failed decoder init is not retried with
        // the next decoder in the list, and extension renderers are not created; otherwise
        // fallback is on and extension renderers are placed ahead of platform ones.
        if (lowMemoryMode) {
            renderersFactory.setEnableDecoderFallback(false);
            renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
        } else {
            renderersFactory.setEnableDecoderFallback(true);
            renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        }
        
        // CLOSEST_SYNC makes seeks land on the nearest sync frame, so frames between a keyframe
        // and the exact target need not be decoded.
        return new ExoPlayer.Builder(context, renderersFactory)
                .setSeekParameters(SeekParameters.CLOSEST_SYNC)
                .setLoadControl(createMemoryOptimizedLoadControl(lowMemoryMode))
                .build();
    }
    
    /**
     * Keeps decoders whose names start with OMX.google. or contain none of MTK, qcom or OMX.Exynos
     * (case-sensitive) and drops null-named ones. For [OMX.qcom.video.decoder.avc,
     * OMX.google.h264.decoder] only the second survives. If nothing survives, the result is the
     * OMX.google. decoders alone, which can be an empty list.
     */
    private MediaCodecSelector createConservativeSelector() {
        return new MediaCodecSelector() {
            @Override
            public List<MediaCodecInfo> getDecoderInfos(String mimeType, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder) throws MediaCodecUtil.DecoderQueryException {
                List<MediaCodecInfo> decoderInfos = MediaCodecSelector.DEFAULT.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder);
                
                List<MediaCodecInfo> conservativeDecoders = new ArrayList<>();
                for (MediaCodecInfo decoderInfo : decoderInfos) {
                    if (isMemoryEfficientDecoder(decoderInfo, mimeType)) {
                        conservativeDecoders.add(decoderInfo);
                    }
                }
                
                return conservativeDecoders.isEmpty() ? 
                       getSoftwareDecoders(mimeType, requiresSecureDecoder, requiresTunnelingDecoder) : 
                       conservativeDecoders;
            };
        };
    }
    
    /**
     * Looser than the conservative selector: decoders with a null name are kept, and only names
     * containing OMX.MTK.VIDEO.DECODER, OMX.SEC.avc.dec or OMX.Intel are dropped; an empty result
     * falls back to the OMX.google. decoders.
     */
    private MediaCodecSelector createMemorySafeSelector() {
        return new MediaCodecSelector() {
            @Override
            public List<MediaCodecInfo> getDecoderInfos(String mimeType, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder) throws MediaCodecUtil.DecoderQueryException {
                List<MediaCodecInfo> decoderInfos = MediaCodecSelector.DEFAULT.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder);
                
                List<MediaCodecInfo> safeDecoders = new ArrayList<>();
                for (MediaCodecInfo decoderInfo : decoderInfos) {
                    if (isMemorySafeDecoder(decoderInfo, mimeType)) {
                        safeDecoders.add(decoderInfo);
                    }
                }
                
                return safeDecoders.isEmpty() ? 
                       getSoftwareDecoders(mimeType, requiresSecureDecoder, requiresTunnelingDecoder) : 
                       safeDecoders;
            };
        };
    }
    
    private boolean isMemoryEfficientDecoder(MediaCodecInfo decoderInfo, String mimeType) {
        // A null name counts as not efficient here, whereas isMemorySafeDecoder keeps such a
        // decoder.
        if (decoderInfo.name == null) return false;
        
        // 优先使用Google的软件解码器
        if (decoderInfo.name.startsWith("OMX.google.")) {
            return true;
        }
        
        // 避免MTK、高通和Exynos的硬件解码器
        if (decoderInfo.name.contains("MTK") || 
            decoderInfo.name.contains("qcom") || 
            decoderInfo.name.contains("OMX.Exynos")) {
            return false;
        }
        
        return true;
    }
    
    private boolean isMemorySafeDecoder(MediaCodecInfo decoderInfo, String mimeType) {
        if (decoderInfo.name == null) return true;
        
        // 避免MTK解码器
        if (decoderInfo.name.contains("OMX.MTK.VIDEO.DECODER")) {
            return false;
        }
        
        // 避免Samsung和Intel解码器
        if (decoderInfo.name.contains("OMX.SEC.avc.dec") || 
            decoderInfo.name.contains("OMX.Intel")) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Queries the default selector again and keeps only OMX.google. names, in the default
     * selector's order; the list is empty when the device has none.
     */
    private List<MediaCodecInfo> getSoftwareDecoders(String mimeType, boolean requiresSecureDecoder,
                                                    boolean requiresTunnelingDecoder) 
            throws MediaCodecUtil.DecoderQueryException {
        List<MediaCodecInfo> decoderInfos = MediaCodecSelector.DEFAULT.getDecoderInfos(
                mimeType, requiresSecureDecoder, requiresTunnelingDecoder);
        
        List<MediaCodecInfo> softwareDecoders = new ArrayList<>();
        for (MediaCodecInfo decoderInfo : decoderInfos) {
            if (decoderInfo.name != null && decoderInfo.name.startsWith("OMX.google.")) {
                softwareDecoders.add(decoderInfo);
            }
        }
        
        return softwareDecoders;
    }
    
    /**
     * Each player set up here loops its single item and is prepared at once, so buffering starts
     * as soon as the player is created, before anyone asks it to play.
     */
    private void setupLowMemoryPlayer(ExoPlayer player, String videoUrl) {
        player.setMediaItem(new MediaItem.Builder().setUri(videoUrl).build());
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.prepare();
    }
    
    private LoadControl createMemoryOptimizedLoadControl(boolean lowMemoryMode) {
        // The allocator trims unused memory on reset and hands out 512-byte segments; with time
        // prioritised over size, loading continues until the minimum buffer duration is reached
        // even if the byte target is already exceeded.
        DefaultLoadControl.Builder builder = new DefaultLoadControl.Builder()
                .setAllocator(new DefaultAllocator(true, 512)) // 更小的页面大小
                .setTargetBufferBytes(DefaultLoadControl.DEFAULT_TARGET_BUFFER_BYTES)
                .setPrioritizeTimeOverSizeThresholds(true);
        
        // Low-memory mode starts playback once 1 s is buffered (2 s after a rebuffer), resumes
        // loading below 5 s and stops at 15 s; normal mode uses 1.5 s, 3 s, 8 s and 20 s for the
        // same roles.
        if (lowMemoryMode) {
            // 极低内存模式
            builder.setBufferDurationsMs(
                5 * 1000,  // minBufferMs: 5秒
                15 * 1000, // maxBufferMs: 15秒
                1000,      // bufferForPlaybackMs: 1秒
                2000       // bufferForPlaybackAfterRebufferMs: 2秒
            );
        } else {
            // 普通内存模式
            builder.setBufferDurationsMs(
                8 * 1000,  // minBufferMs: 8秒
                20 * 1000, // maxBufferMs: 20秒
                1500,      // bufferForPlaybackMs: 1.5秒
                3000       // bufferForPlaybackAfterRebufferMs: 3秒
            );
        }
        
        return builder.build();
    }
    
    // 创建轻量级播放器（针对问题视频）
    private ExoPlayer createLightweightPlayer(int position, String videoUrl) {
        // Unlike createLowMemoryPlayer there is no decoder filtering and no seek setting, but it
        // always uses the low-memory buffer sizes and loops the item; it returns null if building
        // or preparing throws.
        Log.d(TAG, "Creating lightweight player for position: " + position);
        
        try {
            // 使用最小配置
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
            renderersFactory.setEnableDecoderFallback(false);
            
            ExoPlayer player = new ExoPlayer.Builder(context, renderersFactory)
                    .setLoadControl(createMemoryOptimizedLoadControl(true))
                    .build();
            
            setupLowMemoryPlayer(player, videoUrl);
            return player;
            
        } catch (Exception e) {
            Log.e(TAG, "Lightweight player creation failed", e);
            return null;
        }
    }
    
    // 创建超轻量级播放器（最后手段）
    private ExoPlayer createUltraLightweightPlayer(int position, String videoUrl) {
        // Every setting is the library default: default renderers and load control, and no repeat
        // mode, so unlike the other players this one plays its item once. Returns null if building
        // or preparing throws.
        Log.w(TAG, "Creating ultra-lightweight player for position: " + position);
        
        try {
            ExoPlayer player = new ExoPlayer.Builder(context).build();
            player.setMediaItem(MediaItem.fromUri(videoUrl));
            player.prepare();
            return player;
            
        } catch (Exception e) {
            Log.e(TAG, "Ultra-lightweight player creation failed", e);
            return null;
        }
    }
    
    // 强制清理策略
    private void aggressiveCleanup(int keepPosition) {
        Log.w(TAG, "Performing aggressive memory cleanup");
        
        // 只保留当前播放的播放器和相邻的播放器
        List<Integer> toRemove = new ArrayList<>();
        // Keys are collected first and released afterwards because releasePlayer removes entries,
        // which would shift the indexes keyAt reads during the loop.
        for (int i = 0; i < playerCache.size(); i++) {
            int key = playerCache.keyAt(i);
            if (key != keepPosition && Math.abs(key - keepPosition) > 1) {
                toRemove.add(key);
            }
        }
        
        for (Integer position : toRemove) {
            releasePlayer(position);
        }
        
        // 强制垃圾回收
        System.gc();
        
        // System.gc() above only requests a collection, so this count reflects the removed cache
        // entries, not reclaimed memory.
        Log.d(TAG, "Aggressive cleanup completed. Remaining players: " + playerCache.size());
    }
    
    /**
     * A null player, or one whose state query throws, is reported as invalid.
     */
    private boolean isPlayerValid(ExoPlayer player) {
        if (player == null) return false;
        
        try {
            int state = player.getPlaybackState();
            return state != Player.STATE_IDLE;
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Removes before releasing, so the cache never hands out a released player; an unknown
     * position does nothing.
     */
    public void releasePlayer(int position) {
        ExoPlayer player = playerCache.remove(position);
        if (player != null) {
            player.release();
        }
    }
    
    public void releaseAllPlayers() {
        // Delegates entirely to the cache's clear(); unlike releasePlayer, no release() is called
        // here.
        playerCache.clear();
    }
    
    /**
     * setPlayWhenReady(false) pauses without releasing, so each player keeps its buffer and
     * position and can resume without being prepared again.
     */
    public void pauseAllExcept(int playingPosition) {
        for (int i = 0; i < playerCache.size(); i++) {
            int key = playerCache.keyAt(i);
            if (key != playingPosition) {
                ExoPlayer player = playerCache.get(key);
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
            }
        }
    }
    
    /**
     * Keeps only currentPosition and its immediate neighbours; for currentPosition 10, cached
     * positions 8 and 12 are released while 9, 10 and 11 remain. Unlike aggressiveCleanup, no
     * garbage collection is requested.
     */
    public void cleanupOldPlayers(int currentPosition) {
        List<Integer> toRemove = new ArrayList<>();
        for (int i = 0; i < playerCache.size(); i++) {
            int key = playerCache.keyAt(i);
            if (Math.abs(key - currentPosition) > 1) {
                toRemove.add(key);
            }
        }
        
        for (Integer position : toRemove) {
            releasePlayer(position);
        }
    }
    
    /**
     * Gives e.g. "Players: 1/2, LowMemory: false"; the low-memory flag is queried afresh on each
     * call.
     */
    public String getCacheInfo() {
        return String.format("Players: %d/%d, LowMemory: %b", 
                playerCache.size(), MAX_PLAYERS, memoryHelper.shouldUseLowMemoryMode());
    }
}
