/*
 * Holds the views of one item_payment_type row, looked up by ID once in the constructor so
 * PayMentTypeAdapter can bind them directly. select is the check mark that the adapter shows or
 * hides, and ll is the clickable container.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;

class PayMentTypeHolder extends RecyclerView.ViewHolder {

    SelectableRoundedImageView imageView;
    SelectableRoundedImageView select;
    TextView name;
    TextView desc;
    LinearLayout ll;

    public PayMentTypeHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.iv_ad_payment_type);
        name = itemView.findViewById(R.id.tv_ad_payment_type_name);
        desc = itemView.findViewById(R.id.tv_ad_payment_type_desc);
        select = itemView.findViewById(R.id.iv_ad_payment_type_select);
        ll = itemView.findViewById(R.id.ll_payment_type);

    }
}
