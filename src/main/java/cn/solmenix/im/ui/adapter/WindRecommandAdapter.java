/*
 * Lists recommended goods with a title, a price, a deduction line and the first extension image,
 * and opens the order detail screen on tap. The tapped row's bean is serialized to JSON with Gson
 * and passed under the extra key friendCircle. The detail screen therefore receives the whole bean
 * as a string rather than an id.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.WindRecommand;
import cn.solmenix.im.ui.activity.quicklysell.OrderDetailActivity;
import cn.solmenix.im.ui.adapter.viewholders.WindRecommandHolders;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.List;

public class WindRecommandAdapter extends RecyclerView.Adapter<WindRecommandHolders> {
    private TextView tv_wind_receive;
    private List<WindRecommand.ResultBean> groupList;
    private int cPosition = -1;
    private Context context;

    public WindRecommandAdapter(List<WindRecommand.ResultBean> groupList, Context context) {
        this.groupList = groupList;
        this.context = context;
    }

    @Override
    public WindRecommandHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_wind_rec, null);
        WindRecommandHolders holder = new WindRecommandHolders(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(WindRecommandHolders holder, final int position) {
        final WindRecommand.ResultBean windChimeWithdrawalDTOBean = groupList.get(position);

        holder.tv_wind_title.setText(windChimeWithdrawalDTOBean.getLinkTitle());
        // The price is appended to a yuan sign exactly as getGoodsPrice returns it, with no
        // formatting. The deduction line reuses the same price.
        holder.tv_wind_price.setText("￥" + windChimeWithdrawalDTOBean.getGoodsPrice());
        holder.tv_wind_di.setText("最高可抵扣" + windChimeWithdrawalDTOBean.getGoodsPrice() + "元");
        // Reads index 0 of the extension list, so each bean needs at least one extension entry
        // with a URL.
        Glide.with(context).load(windChimeWithdrawalDTOBean.getExtens().get(0).getUrl()).into(holder.iv_wind);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                // Serializes the bean captured for this position when the row was bound.
                String obj = new Gson().toJson(windChimeWithdrawalDTOBean);
                intent.putExtra("friendCircle", obj);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }

}
