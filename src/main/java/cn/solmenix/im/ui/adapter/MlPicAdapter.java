/*
 * Shows a list of image URLs, each loaded by Glide with a check control, and lets at most one be
 * selected. The selected index is kept in a public static field, so it outlasts this adapter
 * instance and other classes can read it after a tap.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.adapter.viewholders.MlPicHolders;

import com.bumptech.glide.Glide;

import java.util.List;

public class MlPicAdapter extends RecyclerView.Adapter<MlPicHolders> {
    private List<String> groupList;
    private Context context;
    /**
     * -1 means no picture is selected. A tap stores the tapped position and redraws every row.
     */
    public static int checkPosition = -1;
    private TextView tv_wind_receive;
    private int cPosition = -1;

    public MlPicAdapter(List<String> list, Context context) {
        this.groupList = list;
        this.context = context;
    }


    @Override
    public MlPicHolders onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.item_ml_pic, null);

        return new MlPicHolders(view);
    }

    @Override
    public void onBindViewHolder(MlPicHolders viewHolder, int i) {
        String p = groupList.get(i);
        final int position = i;
        Glide.with(context).load(p).into(viewHolder.iv_pic_ml);
        // Both branches set the state because a recycled holder may still show the check from
        // another row.
        if (checkPosition == position) {
            viewHolder.pic_check.setChecked(true);
        } else {
            viewHolder.pic_check.setChecked(false);
        }
        viewHolder.pic_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPosition = position;
                notifyDataSetChanged();
            }
        });

    }


    @Override
    public int getItemCount() {
        return groupList.size();
    }
}
