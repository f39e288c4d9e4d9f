/*
 * Keeps the one TextView of an item_choose_tag row, looked up once so that Address_oneAddAdapter
 * can set its text and click listener when it binds the row.
 */
package cn.solmenix.im.ui.adapter.circle;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

class Address_oneAddAdapterViewHolder extends RecyclerView.ViewHolder {

    TextView tv_report_item;

    public Address_oneAddAdapterViewHolder(View itemView) {
        super(itemView);
        tv_report_item = (TextView) itemView.findViewById(R.id.tv_report_item);
    }
}
