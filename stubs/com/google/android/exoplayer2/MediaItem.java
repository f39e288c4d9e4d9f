// Stand-in for ExoPlayer: what to play (a Uri).
package com.google.android.exoplayer2;

import android.net.Uri;

public class MediaItem {
    /**
     * ExoPlayer keeps the uri inside localConfiguration; this stub holds it directly.
     */
    public final Uri uri;

    private MediaItem(Uri uri) {
        this.uri = uri;
    }

    public static MediaItem fromUri(String uri) {
        return new MediaItem(Uri.parse(uri));
    }

    public static class Builder {
        private Uri uri;

        public Builder setUri(String uri) {
            this.uri = uri == null ? null : Uri.parse(uri);
            return this;
        }

        public MediaItem build() {
            return new MediaItem(uri);
        }
    }
}
