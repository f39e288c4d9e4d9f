/*
 * Shows the details of one red packet. onCreate stores the "redId", "iddetail" and "redBgUrl"
 * extras in static fields and sends "iddetail" as {"id": …} to the details endpoint. On code 200
 * it parses "result" into RedDetailInfo, then on the UI thread builds a RedDetailAdaperNew with an
 * inflated header. Meanwhile the window is made edge-to-edge with transparent bars and dark
 * status-bar icons, and the back row is pushed below the status bar. initBack chooses black or
 * white text for a label by sampling the pixels of the background image behind it.
 */
package cn.solmenix.im.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsetsController;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.RedDetailInfo;
import cn.solmenix.im.net.SealTalkUrl;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.adapter.RedDetailAdaperNew;
import cn.solmenix.im.ui.view.StrokeTextView;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ThreadUtils;
import cn.solmenix.im.utils.ToastUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RedDetailActivity extends BaseActivity {
    /**
     * Static, so the values are shared by every instance and each new instance overwrites what the
     * previous one stored.
     */
    public  static String redId ;
    public static String iddetail ;
    public static String redBgUrl;
    private RedDetailAdaperNew adaper;
    public ImageView iv_red_head;
    public RecyclerView mRecyclerView;
    /**
     * Starts as an empty object and is replaced when the request succeeds; the adapter is only
     * created after that, so it always receives the parsed object.
     */
    private RedDetailInfo redDetailInfo = new RedDetailInfo();
    private ImageView btn_left;
    private RelativeLayout rl_left_back;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_detail_main);
        mRecyclerView = (RecyclerView) findViewById(R.id.redRecyclerView);
        redId = getIntent().getStringExtra("redId");
        iddetail = getIntent().getStringExtra("iddetail");
        redBgUrl="";
        redBgUrl = getIntent().getStringExtra("redBgUrl");
        btn_left = findViewById(R.id.btn_left);
        rl_left_back = findViewById(R.id.rl_left_back);
        rl_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The request is asynchronous, so the window setup below runs before the response and the
        // list appear.
        getRedDetail(); // 查询红包具体信息


        Window window = getWindow();
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // These flags let content draw under the status and navigation bars, which is why the
            // back row needs the top margin set below.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            window.setWindowAnimations(0);

            int statusBarHeight = getStatusBarHeight(); // 获取状态栏的高度
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_left_back.getLayoutParams();
            // Falls back to full-width, wrap-content params if the view has none, so the margin
            // can still be applied.
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The margin equals the status-bar height, e.g. 72 px pushes the back row 72 px down,
            // just clear of the transparent status bar.
            layoutParams.topMargin = statusBarHeight+0;
            rl_left_back.setLayoutParams(layoutParams); // 设置上边距

        }
        // 状态栏图标颜色
        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsController windowInsetsController = window.getInsetsController();
            if (windowInsetsController != null) {
                // Passing the LIGHT_STATUS_BARS bit as both value and mask sets only that bit,
                // asking for dark status-bar icons without touching other appearance flags.
                windowInsetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            int uiVisibility = window.getDecorView().getSystemUiVisibility();
            // On API 23–29 the light-status-bar flag is ORed into the current visibility so the
            // layout flags set above are kept.
            uiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(uiVisibility);
        }

    }

    /**
     * Reads the platform's "status_bar_height" dimension in pixels; returns 0 when the resource id
     * is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void setHeader(RecyclerView recyclerView) {

        // Inflated against the RecyclerView for correct layout params, but not attached, because
        // the adapter places the header itself.
        View header =
                LayoutInflater.from(this).inflate(R.layout.activity_red_detail_head_new, recyclerView, false);

        adaper.setHeader(header);
    }

    /**
     * Must run after redDetailInfo has been replaced, because the adapter receives the object
     * reference at construction.
     */
    private void createAdpt() {
        adaper = new RedDetailAdaperNew(this, redDetailInfo);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adaper);
        setHeader(mRecyclerView);
    }



    public void getRedDetail() {
        Map<String,Object> map=new HashMap<>();
        map.put("id", iddetail);
        Gson gson = new Gson();
        String json = gson.toJson(map);

        // The full URL is SealTalkUrl.DOMAIN plus the path, and the body is the Gson-serialized
        // map holding only "id".
        OkHttp3Utils.doPostJson(RedDetailActivity.this, SealTalkUrl.DOMAIN+ "/redpacket/details",json,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("getRedDetail","");
                ToastUtils.showToast("系统错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d("getRedDetail","返回"+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // This looks for the text "code" anywhere in the serialized object, not only
                    // as a top-level key; a body without it is ignored with no message.
                    if (!jsonObject.toString().contains("code")) {
                        return;
                    }
                    // Any code other than 200 falls through, so the user sees no list and no
                    // toast.
                    if (jsonObject.getInt("code") == 200) {
                        String resultStr = jsonObject.getString("result");
                        Gson gson = new Gson();
                        redDetailInfo = gson.fromJson(resultStr, RedDetailInfo.class);
                        // View and adapter work is posted to the UI thread through ThreadUtils
                        // because views may only be touched there.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                createAdpt();
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A malformed body, or a "code" or "result" that cannot be read, ends as a
                    // RuntimeException thrown from the callback.
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Waits for the first layout of the background image so that positions and sizes are real,
     * then picks black or white for the label and sets its text to "返回".
     */
    private void initBack(ImageView zhuti_bg, StrokeTextView nicknametxt) {
        ImageView bgImageView = zhuti_bg;
        TextView textView = nicknametxt;

        ViewTreeObserver observer = bgImageView.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 移除监听器
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        // The listener removes itself, so the sampling runs only once; below API
                        // 16 the older method name is used.
                        bgImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        bgImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    // 获取TextView的位置
                    int[] textViewLocation = new int[2];
                    textView.getLocationOnScreen(textViewLocation);
                    int textViewX = textViewLocation[0];
                    int textViewY = textViewLocation[1];

                    // 获取ImageView的位置
                    int[] imageViewLocation = new int[2];
                    bgImageView.getLocationOnScreen(imageViewLocation);
                    int imageViewX = imageViewLocation[0];
                    int imageViewY = imageViewLocation[1];

                    // 计算TextView相对于ImageView的位置
                    int relativeX = textViewX - imageViewX;
                    // Screen positions are subtracted to get view-relative offsets, e.g. text at
                    // (100, 300) over an image at (0, 200) gives (100, 100).
                    int relativeY = textViewY - imageViewY;

                    // 获取TextView的边界
                    int textViewWidth = textView.getWidth();
                    int textViewHeight = textView.getHeight();
                    int textViewRight = relativeX + textViewWidth;
                    int textViewBottom = relativeY + textViewHeight;

                    // 检查TextView背后的ImageView部分的颜色
                    int lightColor = 0;
                    int darkColor = 0;
                    // The sampling box is the text bounds widened by half the text height, at
                    // least 10 px, and clamped to the image; e.g. height 40 gives a 20 px margin.
                    int centerMargin = Math.max(textView.getHeight() / 2, 10);
                    int startX = Math.max(0, relativeX - centerMargin);
                    int startY = Math.max(0, relativeY - centerMargin);
                    int endX = Math.min(bgImageView.getWidth(), relativeX + textViewWidth + centerMargin);
                    // With relativeX 100, width 200 and margin 20, x runs from 80 to 320 if the
                    // image is at least 320 px wide.
                    int endY = Math.min(bgImageView.getHeight(), relativeY + textViewHeight + centerMargin);

                    Drawable drawable = bgImageView.getDrawable();
                    // Only bitmap drawables are sampled; for any other drawable the text color is
                    // left unchanged, but the text is still set.
                    if (drawable instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        Matrix matrix = bgImageView.getImageMatrix();
                        float[] values = new float[9];
                        matrix.getValues(values);
                        float scaleX = values[Matrix.MSCALE_X];
                        float scaleY = values[Matrix.MSCALE_Y];
                        // The image matrix maps bitmap pixels to view pixels; the loop inverts it,
                        // e.g. scale 2 and translation 10 map view x 80 to bitmap x 35.
                        float transX = values[Matrix.MTRANS_X];
                        float transY = values[Matrix.MTRANS_Y];

                        // 确保采样区域的中心点在textView的中心位置
                        int centerX = (startX + endX) / 2;
                        int centerY = (startY + endY) / 2;
                        // 确保采样点数量不会过多
                        int sampleStep = Math.max(textView.getHeight() / 10, 1);

                        for (int x = startX; x < endX; x += sampleStep) {
                            for (int y = startY; y < endY; y += sampleStep) {
                                int bitmapX = (int) ((x - transX) / scaleX);
                                int bitmapY = (int) ((y - transY) / scaleY);
                                // Points that fall outside the bitmap, such as letterbox areas of
                                // a scaled image, are skipped and counted neither light nor dark.
                                if (bitmapX >= 0 && bitmapX < bitmap.getWidth() && bitmapY >= 0 && bitmapY < bitmap.getHeight()) {
                                    int color = bitmap.getPixel(bitmapX, bitmapY);
                                    // Weighted brightness on a 0–255 scale with the Rec. 601
                                    // weights; e.g. pure red (255, 0, 0) gives about 76, which
                                    // counts as dark.
                                    double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color));
                                    if (luminance > 128) { // 阈值，您可以根据实际情况调整
                                        lightColor++;
                                    } else {
                                        darkColor++;
                                    }
                                }
                            }
                        }

                        // 根据最多的颜色决定字体颜色
                        if (lightColor > darkColor) {
                            textView.setTextColor(Color.BLACK); // 如果light颜色占多数，使用黑色字体
                        } else {
                            textView.setTextColor(Color.WHITE); // 如果dark颜色占多数，使用白色字体
                        }
                    }
                    // Runs whether or not sampling happened, so the label always reads "返回" after
                    // the first layout.
                    textView.setText("返回");
                }

                });




        }

    }
}
