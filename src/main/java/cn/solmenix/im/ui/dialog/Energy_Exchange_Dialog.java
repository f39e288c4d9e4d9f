/*
 * A bottom popup that shows the user's energy and great-plan totals, lists energy reward rules,
 * and lets the user exchange energy. When the popup is built it binds its views and sends a GET to
 * "/energy/reward_rule", handing over resultBean; the success callback reads resultBean to fill
 * the totals and the RecyclerView. The exchange button opens Energy_DuiHuan_Dialog with Energy2 as
 * its callback. Energy2 lowers the stored energy, adds the exchanged amount to the shown
 * great-plan value, and passes the amount on to the hosting screen through Energy_Refresh.
 */
package cn.solmenix.im.ui.dialog;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.Energy_Exchange_dialog_Bean;
import cn.solmenix.im.model.Energy_reward_rule;
import cn.solmenix.im.model.RatioBean;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.energy_seller.EnergyExchangeActivity;
import cn.solmenix.im.ui.activity.energy_seller.Energy_xxgz_Activity;
import cn.solmenix.im.ui.adapter.Energy_Exchange_dialog_Adapter;
import cn.solmenix.im.ui.interfaces.Energy_Refresh;
import cn.solmenix.im.ui.interfaces.Energy_Refresh2;
import cn.solmenix.im.utils.OkHttp3Utils;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class Energy_Exchange_Dialog extends BottomPopupView implements Energy_Refresh2 {

    /**
     * The hosting activity, used for the request, for starting the rules screen and for the
     * fragment manager that shows the nested exchange dialog.
     */
    private EnergyExchangeActivity context;
    private BaseActivity baseActivity;
    private TextView tv_energy, tv_greatPlan,xxgz;
    /**
     * Told about each exchange by Energy2; when null, only this popup's own texts change.
     */
    private Energy_Refresh energy_Refresh;
    /**
     * Starts as an empty ResultBean and is passed to the reward-rule request as its last argument.
     * onSuccess, the exchange button and Energy2 all read it, and Energy2 writes the reduced
     * energy back into it.
     */
    private Energy_reward_rule.ResultBean resultBean = new Energy_reward_rule.ResultBean();
    private RecyclerView rec;
    private RatioBean.ResultBean ratioBeans;
    private Button btn_greatPlan;

    public Energy_Exchange_Dialog(EnergyExchangeActivity context, BaseActivity baseActivity, Energy_Refresh energy_Refresh, RatioBean.ResultBean ratioBeans) {
        super(context);
        this.context = context;
        this.baseActivity = baseActivity;
        this.energy_Refresh = energy_Refresh;
        this.ratioBeans = ratioBeans;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        tv_energy = findViewById(R.id.tv_energy);
        btn_greatPlan = findViewById(R.id.btn_greatPlan);
        tv_greatPlan = findViewById(R.id.tv_greatPlan);
        rec = findViewById(R.id.rec);
        xxgz = findViewById(R.id.xxgz);
        // The request starts as soon as the views are bound, so the texts and the list keep their
        // layout defaults until onSuccess runs.
        initOKHttp();

        /**
         * 兑换
         */
        btn_greatPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Energy2 is passed as the callback so the nested dialog can report the exchanged
                // amount back here. The great-plan service value is read from resultBean when the
                // button is clicked, not when the popup is built.
                new Energy_DuiHuan_Dialog(context, resultBean.getEnergyExchangeGreatPlanService(), Energy_Exchange_Dialog.this::Energy2,ratioBeans).show(context.getSupportFragmentManager(), "Energy_DuiHuan_Dialog");
            }
        });

        xxgz.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Energy_xxgz_Activity.class);
                context.startActivity(intent);
            }
        });
    }


    /**
     * 能量奖励规则列表接口
     */
    private void initOKHttp() {
        OkHttp3Utils.doGet(context, "/energy/reward_rule", new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // Values above 1000 are divided by 1000 and get a "KJ" suffix. For example, 1500
                // goes through the division, while exactly 1000 is not greater and shows as the
                // plain number.
                if (resultBean.getEnergy() > 1000) {
                    tv_energy.setText(resultBean.getEnergy()/1000+"KJ");
                } else {
                    tv_energy.setText(""+resultBean.getEnergy());
                }
                tv_greatPlan.setText("" + resultBean.getGreatPlan());

                // This is a local table of eleven id/label pairs: ids 10 and 11 are absent and
                // several labels are empty. It is handed to the adapter together with the server's
                // rule list.
                ArrayList<Energy_Exchange_dialog_Bean> lists = new ArrayList<>();
                lists.add(new Energy_Exchange_dialog_Bean(1, "去点赞"));
                lists.add(new Energy_Exchange_dialog_Bean(2, "去发布"));
                lists.add(new Energy_Exchange_dialog_Bean(3, ""));
                lists.add(new Energy_Exchange_dialog_Bean(4, "发视频"));
                lists.add(new Energy_Exchange_dialog_Bean(5, "分享"));
                lists.add(new Energy_Exchange_dialog_Bean(6, "去购物"));
                lists.add(new Energy_Exchange_dialog_Bean(7, ""));
                lists.add(new Energy_Exchange_dialog_Bean(8, ""));
                lists.add(new Energy_Exchange_dialog_Bean(9, ""));
                lists.add(new Energy_Exchange_dialog_Bean(12, ""));
                lists.add(new Energy_Exchange_dialog_Bean(13, ""));
                Energy_Exchange_dialog_Adapter exchangeDialogFragAdapter = new Energy_Exchange_dialog_Adapter(context, (ArrayList) resultBean.getList(),baseActivity, lists);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                rec.setLayoutManager(linearLayoutManager);
                rec.setAdapter(exchangeDialogFragAdapter);

                // dp_8 is turned into pixels once here and used as the gap between rows by the
                // decoration added below.
                int verticalSpaceHeight = getResources().getDimensionPixelSize(R.dimen.dp_8);
                rec.addItemDecoration(new VerticalSpaceItemDecoration(verticalSpaceHeight));
                ((LinearLayoutManager) rec.getLayoutManager()).setSmoothScrollbarEnabled(false);
                rec.setNestedScrollingEnabled(false); // 禁用嵌套滑动
            }

            // Failures are ignored, so on an error the popup keeps its layout defaults, and the
            // exchange button still opens with whatever resultBean holds.
            @Override
            public void onFail(Call call, Exception e) {

            }
        }, resultBean);
    }

    /**
     * This override and the two below only return the BottomPopupView defaults.
     */
    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }


    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected com.lxj.xpopup.animator.PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    /**
     * This layout must contain every id that initPopupContent looks up.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.energy_exchange_dialog;
    }


    /**
     * Called with the number of units exchanged. Each unit costs 2100 energy, so an exchange of 2
     * removes 4200 from the stored energy.
     */
    @Override
    public void Energy2(int energy) {
        resultBean.setEnergy(resultBean.getEnergy() - energy * 2100);

        // Uses the same display rule as onSuccess, so the popup shows the reduced total at once.
        if (resultBean.getEnergy() > 1000) {
            tv_energy.setText(resultBean.getEnergy() / 1000 + "KJ");
        } else {
            tv_energy.setText("" + resultBean.getEnergy());
        }

        // tv_greatPlan must already hold a number, which onSuccess sets. Because v is a double,
        // the sum prints with a decimal: a text of "3" plus 2 becomes "5.0", and a later exchange
        // of 1 parses that into "6.0".
        double v = Double.parseDouble(tv_greatPlan.getText().toString());
        tv_greatPlan.setText("" + (v + energy));
        // The hosting screen receives the raw unit count, not the 2100-per-unit energy cost.
        if (energy_Refresh != null) {
            energy_Refresh.Energy(energy);
        }
    }

    /**
     * Puts the gap below every row and above the first row only, so the first row has the same
     * space above it as the space between rows.
     */
    public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int verticalSpaceHeight;

        public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
            this.verticalSpaceHeight = verticalSpaceHeight;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = verticalSpaceHeight;
            // 如果这是第一个 item, 添加间距到 top
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = verticalSpaceHeight;
            }
        }
    }

}
