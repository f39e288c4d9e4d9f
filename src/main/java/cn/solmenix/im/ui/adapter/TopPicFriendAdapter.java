/*
 * Shows up to three pictures from a list of image URLs, loading each with Glide into a row
 * inflated from item_top_pic_friend. The row count is capped at three once the list holds four or
 * more URLs. When the list has at least three URLs, only the third row shows the iv_right image.
 * The adapter keeps the caller's list reference rather than a copy.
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

public class TopPicFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> list;

    private Context context;


    public TopPicFriendAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_pic_friend, parent, false);
        return new Myholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Myholder myH = (Myholder) holder;
        // With an empty list getItemCount is 0, so this guard only matters if the list shrinks
        // between counting and binding.
        if (list.size() > 0) {
            String url = list.get(position);
            Glide.with(context).load(url).into(myH.iv_top_pic);
        }
        // Both branches set the visibility explicitly because recycled holders keep the state of
        // their last row. For example, with 5 URLs there are 3 rows, and only position 2 shows
        // iv_right; with 2 URLs neither row does.
        if (list.size() >= 3) {
            if (position == 2) {
                myH.iv_right.setVisibility(View.VISIBLE);
            } else {
                myH.iv_right.setVisibility(View.GONE);
            }
        } else {
            myH.iv_right.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the list size for sizes 0 to 3, and 4 otherwise; onCreateViewHolder
        // ignores it, so every type gets the same layout.
        if (list.size() < 4) {
            return list.size();
        }
        return 4;
    }

    @Override
    public int getItemCount() {
        // Sizes 0 to 3 are shown in full; any larger list shows 3 rows (size 3 gives 3, size 7
        // gives 3).
        if (list.size() < 4) {
            return list.size();
        }
        return 3;
    }

    class Myholder extends RecyclerView.ViewHolder {
        private ImageView iv_top_pic, iv_right;
        private TextView tv_title_shop, tv_num_checked;

        public Myholder(View itemView) {
            super(itemView);
            iv_top_pic = (ImageView) itemView.findViewById(R.id.iv_top_pic);
            tv_title_shop = (TextView) itemView.findViewById(R.id.tv_title_shop);
            iv_right = (ImageView) itemView.findViewById(R.id.iv_right);
            tv_num_checked = (TextView) itemView.findViewById(R.id.tv_num_checked);
        }
    }
}
