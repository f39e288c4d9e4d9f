/*
 * Shows the user's inviter, whose id, name and avatar arrive as intent extras, along with the
 * inviter's score, label and a star bar. It also lets the user rate the inviter or tap a quit
 * text. onCreate reads the extras, initView binds the views and listeners, and initData requests
 * /promotion/is_can_rating, handing doGet the shared markModel. Its callback then reads that
 * bean's flags to decide whether the quit text is visible and whether the stars are clickable. A
 * star change is posted through doMark only while markModel allows marking, and a successful post
 * calls initData again to refresh the display.
 */
package cn.solmenix.im.ui.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.MarkModel;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.RatingBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class MyInviterActivity extends TitleBaseActivity {

    private TextView tv_quit_p, tv_score, tv_label;
    /**
     * Filled in onCreate from intent extras with the same key names; getStringExtra yields null
     * for any extra the launching screen left out.
     */
    private String promotionUserId, promotionUserName, promotionPortraitUri;
    private RatingBar star;
    /**
     * Shared state: initData passes this bean to the eligibility request and its callback reads
     * it, and the rating listener checks its isCanMark; until the first reply it holds a fresh
     * ResultBean's defaults.
     */
    private MarkModel.ResultBean markModel = new MarkModel.ResultBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_intiter);
        this.getTitleBar().setTitle("我的邀请人");
        this.getTitleBar().getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Intent intent = getIntent();
        promotionUserId = intent.getStringExtra("promotionUserId");
        promotionUserName = intent.getStringExtra("promotionUserName");
        promotionPortraitUri = intent.getStringExtra("promotionPortraitUri");
        // initView must run before initData, because the request callback writes to tv_quit_p,
        // tv_score, tv_label and star, which initView looks up; initView in turn needs the extras
        // read just above.
        initView();
        initData();
    }

    private void initData() {
        OkHttp3Utils.doGet(this, "/promotion/is_can_rating", new OkHttp3Utils.ResultCallback2() {
            @Override
            public void onFail(Call call, Exception e) {

            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // The quit text shows only while markModel reports that quitting is allowed.
                if (markModel.isCanQuit()) {
                    tv_quit_p.setVisibility(View.VISIBLE);
                } else {
                    tv_quit_p.setVisibility(View.GONE);
                }
                // The score is shown in its string form, and the stars are set only for a non-zero
                // mark; a mark of 0 leaves the bar as it was, while a mark of 4 is parsed from its
                // string form into 4.0f.
                tv_score.setText(markModel.getMark() + "");
                if (markModel.getMark() != 0) {
                    star.setStar(Float.parseFloat(markModel.getMark() + ""));
                }

                // A null or empty label hides the row instead of showing a blank one.
                tv_label.setVisibility(markModel.getLabel() == null || markModel.getLabel().isEmpty() ? View.GONE : View.VISIBLE);
                tv_label.setText(markModel.getLabel());
                // Clickability follows the same flag the rating listener checks, so both the view
                // and the listener stop rating when isCanMark is false.
                star.setClickable(markModel.isCanMark());
            }
        }, markModel);
    }

    private void initView() {
        ImageView iv_pro = findViewById(R.id.iv_head_p);
        TextView tv_name = findViewById(R.id.tv_name_p);
        tv_quit_p = findViewById(R.id.tv_quit_p);
        tv_score = findViewById(R.id.tv_score);
        tv_label = findViewById(R.id.tv_label);
        star = findViewById(R.id.star);
        // A rating change is forwarded to doMark only while markModel allows marking.
        star.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                if (markModel.isCanMark()) {
                    doMark(ratingCount);
                }
            }
        });
        // circleCrop draws the inviter's avatar as a circle.
        Glide.with(this).load(promotionPortraitUri).apply(new RequestOptions().circleCrop()).into(iv_pro);
        tv_name.setText(promotionUserName);
        tv_quit_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap sends the unbind request; neither outcome changes anything on this screen.
                OkHttp3Utils.doGetString(MyInviterActivity.this, "/promotion/unbind_promotion", new OkHttp3Utils.StringResultCallback() {
                    @Override
                    public void onSuccess(Call call, BaseString baseString) throws IOException {
                    }

                    @Override
                    public void onFail(Call call, Exception e) {

                    }
                });
            }
        });
    }


    /**
     * Posts the star count from the bar under the key "mark", so moving to 4 stars posts 4.0f; on
     * success initData runs again, and the score, label, quit text and clickability reflect the
     * new state.
     */
    private void doMark(float marks) {
        HashMap params = new HashMap();
        params.put("mark", marks);
        OkHttp3Utils.doPostString(this, "/promotion/rating", params, new OkHttp3Utils.StringResultCallback() {
            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                initData();
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        });
    }
}
