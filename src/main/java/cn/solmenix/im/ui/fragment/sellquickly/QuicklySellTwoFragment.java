/*
 * Loads one status filter's quick-sell orders into a RecyclerView page by page, and can export
 * them to a spreadsheet file. request posts orderParam and merges each returned page into list,
 * which the adapter displays. The shared flags loading and finish decide whether the scroll
 * listener fetches the next page. The parent fragment replaces orderParam from outside before
 * reloads. onHttp asks the server for an export URL, and downloadFile then saves that file under
 * the public Downloads folder. removeLis drops one order from the shown list without a network
 * call.
 */
package cn.solmenix.im.ui.fragment.sellquickly;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.QuicklyOrder;
import cn.solmenix.im.model.param.OrderParam;
import cn.solmenix.im.ui.adapter.QuicklySellAdapter;
import cn.solmenix.im.ui.fragment.BaseFragment;
import cn.solmenix.im.ui.interfaces.SellFRes;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ThreadUtils;
import cn.solmenix.im.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.OptionalInt;
import java.util.stream.IntStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class QuicklySellTwoFragment extends BaseFragment implements SellFRes {
    private int tabSelect = 99;
    private HashMap<Integer, TextView> tabs = new HashMap<>();
    private LinearLayout ll_qs_empty;
    private QuicklySellAdapter quicklySellAdapter;
    private RecyclerView rv_qs;
    /**
     * Public because the parent swaps in a whole new object. request moves its page forward after
     * each full page.
     */
    public OrderParam orderParam = new OrderParam();
    /**
     * list is the same instance handed to the adapter, so it must be changed in place. lists is a
     * buffer handed to the HTTP helper for each page and emptied after its rows are merged.
     */
    private List<QuicklyOrder> list = new ArrayList<>();
    private List<QuicklyOrder> lists = new ArrayList<>();
    /**
     * finish becomes true once a page arrives with fewer than 10 rows, which stops scroll paging.
     * loading is true while a request is in flight, so the scroll listener does not start a second
     * one.
     */
    private boolean finish = false;
    private boolean loading = false;
    /**
     * Stays false until the first onResume.
     */
    private boolean finishss = false;
    private final String DOWNLOAD_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/门铃订单/";
    private String FILE_NAME = "详情";
    private String url1 = new String();
    private int lastClickedId = -1;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_gifts_two;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        ll_qs_empty = (LinearLayout) findView(R.id.ll_qs_empty);
        rv_qs = (RecyclerView) findView(R.id.rv_qs);

        // The page is reset and the keyword dropped, but any status the parent set before this
        // view was built is kept.
        orderParam.setPage(0);
        orderParam.setKeyword(null);
        request();
        initMethod();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because onInitView has just sent a request. Each later
        // resume sends request with the current orderParam.
        if (finishss) {
            request();
        } else {
            finishss = true;
        }
    }

    private void initMethod() {
        quicklySellAdapter = new QuicklySellAdapter(getContext(), list, QuicklySellTwoFragment.this);
        rv_qs.setAdapter(quicklySellAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rv_qs.setLayoutManager(layoutManager);
        rv_qs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This fires whenever scrolling comes to rest, wherever the list is. A non-empty
                // list is required, so an empty result does not start paging.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!finish) {
                        if (list.size() > 0 && !loading) {
                            Log.d("FriendCircleActivity", "下一页");
                            request();
                        }
                    }
                }
            }
        });

    }

    /**
     * Exports the orders shown for the current status, and the keyword when one is given. An empty
     * list only shows a toast. The keyword is URL-encoded before it goes into the query. The
     * result string from the server is passed to downloadFile as the address to fetch.
     */
    public void onHttp(String keyword) {
        if (list.size() == 0) {
            showToast("当前没有订单可导出");
            return;
        }
        showLoadingDialog("");
        if (keyword.length() == 0) {
            url1 = "/quickly_sell/exportData?status=" + orderParam.getStatus();
        } else {
            // 关键字需编码后再拼入查询参数
            String encodedKeyword;
            try {
                encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                encodedKeyword = keyword;
            }
            url1 = "/quickly_sell/exportData?status=" + orderParam.getStatus() + "&keyword=" + encodedKeyword;
        }
        OkHttp3Utils.doGetString(getContext(), url1, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                downloadFile(response.getResult(), keyword);
            }
        });
    }

    public void downloadFile(String fileUrl, String keyword) {
        // 获取当前系统时间
        long currentTimeMillis = System.currentTimeMillis();
        Date currentDate = new Date(currentTimeMillis);

        // 设置日期格式
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");

        // 格式化时间为字符串
        String formattedDate = dateFormat.format(currentDate);

        // 打印格式化后的时间
        System.out.println(formattedDate);

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(fileUrl)
                .build();

        // enqueue runs these callbacks on OkHttp's worker thread, so the toasts and the dialog on
        // the success and failure paths are posted through ThreadUtils.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("DOWNLOAD_ERROR", "Download failed: " + e.getMessage());
                ThreadUtils.runOnUiThread(() -> {
                    Toast.makeText(getContext(), "导出失败", Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // Create the directory if it doesn't exist
                    File downloadDir = new File(DOWNLOAD_PATH);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }

                    // Define the file name
                    String fileName = "";
                    if (keyword.length() == 0) {
                        fileName = FILE_NAME + formattedDate + ".xlsx";
                    } else {
                        fileName = FILE_NAME + "关键字为:" + keyword + formattedDate + ".xlsx";
                    }
                    // Strips all whitespace, both from the date and from any keyword. For example,
                    // the keyword "a b" ends up as "ab" in the name.
                    fileName = fileName.replaceAll("\\s", "");

                    // Get the output stream
                    File file = new File(downloadDir, fileName);
                    FileOutputStream fos = new FileOutputStream(file);

                    // Write the response body to the file
                    fos.write(response.body().bytes());
                    fos.close();
                    Log.d("DOWNLOAD_SUCCESS", "File downloaded successfully to: " + file.getAbsolutePath());
                    String fileFileName = fileName;
                    // Post to UI thread
                    ThreadUtils.runOnUiThread(() -> {
                        dismissLoadingDialog();
                        ToastUtils.showToast("已导出:" + downloadDir + fileFileName, 3000);
                    });
                } else {
                    dismissLoadingDialog();
                    Log.e("DOWNLOAD_ERROR", "Response not successful: " + response.code());
                }
            }
        });
    }

    /**
     * Posts orderParam to the order list endpoint. The helper receives lists and
     * QuicklyOrder.class, and onSuccess reads lists as the page that just arrived.
     */
    public void request() {
        loading = true;
        OkHttp3Utils.doPostJsonList(getContext(),
                "/quickly_sell/seller_order_list",
                orderParam, new OkHttp3Utils.Cb() {
                    @Override
                    public void onSuccess(Call call, Response response) throws IOException {
                        loading = false;
                        // Page 0 means a fresh query, so the old rows are cleared before the new
                        // ones are added.
                        if (orderParam.getPage() == 0) {
                            list.clear();
                        }
                        // Example with page size 20: if page 0 returns 20 rows, finish is false
                        // and page becomes 1. If the next call returns 6 rows, finish becomes true
                        // and page stays at 1.
                        if (lists.size() < 10) {
                            finish = true;
                        } else {
                            finish = false;
                            orderParam.setPage(orderParam.getPage() + 1);
                        }
                        list.addAll(lists);
                        if (list.size() == 0) {
                            ll_qs_empty.setVisibility(View.VISIBLE);
                        } else {
                            ll_qs_empty.setVisibility(View.GONE);
                        }
                        lists.clear();
                        quicklySellAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(Call call, Exception e) {
                        loading = false;
                    }
                }, lists, QuicklyOrder.class);
    }

    /**
     * Removes the first entry whose order number equals the argument, skipping null entries, then
     * refreshes the adapter. If nothing matches, nothing changes.
     */
    public void removeLis(String orderNummm) {
        OptionalInt oi = IntStream.range(0, list.size())//指定要迭代的数据及元素下标
                .filter(i -> {//过滤出符合条件的item
                    QuicklyOrder quicklyOrder = list.get(i);
                    return quicklyOrder != null && quicklyOrder.getOrderNum().equals(orderNummm);
                })
                .findFirst();
        if (oi.isPresent()) {//存在
            list.remove(oi.getAsInt());
            quicklySellAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void getBool() {
        request();
    }
}
