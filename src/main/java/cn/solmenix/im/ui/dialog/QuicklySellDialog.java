/*
 * Bottom dialog that collects a goods title, price and quantity for a quick-sell post. Confirm
 * checks the fields in order, writes them into the shared FriendCirclePublishParam, tells
 * PublishCircleActivity through setQuickSell and dismisses. showDialog displays it through the
 * activity's fragment manager.
 */
package cn.solmenix.im.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.solmenix.im.R;
import cn.solmenix.im.model.friend.FriendCirclePublishParam;
import cn.solmenix.im.ui.activity.friendcircle.PublishCircleActivity;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.ToastUtils;

public class QuicklySellDialog extends BaseBottomDialog {
    Button bt_confirm;
    EditText et_dialog_goods_title, et_dialog_goods_price, et_dialog_goods_num;

    /**
     * The activity and the param object come from the caller; this dialog fills the param but does
     * not create it.
     */
    PublishCircleActivity activity;
    FriendCirclePublishParam param;

    public QuicklySellDialog(PublishCircleActivity activity, FriendCirclePublishParam param) {
        this.activity = activity;
        this.param = param;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with the activity as its context rather than the inflater passed
        // in.
        View view = View.inflate(activity, R.layout.dialog_quickly_sell, null);
        et_dialog_goods_title = view.findViewById(R.id.et_dialog_goods_title);
        et_dialog_goods_price = view.findViewById(R.id.et_dialog_goods_price);
        et_dialog_goods_num = view.findViewById(R.id.et_dialog_goods_num);
        bt_confirm = view.findViewById(R.id.bt_confirm);
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in the order title, price, quantity; the first empty one shows a
                // toast and returns, so the dialog stays open for correction.
                String title = et_dialog_goods_title.getText().toString();
                if (StringUtil.isEmpty(title)) {
                    ToastUtils.showToast("请填写商品标题");
                    return;
                }
                String price = et_dialog_goods_price.getText().toString();
                if (StringUtil.isEmpty(price)) {
                    ToastUtils.showToast("请填写商品价格");
                    return;
                }
                String num = et_dialog_goods_num.getText().toString();
                if (StringUtil.isEmpty(num)) {
                    ToastUtils.showToast("请填写商品库存");
                    return;
                }
                // Values are stored as the raw strings typed, with no numeric parsing here.
                param.setGoodsNum(num);
                param.setGoodsPrice(price);
                param.setLinkTitle(title);
                // The activity is notified only after all three fields are written to the shared
                // param object.
                activity.setQuickSell();
                dismiss();
            }
        });
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Any exception thrown by show is printed instead of propagated, so in that case the dialog
     * simply does not appear.
     */
    public void showDialog() {
        try {
            this.show(activity.getSupportFragmentManager(), "QuicklySellDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
