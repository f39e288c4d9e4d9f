/*
 * Shows AddPrize.ResultBean candidates with a checkbox and lets the user pick prizes, up to five
 * in total together with the count PrizeDataListManager reports. Selection lives in each bean's
 * checked flag. A tap flips that flag and recounts checked beans across the whole list. The
 * adapter then either keeps the change and tells the OnPrizeItemClickListener, or flips the flag
 * back and shows a toast. Each row's AddMinusView writes its current number into the bean's
 * inventory. Rows use QuicklyShopPrizeHolder.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.AddPrize;
import cn.solmenix.im.prizedata.PrizeDataListManager;
import cn.solmenix.im.ui.interfaces.OnPrizeItemClickListener;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.ToastUtils;

import com.duanc.app.shopcart.AddMinusView;

import java.util.List;

public class QuicklyShopPrizeAdapter extends RecyclerView.Adapter<QuicklyShopPrizeHolder> {
    /**
     * Recomputed from the list on each tap, so it only holds a meaningful value right after that
     * recount.
     */
    private int checkedNum;
    private int probabilityNum;

    private Context context;
    private List<AddPrize.ResultBean> list;
    private OnPrizeItemClickListener onPrizeItemClickListener;

    public QuicklyShopPrizeAdapter(Context context, List<AddPrize.ResultBean> list, OnPrizeItemClickListener onPrizeItemClickListener) {
        this.context = context;
        this.list = list;
        this.onPrizeItemClickListener = onPrizeItemClickListener;
    }

    @Override
    public QuicklyShopPrizeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_shop_prize, null);
        return new QuicklyShopPrizeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuicklyShopPrizeHolder holder, int position) {
        AddPrize.ResultBean quicklyShopOrder = list.get(position);
        ImageLoaderUtils.displayUserDescritpionImage(quicklyShopOrder.getImage(), holder.siv_goods_img);
        if (quicklyShopOrder.getGoodsName() != null)
            holder.tv_goods_name.setText(quicklyShopOrder.getGoodsName());
        // The checkbox is set from the bean on every bind, so a reused row shows the state of the
        // bean it now displays.
        holder.checked_prize.setChecked(quicklyShopOrder.getChecked());

        //商品价格处理
        if (quicklyShopOrder.getPrice() != null) {
            if (quicklyShopOrder.getPrice().contains(".")) {
                String[] split = quicklyShopOrder.getPrice().split("\\.", -1);
                holder.tv_goods_price_z.setText(split[0]);
                holder.tv_goods_price_s.setText("." + split[1]);
            } else {
                holder.tv_goods_price_z.setText(quicklyShopOrder.getPrice());
                holder.tv_goods_price_s.setText(".00");
            }
        }

        // The number listener is replaced on every bind, so only the bean currently shown in the
        // row receives its inventory updates.
        holder.add_minus.setOnNowNumListener(new AddMinusView.onNumListener() {
            @Override
            public void onNowNum(int b) {
                quicklyShopOrder.setInventory(b);
            }
        });

        holder.itemView.setOnClickListener(v -> {

            int count = PrizeDataListManager.getCount();

            // The flag is flipped before counting so that the tally includes this tap. For
            // example, with count 2 and three beans already checked, checking another gives
            // checkedNum 4, which is more than 5 - 2 = 3, so the flag is flipped back. Unchecking
            // lowers the tally, so it passes whenever the previous state passed.
            quicklyShopOrder.setChecked(!quicklyShopOrder.getChecked());
            checkedNum = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getChecked())
                    checkedNum++;
            }
            // at most 5 prizes together with the count held by PrizeDataListManager
            if (checkedNum <= 5 - count) {
                // The checkbox is toggled from its own state rather than set from the bean; the
                // two are in step because bind set the box from the bean.
                holder.checked_prize.setChecked(!holder.checked_prize.isChecked());
                onPrizeItemClickListener.clickItem(position);
            } else {
                ToastUtils.showToast("达到最大奖品数量（5）");
                quicklyShopOrder.setChecked(!quicklyShopOrder.getChecked());
            }

        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


}
