/*
 * Shows the energy reward rules from "/energy/reward_rule" as one text block. The block is built
 * in onSuccess from the rule list held by resultBean.
 */
package cn.solmenix.im.ui.activity.energy_seller;

import android.os.Bundle;
import android.widget.TextView;

import java.io.IOException;

import cn.solmenix.im.R;
import cn.solmenix.im.model.Energy_reward_rule;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.utils.OkHttp3Utils;
import okhttp3.Call;
import okhttp3.Response;

/**
 * 能量兑换详细规则: /energy/reward_rule 的各条规则(标题、内容、提示)
 */
public class Energy_xxgz_Activity extends TitleBaseActivity {
    /**
     * Shared by the request and its callback: it is passed as doGet's last argument, and onSuccess
     * reads its list and ignores the Response.
     */
    private final Energy_reward_rule.ResultBean resultBean = new Energy_reward_rule.ResultBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_detail);
        getTitleBar().setTitle("详细规则");
        TextView tvContent = findViewById(R.id.tv_detail_content);
        OkHttp3Utils.doGet(this, "/energy/reward_rule", new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                StringBuilder text = new StringBuilder();
                // A null list yields empty text, which clears the view.
                if (resultBean.getList() != null) {
                    for (Energy_reward_rule.ResultBean.ListBean rule : resultBean.getList()) {
                        // Each rule becomes its title, content and optional tip, one per line,
                        // followed by a blank line. Two rules without tips give
                        // "T1\nC1\n\nT2\nC2\n\n".
                        text.append(rule.getTitle()).append('\n').append(rule.getContent()).append('\n');
                        if (rule.getTip() != null) text.append(rule.getTip()).append('\n');
                        text.append('\n');
                    }
                }
                tvContent.setText(text);
            }

            // Failures are ignored, leaving the content view as the layout left it.
            @Override
            public void onFail(Call call, Exception e) {
            }
        }, resultBean);
    }
}
