/*
 * Settings screen that lets the user pick one of five font levels with a slider or preset buttons,
 * or follow the system size, and previews the choice on two sample texts. Choices are written
 * through FontScaleManager at once: the scale and slider index on every change, and the follow
 * flag whenever the switch toggles. The fields currentProgress and isFollowingSystem mirror the
 * stored state and decide whether a save happens. Leaving the screen asks about restarting when
 * the stored restart flag is set.
 */
package cn.solmenix.im.ui.activity.textsize;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.view.SettingItemView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class FontSizeSettingActivity extends TitleBaseActivity {

    private TextView tvTitlePreview;
    private TextView tvContentPreview;
    private SeekBar seekBarFontSize;
    private SettingItemView switchSystemFont;
    private TextView tvReset;

    // 预设字体大小按钮
    private TextView tvStandard, tvLarge, tvLarger, tvExtraLarge, tvSuperLarge;

    // 默认字体大小
    private final float DEFAULT_TITLE_SIZE = 20f;
    /**
     * Preview base sizes in sp, multiplied by the chosen scale; for example, level 3 (1.4) shows a
     * 28sp title and 22.4sp content.
     */
    private final float DEFAULT_CONTENT_SIZE = 16f;

    // 字体大小选项 (比例)
    private final float[] FONT_SCALES = {0.8f, 1.0f, 1.2f, 1.4f, 1.6f};
    /**
     * FONT_SCALES holds the same five values as FontScaleManager's levels in the same order, so an
     * index means the same scale in both. currentProgress indexes it directly and must stay within
     * 0 to 4, otherwise updateFontPreview and saveCustomSettings throw.
     */
    private int currentProgress = 1;
    /**
     * True while the switch is on; while it is set, slider drags are ignored and
     * saveCustomSettings writes nothing.
     */
    private boolean isFollowingSystem = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_size_setting);

        initViews();
        loadCurrentSettings();
        setupListeners();
    }

    private void showExitConfirmationDialog() {
        // The dialog is not cancelable, so the user must choose one of the three buttons. Inside
        // the lambda, super.onBackPressed calls the inherited handler and skips this class's
        // override, so choosing later closes the screen without showing the dialog again.
        new AlertDialog.Builder(this)
                .setTitle("字体设置已更改")
                .setMessage("字体大小设置已更改，需要重启应用才能完全生效。您希望如何操作？")
                .setPositiveButton("立即重启", (dialog, which) -> {
                    // 立即重启应用
                    FontSizeSettingActivity.this.restartApp();
                })
                .setNegativeButton("稍后重启", (dialog, which) -> {
                    // 关闭设置页面，稍后应用
                    super.onBackPressed();
                })
                .setNeutralButton("强制重启", (dialog, which) -> {
                    // 强制重启
                    AppRestartUtils.restartAppForce(this);
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void onBackPressed() {
        // 检查是否需要提示重启
        if (FontScaleManager.needsRestart(this)) {
            // Shown only when FontScaleManager's stored restart flag is true; otherwise back
            // behaves normally.
            showExitConfirmationDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void initViews() {

        getTitleBar().setTitle("字体大小设置");
        getTitleBar().setOnBtnRightClickListener("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Done button always asks before restarting; cancel does nothing and leaves
                // the saved settings in place.
                new XPopup.Builder(FontSizeSettingActivity.this).asConfirm("", "设置字体大小后，需要重启app才能生效", "取消", "确认", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        restartApp();
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                    }
                }, false).show();
            }
        });

        tvTitlePreview = findViewById(R.id.tv_title_preview);
        tvContentPreview = findViewById(R.id.tv_content_preview);
        seekBarFontSize = findViewById(R.id.seekBar_font_size);
        switchSystemFont = findViewById(R.id.switch_system_font);
        tvReset = findViewById(R.id.tv_reset);

        // 预设按钮
        tvStandard = findViewById(R.id.tv_standard);
        tvLarge = findViewById(R.id.tv_large);
        tvLarger = findViewById(R.id.tv_larger);
        tvExtraLarge = findViewById(R.id.tv_extra_large);
        tvSuperLarge = findViewById(R.id.tv_super_large);

        // 初始化滑动条
        seekBarFontSize.setMax(4); // 0-4，共5个等级
    }

    private void setupListeners() {
        // 滑动条监听
        seekBarFontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is false for setProgress calls made by this class, so only real drags
                // save here, and programmatic moves do their own preview and save. Each step of a
                // drag writes to storage.
                if (fromUser && !isFollowingSystem) {
                    currentProgress = progress;
                    updateFontPreview(currentProgress);
                    updatePresetSelection(currentProgress);
                    saveCustomSettings();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // 跟随系统开关监听
        switchSystemFont.setSwitchCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 开启跟随系统
                    enableSystemFontSize();
                } else {
                    // 关闭跟随系统
                    disableSystemFontSize();
                }
            }
        });

        // 预设按钮点击事件
        View.OnClickListener presetClickListener = v -> {
            // Picking a preset leaves follow mode first; disableSystemFontSize reloads the stored
            // index, which the chosen preset then overwrites below.
            if (isFollowingSystem) {
                // 如果处于系统跟随模式，先关闭
                switchSystemFont.setChecked(false);
                disableSystemFontSize();
            }

            // 设置进度
            int progress = 1;
            if (v.getId() == R.id.tv_standard) {
                progress = 1;
            } else if (v.getId() == R.id.tv_large) {
                progress = 2;
            } else if (v.getId() == R.id.tv_larger) {
                progress = 3;
            } else if (v.getId() == R.id.tv_extra_large) {
                progress = 3;
            } else if (v.getId() == R.id.tv_super_large) {
                progress = 4;
            }

            currentProgress = progress;
            seekBarFontSize.setProgress(progress);
            updateFontPreview(currentProgress);
            updatePresetSelection(currentProgress);
            saveCustomSettings();
        };

        // 为所有预设按钮设置监听器
        tvStandard.setOnClickListener(presetClickListener);
        tvLarge.setOnClickListener(presetClickListener);
        tvLarger.setOnClickListener(presetClickListener);
        tvExtraLarge.setOnClickListener(presetClickListener);
        tvSuperLarge.setOnClickListener(presetClickListener);

        // 恢复默认按钮
        tvReset.setOnClickListener(v -> resetToDefault());

        // 添加点击效果到恢复默认按钮
        tvReset.setOnTouchListener((v, event) -> {
            // Gives the reset button a pressed look: light grey on touch down, and its drawable
            // back on release or cancel.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setBackgroundColor(0xFFF0F0F0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setBackgroundResource(R.drawable.reset_background);
                    break;
            }
            // Returning false leaves the event unconsumed, so the click listener still runs
            // resetToDefault.
            return false;
        });
    }

    private void updateFontPreview(int progress) {
        float scale = FONT_SCALES[progress];
        tvTitlePreview.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TITLE_SIZE * scale);
        tvContentPreview.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_CONTENT_SIZE * scale);
    }

    private void updateFontPreviewWithSystemScale() {
        // 使用系统字体比例
        float systemScale = FontScaleManager.getSystemFontScale(this);
        // Same base sizes, but scaled by the current system factor; for example, 1.15 gives 23sp
        // and 18.4sp.
        tvTitlePreview.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TITLE_SIZE * systemScale);
        tvContentPreview.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_CONTENT_SIZE * systemScale);
    }

    private void updatePresetSelection(int progress) {
        // 重置所有选中状态
        resetAllPresetSelections();

        // 根据进度设置选中状态
        switch (progress) {
            // Index 0 has no preset button, so every button stays unselected; the other indexes
            // highlight one button with white text after all have been cleared.
            case 0:
                // 小号 - 不设置选中
                break;
            case 1:
                tvStandard.setSelected(true);
                tvStandard.setTextColor(0xFFFFFFFF);
                break;
            case 2:
                tvLarge.setSelected(true);
                tvLarge.setTextColor(0xFFFFFFFF);
                break;
            case 3:
                tvLarger.setSelected(true);
                tvLarger.setTextColor(0xFFFFFFFF);
                break;
            case 4:
                tvSuperLarge.setSelected(true);
                tvSuperLarge.setTextColor(0xFFFFFFFF);
                break;
        }
    }

    /**
     * Returns all five presets to unselected with black text; white text marks the single selected
     * one.
     */
    private void resetAllPresetSelections() {
        tvStandard.setSelected(false);
        tvLarge.setSelected(false);
        tvLarger.setSelected(false);
        tvExtraLarge.setSelected(false);
        tvSuperLarge.setSelected(false);

        tvStandard.setTextColor(0xFF000000);
        tvLarge.setTextColor(0xFF000000);
        tvLarger.setTextColor(0xFF000000);
        tvExtraLarge.setTextColor(0xFF000000);
        tvSuperLarge.setTextColor(0xFF000000);
    }

    private void enableSystemFontSize() {
        // Storing currentProgress before switching lets disableSystemFontSize restore the same
        // level later. The stored scale is left alone and is simply ignored by
        // getEffectiveFontScale while the flag is true.
        isFollowingSystem = true;

        // 保存当前自定义设置
        FontScaleManager.saveCustomProgress(this, currentProgress);

        // 禁用滑动条
        seekBarFontSize.setEnabled(false);

        // 取消预设选择
        resetAllPresetSelections();

        // 更新预览
        updateFontPreviewWithSystemScale();

        // 保存设置
        FontScaleManager.saveFollowSystem(this, true);

        Toast.makeText(this, "已开启跟随系统字体大小", Toast.LENGTH_SHORT).show();
    }

    private void disableSystemFontSize() {
        isFollowingSystem = false;

        // 启用滑动条
        seekBarFontSize.setEnabled(true);

        // 恢复之前的自定义设置
        currentProgress = FontScaleManager.getCustomProgress(this);
        // The stored index, or 1 if none was saved, is shown again; the flag was cleared first so
        // that later slider drags and saves are accepted.
        seekBarFontSize.setProgress(currentProgress);

        // 更新预览和预设选择
        updateFontPreview(currentProgress);
        updatePresetSelection(currentProgress);

        // 保存设置
        FontScaleManager.saveFollowSystem(this, false);

        Toast.makeText(this, "已关闭跟随系统字体大小", Toast.LENGTH_SHORT).show();
    }

    /**
     * 恢复默认设置的完整流程
     */
    private void resetToDefault() {
        // 1. 关闭跟随系统开关（其监听会恢复已存的进度，故先关）
        switchSystemFont.setChecked(false);
        seekBarFontSize.setEnabled(true);

        // 2. 恢复默认进度（标准）
        currentProgress = 1;
        seekBarFontSize.setProgress(1);
        // The flag is cleared directly because saveCustomSettings below writes nothing while it is
        // true. clearSettings then wipes every FontSettings key, the restart flag included, and
        // the save afterwards writes back 1.0 and index 1; the reverse order would leave the store
        // empty.
        isFollowingSystem = false;

        // 3. 恢复默认字体大小显示
        updateFontPreview(currentProgress);
        updatePresetSelection(currentProgress);

        // 4. 清除所有字体设置
        FontScaleManager.clearSettings(this);

        // 5. 保存恢复后的状态
        saveCustomSettings();

        // 6. 提示用户
        Toast.makeText(this, "已恢复默认设置", Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs before the listeners are attached, so showing the stored state saves nothing. In follow
     * mode currentProgress stays 1 until disableSystemFontSize loads the stored one.
     */
    private void loadCurrentSettings() {
        // 加载是否跟随系统
        isFollowingSystem = FontScaleManager.isFollowSystem(this);
        switchSystemFont.setChecked(isFollowingSystem);

        if (isFollowingSystem) {
            seekBarFontSize.setEnabled(false);
            updateFontPreviewWithSystemScale();
            resetAllPresetSelections();
        } else {
            seekBarFontSize.setEnabled(true);
            // The stored index is used unchecked as an index into FONT_SCALES, so it must be 0 to
            // 4.
            currentProgress = FontScaleManager.getCustomProgress(this);
            seekBarFontSize.setProgress(currentProgress);
            updateFontPreview(currentProgress);
            updatePresetSelection(currentProgress);
        }
    }

    private void saveCustomSettings() {
        // Writes both the scale and its index; for example, index 2 stores 1.2f and 2. In follow
        // mode nothing is written, so the custom choice survives.
        if (!isFollowingSystem) {
            // 保存自定义设置
            FontScaleManager.saveFontScale(this, FONT_SCALES[currentProgress]);
            FontScaleManager.saveCustomProgress(this, currentProgress);
        }
    }
}
