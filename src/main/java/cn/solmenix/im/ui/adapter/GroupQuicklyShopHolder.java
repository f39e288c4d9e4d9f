/*
 * Holds the views of one shop-order row, looked up once by id when the holder is created.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;

class GroupQuicklyShopHolder extends RecyclerView.ViewHolder {
	TextView shop_title;
	/**
	 * Integer part of the price.
	 */
	TextView shop_number;
	/**
	 * Decimal part of the price, including the dot.
	 */
	TextView shop_d_number;
	SelectableRoundedImageView shop_image;
	CheckBox shop_check;

	public GroupQuicklyShopHolder(View itemView) {
		super(itemView);
		shop_title = (TextView) itemView.findViewById(R.id.shop_title);
		shop_number = (TextView) itemView.findViewById(R.id.shop_number);
		shop_d_number = (TextView) itemView.findViewById(R.id.shop_d_number);
		shop_image = (SelectableRoundedImageView) itemView.findViewById(R.id.shop_image);
		shop_check = (CheckBox) itemView.findViewById(R.id.shop_check);
	}
}
