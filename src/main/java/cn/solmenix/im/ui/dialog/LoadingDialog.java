/*
 * Shows a spinner layout with an optional message. The message must be set before the view is
 * created; later calls only change the field.
 */
package cn.solmenix.im.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import cn.solmenix.im.R;

/**
 * 加载中对话框: 转圈加提示文字, 不可点外部取消
 */
public class LoadingDialog extends DialogFragment {
    private String information;

    public void setLoadingInformation(String information) {
        this.information = information;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_loading, container, false);
        TextView tv = view.findViewById(R.id.tv_loading_information);
        // A null or empty message hides the text view instead of showing a blank line.
        if (TextUtils.isEmpty(information)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(information);
        }
        // Blocks the back key as well as outside touches.
        setCancelable(false);
        return view;
    }
}
