package cn.solmenix.im.ui.dialog;

import cn.solmenix.im.model.BankAlipay;

/**
 * 提现方式选择框(旧版): 记下当前的提现方式后弹出, 与 WithdrawalTypeDialogNew 一样只记录 show 的异常
 */
public class WithdrawalTypeDialog extends BaseBottomDialog {
    private BankAlipay bankAlipay;

    public void showDialog(BankAlipay bankAlipay) {
        this.bankAlipay = bankAlipay;
        try {
            show(getParentFragmentManager(), "withdrawalTypeDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
