/*
 * Holds the views of one quick-sell goods row, which OtherQuicklyShopAdapter fills with the name,
 * the two price parts and the edit and store buttons.
 */
package cn.solmenix.im.ui.activity.quicklysell;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;

class OtherQuicklyShopHolder extends RecyclerView.ViewHolder {
    LinearLayout ll_item;
    SelectableRoundedImageView siv_user_image;
    SelectableRoundedImageView siv_goods_img;
    TextView tv_user_name;
    TextView tv_status;
    TextView tv_goods_name;
    TextView tv_goods_price_z;
    TextView tv_goods_price_s;
    Button btn_put_store;
    Button btn_editor_shop;

    /**
     * Looks up every view once per inflated row, so rebinding to a new order reuses these
     * references. Each id must exist in item_quicklysell_shop_other, or the field stays null.
     */
    public OtherQuicklyShopHolder(View itemView) {
        super(itemView);
        ll_item =  itemView.findViewById(R.id.ll_item);
        siv_user_image =  itemView.findViewById(R.id.siv_user_image);
        tv_user_name =  itemView.findViewById(R.id.tv_user_name);
        tv_status =  itemView.findViewById(R.id.tv_status);
        siv_goods_img =  itemView.findViewById(R.id.siv_goods_img);
        tv_goods_name =  itemView.findViewById(R.id.tv_goods_name);
        tv_goods_price_z =  itemView.findViewById(R.id.tv_goods_price_z);
        tv_goods_price_s =  itemView.findViewById(R.id.tv_goods_price_s);
        btn_put_store =  itemView.findViewById(R.id.btn_put_store);
        btn_editor_shop =  itemView.findViewById(R.id.btn_editor_shop);
    }
}
