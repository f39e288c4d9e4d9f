/*
 * Drives five screens under Robolectric against canned JSON answers registered on api.server. The
 * tests tap list rows by their visible words, then check what the screens show or send. Each test
 * registers its answers first, builds the activity, and waits with api.idleUntil until the awaited
 * data is on screen. It then lays out the list with laidOut so the rows exist as child views.
 * tapText finds the view that shows the words with the depth-first findText, then climbs the
 * parents to the first view that has a click listener. This lets a tap reach the row's listener
 * even when the words sit in an inner view.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.CollectionActivity;
import cn.solmenix.im.ui.activity.EditUserDescribeNewActivity;
import cn.solmenix.im.ui.activity.ScreensTestBase;
import cn.solmenix.im.ui.activity.WithdrawalActivity;
import cn.solmenix.im.ui.activity.WindCenterActivity;
import cn.solmenix.im.ui.activity.packet.RechargeMoneyActivity;

/**
 * List rows whose click target must hold what it stands for: a user taps the words of a row, and
 * the tap has to reach the view the code listens on.
 */
@RunWith(RobolectricTestRunner.class)
public class TapOnRowWordsJobsTest extends ScreensTestBase {

    /** Withdrawal: tapping the name of the second way chooses it, and its limit is shown. */
    @Test
    public void withdrawalWayIsChosenByTappingItsName() {
        api.server.answer("/user/balance", "{\"code\":200,\"result\":{\"money\":\"88.50\"}}");
        // The test expects the first way, marked isDefault 1, to be the one shown before any tap,
        // so its quota 单笔限额5万 appears first.
        api.server.answer("/payment/withdrawal_method_new", "{\"code\":200,\"result\":["
                + "{\"name\":\"支付宝\",\"code\":\"alipay\",\"quotaTitle\":\"单笔限额5万\",\"isDefault\":1,\"receiptType\":0},"
                + "{\"name\":\"银行卡\",\"code\":\"bank\",\"quotaTitle\":\"单笔限额20万\",\"isDefault\":0,\"receiptType\":1}]}");
        WithdrawalActivity screen = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        TextView quota = screen.findViewById(R.id.tv_quato_info);
        // Waiting for the first way's quota shows that the list has loaded before anything in it
        // is tapped.
        api.idleUntil(() -> "单笔限额5万".contentEquals(quota.getText()));
        // laidOut has to run before tapText. findText only walks views that exist as children, and
        // a RecyclerView creates its row views during layout.
        tapText(laidOut(screen.findViewById(R.id.rv_withdrawal)), "银行卡");
        assertEquals("单笔限额20万", quota.getText().toString());
    }

    /** Recharge: the way list marks only the chosen way, and tapping another way's name takes it. */
    @Test
    public void rechargeWayListMarksTheChosenWayAndTakesATappedOne() {
        api.server.answer("/payment/payment_type_list", "{\"code\":200,\"result\":["
                + "{\"name\":\"支付宝\",\"code\":\"alipay\",\"remarks\":\"推荐\"},{\"name\":\"微信\",\"code\":\"wechat\",\"remarks\":\"快捷\"}]}");
        RechargeMoneyActivity screen = Robolectric.buildActivity(RechargeMoneyActivity.class).setup().get();
        TextView name = screen.findViewById(R.id.tv_recharge_money_title_name);
        // The title shows 支付宝, the first way in the answer, once the list has loaded.
        api.idleUntil(() -> "支付宝".contentEquals(name.getText()));
        screen.findViewById(R.id.ll_recharge_money_title).performClick();
        // The dialog is looked up by its tag, and it may be added after the click returns. The
        // test therefore polls the fragment manager before it casts the fragment.
        api.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("pay_ment_type_dialog") != null);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("pay_ment_type_dialog");
        RecyclerView ways = laidOut(dialog.getView().findViewById(R.id.rc_commont_list));
        // The two ways in the answer give two row views after layout. The select mark is visible
        // on row 0, the chosen 支付宝, and gone on row 1.
        assertEquals(2, ways.getChildCount());
        assertEquals(View.VISIBLE, ways.getChildAt(0).findViewById(R.id.iv_ad_payment_type_select).getVisibility());
        assertEquals(View.GONE, ways.getChildAt(1).findViewById(R.id.iv_ad_payment_type_select).getVisibility());
        // 快捷 is the remarks text of the 微信 row. The tap lands on words other than the name, so it
        // has to climb to the row's listener.
        tapText(ways, "快捷");
        assertEquals("微信", name.getText().toString());
    }

    /** Collections: tapping 删除 on a row asks, then removes that collection on the server. */
    @Test
    public void collectionIsRemovedByTappingDelete() {
        // Each collection's content is itself a JSON string with escaped quotes. Its inner content
        // text is what the row is expected to show, for example Note B for c2.
        api.server.answer("/collection/list", "{\"code\":200,\"result\":["
                + "{\"id\":\"c1\",\"type\":\"text\",\"content\":\"{\\\"content\\\":\\\"Note A\\\"}\",\"addTime\":1700000000,\"sourceName\":\"Bob\"},"
                + "{\"id\":\"c2\",\"type\":\"text\",\"content\":\"{\\\"content\\\":\\\"Note B\\\"}\",\"addTime\":1700000100,\"sourceName\":\"Amy\"}]}");
        CollectionActivity screen = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        // The list is found by type, as the first RecyclerView in a depth-first walk from the
        // content view, because no list id is used.
        RecyclerView list = find(screen.findViewById(android.R.id.content), RecyclerView.class);
        // The wait makes sure the adapter holds both items before layout, so row 1 exists after
        // laidOut.
        api.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        laidOut(list);
        assertNotNull(findText(list.getChildAt(1), "Note B"));
        // Tapping 删除 in row 1 should act on c2, and the body check at the end confirms that.
        tapText(list.getChildAt(1), "删除");
        api.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("account_delete_dialog") != null);
        DialogFragment ask = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("account_delete_dialog");
        ask.getView().findViewById(R.id.dialog_btn_positive).performClick();
        // calls returns the recorded requests for a path. The wait ends once at least one delete
        // request has arrived.
        api.idleUntil(() -> !api.server.calls("/collection/del").isEmpty());
        String body = api.server.calls("/collection/del").get(0).body;
        assertTrue(body, body.contains("c2"));
    }

    /** Wind chimes (我的 → 风铃): tapping an amount chooses it, and what the user gets is shown. */
    @Test
    public void windChimeAmountIsChosenByTappingIt() {
        // Each entry pairs a requested amount with the amount received. Tapping the 50 entry
        // should show 48 received.
        api.server.answer("/payment/wind_chime_recharge_ratio", "{\"code\":200,\"result\":{\"content\":\"1元1个\",\"windChimeWithdrawalDTO\":["
                + "{\"requestAmount\":\"10\",\"receivedAmount\":\"9\"},{\"requestAmount\":\"50\",\"receivedAmount\":\"48\"}]}}");
        WindCenterActivity screen = Robolectric.buildActivity(WindCenterActivity.class).setup().get();
        RecyclerView amounts = screen.findViewById(R.id.rv);
        api.idleUntil(() -> amounts.getAdapter() != null && amounts.getAdapter().getItemCount() == 2);
        // The row's words are the amount followed by 个, so the text 50个 selects the second entry.
        tapText(laidOut(amounts), "50个");
        TextView receive = screen.findViewById(R.id.tv_wind_receive);
        assertTrue(receive.getText().toString(), receive.getText().toString().contains("48个风铃"));
    }

    /** A friend's remark: deleting the only number and tapping 添加号码 gives an empty row, and 完成 saves no number. */
    @Test
    public void deletedOnlyNumberStaysDeletedAfterAdd() {
        // The friend has exactly one phone number, 13900000000. The test deletes it before it adds
        // a row.
        api.server.answer("/friendship/get_friend_description_new", "{\"code\":200,\"result\":{\"displayName\":\"Bobby\",\"phones\":[{\"content\":\"13900000000\"}]}}");
        api.server.answer("/friendship/set_friend_description_new", "{\"code\":200}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), EditUserDescribeNewActivity.class).putExtra("target_id", "bob");
        EditUserDescribeNewActivity screen = Robolectric.buildActivity(EditUserDescribeNewActivity.class, intent).setup().get();
        RecyclerView phones = screen.findViewById(R.id.rv_phonenumber);
        api.idleUntil(() -> phones.getAdapter() != null);
        laidOut(phones);
        // Per the test's description, clicking the number deletes it. After 添加号码, row 0 should be
        // the new empty row.
        phones.getChildAt(0).findViewById(R.id.tv_phone_number).performClick();
        tapText(phones, "添加号码");
        assertEquals("", ((TextView) phones.getChildAt(0).findViewById(R.id.tv_phone_number_add)).getText().toString());
        // The title bar's right text is the 完成 action. The body it saves must not contain the
        // deleted number.
        screen.getTitleBar().getTvRight().performClick();
        api.idleUntil(() -> !api.server.calls("/friendship/set_friend_description_new").isEmpty());
        String body = api.server.calls("/friendship/set_friend_description_new").get(0).body;
        assertFalse(body, body.contains("13900000000"));
    }

    /**
     * Measures at exactly 1080 wide and at most 4000 tall, then lays out at the measured height.
     * This makes a RecyclerView create views for the rows that fit. The same view is returned so
     * calls can be chained.
     */
    private static <T extends View> T laidOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        return view;
    }

    /** A finger on the words: the tap goes to the nearest view around them that listens. */
    private static void tapText(View root, String text) {
        View v = findText(root, text);
        assertNotNull("no text " + text, v);
        // Climbs the parent chain. When a parent is not a View, as at the view root, v becomes
        // null, the loop ends and the assert below fails.
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull("nothing around " + text + " takes the tap", v);
        v.performClick();
    }

    /**
     * Depth-first pre-order search that returns the first TextView whose text exactly equals the
     * given text. Children are visited in index order, so when words repeat, the earliest match
     * wins. Returns null when nothing matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) view).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * Uses the same depth-first walk as findText but matches by class, so subclasses of the type
     * also count. The root itself is checked first.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T t = find(((ViewGroup) view).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
