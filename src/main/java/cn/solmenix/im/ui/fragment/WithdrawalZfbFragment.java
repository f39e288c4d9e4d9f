/*
 * Shows one Alipay row whose label and tap action depend on whether the BankAlipay has a zfb
 * payer. With none, a tap opens BindZfbDialog; its confirm callback closes the activity's type
 * dialog and calls requestData(). With a payer, the row shows activity.getZfbContent(bankAlipay),
 * and a tap sets isDefault to 0, then calls selectedAcc() and dismissTypeDialog(). Both fields
 * must come through the two-arg constructor, because onCreateView reads them with no fallback.
 */
package cn.solmenix.im.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.solmenix.im.R;
import cn.solmenix.im.model.BankAlipay;
import cn.solmenix.im.ui.activity.WithdrawalActivity;
import cn.solmenix.im.ui.dialog.BindZfbDialog;
import cn.solmenix.im.ui.view.SettingItemView;

public class WithdrawalZfbFragment extends BaseFragment {
    private SettingItemView settingItemView;
    private BindZfbDialog bindZfbDialog;
    private WithdrawalActivity activity;
    private BankAlipay bankAlipay;

    public WithdrawalZfbFragment() {
    }

    public WithdrawalZfbFragment(WithdrawalActivity activity, BankAlipay bankAlipay) {
        this.activity = activity;
        this.bankAlipay = bankAlipay;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the activity field directly as context; unlike the bank-list fragments, there is no
        // getActivity() fallback.
        View view = View.inflate(activity, R.layout.fragment_withdrawal_zfb, null);
        settingItemView = view.findViewById(R.id.sv_ft_w_zfb_name);
        bindZfbDialog = new BindZfbDialog();
        // The confirm callback is set before either branch, so the dialog is ready whichever row
        // action is installed.
        bindZfbDialog.setCfInter(new BindZfbDialog.Confirm() {
            @Override
            public void confirmCLick() {
                activity.dismissTypeDialog();
                activity.requestData();
            }
        });

        // A null payer selects the "bind Alipay" label and opens the bind dialog on tap.
        if (bankAlipay.getZfbPayer() == null) {
            settingItemView.setContent("绑定支付宝");
            settingItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bindZfbDialog.show(getChildFragmentManager(), "bind");
                }
            });
        } else {
            settingItemView.setContent(activity.getZfbContent(bankAlipay));
            settingItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is changed on the constructor's BankAlipay before selectedAcc() is
                    // called, and the type dialog closes after the selection.
                    bankAlipay.setIsDefault(0);
                    activity.selectedAcc();
                    activity.dismissTypeDialog();
                }
            });
        }
        return view;
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
    }
}
