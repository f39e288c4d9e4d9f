/*
 * Shows release-note entries in a RecyclerView, one row per entry, and opens a detail screen with
 * the entry's content when a row is tapped. Rows whose delType is not "android" stay in the list
 * but are collapsed with GONE, so getItemCount still counts them.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.AboutSealTalkJsBean;
import cn.solmenix.im.ui.activity.AboutSealTalkJsDetailActivity;

import java.util.ArrayList;

public class AboutSealTalkJsAdapter extends RecyclerView.Adapter<AboutSealTalkJsAdapter.AboutSealTalkViewHolder> {
    private ArrayList<AboutSealTalkJsBean.ResultBean> list;
    private Context context;
    public AboutSealTalkJsAdapter(Context context, ArrayList<AboutSealTalkJsBean.ResultBean> list) {
        this.context = context;
        this.list = list;
    }
    @Override
    public AboutSealTalkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_about_seal_talk_js, parent, false);
        return new AboutSealTalkViewHolder(view);
    }
    @Override
    public void onBindViewHolder(AboutSealTalkViewHolder holder, int position) {
        // Only entries tagged exactly "android" are displayed, and any other value collapses the
        // row; delType must be non-null because equals is called on it.
        if(list.get(position).getDelType().equals("android")){
            holder.itemView.setVisibility(View.VISIBLE);
        }else {
            holder.itemView.setVisibility(View.GONE);
        }
        // The title wraps the entry's new version in a fixed prefix and suffix; the time is turned
        // into text by string concatenation, so a null createtime would print "null".
        holder.tv_title.setText("门铃"+ list.get(position).getNewversion()+"主要更新");
        holder.tv_time.setText(""+list.get(position).getCreatetime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The content is passed under the extra key "getContent", and the detail activity
                // has to read it with that same key.
                Intent intent = new Intent(context, AboutSealTalkJsDetailActivity.class);
                intent.putExtra("getContent",list.get(position).getContent());
                context.startActivity(intent);
            }
        });
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    class AboutSealTalkViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_title,tv_time;
        public AboutSealTalkViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
