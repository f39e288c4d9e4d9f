/*
 * Lists card entries from the caller's list, one row each, with no cap on the count. Each row
 * shows the card's title, its expiry time with a fixed suffix, and a tips label only when the card
 * is flagged as about to expire. Tapping a row opens EnergyQianCardDetailActivity with the card's
 * number as the "cardNo" extra.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.Energy_info;
import cn.solmenix.im.model.QianCardModel;
import cn.solmenix.im.ui.activity.EnergyQianCardDetailActivity;

import java.util.ArrayList;

public class EnergyQCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<QianCardModel.ResultBean> list;
    private ArrayList<Integer> strings = new ArrayList<>();
    private int ii = 0;
    private Energy_info.ResultBean energy_info;

    public EnergyQCardAdapter(Context context, ArrayList<QianCardModel.ResultBean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        android.view.View view = android.view.View.inflate(context, R.layout.energy_card_item, null);
        return new EnergyQCardViewModel(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder always returns an EnergyQCardViewModel.
        EnergyQCardViewModel viewModel = (EnergyQCardViewModel) holder;
        final QianCardModel.ResultBean resultBean = list.get(position);
        viewModel.tv_card_title.setText(resultBean.getTitle());
        viewModel.tv_card_time.setText(resultBean.getExpiredTime() + "过期");
        // Only the exact value 1 shows the tips. The else branch is needed because a reused holder
        // may still show the label from an earlier card.
        if(resultBean.getAboutToExpire()==1){
            viewModel.tv_card_tips.setVisibility(View.VISIBLE);
        }else{
            viewModel.tv_card_tips.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                Intent intent = new Intent(context, EnergyQianCardDetailActivity.class);
                // The detail screen gets only the card number, taken from the bean captured at
                // bind time.
                intent.putExtra("cardNo", resultBean.getCardNo());
                context.startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        // Every entry is shown, unlike the two-row cap in the need adapters.
        return list.size();
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding only sets their
     * contents.
     */
    class EnergyQCardViewModel extends RecyclerView.ViewHolder {
        TextView tv_card_title;
        TextView tv_card_time;
        TextView tv_card_tips;
        ImageView iv_card_img;

        public EnergyQCardViewModel(android.view.View itemView) {
            super(itemView);
            tv_card_title = (TextView) itemView.findViewById(R.id.tv_card_title);
            tv_card_time = (TextView) itemView.findViewById(R.id.tv_card_time);
            tv_card_tips = (TextView) itemView.findViewById(R.id.tv_card_tips);
            iv_card_img = (ImageView) itemView.findViewById(R.id.iv_card_img);
        }
    }


}
