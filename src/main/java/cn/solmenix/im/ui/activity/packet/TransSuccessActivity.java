/*
 * Shows the result of a completed transfer: getData reads a JSON user from the "userInfo" extra
 * and an amount string from "money", initView finds the views and paints the header gradient, and
 * bindView fills in the masked name and the amount. getData must run before bindView, which
 * dereferences userDTO, and initView must run before it so the text views exist. The success
 * button, the back arrow and the system back key each finish TranActivity, TranListActivity and
 * this screen, closing the whole transfer flow.
 */
package cn.solmenix.im.ui.activity.packet;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.UserDTO;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.red.TranActivity;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;

import com.google.gson.Gson;

public class TransSuccessActivity extends BaseActivity {
    private Button btSuccess;
    private TextView tv_name, tv_money,tv_mo;
    private TextView btn_left;
    private LinearLayout re_top;
    private Gson gson = new Gson();
    private UserDTO userDTO;
    private String money;
    private TextView userName;
    private TextView tvMoney;
    private SelectableRoundedImageView userImage;
    private TextView getTvMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_success);
        getData();
        initView();
        bindView();
        bindMethods();
        setStatusBarTransparent();

    }

    private void bindMethods() {
        btSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TranActivity.finishActivity();
                TranListActivity.finishActivity();
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        TranActivity.finishActivity();
        TranListActivity.finishActivity();
        finish();
        super.onBackPressed();
    }

    private void bindView() {
        tv_mo.setText("" + money);
        // The real name is preferred whenever it is non-null, even if it is empty; the nickname is
        // used only when the real name is null. Either way the id follows in brackets, e.g. real
        // name "王小明" with id 42 gives "王*明(42)".
        if (userDTO.getRealName() != null){
            tv_name.setText(maskNickname(userDTO.getRealName()) + "(" + userDTO.getId() + ")");
        }else {
            tv_name.setText(maskNickname(userDTO.getNickname()) + "(" + userDTO.getId() + ")");
        }
        tv_money.setText("￥" + money);

    }
    /**
     * Keeps at most the first and last characters around one star, whatever the length: "Alice"
     * becomes "A*e", "Li" becomes "L*", and "Q" is returned unchanged.
     */
    public static String maskNickname(String nickname) {
        if (nickname == null || nickname.length() == 0) {
            return nickname; // 空字符串或null直接返回
        }
        int length = nickname.length();
        if (length == 2) {
            // 如果名字长度是2，将第2个字符替换为*
            return nickname.charAt(0) + "*";
        } else if (length > 2) {
            // 如果名字长度大于2，将中间部分替换为一个*，只保留第一个和最后一个字符
            char first = nickname.charAt(0);
            char last = nickname.charAt(length - 1);
            // first + "*" is a char plus a String, so this concatenates text rather than adding
            // the two char codes.
            return first + "*" + last;
        }
        return nickname; // 对于长度为1的名字，保持原样
    }


    private void initView() {
        btSuccess = (Button) findViewById(R.id.bt_trans_success);
        re_top = (LinearLayout) findViewById(R.id.re_top);
        tv_mo = (TextView) findViewById(R.id.tv_mo);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_money = (TextView) findViewById(R.id.tv_money);
        btn_left = (TextView) findViewById(R.id.btn_left);
       int Color1 = Color.parseColor("#FFCCCD");
        // Both gray stops have zero alpha, so the header fades from opaque pink at the top-right
        // to transparent at the bottom-left.
        int GRAY3 = Color.parseColor("#00F8F8F8");
        int GRAY4 = Color.parseColor("#00F8F8F8");
        int[] colors = { Color1,GRAY4,GRAY3 };
        //创建GradientDrawable对象
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL,colors);
        re_top.setBackground(drawable);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TranActivity.finishActivity();
                TranListActivity.finishActivity();
                finish();
            }
        });
    }

    private void getData() {
        Intent intent = getIntent();
        userDTO = gson.fromJson(intent.getStringExtra("userInfo"), UserDTO.class);
        money = intent.getStringExtra("money");
    }
}
