/*
 * Shows the first image of each QuicklyShopOrder in a grid and puts an add-prize overlay on the
 * last tile while there are fewer than five orders. With a null or empty list it still shows one
 * tile holding only the overlay, so the grid is never blank.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.QuicklyShopOrder;

import com.bumptech.glide.Glide;

import java.util.List;

public class PrizeGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<QuicklyShopOrder> list;

    public PrizeGridAdapter(Context context, List<QuicklyShopOrder> list) {
        this.context = context;
        this.list = list;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_pic_prize, parent, false);
        Myholder holder = new Myholder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Myholder myholder = (Myholder) holder;
        if (list.size() > 0) {
            // Each order needs at least one entry in getExtens(); the first entry's URL is the
            // picture.
            String url = list.get(position).getExtens().get(0).getUrl();
            Glide.with(context).load(url).into(myholder.iv_top_pic);
            // Hidden first because a view can be bound again; it is shown below only for the last
            // tile.
            myholder.rl_add_prize.setVisibility(View.GONE);
            // Example: with 3 orders, position 2 shows the overlay; with 5 or more, no tile does.
            if (list.size()<5){
                if (list.size()-1==position){
                    myholder.rl_add_prize.setVisibility(View.VISIBLE);
                }
            }

        } else {
            myholder.rl_add_prize.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        if (list != null && list.size() > 0) {
            return list.size();
        }
        // One placeholder item when the list is null or empty.
        return 1;
    }


    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so a view is only reused for the same position.
        return position;
    }

    class Myholder extends RecyclerView.ViewHolder {

        private ImageView iv_top_pic;
        private RelativeLayout rl_add_prize;

        public Myholder(@NonNull View itemView) {
            super(itemView);
            iv_top_pic = itemView.findViewById(R.id.iv_top_pic);
            rl_add_prize = itemView.findViewById(R.id.rl_add_prize);
        }
    }
}
