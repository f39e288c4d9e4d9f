/*
 * Lists friend labels with the tag name and nickname, showing a filled check icon on rows whose
 * checked flag is set and an empty radio icon on the rest. A tap on a row's rl_checked area clears
 * the flag on every entry, sets it on the tapped one and rebinds, so after any tap exactly one
 * entry is checked. The list is shared with the caller, which reads the selection from it, and
 * removeItem deletes entries from that same list.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.CheckLabelList;

import java.util.List;

public class FriendsLabelAdapter extends RecyclerView.Adapter<MyLabelHolder> {
    private List<CheckLabelList> groupList;
    private Context context;

    public FriendsLabelAdapter(List<CheckLabelList> groupList, Context context) {
        this.groupList = groupList;
        this.context = context;
    }


    public void removeItem(int position) {
        groupList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public MyLabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = View.inflate(context, R.layout.item_lable_friends, null);
        return new MyLabelHolder(view);
    }

    @Override
    public void onBindViewHolder(MyLabelHolder holder, int position) {
        // pos keeps the index from bind time for the click listener; every change made through
        // this adapter calls notifyDataSetChanged, which rebinds the row with its current index.
        final int pos = position;
        holder.tv_title.setText(groupList.get(position).getTagName());
        holder.tv_name.setText(groupList.get(position).getNickname());
        if (groupList.get(position).getChecked()){
            holder.check_label.setBackgroundResource(R.drawable.baseline_check_circle_24);
        }else {
            holder.check_label.setBackgroundResource(R.drawable.round_radio_button_unchecked_24);

        }

        holder.rl_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i=0;i<groupList.size();i++){
                    groupList.get(i).setChecked(false);

                }
                groupList.get(pos).setChecked(true);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }
}
