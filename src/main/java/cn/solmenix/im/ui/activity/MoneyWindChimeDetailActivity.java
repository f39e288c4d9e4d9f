/*
 * Shows a group's wallet balance and a paged ledger for one of two kinds of funds, chosen by the
 * "type" extra: "0" uses the amount and /group/wallet_log, while "1" uses wind chimes and
 * /group/wind_chimes_log. onCreate reads the extras and wires the views. Each onResume then
 * reloads the balance through initModel and restarts the ledger from page 0. Idle scrolls and the
 * month picker trigger further requests. These share groupWalletLogParam, listGroupWalletList and
 * the finish and loading flags with the adapter that renders the rows.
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
import cn.solmenix.im.model.DmkUserEnergyDetails;
import cn.solmenix.im.model.DmkUserEnergyDetails2;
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

public class MoneyWindChimeDetailActivity extends TitleBaseActivity{
    private TextView tv_my_energy;
    private RecyclerView rv;
    private DmkUserM dmkUserM = new DmkUserM();
    private List<DmkUserEnergyDetails.ResultBean.ListBean> list = new ArrayList<>();
    private List<DmkUserEnergyDetails2.ResultBean> list2 = new ArrayList<>();
    /**
     * Used only to build and hold the month text picked in the time picker, which is then copied
     * into groupWalletLogParam.
     */
    private DmkGreenIntegralParam dmkGreenIntegralParam = new DmkGreenIntegralParam();
    /**
     * Set once a successful response leaves fewer rows than pages times ten. While it is true,
     * idle scrolls fetch nothing more until a month is picked again.
     */
    private boolean finish = false;
    /**
     * True from the start of request or request2 until its callback runs, so an idle scroll cannot
     * start a second call for the same page.
     */
    private boolean loading = false;
    private TimePickerView timePickerView;
    private EnergyDialog energyDialog;
    private Button btn_change, btn_recharge;
    private TextView tv_select_time;
    private List<SelectItem> rechargeList = new ArrayList<>();
    private List<SelectItem> changeList = new ArrayList<>();
    /**
     * Ledger rows for both types. The list is handed to each list request and read by MyAdapter,
     * so it is cleared wherever the page number goes back to 0.
     */
    private List<GroupWalletLogList.ResultBean> listGroupWalletList=new ArrayList<>();
    /**
     * Paging and filter state shared by both ledger requests: initView sets the group id, each
     * success advances the page, and the picker sets the month.
     */
    private GroupWalletLogParam groupWalletLogParam=new GroupWalletLogParam();
    private MyAdapter myAdapter;
    /**
     * Replaced by a new empty object on every initModel call; the two buttons read its values as
     * they stand at click time.
     */
    private GroupWalletInfo.ResultBean groupWalletInfo;
    private String groupId;
    /**
     * Either "0" or "1", and it must be supplied by the caller, because every branch calls equals
     * on it directly.
     */
    private String type;
    private LinearLayout ll_bill_type;
    private TextView tv_titless;
    @Override
    protected void onResume() {
        super.onResume();
        initModel();
        if (type.equals("0")) {
            listGroupWalletList.clear();
            groupWalletLogParam.setPage(0);
            request();
        } else if (type.equals("1")) {
            listGroupWalletList.clear();
            groupWalletLogParam.setPage(0);
            // Only type "1" sets a page size here, to "15"; type "0" sends whatever page size the
            // param already holds.
            groupWalletLogParam.setPageSize("15");
            request2();
        }
    }

    /**
     * Fetches the wallet summary for groupId. The success callback reads the groupWalletInfo
     * object that was given to the call as its last argument. It shows the amount for type "0" and
     * the wind-chime count for any other type.
     */
    private void initModel() {
        HashMap<String, String> hashMap=new HashMap<>();
        hashMap.put("groupId",groupId);
        groupWalletInfo=new GroupWalletInfo.ResultBean();
        OkHttp3Utils.doPostJsonT(this, "/group/wallet_info", hashMap, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                String  amount = groupWalletInfo.getAmount();
                tv_my_energy.setText(type.equals("0") ? amount : groupWalletInfo.getWindChimes());
            }
        }, groupWalletInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("社群资金");
        setContentView(R.layout.activity_money_windchime_detail);
        initView();
    }

    /**
     * Must run before onResume uses groupId and type. It reads both extras, binds the views, and
     * sets up the scroll listener, the month picker and both buttons.
     */
    private void initView() {
        Intent intent=getIntent();
        groupId=intent.getStringExtra("groupId");
        type=intent.getStringExtra("type");
        tv_my_energy = (TextView) findViewById(R.id.tv_my_energy);
        rv = (RecyclerView) findViewById(R.id.rv);
        btn_change = (Button) findViewById(R.id.btn_change);
        btn_recharge = (Button) findViewById(R.id.btn_recharge);
        tv_select_time = (TextView) findViewById(R.id.tv_select_time);
        tv_titless = (TextView) findViewById(R.id.tv_titless);
        // For type "1" the header switches to the wind-chime label; type "0" keeps the layout's
        // default text.
        if (type.equals("1")) {
            tv_titless.setText("风铃（个）");
        }
        myAdapter = new MyAdapter();
        rv.setAdapter(myAdapter);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        rv.setLayoutManager(layout);
              // The page 0 and group id set here stay in the shared param for every later request.
              groupWalletLogParam.setPage(0);
              groupWalletLogParam.setGroupId(groupId);

        // The next page is requested when scrolling stops, only while finish is false and the
        // ledger list is non-empty.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (type.equals("0")) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                        if (!finish) {
                            if (listGroupWalletList.size() > 0 && !loading) {
                                Log.d("FriendCircleActivity", "下一页");
                                request();
                            }
                        }
                    }
                } else {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                        if (!finish) {
                            if (listGroupWalletList.size() > 0 && !loading) {
                                Log.d("FriendCircleActivity", "下一页");
                                request2();
                            }
                        }
                    }

                }

            }
        });



        // Year-and-month picker, because only the first two wheels are enabled. Choosing a value
        // rebuilds the month filter and reloads the ledger of the current type.
        timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                groupWalletLogParam.setPage(0);
                // Date.getMonth is zero-based and getYear counts from 1900. For example, getMonth
                // 2 gives month 3, which is padded to "03", and the text joins the four-digit
                // year, 年, 03 and 月.
                Integer month = date.getMonth() + 1;
                String yuef;
                if (month < 10) {
                    yuef = "0" + month;
                } else {
                    yuef = String.valueOf(month);
                }
                dmkGreenIntegralParam.setYears((date.getYear() + 1900) + "年" + yuef + "月");
                // The shown ledger of this type starts again from page 0 with only the picked month.
                groupWalletLogParam.setYears(dmkGreenIntegralParam.getYears());
                listGroupWalletList.clear();
                // Reset so paging can continue for the new month even if the previous filter had
                // already reached its end.
                finish = false;
                if (type.equals("0")) {
                    request();
                } else {
                    request2();
                }
                tv_select_time.setText(dmkGreenIntegralParam.getYears());
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleSize(20)
                .setTitleText("时间选择器")
                .setOutSideCancelable(false)
                .isCyclic(true)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(0xFFFF6767)
                .setCancelColor(0xFF999999)
                .setBgColor(0xFFF4F4F4)
                .setTitleBgColor(0xFFF4F4F4)
                .setContentTextSize(18)
                .setTextColorCenter(0xFF333333)
                .setTextColorOut(0xFF999999)
                .setDividerColor(0xFFEEEEEE)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(false)
                .build();
        tv_select_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timePickerView.show();
            }
        });
        // Opens MoneyGroupWithdrawalActivity with the available and frozen figures for the current
        // type, plus the group id, type and service fee.
        btn_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MoneyWindChimeDetailActivity.this, MoneyGroupWithdrawalActivity.class);
                if (type.equals("0")) {
                    intent.putExtra("amount", groupWalletInfo.getAmount());
                    intent.putExtra("frozenAmount", groupWalletInfo.getFrozenAmount());
                } else if (type.equals("1")) {
                    intent.putExtra("windChimes",groupWalletInfo.getWindChimes());
                    intent.putExtra("frozenwindChimes",groupWalletInfo.getFrozenwindChimes());
                }
                intent.putExtra("groupId",groupId);
                intent.putExtra("type",type);
                intent.putExtra("serviceFee",groupWalletInfo.getServiceFee());
                startActivity(intent);
            }
        });
        // Opens MoneyGroupRechargeActivity with only the group id, type and service fee.
        btn_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MoneyWindChimeDetailActivity.this,MoneyGroupRechargeActivity.class);
                intent.putExtra("groupId",groupId);
                intent.putExtra("type",type);
                intent.putExtra("serviceFee",groupWalletInfo.getServiceFee());
                startActivity(intent);

            }
        });
    }

    /**
     * Loads the next wallet_log page into listGroupWalletList. On success the page number
     * advances, and finish is set when page × 10 exceeds the row count: after the second page, 20
     * rows keep paging open but 17 close it. On failure only loading is reset, so the same page is
     * asked for on the next idle scroll.
     */
    private void request() {
        loading = true;
        OkHttp3Utils.doPostJsonList(this, "/group/wallet_log", groupWalletLogParam, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                loading = false;
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                loading = false;
                groupWalletLogParam.setPage(groupWalletLogParam.getPage() + 1);
                myAdapter.notifyDataSetChanged();
                if (groupWalletLogParam.getPage() * 10 > listGroupWalletList.size()) {
                    finish = true;
                }
            }
        },listGroupWalletList, GroupWalletLogList.ResultBean.class);
    }

    /**
     * Same flow as request, but against /group/wind_chimes_log, with the same ×10 end check on the
     * shared list.
     */
    private void request2() {
        loading = true;
        OkHttp3Utils.doPostJsonList(this, "/group/wind_chimes_log", groupWalletLogParam, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                loading = false;
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                loading = false;
                groupWalletLogParam.setPage(groupWalletLogParam.getPage() + 1);
                myAdapter.notifyDataSetChanged();
                if (groupWalletLogParam.getPage() * 10 > listGroupWalletList.size()) {
                    finish = true;
                }
            }
        },listGroupWalletList, GroupWalletLogList.ResultBean.class);
    }

    /**
     * Renders listGroupWalletList as ledger rows for either type; it keeps no data of its own.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the root's layout params are dropped; MyHolder sets them
            // again.
            View view = View.inflate(MoneyWindChimeDetailActivity.this, R.layout.item_details, null);

            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            GroupWalletLogList.ResultBean resultBean=listGroupWalletList.get(position);
            if (resultBean.getRemarks() != null) {
                holder.tv_title.setText(resultBean.getRemarks());
            } else {
                holder.tv_title.setText("");
            }
            holder.tv_type.setText(resultBean.getTypeName());
            // An op of 1 counts as income and any other value as an expense. The balance column is
            // the snapshot plus or minus the amount: snapshot 100 and amount 20 show +20 and 120,
            // or -20 and 80.
            if (resultBean.getOp()==1) {
                holder.tv_money.setText("+" + resultBean.getAmount());
                BigDecimal big = new BigDecimal(resultBean.getSnapshot()).add(new BigDecimal(resultBean.getAmount()));
                holder.tv_sna.setText(big + "");
            } else {
                holder.tv_money.setText("-" + resultBean.getAmount());
                BigDecimal big = new BigDecimal(resultBean.getSnapshot());
                BigDecimal big2 = new BigDecimal(resultBean.getAmount());
                BigDecimal subtract = big.subtract(big2);
                holder.tv_sna.setText(subtract + "");
            }

            holder.tv_time.setText(resultBean.getCreateTime());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        @Override
        public int getItemCount() {
            return listGroupWalletList.size();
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
            this.tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            this.tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            this.tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            this.tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            this.tv_sna = (TextView) itemView.findViewById(R.id.tv_sna);
            this.item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            // View.inflate with a null root leaves no layout params, so the width is forced to
            // match the RecyclerView and the height to wrap the row.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        }
    }

    /**
     * Plain holder of a title, a checked flag, content text and an integer value, with getters and
     * setters.
     */
    public class SelectItem {
        private String title;
        private boolean checked;
        private String content;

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

        private Integer value;
    }
}
