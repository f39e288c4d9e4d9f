/*
 * Drives the group and contact screens under Robolectric against the API stub. Each test registers
 * JSON replies for the paths a screen requests, builds an activity, and waits with api.idleUntil
 * until the expected texts appear. It then clicks on, and checks either the next started intent or
 * the request bodies the stub recorded. Every test starts logged in through the @Before hook.
 * Private helpers build whichever activity the previous one launched, collect visible texts, find
 * the list row that holds a view, lay views out at a fixed size, and encode or decode QR images
 * with ZXing.
 */
package cn.solmenix.im.jobs;

import static cn.solmenix.im.StartProgram.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.ui.fragment.MainContactsListFragment;
import cn.solmenix.im.im.IMManager;
import cn.solmenix.im.im.message.FriendCircleMessage;
import cn.solmenix.im.model.NetUser;
import cn.solmenix.im.model.qrcode.QrCodeDisplayType;
import cn.solmenix.im.qrcode.QRCodeManager;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.ui.activity.EditUserDescribeNewActivity;
import cn.solmenix.im.ui.activity.GroupDetailActivity;
import cn.solmenix.im.ui.activity.GroupLimitOpenActivity;
import cn.solmenix.im.ui.activity.GroupProhibitionActivity;
import cn.solmenix.im.ui.activity.GroupWalletDetailActivity;
import cn.solmenix.im.ui.activity.MainActivity;
import cn.solmenix.im.ui.activity.MenLingShareActivity;
import cn.solmenix.im.ui.activity.MoreInfoActivity;
import cn.solmenix.im.ui.activity.ScanActivity;
import cn.solmenix.im.ui.activity.UserDetailActivity;
import cn.solmenix.im.ui.activity.friendcircle.FriendCircleActivity;
import cn.solmenix.im.ui.activity.friendcircle.FriendPermissionsActivity;
import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.ConversationActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** Groups and contacts: a group chat's settings and the group screens, a user's detail, a scanned group code, the share popup's contacts, the black list. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Before
    public void logIn() {
        // Runs before every test, so each screen starts with my account logged in;
        // chatListNamesFriendsAndGroups logs in again after connecting as other users.
        ChatJobsTest.logInMeWithAccount();
    }

    /** The group chat g1 from the chat tab; its title bar's settings entry shows /group/g1 and its members, then the wallet, mute list, limits and QR card of g1. */
    @Test
    public void groupChatSettingsOpenGroupScreens() throws Exception {
        // memberCount 2 becomes the "群成员 2 人" line checked below, and fee, maxMemberCount and
        // notice are the three values the limit screen must show.
        api.server.answer("/group/g1", "{\"code\":200,\"result\":{\"id\":\"g1\",\"name\":\"Tea club\",\"memberCount\":2,\"fee\":\"5.00\",\"maxMemberCount\":\"200\",\"notice\":\"Welcome\"}}");
        // Bob has a groupNickName, so the member list is expected to show "Bobby" for him, while
        // Alice shows under her name.
        api.server.answer("/group/g1/members", "{\"code\":200,\"result\":[{\"userId\":\"a\",\"name\":\"Alice\"},{\"userId\":\"b\",\"name\":\"Bob\",\"groupNickName\":\"Bobby\"}]}");
        api.server.answer("/group/wallet_info", "{\"code\":200,\"result\":{\"amount\":\"12.50\"}}");
        api.server.answer("/energyVip/sel_energy_vip", "{\"code\":200,\"result\":{\"isEnergyVip\":0}}");
        api.server.answer("/group/mute_list", "{\"code\":200,\"result\":[{\"name\":\"Alice\",\"user\":{\"id\":\"a\"}},{\"name\":\"Carl\",\"user\":{\"id\":\"c\"}}]}");
        // Sending a text into g1 creates the group conversation, so the chat tab gets a row that
        // /group/g1 later names "Tea club".
        RongIM.getInstance().sendMessage(Message.obtain("g1", Conversation.ConversationType.GROUP, TextMessage.obtain("hi")), null, null, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The row's name comes from the /group/g1 reply, so the test waits before searching for
        // it.
        api.idleUntil(() -> findText(main.getWindow().getDecorView(), "Tea club") != null);
        // The click goes to the whole list row rather than to the text view inside it.
        rowOf(findText(main.getWindow().getDecorView(), "Tea club")).performClick();
        ConversationActivity chat = (ConversationActivity) start(main);
        // "设置" is the title bar's settings entry; peeking leaves the intent queued, so start(chat)
        // below can still take it.
        findText(chat.getWindow().getDecorView(), "设置").performClick();
        Intent settings = Shadows.shadowOf(chat).peekNextStartedActivity();
        assertEquals("g1", settings.getStringExtra("target_id"));
        GroupDetailActivity detail = (GroupDetailActivity) start(chat);
        // containsAll ignores order; it checks the name, the member count line and both member
        // names, with Bob under his group nickname.
        api.idleUntil(() -> shown(detail).containsAll(List.of("Tea club", "群成员 2 人", "Alice", "Bobby")));

        detail.findViewById(R.id.tv_group_detail_wallet).performClick();
        GroupWalletDetailActivity wallet = (GroupWalletDetailActivity) start(detail);
        api.idleUntil(() -> shown(wallet).contains("12.50"));
        // get(0) is the first request recorded for the path, and its body must name g1 as groupId.
        assertTrue(api.server.calls("/group/wallet_info").get(0).body.contains("\"groupId\":\"g1\""));

        detail.findViewById(R.id.tv_group_detail_mute).performClick();
        GroupProhibitionActivity mute = (GroupProhibitionActivity) start(detail);
        api.idleUntil(() -> shown(mute).containsAll(List.of("Alice", "Carl")));
        assertTrue(api.server.calls("/group/mute_list").get(0).body.contains("\"groupId\":\"g1\""));

        detail.findViewById(R.id.tv_group_detail_limit).performClick();
        GroupLimitOpenActivity limit = (GroupLimitOpenActivity) start(detail);
        api.idleUntil(() -> shown(limit).containsAll(List.of("200", "5.00", "Welcome")));

        detail.findViewById(R.id.tv_group_detail_qrcode).performClick();
        // Peeking keeps the intent for start(detail); the card learns which kind of code to draw
        // from the qrcode_display extra.
        assertEquals(QrCodeDisplayType.GROUP, Shadows.shadowOf(detail).peekNextStartedActivity().getSerializableExtra("qrcode_display"));
        MenLingShareActivity card = (MenLingShareActivity) start(detail);
        ImageView qr = card.findViewById(R.id.profile_iv_qr_code_group);
        api.idleUntil(() -> qr.getDrawable() instanceof BitmapDrawable);
        // The drawn bitmap is decoded and must equal exactly the content QRCodeManager builds for
        // group g1 and user me.
        assertEquals(new QRCodeManager(card).generateGroupQRCodeContent("g1", "me"), decode(((BitmapDrawable) qr.getDrawable()).getBitmap()));
    }

    /** The 消息 tab names each chat by the friend's or group's name (/user/{id}, /group/{id}), keeps an id whose /user/{id} fails, and a row opens its chat under that name. */
    @Test
    public void chatListNamesFriendsAndGroups() {
        api.server.answer("/user/bob", "{\"code\":200,\"result\":{\"id\":\"bob\",\"name\":\"Bob\"}}");
        api.server.answer("/user/carol", "{\"code\":200,\"result\":{\"id\":\"carol\",\"name\":\"Carol\"}}");
        // dan's lookup fails with code 500, so his chat is expected to keep the raw id "dan" as
        // its name.
        api.server.answer("/user/dan", "{\"code\":500}");
        api.server.answer("/group/g1", "{\"code\":200,\"result\":{\"id\":\"g1\",\"name\":\"Tea club\",\"memberCount\":3}}");
        // Each pair is sender and target. Connecting as the sender makes the message come from
        // that user, which leaves me with three private chats (bob, carol, dan) and group g1.
        for (String[] sent : new String[][]{{"bob", "me"}, {"carol", "me"}, {"bob", "g1"}, {"dan", "me"}}) {
            IMManager.getInstance().connectIM(sent[0], true, false, null);
            RongIM.getInstance().sendMessage(Message.obtain(sent[1], sent[1].equals("g1") ? Conversation.ConversationType.GROUP
                    : Conversation.ConversationType.PRIVATE, TextMessage.obtain("hi from " + sent[0])), null, null, null);
        }
        ChatJobsTest.logInMeWithAccount();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        api.idleUntil(() -> shown(main).containsAll(List.of("Bob", "Carol", "Tea club", "dan")));
        // No loaded name may fall back to its id; "dan" is allowed because his lookup failed.
        assertTrue(Collections.disjoint(shown(main), List.of("bob", "carol", "g1")));
        rowOf(findText(main.getWindow().getDecorView(), "Tea club")).performClick();
        // The conversation started from the group row must carry the group's name as its title,
        // not g1.
        assertEquals("Tea club", start(main).getTitle());
    }

    /** A friend's detail (contacts tab → bob) opens the remark, permission, friend-circle and more-info screens for bob. */
    @Test
    public void userDetailOpensItsScreens() {
        UserDetailActivity user = openBobDetail(api);
        user.findViewById(R.id.tv_user_detail_remark).performClick();
        // getNextStartedActivity removes the intent from the queue, so each later click is checked
        // against its own intent.
        Intent next = Shadows.shadowOf(user).getNextStartedActivity();
        assertEquals(EditUserDescribeNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bob", next.getStringExtra("target_id"));
        user.findViewById(R.id.tv_user_detail_permission).performClick();
        next = Shadows.shadowOf(user).getNextStartedActivity();
        assertEquals(FriendPermissionsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bob", next.getStringExtra("target_id"));
        user.findViewById(R.id.tv_user_detail_circle).performClick();
        next = Shadows.shadowOf(user).getNextStartedActivity();
        assertEquals(FriendCircleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bob", next.getStringExtra("userId"));
        // The message argument prints the whole user extra when bob's id is missing from that
        // JSON.
        assertTrue(next.getStringExtra("user"), next.getStringExtra("user").contains("\"id\":\"bob\""));
        user.findViewById(R.id.tv_user_detail_more).performClick();
        next = Shadows.shadowOf(user).getNextStartedActivity();
        assertEquals(MoreInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bob", next.getStringExtra("target_id"));
        assertTrue(next.getStringExtra("user"), next.getStringExtra("user").contains("\"name\":\"Bob\""));
    }

    /** A friend on the black list (user/blacklist answers bob and carol): his more-info row offers removal. */
    @Test
    public void blacklistedFriendIsOfferedRemoval() {
        // Both bob and carol are on the list, so the detail screen reached for bob finds him
        // there.
        api.server.answer("/user/blacklist", "{\"code\":200,\"result\":[{\"user\":{\"id\":\"bob\",\"nickname\":\"Bob\"}},{\"user\":{\"id\":\"carol\",\"nickname\":\"Carol\"}}]}");
        UserDetailActivity user = openBobDetail(api);
        user.findViewById(R.id.tv_user_detail_more).performClick();
        MoreInfoActivity more = (MoreInfoActivity) start(user);
        // The expected label is read from the app's own string resource rather than written out.
        String remove = more.getString(R.string.profile_detail_remove_from_blacklist);
        // Only texts inside the blacklist row count, so the same string elsewhere on the screen
        // would not pass.
        api.idleUntil(() -> shown(more.findViewById(R.id.profile_siv_detail_blacklist)).contains(remove));
    }

    /** The more-info screen of dan, whose /user/dan fails: deleting him asks to delete Dan. */
    @Test
    public void deleteContactWithoutLoadedInfoAsksForTheUser() {
        api.server.answer("/user/dan", "{\"code\":500}");
        // The user extra carries the name Dan, which is the only place the name comes from while
        // /user/dan fails.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreInfoActivity.class)
                .putExtra("target_id", "dan").putExtra("user", "{\"id\":\"dan\",\"name\":\"Dan\"}");
        MoreInfoActivity more = Robolectric.buildActivity(MoreInfoActivity.class, intent).setup().get();
        // Waits until the failing lookup has gone out, so the delete click below happens after
        // that request.
        api.idleUntil(() -> !api.server.calls("/user/dan").isEmpty());
        more.findViewById(R.id.profile_siv_detail_delete_contact).performClick();
        // Idling the main looper lets the confirmation dialog show before it is looked up.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The question must hold the name from the extra, Dan, not the id dan.
        assertTrue(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("将Dan从通讯录中删除？"));
    }

    /** Scanning g1's group code (free group): the join request for g1 is sent, then g1's group chat opens. */
    @Test
    public void scannedGroupCodeJoinsTheGroup() throws Exception {
        // fee "0.00" is the free-group case; the test expects a direct join followed by the chat.
        api.server.answer("/group/g1", "{\"code\":200,\"result\":{\"id\":\"g1\",\"name\":\"Tea club\",\"fee\":\"0.00\"}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(MainActivity.TAB_DISCOVERY);
        // Lets the tab switch finish, so the scan entry is on screen before it is clicked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.si_find_sao).performClick();
        ScanActivity scan = (ScanActivity) start(main);
        scan.findViewById(R.id.tv_scan_album).performClick();
        // The album button starts the picker for a result; the request's intent is kept to answer
        // it below.
        Intent pick = Shadows.shadowOf(scan).getNextStartedActivityForResult().intent;
        // The same picker intent also sits in the plain started queue; taking it here means the
        // wait below only sees what starts after the scan.
        assertEquals(pick, Shadows.shadowOf(scan).getNextStartedActivity());
        // The image holds g1's group code as made by user u9, the same content a real card would
        // encode.
        File image = qrImage(new QRCodeManager(scan).generateGroupQRCodeContent("g1", "u9"));
        // Returns the PNG as the picked album image, which the scan screen then decodes.
        Shadows.shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        api.idleUntil(() -> Shadows.shadowOf(scan).peekNextStartedActivity() != null);
        // The join request must name g1 before the chat opens.
        assertTrue(api.server.calls("/group/join").get(0).body.contains("\"groupId\":\"g1\""));
        Intent chat = Shadows.shadowOf(scan).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g1", chat.getStringExtra("target_id"));
        assertEquals(Conversation.ConversationType.GROUP, chat.getSerializableExtra("conversation_type"));
        // The scan screen must finish itself once it has started the chat.
        assertTrue(scan.isFinishing());
    }

    /** Without a visit to 通讯录, the friend circle's share popup lists two friends and two groups, and tapping a friend sends him the post. */
    @Test
    public void sharePopupListsFriendsAndGroups() {
        // Bob is given a displayName and Carol only a nickname; the popup must show both names.
        api.server.answer("/friendship/all", "{\"code\":200,\"result\":[{\"displayName\":\"Bob\",\"user\":{\"id\":\"bob\",\"nickname\":\"bob\"}},"
                + "{\"user\":{\"id\":\"carol\",\"nickname\":\"Carol\"}}]}");
        // Groups come wrapped in result.list, unlike the plain array from /friendship/all.
        api.server.answer("/user/favgroups", "{\"code\":200,\"result\":{\"list\":[{\"id\":\"g1\",\"name\":\"Tea club\",\"portraitUri\":\"g1.png\"},"
                + "{\"id\":\"g2\",\"name\":\"Chess club\",\"portraitUri\":\"g2.png\"}]}}");
        api.server.answer("/circle/list", "{\"code\":200,\"result\":[{\"id\":7,\"userId\":5,\"topRank\":0,\"top_user\":0,\"isExtend\":\"N\",\"content\":\"Hello circle\","
                + "\"isPraise\":\"0\",\"helpNum\":0,\"commentNum\":0,\"praise\":[],\"comment\":[],\"extens\":[],\"users\":{\"id\":5,\"nickname\":\"Dan\"}}]}");
        api.server.answer("/circle/set_share_num", "{\"code\":200,\"result\":\"0\"}");
        // Resetting the shared static list drops entries left by an earlier test in the same
        // process; the wait below then needs exactly four entries, two friends and two groups,
        // loaded without opening the contacts tab.
        MainContactsListFragment.friendsAndGroupsListInfos = new ArrayList<>();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        api.idleUntil(() -> MainContactsListFragment.friendsAndGroupsListInfos.size() == 4);
        main.findViewById(R.id.main_tab_discovery).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.si_find_friend_circle).performClick();
        FriendCircleActivity circle = (FriendCircleActivity) start(main);
        RecyclerView feed = circle.findViewById(R.id.recyclerView);
        // The reply holds one post, yet the adapter must report two items; the post is read from
        // position 1 below.
        api.idleUntil(() -> feed.getAdapter().getItemCount() == 2);
        feed.scrollToPosition(1);
        // Laying out by hand gives position 1 a bound view holder; without it
        // findViewHolderForAdapterPosition can return null.
        layOut(feed);
        feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_more).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // The popup is laid out again on every check, since its list rows are only bound during a
        // layout pass.
        api.idleUntil(() -> {
            layOut(popup.getWindow().getDecorView());
            return shown(popup.findViewById(R.id.rv_contacts_list)).containsAll(List.of("Bob", "Carol", "Tea club", "Chess club"));
        });
        RecyclerView contacts = popup.findViewById(R.id.rv_contacts_list);
        // findContainingItemView climbs from Bob's text to his list row, which takes the click.
        contacts.findContainingItemView(findText(contacts, "Bob")).performClick();
        // Waits until the local history of the private chat with bob holds a message; count 1 asks
        // for one message only.
        api.idleUntil(() -> !RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "bob", -1, 1).isEmpty());
        FriendCircleMessage sent = (FriendCircleMessage) RongIMClient.getInstance()
                .getHistoryMessages(Conversation.ConversationType.PRIVATE, "bob", -1, 1).get(0).getContent();
        // The shared message must carry the post's text, "Hello circle".
        assertEquals("Hello circle", sent.getContent());
    }

    /** Contacts tab → friend bob → his detail screen, with /user/bob loaded. */
    static UserDetailActivity openBobDetail(ApiServerRule api) {
        api.server.answer("/friendship/all", "{\"code\":200,\"result\":[{\"displayName\":\"Bob\",\"user\":{\"id\":\"bob\",\"nickname\":\"bob\"}},"
                + "{\"user\":{\"id\":\"carol\",\"nickname\":\"Carol\"}}]}");
        // stAccount and nickname are included as the detail screen reads them; the name "Bob" is
        // what the wait at the end checks.
        api.server.answer("/user/bob", "{\"code\":200,\"result\":{\"id\":\"bob\",\"name\":\"Bob\",\"nickname\":\"Bob\",\"stAccount\":\"1002\"}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_contacts).performClick();
        // The contacts list is filled from /friendship/all, so the test waits for Bob's row first.
        api.idleUntil(() -> findText(main.findViewById(R.id.rv_main_contacts), "Bob") != null);
        findText(main.findViewById(R.id.rv_main_contacts), "Bob").performClick();
        // The click may start the detail screen only after loading, so the test waits for an
        // intent before taking it.
        api.idleUntil(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        UserDetailActivity user = (UserDetailActivity) start(main);
        // Returns only once /user/bob has filled the name field, so callers get a fully loaded
        // screen.
        api.idleUntil(() -> "Bob".equals(((TextView) user.findViewById(R.id.tv_user_detail_name)).getText().toString()));
        return user;
    }

    /** Builds and shows the next activity the given one started. */
    @SuppressWarnings("unchecked")
    private static Activity start(Activity from) {
        // Takes and removes the next started intent; assertNotNull fails the test when nothing was
        // started.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        try {
            // The class is loaded by name from the intent's component; this unchecked cast is why
            // the method suppresses the warning.
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // Building with the same intent gives the new screen the extras the previous one put
            // in.
            return Robolectric.buildActivity(c, next).setup().visible().get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be found fails the test instead of needing a checked throws
            // clause.
            throw new AssertionError(e);
        }
    }

    /**
     * Visible texts of the activity's whole window, in walk order.
     */
    private static List<String> shown(Activity activity) {
        return shown(activity.getWindow().getDecorView());
    }

    /** Texts shown in the view: TextViews (and EditTexts) that are visible. */
    private static List<String> shown(View v) {
        List<String> out = new ArrayList<>();
        // A hidden view hides its children too, so the walk stops at any view that is INVISIBLE or
        // GONE.
        if (v.getVisibility() != View.VISIBLE) return out;
        // Empty texts are skipped; texts are gathered depth-first, parent before children.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(shown(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }


    /** The list row (child of a RecyclerView) that holds the view. */
    private static View rowOf(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // Precondition: v must lie inside a RecyclerView, because the loop casts each parent to
        // View until it reaches the list's direct child.
        return v;
    }

    private static void layOut(View v) {
        // Exact specs of 1080 by 2000 give the view a screen-sized area whatever its own layout
        // params ask for.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 2000);
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // getPixels writes one ARGB int per pixel, row by row with the width as stride, which is
        // the layout RGBLuminanceSource reads. For a 300 by 300 bitmap that is 90000 ints.
        // HybridBinarizer turns them black and white before MultiFormatReader looks for a code.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /** A PNG of the QR code of the content, as a photo of the card in the album. */
    private static File qrImage(String content) throws Exception {
        // A 300 by 300 request makes each image pixel map to one matrix cell: set cells are
        // painted black (0x000000) and the rest white.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        // A temporary PNG file, so the picker result can point at it with a file Uri.
        File file = File.createTempFile("qrcode", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }
}
