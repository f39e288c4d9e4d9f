/*
 * Lays out RoundRectTextView children in left-to-right rows that wrap when the next child no
 * longer fits, and lets the user select them by tapping. setData builds the children from a list
 * of strings with the current style fields and marks preselected positions. Each tap toggles a
 * child, clearing the others first in single-select mode, and reports the selected texts and their
 * indices to the OnItemClickListener. onMeasure computes contentWidth, which onLayout reuses to
 * place children, so layout depends on a preceding measure pass.
 */
package cn.solmenix.im.utils.xpoputils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * @描述: 一个可以选择的流布局控件 支持多选
 */
public class FlowSelectView extends ViewGroup {
    private String TAG = "FlowSelectView";
    /**
     * Width available to children inside the horizontal padding; written by onMeasure and read by
     * onLayout for its wrap test.
     */
    float contentWidth = 0;
    private boolean single_election = true;//是否单选模式
    private float horizontalSpacing = 0;//水平方向间距
    private float verticalSpacing = 0;//垂直方向间距
    /**
     * Pixels; -1 makes setData give children WRAP_CONTENT height.
     */
    private int childHeight = -1;//子控件高度，-1 为自适应
    private int textSize = 12;
    private int checkDrawable;
    private int textCheckColor;
    private int unCheckedDrawable;
    private int textUnCheckColor;
    private int childround;
    private ArrayList<RoundRectTextView> textViews;
    /**
     * Currently selected children in the order they were selected, always a subset of textViews.
     */
    private ArrayList<RoundRectTextView> selectTextViews;
    private OnItemClickListener onItemClickListener;

    public FlowSelectView(Context context) {
        super(context);
        textViews = new ArrayList<>();
        selectTextViews = new ArrayList<>();
        setFocusable(true);

    }

    public FlowSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textViews = new ArrayList<>();
        selectTextViews = new ArrayList<>();
    }

    public FlowSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textViews = new ArrayList<>();
        selectTextViews = new ArrayList<>();
    }

    /**
     * 重写generateLayoutParams，处理margin(外边距)
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * onMeasure处理宽高：按行累计子控件高度，得出行数和总高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = 0;  //最大高度（行高）
        int currentBottom = 0;
        int lineCount = 1;//行数
        float lineWidth = getPaddingLeft();//总行宽 初始缩进
        // resolveSize yields the window width under UNSPECIFIED, the parent's size under EXACTLY
        // and the smaller of the two under AT_MOST; the view also reports this same width as its
        // own measured width.
        contentWidth = resolveSize(DisplayUtil.getWindowWidth(getContext()), widthMeasureSpec) - getPaddingLeft() - getPaddingRight();//内容宽度 计算列数
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        /*在子控件测量前，这里完成对 子控件布局参数的重置修改*/
        for (int i = 0; i < getChildCount(); i++) {
            RoundRectTextView childAt = (RoundRectTextView) getChildAt(i);
            // Every child gets 13dp horizontal padding before measurement, so measured widths
            // include it whatever was set earlier; all children must be RoundRectTextView because
            // of this cast.
            childAt.setPadding(DisplayUtil.dip2px(getContext(),13),0,DisplayUtil.dip2px(getContext(),13),0);
        }
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        for (int i = 0; i < getChildCount(); i++) {
            RoundRectTextView childAt = (RoundRectTextView) getChildAt(i);
            // Fit test; the spacing is added even for the first child. Example with no padding,
            // contentWidth 300, spacing 10 and three 100px children: 110 and 210 pass, then 10 +
            // 210 + 100 = 320 fails, so the third child opens row two.
            if ((horizontalSpacing + lineWidth + childAt.getMeasuredWidth()) < contentWidth + getPaddingLeft()) {
                /*在同一行*/
                lineWidth = lineWidth + (i == 0 ? 0 : horizontalSpacing) + childAt.getMeasuredWidth();
                if (childAt.getMeasuredHeight() > maxHeight) {
                    maxHeight = childAt.getMeasuredHeight();
                }
                if (i == getChildCount() - 1) {
                    /*此行最后一个*/
                    if (childAt.getMeasuredHeight() > maxHeight) {
                        maxHeight = childAt.getMeasuredHeight();
                    }
                    // When the last child stays on the current row, that row contributes the last
                    // child's own measured height.
                    currentBottom = currentBottom + childAt.getMeasuredHeight();
                }
            } else {
                /*换行*/
                if (i == getChildCount() - 1) {
                    /*此行最后一个*/
                    if (childAt.getMeasuredHeight() > maxHeight) {
                        maxHeight = childAt.getMeasuredHeight();
                    }
                    // A last child that wraps adds its own height here for the new row, and the
                    // lines below also add the closed row's maxHeight.
                    currentBottom = currentBottom + childAt.getMeasuredHeight();
                }
                lineCount++;//换行计数+1
                lineWidth = getPaddingLeft() + childAt.getMeasuredWidth();
                // A wrap closes the previous row: its tallest height is added and tracking
                // restarts from the child that opens the new row.
                currentBottom = currentBottom + maxHeight;
                maxHeight = childAt.getMeasuredHeight();
            }
        }
        if (getChildCount() == 0) {
            //如果ViewGroup没有孩子即未调用addView，那么高度就为0
            setMeasuredDimension(0, 0);
            return;
        } else if (heightMode == MeasureSpec.EXACTLY) {
            //用户精确指定了高度
            setMeasuredDimension(resolveSize(DisplayUtil.getWindowWidth(getContext()), widthMeasureSpec), heightSize);
        } else {
            /*
             * 高度为孩子总高度加内边距和行间距
             * 宽度为窗口宽度，不超过父控件给定的宽度
             * */
            currentBottom += getPaddingTop() + getPaddingBottom() + (int) ((lineCount - 1) * verticalSpacing);
            // Example: two rows of 40px children, verticalSpacing 8 and no padding give 40 + 40 +
            // 8 = 88.
            setMeasuredDimension(resolveSize(DisplayUtil.getWindowWidth(getContext()), widthMeasureSpec), currentBottom);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Places children using contentWidth from the last measure pass; currentWidth carries the
        // trailing horizontal spacing after each placed child.
        float currentWidth = getPaddingLeft();
        float currentHeight = getPaddingTop();

        for (int i = 0; i < getChildCount(); i++) {
            // 获取子控件
            RoundRectTextView childView = (RoundRectTextView) getChildAt(i);
            float childWidth = childView.getMeasuredWidth();
            float childHeight = childView.getMeasuredHeight();

            if ((currentWidth + childWidth) >= contentWidth + getPaddingLeft()) {
                // 需要换行
                currentWidth = getPaddingLeft();
                // The vertical step is the wrapping child's own measured height plus
                // verticalSpacing; with equal child heights this matches the row heights onMeasure
                // summed.
                currentHeight = currentHeight + childView.getMeasuredHeight() + verticalSpacing;
            }

            float left = currentWidth;
            float top = currentHeight;
            float right = currentWidth + childWidth;
            float bottom = currentHeight + childHeight;

            childView.layout((int)left,(int)top,(int)right,(int) bottom);
            currentWidth = currentWidth + childWidth + horizontalSpacing;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Replaces all children: selection state and views are cleared first, then one child per
     * string is built from the current style fields. Entries of select_position outside 0 to
     * data.size() - 1 match no child and are ignored.
     */
    public void setData(ArrayList<String> data, int[] select_position) {
        textViews.clear();
        selectTextViews.clear();
        removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            RoundRectTextView roundRectTextView = new RoundRectTextView(getContext());
            roundRectTextView.setText(data.get(i));
            roundRectTextView.setTextSize(textSize);
            roundRectTextView.setTextColor(textUnCheckColor);
            roundRectTextView.setRadius(childround);
            roundRectTextView.setBackgroundcolor(unCheckedDrawable);
            roundRectTextView.setGravity(Gravity.CENTER_VERTICAL);
            roundRectTextView.setPadding(DisplayUtil.dip2px(getContext(),13),0,DisplayUtil.dip2px(getContext(),13),0);
            // Children get plain ViewGroup.LayoutParams; a childHeight of -1 means WRAP_CONTENT,
            // and any other value is taken as a fixed pixel height.
            roundRectTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, childHeight == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT : childHeight));
            roundRectTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RoundRectTextView clickRoundRectTextView = (RoundRectTextView) v;
                    // Tapping a selected child deselects it, so even in single-select mode the
                    // selection can become empty and the listener then gets empty arrays.
                    if (selectTextViews.contains(clickRoundRectTextView)) {
                        selectTextViews.remove(clickRoundRectTextView);
                        clickRoundRectTextView.setBackgroundcolor(unCheckedDrawable);
                        clickRoundRectTextView.setTextColor(textUnCheckColor);
                    } else {
                        if (single_election) {
                            for (RoundRectTextView selectTextView : selectTextViews) {
                                selectTextView.setBackgroundcolor(unCheckedDrawable);
                                selectTextView.setTextColor(textUnCheckColor);
                            }
                            selectTextViews.clear();
                        }
                        selectTextViews.add(clickRoundRectTextView);
                        clickRoundRectTextView.setBackgroundcolor(checkDrawable);
                        clickRoundRectTextView.setTextColor(textCheckColor);


                    }

                    // Arrays follow selection order, not display order: in multi-select mode,
                    // tapping index 3 and then index 1 reports positions [3, 1]. Indices come from
                    // textViews, so they match the data list passed to setData.
                    String[] strings = new String[selectTextViews.size()];
                    int[] positions = new int[selectTextViews.size()];
                    for (int i = 0; i < selectTextViews.size(); i++) {
                        strings[i] = selectTextViews.get(i).getText().toString();
                        positions[i] = textViews.indexOf(selectTextViews.get(i));
                    }
                    // Called on every tap with no null check, so a listener must be set before the
                    // user can tap.
                    onItemClickListener.onItemClickListener(single_election, strings, positions);
                }
            });
            textViews.add(roundRectTextView);
            addView(roundRectTextView);

            // Preselection only changes state and colours; it does not invoke the listener.
            for (int pos : select_position) {
                if (i == pos) {
                    selectTextViews.add(roundRectTextView);
                    roundRectTextView.setBackgroundcolor(checkDrawable);
                    roundRectTextView.setTextColor(textCheckColor);
                }
            }
        }
    }

    /**
     * Requests a redraw only; changed spacing is read by onMeasure and onLayout on the next layout
     * pass.
     */
    public void flash() {
        postInvalidate();
        invalidate();
    }

    public void setChildround(int childround) {
        this.childround = childround;
    }

    public void setCheckDrawable(int checkDrawable) {
        this.checkDrawable = checkDrawable;
    }

    public void setSingle_election(boolean single_election) {
        this.single_election = single_election;
    }

    public void setHorizontalSpacing(float horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        flash();
    }

    public void setVerticalSpacing(float verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        flash();
    }

    public void setUnCheckedDrawable(int unCheckedDrawable) {
        this.unCheckedDrawable = unCheckedDrawable;
    }

    public void setTextUnCheckColor(int textUnCheckColor) {
        this.textUnCheckColor = textUnCheckColor;
    }

    public void setTextCheckColor(int textCheckColor) {
        this.textCheckColor = textCheckColor;
    }

    public void setTextSize(int textSize) {
        // Unlike the other style setters, this updates existing children as well as those created
        // by later setData calls.
        for (RoundRectTextView textView : textViews) {
            textView.setTextSize(textSize);
        }
        this.textSize = textSize;
    }

    /**
     * Only children built by a later setData use the new height; existing children keep their
     * layout params.
     */
    public void setChildHeight(int childHeight) {
        this.childHeight = childHeight;
        if (!textViews.isEmpty()) {
            flash();
        }
    }

    public String getTAG() {
        return TAG;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the mode plus parallel arrays: strings[i] is the text of the child at positions[i].
     */
    public interface OnItemClickListener {
        public void onItemClickListener(boolean single_election, String[] strings, int[] positions);
    }


}
