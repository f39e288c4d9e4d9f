/*
 * Bottom dialog used by EditorPublishActivity to edit the quick-sell title, price and stock stored
 * in a FriendCirclePublishParam. When the view is created, the current param values are copied
 * into the three fields. Confirm checks that each field is non-empty, writes them back into the
 * same param, calls the activity's setQuickSell, and dismisses. Because the constructor supplies
 * the activity and param, both must be present before the dialog is shown.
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
import cn.solmenix.im.ui.activity.friendcircle.EditorPublishActivity;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.ToastUtils;

public class QuicklySellEditorDialog extends BaseBottomDialog {
    EditorPublishActivity activity;
    EditText et_dialog_goods_title;
    EditText et_dialog_goods_price;
    EditText et_dialog_goods_num;
    Button bt_confirm;
    FriendCirclePublishParam param;
   /**
    * Holds references, so the param changed on confirm is the very object the activity passed in.
    */
   public QuicklySellEditorDialog(EditorPublishActivity activity, FriendCirclePublishParam param){
        this.activity=activity;
        this.param=param;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation uses the activity as context with a null parent, ignoring the inflater and
        // container passed in.
        View view = View.inflate(activity, R.layout.dialog_quickly_sell, null);
        et_dialog_goods_title = (EditText) view.findViewById(R.id.et_dialog_goods_title);
        et_dialog_goods_price = (EditText) view.findViewById(R.id.et_dialog_goods_price);
        et_dialog_goods_num = (EditText) view.findViewById(R.id.et_dialog_goods_num);
        bt_confirm = (Button) view.findViewById(R.id.bt_confirm);
        // Fields are prefilled only when param is non-null. The stock goes through string
        // concatenation so any type returned by getGoodsNum becomes text.
        if (param != null) {
            et_dialog_goods_title.setText(param.getLinkTitle());
            et_dialog_goods_num.setText(param.getGoodsNum() + "");
            et_dialog_goods_price.setText(param.getGoodsPrice());
        }
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order title, price, stock, and the first empty one toasts and
                // returns. For example, title "Pen", price "3" and empty stock fails only at
                // stock, and param keeps its old values.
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
                // Written only when every field passed its check, and before setQuickSell so the
                // activity sees the update.
                param.setGoodsNum(num);
                param.setGoodsPrice(price);
                param.setLinkTitle(title);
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

    public void showDialog(){
        try {
            // Any exception from show is printed and swallowed, so the dialog just does not open.
            // The tag is the same one the other quick-sell dialogs use.
            show(activity.getSupportFragmentManager(), "QuicklySellDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
