/*
 * Binds a list of energy orders into RecyclerView rows and runs the refund and shipping actions
 * from each row. For each order, onBindViewHolder picks one display state: state if it is present,
 * otherwise status. That state sets the status label, which action buttons show, and whether init
 * fills the refund panel. The refund action goes from tuiKuan to the RedeemIsTyTkDelDialog
 * confirmation, whose confirm button calls agreeRefund to post to the server and then refresh the
 * rows and notify sellFRes. The ship action needs wList to be supplied through setwList first, and
 * taps on the row or the order button open EnergyOrderActivityNew.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.LogisticsCode;
import cn.solmenix.im.model.NumberTransfer;
import cn.solmenix.im.model.QuicklyOrder;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.quicklysell.EnergyOrderActivity;
import cn.solmenix.im.ui.activity.quicklysell.EnergyOrderActivityNew;
import cn.solmenix.im.ui.dialog.SendGoods_Redeem_MergeDialog;
import cn.solmenix.im.ui.interfaces.MergeShipmentListener;
import cn.solmenix.im.ui.interfaces.SellFRes;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.OkHttp3Utils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class EnergySellAdapterNew extends RecyclerView.Adapter<EnergySellAdapterNew.QuicklyHolder> {

    /**
     * Used for inflation, toasts and starting activities; the ship and refund paths also cast it
     * to BaseActivity, so the adapter must be built with an activity of that type.
     */
    private Context context;
    /**
     * Backing orders held by reference; getItemCount treats null as empty, and a row whose
     * orderType is 1 still takes a position but is hidden when bound.
     */
    private List<QuicklyOrder> list;
    /**
     * At -1 the merge checkbox keeps whatever visibility the layout or an earlier bind gave it;
     * any other value makes it visible on every bind.
     */
    private int state = -1;
    private List<Integer> positions = new ArrayList<>();
    /**
     * Notified through getBool after the server accepts a refund, so the owner can reload; it may
     * be null and is then skipped.
     */
    private SellFRes sellFRes;

    public EnergySellAdapterNew(Context context, List<QuicklyOrder> list, SellFRes sellFRes) {
        this.context = context;
        this.list = list;
        this.sellFRes = sellFRes;
    }

    /**
     * Logistics codes handed to the ship dialog; until setwList supplies a non-empty list, the
     * ship button only shows a wait message.
     */
    private List<LogisticsCode> wList;

    public List<LogisticsCode> getwList() {
        return wList;
    }

    public void setwList(List<LogisticsCode> wList) {
        this.wList = wList;
    }

    @Override
    public QuicklyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the root's layout_* attributes in the item layout are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_quicklysell_order, parent, false);
        return new QuicklyHolder(view);
    }

    @Override
    public void onBindViewHolder(QuicklyHolder holder, final int position) {
        final QuicklyOrder item = list.get(position);
        // An orderType of 1 hides the row and returns before any other view is bound; a null
        // orderType is bound normally.
        if (item.getOrderType() != null) {
            if (item.getOrderType() == 1) {
                holder.itemView.setVisibility(View.GONE);
                return;
            }
        }
        // Visibility is reset here because a recycled holder may have been hidden by an earlier
        // orderType 1 row.
        holder.itemView.setVisibility(View.VISIBLE);
        if (state != -1) {
            holder.cb_check_merge.setVisibility(View.VISIBLE);
        }
        // The checkbox mirrors the order's checked flag, which the ship action sets to true on the
        // order it ships.
        holder.cb_check_merge.setChecked(item.isChecked());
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
        // A non-null state wins and status is read only when state is null. Only display states 6
        // and 4 can reveal btn_look_order_pro: 6 shows the refund-progress label when a refund
        // progress record exists, and 4 shows the agree-refund label when isSeller holds.
        if (item.getState() != null) {

            if (item.getState() == 6) {
                if (item.getRefundProgress() != null) {
                    holder.btn_look_order_pro.setVisibility(View.VISIBLE);
                    holder.btn_look_order_pro.setText("退款进度");
                } else {
                    holder.btn_look_order_pro.setVisibility(View.GONE);
                }
            } else if (item.getState() == 4) {
                if (isSeller()) {
                    //同意退款
                    holder.btn_look_order_pro.setVisibility(View.VISIBLE);
                    holder.btn_look_order_pro.setText("同意退款");
                }
            } else {
                holder.btn_look_order_pro.setVisibility(View.GONE);
            }
        } else {
            if (item.getStatus() == 6) {
                if (item.getRefundProgress() != null) {
                    holder.btn_look_order_pro.setVisibility(View.VISIBLE);
                    holder.btn_look_order_pro.setText("退款进度");
                } else {
                    holder.btn_look_order_pro.setVisibility(View.GONE);
                }
            } else if (item.getStatus() == 4) {
                if (isSeller()) {
                    //同意退款
                    holder.btn_look_order_pro.setVisibility(View.VISIBLE);
                    holder.btn_look_order_pro.setText("同意退款");
                }
            } else {
                holder.btn_look_order_pro.setVisibility(View.GONE);
            }
        }
        // The click derives the display state again at tap time from the same state/status rule,
        // so it acts on the order's values when tapped rather than when bound.
        holder.btn_look_order_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int displayState = 1;
                if (item.getState() != null) {
                    displayState = item.getState();
                } else {
                    displayState = item.getStatus();
                }
                // State 6 opens the order-progress popup from EnergyOrderActivity for this order;
                // state 4 starts the confirm-then-agree refund flow through tuiKuan.
                if (displayState == 6) {
                    //查看订单进度
                    XPopup.Builder builder1 = new XPopup.Builder(context);
                    builder1.dismissOnTouchOutside(true).dismissOnBackPressed(true).
                            asCustom(new EnergyOrderActivity.OrderProCenter(context, item)).show();
                } else if (displayState == 4) {
                    holder.btn_look_order_pro.setVisibility(View.VISIBLE);
                    if (isSeller()) {
                        //同意退款
                        String orderNum = item.getOrderNum();
                        tuiKuan(orderNum);
                    }
                }
            }
        });
        // Ships just this row's order: it is marked checked, put alone into a new list and passed
        // with the logistics codes to SendGoods_Redeem_MergeDialog.
        holder.btn_look_order_pross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wList != null && wList.size() > 0) {
                    // This local list shadows the adapter's field, which is why the backing list
                    // is reached as EnergySellAdapterNew.this.list below.
                    List<QuicklyOrder> list = new ArrayList<>();
                    EnergySellAdapterNew.this.list.get(position).setChecked(true);
                    list.add(EnergySellAdapterNew.this.list.get(position));
                    // The new dialog replaces any one stored from an earlier tap.
                    sendGoodsRedeemMergeDialog = new SendGoods_Redeem_MergeDialog((BaseActivity) context, wList, list);
                    sendGoodsRedeemMergeDialog.showDialog();
                } else {
                    Toast.makeText(context, "数据未加载完成 请稍等", Toast.LENGTH_SHORT).show();
                }

            }
        });

        int displayState = 1;
        if (item.getState() != null) {
            displayState = item.getState();
        } else {
            displayState = item.getStatus();
        }
        // The ship button shows only for display state 1 (awaiting shipment) and remove_order only
        // for state 3 (completed).
        holder.btn_look_order_pross.setVisibility(displayState == 1 ? View.VISIBLE : View.GONE);
        holder.remove_order.setVisibility(displayState == 3 ? View.VISIBLE : View.GONE);
        // Each case sets the status label. States 4, 5, 6 and 9 fill and show the refund panel
        // through init, and the other listed states hide it (li_tk). A state with no case leaves
        // the label and panel as the recycled view last had them.
        switch (displayState) {
            case 0:
                //待付款
                holder.tv_status.setText("待付款");
                holder.li_tk.setVisibility(View.GONE);
                break;
            case 1:
                //待发货
                holder.btn_look_order_pross.setText("去发货");
                holder.tv_status.setText("待发货");
                holder.li_tk.setVisibility(View.GONE);
                break;
            case 3:
                holder.tv_status.setText("已完成");
                holder.li_tk.setVisibility(View.GONE);
                break;
            case 2:
            case 8:
                holder.tv_status.setText("待收货");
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
                // A refund time marks state 6 as finished; without one the refund is still in
                // progress, and init applies the same test to the panel title.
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
            case 9:
                holder.tv_status.setText("退款");
                init(item, holder);
                break;
            case 10:
                holder.tv_status.setText("交易关闭");
                holder.li_tk.setVisibility(View.GONE);
            default:
                break;
        }
        // Tapping the row body opens the order detail with the order number only.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lookOrder(item.getOrderNum());
            }
        });
        // The goods image field can hold several comma-separated URLs, and only the first is
        // shown: "a.jpg,b.jpg" loads a.jpg.
        if (item.getGoods() != null && item.getGoods().getImage() != null) {
            if (item.getGoods().getImage().contains(",")) {
                ImageLoaderUtils.displayUserDescritpionImage(item.getGoods().getImage().split(",")[0], holder.siv_goods_img);
            } else {
                ImageLoaderUtils.displayUserDescritpionImage(item.getGoods().getImage(), holder.siv_goods_img);
            }
        }
        // The money view is hidden on every bind. When a paid price exists the secondary price
        // view is hidden too and the energy amount is shown through numChange2; otherwise the
        // price text is cleared.
        holder.money.setVisibility(View.GONE);
        if (item.getZfPrice() != null) {
            holder.tv_goods_price_s.setVisibility(View.GONE);
            holder.tv_goods_price_z.setText("能量:" + NumberTransfer.numChange2(item.getZfPrice().toString()));
        } else {
            holder.tv_goods_price_z.setText("");
        }
        if (item.getGoods() != null) {
            if (item.getGoods().getName() != null) {
                holder.tv_goods_name.setText(item.getGoods().getName());
            }
        }
        // Unlike the row tap, this also passes the order's status (not state) to the detail
        // screen.
        holder.btn_look_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lookOrder(item.getOrderNum(), item.getStatus());
            }
        });
    }

    /**
     * Rounds to two decimals, then trims either a trailing ".00" or one trailing zero. For
     * example, 12.0 gives "12.00" and then "12", 12.5 gives "12.50" and then "12.5", and 12.25
     * stays "12.25".
     */
    public static String formatEnergy(double number) {
        DecimalFormat fnum = new DecimalFormat("0.00");
        String valueString = fnum.format(number);
        // 去掉小数末尾多余的0
        if (valueString.endsWith(".00")) {
            valueString = valueString.substring(0, valueString.length() - 3);
        } else if (valueString.endsWith("0")) {
            valueString = valueString.substring(0, valueString.length() - 1);
        }
        return valueString;
    }

    /**
     * Opens the refund confirmation; back press and outside taps are disabled, so only the
     * dialog's own two buttons can close it.
     */
    private void tuiKuan(final String orderNum) {
        XPopup.Builder builder1 = new XPopup.Builder(context);
        builder1.dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new RedeemIsTyTkDelDialog(context, orderNum))
                .show();
    }

    /**
     * Posts the order number to /energy/agree_refund. On success it shows a toast, lets sellFRes
     * reload, and rebinds every row with notifyDataSetChanged. onFail does nothing, so a failed
     * request leaves the list as it was.
     */
    private void agreeRefund(String orderNum) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNum", orderNum);
        OkHttp3Utils.doPostString(context, "/energy/agree_refund", params, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                ((BaseActivity) context).showToast("同意退款");
                if (sellFRes != null) {
                    sellFRes.getBool();
                }
                notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        });
    }

    /**
     * Fills the refund panel: tv_1 holds the title, tv_2 the amount and tv_3 the reason. The
     * order's reason is either plain text or a JSON object with refundMount and reason keys, and
     * it is told apart by substring checks before Gson parses it.
     */
    private void init(QuicklyOrder item, QuicklyHolder holder) {
        int displayState = 1;
        if (item.getState() != null) {
            displayState = item.getState();
        } else {
            displayState = item.getStatus();
        }
        // Seller path: without a reason the panel is hidden. Otherwise the title depends on the
        // state, and the amount is orange for a pending request (4) and half-transparent black for
        // states 5, 6 and 9.
        if (isSeller()) {
            if (item.getReason() != null) {
                if (displayState == 4) {
                    holder.tv_2.setTextColor(Color.parseColor("#FA6400"));
                    holder.tv_1.setText("申请退款");
                } else if (displayState == 5) {
                    holder.tv_2.setTextColor(Color.parseColor("#80000000"));
                    holder.tv_1.setText("退款成功:");
                } else if (displayState == 6) {
                    holder.tv_2.setTextColor(Color.parseColor("#80000000"));
                    if (item.getRefundTime() != null) {
                        holder.tv_1.setText("完成退款");
                    } else {
                        holder.tv_1.setText("退款中");
                    }
                } else if (displayState == 9) {
                    holder.tv_2.setTextColor(Color.parseColor("#80000000"));
                    holder.tv_1.setText("退款关闭:");
                }
                // When the reason JSON holds refundMount, that value supplies the amount. A
                // refundMount of 12000 is passed to numChange as the string "12000.0" and suffixed
                // with W(J).
                if (item.getReason().contains("refundMount")) {
                    Gson gson = new Gson();
                    ApplyForARefundBean applyForARefundBean = gson.fromJson(item.getReason(), ApplyForARefundBean.class);
                    // A missing amount leaves tv_2 as it was. Below 10000 the amount is truncated,
                    // not rounded: 9999.9 shows " 9999(J)".
                    if (applyForARefundBean.refundMount != null) {
                        if (applyForARefundBean.refundMount >= 10000d) {
                            holder.tv_2.setText(" " + NumberTransfer.numChange("" + applyForARefundBean.refundMount) + "W(J)");
                        } else {
                            holder.tv_2.setText(" " + (int) Double.parseDouble("" + applyForARefundBean.refundMount) + "(J)");
                        }
                    }
                } else {
                    // A reason without refundMount falls back to the paid price. Below 10000,
                    // intValue truncates, so 250.7 shows "能量:250".
                    if (item.getZfPrice() != null) {
                        if (item.getZfPrice() >= 10000) {
                            holder.tv_2.setText("能量:" + NumberTransfer.numChange("" + item.getZfPrice()));
                        } else {
                            holder.tv_2.setText("能量:" + item.getZfPrice().intValue());
                        }
                    }
                }
                //退款理由
                if (item.getReason().contains("reason")) {
                    // For JSON with a reason key, the parsed reason field becomes the tv_3 line
                    // after the "退款理由：" prefix.
                    Gson gson = new Gson();
                    ApplyForARefundBean applyForARefundBean = gson.fromJson(item.getReason(), ApplyForARefundBean.class);
                    if (item.getReason().contains("reason")) {
                        holder.tv_3.setVisibility(View.VISIBLE);
                        holder.tv_3.setText("退款理由：" + applyForARefundBean.reason);
                    }
                } else {
                    // Without a reason key, plain text is shown verbatim, while JSON that holds
                    // only refundMount hides tv_3.
                    if (item.getReason() != null) {
                        if (!item.getReason().contains("refundMount")) {
                            holder.tv_3.setVisibility(View.VISIBLE);
                            holder.tv_3.setText("退款理由：" + item.getReason());
                        } else {
                            holder.tv_3.setVisibility(View.GONE);
                        }
                    }
                }
                // The panel becomes visible only after its title, amount and reason lines have
                // been set.
                holder.li_tk.setVisibility(View.VISIBLE);
            } else {
                holder.li_tk.setVisibility(View.GONE);
            }
        } else {
            //买家
            if (displayState == 4) {
                // Buyer path: the titles match the seller's except that state 4 reads as refund in
                // progress. The amount line is finally written from the paid price, the reason
                // line is hidden, and the panel shows only when a reason exists.
                holder.tv_2.setTextColor(Color.parseColor("#FA6400"));
                holder.tv_1.setText("退款中");
            } else if (displayState == 5) {
                holder.tv_2.setTextColor(Color.parseColor("#80000000"));
                holder.tv_1.setText("退款成功:");
            } else if (displayState == 6) {
                holder.tv_2.setTextColor(Color.parseColor("#80000000"));
                if (item.getRefundTime() != null) {
                    holder.tv_1.setText("完成退款");
                } else {
                    holder.tv_1.setText("退款中");
                }
            } else if (displayState == 9) {
                holder.tv_2.setTextColor(Color.parseColor("#80000000"));
                holder.tv_1.setText("退款关闭:");
            }
            if (item.getReason() != null) {
                if (item.getReason().contains("refundMount")) {
                    Gson gson = new Gson();
                    ApplyForARefundBean applyForARefundBean = gson.fromJson(item.getReason(), ApplyForARefundBean.class);
                    if (applyForARefundBean.refundMount != null) {
                        if (applyForARefundBean.refundMount >= 10000d) {
                            holder.tv_2.setText("能量:" + NumberTransfer.numChange("" + applyForARefundBean.refundMount));
                        } else {
                            holder.tv_2.setText("能量:" + (int) Double.parseDouble("" + applyForARefundBean.refundMount));
                        }
                    }
                }

                if (item.getZfPrice() >= 10000) {
                    holder.tv_2.setText("能量:" + NumberTransfer.numChange("" + item.getZfPrice()));
                } else {
                    holder.tv_2.setText("能量:" + item.getZfPrice().intValue());
                }
                holder.tv_3.setVisibility(View.GONE);
                holder.li_tk.setVisibility(View.VISIBLE);
            } else {
                holder.li_tk.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every role check in the bind, click and init paths goes through this method, and it returns
     * true.
     */
    private boolean isSeller() {
        return true;
    }


    /**
     * Opens the order detail screen for this order number only.
     */
    private void lookOrder(String orderNum) {
        Intent intent = new Intent(context, EnergyOrderActivityNew.class);
        intent.putExtra("orderNum", orderNum);
        context.startActivity(intent);
    }

    /**
     * Holds the ship dialog most recently opened from a row.
     */
    private SendGoods_Redeem_MergeDialog sendGoodsRedeemMergeDialog;

    private void lookOrder(String orderNum, Integer status) {
        Intent intent = new Intent(context, EnergyOrderActivityNew.class);
        intent.putExtra("orderNum", orderNum);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // A null backing list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    private MergeShipmentListener mergeShipmentListener;

    /**
     * Looks up each child view once per inflated row so that binding reuses the references; the
     * casts require item_quicklysell_order to use these view types for these ids.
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
        TextView btn_look_order_pro;
        TextView money;
        TextView money_s;
        TextView energy_nldh;
        TextView btn_look_order_pross;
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
            btn_look_order = (TextView) itemView.findViewById(R.id.btn_look_order);
            cb_check_merge = (CheckBox) itemView.findViewById(R.id.cb_check_merge);
            li_tk = (LinearLayout) itemView.findViewById(R.id.li_tk);
            tv_1 = (TextView) itemView.findViewById(R.id.tv_1);
            tv_2 = (TextView) itemView.findViewById(R.id.tv_2);
            tv_3 = (TextView) itemView.findViewById(R.id.tv_3);
            btn_look_order_pro = (TextView) itemView.findViewById(R.id.btn_look_order_pro);
            money = (TextView) itemView.findViewById(R.id.money);
            money_s = (TextView) itemView.findViewById(R.id.money_s);
            energy_nldh = (TextView) itemView.findViewById(R.id.energy_nldh);
            btn_look_order_pross = (TextView) itemView.findViewById(R.id.btn_look_order_pross);
            remove_order = (TextView) itemView.findViewById(R.id.remove_order);
        }
    }

    /**
     * Confirmation popup for agreeing to a refund, shown with the redeem_del layout. It is an
     * inner class so its confirm button can call the adapter's agreeRefund with the stored order
     * number.
     */
    public class RedeemIsTyTkDelDialog extends CenterPopupView {

        private Context context;
        private TextView tv_back;
        private TextView tv_success;
        private TextView tv_title;
        private String orderNum;

        public RedeemIsTyTkDelDialog(Context context, String orderNum) {
            super(context);
            this.context = context;
            this.orderNum = orderNum;
        }

        @Override
        protected void initPopupContent() {
            super.initPopupContent();
            tv_back = findViewById(R.id.tv_back);
            tv_success = findViewById(R.id.tv_success);
            tv_title = findViewById(R.id.tv_title);
            // The title is fixed to ask for refund confirmation whatever the layout's default
            // text.
            tv_title.setText("是否确认退款");
            initClick();
        }

        private void initClick() {
            tv_back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Confirm starts the request and closes the popup right away; the result comes later
            // through agreeRefund's callback.
            tv_success.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    agreeRefund(orderNum);
                    dismiss();
                }
            });
        }

        /**
         * This override and the two below only return CenterPopupView's defaults.
         */
        @Override
        protected int getMaxWidth() {
            return super.getMaxWidth();
        }

        @Override
        protected int getMaxHeight() {
            return super.getMaxHeight();
        }

        @Override
        protected PopupAnimator getPopupAnimator() {
            return super.getPopupAnimator();
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.redeem_del;
        }

    }

    /**
     * Gson target for the JSON kept in an order's reason field, with keys bound to fields by name.
     * refundMount is a boxed Double, so a missing key leaves it null, which init checks before
     * showing an amount.
     */
    class ApplyForARefundBean {

        private String orderNum;
        private String reason;
        private String reasonDesc;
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
