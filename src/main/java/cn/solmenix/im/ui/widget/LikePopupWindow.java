/*
 * A popup menu with a like/unlike toggle and a comment entry, shown beside an anchor view. The
 * constructor inflates the layout, wires both click targets to this class and fixes the window
 * size; setTextView sets the like label and icon. showPopupWindow positions the window from the
 * anchor's screen location and picks a slide direction from the space above it. dismiss first
 * plays the slide-out animation and only closes the window on a second, delayed pass. onClick
 * closes the menu and forwards the stored position to the listener. The setters return this so
 * calls can be chained.
 */
package cn.solmenix.im.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.interfaces.OnPraiseOrCommentClickListener;
import cn.solmenix.im.utils.UtilsNine;

public class LikePopupWindow extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    /**
     * Passed unchanged to the listener callbacks, so it should be set through setCurrentPosition
     * before the menu is shown.
     */
    private int mCurrentPosition;
    private int mPopupWindowWidth;
    private int mPopupWindowHeight;
    private OnPraiseOrCommentClickListener mOnPraiseOrCommentClickListener;
    private LikePopupWindow that = this;
    /**
     * Two-pass guard for dismiss: 0 means the next call animates and schedules a retry; the retry
     * sets 1 so that call really closes, and it is then reset to 0.
     */
    private int flag = 0;
    /**
     * Rebuilt on each showPopupWindow; hideAnim stays null until the first show, so dismissing
     * before any show closes at once.
     */
    private Animation showAnim;
    private Animation hideAnim;
    private LinearLayout dLike;

    public LikePopupWindow(Context context,int isLike) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.circle_dialog_like, null);
        setContentView(view);
        view.findViewById(R.id.ll_like).setOnClickListener(this);
        view.findViewById(R.id.ll_comment).setOnClickListener(this);
        // The same height and width values are reused in showPopupWindow to offset the window from
        // the anchor.
        mPopupWindowHeight = UtilsNine.dp2px(40.0F);
        mPopupWindowWidth = UtilsNine.dp2px(200.0F);
        setHeight(mPopupWindowHeight);
        setWidth(mPopupWindowWidth);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(000000));

        // These views must be looked up before setTextView runs below, since it writes to them.
        commentPopupText = (TextView) view.findViewById(R.id.tv_like);
        likeImage = (ImageView) view.findViewById(R.id.iv_lpw_like);
        dLike = (LinearLayout) view.findViewById(R.id.ll_lpw_circle_dialog_like);
        setTextView(isLike);
    }

    public LikePopupWindow setCurrentPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
        return this;
    }

    private TextView commentPopupText;
    private ImageView likeImage;

    /**
     * The two checks differ: the label tests for 0 and the icon tests for 1, so a value of 2 shows
     * "取消" with the un_like icon.
     */
    public LikePopupWindow setTextView( int isLike) {
        commentPopupText.setText(isLike == 0 ? "点赞" : "取消");
        likeImage.setImageDrawable(mContext.getResources().getDrawable(isLike == 1 ? R.drawable.like : R.drawable.un_like));

        return this;
    }

    public LikePopupWindow setOnPraiseOrCommentClickListener(OnPraiseOrCommentClickListener onPraiseOrCommentClickListener) {
        mOnPraiseOrCommentClickListener = onPraiseOrCommentClickListener;
        return this;
    }

    public void showPopupWindow(View anchor) {
        if (anchor == null) {
            return;
        }
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];

        anchor.getLocationOnScreen(location);

        // x places the popup left of the anchor by its width plus a 10dp gap; y centres it
        // vertically, e.g. anchor top 500, height 100, popup 80 gives 500 + 10 = 510.
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - mPopupWindowWidth - UtilsNine.dp2px(10.0F)
                        , location[1] + (anchor.getHeight() - mPopupWindowHeight) / 2);

        anchor.getLocationOnScreen(location);
        // Measuring with UNSPECIFIED gives the content's natural size, which the offsets below are
        // built from.
        dLike.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int dLikeHeight = dLike.getMeasuredHeight();
        int dLikeWidth = dLike.getMeasuredWidth();
        int viewHeight = anchor.getMeasuredWidth();

        // With room above the anchor, the content slides up from one own height below into place,
        // sitting 20px above the anchor; otherwise it drops 20px below the anchor and slides down
        // from one height above.
        if (location[1] > dLikeHeight / 2) {
            showAnim = createVerticalAnimation(1, 0);
            hideAnim = createVerticalAnimation(0, 1);
            dLike .startAnimation(showAnim);
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - dLikeWidth + viewHeight, location[1] - dLikeHeight - 20);
        } else {
            showAnim = createVerticalAnimation(-1, 0);
            hideAnim = createVerticalAnimation(0, -1);
            dLike .startAnimation(showAnim);
            showAsDropDown(anchor, -dLikeWidth + viewHeight, 20);
        }
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }


    /**
     * RELATIVE_TO_SELF makes fromY and toY multiples of the view's own height; x stays 0, so the
     * motion is purely vertical.
     */
    private Animation createVerticalAnimation(float fromY, float toY) {
        Animation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        anim.setDuration(300);
        anim.setInterpolator(new DecelerateInterpolator());
        return anim;
    }

    @Override
    public void dismiss() {
        // 在此处添加退场动画
        if (hideAnim != null && flag == 0) {
            dLike .startAnimation(hideAnim);
            // The 300 ms delay matches the animation duration, so the window closes only once the
            // slide-out has finished.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    flag = 1;
                    that.dismiss();
                }

            }, 300);
        } else {
            super.dismiss();
            flag = 0;
        }
    }

    @Override
    public void onClick(View v) {
        // The menu closes before dispatch; with no listener set, a click only closes it.
        dismiss();
        switch (v.getId()) {
            case R.id.ll_like:
                if (mOnPraiseOrCommentClickListener != null) {
                    mOnPraiseOrCommentClickListener.onPraiseClick(mCurrentPosition);
                }
                break;
            case R.id.ll_comment:
                if (mOnPraiseOrCommentClickListener != null) {
                    mOnPraiseOrCommentClickListener.onCommentClick(mCurrentPosition);
                }
                break;
        }
    }
}
