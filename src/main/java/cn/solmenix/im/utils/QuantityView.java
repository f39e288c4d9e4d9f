/*
 * A horizontal stepper widget: a decrease button, a number text and an increase button inflated
 * from view_quantity, with bounds, step, colours, backgrounds and labels optionally read from XML
 * attributes. Button clicks call decrease() or increase(), which compute a clamped target and pass
 * it to setQuantity(). After construction, setQuantity is the only method that changes
 * currentQuantity: it refreshes the display through updateView(), runs the pop animation and
 * notifies the listener. A request past a bound instead reports onQuantityLimitReached and flashes
 * the number red. init must inflate the layout before any view field is used.
 */
package cn.solmenix.im.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solmenix.im.R;

public class QuantityView extends LinearLayout {

    /**
     * Defaults give a range of 1 to 99 starting at 1 in steps of 1; they apply when no
     * AttributeSet is given or an attribute is absent.
     */
    private static final int DEFAULT_MIN_QUANTITY = 1;
    private static final int DEFAULT_CURRENT_QUANTITY = 1;
    private static final int DEFAULT_MAX_QUANTITY = 99;
    private static final int DEFAULT_STEP = 1;

    private Button btnDecrease;
    private TextView tvQuantity;
    private Button btnIncrease;

    /**
     * setQuantity clamps into [minQuantity, maxQuantity], but values from XML and from the min/max
     * setters are stored as given, without that clamp.
     */
    private int minQuantity = DEFAULT_MIN_QUANTITY;
    private int maxQuantity = DEFAULT_MAX_QUANTITY;
    private int currentQuantity = DEFAULT_CURRENT_QUANTITY;
    private int step = DEFAULT_STEP;
    private boolean enableAnimation = true;

    /**
     * Null until setOnQuantityChangeListener is called; every callback site checks for null first.
     */
    private OnQuantityChangeListener quantityChangeListener;

    /**
     * onQuantityChanged fires only when the stored value actually changes; onQuantityLimitReached
     * fires when a step is requested at a bound, with exactly one of its two flags true.
     */
    public interface OnQuantityChangeListener {
        void onQuantityChanged(int newQuantity, boolean isIncrease);
        void onQuantityLimitReached(boolean isMinLimit, boolean isMaxLimit);
    }

    public QuantityView(Context context) {
        super(context);
        init(context, null);
    }

    public QuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public QuantityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        // Inflating with attachToRoot true adds the children directly to this LinearLayout, which
        // is why the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_quantity, this, true);

        btnDecrease = findViewById(R.id.btn_decrease);
        tvQuantity = findViewById(R.id.tv_quantity);
        btnIncrease = findViewById(R.id.btn_increase);

        // With the single-argument constructor attrs is null, so every field keeps its default and
        // the text and button styling comes from the layout alone.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.QuantityView);
            minQuantity = ta.getInt(R.styleable.QuantityView_minValue, DEFAULT_MIN_QUANTITY);
            maxQuantity = ta.getInt(R.styleable.QuantityView_maxValue, DEFAULT_MAX_QUANTITY);
            currentQuantity = ta.getInt(R.styleable.QuantityView_currentValue, DEFAULT_CURRENT_QUANTITY);
            step = ta.getInt(R.styleable.QuantityView_stepValue, DEFAULT_STEP);
            enableAnimation = ta.getBoolean(R.styleable.QuantityView_enableAnimation, true);

            // 设置数字文本的样式
            int textColor = ta.getColor(R.styleable.QuantityView_textColor, Color.BLACK);
            tvQuantity.setTextColor(textColor);
            
            // The fallback is 16sp converted to pixels, and getDimension also returns pixels,
            // which is why setTextSize is given COMPLEX_UNIT_PX.
            float textSize = ta.getDimension(R.styleable.QuantityView_textSize,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
            tvQuantity.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            // 设置按钮的样式
            int btnTextColor = ta.getColor(R.styleable.QuantityView_buttonTextColor, Color.BLACK);
            btnDecrease.setTextColor(btnTextColor);
            btnIncrease.setTextColor(btnTextColor);
            
            // 设置按钮的背景（如果提供了）
            int btnBackground = ta.getResourceId(R.styleable.QuantityView_buttonBackground, 0);
            if (btnBackground != 0) {
                btnDecrease.setBackgroundResource(btnBackground);
                btnIncrease.setBackgroundResource(btnBackground);
            }

            // 设置数字文本框的背景（如果提供了）
            int textBackground = ta.getResourceId(R.styleable.QuantityView_textBackground, 0);
            if (textBackground != 0) {
                tvQuantity.setBackgroundResource(textBackground);
            }

            // 设置自定义按钮文本
            String decreaseText = ta.getString(R.styleable.QuantityView_decreaseText);
            if (decreaseText != null) {
                btnDecrease.setText(decreaseText);
            }
            
            String increaseText = ta.getString(R.styleable.QuantityView_increaseText);
            if (increaseText != null) {
                btnIncrease.setText(increaseText);
            }

            // Recycling releases the TypedArray, so it has to come after the last get call.
            ta.recycle();
        }

        // updateView runs after the attributes are read so the first shown number and button
        // states reflect the XML values.
        updateView();
        setupClickListeners();
    }

    private void setupClickListeners() {
        btnDecrease.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                decrease();
            }
        });

        btnIncrease.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                increase();
            }
        });
    }

    public void decrease() {
        // Disabled buttons do not deliver clicks, so the else branch is reached when decrease() is
        // called from code at the lower bound. Example: min 1, current 4, step 5 gives max(1, -1)
        // = 1, so a large step stops at the bound instead of passing it.
        if (currentQuantity > minQuantity) {
            int newQuantity = Math.max(minQuantity, currentQuantity - step);
            setQuantity(newQuantity, false);
        } else {
            if (quantityChangeListener != null) {
                quantityChangeListener.onQuantityLimitReached(true, false);
            }
            performLimitAnimation();
        }
    }

    public void increase() {
        // Mirror of decrease(): with max 99, current 97 and step 5, min(99, 102) gives 99.
        if (currentQuantity < maxQuantity) {
            int newQuantity = Math.min(maxQuantity, currentQuantity + step);
            setQuantity(newQuantity, true);
        } else {
            if (quantityChangeListener != null) {
                quantityChangeListener.onQuantityLimitReached(false, true);
            }
            performLimitAnimation();
        }
    }

    public void setQuantity(int quantity, boolean isIncrease) {
        // Clamping here also covers direct calls; with range 1..99, setQuantity(150, true) stores
        // 99. The old value is kept so the animation and callback run only on a real change.
        int newQuantity = Math.max(minQuantity, Math.min(maxQuantity, quantity));
        int oldQuantity = currentQuantity;
        currentQuantity = newQuantity;
        
        updateView();
        
        if (enableAnimation && oldQuantity != newQuantity) {
            performQuantityAnimation(isIncrease);
        }

        // isIncrease is passed through as the caller gave it, not recomputed from the old and new
        // values.
        if (quantityChangeListener != null && oldQuantity != newQuantity) {
            quantityChangeListener.onQuantityChanged(currentQuantity, isIncrease);
        }
    }

    private void updateView() {
        tvQuantity.setText(String.valueOf(currentQuantity));
        // Enabling and alpha use the same comparisons, so a button at its bound is both disabled
        // and drawn at half opacity.
        btnDecrease.setEnabled(currentQuantity > minQuantity);
        btnIncrease.setEnabled(currentQuantity < maxQuantity);

        // 更新按钮的视觉反馈
        btnDecrease.setAlpha(currentQuantity > minQuantity ? 1.0f : 0.5f);
        btnIncrease.setAlpha(currentQuantity < maxQuantity ? 1.0f : 0.5f);
    }

    private void performQuantityAnimation(boolean isIncrease) {
        if (!enableAnimation) return;
        
        // Scales the number to 120% and back over 300 ms, with an overshoot interpolator shaping
        // the timing.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1.0f, 1.2f, 1.0f);
        scaleAnimator.setDuration(300);
        scaleAnimator.setInterpolator(new OvershootInterpolator());
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                tvQuantity.setScaleX(scale);
                tvQuantity.setScaleY(scale);
            }
        });
        scaleAnimator.start();
    }

    private void performLimitAnimation() {
        if (!enableAnimation) return;
        
        // Scales the number to 110% and back over 200 ms while its text is shown in red.
        ValueAnimator shakeAnimator = ValueAnimator.ofFloat(1.0f, 1.1f, 1.0f);
        shakeAnimator.setDuration(200);
        shakeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                tvQuantity.setScaleX(scale);
                tvQuantity.setScaleY(scale);
            }
        });
        // The colour is captured before turning red so onAnimationEnd can restore it; the red is
        // set once here, not per frame.
        final int originalColor = tvQuantity.getCurrentTextColor();
        tvQuantity.setTextColor(Color.RED);
        shakeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                tvQuantity.setTextColor(originalColor);
            }
        });
        shakeAnimator.start();
    }

    // Getters and Setters
    public int getCurrentQuantity() {
        return currentQuantity;
    }

    public void setCurrentQuantity(int quantity) {
        // Direction is derived by comparing with the current value; passing the current value
        // yields false, but no callback fires since nothing changes.
        setQuantity(quantity, quantity > currentQuantity);
    }

    public int getMinQuantity() {
        return minQuantity;
    }

    public void setMinQuantity(int minQuantity) {
        // Only the display is refreshed; currentQuantity is not moved into the new range until the
        // next setQuantity call clamps it.
        this.minQuantity = minQuantity;
        updateView();
    }

    public int getMaxQuantity() {
        return maxQuantity;
    }

    public void setMaxQuantity(int maxQuantity) {
        this.maxQuantity = maxQuantity;
        updateView();
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        // Takes effect on the next decrease() or increase(); setQuantity itself does not use step.
        this.step = step;
    }

    public boolean isEnableAnimation() {
        return enableAnimation;
    }

    public void setEnableAnimation(boolean enableAnimation) {
        // Gates the red limit flash as well as the change animation.
        this.enableAnimation = enableAnimation;
    }

    public void setOnQuantityChangeListener(OnQuantityChangeListener listener) {
        this.quantityChangeListener = listener;
    }
}
