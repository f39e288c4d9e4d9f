/*
 * Bottom sheet with save, delete and cancel buttons for a picture. One click handler serves all
 * three buttons, routes save and delete to the registered OnDialogButtonClickListener and then
 * dismisses the sheet.
 */
package cn.solmenix.im.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import cn.solmenix.im.R;

public class OperatePictureBottomDialog extends BaseBottomDialog implements View.OnClickListener {

    private OnDialogButtonClickListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout parameters are not applied.
        View view = inflater.inflate(R.layout.dialog_select_operation_picture, null);
        Button mBtnSave = (Button) view.findViewById(R.id.btn_save);
        Button btnDelete = (Button) view.findViewById(R.id.btn_delete);
        Button mBtnCancel = (Button) view.findViewById(R.id.btn_cancel);
        mBtnSave.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        //去掉dialog的标题
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return view;
    }


    @Override
    public void onClick(View view) {
        // Without a listener no button does anything, cancel included. With one, cancel matches no
        // case and only dismisses.
        if (mListener != null) {
            switch (view.getId()) {
                case R.id.btn_save:
                    mListener.onClickSave();
                    break;
                case R.id.btn_delete:
                    mListener.onClickDelete();
                    break;
            }
            dismiss();
        }
    }

    /**
     * Set this before the sheet is shown, otherwise taps are ignored.
     */
    public void setOnDialogButtonClickListener(OnDialogButtonClickListener listener) {
        mListener = listener;
    }


    /**
     * 选择按钮点击接口
     */
    public interface OnDialogButtonClickListener {
        /**
         * 保存图片
         */
        void onClickSave();

        /**
         * 删除图片
         */
        void onClickDelete();
    }
}
