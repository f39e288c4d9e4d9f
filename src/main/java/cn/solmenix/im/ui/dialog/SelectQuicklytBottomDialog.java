/*
 * Shows a bottom sheet with two choice buttons and a cancel button, each choice wired to a
 * listener given to the nested Builder. The Builder stores listeners in static fields that
 * onCreateView reads at inflation, so every instance uses the last values any Builder set. Any
 * dismissal calls the optional CancelListener before the base class handles it.
 */
package cn.solmenix.im.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.solmenix.im.R;
import cn.solmenix.im.utils.PhotoUtils;

/**
 * 录制短视频选择对话框（录制视频，从相册获取）
 */

public class SelectQuicklytBottomDialog extends BaseBottomDialog {
    /**
     * Static, so shared by all instances; setting one through any Builder changes it for every
     * dialog of this class.
     */
    private static View.OnClickListener videolistener = null;
    private static View.OnClickListener openPiclistener = null;
    private PhotoUtils photoUtils;
    private CancelListener cancelListener;

    private int mType;

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_quickly, null);

        // A null listener leaves the button inert; only cancel always acts.
        view.findViewById(R.id.btn_take_video).setOnClickListener(videolistener);

        view.findViewById(R.id.btn_album).setOnClickListener(openPiclistener);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    public static class Builder {
        public void selectVideoClick(View.OnClickListener l) {
            videolistener = l;
        }

        public void selectPicClick(View.OnClickListener l) {
            openPiclistener = l;
        }

        /**
         * The dialog gets no reference to this Builder; wiring depends only on the static fields
         * at view creation.
         */
        public SelectQuicklytBottomDialog build() {
            SelectQuicklytBottomDialog dialog = getCurrentDialog();

            return dialog;
        }

        protected SelectQuicklytBottomDialog getCurrentDialog() {
            return new SelectQuicklytBottomDialog();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Called on every dismissal, whether by the cancel button or otherwise.
        if (null != cancelListener) {
            cancelListener.cancel();
        }
        super.onDismiss(dialog);
    }

    public void setType(int type) {
        this.mType = type;
    }

    public interface OnSelectVideoClickListener {
        void onSelectVideo();
    }

    public interface OnSelectPicClickListener {
        void onSelectPic();
    }

    public interface CancelListener {
        void cancel();
    }

}
