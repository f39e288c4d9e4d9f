/*
 * Shows the detail screen for an energy-redeemable gift that arrives as JSON in the launching
 * intent: initView binds the views and decodes the gift, and setdata fills in the price, stock,
 * purchase limit, image banner and image list. It also wires the buy button to the redeem screen
 * and the address row to the address picker, whose result comes back through onActivityResult. The
 * class also holds order-screen logic in initMethod, bindView, showCommDialog, receive and refund.
 * That logic works on the shared quicklyOrder, dmkUserAddr and orderParam fields and picks seller
 * or buyer behaviour by comparing the order's seller id with the logged-in account.
 */
package cn.solmenix.im.ui.activity.energy_seller;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.KdniaoResponseDTO;
import cn.solmenix.im.model.DmkUserAddr;
import cn.solmenix.im.model.LogisticsCode;
import cn.solmenix.im.model.NumberTransfer;
import cn.solmenix.im.model.QuicklyOrder;
import cn.solmenix.im.model.RedeemGifts;
import cn.solmenix.im.model.param.LogisticsParam;
import cn.solmenix.im.model.param.OrderParam;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.activity.quicklysell.AddManageActivity;
import cn.solmenix.im.ui.activity.redeem.RedeemDetailActivity;
import cn.solmenix.im.ui.adapter.viewholders.Common;
import cn.solmenix.im.ui.dialog.CommonDialog;
import cn.solmenix.im.ui.dialog.SendGoodsDialog;
import cn.solmenix.im.ui.widget.ExpandTextView;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StringUtil;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.cylavio.wenldbanner.DefaultPageIndicator;
import com.cylavio.wenldbanner.CylavioBanner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EnergyLookupActivity extends TitleBaseActivity {

    private static final Logger log = LogManager.getLogger(EnergyLookupActivity.class);
    private TextView tv_order_num, tv_order_time, tv_order_pay_time, tv_order_pay_type, tv_send_addr,tv_wuliu_name,tv_wuliu_num,tv_copy_wuliu;
    private TextView tv_oc_add, tv_oc_xadd, tv_oc_phone, tv_oc_user_name, tv_oc_goods_name, tv_oc_goods_p_m, tv_oc_goods_p_x, tv_copy;
    private Button bt_oc_pay;
    private SelectableRoundedImageView siv_oc_user_img, siv_oc_goods_img;
    private LinearLayout li_activity,ll_logistics, ll_refund, ll_refund_apply_time, ll_refund_bottom, li_address;
    private RecyclerView rv_img,rc_wuliu_list;
    private TextView tv_oc_goods_p_m_t, tv_refund_apply, tv_refund_time, tv_address,tv_activity,old_money;
    /**
     * Holds the gift decoded from the "redeemGifts" extra; initView replaces this empty default
     * before setdata reads it.
     */
    private LogisticsCode selectLog;
    private String sellnum, energy, price;
    private Integer id;
    private TextView tv_title_img, tv_price, tv_sell_num, tv_go_buy;
    private ExpandTextView dongtai_content;
    private String orderNum; // 订单号
    private PopupWindow popupWindow;
    private SendGoodsDialog sendGoodsDialog;
    private OptionsPickerView pvOptions;
    private OrderParam orderParam = new OrderParam();
    private QuicklyOrder quicklyOrder = new QuicklyOrder();
    private DmkUserAddr dmkUserAddr = new DmkUserAddr();
    private List<LogisticsCode> wList = new ArrayList<>();
    List<String> wStringList = new ArrayList<>();
    private KdniaoResponseDTO kdniaoResponseDTO = new KdniaoResponseDTO();
    private HashMap<String, String> wuliuMap = new HashMap<>();
    private ArrayList<String> imglist = new ArrayList();
    private RedeemGifts.ResultBean bean = new RedeemGifts.ResultBean();
    private CylavioBanner dongtai_layout_nine;
    private MyAdapter myAdapter;
    private String title, content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("能量商品详情");
        setContentView(R.layout.activity_energy_goods_detailed_img);
        initView();
        setdata(bean);
    }

    /**
     * Takes the gift as a parameter, but the click listener below captures that parameter, so the
     * redeem screen gets the object bound here.
     */
    private void setdata(RedeemGifts.ResultBean bean) {
        // Appending "" turns any energy value into text before parsing, and the int cast truncates
        // toward zero, so "12.9" is shown as 12. A null energy becomes the text "null", and
        // parseDouble throws on it.
        int v = (int) Double.parseDouble(bean.getEnergy() + "");
        tv_price.setText("能量:" + NumberTransfer.getInstance().numChange2(v + ""));
        tv_sell_num.setText("库存：" + bean.getStock());
        // The null check comes first because comparing a null Integer with 1 would throw while
        // unboxing. Only a value of exactly 1 shows the per-person limit row.
        if (bean.getIsLimitBuy() != null && bean.getIsLimitBuy() == 1) {
            li_activity.setVisibility(View.VISIBLE);
            tv_activity.setText("每人限制兑换" + bean.getLimitNum() + "次");
        } else {
            li_activity.setVisibility(View.GONE);
        }

        tv_title_img.setText(bean.getName());
        dongtai_content.setText(bean.getContent());

        // Fills the image list only while it is empty, so binding again does not add the same URLs
        // twice.
        if (imglist.size() == 0) {

            if (bean.getImage() != null) {
                // The image field is a comma-separated list of URLs, so "a.jpg,b.jpg" gives two
                // entries. split drops trailing empty pieces, so a trailing comma adds nothing.
                String[] images = bean.getImage().split(",");
                for (int i = 0; i < images.length; i++) {
                    imglist.add(images[i]);
                }
            }

        }
        DefaultPageIndicator indicator = new DefaultPageIndicator(this);
        indicator.setPageIndicator(new int[]{
                R.mipmap.ic_page_indicator,
                R.mipmap.ic_page_indicator_focused
        });
        // The banner and the vertical list below both read from imglist, so they show the same
        // images.
        dongtai_layout_nine.setPages(Common.holder, imglist);
        dongtai_layout_nine.setPageIndicatorListener(indicator)
                .setIndicatorView(indicator).setPageIndicatorAlign(9, 12);
        myAdapter = new MyAdapter();
        rv_img.setAdapter(myAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_img.setLayoutManager(layoutManager);
        // With nested scrolling off, the list moves together with its scrolling parent instead of
        // scrolling on its own.
        rv_img.setNestedScrollingEnabled(false);
        tv_go_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The redeem screen gets the gift as JSON plus the raw energy extra. The address
                // is added only once one has been chosen, judged by a non-null address.
                Intent i = new Intent(EnergyLookupActivity.this, RedeemDetailActivity.class);
                i.putExtra("redeemGifts", new Gson().toJson(bean));
                i.putExtra("energy", energy);
                if (dmkUserAddr.getAddress() != null)
                    i.putExtra("dmkUserAddr", new Gson().toJson(dmkUserAddr));
                startActivity(i);
            }
        });
        li_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(EnergyLookupActivity.this, AddManageActivity.class);
                // 2222 is the request code that onActivityResult checks before it reads the chosen
                // address.
                startActivityForResult(i, 2222);
            }
        });
    }

    private void initMethod() {
        showLoadingDialog("加载中");
        // First request in a chain: the order is posted with orderParam and quicklyOrder is handed
        // over as the last argument. On success, the address lookup is keyed by quicklyOrder's
        // addressId and fills dmkUserAddr, and bindView runs only after that second call succeeds.
        // The loading dialog is dismissed on every success and failure path.
        OkHttp3Utils.doPostJsonT(this, "/quickly_sell/order_info", orderParam, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // 获取地址
                HashMap<String, Object> map = new HashMap<>();
                map.put("addressId", quicklyOrder.getAddressId());
                OkHttp3Utils.doPostJsonT(EnergyLookupActivity.this, "/address/info", map, new OkHttp3Utils.Cb() {
                    @Override
                    public void onSuccess(Call call, Response response) throws IOException {
                        dismissLoadingDialog();
                        bindView();
                    }

                    @Override
                    public void onFail(Call call, Exception e) {
                        dismissLoadingDialog();
                    }
                }, dmkUserAddr);
            }

            @Override
            public void onFail(Call call, Exception e) {
                dismissLoadingDialog();
            }
        }, quicklyOrder);

        // The carrier list request runs at the same time as the order chain and hands wList over
        // as its target. Its callbacks do nothing.
        OkHttp3Utils.doGetList(this, "/logistics/list", new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
            }

            @Override
            public void onFail(Call call, Exception e) {
            }
        }, wList, LogisticsCode.class);
    }

    // 绑定数据
    private void bindView() {
        // 收货人信息
        tv_oc_add.setText(dmkUserAddr.getProvince().getAdName() + " " + dmkUserAddr.getCity().getAdName() + " " + dmkUserAddr.getDistrict().getAdName());
        tv_oc_xadd.setText(dmkUserAddr.getUaAddress());
        tv_oc_phone.setText(dmkUserAddr.getUaName() + dmkUserAddr.getUaTel());

        // 商品信息
        ImageLoaderUtils.displayUserDescritpionImage(quicklyOrder.getSeller().getPortraitUri(), siv_oc_user_img);
        tv_oc_user_name.setText(quicklyOrder.getSeller().getNickname());
        ImageLoaderUtils.displayUserDescritpionImage(quicklyOrder.getImg().getUrl(), siv_oc_goods_img);
        tv_oc_goods_name.setText(quicklyOrder.getGoods().getLinkTitle());

        // Splits the price so the whole part and the decimals can be shown separately: "12.5"
        // shows "12" and ".5", and "12" shows "12" and ".00". The -1 limit keeps a trailing empty
        // piece, so "12." shows "." rather than failing on split[1].
        if (quicklyOrder.getGoods().getGoodsPrice().contains(".")) {
            String[] split = quicklyOrder.getGoods().getGoodsPrice().split("\\.", -1);
            tv_oc_goods_p_m.setText(split[0]);
            tv_oc_goods_p_x.setText("." + split[1]);
        } else {
            tv_oc_goods_p_m.setText(quicklyOrder.getGoods().getGoodsPrice());
            tv_oc_goods_p_x.setText(".00");
        }
        tv_order_num.setText(orderNum);
        tv_order_time.setText(quicklyOrder.getCreateTime());
        // Pay type 0 is labelled balance payment, and every other value gets the second label.
        tv_order_pay_type.setText(quicklyOrder.getPayType() == 0 ? "余额支付" : "风铃支付");
        tv_order_pay_time.setText(quicklyOrder.getPayTime());
        tv_send_addr.setText(dmkUserAddr.getUaName() + " " + dmkUserAddr.getUaTel() + " " + dmkUserAddr.getAddress());
        tv_oc_goods_p_m_t.setText(quicklyOrder.getGoods().getGoodsPrice());
        bt_oc_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSeller is evaluated on each click, so the button opens the ship dialog for the
                // seller and the receipt-or-refund dialog for the buyer. The ship dialog opens
                // only if one has been created.
                if (isSeller()) {
                    if (sendGoodsDialog != null) {
                        sendGoodsDialog.showDialog();
                    }
                } else { // 展示收货或退款提示
                    showCommDialog();
                }
            }
        });
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData cd = ClipData.newPlainText("地址", dmkUserAddr.getUaName() + " " + dmkUserAddr.getUaTel() + " " + dmkUserAddr.getAddress());
                cm.setPrimaryClip(cd);
                showToast("复制成功");
            }
        });

        // The refund section shows only when at least one of the two times is set. When it shows,
        // the bottom action bar is hidden, so refunded orders offer no button.
        if (StringUtil.isEmpty(quicklyOrder.getRefundTime()) && StringUtil.isEmpty(quicklyOrder.getApplyRefundTime())) { // 退款时间 申请退款时间

            ll_refund.setVisibility(View.GONE);
        } else {
            ll_refund_bottom.setVisibility(View.GONE);
            tv_refund_apply.setText(quicklyOrder.getRefundTime());
            tv_refund_time.setText(quicklyOrder.getApplyRefundTime());
        }

        // Runs after the block above and hides only the apply-time row when the refund time is
        // empty, even inside a visible refund section.
        if (StringUtil.isEmpty(quicklyOrder.getRefundTime())) {
            ll_refund_apply_time.setVisibility(View.GONE);
        }

        // Seller: status 1 relabels the button as ship, and any other status hides the bar. Buyer:
        // status 2 relabels it as confirm receipt, status 1 keeps the bar with its default text,
        // and any other status hides it.
        if (isSeller()) {
            if (quicklyOrder.getStatus().equals(1)) {
                bt_oc_pay.setText("发货");
            } else {
                ll_refund_bottom.setVisibility(View.GONE);
            }
        } else {
            if (quicklyOrder.getStatus().equals(2)) {
                bt_oc_pay.setText("确认收获");
            } else if (!quicklyOrder.getStatus().equals(1)) {
                ll_refund_bottom.setVisibility(View.GONE);
            }
        }

        // The tracking section and its copy button appear only when the order has an express
        // number; otherwise the whole logistics block is hidden.
        if (StringUtil.isNotEmpty(quicklyOrder.getExpressNum())) {

            tv_copy_wuliu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData cd = ClipData.newPlainText("物流单号", quicklyOrder.getExpressNum());
                    cm.setPrimaryClip(cd);
                    showToast("复制成功");
                }
            });

            LogisticsParam param = new LogisticsParam();
            param.setLogisticCode(quicklyOrder.getExpressNum());
            param.setShipperCode(quicklyOrder.getExpressCode());
            // 获取手机后四位
            param.setCustomerName(dmkUserAddr.getUaTel().substring(dmkUserAddr.getUaTel().length() - 4));
            tv_wuliu_name.setText(quicklyOrder.getExpressName());
            tv_wuliu_num.setText(quicklyOrder.getExpressNum());
            // The tracking result is handed over through kdniaoResponseDTO. On success the list
            // gets a fresh adapter, and that adapter lists imglist.
            OkHttp3Utils.doPostJsonT(this, "/logistics/track", param, new OkHttp3Utils.Cb() {
                @Override
                public void onSuccess(Call call, Response response) throws IOException {

                    myAdapter = new MyAdapter();
                    rc_wuliu_list.setAdapter(myAdapter);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(EnergyLookupActivity.this);
                    rc_wuliu_list.setLayoutManager(layoutManager);


                }

                @Override
                public void onFail(Call call, Exception e) {

                }
            }, kdniaoResponseDTO);
        } else {
            ll_logistics.setVisibility(View.GONE);
        }
    }

    /**
     * Each row loads one URL from imglist with Glide, and the row count follows the list size, so
     * the adapter reflects later changes to imglist once notified.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the row's layout params come from the
            // RecyclerView rather than from the item layout's root.
            View view = View.inflate(EnergyLookupActivity.this, R.layout.item_img, null);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            Glide.with(EnergyLookupActivity.this).load(imglist.get(position)).into(holder.iv_big);
        }

        @Override
        public int getItemCount() {
            return imglist.size();
        }
    }


    private class MyHolder extends RecyclerView.ViewHolder {

        ImageView iv_big;

        public MyHolder(View itemView) {
            super(itemView);
            iv_big = (ImageView) itemView.findViewById(R.id.iv_big);

        }
    }

    // 是否属于卖家
    private boolean isSeller() {
        // Parses the logged-in account as an Integer, which throws if it is not numeric, and
        // compares it with the order's seller id by value.
        return quicklyOrder.getSellerId().equals(Integer.valueOf(netUser.getStAccount()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the address-picker request code with a successful result and data. The
        // "addr" extra is JSON that replaces dmkUserAddr as a whole, so the buy button afterwards
        // sends the new address.
        if (requestCode == 2222 && resultCode == RESULT_OK && data != null) {
            String addr = data.getStringExtra("addr");
            dmkUserAddr = gson.fromJson(addr, DmkUserAddr.class);
            updateAddr();
        }
    }

    // 更新地址
    private void updateAddr() {
        // An empty address id shows the "choose address" prompt, otherwise the stored address
        // text.
        if (StringUtil.isEmpty(dmkUserAddr.getUaId())) {
            tv_address.setText("选择配送地址");
        } else {
            tv_address.setText(dmkUserAddr.getAddress());
        }
    }


    // 确认收货或退款提示
    public void showCommDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder();
        // Status 2 means confirm receipt. Every other status is treated as a refund request, both
        // in the message and in the positive action below.
        builder.setContentMessage(quicklyOrder.getStatus().equals(2) ? "确认收货" : "确认退款");
        builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
            @Override
            public void onPositiveClick(View v, Bundle args) {
                if (quicklyOrder.getStatus().equals(2)) { // 确认收货
                    receive();
                } else {
                    refund(); // 确认退款
                }
            }

            @Override
            public void onNegativeClick(View v, Bundle args) {

            }
        });
        CommonDialog dialog = builder.build();
        // The second argument is only the fragment tag under which the dialog is added.
        dialog.show(getSupportFragmentManager(), "account_delete_dialog");
    }

    // 确认收货
    private void receive() {
        showLoadingDialog("确认收货中");
        // Posts orderParam. On success the screen closes so the caller sees the new state; on
        // failure only the loading dialog is dismissed.
        OkHttp3Utils.doPostString(this, "/quickly_sell/agree_receive", orderParam, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                dismissLoadingDialog();
                showToast("收货成功");
                finish();
            }

            @Override
            public void onFail(Call call, Exception e) {
                dismissLoadingDialog();
            }
        });
    }

    // 确认退款
    private void refund() {
        showLoadingDialog("退款中");
        // Same flow as receive, but against the refund endpoint. The screen closes only after the
        // server succeeds.
        OkHttp3Utils.doPostString(this, "/quickly_sell/apply_refund", orderParam, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                dismissLoadingDialog();
                showToast("退款成功");
                finish();
            }

            @Override
            public void onFail(Call call, Exception e) {
                dismissLoadingDialog();
            }
        });
    }

    private void initView() {
        Intent intent = getIntent();
        // id falls back to 0 when the extra is missing.
        id = intent.getIntExtra("id", 0);
        dongtai_layout_nine = (CylavioBanner) this.findViewById(R.id.dongtai_layout_nine);
        tv_price = (TextView) this.findViewById(R.id.tv_price);
        tv_sell_num = (TextView) this.findViewById(R.id.tv_sell_num);
        tv_title_img = (TextView) this.findViewById(R.id.tv_title_img);
        tv_go_buy = (TextView) this.findViewById(R.id.tv_go_buy);
        dongtai_content = (ExpandTextView) this.findViewById(R.id.dongtai_content);
        rv_img = (RecyclerView) this.findViewById(R.id.rv_img);
        old_money = (TextView) findViewById(R.id.old_money);
        li_address = (LinearLayout) this.findViewById(R.id.li_address);
        tv_address = (TextView) this.findViewById(R.id.tv_address);
        tv_activity = (TextView) this.findViewById(R.id.tv_activity);
        li_activity = (LinearLayout) this.findViewById(R.id.li_activity);
        String redeemGifts = intent.getStringExtra("redeemGifts");
        energy = intent.getStringExtra("energy");
        Gson gson = new Gson();
        // Gson returns null for a missing "redeemGifts" extra, and setdata needs a non-null gift,
        // so this extra is required to open the screen.
        bean = gson.fromJson(redeemGifts, RedeemGifts.ResultBean.class);
    }
}
