/*
 * Shows a list of prize records in a RecyclerView. Each row is a MyPrizeHolder built from the
 * item_my_prize layout and is filled with the goods name and an image that Glide loads. The list
 * is kept by reference, so changes to it show after the adapter is notified.
 */
package cn.solmenix.im.cleandview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.MyPrizeModel;

import com.bumptech.glide.Glide;

import java.util.List;

public class MyPrizeAdapter extends RecyclerView.Adapter<MyPrizeHolder> {

    private Context context;
    private List<MyPrizeModel.ResultBean> list;

    public MyPrizeAdapter(Context context, List<MyPrizeModel.ResultBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyPrizeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent view, as null is passed for the root.
        View inflate = View.inflate(context, R.layout.item_my_prize, null);
        MyPrizeHolder holder = new MyPrizeHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyPrizeHolder holder, int position) {
        MyPrizeModel.ResultBean model = list.get(position);
        holder.tv_prize_title.setText(model.getGoods().getGoodsName());
        // Glide loads the image in the background and ties the request to the adapter's context.
        Glide.with(context).load(model.getGoods().getImage()).into(holder.iv_prize_img);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return list == null ? 0 : list.size();
    }
}
