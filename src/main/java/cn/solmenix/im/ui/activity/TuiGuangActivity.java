/*
 * Builds the invite-and-promotion screen. It requests the user's record at /user/<account> through
 * OkHttp3Utils.doGet, handing over the shared userInfos object, then sets the title and wires four
 * entries that open other screens. The inviter entry forwards promotion fields read from
 * userInfos. The gift-bag entry opens a web page whose address embeds the cached user's id. The
 * listeners are set without waiting for the request to finish.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.db.model.UserInfo;
import cn.solmenix.im.ui.activity.setting.FuDaiActivity;
import cn.solmenix.im.ui.activity.setting.MyInviterActivity;
import cn.solmenix.im.utils.OkHttp3Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class TuiGuangActivity extends TitleBaseActivity {

    /**
     * Shared between the request in initCreate and the inviter click handler, which reads its
     * promotion fields.
     */
    UserInfo userInfos = new UserInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tg);
        initCreate();

    }


    private void initCreate() {
        // Both callbacks are empty. The userInfos object passed as the last argument is what the
        // inviter handler later reads.
        OkHttp3Utils.doGet(this, "/user/" + netUser.getStAccount(), new OkHttp3Utils.Cb() {


            @Override
            public void onFail(Call call, Exception e) {
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {


            }
        }, userInfos);
        getTitleBar().setTitle("邀请推广");
        LinearLayout  li_tool_fu = findViewById(R.id.li_tool_fu);
        LinearLayout ll_yaoqing = findViewById(R.id.ll_yaoqing);
        LinearLayout ll_recycle = findViewById(R.id.ll_recycle);
        TextView tv_yqr = findViewById(R.id.tv_yqr);

        ll_recycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TuiGuangActivity.this, RecycleActivity.class);
                startActivity(intent);
            }
        });

        tv_yqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TuiGuangActivity.this, MyInviterActivity.class);
                // These getters run at click time rather than when the listener is set, so the
                // extras reflect whatever userInfos holds at the moment of the tap.
                intent.putExtra("promotionUserId", userInfos.getPromotionUserId());
                intent.putExtra("promotionUserName", userInfos.getPromotionUserName());
                intent.putExtra("promotionPortraitUri", userInfos.getPromotionPortraitUri());
                startActivity(intent);
            }
        });

        li_tool_fu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TuiGuangActivity.this, FuDaiActivity.class);
                intent.putExtra("title","分享得福袋");
                // The inner address is appended without encoding as the mengurl query value, with
                // the cached user's id as its id parameter.
                intent.putExtra("url","https://www.app.example/lachine?mengurl=https://www.app.example/linqu?id="+netUserCache.getUserCache().getId());
                startActivity(intent);

            }
        });



        ll_yaoqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TuiGuangActivity.this, PromotionActivity.class);
                startActivity(intent);

            }
        });

    }



    @Override
    protected void onResume() {
        super.onResume();
    }

}
