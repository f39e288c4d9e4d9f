/*
 * Shows payment methods from a PayByDmk result as rows with an icon, title, optional description
 * and a check box, and lets one be chosen. The choice lives in checkPosition. Every bind copies it
 * into the row's box and into the bean's checked flag, so the list passed in also carries the
 * selection. A tap stores the position and rebinds every row.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.PayByDmk;
import cn.solmenix.im.ui.adapter.viewholders.PayTypeHolders;

import com.bumptech.glide.Glide;

import java.util.List;

public class PayTypeDmkAdapter extends RecyclerView.Adapter<PayTypeHolders> {

    private List<PayByDmk.ResultBean.PayMethodDTOSBean> groupList;
    private Context context;


    public PayTypeDmkAdapter(List<PayByDmk.ResultBean.PayMethodDTOSBean> groupList, Context context) {
        this.groupList = groupList;
        this.context = context;
    }

    @Override
    public PayTypeHolders onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = View.inflate(context, R.layout.item_pay_type_q,null);
        PayTypeHolders vh = new PayTypeHolders(v);

        return vh;
    }
    /**
     * Index of the chosen row, or -1 before any tap, when no row is checked unless the list has
     * exactly one entry.
     */
    private int checkPosition = -1;

    @Override
    public void onBindViewHolder(final PayTypeHolders viewHolder ,final int position) {
        final PayByDmk.ResultBean.PayMethodDTOSBean bean = groupList.get(position);

        Glide.with(context).load(bean.getImg()).into(viewHolder.pay_icon);
        viewHolder.tv_pay_title.setText(bean.getTitle());
        // A lone payment method is always checked, whatever checkPosition holds.
        if (groupList.size() == 1){
            viewHolder.cb_pay.setChecked(true);
            bean.setChecked(true);
        }else {
            // Example with three methods after tapping index 1: rows 0 and 2 and their beans
            // become unchecked, and row 1 and its bean become checked.
            if (checkPosition == position){
                viewHolder.cb_pay.setChecked(true);
                bean.setChecked(true);
            }else {
                viewHolder.cb_pay.setChecked(false);
                bean.setChecked(false);
            }
            if (bean.getContent() != null){
                viewHolder.tv_content.setText(bean.getContent());
                viewHolder.tv_content.setVisibility(View.VISIBLE);
            }else {
                viewHolder.tv_content.setVisibility(View.GONE);
            }
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPosition = position;
                // The full rebind is what clears the previously checked row; updating only the
                // tapped row would leave two rows checked.
                notifyDataSetChanged();
            }
        });
        viewHolder.cb_pay.setOnClickListener(new View.OnClickListener() {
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
