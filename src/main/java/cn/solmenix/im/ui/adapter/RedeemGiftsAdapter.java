/*
 * Lists redeemable gifts, with a mode string fixed at construction deciding each row's controls.
 * Modes "0" and "1" show the action row with a different label on the second button and hide the
 * checkbox, and mode "2" shows the checkbox and hides the actions. Delete and move actions open a
 * RedeemDelDialog with the gift id, a target state and the page, and edit opens
 * RedeemAddEditActivity with the gift as JSON. The check state lives on each ResultBean and is
 * redrawn through notifyDataSetChanged. setList swaps the list without notifying, so the caller
 * must trigger a refresh.
 */
package cn.solmenix.im.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.NumberTransfer;
import cn.solmenix.im.model.RedeemGifts;
import cn.solmenix.im.ui.activity.redeem.RedeemAddEditActivity;
import cn.solmenix.im.ui.dialog.RedeemDelDialog;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.ImageLoaderUtils;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.List;

public class RedeemGiftsAdapter extends RecyclerView.Adapter<RedeemGiftsAdapter.RedeemGiftsViewHolder> {
    private List<RedeemGifts.ResultBean> list;
    private Activity context;
    private BasePopupView popupView;
    /**
     * Mode string compared against "0", "1" and "2" in binding and in the click handlers.
     */
    String status;
    String id = "";

    public RedeemGiftsAdapter(Activity context, List<RedeemGifts.ResultBean> list, String status) {
        this.context = context;
        this.list = list;
        this.status = status;
    }

    /**
     * Only replaces the reference; the rows change after the caller notifies the adapter.
     */
    public void setList(List<RedeemGifts.ResultBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public RedeemGiftsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_redeem_gift, null);
        return new RedeemGiftsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RedeemGiftsViewHolder holder, int position) {
        RedeemGifts.ResultBean resultBean = list.get(position);
        if (status.equals("0")) {
            holder.btn_delete_in.setText("放入仓库");
            holder.more_select.setVisibility(View.VISIBLE);
            holder.checked_prize.setVisibility(View.GONE);
        }else if (status.equals("1")) {
            holder.btn_delete_in.setText("上架");
            holder.more_select.setVisibility(View.VISIBLE);
            holder.checked_prize.setVisibility(View.GONE);
        }else if (status.equals("2")) {
            holder.more_select.setVisibility(View.GONE);
            holder.checked_prize.setVisibility(View.VISIBLE);
        }



        // Only the first comma-separated URL is shown; for "a.jpg,b.jpg", a.jpg is loaded, and a
        // null or empty value leaves the image as it was.
        if (resultBean.getImage() != null && !resultBean.getImage().equals("")) {
            ImageLoaderUtils.displayUserDescritpionImage(resultBean.getImage().split(",")[0], holder.siv_goods_img);
        }

        // The checkbox is set from the bean on every bind, so recycled rows take the state of
        // their current gift.
        if (resultBean.isChecked()) {
            holder.checked_prize.setChecked(true);
        } else {
            holder.checked_prize.setChecked(false);
        }

        holder.tv_goods_name.setText(resultBean.getName());
        // Energy is formatted by NumberTransfer.numChange2 from its string form; a null value
        // shows "0".
        if (resultBean.getEnergy() != null) {
            holder.tv_nl.setText("" + NumberTransfer.numChange2(resultBean.getEnergy() + ""));
        } else {
            holder.tv_nl.setText("0");
        }

        holder.tv_kc.setText("库存:" + resultBean.getStock());

        // Delete always asks for target state "2", with the page taken from the mode; in mode "2"
        // the button does nothing. The position is the one captured at bind time.
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (status.equals("0")){
                    deleteDialog(list.get(position).getId() + "", "2","0");
                }else if (status.equals("1")){
                    deleteDialog(list.get(position).getId() + "", "2","1");
                }

            }
        });

        holder.checked_prize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the checkbox after it has toggled, copies that onto the bean and redraws
                // every row so the display follows the beans.
                if (holder.checked_prize.isChecked()) {
                    list.get(position).setChecked(true);
                } else {
                    list.get(position).setChecked(false);
                }
                notifyDataSetChanged();
            }
        });

        // A tap anywhere on the row is forwarded to the checkbox, as if it were tapped directly.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.checked_prize.performClick();
            }
        });

        holder.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editDialog(position);
            }
        });

        // Mode "0" asks for target state "0" and mode "1" for state "1", each passing its own mode
        // as the page.
        holder.btn_delete_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (status.equals("0")){
                    deleteDialog(list.get(position).getId() + "", "0","0");
                }else if (status.equals("1")){
                    deleteDialog(list.get(position).getId() + "", "1","1");
                }
            }
        });
    }

    /**
     * The dialog cannot be closed by the back key or an outside touch; the last one shown is kept
     * in popupView.
     */
    private void deleteDialog(String id, String state,String page) {
        popupView = new XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new RedeemDelDialog(context, id, state,page))
                .show();

    }

    /**
     * Sends the whole bean serialised with Gson under the extra "redeemGifts", from the position
     * captured when the row was bound.
     */
    private void editDialog(int position) {
        Intent intent = new Intent(context, RedeemAddEditActivity.class);
        intent.putExtra("redeemGifts", new Gson().toJson(list.get(position)));
        context.startActivity(intent);

    }

    @Override
    public int getItemCount() {
        // The list must be non-null; it is the one from the constructor or the last setList call.
        return list.size();
    }

    class RedeemGiftsViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_item;
        SelectableRoundedImageView siv_user_image;
        TextView tv_user_name;
        TextView tv_status;
        SelectableRoundedImageView siv_goods_img;
        TextView tv_goods_name;
        CheckBox checked_prize;
        TextView btn_delete;
        TextView btn_edit;
        TextView btn_delete_in;
        TextView tv_nl;
        TextView tv_kc;
        LinearLayout more_select;

        public RedeemGiftsViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_item);
            siv_user_image = itemView.findViewById(R.id.siv_user_image);
            tv_user_name = itemView.findViewById(R.id.tv_user_name);
            tv_status = itemView.findViewById(R.id.tv_status);
            siv_goods_img = itemView.findViewById(R.id.siv_goods_img);
            tv_goods_name = itemView.findViewById(R.id.tv_goods_name);
            checked_prize = itemView.findViewById(R.id.checked_prize);
            btn_delete = itemView.findViewById(R.id.btn_delete);
            btn_edit = itemView.findViewById(R.id.btn_edit);
            btn_delete_in = itemView.findViewById(R.id.btn_delete_in);
            tv_nl = itemView.findViewById(R.id.tv_nl);
            more_select = itemView.findViewById(R.id.more_select);
            tv_kc = itemView.findViewById(R.id.tv_kc);

        }
    }
}
