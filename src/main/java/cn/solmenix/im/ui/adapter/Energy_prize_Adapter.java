/*
 * Shows ten fixed prize rows, each with two buttons: one opens the prize detail screen and the
 * other the prize order screen. No data is bound into the image or text, and neither intent
 * carries extras, so the screens opened cannot tell which row was tapped.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.energy_seller.Energy_prize_DetailActivity;
import cn.solmenix.im.ui.activity.energy_seller.Energy_prize_OrderActivity;

public class Energy_prize_Adapter extends RecyclerView.Adapter<Energy_prize_Adapter.Energy_prize_ViewHolder> {

    private Context context;
    public Energy_prize_Adapter(Context context) {
        this.context =  context;

    }
    @NonNull
    @Override
    public Energy_prize_ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Inflated with no parent; RecyclerView attaches the view later.
            View view = View.inflate(context, R.layout.item_energy_prize, null);
            return new Energy_prize_ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull Energy_prize_ViewHolder holder, int position) {


                // Listeners are set again on every bind, replacing those from the holder's earlier
                // row.
                holder.btn_prize_jump.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, Energy_prize_DetailActivity.class);
                        context.startActivity(intent);

                    }
                });


                // Opens the order screen with a bare intent, the same for every row.
                holder.btn_prize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, Energy_prize_OrderActivity.class);
                        context.startActivity(intent);

                    }
                });


    }

    @Override
    public int getItemCount() {
        // Always ten rows, independent of any data.
        return 10;
    }

    /**
     * Inner (non-static) class, so each holder keeps a reference to the adapter; the image and
     * text fields are looked up but never set by this adapter.
     */
    class Energy_prize_ViewHolder extends RecyclerView.ViewHolder {

        ImageView item_energy_image;
        TextView item_energy_tv;
        Button btn_prize_jump;
        Button btn_prize;
        public Energy_prize_ViewHolder(View itemView) {
            super(itemView);

            item_energy_image = (ImageView) itemView.findViewById(R.id.item_energy_image);
            item_energy_tv = (TextView) itemView.findViewById(R.id.item_energy_tv);
            btn_prize_jump  = (Button) itemView.findViewById(R.id.btn_prize_jump);
            btn_prize 	    = (Button) itemView.findViewById(R.id.btn_prize);
        }
    }
}
