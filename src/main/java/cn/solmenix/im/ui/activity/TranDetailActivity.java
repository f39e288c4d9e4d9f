/*
 * Shows the details of a money transfer that has been received. onCreate reads the receiver id,
 * receiver name, amount and time from the launching intent and fills four text views with them.
 * The back button closes the screen. The status line depends on whether the receiver is the user
 * who is logged in.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.im.IMManager;
import cn.solmenix.im.model.TranInfo;
import cn.solmenix.im.ui.BaseActivity;

public class TranDetailActivity extends BaseActivity {

    private ImageView btn_left;
    private String tranReId;
    private String tranReName;
    private String tranMoney;
    private String tranTime;

    private TextView tv_money,tv_retime,tv_trantime,tv_text;
    private TranInfo redDetailInfo;

    public TranDetailActivity() {
        redDetailInfo = new TranInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tran_detail);
        tranReId = getIntent().getStringExtra("tranReId");
        tranReName = getIntent().getStringExtra("tranReName");
        tranMoney = getIntent().getStringExtra("tranMoney");
        tranTime = getIntent().getStringExtra("tranTime");
        btn_left = findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_text = findViewById(R.id.tv_text);
        tv_money = findViewById(R.id.tv_money);
        tv_trantime = findViewById(R.id.tv_trantime);
        tv_retime = findViewById(R.id.tv_retime);

        // Compares the receiver id from the intent with the user id held by IMManager. A match
        // means the current user received the money. Otherwise the other party's name is shown as
        // the one who received it.
        if(tranReId.equals(IMManager.getInstance().getCurrentId())){
            tv_text.setText("你已收款，资金已存入零钱");
        }else{
            tv_text.setText(tranReName+"已收款");
        }
        tv_money.setText(tranMoney);tv_retime.setText(tranTime);
        tv_trantime.setText(tranTime);
    }
}
