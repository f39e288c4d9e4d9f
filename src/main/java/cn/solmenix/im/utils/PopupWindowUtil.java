/*
 * Finds the top-left screen position for a popup at a touch point. It measures the popup's natural
 * size, then opens it upward when there is not enough room below the point and leftward when there
 * is not enough room to its right. getScreenHeight and getScreenWidth supply the screen size from
 * display metrics.
 */
package cn.solmenix.im.utils;

import android.content.Context;
import android.view.View;

public class PopupWindowUtil {
    /***
     * @description: 计算在屏幕的位置
     * @param anchorView 锚点View
     * @param popView 要显示的popupWindow内容布局
     * @param onScreenx 长按点所在屏幕X坐标
     * @param onScreeny 长按点所在屏幕Y坐标
     * @return: int[] 0为pop的左上角x坐标，1为pop的左上角y坐标*/
    public static int[] calculatePopWindowPos(final View anchorView, final View popView, int onScreenx,
                                              int onScreeny) {

        int[] windowPos = new int[2];

        // 当前View的高宽
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕高宽
        int screenHeight = PopupWindowUtil.getScreenHeight(anchorView.getContext());
        int screenWidth = PopupWindowUtil.getScreenWidth(anchorView.getContext());
        // 计算contentView的高宽
        popView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int windowHeight = popView.getMeasuredHeight();
        int windowWidth = popView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示的判断
        boolean isNeedShowUp = (screenHeight - onScreeny < windowHeight);
        // 判断需要向左弹出还是向右弹出显示的判断
        boolean isNeedShowLeft = (screenWidth - onScreenx > windowWidth);
        // With a screen height of 2000, a touch at y 1800 and a popup 300 high, only 200 px remain
        // below, so the top becomes 1500.
        if (isNeedShowUp) {
            windowPos[1] = onScreeny - windowHeight;
        } else {
            windowPos[1] = onScreeny;
        }
        // True when the space to the right is larger than the popup width: then the popup's left
        // edge sits at the touch x, otherwise its right edge does.
        if (isNeedShowLeft) {
            windowPos[0] = onScreenx;
        } else {
            windowPos[0] = onScreenx - windowWidth;
        }

        return windowPos;
    }

    /***
     * @description: 屏幕的高度
     * @return:int*/
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /***
     * @description: 屏幕的宽度
     * @return:int*/
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
