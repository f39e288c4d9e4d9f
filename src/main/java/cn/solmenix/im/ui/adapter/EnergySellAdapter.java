/*
 * Binds a list of quickly-sell orders into RecyclerView rows showing the seller, the goods image
 * and name, the energy price, and a status label taken from the order's state, or from its status
 * when state is null. For the refund statuses, init fills a refund panel from the order's reason
 * text, which may be JSON parsed through Gson into ApplyForARefundBean. A tap on a row or on the
 * look button opens EnergyOrderActivity. The progress button either shows a popup or posts an
 * agree-refund request and then notifies sellFRes. Ticking a checkbox updates the shared positions
 * list and the item's checked flag, then reports both to the MergeShipmentListener along with
 * whether every order in the list is now checked.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.NumberTransfer;
import cn.solmenix.im.model.QuicklyOrder;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.quicklysell.EnergyOrderActivity;
import cn.solmenix.im.ui.interfaces.MergeShipmentListener;
import cn.solmenix.im.ui.interfaces.SellFRes;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.OkHttp3Utils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The adapter keeps the caller's list object itself. The checkbox handler writes each order's
 * checked flag back into that list, and the same list object is passed to the merge listener on
 * every toggle.
 */
public class EnergySellAdapter extends RecyclerView.Adapter<EnergySellAdapter.QuicklyHolder>{
    private Context context;
    private List<QuicklyOrder> list;
    /**
     * A value of -1 means merge mode is off. Any other value makes onBindViewHolder show each
     * bound row's checkbox.
     */
    private int state=-1;
    /**
     * Holds the adapter positions of checked rows, in the order they were ticked. It is passed as
     * it stands to the merge listener after every add or remove.
     */
    private List<Integer> positions=new ArrayList<>();
    /**
     * Called with getBool() after an agree-refund request succeeds.
     */
    private SellFRes sellFRes;
    private MergeShipmentListener mergeShipmentListener;

    public EnergySellAdapter(Context context, List<QuicklyOrder> list) {
        this.context = context;
        this.list=list;

    }


    @Override
    public QuicklyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the root's layout_* attributes in the item layout are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_quicklysell_order, parent, false);
        QuicklyHolder holder = new QuicklyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(QuicklyHolder holder, final int position) {
        // The click handlers below capture this object, so they read its fields as they are at
        // click time, not as they were at bind time.
        final QuicklyOrder item = list.get(position);
        // Rows with order type 1 are hidden and get no binding at all, so none of the views or
        // listeners below are set for them.
        if (item.getOrderType()!=null&&item.getOrderType()==1){
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        // Needed because a recycled holder may last have been hidden by an order of type 1.
        holder.itemView.setVisibility(View.VISIBLE);
        // The checkbox is only ever made visible here. When state is -1, it keeps whatever
        // visibility the layout or the recycled row gave it.
        if (state != -1) {
            holder.cb_check_merge.setVisibility(View.VISIBLE);
        }
        holder.cb_check_merge.setOnCheckedChangeListener(null);
        holder.cb_check_merge.setChecked(item.isChecked());
        // The previous listener is cleared and the new one attached after setChecked, so restoring
        // the item's checked flag runs no listener.
        holder.cb_check_merge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // position is the value captured when this row was bound, so that is the value
                // stored in or removed from positions.
                if (isChecked) {
                    positions.add(position);
                    if (mergeShipmentListener != null) mergeShipmentListener.addNumber(positions, list);
                } else {
                    // Integer.valueOf makes this call List.remove(Object), which removes by value.
                    // With positions [3, 5], unchecking row 5 removes the 5, whereas remove(int)
                    // would read 5 as an index.
                    positions.remove(Integer.valueOf(position));
                    if (mergeShipmentListener != null) mergeShipmentListener.removeNumber(positions, list);
                }
                list.get(position).setChecked(isChecked);

                // The scan covers every order in list, including hidden type-1 rows, so a single
                // unchecked order anywhere keeps the result false.
                boolean isallChecked = true;
                for (QuicklyOrder quicklyOrder : list) {
                    if (!quicklyOrder.isChecked()) {
                        isallChecked = false;
                        break;
                    }
                }
                if (mergeShipmentListener != null) {
                    mergeShipmentListener.isChecked(isallChecked);
                }
            }
        });
        if (item.getSeller() != null && item.getSeller().getPortraitUri() != null) {
            ImageLoaderUtils.displayUserDescritpionImage(item.getSeller().getPortraitUri(), holder.siv_user_image);
            holder.tv_user_name.setText(item.getSeller().getNickname());
        } else {
            // Without a portrait the avatar goes back to the layout's placeholder, so a recycled
            // row does not keep the previous order's seller.
            Glide.with(holder.siv_user_image).clear(holder.siv_user_image);
            holder.siv_user_image.setImageResource(R.drawable.ph_img);
            holder.tv_user_name.setText(item.getSeller() != null ? item.getSeller().getNickname() : "");
        }
        // state wins over status. With state null and status 6 the result is 6; with state 4 and
        // status 1 it is 4. The click handler and init repeat the same rule.
        int status = -1;
        if (item.getState()!=null){
            status =item.getState();
        }else{
            status =item.getStatus();
        }

        /****************  订单进度 Start **********************/
        if(status==6){
            if (item.getRefundProgress()!=null){
                holder.btn_look_order_pro.setVisibility(View.VISIBLE);
                holder.btn_look_order_pro.setText("退款进度");
            }else{
                holder.btn_look_order_pro.setVisibility(View.GONE);
            }
        }else if(status==4){
            if(isSeller()){
                holder.btn_look_order_pro.setVisibility(View.VISIBLE);
                holder.btn_look_order_pro.setText("同意退款");
            }else{
                holder.btn_look_order_pro.setVisibility(View.GONE);
            }
        }
        else{
            holder.btn_look_order_pro.setVisibility(View.GONE);
        }
        holder.btn_look_order_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status is derived again at click time from the captured item, so the branch
                // taken follows the item's current fields.
                int status = -1;
                if (item.getState()!=null){
                    status =item.getState();
                }else{
                    status =item.getStatus();
                }
                if(status==6){
                    // Shows EnergyOrderActivity.OrderProCenter as a popup for this order,
                    // dismissed by an outside touch or by back.
                    new XPopup.Builder(context)
                            .dismissOnTouchOutside(true)
                            .dismissOnBackPressed(true)
                            .asCustom(new EnergyOrderActivity.OrderProCenter(context, item))
                            .show();
                } else if (status==4) {
                    holder.btn_look_order_pro.setVisibility(View.VISIBLE);
                    if (isSeller()) {

                        Map<String, String> params = new HashMap<>();
                        params.put("orderNum", item.getOrderNum());
                        // Posts only orderNum. On success the context is cast to BaseActivity for
                        // the toast, so the adapter must be created with one. A failure does
                        // nothing: no toast and no sellFRes call.
                        OkHttp3Utils.doPostString(context, "/quickly_sell/agree_refund", params, new OkHttp3Utils.CF() {
                            @Override
                            public void onSuccess(Call call, BaseString response) throws IOException {
                                ((BaseActivity)context).showToast("同意退款");
                                if (sellFRes != null){
                                    sellFRes.getBool();
                                }
                            }
                            @Override
                            public void onFail(Call call, Exception e) { }
                        });
                    }
                }


            }
        });

        /****************  订单进度 END **********************/
        switch (status) {
            case 0:
                holder.tv_status.setText("待付款");
                holder.li_tk.setVisibility(View.GONE);
                break;
            case 1:
                holder.tv_status.setText("待发货");
                holder.li_tk.setVisibility(View.GONE);
                break;
            case 2:
            case 8:
                holder.tv_status.setText("待收货");
                holder.li_tk.setVisibility(View.GONE);
                break;
            case 3:
                holder.tv_status.setText("已完成");
                holder.li_tk.setVisibility(View.GONE);
                break;
            case 4:
                holder.tv_status.setText("退款");
                init(item,holder);

                break;
            case 5:
                holder.tv_status.setText("完成退款");
                init(item,holder);
                break;
            case 6:
                // A non-null refund time selects the finished label, and otherwise the in-progress
                // label. init applies the same test to tv_1.
                if (item.getRefundTime()!=null){
                    holder.tv_status.setText("完成退款");
                }else {
                    holder.tv_status.setText("退款中");
                }
                init(item,holder);

                break;
            case 7:
                holder.tv_status.setText("完成退款");
                holder.li_tk.setVisibility(View.GONE);
                break;

            case 9:
                holder.tv_status.setText("退款");
                init(item,holder);
                break;
            case 10:
                holder.tv_status.setText("交易关闭");
                holder.li_tk.setVisibility(View.GONE);
                break;
        }

        // energy_nldh is made visible on every bind, whatever the status.
        holder.energy_nldh.setVisibility(View.VISIBLE);
        // Opens the order screen with the order number only, with no status extra.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                lookOrder(item.getOrderNum());

            }
        });

        if (item.getGoods() != null) {
            if (item.getGoods().getImage()!=null){
                // The image field may hold a comma-separated list, and only its first entry is
                // shown: "a.jpg,b.jpg" gives "a.jpg". Without goods or an image, siv_goods_img is
                // not touched, so a recycled row keeps its previous picture.
                if (item.getGoods().getImage().contains(",")){
                    String imgs=item.getGoods().getImage().split(",")[0];
                    ImageLoaderUtils.displayUserDescritpionImage(imgs, holder.siv_goods_img);
                }else{
                    ImageLoaderUtils.displayUserDescritpionImage(item.getGoods().getImage(), holder.siv_goods_img);
                }

            }

        }

        // The cash-price views are hidden on every bind. Only the energy price from zfPrice is
        // shown, and a null zfPrice leaves the text empty.
        holder.money.setVisibility(View.GONE);
        holder.tv_goods_price_s.setVisibility(View.GONE);
        if (item.getZfPrice() != null) {
            holder.tv_goods_price_z.setText("能量:" + NumberTransfer.numChange2(item.getZfPrice() + ""));
        } else {
            holder.tv_goods_price_z.setText("");
        }
        if (item.getGoods() != null) {
            // A null name leaves tv_goods_name as the recycled row had it.
            if (item.getGoods().getName() != null) {
                holder.tv_goods_name.setText( item.getGoods().getName() );
            }


            holder.btn_look_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Passes the raw item.getStatus(), not the state-first value used for the
                    // label.
                    lookOrder(item.getOrderNum(), item.getStatus());

                }
            });

        } else {
            // Clearing the listener stops a recycled row without goods from opening the previous
            // order.
            holder.btn_look_order.setOnClickListener(null);
        }

    }
    /**
     * Fills the refund panel. tv_1 gets a label and tv_2 a text colour by status, tv_2 gets the
     * refund amount, tv_3 the reason, and then li_tk is shown. In both the seller and buyer
     * branches, a null reason hides the whole panel instead.
     */
    private void init(QuicklyOrder item, QuicklyHolder holder) {
        int status = -1;
        if (item.getState()!=null){
            status =item.getState();
        }else{
            status =item.getStatus();
        }

        // The seller branch shows amounts with a "(J)" suffix and can show the reason text. The
        // buyer branch further down prefixes amounts and always hides tv_3.
        if (isSeller()) {
            if (item.getReason()!=null) {
                    if (status == 4) {
                        holder.tv_2.setTextColor(Color.parseColor("#FA6400"));  /**** 退款进度  ****/
                        holder.tv_1.setText("申请退款");
                    } else if (status == 5) {
                        holder.tv_2.setTextColor(Color.parseColor("#80000000"));
                        holder.tv_1.setText("退款成功:");
                    } else if (status==9){
                        holder.tv_2.setTextColor(Color.parseColor("#80000000"));
                        holder.tv_1.setText("退款关闭:");
                    }else if (status==6){
                        holder.tv_2.setTextColor(Color.parseColor("#80000000"));
                        if (item.getRefundTime()!=null){
                            holder.tv_1.setText("完成退款");
                        }else {
                            holder.tv_1.setText("退款中");
                        }
                    }

                // A reason containing "refundMount" is treated as JSON, and its parsed amount is
                // used. Otherwise zfPrice is shown. If the parsed refundMount is null, tv_2 keeps
                // its previous text.
                if (item.getReason().contains("refundMount")) {
                    Gson gson = new Gson();
                    ApplyForARefundBean refundMount = gson.fromJson(item.getReason(), ApplyForARefundBean.class);
                    if (refundMount.refundMount != null) {
                        // Amounts of 10000 or more go through NumberTransfer.numChange2. Smaller
                        // ones are truncated toward zero: 2500.7 becomes "2500.7", then 2500.7,
                        // then (int) 2500, and finally " 2500(J)".
                        if (refundMount.refundMount >= 10000) {
                            holder.tv_2.setText("能量:" + NumberTransfer.numChange2(String.valueOf(refundMount.refundMount) + ""));
                        } else {
                            holder.tv_2.setText(" " + (int) Double.parseDouble(String.valueOf(refundMount.refundMount) + "") + "(J)");
                        }
                    }
                }
                else if (item.getZfPrice() != null) {
                    if (item.getZfPrice().intValue() >= 10000) {
                        holder.tv_2.setText("能量:" + NumberTransfer.numChange2(item.getZfPrice() + ""));
                    } else {
                        holder.tv_2.setText(" " + item.getZfPrice().intValue() + "(J)");
                    }
                }

                // A reason containing "reason" is parsed, and its reason field is shown. Plain
                // text without "refundMount" is shown as it is. JSON that has "refundMount" but
                // not "reason" hides tv_3.
                if (item.getReason().contains("reason")) {
                    Gson gson = new Gson();
                    ApplyForARefundBean reason = gson.fromJson(item.getReason(), ApplyForARefundBean.class);
                    if (item.getReason().contains("reason")) {
                        holder.tv_3.setVisibility(View.VISIBLE);
                        holder.tv_3.setText("退款理由：" + reason.reason);
                    }
                }else if (item.getReason()!=null&&!item.getReason().contains("refundMount")){
                    holder.tv_3.setVisibility(View.VISIBLE);
                    holder.tv_3.setText("退款理由：" + item.getReason());
                }else{
                    holder.tv_3.setVisibility(View.GONE);
                }

                holder.li_tk.setVisibility(View.VISIBLE);
            } else {
                holder.li_tk.setVisibility(View.GONE);
            }
        } else {

                // The buyer labels match the seller's except for status 4, which shows the
                // in-progress text and not the apply text.
                if (status == 4) {
                    holder.tv_2.setTextColor(Color.parseColor("#FA6400"));
                    holder.tv_1.setText("退款中");
                } else if (status == 5) {
                    holder.tv_2.setTextColor(Color.parseColor("#80000000"));
                    holder.tv_1.setText("退款成功:");
                } else if (status==9){
                    holder.tv_2.setTextColor(Color.parseColor("#80000000"));
                    holder.tv_1.setText("退款关闭:");
                }else if (status==6){
                    holder.tv_2.setTextColor(Color.parseColor("#80000000"));
                    if (item.getRefundTime()!=null){
                        holder.tv_1.setText("完成退款");
                    }else {
                        holder.tv_1.setText("退款中");
                    }
                }



            // The amount rules are as in the seller branch, but with an energy prefix and no
            // suffix: 2500.7 gives "能量:2500". tv_3 is hidden here because the buyer view shows no
            // reason.
            if (item.getReason()!=null){
                if (item.getReason().contains("refundMount")){
                    Gson gson = new Gson();
                    ApplyForARefundBean refundMount =gson.fromJson(item.getReason(), ApplyForARefundBean.class);
                    if(refundMount.refundMount!=null) {
                        if (refundMount.refundMount >= 10000) {
                            holder.tv_2.setText("能量:" + NumberTransfer.numChange2(String.valueOf(refundMount.refundMount) + ""));
                        } else {
                            holder.tv_2.setText("能量:" + (int) Double.parseDouble(String.valueOf(refundMount.refundMount) + ""));
                        }
                    }
                }else if (item.getZfPrice()!=null) {
                    if (item.getZfPrice().intValue() >= 10000) {
                        holder.tv_2.setText("能量:" + NumberTransfer.numChange2(item.getZfPrice() + ""));
                    } else {
                        holder.tv_2.setText("能量:" + item.getZfPrice().intValue());
                    }
                }
                holder.tv_3.setVisibility(View.GONE);
                holder.li_tk.setVisibility(View.VISIBLE);
            }   else{
                holder.li_tk.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Chooses the seller or buyer layout of the refund panel, and decides whether status 4 shows
     * and acts on the agree-refund button.
     */
    private boolean isSeller() {
      return false;
    }



    /**
     * Used by the row tap. It starts EnergyOrderActivity from the adapter's context with only the
     * order number.
     */
    private void lookOrder(String orderNum) {
        Intent intent = new Intent(context, EnergyOrderActivity.class);
        intent.putExtra("orderNum", orderNum);
        context.startActivity(intent);
    }


    private void lookOrder(String orderNum, Integer status) {
        Intent intent = new Intent(context, EnergyOrderActivity.class);
        intent.putExtra("orderNum", orderNum);
        // Because status is an Integer, Java resolves this call to putExtra(String, Serializable)
        // without unboxing, so a null status is stored as null instead of throwing.
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return list == null ? 0 : list.size();
    }
    /**
     * Looks up every child view once per inflated row, so binding never calls findViewById.
     */
    class QuicklyHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_item;
        SelectableRoundedImageView siv_user_image;
        TextView tv_user_name, tv_status;
        SelectableRoundedImageView siv_goods_img;
        TextView tv_goods_name, tv_goods_price_z, tv_goods_price_s;
        TextView btn_look_order,remove_order;
        CheckBox cb_check_merge;
        LinearLayout li_tk;
        TextView tv_1,tv_2,tv_3;
        TextView money,money_s,energy_nldh;
        TextView btn_look_order_pro;

        public QuicklyHolder(View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_item);
            siv_user_image = itemView.findViewById(R.id.siv_user_image);
            tv_user_name = itemView.findViewById(R.id.tv_user_name);
            tv_status = itemView.findViewById(R.id.tv_status);
            siv_goods_img = itemView.findViewById(R.id.siv_goods_img);
            tv_goods_name = itemView.findViewById(R.id.tv_goods_name);
            tv_goods_price_z = itemView.findViewById(R.id.tv_goods_price_z);
            tv_goods_price_s = itemView.findViewById(R.id.tv_goods_price_s);
            btn_look_order = itemView.findViewById(R.id.btn_look_order);
            cb_check_merge = itemView.findViewById(R.id.cb_check_merge);
            li_tk = itemView.findViewById(R.id.li_tk);
            tv_1 = itemView.findViewById(R.id.tv_1);
            tv_2 = itemView.findViewById(R.id.tv_2);
            tv_3 = itemView.findViewById(R.id.tv_3);
            btn_look_order_pro=itemView.findViewById(R.id.btn_look_order_pro);
            money = itemView.findViewById(R.id.money);
            money_s = itemView.findViewById(R.id.money_s);
            energy_nldh=itemView.findViewById(R.id.energy_nldh);
        }
    }
    /**
     * Gson fills these private fields by matching JSON keys to field names. Keys that are absent
     * stay null, which is why init checks refundMount for null before formatting it.
     */
    class ApplyForARefundBean{

        /**
         * orderNum : 20190514263
         * reason : reason
         * reasonDesc : reasonDesc
         * refundMount : 1000
         * reasonImgUrl : reasonImgUrl,reasonImgUrl
         */

        private String orderNum;
        private String reason;
        private String reasonDesc;
        private Double refundMount;
        /**
         * Declared as Object, so Gson accepts any JSON shape for this key without failing the
         * parse.
         */
        private Object reasonImgUrl;

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getReasonDesc() {
            return reasonDesc;
        }

        public void setReasonDesc(String reasonDesc) {
            this.reasonDesc = reasonDesc;
        }

        public Double getRefundMount() {
            return refundMount;
        }

        public void setRefundMount(Double refundMount) {
            this.refundMount = refundMount;
        }

        public Object getReasonImgUrl() {
            return reasonImgUrl;
        }

        public void setReasonImgUrl(Object reasonImgUrl) {
            this.reasonImgUrl = reasonImgUrl;
        }
    }

}
