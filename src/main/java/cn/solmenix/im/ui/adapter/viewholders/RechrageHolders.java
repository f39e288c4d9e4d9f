/*
 * Caches the container, title, content and background layout views of one recharge row. Each is
 * found by id once, so binding code can change them every time the row is reused.
 */
package cn.solmenix.im.ui.adapter.viewholders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

public class RechrageHolders extends RecyclerView.ViewHolder {


    public LinearLayout item_recharge_phone;
    public TextView tv_title,tv_content;
    /**
     * This layout is looked up separately from the outer item_recharge_phone container, so the two
     * can be styled independently.
     */
    public LinearLayout ll_back;
    public RechrageHolders(View itemView) {
        super(itemView);
        item_recharge_phone = (LinearLayout) itemView.findViewById(R.id.item_recharge_phone);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        ll_back = (LinearLayout) itemView.findViewById(R.id.ll_back);
        tv_content = (TextView) itemView.findViewById(R.id.tv_content);
    }
}
