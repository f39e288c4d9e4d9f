/*
 * Lists quick-sell goods in a RecyclerView, one card per QuicklyShopOrder, with the name, a price
 * split into whole and fraction parts, and two buttons. One button opens LookupActivity by the
 * goods id and the other opens PublishShopActivity with the order as Gson JSON. The edit button is
 * shown only when the order's delTime is set. putStore posts a type flag taken from delTime, then
 * flips delTime and drops the item from the shared list.
 */
package cn.solmenix.im.ui.activity.quicklysell;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.QuicklyShopOrder;
import cn.solmenix.im.ui.activity.friendcircle.PublishShopActivity;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class OtherQuicklyShopAdapter extends RecyclerView.Adapter<OtherQuicklyShopHolder> {
    private Context context;
    private List<QuicklyShopOrder> list;

    public OtherQuicklyShopAdapter(Context context, List<QuicklyShopOrder> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public OtherQuicklyShopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_quicklysell_shop_other, null);
        OtherQuicklyShopHolder userChatHolder = new OtherQuicklyShopHolder(view);
        return userChatHolder;
    }

    @Override
    public void onBindViewHolder(OtherQuicklyShopHolder holder, int position) {
        // The row click listener does nothing, so the two buttons are the only actions.
        final QuicklyShopOrder item = list.get(position);
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Reads the first extension's URL, so each order must have at least one extension.
        ImageLoaderUtils.displayUserDescritpionImage(item.getExtens().get(0).getUrl(), holder.siv_goods_img);
        holder.tv_goods_name.setText(item.getLinkTitle());
        // "12.5" shows "12" and ".5", and "12" shows "12" and ".00". The -1 limit keeps a trailing
        // empty part, so "12." gives "12" and ".".
        if (item.getGoodsPrice().contains(".")) {
            String s[] = item.getGoodsPrice().split("\\.", -1);
            holder.tv_goods_price_z.setText(s[0]);
            holder.tv_goods_price_s.setText("." + s[1]);
        } else {
            holder.tv_goods_price_z.setText(item.getGoodsPrice());
            holder.tv_goods_price_s.setText(".00");
        }

        if (item.getDelTime() == null) {
            // Width 1 px with INVISIBLE hides the edit button while keeping it in the row. When
            // delTime is set, the button gets 300 px, and requestLayout applies either width.
            holder.btn_editor_shop.getLayoutParams().width = 1;
            holder.btn_editor_shop.setVisibility(View.INVISIBLE);
        } else {
            holder.btn_editor_shop.getLayoutParams().width = 300;
            holder.btn_editor_shop.setVisibility(View.VISIBLE);
        }
        holder.btn_editor_shop.requestLayout();
        holder.btn_editor_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookOrder(item);
            }
        });

        holder.btn_put_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id goes under the key "id", which LookupActivity reads back as an int.
                lookUp(item);
            }
        });
    }

    private void lookUp(QuicklyShopOrder order) {
        Intent intent = new Intent(context, LookupActivity.class);
        ArrayList<String> back = new ArrayList<>();
        intent.putExtra("id", order.getId());
        context.startActivity(intent);
    }

    private void putStore(final QuicklyShopOrder order) {
        Map<String, String> params = new HashMap<>();
        params.put("goodsId", String.valueOf(order.getId()));
        // delTime decides the request type: null sends 0 and a set value sends 1.
        if (order.getDelTime() == null) {
            params.put("type", String.valueOf(0));
        } else {
            params.put("type", String.valueOf(1));
        }

        OkHttp3Utils.doPostString(context, "/quickly_sell/goods_option", params, new OkHttp3Utils.CF() {

            @Override
            public void onFail(Call call, Exception e) {

            }

            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                // Success flips delTime, with "" marking the order as stored and null marking it
                // for sale. The item is then removed from the list this adapter shares with its
                // caller, and the whole list is redrawn.
                if (order.getDelTime() == null) {
                    ToastUtils.showToast("已放入仓库");
                    order.setDelTime("");
                } else {
                    ToastUtils.showToast("已上架销售");
                    order.setDelTime(null);
                }
                list.remove(order);
                notifyDataSetChanged();
            }
        });
    }

    private void lookOrder(QuicklyShopOrder order) {
        Intent intent = new Intent(context, PublishShopActivity.class);
        Gson g = new Gson();
        intent.putExtra("friend", g.toJson(order));
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (list == null) return 0;
        return list.size();
    }
}
