/*
 * Frame layout that creates one ViewFinder child filling it, and exposes that child so callers can
 * turn the scan animation on or off.
 */
package cn.solmenix.im.utils.qrcode.barcodescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 扫码界面容器：取景框（相机预览属于设备部分，这里没有）
 */
public class DecoratedBarcodeView extends FrameLayout {
    private final ViewFinder viewFinder;

    /**
     * 取景框，可关闭扫描动画
     */
    public static class ViewFinder extends View {
        private boolean allowScanAnimation = true;

        public ViewFinder(Context context) {
            super(context);
        }

        public void setAllowScanAnimation(boolean allow) {
            allowScanAnimation = allow;
            // invalidate schedules a redraw, so the view is drawn again with the new flag.
            invalidate();
        }
    }

    /**
     * The two-argument constructor lets the view be inflated from XML.
     */
    public DecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewFinder = new ViewFinder(context);
        addView(viewFinder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewFinder getViewFinder() {
        return viewFinder;
    }
}
