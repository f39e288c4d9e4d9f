/*
 * Works in one of two modes, chosen by the constructor. One lists the price rows (MobanBean) of
 * one template; the other lists templates for picking. state is -1 in the first mode, and it
 * decides which list both getItemCount and onBindViewHolder read, so the second constructor needs
 * a state other than -1. Delete buttons report to the AddressPatternActivityListener with the row
 * position, and settings buttons open the matching edit screen.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.Template_details;
import cn.solmenix.im.model.Template_list;
import cn.solmenix.im.ui.activity.AddressPatternActivity;
import cn.solmenix.im.ui.activity.AddressPatternAddActivity;
import cn.solmenix.im.ui.activity.AddressPatternAddSettingActivity;
import cn.solmenix.im.ui.interfaces.AddressPatternActivityListener;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AddressPatternAdapter extends RecyclerView.Adapter<AddressPatternAdapterViewHolder> {
    private List<Template_details.ResultBean.MobanBean> list;
    private Context context;
    private ArrayList<Template_list.ResultBean> resultBeanArrayList;
    private AddressPatternActivityListener addressPatternActivityListener;
    private AddressPatternActivity context2;
    /**
     * -1 means detail mode, and any other value means template-list mode.
     */
    private int state=-1;
    private String title;

    /**
     * Detail mode sets context and leaves context2 null.
     */
    public AddressPatternAdapter(List<Template_details.ResultBean.MobanBean> list, Context context, AddressPatternActivityListener addressPatternActivityListener,String title) {
        this.list = list;
        this.context = context;
        this.addressPatternActivityListener = addressPatternActivityListener;
        this.title=title;
    }

    /**
     * List mode leaves context null and sets context2, which is also the activity closed after a
     * pick.
     */
    public AddressPatternAdapter(AddressPatternActivity context2, ArrayList<Template_list.ResultBean> resultBeanArrayList, int state, AddressPatternActivityListener addressPatternActivityListener) {
        this.context2 = context2;
        this.resultBeanArrayList = resultBeanArrayList;
        this.state = state;
        this.addressPatternActivityListener=addressPatternActivityListener;
    }

    @Override
    public AddressPatternAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Inflates with whichever context the chosen constructor filled in.
        if (context!=null){
          view=View.inflate(context,R.layout.address_pattern_item,null);
        }else {
            view=View.inflate(context2,R.layout.address_pattern_item,null);
        }
        return new AddressPatternAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AddressPatternAdapterViewHolder holder, final int position) {
        if (state==-1){
            getCreate(holder.address_pattern_item_tv_name,holder.address_pattern_item_tv_city,position,holder.address_pattern_item_sett,holder.address_pattern_item_dele);
        }else {
            getResultBeanArrayList(holder.address_pattern_item_tv_name,holder.address_pattern_item_tv_city,position,holder.address_pattern_item_sett,holder.address_pattern_item_dele);
            // In list mode a tap saves the chosen template's title, tip and id into the
            // "quyushoufei" shared preferences with a synchronous commit, and then closes the
            // activity.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences.Editor edit = context2.getSharedPreferences("quyushoufei", Context.MODE_PRIVATE).edit();
                    edit.putString("title",resultBeanArrayList.get(position).getTitle());
                    edit.putString("tip",resultBeanArrayList.get(position).getTip());
                    edit.putString("id",resultBeanArrayList.get(position).getId()+"");
                    edit.commit();
                    context2.finish();
                }
            });
        }

    }

    private void getCreate(final TextView address_pattern_item_tv_name, TextView address_pattern_item_tv_city, final int position, Button address_pattern_item_sett, Button address_pattern_item_dele){
        // Joins the row's area names with commas and caps the result at 15 characters. Example:
        // "Beijing" and "Shanghai" give "Beijing,Shanghai," (17 long), which is cut to
        // "Beijing,Shangha" and shown as "Beijing,Shangha...". A single "Beijing," just loses its
        // trailing comma.
        String title="";
        for (Template_details.ResultBean.MobanBean.ArrBean arrBean :list.get(position).getArr()){
            title+=arrBean.getName()+",";
        }
        if (title.length()>15){
            title=title.substring(0,15);
            if (title.substring(title.length()-1,title.length()).equals(",")){
                title=title.substring(0,title.length()-1);
            }
            title=title+"...";
        }else {
            if (title.endsWith(",")){
                title=title.substring(0,title.length()-1);
            }
        }
        address_pattern_item_tv_name.setText(title);
        address_pattern_item_tv_city.setText("运费:  "+list.get(position).getPrice()+"元");
        address_pattern_item_dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (addressPatternActivityListener!=null){
                    // Detail mode passes an empty id, so the position is the listener's only way
                    // to find the row.
                    addressPatternActivityListener.del("",position);
                }
            }
        });
        address_pattern_item_sett.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, AddressPatternAddSettingActivity.class);
                // The row is serialized to JSON with Gson and sent along with the adapter's title
                // and the row position.
                intent.putExtra("mobanBean",new Gson().toJson(list.get(position)));
                intent.putExtra("title",AddressPatternAdapter.this.title);
                intent.putExtra("position",position);
                context.startActivity(intent);
            }
        });
    }
    private void getResultBeanArrayList(TextView address_pattern_item_tv_name, TextView address_pattern_item_tv_city, final int position, Button address_pattern_item_sett, Button address_pattern_item_dele){
        address_pattern_item_tv_name.setText(resultBeanArrayList.get(position).getTitle());
        address_pattern_item_tv_city.setText(resultBeanArrayList.get(position).getTip());
        address_pattern_item_dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (addressPatternActivityListener!=null){
                    // List mode passes the template id as a string along with the position.
                    addressPatternActivityListener.del(resultBeanArrayList.get(position).getId()+"",position);
                }
            }
        });
        address_pattern_item_sett.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context2, AddressPatternAddActivity.class);
                intent.putExtra("id",resultBeanArrayList.get(position).getId()+"");
                intent.putExtra("title",resultBeanArrayList.get(position).getTitle());
                context2.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
      // Uses the same mode switch as binding, so the count always matches the list being bound.
      if (state==-1){
          return list.size();
      }
        return resultBeanArrayList.size();
    }


}
