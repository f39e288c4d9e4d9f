/*
 * Lists VIP plans as single-choice cards. Each row shows the title, the price and a struck-through
 * original price, and the row at cPosition gets the checked background. Clicking a row moves
 * cPosition there, passes that plan's price to VipChangeActivity.setSuccessTitle and rebinds every
 * row. Binding also writes the checked flag back into each bean, so bound beans match the
 * highlighted row. The first plan starts selected.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.VipList;
import cn.solmenix.im.ui.activity.vip.VipChangeActivity;

import java.util.List;

public class VipListAdapter extends RecyclerView.Adapter<VipListHolders> {
    private List<VipList.ResultBean> groupList;
    private Context context;
    /**
     * Index of the highlighted plan; 0 selects the first row before any click.
     */
    private int cPosition = 0;

    public VipListAdapter(List<VipList.ResultBean> groupList, Context context) {
        this.groupList = groupList;
        this.context = context;
    }

    @Override
    public VipListHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_ attributes are not applied from a
        // parent.
        View iv = View.inflate(context, R.layout.item_vip, null);
        return new VipListHolders(iv);
    }

    @Override
    public void onBindViewHolder(VipListHolders holder, int position) {
        final VipList.ResultBean resultBean = groupList.get(position);
        holder.tv_vip_years.setText(resultBean.getTitle());
        holder.tv_vip_price.setText(resultBean.getPrice());
        // The strike spans the whole original price; for "198" it covers indices 0 to 3, so
        // getOriginalPrice must be non-null.
        SpannableString spanString = new SpannableString(resultBean.getOriginalPrice());
        StrikethroughSpan span = new StrikethroughSpan();
        spanString.setSpan(span,0, resultBean.getOriginalPrice().length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_vip_begin_price.setText(spanString);
        // The bean's checked flag is rewritten on every bind, so after a click and a full rebind
        // only the new row's bean is marked checked.
        if (cPosition==position){
            resultBean.setChecked(true);
            holder.ll_vip_bg.setBackgroundResource(R.drawable.vip_bg_checked);
        }else {
            resultBean.setChecked(false);
            holder.ll_vip_bg.setBackgroundResource(R.drawable.vip_bg_uncheeked);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time stays correct because notifyDataSetChanged
                // below rebinds every row and attaches fresh listeners.
                cPosition=position;
                VipChangeActivity.setSuccessTitle(resultBean.getPrice());
                // A full refresh is needed to clear the old row's background as well as set the
                // new one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }
}
