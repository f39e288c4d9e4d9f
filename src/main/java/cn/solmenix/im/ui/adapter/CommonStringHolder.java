/*
 * Holder for a CommonStringAdapter row. It sets full-width, wrap-height layout params on the row,
 * which are needed because the adapter inflates without a parent, and finds the button.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

class CommonStringHolder extends RecyclerView.ViewHolder {
    Button bt;

    public CommonStringHolder(View itemView) {
        super(itemView);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        bt = (Button) itemView.findViewById(R.id.btn_common_string);
    }
}
