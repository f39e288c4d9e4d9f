/*
 * Shows energy-center tasks in a RecyclerView that starts collapsed to the first three rows and
 * can be expanded to the whole list from a toggle on the last visible row. Each row shows a title,
 * content, icon and an action button, and the task's keyword decides which activity the button
 * starts, or whether the hosting EnergyCenterActivity is closed. Row 0 can show a live countdown:
 * when StringNumberChecker accepts its button text as a number, startCountdown counts that many
 * seconds down using formatSeconds. The adapter keeps one CountDownTimer with its source text, end
 * time and target view, so rebinding the row resumes the countdown instead of restarting it.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.EnergyCountBean;
import cn.solmenix.im.model.EnergyList;
import cn.solmenix.im.ui.activity.AddFriendActivity;
import cn.solmenix.im.ui.activity.MainActivity;
import cn.solmenix.im.ui.activity.MyAccountActivity;
import cn.solmenix.im.ui.activity.PromotionActivity;
import cn.solmenix.im.ui.activity.TuiGuangActivity;
import cn.solmenix.im.ui.activity.WindChimeDetailActivity;
import cn.solmenix.im.ui.activity.energy_seller.EnergyCenterActivity;
import cn.solmenix.im.ui.activity.friendcircle.PublishCircleActivity;
import cn.solmenix.im.ui.activity.packet.RechargeActivity;
import cn.solmenix.im.ui.activity.setting.AccountSettingActivityNew;
import cn.solmenix.im.ui.activity.vip.VipChangeActivity;
import cn.solmenix.im.ui.adapter.viewholders.EnergyListHolders;
import cn.solmenix.im.utils.StringNumberChecker;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Locale;

public class EnergyCenterListAdapter extends RecyclerView.Adapter<EnergyListHolders> {


    private List<EnergyList.ResultBean> groupList;
    private EnergyCenterActivity context;
    private int cPosition = -1;
    /**
     * This is the most rows reported to RecyclerView. It starts at 3 and the toggle sets it to
     * either 3 or groupList.size().
     */
    private int showSize = 3;
    private CountDownTimer countDownTimer;
    /**
     * Button text that produced countdownEnd; a later start with the same text reuses the stored
     * end time.
     */
    private String countdownSource;
    /**
     * Target instant on the SystemClock.elapsedRealtime() clock, which keeps counting during sleep
     * and ignores wall-clock changes.
     */
    private long countdownEnd;
    /**
     * View the running timer writes to, checked in onBindViewHolder to see whether a recycled
     * holder still owns the timer.
     */
    private TextView countdownView;
    private EnergyCountBean.ResultBean isEnergyVip;
    private TextView tv_wind_receive;


    /**
     * The VIP bean is only read when one of the three VIP buttons is clicked, to fill the intent
     * extras.
     */
    public EnergyCenterListAdapter(List<EnergyList.ResultBean> groupList, EnergyCountBean.ResultBean isEnergyVip, EnergyCenterActivity context) {

        this.groupList = groupList;
        this.context = context;
        this.isEnergyVip = isEnergyVip;
    }


    @Override
    public EnergyListHolders onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = View.inflate(context, R.layout.item_energy_list, null);
        return new EnergyListHolders(view);
    }

    private void listSize(int size) {
        this.showSize = size;
    }

    @Override
    public void onBindViewHolder(final EnergyListHolders holder, final int position) {

        // Captured by the click listeners below, so each listener acts on the task the row was
        // last bound to.
        final EnergyList.ResultBean windChimeWithdrawalDTOBean = groupList.get(position);
        holder.tv_1.setText(windChimeWithdrawalDTOBean.getTitle());
        holder.tv_2.setText(windChimeWithdrawalDTOBean.getContent());
        Glide.with(context).load(windChimeWithdrawalDTOBean.getIconUrl()).into(holder.iv_icon);
        holder.tv_v_q.setText(windChimeWithdrawalDTOBean.getContent1());

        // The toggle appears only on the row at index showSize - 1. With 5 tasks collapsed, rows 0
        // to 2 show and the toggle is on row 2; once expanded it moves to row 4. With fewer than 3
        // tasks that index is never bound, so no toggle appears.
        if (position == showSize - 1) {
            holder.tv_open_more.setVisibility(View.VISIBLE);
        } else {
            holder.tv_open_more.setVisibility(View.GONE);
        }
        // The collapse label shows only when the whole list is visible; otherwise the expand label
        // shows.
        if (showSize == groupList.size()) {
            holder.tv_open_more.setText("收起任务");
        } else {
            holder.tv_open_more.setText("展开任务");
        }


        // A recycled holder may still be the countdown's target, so its timer is stopped before
        // the row is rebound to other data.
        if (holder.tv_find_energy == countdownView && countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Only the first row can run a countdown; on every other row the button text is shown as
        // it is.
        if (position == 0) {
            if (StringNumberChecker.isNumericWithRegex(windChimeWithdrawalDTOBean.getButtonStr())) {
                startCountdown(windChimeWithdrawalDTOBean.getButtonStr(), holder.tv_find_energy);
            } else {
                holder.tv_find_energy.setText(windChimeWithdrawalDTOBean.getButtonStr());
            }

        } else {

            holder.tv_find_energy.setText(windChimeWithdrawalDTOBean.getButtonStr());
        }


        // Switches showSize between 3 and the full list size.
        holder.tv_open_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (showSize == groupList.size()) {
                    showSize = 3;
                } else {

                    listSize(groupList.size());
                }
                // The item count and the toggle's row both change, so every row has to be rebound.
                notifyDataSetChanged();
            }
        });


        holder.tv_find_energy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Several keywords share a screen: "video" and "content" open
                // PublishCircleActivity, and "promote", "joinTeam" and "inviteUser" open
                // PromotionActivity. An unmatched keyword does nothing.
                if (windChimeWithdrawalDTOBean.getKeyword().equals("video")) {

                    context.startActivity(new Intent(context, PublishCircleActivity.class));
                } else if (windChimeWithdrawalDTOBean.getKeyword().equals("content")) {

                    context.startActivity(new Intent(context, PublishCircleActivity.class));

                } else if (windChimeWithdrawalDTOBean.getKeyword().equals("quicklyEnergy")) {


                    // "quicklyEnergy", "quicklyCard" and "friendCircle" all call
                    // MainActivity.initAMapPrivacyQ() and then finish the hosting activity rather
                    // than start a new screen.
                    MainActivity.initAMapPrivacyQ();
                    context.finish();

                } else if (windChimeWithdrawalDTOBean.getKeyword().equals("quicklyCard")) {

                    MainActivity.initAMapPrivacyQ();
                    context.finish();
                } else if (windChimeWithdrawalDTOBean.getKeyword().equals("friendCircle")) {

                    MainActivity.initAMapPrivacyQ();
                    context.finish();
                } else if (windChimeWithdrawalDTOBean.getKeyword().equals("setInfo")) {

                    context.startActivity(new Intent(context, MyAccountActivity.class));
                } else if (windChimeWithdrawalDTOBean.getKeyword().equals("realName")) {

                    context.startActivity(new Intent(context, AccountSettingActivityNew.class));
                } else if (windChimeWithdrawalDTOBean.getKeyword().equals("promote")) {
                    context.startActivity(new Intent(context, PromotionActivity.class));

                } else if (windChimeWithdrawalDTOBean.getKeyword().equals("grade")) {

                    context.startActivity(new Intent(context, TuiGuangActivity.class));
                } else if (windChimeWithdrawalDTOBean.getKeyword().equals("joinTeam")) {

                    context.startActivity(new Intent(context, PromotionActivity.class));

                } else if (windChimeWithdrawalDTOBean.getKeyword().equals("money")) {
                    context.startActivity(new Intent(context, RechargeActivity.class));


                } else if (windChimeWithdrawalDTOBean.getKeyword().equals("windChime")) {
                    context.startActivity(new Intent(context, WindChimeDetailActivity.class));


                } else if (windChimeWithdrawalDTOBean.getKeyword().equals("friend")) {
                    context.startActivity(new Intent(context, AddFriendActivity.class));

                } else if (windChimeWithdrawalDTOBean.getKeyword().equals("inviteUser")) {

                    context.startActivity(new Intent(context, PromotionActivity.class));

                } else if (windChimeWithdrawalDTOBean.getKeyword().equals("energyVip")) {

                    // "energyVip", "inviteVip" and "shareEnergyCard" all open VipChangeActivity
                    // with the same two extras taken from the VIP bean.
                    Intent intent = new Intent(new Intent(context, VipChangeActivity.class));
                    intent.putExtra("isEnergyVip", isEnergyVip.getIsEnergyVip());
                    // Concatenating with an empty string turns the extra "whether" into a String,
                    // whatever type getEndTime returns.
                    intent.putExtra("whether", "" + isEnergyVip.getEndTime());
                    context.startActivity(intent);


                } else if (windChimeWithdrawalDTOBean.getKeyword().equals("inviteVip")) {

                    Intent intent = new Intent(new Intent(context, VipChangeActivity.class));
                    intent.putExtra("isEnergyVip", isEnergyVip.getIsEnergyVip());
                    intent.putExtra("whether", "" + isEnergyVip.getEndTime());
                    context.startActivity(intent);


                } else if (windChimeWithdrawalDTOBean.getKeyword().equals("shareEnergyCard")) {


                    Intent intent = new Intent(new Intent(context, VipChangeActivity.class));
                    intent.putExtra("isEnergyVip", isEnergyVip.getIsEnergyVip());
                    intent.putExtra("whether", "" + isEnergyVip.getEndTime());
                    context.startActivity(intent);

                }

            }
        });


    }

    /**
     * Counts down the given number of seconds on the given view, one tick per second, and puts the
     * finish label there when time runs out.
     */
    public void startCountdown(String string_time, final TextView tv_find_energy) {
        // stop a timer left from an earlier bind so only one updates the text
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A new text sets a new end time: "90" gives now + 90000 ms. Binding the same text again
        // keeps the old end, so if 30 s have passed the new timer starts from 60000 ms.
        if (!string_time.equals(countdownSource)) {
            countdownSource = string_time;
            countdownEnd = SystemClock.elapsedRealtime() + Integer.parseInt(string_time) * 1000;
        }
        countdownView = tv_find_energy;
        // If the end has already passed, the duration is zero or negative, and CountDownTimer then
        // calls onFinish at once.
        long duration = countdownEnd - SystemClock.elapsedRealtime();
        countDownTimer = new CountDownTimer(duration, 1000L) {
            @Override
            public void onTick(long l) {

                // Ticks arrive just under whole seconds, so the value is rounded down: 89999 ms
                // gives 89 s, shown as "1:29".
                long seconds = l / 1000;
                String formattedTime = formatSeconds(seconds, TimeFormat.HMS_AUTO);
                tv_find_energy.setText("" + formattedTime);
            }


            @Override
            public void onFinish() {

                tv_find_energy.setText("收取能量");
            }
        }.start();

    }

    /**
     * Splits a second count into hours, minutes and seconds and formats them in the chosen style.
     * For 3725: HMS_ALWAYS gives "01:02:05", HMS_AUTO gives "1:02:05", HMS_COLON gives "1h 2m 5s"
     * and MINUTES_ONLY gives "63 min".
     */
    public static String formatSeconds(long totalSeconds, TimeFormat format) {
        // 处理负数或0
        long seconds = Math.max(totalSeconds, 0);

        // 计算时分秒
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;

        switch (format) {
            case HMS_ALWAYS:
                return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, secs);

            case HMS_AUTO:
                if (hours > 0) {
                    return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, secs);
                } else {
                    return String.format(Locale.getDefault(), "%d:%02d", minutes, secs);
                }

            case HMS_COLON:
                StringBuilder sb = new StringBuilder();
                if (hours > 0) sb.append(hours).append("h ");
                // Minutes are printed whenever hours are, even when they are zero: 3605 gives "1h
                // 0m 5s", while 5 gives just "5s".
                if (minutes > 0 || hours > 0) sb.append(minutes).append("m ");
                sb.append(secs).append("s");
                return sb.toString();

            case MINUTES_ONLY:
                // Adding 59 before dividing rounds up to whole minutes: 61 s gives 2 min and 0 s
                // gives 0 min.
                return String.format(Locale.getDefault(), "%d min", (seconds + 59) / 60);

            default:
                return String.format(Locale.getDefault(), "%02d:%02d", minutes, secs);
        }
    }


    @Override
    public int getItemCount() {
        // The count is the visible window, capped at groupList.size(), so rows past showSize are
        // never bound and a short list is not read past its end.
        return Math.min(showSize, groupList.size());
    }


    public enum TimeFormat {
        HMS_ALWAYS,     // 强制显示时分秒 00:00:00
        HMS_AUTO,       // 自动适配 (≥1h显示时分秒，否则显示分秒)
        HMS_COLON,      // 带单位格式 1h 30m 45s
        MINUTES_ONLY    // 仅显示分钟（向上取整）
    }
}
