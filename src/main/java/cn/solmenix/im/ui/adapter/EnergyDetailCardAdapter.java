/*
 * Binds a list of MouthDetail.ResultBean records to card rows, each showing the record's content
 * and type in two text views that each holder looks up once when it is created.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.Energy_info;
import cn.solmenix.im.model.MouthDetail;

import java.util.ArrayList;

public class EnergyDetailCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<MouthDetail.ResultBean> list;

    private ArrayList<Integer> strings = new ArrayList<>();
    private int index = 0;

    private Energy_info.ResultBean energy_info;


    public EnergyDetailCardAdapter(Context context, ArrayList<MouthDetail.ResultBean> list) {
        this.context = context;
        // The caller's list is kept and not copied, so changes to it show only after this adapter
        // is notified.
        this.list = list;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = View.inflate(context, R.layout.energy_card_detail_item, null);
        return new EnergyQCardViewModel(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        // The cast holds because onCreateViewHolder returns this holder type for every view type.
        EnergyQCardViewModel holder = (EnergyQCardViewModel) viewHolder;
        MouthDetail.ResultBean resultBean = list.get(position);
        holder.tv_card_num.setText(resultBean.getContent());
        holder.tv_detail_tips.setText(resultBean.getType());


    }

    @Override
    public int getItemCount() {
        // The row count follows the list, so an empty list shows no rows.
        return list.size();
    }


    class EnergyQCardViewModel extends RecyclerView.ViewHolder {


        TextView tv_detail_tips, tv_card_num;


        public EnergyQCardViewModel(@NonNull View itemView) {
            super(itemView);

            tv_detail_tips = (TextView) itemView.findViewById(R.id.tv_detail_tips);

            tv_card_num = (TextView) itemView.findViewById(R.id.tv_card_num);


        }
    }


}
