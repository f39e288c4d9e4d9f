/*
 * Binds a list of reward rules into rows that show a title, content, an optional tip and an
 * optional jump button, and sends a tap on that button to one of several screens. The button's
 * label and visibility come from a second list matched to each rule by id, so the two lists passed
 * to the constructor must agree on ids. A tap passes the rule's id to jump, which picks a
 * destination: a web page opened after a token request, a share screen, the circle publishing
 * screen, or the main screen after a preference is written.
 */
package cn.solmenix.im.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.Energy_Exchange_dialog_Bean;
import cn.solmenix.im.model.Energy_reward_rule;
import cn.solmenix.im.model.qrcode.QrCodeDisplayType;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.AppletWebViewActivity;
import cn.solmenix.im.ui.activity.MainActivity;
import cn.solmenix.im.ui.activity.MenLingShareActivity;
import cn.solmenix.im.ui.activity.friendcircle.PublishCircleActivity;
import cn.solmenix.im.utils.OkHttp3Utils;

import io.rong.imkit.RongIM;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

/**
 * Items are always bound as Energy_Exchange_dialog_ViewModel, so the holder cast in
 * onBindViewHolder depends on onCreateViewHolder creating only that type.
 */
public class Energy_Exchange_dialog_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
     /**
      * Read by index in onBindViewHolder and sized by getItemCount; it is held by reference, so
      * changes to it show only after the adapter is notified.
      */
     private ArrayList<Energy_reward_rule.ResultBean.ListBean> list;
     private BaseActivity baseActivity;
     /**
      * Supplies button labels: a rule whose id matches an entry with a non-empty name gets a
      * visible button with that name.
      */
     ArrayList<Energy_Exchange_dialog_Bean> energyExchangeDialogBeans;


    /**
     * baseActivity is read only in jump for id 6, where its netUser account goes into the web page
     * address.
     */
    public Energy_Exchange_dialog_Adapter(Context context, ArrayList<Energy_reward_rule.ResultBean.ListBean> list, BaseActivity baseActivity,  ArrayList<Energy_Exchange_dialog_Bean> energyExchangeDialogBeans) {
        this.context = context;
         this.list = list;
         this.baseActivity=baseActivity;
        this.energyExchangeDialogBeans=energyExchangeDialogBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with no parent; RecyclerView attaches it later.
        View view = View.inflate(context, R.layout.energy_exchange_dialog_item, null);
        return new Energy_Exchange_dialog_ViewModel(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Energy_Exchange_dialog_ViewModel viewModel = (Energy_Exchange_dialog_ViewModel) holder;
        Energy_reward_rule.ResultBean.ListBean listBean = list.get(position);
        viewModel.energy_exchange_dialog_item_tv_title.setText(listBean.getTitle());
        viewModel.energy_exchange_dialog_item_tv_content.setText(listBean.getContent());
        viewModel.energy_exchange_dialog_item_btn_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler reads list.get(position) with the position captured at bind
                // time, not the holder's current position.
                jump(list.get(position).getId());
            }
        });
        // A null or empty tip hides the whole tip container; otherwise the tip text is shown.
        if(listBean.getTip()!=null && !"".equals(listBean.getTip())){
            viewModel.li.setVisibility(View.VISIBLE);
            viewModel.tip.setText(listBean.getTip().toString());
        } else {
            viewModel.li.setVisibility(View.GONE);
        }

        // The button is hidden before the search so that a recycled holder does not keep a button
        // from an earlier row when no entry matches here.
        viewModel.energy_exchange_dialog_item_btn_jump.setVisibility(View.GONE);
        // Every entry is checked and nothing stops the loop, so if several entries match, the last
        // one's name becomes the label.
        for (Energy_Exchange_dialog_Bean bean : energyExchangeDialogBeans) {
            if(bean.getId()==list.get(position).getId() && !bean.getName().equals("")){
                viewModel.energy_exchange_dialog_item_btn_jump.setText(bean.getName());
                viewModel.energy_exchange_dialog_item_btn_jump.setVisibility(View.VISIBLE);
            }
        }



    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Ids 1, 2, 4, 5 and 6 each open something; any other id does nothing. Ids 2 and 4 both open
     * PublishCircleActivity with no extras.
     */
    private void jump(int id){
        if (id==6){
            // For id 6 a token is fetched first; on success it goes into the web page address with
            // the user's account, and on failure nothing happens and no screen opens.
            OkHttp3Utils.doPostString(context, "/misc/get_dmk_token", new HashMap<>(), new OkHttp3Utils.CF() {
                @Override
                public void onSuccess(Call call, BaseString baseString) throws IOException {
                    Intent intent = new Intent(context, AppletWebViewActivity.class);
                    intent.putExtra("title","购物");
                    intent.putExtra("url","https://m.shop.example/muser/AppInterface/autoLoginApp?userId="+((BaseActivity)baseActivity).netUser.getStAccount()+"&token="+baseString.getResult());
                    context.startActivity(intent);
                }

                @Override
                public void onFail(Call call, Exception e) {
                }
            });
        }
        // The share screen gets the current Rong IM user id as target and asks for the private QR
        // code display.
        if (id==5){
            Intent intent = new Intent(context, MenLingShareActivity.class);
            intent.putExtra("target_id", RongIM.getInstance().getCurrentUserId());
            intent.putExtra("qrcode_display", QrCodeDisplayType.PRIVATE);
            context.startActivity(intent);
        }

        if(id==4){
            Intent intent2 = new Intent(context, PublishCircleActivity.class);
            context.startActivity(intent2);
        }

        if (id ==2){
            Intent intent1= new Intent(context, PublishCircleActivity.class);
            context.startActivity(intent1);
        }
        if (id==1){
            Intent intent = new Intent(context, MainActivity.class);
            // commit writes the value synchronously and returns before MainActivity is started,
            // unlike apply, which writes in the background.
            SharedPreferences sp = context.getSharedPreferences("ultra", Activity.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("ultra","ultra");
            edit.commit();
            context.startActivity(intent);
        }

    }
}
