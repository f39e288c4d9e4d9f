/*
 * Holds the views of one reward-rule row: title, content, a jump button and a tip with its
 * container, looked up once by id so Energy_Exchange_dialog_Adapter can fill and show or hide them
 * on each bind.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

class Energy_Exchange_dialog_ViewModel extends RecyclerView.ViewHolder {

     TextView energy_exchange_dialog_item_tv_title;
     TextView energy_exchange_dialog_item_tv_content;
     Button energy_exchange_dialog_item_btn_jump;
     TextView tip;
     /**
      * Container of the tip; the adapter toggles its visibility rather than the tip text's.
      */
     LinearLayout li;
     public Energy_Exchange_dialog_ViewModel(View itemView) {
         super(itemView);

         energy_exchange_dialog_item_tv_title = (TextView) itemView.findViewById(R.id.energy_exchange_dialog_item_tv_title);
         energy_exchange_dialog_item_tv_content = (TextView) itemView.findViewById(R.id.energy_exchange_dialog_item_tv_content);
         energy_exchange_dialog_item_btn_jump = (Button) itemView.findViewById(R.id.energy_exchange_dialog_item_btn_jump);
         tip= itemView.findViewById(R.id.tip);
         li = itemView.findViewById(R.id.li);

     }
}
