/*
 * Lists UnSubscribe.ResultBean entries as rows of item_un_subscribe. Each row shows the bean's
 * content with a checked or unchecked circle icon chosen by its status, plus a detail line
 * rendered from HTML with the values in red. If the bean carries a money, wind chime or energy
 * value, the detail lists them and a link to WithdrawalActivity is shown. If it carries only an
 * order time, the detail tells the user when to reapply and the link is hidden. If it carries none
 * of these, both the detail and the link are hidden.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.UnSubscribe;
import cn.solmenix.im.ui.activity.WithdrawalActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class UnSubscribeAdaper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<UnSubscribe.ResultBean> list;

    private Context context;
    public static final int TYPE_ITEM = 0x001;//普通条目
    private boolean isCheck = false;
    private String money;
    private String windChime;
    private String energy;
    private Gson gson = new Gson();
    private ArrayList<String> moneyList = new ArrayList<>();

    public UnSubscribeAdaper(Context context, List<UnSubscribe.ResultBean> list, boolean isChecked) {
        this.context = context;
        this.list = list;
        this.isCheck = isChecked;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_un_subscribe, parent, false);
        return new Myholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UnSubscribe.ResultBean bean = list.get(position);
        Myholder myholder = (Myholder) holder;
        myholder.tv_question.setText(bean.getContent());
        // Only status 1 gets check_circle; any other value, including 0 or negative numbers, gets
        // un_checked_circle.
        if (bean.getStatus() == 1) {
            Drawable drawableleft = context.getDrawable(R.drawable.check_circle);
            myholder.tv_question.setCompoundDrawablesWithIntrinsicBounds(drawableleft, null, null, null);
        } else {
            Drawable drawableleft = context.getDrawable(R.drawable.un_checked_circle);
            myholder.tv_question.setCompoundDrawablesWithIntrinsicBounds(drawableleft, null, null, null);
        }

        // A fresh listener is attached on every bind and replaces the one a recycled holder had.
        myholder.tv_go_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WithdrawalActivity.class);
                context.startActivity(intent);
            }
        });

        // Each value is wrapped in a red font tag with two spaces of padding on each side, which
        // Html.fromHtml turns into a colored span.
        String harfStrMoney = "<font color='red'>  " + bean.getMoney() + "  </font>";
        String harfStrWindChime = "<font color='red'>  " + bean.getWindChime() + "  </font>";
        String harfStrEnergy = "<font color='red'>  " + bean.getEnergy() + "  </font>";
        String harfStrTime = "<font color='red'>  " + bean.getOrderTime() + "  </font>";


        // The detail is reset to visible first because a recycled holder may have been hidden by
        // the no-data branch below.
        myholder.tv_question_detail.setVisibility(View.VISIBLE);
        // This branch is taken only when all three amounts are null; if any one is set, for
        // example money "12.5" with the others null, the balance text and link are shown instead.
        if (bean.getMoney() == null && bean.getWindChime() == null && bean.getEnergy() == null) {
            if (bean.getOrderTime() != null) {
                myholder.tv_question_detail.setText(Html.fromHtml("您有未完结的订单或订单仍在90天保障期内。" + "请在最后一笔订单完成90天后（预计 "+harfStrTime+"）再来申请。"));
                myholder.tv_go_to.setVisibility(View.GONE);
            } else {
                myholder.tv_go_to.setVisibility(View.GONE);
                myholder.tv_question_detail.setVisibility(View.GONE);
            }

        } else {
            myholder.tv_question_detail.setText(Html.fromHtml("“我们发现您的账户尚有余额 ¥" + harfStrMoney + "风铃" + harfStrWindChime + "能量" + harfStrEnergy + "。为避免损失，请先处理。”"));
            myholder.tv_go_to.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {

        // The list must be non-null, since its size is read directly.
        return list.size();


    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares TYPE_ITEM, so any holder can be reused for any position.
        return TYPE_ITEM;
    }

    class Myholder extends RecyclerView.ViewHolder {

        private TextView tv_question, tv_question_detail,tv_go_to;

        public Myholder(View itemView) {
            super(itemView);
            tv_question = (TextView) itemView.findViewById(R.id.tv_question);
            tv_question_detail = (TextView) itemView.findViewById(R.id.tv_question_detail);
            tv_go_to = (TextView) itemView.findViewById(R.id.tv_go_to);
        }
    }

}
