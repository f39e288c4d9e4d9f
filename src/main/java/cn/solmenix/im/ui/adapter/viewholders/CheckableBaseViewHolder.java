/*
 * Gives selectable rows one shared routine that maps a CheckType onto a check-box ImageView's
 * visibility, enabled state, icon and opacity.
 */
package cn.solmenix.im.ui.adapter.viewholders;

import android.view.View;
import android.widget.ImageView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.adapter.models.CheckType;

/**
 * 可选择列表项的 ViewHolder: 按选择状态显示选择框
 */
public abstract class CheckableBaseViewHolder<T> extends BaseViewHolder<T> {

    public CheckableBaseViewHolder(View itemView) {
        super(itemView);
    }

    protected void updateCheck(ImageView checkBox, CheckType checkType) {
        if (checkType == null || checkType == CheckType.NONE) {
            checkBox.setVisibility(View.GONE);
            return;
        }
        // Visibility is set explicitly because a recycled holder may have hidden the box for an
        // earlier NONE item. DISABLE shows the empty-circle icon, disabled, at 40% opacity.
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setEnabled(checkType != CheckType.DISABLE);
        checkBox.setImageResource(checkType == CheckType.CHECKED
                ? R.drawable.baseline_check_circle_24 : R.drawable.round_radio_button_unchecked_24);
        checkBox.setAlpha(checkType == CheckType.DISABLE ? 0.4f : 1f);
    }
}
