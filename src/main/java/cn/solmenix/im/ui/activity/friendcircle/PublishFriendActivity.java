/*
 * Lets the user share a link card with a comment to chosen friends and groups through RongIM; the
 * card arrives as JSON in the "friend" extra. onCreate parses the card into friendParam, binds the
 * views and fills in the title, source and thumbnail, and tapping the thumbnail opens it in the
 * image viewer. Choosing targets starts SelectMultiFriendsAndGroupActivity; its JSON result is
 * stored in share and previewed by handAt as up to four avatars. The send button checks that both
 * text and targets exist, then sends one rich content message per target and closes.
 */
package cn.solmenix.im.ui.activity.friendcircle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import byc.imagewatcher.ImageWatcher;
import byc.imagewatcher.ImageWatcherHelper;

import cn.solmenix.im.R;
import cn.solmenix.im.db.model.FriendShipInfo;
import cn.solmenix.im.db.model.GroupEntity;
import cn.solmenix.im.model.param.FriendParam;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.SelectMultiFriendsAndGroupActivity;
import cn.solmenix.im.ui.adapter.models.CheckableContactModel;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.CustomDotIndexProvider;
import cn.solmenix.im.utils.CustomLoadingUIProvider;
import cn.solmenix.im.utils.GlideSimpleLoader;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.UtilsNine;
import cn.solmenix.im.viewmodel.MainContactsListViewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PublishFriendActivity extends BaseActivity implements View.OnClickListener, ImageWatcher.OnPictureLongPressListener {
    private static String TAG = "PublishFriendActivity";
    private TextView btnLeft;//返回按钮
    private TextView publishLocation, sourcetext;//标题、来源
    private Button sendUploadBtn;
    private EditText contentedt; // 发表的内容
    private RelativeLayout rl_location, rl_public, rl_publish_cicle_at;
    private int pickerModel = 901;
    private Context that = this;
    private MainContactsListViewModel viewModel;
    public static final int REQUEST_CODE_CHOOSE = 1001;
    public final static int PICKER_LOOK = 901;
    public final static int SELECT_FG = 1200;
    /**
     * Targets chosen in the picker; null until a selection returns. handAt and the send loop
     * replace their beans in place with FriendShipInfo or GroupEntity objects.
     */
    private List<CheckableContactModel> share;
    private LinearLayout atPic;
    /**
     * Avatar views that the last handAt call added to atPic, kept so clearAtPic can remove exactly
     * those before the next preview.
     */
    private List<View> picView = new ArrayList<>();
    private SelectableRoundedImageView imageIv;
    private TextView moreAt, lookText;
    private ImageView lookImage;
    /**
     * Full-screen viewer for the thumbnail, which also gets the first chance at the back key.
     */
    private ImageWatcherHelper iwHelper;
    private Gson gson = new Gson();
    FriendParam friendParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_friend);
        String friend = getIntent().getStringExtra("friend");
        // Without the card JSON there is nothing to share, so the screen closes before any view is
        // bound.
        if (StringUtil.isEmpty(friend)) {
            finish();
            return;
        }
        friendParam = gson.fromJson(friend, FriendParam.class);
        initView();
        initViewModel();
        initMethod();

    }

    private void initMethod() {
        ImageLoaderUtils.displayUserPortraitImage(friendParam.getImage(), imageIv);
        publishLocation.setText(friendParam.getTitle());
        sourcetext.setText(friendParam.getSource());
        imageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer is given a one-item list built from the card image URL and opens at
                // index 0.
                if (iwHelper != null) {
                    List<Uri> list = new ArrayList<>();
                    list.add(Uri.parse(friendParam.getImage()));
                    iwHelper.show(list, 0);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void initView() {
        rl_location = (RelativeLayout) findViewById(R.id.rl_location);
        rl_location.setOnClickListener(this);
        //返回按钮
        btnLeft = (TextView) findViewById(R.id.btn_left);
        //标题
        publishLocation = (TextView) this.findViewById(R.id.locationtext);
        publishLocation.setOnClickListener(this);
        // 发表的内容
        contentedt = (EditText) findViewById(R.id.contentedt);
        //发送分享按钮
        sendUploadBtn = (Button) findViewById(R.id.sendUploadBtn);
        //选择分享对象
        rl_public = findViewById(R.id.rl_public);
        rl_public.setOnClickListener(this);
        sendUploadBtn.setOnClickListener(this);
        //返回按钮关闭页面
        btnLeft.setOnClickListener(this);
        rl_publish_cicle_at = findViewById(R.id.rl_publish_cicle_at);
        rl_publish_cicle_at.setOnClickListener(this);
        atPic = findViewById(R.id.ll_select_friend_pic);
        imageIv = findViewById(R.id.si_publish_friend);
        sourcetext = findViewById(R.id.sourcetext);
        moreAt = findViewById(R.id.tv_publish_circle_more_at);
        lookImage = findViewById(R.id.imageicon2);
        lookText = findViewById(R.id.tv_publish_circle_can_look);
        // The status bar height is passed as an offset so tap coordinates line up under a
        // translucent status bar. Loading, error and index visuals come from the custom providers
        // and the error drawable.
        iwHelper = ImageWatcherHelper.with(PublishFriendActivity.this, new GlideSimpleLoader())
                .setTranslucentStatus(UtilsNine.calcStatusBarHeight(PublishFriendActivity.this)) // 透明状态栏时传入状态栏高度作为偏移值，以修正点击的坐标
                .setErrorImageRes(R.mipmap.error_picture) // 配置加载失败图标
                .setOnPictureLongPressListener(this)
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag) {
                        Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + actionTag + "]");
                    }

                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag) {
                    }
                })
                .setIndexProvider(new CustomDotIndexProvider())
                .setLoadingUIProvider(new CustomLoadingUIProvider());
    }

    @Override
    public void onClick(View v) {
        // Clicks on the location rows and the at row are routed here as well, but they have no
        // case and do nothing.
        switch (v.getId()) {
            case R.id.btn_left:// 返回
                finish();
                break;

            case R.id.rl_public: // 选择分享对象
                Intent intent = new Intent(this, SelectMultiFriendsAndGroupActivity.class);
                startActivityForResult(intent, SELECT_FG);
                break;
            case R.id.sendUploadBtn:
                String content = contentedt.getText().toString();
                // Both checks return before anything is sent: empty text shows one toast, and a
                // missing selection shows another.
                if (StringUtil.isEmpty(content)) {
                    ToastUtils.showToast("分享内容不允许为空");
                    return;
                }
                if (share == null || share.isEmpty()) {
                    ToastUtils.showToast("请选择分享给谁");
                    return;
                }
                // One message object holds the typed text plus the card title, image and URL, and
                // it is reused for every target.
                RichContentMessage content1 = new RichContentMessage(content, friendParam.getTitle(), friendParam.getImage(), friendParam.getUrl());
                for (CheckableContactModel s : share) {
                    Object bean = s.getBean();
                    Message message;
                    // The bean type decides the conversation. A FriendShipInfo is sent privately
                    // to its user id; any other bean is cast to GroupEntity. handAt converts only
                    // the beans it shows, so the rest are converted here the same way.
                    if (!(bean instanceof FriendShipInfo) && !(bean instanceof GroupEntity)) {
                        String json = gson.toJson(bean);
                        try {
                            // Calling getUser().getId() tests the converted object. When the JSON
                            // has no user field, getUser returns null, the call throws, and the
                            // catch reads the same JSON again as a group.
                            FriendShipInfo info = gson.fromJson(json, FriendShipInfo.class);
                            info.getUser().getId();
                            bean = info;
                        } catch (Exception e) {
                            bean = gson.fromJson(json, GroupEntity.class);
                        }
                        // Writing the converted bean back means a later pass over share finds the
                        // concrete type directly.
                        s.setBean(bean);
                    }
                    if (bean instanceof FriendShipInfo) {
                        message = Message.obtain(((FriendShipInfo) bean).getUser().getId(), Conversation.ConversationType.PRIVATE, content1);
                    } else {
                        message = Message.obtain(((GroupEntity) bean).getId(), Conversation.ConversationType.GROUP, content1);
                    }
                    // Each target gets its own send with the push text "分享". No callbacks are
                    // passed, and the screen closes once the loop has issued every send.
                    RongIM.getInstance().sendMessage(message, "分享", null, null);
                }
                finish();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_FG:
                // Only a confirmed selection replaces share; cancelling keeps the previous targets
                // and their preview.
                if (resultCode == RESULT_OK) {
                    String selectModelStr = data.getStringExtra("selectModelStr");
                    // The TypeToken keeps the list's element type at runtime, so Gson builds
                    // CheckableContactModel objects rather than untyped entries.
                    Type type = new TypeToken<ArrayList<CheckableContactModel>>() {
                    }.getType();
                    share = gson.fromJson(selectModelStr, type);
                    handAt();
                }
        }
    }

    private void handAt() {
        // Earlier avatars are removed first, so each new selection replaces the preview instead of
        // adding to it.
        clearAtPic();
        // An empty selection only resets the label colour to black and stops.
        if (share == null || share.size() == 0) {
            lookText.setTextColor(Color.parseColor("#000000"));
            return;
        }
        lookImage.setImageDrawable(getResources().getDrawable(R.drawable.can_look_active));
        lookText.setTextColor(Color.parseColor("#0195ff"));
       List<CheckableContactModel> select;
        // At most four avatars are shown. With six targets the first four appear and moreAt
        // becomes visible; with three, all three appear and moreAt is hidden. subList is a view of
        // share, so the bean conversions below also update the objects in share.
        if (share.size() > 4) {
            select = share.subList(0, 4);
            moreAt.setVisibility(View.VISIBLE);
        } else {
            select = share;
            moreAt.setVisibility(View.GONE);
        }
        for (CheckableContactModel e : select) {
            View camp_item = LayoutInflater.from(that).inflate(R.layout.item_select_content, null, false);
            SelectableRoundedImageView iv = camp_item.findViewById(R.id.iv_portrait);
            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            // Copies the height into the width so each avatar is square.
            layoutParams.width = layoutParams.height;
            iv.setLayoutParams(layoutParams);
            Object bean = e.getBean();
            // The bean is passed through JSON and read first as FriendShipInfo. If reading its
            // user portrait throws, it is read as GroupEntity instead. The result is stored back
            // on the model, so the send loop can use it without converting again.
            String s = gson.toJson(bean);
            try {
                FriendShipInfo friendShipInfo = gson.fromJson(s, FriendShipInfo.class);
                e.setBean(friendShipInfo);
                if (!TextUtils.isEmpty(friendShipInfo.getUser().getPortraitUri()))
                    ImageLoaderUtils.displayUserPortraitImage(friendShipInfo.getUser().getPortraitUri(), iv);

            } catch (Exception e1) {
                GroupEntity group = gson.fromJson(s, GroupEntity.class);
                e.setBean(group);
                if (!TextUtils.isEmpty(group.getPortraitUri())) {
                    ImageLoaderUtils.displayUserPortraitImage(group.getPortraitUri(), iv);

                }

            }
            // Tracked in picView so clearAtPic can remove it on the next selection.
            picView.add(camp_item);
            atPic.addView(camp_item);
        }

    }

    private void clearAtPic() {
        for (View v : picView) {
            if (v != null)
                atPic.removeView(v);
        }
        picView.clear();
    }

    /**
     * Has an empty body, but onCreate still calls it after initView.
     */
    private void initViewModel() {

    }

    @Override
    public void onBackPressed() {
        // While the image viewer is open, handleBackPressed lets it take the back press and close
        // itself; otherwise the activity handles the key normally.
        if (iwHelper != null && iwHelper.handleBackPressed()) {
            return;
        }

        super.onBackPressed();
    }
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * Long presses in the image viewer reach this listener but do nothing.
     */
    @Override
    public void onPictureLongPress(ImageView v, Uri uri, int pos) {
    }
}
