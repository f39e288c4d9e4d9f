/*
 * Binds each amount string to a tile. A tap changes the highlighted tile at once and reports the
 * amount and its index to the ClickFunc given at construction.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Recharge amount tiles, one selected at a time. The selected position is kept in the adapter and
 * shown through the views' selected state, not in the list.
 */
public class PhoneMoneyAdapter extends RecyclerView.Adapter<MyHolder>{

	public interface  ClickFunc{
		void linerLayoutClick(String money,int position);
	}
	private ClickFunc clickFunc;
	/**
	 * Every holder ever created is kept here, so a tap can clear the selected state on all of
	 * them, including ones off screen; entries are never removed.
	 */
	private List<MyHolder> holderList = new ArrayList<>();
	private Context context;
	private List<String> list;
	/**
	 * -1 means no tile has been chosen yet.
	 */
	private int selectedPosition = -1;
	public PhoneMoneyAdapter(Context context, List<String> list,ClickFunc clickFunc){
		this.context=context;
		this.list=list;
		this.clickFunc = clickFunc;
	}
	@Override
	public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View v = View.inflate(context, R.layout.item_recharge_phone, null);
		MyHolder vh = new MyHolder(v);
		vh.linearLayout.setSelected(false);
		holderList.add(vh);
		return vh;
	}


	@Override
	public void onBindViewHolder(final MyHolder viewHolder ,final int position) {
		final String money=list.get(position);
		viewHolder.money.setText(money);
		// A recycled view takes its highlight from selectedPosition, not from the state it last
		// showed.
		viewHolder.linearLayout.setSelected(position == selectedPosition);
		viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (MyHolder holder:holderList){
					holder.linearLayout.setSelected(false);
				}
				// Set after the loop, so the tapped tile is the only one left selected.
				viewHolder.linearLayout.setSelected(true);
				selectedPosition = position;
				clickFunc.linerLayoutClick(money,position);
			}
		});
	}

	@Override
	public int getItemCount() {
		return list.size();
	}


}
