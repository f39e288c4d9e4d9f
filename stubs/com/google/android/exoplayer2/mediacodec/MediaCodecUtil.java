// Stand-in for ExoPlayer: decoder query error.
package com.google.android.exoplayer2.mediacodec;

public class MediaCodecUtil {
    public static class DecoderQueryException extends Exception {
        public DecoderQueryException(Throwable cause) {
            super(cause);
        }
    }
}
