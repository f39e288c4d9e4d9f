/*
 * Text block that folds to six lines when its content is longer, with a toggle label below that
 * switches between folded and full. The line count is measured after layout and then applied to
 * both views.
 */
package cn.solmenix.im.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开的文字: 超过 6 行时折叠, 下方"全文/收起"切换
 */
public class ExpandTextView extends LinearLayout {
    private static final int MAX_COLLAPSED_LINES = 6;
    private final TextView contentText;
    private final TextView expandText;
    private boolean expanded;
    private int fullLines;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentText = new TextView(context);
        contentText.setTextColor(0xFF333333);
        contentText.setTextSize(15);
        expandText = new TextView(context);
        expandText.setTextColor(0xFF576B95);
        expandText.setGravity(Gravity.START);
        expandText.setVisibility(GONE);
        expandText.setOnClickListener(v -> {
            expanded = !expanded;
            apply();
        });
        addView(contentText);
        addView(expandText);
    }

    public void setText(CharSequence text) {
        expanded = false;
        contentText.setText(text);
        // Lifting the limit before measuring lets getLineCount report the full wrapped count. Post
        // runs after the next layout pass, when that count is valid.
        contentText.setMaxLines(Integer.MAX_VALUE);
        contentText.post(() -> {
            fullLines = contentText.getLineCount();
            apply();
        });
    }

    public CharSequence getText() {
        return contentText.getText();
    }

    private void apply() {
        // With 8 lines the toggle shows and the folded state caps at 6. With 4 lines the toggle is
        // hidden and there is no cap, whatever the expanded flag says.
        boolean tooLong = fullLines > MAX_COLLAPSED_LINES;
        expandText.setVisibility(tooLong ? VISIBLE : GONE);
        expandText.setText(expanded ? "收起" : "全文");
        contentText.setMaxLines(tooLong && !expanded ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        contentText.setOnLongClickListener(l);
    }
}
