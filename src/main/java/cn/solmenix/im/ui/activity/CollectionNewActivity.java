/*
 * Lists saved collection items page by page, filtered by a row of type tabs and an optional search
 * keyword, and either sends a chosen item into a chat or opens it. Tab clicks, search edits and
 * clearing the search each reset collectionParam to page 0, empty the list and call request, which
 * posts to /collection/list. Scrolling to the bottom asks for the next page. The conversation type
 * read from the intent decides what a tap does: with a private or group chat it confirms and calls
 * sendMessage, otherwise it opens a screen chosen by item type. Deletion goes through a confirm
 * dialog and deleteCollect, which removes the row locally on success.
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
import com.google.gson.Gson;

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

public class CollectionNewActivity extends TitleBaseActivity {
    private RecyclerView rv;
    /**
     * Rows shown by the adapter. The list is given to CollectionAdapter in initView, and each
     * change here is followed by notifyDataSetChanged. Pages are appended to it, and every page-0
     * reset clears it first.
     */
    private List<Collections> list = new ArrayList<>();
    private CollectionAdapter collectionAdapter;
    private ImageWatcherHelper iwHelper;
    /**
     * Stays null when chartType is neither 1 nor 2, which makes itemClick open items instead of
     * sending them.
     */
    private Conversation.ConversationType conversationType;//1:单聊 2：群聊
    private String targetId;//对方id
    private RelativeLayout search;
    private LinearLayout tabLL;
    private List<Tab> tabs = new ArrayList<>();
    /**
     * One request object reused by every list and delete call, so page, type, keyword and id stay
     * set between calls until something changes them.
     */
    private CollectionParam collectionParam = new CollectionParam();
    /**
     * Index into tabs of the highlighted tab; 0 is the 全部 tab, whose code is all.
     */
    private int selectedTab = 0;
    /**
     * True from the start of request until the current generation's response arrives; the scroll
     * listener does not page while it is set.
     */
    private boolean loading;
    /**
     * Set when a successful response brings no rows, which stops further paging until a page-0
     * request clears it.
     */
    private boolean lastPage;
    /**
     * Counter raised by each page-0 request; a response whose captured value differs from it is
     * stale and dropped.
     */
    private int requestGeneration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("收藏");
        setContentView(R.layout.activity_collection_new);

        // A missing chartType reads as 0, which matches no case below, so conversationType stays
        // null.
        targetId = getIntent().getStringExtra("chartId");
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

        // initView builds the tabs, and initTab's selectTab sends the first list request before
        // initMethod attaches the listeners. The adapter is made after the tabs, hence the null
        // check in selectTab.
        initView();
        initMethod();
    }

    /**
     * Posts the shared collectionParam (page, type, keyword) and passes a per-request page list and
     * Collections.class along with it. A request for page 0 starts a new listing, so responses to
     * earlier requests are then ignored. The page number advances only on success, so a failed
     * call leaves the same page to be asked for again. Failures are silent.
     */
    private void request() {
        // Example: typing 'a' sends page 0 with generation 1, then 'ab' sends page 0 with
        // generation 2. When generation 1's answer arrives, 1 != 2, so it adds nothing, and
        // loading stays true until generation 2 answers.
        if (collectionParam.getPage() == 0) {
            requestGeneration++;
            lastPage = false;
        }
        final int generation = requestGeneration;
        // A fresh list per call, so rows of one response never mix with another's; the callback
        // reads it as this response's rows.
        final List<Collections> page = new ArrayList<>();
        loading = true;
        OkHttp3Utils.doPostJsonList(this, "/collection/list", collectionParam, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                if (generation != requestGeneration) {
                    return;
                }
                // A non-empty page, say at page 2, is appended and page becomes 3 for the next
                // scroll. An empty one marks the end but still advances the page.
                loading = false;
                if (page.isEmpty()) {
                    lastPage = true;
                }
                list.addAll(page);
                collectionParam.setPage(collectionParam.getPage() + 1);
                collectionAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {
                // A stale failure leaves loading alone, since the newer request still owns it.
                if (generation == requestGeneration) {
                    loading = false;
                }
            }
        }, page, Collections.class);
    }

    @Override
    public void onBackPressed() {
        // An open image viewer takes the back press first; only when it declines does the activity
        // close.
        if (iwHelper != null && iwHelper.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    private void initMethod() {
        collectionAdapter.setBindMethod(new CollectionAdapter.BindMethod() {
            @Override
            public void onDel(Collections item) {
                // Only the positive button reaches deleteCollect; the negative one does nothing.
                CommonDialog.Builder b = new CommonDialog.Builder();
                b.setContentMessage("是否取消收藏");
                b.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onPositiveClick(View dialogView, Bundle bundle) {
                        deleteCollect(item);
                    }

                    @Override
                    public void onNegativeClick(View dialogView, Bundle bundle) {

                    }
                });
                CommonDialog c = b.build();
                c.show(getSupportFragmentManager(), "account_delete_dialog");
            }

            @Override
            public void videoClick(HashMap<String, String> map) {
                Intent intent = new Intent(CollectionNewActivity.this, CircleVideoPlayerActivity.class);
                // The same url goes into both extras the player reads.
                intent.putExtra("typeImg", map.get("url"));
                intent.putExtra("typeHttpUrl", map.get("url"));
                startActivity(intent);
            }

            @Override
            public void imageClick(String url, SelectableRoundedImageView image) {
                if (iwHelper != null) {
                    // The viewer shows just this one picture: the tapped view is both the origin
                    // and entry 0, matched with the single Uri.
                    SparseArray<ImageView> photoViews = new SparseArray<>();
                    photoViews.append(0, image);

                    List<Uri> listurl = new ArrayList<>();
                    listurl.add(Uri.parse(url));
                    iwHelper.show(image, photoViews, listurl);
                }
            }

            @Override
            public void itemClick(Collections item) {
                // With a chat target the tap sends after confirmation. Without one it opens the
                // item by type, and a type not listed below does nothing.
                if (conversationType != null) {
                    CommonDialog.Builder b = new CommonDialog.Builder();
                    b.setContentMessage("是否发送");
                    b.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onPositiveClick(View dialogView, Bundle bundle) {
                            sendMessage(item);
                        }

                        @Override
                        public void onNegativeClick(View dialogView, Bundle bundle) {

                        }
                    });
                    CommonDialog c = b.build();
                    c.show(getSupportFragmentManager(), "account_delete_dialog");
                } else {
                    // content is item JSON read as an untyped map, so each field is fetched by key
                    // and cast.
                    HashMap hashMap = gson.fromJson(item.getContent(), HashMap.class);
                    switch (item.getType()) {
                        case "applet":
                            AppletInfo appletInfo = new AppletInfo();
                            appletInfo.setAppName((String) hashMap.get("title"));
                            // id must be a quoted digit string in the JSON: Gson reads bare
                            // numbers in an untyped map as Double, the String cast needs a quoted
                            // value, and Integer.valueOf needs only digits.
                            appletInfo.setId(Integer.valueOf((String) hashMap.get("id")));
                            appletInfo.setLogo((String) hashMap.get("logo"));
                            appletInfo.setDesc((String) hashMap.get("content"));
                            appletInfo.setLinkTo((String) hashMap.get("url"));
                            appletInfo.setBackImage((String) hashMap.get("local"));
                            // 小程序
                            NetworkUtils.AppletLinkTo(CollectionNewActivity.this, appletInfo);
                            break;
                        case "img":
                            Intent intent = new Intent(CollectionNewActivity.this, CollectionDetailActivity.class);
                            // The whole item goes over as JSON under has, with type telling the
                            // detail screen how to show it.
                            intent.putExtra("has", new Gson().toJson(item));
                            intent.putExtra("type", "img");
                            startActivity(intent);
                            break;
                        case "video":
                            Intent intent1 = new Intent(CollectionNewActivity.this, CollectionDetailActivity.class);
                            intent1.putExtra("has", new Gson().toJson(item));
                            intent1.putExtra("type", "video");
                            startActivity(intent1);
                            break;
                        case "text":
                            Intent intent2 = new Intent(CollectionNewActivity.this, CollectionDetailActivity.class);
                            intent2.putExtra("has", new Gson().toJson(item));
                            intent2.putExtra("type", "text");
                            startActivity(intent2);
                            break;
                        case "link":
                            // Links open in the in-app web view with their title and url.
                            Intent intent3 = new Intent(CollectionNewActivity.this, WebViewActivity.class);
                            intent3.putExtra("title", (String) hashMap.get("title"));
                            intent3.putExtra("url", (String) hashMap.get("url"));
                            intent3.putExtra("state", "-1");
                            startActivity(intent3);
                            break;
                    }
                }
            }
        });

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE. A next page is requested when
                // scrolling stops at the end of the list and no request is pending. It is skipped
                // while the list is empty, so an empty result does not keep triggering requests.
                if (newState == 0 && !loading && !lastPage && !recyclerView.canScrollVertically(1)) {
                    if (list.size() > 0) {
                        Log.d("FriendCircleActivity", "下一页");
                        request();
                    }
                }
            }
        });
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader())
                .setTranslucentStatus(0) // 如果不是透明状态栏，需要给ImageWatcher标记 沉浸式状态栏的高度
                .setErrorImageRes(R.mipmap.error_picture) // 配置error图标 如果不介意使用lib自带的图标，可以不用配置这个
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag) {
                        Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + actionTag + "]");
                    }

                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag) {
                    }
                }).setIndexProvider(new CustomDotIndexProvider())
                // 当浏览多张图片时，可以配置该项。IndexProvider内置两种实现 NumberIndexProvider 和 DotIndexProvider
                .setLoadingUIProvider(new CustomLoadingUIProvider()); // 自定义加载中UI
        // Long-pressing a shown picture saves it through ImageLoaderUtils.
        iwHelper.setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
            @Override
            public void onPictureLongPress(ImageView pictureView, Uri pictureUri, int pos) {
                ImageLoaderUtils.saveImage(CollectionNewActivity.this, pictureUri);
            }
        });

        getTitleBar().getCollection_search().setVisibility(View.VISIBLE);
        getTitleBar().getCollection_search().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops repeated taps. The search icon then hides and the title bar
                // switches to its search field, whose edits drive the listener below.
                if (isFastClick())
                    return;
                getTitleBar().getCollection_search().setVisibility(View.GONE);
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
                // Each edit restarts from page 0 with an empty list. Because request raises the
                // generation for page 0, answers to earlier keystrokes are dropped: typing 'ab'
                // then 'abc' leaves only the 'abc' results.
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
                // Clearing drops the keyword, brings back the search icon and the normal title
                // bar, and reloads page 0 for the current tab.
                collectionParam.setKeyword(null);

                getTitleBar().getCollection_search().setVisibility(View.VISIBLE);
                collectionParam.setPage(0);
                getTitleBar().setType(SealTitleBar.Type.NORMAL);
                list.clear();
                collectionAdapter.notifyDataSetChanged();
                request();
            }
        });
    }

    /**
     * 发送消息
     */
    private void sendMessage(Collections item) {
        // Each type builds its message differently. text, link and applet set message for the
        // shared send at the end, while img and video leave it null and send from their own
        // callbacks.
        HashMap hashMap = gson.fromJson(item.getContent(), HashMap.class);
        Message message = null;
        String pushContentText = null;
        String pushDataText = null;
        switch (item.getType()) {
            case "text":
                // The text itself is the body and both push strings.
                TextMessage textMessage = TextMessage.obtain((String) hashMap.get("content"));
                pushContentText = (String) hashMap.get("content");
                pushDataText = (String) hashMap.get("content");
                message = Message.obtain(targetId, conversationType, textMessage);
                break;
            case "img":
                // The image is fetched to a local file off the main thread, waiting at most 10
                // seconds, then sent as an ImageMessage built from that file Uri.
                ExecutorHelper.getInstance().diskIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        String url = (String) hashMap.get("logo");
                        try {
                            File file = Glide.with(CollectionNewActivity.this)
                                    .asFile()
                                    .load(url)
                                    .submit()
                                    .get(10L, TimeUnit.SECONDS);
                            Uri uri = Uri.fromFile(file);
                            ImageMessage imageMessage = ImageMessage.obtain(uri, uri, true);
                            Message message = Message.obtain(targetId, conversationType, imageMessage);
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
                break;
            case "link":
                // Built from the content's title, content, logo and url, with fixed push text.
                RichContentMessage richContentMessage = new RichContentMessage((String) hashMap.get("title"), (String) hashMap.get("content"), (String) hashMap.get("logo"), (String) hashMap.get("url"));
                pushContentText = "【图文】";
                pushDataText = "【图文】";
                message = Message.obtain(targetId, conversationType, richContentMessage);
                break;
            case "applet":
                AppletInfo appletInfo = new AppletInfo();
                appletInfo.setAppName((String) hashMap.get("title"));
                appletInfo.setId(Integer.valueOf((String) hashMap.get("id")));
                appletInfo.setLogo((String) hashMap.get("logo"));
                appletInfo.setDesc((String) hashMap.get("content"));
                appletInfo.setLinkTo((String) hashMap.get("url"));
                appletInfo.setBackImage((String) hashMap.get("local"));

                // The app info is rebuilt from the same keys as in itemClick and carried as JSON
                // in an AppletMessage. No push text is set, so the shared send passes null for
                // both.
                AppletMessage appletMessage = AppletMessage.obtain("【小程序】", gson.toJson(appletInfo));
                message = Message.obtain(targetId, conversationType, appletMessage);
                break;
            case "video":
                // The loading dialog is shown before the download starts and closed in the send
                // callbacks. On download failure it is closed and a toast is shown.
                showLoadingDialog("发送中");
                // The file is fetched through OkHttp3Utils and sent as a SightMessage from its
                // local path. Send results are moved onto the UI thread before they touch the
                // dialog.
                OkHttp3Utils.downloadVideo(this, (String) hashMap.get("url"), new OkHttp3Utils.VideoDownloadListener() {
                    @Override
                    public void onDownloadCompleted(String videoFilePath) {
                        SightMessage sightMessage = SightMessage.obtain(Uri.parse("file://" + videoFilePath), 20);
                        Message message1 = Message.obtain(targetId, conversationType, sightMessage);
                        RongIM.getInstance().sendMessage(message1, "【视频】", "【视频】", new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(Message message) {

                            }

                            @Override
                            public void onSuccess(Message message) {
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
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        });
                        showToast("发送失败");
                    }
                });
                break;
        }
        // Reached with a message only for text, link and applet. Success closes the screen;
        // failure keeps it open with a toast.
        if (message != null) {
            showLoadingDialog("发送中");

            RongIM.getInstance().sendMessage(message, pushContentText, pushDataText, new IRongCallback.ISendMessageCallback() {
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
    }

    private void deleteCollect(Collections item) {
        // The id goes into the shared param and stays there for later list posts. Example: item id
        // 42 becomes "42".
        collectionParam.setId(String.valueOf(item.getId()));
        showLoadingDialog("请求中");
        OkHttp3Utils.doPostString(this, "/collection/del", collectionParam, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                dismissLoadingDialog();
                showToast("取消收藏成功");
                // Removes only the first row whose id string equals the one sent, e.g. "42"; the
                // list is not reloaded from the server.
                for (int i = 0; i < list.size(); i++) {
                    if (collectionParam.getId().equals(String.valueOf(list.get(i).getId()))) {
                        list.remove(i);
                        break;
                    }
                }
                collectionAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {

        // Tabs are built first, and building them already starts the first load.
        tabLL = findViewById(R.id.ll_collect_tab);
        initTab();
        rv = findViewById(R.id.rv_collection);

        this.collectionAdapter = new CollectionAdapter(list, this);
        rv.setAdapter(this.collectionAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(linearLayoutManager);
    }

    private void initTab() {

        // Titles are the labels; codes go to the server as the type filter, with all for every
        // type.
        tabs.add(new Tab("全部", "all"));
        tabs.add(new Tab("文本", "text"));
        tabs.add(new Tab("图片", "img"));
        tabs.add(new Tab("视频", "video"));
        tabs.add(new Tab("链接", "link"));
        tabs.add(new Tab("小程序", "applet"));

        // One layout params object is shared by all tab views; its margins are in pixels.
        ViewGroup.MarginLayoutParams tabLp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tabLp.bottomMargin = 5;
        tabLp.topMargin = 5;
        tabLp.leftMargin = 30;
        tabLp.rightMargin = 30;
        for (int i = 0; i < tabs.size(); i++) {
            // Copied to a final local so each click listener keeps its own index.
            final int finalI = i;
            Tab tab = tabs.get(i);
            TextView textView = new TextView(this);
            textView.setText(tab.getTitle());
            textView.setTextSize(14);
            textView.setLayoutParams(tabLp);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedTab = finalI;
                    selectTab();
                }
            });
            tab.setTextView(textView);
            tabLL.addView(textView);
        }
        // Highlights the first tab and loads its first page.
        selectTab();
    }

    /**
     * Changing tabs restarts paging. Page 0, an empty list and the chosen tab's code are set
     * before the request. The adapter is told about the cleared list once it exists.
     */
    private void selectTab() {

        collectionParam.setPage(0);
        list.clear();
        if (collectionAdapter != null) {
            collectionAdapter.notifyDataSetChanged();
        }

        // Only the selected tab sets the type, so the param carries exactly one tab's code.
        // Tapping the current tab again still reloads.
        for (int i = 0; i < tabs.size(); i++) {
            if (selectedTab == i) {
                tabs.get(i).getTextView().setTextColor(Color.parseColor("#E8524B"));
                collectionParam.setType(tabs.get(i).getCode());
            } else {
                tabs.get(i).getTextView().setTextColor(Color.parseColor("#666666"));
            }
        }
        request();
    }

    /**
     * Binds a tab label to the type code it filters by and to its TextView, which stays null until
     * initTab sets it.
     */
    class Tab {
        String title;
        String code;
        TextView textView;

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
