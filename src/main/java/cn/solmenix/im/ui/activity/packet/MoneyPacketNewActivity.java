/*
 * Builds a newer wallet screen with the balance, shortcut actions, a horizontal strip of bound
 * bank cards and a short list of recent bill entries. onCreate binds the views and requests the
 * first bill page, and onResume reloads the card strip and the balance each time the screen is
 * shown. Data comes back through OkHttp3Utils into objects this activity owns (bank, dmkUserM,
 * listnew), and the success callbacks read those objects to fill adapters and text. An extra "add"
 * entry at the end of the card list acts as an add-card button. When the cached user has no real
 * name, clicking that entry fetches the name before opening the add screen.
 */
package cn.solmenix.im.ui.activity.packet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.im.IMManager;
import cn.solmenix.im.model.BankListNew;
import cn.solmenix.im.model.BillInfoFive;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.DmkBankCard;
import cn.solmenix.im.model.DTO.DmkUserM;
import cn.solmenix.im.model.DaomenouBankListNew;
import cn.solmenix.im.ui.activity.AddBankActivityNew;
import cn.solmenix.im.ui.activity.BankListActivity;
import cn.solmenix.im.ui.activity.PayQRCodeActivity;
import cn.solmenix.im.ui.activity.RechargePhoneActivity;
import cn.solmenix.im.ui.activity.ScanActivity;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.activity.WithdrawalActivity;
import cn.solmenix.im.ui.adapter.BankListNewMenlingAdaper;
import cn.solmenix.im.ui.adapter.BillDetailNewAdaper;
import cn.solmenix.im.ui.dialog.CommonDialog;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ThreadUtils;
import cn.solmenix.im.utils.ToastUtils;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class MoneyPacketNewActivity extends TitleBaseActivity implements View.OnClickListener {
    //我现在有多少钱
    private TextView tv_money_number;
    //扫一扫
    private TextView tv_scan;
    //当面付款
    private TextView tv_pay_receive;
    //话费充值
    private TextView tv_recharge_phone;
    //转账
    private TextView tv_tran;
    //提现
    private TextView tv_withdrawal;
    //充值
    private TextView tv_recharge;
    //点击了解
    private TextView tv_click;
    private LinearLayout ll_getsend;
    private LinearLayout ll_san;
    private LinearLayout lin1;
    private LinearLayout lin2;
    private LinearLayout lin3;
    private LinearLayout lin4;
    private LinearLayout lin5;
    private TextView tv_bill;
    /**
     * This list is filled only by the request in getBankData, which asks for DmkBankCard items.
     */
    private List<DmkBankCard> list = new ArrayList<>();
    private RecyclerView bankRecyclerView;
    private int page = 1;
    /**
     * pagenew is the page index initView passes to getBillData, and createAdptnew uses it to
     * choose between attaching the adapter and only refreshing it.
     */
    private int pagenew = 0;
    /**
     * The anonymous callbacks use that instead of this, because inside them this refers to the
     * callback object.
     */
    private Context that = this;
    private BillDetailNewAdaper mAdapernew;

    private RecyclerView rv_detail;

    /**
     * This object is handed to the bill request, and its getList supplies the rows for the bill
     * adapter.
     */
    private BillInfoFive.ResultBean listnew = new BillInfoFive.ResultBean();
    /**
     * This list backs mAdaper. It is cleared and refilled on every resume, and it ends with the
     * "add" placeholder whenever the request returned at least one real card.
     */
    private ArrayList<BankListNew.ResultBean> bank = new ArrayList<>();
    private ArrayList<DaomenouBankListNew.ResultBean> bankSolmenix = new ArrayList<>();
    private BankListNewMenlingAdaper mAdaper;

    private TextView tv_add_bank;//+号的图标
    private TextView tv_manager;//管理银行卡的图标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_packet_new);
        initView();
    }

    /**
     * 进行初始化的各种方法
     */
    private void initView() {
        getTitleBar().setTitle("我的钱包");
        //我现在有多少钱
        tv_money_number = (TextView) findViewById(R.id.tv_money_number);
        //扫一扫
        tv_scan = (TextView) findViewById(R.id.tv_scan);
        //当面付款
        tv_pay_receive = (TextView) (findViewById(R.id.tv_pay_receive));
        //话费充值
        tv_recharge_phone = (TextView) findViewById(R.id.tv_recharge_phone);
        //转账
        tv_tran = (TextView) findViewById(R.id.tv_tran);
        //提现
        tv_withdrawal = (TextView) findViewById(R.id.tv_withdrawal);
        //充值
        tv_recharge = (TextView) findViewById(R.id.tv_recharge);
        //点击了解
        tv_click = (TextView) findViewById(R.id.tv_click);
        tv_add_bank = (TextView) findViewById(R.id.tv_add_bank);
        tv_manager = (TextView) findViewById(R.id.tv_manager);
        tv_money_number.setOnClickListener(this);
        tv_scan.setOnClickListener(this);
        tv_pay_receive.setOnClickListener(this);
        tv_recharge_phone.setOnClickListener(this);
        tv_tran.setOnClickListener(this);
        tv_withdrawal.setOnClickListener(this);
        tv_recharge.setOnClickListener(this);
        tv_click.setOnClickListener(this);
        tv_add_bank.setOnClickListener(this);
        tv_manager.setOnClickListener(this);
        //查看所有的银行卡
        bankRecyclerView = findViewById(R.id.rv_bank_cards);
        rv_detail = findViewById(R.id.rv_detail);
        // The bill list is requested only once, here, using page pagenew, so unlike the cards and
        // the balance it is not reloaded on resume.
        getBillData(pagenew);
        // The adapter is built once over the bank field; later callbacks change bank and call
        // notifyDataSetChanged instead of creating a new adapter.
        mAdaper = new BankListNewMenlingAdaper(this, bank);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // The layout manager is set here, but the adapter is attached only in createAdpt, after a
        // request returns cards.
        bankRecyclerView.setLayoutManager(manager);
        mAdaper.setOnItemClickListener(new BankListNewMenlingAdaper.OnItemClickListener() {
            /**
             * 点击添加条目时去添加银行卡，没有实名信息时先获取
             */
            @Override
            public void onItemClick(View view, int position) {
                // Only the placeholder added by initAddData, identified by its bank name, responds
                // to clicks; taps on real cards do nothing here.
                if (bank.get(position).getBankName().equals("add")) {
                    // netUser and userCache are inherited. When the real name is empty, the add
                    // screen opens only after the real-name request succeeds and the name is
                    // cached, so a failed request leaves the tap with no effect.
                    if (TextUtils.isEmpty(netUser.getReal_name())) {
                        OkHttp3Utils.doGetString(that, "/user/my_realname", new OkHttp3Utils.CF() {
                            @Override
                            public void onSuccess(Call call, BaseString response) throws IOException {
                                //保存到缓存
                                netUser.setReal_name(response.getResult());
                                userCache.saveUserCache(netUser);
                                toAdd();
                            }

                            @Override
                            public void onFail(Call call, Exception e) {

                            }
                        });
                    } else {
                        toAdd();
                    }

                }


            }

        });


    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Ids with no case here, including tv_money_number even though it has a listener, reach
        // default and do nothing.
        switch (v.getId()) {
            case R.id.tv_withdrawal:
                startActivity(new Intent(MoneyPacketNewActivity.this, WithdrawalActivity.class));
                break;
            case R.id.tv_scan:
                startActivity(new Intent(MoneyPacketNewActivity.this, ScanActivity.class));
                break;
            case R.id.tv_tran:
                startActivity(new Intent(MoneyPacketNewActivity.this, TranListActivity.class));
                break;
            case R.id.tv_recharge:
                startActivity(new Intent(MoneyPacketNewActivity.this, RechargeActivity.class));
                break;
            case R.id.tv_recharge_phone:
                startActivity(new Intent(MoneyPacketNewActivity.this, RechargePhoneActivity.class));
                break;
            case R.id.tv_pay_receive:
                startActivity(new Intent(MoneyPacketNewActivity.this, PayQRCodeActivity.class));
                break;
            case R.id.tv_click:
                Intent walletDetail = new Intent(MoneyPacketNewActivity.this, BlanceWalletDetailActivity.class);
                // The balance is sent under the "yue" key from the shared dmkUserM. It is whatever
                // initTask last stored there, or the value of a new DmkUserM if no reply has
                // arrived yet.
                walletDetail.putExtra("yue", (dmkUserM.getMoney()));
                startActivity(walletDetail);
                break;
            case R.id.tv_add_bank:
                // Both the separate add icon and the placeholder entry in the strip lead to toAdd.
                toAdd();
                break;
            case R.id.tv_manager:
                //管理银行卡
                startActivity(new Intent(MoneyPacketNewActivity.this, BankListActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * This field is shared by initTask, which passes it to the balance request, and by the
     * tv_click case, which reads its money.
     */
    DmkUserM dmkUserM = new DmkUserM();

    /**
     * 查询余额
     */
    public void initTask() {

        OkHttp3Utils.doGet(this, "/user/balance?id=" + IMManager.getInstance().getCurrentId(), new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // The money shown is read from the dmkUserM field passed to doGet below, not from
                // response.
                tv_money_number.setText(dmkUserM.getMoney());
            }

            @Override
            public void onFail(Call call, final Exception e) {
                Log.d("searchMoney", "");
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("");

                    }
                });
            }
        }, dmkUserM);
    }


    /**
     * 去添加银行卡
     */
    private void toAdd() {
        //去添加
        startActivity(new Intent(this, AddBankActivityNew.class));


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so coming back from adding or managing a card, or
        // from a recharge, shows fresh data.
        getMenlingBank();
        initTask();
    }

    private void getMenlingBank() {
        // The list is cleared before the request so each resume starts empty, instead of appending
        // to the previous cards and placeholder.
        bank.clear();
        OkHttp3Utils.doGetList(this, "/payment/get_ml_card_list", new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // With an empty result the adapter is taken off, as before the first cards came,
                // so no old cards remain and the separate
                // add icon is shown; with cards, the "add" placeholder goes last and the icon is
                // hidden.
                if (!bank.isEmpty()) {
                    initAddData();
                    createAdpt();
                    tv_add_bank.setVisibility(View.GONE);
                } else {
                    bankRecyclerView.setAdapter(null);
                    tv_add_bank.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(Call call, final Exception e) {
                ToastUtils.showToast("");
            }
        }, bank, BankListNew.ResultBean.class);

    }

    /**
     * 新增转账
     */
    private void newTransfer() {
        //转换成新的转账的东西
        new XPopup.Builder(that).asCustom(new TransferPopup(that)).show();
    }

    /**
     * 确认是否解绑银行卡
     */
    public void showCommDialog(final String id, final int pos) {
        // deleteBank picks the card to unbind by pos, so pos must still point at the same entry of
        // bank when the user confirms.
        CommonDialog.Builder builder = new CommonDialog.Builder();
        builder.setContentMessage("是否解绑");
        builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
            @Override
            public void onPositiveClick(View v, Bundle bundle) {
                deleteBank(id, pos);
            }

            @Override
            public void onNegativeClick(View v, Bundle bundle) {
            }
        });
        builder.build().show(getSupportFragmentManager(), "account_delete_dialog");
    }

    /**
     * 解绑银行卡
     */
    public void deleteBank(final String id, final int pos) {
        final Map<String, Object> map = new HashMap();
        // The request body carries only the card number taken from bank at pos; the id argument is
        // not put into the map.
        map.put("bankNo", bank.get(pos).getBankCardNo());
        OkHttp3Utils.doPostString(that, "/payment/quick_buckle_unbind", map, new OkHttp3Utils.CF() {

            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                ToastUtils.showToast("解绑成功");
                // Removing by index and then notifying keeps the strip in step with bank, and the
                // placeholder stays last because it comes after every real card.
                bank.remove(pos);
                mAdaper.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        });

    }

    /*
     * 获取银行卡列表
     * */
    private void getBankData() {
        Map<String, Object> map = new HashMap<>();
        // The list is cleared so the DmkBankCard results replace earlier ones rather than being
        // added to them.
        list.clear();
        OkHttp3Utils.doGetList(this, "/user/bank_card", new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, list, DmkBankCard.class);


    }

    /**
     * 设置银行卡适配器
     */
    private void createAdpt() {
        // The adapter is attached each time because the empty case in getMenlingBank sets it to
        // null; notifying afterwards redraws the current contents of bank.
        bankRecyclerView.setAdapter(mAdaper);
        mAdaper.notifyDataSetChanged();
    }


    public void initAddData() {
        BankListNew.ResultBean bean = new BankListNew.ResultBean();
        // Both the name and the card number are set to "add", but onItemClick checks only the
        // name.
        bean.setBankName("add");
        bean.setBankCardNo("add");
        bank.add(bean);
    }


    /**
     * 获取网络数据
     */
    private void getBillData(int p) {

        Map<String, Object> map = new HashMap<>();
        // Entries are requested five per page, and the page sent is the value p passed in.
        map.put("page", p);
        map.put("pageSize", 5);
        String json = new Gson().toJson(map);
        OkHttp3Utils.doPostJsonT(that, "/user/my_balance_details_list", map, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {

                // The rows come from listnew, the object passed to doPostJsonT as its last
                // argument.
                List<BillInfoFive.ResultBean.ListBean> list = listnew.getList();
                // Each successful reply creates a new adapter and a new layout manager, replacing
                // any earlier ones on rv_detail.
                mAdapernew = new BillDetailNewAdaper(that, list);
                LinearLayoutManager manager = new LinearLayoutManager(that);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                //方向的设置
                rv_detail.setLayoutManager(manager);
                rv_detail.setAdapter(mAdapernew);
                mAdapernew.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }
        }, listnew);

    }


    /**
     * 创建adp
     */
    private void createAdptnew() {
        // On the first page the adapter is attached to the list; on later pages only a refresh is
        // done, since the adapter is already in place.
        if (pagenew == 0) {
            rv_detail.setAdapter(mAdapernew);
            mAdapernew.notifyDataSetChanged();
        } else {
            mAdapernew.notifyDataSetChanged();
        }

    }

}
