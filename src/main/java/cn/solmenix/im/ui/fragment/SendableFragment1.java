/*
 * Lists energy-day cards of card type 2 and shows who claimed each one. onInitView attaches the
 * inner adapter to the rec RecyclerView and calls OKHttp, which posts the card type to
 * /energyVip/sel_card into a fresh list and refreshes the adapter on success. The adapter reads
 * the fragment's list field at bind time. Tapping a row opens EnergyDayCardDetailActivity with the
 * card as Gson JSON and type 2.
 */
package cn.solmenix.im.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.EnergyDayBean;
import cn.solmenix.im.ui.activity.vip.EnergyDayCardDetailActivity;
import cn.solmenix.im.utils.OkHttp3Utils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class SendableFragment1 extends BaseFragment {
    /**
     * Row data. OKHttp swaps in a new list on each call, and the adapter always reads this field
     * rather than a copy.
     */
    private ArrayList<EnergyDayBean.ResultBean> list = new ArrayList<>();
    /**
     * Card type 2, sent to the server and checked in onBindViewHolder; this class never reassigns
     * it.
     */
    private Integer integer = 2;
    private SendableFragmentAdapter sendableFragmentAdapter;
    private RecyclerView rec;

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent extras) {
        rec = getView().findViewById(R.id.rec);
        sendableFragmentAdapter = new SendableFragmentAdapter(getContext());
        rec.setAdapter(sendableFragmentAdapter);
        rec.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Called after the adapter is set, so the success callback's notifyDataSetChanged has an
        // adapter to refresh.
        OKHttp(integer);

    }

    public class SendableFragmentAdapter extends RecyclerView.Adapter<SendableFragmentAdapter.SendableFragmentAdapterViewHolder> {
        private Context context;

        public SendableFragmentAdapter(Context content) {
            this.context = content;
        }

        @NonNull
        @Override
        public SendableFragmentAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sendable, parent, false);
            return new SendableFragmentAdapterViewHolder(view);
        }

        @SuppressLint("Range")
        @Override
        public void onBindViewHolder(@NonNull SendableFragmentAdapterViewHolder holder, int position) {
            EnergyDayBean.ResultBean resultBean = list.get(position);

            // Since integer stays 2, every row hides re_type1 and shows re_type2.
            if (integer == 2) {
                holder.re_type1.setVisibility(View.GONE);
                holder.re_type2.setVisibility(View.VISIBLE);
                // Both text views are cleared first because holders are recycled; otherwise a row
                // with no claimant could keep the previous row's text.
                holder.text3.setText("");
                holder.tv_lqr.setText("");
                // A null or empty useId leaves tv_lqr blank. Otherwise it reads 领取人 followed by
                // the id, so useId 42 gives 领取人42.
                if (resultBean.getUseId() != null && !resultBean.getUseId().equals("")) {
                    holder.tv_lqr.setText("领取人" + resultBean.getUseId());
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), EnergyDayCardDetailActivity.class);
                    intent.putExtra("EnergyDayBean", new Gson().toJson(resultBean));
                    // type 2 matches the card type this fragment requested from the server.
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class SendableFragmentAdapterViewHolder extends RecyclerView.ViewHolder {
            private final ImageView image;
            private final TextView text;
            private final TextView text2;
            private final TextView text3;
            private final RelativeLayout re_type1;
            private final TextView tv_lqr;
            private final TextView tv_zhy;
            private final RelativeLayout re_type2;

            public SendableFragmentAdapterViewHolder(@NonNull View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.image);
                text = itemView.findViewById(R.id.text);
                text2 = itemView.findViewById(R.id.text2);
                text3 = itemView.findViewById(R.id.text3);
                re_type1 = itemView.findViewById(R.id.re_type1);
                re_type2 = itemView.findViewById(R.id.re_type2);
                tv_lqr = itemView.findViewById(R.id.tv_lqr);
                tv_zhy = itemView.findViewById(R.id.tv_zhy);
            }
        }
    }

    /**
     * The parameter shadows the field. The list is replaced before the call and the new object is
     * passed to doPostJsonList with ResultBean.class, while onSuccess only triggers
     * notifyDataSetChanged.
     */
    public void OKHttp(Integer integer) {
        HashMap<String, Object> cardType = new HashMap<>();
        cardType.put("cardType", integer);
        list = new ArrayList<>();
        OkHttp3Utils.doPostJsonList(getContext(), "/energyVip/sel_card", cardType, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                sendableFragmentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {
            }
        }, list, EnergyDayBean.ResultBean.class);
    }

    @Override
    protected int getLayoutResId() {
        // Must contain the RecyclerView with id rec that onInitView looks up.
        return R.layout.fragment_sendable;
    }
}
