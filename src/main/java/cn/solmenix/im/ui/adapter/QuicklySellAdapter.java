/*
 * Turns a list of quick-sell orders into RecyclerView rows. Each row's status label, refund panel
 * and action buttons are chosen from the order's effective state, which is state when set and
 * status otherwise. onBindViewHolder sends the refund states through init, which fills the refund
 * panel one way for the seller and another for the buyer, using isSeller. Merge-shipment checkbox
 * changes update the shared positions list and each order's checked flag, then report to
 * MergeShipmentListener. Agree-refund and delete actions post through OkHttp3Utils, and the
 * context is cast to BaseActivity, so it must be one.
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
import cn.solmenix.im.model.QuicklyOrder;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.quicklysell.OrderActivity;
import cn.solmenix.im.ui.activity.quicklysell.OrderDetailActivity;
import cn.solmenix.im.ui.interfaces.MergeShipmentListener;
import cn.solmenix.im.ui.interfaces.SellFRes;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class QuicklySellAdapter extends RecyclerView.Adapter<QuicklySellAdapter.QuicklyHolder> {
    private Context context;
    private List<QuicklyOrder> list;
    /**
     * Told through getBool() after an agree-refund request succeeds; only the three-argument
     * constructor sets it, so with the other constructors nothing is notified.
     */
    private SellFRes sellFRes;
    /**
     * -1 leaves the merge checkbox at whatever visibility it already has; any other value makes
     * binding show it. Only the four-argument constructor sets it.
     */
    private int state = -1;
    /**
     * Adapter positions of the checked rows, in the order they were checked, such as [2, 5] after
     * checking row 2 and then row 5. The listener receives this same list object, and deleteOrder
     * reindexes it when a row goes away.
     */
    private List<Integer> positions = new ArrayList<>();
    private MergeShipmentListener mergeShipmentListener;
    /**
     * Sets no listener and no SellFRes, and state stays -1, so checkbox changes and refund
     * approvals reach no callback.
     */
    public QuicklySellAdapter(Context context, List<QuicklyOrder> list) {
        this.context = context;
        this.list = list;
    }

    public QuicklySellAdapter(Context context, List<QuicklyOrder> list, SellFRes sellFRes) {
        this.context = context;
        this.list = list;
        this.sellFRes = sellFRes;
    }


    /**
     * The only constructor that turns on merge-shipment mode by passing a state other than -1
     * together with its listener.
     */
    public QuicklySellAdapter(List<QuicklyOrder> orderCenter, Context context, int state, MergeShipmentListener mergeShipmentListener) {
        this.list = orderCenter;
        this.context = context;
        this.state = state;
        this.mergeShipmentListener = mergeShipmentListener;
    }

    @Override
    public QuicklyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed so the root's layout_* attributes in the item layout are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_quicklysell_order, viewGroup, false);
        QuicklyHolder quicklyHolder = new QuicklyHolder(view);
        return quicklyHolder;
    }

    @Override
    public void onBindViewHolder(QuicklyHolder quicklyHolder, final int position) {
        // The item is captured as final so the click listeners below act on the order that was
        // bound, not on whatever the holder shows later.
        final QuicklyOrder item = list.get(position);
        // Orders with orderType 1 hide the row and return before any other view is bound.
        if (item.getOrderType() != null) {
            if (item.getOrderType().intValue() == 1) {
                quicklyHolder.itemView.setVisibility(View.GONE);
                return;
            }
        }
        // Resetting to visible is needed because a recycled holder may have been hidden by an
        // earlier orderType 1 order.
        quicklyHolder.itemView.setVisibility(View.VISIBLE);
        if (state != -1) {
            quicklyHolder.cb_check_merge.setVisibility(View.VISIBLE);
        }
        // The old listener is removed first so that restoring the checked state on a recycled
        // holder does not fire the previous row's callback and add or remove a stale position.
        quicklyHolder.cb_check_merge.setOnCheckedChangeListener(null);
        quicklyHolder.cb_check_merge.setChecked(item.isChecked());
            //合并发货选中时候的监听
        quicklyHolder.cb_check_merge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        // The position is the one captured at bind time, and positions grows with
                        // each check, so the listener always gets the full current selection.
                        positions.add(position);
                        if (mergeShipmentListener != null){
                            mergeShipmentListener.addNumber(positions, list);
                        }
                    }else {
                        // Integer.valueOf makes this a remove-by-value; passing a plain int would
                        // remove by index instead.
                        positions.remove(Integer.valueOf(position));
                        if (mergeShipmentListener != null){
                            mergeShipmentListener.removeNumber(positions, list);
                        }
                    }
                    list.get(position).setChecked(isChecked);
                    // Every order in the list counts toward all-checked, including rows hidden for
                    // orderType 1. With three orders of which two are checked, the loop stops at
                    // the unchecked one and reports false.
                    boolean allChecked = true;
                    for (QuicklyOrder order : list) {
                        if (!order.isChecked()) {
                            allChecked = false;
                            break;
                        }
                    }
                    if (mergeShipmentListener != null) {
                        mergeShipmentListener.isChecked(allChecked);
                    }

                }
            });
        //卖家头像和昵称
        if (item.getSeller() != null && item.getSeller().getPortraitUri()!=null) {
            ImageLoaderUtils.displayUserDescritpionImage(item.getSeller().getPortraitUri(), quicklyHolder.siv_user_image);
            quicklyHolder.tv_user_name.setText(item.getSeller().getNickname());
        } else {
            quicklyHolder.siv_user_image.setImageResource(R.drawable.ph_img);
            quicklyHolder.tv_user_name.setText("");
        }
        //若是退款中，则显示退款进度
        int stateNow;
        if (item.getState() != null) {
            stateNow = item.getState();
        } else {
            stateNow = item.getStatus();
        }
        // State 6 shows a refund-progress button only when progress data exists. State 4 shows an
        // agree-refund button, but only to the seller. Every other state hides the button.
        if (stateNow == 6) {//退款中
            if (item.getRefundProgress() != null) {
                quicklyHolder.btn_look_order_pro.setVisibility(View.VISIBLE);
                quicklyHolder.btn_look_order_pro.setText("退款进度");
            } else {
                quicklyHolder.btn_look_order_pro.setVisibility(View.GONE);
            }
        } else if (stateNow == 4) {
            if (isSeller(item)) {
                quicklyHolder.btn_look_order_pro.setVisibility(View.VISIBLE);
                quicklyHolder.btn_look_order_pro.setText("同意退款");
            } else {
                quicklyHolder.btn_look_order_pro.setVisibility(View.GONE);
            }
        } else {
            quicklyHolder.btn_look_order_pro.setVisibility(View.GONE);
        }
        // The state is worked out again at click time from the captured item, so the action
        // matches the order's values when the button is pressed.
        quicklyHolder.btn_look_order_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int stateNo;
                if (item.getState() != null) {
                    stateNo = item.getState();
                } else {
                    stateNo = item.getStatus();
                }
                if (stateNo == 6) {//退款中
                    // Shows the order's refund progress in an XPopup that closes on an outside
                    // touch or on back.
                    OrderActivity.OrderProCenter orderProCenter = new OrderActivity.OrderProCenter(context, item);
                    new XPopup.Builder(context)
                            .dismissOnTouchOutside(true)
                            .dismissOnBackPressed(true)
                            .asCustom(orderProCenter).show();
                } else if (stateNo == 4) {
                    quicklyHolder.btn_look_order_pro.setVisibility(View.VISIBLE);
                    if (isSeller(item)) {
                        HashMap params = new HashMap<>();
                        params.put("orderNum", item.getOrderNum());
                        // Posts the orderNum to the agree-refund endpoint. On success it shows a
                        // toast through the BaseActivity cast and asks SellFRes to refresh, and
                        // the local list is left as it is. onFail is empty, so a failure shows
                        // nothing.
                        OkHttp3Utils.doPostString(context, "/quickly_sell/agree_refund", params, new OkHttp3Utils.CF() {
                            @Override
                            public void onSuccess(Call call, BaseString response) throws IOException {
                                ((BaseActivity) context).showToast("同意退款");
                                if (sellFRes != null) {
                                    sellFRes.getBool();
                                }
                            }

                            @Override
                            public void onFail(Call call, Exception e) {

                            }
                        });

                    }
                }
            }
        });
        // Both buttons are reset to hidden before the switch so a recycled holder does not keep
        // them. Only states 3, 5, 7 and 10 show delete again, and remove_order reappears only for
        // the buyer in state 3.
        quicklyHolder.tv_delete_order.setVisibility(View.GONE);
        quicklyHolder.remove_order.setVisibility(View.GONE);
        //根据状态改变状态的提示内容
        switch (stateNow) {
            case 0:
                quicklyHolder.tv_status.setText("待付款");
                quicklyHolder.li_tk.setVisibility(View.GONE);
                break;
            case 1:
                quicklyHolder.tv_status.setText("待发货");
                quicklyHolder.li_tk.setVisibility(View.GONE);
                break;
            case 2:
            case 8:
                quicklyHolder.tv_status.setText("待收货");
                quicklyHolder.li_tk.setVisibility(View.GONE);
                break;
            case 3:
                quicklyHolder.tv_status.setText("已完成");
                quicklyHolder.li_tk.setVisibility(View.GONE);
                quicklyHolder.tv_delete_order.setVisibility(View.VISIBLE);
                if (isSeller(item)) {
                    quicklyHolder.remove_order.setVisibility(View.GONE);
                } else {
                    quicklyHolder.remove_order.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                quicklyHolder.tv_status.setText("退款");
                init(item, quicklyHolder);
                break;
            case 5:
                quicklyHolder.tv_status.setText("完成退款");
                quicklyHolder.tv_delete_order.setVisibility(View.VISIBLE);
                init(item, quicklyHolder);
                break;
            case 6:
                // A state-6 order that already has a refund time is labelled as a completed
                // refund, not as in progress.
                if (item.getRefundTime() != null) {
                    quicklyHolder.tv_status.setText("完成退款");
                } else {
                    quicklyHolder.tv_status.setText("退款中");
                }
                init(item, quicklyHolder);
                break;
            case 7:
                quicklyHolder.tv_status.setText("完成退款");
                quicklyHolder.li_tk.setVisibility(View.GONE);
                quicklyHolder.tv_delete_order.setVisibility(View.VISIBLE);
                break;
            case 9:
                quicklyHolder.tv_status.setText("退款");
                init(item, quicklyHolder);
                break;
            case 10:
                quicklyHolder.tv_status.setText("交易关闭");
                quicklyHolder.li_tk.setVisibility(View.GONE);
                quicklyHolder.tv_delete_order.setVisibility(View.VISIBLE);
                break;
        }
        // Tapping the row opens OrderActivity with only the orderNum. btn_look_order also passes
        // the status.
        quicklyHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookOrder(item.getOrderNum());

            }
        });
        ImageLoaderUtils.displayUserDescritpionImage(item.getImg().getUrl(), quicklyHolder.siv_goods_img);
        // These fields are cleared first so a recycled row does not show the previous order's
        // title or price when this order has no price or goods.
        quicklyHolder.tv_goods_name.setText("");
        quicklyHolder.tv_goods_price_z.setText("");
        quicklyHolder.tv_goods_price_s.setText("");
        // The price is split at the dot into its integer and fraction views. For example "12.5"
        // gives "12" and ".5", "12." gives "12" and "." because of the -1 limit, and "12" with no
        // dot gives "12" and ".00".
        if (item.getPrice() != null) {
            if (item.getPrice().contains(".")) {
                String[] split = item.getPrice().split("\\.", -1);
                quicklyHolder.tv_goods_price_z.setText(split[0]);
                quicklyHolder.tv_goods_price_s.setText("." + split[1]);
            } else {
                quicklyHolder.tv_goods_price_z.setText(item.getPrice());
                quicklyHolder.tv_goods_price_s.setText(".00");
            }
        }
        // When goods data is present, its link title and goods price replace the order-level
        // values set above.
        if (item.getGoods() != null) {
            quicklyHolder.tv_goods_name.setText(item.getGoods().getLinkTitle());
            if (item.getGoods() != null && item.getGoods().getLinkTitle() != null) {
                quicklyHolder.tv_goods_name.setText(item.getGoods().getLinkTitle());
            }
            if (item.getGoods() != null && item.getGoods().getGoodsPrice() != null) {
                if (item.getGoods().getGoodsPrice().contains(".")) {
                    String[] split = item.getGoods().getGoodsPrice().split("\\.", -1);
                    quicklyHolder.tv_goods_price_z.setText(split[0]);
                    quicklyHolder.tv_goods_price_s.setText("." + split[1]);
                } else {
                    quicklyHolder.tv_goods_price_z.setText(item.getGoods().getGoodsPrice());
                    quicklyHolder.tv_goods_price_s.setText(".00");
                }
            }
            if (item.getGoods() != null && item.getGoods().getLinkTitle() != null) {
                quicklyHolder.tv_goods_name.setText(item.getGoods().getLinkTitle());
            }
            if (item.getGoods() != null && item.getGoods().getGoodsPrice() != null) {
                if (item.getGoods().getGoodsPrice().contains(".")) {
                    String[] split = item.getGoods().getGoodsPrice().split("\\.", -1);
                    quicklyHolder.tv_goods_price_z.setText(split[0]);
                    quicklyHolder.tv_goods_price_s.setText("." + split[1]);
                } else {
                    quicklyHolder.tv_goods_price_z.setText(item.getGoods().getGoodsPrice());
                    quicklyHolder.tv_goods_price_s.setText(".00");
                }
            }
            // The detail button is wired only when goods data exists. Otherwise its listener is
            // cleared so a recycled holder cannot open the previous row's order.
            quicklyHolder.btn_look_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lookOrder(item.getOrderNum(), item.getStatus());
                }
            });
        } else {
            quicklyHolder.btn_look_order.setOnClickListener(null);
        }
        // Serialises the whole order with Gson into the "friendCircle" extra, with mark "qo", for
        // OrderDetailActivity to read.
        quicklyHolder.remove_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gson gson = new Gson();
                String friendCircle = gson.toJson(item);
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("friendCircle", friendCircle);
                intent.putExtra("mark", "qo");
                context.startActivity(intent);
            }
        });
        quicklyHolder.tv_delete_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteOrder(item);
            }
        });
    }

    // 删除订单
    private void deleteOrder(QuicklyOrder item) {
        // Posts the orderNum to the delete endpoint. On success it removes the order locally and
        // keeps positions in line with the shorter list. A failed request changes nothing.
        HashMap params = new HashMap<>();
        params.put("orderNum", item.getOrderNum());
        OkHttp3Utils.doPostString(context, "/quickly_sell/del_order", params, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                // The index is read before the removal so the stored positions can be shifted. If
                // the item is not found, the index is -1 and positions stays as it is.
                int removed = list.indexOf(item);
                list.remove(item);
                if (removed >= 0) {
                    // Walking backwards keeps index removal from skipping entries. Removing row 4
                    // with positions [1, 4, 6]: 6 becomes 5, 4 is dropped and 1 stays, which gives
                    // [1, 5].
                    for (int i = positions.size() - 1; i >= 0; i--) {
                        int p = positions.get(i);
                        if (p == removed) {
                            positions.remove(i);
                        } else if (p > removed) {
                            positions.set(i, p - 1);
                        }
                    }
                }
                // A full refresh makes every row bind again, which matters because bound listeners
                // hold positions that have now shifted.
                notifyDataSetChanged();
                ToastUtils.showToast("删除成功");
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        });
    }

    /**
     * Fills the refund panel li_tk: tv_1 is the label, tv_2 the amount and tv_3 the reason. The
     * seller sees it only when a reason exists and gets the reason line. The buyer sees the label
     * and amount, but never the reason line.
     */
    private void init(QuicklyOrder item, QuicklyHolder quicklyHolder) {
        int stateNo;
        if (item.getState() != null) {
            stateNo = item.getState();
        } else {
            stateNo = item.getStatus();
        }
        // Seller branch: nothing is shown unless the order carries a reason string.
        if (isSeller(item)) {
            if (item.getReason() != null) {
                switch (stateNo) {
                    case 4://申请退款
                        quicklyHolder.tv_2.setTextColor(Color.parseColor("#FA6400"));
                        quicklyHolder.tv_1.setText("申请退款");
                        break;
                    case 5://退款成功
                        quicklyHolder.tv_2.setTextColor(Color.parseColor("#80000000"));
                        quicklyHolder.tv_1.setText("退款成功:");
                        break;
                    case 6://退款中
                        quicklyHolder.tv_2.setTextColor(Color.parseColor("#80000000"));
                        if (item.getRefundTime() != null) {
                            quicklyHolder.tv_1.setText("完成退款");
                        } else {
                            quicklyHolder.tv_1.setText("退款中");
                        }
                        break;
                    case 9://退款关闭
                        quicklyHolder.tv_2.setTextColor(Color.parseColor("#80000000"));
                        quicklyHolder.tv_1.setText("退款关闭:");
                        break;
                }
                // The reason string may hold JSON, and finding the "refundMount" key decides
                // whether to parse it. For example {"refundMount":12.5} gives "￥12.5", while a
                // Double of 12.0 prints as "￥12.0". Without that key, the order price is shown.
                if (item.getReason().contains("refundMount")) {
                    ApplyForARefundBean applyForARefundBean = new Gson().fromJson(item.getReason(), ApplyForARefundBean.class);
                    if (applyForARefundBean.refundMount != null){
                        quicklyHolder.tv_2.setText("￥" + String.valueOf(applyForARefundBean.refundMount));
                    }

                } else if (item.getPrice() != null) {
                    quicklyHolder.tv_2.setText("￥" + item.getPrice());
                }
                // When the text contains "reason", it is parsed and the JSON reason field is
                // shown. Otherwise a plain-text reason is shown as it stands, unless it carries
                // the refundMount key, in which case the line is hidden.
                if (item.getReason().contains("reason")) {
                    ApplyForARefundBean applyForARefundBean = new Gson().fromJson(item.getReason(), ApplyForARefundBean.class);
                    if (item.getReason().contains("reason")) {
                        quicklyHolder.tv_3.setVisibility(View.VISIBLE);
                        quicklyHolder.tv_3.setText("退款理由：" + applyForARefundBean.reason);
                    }
                } else {
                    if (item.getReason() != null && !item.getReason().contains("refundMount")) {
                        quicklyHolder.tv_3.setVisibility(View.VISIBLE);
                        quicklyHolder.tv_3.setText("退款理由：" + item.getReason());
                    } else {
                        quicklyHolder.tv_3.setVisibility(View.GONE);
                    }
                }
                quicklyHolder.li_tk.setVisibility(View.VISIBLE);
            } else {
                quicklyHolder.li_tk.setVisibility(View.GONE);
            }
        } else {
            // Buyer branch: state 4 is labelled as refund in progress instead of refund requested,
            // and the amount follows the same refundMount rule as the seller branch.
            switch (stateNo) {
                case 4://申请退款
                    quicklyHolder.tv_2.setTextColor(Color.parseColor("#FA6400"));
                    quicklyHolder.tv_1.setText("退款中");
                    break;
                case 5://退款成功
                    quicklyHolder.tv_2.setTextColor(Color.parseColor("#80000000"));
                    quicklyHolder.tv_1.setText("退款成功:");
                    break;
                case 6://退款中
                    quicklyHolder.tv_2.setTextColor(Color.parseColor("#80000000"));
                    if (item.getRefundTime() != null) {
                        quicklyHolder.tv_1.setText("完成退款");
                    } else {
                        quicklyHolder.tv_1.setText("退款中");
                    }
                    break;
                case 9://退款关闭
                    quicklyHolder.tv_2.setTextColor(Color.parseColor("#80000000"));
                    quicklyHolder.tv_1.setText("退款关闭:");
                    break;
            }
            if (item.getReason() != null) {
                if (item.getReason().contains("refundMount")) {
                    ApplyForARefundBean applyForARefundBean = new Gson().fromJson(item.getReason(), ApplyForARefundBean.class);
                    if (applyForARefundBean.refundMount != null){
                        quicklyHolder.tv_2.setText("￥" + String.valueOf(applyForARefundBean.refundMount));
                    }
                } else if (item.getPrice() != null) {
                    quicklyHolder.tv_2.setText("￥" + item.getPrice());
                }
                // The reason line is always hidden for the buyer, even when a reason exists.
                quicklyHolder.tv_3.setVisibility(View.GONE);
                quicklyHolder.li_tk.setVisibility(View.VISIBLE);
            } else {
                quicklyHolder.li_tk.setVisibility(View.GONE);
            }
        }
    }

    private boolean isSeller(QuicklyOrder quicklyOrder) {
        // The order's sellerId is compared with the logged-in account read from the BaseActivity
        // context and turned into an Integer. The result is true when the two are equal.
        return quicklyOrder.getSellerId().equals(Integer.valueOf(((BaseActivity) context).netUser.getStAccount()));
    }

    /**
     * Opens OrderActivity with the orderNum only. This is used when the whole row is tapped.
     */
    private void lookOrder(String orderNum) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("orderNum", orderNum);
        context.startActivity(intent);
    }

    /**
     * Adds the raw status, not the effective state, as the "status" extra.
     */
    private void lookOrder(String orderNum, Integer state) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("orderNum", orderNum);
        intent.putExtra("status", state);
        context.startActivity(intent);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up every view of one inflated row once, so binding does not repeat findViewById.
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
        TextView btn_look_order;
        CheckBox cb_check_merge;
        LinearLayout li_tk;
        TextView tv_1;
        TextView tv_2;
        TextView tv_3;
        TextView tv_delete_order;
        TextView btn_look_order_pro;
        TextView remove_order;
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
            tv_delete_order = itemView.findViewById(R.id.tv_delete_order);
            btn_look_order_pro = itemView.findViewById(R.id.btn_look_order_pro);
            remove_order = (TextView) itemView.findViewById(R.id.remove_order);
        }
    }

    /**
     * Gson target for the JSON held in an order's reason string. init reads the reason and
     * refundMount fields directly.
     */
    class ApplyForARefundBean {

        private String orderNum;
        private String reason;
        private String reasonDesc;
        /**
         * This is a boxed Double, so a JSON reason without the key leaves it null, and init then
         * keeps the amount it already had.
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
}
