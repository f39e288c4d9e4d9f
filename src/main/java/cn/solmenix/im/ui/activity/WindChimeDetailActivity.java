/*
 * Shows a paged list of wind-chime transactions, grouped into sections with the newest section
 * first and a nested list inside each section. onCreate sets the type to "0", asks for the first
 * page and the withdraw ratio, and registers a receiver whose broadcast calls refresh().
 * requestPage posts dmkGreenIntegralParam, appends the returned rows to list, regroups the whole
 * of list into groupedTransactions sorted by key, and notifies MyAdapter2. MyAdapter2 reverses
 * that order and hands each group to its own MyAdapter. The loading and finish flags are shared by
 * the pull-up listener and the outer and nested scroll listeners, and they keep paging from
 * overlapping or running past a short page.
 */
package cn.solmenix.im.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.DmkUserM;
import cn.solmenix.im.model.DmkGreenIntegral;
import cn.solmenix.im.model.EnergyCountBean;
import cn.solmenix.im.model.RatioBean;
import cn.solmenix.im.model.RecharageModel;
import cn.solmenix.im.model.param.DmkGreenIntegralParam;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.adapter.RechrageWindAdapter;
import cn.solmenix.im.ui.dialog.EnergyDialog;
import cn.solmenix.im.ui.dialog.WithdrawDhDialog;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StatusBarUtils;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.library.flowlayout.SpaceItemDecoration;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WindChimeDetailActivity extends BaseActivity {
    private EnergyDialog energyDialog;

    private static final Logger log = LogManager.getLogger(WindChimeDetailActivity.class);
    private LinearLayout energy_top_li;

    private ImageView img;
    private TextView tv_dhye;
    private TextView tv_recharge_wind;

    private LinearLayout energy_top_li1;
    private LinearLayout energy_top_li2;
    private TextView energy_top_li1_tv_date;
    private TextView energy_top_li1_tv_zc;
    private TextView energy_top_li1_tv_sr;
    private SmartRefreshLayout swipeRefreshLayout;

    private DmkUserM dmkUserM = new DmkUserM();
    private DmkGreenIntegralParam dmkGreenIntegralParam = new DmkGreenIntegralParam();

    /**
     * Every row loaded since the last refresh, in arrival order across pages; groupedTransactions
     * is rebuilt from this whole list after each page, not from the new page alone.
     */
    private List<DmkGreenIntegral.ResultBean.ListBean> list = new ArrayList<>();//总数据
    /**
     * One response bean reused for every list request, so in onSuccess its list holds only the
     * page that just arrived.
     */
    private DmkGreenIntegral.ResultBean dmkGreenIntegral = new DmkGreenIntegral.ResultBean();
    private TextView btn_left;
    private NestedScrollView scrollView;
    private RecyclerView rv;

    private int state_y;
    private TimePickerView timePickerView;
    private MyAdapter2 myAdapter;

    private Button btn_recharge;
    private Button btn_change;
    private TextView tv_my_energy;
    private String windChime;
    private LinearLayout ll_bill_type;

    /**
     * Set to true when a page comes back with fewer than 10 rows and back to false on a full page;
     * only the scroll listeners check it, the pull-up listener does not.
     */
    private boolean finish = false;
    /**
     * Set just before the list POST and cleared in both of its callbacks, so at most one list
     * request is started by the listeners at a time.
     */
    private boolean loading = false;
    private List<SelectItem> rechargeList = new ArrayList<>();
    private List<SelectItem> changeList = new ArrayList<>();

    /**
     * Keys are either the full createTime or its first seven characters; after each page this is
     * replaced by a LinkedHashMap in ascending key order.
     */
    private Map<String, List<DmkGreenIntegral.ResultBean.ListBean>> groupedTransactions = new HashMap<>();

    /**
     * Handed to the ratio GET; the exchange click refuses to open the dialog while its DTO list is
     * null or empty.
     */
    private RatioBean.ResultBean ratioBeans = new RatioBean.ResultBean();

    /**
     * Handed to the GET at the start of every requestPage; RechargePopup reads its DTO list and
     * content when the popup is built.
     */
    private RecharageModel.ResultBean rechargeBean = new RecharageModel.ResultBean();

    /**
     * One instance kept for the activity's life so onDestroy unregisters exactly what onCreate
     * registered.
     */
    private final ActionReceiver actionReceiver = new ActionReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wind_chime_detail);
        // initView must run first because the requestPage callback notifies myAdapter and the
        // scroll setup uses swipeRefreshLayout and rv found there.
        initView();
        dmkGreenIntegralParam.setType("0");
        requestPage();//执行请求方法

        initScroll();//初始化下拉刷新和上拉加载


        this.getWindow();
        // The extra is shown as it arrives, with no formatting or parsing.
        windChime = getIntent().getStringExtra("windChime");
        tv_my_energy.setText(windChime);

        StatusBarUtils.setLayoutFullscreenOnlyStatusBar(this);
        // Until this response arrives, tapping tv_dhye shows only the loading toast.
        ratio();
        // 兑换弹窗(WithdrawDhDialog)发出的广播，兑换后刷新明细
        IntentFilter filter = new IntentFilter("com.example.action.DO_SOMETHING");
        filter.addAction("com.example.action.A_DESTROYED");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
        ContextCompat.registerReceiver(this, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must stay paired with the registration in onCreate; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        unregisterReceiver(actionReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The VIP check is repeated each time the screen returns to the foreground, not only on
        // creation.
        refreshVip();
    }

    private void refreshVip() {
        // A fresh bean per call; the callback reads this same object, so tv_dhye is shown only
        // when both flags on it equal 1 and is hidden in every other case.
        EnergyCountBean.ResultBean energyCountBean = new EnergyCountBean.ResultBean();
        OkHttp3Utils.doGet(this, "/energyVip/sel_energy_vip", new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                if (energyCountBean.getIsEnergyVip() == 1 && energyCountBean.getIsVip() == 1) {
                    tv_dhye.setVisibility(View.VISIBLE);
                } else {
                    tv_dhye.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Call call, Exception e) {

            }

        }, energyCountBean);
    }

    /**
     * 初始化下拉刷新，上拉加载
     */
    private void initScroll() {
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (!loading) {
                    requestPage();
                }
                // Called at once rather than in a response callback, so the spinner stops before
                // the page arrives; the request is skipped only while loading is true, so pulling
                // up after the last page still sends one.
                swipeRefreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets the years value that the time picker writes, before reloading from page
                // 0.
                dmkGreenIntegralParam.setYears("");
                refresh();
                swipeRefreshLayout.finishRefresh();
            }
        });

        //给recycleView添加滚动事件
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 当recyclerview不再滚动时，newState = 0
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !finish && !loading && list.size() > 0) {
                    //符合上拉加载的条件

                    Log.d("FriendCircleActivity", "下一页");
                    // 加载下一页数据
                    requestPage();
                }
            }
        });
    }

    private void ratio() {
        // Both callbacks are empty, so on failure ratioBeans keeps its constructed state and the
        // exchange button keeps showing the loading toast.
        OkHttp3Utils.doGet(this, "/energyVip/wind_chime_withdraw_ratio_new", new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {

            }

            @Override
            public void onFail(Call call, Exception e) {

            }

        }, ratioBeans);


    }

    /**
     * Scales by the display density and truncates, e.g. 5 dp at density 1.5 gives 7.5, returned as
     * 7.
     */
    public int dpToPx(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    //点击事件
    private void initView() {
        energy_top_li = findViewById(R.id.energy_top_li);
        img = findViewById(R.id.img);
        energy_top_li1 = findViewById(R.id.energy_top_li1);
        energy_top_li2 = findViewById(R.id.energy_top_li2);
        energy_top_li1_tv_date = findViewById(R.id.energy_top_li1_tv_date);
        energy_top_li1_tv_zc = findViewById(R.id.energy_top_li1_tv_zc);
        energy_top_li1_tv_sr = findViewById(R.id.energy_top_li1_tv_sr);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        tv_dhye = findViewById(R.id.tv_dhye);
        tv_recharge_wind = findViewById(R.id.tv_recharge_wind);
        img.setAlpha(0.1f);
        tv_my_energy = findViewById(R.id.tv_my_energy);
        btn_left = findViewById(R.id.btn_left);
        scrollView = findViewById(R.id.scrollView);
        rv = findViewById(R.id.rv);

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindChimeDetailActivity.this.finish();
            }
        });
        //适配器加载
        myAdapter = new MyAdapter2();
        rv.setAdapter(myAdapter);
        //配置一个线性布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv.setLayoutManager(manager);
        //设置item项之间的间隔
        SpaceItemDecoration decoration = new SpaceItemDecoration(10);

        rv.addItemDecoration(decoration);

        // Pages are counted from 0; requestPage increments this only after a full page.
        dmkGreenIntegralParam.setPage(0);
        //时间选择器
        timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                dmkGreenIntegralParam.setPage(0);
                String m = "";//设置两位数的月份
                // Date.getMonth() is zero-based, so 1 is added: 2 becomes "03" with a leading
                // zero, while 10 becomes "11" unpadded.
                if ((date.getMonth() + 1) < 10) {
                    m = "0" + (date.getMonth() + 1);
                } else {
                    m = String.valueOf(date.getMonth() + 1);
                }
                // Date.getYear() counts years from 1900, so 1900 is added to get the four-digit
                // year before the 年 and 月 suffixes are appended.
                dmkGreenIntegralParam.setYears((date.getYear() + 1900) + "年" + m + "月");//将年和月保存到dmkGreenIntegralParam里

                refresh();
            }
        }).setType(new boolean[]{true, true, false, false, false, false})
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleSize(20)//标题文字大小
                .setTitleText("时间选择器")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(0xFFFF6767)//确定按钮文字颜色
                .setCancelColor(0xFF999999)//取消按钮文字颜色
                .setBgColor(0xFFF4F4F4)//滚轮背景颜色
                .setTitleBgColor(0xFFF4F4F4)//标题背景颜色
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(0xFF333333)//设置选中项的颜色
                .setTextColorOut(0xFF999999)//设置没有被选中项的颜色
                .setDividerColor(0xFFEEEEEE)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(false)
                .build();

        //充值按钮，购换按钮设置点击监听事件
        tv_dhye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) return;
                // Guards against opening the dialog before ratio() has returned any exchange
                // options.
                if (ratioBeans == null || ratioBeans.getWindChimeWithdrawalDTO() == null || ratioBeans.getWindChimeWithdrawalDTO().size() == 0) {
                    showToast("兑换比例加载中... 请稍后尝试");
                    return;
                }
                // The dialog receives the same ratioBeans object this screen holds.
                WithdrawDhDialog withdrawDhDialog = new WithdrawDhDialog(WindChimeDetailActivity.this, ratioBeans);
                withdrawDhDialog.show(getSupportFragmentManager(), "WithdrawDhDialog");

            }
        });
        tv_recharge_wind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup reads rechargeBean when it is built, so it shows whatever the latest
                // recharge GET left there.
                new XPopup.Builder(WindChimeDetailActivity.this)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(new RechargePopup(WindChimeDetailActivity.this))
                        .show();
            }
        });

    }

    //从服务器重新刷新数据
    public void refresh() {
        dmkGreenIntegralParam.setPage(0);//设置到加载第一页
        for (Iterator<DmkGreenIntegral.ResultBean.ListBean> iterator = list.iterator(); iterator.hasNext(); ) {
            DmkGreenIntegral.ResultBean.ListBean listBean = iterator.next();
            // Empties list in place, the same effect as list.clear(); groupedTransactions is not
            // cleared here, so the old sections stay on screen until the new response regroups.
            iterator.remove();//将全部数据清空
        }

        // finish is not reset here; the new first page's onSuccess sets it again from that page's
        // size.
        requestPage();//数据加载

        rv.smoothScrollToPosition(0);
    }


    //请求方法
    private void requestPage() {
        // Sent on every page request, including scroll-triggered ones, so the recharge options are
        // fetched again each time.
        OkHttp3Utils.doGet(this, "/payment/wind_chime_recharge_ratio", new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {

            }

            @Override
            public void onFail(Call call, Exception e) {

            }

        }, rechargeBean);
        // Set before the POST so a scroll stop during the request cannot start a second one.
        loading = true;
        OkHttp3Utils.doPostJsonT(this, "/user/my_windchime_list", dmkGreenIntegralParam, new OkHttp3Utils.Cb() {//执行网络请求
            @Override
            public void onSuccess(Call call, Response response) throws IOException {


                loading = false;
                list.addAll(dmkGreenIntegral.getList());//将新获取的数据倒入list中
                // The page size is assumed to be 10, e.g. 10 rows advance page and keep finish
                // false, while 7 rows set finish and leave page unchanged; a last page of exactly
                // 10 costs one more request that returns fewer rows.
                if (dmkGreenIntegral.getList().size() < 10) {//判断新获取的数据中元素是否少于10个
                    finish = true;//设置没有更多数据加载了，不可以再触发加载
                } else {//判断新获取的数据中元素是否少于10个
                    dmkGreenIntegralParam.setPage(dmkGreenIntegralParam.getPage() + 1);//设置到加载下一页

                    finish = false;//设置还有更多数据加载了，可以再触发加载
                }
                // The key choice is made from the first row of the new page only, but it is
                // applied to every row in list.
                if (dmkGreenIntegral != null && dmkGreenIntegral.getList() != null && dmkGreenIntegral.getList().size() > 0 && dmkGreenIntegral.getList().get(0).getCreateTime().isEmpty()) {
                    groupedTransactions = list.stream()
                            .collect(Collectors.groupingBy(DmkGreenIntegral.ResultBean.ListBean::getCreateTime));
                } else {
                    // Uses the first seven characters of createTime (the year-month part of a
                    // yyyy-MM-dd style time), so in this branch every row's createTime needs at
                    // least seven characters or substring throws.
                    groupedTransactions = list.stream()
                            .collect(Collectors.groupingBy(bean -> bean.getCreateTime().substring(0, 7)));
                }

                // 按年月升序排序
                Map<String, List<DmkGreenIntegral.ResultBean.ListBean>> sortedGroupedTransactions = sortAndConvertToMap();

                groupedTransactions = sortedGroupedTransactions;

                // MyAdapter2 reads groupedTransactions directly, so assigning the sorted map
                // before this call is what makes the new grouping visible.
                myAdapter.notifyDataSetChanged();

            }


            @Override
            public void onFail(Call call, Exception e) {//请求失败
                Log.d("", "");
                loading = false;
                showToast("加载失败，请稍后重试");
            }


        }, dmkGreenIntegral);

    }

    /**
     * Copies the entries of groupedTransactions, sorts them by key with String ordering, and
     * returns them in a LinkedHashMap so iteration follows that order; keys are unique, so no ties
     * arise, and an empty map gives an empty result.
     */
    public Map<String, List<DmkGreenIntegral.ResultBean.ListBean>> sortAndConvertToMap() {
        // 将 groupedTransactions 转换为 List，便于排序
        List<Map.Entry<String, List<DmkGreenIntegral.ResultBean.ListBean>>> sortedList = new ArrayList<>(groupedTransactions.entrySet());

        // 按照 Key 升序排序
        sortedList.sort(Map.Entry.comparingByKey());

        // 将排序后的结果转换为 LinkedHashMap，保留插入顺序
        Map<String, List<DmkGreenIntegral.ResultBean.ListBean>> sortedMap = new LinkedHashMap<>();
        for (Map.Entry<String, List<DmkGreenIntegral.ResultBean.ListBean>> entry : sortedList) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        return sortedMap;
    }


    //主 Adapter
    private class MyAdapter2 extends RecyclerView.Adapter<MyAdapter2.MyHolder2> {

        /**
         * Scratch lists shared by all holders; they are cleared and fully rebuilt on every bind,
         * so each bind costs time proportional to all loaded rows.
         */
        ArrayList<String> strings = new ArrayList<>();
        ArrayList<List<DmkGreenIntegral.ResultBean.ListBean>> lis = new ArrayList<>();

        @Override
        public MyHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(WindChimeDetailActivity.this, R.layout.item_details2, null);
            return new MyHolder2(view);
        }

        @Override
        public void onBindViewHolder(MyHolder2 holder, int position) {
            // 每次绑定时按当前分组重新构建
            strings.clear();
            lis.clear();
            for (Map.Entry<String, List<DmkGreenIntegral.ResultBean.ListBean>> entry : groupedTransactions.entrySet()) {
                strings.add(entry.getKey());
                List<DmkGreenIntegral.ResultBean.ListBean> list1 = new ArrayList<>();
                for (DmkGreenIntegral.ResultBean.ListBean transactionJson : entry.getValue()) {
                    list1.add(transactionJson);
                }
                lis.add(list1);
            }
            // Reversing both lists together keeps keys and groups aligned and turns ascending
            // order into descending, e.g. keys sorted a, b, c put c at position 0.
            Collections.reverse(strings);
            Collections.reverse(lis);
            // position is in range because getItemCount returns the number of groups being indexed
            // here.
            holder.date.setText(strings.get(position));


            // A new child adapter and layout manager are created on each bind, and the child list
            // is the copy built above, not the list held in the map.
            MyAdapter adapter = new MyAdapter(lis.get(position));
            holder.rec.setLayoutManager(new LinearLayoutManager(WindChimeDetailActivity.this));
            holder.rec.setAdapter(adapter);
            // Held views are recycled, so old listeners are removed before adding one to keep them
            // from piling up on the same nested list.
            holder.rec.clearOnScrollListeners();
            holder.rec.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // 当recyclerview不再滚动时，newState = 0
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !finish && !loading && list.size() > 0) {
                        //符合上拉加载的条件

                        Log.d("FriendCircleActivity", "下一页");
                        // 加载下一页数据
                        requestPage();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return groupedTransactions.size();
        }

        private class MyHolder2 extends RecyclerView.ViewHolder {
            TextView date;//年月
            RecyclerView rec;

            public MyHolder2(View itemView) {
                super(itemView);
                date = itemView.findViewById(R.id.date);
                rec = itemView.findViewById(R.id.rec);
                // View.inflate with a null parent drops the root's layout params, so full width
                // and wrapped height are set here.
                itemView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

        }
    }


    /**
     * Plain holder for an option row; value is a boxed Integer and may be null.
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


    //item的列表显示数据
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
            itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

    }

    //    子item
    private class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        private List<DmkGreenIntegral.ResultBean.ListBean> list2;

        public MyAdapter(List<DmkGreenIntegral.ResultBean.ListBean> list) {
            this.list2 = new ArrayList<>();
            // Replaces the empty list just created, so the adapter holds the list passed in.
            this.list2 = list;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(WindChimeDetailActivity.this, R.layout.item_details, null);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            DmkGreenIntegral.ResultBean.ListBean item = list2.get(position);
            // Rows without a createTime take their sign from mstate, the others from operation;
            // any value other than 1 shows a minus sign.
            if (item.getCreateTime().isEmpty()) {
                if (item.getMstate().equals(1)) {//1表示+
                    holder.tv_money.setText("+" + item.getMoney());
                } else {
                    holder.tv_money.setText("-" + item.getMoney());
                }
            } else {
                if (item.getOperation().equals(1)) {//1表示+
                    holder.tv_money.setText("+" + item.getMoney());
                } else {
                    holder.tv_money.setText("-" + item.getMoney());
                }

            }


            // Both signs get the same text colour; only the +/- prefix tells them apart.
            holder.tv_money.setTextColor(Color.parseColor("#FA6400"));
            holder.tv_time.setText(item.getCreateTime());
            holder.tv_sna.setText("剩余余额:" + item.getBalance());
            String remaek = "";//保存remark处理后的数据，将后面的APP去掉
            // remaek changes only when the remark contains "APP", so the 元 to 个 swap applies only
            // to those remarks, e.g. "充值100元APP" shows as "充值100个" while "充值100元" is shown
            // unchanged.
            if (item.getRemark().contains("APP")) {
                remaek = item.getRemark().replace("APP", "");
            }
            if (remaek.contains("元")) {
                remaek = remaek.replace("元", "个");
            }
            // Reference comparison: true while remaek still holds the "" literal it started with,
            // so untouched remarks fall back to the raw text.
            if (remaek == "") {
                holder.tv_title.setText(item.getRemark());
            } else {
                holder.tv_title.setText(remaek);
            }
            holder.tv_type.setText(item.getTypeName());
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WindChimeDetailActivity.this, BillInfoWindActivityNew.class);
                    // The id is passed as a String, so a null id would arrive as "null".
                    intent.putExtra("id", ("" + item.getId()));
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
     * Reacts to the two actions registered in onCreate; any other action is ignored.
     */
    private class ActionReceiver extends BroadcastReceiver {
        private static final String TAG = "MyBroadcastReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("com.example.action.DO_SOMETHING")) {
                    // 处理广播逻辑
                    dmkGreenIntegralParam.setPageSize(0);
                    refresh();
                } else if (action.equals("com.example.action.A_DESTROYED")) {
                    // The second action is only logged and changes no state.
                    Log.d(TAG, "A 页面已销毁");
                }
            }
        }

    }

    /**
     * Bottom sheet listing recharge options from rechargeBean in a three-column grid and opening
     * the recharge screen with the chosen amount.
     */
    public class RechargePopup extends BottomPopupView {
        private Context context;

        public RechargePopup(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void initPopupContent() {
            super.initPopupContent();
            Button btn = findViewById(R.id.btn);
            TextView tv_tips = findViewById(R.id.tv_tips);
            TextView tv_wind_receive = findViewById(R.id.tv_wind_receive);
            RecyclerView rv = findViewById(R.id.rv);

            // The adapter gets the option list and tv_wind_receive, so it updates that text itself
            // when the choice changes.
            RechrageWindAdapter adapter = new RechrageWindAdapter(rechargeBean.getWindChimeWithdrawalDTO(), context, tv_wind_receive);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            rv.setLayoutManager(gridLayoutManager);
            rv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // The tip text is whatever content the latest recharge GET left in rechargeBean.
            tv_tips.setText(rechargeBean.getContent());
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WindChimeDetailActivity.this, RechrageWindActivity.class);
                    // Only the first checked option's requestAmount is passed; if none is checked
                    // the screen opens with no "receiveWind" extra.
                    for (int i = 0; i < rechargeBean.getWindChimeWithdrawalDTO().size(); i++) {
                        RecharageModel.ResultBean.WindChimeWithdrawalDTOBean bean = rechargeBean.getWindChimeWithdrawalDTO().get(i);
                        if (bean.getIsChecked()) {
                            intent.putExtra("receiveWind", bean.getRequestAmount());
                            break;
                        }
                    }

                    startActivity(intent);
                }
            });
        }

        @Override
        protected int getMaxWidth() {
            return super.getMaxWidth();
        }

        @Override
        protected int getMaxHeight() {
            return super.getMaxHeight();
        }

        @Override
        protected PopupAnimator getPopupAnimator() {
            return super.getPopupAnimator();
        }

        @Override
        protected int getImplLayoutId() {
            // The layout must contain the btn, tv_tips, tv_wind_receive and rv ids looked up in
            // initPopupContent.
            return R.layout.recharge_bottom_popup;
        }
    }
}
