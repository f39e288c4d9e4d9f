/*
 * Bottom dialog where the user edits a quick-sell item's title, price and stock for
 * PublishShopActivity. When the view is built, the FriendCirclePublishParam given to the
 * constructor fills the three fields. The confirm button writes them back only if all three are
 * non-empty, then calls the activity's setQuickSell and closes. Both activity and param come from
 * the constructor, and onCreateView and the click handler read them, so they must be set before
 * showDialog.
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
import cn.solmenix.im.ui.activity.friendcircle.PublishShopActivity;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.ToastUtils;

public class QuicklySellDialog2 extends BaseBottomDialog {
    PublishShopActivity activity;
    EditText et_dialog_goods_title;
    EditText et_dialog_goods_price;
    EditText et_dialog_goods_num;
    Button bt_confirm;
    FriendCirclePublishParam param;
   /**
    * Stores the references themselves, so the setters run on confirm change the caller's own param
    * object.
    */
   public QuicklySellDialog2(PublishShopActivity activity, FriendCirclePublishParam param){
        this.activity=activity;
        this.param=param;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the activity as context and no parent, so the supplied inflater and
        // container are not used.
        View view = View.inflate(activity, R.layout.dialog_quickly_sell, null);
        et_dialog_goods_title=(EditText)view.findViewById(R.id.et_dialog_goods_title);
        et_dialog_goods_price=(EditText)view.findViewById(R.id.et_dialog_goods_price);
        et_dialog_goods_num=(EditText)view.findViewById(R.id.et_dialog_goods_num);
        bt_confirm=(Button)view.findViewById(R.id.bt_confirm);
        // Prefill happens only when a param exists. The stock is concatenated with an empty string
        // so that whatever getGoodsNum returns becomes text for setText.
        if(param!=null) {
            et_dialog_goods_title.setText(param.getLinkTitle());
            et_dialog_goods_num.setText(param.getGoodsNum()+"");
            et_dialog_goods_price.setText(param.getGoodsPrice());
        }
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are checked in the order title, price, stock, and the first empty one
                // shows a toast and returns. For example, title "Tea", empty price and stock "5"
                // stops at price and leaves param untouched.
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
                // Runs only after every check passed, and before setQuickSell, so the activity
                // reads the new values.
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
            // An exception from show is printed and swallowed, and the dialog simply does not
            // appear. The tag string is shared with the other quick-sell dialogs.
            show(activity.getSupportFragmentManager(), "QuicklySellDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
