/*
 * Binds BankListNew.ResultBean entries to item_bank_detail rows for BankListActivity. An entry
 * named "add" shows only the add icon. Any other entry shows its code name, the last four digits
 * of its card number, a circle-cropped icon and a background image through Glide. Row clicks pass
 * the position stored in the row tag to the listener registered with setOnItemClickListener. The
 * delete icon hands the entry id and position to the activity's showCommDialog. The caller owns
 * the list and must notify the adapter after changing it.
 */
package cn.solmenix.im.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.BankListNew;
import cn.solmenix.im.ui.activity.BankListActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class BankListNewMenlingMangerAdaper  extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    public static final int TYPE_ITEM = 1;    //普通Item View

    /**
     * Held as BankListActivity so the delete icon can call showCommDialog and Glide can tie image
     * loads to it.
     */
    private BankListActivity context;

    private List<BankListNew.ResultBean> list;
    private OnItemClickListener mOnItemClickListener;  //条目点击监听

    public BankListNewMenlingMangerAdaper(BankListActivity context, List<BankListNew.ResultBean> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_detail,parent,false);
        Myholder myholder=new Myholder(view);
        // Set once per holder. The position comes from the view tag, which onBindViewHolder
        // refreshes on each bind.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener!=null){
                    //注意这里使用getTag方法获取position
                    mOnItemClickListener.onItemClick(v,(int)v.getTag());
                }
            }
        });
        return myholder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BankListNew.ResultBean data=list.get(position);
        Myholder myholder = (Myholder)holder;
        // Checks for null first, so an entry without a bank name is drawn as a normal card instead
        // of throwing.
        if(data.getBankName()!=null&&data.getBankName().equals("add")){
            myholder.iv_add.setVisibility(View.VISIBLE);
            myholder.ll_main.setVisibility(View.GONE);
        }
        else {
            myholder.iv_add.setVisibility(View.GONE);
            myholder.ll_main.setVisibility(View.VISIBLE);
            // Shows the code name as the title, while the bank name serves only as the add marker.
            myholder.tv_bankname.setText(data.getCodeName());
            // For example, "4000123499998888" (length 16) gives substring(12) = "8888". A card
            // number shorter than four characters throws StringIndexOutOfBoundsException.
            myholder.tv_banknumber.setText(data.getBankCardNo().substring(data.getBankCardNo().length()-4));
            // Loads the icon URL with a circular crop, so recycled rows get their icon replaced by
            // the new request.
            Glide.with(context).load(data.getIconUrl()).apply(new RequestOptions().circleCrop()).into(myholder.iv_icon_bank);
            // The background is loaded as is, with no crop.
            Glide.with(context).load(data.getBackground()).into(myholder.iv_back_bank);

        }



        myholder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the entry id as text and the position this listener captured during the
                // bind.
                context.showCommDialog(String.valueOf(data.getId()),position);
            }
        });
        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Gives 0 when the list is null or empty, otherwise its size.
        if(list!=null&&list.size()>0){
            return list.size();
        }
        else {
            return 0;
        }
    }

    /**
     * RecyclerView的条目点击监听接口
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    /**
     * 设置item的监听事件的方法
     * @param listener 监听对象
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener=listener;
    }


    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    class Myholder extends RecyclerView.ViewHolder{

        private ImageView iv_add,iv_delete,iv_icon_bank,iv_back_bank;
        private RelativeLayout ll_main;
        private TextView tv_bankname,tv_banknumber,bankType;
        public Myholder(View itemView) {
            super(itemView);
            iv_add = itemView.findViewById(R.id.iv_add);
            ll_main = itemView.findViewById(R.id.ll_main);
            tv_bankname = itemView.findViewById(R.id.tv_bankname);
            tv_banknumber = itemView.findViewById(R.id.tv_banknumber);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            bankType=itemView.findViewById(R.id.tv_bank_list_card_type_name);
            iv_icon_bank = itemView.findViewById(R.id.iv_icon_bank);
            iv_back_bank = itemView.findViewById(R.id.iv_back_bank);
        }
    }
}
