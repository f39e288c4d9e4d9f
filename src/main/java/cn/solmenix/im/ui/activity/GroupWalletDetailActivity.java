/*
 * Shows a group's wallet: the balance in a header and a paged list of wallet log entries, which
 * can be narrowed to one picked year and month. Each resume reloads the balance from
 * /group/wallet_info and restarts the log from page 0. Scrolling to rest then fetches further
 * pages from /group/wallet_log into listGroupWalletList, which MyAdapter renders. The loading and
 * finish flags gate that paging: loading blocks overlapping requests, and finish stops it once a
 * page comes back short. Rate helpers build SelectItem price options whose labels are in 焦 or 千焦.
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
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.DmkUserM;
import cn.solmenix.im.model.DmkUserEnergyDetails;
import cn.solmenix.im.model.GroupWalletInfo;
import cn.solmenix.im.model.GroupWalletLogList;
import cn.solmenix.im.model.param.DmkGreenIntegralParam;
import cn.solmenix.im.model.param.GroupWalletLogParam;
import cn.solmenix.im.ui.dialog.EnergyDialog;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class GroupWalletDetailActivity extends TitleBaseActivity {

    private DmkUserM dmkUserM = new DmkUserM();
    private TextView tv_my_energy;
    private RecyclerView rv;
    /**
     * Rows filled by requestPage; MyAdapter does not read this list.
     */
    private List<DmkUserEnergyDetails.ResultBean.ListBean> list = new ArrayList<>();
    /**
     * Holds the picked year-month label and a page counter; the picker writes the label here
     * first, then copies it into groupWalletLogParam.
     */
    private DmkGreenIntegralParam dmkGreenIntegralParam = new DmkGreenIntegralParam();
    private TimePickerView timePickerView;
    /**
     * Becomes true when a response leaves fewer rows than page × 10. The scroll listener then
     * stops fetching, and only the time picker sets it back to false.
     */
    private boolean finish = false;
    /**
     * True while a wallet-log request is in flight. Both callbacks clear it, so a failed request
     * does not block later paging.
     */
    private boolean loading = false;
    private Button btn_change, btn_recharge;
    private TextView tv_select_time;
    private MyAdapter myAdapter;
    private EnergyDialog energyDialog;
    /**
     * Filled by getRate from the rid 2 rate; changeList below is filled from the rid 1 rate.
     */
    private List<SelectItem> rechargeList = new ArrayList<>();
    private List<SelectItem> changeList = new ArrayList<>();
    /**
     * Backing data for MyAdapter. request appends to it, and it is cleared before any restart from
     * page 0.
     */
    private List<GroupWalletLogList.ResultBean> listGroupWalletList = new ArrayList<>();
    private GroupWalletLogParam groupWalletLogParam = new GroupWalletLogParam();
    private GroupWalletInfo.ResultBean groupWalletInfo;
    private String groupId;
    private LinearLayout ll_bill_type;

    /**
     * This also runs right after onCreate, so the first load happens here. Clearing the list and
     * resetting the page before request makes a return to the screen reload from the start instead
     * of appending the first page again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initModel();
        listGroupWalletList.clear();
        groupWalletLogParam.setPage(0);
        request();
    }

    /**
     * Posts groupId and passes a fresh ResultBean along with the call; onSuccess reads the amount
     * from that same object to set the balance text.
     */
    private void initModel() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("groupId", groupId);

        groupWalletInfo = new GroupWalletInfo.ResultBean();
        OkHttp3Utils.doPostJsonT(this, "/group/wallet_info", hashMap, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("获取社群资金失败");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                String amount = groupWalletInfo.getAmount();
                tv_my_energy.setText(amount);
            }
        }, groupWalletInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set before setContentView, and initView must run after it, because
        // findViewById only works once the layout is inflated.
        getTitleBar().setTitle("社群资金");
        setContentView(R.layout.activity_group_wallet);
        initView();
    }

    private void initView() {
        // groupId comes from the launching intent and keys both the wallet-info and wallet-log
        // requests, so it must be present.
        groupId = getIntent().getStringExtra("groupId");

        tv_my_energy = findViewById(R.id.tv_my_energy);
        rv = findViewById(R.id.rv);
        btn_change = findViewById(R.id.btn_change);
        btn_recharge = findViewById(R.id.btn_recharge);
        tv_select_time = findViewById(R.id.tv_select_time);
        myAdapter = new MyAdapter();
        rv.setAdapter(myAdapter);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        rv.setLayoutManager(layout);

        // Sets the first page and the group before onResume issues the first request.
        groupWalletLogParam.setPage(0);
        groupWalletLogParam.setGroupId(groupId);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fetches only when the list is at rest and not finished. The size check also
                // keeps it from firing before the first page has filled the list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !finish) {
                    if (listGroupWalletList.size() > 0 && !loading) {
                        Log.d("FriendCircleActivity", "下一页");
                        request();
                    }
                }
            }
        });

        //时间选择器
        timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                dmkGreenIntegralParam.setPage(0);
                // Date.getMonth is zero-based and getYear counts from 1900, so both are adjusted.
                // Months below 10 get a leading zero: index 8 becomes 09, and index 11 becomes 12.
                Integer integer = date.getMonth() + 1;
                String month = "";
                if (integer < 10) {
                    month = "0" + integer;
                } else {
                    month = String.valueOf(integer);
                }
                dmkGreenIntegralParam.setYears(date.getYear() + 1900 + "年" + month + "月");
                // The shown wallet log starts again from page 0 with only the picked month.
                groupWalletLogParam.setYears(dmkGreenIntegralParam.getYears());
                // Clearing finish lets paging resume for the new month even if the previous filter
                // ran out of rows.
                finish = false;
                refresh();
                tv_select_time.setText(dmkGreenIntegralParam.getYears());
            }
        }).setType(new boolean[]{true, true, false, false, false, false})//只显示年和月
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleSize(20)//标题文字大小
                .setTitleText("时间选择器")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(0xFFff6767)//确定按钮文字颜色
                .setCancelColor(0xFF999999)//取消按钮文字颜色
                .setBgColor(0xFFf4f4f4)
                .setTitleBgColor(0xFFf4f4f4)
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(0xFF333333)//设置选中项文字颜色
                .setTextColorOut(0xFF999999)//设置没有被选中文字的颜色
                .setDividerColor(0xFFeeeeee)//设置分割线的颜色
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
        // Opens the year-month picker; the choice is handled in onTimeSelect above.
        tv_select_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerView.show();
            }
        });


        // Passes the balance held in groupWalletInfo at click time, plus groupId, to
        // GroupWithdrawalActivity.
        btn_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupWalletDetailActivity.this, GroupWithdrawalActivity.class);
                intent.putExtra("amount", groupWalletInfo.getAmount());
                intent.putExtra("groupId", groupId);
                startActivity(intent);
            }
        });
    }


    /**
     * Restarts the log with page 0 and an empty list, then makes one request.
     */
    public void refresh() {
        groupWalletLogParam.setPage(0);
        listGroupWalletList.clear();
        request();
    }

    //初始化数据请求
    private void request() {
        // Set before the call so the scroll listener cannot start a second request while this one
        // is pending.
        loading = true;
        OkHttp3Utils.doPostJsonList(this, "/group/wallet_log", groupWalletLogParam,
                new OkHttp3Utils.Cb() {
                    @Override
                    public void onSuccess(Call call, Response response) throws IOException {
                        loading = false;
                        // After a success, page equals the number of pages loaded so far, e.g. 1
                        // after the first response.
                        groupWalletLogParam.setPage(groupWalletLogParam.getPage() + 1);
                        myAdapter.notifyDataSetChanged();
                        // Assumes 10 rows per page. After two loads, page is 2 and 20 rows are
                        // expected; 17 rows means the last page was short, so finish is set.
                        if (groupWalletLogParam.getPage() * 10 > listGroupWalletList.size()) {
                            finish = true;
                        }
                    }

                    @Override
                    public void onFail(Call call, Exception e) {
                        loading = false;
                        ToastUtils.showToast("");
                    }
                }, listGroupWalletList, GroupWalletLogList.ResultBean.class);
    }

    //下一页的数据请求
    private void requestPage() {
        // Loads rows for the picked month into list, advancing dmkGreenIntegralParam's own page.
        // It uses the same 10-rows-per-page check and shares the finish flag with request.
        OkHttp3Utils.doPostJsonList(this, "/user/my_energy_detailed_list", dmkGreenIntegralParam, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                dmkGreenIntegralParam.setPage(dmkGreenIntegralParam.getPage() + 1);
                myAdapter.notifyDataSetChanged();
                if (dmkGreenIntegralParam.getPage() * 10 > list.size()) {
                    finish = true;
                }
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, list, DmkUserEnergyDetails.class);
    }

    //获取兑换金额
    private void getRate() {
        // A local param that hides the field of the same name; one object carries rid 1 for the
        // first lookup and rid 2 for the second.
        DmkGreenIntegralParam dmkGreenIntegralParam = new DmkGreenIntegralParam();
        dmkGreenIntegralParam.setRid("1");
        OkHttp3Utils.doPostString(this, "/user/op_energy_rate", dmkGreenIntegralParam, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                // The rate arrives as a decimal string and is parsed into a BigDecimal, so the
                // products below are exact.
                String rate = response.getResult();
                List<Integer> integerList = new ArrayList<>();
                integerList.add(1);
                integerList.add(6);
                integerList.add(30);
                integerList.add(50);
                integerList.add(80);
                integerList.add(100);
                BigDecimal decimal = new BigDecimal(rate);
                // Each yuan amount becomes an option whose content is amount × rate in 焦. For
                // example, with a rate of 2000, 6元 gives 12000, shown as 12千焦.
                for (Integer integer : integerList) {
                    SelectItem selectItem = new SelectItem();
                    selectItem.setTitle(integer + "元");
                    selectItem.setValue(integer);
                    BigDecimal multiply = decimal.multiply(new BigDecimal(integer));
                    selectItem.setContent(handleEnerge(multiply));
                    changeList.add(selectItem);
                }

            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        });

        dmkGreenIntegralParam.setRid("2");
        OkHttp3Utils.doPostString(this, "/user/op_energy_rate", dmkGreenIntegralParam, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                String rate = response.getResult();
                List<Integer> integerList = new ArrayList<>();
                integerList.add(2000);
                integerList.add(12000);
                integerList.add(60000);
                integerList.add(100000);
                integerList.add(160000);
                integerList.add(200000);
                BigDecimal decimal = new BigDecimal(rate);
                // Each 焦 figure becomes an option titled via handleEnerge, with content figure ×
                // rate / 1000 in 元. For example, 12000 at a rate of 0.5 gives 6.
                for (Integer integer : integerList) {
                    SelectItem selectItem = new SelectItem();
                    selectItem.setTitle(handleEnerge(new BigDecimal(integer)));
                    selectItem.setValue(integer);
                    // Dividing by 1000 always terminates, because 1000 has only the factors 2 and
                    // 5, so this divide without rounding cannot throw.
                    BigDecimal multiply = new BigDecimal(integer).multiply(decimal).divide(new BigDecimal(1000));
                    multiply.setScale(2);
                    selectItem.setContent(multiply.toString() + "元");
                    rechargeList.add(selectItem);
                }

            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        });
    }

    /**
     * Values below 1000 print unchanged with 焦. Larger ones are divided by 1000 exactly and
     * stripped of trailing zeros, so 1500 gives 1.5千焦. toPlainString keeps 200000 from printing as
     * 2E+2 after stripping; it shows 200千焦.
     */
    private String handleEnerge(BigDecimal bigDecimal) {
        BigDecimal bigDecimal1 = new BigDecimal(1000);
        if (bigDecimal.compareTo(bigDecimal1) < 0) {
            return bigDecimal.toString() + "焦";
        } else {
            BigDecimal decimal = bigDecimal.divide(bigDecimal1);
            decimal = decimal.stripTrailingZeros();
            return decimal.toPlainString() + "千焦";
        }
    }

    private class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item is inflated without a parent, which drops the root's layout params;
            // MyHolder sets them again.
            View view = View.inflate(GroupWalletDetailActivity.this, R.layout.item_details, null);
            return new MyHolder(view);
        }


        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            GroupWalletLogList.ResultBean resultBean = listGroupWalletList.get(position);
            // A null remark is shown as empty text, so a recycled row does not keep an earlier
            // entry's title.
            if (resultBean.getRemarks() != null) {
                holder.tv_title.setText(resultBean.getRemarks());
            } else {
                holder.tv_title.setText("");
            }
            holder.tv_type.setText(resultBean.getTypeName());
            // An op of 1 marks an incoming amount and gets a plus sign; every other op value is
            // shown as outgoing with a minus.
            if (resultBean.getOp() == 1) {
                holder.tv_money.setText("+" + resultBean.getAmount());
            } else {
                holder.tv_money.setText("-" + resultBean.getAmount());
            }
            holder.tv_time.setText(resultBean.getCreateTime());
            holder.tv_sna.setText(resultBean.getSnapshot());
        }

        @Override
        public int getItemCount() {
            // The count follows listGroupWalletList directly, so any change to that list must be
            // followed by notifyDataSetChanged, as request does.
            return listGroupWalletList.size();
        }
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_money, tv_type, tv_time,tv_sna;
        LinearLayout item;

        public MyHolder(View itemView) {
            super(itemView);

            tv_title = itemView.findViewById(R.id.tv_title);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_sna = itemView.findViewById(R.id.tv_sna);

            item = itemView.findViewById(R.id.ll_item);
            // MATCH_PARENT width makes each row span the list, replacing the params lost when
            // inflating with a null parent.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * A price option: title and content are display strings, value is the raw figure from the
     * preset list, and checked is only stored here.
     */
    public class SelectItem {
        private String title;
        private String content;
        private boolean checked;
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
}
