/*
 * Shows an energy ranking as rows of rank number, round avatar, nickname and energy value. Ranks
 * are worked out from list position, so the list must arrive already in ranking order. Energy
 * values go through formatDouble, which drops a zero fraction and any trailing zeros without
 * losing BigDecimal precision.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.Energy_info;
import cn.solmenix.im.model.Energy_ranking;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Energy_Ranking_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

     private Context context;
     private ArrayList<Energy_ranking.ResultBean> list;
     private ArrayList<Integer> strings = new ArrayList<>();
     private Energy_info.ResultBean energy_info;
     private int ii = 0;

     public Energy_Ranking_Adapter(Context context, ArrayList<Energy_ranking.ResultBean> list) {
         this.context = context;
         this.list = list;

     }

     @NonNull
     @Override
     public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         View view = View.inflate(context, R.layout.energy_ranking_rec_item, null);
         return new Energy_Ranking_ViewModel(view);
     }

     @Override
     public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
         Energy_Ranking_ViewModel viewModel = (Energy_Ranking_ViewModel) holder;

         // The top three positions get an orange rank and every other row black; both branches set
         // a colour because holders are recycled and would keep the previous row's colour.
         if (position == 0 || position == 1 || position == 2) {
             ii++;
             viewModel.energy_ranking_item_index.setTextColor(Color.parseColor("#FF9F18"));
         } else {

             viewModel.energy_ranking_item_index.setTextColor(Color.parseColor("#000000"));

         }
         // Rank shown is 1-based: position 0 shows "1".
         viewModel.energy_ranking_item_index.setText(position + 1 + "");
         Glide.with(context)
                 .load(list.get(position).getPortraitUri())
                 .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                 .into(viewModel.energy_ranking_item_head_img);

         viewModel.energy_ranking_item_name.setText(list.get(position).getNickname() + "");
         // getEnergy() is turned to a string and parsed again by formatDouble; a string that is
         // not a valid number makes the BigDecimal constructor throw NumberFormatException.
         viewModel.energy_ranking_item_energy.setText(formatDouble(list.get(position).getEnergy().toString()) + "");


     }

     /**
      * Worked examples: "12.0" has zero remainder and returns "12"; "3.1400" gives plain string
      * "3.1400", fraction "1400", trimmed to "14" of length 2, pattern "0.##", result "3.14". The
      * pattern has no grouping, so "1234.5" stays "1234.5".
      */
     public static String formatDouble(String value) {
         // 使用 BigDecimal 可以避免精度丢失
         BigDecimal bigDecimal = new BigDecimal(value);
         if (bigDecimal.remainder(BigDecimal.ONE).compareTo(BigDecimal.ZERO) == 0) {
             // 如果小数部分为0，则转换为整数字符串
             return bigDecimal.toBigInteger().toString();
         } else {
             // 获取小数部分的实际长度
             String bigDecimalStr = bigDecimal.toPlainString();
             // toPlainString expands exponent forms first, so "1.5E+1" is read as "15"; trailing
             // zeros are trimmed so they do not count toward the digit count.
             int decimalLength = bigDecimalStr.substring(bigDecimalStr.indexOf('.') + 1).replaceAll("0+$", "").length();
             // 使用 DecimalFormat 进行格式化
             StringBuilder decimalPattern = new StringBuilder("0");
             // One "#" per significant decimal. A length of 1 builds "0.#", and 3 builds "0.###".
             if (decimalLength > 0) {
                 decimalPattern.append(".");
                 for (int i = 0; i < decimalLength; i++) {
                     decimalPattern.append("#");
                 }
             }
             // DecimalFormat uses the default locale's symbols, so the decimal separator may be a
             // comma in some locales.
             return new DecimalFormat(decimalPattern.toString()).format(bigDecimal);
         }
     }

     @Override
     public int getItemCount() {
         return list.size();
     }


     /**
      * Inner (non-static) class, so each holder keeps a reference to its adapter.
      */
     class Energy_Ranking_ViewModel extends RecyclerView.ViewHolder {

         TextView energy_ranking_item_index;
         ImageView energy_ranking_item_head_img;
         TextView energy_ranking_item_name;
         TextView energy_ranking_item_energy;


         public Energy_Ranking_ViewModel(View itemView) {
             super(itemView);

             energy_ranking_item_index = (TextView) itemView.findViewById(R.id.energy_ranking_item_index);
             energy_ranking_item_head_img = (ImageView) itemView.findViewById(R.id.energy_ranking_item_head_img);
             energy_ranking_item_name = (TextView) itemView.findViewById(R.id.energy_ranking_item_name);
             energy_ranking_item_energy = (TextView) itemView.findViewById(R.id.energy_ranking_item_energy);

         }
     }
}
