/*
 * Lets the user send a friend request to the user whose id arrives in the "userId" intent extra,
 * with a greeting, a remark and optional tags. initView wires the views and click handlers, and
 * initModels binds an observer on the view model's add-friend result. onCreate runs initView first
 * because the status bar code reads rl_title. Tags are picked in ChooseTagActivity and shared
 * through its static tagsNameList and tagsList. This screen clears those lists before opening the
 * picker and again in onDestroy, and reads them in onResume and when sending.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.solmenix.im.R;
import cn.solmenix.im.db.model.TestEntity;
import cn.solmenix.im.im.IMManager;
import cn.solmenix.im.model.AddFriendResult;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.viewmodel.SearchFriendNetViewModel;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

//发送好友申请
public class SendAddFriendActivity extends BaseActivity {
    private static final String TAG = "AddFriendActivity";
    private TestEntity.ResultBean testEntity = new TestEntity.ResultBean();
    private EditText tv_send_my_name;
    private EditText tv_set_remarks;
    private RelativeLayout rl_title;
    private EditText tvChooseTags;
    /**
     * Rebuilt from scratch on every onResume, so tags are never appended twice to the text field.
     */
    private StringBuilder tagNames;
    private String userId;
    private UserInfo userInfo;

    /**
     * Assigned in initModels; the send button's click handler calls inviteFriend on it, which
     * relies on onCreate having run initModels before any click.
     */
    SearchFriendNetViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity_new_friend_send);

        // initView must come first: the status bar block below reads rl_title's layout params, and
        // rl_title is only set in initView.
        initView();
  initModels();

        Window window = this.getWindow();

        // The layout flags let content draw under the transparent status bar, so the title is
        // pushed down by the status bar height. The cast to LinearLayout.LayoutParams requires
        // rl_title's parent to be a LinearLayout, or it throws ClassCastException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置状态栏全透明
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            window.setWindowAnimations(0);
            //获取状态栏高度
            int statusBarHeight = getStatusBarHeight();
            //通过UI控件获取LayoutParams对象
            LinearLayout.LayoutParams lpn = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
            //注意UI控件的LayoutParams为空的情况
            if (lpn == null)
                lpn = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //设置控件距离顶部偏移一个状态栏高度
            lpn.topMargin = statusBarHeight;
            //重新设置控件的LayoutParams
            rl_title.setLayoutParams(lpn);
        }
        // On API 30 and up, APPEARANCE_LIGHT_STATUS_BARS gives dark status bar icons. On M through
        // 29 the older SYSTEM_UI_FLAG_LIGHT_STATUS_BAR flag does the same.
        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsController insetsController = window.getInsetsController();
            if (insetsController != null) {
                insetsController.setSystemBarsAppearance(
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设置状态栏黑字
            int ui = window.getDecorView().getSystemUiVisibility();
            //当前设置 | 改成状态栏黑色字体
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            // The flag is OR'd into the current visibility so the fullscreen and stable layout
            // flags set above are kept. Setting it alone would drop them.
            window.getDecorView().setSystemUiVisibility(ui);
        }
    }

    /**
     * Looks up the platform dimension by name. If no resource id is found it returns 0, so the
     * title then gets no top margin.
     */
    public int getStatusBarHeight() {
        int result = 0;
        //获取状态栏高度的资源id
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tag lists are static and outlive this activity, so they are emptied here to keep
        // tags from leaking into the next friend request.
        ChooseTagActivity.tagsNameList.clear();
        ChooseTagActivity.tagsList.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Joins the picked tag names with commas. Example: ["A","B"] gives "A," after the first
        // pass and "A,B" after the last. If the list is empty, the field keeps its current text.
        tagNames = new StringBuilder();
        if (ChooseTagActivity.tagsNameList.size() > 0) {
            for (int i = 0; i < ChooseTagActivity.tagsNameList.size(); i++) {
                if (((ChooseTagActivity.tagsNameList.size() - 1) == i)) {
                    tvChooseTags.setText(tagNames.append(ChooseTagActivity.tagsNameList.get(i)).toString());
                } else {
                    tvChooseTags.setText(tagNames.append(ChooseTagActivity.tagsNameList.get(i)).append(",").toString());
                }
            }
        }
    }

    private void initModels() {
        viewModel = ViewModelProviders.of(this).get(SearchFriendNetViewModel.class);
        // Each status change shows one toast: a sent notice while LOADING, a success text on
        // SUCCESS, and on ERROR the failure code formatted into the error string.
        viewModel.getAddFriend().observe(this, new Observer<Resource<AddFriendResult>>() {
      @Override
  public void onChanged(Resource<AddFriendResult> addFriendResultResource) {
                if (addFriendResultResource.status == Status.SUCCESS) {
                   Toast.makeText(SendAddFriendActivity.this, R.string.common_request_success, Toast.LENGTH_SHORT).show();
              } else if (addFriendResultResource.status == Status.ERROR) {
                Toast.makeText(SendAddFriendActivity.this, String.format(getString(R.string.seal_quest_failed_error_code), addFriendResultResource.code), Toast.LENGTH_SHORT).show();
  } else if (addFriendResultResource.status == Status.LOADING) {
           ToastUtils.showToast("请求已发送");
                }
      }
    });
  }

    private void initView() {
        TextView button = (TextView) findViewById(R.id.btn_left);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        final TextView complete = (TextView) findViewById(R.id.tv_complete);
        button.setOnClickListener(v -> {
            finish();
        });
        userId = this.getIntent().getStringExtra("userId");
        tv_send_my_name = (EditText) findViewById(R.id.tv_send_my_name);
        tv_set_remarks = (EditText) findViewById(R.id.tv_set_remarks);
        tvChooseTags = (EditText) findViewById(R.id._tv_choose_tags);

        // The current user's info is read from the IM user cache. It is checked for null, and when
        // it is null the greeting field keeps its layout text.
        userInfo = RongUserInfoManager.getInstance().getUserInfo(IMManager.getInstance().getCurrentId());

        if (userInfo != null)
            tv_send_my_name.setText("我是" + userInfo.getName());
        tvChooseTags.setOnClickListener(v -> {
            // The static lists are cleared before the picker opens. The current field text is
            // passed as "tagNames" so the picker can start from what is shown.
            ChooseTagActivity.tagsNameList.clear();
            ChooseTagActivity.tagsList.clear();
            Intent intent = new Intent(this, ChooseTagActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("tagNames", tvChooseTags.getText().toString());
            startActivity(intent);
        });
        complete.setOnClickListener(v -> {

            String name = tv_send_my_name.getText().toString();
            String remarks = tv_set_remarks.getText().toString();

            // An emptied greeting is replaced by the formatted invite text with the user's name.
            // If userInfo is null, the empty name is sent as is.
            if (TextUtils.isEmpty(name)) {
                if (userInfo != null)
                    name = getString(R.string.profile_invite_friend_description_format, userInfo.getName());
            }
            // The request is posted with the static tagsList, and the screen closes right away
            // without waiting for the result.
            viewModel.inviteFriend(userId, name, remarks, ChooseTagActivity.tagsList);
            finish();
        });
    }
}
