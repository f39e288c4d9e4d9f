/*
 * Shows a bottom dialog where the user picks one of several server-supplied exchange tiers from a
 * three-column grid and confirms it with a payment password. The constructor's
 * RatioBean.ResultBean feeds two parallel label lists in onCreateView, and the adapter and
 * onItemClick share selectedPosition to write the chosen tier into energyRewardRule. The button
 * opens PayDialog, whose finished input completes energyRewardRule and triggers initOkHttp; on
 * success it reports the received amount to any refresh listener and then closes. onCreateView
 * must run before onItemClick, because it assigns tv_kj and the fee TextView that onItemClick
 * writes.
 */
package cn.solmenix.im.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.Energy_reward_rule;
import cn.solmenix.im.model.RatioBean;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.interfaces.Energy_Refresh;
import cn.solmenix.im.ui.interfaces.Energy_Refresh2;
import cn.solmenix.im.ui.widget.PayPwdEditText;
import cn.solmenix.im.utils.OkHttp3Utils;

import com.google.android.flexbox.FlexboxLayout;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class Energy_DuiHuan_Dialog extends BaseBottomDialog {
    /**
     * Grid title labels, one per tier in server order: the received amount followed by 风铃.
     */
    private List<String> changeList = new ArrayList<>();
    /**
     * Grid subtitle labels parallel to changeList, so index i of both lists describes tier i.
     */
    private List<String> changeList2 = new ArrayList<>();
    private String selectItem = null;
    /**
     * Index of the highlighted tier, read by the adapter when binding and by the click handler to
     * know which cell to redraw.
     */
    private int selectedPosition = 0;
    BaseActivity context;
    /**
     * Request body for the exchange: onItemClick sets the wind-chime amount and the PayDialog
     * callback sets the password before posting.
     */
    private Energy_reward_rule energyRewardRule = new Energy_reward_rule();
    private PayDialog payDialog;
    private Bean bean = new Bean();
    private TextView energyExchangeGreatPlanService;
    private Integer getEnergyExchangeGreatPlanService;
    private RatioBean.ResultBean ratioBeans;

    private TextView tv_kj;
    private Energy_Refresh energy_Refresh;
    private Energy_Refresh2 energy_Refresh2;
    /**
     * ratioBeans must be non-null with at least one tier, since onCreateView reads entry 0
     * unconditionally; energy_Refresh may be null and is then skipped on success.
     */
    public Energy_DuiHuan_Dialog(BaseActivity context, Integer getEnergyExchangeGreatPlanService, Energy_Refresh energy_Refresh, RatioBean.ResultBean ratioBeans) {
        this.context = context;
        this.getEnergyExchangeGreatPlanService = getEnergyExchangeGreatPlanService;
        this.energy_Refresh = energy_Refresh;
        this.ratioBeans = ratioBeans;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View preview = View.inflate(context, R.layout.dialog_energy, null);
        TextView tv_title = preview.findViewById(R.id.tv_title);
        Button btn = (Button) preview.findViewById(R.id.btn);
        RecyclerView rv = (RecyclerView) preview.findViewById(R.id.rv);
        energyExchangeGreatPlanService = preview.findViewById(R.id.energyExchangeGreatPlanService);
        FlexboxLayout li_kj = preview.findViewById(R.id.li_kj);
        tv_kj = preview.findViewById(R.id.tv_kj);
        li_kj.setVisibility(View.VISIBLE);
        payDialog = new PayDialog(context);
        payDialog.setCanceledOnTouchOutside(true);





        // Clearing first keeps the lists from doubling if the view is created again for the same
        // dialog instance.
        changeList.clear();
        changeList2.clear();
        for (RatioBean.ResultBean.EnergyWithdrawalDTOSBean energyWithdrawalDTOSBean : ratioBeans.getEnergyWithdrawalDTOS()) {
            changeList.add(energyWithdrawalDTOSBean.getReceivedAmount()+"风铃");
            // The request amount arrives as text and must parse as a number, otherwise parseDouble
            // throws and the view is not built; for example "2100" becomes 2100 and is shown as
            // 2.1.
            BigDecimal bigDecimal = BigDecimal.valueOf(Double.parseDouble(energyWithdrawalDTOSBean.getRequestAmount()));
            String s = formatWithBigDecimal(bigDecimal);
            changeList2.add(s+"千焦");
        }

        //默认选中项
        energyRewardRule.setWindChime(ratioBeans.getEnergyWithdrawalDTOS().get(0).getReceivedAmount()+"");
        // Tier 0 is preselected so that confirming without tapping the grid still posts an amount,
        // and the labels below match the first highlighted cell.
        selectedPosition = 0;
        tv_kj.setText(ratioBeans.getEnergyWithdrawalDTOS().get(0).getRequestAmount()+"J");
        energyExchangeGreatPlanService.setText("(包含扣除"+ratioBeans.getEnergyWithdrawalDTOS().get(0).getFeeRate()+"%技术服务费)");


        tv_title.setText(ratioBeans.getContent());
        rv.setAdapter(new MyAdapter());
        rv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.show();
            }
        });
        // The password is stored and the field cleared before posting, so reopening PayDialog
        // starts empty and the request carries the password just entered.
        payDialog.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                payDialog.dismiss();
                energyRewardRule.setPayPass(str);
                payDialog.payPwdEditText.clearText();
                initOkHttp();
            }
        });
        return preview;

    }

    /**
     * Converts a joule amount to kilojoules for display, rounding half-up to two decimals and then
     * dropping trailing zeros: 2100 gives 2.10 then 2.1, 1234.5 gives 1.2345 rounded to 1.23, and
     * null gives 0.
     */
    public static String formatWithBigDecimal(BigDecimal batValue) {
        if (batValue == null) {
            return "0";
        }
        // 将焦转换为千焦（1千焦 = 1000焦）
        BigDecimal kJValue = batValue.divide(BigDecimal.valueOf(1000), 2, BigDecimal.ROUND_HALF_UP);
        // 去除末尾的 0，例如 15.00 -> 15
        BigDecimal stripped = kJValue.stripTrailingZeros();
        // 如果没有小数部分就返回整数，否则返回浮点数字符串
        return stripped.scale() <= 0 ? stripped.toPlainString() : stripped.toPlainString();
    }





    /**
     * Posts energyRewardRule to the exchange endpoint after hiding the keyboard; it relies on the
     * password set by the PayDialog callback that calls it.
     */
    private void initOkHttp() {
        context.hideInputKeyboard();
        context.closeSoftKeyboard(context);
        OkHttp3Utils.doPostString(context, "/energy/exchange_greenintegral", energyRewardRule, new OkHttp3Utils.CF() {


            @Override
            public void onFail(Call call, Exception e) {
                // On failure only the password dialog closes; the exchange dialog stays open with
                // its selection so the user can try again.
                payDialog.dismiss();
                //请求失败的回调
            }

            @Override
            public void onSuccess(Call call, BaseString string) throws IOException {
                context.showToast("兑换成功");
                payDialog.dismiss();
                // The selected tier's received amount is passed to listeners as an int, so it must
                // be whole-number text or parseInt throws here.
                int windChime = Integer.parseInt(energyRewardRule.getWindChime());
                if (energy_Refresh2 != null) {
                    energy_Refresh2.Energy2(windChime);
                }
                if (energy_Refresh != null) {
                    energy_Refresh.Energy(windChime);
                }

                // The dialog closes only after a successful exchange, once both listeners have
                // been given the amount.
                dismiss();
            }
        });
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Binds one grid cell per entry of changeList, highlighting the cell at selectedPosition.
     */
    private class MyAdapter extends RecyclerView.Adapter<Myholder> {


        public MyAdapter() {

        }

        @Override
        public Myholder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = View.inflate(getContext(), R.layout.item_recharge_duihuanhutu_new, null);

            return new Myholder(inflate);
        }

        @Override
        public void onBindViewHolder(Myholder holder, final int position) {
            String changeContent2 = changeList2.get(position);
            String changeContent = changeList.get(position);

            holder.tv_title.setText(changeContent);
            holder.tv_content.setText(changeContent2);

            if (position == selectedPosition) {
                holder.ll_back.setBackgroundResource(R.drawable.fa1900_8dp_new);
            } else {
                holder.ll_back.setBackgroundResource(R.drawable.bg_blue_selector_all_3dp_radius_new);
            }

            holder.item_recharge_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the already-selected cell returns early; otherwise the old and new
                    // cells are both rebound so only one keeps the highlight, and onItemClick
                    // copies that tier into the request and labels.
                    int old = selectedPosition;
                    if (selectedPosition == position)
                        return;
                    selectedPosition = position;
                    notifyItemChanged(old);
                    notifyItemChanged(selectedPosition);

                    //改变兑换时选定
                    onItemClick(position);

                }
            });
        }

        @Override
        public int getItemCount() {
            return changeList.size();
        }
    }

    /**
     * Caches the cell's views: tv_title for the received amount, tv_content for the kilojoule
     * text, ll_back for the selection background and item_recharge_phone as the tap target.
     */
    private static class Myholder extends RecyclerView.ViewHolder {
        TextView tv_title;
        LinearLayout item_recharge_phone;

        LinearLayout ll_back;
        TextView tv_content;

        public Myholder(View itemView) {
            super(itemView);
            item_recharge_phone = itemView.findViewById(R.id.item_recharge_phone);
            tv_title = itemView.findViewById(R.id.tv_title);
            ll_back = itemView.findViewById(R.id.ll_back);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }


    class Bean {
        String money;
        String payPass;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getPayPass() {
            return payPass;
        }

        public void setPayPass(String payPass) {
            this.payPass = payPass;
        }
    }

    /**
     * Looks up the tapped tier by its grid index, which matches the server list index because both
     * label lists were filled in that order, and updates the request amount, the J summary and the
     * fee-rate text.
     */
    public void onItemClick(int integer) {

        energyRewardRule.setWindChime(ratioBeans.getEnergyWithdrawalDTOS().get(integer).getReceivedAmount()+"");
        tv_kj.setText(ratioBeans.getEnergyWithdrawalDTOS().get(integer).getRequestAmount()+"J");
        energyExchangeGreatPlanService.setText("（包含扣除"+ratioBeans.getEnergyWithdrawalDTOS().get(integer).getFeeRate()+"%技术服务费）");
    }


}
