/*
 * Bottom sheet that lets the user pick one energy amount from a three-column grid, then exchange
 * or recharge it after entering a payment password. showDialog sets the mode first, and view
 * creation, the adapter and the request all read it. The lists must therefore be supplied through
 * the setters before showing. The confirm button demands a selection and opens a PayDialog. Once
 * the password is complete, the sheet posts the password, the mode and the chosen item's value; on
 * success it closes itself and asks EnergyDetailActivity to refresh.
 */
package cn.solmenix.im.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.LogisticsCode;
import cn.solmenix.im.model.QuicklyOrder;
import cn.solmenix.im.model.param.DmkGreenIntegralParam;
import cn.solmenix.im.ui.activity.energy_seller.EnergyDetailActivity;
import cn.solmenix.im.ui.activity.energy_seller.EnergyDetailActivity.SelectItem;
import cn.solmenix.im.ui.widget.PayPwdEditText;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import com.bigkoo.pickerview.view.OptionsPickerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class EnergyDialog extends BaseBottomDialog {
    LinearLayout ll_send_goods_type;
    LogisticsCode selectLog;
    private PayDialog payDialog;
    TextView et_send_type;
//    物流信息
    EditText et_order_number;
    Button bt_confirm;
    QuicklyOrder quicklyOrder;
    private OptionsPickerView pvOptions;
        /**
         * Mode 0 shows exchange texts and the rechargeList items. Mode 1 shows recharge texts and,
         * like any other non-zero value, the changeList items. The mode is also sent as the
         * request's type.
         */
        private Integer type;
    /**
     * Background views of bound rows, in bind order, used to move the selection highlight when a
     * row is tapped.
     */
    private List<LinearLayout> ll_list = new ArrayList<>();
    /**
     * The item last tapped. It stays null until a tap, and while null it blocks the confirm
     * button.
     */
    private SelectItem selectItem = null;
    EnergyDetailActivity activity;

    public EnergyDialog(EnergyDetailActivity activity) {
        this.activity = activity;
    }

    public void setChangeList(List<SelectItem> changeList) {
        this.changeList = changeList;
    }

    public void setRechargeList(List<SelectItem> rechargeList) {
        this.rechargeList = rechargeList;
    }

    private List<SelectItem> changeList;
    private List<SelectItem> rechargeList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.dialog_energy, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        Button btn = (Button) view.findViewById(R.id.btn);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv);
        // A new PayDialog is created each time the view is built; its finish listener below is the
        // only path to the request.
        payDialog = new PayDialog(getContext());
        // Values other than 0 and 1 leave the layout's default title and button text.
        switch (type) {
            case 0:
                tv_title.setText("能量兑换");
                btn.setText("立即兑换");
                break;
            case 1:
                tv_title.setText("充值能量");
                btn.setText("立即充值");
                break;
        }
        rv.setAdapter(new MyAdapter());
        rv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards the request, which reads selectItem.getValue() and would otherwise have
                // nothing to send.
                if (selectItem == null) {
                    ToastUtils.showToast("请先选择");
                    return;
                }
                payDialog.show();
            }
        });
        payDialog.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String text) {
                // The password dialog closes and the loading dialog opens before the request; both
                // request callbacks close the loading dialog again.
                payDialog.dismiss();
                activity.showLoadingDialog("请求中");
                DmkGreenIntegralParam dmkGreenIntegralParam = new DmkGreenIntegralParam();
                dmkGreenIntegralParam.setPayPass(text);
                // Mode and amount travel as strings, so type 1 with an item value of 100 becomes
                // "1" and "100".
                dmkGreenIntegralParam.setType(String.valueOf(type));
                dmkGreenIntegralParam.setNum(String.valueOf(selectItem.getValue()));
                OkHttp3Utils.doPostString(getContext(), "/user/op_energy", dmkGreenIntegralParam, new OkHttp3Utils.CF() {
                    @Override
                    public void onFail(Call call, Exception e) {
                        activity.dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Call call, BaseString baseString) throws IOException {
                        activity.dismissLoadingDialog();
                        ToastUtils.showToast("操作成功");
                        // On success the sheet closes and the activity reloads. On failure the
                        // sheet stays open with the same selection.
                        dismiss();
                        activity.refresh();
                    }
                });

            }
        });
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * This is how the sheet is meant to be shown, because onCreateView and the adapter read type.
     * Any exception from show is printed and swallowed.
     */
    public void showDialog(Integer type) {
        this.type = type;
        try {
            show(activity.getSupportFragmentManager(), "EnergyDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds one grid cell per entry of the list chosen by type; getItemCount and onBindViewHolder
     * must pick the same list.
     */
    private class MyAdapter extends RecyclerView.Adapter<Myholder> {
        @NonNull
        @Override
        public Myholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(getContext(), R.layout.item_recharge, null);
            Myholder myholder = new Myholder(view);
            return myholder;
        }

        @Override
        public void onBindViewHolder(@NonNull Myholder holder, int position) {
            SelectItem selectItem = null;
            if (type.equals(0)) {
                selectItem = rechargeList.get(position);
            } else {
                selectItem = changeList.get(position);
            }
            // Each bind appends the row's background view to ll_list.
            ll_list.add(holder.ll_back);
            holder.tv_title.setText(selectItem.getTitle());
            holder.tv_content.setText(selectItem.getContent());
            // Effectively final copy, so the click handler can capture the item for this position.
            SelectItem finalselectItem = selectItem;
            holder.item_recharge_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the outer field, not the local variable of the same name, so the
                    // confirm button sees the choice.
                    EnergyDialog.this.selectItem = finalselectItem;
                    // Marks the ll_list entry whose index equals the tapped position as selected
                    // and clears the rest. For example, tapping position 2 of three bound rows
                    // selects the third and deselects the first two.
                    for (int i = 0; i < ll_list.size(); i++) {
                        if (i == position) {
                            ll_list.get(i).setSelected(true);
                        } else {
                            ll_list.get(i).setSelected(false);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Uses the same type test as onBindViewHolder, so the count matches the list whose
            // items are bound.
            if (type.equals(0)) {
                return rechargeList.size();
            } else {
                return changeList.size();
            }


        }
    }

    /**
     * Caches the views of one item_recharge cell: the tappable row, its two texts and the
     * background that shows the selection.
     */
    private static class Myholder extends RecyclerView.ViewHolder {
        LinearLayout item_recharge_phone;
        TextView tv_title;
        TextView tv_content;
        LinearLayout ll_back;


        public Myholder(@NonNull View itemView) {
            super(itemView);
            item_recharge_phone = (LinearLayout) itemView.findViewById(R.id.item_recharge_phone);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            ll_back = (LinearLayout) itemView.findViewById(R.id.ll_back);

        }
    }

}
