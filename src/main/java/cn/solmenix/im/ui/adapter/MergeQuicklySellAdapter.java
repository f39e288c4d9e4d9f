/*
 * Binds quick-sell orders into checkable rows. Each row shows the seller, a status label, the
 * goods image, name and split price, and a checkbox tied to the order's checked flag. An action
 * button's role depends on the status and on whether the logged-in user is the order's seller. The
 * status is read from state, falling back to status. For statuses 4, 5, 6 and 9, init fills a
 * refund panel from the order's reason text, parsed as JSON when it holds known keys. The context
 * must be a BaseActivity, since isSeller and the refund toast cast it.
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

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.QuicklyOrder;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.quicklysell.OrderActivity;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.OkHttp3Utils;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class MergeQuicklySellAdapter extends RecyclerView.Adapter<MergeQuicklySellAdapter.QuicklyHolder> {
    private Context context;
    private List<QuicklyOrder> list;

    /**
     * The caller's list is kept by reference, so checkbox clicks set checked flags on the caller's
     * own order objects.
     */
    public MergeQuicklySellAdapter(List<QuicklyOrder> orderList, Context context) {
        this.list = orderList;
        this.context = context;
    }


    @Override
    public QuicklyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching lets the row take the RecyclerView's layout
        // params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_quicklysell_order, parent, false);
        QuicklyHolder quicklyHolder = new QuicklyHolder(view);
        return quicklyHolder;
    }

    @Override
    public void onBindViewHolder(final QuicklyHolder holder, final int position) {
        final QuicklyOrder item = list.get(position);
        // Orders with orderType 1 hide the row and return before any other view is bound. A null
        // orderType counts as not 1.
        if (item.getOrderType() != null) {
            if (item.getOrderType() == 1) {
                holder.itemView.setVisibility(View.GONE);
                return;
            }
        }
        // Holders are recycled, so a row hidden for an orderType 1 order must be made visible
        // again here.
        holder.itemView.setVisibility(View.VISIBLE);
        holder.cb_check_merge.setVisibility(View.VISIBLE);
        // setChecked does not fire an OnClickListener, so restoring the saved state never writes
        // back into the list.
        holder.cb_check_merge.setChecked(item.isChecked());
        holder.cb_check_merge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When onClick runs, the CheckBox has already toggled, so isChecked reads the new
                // state. It is stored at the position captured at bind time, and
                // notifyDataSetChanged then rebinds every row.
                if (holder.cb_check_merge.isChecked()) {
                    list.get(position).setChecked(true);
                } else {
                    list.get(position).setChecked(false);
                }
                notifyDataSetChanged();
            }
        });
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the row goes through performClick, which toggles the checkbox
                // and runs the same listener as a direct tap.
                holder.cb_check_merge.performClick();
            }
        });
        // The name is set only when a portrait URI exists. Otherwise the placeholder image and an
        // empty name overwrite what a recycled holder last showed.
        if (item.getSeller() != null && item.getSeller().getPortraitUri() != null) {
            //加载头像
            ImageLoaderUtils.displayUserDescritpionImage(item.getSeller().getPortraitUri(), holder.siv_user_image);
            holder.tv_user_name.setText(item.getSeller().getNickname());
        } else {
            holder.siv_user_image.setImageResource(R.drawable.ph_img);
            holder.tv_user_name.setText("");
        }
        // state takes precedence over status; the same choice is repeated in the button's click
        // handler and in init.
        int status;
        if (item.getState() != null) {
            status = item.getState();
        } else {
            status = item.getStatus();
        }
        // The action button shows refund progress for status 6 only when refundProgress is set,
        // and agree-refund for status 4 only to the seller. Every other case hides it.
        if (status == 6) {
            if (item.getRefundProgress() != null) {
                holder.btn_look_order_pro.setVisibility(View.VISIBLE);
                holder.btn_look_order_pro.setText("退款进度");
            } else {
                holder.btn_look_order_pro.setVisibility(View.GONE);
            }
        } else if (status == 4) {
            if (isSeller(item)) {
                holder.btn_look_order_pro.setVisibility(View.VISIBLE);
                holder.btn_look_order_pro.setText("同意退款");
            } else {
                holder.btn_look_order_pro.setVisibility(View.GONE);
            }
        } else {
            holder.btn_look_order_pro.setVisibility(View.GONE);
        }
        holder.btn_look_order_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read again from the item at tap time rather than reused from the
                // bind.
                int status;
                if (item.getState() != null) {
                    status = item.getState();
                } else {
                    status = item.getStatus();
                }
                if (status == 6) {
                    // Status 6 opens an OrderProCenter popup for this order, closed by touching
                    // outside it or pressing back.
                    new XPopup.Builder(context)
                            .dismissOnTouchOutside(true)
                            .dismissOnBackPressed(true)
                            .asCustom(new OrderActivity.OrderProCenter(context, item))
                            .show();
                } else if (status == 4) {
                    holder.btn_look_order_pro.setVisibility(View.VISIBLE);
                    if (isSeller(item)) {
                        // Only the seller posts the order number to agree_refund. Success shows a
                        // toast through the BaseActivity cast, onFail has an empty body, and the
                        // row is not rebound afterwards.
                        HashMap map = new HashMap<>();
                        map.put("orderNum", item.getOrderNum());
                        OkHttp3Utils.doPostString(context, "/quickly_sell/agree_refund", map, new OkHttp3Utils.CF() {
                            @Override
                            public void onSuccess(Call call, BaseString obj) throws IOException {
                                ((BaseActivity) context).showToast("同意退款");
                            }

                            @Override
                            public void onFail(Call call, Exception e) {

                            }
                        });
                    }
                }
            }
        });
        // Statuses 4, 5, 6 and 9 fill the refund panel through init, and the other listed statuses
        // hide it. Any unlisted status leaves tv_status and li_tk as they were.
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
                // A set refundTime marks the refund as finished; without it the order shows as
                // still refunding.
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
            case 9:
                holder.tv_status.setText("退款");
                init(item, holder);
                break;
            case 10:
                holder.tv_status.setText("交易关闭");
                holder.li_tk.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // The goods image is taken from the order's img for every visible row, whether or not
        // goods are present.
        ImageLoaderUtils.displayUserDescritpionImage(item.getImg().getUrl(), holder.siv_goods_img);
        // Name and price are blanked first, so an order without a price or goods does not keep a
        // recycled row's values.
        holder.tv_goods_name.setText("");
        holder.tv_goods_price_z.setText("");
        holder.tv_goods_price_s.setText("");
        // The price is split at the dot into integer and fraction views, and limit -1 keeps a
        // trailing empty part. So "12.5" shows "12" and ".5", "12." shows "12" and ".", and "12"
        // shows "12" and ".00". Only the first two parts are used.
        if (item.getPrice() != null) {
            if (item.getPrice().contains(".")) {
                String[] price = item.getPrice().split("\\.", -1);
                holder.tv_goods_price_z.setText(price[0]);
                holder.tv_goods_price_s.setText("." + price[1]);
            } else {
                holder.tv_goods_price_z.setText(item.getPrice());
                holder.tv_goods_price_s.setText(".00");
            }
        }
        // When goods are present, their link title and goods price overwrite the order's name and
        // price. The first setText takes the title even when it is null, which a TextView shows as
        // empty text. The title and price blocks below repeat with the same outcome.
        if (item.getGoods() != null) {
            //加载名字 价格
            holder.tv_goods_name.setText(item.getGoods().getLinkTitle());
            if (item.getGoods() != null && item.getGoods().getLinkTitle() != null) {
                //加载名字
                holder.tv_goods_name.setText(item.getGoods().getLinkTitle());
            }
            //加载价格
            if (item.getGoods() != null && item.getGoods().getGoodsPrice() != null) {
                if (item.getGoods().getGoodsPrice().contains(".")) {
                    String[] price = item.getGoods().getGoodsPrice().split("\\.", -1);
                    holder.tv_goods_price_z.setText(price[0]);
                    holder.tv_goods_price_s.setText("." + price[1]);
                } else {
                    holder.tv_goods_price_z.setText(item.getGoods().getGoodsPrice());
                    holder.tv_goods_price_s.setText(".00");
                }
            }
            if (item.getGoods() != null && item.getGoods().getLinkTitle() != null) {
                //加载名字
                holder.tv_goods_name.setText(item.getGoods().getLinkTitle());
            }
            //加载价格
            if (item.getGoods() != null && item.getGoods().getGoodsPrice() != null) {
                if (item.getGoods().getGoodsPrice().contains(".")) {
                    String[] price = item.getGoods().getGoodsPrice().split("\\.", -1);
                    holder.tv_goods_price_z.setText(price[0]);
                    holder.tv_goods_price_s.setText("." + price[1]);
                } else {
                    holder.tv_goods_price_z.setText(item.getGoods().getGoodsPrice());
                    holder.tv_goods_price_s.setText(".00");
                }
            }
            //查看订单
            holder.btn_look_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lookOrder(item.getOrderNum(), item.getStatus());
                }
            });
        } else {
            // Without goods, the listener is cleared so a recycled row cannot open a previous
            // order.
            holder.btn_look_order.setOnClickListener(null);
        }
    }

    /**
     * Fills the refund panel: tv_1 gets the refund label, tv_2 the amount (orange for status 4,
     * translucent black otherwise), and tv_3 the reason. For both seller and buyer, the panel
     * appears only when the order has a reason. Only the seller sees the reason text.
     */
    private void init(QuicklyOrder item, QuicklyHolder holder) {
        int status;
        if (item.getState() != null) {
            status = item.getState();
        } else {
            status = item.getStatus();
        }
        if (isSeller(item)) {
            if (item.getReason() != null) {
                // Statuses other than 4, 5, 6 and 9 leave tv_1's text and tv_2's color unchanged.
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
                        if (item.getRefundTime() != null) {
                            holder.tv_1.setText("完成退款");
                        } else {
                            holder.tv_1.setText("退款中");
                        }
                        break;
                    case 9:
                        holder.tv_2.setTextColor(Color.parseColor("#80000000"));
                        holder.tv_1.setText("退款关闭:");
                        break;
                }
                // The reason is parsed as JSON only when it contains the substring refundMount;
                // for example, a reason of {"refundMount":3.5} shows "￥3.5". Otherwise the order
                // price is shown.
                if (item.getReason().contains("refundMount")) {
                    ApplyForARefundBean applyForARefundBean = new Gson().fromJson(item.getReason(), ApplyForARefundBean.class);
                    if (applyForARefundBean.refundMount != null) {
                        holder.tv_2.setText("￥" + applyForARefundBean.refundMount);
                    }
                } else {
                    if (item.getPrice() != null) {
                        holder.tv_2.setText("￥" + item.getPrice());
                    }
                }
                // Any reason containing the substring reason, which a reasonDesc key also matches,
                // is parsed again and its reason field shown. The inner check repeats the outer
                // one.
                if (item.getReason().contains("reason")) {
                    ApplyForARefundBean applyForARefundBean = new Gson().fromJson(item.getReason(), ApplyForARefundBean.class);
                    if (item.getReason().contains("reason")) {
                        holder.tv_3.setVisibility(View.VISIBLE);
                        holder.tv_3.setText("退款理由：" + applyForARefundBean.reason);
                    }

                } else {
                    // A reason containing neither key substring is shown as plain text. One with
                    // refundMount but without the reason substring hides tv_3.
                    if (item.getReason() != null && !item.getReason().contains("refundMount")) {
                        holder.tv_3.setVisibility(View.VISIBLE);
                        holder.tv_3.setText("退款理由：" + item.getReason());
                    } else {
                        holder.tv_3.setVisibility(View.GONE);
                    }
                }
                holder.li_tk.setVisibility(View.VISIBLE);
            } else {
                holder.li_tk.setVisibility(View.GONE);
            }
        } else {
            // The buyer's label for status 4 differs from the seller's; the other statuses read
            // the same.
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
                    if (item.getRefundTime() != null) {
                        holder.tv_1.setText("完成退款");
                    } else {
                        holder.tv_1.setText("退款中");
                    }
                    break;
                case 9:
                    holder.tv_2.setTextColor(Color.parseColor("#80000000"));
                    holder.tv_1.setText("退款关闭:");
                    break;
            }
            if (item.getReason() != null) {
                if (item.getReason().contains("refundMount")) {
                    ApplyForARefundBean applyForARefundBean = new Gson().fromJson(item.getReason(), ApplyForARefundBean.class);
                    if (applyForARefundBean.refundMount != null) {
                        holder.tv_2.setText("￥" + applyForARefundBean.refundMount);
                    }
                } else {
                    if (item.getPrice() != null) {
                        holder.tv_2.setText("￥" + item.getPrice());
                    }
                }
                // The buyer sees only the amount, never the reason text.
                holder.tv_3.setVisibility(View.GONE);
                holder.li_tk.setVisibility(View.VISIBLE);
            } else {
                holder.li_tk.setVisibility(View.GONE);
            }

        }

    }

    /**
     * The logged-in account id comes from the BaseActivity cast of context. It is parsed with
     * Integer.valueOf, which throws NumberFormatException on non-numeric text, then compared with
     * the order's seller id by equals.
     */
    private boolean isSeller(QuicklyOrder item) {
        Integer id = Integer.valueOf(((BaseActivity) context).netUser.getStAccount());
        if (item.getSellerId().equals(id)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens OrderActivity with only the order number in the intent.
     */
    private void lookOrder(String orderNum) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("orderNum", orderNum);
        context.startActivity(intent);
    }

    /**
     * The Integer argument selects putExtra's Serializable overload, so a null status is stored as
     * null rather than unboxed.
     */
    private void lookOrder(String orderNum, Integer status) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("orderNum", orderNum);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the row's views once per holder so each bind does not repeat findViewById.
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
        TextView btn_look_order_pro;
        CheckBox cb_check_merge;
        LinearLayout li_tk;
        TextView tv_3;
        TextView tv_1;
        TextView tv_2;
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
            btn_look_order_pro = itemView.findViewById(R.id.btn_look_order_pro);


        }
    }

    /**
     * Target type for Gson when init parses an order's reason text; init reads its fields directly
     * rather than through the accessors.
     */
    class ApplyForARefundBean {

        private String orderNum;
        private String reason;
        private String reasonDesc;
        /**
         * This is a boxed Double, so init checks it for null before using it, to avoid unboxing
         * a null.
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
