/*
 * Binds TopImgTitel entries into rows of item_top_pic_title. Each row loads the entry's URL with
 * Glide, shows the title only when it is non-null, and shows img_icon when the URL contains
 * ".mp4". When the list is null or empty, getItemCount still reports one row, and onBindViewHolder
 * then leaves that row's views as inflated.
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
import cn.solmenix.im.model.TopImgTitel;

import com.bumptech.glide.Glide;

import java.util.List;

public class TopPicTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TopImgTitel> list;

    private Context context;


    public TopPicTitleAdapter(Context context, List<TopImgTitel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_pic_title, parent, false);
        return new Myholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This guard is required because getItemCount returns 1 for a null or empty list; without
        // it, list.get(0) would throw.
        if (list != null && list.size() > 0) {
            TopImgTitel titel = list.get(position);
            Myholder myH = (Myholder) holder;
            Glide.with(context).load(titel.getUrl()).into(myH.iv_top_pic);
            // Visibility is set in both branches because a recycled holder may still be hiding or
            // showing the title from a previous row.
            if (titel.getTitle()!=null){
                myH.tv_title_shop.setText(titel.getTitle());
                myH.tv_title_shop.setVisibility(View.VISIBLE);
            }else {
                myH.tv_title_shop.setVisibility(View.GONE);
            }
            // getUrl() is dereferenced here, so every entry needs a non-null URL. Any URL
            // containing ".mp4" anywhere, such as "a.mp4?x=1", shows the icon.
            if (titel.getUrl().contains(".mp4")){
                myH.img_icon.setVisibility(View.VISIBLE);
            }else {
                myH.img_icon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null list gives type 0, sizes below 4 give their size, and anything larger gives 4;
        // onCreateViewHolder uses one layout for all types.
        if (list == null || list.size() < 4) {
            return list == null ? 0 : list.size();
        }
        return 4;
    }

    @Override
    public int getItemCount() {
        // Returns 1 rather than 0 for a null or empty list, so one placeholder row is always laid
        // out.
        if (list != null && list.size() > 0) {
            return list.size();
        }
        return 1;
    }

    class Myholder extends RecyclerView.ViewHolder {
        private ImageView iv_top_pic,img_icon;
        private TextView tv_title_shop;

        public Myholder(View itemView) {
            super(itemView);
            iv_top_pic = (ImageView) itemView.findViewById(R.id.iv_top_pic);
            tv_title_shop = (TextView) itemView.findViewById(R.id.tv_title_shop);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
        }
    }
}
