/*
 * Shows a paged list of the user's wind-chime records, optionally filtered by a year and month
 * picked in a wheel picker, and opens a detail screen when a record is tapped. requestPage posts
 * dmkGreenIntegralParam; on success it appends dmkGreenIntegral's list to list, advances the page,
 * and sets finish once fewer records have arrived than 10 per page would give. The scroll
 * listener, the picker and the callbacks share loading, finish and requestSeq. loading blocks
 * overlapping scroll loads, finish stops further loads, and requestSeq lets only the newest
 * request change state.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.DmkUserM;
import cn.solmenix.im.model.DmkGreenIntegral;
import cn.solmenix.im.model.param.DmkGreenIntegralParam;
import cn.solmenix.im.utils.OkHttp3Utils;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HtDetailsActivity extends TitleBaseActivity {

    private RecyclerView rv;
    private TextView tv_select_time;
    private MyAdapter myAdapter;
    private DmkUserM dmkUserM = new DmkUserM();
    /**
     * Every record loaded so far across pages, in load order; the adapter reads it directly.
     */
    private List<DmkGreenIntegral.ResultBean.ListBean> list = new ArrayList<>();
    /**
     * Passed to each request as its last argument and read again in onSuccess, so it is reused for
     * every page.
     */
    private DmkGreenIntegral.ResultBean dmkGreenIntegral = new DmkGreenIntegral.ResultBean();
    private DmkGreenIntegralParam dmkGreenIntegralParam = new DmkGreenIntegralParam();
    private TimePickerView timePickerView;
    private Button btn_change;
    private Button btn_recharge;
    private TextView tv_my_energy;
    /**
     * Set when a short page shows the end was reached; only a new month selection clears it.
     */
    private boolean finish = false;
    private boolean loading = false;
    /**
     * Raised by each request; a callback whose captured number no longer matches belongs to a
     * superseded request.
     */
    private int requestSeq = 0;
    private LinearLayout ll_op;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("风铃明细");
        setContentView(R.layout.activity_enerty_detailss);
        initView();
        requestPage();

    }

    private void initView() {
        tv_my_energy = (TextView) findViewById(R.id.tv_my_energy);
        rv = (RecyclerView) findViewById(R.id.rv);
        btn_change = (Button) findViewById(R.id.btn_change);
        btn_recharge = (Button) findViewById(R.id.btn_recharge);
        tv_select_time = (TextView) findViewById(R.id.tv_select_time);
        ll_op = (LinearLayout) findViewById(R.id.ll_op);
        // The operation bar is hidden on this screen.
        ll_op.setVisibility(View.GONE);

        myAdapter = new MyAdapter();
        rv.setAdapter(myAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);
        // Paging starts at page 0 with type "0" and no month filter until the picker is used.
        dmkGreenIntegralParam.setPage(0);
        dmkGreenIntegralParam.setType("0");

        // 动态加载
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Any scroll that comes to rest triggers the next page, wherever it stopped,
                // provided the other checks pass.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 停止滑动
                    if (!finish && !loading) {
                        // An empty list never loads more by scrolling, so after an empty first
                        // page only the picker can start a new load.
                        if (list.size() > 0) {
                            Log.d("FriendCircleActivity", "下一页");
                            requestPage();
                        }
                    }
                }
            }
        });
        timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // A new month restarts paging from page 0 and clears finish so that scroll loading
                // works again.
                dmkGreenIntegralParam.setPage(0);
                finish = false;
                // Date.getMonth is zero-based, so 1 is added: month index 8 gives 9, padded to
                // "09"; index 10 gives 11, kept as "11".
                Integer dele = date.getMonth() + 1;
                String mouth = "";
                if (dele < 10) {
                    mouth = "0" + dele;
                } else {
                    mouth = String.valueOf(dele);
                }
                // Date.getYear counts from 1900, so 1900 is added back, giving a filter string of
                // the form year 年 two-digit month 月.
                dmkGreenIntegralParam.setYears(date.getYear() + 1900 + "年" + mouth + "月");
                // The old rows are cleared and shown as empty before the request, so records from
                // the previous month are not mixed in.
                list.clear();
                myAdapter.notifyDataSetChanged();
                requestPage();
                tv_select_time.setText(dmkGreenIntegralParam.getYears());
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})// 只显示年、月
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleSize(20)//标题文字大小
                .setTitleText("时间选择器")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(0xffff6767)//确定按钮文字颜色
                .setCancelColor(0xff999999)//取消按钮文字颜色
                .setBgColor(0xfff4f4f4)//滚轮背景颜色
                .setTitleBgColor(0xfff4f4f4)//标题背景颜色
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(0xff333333)//设置选中项文字颜色
                .setTextColorOut(0xff999999)//设置没有被选中项文字的颜色
                .setDividerColor(0xffeeeeee)//设置分割线的颜色
                .setLabel("年", "月", "日", "时", "分", "秒")//设置选择的各级单位
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
        tv_select_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerView.show();
            }
        });

    }

    private void requestPage() {
        loading = true;
        // Captures this request's number; a month change made while a request is in flight raises
        // requestSeq and makes the older response be ignored.
        final int seq = ++requestSeq;
        OkHttp3Utils.doPostJsonT(this, "/user/my_windchime_list", dmkGreenIntegralParam, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                if (seq != requestSeq) {
                    // A stale response returns before touching loading, so loading stays true
                    // until the current request finishes.
                    return;
                }
                loading = false;
                list.addAll(dmkGreenIntegral.getList());
                dmkGreenIntegralParam.setPage(dmkGreenIntegralParam.getPage() + 1);
                myAdapter.notifyDataSetChanged();
                // 如果返回的list的值小于发送的page的值 说明页面到了底部 停止请求
                if (dmkGreenIntegralParam.getPage() * 10 > list.size()) {
                    finish = true;
                }
            }

            @Override
            public void onFail(Call call, Exception e) {
                // Only the newest request may clear loading; a failure still leaves the page
                // unchanged, so the next idle scroll retries the same page.
                if (seq == requestSeq) {
                    loading = false;
                }
                Log.e(":", "");
            }
        }, dmkGreenIntegral);
    }

    private class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(HtDetailsActivity.this, R.layout.item_details, null);
            MyHolder myHolder = new MyHolder(view);
            return myHolder;
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            final DmkGreenIntegral.ResultBean.ListBean item = list.get(position);
            // Operation 1 is shown as an orange income with a plus sign; every other value is
            // shown as a black minus.
            if (item.getOperation().equals(1)) {
                holder.tv_money.setText("+" + item.getMoney());
                holder.tv_money.setTextColor(Color.parseColor("#FA6400"));
            }else {
                holder.tv_money.setText("-"+item.getMoney());
                holder.tv_money.setTextColor(Color.parseColor("#000000"));
            }
            holder.tv_time.setText(item.getCreateTime());
            holder.tv_sna.setText("快照:" + item.getSnapshot() + "焦");
            holder.tv_title.setText(item.getTitle());
            holder.tv_type.setText(item.getTypeName());
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HtDetailsActivity.this, HtInfoActivity.class);
                    // The whole record is passed as JSON under the info key, which HtInfoActivity
                    // decodes back into the same type.
                    intent.putExtra("info", gson.toJson(item));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        LinearLayout item;
        TextView tv_title;
        TextView tv_money;
        TextView tv_type;
        TextView tv_time;
        TextView tv_sna;

        public MyHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_sna = (TextView) itemView.findViewById(R.id.tv_sna);
            item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            // Inflating with a null parent gives the row no layout params, so a full-width,
            // wrap-height layout is set here.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }


    /**
     * Plain holder of a title, content text and integer value with getters and setters.
     */
    public class SelectItem {
        private String title;
        private String content;
        private Integer value;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Integer getValue() {
            return value;
        }

        public void setValue(Integer value) {
            this.value = value;
        }
    }
}
