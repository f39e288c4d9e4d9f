// Stand-in for the XPopup library: a popup is a FrameLayout shown in a Dialog; show() (on the main thread) inflates getInnerLayoutId(), calls initPopupContent() once, dismiss() closes it.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.PopupAnimator;

public abstract class BasePopupView extends FrameLayout {
    public boolean dismissOnBackPressed = true, dismissOnTouchOutside = true;
    public int maxHeight;
    private Dialog dialog;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The activity the popup was built for. */
    public Activity getActivity() {
        return (Activity) getContext();
    }

    protected int getInnerLayoutId() {
        return 0;
    }

    protected void initPopupContent() {
    }

    protected int getMaxWidth() {
        return 0;
    }

    protected int getMaxHeight() {
        return maxHeight;
    }

    /**
     * Never called in this stub, so popups appear and close without animation, while XPopup plays
     * the returned animator on show and dismiss.
     */
    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    public BasePopupView show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // callers may show a popup from a network thread: it is shown on the main thread
            new Handler(Looper.getMainLooper()).post(this::show);
            return this;
        }
        if (!created) {
            created = true;
            if (getInnerLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getInnerLayoutId(), this, true);
            initPopupContent();
        }
        if (dialog == null) {
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            Window w = dialog.getWindow();
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setGravity(getGravity());
            int h = getMaxHeight() > 0 ? getMaxHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
            w.setLayout(getGravity() == Gravity.BOTTOM ? ViewGroup.LayoutParams.MATCH_PARENT
                    : getMaxWidth() > 0 ? getMaxWidth() : ViewGroup.LayoutParams.WRAP_CONTENT, h);
        }
        dialog.setCancelable(dismissOnBackPressed);
        dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }
}
