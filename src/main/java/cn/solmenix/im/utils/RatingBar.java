/*
 * Platform RatingBar subclass with a narrower listener that reports only changes made by the user,
 * plus a setter alias.
 */
package cn.solmenix.im.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 星级评分条，用户改变评分时回调 OnRatingChangeListener
 */
public class RatingBar extends android.widget.RatingBar {

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        // Replaces any earlier OnRatingBarChangeListener; changes made in code, such as through
        // setStar, arrive with fromUser false and are not reported.
        setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            if (fromUser) {
                listener.onRatingChange(rating);
            }
        });
    }

    public void setStar(float star) {
        setRating(star);
    }
}
