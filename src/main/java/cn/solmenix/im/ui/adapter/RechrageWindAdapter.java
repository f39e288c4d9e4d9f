/*
 * Shows wind-chime withdrawal amounts as a single-choice list, each row showing its requested
 * amount followed by "个". The selected row gets a red background with white text, and the others
 * get the default background with black text. A tap stores the chosen position and writes that
 * item's received amount, in red HTML, into a TextView the caller passes in. It then rebinds all
 * rows so only one stays highlighted. Each bind also writes the highlight state into its bean.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.RecharageModel;
import cn.solmenix.im.ui.adapter.viewholders.RechrageHolders;

import java.util.List;

public class RechrageWindAdapter extends RecyclerView.Adapter<RechrageHolders> {
    private List<RecharageModel.ResultBean.WindChimeWithdrawalDTOBean> groupList;
    private Context context;
    /**
     * -1 means nothing is selected yet, so every row first binds unhighlighted and unchecked.
     */
    private int cPosition = -1;
    /**
     * This view belongs to the hosting screen; the adapter only writes the received-amount text
     * into it.
     */
    private TextView tv_wind_receive;

    public RechrageWindAdapter(List<RecharageModel.ResultBean.WindChimeWithdrawalDTOBean> list, Context context, TextView tv_wind_receive) {
        this.groupList = list;
        this.context = context;
        this.tv_wind_receive = tv_wind_receive;

    }

    @Override
    public RechrageHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(context, R.layout.item_recharge_wind, null);
        RechrageHolders holder = new RechrageHolders(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(RechrageHolders holder, final int position) {
        RecharageModel.ResultBean.WindChimeWithdrawalDTOBean windChimeWithdrawalDTOBean = groupList.get(position);
        holder.tv_content.setText(windChimeWithdrawalDTOBean.getRequestAmount() + "个");
        if (cPosition == position) {
            holder.ll_back.setBackgroundResource(R.drawable.red_bg_wind);
            holder.tv_content.setTextColor(Color.parseColor("#FFFFFF"));
            // The bean's flag follows the highlight, so the host can find the chosen withdrawal by
            // scanning its list.
            windChimeWithdrawalDTOBean.setIsChecked(true);
        } else {
            holder.ll_back.setBackgroundResource(R.drawable.bg_blue_selector_all_3dp_radius_new);
            holder.tv_content.setTextColor(Color.parseColor("#000000"));
            windChimeWithdrawalDTOBean.setIsChecked(false);
        }
        holder.item_recharge_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The summary shows the received amount, not the requested amount shown in the
                // row. The font tag takes effect because the text is passed through Html.fromHtml
                // below.
                String content = "<font color='red'>  " + windChimeWithdrawalDTOBean.getReceivedAmount() + "个风铃  </font>";
                cPosition = position;
                tv_wind_receive.setText(Html.fromHtml("实际获得:" + content));
                // Without the full rebind, the previously highlighted row would keep its red
                // background.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }
}
