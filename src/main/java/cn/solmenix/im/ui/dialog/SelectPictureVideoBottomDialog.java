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

public class SelectPictureVideoBottomDialog extends BaseBottomDialog {
    /**
     * The Builder that built this dialog; its listeners are per dialog, not shared.
     */
    private Builder builder;
    private PhotoUtils photoUtils;
    private CancelListener cancelListener;

    private int mType;

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's layout_ attributes are not applied.
        View view = inflater.inflate(R.layout.dialog_select_picture_video, null);

        // Listeners are read from the Builder only when the view is created, which show() leaves
        // to the main loop, so Builder calls made right after show() still count. An unset
        // listener leaves its button doing nothing.
        if (builder != null) {
            view.findViewById(R.id.btn_take_video).setOnClickListener(builder.videolistener);

            view.findViewById(R.id.btn_album).setOnClickListener(builder.openPiclistener);
        }
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    public static class Builder {
        private View.OnClickListener videolistener = null;
        private View.OnClickListener openPiclistener = null;

        public void selectVideoClick(View.OnClickListener l) {
            videolistener = l;
        }

        public void selectPicClick(View.OnClickListener l) {
            openPiclistener = l;
        }

        public SelectPictureVideoBottomDialog build() {
            // Each call returns a new dialog that reads this Builder's listeners.
            SelectPictureVideoBottomDialog dialog = getCurrentDialog();
            dialog.builder = this;

            return dialog;
        }

        protected SelectPictureVideoBottomDialog getCurrentDialog() {
            return new SelectPictureVideoBottomDialog();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, including the cancel button, before the base class handles it.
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
