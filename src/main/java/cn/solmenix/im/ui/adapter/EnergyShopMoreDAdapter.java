/*
 * Shows redeemable gifts, one row per RedeemGifts.ResultBean, with title, stock, energy price and
 * first image, and opens RedeemDetailActivity for the tapped gift. The list and context come from
 * the constructor and are read on every bind, so changes to the list only appear after the owner
 * calls a notify method. Prices under 10000 are trimmed by formatEnergy, and larger ones go
 * through NumberTransfer.numChange with a 万 suffix.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.NumberTransfer;
import cn.solmenix.im.model.RedeemGifts;
import cn.solmenix.im.ui.activity.redeem.RedeemDetailActivity;
import cn.solmenix.im.ui.adapter.viewholders.EnergyShopListHolders;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.List;

public class EnergyShopMoreDAdapter extends RecyclerView.Adapter<EnergyShopListHolders> {
    private Context context;
    private List<RedeemGifts.ResultBean> groupList;
    private int cPosition = -1;
    private TextView tv_wind_receive;


    public EnergyShopMoreDAdapter(List<RedeemGifts.ResultBean> groupList, Context context) {
        this.groupList = groupList;
        this.context = context;
    }


    @Override
    public EnergyShopListHolders onCreateViewHolder(ViewGroup viewGroup, int type) {

        // Inflating with a null parent means the layout_ params on the row's XML root are not
        // applied by the RecyclerView.
        View view = View.inflate(context, R.layout.item_energy_shop_list_more, null);
        return new EnergyShopListHolders(view);
    }

    @Override
    public void onBindViewHolder(EnergyShopListHolders holder, int position) {
        RedeemGifts.ResultBean windChimeWithdrawalDTOBean = groupList.get(position);
        holder.energy_title.setText("" + windChimeWithdrawalDTOBean.getContent());
        holder.tv_already_sell.setText("库存：" + windChimeWithdrawalDTOBean.getStock());
        // Prices of 10000 or more are passed as text to NumberTransfer.numChange and shown with a
        // 万 and 兑换 suffix; smaller ones use formatEnergy with no suffix.
        if (windChimeWithdrawalDTOBean.getEnergy() >= 10000) {
            String price = NumberTransfer.numChange("" + windChimeWithdrawalDTOBean.getEnergy());
            holder.tv_need_energy.setText(price + "万 兑换");
        } else {
            String price = formatEnergy(windChimeWithdrawalDTOBean.getEnergy());
            holder.tv_need_energy.setText("" + price);
        }
        String image = windChimeWithdrawalDTOBean.getImage();
        // The image field may hold several comma-separated URLs and only the first is loaded; a
        // string with no comma splits into one element, so split[0] is the whole string.
        String[] split = image.split(",");
        Glide.with(context).load(split[0]).into(holder.energy_image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RedeemDetailActivity.class);
                // The gift goes across as JSON so the detail screen can rebuild the bean, and the
                // gift's own energy price goes in a separate extra.
                intent.putExtra("redeemGifts", new Gson().toJson(windChimeWithdrawalDTOBean));
                intent.putExtra("energy", windChimeWithdrawalDTOBean.getEnergy());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Formats with two decimals and then drops zeros: 12 becomes "12.00" and then "12", 1234.5
     * becomes "1234.50" and then "1234.5", and 3.25 stays "3.25". After the ".00" check, at most
     * one trailing zero can remain, so a single cut is enough.
     */
    public static String formatEnergy(double energy) {
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        String pro = decimalFormat.format(energy);
        if (pro.endsWith(".00")) {
            pro = pro.substring(0, pro.length() - 3);
            return pro;
        }
        if (pro.endsWith("0")) {
            pro = pro.substring(0, pro.length() - 1);
            return pro;
        }
        return pro;
    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }


}
