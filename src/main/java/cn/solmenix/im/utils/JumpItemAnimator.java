/*
 * Adds drop-in and overshoot motion to RecyclerView item animations. The default animator's
 * handling still runs for each add and move.
 */
package cn.solmenix.im.utils;

import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

public class JumpItemAnimator extends DefaultItemAnimator {
    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        // Still hands the holder to the default add handling, before the bounce starts.
        final boolean added = super.animateAdd(holder);
        if (holder != null) {
            final View view = holder.itemView;
            final float curTranslationY = view.getTranslationY();
            // The view starts 100 pixels above and fully transparent, then falls back to its prior
            // offset and fades in over 500 ms with a bounce.
            view.setTranslationY(-100);
            view.setAlpha(0);
            view.animate()
                    .translationY(curTranslationY)
                    .alpha(1)
                    .setDuration(500)
                    .setInterpolator(new BounceInterpolator())
                    .start();
        }

        return added;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        if(holder != null) {
            // Translates by the vertical distance of the move, toY minus fromY, with an overshoot
            // over 300 ms, while the default move result is still returned.
            holder.itemView.animate().translationY(toY - fromY)
                    .setDuration(300)
                    .setInterpolator(new OvershootInterpolator())
                    .start();
        }
        return super.animateMove(holder, fromX, fromY, toX, toY);
    }
}
