// Stand-in for the XPopup library: Builder keeps the options and builds the stand-in popups.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.ListPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class XPopup {
    public static class Builder {
        private final Context context;
        private boolean back = true, outside = true;
        private int maxHeight;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(boolean b) {
            back = b;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean b) {
            outside = b;
            return this;
        }

        public Builder maxHeight(int h) {
            maxHeight = h;
            return this;
        }

        /**
         * These three ignore their argument in this stub; in XPopup they turn on dragging, anchor
         * the popup to the given view, and track touches on the given view.
         */
        public Builder enableDrag(boolean b) { return this; }
        public Builder atView(View v) { return this; }
        public Builder watchView(View v) { return this; }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.dismissOnBackPressed = back;
            popup.dismissOnTouchOutside = outside;
            popup.maxHeight = maxHeight;
            return popup;
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelText, CharSequence confirmText,
                                          OnConfirmListener confirm, OnCancelListener cancel, boolean hideCancel) {
            return (ConfirmPopupView) asCustom(new ConfirmPopupView(context, title, content, cancelText, confirmText, confirm, cancel, hideCancel));
        }

        /** bindLayoutId (the app's own look of the dialog) is not used: the stand-in draws its plain dialog. */
        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelText, CharSequence confirmText,
                                          OnConfirmListener confirm, OnCancelListener cancel, boolean hideCancel, int bindLayoutId) {
            return asConfirm(title, content, cancelText, confirmText, confirm, cancel, hideCancel);
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, OnConfirmListener confirm) {
            return asConfirm(title, content, null, null, confirm, null, false);
        }

        public ListPopupView asCenterList(CharSequence title, String[] data, OnSelectListener listener) {
            return (ListPopupView) asCustom(new ListPopupView(context, title, data, listener));
        }

        /**
         * The icons are dropped and the list shows centered, whereas XPopup draws the icons and
         * places the list next to the atView anchor.
         */
        public ListPopupView asAttachList(String[] data, int[] iconIds, OnSelectListener listener) {
            return asCenterList(null, data, listener);
        }

        public LoadingPopupView asLoading() {
            return asLoading(null);
        }

        public LoadingPopupView asLoading(CharSequence title) {
            return (LoadingPopupView) asCustom(new LoadingPopupView(context, title));
        }
    }
}
