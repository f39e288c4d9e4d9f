/*
 * Lists payment options from BuyMouth.ResultBean items as a single-choice list, each with an icon,
 * a title and an optional note. Tapping the row or its checkbox stores the index and rebinds all
 * rows. Binding then writes the checked state both to the checkbox and into the bean, so callers
 * can find the chosen option by reading the beans' checked flags.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.BuyMouth;
import cn.solmenix.im.ui.adapter.viewholders.PayTypeHolders;

import com.bumptech.glide.Glide;

import java.util.List;

public class MouthPayTypeAdapter extends RecyclerView.Adapter<PayTypeHolders> {
    private List<BuyMouth.ResultBean> groupList;
    private Context context;
    /**
     * Index of the chosen option. It is -1 until the user taps one, so nothing starts selected.
     */
    private int checkPosition = -1;

    public MouthPayTypeAdapter(List<BuyMouth.ResultBean> list, Context context) {
        this.groupList = list;
        this.context = context;
    }


    @Override
    public PayTypeHolders onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.item_pay_type, null);

        return new PayTypeHolders(view);
    }

    @Override
    public void onBindViewHolder(PayTypeHolders viewHolder, int i) {
        final int position = i;
        BuyMouth.ResultBean bean = groupList.get(i);
        Glide.with(context).load(bean.getImg()).into(viewHolder.pay_icon);
        viewHolder.tv_pay_title.setText(bean.getTitle());
        if (checkPosition == position) {
            viewHolder.cb_pay.setChecked(true);
            bean.setChecked(true);
        } else {
            viewHolder.cb_pay.setChecked(false);
            bean.setChecked(false);
        }

        // A null note hides the line. Setting GONE here also clears a note left over from a
        // recycled row, and a present note is drawn in a fixed highlight colour.
        if (bean.getContent() != null) {
            viewHolder.tv_content.setText(bean.getContent());
            viewHolder.tv_content.setTextColor(Color.parseColor("#FF4314"));
            viewHolder.tv_content.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_content.setVisibility(View.GONE);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPosition = position;
                notifyDataSetChanged();
            }
        });
        // The checkbox takes its own clicks, so it needs the same handler as the row for a tap on
        // it to select the option.
        viewHolder.cb_pay.setOnClickListener(new View.OnClickListener() {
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
