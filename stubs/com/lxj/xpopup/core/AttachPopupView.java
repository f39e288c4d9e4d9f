// Stand-in for the XPopup library: popup tied to a view (the stand-in shows it like a centered popup).
package com.lxj.xpopup.core;

import android.content.Context;

public class AttachPopupView extends CenterPopupView {
    public AttachPopupView(Context context) {
        super(context);
    }
}
