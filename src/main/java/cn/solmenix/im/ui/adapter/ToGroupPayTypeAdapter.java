/*
 * Shows payment options as a single-choice list. checkPosition holds the one selected row, and
 * every bind sets both the checkbox and the bean's checked flag from it. A tap on the row or on
 * its checkbox stores that row's position and rebinds all rows, which clears the previous choice.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.ToGroupPayType;
import cn.solmenix.im.ui.adapter.viewholders.PayTypeHolders;

import java.util.List;

public class ToGroupPayTypeAdapter extends RecyclerView.Adapter<PayTypeHolders> {

    private List<ToGroupPayType.ResultBean> groupList;
    private Context context;
    /**
     * -1 means nothing is chosen yet, so all rows start unchecked.
     */
    private int checkPosition = -1;

    public ToGroupPayTypeAdapter(List<ToGroupPayType.ResultBean> groupList, Context context) {
        this.groupList = groupList;
        this.context = context;
    }

    @Override
    public PayTypeHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_pay_type, null);
        return new PayTypeHolders(view);
    }

    @Override
    public void onBindViewHolder(final PayTypeHolders holder, final int position) {
        ToGroupPayType.ResultBean bean = groupList.get(position);
        holder.tv_pay_title.setText(bean.getContent());
        // For example, after a tap on row 2 checkPosition is 2, so row 2 is checked and every
        // other bound row, including the earlier choice, is unchecked.
        if (checkPosition == position) {
            holder.cb_pay.setChecked(true);
            bean.setChecked(true);
        } else {
            holder.cb_pay.setChecked(false);
            bean.setChecked(false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPosition = position;
                notifyDataSetChanged();
            }
        });
        holder.cb_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the row that is already chosen keeps it selected, so the value does not
                // return to -1 here.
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
