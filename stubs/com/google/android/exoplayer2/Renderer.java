// Stand-in for ExoPlayer: a renderer (none is built: the stand-in decodes nothing).
package com.google.android.exoplayer2;

public interface Renderer {
}
