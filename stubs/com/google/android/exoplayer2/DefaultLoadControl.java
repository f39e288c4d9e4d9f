// Stand-in for ExoPlayer: buffering policy built from its settings (kept by nobody: nothing is loaded).
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.upstream.DefaultAllocator;

public class DefaultLoadControl implements LoadControl {
    public static final int DEFAULT_TARGET_BUFFER_BYTES = -1;

    public static class Builder {
        /**
         * These setters keep nothing; the library's builder applies them to its buffering.
         */
        public Builder setAllocator(DefaultAllocator allocator) { return this; }
        public Builder setTargetBufferBytes(int bytes) { return this; }
        public Builder setPrioritizeTimeOverSizeThresholds(boolean b) { return this; }
        public Builder setBufferDurationsMs(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs) { return this; }

        public DefaultLoadControl build() {
            return new DefaultLoadControl();
        }
    }
}
