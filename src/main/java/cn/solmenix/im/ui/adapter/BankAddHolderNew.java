/*
 * Holds a single SettingItemView, looked up by id in the inflated row view, so an adapter can
 * reach it while binding.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.view.SettingItemView;

class BankAddHolderNew extends RecyclerView.ViewHolder {
    SettingItemView item;
    public BankAddHolderNew(View itemView) {
        super(itemView);
        item=itemView.findViewById(R.id.sv_ft_w_zfb_name);

    }
}
