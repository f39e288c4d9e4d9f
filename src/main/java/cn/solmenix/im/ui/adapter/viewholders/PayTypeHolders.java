/*
 * Caches the icon, checkbox, title and content views of one payment-option row. Each is found by
 * id once when the holder is built, and an adapter fills them on each bind.
 */
package cn.solmenix.im.ui.adapter.viewholders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

public class PayTypeHolders extends RecyclerView.ViewHolder {


    public ImageView pay_icon;
    public CheckBox cb_pay;
    /**
     * Each id must exist in the row layout, or that field is null.
     */
    public TextView tv_pay_title,tv_content;

    public PayTypeHolders(View itemView) {
        super(itemView);
        pay_icon = (ImageView) itemView.findViewById(R.id.pay_icon);
        cb_pay = (CheckBox) itemView.findViewById(R.id.cb_pay);
        tv_pay_title = (TextView) itemView.findViewById(R.id.tv_pay_title);
        tv_content = (TextView) itemView.findViewById(R.id.tv_content);
    }
}
