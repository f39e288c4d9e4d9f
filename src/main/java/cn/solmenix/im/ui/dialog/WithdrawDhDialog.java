/*
 * Offers a bottom sheet for exchanging a balance into money: the options in ratioBeans fill a
 * three-column grid, and the highlighted option sets the request amount, the received amount and
 * the fee text. The button only opens a PayDialog. When the password is entered, initOkHttp posts
 * bean (amount and password) to the withdraw endpoint. On success it shows a toast and opens the
 * success screen, and on success or failure it sends a broadcast and closes this dialog.
 * selectedPosition is shared by the adapter, onItemClick and the success handler, so all three
 * agree on which option is active.
 */
package cn.solmenix.im.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.RatioBean;
import cn.solmenix.im.ui.activity.WhindChime_dh_cgActivity;
import cn.solmenix.im.ui.activity.WindChimeDetailActivity;
import cn.solmenix.im.ui.widget.PayPwdEditText;
import cn.solmenix.im.utils.OkHttp3Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class WithdrawDhDialog extends BaseBottomDialog {

    /**
     * Parallel label lists, indexed like getWindChimeWithdrawalDTO(): changeList holds each
     * option's received amount with a unit suffix, and changeList2 its request amount with its own
     * suffix.
     */
    private List<String> changeList = new ArrayList<>();
    private List<String> changeList2 = new ArrayList<>();
    private PayDialog payDialog;
    /**
     * Index of the highlighted option. It starts at 0 to match the defaults set in onCreateView,
     * and it changes only through an adapter click.
     */
    private int selectedPosition = 0;
    /**
     * Request body for doPostString. money is set when the view opens and on each option pick, and
     * payPass is set when the password entry finishes.
     */
    private Bean bean = new Bean();
    private TextView energyExchangeGreatPlanService;
    private TextView tv_kj;
    WindChimeDetailActivity context;
    /**
     * Source of the options, fee rates and tips text. It must be non-null and hold at least one
     * option, because onCreateView reads it directly.
     */
    private RatioBean.ResultBean ratioBeans;

    public WithdrawDhDialog(WindChimeDetailActivity context, RatioBean.ResultBean ratioBeans) {
        super();
        this.context = context;
        this.ratioBeans = ratioBeans;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the activity passed in, not the supplied inflater, and with no parent, so
        // the root layout's params come only from the dialog window.
        View view = View.inflate(context, R.layout.dialog_withdraw_dh, null);
        Button button=view.findViewById(R.id.btn);
        TextView tv_tips=view.findViewById(R.id.tv_tips);
        RecyclerView rv=view.findViewById(R.id.rv);
        energyExchangeGreatPlanService = view.findViewById(R.id.energyExchangeGreatPlanService);
        tv_kj = view.findViewById(R.id.tv_kj);
        // A fresh PayDialog per view creation; the click and finish listeners below are attached
        // to this instance.
        payDialog = new PayDialog(context);
        payDialog.setCanceledOnTouchOutside(true);
        // Adds one pair of labels per option, in list order, so row i of the grid maps to option
        // i.
        for (RatioBean.ResultBean.WindWithdrawalDTOSBean bean:ratioBeans.getWindChimeWithdrawalDTO()){
            changeList.add(bean.getReceivedAmount()+"元");
            changeList2.add(bean.getRequestAmount()+"风铃");
        }
        rv.setAdapter(new MyAdapter());
        rv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Defaults the request and the shown received amount to the first option, matching
        // selectedPosition 0. The option list must hold at least one entry or get(0) throws.
        bean.setMoney(ratioBeans.getWindChimeWithdrawalDTO().get(0).getRequestAmount()+"");
        tv_kj.setText(ratioBeans.getWindChimeWithdrawalDTO().get(0).getReceivedAmount() + "元");
        energyExchangeGreatPlanService.setText("(包含扣除" + ratioBeans.getWindChimeWithdrawalDTO().get(0).getFeeRate() + "%技术服务费)");
        tv_tips.setText(ratioBeans.getContent());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.show();

            }
        });
        // Dismisses and clears the password field before sending, so the next open starts empty.
        // payPass is stored first because initOkHttp reads it from bean.
        payDialog.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                payDialog.dismiss();
                bean.setPayPass(str);
                payDialog.payPwdEditText.clearText();
                initOkHttp();

            }
        });
        return view;
    }


    /**
     * Closes the soft keyboard that the password entry opened, then posts bean. Each outcome
     * dismisses payDialog and sends the same broadcast before closing this dialog.
     */
    private void initOkHttp() {
        context.hideInputKeyboard();
        context.closeSoftKeyboard(context);
            OkHttp3Utils.doPostString(context, "/energyVip/wind_chime_withdraw", bean, new OkHttp3Utils.CF() {
                @Override
                public void onSuccess(Call call, BaseString response) throws IOException {
                    payDialog.dismiss();
                    context.showToast("兑换成功");
                    // Sent on success and on failure alike, so any receiver is notified whatever
                    // the result.
                    Intent intent = new Intent("com.example.action.DO_SOMETHING");
                    context.sendBroadcast(intent);
                        Intent intent1 = new Intent(context, WhindChime_dh_cgActivity.class);
                        // The success screen shows the picked option's received amount, as tv_kj does.
                        intent1.putExtra("money", ratioBeans.getWindChimeWithdrawalDTO().get(selectedPosition).getReceivedAmount());
                        context.startActivity(intent1);
                        dismiss();
                }

                @Override
                public void onFail(Call call, Exception e) {
                    payDialog.dismiss();
                    Intent intent = new Intent("com.example.action.DO_SOMETHING");
                    context.sendBroadcast(intent);
                    dismiss();
                }
            });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tells listeners, through a separate broadcast action, that this dialog's view is gone,
        // whether it closed after a request or was simply dismissed.
        Intent intent = new Intent("com.example.action.A_DESTROYED");
        context.sendBroadcast(intent);
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    private class MyAdapter extends RecyclerView.Adapter<Myholder> {

        @NonNull
        @Override
        public Myholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = View.inflate(getContext(), R.layout.item_recharge_duihuanhutu_new, null);
            Myholder myholder = new Myholder(view);
            return myholder;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull Myholder myholder, int i) {
            // tv_title shows the received amount and tv_content the request amount for the same
            // option.
            String db = changeList.get(i);
            myholder.tv_title.setText(db);
            myholder.tv_content.setText(changeList2.get(i));
            if (i == selectedPosition) {
                myholder.ll_back.setBackgroundResource(R.drawable.fa1900_8dp_new);
            } else {
                myholder.ll_back.setBackgroundResource(R.drawable.bg_blue_selector_all_3dp_radius_new);
            }
            myholder.item_recharge_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the highlighted row does nothing. Otherwise both the old and new
                    // rows are rebound so only one is highlighted. For example, with 0 selected,
                    // tapping row 2 rebinds rows 0 and 2 and then syncs bean and the texts through
                    // onItemClick(2).
                    if (selectedPosition == i) {
                        return;
                    }
                    int originPosition = selectedPosition;
                    selectedPosition = i;
                    notifyItemChanged(originPosition);
                    notifyItemChanged(selectedPosition);
                    onItemClick(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count comes from changeList; changeList2 always has the same size because both
            // are filled in the same loop.
            return changeList.size();
        }
    }
    private static class Myholder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_content;
        LinearLayout item_recharge_phone;
        LinearLayout ll_back;

        public Myholder(@NonNull View itemView) {
            super(itemView);
            item_recharge_phone = itemView.findViewById(R.id.item_recharge_phone);
            tv_title = itemView.findViewById(R.id.tv_title);
            ll_back = itemView.findViewById(R.id.ll_back);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Keeps bean and the two text views in step with the tapped option; money is sent as the
     * request amount turned into a string, so 100 becomes "100".
     */
    @SuppressLint("SetTextI18n")
    public void onItemClick(int position) {
        bean.setMoney(ratioBeans.getWindChimeWithdrawalDTO().get(position).getRequestAmount()+"");
        tv_kj.setText(ratioBeans.getWindChimeWithdrawalDTO().get(position).getReceivedAmount() + "元");
        energyExchangeGreatPlanService.setText("（包含扣除" + ratioBeans.getWindChimeWithdrawalDTO().get(position).getFeeRate() + "%技术服务费）");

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
}
