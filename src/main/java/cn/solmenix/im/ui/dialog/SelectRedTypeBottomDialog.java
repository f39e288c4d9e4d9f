package cn.solmenix.im.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.solmenix.im.R;

/**
 * 创建红包分类选择对话框
 */

public class SelectRedTypeBottomDialog extends BaseBottomDialog {
    /**
     * Static, so every instance shares these three listeners, and the last Builder call wins.
     */
    private static View.OnClickListener zhuanshulistener = null;
    private static View.OnClickListener shouqilistener = null;
    private static View.OnClickListener generallistener = null;

    private int mType;

    public void SelectPictureVideoBottomDialog() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's layout_ attributes are not applied.
        View view = inflater.inflate(R.layout.dialog_select_red, null);

        // Listeners are read only when the view is created, so Builder calls must come before
        // showing. Any button left without a listener does nothing when tapped.
        view.findViewById(R.id.btn_shouqi).setOnClickListener(shouqilistener);
        view.findViewById(R.id.btn_general).setOnClickListener(generallistener);
        view.findViewById(R.id.btn_zhuanshu).setOnClickListener(zhuanshulistener);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }


    public static class Builder {
        public void selectShouqiClick(View.OnClickListener l) {
            shouqilistener = l;
        }

        public void selectGeneralClick(View.OnClickListener l) {
            generallistener = l;
        }


        public void selectZhuanshuClick(View.OnClickListener l) {
            zhuanshulistener = l;
        }

        public SelectRedTypeBottomDialog build() {
            // Each call returns a new dialog that uses the shared static listeners.
            SelectRedTypeBottomDialog dialog = getCurrentDialog();
            return dialog;
        }

        protected SelectRedTypeBottomDialog getCurrentDialog() {
            return new SelectRedTypeBottomDialog();
        }
    }

}
