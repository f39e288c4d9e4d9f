/*
 * Lists the nicknames from a result list as a run of rows, one per entry, each ending in a comma
 * except the last, which ends in an ellipsis. Rows are inflated with no parent, so layout
 * parameters on the item layout's root are not applied.
 */
package cn.solmenix.im.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.NoLabelList;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyLabelHolders> {

    private List<NoLabelList.ResultBean> groupList;
    private Context context;

    public MyAdapter(List<NoLabelList.ResultBean> groupList, Context context) {
        this.groupList = groupList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyLabelHolders onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View convertView = View.inflate(context, R.layout.item_lable_no, null);
        MyLabelHolders viewHolder = new MyLabelHolders(convertView);
        return viewHolder;
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull MyLabelHolders myHolder, final int i) {
        // A row with a null nickname gets empty text in this bind.
        if (groupList.get(i).getNickname() != null){
            // Example: with entries A, B and C the rows read "A,", "B," and "C...".
            if (i ==groupList.size()-1) {
                myHolder.tv_name_label.setText(groupList.get(i).getNickname() + "...");
            }else {
                myHolder.tv_name_label.setText(groupList.get(i).getNickname() + ",");
            }
        } else {
            myHolder.tv_name_label.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }
}
