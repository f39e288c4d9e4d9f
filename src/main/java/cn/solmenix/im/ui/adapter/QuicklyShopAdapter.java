/*
 * Lists quick-sell goods (QuicklyShopOrder) and lets each row be opened, edited, moved between
 * on-sale and warehouse, or deleted through server requests. A null delTime marks goods on sale
 * and a non-null one marks goods in the warehouse. onBindViewHolder uses delTime to choose which
 * buttons appear; putStore uses it to choose the request type and then flips it. After a
 * successful move or delete, the item is removed from the list held here (the caller's own list
 * object) and all rows are redrawn. A move also sends a broadcast so the other list can reload.
 * Rows use QuicklyShopHolder.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.QuicklyShopOrder;
import cn.solmenix.im.ui.activity.friendcircle.FriendCircleInfoActivity;
import cn.solmenix.im.ui.activity.friendcircle.PublishShopActivity;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class QuicklyShopAdapter extends RecyclerView.Adapter<QuicklyShopHolder> {
    private Context context;
    private List<QuicklyShopOrder> list;

    public QuicklyShopAdapter(Context context, List<QuicklyShopOrder> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public QuicklyShopHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_quicklysell_shop, null);
        return new QuicklyShopHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuicklyShopHolder holder, int position) {
        // The list is not null-checked here; a null list makes getItemCount return 0, so binding
        // is never requested.
        QuicklyShopOrder quicklyShopOrder = list.get(position);
        // The empty listener makes ll_item clickable, so taps that land on it are consumed there
        // and do not reach the itemView listener set below.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Only the first extens entry's image is shown. With no entries, nothing is loaded and the
        // reused view keeps whatever it showed before.
        if (quicklyShopOrder.getExtens().size() > 0)
            ImageLoaderUtils.displayUserDescritpionImage(quicklyShopOrder.getExtens().get(0).getUrl(), holder.siv_goods_img);
        holder.tv_goods_name.setText(quicklyShopOrder.getLinkTitle());
        // getGoodsPrice must be non-null here. It is split as in the other adapters: "12.5" shows
        // "12" and ".5", and "30" shows "30" and ".00".
        if (quicklyShopOrder.getGoodsPrice().contains(".")) {
            String[] split = quicklyShopOrder.getGoodsPrice().split("\\.", -1);
            holder.tv_goods_price_z.setText(split[0]);
            holder.tv_goods_price_s.setText("." + split[1]);
        } else {
            holder.tv_goods_price_z.setText(quicklyShopOrder.getGoodsPrice());
            holder.tv_goods_price_s.setText(".00");
        }
        // no delTime: the goods are on sale; otherwise they are in the warehouse
        if (quicklyShopOrder.getDelTime() == null) {
            // For goods on sale, the edit button is invisible, and INVISIBLE still keeps its
            // space, so its width is also cut to 1 px. The delete view is hidden and the store
            // button gets the put-in-warehouse label.
            holder.btn_editor_shop.getLayoutParams().width = 1;
            holder.btn_put_store.setText("放入仓库");
            holder.btn_editor_shop.setVisibility(View.INVISIBLE);
            holder.remove_order.setVisibility(View.GONE);
        } else {
            // The 300 px width is set again on each bind because the holder may have been shrunk
            // to 1 px by an earlier on-sale row.
            holder.btn_editor_shop.getLayoutParams().width = 300;
            holder.btn_put_store.setText("上架");
            holder.btn_editor_shop.setVisibility(View.VISIBLE);
            holder.remove_order.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FriendCircleInfoActivity.class);
                // The goods id is passed as a string under the friendId extra.
                intent.putExtra("friendId", String.valueOf(quicklyShopOrder.getId()));
                context.startActivity(intent);
            }
        });

        holder.btn_editor_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookOrder(quicklyShopOrder);
            }
        });
        holder.btn_put_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putStore(quicklyShopOrder);
            }
        });
        holder.remove_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm popup uses the remove_order layout, and only the confirm button
                // triggers the delete request; cancelling does nothing.
                new XPopup.Builder(context).asConfirm("", "是否删除商品", "否", "是", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        HashMap params = new HashMap<>();
                        // goodsId is sent as the id value itself, whereas putStore sends it
                        // converted to a string.
                        params.put("goodsId", quicklyShopOrder.getId());
                        OkHttp3Utils.doPostString(context, "/quickly_sell/del_goods", params, new OkHttp3Utils.CF() {
                            @Override
                            public void onFail(Call call, Exception e) {
                                ToastUtils.showToast("" + e.getMessage());
                            }

                            @Override
                            public void onSuccess(Call call, BaseString response) throws IOException {
                                // The order is removed by object equality from the list passed in,
                                // and then every row is rebound.
                                list.remove(quicklyShopOrder);
                                ToastUtils.showToast(response.getMessage());
                                notifyDataSetChanged();
                            }
                        });
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                    }
                }, false, R.layout.remove_order)
                        .show();

            }
        });


    }

    /**
     * Sends type 0 for goods on sale (move them to the warehouse) and type 1 for goods in the
     * warehouse (put them on sale); a failed request is ignored.
     */
    private void putStore(QuicklyShopOrder quicklyShopOrder) {
        HashMap<String, String> params = new HashMap<>();
        params.put("goodsId", String.valueOf(quicklyShopOrder.getId()));
        if (quicklyShopOrder.getDelTime() == null) {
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
                // delTime still holds the state from before the request, because this callback is
                // the only place here that changes it. An empty string is enough to mark the
                // warehouse state, since any non-null value counts.
                if (quicklyShopOrder.getDelTime() == null) {
                    ToastUtils.showToast("已放入仓库");
                    quicklyShopOrder.setDelTime("");
                } else {
                    ToastUtils.showToast("已上架销售");
                    quicklyShopOrder.setDelTime(null);
                }
                // The item leaves this list because it now belongs to the list for its new state.
                list.remove(quicklyShopOrder);
                notifyDataSetChanged();
                // The broadcast is chosen from the type that was sent, not from the flipped
                // delTime. Type 0 sends the action naming QuicklyShopTwoFragment2, and type 1
                // sends the one naming QuicklyShopTwoFragment1.
                if (params.get("type").equals("0")) {
                    context.sendBroadcast(new Intent("QuicklyShopTwoFragment2_res更新"));
                } else if (params.get("type").equals("1")) {
                    context.sendBroadcast(new Intent("QuicklyShopTwoFragment1_res更新"));
                }
            }
        });
    }

    private void lookOrder(QuicklyShopOrder quicklyShopOrder) {
        // The whole order is serialized with Gson into the friend extra, so PublishShopActivity
        // receives every field of the goods to edit.
        Intent intent = new Intent(context, PublishShopActivity.class);
        intent.putExtra("friend", new Gson().toJson(quicklyShopOrder));
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
