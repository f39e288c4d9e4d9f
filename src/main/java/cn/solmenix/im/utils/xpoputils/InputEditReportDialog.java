/*
 * Subclass of InputEditDialog that adds nothing of its own; it passes the context, theme and
 * button text straight to it.
 */
package cn.solmenix.im.utils.xpoputils;

import android.content.Context;

import cn.solmenix.im.ui.dialog.InputEditDialog;

/**
 * 举报补充说明输入框, 与评论输入框相同: 发送时把内容交给 OnTextSendListener
 */
public class InputEditReportDialog extends InputEditDialog {
    public InputEditReportDialog(Context context, int theme, String buttonText) {
        super(context, theme, buttonText);
    }
}
