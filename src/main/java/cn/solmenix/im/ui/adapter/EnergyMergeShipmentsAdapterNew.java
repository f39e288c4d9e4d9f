/*
 * Lists orders as selectable rows for merged shipping, one checkbox per row, with a refund panel
 * for refund states. onBindViewHolder fills every part of a row from one QuicklyOrder: checkbox,
 * seller avatar and name, status label, goods image and name, paid price, and the status-dependent
 * action button. For refund statuses 4, 5, 6 and 9 it hands off to init, which fills tv_1, tv_2
 * and tv_3 from the order's reason field. That field may be JSON, read into ApplyForARefundBean,
 * or plain text. Checkbox taps write the checked flag straight into the list's QuicklyOrder
 * objects and then rebind all rows. The look-order button opens EnergyOrderActivityNew through
 * lookOrder.
 */
package cn.solmenix.im.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.QuicklyOrder;
import cn.solmenix.im.ui.activity.quicklysell.EnergyOrderActivity;
import cn.solmenix.im.ui.activity.quicklysell.EnergyOrderActivityNew;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.ImageLoaderUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;

import java.util.List;

//合并发货适配器
public class EnergyMergeShipmentsAdapterNew extends RecyclerView.Adapter<EnergyMergeShipmentsAdapterNew.QuicklyHolder> {
    /**
     * Used to inflate rows, build the refund-progress popup and start the order detail activity.
     */
    private Context context;
    /**
     * The caller's list reference is stored, not copied, so checked flags set on its QuicklyOrder
     * entries are visible to anyone holding the same objects.
     */
    private List<QuicklyOrder> list;
    private int state = -1;

    public EnergyMergeShipmentsAdapterNew(Context context, List<QuicklyOrder> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public QuicklyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the root's layout_* attributes in the item layout are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_quicklysell_order, parent, false);
        QuicklyHolder holder = new QuicklyHolder(view);
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull QuicklyHolder holder, int position) {
            // The row's status is derived further down as getState when non-null, else getStatus;
            // e.g. state 6 with status 1 is treated as 6.
            QuicklyOrder item = list.get(position);

            holder.siv_goods_img.setVisibility(View.VISIBLE); //商品的照片
                holder.cb_check_merge.setVisibility(View.VISIBLE);
                // Rows are recycled, so the box is set from the order on every bind; an
                // OnClickListener does not fire on setChecked, so this restore does not write back
                // into the list.
                holder.cb_check_merge.setChecked(item.isChecked());
                holder.cb_check_merge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //需要记住点击的状态  然后去改变他的列表
                        if (holder.cb_check_merge.isChecked()) {
                            // The CheckBox has already toggled itself before onClick runs, so
                            // isChecked is the new state and is copied into the order.
                            list.get(position).setChecked(true);
                        } else {
                            list.get(position).setChecked(false);
                        }
                        // Rebinds every row, so each row's checkbox is set again from its order's
                        // flag.
                        notifyDataSetChanged();
                    }
                });
                //条目绑定事件
                holder.ll_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // performClick toggles the box and runs its listener, so a tap anywhere on
                        // the row acts like a tap on the box.
                        holder.cb_check_merge.performClick();
                    }
                });
        // 商铺头像  and   商铺名字

        if (item.getSeller() != null && item.getSeller().getPortraitUri() != null) {
            // Avatar and name are set from the seller when a portrait URI exists; otherwise the
            // avatar goes back to the layout's placeholder and the name is taken from the seller
            // if there is one.
            ImageLoaderUtils.displayUserDescritpionImage(item.getSeller().getPortraitUri(), holder.siv_user_image);
            holder.tv_user_name.setText(item.getSeller().getNickname());
        } else {
            // Clearing through Glide also cancels a load still running for the previous order.
            Glide.with(holder.siv_user_image).clear(holder.siv_user_image);
            // Placeholder shown when the seller or portrait is missing, so a recycled row does not
            // keep another seller's avatar.
            holder.siv_user_image.setImageResource(R.drawable.ph_img);
            holder.tv_user_name.setText(item.getSeller() != null ? item.getSeller().getNickname() : "");
        }

        //订单状态
        final int status = item.getState() != null ? item.getState() : item.getStatus();
        // Status 6 shows the button as "退款进度" only when refund progress exists; status 4 shows it
        // as "同意退款" when isSeller is true; every other status hides it.
        if (status == 6) {
            if (item.getRefundProgress() != null) {
                holder.btn_look_order_pro.setVisibility(View.VISIBLE);
                holder.btn_look_order_pro.setText("退款进度");
            } else {
                holder.btn_look_order_pro.setVisibility(View.GONE);
            }
        } else if (status == 4) {
            // 是卖家
            if (isSeller()) {
                // 同意退款
                holder.btn_look_order_pro.setVisibility(View.VISIBLE);
                holder.btn_look_order_pro.setText("同意退款");
            }

        } else {
            holder.btn_look_order_pro.setVisibility(View.GONE);
        }

        //退款进度事件
        holder.btn_look_order_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status is read again at tap time from the same order, so the button's action
                // follows the order's current state.
                int status = item.getState() != null ? item.getState() : item.getStatus();
                // Status 6 opens a popup built from EnergyOrderActivity.OrderProCenter for this
                // order; it closes on an outside tap or the back key.
                if (status == 6) {
                    // 弹窗
                    new XPopup.Builder(context)
                            .dismissOnTouchOutside(true)
                            .dismissOnBackPressed(true)
                            .asCustom(new EnergyOrderActivity.OrderProCenter(context, item))
                            .show();
                } else if (status == 4) {
                    holder.btn_look_order_pro.setVisibility(View.VISIBLE);
                    // 同意退款
                    if (isSeller()) {
                        item.getOrderNum();
                    }
                }
            }
        });
        // 订单状态  0待付款 1待发货 2、8待收货 3已完成 4退款 5完成退款 6退款中 7完成退款 9退款 10交易关闭
        switch (status) {
            // Each case sets the label. Refund statuses 4, 5, 6 and 9 go through init, which shows
            // or hides li_tk by whether a reason exists. The others hide li_tk.
            case 0:
                holder.tv_status.setText("待付款");
                holder.li_tk.setVisibility(View.GONE);
                break;
            case 1:
                holder.tv_status.setText("待发货");
                holder.li_tk.setVisibility(View.GONE);

                break;
            case 2:
                holder.tv_status.setText("待收货");
                holder.li_tk.setVisibility(View.GONE);

                break;
            case 3:
                holder.tv_status.setText("已完成");
                holder.li_tk.setVisibility(View.GONE);

                break;
            case 4:
                holder.tv_status.setText("退款");
                init(item, holder);

                break;
            case 5:
                holder.tv_status.setText("完成退款");
                init(item, holder);

                break;
            case 6:
                // A refund time marks a status-6 refund as finished; without one it is still in
                // progress.
                if (item.getRefundTime() != null) {
                    holder.tv_status.setText("完成退款");
                } else {
                    holder.tv_status.setText("退款中");
                }
                init(item, holder);
                break;
            case 7:
                holder.tv_status.setText("完成退款");
                holder.li_tk.setVisibility(View.GONE);
                break;
            case 8:
                holder.tv_status.setText("待收货");
                holder.li_tk.setVisibility(View.GONE);
                break;
            case 10:
                holder.tv_status.setText("交易关闭");
                holder.li_tk.setVisibility(View.GONE);
                break;
            case 9:
                holder.tv_status.setText("退款");
                init(item, holder);
                break;

        }


        //设置商铺商品图片
        if (item.getGoods()!=null){

            if (item.getGoods().getImage() != null) {
                // Image holds comma-separated addresses and only the first is shown; e.g.
                // "a.jpg,b.jpg" shows "a.jpg".
                if (item.getGoods().getImage().contains(",")) {
                    ImageLoaderUtils.displayUserDescritpionImage(item.getGoods().getImage().split(",")[0], holder.siv_goods_img);
                } else {
                    ImageLoaderUtils.displayUserDescritpionImage(item.getGoods().getImage(), holder.siv_goods_img);
                }
            }
        }
        //设置价格

            holder.money.setText("J");
            // The price text is split at the dot into large and small parts; e.g. a price printing
            // as "12.5" shows "12" and ".5", and one printing as "12" shows "12" and ".00".
            if (item.getZfPrice() != null) { //支付价格

                if (item.getZfPrice().toString().contains(".")) {
                    String[] strings = item.getZfPrice().toString().split("\\.");
                    holder.tv_goods_price_z.setText(strings[0]);
                    holder.tv_goods_price_s.setText("." + strings[1]);
                } else {

                    holder.tv_goods_price_z.setText(item.getZfPrice().toString());
                    holder.tv_goods_price_s.setText(".00");
                }
            } else {
                // Both parts are cleared when there is no paid price, so a recycled row shows no
                // old amount.
                holder.tv_goods_price_z.setText("");
                holder.tv_goods_price_s.setText("");
            }


        //设置商品名字 和点击事件
        if (item.getGoods()!=null){
            if (item.getGoods().getName() != null) {

                // A null goods name leaves the text from the previous bind in place.
                holder.tv_goods_name.setText(item.getGoods().getName());
            }
            holder.btn_look_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {   //查看订单详细信息  传订单号和订单状态
                    // Sends getStatus, not the state-first value used for the labels above.
                    lookOrder(item.getOrderNum(),item.getStatus());
                }
            });
        } else {
            // Removes the previous order's listener from a recycled row when this order has no
            // goods.
            holder.btn_look_order.setOnClickListener(null);
        }


    }



    /**
     * Fills the refund panel for one order: tv_1 gets a label chosen by status, tv_2 the refund
     * amount with a color, and tv_3 the refund reason. The panel is made visible only when the
     * reason field is non-null, and hidden otherwise. Status is derived as in onBindViewHolder.
     */
    private void init(QuicklyOrder item,@NonNull QuicklyHolder holder){
        int status = item.getState() != null ? item.getState() : item.getStatus();

        if (isSeller()) {
            // 是卖家
            if (item.getReason() != null) {

                // Status 4 colors the amount orange #FA6400; statuses 5, 6 and 9 use
                // half-transparent black #80000000.
                switch (status) {
                    case 4:
                        holder.tv_2.setTextColor(Color.parseColor("#FA6400"));
                        holder.tv_1.setText("申请退款");
                        break;
                    case 5:
                        holder.tv_2.setTextColor(Color.parseColor("#80000000"));
                        holder.tv_1.setText("退款成功:");
                        break;
                    case 6:
                        holder.tv_2.setTextColor(Color.parseColor("#80000000"));
                        holder.tv_1.setText(item.getRefundTime() != null ? "完成退款" : "退款中");
                        break;
                    case 9:
                        holder.tv_2.setTextColor(Color.parseColor("#80000000"));
                        holder.tv_1.setText("退款关闭:");
                        break;
                }

                // 设置退款金额
                if (item.getReason().contains("refundMount")) {
                    ApplyForARefundBean bean = new Gson().fromJson(item.getReason(), ApplyForARefundBean.class);
                    // A missing refund amount leaves tv_2's text as it was.
                    if (bean.refundMount != null) {

                        holder.tv_2.setText("￥"+ String.valueOf(bean.refundMount));
                    }
                } else {
                    if (item.getPrice() != null) {

                        holder.tv_2.setText("￥"+item.getPrice());
                    }
                }

                //设置 退款原因
                if (item.getReason().contains("reason")){
                    ApplyForARefundBean bean = new Gson().fromJson(item.getReason(), ApplyForARefundBean.class);
                    if (item.getReason().contains("reason")) {
                        holder.tv_3.setVisibility(View.VISIBLE);
                        holder.tv_3.setText("退款理由：" + bean.reason);
                    }
                }else if (item.getReason()!=null && !item.getReason().contains("refundMount")){ //原因为纯文本

                    holder.tv_3.setVisibility(View.VISIBLE);
                    holder.tv_3.setText("退款理由：" + item.getReason());
                }else {
                    holder.tv_3.setVisibility(View.GONE);
                }

                // Panel is shown only after tv_1, tv_2 and tv_3 are filled, so it never appears
                // half-set.
                holder.li_tk.setVisibility(View.VISIBLE);

            } else {
                holder.li_tk.setVisibility(View.GONE);
            }
        } else {
            // 是买家

            switch (status) {
                case 4:
                    holder.tv_2.setTextColor(Color.parseColor("#FA6400"));
                    holder.tv_1.setText("退款中");
                    break;
                case 5:
                    holder.tv_2.setTextColor(Color.parseColor("#80000000"));
                    holder.tv_1.setText("退款成功:");
                    break;
                case 6:
                    holder.tv_2.setTextColor(Color.parseColor("#80000000"));
                    holder.tv_1.setText(item.getRefundTime() != null ? "完成退款" : "退款中");
                    break;
                case 9:
                    holder.tv_2.setTextColor(Color.parseColor("#80000000"));
                    holder.tv_1.setText("退款关闭:");
                    break;
            }

            // The buyer side fills the amount the same way as the seller side but never shows a
            // reason.
            if (item.getReason() != null) {
                if (item.getReason().contains("refundMount")) {
                    ApplyForARefundBean bean = new Gson().fromJson(item.getReason(), ApplyForARefundBean.class);
                    if (bean.refundMount != null) {
                        holder.tv_2.setText("￥"+String.valueOf(bean.refundMount));
                    }
                } else {
                    if (item.getPrice() != null) {
                        holder.tv_2.setText("￥"+item.getPrice());

                    }
                }
                holder.tv_3.setVisibility(View.GONE);

                holder.li_tk.setVisibility(View.VISIBLE);

            } else {
                holder.li_tk.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Looks up each child view once when the row is inflated, so later binds touch only cached
     * fields.
     */
    class QuicklyHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_item;
        SelectableRoundedImageView siv_user_image;
        TextView tv_user_name;
        SelectableRoundedImageView siv_goods_img;
        TextView tv_status;
        TextView tv_goods_name;
        TextView tv_goods_price_z;
        TextView tv_goods_price_s;
        TextView btn_look_order;
        TextView remove_order;

        CheckBox cb_check_merge;


        ///li_tk退款
        LinearLayout li_tk;
        /**
         * tv_1 holds the refund label, tv_2 the amount and tv_3 the reason, all set by init.
         */
        TextView tv_1;
        TextView tv_2;
        TextView tv_3;
        /**
         * Doubles as the refund-progress or agree-refund button, depending on status.
         */
        TextView btn_look_order_pro;
        /**
         * Shows the currency text set in onBindViewHolder.
         */
        TextView money;

        public QuicklyHolder(@NonNull View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            siv_user_image = (SelectableRoundedImageView) itemView.findViewById(R.id.siv_user_image);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            siv_goods_img = (SelectableRoundedImageView) itemView.findViewById(R.id.siv_goods_img);
            tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tv_goods_price_z = (TextView) itemView.findViewById(R.id.tv_goods_price_z);
            tv_goods_price_s = (TextView) itemView.findViewById(R.id.tv_goods_price_s);
            btn_look_order = (TextView) itemView.findViewById(R.id.btn_look_order);
            cb_check_merge = (CheckBox) itemView.findViewById(R.id.cb_check_merge);
            ///布局退款部分
            li_tk = (LinearLayout) itemView.findViewById(R.id.li_tk);
            tv_1 = (TextView) itemView.findViewById(R.id.tv_1);
            tv_2 = (TextView) itemView.findViewById(R.id.tv_2);
            tv_3 = (TextView) itemView.findViewById(R.id.tv_3);
            btn_look_order_pro = (TextView) itemView.findViewById(R.id.btn_look_order_pro);
            //货币符号
            money = (TextView) itemView.findViewById(R.id.money);
        }
    }

    // 退款申请信息，由 reason 字段中的 JSON 解析
    class ApplyForARefundBean {

        /**
         * Gson fills these fields by name from the reason JSON; onBindViewHolder and init read
         * only refundMount and reason.
         */
        private String orderNum;
        private String reason;
        private String reasonDesc;
        /**
         * A boxed Double, so a JSON without refundMount leaves it null and init keeps tv_2
         * unchanged.
         */
        private Double refundMount;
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



    //查看订单
    private void lookOrder(String orderNum) {
        Intent intent = new Intent(context, EnergyOrderActivityNew.class);
        intent.putExtra("orderNum", orderNum);
        context.startActivity(intent);
    }

    //查看订单 带订单状态
    private void lookOrder(String orderNum,Integer status) {
        // Passes the order number and the status to EnergyOrderActivityNew as extras named
        // "orderNum" and "status".
        Intent intent = new Intent(context, EnergyOrderActivityNew.class);
        intent.putExtra("orderNum", orderNum);
        intent.putExtra("status",status);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    // 始终按卖家处理
    private boolean isSeller() {
        return true;
    }
}
