/*
 * Shows quickly-sell orders loaded page by page from "/quickly_sell/listNew" and either sends one
 * as a chat message or lets the user pick several and return them. The mode comes from the
 * "chartType" extra: 1 or 2 sets a private or group conversation, and clicking an item then asks
 * for confirmation and sends it. Any other value leaves conversationType null, and clicking an
 * item rebuilds a strip of image URLs for the checked orders instead. requestPage passes `list` to
 * OkHttp3Utils along with QuicklyShopOrder.class, and its success callback turns the orders beyond
 * those already handled into prize beans for the main adapter. `loading` and `finish` gate the
 * scroll-driven paging.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.im.message.QuicklyMessage;
import cn.solmenix.im.model.AddPrize;
import cn.solmenix.im.model.QuicklyShopOrder;
import cn.solmenix.im.model.param.OrderParam;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.adapter.QuicklyShopPrizeAdapter;
import cn.solmenix.im.ui.adapter.TopPicAdapter;
import cn.solmenix.im.ui.dialog.CommonDialog;
import cn.solmenix.im.ui.interfaces.ChooseListener;
import cn.solmenix.im.ui.interfaces.OnPrizeItemClickListener;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.xpoputils.CommentLinkInterface;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ShareShopsActivity extends BaseActivity implements CommentLinkInterface, ChooseListener, OnPrizeItemClickListener {

    private TextView btn_left, tv_complete;
    private RecyclerView rc_show_shops, rv_choose_shops;
    /**
     * Conversation id taken from the "chartId" extra; used only as the send target.
     */
    private String targetId;
    /**
     * Stays null unless chartType is 1 or 2, and null is what selects picking mode in clickItem.
     */
    private Conversation.ConversationType conversationType;
    /**
     * Built in sendMessage; if building it throws, it keeps its previous value (null the first
     * time) and the send still goes ahead with it.
     */
    private MessageContent messageContent;
    private int probability;
    private QuicklyShopPrizeAdapter quicklySellAdapter;
    private ArrayList<AddPrize.ResultBean> prizeList;
    private TopPicAdapter topPicAdapter;

    /**
     * Page starts at 0 in initView and grows by one only after a successful load.
     */
    private OrderParam orderParam = new OrderParam();
    /**
     * Orders from every loaded page in load order, so index i here matches prizeGenerals index i
     * and the adapter position passed to clickItem.
     */
    private ArrayList<QuicklyShopOrder> list = new ArrayList<QuicklyShopOrder>(); //数据集合
    /**
     * Backs quicklySellAdapter and is returned whole by the complete button.
     */
    private ArrayList<AddPrize.ResultBean> prizeGenerals = new ArrayList<AddPrize.ResultBean>();
    /**
     * Same instance given to topPicAdapter, so clearing, refilling and notifying updates the strip
     * without a new adapter.
     */
    private List<String> checkedList = new ArrayList<>();
    /**
     * Set once a page brings fewer than 10 new orders; it is never reset, so paging stops for
     * good.
     */
    private boolean finish = false;
    /**
     * True while a page request is in flight, so an idle scroll cannot start a second request.
     */
    private boolean loading = false;

    /**
     * initView must run before initMethod because it finds the RecyclerViews and sets page 0.
     * requestPage comes last because its callback notifies quicklySellAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_shops_share);
        initView();
        initMethod();
        requestPage();
    }


    /**
     * Wires a horizontal strip of chosen images on top and a vertical order list below, then adds
     * next-page loading.
     */
    private void initMethod() {
        topPicAdapter = new TopPicAdapter(this, checkedList);
        rc_show_shops.setAdapter(topPicAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rc_show_shops.setLayoutManager(linearLayoutManager);

        quicklySellAdapter = new QuicklyShopPrizeAdapter(ShareShopsActivity.this, prizeGenerals, ShareShopsActivity.this);
        rv_choose_shops.setAdapter(quicklySellAdapter);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        rv_choose_shops.setLayoutManager(linearLayoutManager1);


        // State 0 is the idle state, so the next page loads whenever a scroll settles, not only at
        // the end of the list. The list.size() > 0 check blocks this until the first page has
        // arrived.
        rv_choose_shops.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == 0) {
                    if (!finish && !loading) {
                        if (list.size() > 0) {
                            Log.d("FriendCircleActivity", "下一页");
                            requestPage();//请求下一页
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void initView() {
        targetId = getIntent().getStringExtra("chartId");
        // Defaults to 0, which matches no case and leaves conversationType null.
        int chartType = getIntent().getIntExtra("chartType", 0);
        if (StringUtil.isNotEmpty(chartType)) {
            switch (chartType) {
                case 1:
                    conversationType = Conversation.ConversationType.PRIVATE;
                    break;
                case 2:
                    conversationType = Conversation.ConversationType.GROUP;
                    break;
            }
        }

        btn_left = findViewById(R.id.btn_left);
        tv_complete = findViewById(R.id.tv_complete);
        rv_choose_shops = findViewById(R.id.rv_choose_shops);
        rc_show_shops = findViewById(R.id.rc_show_shops);
        btn_left.setOnClickListener((v) -> {
            finish();
        });

        // Returns all loaded prize beans under "data_key" with RESULT_OK, not only the checked
        // ones.
        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("data_key", prizeGenerals);
                ShareShopsActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });

        orderParam.setPage(0);
        // Page 0 and type "1" are the first request's parameters.
        orderParam.setType("1");


    }

    private void initViewModel() {


    }

    /**
     * 请求列表
     */
    private void requestPage() {
        // Both callbacks reset this flag, so a failed request does not block later ones.
        loading = true;
        OkHttp3Utils.doPostJsonList(this, "/quickly_sell/listNew", orderParam, new OkHttp3Utils.Cb() {

            @Override
            public void onFail(Call call, Exception e) {
                loading = false;
                // finish is untouched here, so a later idle scroll retries, but only if an earlier
                // page loaded. If the first page fails, list stays empty and scrolling never
                // retries.
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {

                /**
                 * 请求成功时
                 */
                loading = false;
                // Advanced only on success, so a failed page is requested again with the same
                // number.
                orderParam.setPage(orderParam.getPage() + 1);
                // Each newly loaded order becomes a prize bean; list also keeps the earlier pages,
                // so prize i stays order i. The order id fills both id and goodsId, and the first
                // extension's URL is the image, so every entry needs at least one extension.
                int start = prizeGenerals.size();
                for (int i = start; i < list.size(); i++) {
                    QuicklyShopOrder bean = list.get(i);
                    AddPrize.ResultBean bean1 = new AddPrize.ResultBean();
                    bean1.setId(bean.getId());
                    bean1.setImage(bean.getExtens().get(0).getUrl());
                    bean1.setPrice(bean.getGoodsPrice());
                    bean1.setGoodsName(bean.getLinkTitle());
                    bean1.setInventory(Integer.valueOf(bean.getGoodsNum()));
                    bean1.setGoodsId(bean.getId());
                    prizeGenerals.add(bean1);
                }
                quicklySellAdapter.notifyDataSetChanged();
                // The count of new orders decides the end, e.g. 20 already converted and list now
                // holding 27 gives 7 < 10, so finish becomes true. A page adding nothing ends
                // paging the same way.
                if (list.size() - start < 10) {
                    finish = true;
                }
            }

        }, list, QuicklyShopOrder.class);
    }

    private void okhttp() {

    }

    /**
     * position indexes list, which lines up with the adapter's prizeGenerals.
     */
    @Override
    public void clickItem(int position) {
        if (conversationType != null) {
            CommonDialog.Builder builder = new CommonDialog.Builder();
            builder.setContentMessage("是否发送");
            builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
                @Override
                public void onPositiveClick(View v, Bundle args) {
                    // Sends the order at the clicked position only after the user confirms.
                    sendMessage(list.get(position));
                }

                @Override
                public void onNegativeClick(View v, Bundle args) {

                }
            });
            CommonDialog dailog = builder.build();
            dailog.show(getSupportFragmentManager(), "account_delete_dialog");
        } else {
            // Rebuilt from the checked flag of every loaded order rather than toggled per click,
            // so the strip always matches the current flags in list order.
            checkedList.clear();
            for (int i = 0; i < list.size(); i++) {
                QuicklyShopOrder extens = list.get(i);
                if (extens.getChecked()) {
                    // Uses the first extension's URL, so a checked order needs at least one
                    // extension.
                    checkedList.add(extens.getExtens().get(0).getUrl());
                }
            }
            topPicAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onItemClick(int position) {

    }


    /**
     * 发送消息
     */
    private void sendMessage(QuicklyShopOrder friendCircle) {
        // Fills missing display fields on the order itself, then serializes it as the payload of a
        // QuicklyMessage.
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            // A missing app name falls back to the poster's nickname, and the logo below falls
            // back to the poster's portrait in the same way.
            if (friendCircle.getAppName() == null) {
                if (friendCircle.getUsers() != null) {
                    friendCircle.setAppName(friendCircle.getUsers().getNickname());
                }
            }
            // Cleared before serialization, so the source is not carried in the JSON.
            friendCircle.setSource(null);
            if (friendCircle.getDesc() == null) {
                if (friendCircle.getContent() != null) {
                    friendCircle.setDesc(friendCircle.getContent());
                }
            }

            if (friendCircle.getLogo() == null) {
                if (friendCircle.getUsers() != null) {
                    friendCircle.setLogo(friendCircle.getUsers().getPortraitUri());
                }
            }

            // A missing back image comes from the first extension. For a video, an OSS snapshot
            // parameter asks for a 300-wide jpg frame at time 0 instead of the video file.
            if (friendCircle.getBackImage() == null) {
                if (friendCircle.getExtens() != null) {
                    if (friendCircle.getExtens().size() != 0) {
                        if ("video".equals(friendCircle.getExtens().get(0).getExtendType())) {
                            friendCircle.setBackImage(friendCircle.getExtens().get(0).getUrl() + "?x-oss-process=video/snapshot,t_0,w_300,f_jpg,ar_auto");
                        } else {
                            friendCircle.setBackImage(friendCircle.getExtens().get(0).getUrl());
                        }
                    }
                }
            }


            // The whole order becomes the message JSON, with the order's content passed as the
            // message text.
            String JSONStr = objectMapper.writeValueAsString(friendCircle);
            System.out.println(JSONStr);
            messageContent = QuicklyMessage.obtain(friendCircle.getContent(), JSONStr, "");//自己拼的消息
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only reached from clickItem when conversationType is set.
        Message myMessage = Message.obtain(targetId, conversationType, messageContent);
        // Both onSuccess and onError dismiss this dialog.
        showLoadingDialog("发送中");
        RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
            //消息本地数据库存储成功的回调
            @Override
            public void onAttached(Message message) {

            }

            //消息通过网络发送成功的回调
            @Override
            public void onSuccess(Message message) {
                dismissLoadingDialog();
                showToast("发送成功");
                // Closes only after a network send succeeds; on error the screen stays open so the
                // user can try again.
                finish();
            }

            //消息发送失败的回调
            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                dismissLoadingDialog();
                showToast("发送失败");
            }
        });
    }

    @Override
    public void sure(String s) {

    }

    @Override
    public void cancel(String s) {

    }

}
