/*
 * Runs friend-circle and quick-sell screens in Robolectric against the base class's `api` server,
 * which returns canned JSON per path and records each request body. Each test registers its
 * answers, builds a screen (often from the intent a tap on an earlier screen started), and taps
 * views by id. It then idles until the expected request or toast appears, and asserts on the
 * recorded bodies, toasts, returned intents or laid-out views. `openFeed` and `layOut` share the
 * steps of loading the circle list and forcing a RecyclerView to bind rows. Static state such as
 * `CheckLabelActivity.tagIdstList` is cleared where a test depends on it.
 */
package cn.solmenix.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.R;
import cn.solmenix.im.model.NetUser;
import cn.solmenix.im.model.UserCacheInfo;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.sp.UserCache;
import cn.solmenix.im.ui.activity.CheckLabelActivity;
import cn.solmenix.im.ui.activity.MainActivity;
import cn.solmenix.im.ui.activity.SellQuicklyActivity;
import cn.solmenix.im.ui.activity.ScreensTestBase;
import cn.solmenix.im.ui.activity.friendcircle.FriendCircleActivity;
import cn.solmenix.im.ui.activity.friendcircle.MarketingActivity;
import cn.solmenix.im.ui.activity.friendcircle.PublishCircleActivity;
import cn.solmenix.im.ui.activity.friendcircle.RlQuickSellActivity;
import cn.solmenix.im.ui.activity.quicklysell.OrderDetailActivity;
import cn.solmenix.im.ui.widget.ExpandTextView;
import cn.solmenix.im.utils.OkHttp3Utils;

/** Friend circle (feed, like, comment, publish) and the quick-sell shop (order list, buying). */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest extends ScreensTestBase {
    /**
     * One post with id 7 by user 5, with no likes, comments or attachments, and isPraise "0", so a
     * tap on its like row sends a like.
     */
    private static final String POSTS = "{\"code\":200,\"result\":[{\"id\":7,\"isExtend\":\"N\",\"content\":\"Hello circle\","
            + "\"isPraise\":\"0\",\"helpNum\":0,\"commentNum\":0,\"praise\":[],\"comment\":[],\"extens\":[],\"users\":{\"id\":5,\"nickname\":\"Bob\"}}]}";

    @Before
    public void stAccount() {
        cacheAccount();
    }

    /** The 发现 tab's friend-circle row opens the friend circle. */
    @Test
    public void discoveryTabOpensFriendCircle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(MainActivity.TAB_DISCOVERY);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.si_find_friend_circle).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendCircleActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Opens the friend circle on a /circle/list answer of one post and gives that post's row. */
    private RecyclerView.ViewHolder openFeed() {
        // Position 0 is the header row, so the single post sits at position 1.
        return openFeed(api, POSTS).findViewHolderForAdapterPosition(1);
    }

    /** Opens the friend circle on the given /circle/list answer and gives its laid-out list (header row first). */
    static RecyclerView openFeed(ApiServerRule api, String posts) {
        api.server.answer("/circle/list", posts);
        FriendCircleActivity screen = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // A count above 1 means at least one post has arrived beyond the header.
        api.idleUntil(() -> list.getAdapter().getItemCount() > 1);
        // A fixed 1080 by 2000 measure and layout makes the RecyclerView bind its visible rows so
        // view holders can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    /** The feed shows the post from /circle/list; liking it sends /circle/praise with its id. */
    @Test
    public void feedShowsPostsAndLikeIsSent() {
        RecyclerView.ViewHolder row = openFeed();
        // The first list request asks for page 0.
        assertEquals("{\"page\":0}", api.server.calls("/circle/list").get(0).body);
        assertEquals("Hello circle", ((ExpandTextView) row.itemView.findViewById(R.id.dongtai_content)).getText().toString());
        row.itemView.findViewById(R.id.rl_love).performClick();
        api.idleUntil(() -> !api.server.calls("/circle/praise").isEmpty());
        // The like carries the post id as the number 7.
        assertEquals("{\"friendId\":7}", api.server.calls("/circle/praise").get(0).body);
    }

    /** Commenting on a post sends its id and the text; an empty comment only gives the code's toast. */
    @Test
    public void commentIsSentAndEmptyOneRefused() {
        api.server.answer("/circle/publish_comment", "{\"code\":200,\"result\":{\"content\":\"Nice\"}}");
        openFeed().itemView.findViewById(R.id.rl_comment).performClick();
        // The comment tap opens an input dialog, taken as the most recent one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_message)).setText("Nice");
        dialog.findViewById(R.id.tv_input_send).performClick();
        // The test waits for the first comment to reach the server before tapping send again.
        api.idleUntil(() -> !api.server.calls("/circle/publish_comment").isEmpty());
        // The second tap comes with the field expected to be empty after the first send, so it
        // must only raise the empty-comment toast; the call count staying 1 below checks that.
        dialog.findViewById(R.id.tv_input_send).performClick();
        api.idleUntil(() -> "评论不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, api.server.calls("/circle/publish_comment").size());
        String body = api.server.calls("/circle/publish_comment").get(0).body;
        // Here the post id goes out as the string "7", unlike the number in the like body.
        assertTrue(body, body.contains("\"friendId\":\"7\"") && body.contains("\"content\":\"Nice\""));
    }

    /** The circle's publish button opens the publish screen, which posts the text to /circle/add after the notice. */
    @Test
    public void publishPostIsSent() {
        // /energyVip/sel_energy_vip is answered with isEnergyVip 0 for the screens that ask it.
        api.server.answer("/energyVip/sel_energy_vip", "{\"code\":200,\"result\":{\"isEnergyVip\":0}}");
        FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        circle.findViewById(R.id.pblishImage).performClick();
        Intent next = shadowOf(circle).getNextStartedActivity();
        assertEquals(PublishCircleActivity.class.getName(), next.getComponent().getClassName());
        PublishCircleActivity screen = Robolectric.buildActivity(PublishCircleActivity.class, next).setup().get();
        ((EditText) screen.findViewById(R.id.contentedt)).setText("Hi all");
        screen.findViewById(R.id.sendUploadBtn).performClick();
        // Sending raises a notice dialog, and tv_disagree is the button that lets the post go out.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
        // The screen finishes once the post is sent, so finishing is the signal to read
        // /circle/add.
        api.idleUntil(screen::isFinishing);
        String body = api.server.calls("/circle/add").get(0).body;
        // No visibility was chosen, so "public" is the default that is sent.
        assertTrue(body, body.contains("\"content\":\"Hi all\"") && body.contains("\"visible\":\"public\""));
    }

    /** A post sent as 私密, then a new publish screen sent without choosing: the new post goes out public, as its label shows. */
    @Test
    public void nextPostIsPublicAfterPrivateOne() {
        api.server.answer("/energyVip/sel_energy_vip", "{\"code\":200,\"result\":{\"isEnergyVip\":0}}");
        FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        // Two rounds from the same circle screen, each built from the intent its publish tap
        // started.
        for (int i = 0; i < 2; i++) {
            circle.findViewById(R.id.pblishImage).performClick();
            PublishCircleActivity screen = Robolectric.buildActivity(PublishCircleActivity.class, shadowOf(circle).getNextStartedActivity()).setup().get();
            // Only round 0 picks 私密: rl_public opens the chooser, the looper is idled so the
            // dialog is showing, and tv_private selects it.
            if (i == 0) {
                screen.findViewById(R.id.rl_public).performClick();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                ShadowDialog.getLatestDialog().findViewById(R.id.tv_private).performClick();
            }
            ((EditText) screen.findViewById(R.id.contentedt)).setText("Post " + i);
            screen.findViewById(R.id.sendUploadBtn).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
            api.idleUntil(screen::isFinishing);
        }
        // Request 0 must be private and request 1 public, which shows the first choice did not
        // carry over to the new screen.
        assertTrue(api.server.calls("/circle/add").get(0).body.contains("\"visible\":\"private\""));
        String body = api.server.calls("/circle/add").get(1).body;
        assertTrue(body, body.contains("\"visible\":\"public\""));
    }

    /** 部分可见's label list: adding a label clears the lists, and a redraw before /friendship/tag_list answers again (here it fails) shows an empty list instead of crashing. */
    @Test
    public void labelListRedrawsWhileAddedLabelReloads() {
        // Two labels with one member each, plus one untagged friend, so the expandable list starts
        // with two groups.
        api.server.answer("/friendship/tag_list", "{\"code\":200,\"result\":[{\"id\":1,\"tagName\":\"Family\",\"users\":[{\"id\":\"bob\",\"nickname\":\"Bob\"}]},"
                + "{\"id\":2,\"tagName\":\"Work\",\"users\":[{\"id\":\"carol\",\"nickname\":\"Carol\"}]}]}");
        api.server.answer("/friendship/no_tag_list", "{\"code\":200,\"result\":[{\"id\":\"dan\",\"nickname\":\"Dan\"}]}");
        api.server.answer("/friendship/add_tag", "{\"code\":200,\"result\":\"\"}");
        // visible() attaches the screen to a window so its popup and list can be shown and laid
        // out.
        CheckLabelActivity screen = Robolectric.buildActivity(CheckLabelActivity.class).setup().visible().get();
        ExpandableListView labels = screen.findViewById(R.id.exp_friends_label);
        api.idleUntil(() -> labels.getExpandableListAdapter().getGroupCount() == 2);
        layOut(labels);
        screen.findViewById(R.id.tv_label_add).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.ed_link)).setText("Friends");
        // From here /friendship/tag_list answers 500 with an empty body, so the reload after
        // adding a label fails.
        api.server.answer("/friendship/tag_list", 500, "");
        popup.findViewById(R.id.tv_complete).performClick();
        // Two tag_list calls mean the reload after add_tag has been made, and an idle dispatcher
        // means its failure has been handled.
        api.idleUntil(() -> api.server.calls("/friendship/tag_list").size() == 2
                && OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        assertEquals("{\"tagName\":\"Friends\"}", api.server.calls("/friendship/add_tag").get(0).body);
        // Laying out again redraws the list in its cleared state; zero child views means it drew
        // empty rather than crashing.
        layOut(labels);
        assertEquals(0, labels.getChildCount());
    }

    /** 部分可见's label picker: a label picked before and unchecked on the next visit is no longer a picked id. */
    @Test
    public void uncheckedLabelLeavesPickedIds() {
        // tagIdstList is static, so it is cleared first; it is also what carries the pick from one
        // screen visit to the next.
        CheckLabelActivity.tagIdstList.clear();
        api.server.answer("/friendship/tag_list", "{\"code\":200,\"result\":[{\"id\":1,\"tagName\":\"Family\",\"users\":[{\"id\":\"bob\",\"nickname\":\"Bob\"}]},"
                + "{\"id\":2,\"tagName\":\"Work\",\"users\":[{\"id\":\"carol\",\"nickname\":\"Carol\"}]}]}");
        api.server.answer("/friendship/no_tag_list", "{\"code\":200,\"result\":[]}");
        // The first visit checks label id 1 and completes, leaving ["1"]; the second visit starts
        // with it checked, so the same tap unchecks it and the list ends empty.
        toggleFirstLabelAndComplete();
        assertEquals(java.util.Arrays.asList("1"), CheckLabelActivity.tagIdstList);
        toggleFirstLabelAndComplete();
        assertEquals(java.util.Collections.emptyList(), CheckLabelActivity.tagIdstList);
    }

    private void toggleFirstLabelAndComplete() {
        CheckLabelActivity screen = Robolectric.buildActivity(CheckLabelActivity.class).setup().visible().get();
        RecyclerView rows = screen.findViewById(R.id.rv_label_friends);
        // Two rows, one per answered label.
        api.idleUntil(() -> rows.getAdapter().getItemCount() == 2);
        layOut(rows);
        // Child 0 is the first laid-out row, the Family label with id 1.
        rows.getChildAt(0).findViewById(R.id.rl_checked).performClick();
        screen.findViewById(R.id.tv_complete).performClick();
    }

    /**
     * Fixed exact 1080 by 2000 specs so any list passed in binds its visible rows.
     */
    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 2000);
    }

    /** 发布 → 快卖 a second time: the goods editor opens filled with the goods its first pass returned. */
    @Test
    public void quickSellEditorReopensWithItsGoods() {
        api.server.answer("/energyVip/sel_energy_vip", "{\"code\":200,\"result\":{\"isEnergyVip\":0}}");
        FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        circle.findViewById(R.id.pblishImage).performClick();
        PublishCircleActivity screen = Robolectric.buildActivity(PublishCircleActivity.class, shadowOf(circle).getNextStartedActivity()).setup().get();
        // rl_quick_sell opens a dialog, the looper is idled so it shows, and its btn_take_video
        // button starts the goods editor.
        screen.findViewById(R.id.rl_quick_sell).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_video).performClick();
        Intent first = shadowOf(screen).getNextStartedActivity();
        // The editor is not run; its result is fed back as a param JSON with title Tea, price 9
        // and count 3.
        shadowOf(screen).receiveResult(first, android.app.Activity.RESULT_OK,
                new Intent().putExtra("param", "{\"linkTitle\":\"Tea\",\"goodsPrice\":\"9\",\"goodsNum\":\"3\"}"));
        screen.findViewById(R.id.rl_quick_sell).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_video).performClick();
        // The second pass builds the editor from the new intent, which should carry the goods
        // returned by the first pass.
        RlQuickSellActivity editor = Robolectric.buildActivity(RlQuickSellActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("Tea", ((EditText) editor.findViewById(R.id.et_add_goods_name)).getText().toString());
    }

    /** A draft's goods editor: a renamed item keeps its new name after 营销活动 is set, and both are returned. */
    @Test
    public void quickSellDraftKeepsEditsAfterMarketing() {
        // A history-type editor opened with a category (id 11) and an express type, so its fields
        // start from this draft.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RlQuickSellActivity.class).putExtra("type", "history")
                .putExtra("param", "{\"linkTitle\":\"Tea\",\"goodsPrice\":\"9\",\"goodsNum\":\"3\",\"goodsCategory\":{\"id\":11,\"name\":\"茶\"},\"quicklyGoods\":{\"expressType\":\"2\"}}");
        RlQuickSellActivity editor = Robolectric.buildActivity(RlQuickSellActivity.class, open).setup().get();
        ((EditText) editor.findViewById(R.id.et_add_goods_name)).setText("Green tea");
        // rela_yxhd starts MarketingActivity, and its intent is kept so the result can be
        // delivered against it.
        editor.findViewById(R.id.rela_yxhd).performClick();
        Intent toMarketing = shadowOf(editor).getNextStartedActivity();
        MarketingActivity marketing = Robolectric.buildActivity(MarketingActivity.class, toMarketing).setup().get();
        ((EditText) marketing.findViewById(R.id.et_hd_price)).setText("5");
        // The two date fields are set straight through onTextClick with indices 1 and 2.
        marketing.onTextClick("2026-01-01", 1);
        marketing.onTextClick("2026-01-02", 2);
        ((EditText) marketing.findViewById(R.id.ed_xg)).setText("1");
        marketing.findViewById(R.id.tv_send_success).performClick();
        // The marketing screen's result intent is delivered back to the editor as if it had
        // returned.
        shadowOf(editor).receiveResult(toMarketing, android.app.Activity.RESULT_OK, shadowOf(marketing).getResultIntent());
        editor.findViewById(R.id.bt_addGoods_send_success).performClick();
        // The editor's returned param must hold both the renamed title and the marketing price 5.
        String sent = shadowOf(editor).getResultIntent().getStringExtra("param");
        assertTrue(sent, sent.contains("\"linkTitle\":\"Green tea\"") && sent.contains("\"price\":\"5\""));
    }

    /** The goods editor's freight dialog: a "." typed as a region's price becomes "0." with no crash. */
    @Test
    public void quickSellFreightRowTakesADecimalPoint() {
        // A region answer with one province, for the freight dialog's rows.
        api.server.answer("/address/getRegion", "{\"code\":200,\"result\":{\"province\":[{\"name\":\"北京\"}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RlQuickSellActivity.class).putExtra("param", "{}").putExtra("type", "local");
        RlQuickSellActivity editor = Robolectric.buildActivity(RlQuickSellActivity.class, open).setup().get();
        editor.findViewById(R.id.ll_bank_fregiht).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // freight_groupbtn_btn4 is the option that shows the per-region price rows.
        sheet.findViewById(R.id.freight_groupbtn_btn4).performClick();
        RecyclerView rows = sheet.findViewById(R.id.freight_rec);
        // measure(0, 0) uses unspecified specs; the layout then gives the rows space so child 0
        // exists.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        EditText price = rows.getChildAt(0).findViewById(R.id.ed_freight_sf);
        // The price field must turn a lone "." into "0." as it is typed.
        price.setText(".");
        assertEquals("0.", price.getText().toString());
    }

    /** The goods editor filled but with no category chosen asks for one (no crash) and returns nothing. */
    @Test
    public void quickSellWithoutCategoryAsksForOne() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RlQuickSellActivity.class).putExtra("param", "{}").putExtra("type", "local");
        RlQuickSellActivity editor = Robolectric.buildActivity(RlQuickSellActivity.class, open).setup().get();
        ((EditText) editor.findViewById(R.id.et_add_goods_name)).setText("Tea");
        ((EditText) editor.findViewById(R.id.et_add_goods_price_bottom)).setText("9");
        ((EditText) editor.findViewById(R.id.et_add_goods_num)).setText("3");
        editor.findViewById(R.id.bt_addGoods_send_success).performClick();
        // All other fields are filled, so the missing category is what triggers this toast, and
        // the editor stays open.
        assertEquals("请选择商品分类", ShadowToast.getTextOfLatestToast());
        assertTrue(!editor.isFinishing());
    }

    /** The quick-sell shop lists the seller's orders from the server's answer (goods title and state 1 as 待发货). */
    @Test
    public void sellQuicklyListsOrders() {
        // One order in state 1 with goods titled Green tea.
        api.server.answer("/quickly_sell/seller_order_list", "{\"code\":200,\"result\":[{\"orderNum\":\"Q1\",\"state\":1,\"orderType\":0,\"img\":{\"url\":\"g.png\"},\"goods\":{\"linkTitle\":\"Green tea\"},"
                + "\"seller\":{\"id\":1,\"nickname\":\"Me\",\"portraitUri\":\"p.png\"}}]}");
        SellQuicklyActivity screen = Robolectric.buildActivity(SellQuicklyActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        // The list fills asynchronously, so each poll lays the whole window out again and searches
        // for both texts; at least two matches means both the state label and the title are shown.
        api.idleUntil(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            root.findViewsWithText(found, "待发货", View.FIND_VIEWS_WITH_TEXT);
            root.findViewsWithText(found, "Green tea", View.FIND_VIEWS_WITH_TEXT);
            return found.size() >= 2;
        });
        // The first order-list request asks for page 0.
        assertTrue(api.server.calls("/quickly_sell/seller_order_list").get(0).body.contains("\"page\":0"));
    }

    /** Buying a quick-sell item without a delivery address gives the code's toast and places no order. */
    @Test
    public void orderWithoutAddressIsRefused() {
        // Item 9 by user 5, priced 10.00 with purchasableNum -1 and allowWindChimePay N, so only
        // the address is left to block the order.
        api.server.answer("/circle/details", "{\"code\":200,\"result\":{\"id\":9,\"userId\":5,\"allowWindChimePay\":\"N\",\"goodsPrice\":\"10.00\",\"goodsNum\":\"5\",\"purchasableNum\":-1,\"extens\":[{\"url\":\"g.png\"}],\"users\":{\"id\":5,\"nickname\":\"Bob\"}}}");
        api.server.answer("/user/5", "{\"code\":200,\"result\":{\"id\":\"5\",\"nickname\":\"Bob\"}}");
        api.server.answer("/quickly_sell/get_pay_method", "{\"code\":200,\"result\":{\"payMethodDTOS\":[]}}");
        api.server.answer("/user/balance", "{\"code\":200,\"result\":{\"money\":\"50.00\",\"windChime\":0}}");
        // An empty default_info result means the buyer has no delivery address.
        api.server.answer("/address/default_info", "{\"code\":200,\"result\":{}}");
        Intent buy = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("friendCircle", "{\"id\":9}");
        OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, buy).setup().get();
        // The test waits for the user and address lookups and an idle dispatcher, then idles the
        // main looper so their callbacks have run before pay is tapped.
        api.idleUntil(() -> !api.server.calls("/user/5").isEmpty() && !api.server.calls("/address/default_info").isEmpty()
                && cn.solmenix.im.utils.OkHttp3Utils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.findViewById(R.id.bt_oc_pay).performClick();
        api.idleUntil(() -> "请选择收获地址".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请选择收获地址", ShadowToast.getTextOfLatestToast());
        // No /quickly_sell/createOrder request means no order was placed.
        assertTrue(api.server.calls("/quickly_sell/createOrder").isEmpty());
    }
}
