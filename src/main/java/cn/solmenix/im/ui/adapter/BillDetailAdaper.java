/*
 * Lists BillInfo records in item_bill_detail rows, showing each record's name, time, snapshot text
 * and a signed, coloured amount. Each row's ll_bill_item opens BillInfoActivity, passing the whole
 * record serialized with the adapter's shared Gson instance under the extra "info". DateToString
 * turns the stored seconds value into a month-day time label.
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
import cn.solmenix.im.model.BillInfo;
import cn.solmenix.im.ui.activity.BillInfoActivity;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BillDetailAdaper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 1;    //普通Item View

    private Context context;

    /**
     * A single Gson instance is reused for every row click instead of being created on each tap.
     */
    private Gson gson = new Gson();
    private List<BillInfo> list;

    public BillDetailAdaper(Context context, List<BillInfo> list) {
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
        final BillInfo data = list.get(position);
        Myholder myholder = (Myholder) holder;
        myholder.tv_name.setText(data.getName());
        // The add time is converted to text and then parsed as seconds, so it must hold digits
        // only.
        myholder.tv_time.setText(DateToString(data.getAddtime().toString()));
        myholder.tv_kuaizhao.setText(data.getSnapshot());
        // A state of "1" shows "+" before the amount in red, e.g. money "5.00" becomes "+5.00". A
        // state of "2" shows "-" in black, and any other value shows the bare amount in black.
        // getMstate must not be null.
        if (data.getMstate().equals("1")){
            myholder.tv_money.setText("+"+data.getMoney());
            myholder.tv_money.setTextColor(Color.parseColor("#FF0000"));
        }
        else if (data.getMstate().equals("2")){
            myholder.tv_money.setText("-"+data.getMoney());
            myholder.tv_money.setTextColor(Color.parseColor("#000000"));
        }
        else {
            myholder.tv_money.setText(data.getMoney());
            myholder.tv_money.setTextColor(Color.parseColor("#000000"));
        }

        myholder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BillInfoActivity.class);
                // The receiving activity gets the full record as a JSON string and must parse it
                // back itself.
                intent.putExtra("info", gson.toJson(data));
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Null or empty lists give no rows.
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }


    /**
     * Multiplies the value by 1000 to turn seconds into milliseconds, then formats it as "MM-dd
     * HH:mm:ss" in the device's default time zone. For example, "60" becomes 60000 ms. Non-numeric
     * text throws NumberFormatException.
     */
    public String DateToString(String timestr){
        long l = Long.parseLong(timestr)*1000;
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
        Date date = new Date(l);
        return format.format(date);
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    class Myholder extends RecyclerView.ViewHolder {

        private TextView tv_name, tv_money, tv_time, tv_kuaizhao;
        LinearLayout item;

        public Myholder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_kuaizhao = itemView.findViewById(R.id.tv_kuaizhao);
            item = itemView.findViewById(R.id.ll_bill_item);
        }
    }
}
