/*
 * Shared, stateless helper that shows a system AlertDialog with a message and confirm and cancel
 * buttons, calling back only on confirm.
 */
package cn.solmenix.im.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 确定 / 取消 对话框
 */
public class DialogWithYesOrNoUtils {
    private static final DialogWithYesOrNoUtils INSTANCE = new DialogWithYesOrNoUtils();

    /**
     * Implementers must supply all three methods, but showDialog calls only executeEvent.
     */
    public interface DialogCallBack {
        void executeEvent();

        void executeEditEvent(String editText);

        void updatePassword(String oldPassword, String newPassword);
    }

    public static DialogWithYesOrNoUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 点“确定”时回调 executeEvent
     */
    public void showDialog(Context context, String message, DialogCallBack callBack) {
        // Cancel has no listener, so it just closes the dialog; the context must be able to host a
        // window, such as an Activity.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", (dialog, which) -> callBack.executeEvent())
                .setNegativeButton("取消", null)
                .show();
    }
}
