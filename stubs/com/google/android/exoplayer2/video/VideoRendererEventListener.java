// Stand-in for ExoPlayer: video renderer events.
package com.google.android.exoplayer2.video;

public interface VideoRendererEventListener {
}
