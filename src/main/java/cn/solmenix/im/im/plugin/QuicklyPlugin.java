/*
 * Adds a chat extension button that opens a bottom popup listing either the user's goods or their
 * buyer orders, fetched page by page from two server endpoints, and sends the tapped entry into
 * the current conversation as a QuicklyMessage card. onClick records the destination conversation
 * and shows QuicklyPopup, whose select() empties the active list, resets its query to page 0 and
 * starts requestPage() or request(). Those callbacks append results, advance the page number and
 * set the finish flag that both lists share. A tapped row goes to sendMessage or sendMessageOrder,
 * which serialize a QuicklyShopOrder to JSON, send it, and dismiss the popup on success. The
 * context field is only assigned in obtainDrawable, so that method must have run before onClick
 * builds the popup.
 */
package cn.solmenix.im.im.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.im.message.QuicklyMessage;
import cn.solmenix.im.model.AddPrize;
import cn.solmenix.im.model.QuicklyOrder;
import cn.solmenix.im.model.QuicklyShopOrder;
import cn.solmenix.im.model.param.OrderParam;
import cn.solmenix.im.ui.adapter.QuicklySellAdapter_Send;
import cn.solmenix.im.ui.adapter.QuicklyShopPrizeAdapterNew;
import cn.solmenix.im.ui.adapter.TopPicAdapter;
import cn.solmenix.im.ui.interfaces.OnPrizeItemClickListener;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.xpoputils.InputEditReportDialog;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BasePopupView;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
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

public class QuicklyPlugin implements IPluginModule {

    /**
     * Query for the goods list: select() sets page 0 and type "1", requestPage() posts it and
     * advances its page after each accepted response, and the search box writes its keyword.
     */
    private OrderParam orderParam = new OrderParam();
    /**
     * Query for the buyer-order list, handled the same way by select() and request(), with status
     * "99" and no type.
     */
    private OrderParam orderParam_order = new OrderParam();
    /**
     * Goods rows passed to quicklySellAdapter; the code clears and appends to this one instance
     * instead of reassigning it, then calls notifyDataSetChanged.
     */
    private ArrayList<QuicklyShopOrder> list = new ArrayList<>();
    /**
     * Order rows for quicklySellAdapter_order, kept the same way as list.
     */
    private ArrayList<QuicklyOrder> lists = new ArrayList<>();
    private List<String> checkedList = new ArrayList<>();

    private Context context;

    /**
     * Card built by the most recent sendMessage or sendMessageOrder call and passed to
     * Message.obtain right after.
     */
    private MessageContent messageContent;

    /**
     * Overwritten on every onClick, together with targetId, so every send goes to the conversation
     * whose button was last pressed.
     */
    private Conversation.ConversationType conversationType;
    private String targetId;

    /**
     * Popup from the latest onClick; the send callbacks dismiss it after a successful send.
     */
    private BasePopupView popupView;


    private QuicklyShopPrizeAdapterNew quicklySellAdapter;

    private QuicklySellAdapter_Send quicklySellAdapter_order;

    private TopPicAdapter topPicAdapter;

    /**
     * Set once a response leaves the row count at a number that is not a multiple of 10, and it
     * then stops scroll-triggered loading; both lists share it, and select() and the popup's setup
     * reset it.
     */
    private boolean finish = false;

    /**
     * Request counters: each request increments its own counter and keeps a copy, and its callback
     * drops the response if the counter has moved on. For example, if request 5 starts while
     * request 4 is still running, request 4's response is ignored.
     */
    private int pageSeq = 0;
    private int orderSeq = 0;
    /**
     * True while the newest goods request is in flight, so scrolling cannot start a second one;
     * the order list has no such flag.
     */
    private boolean pageLoading = false;


    private ArrayList<AddPrize.ResultBean> prizeList;

    private int probability;


    @Override
    public Drawable obtainDrawable(Context context) {
        // Captures the context that onClick and the network calls use later.
        this.context = context;
        return context.getResources().getDrawable(R.drawable.quickly_plugin_poke_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return "快卖";
    }

    //关闭软键盘
    public void closeSoftKeyboard(Activity activity) {
        // Hides the keyboard through the focused view's window token; with no input service or no
        // focused view it does nothing.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View view = activity.getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int index) {
        // The destination is read again on every press, so the popup never sends to a conversation
        // opened earlier.
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        // The popup is dismissed by an outside touch or the back key, and it loads its first goods
        // page while it initialises its content.
        popupView = new XPopup.Builder(context)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asCustom(new QuicklyPopup(context)) //加载布局
                .show();
        // Collapses the extension panel once the popup is showing.
        extension.collapseExtension();

    }




    /**
     * 发送商品
     * @param quicklyShopOrder
     */
    private void sendMessage(QuicklyShopOrder quicklyShopOrder){

        // Fills empty card fields of the tapped goods item in place from its publisher and first
        // attachment, serializes the whole object with Jackson, and sends it; because the item is
        // modified in place, the row still held in list changes too.
        ObjectMapper mapper = new ObjectMapper();

        try {

            if (quicklyShopOrder.getAppName(  ) == null){
                if (quicklyShopOrder.getUsers() != null){//如果空指针了，名字就取 发布人名称 app_name
                    quicklyShopOrder.setAppName(quicklyShopOrder.getUsers().getNickname());
                }
            }

            // Source is nulled before serialization, so the payload never carries the item's
            // source value.
            quicklyShopOrder.setSource(null);


            if (quicklyShopOrder.getDesc() == null){ //描述预 content 字段 设置成一样的
                if (quicklyShopOrder.getContent() != null){
                    quicklyShopOrder.setDesc(quicklyShopOrder.getContent());
                }
            }

            if (quicklyShopOrder.getLogo() == null){
                if (quicklyShopOrder.getUsers() != null){//如果空指针了，头像就取 发布人头像 portrait_uri
                    quicklyShopOrder.setLogo(quicklyShopOrder.getUsers().getPortraitUri());
                }
            }


            // The back image comes from the first attachment only; an attachment list that is null
            // or empty leaves it unset.
            if (quicklyShopOrder.getBackImage() == null) {
                if (quicklyShopOrder.getExtens()!=null){
                    if (quicklyShopOrder.getExtens().size() != 0){
                        // A video attachment gets the snapshot query appended, so the card image
                        // points to a still frame instead of the video file.
                        if ("video".equals(quicklyShopOrder.getExtens().get(0).getExtendType())){//如果是视频 ，就加 截取第一帧后缀
                            quicklyShopOrder.setBackImage(quicklyShopOrder.getExtens().get(0).getUrl()+"?x-oss-process=video/snapshot,t_0,w_300,f_jpg,ar_auto");
                        } else {
                            quicklyShopOrder.setBackImage(quicklyShopOrder.getExtens().get(0).getUrl());
                        }
                    }
                }
            }

            String userInfo = mapper.writeValueAsString(quicklyShopOrder);
            System.out.println(userInfo);
            // The item's content text and the JSON payload go into the message; the third argument
            // is an empty string.
            messageContent = QuicklyMessage.obtain(quicklyShopOrder.getContent(), userInfo, "");

        } catch (Exception e) {
            e.printStackTrace();
        }


        Message message = Message.obtain(targetId, conversationType, messageContent);
        // Push content and push data are passed as null.
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                //消息已经存储成功，即将发送
            }

            @Override
            public void onSuccess(Message message) {

                // Success closes the popup and returns the user to the chat; a failure only shows
                // a toast and keeps the popup open for another try.
                popupView.dismiss();
                ToastUtils.showToast("发送成功");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                ToastUtils.showToast("发送失败");
            }
        });

    }

    /**
     * 发送订单商品
     * @param quicklyOrder
     */
    private void sendMessageOrder(QuicklyOrder quicklyOrder){

        // Builds a new card from an order and copies each field only when the source has it: the
        // seller gives name and logo, the goods give description, link title and price, the order
        // image gives the back image, and goodsId becomes the card id.
        ObjectMapper mapper = new ObjectMapper();
        QuicklyShopOrder quicklyShopOrder = new QuicklyShopOrder();
        try {
            if (quicklyShopOrder.getAppName(  ) == null){
                if (quicklyOrder.getSeller() != null){//如果空指针了，名字就取 发布人名称 app_name
                    quicklyShopOrder.setAppName(quicklyOrder.getSeller().getNickname());
                }
            }

            quicklyShopOrder.setSource(null);


            if (quicklyShopOrder.getDesc() == null){ //描述预 content 字段 设置成一样的
                if (quicklyOrder.getGoods() != null && quicklyOrder.getGoods().getContent() != null){
                    quicklyShopOrder.setDesc(quicklyOrder.getGoods().getContent());
                }
            }

            if (quicklyShopOrder.getLogo() == null){
                if (quicklyOrder.getSeller() != null){//如果空指针了，头像就取 发布人头像 portrait_uri
                    quicklyShopOrder.setLogo(quicklyOrder.getSeller().getPortraitUri());
                }
            }

            if (quicklyShopOrder.getBackImage() == null) {
                if (quicklyOrder.getImg() != null){
                    // An empty URL counts as missing, so the back image stays unset.
                    if (quicklyOrder.getImg().getUrl() != null && !quicklyOrder.getImg().getUrl().equals("")){
                        quicklyShopOrder.setBackImage(quicklyOrder.getImg().getUrl());
                    }
                }
            }

            if (quicklyShopOrder.getLinkTitle() == null) {
                if (quicklyOrder.getGoods()!=null){
                    if (quicklyOrder.getGoods().getLinkTitle() != null && !quicklyOrder.getGoods().getLinkTitle().equals("")){
                        quicklyShopOrder.setLinkTitle(quicklyOrder.getGoods().getLinkTitle());
                    }
                }
            }



            // The card id is the goods id, not an order id.
            if (quicklyOrder.getGoodsId() != null) {
                quicklyShopOrder.setId( quicklyOrder.getGoodsId());
            }

            if (quicklyOrder.getGoods() != null && quicklyOrder.getGoods().getGoodsPrice() != null){
                quicklyShopOrder.setGoodsPrice(quicklyOrder.getGoods().getGoodsPrice());
            }

            String userInfo = mapper.writeValueAsString(quicklyShopOrder);
            System.out.println(userInfo);
            // Here the message text is the description taken from the goods content, while
            // sendMessage uses the item's content field.
            messageContent = QuicklyMessage.obtain(quicklyShopOrder.getDesc(), userInfo, "");

        } catch (Exception e) {
            e.printStackTrace();
            // A serialization failure returns before anything is sent.
            return;
        }


        Message message = Message.obtain(targetId, conversationType, messageContent);
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                //消息已经存储成功，即将发送
            }

            @Override
            public void onSuccess(Message message) {

                // Same handling as in sendMessage: close the popup on success, show a toast on
                // error.
                popupView.dismiss();
                ToastUtils.showToast("发送成功");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                ToastUtils.showToast("发送失败");
            }
        });

    }

    /**
     * Nothing in this plugin starts an activity for a result, so this method is empty.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }





    /**
     * Bottom popup with a goods tab and an orders tab, each with its own RecyclerView; select()
     * shows only the active one. The popup is the click listener for both adapters, so taps come
     * back to clickItem.
     */
    public class QuicklyPopup extends BasePopupView implements OnPrizeItemClickListener {

        /**
         * Active tab: it decides which list is visible, which query a cleared search box resets
         * and which send method a tap uses.
         */
        private boolean orderMode = false;

        private RecyclerView rv_quickly;

        private RecyclerView rv_quickly_order;

        private InputEditReportDialog inputEditDialog;

        /**
         * Shadows the plugin's context, so code inside this class uses the context passed to the
         * constructor.
         */
        private Context context;

        public QuicklyPopup(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected int getInnerLayoutId() {
            return R.layout.quickly_bottom_popup;
        }

        @Override
        protected void initPopupContent() {
            super.initPopupContent();

            TextView tv_shangping = findViewById(R.id.tv_shangping);
            TextView tv_dingdan = findViewById(R.id.tv_dingdan);
            rv_quickly = findViewById(R.id.rv_quickly);
            rv_quickly_order = findViewById(R.id.rv_quickly_order);
            TextView btnLeft = findViewById(R.id.btn_left);
            EditText et_search = findViewById(R.id.et_search);
            // The flag lives on the plugin and survives earlier popups, so it is reset each time a
            // popup is built.
            finish = false;//重新加载

            btnLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            //订单按钮
            tv_dingdan.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab that is already active does nothing, so the list is not
                    // reloaded.
                    if (orderMode){
                        return;
                    }

                    orderMode = true;

                    // Swaps the two tab text colors so the orders tab shows as selected.
                    tv_shangping.setTextColor(Color.parseColor("#d9000000"));
                    tv_dingdan.setTextColor(Color.parseColor("#F93A4A"));

                    orderParam = new OrderParam();//重置掉以前的数据


                    select();

                }
            });

            //商品按钮
            tv_shangping.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!orderMode){
                        return;
                    }

                    orderMode = false;

                    tv_dingdan.setTextColor(Color.parseColor("#d9000000"));
                    tv_shangping.setTextColor(Color.parseColor("#F93A4A"));

                    // Reloads the goods list from page 0 with whatever keyword orderParam still
                    // holds.
                    select();

                }
            });

            quicklySellAdapter_order = new QuicklySellAdapter_Send(context,lists,this);
            //加载订单数据
            rv_quickly_order.setAdapter(quicklySellAdapter_order);
            LinearLayoutManager manager_order = new LinearLayoutManager(context);
            rv_quickly_order.setLayoutManager(manager_order);
            rv_quickly_order.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // A state of 0 means scrolling has stopped. Any stop loads the next page, not
                    // only a stop at the bottom, and with no in-flight check a second stop starts
                    // another request, after which orderSeq drops the older response.
                    if (newState == 0){

                        if (!finish){
                            // An empty list means page 0 has not arrived yet; select() makes that
                            // first request.
                            if (lists.size() >0){
                                Log.d("FriendCircleActivity","下一页");
                                //滑动到底部，加载数据

                                request();

                            }
                        }
                    }
                }
            });


            quicklySellAdapter = new QuicklyShopPrizeAdapterNew(context, list, this);

            rv_quickly.setAdapter(quicklySellAdapter);

            LinearLayoutManager manager = new LinearLayoutManager(context);
            rv_quickly.setLayoutManager(manager);

            rv_quickly.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                        // Unlike the order list, this also requires that no goods request is
                        // pending.
                        if (!finish && !pageLoading) {
                            if (list.size() > 0) {
                                Log.d("FriendCircleActivity", "下一页");
                                //滑动到底部，加载数据

                                requestPage();


                                // Hides the keyboard after a page request so the search box stops
                                // covering the list.
                                closeSoftKeyboard(getActivity());//关闭键盘

                            }
                        }
                    }
                }
            });




            // The search box starts non-editable, so opening the popup gives it no focus and
            // raises no keyboard until it is tapped.
            et_search.setVisibility(View.VISIBLE);
            //加载搜索框
            //禁用掉 不可编辑，可编辑要手动设置软键盘
            et_search.setFocusable(false);
            et_search.setFocusableInTouchMode(false);
            et_search.setCursorVisible(false);
            et_search.setInputType(InputType.TYPE_NULL);
            //监听点击
            et_search.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The first tap makes the box editable, focuses it and asks the input method
                    // to show the keyboard.
                    et_search.setFocusable(true);
                    et_search.setFocusableInTouchMode(true);
                    et_search.setCursorVisible(true);
                    et_search.setInputType(InputType.TYPE_CLASS_TEXT);
                    et_search.requestFocus(); // 获取焦点 光标出现

                    // 显示键盘
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (imm!=null){
                        imm.showSoftInput(et_search,0);
                    }
                }
            });
            //搜索框
            et_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable editable) {

                    // Clearing the text gives the active tab a fresh query with no keyword and
                    // reloads that list.
                    if (editable.toString() == null || editable.toString().equals("")){
                        //用户清空了搜索框
                        if (orderMode){
                            orderParam_order = new OrderParam();
                            select();//搜索
                        } else {
                            orderParam = new OrderParam();
                            select();//搜索
                        }

                        return;
                    }

                    orderParam.setKeyword(""+editable.toString());

                    // Every text change reloads the active list from page 0, so each keystroke
                    // starts a request and the sequence counters keep only the newest response.
                    if (orderMode){
                        orderParam_order.setKeyword(""+editable.toString());
                        select();//搜索
                    } else {
                        orderParam.setKeyword(""+editable.toString());
                        select();//搜索
                    }

                }
            });



            // A new popup always starts with orderMode false, so the goods list is loaded first.
            select();//加载商品list

        }


        /**
         * Shows the active list, empties it and refreshes its adapter before requesting page 0, so
         * old rows never mix with new results. It also resets finish and sets the mode's fixed
         * status and type.
         */
        void select() {

            if (orderMode) {//订单数据
                rv_quickly_order.setVisibility(View.VISIBLE);
                rv_quickly.setVisibility(View.GONE);

                finish = false;//未加载完
                lists.clear();
                quicklySellAdapter_order.notifyDataSetChanged();
                orderParam_order.setPage(0);
                // The order query always sends status "99" and no type; the goods query below
                // sends type "1" and no status.
                orderParam_order.setStatus("99");
                orderParam_order.setType(null);

                request();
            } else {//商品数据
                rv_quickly.setVisibility(View.VISIBLE);
                rv_quickly_order.setVisibility(View.GONE);


                finish = false;//未加载完
                list.clear();
                quicklySellAdapter.notifyDataSetChanged();
                orderParam.setPage(0);
                orderParam.setType("1");
                orderParam.setStatus(null);

                requestPage();
            }

        }


        /**
         * These three overrides only return XPopup's defaults.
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
         * 点击单个商品item
         *
         * @param position
         */
        @Override
        public void clickItem(int position) {
            // The position is read from the active tab's list, the only one visible.
            if (orderMode) {
                sendMessageOrder(lists.get(position));
            } else {
                sendMessage(list.get(position));
            }

        }

    }




    /**
     * Posts orderParam and passes a fresh page list and QuicklyShopOrder.class to OkHttp3Utils.doPostJsonList.
     * onSuccess copies it into list, which the adapter is bound to, unless a newer request has started.
     */
    private void requestPage() {//分页加载
        // Takes a new sequence number. The callbacks compare it with pageSeq, so if select() or a
        // later scroll has started another request, this response is dropped.
        final int seq = ++pageSeq;
        // A separate buffer for each request, so rows from a dropped response never reach list.
        final ArrayList<QuicklyShopOrder> pageList = new ArrayList<>();
        pageLoading = true;
        OkHttp3Utils.doPostJsonList(context, "/quickly_sell/listNew", orderParam, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // A stale response leaves pageLoading alone, because the newer request owns it.
                if (seq != pageSeq) {
                    return;
                }
                pageLoading = false;
                list.addAll(pageList);


                // The page advances only after an accepted response, so the next scroll asks for
                // the following page.
                orderParam.setPage(orderParam.getPage() + 1);//页码期数
                quicklySellAdapter.notifyDataSetChanged();
                // For example, running totals of 10 or 20 keep loading, while 23 sets finish.
                if (list.size() % 10 != 0) {//如果集合大小不是10的倍数，那么下一页就是最后一页了
                    finish = true;
                }

            }

            @Override
            public void onFail(Call call, Exception e) {
                // Only the current request clears the flag. The page does not advance, so the next
                // scroll asks for the same page again.
                if (seq == pageSeq) {
                    pageLoading = false;
                }
                ToastUtils.showToast(e.getMessage());
            }
        }, pageList, QuicklyShopOrder.class);
    }


    /**
     * Order-list version of requestPage: the same sequence check, buffer and page advance, but no
     * loading flag.
     */
    private void request() {//分页加载
        final int seq = ++orderSeq;
        final ArrayList<QuicklyOrder> pageList = new ArrayList<>();
        OkHttp3Utils.doPostJsonList(context, "/quickly_sell/buyer_order_list", orderParam_order, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                if (seq != orderSeq) {
                    return;
                }
                lists.addAll(pageList);


                orderParam_order.setPage(orderParam_order.getPage() + 1);//页码期数
                quicklySellAdapter_order.notifyDataSetChanged();
                // This finish is the same flag the goods list reads; select() resets it whenever a
                // tab reloads.
                if (lists.size() % 10 != 0) {//如果集合大小不是10的倍数，那么下一页就是最后一页了
                    finish = true;
                }

            }

            // A failed order request shows the exception message and does not advance the page.
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast(e.getMessage());
            }
        }, pageList, QuicklyOrder.class);
    }



}
