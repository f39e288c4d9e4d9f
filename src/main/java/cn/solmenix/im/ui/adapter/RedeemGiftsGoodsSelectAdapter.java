/*
 * Binds a list of redeemable gift goods into selectable rows. Each row shows the first image, the
 * name and a price split into whole and fractional text. A row's checkbox writes its state back
 * into the bound item with setChecked and then rebinds every row, and a tap anywhere on the row
 * goes through the checkbox, so both paths share one listener. The two delete buttons open a modal
 * RedeemDelDialog for the item's id with type "1" or "2", and the edit button passes the item as
 * JSON to RedeemAddEditActivity.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.RedeemGifts;
import cn.solmenix.im.ui.activity.redeem.RedeemAddEditActivity;
import cn.solmenix.im.ui.dialog.RedeemDelDialog;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.ImageLoaderUtils;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;

import java.util.List;

public class RedeemGiftsGoodsSelectAdapter extends RecyclerView.Adapter<RedeemGiftsGoodsSelectAdapter.RedeemGiftsGoodsSelectViewHolder>{


    private Context context;
    /**
     * Selection is stored on these items rather than in the views, so a recycled row picks up the
     * right state in onBindViewHolder.
     */
    private List<RedeemGifts.ResultBean> list;

    public RedeemGiftsGoodsSelectAdapter(Context context, List<RedeemGifts.ResultBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RedeemGiftsGoodsSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_redeem_gift_goods_select, null);
        return new RedeemGiftsGoodsSelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RedeemGiftsGoodsSelectViewHolder holder, final int position) {
        final RedeemGifts.ResultBean item = list.get(position);
        // The image field may hold several comma-separated entries, and only the first one is
        // shown.
        ImageLoaderUtils.displayUserDescritpionImage(item.getImage().split(",")[0], holder.siv_goods_img);
        holder.tv_goods_name.setText(item.getName());
        // integer and fractional parts of the price are shown separately
        String[] price_split = (item.getPrice() + "").split("\\.");
        // For a price whose string form is "12.5", the split gives "12" here and "5" below, and
        // the dot is put back by hand.
        holder.tv_goods_price_z.setText(price_split[0]);
        holder.tv_goods_price_s.setText("." + price_split[1]);
        // Restores the stored selection, since a recycled checkbox may still show another item's
        // state.
        holder.checked_prize.setChecked(item.isChecked());
        holder.checked_prize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the checkbox has already toggled, so its new state is
                // copied into the item before every row is redrawn.
                if (holder.checked_prize.isChecked()){
                    item.setChecked(true);
                }else {
                    item.setChecked(false);
                }
                notifyDataSetChanged();
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick toggles the checkbox and runs its listener, so a row tap behaves
                // exactly like a checkbox tap.
                holder.checked_prize.performClick();
            }
        });
        holder.btn_delete_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is sent as a string, and "1" here or "2" on the other button tells the
                // dialog which of the two delete buttons was pressed.
                deleteDialog(list.get(position).getId() + "", "1");
            }
        });
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog(list.get(position).getId() + "", "2");
            }
        });
        holder.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDialog(position);
            }
        });
    }

    private void deleteDialog(String id, String type) {

        // Neither the back key nor a tap outside closes this dialog.
        new XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new RedeemDelDialog(context ,id ,type, "1"))
                .show();
    }

    private void editDialog(int position) {
        Intent intent = new Intent(context, RedeemAddEditActivity.class);
        // The whole item travels as a JSON string under the "redeemGifts" extra for the activity
        // to read.
        intent.putExtra("redeemGifts", new Gson().toJson(list.get(position)));
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class RedeemGiftsGoodsSelectViewHolder extends RecyclerView.ViewHolder{

        TextView remove_order, tv_status, tv_user_name, tv_goods_name, tv_goods_price_z,
                tv_goods_price_s, btn_delete_in, btn_delete, btn_edit;
        LinearLayout ll_item;
        SelectableRoundedImageView siv_goods_img, siv_user_image;
        CheckBox checked_prize;

        public RedeemGiftsGoodsSelectViewHolder(View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_item);
            siv_user_image = itemView.findViewById(R.id.siv_user_image);
            tv_user_name = itemView.findViewById(R.id.tv_user_name);
            tv_status = itemView.findViewById(R.id.tv_status);

            siv_goods_img = itemView.findViewById(R.id.siv_goods_img);
            tv_goods_name = itemView.findViewById(R.id.tv_goods_name);
            tv_goods_price_z = itemView.findViewById(R.id.tv_goods_price_z);
            tv_goods_price_s = itemView.findViewById(R.id.tv_goods_price_s);
            checked_prize = itemView.findViewById(R.id.checked_prize);
            btn_delete_in = itemView.findViewById(R.id.btn_delete_in);
            btn_delete = itemView.findViewById(R.id.btn_delete);
            btn_edit = itemView.findViewById(R.id.btn_edit);
        }
    }
}
