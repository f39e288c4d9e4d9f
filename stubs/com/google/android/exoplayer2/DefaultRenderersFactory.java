// Stand-in for ExoPlayer: renderer settings; build() asks buildVideoRenderers (which adds none: the stand-in decodes nothing).
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.ArrayList;

public class DefaultRenderersFactory {
    public static final int EXTENSION_RENDERER_MODE_OFF = 0, EXTENSION_RENDERER_MODE_ON = 1, EXTENSION_RENDERER_MODE_PREFER = 2;
    private final Context context;
    private int extensionRendererMode;
    private boolean enableDecoderFallback;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }

    public DefaultRenderersFactory setExtensionRendererMode(int mode) {
        extensionRendererMode = mode;
        return this;
    }

    public DefaultRenderersFactory setEnableDecoderFallback(boolean enable) {
        enableDecoderFallback = enable;
        return this;
    }

    /**
     * Empty here, so out stays empty unless a subclass adds renderers; the library adds a
     * MediaCodec video renderer and any extension renderers.
     */
    protected void buildVideoRenderers(Context context, int extensionRendererMode, MediaCodecSelector mediaCodecSelector,
                                       boolean enableDecoderFallback, Handler eventHandler, VideoRendererEventListener eventListener,
                                       long allowedVideoJoiningTimeMs, ArrayList<Renderer> out) {
    }

    ArrayList<Renderer> createRenderers(Handler handler) {
        ArrayList<Renderer> out = new ArrayList<>();
        buildVideoRenderers(context, extensionRendererMode, MediaCodecSelector.DEFAULT, enableDecoderFallback, handler, null, 5000, out);
        return out;
    }
}
