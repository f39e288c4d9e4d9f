/*
 * Draws an animated ring of eight capsules around the view's centre, lighting one at a time with a
 * fading tail behind it. A repeating ValueAnimator sweeps 0 to 8 each second. Each update writes
 * every capsule's scale, alpha and paint colour, then invalidates so onDraw rebuilds each capsule
 * path at its precomputed angle. onSizeChanged supplies the centre and radius. The animator pauses
 * with visibility, is torn down on detach, and is rebuilt by rerunning init on reattach.
 */
package cn.solmenix.im.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import cn.solmenix.im.R;

/**
 * 苹果风格菊花进度条自定义View
 * 采用胶囊形状（两端圆弧的矩形）组成白色调色盘
 */
public class AppleStyleProgressView extends View {

    /**
     * precomputeAngles hard-codes a 45 degree step, which equals 360 divided by this count, so the
     * two must change together.
     */
    private static final int ELLIPSE_COUNT = 8; // 椭圆数量
    /**
     * Only capsules 0 to 3 steps behind the head get a nonzero highlight factor: 1, 0.75, 0.5 and
     * 0.25.
     */
    private static final int ACTIVE_COUNT = 4; // 每次高亮的椭圆数量
    private static final long ANIMATION_DURATION = 1000; // 1秒完成一圈
    private static final float SCALE_RANGE = 0.15f; // 缩放范围
    private static final float CAPSULE_WIDTH = 4.4f; // 胶囊宽度(dp)
    private static final float CAPSULE_HEIGHT = 12f; // 胶囊高度(dp)

    private Paint[] capsulePaints; // 胶囊画笔
    private Path[] capsulePaths; // 胶囊路径
    private RectF rectF = new RectF(); // 复用RectF对象
    private float[] capsuleScales; // 每个胶囊的缩放值
    private float[] capsuleAlphas; // 每个胶囊的透明度

    private ValueAnimator animator;
    private int activeColor = Color.WHITE; // 默认白色
    /**
     * Only its hue and saturation reach the paint, because updateEllipseState forces brightness to
     * full, so a grey like this default renders as white.
     */
    private int inactiveColor = Color.parseColor("#4A4A4A"); // 默认深灰色

    private float centerX;
    private float centerY;
    private float radius;

    // 预计算的角度值，避免onDraw中重复计算
    private float[] cosValues = new float[ELLIPSE_COUNT];
    private float[] sinValues = new float[ELLIPSE_COUNT];
    private float[] angles = new float[ELLIPSE_COUNT];

    public AppleStyleProgressView(Context context) {
        super(context);
        init(context, null);
    }

    public AppleStyleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AppleStyleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // 解析自定义属性
        if (attrs != null) {
            // Colours are read by index 0 and 1 of the styleable array; an absent attribute leaves
            // the field's current value unchanged.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AppleStyleProgressView);
            activeColor = typedArray.getColor(0, activeColor);
            inactiveColor = typedArray.getColor(1, inactiveColor);
            typedArray.recycle();
        }

        // 初始化数组
        capsulePaints = new Paint[ELLIPSE_COUNT];
        capsulePaths = new Path[ELLIPSE_COUNT];
        capsuleScales = new float[ELLIPSE_COUNT];
        capsuleAlphas = new float[ELLIPSE_COUNT];

        // 初始化画笔和路径
        for (int i = 0; i < ELLIPSE_COUNT; i++) {
            // Each capsule owns its own paint and path; the idle state set next (factor 0) gives
            // scale 0.85 and alpha 0.3 before the first frame.
            capsulePaints[i] = createPaint();
            capsulePaths[i] = new Path();
            // 初始化所有胶囊为静止
            updateEllipseState(i, 0f);
        }

        // 预计算角度值
        precomputeAngles();

        // 启动动画
        startAnimation();
    }

    private Paint createPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    /**
     * 预计算所有角度的三角函数值
     */
    private void precomputeAngles() {
        // 每个胶囊之间的角度差 = 360度 / 8个胶囊 = 45度
        for (int i = 0; i < ELLIPSE_COUNT; i++) {
            // 从45度开始，每个胶囊顺时针递增45度
            angles[i] = (float) Math.toRadians(i * 45 + 45);
            // Angles start at 45 degrees and grow by 45, so index 0 sits lower right (y grows
            // downward) and rising indices move clockwise on screen.
            cosValues[i] = (float) Math.cos(angles[i]);
            sinValues[i] = (float) Math.sin(angles[i]);
        }
    }

    private void startAnimation() {
        // 创建动画：从0到ELLIPSE_COUNT
        animator = ValueAnimator.ofFloat(0, ELLIPSE_COUNT);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            // 计算每个胶囊的状态
            float value = (float) animation.getAnimatedValue();
            updateAllEllipseStates(value);
            invalidate();
        });
        animator.start();
    }

    /**
     * 一次性更新所有胶囊状态
     */
    private void updateAllEllipseStates(float animatedValue) {
        // 预计算currentActiveIndex
        int currentActiveIndex = (int) animatedValue % ELLIPSE_COUNT;

        // 更新所有胶囊状态
        for (int i = 0; i < ELLIPSE_COUNT; i++) {
            // 高亮序列偏移量
            int offset = (currentActiveIndex - i + ELLIPSE_COUNT) % ELLIPSE_COUNT;
            // Offset counts how many steps capsule i trails the head, wrapping modulo 8. Example:
            // with head 5, capsule 3 gets offset 2 and factor 0.5, and capsule 6 gets offset 7 and
            // factor 0. At the final value 8.0, the modulo maps the head back to 0.
            float factor = offset < ACTIVE_COUNT ? (1.0f - (float) offset / ACTIVE_COUNT) : 0f;

            updateEllipseState(i, factor);
        }
    }

    /**
     * 根据高亮因子更新椭圆状态
     */
    private void updateEllipseState(int index, float highlightFactor) {
        // 设置缩放
        capsuleScales[index] = 1.0f - SCALE_RANGE + SCALE_RANGE * highlightFactor;

        // 设置透明度
        capsuleAlphas[index] = 0.3f + 0.7f * highlightFactor;

        // Alpha spans 0.3 to 1.0 of full, so 76 to 255 after truncation; factor 0.5 gives 0.65 ×
        // 255 = 165.75, stored as 165.
        int alpha = (int)(capsuleAlphas[index] * 255);

        // 取非高亮颜色的色相与饱和度，亮度设为最大
        float[] hsv = new float[3];
        Color.colorToHSV(inactiveColor, hsv);
        hsv[2] = 1.0f;
        int color = Color.HSVToColor(alpha, hsv);

        capsulePaints[index].setColor(color);
    }

    /**
     * 测量视图尺寸
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                24f,
                getResources().getDisplayMetrics()
        );

        int width = resolveSize(defaultSize, widthMeasureSpec);
        int height = resolveSize(defaultSize, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    /**
     * 尺寸变化时重新计算
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2f;
        centerY = h / 2f;
        // Example: a 24 dp view at density 3 is 72 px square, giving centre 36 and radius 19.44
        // px.
        radius = Math.min(w, h) * 0.27f;
    }

    /**
     * 绘制椭圆圈
     */
    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < ELLIPSE_COUNT; i++) {
            // 计算椭圆中心位置（使用预计算的三角函数值）
            float x = centerX + radius * cosValues[i];
            float y = centerY + radius * sinValues[i];

            // 计算胶囊尺寸
            float scale = capsuleScales[i];
            // Sizes are converted from dp on every frame; the head is 4.4 × 12 dp and idle
            // capsules 3.74 × 10.2 dp.
            float capsuleWidth = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    CAPSULE_WIDTH * scale,
                    getResources().getDisplayMetrics()
            );
            float capsuleHeight = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    CAPSULE_HEIGHT * scale,
                    getResources().getDisplayMetrics()
            );

            // 保存画布状态
            canvas.save();

            // 以椭圆中心为轴旋转画布使椭圆沿放射状方向 (弧度转角度)
            float angleDeg = (float) (angles[i] * 180 / Math.PI - 90);
            // The capsule is built upright, with its long axis along y (90 degrees); rotating by
            // angle minus 90 about its own centre points that axis along the radius.
            canvas.rotate(angleDeg, x, y);

            // 重置路径并设置新的尺寸
            Path path = capsulePaths[i];
            path.reset();

            float halfWidth = capsuleWidth / 2f;
            float halfHeight = capsuleHeight / 2f;

            // 绘制胶囊形状
            // 顶部半圆
            rectF.set(x - halfWidth, y - halfHeight, x + halfWidth, y);
            // The top cap is the upper half of an oval filling the top half-height; on the freshly
            // reset path, arcTo starts at the oval's left edge.
            path.arcTo(rectF, 180, 180);

            // 底部半圆
            rectF.set(x - halfWidth, y, x + halfWidth, y + halfHeight);
            // arcTo joins the top arc's right end to this arc's start with a straight line,
            // forming the right side; close then adds the left side.
            path.arcTo(rectF, 0, 180);

            path.close();

            // 绘制胶囊
            canvas.drawPath(path, capsulePaints[i]);

            // 恢复画布状态，为下一个胶囊做准备
            canvas.restore();
        }
    }

    /**
     * 视图可见性变化时管理动画
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        if (visibility == VISIBLE) {
            if (animator != null && animator.isPaused()) {
                animator.resume();
            } else if (animator != null && !animator.isRunning()) {
                animator.start();
            }
        } else {
            if (animator != null && animator.isRunning()) {
                animator.pause();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animator == null) {
            // On the first attach the constructor's animator already exists, so this is skipped.
            // After a detach the animator and arrays are null, so init rebuilds them. Passing null
            // attrs keeps the colour fields at their current values.
            init(getContext(), null);
        }
    }

    /**
     * 资源清理
     */
    @Override
    protected void onDetachedFromWindow() {
        // 清理动画资源
        if (animator != null) {
            // Setting the animator to null is what tells onAttachedToWindow to rerun init.
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }

        // 清理其他资源以帮助GC
        capsulePaints = null;
        capsulePaths = null;
        capsuleScales = null;
        capsuleAlphas = null;
    }
}
