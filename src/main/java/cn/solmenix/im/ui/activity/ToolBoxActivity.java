/*
 * Shows a toolbox screen of sections fetched from /user/get_toolbox, each a title above a
 * four-column grid of tools, where a tap opens a screen chosen by the tool's id. onCreate binds
 * the views and the outer adapter first, then starts the toolbox request and wires the back
 * button. It also fires two more requests: one stores a token used in the shopping page URL, and
 * the other sends the user's OA token and saves the returned one back on netUser. The outer
 * adapter reads the shared list field directly, and the click handler reads token and netUser at
 * tap time, so a tap made before those requests finish sees the earlier values.
 */
package cn.solmenix.im.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.ToolBoxBean;
import cn.solmenix.im.model.YoungerInfo;
import cn.solmenix.im.model.YoungerState;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.find.NearbyActivity;
import cn.solmenix.im.ui.activity.redeem.RedeemSelectActivity;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StatusBarUtils;
import cn.solmenix.im.utils.ToastUtils;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import me.grantland.widget.AutofitTextView;

import okhttp3.Call;
import okhttp3.Response;

public class ToolBoxActivity extends BaseActivity {
    private RecyclerView rec;
    private TextView btn_left;
    private twoImageTextAdapter twoImageTextAdapter;
    /**
     * Set by the get_dmk_token request and null until that succeeds; a null is concatenated into
     * the shopping URL as the text "null".
     */
    private String token;
    private ArrayList<ImageTextItem> list_rec_other;
    private YoungerState.ResultBean youngerState = new YoungerState.ResultBean();
    private YoungerInfo.ResultBean youngerInfo = new YoungerInfo.ResultBean();
    /**
     * Shared by initOK, which passes it to doGetList along with its element class, and by
     * twoImageTextAdapter, which binds rows from it and counts it.
     */
    private ArrayList<ToolBoxBean.ResultBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tool_box);
        // initView must run first, because initOK's success callback calls
        // twoImageTextAdapter.notifyDataSetChanged and initOnClick uses btn_left, both assigned in
        // initView.
        initView();
        initOK();
        initOnClick();
        // Sent with empty parameters; on success the result string becomes token, and on failure
        // token keeps its previous value.
        OkHttp3Utils.doPostString(this, "/misc/get_dmk_token", new HashMap<>(), new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                token = baseString.getResult();
            }

            @Override
            public void onFail(Call call, Exception e) {
            }
        });
        //根据登录的用户信息获取是否有权限进入
        HashMap<String, String> hashMap1 = new HashMap<>();
        // Sends the OA token that netUser currently holds; on success the server result replaces
        // it, so a later tap on the work tool uses the new value.
        hashMap1.put("token", netUser.getOaToken());
        OkHttp3Utils.doPostString(ToolBoxActivity.this, "/oa/validate_info", hashMap1, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, BaseString result) throws IOException {
                // The work tool's click handler checks this OA token for null, so the stored value
                // decides whether the OA page opens.
                netUser.setOaToken(result.getResult());
                netUser.getOaToken();
            }
        });
    }

    private void initOK() {
        // The success callback only notifies the adapter, and list and the element class go to
        // doGetList as its last arguments.
        OkHttp3Utils.doGetList(this, "/user/get_toolbox", new OkHttp3Utils.Cb() {

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // Redraws the sections from whatever list holds at this point.
                twoImageTextAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("工具箱加载失败，请稍后再试");
            }
        }, list, ToolBoxBean.ResultBean.class);
    }

    private void initOnClick() {
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Asks /user/isPermission about the current account with type 1, passing resultBean as the
     * target for the reply, and reads its isPermission flag on success.
     */
    private void initViewModel() {
        MeBean.ResultBean resultBean = new MeBean.ResultBean();
        Bean bean = new Bean();
        if (netUser.getStAccount() != null) {
            // stAccount must be numeric text, or Integer.parseInt throws NumberFormatException;
            // when it is null, id stays null in the request body.
            bean.setId(Integer.parseInt(netUser.getStAccount()));
        }
        bean.setType(1);
        OkHttp3Utils.doPostJsonT(ToolBoxActivity.this, "/user/isPermission", bean, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                boolean isPermission = resultBean.isPermission;
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, resultBean);
    }

    /**
     * Request body for the permission check, holding the numeric account id and a user type.
     */
    class Bean {
        Integer id;//用户id
        Integer type;//用户类型

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }
    }

    /**
     * Mirrors a reply made of a numeric code and a result holding a single isPermission flag.
     */
    static class MeBean {

        private int code;
        private ResultBean result;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public static class ResultBean {

            private boolean isPermission;

            public boolean isIsPermission() {
                return isPermission;
            }

            public void setIsPermission(boolean isPermission) {
                this.isPermission = isPermission;
            }
        }
    }

    private void initView() {
        // Lets the layout draw under the status bar, then pushes the views down by hand so none
        // sit beneath it.
        StatusBarUtils.setLayoutFullscreenOnlyStatusBar(this);
        RelativeLayout re_bar = findViewById(R.id.re_bar);
        StatusBarUtils.setStatusBarTextColor(this, true);

        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        StatusBarUtils.setMargins(re_bar, 0, statusBarHeight, 0, 0);

        NestedScrollView net_sc = findViewById(R.id.net_sc);
        // The scroll view starts 50 dp below the status bar; for example, a 72 px status bar at
        // density 3 gives a top margin of 72 + 150 = 222 px.
        StatusBarUtils.setMargins(net_sc, 0, statusBarHeight + StatusBarUtils.dpToPx(this, 50), 0, 0);

        rec = findViewById(R.id.rec);
        twoImageTextAdapter = new twoImageTextAdapter(this);
        rec.setAdapter(twoImageTextAdapter);
        // A single span makes the sections stack as one column.
        rec.setLayoutManager(new GridLayoutManager(this, 1));

        btn_left = findViewById(R.id.btn_left);
    }

    /**
     * Pairs a drawable resource id with a label, and equals and hashCode compare both fields, so
     * two items with the same id and text count as equal.
     */
    class ImageTextItem {
        int imageResId;
        String text;

        public int getImageResId() {
            return imageResId;
        }

        public void setImageResId(int imageResId) {
            this.imageResId = imageResId;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public ImageTextItem(int aImageResId, String aText) {

            super();

            imageResId = aImageResId;
            text = aText;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ImageTextItem item = (ImageTextItem) o;
            return imageResId == item.imageResId && Objects.equals(text, item.text);
        }

        @Override
        public int hashCode() {
            return Objects.hash(imageResId, text);
        }
    }

    /**
     * Outer list adapter that gives one row per ToolBoxBean.ResultBean in list, each row holding
     * its own nested grid of tools.
     */
    private class twoImageTextAdapter extends RecyclerView.Adapter<twoImageTextAdapter.tImageTextViewHolder> {
        private Context context;
        private List<ToolBoxBean.ResultBean> itemList;
        private ImageTextAdapter imageTextAdapter1;//ImageText adapter

        public twoImageTextAdapter(Context context) {
            this.context = context;
        }


        @Override
        public tImageTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.two_item_image_text, parent, false);
            return new tImageTextViewHolder(view);
        }

        @Override
        public void onBindViewHolder(tImageTextViewHolder holder, int position) {
            // Prefixing "" turns the title into text, so a null title shows as "null".
            holder.tv_title.setText("" + list.get(position).getTitle());

            // A fresh inner adapter and grid layout are set on every bind, so a recycled row
            // always shows the tools of its current position.
            imageTextAdapter1 = new ImageTextAdapter(context, list.get(position).getToolboxList());
            holder.rec.setAdapter(imageTextAdapter1);
            holder.rec.setLayoutManager(new GridLayoutManager(context, 4));

        }

        @Override
        public int getItemCount() {
            // Counts the shared list field, the same list that onBindViewHolder reads.
            return list.size();
        }

        class tImageTextViewHolder extends RecyclerView.ViewHolder {
            RecyclerView rec;
            TextView tv_title;

            public tImageTextViewHolder(View itemView) {
                super(itemView);
                tv_title = itemView.findViewById(R.id.tv_title);
                rec = itemView.findViewById(R.id.rec);
            }
        }
    }

    /**
     * Inner grid adapter that shows each tool's logo, loaded by Glide from getLogo, and its app
     * name, read from the list passed to the constructor.
     */
    public class ImageTextAdapter extends RecyclerView.Adapter<ImageTextAdapter.ImageTextViewHolder> {
        private Context context;
        private List<ToolBoxBean.ResultBean.ToolboxListBean> itemList;


        public ImageTextAdapter(Context context, List<ToolBoxBean.ResultBean.ToolboxListBean> items) {
            this.context = context;
            this.itemList = items;
        }

        @Override
        public ImageTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_image_text, parent, false);
            return new ImageTextViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ImageTextViewHolder holder, int position) {

            ToolBoxBean.ResultBean.ToolboxListBean item = itemList.get(position);
            Glide.with(context).load(item.getLogo()).into(holder.imageView);
            holder.textView.setText(item.getAppName());

            // item is captured at bind time, so the listener acts on the tool bound at that
            // position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When isFastClick reports a quick repeat, the tap is ignored, so one burst of
                    // taps does not open the same screen twice.
                    if (isFastClick()) {
                        return;
                    } else {
                        //非快速点击
                        Intent intent = null;
                        // The tool id picks the target screen, and ids with no case here do
                        // nothing.
                        switch (item.getId()) {

                            case 7://购物

                                intent = new Intent(context, AppletWebViewActivity.class);
                                //自用intent参数值
                                intent.putExtra("title", "购物");
                                // The shopping page receives the user's account and the token from
                                // get_dmk_token as query parameters.
                                intent.putExtra("url", "https://m.shop-portal.example/muser/AppInterface/autoLoginApp?userId=" + netUser.getStAccount() + "&token=" + token);
                                startActivity(intent);
                                break;
                            case 1://工作 OA系统
                                //根据OaToken是否存在判断是否有权限
                                if (netUser.getOaToken() == null) {
                                    showToast("没有权限进入办公系统");
                                } else {
                                    intent = new Intent(context, AppletWebViewActivity.class);
                                    //自用intent参数值
                                    intent.putExtra("title", "工作");
                                    intent.putExtra("url", "https://oa.office-portal.example/office/page/home/autoLogin?token=" + netUser.getOaToken());
                                    startActivity(intent);
                                }
                                break;

                            case 2://红包/兑换券

                                startActivity(new Intent(context, RedeemSelectActivity.class));
                                break;

                            case 9://我的收藏
                                intent = new Intent(context, CollectionNewActivity.class);
                                startActivity(intent);
                                break;

                            case 10://附近

                                intent = new Intent(context, NearbyActivity.class);
                                startActivity(intent);

                                break;
                            case 11://小程序

                                intent = new Intent(context, AppletActivityNew.class);
                                startActivity(intent);
                                break;
                            default:
                                break;

                        }
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // Size of the list passed to the constructor.
            return itemList.size();
        }

        class ImageTextViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            AutofitTextView textView;


            /**
             * Binds the logo ImageView and the auto-fitting label from item_image_text.
             */
            public ImageTextViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageView);
                textView = itemView.findViewById(R.id.textView);

            }
        }
    }
}
