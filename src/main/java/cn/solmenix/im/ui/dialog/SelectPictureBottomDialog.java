/*
 * Bottom-sheet picture picker. The album button launches the gallery for a result, and
 * onActivityResult forwards the chosen Uri to the listener that Builder.build stored.
 */
package cn.solmenix.im.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.solmenix.im.R;

/**
 * 选择图片对话框: 从相册选一张图片, 选中后回调 OnSelectPictureListener
 */
public class SelectPictureBottomDialog extends BaseBottomDialog {
    /**
     * Ties the gallery result back to this request in onActivityResult.
     */
    private static final int REQUEST_CODE_ALBUM = 7001;
    private OnSelectPictureListener listener;
    private int mType;

    public interface OnSelectPictureListener {
        void onSelectPicture(Uri uri);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_* attributes are ignored and
        // BaseBottomDialog's window settings decide the size.
        View view = inflater.inflate(R.layout.dialog_select_picture, null);
        view.findViewById(R.id.btn_album).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            // Started from the fragment, so the result comes back to this dialog's
            // onActivityResult.
            startActivityForResult(intent, REQUEST_CODE_ALBUM);
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a different request code or an empty result leaves the dialog open.
        // Only a returned Uri is delivered, and only then does the dialog dismiss.
        if (requestCode == REQUEST_CODE_ALBUM && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            if (listener != null) listener.onSelectPicture(data.getData());
            dismiss();
        }
    }

    public void setType(int type) {
        this.mType = type;
    }

    public static class Builder {
        private OnSelectPictureListener listener;

        /**
         * Returns void, so calls cannot be chained. Set it before build, which copies the listener
         * into the new dialog.
         */
        public void setOnSelectPictureListener(OnSelectPictureListener listener) {
            this.listener = listener;
        }

        public SelectPictureBottomDialog build() {
            SelectPictureBottomDialog dialog = new SelectPictureBottomDialog();
            dialog.listener = listener;
            return dialog;
        }
    }
}
