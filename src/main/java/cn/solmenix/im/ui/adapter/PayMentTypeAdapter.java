/*
 * Shows PaymentType entries as rows with name, remarks and picture. The select mark is visible
 * only on the row whose position equals the index given at construction. Row clicks pass their
 * position to the ClickListen set through setLinsten. Nothing here changes selected, so the mark
 * does not move on a click by itself.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.PaymentType;
import cn.solmenix.im.utils.ImageLoaderUtils;

import java.util.List;

public class PayMentTypeAdapter extends RecyclerView.Adapter<PayMentTypeHolder> {

    List<PaymentType> list;
    Context that;
    int selected ;

    public PayMentTypeAdapter(Context context, List<PaymentType> list , int selected){
        this.list = list;
        that = context;
        this.selected = selected;
    }

    @Override
    public PayMentTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent view.
        View view = View.inflate(that, R.layout.item_payment_type,null);
        PayMentTypeHolder holder = new PayMentTypeHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(PayMentTypeHolder holder, int position) {
        PaymentType paymentType = list.get(position);
        holder.name.setText(paymentType.getName());
        holder.desc.setText(paymentType.getRemarks());

        ImageLoaderUtils.displayUserPortraitImage(paymentType.getPicture(),holder.imageView);

        if(position == selected){
            holder.select.setVisibility(View.VISIBLE);
        } else {
            holder.select.setVisibility(View.GONE);
        }

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setLinsten has to be called before any row is clicked, because the listener
                // field is used directly. The position passed is the one captured when the row was
                // bound.
                clickListen.itemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    ClickListen clickListen;

    public void setLinsten(ClickListen listen){
        clickListen = listen;
    }

    /**
     * Receives the adapter position of the clicked row.
     */
    public interface ClickListen{

        void itemClick(int position);
    }

}
