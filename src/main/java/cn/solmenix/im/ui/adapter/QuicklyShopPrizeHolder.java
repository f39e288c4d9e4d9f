/*
 * Holds the child views of one item_shop_prize row for QuicklyShopPrizeAdapter, found once when
 * the holder is created. The adapter sets the image, the name, both price parts and the checkbox,
 * and listens to the AddMinusView. The class is package-private and separate from
 * QuicklyShopPrizeAdapterNew's nested holder of the same name, which also finds tv_jump in a
 * different layout.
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

class QuicklyShopPrizeHolder extends RecyclerView.ViewHolder {
    LinearLayout ll_item;

    SelectableRoundedImageView siv_user_image;

    TextView tv_user_name;

    TextView tv_status;

    SelectableRoundedImageView siv_goods_img;

    TextView tv_goods_name;

    /**
     * The price is split across two views: the integer part here ("12" of "12.50") and the point
     * with decimals in tv_goods_price_s (".50").
     */
    TextView tv_goods_price_z;

    TextView tv_goods_price_s;

    /**
     * The adapter sets this box from the bean on bind and toggles it only when a tap is accepted
     * under the five-prize limit.
     */
    CheckBox checked_prize;

    /**
     * Reports its current number through setOnNowNumListener, and the adapter stores that number
     * as the bean's inventory.
     */
    AddMinusView add_minus;

    EditText ed_probability;


    public QuicklyShopPrizeHolder(View itemView) {
        super(itemView);
        ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        siv_user_image = (SelectableRoundedImageView) itemView.findViewById(R.id.siv_user_image);
        tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
        tv_status = (TextView) itemView.findViewById(R.id.tv_status);
        siv_goods_img = (SelectableRoundedImageView) itemView.findViewById(R.id.siv_goods_img);
        tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
        tv_goods_price_z = (TextView) itemView.findViewById(R.id.tv_goods_price_z);
        tv_goods_price_s = (TextView) itemView.findViewById(R.id.tv_goods_price_s);
        checked_prize = (CheckBox) itemView.findViewById(R.id.checked_prize);
        add_minus = (AddMinusView) itemView.findViewById(R.id.add_minus);
        ed_probability = (EditText) itemView.findViewById(R.id.ed_probability);
    }
}
