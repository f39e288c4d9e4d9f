/*
 * Shows shop orders as a single-choice list in which at most one checkbox stays checked, tracked
 * by lastCheckedPosition. A click on a row is forwarded to its checkbox; that box's handler
 * updates the tracked position, refreshes the old and new rows, and reports the change with the
 * order's id and title. Prices are split into an integer part and a decimal part.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.QuicklyShopOrder;
import cn.solmenix.im.ui.interfaces.OnItemCheckedChangeListener;
import cn.solmenix.im.utils.ImageLoaderUtils;

import java.util.List;

public class GroupQuicklyShopAdapter extends RecyclerView.Adapter<GroupQuicklyShopHolder>{

	private final Context context;
	private final List<QuicklyShopOrder> list;
	private OnItemCheckedChangeListener listener;
	public GroupQuicklyShopAdapter(Context context, List<QuicklyShopOrder> list, OnItemCheckedChangeListener listener) {
		this.context = context;
		this.list = list;
		this.listener = listener;
	}
	/**
	 * -1 means no row is checked.
	 */
	private int lastCheckedPosition = -1;

	@Override
	public GroupQuicklyShopHolder onCreateViewHolder(ViewGroup parent, int viewType) {//创建视图
		View view = View.inflate(context, R.layout.item_group_quicklysell_shop_other, null);
		return new GroupQuicklyShopHolder(view);
	}

	@Override
	public void onBindViewHolder(final GroupQuicklyShopHolder holder, final int position) {//绑定视图
		if (list == null || position >= list.size()) {
			return;
		}
		final QuicklyShopOrder item = list.get(position);
		//只有上次选中的位置处于选中状态
		holder.shop_check.setChecked(position == lastCheckedPosition);
		holder.shop_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The CheckBox has already toggled before onClick runs, so isChecked() is the new
				// state.
				int pos = lastCheckedPosition;//将之前已经选中的位置赋值给pos
				if (holder.shop_check.isChecked()) {//点击后当前item被选中
					lastCheckedPosition = position;//只要点击后，就交换要选中的位置
				} else {//点击后当前item取消选中
					if (position == lastCheckedPosition) {
						lastCheckedPosition = -1;//去掉已选中的位置
					}
				}

				if (pos != -1) {//pos != -1 说明之前有item被选中
					// Rebinding the previous row unchecks it, since only lastCheckedPosition binds
					// as checked.
					notifyItemChanged(pos);//通知上一次被选中的item更新UI
				}

				notifyItemChanged(position);//通知当前position更新UI
				if (listener != null) {
					listener.onItemCheckedChanged(position, holder.shop_check.isChecked(), item.getId() + "", item.getLinkTitle());
				}
			}
		});

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routes row taps through the checkbox so both paths share one handler.
				holder.shop_check.performClick();
			}
		});

		// Uses the first entry of getExtens(), which must exist.
		ImageLoaderUtils.displayUserDescritpionImage(item.getExtens().get(0).getUrl(), holder.shop_image);
		holder.shop_title.setText(item.getLinkTitle());

		if (item.getGoodsPrice().contains(".")) {//小数赋值
			// Limit -1 keeps a trailing empty part: "12.5" shows "12" and ".5", while "12." shows
			// "12" and ".".
			String split[] = item.getGoodsPrice().split("\\.", -1);
			holder.shop_number.setText(split[0]);//整数部分
			holder.shop_d_number.setText("." + split[1]);
		} else {//整数赋值
			holder.shop_number.setText(item.getGoodsPrice());
			holder.shop_d_number.setText(".00");
		}
	}

	@Override
	public int getItemCount() {//多少个条目
		return list == null ? 0 : list.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


}
