/*
 * Shows six fixed prize cells and opens Energy_draw_a_mysterious_grand_prize_Dialog as an XPopup
 * when any cell is tapped. No data is bound, so each cell shows whatever its layout defines.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.dialog.Energy_draw_a_mysterious_grand_prize_Dialog;

import com.lxj.xpopup.XPopup;

/**
 * Typed directly on its holder class, so no cast is needed in onBindViewHolder.
 */
public class Energy_drawA_mysterious_grand_prize_one_adapter extends RecyclerView.Adapter<Energy_drawA_mysterious_grand_prize_one_ViewModel> {

     private Context context;

     public Energy_drawA_mysterious_grand_prize_one_adapter(Context context) {
         this.context = context;
     }
     @NonNull
     @Override
     public Energy_drawA_mysterious_grand_prize_one_ViewModel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         View view = View.inflate(context, R.layout.item_energy_draw_a_mysterious_grand_prize_top, null);
         return new Energy_drawA_mysterious_grand_prize_one_ViewModel(view);
     }

     @Override
     public void onBindViewHolder(@NonNull Energy_drawA_mysterious_grand_prize_one_ViewModel holder, int position) {
         // The listener ignores position; every cell opens the same dialog.
         holder.itemView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // A new dialog is built on each tap; the back key closes it, while a touch
                 // outside does not.
                 new XPopup.Builder(context).dismissOnBackPressed(true)
                         .dismissOnTouchOutside(false)
                         .asCustom(new Energy_draw_a_mysterious_grand_prize_Dialog(context)).show();

             }
         });

     }

     @Override
     public int getItemCount() {
         // Always six cells, whatever data exists.
         return 6;
     }
}
