/*
 * Alternative font screen backed by FontSizeHelper's "font_settings" store, with a follow-system
 * switch, a radio group of four presets and a preview line. Every toggle or selection is saved
 * immediately and shown in the preview and in whether the preset card is enabled. Nothing here
 * applies the scale to the running app; it only edits storage.
 */
package cn.solmenix.im.ui.activity.textsize;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.TitleBaseActivity;

public class TextSizeActivity extends TitleBaseActivity {

    private Switch followSystemSwitch;
    private RadioGroup fontSizeGroup;
    private CardView customFontCard;
    private TextView previewText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_size);

        initViews();
        setupListeners();
        // Listeners are attached before loading, so the setChecked and check calls in
        // loadCurrentSettings run them whenever they change the widget state: they write the flag
        // and the mapped scale back and show their toasts.
        loadCurrentSettings();
    }

    private void initViews() {
        getTitleBar().setTitle("字体大小设置");
        followSystemSwitch = findViewById(R.id.follow_system_switch);
        fontSizeGroup = findViewById(R.id.font_size_group);
        customFontCard = findViewById(R.id.custom_font_card);
        previewText = findViewById(R.id.preview_text);
    }

    private void setupListeners() {
        // 跟随系统开关监听
        followSystemSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            FontSizeHelper.setFollowSystem(this, isChecked);
            updateCustomFontSection(!isChecked);

            if (isChecked) {
                showToast("已开启跟随系统字体大小");
            } else {
                showToast("已开启应用内字体大小设置");
            }
        });

        // 字体大小选择监听
        fontSizeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // The scale comes from the checked button id; an id not in the mapping saves 1.0f.
            float scale = FontSizeHelper.getScaleForOption(checkedId);
            FontSizeHelper.setFontScale(this, scale);

            // 更新预览文本
            updatePreviewText(scale);
            showToast("字体大小设置已保存");
        });
    }

    private void loadCurrentSettings() {
        boolean followSystem = FontSizeHelper.isFollowSystem(this);
        float currentScale = FontSizeHelper.getFontScale(this);
        // A stored scale that is not one of the four presets selects the medium button.
        int currentOption = FontSizeHelper.getOptionForScale(currentScale);

        followSystemSwitch.setChecked(followSystem);
        fontSizeGroup.check(currentOption);

        updateCustomFontSection(!followSystem);
        updatePreviewText(currentScale);
    }

    private void updateCustomFontSection(boolean enabled) {
        // Disabling applies to the card and to buttons nested one level inside LinearLayout
        // children of the group; direct children of other types are not changed.
        customFontCard.setEnabled(enabled);
        customFontCard.setAlpha(enabled ? 1.0f : 0.5f);

        // 更新RadioGroup中按钮的状态
        for (int i = 0; i < fontSizeGroup.getChildCount(); i++) {
            View child = fontSizeGroup.getChildAt(i);
            if (child instanceof LinearLayout) {
                LinearLayout container = (LinearLayout) child;
                for (int j = 0; j < container.getChildCount(); j++) {
                    View radioButton = container.getChildAt(j);
                    radioButton.setEnabled(enabled);
                }
            }
        }
    }

    private void updatePreviewText(float scale) {
        // Text size is 16sp times the scale; for example, 1.15 gives 18.4sp.
        float baseSize = 16; // 正文基础大小
        float previewSize = baseSize * scale;
        previewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, previewSize);

        String previewContent;
        // Labels use exact comparison, so 1.3 and any non-preset scale get the extra-large text.
        if (scale == FontSizeHelper.SCALE_SMALL) {
            previewContent = "小号字体预览\nSmall font preview";
        } else if (scale == FontSizeHelper.SCALE_MEDIUM) {
            previewContent = "标准字体预览\nStandard font preview";
        } else if (scale == FontSizeHelper.SCALE_LARGE) {
            previewContent = "大号字体预览\nLarge font preview";
        } else {
            previewContent = "超大字体预览\nExtra large font preview";
        }

        previewText.setText(previewContent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item closes the screen; other items go to the parent handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
