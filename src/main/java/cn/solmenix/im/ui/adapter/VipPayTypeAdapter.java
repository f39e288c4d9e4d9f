/*
 * Shows a list of pay types as rows with an icon, a title, an optional note in a highlight colour
 * and a check box, with at most one row checked. The adapter keeps the checked row index itself. A
 * click on the row or on its check box stores that index and rebinds every row. Binding then
 * writes the checked flag back into each bean, so the model matches what is shown.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.VipPayType;
import cn.solmenix.im.ui.adapter.viewholders.PayTypeHolders;

import com.bumptech.glide.Glide;

import java.util.List;

public class VipPayTypeAdapter extends RecyclerView.Adapter<PayTypeHolders> {
    private List<VipPayType.ResultBean> groupList;
    private Context context;
    /**
     * -1 means no row is checked, because no bound position is ever -1.
     */
    private int checkPosition = -1;

    public VipPayTypeAdapter(List<VipPayType.ResultBean> groupList, Context context) {
        this.groupList = groupList;
        this.context = context;
    }

    @Override
    public PayTypeHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_pay_type, null);
        PayTypeHolders holder = new PayTypeHolders(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final PayTypeHolders holder, final int position) {
        final VipPayType.ResultBean bean = groupList.get(position);
        Glide.with(context).load(bean.getImg()).into(holder.pay_icon);
        holder.tv_pay_title.setText(bean.getTitle());

        // Every bind sets both the box and the bean. After a click rebinds all rows, only the
        // clicked one stays checked; for example, clicking row 2 of 3 leaves beans 0 and 1
        // unchecked.
        if (checkPosition == position) {
            holder.cb_pay.setChecked(true);
            bean.setChecked(true);
        } else {
            holder.cb_pay.setChecked(false);
            bean.setChecked(false);
        }
        // A null note hides the text view. Recycled rows need GONE set explicitly or they would
        // keep the previous row's note.
        if (bean.getContent() != null) {
            holder.tv_content.setText(bean.getContent());
            holder.tv_content.setTextColor(Color.parseColor("#FF4314"));
            holder.tv_content.setVisibility(View.VISIBLE);
        } else {
            holder.tv_content.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPosition = position;
                notifyDataSetChanged();
            }
        });
        // Clicking the check box directly goes through the same selection path as the row, and the
        // rebind then overrides the box's own toggle.
        holder.cb_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
