/*
 * Binds DmkBankCard objects to item_bank_detail rows for MoneyPacketNewActivity, using the same
 * layout and rules as the bank list adapter used by BankListActivity. Each bind either shows the
 * add-card entry or fills in the bank name, the last four card digits and the card type. Row
 * clicks reach the listener registered through setOnItemClickListener, with the position taken
 * from the row's tag. The delete icon calls the activity's showCommDialog with the card id and
 * position. The list is held by reference, so updates by the caller appear after a notify call.
 */
package cn.solmenix.im.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.DmkBankCard;
import cn.solmenix.im.ui.activity.packet.MoneyPacketNewActivity;

import java.util.List;

public class BankListNewAdaper  extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    public static final int TYPE_ITEM = 1;    //普通Item View

    /**
     * Kept as the concrete MoneyPacketNewActivity so the delete handler can call its
     * showCommDialog.
     */
    private MoneyPacketNewActivity context;

    private List<DmkBankCard> list;
    private OnItemClickListener mOnItemClickListener;  //条目点击监听

    public BankListNewAdaper(MoneyPacketNewActivity context, List<DmkBankCard> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_detail,parent,false);
        Myholder myholder=new Myholder(view);
        // Created once per holder and reused across binds. The reported position is whatever
        // integer onBindViewHolder last stored in the view's tag.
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
        final DmkBankCard data=list.get(position);
        Myholder myholder = (Myholder)holder;
        // getAddress() must not be null, because equals is called on it. This branch hides the
        // card body and shows the add icon.
        if(data.getAddress().equals("add")){
            myholder.iv_add.setVisibility(View.VISIBLE);
            myholder.ll_main.setVisibility(View.GONE);
        }
        else {
            myholder.iv_add.setVisibility(View.GONE);
            myholder.ll_main.setVisibility(View.VISIBLE);
            myholder.tv_bankname.setText(data.getAddress());
            // Takes the last four characters of the card number. For example, "9876543210" (length
            // 10) gives substring(6) = "3210". Numbers shorter than four characters make substring
            // throw.
            myholder.tv_banknumber.setText(data.getCardNumber().substring(data.getCardNumber().length()-4));
            myholder.bankType.setText(data.getCardTypeName());
        }



        myholder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the card and position captured for this particular bind, so a rebind
                // replaces the handler with fresh values.
                context.showCommDialog(String.valueOf(data.getId()),position);
            }
        });
        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give a count of 0.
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


    /**
     * A single view type, because the add entry and a card row share item_bank_detail and differ
     * only in visibility.
     */
    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    class Myholder extends RecyclerView.ViewHolder{

        private ImageView iv_add,iv_delete;
        private LinearLayout ll_main;
        private TextView tv_bankname,tv_banknumber,bankType;
        public Myholder(View itemView) {
            super(itemView);
            iv_add = itemView.findViewById(R.id.iv_add);
            ll_main = itemView.findViewById(R.id.ll_main);
            tv_bankname = itemView.findViewById(R.id.tv_bankname);
            tv_banknumber = itemView.findViewById(R.id.tv_banknumber);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            bankType=itemView.findViewById(R.id.tv_bank_list_card_type_name);
        }
    }
}
