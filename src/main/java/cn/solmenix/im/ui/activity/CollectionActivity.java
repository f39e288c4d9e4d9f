/*
 * Shows the user's saved collection items as a paged, filterable list and lets them view, delete
 * or forward each one. Tabs and the title-bar search set the type and keyword in one shared
 * CollectionParam, reset its page to 0 and call request, which appends each server page to the
 * list the adapter draws. A generation counter and the loading and lastPage flags decide when
 * scrolling asks for another page and which responses are dropped. When opened with a chat target,
 * tapping an item sends it into that conversation through RongIM and closes the screen; otherwise
 * tapping opens a link or applet.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import byc.imagewatcher.ImageWatcher;
import byc.imagewatcher.ImageWatcherHelper;

import cn.solmenix.im.R;
import cn.solmenix.im.im.message.AppletMessage;
import cn.solmenix.im.model.AppletInfo;
import cn.solmenix.im.model.Collections;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.param.CollectionParam;
import cn.solmenix.im.ui.activity.friendcircle.CircleVideoPlayerActivity;
import cn.solmenix.im.ui.adapter.CollectionAdapter;
import cn.solmenix.im.ui.dialog.CommonDialog;
import cn.solmenix.im.ui.view.SealTitleBar;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.CustomDotIndexProvider;
import cn.solmenix.im.utils.CustomLoadingUIProvider;
import cn.solmenix.im.utils.GlideSimpleLoader;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.NetworkUtils;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.ThreadUtils;
import cn.solmenix.im.utils.ToastUtils;

import com.bumptech.glide.Glide;

import io.rong.imkit.RongIM;
import io.rong.imkit.utils.ExecutorHelper;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The list field is the same object handed to CollectionAdapter, so rows are changed only by
 * mutating it in place and then calling notifyDataSetChanged.
 */
public class CollectionActivity extends TitleBaseActivity {
    private RecyclerView rv;
    private List<Collections> list=new ArrayList<>();
    private CollectionAdapter collectionAdapter;
    private ImageWatcherHelper iwHelper;
    private String targetId;
    private Conversation.ConversationType conversationType; //会话类型
    private RelativeLayout search;
    private LinearLayout tabLL;
    private List<Tab> tabs=new ArrayList<>();
    /**
     * Index into tabs; 0 is the "all" tab, so the screen starts unfiltered.
     */
    private int selectedTab=0;//选中的是哪个tab

    /**
     * Holds page, type, keyword and, after a delete, the item id; it is sent as the body of both
     * the list and the delete requests.
     */
    private CollectionParam collectionParam = new CollectionParam();
    /**
     * Raised each time a request starts from page 0, so callbacks from requests made before a
     * reset can tell they are stale.
     */
    private int requestGeneration = 0;
    /**
     * True while the newest list request is pending; the scroll listener will not ask for another
     * page until it clears.
     */
    private boolean loading;
    /**
     * Set when a page comes back with no rows, which stops further scroll paging until the next
     * reset.
     */
    private boolean lastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("收藏");
        setContentView(R.layout.activity_collection);
        targetId = getIntent().getStringExtra("chartId");
        // chartType 1 gives a private chat and 2 a group chat; any other value leaves
        // conversationType null, and itemClick then opens details instead of sending.
        int intExtra = getIntent().getIntExtra("chartType", 0);
        if (StringUtil.isNotEmpty(intExtra)){
            switch (intExtra){
                case 1:
                    conversationType = Conversation.ConversationType.PRIVATE;//会话类型 单聊
                    break;
                case 2:
                    conversationType = Conversation.ConversationType.GROUP;//会话类型 群聊
                    break;
            }
        }

        // initView must run first: it creates the adapter that initMethod binds to, and through
        // initTab and selectTab it already issues the first page request.
        initView();
        initMethod();
    }

    /**
     * Example: the user is on page 2 and switches tabs while a request is pending. selectTab sets
     * page 0, so this call bumps the generation from 1 to 2, and the late page-2 response, still
     * holding 1, is ignored.
     */
    private void request(){
        if (collectionParam.getPage() == 0) {
            requestGeneration++;
            lastPage = false;
        }
        final int generation = requestGeneration;
        // Filled with the parsed rows by doPostJsonList and read by onSuccess; a fresh list per
        // call keeps pages from mixing.
        final List<Collections> result = new ArrayList<>();
        loading = true;
        OkHttp3Utils.doPostJsonList(CollectionActivity.this, "/collection/list", collectionParam, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // The page only advances after a successful response, so a failed call retries the
                // same page. Rows from a response made before the list was last reset are dropped;
                // the rest are added to the adapter's list and notifyDataSetChanged shows them.
                if (generation != requestGeneration) return;
                loading = false;
                if (result.isEmpty()) lastPage = true;
                list.addAll(result);
                collectionParam.setPage(collectionParam.getPage()+1);
                collectionAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {
                // A stale failure leaves loading alone, because that flag now belongs to the newer
                // request.
                if (generation == requestGeneration) loading = false;
            }
        },result,Collections.class);
    }

    private void initMethod(){
        collectionAdapter.setBindMethod(new CollectionAdapter.BindMethod() {
            @Override
            public void onDel(Collections item) {
                CommonDialog.Builder builder = new CommonDialog.Builder();
                builder.setContentMessage("是否取消收藏");
                builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onPositiveClick(View view, Bundle arguments) {
                        deleteCollect(item);
                    }

                    @Override
                    public void onNegativeClick(View view, Bundle arguments) {

                    }
                });

                //根据传入的Builder 创建Dialog
                CommonDialog commonDialog = builder.build();
                commonDialog.show(getSupportFragmentManager(), "account_delete_dialog");
            }

            @Override
            public void videoClick(HashMap<String, String> item) {
                Intent intent=new Intent(CollectionActivity.this,CircleVideoPlayerActivity.class);
                // The same url is passed as both the thumbnail and the playback link.
                intent.putExtra("typeImg",item.get("url")); // 视频第一帧缩略图
                intent.putExtra("typeHttpUrl",item.get("url")); // 视频播放链接
                startActivity(intent);
            }

            @Override
            public void imageClick(String item, SelectableRoundedImageView imageView) {
                // Opens a single-image viewer: one source view at position 0 paired with one Uri.
                if (iwHelper!=null){
                    SparseArray<ImageView> sparseArray = new SparseArray<>();
                    sparseArray.append(0,imageView);
                    List<Uri> datas = new ArrayList<>();
                    datas.add(Uri.parse(item));
                    iwHelper.show(imageView,sparseArray,datas);
                }
            }

            @Override
            public void itemClick(Collections item) {
                // A non-null conversationType means the screen was opened from a chat, so tapping
                // offers to send the item there.
                if (conversationType!=null){ //聊天界面直接发送消息
                    CommonDialog.Builder builder = new CommonDialog.Builder();
                    builder.setContentMessage("是否发送");
                    builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onPositiveClick(View view, Bundle arguments) {
                            sendMessage(item);
                        }

                        @Override
                        public void onNegativeClick(View view, Bundle arguments) {

                        }
                    });

                    //根据传入的Builder 创建Dialog
                    CommonDialog commonDialog = builder.build();
                    commonDialog.show(getSupportFragmentManager(), "account_delete_dialog");
                }else{ //个人界面点进去都是看详情的
                    // Item content is a JSON object; its keys are read as strings by the cases
                    // below.
                    HashMap hashMap = gson.fromJson(item.getContent(), HashMap.class);
                    // Only link and applet items have a detail action here; other types do nothing
                    // when there is no chat target.
                    switch (item.getType()){
                        case "link":
                            Intent intent = new Intent(CollectionActivity.this, WebViewActivity.class);
                            intent.putExtra("title", (String) hashMap.get("title")); // 标题
                            intent.putExtra("url", (String) hashMap.get("url")); // 链接
                            startActivity(intent);
                            break;
                        case "applet":
                            AppletInfo appletInfo = new AppletInfo();
                            appletInfo.setAppName((String) hashMap.get("title"));
                            // id must be a numeric string, since Integer.valueOf throws on
                            // anything else.
                            appletInfo.setId(Integer.valueOf((String) hashMap.get("id")));
                            appletInfo.setLogo((String) hashMap.get("logo"));
                            appletInfo.setDesc((String) hashMap.get("content"));
                            appletInfo.setLinkTo((String) hashMap.get("url"));
                            appletInfo.setBackImage((String) hashMap.get("local"));
                            NetworkUtils.AppletLinkTo(CollectionActivity.this,appletInfo);
                            break;
                    }
                }
            }
        });

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Requests the next page when scrolling stops at the end of the list with at least
                // one row loaded, no request pending and the last page not yet seen. Paging moves
                // forward only through the success handler in request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && !lastPage && !recyclerView.canScrollVertically(1)) {
                    // The empty-list guard keeps scroll events from fetching while a reset is
                    // showing no rows; the first page always comes from selectTab or the search
                    // handlers.
                    if (list.size() > 0) {
                        Log.d("FriendCircleActivity","下一页");
                        request();
                    }
                }
            }
        });

        // The watcher shows enlarged images above the activity; it is built after the adapter
        // callbacks but before any image can be tapped.
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader())
                .setTranslucentStatus(0)
                .setErrorImageRes(R.mipmap.error_picture)
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clickImageView, int position, Uri uri, float v, int state) {
                        Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + v + "][" + state + "]");
                    }

                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int state) {

                    }
                }).setIndexProvider(new CustomDotIndexProvider())
                .setLoadingUIProvider(new CustomLoadingUIProvider());
                
        iwHelper.setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
            @Override
            public void onPictureLongPress(ImageView view,Uri url, int pos) {
                // Long-pressing an open image saves it through ImageLoaderUtils.
                ImageLoaderUtils.saveImage(CollectionActivity.this,url);
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the search button and turns the title bar into a search field; the clear
                // handler below reverses both.
                search.setVisibility(View.GONE);
                getTitleBar().setType(SealTitleBar.Type.SEARCH);
            }
        });

        getTitleBar().addSeachTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit restarts from page 0 with the current tab type kept, so request bumps
                // the generation and drops responses for earlier text.
                collectionParam.setKeyword(s.toString());
                collectionParam.setPage(0);
                list.clear();
                collectionAdapter.notifyDataSetChanged();
                request();
            }
        });

        getTitleBar().setOnSearchClearTextClickedListener(new SealTitleBar.OnSearchClearTextClickedListener() {
            @Override
            public void onSearchClearTextClicked() {
                // A null keyword removes the text filter, and the list reloads for the selected
                // tab alone.
                collectionParam.setKeyword(null);
                search.setVisibility(View.VISIBLE);
                collectionParam.setPage(0);
                getTitleBar().setType(SealTitleBar.Type.NORMAL);
                list.clear();
                collectionAdapter.notifyDataSetChanged();
                request();
            }
        });
    }

    @Override
    public void onBackPressed() {
        //按返回键时优先交给ImageWatcher处理
        if (iwHelper != null && iwHelper.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Text, link and applet items build a Message and fall through to the shared send at the end;
     * image and video items need a local file first, so they send from their own callbacks and
     * return early.
     */
    private void sendMessage(Collections item){
        final HashMap hashMap = gson.fromJson(item.getContent(), HashMap.class);

        Message message = null;
        String content = null, pushContent = null;
        switch (item.getType()){
            case "img":
                // Runs on the disk IO executor because Glide's submit().get blocks until the file
                // is cached or 10 seconds pass.
                ExecutorHelper.getInstance().diskIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String logo= (String) hashMap.get("logo");
                            File file = Glide.with(CollectionActivity.this).asFile().load(logo).submit().get(10, TimeUnit.SECONDS);
                            Uri fileUri = Uri.fromFile(file);
                            // The cached file is used for both the thumbnail and the local image
                            // Uri.
                            ImageMessage imageMessage = ImageMessage.obtain(fileUri, fileUri, true);
                            Message message=Message.obtain(targetId, conversationType, imageMessage);
                            RongIM.getInstance().sendMessage(message, "【图片】", "【图片】", new IRongCallback.ISendMessageCallback() {
                                @Override
                                public void onAttached(Message message) {

                                }

                                @Override
                                public void onSuccess(Message message) {
                                    dismissLoadingDialog();
                                    showToast("发送成功");
                                    finish();
                                }

                                @Override
                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                    dismissLoadingDialog();
                                    showToast("发送失败");
                                }
                            });
                        } catch (ExecutionException e) {
                            ToastUtils.showToast("发送失败");
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            ToastUtils.showToast("发送失败");
                            e.printStackTrace();
                        } catch (TimeoutException e) {
                            ToastUtils.showToast("发送失败");
                            e.printStackTrace();
                        }
                    }
                });
                // Returns so the shared send below does not run with a null message.
                return;
            case "text":
                TextMessage textMessage = TextMessage.obtain((String) hashMap.get("content"));
                // The text is used both as the message body and as the push strings.
                String content1 = (String) hashMap.get("content");
                message=Message.obtain(targetId, conversationType, textMessage);
                content=content1;
                pushContent=content1;
                break;
            case "video":
                showLoadingDialog("发送中");
                // Downloads the video to a local file before a SightMessage can be built from it.
                OkHttp3Utils.downloadVideo(this, (String) hashMap.get("url"), new OkHttp3Utils.VideoDownloadListener() {
                    @Override
                    public void onDownloadCompleted(String videoFilePath) {
                        SightMessage sightMessage = SightMessage.obtain(Uri.parse("file://"+videoFilePath), 20);
                        Message message=Message.obtain(targetId, conversationType, sightMessage);
                        RongIM.getInstance().sendMessage(message, "【视频】", "【视频】", new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(Message message) {

                            }

                            @Override
                            public void onSuccess(Message message) {
                                // Send results are posted to the UI thread before the dialog is
                                // closed and the activity finished.
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoadingDialog();
                                        showToast("发送成功");
                                        finish();
                                    }
                                });
                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoadingDialog();
                                        showToast("发送失败");
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onDownloadFailed(String errorMessage) {
                        dismissLoadingDialog();
                        showToast("发送失败");
                    }
                });
                return;
            case "link":
                // Arguments are title, content text, image url from logo, and link url.
                RichContentMessage richContentMessage = new RichContentMessage(
                        (String) hashMap.get("title"),
                        (String) hashMap.get("content"),
                        (String) hashMap.get("logo"),
                        (String) hashMap.get("url"));
                message=Message.obtain(targetId,conversationType,richContentMessage);
                content="【图文】";
                pushContent="【图文】";
                break;
            case "applet":
                AppletInfo appletInfo = new AppletInfo();
                appletInfo.setAppName((String) hashMap.get("title"));
                appletInfo.setId(Integer.valueOf((String) hashMap.get("id")));
                appletInfo.setLogo((String) hashMap.get("logo"));
                appletInfo.setDesc((String) hashMap.get("content"));
                appletInfo.setLinkTo((String) hashMap.get("url"));
                appletInfo.setBackImage((String) hashMap.get("local"));
                // The whole AppletInfo is sent as JSON inside the message, under the fixed label
                // passed first.
                AppletMessage applet=AppletMessage.obtain("【小程序】",gson.toJson(appletInfo));
                message=Message.obtain(targetId,conversationType,applet);
                content=null;
                pushContent=null;
                break;
            default:
                // Unknown types return silently: no dialog, no send.
                return;
        }

        showLoadingDialog("发送中");

        // Push content comes before push data in this call; on success the activity finishes and
        // the user returns to the chat.
        RongIM.getInstance().sendMessage(message, pushContent, content, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                dismissLoadingDialog();
                showToast("发送成功");
                finish();
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                dismissLoadingDialog();
                showToast("发送失败");
            }
        });
    }

    private void deleteCollect(Collections collections){
        // The id goes into the shared collectionParam; the success handler reads it back from
        // there when the reply arrives.
        collectionParam.setId(String.valueOf(collections.getId()));
        showLoadingDialog("请求中");
        OkHttp3Utils.doPostString(CollectionActivity.this, "/collection/del", collectionParam, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Call call, BaseString acceptDTO) throws IOException {
                dismissLoadingDialog();
                showToast("取消收藏成功");
                // Removes only the first row whose id matches and stops, so the list shrinks by at
                // most one; on failure the list is left unchanged.
                for (int i = 0; i < list.size(); i++) {
                    if (collectionParam.getId().equals(String.valueOf(list.get(i).getId()))){
                        list.remove(i);
                        break;
                    }
                }
                collectionAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView(){
        search=(RelativeLayout)findViewById(R.id.btn_search);
        tabLL=(LinearLayout)findViewById(R.id.ll_collect_tab);
        // initTab runs before the adapter exists, which is why selectTab checks collectionAdapter
        // for null.
        initTab();

        rv=(RecyclerView)findViewById(R.id.rv_collection);
        collectionAdapter=new CollectionAdapter(list,this);
        rv.setAdapter(collectionAdapter);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);
    }

    private void initTab(){
        // Each tab's code is sent as the type filter, and "all" stays first to match selectedTab's
        // starting value of 0.
        tabs.add(new Tab("全部","all"));
        tabs.add(new Tab("文本","text"));
        tabs.add(new Tab("图片","img"));
        tabs.add(new Tab("视频","video"));
        tabs.add(new Tab("链接","link"));
        tabs.add(new Tab("小程序","applet"));
        // One LayoutParams instance is shared by every tab view, giving all of them the same
        // margins.
        ViewGroup.MarginLayoutParams layoutParams=new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin=5;
        layoutParams.topMargin=5;
        layoutParams.leftMargin=30;
        layoutParams.rightMargin=30;
        for (int i = 0; i < tabs.size(); i++) {
           Tab tab=tabs.get(i);
           TextView textView=new TextView(this);
           textView.setText(tab.getTitle());
           textView.setTextSize(14);
           textView.setLayoutParams(layoutParams);
           // Copies the loop index into a local so each click listener selects its own tab.
           int finalI = i;
           textView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   selectedTab=finalI;
                   selectTab();
               }
           });
           tab.setTextView(textView);
           tabLL.addView(textView);
        }

        // Highlights tab 0 and loads its first page when the screen opens.
        selectTab();
    }

    private void selectTab(){
        // Page 0 makes request start a new generation, so rows from the previous tab that arrive
        // late are dropped.
        collectionParam.setPage(0);
        list.clear();
        if (collectionAdapter != null) {
            collectionAdapter.notifyDataSetChanged();
        }
        for (int i = 0; i < tabs.size(); i++) {
            if (selectedTab==i){
                // Only the selected tab is colored red and supplies the type filter; every other
                // tab is reset to grey.
                tabs.get(i).getTextView().setTextColor(Color.parseColor("#E8524B"));
                collectionParam.setType(tabs.get(i).getCode());
            }else{
                tabs.get(i).getTextView().setTextColor(Color.parseColor("#666666"));
            }
        }

        request();
    }

    /**
     * Pairs a tab label with the type code sent to the server and the TextView built for it in
     * initTab.
     */
    class Tab{
        private String title;
        private String code;

        private TextView textView;

        public TextView getTextView() {
            return textView;
        }

        public void setTextView(TextView textView) {
            this.textView = textView;
        }

        public Tab(String title, String code) {
            this.title = title;
            this.code = code;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

}
