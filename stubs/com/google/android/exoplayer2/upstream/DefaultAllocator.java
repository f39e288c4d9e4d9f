// Stand-in for ExoPlayer: buffer allocator settings.
package com.google.android.exoplayer2.upstream;

public class DefaultAllocator {
    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) { }
}
