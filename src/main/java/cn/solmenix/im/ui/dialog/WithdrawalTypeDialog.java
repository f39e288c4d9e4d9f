package cn.solmenix.im.ui.dialog;

import cn.solmenix.im.model.BankAlipay;

/**
 * 提现方式选择框(旧版): 记下当前的提现方式并在宿主界面上弹出
 */
public class WithdrawalTypeDialog extends BaseBottomDialog {
    private BankAlipay bankAlipay;

    public void showDialog(BankAlipay bankAlipay) {
        this.bankAlipay = bankAlipay;
        if (getActivity() != null && !isAdded()) {
            show(getActivity().getSupportFragmentManager(), "withdrawalTypeDialog");
        }
    }
}
