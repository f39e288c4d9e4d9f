/*
 * Lists prize goods with image, name, split price, a quantity stepper and a probability field, and
 * writes edits back into each AddPrize.ResultBean. The stepper value goes to setInventory and the
 * probability text goes to setProbability, so the caller can read the chosen values from the list.
 * Each bind resets the probability to 20, in both the field and the bean.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.AddPrize;
import cn.solmenix.im.ui.interfaces.OnPrizeItemClickListener;
import cn.solmenix.im.utils.ImageLoaderUtils;

import com.duanc.app.shopcart.AddMinusView;

import java.util.List;

/**全部中奖活动列表
 */
public class PrizeListAdapter extends RecyclerView.Adapter<PrizeListHolder> {

    //M实体
    private List<AddPrize.ResultBean> list;
    //上下文
    private Context context;

    private OnPrizeItemClickListener onPrizeItemClickListener;

    private int checkedNum = 0;
    private int probabilityNum = 0;

    public PrizeListAdapter(Context context, List<AddPrize.ResultBean> list, OnPrizeItemClickListener onPrizeItemClickListener) {
        this.context = context;
        this.list = list;
        this.onPrizeItemClickListener = onPrizeItemClickListener;
    }

    //列表项的关键方法
    //填充列表项的对象
    @Override
    public PrizeListHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = View.inflate(context, R.layout.item_quicklysell_shop_prize,null);
        PrizeListHolder vh = new PrizeListHolder(v);
        return vh;
    }

    //处理列表项的方法
    //绑定对象中的数据到控件
    @Override
    public void onBindViewHolder(PrizeListHolder holder, final int position) {
        final AddPrize.ResultBean item = list.get(position);
        ImageLoaderUtils.displayUserDescritpionImage(item.getImage(), holder.siv_goods_img);
        holder.tv_goods_name.setText(item.getGoodsName());
        // The tag holds the watcher for the item this view showed before; removing it keeps edits
        // here from writing into that older bean.
        Object oldWatcher = holder.ed_probability.getTag();
        if (oldWatcher instanceof TextWatcher) {
            holder.ed_probability.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // Set while no watcher is attached, so this change updates no bean; the next line gives
        // the bean the same value directly.
        holder.ed_probability.setText("20");
        item.setProbability(20);
        if (item.getPrice().contains(".")){
            // Limit -1 keeps a trailing empty piece, so "12." gives "12" and ".", and "12.5" gives
            // "12" and ".5". A price without a dot shows as "12" plus ".00".
            String[] split = item.getPrice().split("\\.", -1);
            holder.tv_goods_price_z.setText(split[0]);
            holder.tv_goods_price_s.setText("."+split[1]);
        }else {
            holder.tv_goods_price_z.setText(item.getPrice());
            holder.tv_goods_price_s.setText(".00");
        }

        //监听数量
        holder.add_minus.setOnNowNumListener(new AddMinusView.onNumListener() {
            @Override
            public void onNowNum(int nowNum) {
                item.setInventory(nowNum);
            }
        });

        //监听概率
        TextWatcher probabilityWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                // An emptied field leaves the last probability in the bean; any other text must
                // parse as an integer.
                if (s.toString().isEmpty()) return;
                item.setProbability(Integer.valueOf(s.toString()));
            }
        };
        holder.ed_probability.addTextChangedListener(probabilityWatcher);
        // Stored so the next bind of this view can detach it.
        holder.ed_probability.setTag(probabilityWatcher);

    }

    //列表项数目的方法
    @Override
    public int getItemCount() {
        return list == null? 0:list.size();
    }


}
