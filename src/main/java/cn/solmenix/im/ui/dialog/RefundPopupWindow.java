/*
 * Shows a refund confirmation popup over an OrderActivity and, when confirmed, posts the order
 * number and refund amount to /quickly_sell/merchant_refund. showPopupWindow builds the window and
 * keeps it in popupWindow, which dismissPopupWindow later closes. A successful refund shows a
 * toast and finishes the activity.
 */
package cn.solmenix.im.ui.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.ui.activity.quicklysell.OrderActivity;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import io.rong.imkit.utils.RongUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

public class RefundPopupWindow {

    private OrderActivity context;
    private Double price;
    private String orderNum;
    private PopupWindow popupWindow;

    public RefundPopupWindow(OrderActivity context, Double price, String orderNum) {
        this.context = context;
        this.price = price;
        this.orderNum = orderNum;
    }

    public void showPopupWindow() {
        View view = LayoutInflater.from(context).inflate(R.layout.refund_dialog, null);
        // The view with id tv_success is held in error and tv_error in success. Go by the ids:
        // tv_error only closes the popup, and tv_success closes it and sends the refund.
        TextView error = view.findViewById(R.id.tv_success);
        TextView success = view.findViewById(R.id.tv_error);
        success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });

        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
                HashMap<String, Object> params = new HashMap<>();
                params.put("orderNum", orderNum);
                // The Double becomes text by concatenation, so 12.5 is sent as "12.5" and a null
                // price as "null".
                params.put("refundMoney", price + "");
                OkHttp3Utils.doPostString(context, "/quickly_sell/merchant_refund", params, new OkHttp3Utils.StringResultCallback() {
                    @Override
                    public void onSuccess(Call call, BaseString response) throws IOException {
                        ToastUtils.showToast("退款成功");
                        context.finish();
                    }

                    @Override
                    public void onFail(Call call, Exception e) {

                    }
                });
            }
        });

        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, RongUtils.screenHeight / 4);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        View rootview = context.getWindow().getDecorView().getRootView();
        int xOffset = (rootview.getWidth() - popupWindow.getWidth()) / 2;
        // yOffset centres the window vertically under TOP gravity: with a 2000px root and a 500px
        // popup, (2000 - 500) / 2 = 750px down from the top.
        int yOffset = (rootview.getHeight() - popupWindow.getHeight()) / 2;
        popupWindow.showAtLocation(rootview, Gravity.TOP, xOffset, yOffset);
    }

    /**
     * Does nothing when showPopupWindow has not run yet, leaving popupWindow null, or when the
     * window is already closed, so both buttons can call it unconditionally.
     */
    public void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
