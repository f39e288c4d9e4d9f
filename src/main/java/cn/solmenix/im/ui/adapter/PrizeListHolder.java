/*
 * Looks up the views of one prize row once, at construction, and keeps them in package-private
 * fields that PrizeListAdapter reads while binding. Each lookup is cast to a concrete widget type,
 * so a layout that gives an id another type makes construction throw ClassCastException.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;

import com.duanc.app.shopcart.AddMinusView;

class PrizeListHolder extends RecyclerView.ViewHolder {
    LinearLayout ll_item;
    SelectableRoundedImageView siv_user_image;//头像
    TextView tv_user_name;//购买者名字
    TextView tv_status;//状态
    SelectableRoundedImageView siv_goods_img;//商品图片
    TextView tv_goods_name;//商品名称
    /**
     * Integer part of the price; the adapter puts the dot and the decimals in tv_goods_price_s.
     */
    TextView tv_goods_price_z;//商品价格——整数部分
    TextView tv_goods_price_s;//商品价格——小数部分
    TextView remove_order;//移除
    CheckBox checked_prize;
    /**
     * Quantity stepper whose count the adapter writes into the item's inventory.
     */
    AddMinusView add_minus;
    /**
     * Probability input; the adapter keeps its current TextWatcher in this view's tag.
     */
    EditText ed_probability;

    public PrizeListHolder(View view) {
        super(view);
        ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
        siv_user_image = (SelectableRoundedImageView) view.findViewById(R.id.siv_user_image);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_status = (TextView) view.findViewById(R.id.tv_status);
        siv_goods_img = (SelectableRoundedImageView) view.findViewById(R.id.siv_goods_img);
        tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
        tv_goods_price_z = (TextView) view.findViewById(R.id.tv_goods_price_z);
        tv_goods_price_s = (TextView) view.findViewById(R.id.tv_goods_price_s);
        checked_prize = (CheckBox) view.findViewById(R.id.checked_prize);
        add_minus = (AddMinusView) view.findViewById(R.id.add_minus);
        ed_probability = (EditText) view.findViewById(R.id.ed_probability);
    }
}
