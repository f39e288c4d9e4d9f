/*
 * Holds the views of a header row in a RecyclerView, looked up once by id in the constructor so
 * that binding code in the same package can update them without searching again. The class has no
 * methods of its own; each field is filled from the item view passed to the constructor and is
 * read or written later by whatever adapter binds this holder.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.view.EnergyProgressViewNo;
import cn.solmenix.im.ui.view.MystepViewcicle2;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Package-private, so only classes in this package can create it or read its package-private
 * fields.
 */
class Energy_Exchange_ViewModelTop extends RecyclerView.ViewHolder {

     RelativeLayout energy_top;
     LinearLayout lin_bottom;


     //===1
     LinearLayout energy_top_2,re_dfgz;
     TextView energy_tv_nll;
     TextView energy_mx,energy_ht;
     RelativeLayout energy_nlphb;
     TextView tv_hyphb;
     TextView tv_check_in_time;
     TextView tv_check_in_rule;//签到规则

     //===2
     RelativeLayout energy_csmdj;


     MystepViewcicle2 mystep_id2;


     ImageView energy_gift;
     ImageView energy_nlcj,energy_mrznl;
     EnergyProgressViewNo mystep_id;
     TextView energy_nll;


     /**
      * Only this field is public; the others can be reached only from this package.
      */
     public RelativeLayout rl_check_in;
     RecyclerView rv_check_in;
     LinearLayout energy_nl;
     /**
      * Both fields are Lottie animation views, so callers can play or stop them as well as show or
      * hide them.
      */
     LottieAnimationView bell_animation,img_kqml; //铃铛动画

     /**
      * findViewById searches only inside itemView; if the inflated layout lacks an id, that field
      * stays null and any later call on it throws NullPointerException.
      */
     public Energy_Exchange_ViewModelTop(View itemView) {
         super(itemView);

         bell_animation =  itemView.findViewById(R.id.bell_animation);
         rl_check_in = itemView.findViewById(R.id.rl_check_in);
         rv_check_in = itemView.findViewById(R.id.rv_check_in);
         energy_top = itemView.findViewById(R.id.energy_top);
         lin_bottom = itemView.findViewById(R.id.lin_bottom);

         //===1
         energy_top_2 = itemView.findViewById(R.id.energy_top_2);
         energy_tv_nll = itemView.findViewById(R.id.energy_tv_nll);
         energy_mx = itemView.findViewById(R.id.energy_mx);
         energy_nlphb = itemView.findViewById(R.id.energy_nlphb);
         tv_hyphb= itemView.findViewById(R.id.tv_hyphb);
         tv_check_in_time = itemView.findViewById(R.id.tv_check_in_time);
         tv_check_in_rule= itemView.findViewById(R.id.tv_check_in_rule);

         //===2
         energy_csmdj = itemView.findViewById(R.id.energy_csmdj);


         mystep_id2 = itemView.findViewById(R.id.mystep_id2);


         energy_gift = itemView.findViewById(R.id.energy_gift);
         energy_nlcj = itemView.findViewById(R.id.energy_nlcj);
         energy_mrznl = itemView.findViewById(R.id.energy_mrznl);
         mystep_id = itemView.findViewById(R.id.mystep_id);
         energy_nll = itemView.findViewById(R.id.energy_nll);
         energy_nl = itemView.findViewById(R.id.energy_nl);
         energy_ht = itemView.findViewById(R.id.energy_ht);


         img_kqml = itemView.findViewById(R.id.img_kqml);
         re_dfgz = itemView.findViewById(R.id.re_dfgz);

     }
}
