package cn.solmenix.im.ui.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensSmokeTmp extends ScreensTestBase {
    @Test
    public void smoke() throws Exception {
        String[] names = {"LocationBaseActivity", "SelectMultiFriendsActivity", "SelectCreateGroupActivity", "SelectGroupMemberAllowEmptyActivity",
                "MultiAddPrizelActivity", "SelectForwardCreateChatActivity", "VerifyFailureActivity", "VerifySuccessActivity", "ClearChatMessageActivity",
                "NewMessageRemindActivity", "SelectChatBgActivity", "LiveActivity", "CollectionDetailActivity", "WhindChime_dh_cgActivity",
                "AboutSealTalkJsDetailActivity", "RecycleActivity", "GroupDetailActivity", "vip.only_select.VipForwardActivity",
                "setting.FuDaiActivity", "energy_seller.Energy_xxgz_Activity", "energy_seller.EnergyQuicklyOrderActivity",
                "redeem.RedeemSelectActivity", "energy_seller.Energy_prize_OrderActivity", "AboutSealTalkActivity", "ImagePreviewActivity",
                "MultiEditorFriendsLabelActivity", "MultiDeleteFriendsLabelActivity", "UserDetailActivity", "UpdateNameActivity", "AddFriendActivity",
                "NewFriendListActivity", "PrivacyActivity", "SealTalkDebugTestActivity", "SelectCountryActivity", "MemberMentionedExActivity",
                "ShakeActivity", "AppletWebViewActivity"};
        for (String n : names) {
            Class<?> c;
            try {
                c = Class.forName("cn.solmenix.im.ui.activity." + n);
            } catch (ClassNotFoundException e) {
                System.out.println("SMOKE " + n + " not built");
                continue;
            }
            Intent i = new Intent(ApplicationProvider.getApplicationContext(), c)
                    .putExtra("has", "{\"content\":\"{\\\"content\\\":\\\"x\\\"}\",\"type\":\"text\"}").putExtra("type", "text")
                    .putExtra("room_number", "1").putExtra("money", "1.00").putExtra("title", "t").putExtra("url", "about:blank");
            try {
                Robolectric.buildActivity((Class<? extends Activity>) c, i).setup();
                System.out.println("SMOKE " + n + " ok");
            } catch (Throwable t) {
                System.out.println("SMOKE " + n + " FAIL " + t);
                t.printStackTrace(System.out);
            }
        }
    }
}
