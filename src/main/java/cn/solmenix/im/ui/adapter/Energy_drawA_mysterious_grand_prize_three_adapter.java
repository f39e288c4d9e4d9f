/*
 * Shows six fixed cells from the bottom prize layout with no data and no click handling, so each
 * cell shows only what its layout defines.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

public class Energy_drawA_mysterious_grand_prize_three_adapter extends RecyclerView.Adapter<Energy_drawA_mysterious_grand_prize_three_ViewModel> {
     private Context context;

     public Energy_drawA_mysterious_grand_prize_three_adapter(Context context) {
         this.context = context;
     }
     @NonNull
     @Override
     public Energy_drawA_mysterious_grand_prize_three_ViewModel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         // Inflated with no parent; RecyclerView attaches the view later.
         View view = View.inflate(context, R.layout.item_energy_draw_a_mysterious_grand_prize_bottom, null);
         return new Energy_drawA_mysterious_grand_prize_three_ViewModel(view);
     }

     @Override
     public int getItemCount() {
         // Count is fixed at six whatever data exists.
         return 6;
     }

     /**
      * Binding sets nothing, so recycled cells look identical.
      */
     @Override
     public void onBindViewHolder(@NonNull Energy_drawA_mysterious_grand_prize_three_ViewModel holder, int position) {

     }
}
