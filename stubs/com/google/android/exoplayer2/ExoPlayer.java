// Stand-in for ExoPlayer: a player that keeps its state (media item, playWhenReady, repeat mode, position, playback state) and calls its
// listeners on the main thread; it decodes nothing, so its duration stays unknown (0) and it never reaches the end by itself.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ExoPlayer implements Player {
    public static class Builder {
        private final DefaultRenderersFactory renderersFactory;

        public Builder(Context context) {
            this(context, new DefaultRenderersFactory(context));
        }

        public Builder(Context context, DefaultRenderersFactory renderersFactory) {
            this.renderersFactory = renderersFactory;
        }

        public Builder setSeekParameters(SeekParameters p) { return this; }
        public Builder setLoadControl(LoadControl c) { return this; }

        public ExoPlayer build() {
            ExoPlayer p = new ExoPlayer();
            renderersFactory.createRenderers(p.handler);
            return p;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new ArrayList<>();
    private MediaItem mediaItem;
    private int state = STATE_IDLE, repeatMode = REPEAT_MODE_OFF;
    private boolean playWhenReady, playing, released;
    private long position;

    public void addListener(Listener l) {
        listeners.add(l);
    }

    public void removeListener(Listener l) {
        listeners.remove(l);
    }

    public Looper getApplicationLooper() {
        return handler.getLooper();
    }

    public void setMediaItem(MediaItem item) {
        mediaItem = item;
        position = 0;
    }

    public void clearMediaItems() {
        mediaItem = null;
        setState(STATE_IDLE);
    }

    /**
     * Nothing is loaded: the state goes to BUFFERING, then READY on the next main-thread turn, and
     * STATE_ENDED is never reached, so repeat mode has no effect.
     */
    public void prepare() {
        if (mediaItem == null || released) return;
        setState(STATE_BUFFERING);
        handler.post(() -> {
            if (state == STATE_BUFFERING) setState(STATE_READY);
        });
    }

    public void setPlayWhenReady(boolean b) {
        playWhenReady = b;
        updatePlaying();
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getPlaybackState() {
        return state;
    }

    public void setRepeatMode(int mode) {
        repeatMode = mode;
    }

    /**
     * Always 0 here; the library gives C.TIME_UNSET while the duration is unknown.
     */
    public long getDuration() {
        return 0;
    }

    public void seekTo(long positionMs) {
        position = positionMs;
    }

    public void stop() {
        setState(STATE_IDLE);
    }

    public void release() {
        released = true;
        setState(STATE_IDLE);
        listeners.clear();
    }

    private void setState(int s) {
        if (state == s) return;
        state = s;
        for (Listener l : new ArrayList<>(listeners)) l.onPlaybackStateChanged(s);
        updatePlaying();
    }

    private void updatePlaying() {
        boolean now = playWhenReady && state == STATE_READY;
        if (now == playing) return;
        playing = now;
        for (Listener l : new ArrayList<>(listeners)) l.onIsPlayingChanged(now);
    }
}
