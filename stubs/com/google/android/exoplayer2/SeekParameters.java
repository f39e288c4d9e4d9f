// Stand-in for ExoPlayer: how seeks snap to key frames.
package com.google.android.exoplayer2;

public class SeekParameters {
    public static final SeekParameters CLOSEST_SYNC = new SeekParameters();
}
