/*
 * Checks the bank-card list inside the withdrawal method sheet. @Before logs in and answers two
 * cards and one default alipay method; withdrawal builds the screen and waits until its cards are
 * loaded; openSheetCards clicks the selected-account row, idles so the sheet's fragment is added,
 * and returns the sheet's card list laid out by sheet. The tests check which card is marked after
 * a pick, that the sheet survives recreation, and that the older WithdrawalTypeDialog shows on the
 * group withdrawal screen under the same fragment tag.
 */
package cn.solmenix.im.jobs;

import static cn.solmenix.im.jobs.ModelFieldsShopJobsTest.layout;
import static cn.solmenix.im.jobs.ModelFieldsShopJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.model.BankAlipay;
import cn.solmenix.im.ui.activity.MoneyGroupWithdrawalActivity;
import cn.solmenix.im.ui.activity.WithdrawalActivity;
import cn.solmenix.im.ui.dialog.WithdrawalTypeDialog;
import cn.solmenix.im.utils.OkHttp3Utils;

/** Withdrawal by card: the method sheet's card list. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawalCardSheetJobsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Before
    public void logIn() {
        ChatJobsTest.logInMe();
        // Card c1 and c2 end up at adapter positions 0 and 1 of the sheet's list.
        api.server.answer("/payment/get_ml_card_list", "{\"code\":200,\"result\":["
                + "{\"bankName\":\"招商银行\",\"codeName\":\"招商银行\",\"bankCardNo\":\"6225880011112222\",\"id\":\"c1\"},"
                + "{\"bankName\":\"工商银行\",\"codeName\":\"工商银行\",\"bankCardNo\":\"6222020033334444\",\"id\":\"c2\"}]}");
        api.server.answer("/payment/withdrawal_method_new", "{\"code\":200,\"result\":[{\"name\":\"支付宝\",\"code\":\"alipay\",\"quotaTitle\":\"单笔限额5万\",\"isDefault\":1,\"receiptType\":0}]}");
    }

    /** 提现 with its cards loaded. */
    private ActivityController<WithdrawalActivity> withdrawal() {
        ActivityController<WithdrawalActivity> screen = Robolectric.buildActivity(WithdrawalActivity.class).setup();
        // Waits for the card request and an idle client, then drains the looper so the cards reach
        // the screen.
        api.idleUntil(() -> api.server.calls("/payment/get_ml_card_list").size() == 1 && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The method sheet, laid out, as 提现方式 shows it. */
    private static View sheet(WithdrawalActivity screen) {
        // Lays out the dialog's decor, then the list itself, so its view holders exist for
        // findViewHolderForAdapterPosition.
        View sheet = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("withdrawalTypeDialog")).getDialog().getWindow().getDecorView();
        layout(sheet);
        layout(sheet.findViewById(R.id.rv_common));
        return sheet;
    }

    /**
     * Each call clicks the row again, so calling it twice reopens the sheet.
     */
    private static RecyclerView openSheetCards(WithdrawalActivity screen) {
        screen.findViewById(R.id.sv_selected_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return sheet(screen).findViewById(R.id.rv_common);
    }

    /** 提现方式 → the second card; opened again, the sheet marks that card, not the first. */
    @Test
    public void secondCardPickedIsMarkedInTheSheet() {
        WithdrawalActivity screen = withdrawal().get();
        // Position 1 is the second card, c2.
        openSheetCards(screen).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_item_select_common).performClick();
        // Idles so the pick is applied before the sheet is opened a second time.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView cards = openSheetCards(screen);
        // The selected state of the row icon is what marks the picked card.
        assertFalse(cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_common_icon).isSelected());
        assertTrue(cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_common_icon).isSelected());
    }

    /** 提现方式 open while the screen turns: the sheet comes back with its 添加银行卡 row. */
    @Test
    public void methodSheetComesBackAfterRotation() {
        ActivityController<WithdrawalActivity> screen = withdrawal();
        openSheetCards(screen.get());
        // Recreation replaces the activity; screen.get() then returns the new instance, whose
        // fragment manager restores the sheet under its tag.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(sheet(screen.get())).contains("添加银行卡"));
    }

    /** 群提现: the old method chooser made with its screen is shown when asked. */
    @Test
    public void oldMethodChooserShowsOnItsScreen() {
        // The group withdrawal screen is started with type "0", a group id and an amount of "30".
        MoneyGroupWithdrawalActivity screen = Robolectric.buildActivity(MoneyGroupWithdrawalActivity.class,
                new Intent().putExtra("type", "0").putExtra("groupId", "g1").putExtra("amount", "30")).setup().get();
        // Shown with an empty BankAlipay; the check below finds it under the same
        // "withdrawalTypeDialog" tag the new sheet uses.
        new WithdrawalTypeDialog(screen).showDialog(new BankAlipay());
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment chooser = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("withdrawalTypeDialog");
        assertTrue(chooser != null && chooser.getDialog().isShowing());
    }
}
