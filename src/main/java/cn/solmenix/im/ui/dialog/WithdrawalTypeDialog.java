/*
 * Stores the BankAlipay passed to showDialog and shows this bottom dialog through the activity's
 * fragment manager under one fixed tag.
 */
package cn.solmenix.im.ui.dialog;

import androidx.fragment.app.FragmentActivity;

import cn.solmenix.im.model.BankAlipay;

/**
 * 提现方式选择框(旧版): 记下当前的提现方式后经创建时给的 activity 弹出(无参创建的无处可弹, 不会出现), 与 WithdrawalTypeDialogNew 一样只记录 show 的异常
 */
public class WithdrawalTypeDialog extends BaseBottomDialog {
    private BankAlipay bankAlipay;
    private FragmentActivity activity;

    public WithdrawalTypeDialog() {
    }

    public WithdrawalTypeDialog(FragmentActivity activity) {
        this.activity = activity;
    }

    public void showDialog(BankAlipay bankAlipay) {
        this.bankAlipay = bankAlipay;
        try {
            // The fixed tag lets the fragment manager look the dialog up later by name.
            show(activity.getSupportFragmentManager(), "withdrawalTypeDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
