/*
 * Binds a list of QuicklyOrder entries into RecyclerView rows built from item_shop_prize_new. Each
 * row shows the order's image, its goods title, and its goods price split into an integer part and
 * a decimal part. The list and the click listener come in through the constructor and are kept as
 * given; the adapter never changes the list. Pressing a row's tv_jump view passes that row's
 * position to the OnPrizeItemClickListener, which decides what happens next.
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
import cn.solmenix.im.model.QuicklyOrder;
import cn.solmenix.im.ui.interfaces.OnPrizeItemClickListener;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.ImageLoaderUtils;

import com.duanc.app.shopcart.AddMinusView;

import java.util.ArrayList;
import java.util.List;

public class QuicklySellAdapter_Send extends RecyclerView.Adapter<QuicklySellAdapter_Send.QuicklyHolder> {
    private Context context;
    private List<QuicklyOrder> list;
    private OnPrizeItemClickListener onPrizeItemClickListener;

    public QuicklySellAdapter_Send(Context context, ArrayList<QuicklyOrder> list, OnPrizeItemClickListener onPrizeItemClickListener) {
        this.context = context;
        this.list = list;
        this.onPrizeItemClickListener = onPrizeItemClickListener;
    }

    @Override
    public QuicklyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so root layout attributes that depend on a
        // parent's layout params are not applied when it is created.
        View view = View.inflate(context, R.layout.item_shop_prize_new, null);
        return new QuicklyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuicklySellAdapter_Send.QuicklyHolder holder, int position) {
        // A null list already makes getItemCount return 0, so binding is not requested; this check
        // keeps list.get from being reached in that case as well.
        if (list == null)
            return;
        QuicklyOrder echoPrize = list.get(position);
        // The image URL is read from the order's img object with no null check, so every order
        // must carry one.
        ImageLoaderUtils.displayUserDescritpionImage(echoPrize.getImg().getUrl(), holder.siv_goods_img);
        // The three text fields are cleared first because holders are reused; without this, an
        // order with no goods, title or price would keep the text of the row the holder showed
        // before.
        holder.tv_goods_name.setText("");
        holder.tv_goods_price_z.setText("");
        holder.tv_goods_price_s.setText("");
        if (echoPrize.getGoods() != null) {
            if (echoPrize.getGoods() != null && echoPrize.getGoods().getLinkTitle() != null)
                holder.tv_goods_name.setText(echoPrize.getGoods().getLinkTitle());
            if (echoPrize.getGoods() != null && echoPrize.getGoods().getGoodsPrice() != null) {
                // show the integer part and the decimal part separately
                if (echoPrize.getGoods().getGoodsPrice().contains(".")) {
                    // For example, "12.5" gives "12" and ".5". The -1 limit keeps a trailing empty
                    // part, so "12." shows "12" and ".". Only the first two parts are used, so
                    // "1.2.3" shows "1" and ".2".
                    String[] split = echoPrize.getGoods().getGoodsPrice().split("\\.", -1);
                    holder.tv_goods_price_z.setText(split[0]);
                    holder.tv_goods_price_s.setText("." + split[1]);
                } else {
                    // A price with no point, such as "30", is shown as "30" with ".00" as the
                    // decimal part.
                    holder.tv_goods_price_z.setText(echoPrize.getGoods().getGoodsPrice());
                    holder.tv_goods_price_s.setText(".00");
                }
            }
        }
        // A new listener is set on every bind, replacing the one left from the holder's previous
        // row; it captures the position passed to this bind.
        holder.tv_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPrizeItemClickListener.clickItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Finds the children of item_shop_prize_new once, when the holder is created, so that binding
     * does not search the view tree again.
     */
    class QuicklyHolder extends RecyclerView.ViewHolder {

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


        public QuicklyHolder(View itemView) {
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
