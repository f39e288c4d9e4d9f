/*
 * Holds a single SettingItemView found in the row view, for a row that shows one setting-style
 * item.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.view.SettingItemView;

class BankAddHolder extends RecyclerView.ViewHolder {
    SettingItemView item;
    public BankAddHolder(View itemView) {
        super(itemView);
        item = itemView.findViewById(R.id.sv_ft_w_zfb_name);
    }
}
