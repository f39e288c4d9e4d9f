// Stand-in for ExoPlayer: a plain (black) view holding the player it shows.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlayer;

public class PlayerView extends FrameLayout {
    private ExoPlayer player;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
    }

    /**
     * Only stores the player; this stub draws no video, unlike ExoPlayer, which renders the
     * player's output.
     */
    public void setPlayer(ExoPlayer player) {
        this.player = player;
    }

    /**
     * Does nothing here; ExoPlayer's PlayerView shows or hides its playback controls with this
     * flag.
     */
    public void setUseController(boolean use) { }
}
