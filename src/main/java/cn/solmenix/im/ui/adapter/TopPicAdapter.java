/*
 * Shows the chosen prize pictures, loading each URL with Glide, and adds a note under the last
 * picture saying how many more prizes may be picked out of five. An empty or null list still
 * yields one row. That row loads no picture and hides the note, so the list never collapses to
 * nothing.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class TopPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<String> list;

    public TopPicAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_pic,parent,false);
        return new Myholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Myholder myholder = (Myholder) holder;
        if (list != null && list.size() > 0) {
            String s = list.get(position);
            Glide.with(context).load(s).into(myholder.iv_top_pic);
            // The note reads "can still choose N prizes", where N is 5 minus the list size, so
            // three pictures give 2.
            myholder.tv_num_checked.setText("还可以选择" + (5 - list.size()) + "个奖品");
        }
        // For an empty list, size - 1 is -1, so the placeholder row falls to the GONE branch.
        if (list != null && position == list.size() - 1) {
            myholder.tv_num_checked.setVisibility(View.VISIBLE);
        } else {
            myholder.tv_num_checked.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (list == null) {
            return 0;
        }
        // Every row gets the same type, which is the list size capped at 4, and onCreateViewHolder
        // ignores it and always inflates item_top_pic.
        if (list.size() < 4){
            return list.size() ;
        }else {
            return 4 ;
        }
    }

    @Override
    public int getItemCount() {
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            // Keeps one placeholder row on screen when there is nothing to show.
            return 1;
        }

    }

    class Myholder extends RecyclerView.ViewHolder{

        private ImageView iv_top_pic;
        private TextView tv_title_shop, tv_num_checked;

        public Myholder(View itemView) {
            super(itemView);
            iv_top_pic = itemView.findViewById(R.id.iv_top_pic);
            tv_title_shop = itemView.findViewById(R.id.tv_title_shop);
            tv_num_checked = itemView.findViewById(R.id.tv_num_checked);
        }
    }

}
