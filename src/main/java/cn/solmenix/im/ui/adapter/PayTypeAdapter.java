/*
 * Lists PayMethodDTOSBean entries for an OrderDetailActivity as single-choice rows with icon,
 * title, checkbox and optional content. checkPosition holds the chosen row, starting at −1 for
 * none. Each bind writes the checked state into both the checkbox and the bean. Whenever a checked
 * row is bound, the activity's initWind is called with payNum. Clicks record the position, set
 * every bean's flag and rebind all rows with notifyDataSetChanged, which is what calls initWind
 * for the new choice.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.PayType;
import cn.solmenix.im.ui.activity.quicklysell.OrderDetailActivity;
import cn.solmenix.im.ui.adapter.viewholders.PayTypeHolders;

import com.bumptech.glide.Glide;

import java.util.List;

public class PayTypeAdapter extends RecyclerView.Adapter<PayTypeHolders> {

    private List<PayType.ResultBean.PayMethodDTOSBean> groupList;
    private OrderDetailActivity context;
    private int checkPosition = -1; // 默认不选择
    /**
     * Stored unchanged and passed to initWind each time a checked row is bound.
     */
    private int payNum;

    public PayTypeAdapter(List<PayType.ResultBean.PayMethodDTOSBean> groupList, OrderDetailActivity context,int payNum) {
        this.groupList = groupList;
        this.context = context;
        this.payNum = payNum;
    }

    @Override
    public PayTypeHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_pay_type, null);
        PayTypeHolders holders = new PayTypeHolders(view);
        return holders;
    }

    @Override
    public void onBindViewHolder(PayTypeHolders holder, int position) {
        PayType.ResultBean.PayMethodDTOSBean groupBean = groupList.get(position);
        //加载图片
        Glide.with(context).load(groupBean.getImg()).into(holder.pay_icon);
        holder.tv_pay_title.setText(groupBean.getTitle());
        // A single entry is checked regardless of checkPosition. initWind then runs on every bind
        // of that row, including rebinds from scrolling or notifyDataSetChanged.
        if (groupList.size() == 1){
            holder.cb_pay.setChecked(true);
            groupBean.setChecked(true);
            //默认选中
            context.initWind(payNum);
        } else {
            // initWind runs on each bind of the chosen row, not once per click.
            if (checkPosition == position) {
                holder.cb_pay.setChecked(true);
                groupBean.setChecked(true);
                context.initWind(payNum);

            }else{
                holder.cb_pay.setChecked(false);
                groupBean.setChecked(false);
            }
        }
        // Only null hides the content. An empty string still shows a visible, blank line.
        if (groupBean.getContent() != null){
            holder.tv_content.setText(groupBean.getContent());
            holder.tv_content.setVisibility(View.VISIBLE);
        }else{
            holder.tv_content.setVisibility(View.GONE);
        }


        // The position is captured at bind time. The rebind this triggers calls initWind through
        // the checked branch above.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPosition = position;
                for (int i = 0; i < groupList.size(); i++) {
                    groupList.get(i).setChecked(i == position);
                }
                notifyDataSetChanged();

            }
        });
        // Does the same as a row click. Any toggle the click makes on the checkbox is overwritten
        // by the rebind, so a checked box stays checked.
        holder.cb_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPosition = position;
                for (int i = 0; i < groupList.size(); i++) {
                    groupList.get(i).setChecked(i == position);
                }
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {

        // The list must be non-null, because its size is read directly.
        return groupList.size();
    }

}
