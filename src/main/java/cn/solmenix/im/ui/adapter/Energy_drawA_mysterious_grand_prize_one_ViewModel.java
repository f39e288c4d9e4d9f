/*
 * Holds the image and text views of one prize cell, looked up once by id in the constructor;
 * Energy_drawA_mysterious_grand_prize_one_adapter creates one for each of its cells.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

/**
 * Its two ids are the same ones looked up by the two and three holders.
 */
class Energy_drawA_mysterious_grand_prize_one_ViewModel extends RecyclerView.ViewHolder {

     ImageView item_energy_draw_a_mysterious_grand_prize_top_it_img;
     TextView item_energy_draw_a_mysterious_grand_prize_center_top_it_tv;

     public Energy_drawA_mysterious_grand_prize_one_ViewModel(View itemView) {
         super(itemView);

         item_energy_draw_a_mysterious_grand_prize_top_it_img = (ImageView) itemView.findViewById(R.id.item_energy_draw_a_mysterious_grand_prize_top_it_img);
         item_energy_draw_a_mysterious_grand_prize_center_top_it_tv = (TextView) itemView.findViewById(R.id.item_energy_draw_a_mysterious_grand_prize_center_top_it_tv);


     }
}
