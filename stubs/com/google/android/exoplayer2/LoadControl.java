// Stand-in for ExoPlayer: buffering policy.
package com.google.android.exoplayer2;

public interface LoadControl {
}
