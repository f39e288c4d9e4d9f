/*
 * Settings row inflated from view_setting_item. It shows a title and a value with an arrow, or a
 * switch in place of the arrow. The XML attributes siv_content, siv_value and siv_switch set the
 * initial state. Calling setChecked or setSwitchCheckListener also puts the row into switch mode,
 * and no method here brings the arrow back.
 */
package cn.solmenix.im.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import cn.solmenix.im.R;

/**
 * 设置项: 左侧标题(content), 右侧值(value) 加箭头, 或右侧开关(switch)
 */
public class SettingItemView extends LinearLayout {
    private final TextView tvContent;
    private final TextView tvValue;
    private final ImageView ivArrow;
    private final SwitchCompat switchButton;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
        View.inflate(context, R.layout.view_setting_item, this);
        tvContent = findViewById(R.id.tv_setting_item_content);
        tvValue = findViewById(R.id.tv_setting_item_value);
        ivArrow = findViewById(R.id.iv_setting_item_arrow);
        switchButton = findViewById(R.id.sw_setting_item_switch);
        // Reads the SettingItemView styleable attributes from XML; the array is recycled once all
        // three values are read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        tvContent.setText(ta.getString(R.styleable.SettingItemView_siv_content));
        tvValue.setText(ta.getString(R.styleable.SettingItemView_siv_value));
        // siv_switch defaults to false, leaving the arrow shown.
        if (ta.getBoolean(R.styleable.SettingItemView_siv_switch, false)) showSwitch();
        ta.recycle();
    }

    private void showSwitch() {
        // Shows the switch and hides the arrow; repeated calls change nothing further.
        switchButton.setVisibility(VISIBLE);
        ivArrow.setVisibility(GONE);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setContent(int resId) {
        tvContent.setText(resId);
    }

    public void setValue(String value) {
        tvValue.setText(value);
    }

    public String getValue() {
        // Returns an empty string when no value was set, since the TextView stores null text as
        // empty.
        return tvValue.getText().toString();
    }

    public void setChecked(boolean checked) {
        showSwitch();
        switchButton.setChecked(checked);
    }

    public boolean isChecked() {
        return switchButton.isChecked();
    }

    public void setSwitchCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        // Also reveals the switch. Later setChecked calls reach this listener whenever they change
        // the state.
        showSwitch();
        switchButton.setOnCheckedChangeListener(listener);
    }
}
