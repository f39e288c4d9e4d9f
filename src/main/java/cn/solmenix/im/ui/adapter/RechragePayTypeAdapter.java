/*
 * Shows payment types as a single-choice list, each row with the type's picture (loaded by Glide),
 * its name and a checkbox. The adapter keeps one selected index. Tapping a row or its checkbox
 * stores that index and rebinds every row. Each bind writes the checked state back into its
 * PaymentType, so the caller can read the choice from its own list.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.PaymentType;
import cn.solmenix.im.ui.adapter.viewholders.PayTypeHolders;

import com.bumptech.glide.Glide;

import java.util.List;

public class RechragePayTypeAdapter extends RecyclerView.Adapter<PayTypeHolders> {
    private List<PaymentType> groupList;
    private Context context;
    /**
     * -1 matches no position, so no row is checked until the first tap.
     */
    private int checkPosition = -1;
    public RechragePayTypeAdapter(List<PaymentType> list, Context context) {
        this.groupList = list;
        this.context = context;

    }

    @Override
    public PayTypeHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so the layout params on the item layout's root are
        // not applied.
        View inflate = View.inflate(context, R.layout.item_pay_type, null);
        PayTypeHolders holder = new PayTypeHolders(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(PayTypeHolders holder, final int position) {
        PaymentType paymentType = groupList.get(position);
        Glide.with(context)
                .load(paymentType.getPicture())
                .into(holder.pay_icon);

        holder.tv_pay_title.setText(paymentType.getName());
        // 设置选择状态
        if (checkPosition == position) {

            holder.cb_pay.setChecked(true);
            // The model flag only follows the checkbox for rows that have been bound. Items never
            // bound keep whatever flag they already had.
            paymentType.setChecked(true);
        } else {
            holder.cb_pay.setChecked(false);
            paymentType.setChecked(false);
        }
        // 设置点击监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position was captured at bind time. A full rebind is what clears the old
                // row: tapping row 2 after row 0 sets 2, and row 0 rebinds unchecked.
                checkPosition = position;
                notifyDataSetChanged();
            }
        });
        // A checkbox toggles itself before this runs. Tapping an already checked box unchecks it
        // for a moment, then the rebind checks it again, so it cannot be turned off this way.
        holder.cb_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }
}
