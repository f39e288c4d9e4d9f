/*
 * Shows a balance screen: the balance passed in as the "yue" extra, a list of balance details, and
 * buttons that open WithdrawalActivity and RechargeActivity. onCreate runs initView, which binds
 * views, sets MyAdapter over the group wallet log list, and wires paging and a year-month picker.
 * getBillData(0) then fetches five detail entries into listnew and replaces the adapter with a
 * BillDetailNewAdaper over them. request() pages /group/wallet_log through groupWalletLogParam,
 * and requestPage() pages /user/my_energy_detailed_list through dmkGreenIntegralParam; both share
 * the finish flag. getRate builds charge and recharge option lists from server rates and formats
 * energy amounts with handleEnerge.
 */
package cn.solmenix.im.ui.activity.packet;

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
import cn.solmenix.im.model.BillInfoFive;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.DmkUserM;
import cn.solmenix.im.model.DmkUserEnergyDetails;
import cn.solmenix.im.model.GroupWalletInfo;
import cn.solmenix.im.model.GroupWalletLogList;
import cn.solmenix.im.model.param.DmkGreenIntegralParam;
import cn.solmenix.im.model.param.GroupWalletLogParam;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.activity.WithdrawalActivity;
import cn.solmenix.im.ui.adapter.BillDetailNewAdaper;
import cn.solmenix.im.ui.dialog.EnergyDialog;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class BlanceWalletDetailActivity extends TitleBaseActivity {

    private TextView tv_select_time;

    private Button btn_change;
    private Button btn_recharge;
    private DmkUserM dmkUserM = new DmkUserM();
    /**
     * Energy detail entries handed to requestPage's call. The scroll listener pages only once this
     * is non-empty, and the picker clears it before reloading.
     */
    private List<DmkUserEnergyDetails.ResultBean.ListBean> list = new ArrayList<>();
    private TextView tv_my_energy;
    private RecyclerView rv;
    /**
     * Request body for the energy detail list. It carries the page counter and the selected
     * year-month text.
     */
    private DmkGreenIntegralParam dmkGreenIntegralParam = new DmkGreenIntegralParam();
    private MyAdapter myAdapter;
    private TimePickerView timePickerView;
    private EnergyDialog energyDialog;
    /**
     * Set once a page response leaves fewer items than page × 10, which stops the scroll listener
     * from asking for more. request() and requestPage() both set it.
     */
    private boolean finish = false;

    /**
     * Recharge options built by getRate from the rid 2 rate. Each title is an energy amount and
     * each content is its price in 元.
     */
    private List<SelectItem> rechargeList = new ArrayList<>();
    /**
     * Charge options built from the rid 1 rate. Each title is a 元 amount and each content is the
     * energy it corresponds to.
     */
    private List<SelectItem> changeList = new ArrayList<>();
    /**
     * Group wallet log entries that MyAdapter binds. request() hands this list to the helper.
     */
    private List<GroupWalletLogList.ResultBean> listGroupWalletList = new ArrayList<>();
    private GroupWalletLogParam groupWalletLogParam = new GroupWalletLogParam();
    private String groupId;
    private GroupWalletInfo.ResultBean groupWalletInfo;
    private LinearLayout ll_bill_type;
    private String yue;
    private BillDetailNewAdaper mAdapernew;
    /**
     * Result holder passed to doPostJsonT in getBillData. On success, its getList() feeds
     * BillDetailNewAdaper.
     */
    private BillInfoFive.ResultBean listnew=new BillInfoFive.ResultBean();
    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen empties the group log list and sets its page to 0, so a later
        // request() starts from the first page.
        listGroupWalletList.clear();
        groupWalletLogParam.setPage(0);
    }

    private void initModel() {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("groupId", groupId);
        // A new result object is created per call and passed to doPostJsonT. onSuccess reads its
        // amount into tv_my_energy.
        groupWalletInfo = new GroupWalletInfo.ResultBean();
        OkHttp3Utils.doPostJsonT(this, "/group/wallet_info", stringMap, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                String result = groupWalletInfo.getAmount();
                tv_my_energy.setText(result);
            }
        }, groupWalletInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("余额明细");
        setContentView(R.layout.activity_group_wallet_yue);
        initView();
        getBillData(0);
    }

    /**
     * 获取余额明细
     */
    private void getBillData(int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        // Only five entries are asked for; the body built from this map holds page 0 and pageSize
        // 5 for the first load.
        params.put("pageSize", 5);
        Gson gson = new Gson();
        OkHttp3Utils.doPostJsonT(this, "/user/my_balance_details_list", params, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
        List<BillInfoFive.ResultBean.ListBean> list=listnew.getList();
        // A new adapter is made on each success and set on rv, which replaces the MyAdapter that
        // initView attached.
        mAdapernew = new BillDetailNewAdaper(BlanceWalletDetailActivity.this,list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BlanceWalletDetailActivity.this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(mAdapernew);
        mAdapernew.notifyDataSetChanged();
            }
        }, listnew);
    }

    private void initView() {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        yue = intent.getStringExtra("yue");
        tv_my_energy = (TextView) findViewById(R.id.tv_my_energy);
        rv = (RecyclerView) findViewById(R.id.rv);
        btn_change = (Button) findViewById(R.id.btn_change);
        btn_recharge = (Button) findViewById(R.id.btn_recharge);
        tv_select_time = (TextView) findViewById(R.id.tv_select_time);




        // Shows the passed balance immediately. A missing extra prints "null" through string
        // concatenation.
        tv_my_energy.setText("" + yue);
        myAdapter = new MyAdapter();
        rv.setAdapter(myAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(linearLayoutManager);
        // Group log paging starts at page 0 for this group before any request() call.
        groupWalletLogParam.setPage(0);
        groupWalletLogParam.setGroupId(groupId);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling settles, while finish is false and at least one
                // energy detail entry is loaded.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!finish && list.size() > 0) {
                        Log.d("FriendCircleActivity", "下一页");
                        requestPage();
                    }
                }
            }
        });
        timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // A new month restarts paging: page 0, list cleared, then the first page for that
                // month is requested.
                dmkGreenIntegralParam.setPage(0);
                // Date.getMonth is zero-based and getYear counts from 1900. So month index 2
                // becomes "03", and the text is the year + 年 + two-digit month + 月.
                Integer month = date.getMonth() + 1;
                String string = "";
                if (month < 10) {
                    string = "0" + month;
                } else {
                    string = String.valueOf(month);
                }
                dmkGreenIntegralParam.setYears(date.getYear() + 1900 + "年" + string + "月");
                list.clear();
                requestPage();
                tv_select_time.setText(dmkGreenIntegralParam.getYears());
            }
        })

                .setType(new boolean[]{true, true, false, false, false, false})// 只显示年月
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
                .setTitleBgColor(0xFFF4F4F4)
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(0xFF333333)//设置选中项文字颜色
                .setTextColorOut(0xFF999999)//设置没有被选中文字颜色
                .setDividerColor(0xffeeeeee)//设置分割线的颜色
                .setLabel("年", "月", "日", "时", "分", "秒")//设置为年月日时分秒
                .isCenterLabel(false) //设置是否显示上面label字体。
                .isDialog(false)//是否显示为对话框样式
                .build();
        btn_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BlanceWalletDetailActivity.this, WithdrawalActivity.class);
                startActivity(intent);
            }
        });
        btn_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(BlanceWalletDetailActivity.this, RechargeActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Resets the group log page and clears the energy list. It sends no request itself.
     */
    public void refresh() {
        groupWalletLogParam.setPage(0);
        list.clear();
    }
    /**
     * Pages the group wallet log. groupWalletLogParam carries groupId and the page number.
     */
    private void request() {
        OkHttp3Utils.doPostJsonList(BlanceWalletDetailActivity.this, "/group/wallet_log", groupWalletLogParam, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // The page advances after every success. With 10 per page, page 1 and 7 items
                // gives 10 > 7, so finish is set; exactly 10 items keeps paging.
                groupWalletLogParam.setPage(groupWalletLogParam.getPage() + 1);
                myAdapter.notifyDataSetChanged();
                if (groupWalletLogParam.getPage() * 10 > listGroupWalletList.size()) {
                    finish = true;
                }
            }
        }, listGroupWalletList, GroupWalletLogList.ResultBean.class);
    }

    /**
     * Pages the energy detail list for the chosen month. A failure leaves the page counter and
     * finish unchanged.
     */
    private void requestPage() {
        OkHttp3Utils.doPostJsonList(BlanceWalletDetailActivity.this, "/user/my_energy_detailed_list", dmkGreenIntegralParam, new OkHttp3Utils.Cb() {

            @Override
            public void onFail(Call call, Exception e) {

            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // Same end test as request(): after page n, fewer than n × 10 items in list means
                // the last page has arrived.
                dmkGreenIntegralParam.setPage(dmkGreenIntegralParam.getPage() + 1);
                myAdapter.notifyDataSetChanged();
                if (dmkGreenIntegralParam.getPage() * 10 > list.size()) {
                    finish = true;
                }
            }
        }, list, DmkUserEnergyDetails.class);
    }

    /**
     * Row model for an option list. Title and content are display text, value is the numeric
     * amount and checked is a selection flag.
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
     * Fetches two rates from /user/op_energy_rate (rid 1 and rid 2) and fills changeList and
     * rechargeList. Each callback appends without clearing, so repeated calls grow both lists.
     */
    private void getRate() {


        DmkGreenIntegralParam dmkGreenIntegra = new DmkGreenIntegralParam();
        dmkGreenIntegra.setRid("1");
        OkHttp3Utils.doPostString(this, "/user/op_energy_rate", dmkGreenIntegra, new OkHttp3Utils.CF() {

            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                String result = response.getResult();
                List<Integer> integers = new ArrayList<>();
                integers.add(1);
                integers.add(6);
                integers.add(30);
                integers.add(50);
                integers.add(80);
                integers.add(100);
                // The rate string must be a decimal number, otherwise new BigDecimal throws
                // NumberFormatException. Example with rate 20: 50 元 gives 1000, which handleEnerge
                // shows as 1千焦.
                BigDecimal temp = new BigDecimal(result);
                for (Integer integer : integers) {
                    SelectItem selectItem = new SelectItem();
                    selectItem.setTitle(integer + "元");
                    selectItem.setValue(integer);
                    BigDecimal multiply = temp.multiply(new BigDecimal(integer));
                    String s = handleEnerge(multiply);
                    selectItem.setContent(s);
                    changeList.add(selectItem);
                }
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        });
        dmkGreenIntegra.setRid("2");
        OkHttp3Utils.doPostString(this, "/user/op_energy_rate", dmkGreenIntegra, new OkHttp3Utils.CF() {

            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                String result = response.getResult();
                List<Integer> integers = new ArrayList<>();
                integers.add(2000);
                integers.add(12000);
                integers.add(60000);
                integers.add(100000);
                integers.add(160000);
                integers.add(200000);
                BigDecimal temp = new BigDecimal(result);
                for (Integer integer : integers) {
                    SelectItem selectItem = new SelectItem();
                    // Here the energy amount is the title and the price is computed as amount ×
                    // rate / 1000 元; for example, 12000 at rate 1 gives 12元.
                    String s = handleEnerge(new BigDecimal(integer));
                    selectItem.setTitle(s);
                    selectItem.setValue(integer);
                    BigDecimal bigDecimal = new BigDecimal(integer);
                    // Dividing by 1000 always yields a terminating decimal, so divide without a
                    // rounding mode cannot throw ArithmeticException here.
                    BigDecimal divide = bigDecimal.multiply(temp).divide(new BigDecimal(1000));
                    divide.setScale(2);
                    String value = divide.toString() + "元";
                    selectItem.setContent(value);
                    rechargeList.add(selectItem);
                }
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        });

    }

    /**
     * Formats an energy amount: below 1000 it is shown in 焦, otherwise it is divided by 1000 and
     * shown in 千焦. For example, 600 gives 600焦, 1500 gives 1.5千焦 and 200000 gives 200千焦.
     */
    private String handleEnerge(BigDecimal temp) {
        BigDecimal energe = new BigDecimal(1000);
        if (temp.compareTo(energe) < 0) {
            return temp.toString() + "焦";
        } else {
            BigDecimal des = temp.divide(new BigDecimal(1000));
            des.setScale(0, RoundingMode.HALF_UP);
            return des.toString() + "千焦";
        }
    }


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
            // View.inflate with a null parent leaves the row without layout params, so full-width,
            // wrap-content params are set here.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        }
    }


    private class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        @Override
        public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View inflate = View.inflate(BlanceWalletDetailActivity.this, R.layout.item_details, null);
            return new MyHolder(inflate);
        }

        @Override
        public void onBindViewHolder(MyHolder myHolder, int i) {
            // Rows come from listGroupWalletList, not from list.
            GroupWalletLogList.ResultBean eng = listGroupWalletList.get(i);
            // A null remark leaves whatever title the recycled view already shows.
            if (eng.getRemarks() != null) {
                myHolder.tv_title.setText(eng.getRemarks());
            }
            myHolder.tv_type.setText(eng.getTypeName());
            // op 1 marks an amount shown with +; any other op value is shown with -.
            if (eng.getOp() == 1) {
                myHolder.tv_money.setText("+" + eng.getAmount());
            } else {
                myHolder.tv_money.setText("-" + eng.getAmount());
            }
            myHolder.tv_time.setText(eng.getCreateTime());
            myHolder.tv_sna.setText(eng.getSnapshot());
        }

        @Override
        public int getItemCount() {
            return listGroupWalletList.size();
        }

    }
}
