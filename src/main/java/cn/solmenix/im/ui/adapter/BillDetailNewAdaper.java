/*
 * Shows at most three BillInfoFive list entries in item_bill_detail rows. Each row has a title,
 * creation time, snapshot and a signed, coloured amount. When more than three entries exist, the
 * third row reveals a "more" link that opens BillDetailNewActivity. getItemCount sets the cap, and
 * onBindViewHolder decides the link visibility using the full list size.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.BillInfoFive;
import cn.solmenix.im.ui.activity.BillDetailNewActivity;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BillDetailNewAdaper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 1;    //普通Item View

    private Context context;

    private Gson gson = new Gson();
    private List<BillInfoFive.ResultBean.ListBean> list;

    public BillDetailNewAdaper(Context context, List<BillInfoFive.ResultBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_detail, parent, false);
        Myholder myholder = new Myholder(view);
        return myholder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BillInfoFive.ResultBean.ListBean bean = list.get(position);
        Myholder myholder = (Myholder) holder;
        myholder.tv_name.setText(bean.getTitle());
        // The creation time is shown as its own toString text, with no formatting applied.
        myholder.tv_time.setText(bean.getCreateTime().toString());
        myholder.tv_kuaizhao.setText(bean.getSnapshot());
        // An operation of "1" gives a red "+amount", "2" gives a black "-amount", and anything
        // else gives the bare amount in black. getOperation must be non-null.
        if (bean.getOperation().equals("1")) {
            myholder.tv_money.setText("+" + bean.getMoney());
            myholder.tv_money.setTextColor(Color.parseColor("#FF0000"));
        } else if (bean.getOperation().equals("2")) {
            myholder.tv_money.setText("-" + bean.getMoney());
            myholder.tv_money.setTextColor(Color.parseColor("#000000"));
        } else {
            myholder.tv_money.setText(bean.getMoney());
            myholder.tv_money.setTextColor(Color.parseColor("#000000"));
        }

        // Only the last of the three shown rows links to the full list
        if(list.size()>3){
            // For example, with five entries only rows 0 to 2 are bound and row 2 shows the link.
            // With exactly three entries no row shows it.
            if(position==2){
                myholder.tv_more_detail.setVisibility(View.VISIBLE);
            }else{
                myholder.tv_more_detail.setVisibility(View.GONE);
            }
        }else{
            myholder.tv_more_detail.setVisibility(View.GONE);
        }

        // Set on every row, but only row 2 can show the view, so only that row can be tapped. It
        // starts BillDetailNewActivity without extras.
        myholder.tv_more_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BillDetailNewActivity.class);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Caps the count at three. For example, a size of 2 gives 2, a size of 7 gives 3, and a
        // null or empty list gives 0.
        if (list != null && list.size() > 0&& list.size()<=3) {
            return list.size();
        } else if(list != null && list.size()>3){
            return 3;
        }else{
            return 0;
        }
    }


    /**
     * Treats the text as seconds, multiplies it by 1000 into milliseconds and formats the result
     * as "MM-dd HH:mm:ss" in the default time zone. Non-numeric input throws
     * NumberFormatException.
     */
    public String DateToString(String timestr) {
        long l = Long.parseLong(timestr) * 1000;
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
        Date date = new Date(l);
        return format.format(date);
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    class Myholder extends RecyclerView.ViewHolder {

        private TextView tv_name, tv_more_detail,tv_money, tv_time, tv_kuaizhao;
        LinearLayout item;

        public Myholder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_more_detail = itemView.findViewById(R.id.tv_more_detail);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_kuaizhao = itemView.findViewById(R.id.tv_kuaizhao);
            item = itemView.findViewById(R.id.ll_bill_item);
        }
    }
}
