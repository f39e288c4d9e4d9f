/*
 * Grid of up to nine child views supplied by an adapter. setAdapter reuses or replaces children in
 * place and wires clicks by index, onMeasure sizes the cells, and onLayout places them row by row.
 * The column count follows the child count: one column for one child, two for four, three
 * otherwise. Children that are ImageViews are also tracked by position for callers.
 */
package cn.solmenix.im.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 九宫格图片: 单张按图片自身大小, 4 张两列, 其余三列; 点击图片回调 OnImageClickListener
 */
public class NineGridView extends ViewGroup {
    private final int gap;
    private NineGridAdapter<?> adapter;
    private OnImageClickListener onImageClickListener;
    private final SparseArray<ImageView> imageViews = new SparseArray<>();

    public interface NineGridAdapter<T> {
        int getCount();

        T getItem(int index);

        View getView(int position, View view);
    }

    public interface OnImageClickListener {
        void onImageClick(int index, View view);
    }

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.onImageClickListener = listener;
    }

    public void setAdapter(NineGridAdapter<?> adapter) {
        this.adapter = adapter;
        // A null adapter gives a count of zero, so the loop is skipped and all children are
        // removed below. Counts above nine are cut to nine.
        int count = Math.min(adapter == null ? 0 : adapter.getCount(), 9);
        imageViews.clear();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            // The current child at this index is offered for reuse. If the adapter returns a
            // different view, it replaces the old one at the same index.
            View view = adapter.getView(i, old);
            if (view != old) {
                if (old != null) removeViewAt(i);
                addView(view, i);
            }
            final int index = i;
            view.setOnClickListener(v -> {
                if (onImageClickListener != null) onImageClickListener.onImageClick(index, v);
            });
            if (view instanceof ImageView) imageViews.put(i, (ImageView) view);
        }
        if (getChildCount() > count) removeViews(count, getChildCount() - count);
        requestLayout();
    }

    public SparseArray<ImageView> getImageViews() {
        return imageViews;
    }

    private int columns() {
        int count = getChildCount();
        return count == 1 ? 1 : count == 4 ? 2 : 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        if (count == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        if (count == 1) {
            View child = getChildAt(0);
            // A single child picks its own size up to the width, and the grid takes that child's
            // height.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST));
            setMeasuredDimension(width, child.getMeasuredHeight());
            return;
        }
        // Cells are always a third of the width less two gaps, also when there are two columns.
        // For example, width 312 and gap 12 give a cell of 96; five children make 2 rows and a
        // height of 2*96+12 = 204.
        int cell = (width - gap * 2) / 3;
        int rows = (count + columns() - 1) / columns();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, rows * cell + (rows - 1) * gap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cols = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = (i % cols) * (child.getMeasuredWidth() + gap);
            int top = (i / cols) * (child.getMeasuredHeight() + gap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
