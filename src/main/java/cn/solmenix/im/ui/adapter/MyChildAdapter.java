/*
 * Shows the nicknames of a label's members as a run of rows ending in an ellipsis, and lets every
 * nickname open the multi-edit label screen for the label id given at construction. The rows reuse
 * the same item layout and holder as MyAdapter.
 */
package cn.solmenix.im.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.LabelList;
import cn.solmenix.im.ui.activity.MultiEditorFriendsLabelActivity;

import java.util.List;

public class MyChildAdapter extends RecyclerView.Adapter<MyLabelHolders> {

    private List<LabelList.ResultBean.UsersBean> groupList;
    private Context context;
    private Integer id;

    public MyChildAdapter(List<LabelList.ResultBean.UsersBean> groupList, Context context, Integer id) {
        this.groupList = groupList;
        this.context = context;
        this.id = id;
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
        if (i ==groupList.size()-1) {
            myHolder.tv_name_label.setText(groupList.get(i).getNickname() + "...");
        }else {
            myHolder.tv_name_label.setText(groupList.get(i).getNickname() + ",");
        }

        // A new listener is set on each bind, replacing the one left from the holder's previous
        // row.
        myHolder.tv_name_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row sends the same extras whichever one is tapped: the label id as a
                // string (a null id becomes "null"), the "label" type marker, and the static
                // checked-id list read from MultiEditorFriendsLabelActivity when the tap happens.
                Intent intent = new Intent(context, MultiEditorFriendsLabelActivity.class);
                intent.putExtra("tagId", "" + id);
                intent.putExtra("type_label", "label");
                intent.putStringArrayListExtra("list_already_check_user_id_list", MultiEditorFriendsLabelActivity.checkedInitIdList);
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }

}
