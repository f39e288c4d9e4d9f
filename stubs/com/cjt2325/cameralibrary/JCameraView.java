// Stand-in for the JCamera library: there is no camera here, so the view is a black area with only its back button
// (reported to the left ClickListener); no photo or video is ever captured.
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

public class JCameraView extends FrameLayout {
    private ClickListener leftClickListener;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        TextView back = new TextView(context);
        back.setText("返回");
        back.setTextColor(0xFFFFFFFF);
        back.setPadding(40, 40, 40, 40);
        back.setOnClickListener(v -> {
            if (leftClickListener != null) leftClickListener.onClick();
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
    }

    public void setSaveVideoPath(String path) { }
    public void setJCameraLisenter(JCameraListener l) { }

    public void setLeftClickListener(ClickListener l) {
        leftClickListener = l;
    }

    public void onResume() { }
    public void onPause() { }
}
