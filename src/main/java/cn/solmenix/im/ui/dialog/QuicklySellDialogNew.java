/*
 * Bottom dialog used by PublishCircleActivityNew to collect a quick-sell title, price and stock
 * into a shared FriendCirclePublishParam. Nothing is read from param when the view is built, so
 * the fields open with whatever the layout holds. On confirm, the three values are checked and
 * copied into param, the activity's setQuickSell is called, and the dialog closes. The activity
 * and param from the constructor are needed by both onCreateView and the click handler.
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
import cn.solmenix.im.ui.activity.friendcircle.PublishCircleActivityNew;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.ToastUtils;

public class QuicklySellDialogNew extends BaseBottomDialog {
    PublishCircleActivityNew activity;
    EditText et_dialog_goods_title;
    EditText et_dialog_goods_price;
    EditText et_dialog_goods_num;
    Button bt_confirm;
    FriendCirclePublishParam param;
   /**
    * Keeps the caller's param object, not a copy, so the values written on confirm are visible to
    * the activity.
    */
   public QuicklySellDialogNew(PublishCircleActivityNew activity, FriendCirclePublishParam param){
        this.activity=activity;
        this.param=param;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the activity as context and no parent; the inflater and container
        // arguments are not used.
        View view = View.inflate(activity, R.layout.dialog_quickly_sell, null);
        et_dialog_goods_title=(EditText)view.findViewById(R.id.et_dialog_goods_title);
        et_dialog_goods_price=(EditText)view.findViewById(R.id.et_dialog_goods_price);
        et_dialog_goods_num=(EditText)view.findViewById(R.id.et_dialog_goods_num);
        bt_confirm=(Button)view.findViewById(R.id.bt_confirm);
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation stops at the first empty field in the order title, price, stock,
                // showing a toast for that field. For example, an empty title with a filled price
                // and stock returns at the first check and changes nothing.
                String title =et_dialog_goods_title.getText().toString();
                if(StringUtil.isEmpty(title)){
                    ToastUtils.showToast("请填写商品标题");
                    return;
                }
                String price =et_dialog_goods_price.getText().toString();
                if(StringUtil.isEmpty(price)){
                    ToastUtils.showToast("请填写商品价格");
                    return;
                }
                String num =et_dialog_goods_num.getText().toString();
                if(StringUtil.isEmpty(num)){
                    ToastUtils.showToast("请填写商品库存");
                    return;
                }
                // Reached only with all three values non-empty. The param is updated before
                // setQuickSell so the activity works with the new values.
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
            // Exceptions from show are printed and dropped, so a failed show leaves no dialog and
            // no error for the caller.
            show(activity.getSupportFragmentManager(), "QuicklySellDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
