/*
 * Shows payment methods as a single-choice list: each row loads its icon with Glide, shows the
 * title, and shows the optional content text only when it is present. The chosen row is held in
 * checkPosition. A tap on either the row or its checkbox stores that row's position and rebinds
 * every row. Binding copies the choice into each bean's checked flag, so the caller can read the
 * selection from the list it passed in.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.ExpansionGroupPayType;
import cn.solmenix.im.ui.adapter.viewholders.PayTypeHolders;

import com.bumptech.glide.Glide;

import java.util.List;

public class ExpansionGroupPayTypeAdapter extends RecyclerView.Adapter<PayTypeHolders> {
    private List<ExpansionGroupPayType.ResultBean.PayMethodDTOSBean> groupList;
    private Context context;
    /**
     * -1 matches no position, so until the first tap every row binds unchecked.
     */
    private int checkPosition = -1;

    public ExpansionGroupPayTypeAdapter(List<ExpansionGroupPayType.ResultBean.PayMethodDTOSBean> groupList, Context context) {
        this.groupList = groupList;
        this.context = context;
    }

    @Override
    public PayTypeHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_pay_type, null);
        return new PayTypeHolders(view);
    }

    @Override
    public void onBindViewHolder(PayTypeHolders holder, int position) {
        ExpansionGroupPayType.ResultBean.PayMethodDTOSBean bean = groupList.get(position);
        Glide.with(context).load(bean.getImg()).into(holder.pay_icon);
        holder.tv_pay_title.setText(bean.getTitle());
        // The checked state is written back to the bean here, so the beans show a new tap only
        // after the rows have been rebound.
        if (checkPosition == position) {
            holder.cb_pay.setChecked(true);
            bean.setChecked(true);
        } else {
            holder.cb_pay.setChecked(false);
            bean.setChecked(false);
        }

        if (bean.getContent() != null) {
            holder.tv_content.setText(bean.getContent());
            holder.tv_content.setTextColor(Color.parseColor("#FF4314"));
            holder.tv_content.setVisibility(View.VISIBLE);
        } else {
            holder.tv_content.setVisibility(View.GONE);
        }

        // Both listeners use the position from bind time. notifyDataSetChanged rebinds all visible
        // rows, which also clears the row that was checked before; for example, tapping row 2
        // while row 0 is checked sets checkPosition to 2, and the rebind then unchecks row 0.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPosition = position;
                notifyDataSetChanged();
            }
        });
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
