/*
 * Shows QuicklyShopOrder goods as pickable rows in item_shop_prize_new. Each row has the first
 * extens image, the title, the price split into integer and decimal parts, and a checkbox that
 * mirrors the order's checked flag. The adapter changes neither checked nor the list. Pressing
 * tv_jump requests a redraw of all rows and passes the row position to OnPrizeItemClickListener,
 * where selection is handled. The nested QuicklyShopPrizeHolder is separate from the package-level
 * class of the same name.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.QuicklyShopOrder;
import cn.solmenix.im.ui.interfaces.OnPrizeItemClickListener;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.ImageLoaderUtils;

import com.duanc.app.shopcart.AddMinusView;

import java.util.List;

public class QuicklyShopPrizeAdapterNew extends RecyclerView.Adapter<QuicklyShopPrizeAdapterNew.QuicklyShopPrizeHolder> {
    private int checkedNum;
    private int probabilityNum;

    private Context context;
    private List<QuicklyShopOrder> list;
    private OnPrizeItemClickListener onPrizeItemClickListener;

    public QuicklyShopPrizeAdapterNew(Context context, List<QuicklyShopOrder> list, OnPrizeItemClickListener onPrizeItemClickListener) {
        this.context = context;
        this.list = list;
        this.onPrizeItemClickListener = onPrizeItemClickListener;
    }

    @Override
    public QuicklyShopPrizeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_shop_prize_new, null);
        return new QuicklyShopPrizeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuicklyShopPrizeAdapterNew.QuicklyShopPrizeHolder holder, int position) {
        QuicklyShopOrder quicklyShopOrder = list.get(position);
        // Every order must have at least one extens entry, because get(0) is called with no size
        // check.
        ImageLoaderUtils.displayUserDescritpionImage(quicklyShopOrder.getExtens().get(0).getUrl(), holder.siv_goods_img);
        // The title is cleared when missing, because the holder may still show the previous row's
        // title.
        if (quicklyShopOrder.getLinkTitle() != null)
            holder.tv_goods_name.setText(quicklyShopOrder.getLinkTitle());
        else
            holder.tv_goods_name.setText("");
        // The checkbox is set from the order on every bind, so it shows whatever the click
        // listener or the caller last stored in checked.
        holder.checked_prize.setChecked(quicklyShopOrder.getChecked());

        //商品价格处理
        if (quicklyShopOrder.getGoodsPrice() != null) {
            if (quicklyShopOrder.getGoodsPrice().contains(".")) {
                String[] split = quicklyShopOrder.getGoodsPrice().split("\\.", -1);
                holder.tv_goods_price_z.setText(split[0]);
                holder.tv_goods_price_s.setText("." + split[1]);
            } else {
                holder.tv_goods_price_z.setText(quicklyShopOrder.getGoodsPrice());
                holder.tv_goods_price_s.setText(".00");
            }
        } else {
            holder.tv_goods_price_z.setText("");
            holder.tv_goods_price_s.setText("");
        }


        holder.tv_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged only requests a rebind, which runs on a later layout pass
                // after clickItem returns. Any checked flags the listener changes therefore appear
                // in the redraw.
                notifyDataSetChanged();
                onPrizeItemClickListener.clickItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * An inner holder for item_shop_prize_new that looks up its children once, including tv_jump,
     * which the adapter uses as the row's action view.
     */
    class QuicklyShopPrizeHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_item;

        SelectableRoundedImageView siv_user_image;

        TextView tv_user_name;

        TextView tv_status;

        SelectableRoundedImageView siv_goods_img;

        TextView tv_goods_name;

        TextView tv_goods_price_z;

        TextView tv_goods_price_s;

        CheckBox checked_prize;

        AddMinusView add_minus;

        EditText ed_probability;

        TextView tv_jump;

        TextView remove_order;

        public QuicklyShopPrizeHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            siv_user_image = (SelectableRoundedImageView) itemView.findViewById(R.id.siv_user_image);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            siv_goods_img = (SelectableRoundedImageView) itemView.findViewById(R.id.siv_goods_img);
            tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tv_goods_price_z = (TextView) itemView.findViewById(R.id.tv_goods_price_z);
            tv_goods_price_s = (TextView) itemView.findViewById(R.id.tv_goods_price_s);
            checked_prize = (CheckBox) itemView.findViewById(R.id.checked_prize);
            add_minus = (AddMinusView) itemView.findViewById(R.id.add_minus);
            ed_probability = (EditText) itemView.findViewById(R.id.ed_probability);
            tv_jump = (TextView) itemView.findViewById(R.id.tv_jump);
        }
    }
}
