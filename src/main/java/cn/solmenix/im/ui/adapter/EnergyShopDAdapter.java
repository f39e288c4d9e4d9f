/*
 * Shows redeemable gifts as RecyclerView rows and opens RedeemDetailActivity for the tapped one.
 * onBindViewHolder reads each RedeemGifts.ResultBean from groupList and sets its content, stock,
 * energy cost and first image. The cost is formatted with numChange when it is 10000 or more and
 * with formatEnergy below that. The detail screen receives the bean as Gson JSON together with the
 * raw energy value.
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

public class EnergyShopDAdapter extends RecyclerView.Adapter<EnergyShopListHolders> {
    private Context context;
    private List<RedeemGifts.ResultBean> groupList;
    private TextView tv_wind_receive;
    private int cPosition = -1;

    /**
     * groupList is held by reference and must be non-null, since getItemCount and binding read it
     * without a check.
     */
    public EnergyShopDAdapter(List<RedeemGifts.ResultBean> groupList, Context context) {
        this.groupList = groupList;
        this.context = context;
    }
    @Override
    public EnergyShopListHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_energy_shop_list,null);
        return new EnergyShopListHolders(view);
    }
    @Override
    public void onBindViewHolder(EnergyShopListHolders holder, int position) {
       RedeemGifts.ResultBean windChimeWithdrawalDTOBean = groupList.get(position);
        holder.energy_title.setText(windChimeWithdrawalDTOBean.getContent()+"");
        holder.tv_already_sell.setText("库存："+windChimeWithdrawalDTOBean.getStock());
        // Costs of 10000 and more get the 万 (ten-thousand) unit and a redeem label; smaller costs
        // show only the trimmed number.
        if(windChimeWithdrawalDTOBean.getEnergy() >= 10000){
            String s = NumberTransfer.numChange("" + windChimeWithdrawalDTOBean.getEnergy());
            holder.tv_need_energy.setText(s+"万 兑换");
        } else {
            String s = formatEnergy(windChimeWithdrawalDTOBean.getEnergy());
            holder.tv_need_energy.setText(s+"");
        }
        // The image field is split on commas and the first entry is loaded; a string with no comma
        // is used whole.
        String image = windChimeWithdrawalDTOBean.getImage();
        String[] images = image.split(",");
        Glide.with(context)
                .load(images[0])
                .into(holder.energy_image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RedeemDetailActivity.class);
                intent.putExtra("redeemGifts",new Gson().toJson(windChimeWithdrawalDTOBean));
                intent.putExtra("energy",windChimeWithdrawalDTOBean.getEnergy());
                context.startActivity(intent);
            }
        });
    }
    /**
     * Rounds to two decimals and trims a trailing ".00" or one trailing zero: 1200.0 gives
     * "1200.00" and then "1200", and 37.5 gives "37.50" and then "37.5".
     */
    public static String formatEnergy(double number) {
        DecimalFormat fnum = new DecimalFormat("#.00");
        String valueString = fnum.format(number);

        // 去掉小数末尾多余的0
        if (valueString.endsWith(".00")) {
            valueString = valueString.substring(0, valueString.length() - 3);
        } else if (valueString.endsWith("0")) {
            valueString = valueString.substring(0, valueString.length() - 1);
        }
        return valueString;
    }
    @Override
    public int getItemCount() {
        return groupList.size();
    }
}
