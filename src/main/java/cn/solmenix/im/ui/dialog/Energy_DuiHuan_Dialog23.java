/*
 * Shows a bottom dialog that offers six fixed wind-chime exchange tiers in a three-column grid and
 * posts the chosen tier with a payment password. onCreateView fills changeList and preselects the
 * first tier; the adapter, given this dialog as its Energy_DuiHuan_Dialog_Listener, updates
 * selectedPosition and calls back onItemClick, which maps the grid index to the request amount and
 * the energy figure in tv_kj. The button opens PayDialog, whose finished input sets the password
 * and calls initOkHttp. On success the posted amount goes to whichever refresh listener the chosen
 * constructor stored, and the dialog closes.
 */
package cn.solmenix.im.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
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
import cn.solmenix.im.ui.activity.energy_seller.EnergyExchangeActivity;
import cn.solmenix.im.ui.interfaces.Energy_DuiHuan_Dialog_Listener;
import cn.solmenix.im.ui.interfaces.Energy_Refresh;
import cn.solmenix.im.ui.interfaces.Energy_Refresh2;
import cn.solmenix.im.ui.widget.PayPwdEditText;
import cn.solmenix.im.utils.OkHttp3Utils;

import com.google.android.flexbox.FlexboxLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class Energy_DuiHuan_Dialog23 extends BaseBottomDialog implements Energy_DuiHuan_Dialog_Listener {
    private List<String> changeList = new ArrayList<>();
    private String selectItem = null;
    private int selectedPosition = 0;
    EnergyExchangeActivity context;
    private Energy_reward_rule energyRewardRule = new Energy_reward_rule();
    private PayDialog payDialog;
    private Integer getEnergyExchangeGreatPlanService;

    private TextView tv_kj;
    private Energy_Refresh energy_Refresh;
    private Energy_Refresh2 energy_Refresh2;

    /**
     * Stores the listener as energy_Refresh2 and leaves energy_Refresh null, so a successful
     * exchange calls only Energy2.
     */
    public Energy_DuiHuan_Dialog23(EnergyExchangeActivity context, Integer getEnergyExchangeGreatPlanService, Energy_Refresh2 energy_Refresh) {
        this.context = context;
        this.getEnergyExchangeGreatPlanService = getEnergyExchangeGreatPlanService;
        this.energy_Refresh2 = energy_Refresh;
    }

    // the int parameter only tells this constructor apart from the one taking Energy_Refresh2
    public Energy_DuiHuan_Dialog23(EnergyExchangeActivity context, Integer getEnergyExchangeGreatPlanService, Energy_Refresh energy_Refresh,int flag) {
        this.context = context;
        this.getEnergyExchangeGreatPlanService = getEnergyExchangeGreatPlanService;
        this.energy_Refresh = energy_Refresh;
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
        TextView energyExchangeGreatPlanService = preview.findViewById(R.id.energyExchangeGreatPlanService);
        FlexboxLayout li_kj = preview.findViewById(R.id.li_kj);
        tv_kj = preview.findViewById(R.id.tv_kj);
        li_kj.setVisibility(View.VISIBLE);
        payDialog = new PayDialog(context);
        //默认选中一个
        energyRewardRule.setWindChime("1");
        // Position 0 is the 1个风铃 cell, matching the "1" already set on the request, so confirming
        // without a tap posts one wind chime.
        selectedPosition = 0;
        payDialog.setCanceledOnTouchOutside(true);

        // The fee percentage from the constructor is shown right after the tv_kj figure, which is
        // why the text starts with J.
        energyExchangeGreatPlanService.setText("J（包含" + getEnergyExchangeGreatPlanService + "%平台技术服务费）");
        tv_title.setText("能量兑换");
        btn.setText("立即兑换");
        // These labels are fixed, and their order must match the cases in onItemClick, which maps
        // each index to an amount.
        changeList.clear();
        changeList.add("1个风铃");
        changeList.add("6个风铃");
        changeList.add("30个风铃");
        changeList.add("50个风铃");
        changeList.add("80个风铃");
        changeList.add("100个风铃");


        rv.setAdapter(new MyAdapter(Energy_DuiHuan_Dialog23.this));
        rv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.show();
            }
        });
        // The password is stored and the field cleared before posting, so PayDialog starts empty
        // the next time it is shown.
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
     * Posts energyRewardRule to the exchange endpoint; it relies on the password set by the
     * PayDialog callback that calls it.
     */
    private void initOkHttp() {
        context.hideInputKeyboard();
        context.closeSoftKeyboard(context);
        OkHttp3Utils.doPostString(context, "/energy/exchange_greenintegral", energyRewardRule, new OkHttp3Utils.CF() {


            @Override
            public void onFail(Call call, Exception e) {
                // Only the password dialog closes on failure, leaving the tier selection in place
                // for another attempt.
                payDialog.dismiss();
                //请求失败的回调
            }

            @Override
            public void onSuccess(Call call, BaseString string) throws IOException {
                context.showToast("兑换成功");
                payDialog.dismiss();
                // The posted tier is re-read as an int for the listeners; every value onItemClick
                // or onCreateView sets is whole-number text, so this parse succeeds.
                int windChime = Integer.parseInt(energyRewardRule.getWindChime());
                if (energy_Refresh2 != null) {
                    energy_Refresh2.Energy2(windChime);
                }
                if (energy_Refresh != null) {
                    energy_Refresh.Energy(windChime);
                }

                dismiss();
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Takes the listener explicitly instead of calling the dialog directly; with a null listener a
     * tap still moves the highlight but leaves the request unchanged.
     */
    private class MyAdapter extends RecyclerView.Adapter<Myholder> {

        private Energy_DuiHuan_Dialog_Listener energy_DuiHuan_Dialog_Listener;

        public MyAdapter(Energy_DuiHuan_Dialog_Listener energy_DuiHuan_Dialog_Listener) {
            this.energy_DuiHuan_Dialog_Listener = energy_DuiHuan_Dialog_Listener;
        }

        @Override
        public Myholder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = View.inflate(getContext(), R.layout.item_recharge_duihuanhutu, null);

            return new Myholder(inflate);
        }

        @Override
        public void onBindViewHolder(Myholder holder, final int position) {
            String changeContent = changeList.get(position);

            holder.tv_title.setText(changeContent);

            // The selected cell gets its highlight background and white text, and every other cell
            // is reset to the plain background and black text, since recycled holders would
            // otherwise keep earlier styling.
            if (position == selectedPosition) {
                holder.ll_back.setBackgroundResource(R.drawable.btn_nor_circle2);
                holder.tv_title.setTextColor(Color.parseColor("#ffffff"));
            } else {
                holder.ll_back.setBackgroundResource(R.drawable.bg_blue_selector_all_3dp_radius);
                holder.tv_title.setTextColor(Color.parseColor("#000000"));
            }

            holder.item_recharge_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeat taps on the selected cell return early; otherwise both the old and
                    // new cells are rebound so exactly one shows as selected.
                    int old = selectedPosition;
                    if (selectedPosition == position)
                        return;
                    selectedPosition = position;
                    notifyItemChanged(old);
                    notifyItemChanged(selectedPosition);
                    //改变兑换时选定
                    if (energy_DuiHuan_Dialog_Listener != null) {
                        energy_DuiHuan_Dialog_Listener.onItemClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return changeList.size();
        }
    }

    /**
     * Caches the cell's tap target, title label and background container so binding avoids
     * repeated view lookups.
     */
    private static class Myholder extends RecyclerView.ViewHolder {
        TextView tv_title;
        LinearLayout item_recharge_phone;

        LinearLayout ll_back;

        public Myholder(View itemView) {
            super(itemView);
            item_recharge_phone = itemView.findViewById(R.id.item_recharge_phone);
            tv_title = itemView.findViewById(R.id.tv_title);
            ll_back = itemView.findViewById(R.id.ll_back);
        }
    }


    /**
     * Maps the grid index to the wind-chime count and the figure in tv_kj; each figure is 2100
     * times the count, for example index 2 gives 30 and 30 × 2100 = 63000. Indices outside 0 to 5
     * change nothing, and the six entries of changeList make 5 the highest index a tap can send.
     */
    @Override
    public void onItemClick(int integer) {
        switch (integer) {
            case 0:
                energyRewardRule.setWindChime("1");
                tv_kj.setText(2100+"");
                break;
            case 1:
                energyRewardRule.setWindChime("6");
                tv_kj.setText(12600+"");
                break;
            case 2:
                energyRewardRule.setWindChime("30");
                tv_kj.setText(63000+"");
                break;
            case 3:
                energyRewardRule.setWindChime("50");
                tv_kj.setText(105000+"");
                break;
            case 4:
                energyRewardRule.setWindChime("80");
                tv_kj.setText(168000+"");
                break;
            case 5:
                energyRewardRule.setWindChime("100");
                tv_kj.setText(210000+"");
                break;

        }
    }
}
