/*
 * Holds the child views of one item_quicklysell_shop row for QuicklyShopAdapter. Each view is
 * found once, when the holder is created, and every later bind reuses it.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;

class QuicklyShopHolder extends RecyclerView.ViewHolder {
    LinearLayout ll_item;

    SelectableRoundedImageView siv_user_image;

    TextView tv_user_name;

    TextView tv_status;

    SelectableRoundedImageView siv_goods_img;

    TextView tv_goods_name;

    /**
     * The price is shown in two parts: tv_goods_price_z holds the integer part ("12" of "12.50")
     * and tv_goods_price_s holds the point and decimals (".50").
     */
    TextView tv_goods_price_z;

    TextView tv_goods_price_s;

    /**
     * The adapter switches btn_put_store's label and action by delTime. It also writes
     * btn_editor_shop's layout width on every bind, so that button needs layout params from the
     * inflated layout.
     */
    Button btn_put_store;
    Button btn_editor_shop;
    TextView remove_order;


    public QuicklyShopHolder(View itemView) {
        super(itemView);
        ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        siv_user_image = (SelectableRoundedImageView) itemView.findViewById(R.id.siv_user_image);
        tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
        tv_status = (TextView) itemView.findViewById(R.id.tv_status);
        siv_goods_img = (SelectableRoundedImageView) itemView.findViewById(R.id.siv_goods_img);
        tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
        tv_goods_price_z = (TextView) itemView.findViewById(R.id.tv_goods_price_z);
        tv_goods_price_s = (TextView) itemView.findViewById(R.id.tv_goods_price_s);
        btn_put_store = (Button) itemView.findViewById(R.id.btn_put_store);
        btn_editor_shop = (Button) itemView.findViewById(R.id.btn_editor_shop);
        remove_order = (TextView) itemView.findViewById(R.id.remove_order);
    }
}
