/*
 * Shows the user's energy balance and a list of energy records grouped by month, loaded from two
 * endpoints and filtered by flow direction and by month. onCreate sets up the views, then
 * request() loads the balance and requestPage() posts dmkGreenIntegralParam to load one page of
 * months into list. MyAdapter2 shows that list, with a nested MyAdapter for each month.
 * dmkGreenIntegralParam is the shared state: the filter buttons, the time picker and
 * pull-to-refresh change it and then call refresh(), which resets the page counter to 0 so the
 * next response replaces the list instead of appending to it.
 */
package cn.solmenix.im.ui.activity.energy_seller;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.im.IMManager;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.DmkUserM;
import cn.solmenix.im.model.DmkUserEnergyDetails;
import cn.solmenix.im.model.EnergyDetailBean;
import cn.solmenix.im.model.param.DmkGreenIntegralParam;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.dialog.EnergyDialog;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ThreadUtils;
import cn.solmenix.im.utils.ToastUtils;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.library.flowlayout.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class EnergyDetailActivity extends BaseActivity {
    /**
     * Built in initView; it is not opened anywhere in the code shown.
     */
    private EnergyDialog energyDialog;
    /**
     * Passed to the balance request as its result target; its energy value is read in that
     * request's success callback.
     */
    private DmkUserM dmkUserM = new DmkUserM();
    private TimePickerView timePickerView;
    /**
     * Month groups shown by MyAdapter2. requestPage clears it when the page counter is 0 and
     * appends to it otherwise, and the scroll listener checks its size before asking for another
     * page.
     */
    private List<EnergyDetailBean.ResultBean.BalanceListBean> list = new ArrayList<>();
    private RecyclerView rv;
    private MyAdapter2 myAdapter;
    /**
     * Passed to the page request as its result target. requestPage's success callback reads the
     * balance list of the latest response from it.
     */
    private EnergyDetailBean.ResultBean dmkUserEnergyDetails = new EnergyDetailBean.ResultBean();
    private NestedScrollView scrollView;
    /**
     * Holds the filter (flowWay, types, time) and the page counter sent with each page request.
     * Every handler in this class edits this one instance.
     */
    private DmkGreenIntegralParam dmkGreenIntegralParam = new DmkGreenIntegralParam();
    private TextView tv_my_energy;
    private Button btn_recharge;
    private Button btn_change;
    private TextView btn_left;
    private Button tv_select_time;
    private Button tv_select_time1;
    private Button enerfy_btn_qb;
    private Button enerfy_btn_zc;
    private Button enerfy_btn_sr;
    private Button enerfy_btn_qb1;
    private Button enerfy_btn_zc1;
    private Button enerfy_btn_sr1;
    private TextView energy_top_li1_tv_date;
    private TextView energy_top_li1_tv_zc;
    private TextView energy_top_li1_tv_sr;
    private SmartRefreshLayout swipeRefreshLayout;
    private int state_y;
    private LinearLayout energy_top_li;
    private LinearLayout energy_top_li1;
    private LinearLayout energy_top_li2;
    private LinearLayout ll_bill_type;
    /**
     * Set by requestPage after each successful page. While true, the idle-scroll listener asks for
     * no further page.
     */
    private boolean finish = false;
    /**
     * True only while a page request is in flight. It is set before the post and cleared in both
     * callbacks, so idle scrolls cannot start a second page request on top of a pending one.
     */
    private boolean loading = false;
    /**
     * Filled by getRate from the rid "2" rate response. Each call appends six more items.
     */
    private List<SelectItem> rechargeList = new ArrayList<>();
    /**
     * Filled by getRate from the rid "1" rate response, six items per call.
     */
    private List<SelectItem> changeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before the filter setup and the requests below, because they use the
        // views it looks up.
        setContentView(R.layout.activity_enerty_detail);
        initView();
        // Initial filter: flow way 0 with a single type 0, and no month set. The page counter is
        // set to 0 inside initView, so the first page request starts from page 0.
        dmkGreenIntegralParam.setFlowWay(0);
        ArrayList<Integer> integers = new ArrayList<>();
        integers.add(0);
        dmkGreenIntegralParam.setTypes(integers);
        request();
        requestPage();
        enerfy_btn();
        initScroll();
    }

    /**
     * Wires the header switch on scroll, pull-to-refresh and the next-page trigger.
     */
    private void initScroll() {
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Once the outer scroll passes 110dp, the compact header row replaces the full
                // one. Nothing here switches it back when the user scrolls up again.
                if (scrollView.getScrollY() >= dpToPx(110)) {
                    energy_top_li.setBackgroundColor(Color.parseColor("#FFEEEE"));
                    energy_top_li1.setVisibility(View.VISIBLE);
                    energy_top_li2.setVisibility(View.GONE);
                }
            }
        });
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                swipeRefreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh drops the month filter but keeps the flow-way filter. The
                // indicator closes right away, without waiting for the network replies.
                dmkGreenIntegralParam.setTime("");
                refresh();
                swipeRefreshLayout.finishRefresh();
            }
        });
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Runs each time scrolling comes to rest, not only at the bottom. It needs at
                    // least one loaded row, finish still false and no page request pending.
                    if (!finish && !loading && list.size() > 0) {
                        Log.d("FriendCircleActivity", "下一页");
                        requestPage();
                    }
                }
            }
        });
    }

    /**
     * Converts dp to pixels with the current display density, truncating toward zero. For example,
     * 110dp at density 2.0 gives 220px.
     */
    public int dpToPx(int dps) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, getResources().getDisplayMetrics());
    }

    int firstItemTop;

    private void initView() {
        energy_top_li = findViewById(R.id.energy_top_li);
        energy_top_li1 = findViewById(R.id.energy_top_li1);
        energy_top_li2 = findViewById(R.id.energy_top_li2);
        energy_top_li1_tv_date = findViewById(R.id.energy_top_li1_tv_date);
        energy_top_li1_tv_zc = findViewById(R.id.energy_top_li1_tv_zc);
        energy_top_li1_tv_sr = findViewById(R.id.energy_top_li1_tv_sr);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        enerfy_btn_qb1 = findViewById(R.id.enerfy_btn_qb1);
        enerfy_btn_zc1 = findViewById(R.id.enerfy_btn_zc1);
        enerfy_btn_sr1 = findViewById(R.id.enerfy_btn_sr1);
        tv_select_time1 = findViewById(R.id.tv_select_time1);
        tv_my_energy = findViewById(R.id.tv_my_energy);
        btn_left = findViewById(R.id.btn_left);

        enerfy_btn_qb = findViewById(R.id.enerfy_btn_qb);
        enerfy_btn_zc = findViewById(R.id.enerfy_btn_zc);
        enerfy_btn_sr = findViewById(R.id.enerfy_btn_sr);
        scrollView = findViewById(R.id.scrollView);
        rv = findViewById(R.id.rv);
        tv_select_time = findViewById(R.id.tv_select_time);

        energyDialog = new EnergyDialog(this);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Each outer row holds a nested RecyclerView, so the outer adapter only binds the month
        // label and builds an inner adapter.
        myAdapter = new MyAdapter2();
        rv.setAdapter(myAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(linearLayoutManager);
        rv.addItemDecoration(new SpaceItemDecoration(10));
        dmkGreenIntegralParam.setCurrentPageCount(0);

        // Picking a month resets paging, sets the time filter to "yyyy-MM", reloads, and shows the
        // compact header with that month.
        timePickerView = new TimePickerBuilder(EnergyDetailActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                dmkGreenIntegralParam.setCurrentPageCount(0);
                String month = "";
                // Date.getMonth() counts from 0, so 8 becomes "09" and 10 becomes "11". getYear()
                // counts from 1900, so 1900 is added back.
                if ((date.getMonth() + 1) < 10) {
                    month = "0" + (date.getMonth() + 1);
                } else {
                    month = (date.getMonth() + 1) + "";
                }
                dmkGreenIntegralParam.setTime((date.getYear() + 1900) + "-" + month);

                refresh();
                energy_top_li.setBackgroundColor(Color.parseColor("#FFEEEE"));
                energy_top_li1.setVisibility(View.VISIBLE);
                energy_top_li2.setVisibility(View.GONE);
                energy_top_li1_tv_date.setText((date.getYear() + 1900) + "-" + month);
            }
        }).setType(new boolean[]{true, true, false, false, false, false})// 只显示年、月
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleSize(20)
                .setTitleText("时间选择器")
                .setOutSideCancelable(false)// 点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)// 是否循环滚动
                .setTitleColor(Color.BLACK)// 标题文字颜色
                .setSubmitColor(0xFFFF6767)// 确定按钮文字颜色
                .setCancelColor(0xFF999999)// 取消按钮文字颜色
                .setBgColor(0xFFF4F4F4)// 滚轮背景颜色
                .setTitleBgColor(0xFFF4F4F4)// 标题背景颜色
                .setContentTextSize(18)
                .setTextColorCenter(0xFF333333)
                .setTextColorOut(0xFF999999)
                .setDividerColor(0xFFEEEEEE)
                .setLabel("年", "月", "日", "时", "分", "秒")//单位
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
        // Both time buttons, in the full header and in the compact header, open the same picker.
        tv_select_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timePickerView.show();
            }
        });

        tv_select_time1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timePickerView.show();
            }
        });
    }

    /**
     * Strips insignificant zeros from a decimal string: "12.00" becomes "12" and "-3.0" becomes
     * "-3". Input that BigDecimal cannot parse, such as "null" or "", throws
     * NumberFormatException. The decimal separator comes from DecimalFormat's default locale.
     */
    public static String formatDouble(String s) {
        BigDecimal bd = new BigDecimal(s);
        // A zero fractional part means the value is whole, so it is returned as a plain integer
        // string with no pattern.
        if (bd.remainder(BigDecimal.ONE).compareTo(BigDecimal.ZERO) == 0) {
            return bd.toBigInteger().toString();
        }
        String s1 = bd.toPlainString();
        // With no whole fraction, toPlainString always contains a '.', so this yields the digits
        // after the point. For "7.250" it yields "250".
        String substring = s1.substring(s1.indexOf('.') + 1);
        String afterDecimalZero = substring.replaceAll("0+$", "");
        final int afterDecimalPointLength = afterDecimalZero.length();
        // Builds one '#' per significant fractional digit. For "12.500" the trailing "00" is
        // removed, leaving "5", so the pattern is "0.#". Because the pattern keeps every remaining
        // digit, DecimalFormat never has to round.
        StringBuilder pattern = new StringBuilder("0");
        if (afterDecimalPointLength > 0) {
            pattern.append(".");
            for (int i = 0; i < afterDecimalPointLength; i++) {
                pattern.append("#");
            }
        }
        return new DecimalFormat(pattern.toString()).format(bd);
    }

    /**
     * Wires six buttons, three per header row. Each sets the flow way (0, 2 or 1), marks its
     * button and its twin in the other row in #FF2424, greys the other four, and reloads.
     * Colouring both rows keeps them in step when the header switches.
     */
    private void enerfy_btn() {
        enerfy_btn_qb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dmkGreenIntegralParam.setFlowWay(0);
                enerfy_btn_qb.setTextColor(Color.parseColor("#FF2424"));
                enerfy_btn_zc.setTextColor(Color.parseColor("#D9000000"));
                enerfy_btn_sr.setTextColor(Color.parseColor("#D9000000"));
                enerfy_btn_qb1.setTextColor(Color.parseColor("#FF2424"));
                enerfy_btn_zc1.setTextColor(Color.parseColor("#D9000000"));
                enerfy_btn_sr1.setTextColor(Color.parseColor("#D9000000"));
                refresh();
            }
        });

        enerfy_btn_zc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dmkGreenIntegralParam.setFlowWay(2);
                enerfy_btn_qb.setTextColor(Color.parseColor("#D9000000"));
                enerfy_btn_zc.setTextColor(Color.parseColor("#FF2424"));
                enerfy_btn_sr.setTextColor(Color.parseColor("#D9000000"));
                enerfy_btn_qb1.setTextColor(Color.parseColor("#D9000000"));
                enerfy_btn_zc1.setTextColor(Color.parseColor("#FF2424"));
                enerfy_btn_sr1.setTextColor(Color.parseColor("#D9000000"));
                refresh();
            }
        });

        enerfy_btn_sr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dmkGreenIntegralParam.setFlowWay(1);
                enerfy_btn_qb.setTextColor(Color.parseColor("#D9000000"));
                enerfy_btn_zc.setTextColor(Color.parseColor("#D9000000"));
                enerfy_btn_sr.setTextColor(Color.parseColor("#FF2424"));
                enerfy_btn_qb1.setTextColor(Color.parseColor("#D9000000"));
                enerfy_btn_zc1.setTextColor(Color.parseColor("#D9000000"));
                enerfy_btn_sr1.setTextColor(Color.parseColor("#FF2424"));
                refresh();
            }
        });

        enerfy_btn_qb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dmkGreenIntegralParam.setFlowWay(0);
                enerfy_btn_qb.setTextColor(Color.parseColor("#FF2424"));
                enerfy_btn_zc.setTextColor(Color.parseColor("#D9000000"));
                enerfy_btn_sr.setTextColor(Color.parseColor("#D9000000"));
                enerfy_btn_qb1.setTextColor(Color.parseColor("#FF2424"));
                enerfy_btn_zc1.setTextColor(Color.parseColor("#D9000000"));
                enerfy_btn_sr1.setTextColor(Color.parseColor("#D9000000"));
                refresh();
            }
        });

        enerfy_btn_zc1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dmkGreenIntegralParam.setFlowWay(2);
                enerfy_btn_qb1.setTextColor(Color.parseColor("#D9000000"));
                enerfy_btn_zc1.setTextColor(Color.parseColor("#FF2424"));
                enerfy_btn_sr1.setTextColor(Color.parseColor("#D9000000"));
                enerfy_btn_qb.setTextColor(Color.parseColor("#D9000000"));
                enerfy_btn_zc.setTextColor(Color.parseColor("#FF2424"));
                enerfy_btn_sr.setTextColor(Color.parseColor("#D9000000"));
                refresh();
            }
        });

        enerfy_btn_sr1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dmkGreenIntegralParam.setFlowWay(1);
                enerfy_btn_qb1.setTextColor(Color.parseColor("#D9000000"));
                enerfy_btn_zc1.setTextColor(Color.parseColor("#D9000000"));
                enerfy_btn_sr1.setTextColor(Color.parseColor("#FF2424"));
                enerfy_btn_qb.setTextColor(Color.parseColor("#D9000000"));
                enerfy_btn_zc.setTextColor(Color.parseColor("#D9000000"));
                enerfy_btn_sr.setTextColor(Color.parseColor("#FF2424"));
                refresh();
            }
        });
    }

    /**
     * Restarts paging at 0 so requestPage's success path clears the list and rewrites the month
     * summary. It also reloads the balance and scrolls back to the top. The two requests run
     * independently, so their replies may arrive in either order.
     */
    public void refresh() {
        dmkGreenIntegralParam.setCurrentPageCount(0);
        request();
        requestPage();
        rv.smoothScrollToPosition(0);
        scrollView.scrollTo(0, 0);

    }

    private void request() {
        // The balance is looked up for the current IM user's id.
        String url = "/user/balance?id=" + IMManager.getInstance().getCurrentId();
        OkHttp3Utils.doGet(this, url, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                // On failure a toast with an empty message is shown on the UI thread.
                Log.d("searchMoney", "");
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("");
                    }
                });
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // Reads the energy from dmkUserM, the object handed to doGet as its result target,
                // and shows it through formatDouble.
                tv_my_energy.setText(formatDouble("" + dmkUserM.getEnergy().toString()));
            }
        }, dmkUserM);
    }

    private void requestPage() {
        String url = "/user/sheet_details";
        // Set before the post so the idle-scroll listener cannot fire a second page request
        // meanwhile. refresh() does not check this flag.
        loading = true;
        OkHttp3Utils.doPostJsonT(this, url, dmkGreenIntegralParam, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                Log.d("", "");
                loading = false;
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                loading = false;
                // The counter is still 0 only on the first page after a reset. Only then is the
                // list cleared and the compact header summary rewritten from the first month
                // group. If there is none, the amounts show "0" and the date shows the time
                // filter.
                if (dmkGreenIntegralParam.getCurrentPageCount() == 0) {
                    list.clear();
                    energy_top_li1_tv_zc.setText("支出能量:" + ((dmkUserEnergyDetails.getBalanceList()) != null && dmkUserEnergyDetails.getBalanceList().size() > 0 ? formatDouble("" + dmkUserEnergyDetails.getBalanceList().get(0).getExpensesAmount()) : "0"));
                    energy_top_li1_tv_sr.setText("收入能量:" + ((dmkUserEnergyDetails.getBalanceList()) != null && dmkUserEnergyDetails.getBalanceList().size() > 0 ? formatDouble("" + dmkUserEnergyDetails.getBalanceList().get(0).getIncomeAmount()) : "0"));
                    energy_top_li1_tv_date.setText((dmkUserEnergyDetails.getBalanceList()) != null && dmkUserEnergyDetails.getBalanceList().size() > 0 ? dmkUserEnergyDetails.getBalanceList().get(0).getMonth() : dmkGreenIntegralParam.getTime());
                }

                list.addAll(dmkUserEnergyDetails.getBalanceList());
                // The page counter goes up only after a successful response, so a failed page is
                // asked for again with the same counter on the next idle scroll.
                dmkGreenIntegralParam.setCurrentPageCount(dmkGreenIntegralParam.getCurrentPageCount() + 1);
                myAdapter.notifyDataSetChanged();
                // Counts the individual records across all loaded months. This count, not the
                // number of months, is compared with the page counter times 10 to set finish.
                int length = 0;
                for (EnergyDetailBean.ResultBean.BalanceListBean balanceListBean : list) {
                    for (EnergyDetailBean.ResultBean.BalanceListBean.MdetailedsBean mdetailedsBean : balanceListBean.getMdetaileds()) {
                        length++;
                    }
                }
                if (dmkGreenIntegralParam.getCurrentPageCount() * 10 >= length) {
                    finish = false;
                } else {
                    finish = true;
                }
            }
        }, dmkUserEnergyDetails);
    }

    private class MyAdapter2 extends RecyclerView.Adapter<MyAdapter2.MyHolder2> {
        ArrayList<String> strings = new ArrayList<>();
        ArrayList<List<DmkUserEnergyDetails.ResultBean.ListBean>> lis = new ArrayList<>();

        @Override
        public MyHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
            // View.inflate with a null parent leaves the row without layout params, which is why
            // MyHolder2 sets them itself.
            View view = View.inflate(EnergyDetailActivity.this, R.layout.item_details2, null);
            return new MyHolder2(view);
        }

        @Override
        public void onBindViewHolder(MyHolder2 holder, int position) {
            EnergyDetailBean.ResultBean.BalanceListBean listBean = list.get(position);
            holder.date.setText(listBean.getMonth());
            // A new inner adapter and layout manager are made on every bind, so a recycled row
            // never shows the previous month's records.
            MyAdapter myAdapter1 = new MyAdapter(listBean.getMdetaileds());
            holder.rec.setLayoutManager(new LinearLayoutManager(EnergyDetailActivity.this));
            holder.rec.setAdapter(myAdapter1);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        private class MyHolder2 extends RecyclerView.ViewHolder {

            TextView date;
            RecyclerView rec;

            public MyHolder2(View itemView) {
                super(itemView);
                date = itemView.findViewById(R.id.date);
                rec = itemView.findViewById(R.id.rec);
                // Makes the row match the parent's width and wrap its height, since the inflated
                // view received no parent layout params.
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(lp);
            }
        }
    }

    /**
     * Holds the views of one record row inside a month group. Like MyHolder2, it sets its own
     * width and height because the row is inflated without a parent.
     */
    private class MyHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        TextView tv_money;
        TextView tv_type;
        TextView tv_time;
        TextView tv_sna;
        LinearLayout item;

        public MyHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_sna = itemView.findViewById(R.id.tv_sna);
            item = itemView.findViewById(R.id.ll_item);

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(lp);
        }
    }

    private class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        /**
         * Holds the records of one month. The constructor replaces this empty list with the list
         * it is given.
         */
        private List<EnergyDetailBean.ResultBean.BalanceListBean.MdetailedsBean> list2 = new ArrayList<>();

        public MyAdapter(List<EnergyDetailBean.ResultBean.BalanceListBean.MdetailedsBean> list2) {
            this.list2 = list2;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(EnergyDetailActivity.this, R.layout.item_details, null);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position2) {

            EnergyDetailBean.ResultBean.BalanceListBean.MdetailedsBean mdetailedsBean = list2.get(position2);
            double doubleValue = mdetailedsBean.getSnapshot();
            BigDecimal bigBalance = BigDecimal.valueOf(doubleValue);
            double doubleValue2 = mdetailedsBean.getMoney();
            BigDecimal bigMoney = BigDecimal.valueOf(doubleValue2);
            // A money state of 1 gets a "+" prefix; any other value gets "-". The amount goes
            // through formatDouble, so 5.0 shows as "+5".
            if (mdetailedsBean.getMoneyState().intValue() == 1) {
                holder.tv_money.setText("+" + formatDouble("" + mdetailedsBean.getMoney()));
            } else {
                holder.tv_money.setText("-" + formatDouble("" + mdetailedsBean.getMoney()));
            }
            holder.tv_money.setTextColor(Color.parseColor("#FA6400"));
            holder.tv_time.setText(mdetailedsBean.getCreateTime());
            // Only when the remark contains "APP" is it edited: "APP" is removed and "元" becomes
            // "个". Otherwise s stays the literal "", and the title falls back to the raw remark.
            String s = "";
            if (mdetailedsBean.getRemark().contains("APP")) {
                s = mdetailedsBean.getRemark().replace("APP", "");
            }
            if (s.contains("元")) {
                s = s.replace("元", "个");
            }
            if (s == "") {
                holder.tv_title.setText(mdetailedsBean.getRemark());
            } else {
                holder.tv_title.setText(s);
            }

            holder.tv_type.setText(mdetailedsBean.getType());

            // Tapping a record opens EnergyInfoActivity, passing the whole record as JSON under
            // the extra "info".
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(EnergyDetailActivity.this, EnergyInfoActivity.class);
                    intent.putExtra("info", gson.toJson(mdetailedsBean));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list2.size();
        }
    }

    /**
     * A plain holder for one option in the rate lists: a title, a checked flag, a content text and
     * a numeric amount.
     */
    public class SelectItem {
        private String title;
        private boolean checked;
        private String content;
        private Integer value;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean getChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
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

    /**
     * Posts two rate requests to the same endpoint, with rid "1" and rid "2", both using one param
     * object. Each success callback builds six SelectItems from the returned price string and
     * appends them to changeList or rechargeList.
     */
    private void getRate() {

        DmkGreenIntegralParam param = new DmkGreenIntegralParam();
        param.setRid("1");
        String url1 = "/user/op_energy_rate";

        OkHttp3Utils.doPostString(EnergyDetailActivity.this, url1, param, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {

            }

            @Override
            public void onSuccess(Call call, BaseString body) throws IOException {
                String price = body.getResult();
                List<Integer> energyNum = new ArrayList<>();
                energyNum.add(1);
                energyNum.add(6);
                energyNum.add(30);
                energyNum.add(50);
                energyNum.add(80);
                energyNum.add(100);

                // new BigDecimal throws NumberFormatException if the result is null-free but not
                // numeric.
                BigDecimal priceBig = new BigDecimal(price);

                for (Integer num : energyNum) {
                    SelectItem item = new SelectItem();
                    item.setTitle(num + "元");
                    item.setValue(num);
                    // Content is price times the amount, shown as energy. With price "10", amount
                    // 6 gives 60, shown as "60焦", and amount 100 gives 1000, shown as "1千焦".
                    BigDecimal enerBig = priceBig.multiply(new BigDecimal(num));
                    item.setContent(handleEnerge(enerBig));
                    changeList.add(item);
                }
            }
        });

        param.setRid("2");
        OkHttp3Utils.doPostString(EnergyDetailActivity.this, url1, param, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {

            }

            @Override
            public void onSuccess(Call call, BaseString body) throws IOException {
                String price = body.getResult();
                List<Integer> energyNum = new ArrayList<>();
                energyNum.add(2000);
                energyNum.add(12000);
                energyNum.add(60000);
                energyNum.add(100000);
                energyNum.add(160000);
                energyNum.add(200000);

                BigDecimal priceBig = new BigDecimal(price);

                for (Integer num : energyNum) {
                    SelectItem item = new SelectItem();
                    // The title is the amount shown as energy: 2000 becomes "2千焦". The content is
                    // amount × price / 1000 in yuan: with price "5", 2000 gives "10元". Division by
                    // 1000 always terminates, so divide() does not throw.
                    item.setTitle(handleEnerge(new BigDecimal(num)));
                    item.setValue(num);
                    BigDecimal enerBig = new BigDecimal(num).multiply(priceBig).divide(new BigDecimal(1000));
                    enerBig.setScale(2);
                    item.setContent(enerBig.toString() + "元");
                    rechargeList.add(item);
                }
            }
        });
    }

    /**
     * Values below 1000 keep their own toString with the "焦" unit. From 1000 up, the value is
     * divided by 1000 and shown in "千焦".
     */
    private String handleEnerge(BigDecimal temp) {
        if (temp.compareTo(new BigDecimal(1000)) < 0) {
            return temp.toString() + "焦";
        } else {
            BigDecimal afterTemp = temp.divide(new BigDecimal(1000));
            // 60000 / 1000 gives 60, and stripTrailingZeros turns it into 6E+1. toPlainString
            // turns that back into "60", and 1500 gives "1.5".
            afterTemp = afterTemp.stripTrailingZeros();
            return afterTemp.toPlainString() + "千焦";
        }
    }

}
