/*
 * Shows a bottom sheet with three choice buttons and a cancel button. The Builder keeps the three
 * listeners in its own instance fields and build() hands the dialog a reference to that Builder,
 * so onCreateView reads whatever that Builder holds when the view is inflated. Dialogs from
 * different Builders do not share listeners.
 */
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
     * The Builder that built this dialog. Its listeners are read when the view is created, so
     * callers may set them after build(). Null when the system recreates the dialog.
     */
    private Builder builder;

    private int mType;

    public void SelectPictureVideoBottomDialog() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_red, null);

        // Without a Builder the three choice buttons get no listeners, and only cancel responds.
        if (builder != null) {
            view.findViewById(R.id.btn_shouqi).setOnClickListener(builder.shouqilistener);
            view.findViewById(R.id.btn_general).setOnClickListener(builder.generallistener);
            view.findViewById(R.id.btn_zhuanshu).setOnClickListener(builder.zhuanshulistener);
        }
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }


    /**
     * Instance fields rather than static, so each Builder's listeners reach only the dialogs it
     * built.
     */
    public static class Builder {
        private View.OnClickListener zhuanshulistener = null;
        private View.OnClickListener shouqilistener = null;
        private View.OnClickListener generallistener = null;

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
            // Each call returns a new dialog that uses this Builder's listeners.
            SelectRedTypeBottomDialog dialog = getCurrentDialog();
            // Keeps this Builder reachable so later selectXxxClick calls on it are seen at view
            // creation.
            dialog.builder = this;
            return dialog;
        }

        protected SelectRedTypeBottomDialog getCurrentDialog() {
            return new SelectRedTypeBottomDialog();
        }
    }

}
