/*
 * Lists PayMethodDTOSBean entries as rows with icon, title, checkbox and optional content text,
 * allowing a single choice. checkPosition holds the chosen row. Each bind writes the checked state
 * into both the checkbox and the bean, so callers can read the choice from the list they passed
 * in. Clicking a row or its checkbox records the position, sets every bean's flag, and rebinds all
 * rows through notifyDataSetChanged.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.PayType;
import cn.solmenix.im.ui.adapter.viewholders.PayTypeHolders;

import com.bumptech.glide.Glide;

import java.util.List;

public class PayOtherTypeAdapter extends RecyclerView.Adapter<PayTypeHolders> {

    private List<PayType.ResultBean.PayMethodDTOSBean> groupList;
    private Context context;
    private int checkPosition = -1; // 默认不选择

    public PayOtherTypeAdapter(List<PayType.ResultBean.PayMethodDTOSBean> groupList, Context context) {
        this.groupList = groupList;
        this.context = context;
    }

    @Override
    public PayTypeHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_pay_type, null);
        PayTypeHolders holders = new PayTypeHolders(view);
        return holders;
    }

    @Override
    public void onBindViewHolder(PayTypeHolders holder, int position) {
        // The bean is modified during binding, so the caller's list reflects the checked state
        // that is displayed.
        PayType.ResultBean.PayMethodDTOSBean groupBean = groupList.get(position);
        //加载图片
        Glide.with(context).load(groupBean.getImg()).into(holder.pay_icon);
        holder.tv_pay_title.setText(groupBean.getTitle());
        // A single entry is always checked whatever checkPosition holds. The description is
        // set below for every row.
        if (groupList.size() == 1){
            holder.cb_pay.setChecked(true);
            groupBean.setChecked(true);
            //默认选中
        } else {
            // The click handlers update the bean flag of every row, bound or not.
            if (checkPosition == position) {
                holder.cb_pay.setChecked(true);
                groupBean.setChecked(true);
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


        // The position is captured at bind time. Each click triggers a full rebind, so the
        // listeners are rebuilt with current positions.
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
        // when the rows rebind, so clicking the box that is already checked leaves it checked.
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
