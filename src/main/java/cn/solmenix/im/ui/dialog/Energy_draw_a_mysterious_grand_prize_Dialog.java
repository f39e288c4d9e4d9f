/*
 * A centred popup that reveals a prize with a short animation. On build, it fades in an image over
 * one second, plays a Lottie animation from assets once, and flips that view 180 degrees about its
 * Y axis. After half a second it shows the prize text, the prize image and the confirm button, and
 * the button closes the popup.
 */
package cn.solmenix.im.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.solmenix.im.R;

import com.airbnb.lottie.LottieAnimationView;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 神秘大奖
 */

public class Energy_draw_a_mysterious_grand_prize_Dialog extends CenterPopupView {

    private LottieAnimationView lottieAnimationView;
    private TextView tv_prize;
    private ImageView img_prize, img;
    private Button btn_success;

    private boolean isFlipped = false;
    private Context context;

    @SuppressLint("ClickableViewAccessibility")
    public Energy_draw_a_mysterious_grand_prize_Dialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();

        lottieAnimationView = findViewById(R.id.lottieAnimationView);
        tv_prize = findViewById(R.id.tv_prize);
        img_prize = findViewById(R.id.img_prize);
        btn_success = findViewById(R.id.btn_success);
        img = findViewById(R.id.img);
        // Fades img from fully transparent to opaque over 1000 ms.
        AlphaAnimation animation = new AlphaAnimation(0,1);
        animation.setDuration(1000);
        img.startAnimation(animation);

        // The animation is loaded from the assets by file name, and loop(false) makes it stop
        // after one play.
        lottieAnimationView.setAnimation("energy_draw_a_mysterious_grand_prize_popup.json");
        lottieAnimationView.loop(false); // 设置循环次数为1（播放一次）
        lottieAnimationView.playAnimation();
        // The flip takes 500 ms. The delayed reveal below uses the same 500 ms, so the prize text,
        // image and button appear as the flip ends.
        lottieAnimationView.animate().rotationY(180).setDuration(500).start();
        lottieAnimationView.setTag("flipped");

        // A Handler built with no arguments posts to the looper of the thread that creates it,
        // which is the thread running initPopupContent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_prize.setVisibility(View.VISIBLE);
                img_prize.setVisibility(View.VISIBLE);
                btn_success.setVisibility(View.VISIBLE);
            }
        },500);



        // The button is hidden until the reveal, so the popup can only be closed this way after
        // the delay.
        btn_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.energy_draw_a_mysterious_grand_prize_popup;
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }
}
