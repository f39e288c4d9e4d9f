/*
 * Shows the real-name verification details either for the user whose id arrives in the "userId"
 * intent extra or, without one, for the current user. onCreate sets the layout and title, then
 * initView binds the views, reads the extra and calls initOKHttp, which picks the endpoint and
 * issues a GET request. The success callback then chooses company or personal labels from the user
 * type and writes the name, ID number and phone into the views.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.AuthInfoBean;
import cn.solmenix.im.utils.OkHttp3Utils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/*认证信息*/
public class AuthInfoActivity extends TitleBaseActivity {

    private TextView auth_name, auth_sfz, auth_phone;
    private TextView tv_name_type, tv_phone_type, tv_id_type;
    private RelativeLayout re2, re3;

    /**
     * Passed to doGet as its last argument; onSuccess reads this same instance without reassigning
     * it, so the displayed values come from whatever doGet stores into it.
     */
    private AuthInfoBean.ResultBean authInfoBean = new AuthInfoBean.ResultBean();
    /**
     * Request path built in initOKHttp just before the GET request is issued.
     */
    private String s;
    private HashMap<String, String> stringStringHashMap;
    private String userId;

    private static WeakReference<AuthInfoActivity> instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_info);
        getTitleBar().setTitle("实名认证");
        initView();
    }

    private void initView() {
        auth_name = (TextView) findViewById(R.id.auth_name);
        auth_sfz = (TextView) findViewById(R.id.auth_sfz);
        auth_phone = (TextView) findViewById(R.id.auth_phone);

        tv_name_type = (TextView) findViewById(R.id.tv_name_type);
        tv_phone_type = (TextView) findViewById(R.id.tv_phone_type);
        tv_id_type = (TextView) findViewById(R.id.tv_id_type);
        re2 = (RelativeLayout) findViewById(R.id.re2);
        re3 = (RelativeLayout) findViewById(R.id.re3);
        // Read before initOKHttp runs, since it decides which endpoint is queried.
        userId = getIntent().getStringExtra("userId");

        initOKHttp();
    }

    /**
     * 初始化OKHttp
     */
    private void initOKHttp() {
        // For example userId "42" gives "/user/user_realname_info?userId=42"; a null or empty id
        // falls back to the current user's own info.
        if (userId != null && !userId.isEmpty()) {
            s = "/user/user_realname_info" + "?userId=" + userId;
        } else {
            s = "/user/my_realname_info";
        }
        OkHttp3Utils.doGet(this, s, new OkHttp3Utils.ResultCallback2() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {

                // Only the user types "company" and "menlingworker" get company wording; any other
                // type, including null, gets personal wording.
                if ("company".equals(authInfoBean.getUserType()) || "menlingworker".equals(authInfoBean.getUserType()))
                {

                    tv_name_type.setText("公司名称:");
                    tv_phone_type.setText("联系电话:");
                    tv_id_type.setText("统一代码:");
                }else {

                    tv_name_type.setText("真实姓名:");
                    tv_phone_type.setText("手机号:");
                    tv_id_type.setText("身份证号:");
                }

                // The "" prefix turns a null field into the visible text "null" rather than an
                // exception.
                auth_name.setText("" + authInfoBean.getRealName());
                auth_sfz.setText("" + authInfoBean.getIdNumber());
                auth_phone.setText("" + authInfoBean.getPhone());

            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, authInfoBean);
    }
}
