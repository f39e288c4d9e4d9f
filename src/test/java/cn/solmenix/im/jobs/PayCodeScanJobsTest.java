/*
 * Runs a pay-code round trip: the wallet opens the receive screen, the set-amount popup redraws
 * the QR code, the code's bitmap is saved as a PNG, and the wallet's scanner reads that file back
 * through a faked album pick. The stubbed account lookup and the transfer screen it opens then
 * show that the scanned code carried the account number and the amount. The png helper turns the
 * Android Bitmap into a real image file that the scan can read.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.PayQRCodeActivity;
import cn.solmenix.im.ui.activity.ScanActivity;
import cn.solmenix.im.ui.activity.packet.MoneyPacketNewActivity;
import cn.solmenix.im.ui.activity.red.TranActivity;
import cn.solmenix.im.utils.OkHttp3Utils;

/** 钱包: a pay code set to an amount, scanned from the album, opens 转账 with that amount. */
@RunWith(RobolectricTestRunner.class)
public class PayCodeScanJobsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Before
    public void logIn() {
        // Reuses the chat tests' login so the wallet has a current user.
        ChatJobsTest.logInMe();
    }

    /** 钱包 → 收付款 → 设置金额 20 gives a pay code; 钱包 → 扫一扫 of that code opens 转账 to its account's user with 20 filled in. */
    @Test
    public void scannedPayCodeOpensTransferWithAmount() throws Exception {
        // The same user is answered on two paths; /user/account is also the lookup the scan sends
        // later, which is checked below.
        api.server.answer("/user/account", "{\"code\":200,\"result\":{\"id\":\"me\",\"nickname\":\"Me\",\"stAccount\":\"1001\"}}");
        api.server.answer("/user/me", "{\"code\":200,\"result\":{\"id\":\"me\",\"nickname\":\"Me\",\"stAccount\":\"1001\"}}");
        MoneyPacketNewActivity wallet = Robolectric.buildActivity(MoneyPacketNewActivity.class).setup().get();
        wallet.findViewById(R.id.tv_pay_receive).performClick();
        PayQRCodeActivity code = ModelFieldsJobsTest.open(wallet, PayQRCodeActivity.class);
        code.findViewById(R.id.tv_setmoney).performClick();
        // The popup is taken as the application's latest popup window, so it must be the last one
        // shown.
        PopupWindow amount = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) amount.getContentView().findViewById(R.id.et_input_card_content)).setText("20");
        amount.getContentView().findViewById(R.id.tv_input_card_ok).performClick();
        // Draining the main looper lets the QR image be redrawn with the amount before its bitmap
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        File picture = png(((BitmapDrawable) ((ImageView) code.findViewById(R.id.profile_iv_qr_code)).getDrawable()).getBitmap());

        wallet.findViewById(R.id.tv_scan).performClick();
        ScanActivity scan = ModelFieldsJobsTest.open(wallet, ScanActivity.class);
        scan.findViewById(R.id.tv_scan_album).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        // The album pick must be recorded both as started for result and as a started activity
        // with the same intent; the result then hands back the PNG's file URI.
        assertEquals(pick, shadowOf(scan).getNextStartedActivity());
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        api.idleUntil(() -> shadowOf(scan).peekNextStartedActivity() != null);
        // The scan looks the account up by the number in the code, sent in the request body as
        // "phone".
        assertTrue(api.server.calls("/user/account").get(0).body.contains("\"phone\":\"1001\""));
        TranActivity transfer = ModelFieldsJobsTest.open(scan, TranActivity.class);
        TextView to = transfer.findViewById(R.id.tv_id);
        api.idleUntil(() -> "门铃号：1001".contentEquals(to.getText()) && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        assertEquals("20", ((EditText) transfer.findViewById(R.id.moneyedit)).getText().toString());
        // The scanner must finish itself after handing off to the transfer screen.
        assertTrue(scan.isFinishing());
    }

    /** The bitmap as a PNG in the album. */
    private static File png(Bitmap bitmap) throws Exception {
        // TYPE_INT_RGB has no alpha, and the mask keeps only the low 24 colour bits; for example,
        // an opaque black pixel 0xFF000000 becomes 0x000000.
        BufferedImage image = new BufferedImage(bitmap.getWidth(), bitmap.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) image.setRGB(x, y, bitmap.getPixel(x, y) & 0xFFFFFF);
        }
        // Each call creates a new temporary file.
        File file = File.createTempFile("paycode", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }
}
