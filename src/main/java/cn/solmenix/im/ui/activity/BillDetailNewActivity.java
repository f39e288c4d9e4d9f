/*
 * Shows the user's balance sheet as month groups, each with its own list of money movements, and
 * lets the user narrow it by month, by direction (all, income, expense) and by bill type. Every
 * filter control writes into the one shared NewDmkGreenIntegralParam, resets its page index to 0,
 * empties the month list and calls requestPage. requestPage posts that param to
 * /user/balance_sheet and appends the returned balance list. A sequence counter lets only the
 * latest request's reply reach the list. The bill-type grid in a bottom popup is bound to
 * flowWayModelsList, the list handed to the /user/billList call at startup, and the selection
 * state lives on the list items themselves.
 */
package cn.solmenix.im.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.BillDetailModel;
import cn.solmenix.im.model.DTO.DmkUserM;
import cn.solmenix.im.model.DmkUserEnergyDetails;
import cn.solmenix.im.model.FlowWayModel;
import cn.solmenix.im.model.TypesModel;
import cn.solmenix.im.model.param.NewDmkGreenIntegralParam;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.adapter.BillDetailAdaper;
import cn.solmenix.im.ui.dialog.EnergyDialog;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.library.flowlayout.SpaceItemDecoration;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The inner adapters and the popup read and reset list, dmkGreenIntegralParam, types and myAdapter
 * directly, so onCreate must set these fields up before any tap can arrive.
 */
public class BillDetailNewActivity extends BaseActivity {

    private LinearLayout energy_top_li;
    private LinearLayout energy_top_li1;
    private TextView energy_top_li1_tv_date;
    private TextView energy_top_li1_tv_zc;
    private TextView energy_top_li1_tv_sr;
    private Button enerfy_btn_qb1;
    private Button enerfy_btn_zc1;
    private Button enerfy_btn_sr1;
    private Button enerfy_btn_sr;
    private Button enerfy_btn_qb;
    private Button enerfy_btn_zc;
    private LinearLayout energy_top_li2;
    private TimePickerView timePickerView;
    private BillDetailAdaper mAdaper;
    private RecyclerView rv_flow_way;
    private TextView tv_types;
    private DmkUserM dmkUserM = new DmkUserM();
    /**
     * Month groups shown by the outer list. Filter changes clear it before the next request and
     * each successful reply appends to it, so it holds only current-filter rows because the clear
     * comes first.
     */
    private List<BillDetailModel.ResultBean.BalanceListBean> list = new ArrayList<>();
    /**
     * Reply target handed to doPostJsonT. onSuccess reads the balance list from this one reused
     * object, not from the Response.
     */
    private BillDetailModel.ResultBean dmkUserEnergyDetails = new BillDetailModel.ResultBean();
    private EnergyDialog energyDialog;
    private TextView tv_my_energy;
    private Button tv_select_time;
    private Button tv_select_time1;
    private int page = 0;
    /**
     * Incremented by each requestPage call. A reply is applied only while its captured number
     * still equals this value.
     */
    private int requestSeq = 0;
    private TextView btn_left;
    private RecyclerView rv;
    private MyAdapter2 myAdapter;
    private Button btn_change;
    private Button btn_recharge;
    private SmartRefreshLayout swipeRefreshLayout;
    private NestedScrollView scrollView;
    /**
     * Single request body shared by every filter. Time, flowWay, types and the page fields are set
     * on it in place, and requestPage sends it as it stands.
     */
    private NewDmkGreenIntegralParam dmkGreenIntegralParam = new NewDmkGreenIntegralParam();
    /**
     * Bill types for the popup grid. The same instance goes to the startup list call and to each
     * TypesNewAdaper, whose taps flip the items' checked flags.
     */
    ArrayList<TypesModel.ResultBean> flowWayModelsList = new ArrayList<>();
    private LinearLayout ll_bill_type;
    private boolean finish = false;
    private TypesNewAdaper typesNewAdaper;
    private Map<String, List<DmkUserEnergyDetails.ResultBean.ListBean>> groupedTransactions = new HashMap<>();
    /**
     * Type ids list, filled with 0 here. It reaches the param through settypes, which a type tap
     * calls after replacing the contents with the tapped id.
     */
    private ArrayList<Integer> types;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_new_detail);
        // Views and myAdapter must exist before requestPage runs, since its success path notifies
        // myAdapter.
        initView();

        initModel();
        types = new ArrayList<>();
        types.add(0);
        // First load asks for page index 0 with page size 999. Later filter changes reset only the
        // page index, so the size set here carries through.
        dmkGreenIntegralParam.setcurrentPageCount(0);
        dmkGreenIntegralParam.setPageSize(999);
        requestPage();
        initScroll();
    }

    /**
     * Asks for the bill-type list, passing flowWayModelsList together with the element class
     * TypesModel.ResultBean. The popup grid later binds to this same list object.
     */
    private void initModel() {

        OkHttp3Utils.doGetList(
                this, "/user/billList",
                new OkHttp3Utils.Cb() {
                    @Override
                    public void onFail(Call call,
                                       Exception e) {
                        ToastUtils.showToast("");

                    }

                    @Override
                    public void onSuccess(Call call, Response response) throws IOException {
                    }
                }, flowWayModelsList, TypesModel.ResultBean.class);
    }

    /**
     * Binds views and wires the three filter inputs: the direction tabs in rv_flow_way, the type
     * popup on tv_types, and the month picker that a month row's date opens.
     */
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
        tv_types = findViewById(R.id.tv_types);
        btn_left = findViewById(R.id.btn_left);
        enerfy_btn_qb = findViewById(R.id.enerfy_btn_qb);
        enerfy_btn_zc = findViewById(R.id.enerfy_btn_zc);
        enerfy_btn_sr = findViewById(R.id.enerfy_btn_sr);
        scrollView = findViewById(R.id.scrollView);
        rv = findViewById(R.id.rv);
        rv_flow_way = findViewById(R.id.rv_flow_way);
        tv_select_time = findViewById(R.id.tv_select_time);
        btn_change = findViewById(R.id.btn_change);
        btn_recharge = findViewById(R.id.btn_recharge);
        // Builds the three direction tabs with 全部 preselected. The adapter keeps these objects and
        // edits their checked flags in place.
        BillDetailNewAdaper billDetailNewAdaper = getBillDetailNewAdaper();
        rv_flow_way.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_flow_way.setAdapter(billDetailNewAdaper);
        billDetailNewAdaper.notifyDataSetChanged();
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_types.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new TypesPopup, whose initPopupContent creates a fresh
                // TypesNewAdaper over the shared type list.
                new XPopup.Builder(BillDetailNewActivity.this)
                        .dismissOnBackPressed(true) // 按退时是否关闭弹窗
                        .dismissOnTouchOutside(true) // 是否在点击非PopupView的弹窗外部时关闭弹窗
                        .asCustom(new TypesPopup(BillDetailNewActivity.this))
                        .show();

            }
        });

        // myAdapter is assigned here because requestPage and each filter handler call
        // myAdapter.notifyDataSetChanged.
        myAdapter = new MyAdapter2();
        rv.setAdapter(myAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(linearLayoutManager);

        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(10);
        rv.addItemDecoration(spaceItemDecoration);


        // The picker result becomes the month filter. java.util.Date months are zero-based and its
        // years count from 1900, so both are shifted before being formatted as year-month.
        timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                dmkGreenIntegralParam.setcurrentPageCount(0);
                String month = "";
                // Pads the month to two digits. For example, getMonth() 8 gives 9 and the text
                // "09", while getMonth() 10 gives "11".
                if ((date.getMonth() + 1) < 10) {
                    month = "0" + (date.getMonth() + 1);
                } else {
                    month = "" + (date.getMonth() + 1);
                }
                dmkGreenIntegralParam.setTime((date.getYear() + 1900) + "-" + month);
                dmkGreenIntegralParam.setcurrentPageCount(0);
                // Old months are cleared and shown empty before the request, because a reply
                // appends rather than replaces.
                list.clear();
                myAdapter.notifyDataSetChanged();
                requestPage();
            }


        }).setType(new boolean[]{true, true, false, false, false, false}) //只显示年月
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleSize(20)//标题文字大小
                .setTitleText("时间选择器")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(0XFFFF6767)//确定按钮文字颜色
                .setCancelColor(0XFF999999)//取消按钮文字颜色
                .setBgColor(0XFFF4F4F4)
                .setTitleBgColor(0XFFF4F4F4)
                .setContentTextSize(18)
                .setTextColorCenter(0XFF333333)
                .setTextColorOut(0XFF999999)
                .setDividerColor(0XFFEEEEEE)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(false).build();


    }

    /**
     * Builds the tabs in display order with types 0, 1 and 2. Only the first starts checked, and a
     * tab tap writes its type number into flowWay.
     */
    private BillDetailNewAdaper getBillDetailNewAdaper() {
        ArrayList<FlowWayModel> flowWayModels = new ArrayList<>();
        FlowWayModel flowWayModel = new FlowWayModel();
        flowWayModel.setFlowWayTitle("全部");
        flowWayModel.setFlowWayType(0);
        flowWayModel.setChecked(true);
        FlowWayModel flowWayModel1 = new FlowWayModel();
        flowWayModel1.setFlowWayTitle("收入");
        flowWayModel1.setFlowWayType(1);
        FlowWayModel flowWayModel2 = new FlowWayModel();
        flowWayModel2.setFlowWayTitle("支出");
        flowWayModel2.setFlowWayType(2);
        flowWayModels.add(flowWayModel);
        flowWayModels.add(flowWayModel1);
        flowWayModels.add(flowWayModel2);
        BillDetailNewAdaper billDetailNewAdaper = new BillDetailNewAdaper(BillDetailNewActivity.this, flowWayModels);
        return billDetailNewAdaper;
    }


    /**
     * Plain holder of a title, checked flag, text and value. The value is a boxed Integer, so it
     * can be null.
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
     * Outer adapter over the activity's list. It shows one row per month group with expense and
     * income totals and a nested list of that month's entries.
     */
    private class MyAdapter2 extends RecyclerView.Adapter<MyAdapter2.MyHolder2> {


        //创建和服用缓存
        @Override
        public MyHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = View.inflate(BillDetailNewActivity.this, R.layout.item_details_new_bill, null);
            MyHolder2 base = new MyHolder2(itemView);
            return base;
        }

        //绑定数据
        @Override
        public void onBindViewHolder(MyHolder2 holder, int position) {
            BillDetailModel.ResultBean.BalanceListBean balanceListBean = list.get(position);
            holder.date.setText(balanceListBean.getMonth());
            holder.tv_zhichu.setText("支出￥" + balanceListBean.getExpensesAmount());
            holder.tv_shouru.setText("收入￥" + balanceListBean.getIncomeAmount());
            // Each bind builds a fresh inner adapter and layout manager over this group's
            // getMdetaileds, so a recycled row never keeps another month's entries.
            MyAdapter myAdapter = new MyAdapter(balanceListBean.getMdetaileds());
            holder.rec.setLayoutManager(new LinearLayoutManager(BillDetailNewActivity.this));
            holder.rec.setAdapter(myAdapter);
            myAdapter.notifyDataSetChanged();

            // Tapping a month header opens the shared year-month picker. Choosing a month there
            // clears and reloads the whole list, not just this row.
            holder.date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    timePickerView.show();
                }
            });

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        private class MyHolder2 extends RecyclerView.ViewHolder {

            TextView date;
            TextView tv_zhichu;
            TextView tv_shouru;
            RecyclerView rec;

            public MyHolder2(View itemView) {
                super(itemView);
                date = itemView.findViewById(R.id.date);
                tv_zhichu = itemView.findViewById(R.id.tv_zhichu);
                tv_shouru = itemView.findViewById(R.id.tv_shouru);
                rec = itemView.findViewById(R.id.rec);
                // View.inflate with a null parent leaves the row without layout params, so they
                // are set here to make the row span the full width.
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            }
        }
    }

    /**
     * Inner adapter for one month's entries. It reads its own list2, separate from the activity's
     * list of months.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        private List<BillDetailModel.ResultBean.BalanceListBean.MdetailedsBean> list2;

        public MyAdapter(List<BillDetailModel.ResultBean.BalanceListBean.MdetailedsBean> list1) {
            this.list2 = list1;
        }


        //创建和服用缓存
        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = View.inflate(BillDetailNewActivity.this, R.layout.item_details_new, null);
            MyHolder base = new MyHolder(itemView);
            return base;
        }

        //绑定数据
        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            BillDetailModel.ResultBean.BalanceListBean.MdetailedsBean mdetailedsBean = list2.get(position);
            // A getMoneyState() of 1 prints a plus sign and any other value a minus. For example,
            // money 50 shows "+50" with state 1 and "-50" with state 2. The colour is the same
            // either way.
            if (mdetailedsBean.getMoneyState() == 1) {
                holder.tv_money.setText("+" + mdetailedsBean.getMoney());
            } else {
                holder.tv_money.setText("-" + mdetailedsBean.getMoney());
            }
            holder.tv_money.setTextColor(Color.parseColor("#FA6400"));
            holder.tv_time.setText(mdetailedsBean.getCreateTime());
            holder.tv_sna.setText("快照:" + mdetailedsBean.getSnapshot());
            holder.tv_sna.setText("余额:" + mdetailedsBean.getSnapshot());
            holder.tv_title.setText(mdetailedsBean.getRemark());
            holder.tv_type.setText(mdetailedsBean.getType());
            // Only ll_item takes the tap, not the whole itemView.
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BillDetailNewActivity.this, BillInfoActivityNew.class);
                    // The entry id is turned into a String by concatenation with "" before being
                    // passed as the "id" extra to BillInfoActivityNew.
                    intent.putExtra("id", "" + mdetailedsBean.getId());
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return list2.size();
        }

    }

    private class MyHolder extends RecyclerView.ViewHolder {

        TextView tv_title, tv_money, tv_type, tv_time, tv_sna;
        LinearLayout item;

        public MyHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_sna = itemView.findViewById(R.id.tv_sna);
            item = itemView.findViewById(R.id.ll_item);
            // Same reason as in MyHolder2: the row was inflated without a parent, so it needs
            // explicit full-width params.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        }
    }

    /**
     * Posts the shared filter param and applies the reply only if no newer request has started in
     * the meantime.
     */
    private void requestPage() {
        // Example: opening the screen sends seq 1, and a tab tap before the reply sends seq 2.
        // When reply 1 arrives, 1 != 2 so it is dropped, and only reply 2 appends.
        final int seq = ++requestSeq;

        OkHttp3Utils.doPostJsonT
                (BillDetailNewActivity.this, "/user/balance_sheet",
                        dmkGreenIntegralParam, new OkHttp3Utils.Cb() {
                            @Override
                            public void onFail(Call call,
                                               Exception e) {
                                Log.d("", "");
                            }

                            @Override
                            public void onSuccess(Call call, Response response) throws IOException {
                                // Drops superseded replies so an older filter's data cannot be
                                // appended after a newer filter has cleared the list.
                                if (seq != requestSeq) {
                                    return;
                                }
                                // A reply without a balance list leaves the already cleared list
                                // empty.
                                if (dmkUserEnergyDetails.getBalanceList() != null) {
                                    list.addAll(dmkUserEnergyDetails.getBalanceList());
                                    myAdapter.notifyDataSetChanged();
                                }
                            }
                        }, dmkUserEnergyDetails);

    }


    private void initScroll() {

    }

    /**
     * Single-choice tab adapter for the direction filter. The checked flag on each FlowWayModel
     * decides between red and black text.
     */
    public class BillDetailNewAdaper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int TYPE_ITEM = 1;
        private Context context;
        private Gson gson = new Gson();
        private List<FlowWayModel> listF;

        public BillDetailNewAdaper(Context context, ArrayList<FlowWayModel> list) {
            this.context = context;
            this.listF = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view;
            // getItemViewType returns TYPE_ITEM for every position, so this branch is the one that
            // runs.
            if (viewType == TYPE_ITEM) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_detail_new, parent, false);
                return new Myholder(view);
            }
            return null;
        }


        /**
         * 展示数据
         *
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // position is captured at bind time. The notifyDataSetChanged after each tap rebinds
            // every row, so captured positions stay in step with the shown tabs.
            final FlowWayModel data = listF.get(position);
            Myholder myholder = (Myholder) holder;
            myholder.tv_flow_way.setText(data.getFlowWayTitle());
            if (data.getChecked()) {
                myholder.tv_flow_way.setTextColor(Color.parseColor("#FF2424"));
            } else {
                myholder.tv_flow_way.setTextColor(Color.parseColor("#000000"));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears every flag before setting the tapped one so exactly one tab is
                    // checked, then rebinds the rows to recolour them.
                    for (int i = 0; i < listF.size(); i++) {
                        listF.get(i).setChecked(false);
                    }
                    listF.get(position).setChecked(true);
                    notifyDataSetChanged();

                    // Writes the tab's type (0 all, 1 income, 2 expense, as built in
                    // getBillDetailNewAdaper), empties the month list and reloads from page 0.
                    dmkGreenIntegralParam.setFlowWay(data.getFlowWayType());
                    dmkGreenIntegralParam.setcurrentPageCount(0);
                    list.clear();
                    myAdapter.notifyDataSetChanged();
                    requestPage();
                }
            });
        }


        @Override
        public int getItemCount() {
            return listF.size();
        }

        @Override
        public int getItemViewType(int position) {
            return TYPE_ITEM;
        }


        class Myholder extends RecyclerView.ViewHolder {
            private TextView tv_flow_way;

            public Myholder(View itemView) {
                super(itemView);
                tv_flow_way = itemView.findViewById(R.id.tv_flow_way);
            }
        }
    }


    /**
     * Uses the same single-choice pattern as the direction tabs, but over bill types from
     * flowWayModelsList. The flags persist on the items, so the choice stays highlighted when the
     * popup opens again.
     */
    public class TypesNewAdaper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int TYPE_ITEM = 1;
        private Context context;
        private Gson gson = new Gson();
        private List<TypesModel.ResultBean> listF;

        public TypesNewAdaper(Context context, ArrayList<TypesModel.ResultBean> flowWayModelsList) {
            this.context = context;
            this.listF = flowWayModelsList;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view;
            if (viewType == TYPE_ITEM) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_types, parent, false);
                return new Myholder(view);
            }
            return null;
        }


        /**
         * 展示数据
         *
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final TypesModel.ResultBean data = listF.get(position);
            Myholder myholder = (Myholder) holder;
            myholder.tv_flow_way.setText(data.getName());
            if (data.getChecked()) {
                myholder.tv_flow_way.setTextColor(Color.parseColor("#FF2424"));
            } else {
                myholder.tv_flow_way.setTextColor(Color.parseColor("#000000"));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i = 0; i < listF.size(); i++) {
                        listF.get(i).setChecked(false);
                    }
                    listF.get(position).setChecked(true);
                    notifyDataSetChanged();

                    // The type filter holds one id: the list is emptied, given the tapped id and
                    // handed to the param. The month list is then cleared and refetched from page
                    // 0.
                    types.clear();
                    types.add(data.getId());
                    dmkGreenIntegralParam.settypes(types);
                    dmkGreenIntegralParam.setcurrentPageCount(0);
                    list.clear();
                    myAdapter.notifyDataSetChanged();
                    requestPage();
                }
            });
        }


        @Override
        public int getItemCount() {
            return listF.size();
        }

        @Override
        public int getItemViewType(int position) {
            return TYPE_ITEM;
        }


        class Myholder extends RecyclerView.ViewHolder {
            private TextView tv_flow_way;

            public Myholder(View itemView) {
                super(itemView);
                tv_flow_way = itemView.findViewById(R.id.tv_flow_way);
            }
        }
    }


    /**
     * Bottom sheet showing the bill types in a three-column grid. A type tap applies the filter
     * and reloads at once, so both buttons only close the sheet.
     */
    public class TypesPopup extends BottomPopupView {
        private final Context context;

        public TypesPopup(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void initPopupContent() {
            super.initPopupContent();

            TextView tv_cancel = findViewById(R.id.tv_cancel);
            TextView tv_complete = findViewById(R.id.tv_complete);
            RecyclerView rv_types = findViewById(R.id.rv_types);
            tv_cancel.setOnClickListener(v -> {
                dismiss();
            });
            tv_complete.setOnClickListener(v -> {
                dismiss();
            });

            // A new adapter is made on each popup build and stored in typesNewAdaper. It binds the
            // same flowWayModelsList, so whatever that list holds when the popup opens is what
            // appears.
            typesNewAdaper = new TypesNewAdaper(BillDetailNewActivity.this, flowWayModelsList);
            rv_types.setLayoutManager(new GridLayoutManager(context, 3));
            rv_types.setAdapter(typesNewAdaper);
            typesNewAdaper.notifyDataSetChanged();


        }

        /**
         * This override and the next two return the superclass values unchanged, keeping the base
         * BottomPopupView size and animation.
         */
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

        /**
         * Content layout in which initPopupContent looks up tv_cancel, tv_complete and rv_types.
         */
        @Override
        protected int getImplLayoutId() {
            return R.layout.types_bottom_popup;
        }
    }
}
