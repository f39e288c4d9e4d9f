/*
 * Drives the group red packet, private red packet and transfer screens under Robolectric, each
 * built with a chat id and chat type in its intent. Every test starts logged in through logIn,
 * then types into the amount fields. It either reads the total the screen works out, or presses
 * submit and checks the latest toast. It then checks that the server held by the api rule recorded
 * no send or transfer request.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.red.SendRedActivityGroup;
import cn.solmenix.im.ui.activity.red.SendRedActivitySingle;
import cn.solmenix.im.ui.activity.red.TranActivity;

/** The red packet and transfer screens' amount and type handling. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketAmountJobsTest {
    /**
     * Holds the server whose answers and recorded calls the tests read through api.server.
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Before
    public void logIn() {
        // Each test needs a logged-in account before any screen is built, so this runs before
        // every test method.
        ChatJobsTest.logInMeWithAccount();
    }

    /**
     * Builds the screen with the two extras it reads, chartId and chartType; setup() takes it
     * through create, start and resume so its views exist before the test touches them. The tests
     * pass type 2 with a group id and type 1 with a user id.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen, int chartType, String chartId) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), screen)
                .putExtra("chartId", chartId).putExtra("chartType", chartType);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Picks a packet type in the group screen's type sheet. */
    private static void pickType(SendRedActivityGroup send, int button) {
        // The type sheet is opened by a click on the group screen's select row.
        send.findViewById(R.id.ll_selectred).performClick();
        // The click's work is posted to the main looper, so it must be idled before the sheet can
        // be found by its tag; without it findFragmentByTag can return null.
        ShadowLooper.idleMainLooper();
        DialogFragment sheet = (DialogFragment) send.getSupportFragmentManager().findFragmentByTag("select_picture_dialog");
        // The type buttons live in the sheet's own dialog window, not in the activity's views, so
        // they are looked up from the dialog's decor view.
        sheet.getDialog().getWindow().getDecorView().findViewById(button).performClick();
        // Idles again so the chosen type is applied to the screen before the caller asserts on it.
        ShadowLooper.idleMainLooper();
    }

    /** Group 普通红包: 1.50 a packet, then 3 packets, shows a total of 4.50. */
    @Test
    public void commonGroupPacketTotalIsCountTimesAmount() {
        // Type 2 with id "g1" opens the group form.
        SendRedActivityGroup send = open(SendRedActivityGroup.class, 2, "g1");
        pickType(send, R.id.btn_general);
        assertEquals("普通红包", ((TextView) send.findViewById(R.id.tv_redtype)).getText().toString());
        ((EditText) send.findViewById(R.id.et_pin_money)).setText("1.50");
        ((EditText) send.findViewById(R.id.et_pin_red_count)).setText("3");
        // The total is count times amount kept to two decimals: 1.50 × 3 = 4.50.
        assertEquals("4.50", ((TextView) send.findViewById(R.id.tv_pin_sum)).getText().toString());
    }

    /** Private packet: a lone point in the amount is neither a crash while typing nor a send. */
    @Test
    public void privatePacketRefusesLonePoint() {
        // Type 1 with id "bob" opens the one-to-one form.
        SendRedActivitySingle send = open(SendRedActivitySingle.class, 1, "bob");
        ((EditText) send.findViewById(R.id.et_sigle_money)).setText(".");
        // A lone "." typed into the amount must not throw while typing, and on submit must end in
        // the empty-amount toast.
        send.findViewById(R.id.bt_sigle_submit).performClick();
        assertEquals("红包金额不能为空", ShadowToast.getTextOfLatestToast());
        // No send request reached the server, so the refusal happened before any network call.
        assertTrue(api.server.calls("/redpacket/send").isEmpty());
    }

    /** Transfer: a lone point as the amount is refused with the minimum, nothing is posted. */
    @Test
    public void transferRefusesLonePoint() {
        TranActivity tran = open(TranActivity.class, 1, "bob");
        ((EditText) tran.findViewById(R.id.moneyedit)).setText(".");
        tran.findViewById(R.id.bt_tran).performClick();
        // The transfer screen reports its minimum of 0.01 for a lone point rather than an
        // empty-amount message.
        assertEquals("转账最低0.01", ShadowToast.getTextOfLatestToast());
        assertTrue(api.server.calls("/redpacket/transfer").isEmpty());
    }
}
