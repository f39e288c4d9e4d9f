/*
 * Robolectric tests of the energy shop, energy centre and ranking, merged shipments, the card
 * checkout, youth mode, password settings, font size and the video feed, run against
 * ScreensTestBase's fake API. Each test sets the answers for the paths a screen asks for, builds
 * the screen and waits for those answers to reach its views. It then checks the text shown, the
 * extras of the next screen, or the body or query the server recorded. layOut gives a RecyclerView
 * a fixed 1080 by 2000 size so that its rows exist as child views.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.BuyMouthActivity;
import cn.solmenix.im.ui.activity.ScreensTestBase;
import cn.solmenix.im.ui.activity.SetYoungerPasswordActivity;
import cn.solmenix.im.ui.activity.YoungerActivity;
import cn.solmenix.im.ui.activity.energy_seller.EnergyCenterActivity;
import cn.solmenix.im.ui.activity.energy_seller.EnergyExchangeActivity;
import cn.solmenix.im.ui.activity.energy_seller.EnergyRankingActivity;
import cn.solmenix.im.ui.activity.redeem.RedeemMergeShipmentsActivity;
import cn.solmenix.im.ui.activity.vip.VipChangeActivity;
import cn.solmenix.im.ui.activity.setting.PasswordSetActivity;
import cn.solmenix.im.ui.activity.textsize.FontSizeHelper;
import cn.solmenix.im.ui.activity.textsize.TextSizeActivity;
import cn.solmenix.im.ui.activity.video.OptimizedVideoActivity;
import cn.solmenix.im.ui.view.SettingItemView;

/** Energy shop, youth mode, password settings, font size and the video feed. */
@RunWith(RobolectricTestRunner.class)
public class EnergyJobsTest extends ScreensTestBase {

    /** The energy shop shows the user's energy and the goods the server lists. */
    @Test
    public void energyShopListsGoods() {
        api.server.answer("/user/get_open_menling", "{\"code\":200,\"result\":\"0\"}");
        api.server.answer("/energy/info", "{\"code\":200,\"result\":{\"energy\":\"120\",\"rank\":\"3\"}}");
        api.server.answer("/promotion/is_can_receive", "{\"code\":200,\"result\":{\"showReceive\":false,\"signList\":[]}}");
        api.server.answer("/energy/sel_energy_goods", "{\"code\":200,\"result\":[{\"id\":\"g1\",\"name\":\"Cup\",\"energy\":50.0},{\"id\":\"g2\",\"name\":\"Pen\",\"energy\":20.0}]}");
        EnergyExchangeActivity screen = Robolectric.buildActivity(EnergyExchangeActivity.class).setup().get();
        // The label is built from the energy field, so 120 in the answer shows as 已有120能量.
        api.idleUntil(() -> "已有120能量".equals(((TextView) screen.findViewById(R.id.energy_tv_nl)).getText().toString()));
        RecyclerView goods = screen.findViewById(R.id.rv_top_pic);
        api.idleUntil(() -> goods.getAdapter().getItemCount() >= 2);
        // The first request for the goods asks for 20 items per page.
        assertTrue(api.server.calls("/energy/sel_energy_goods").get(0).body.contains("\"pageSize\":20"));
    }

    /** The energy centre shows the user's energy and VIP state; its VIP row opens VipChangeActivity with that state. */
    @Test
    public void energyCentreShowsEnergyAndOpensVip() {
        // isEnergyVip 1 makes the user a VIP; endTime is passed on below as it stands.
        api.server.answer("/energyVip/sel_energy_vip", "{\"code\":200,\"result\":{\"isEnergyVip\":1,\"endTime\":1798761600000}}");
        api.server.answer("/signCard/get_user_energy_info", "{\"code\":200,\"result\":{\"energy\":\"88\",\"todayEnergyCount\":\"5\",\"signCard\":2,\"windChimeCanExchange\":1}}");
        api.server.answer("/signCard/get_energy_task", "{\"code\":200,\"result\":[{\"title\":\"T1\",\"buttonStr\":\"去完成\",\"keyword\":\"video\"},{\"title\":\"T2\",\"buttonStr\":\"去完成\",\"keyword\":\"video\"},{\"title\":\"T3\",\"buttonStr\":\"去完成\",\"keyword\":\"video\"}]}");
        EnergyCenterActivity screen = Robolectric.buildActivity(EnergyCenterActivity.class).setup().get();
        TextView energy = screen.findViewById(R.id.tv_q_num_energy);
        api.idleUntil(() -> "88".equals(energy.getText().toString()));
        // The daily line is built from todayEnergyCount, so 5 shows as 今日已攒5能量.
        assertEquals("今日已攒5能量", ((TextView) screen.findViewById(R.id.tv_energy_info_tody)).getText().toString());
        // For a VIP the button reads 去续费; this wait also makes sure the VIP answer arrived before
        // the row is clicked.
        api.idleUntil(() -> "去续费".equals(((TextView) screen.findViewById(R.id.tv_to_vip)).getText().toString()));
        screen.findViewById(R.id.rl_open_vip).performClick();
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(VipChangeActivity.class.getName(), next.getComponent().getClassName());
        // The VIP state goes on as an int extra, and endTime goes on as its decimal string under
        // the key whether.
        assertEquals(1, next.getIntExtra("isEnergyVip", 0));
        assertEquals("1798761600000", next.getStringExtra("whether"));
    }

    /** The energy centre with only two tasks lists both, without reading a third row past the list. */
    @Test
    public void energyCentreListsTwoTasks() {
        api.server.answer("/energyVip/sel_energy_vip", "{\"code\":200,\"result\":{\"isEnergyVip\":0}}");
        // With only two tasks in the answer, the task list must not expect a third row.
        api.server.answer("/signCard/get_energy_task", "{\"code\":200,\"result\":[{\"title\":\"T1\",\"buttonStr\":\"去完成\",\"keyword\":\"video\"},{\"title\":\"T2\",\"buttonStr\":\"去完成\",\"keyword\":\"video\"}]}");
        EnergyCenterActivity screen = Robolectric.buildActivity(EnergyCenterActivity.class).setup().get();
        RecyclerView tasks = screen.findViewById(R.id.rv_energy);
        // The adapter is set only once the tasks arrive, so the wait checks for a non-null
        // adapter.
        api.idleUntil(() -> tasks.getAdapter() != null);
        layOut(tasks);
        // After layout the list has exactly one child view per task, two in all.
        assertEquals(2, tasks.getChildCount());
        assertEquals("T2", ((TextView) tasks.getChildAt(1).findViewById(R.id.tv_1)).getText().toString());
    }

    /** 合并发货 lists a refund order whose reason JSON has no refund amount (refundMount null). */
    @Test
    public void mergeShipmentsListRefundWithoutAmount() {
        // reason is itself JSON sent as an escaped string, and inside it refundMount is null while
        // reason is 坏了.
        api.server.answer("/energy/seller_order_list", "{\"code\":200,\"result\":[{\"orderNum\":\"E1\",\"state\":4,\"zfPrice\":30.0,"
                + "\"reason\":\"{\\\"refundMount\\\":null,\\\"reason\\\":\\\"坏了\\\"}\",\"goods\":{\"name\":\"Cup\"}}]}");
        RedeemMergeShipmentsActivity screen = Robolectric.buildActivity(RedeemMergeShipmentsActivity.class).setup().get();
        RecyclerView orders = screen.findViewById(R.id.rv_qs);
        api.idleUntil(() -> orders.getAdapter().getItemCount() == 1);
        layOut(orders);
        android.view.View row = orders.getChildAt(0);
        // State 4 shows as 退款, and the reason line shows the inner reason after 退款理由：.
        assertEquals("退款", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("退款理由：坏了", ((TextView) row.findViewById(R.id.tv_3)).getText().toString());
    }

    /** The energy card's checkout (收银支付): the order it creates carries the pay type of the chosen way. */
    @Test
    public void cardCheckoutOrderCarriesChosenPayType() {
        // Two pay ways: payType 0 is 余额 and payType 2 is 支付宝.
        api.server.answer("/signCard/get_pay_method", "{\"code\":200,\"result\":[{\"payType\":0,\"title\":\"余额\"},{\"payType\":2,\"title\":\"支付宝\"}]}");
        BuyMouthActivity screen = Robolectric.buildActivity(BuyMouthActivity.class).setup().get();
        RecyclerView ways = screen.findViewById(R.id.rv_pay_to_expansion);
        api.idleUntil(() -> ways.getAdapter() != null && ways.getAdapter().getItemCount() == 2);
        layOut(ways);
        // The second row, 支付宝, is chosen, and the list is laid out again before paying.
        ways.getChildAt(1).performClick();
        layOut(ways);
        screen.findViewById(R.id.tv_to_pay).performClick();
        api.idleUntil(() -> !api.server.calls("/signCard/create_order").isEmpty());
        // The order carries the chosen way's payType 2, sent as the string "2" even though the
        // answer gave a number.
        assertEquals("{\"payType\":\"2\"}", api.server.calls("/signCard/create_order").get(0).body);
    }

    /**
     * The exact 1080 by 2000 size and layout make a RecyclerView create its rows as child views,
     * so getChildAt can read them.
     */
    private static void layOut(android.view.View v) {
        v.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 2000);
    }

    /** 能量排行榜: a scroll that comes to rest after the first page asks for page 1 and lists it below. */
    @Test
    public void energyRankingLoadsNextPage() {
        api.server.answer("/energy/ranking", "{\"code\":200,\"result\":[{\"nickname\":\"Ann\",\"energy\":\"90\"},{\"nickname\":\"Bob\",\"energy\":\"80\"}]}");
        EnergyRankingActivity screen = Robolectric.buildActivity(EnergyRankingActivity.class).setup().get();
        RecyclerView ranks = screen.findViewById(R.id.energy_ranking_rec);
        api.idleUntil(() -> ranks.getAdapter().getItemCount() == 2);
        // The answer is replaced before scrolling, so the next request gets Cid and Dan rather
        // than the first page again.
        api.server.answer("/energy/ranking", "{\"code\":200,\"result\":[{\"nickname\":\"Cid\",\"energy\":\"70\"},{\"nickname\":\"Dan\",\"energy\":\"60\"}]}");
        layOut(ranks);
        // A small scroll that comes to rest past the first page is what makes the screen ask for
        // its next page.
        ranks.smoothScrollBy(0, 10);
        api.idleUntil(() -> ranks.getAdapter().getItemCount() == 4);
        // The second recorded request asks for page 1 in its query string, not in a body.
        assertEquals("page=1", api.server.calls("/energy/ranking").get(1).query);
    }

    /** Youth mode: name and card number lead on to setting the opening password. */
    @Test
    public void youthModeFormOpensPasswordScreen() {
        YoungerActivity screen = Robolectric.buildActivity(YoungerActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.ed_name)).setText("Li");
        ((EditText) screen.findViewById(R.id.ed_card)).setText("110101");
        // Both fields are filled, so the form moves on to the password screen and closes itself.
        screen.findViewById(R.id.tv_complete).performClick();
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(SetYoungerPasswordActivity.class.getName(), next.getComponent().getClassName());
        // The card number goes on as the card extra.
        assertEquals("110101", next.getStringExtra("card"));
        assertTrue(screen.isFinishing());
    }

    /** An incomplete youth-mode form stays with the code's toast. */
    @Test
    public void youthModeFormNeedsBothFields() {
        YoungerActivity screen = Robolectric.buildActivity(YoungerActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.ed_name)).setText("Li");
        // Only the name is filled, so the form shows its toast and stays open.
        screen.findViewById(R.id.tv_complete).performClick();
        assertEquals("请正确填写完整信息", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());
    }

    /** The four-digit opening password is posted and the screen closes; an unfinished one is refused. */
    @Test
    public void youthPasswordIsPosted() {
        // The screen is started with the name and with IsTeenMode set to 1.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SetYoungerPasswordActivity.class)
                .putExtra("name", "Li").putExtra("IsTeenMode", 1);
        SetYoungerPasswordActivity screen = Robolectric.buildActivity(SetYoungerPasswordActivity.class, intent).setup().get();
        // A click before any password is entered is refused with 请设置密码.
        screen.findViewById(R.id.tv_complete).performClick();
        assertEquals("请设置密码", ShadowToast.getTextOfLatestToast());
        // The password is typed into the EditText at child index 1 of pass_younger.
        android.view.ViewGroup pwd = screen.findViewById(R.id.pass_younger);
        ((EditText) pwd.getChildAt(1)).setText("1234");
        screen.findViewById(R.id.tv_complete).performClick();
        // The wait ends when the screen closes, which happens after the request is sent.
        api.idleUntil(screen::isFinishing);
        String body = api.server.calls("/userRestriction/add_user_restriction").get(0).body;
        // The body carries the password as a string and openOrClose as the number 1.
        assertTrue(body.contains("\"enablePassword\":\"1234\"") && body.contains("\"openOrClose\":1"));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    /** Password settings show which passwords the server says are set. */
    @Test
    public void passwordSettingsShowServerState() {
        // loginPassword true should show 已设置, and payPassword false should show 去设置.
        api.server.answer("/user/sel_password", "{\"code\":200,\"result\":{\"loginPassword\":true,\"payPassword\":false}}");
        PasswordSetActivity screen = Robolectric.buildActivity(PasswordSetActivity.class).setup().get();
        SettingItemView login = screen.findViewById(R.id.siv_new_message_notification_six);
        api.idleUntil(() -> "已设置".equals(login.getValue()));
        assertEquals("去设置", ((SettingItemView) screen.findViewById(R.id.siv_new_message_notification_seven)).getValue());
    }

    /** Choosing a font size stores its scale and shows the preview. */
    @Test
    public void fontSizeChoiceIsSaved() {
        TextSizeActivity screen = Robolectric.buildActivity(TextSizeActivity.class).setup().get();
        ((RadioGroup) screen.findViewById(R.id.font_size_group)).check(R.id.font_large);
        // The stored scale must equal SCALE_LARGE exactly, since the tolerance is 0.
        assertEquals(FontSizeHelper.SCALE_LARGE, FontSizeHelper.getFontScale(screen), 0f);
        assertTrue(((TextView) screen.findViewById(R.id.preview_text)).getText().toString().startsWith("大号字体预览"));
    }

    /** My videos (OptimizedVideoActivity, from the Me tab) asks for the newest videos and pages through the server's answer. */
    @Test
    public void myVideosListServerVideos() {
        // Two videos, each with its post text in friendCircle.content, Sea 1 and Sea 2.
        api.server.answer("/sight/list", "{\"code\":200,\"result\":[{\"id\":1,\"url\":\"http://v/1.mp4\",\"isFollow\":0,\"users\":{\"nickname\":\"Ann\"},\"friendCircle\":{\"content\":\"Sea 1\",\"helpNum\":3,\"commentNum\":1,\"shareNum\":0,\"isPraise\":\"0\"}},{\"id\":2,\"url\":\"http://v/2.mp4\",\"isFollow\":0,\"users\":{\"nickname\":\"Ann\"},\"friendCircle\":{\"content\":\"Sea 2\",\"helpNum\":3,\"commentNum\":1,\"shareNum\":0,\"isPraise\":\"0\"}}]}");
        OptimizedVideoActivity screen = Robolectric.buildActivity(OptimizedVideoActivity.class).setup().get();
        ViewPager2 pager = screen.findViewById(R.id.viewPager);
        api.idleUntil(() -> pager.getAdapter().getItemCount() == 2);
        // The description view exists only once the pager has built its first page, so the test
        // waits for it separately.
        api.idleUntil(() -> screen.findViewById(R.id.tvDescription) != null);
        assertEquals("Sea 1", ((TextView) screen.findViewById(R.id.tvDescription)).getText().toString());
        String body = api.server.calls("/sight/list").get(0).body;
        // The first request asks for the newest videos, starting at page 1.
        assertTrue(body.contains("\"type\":\"newest\"") && body.contains("\"page\":1"));
    }
}
