/*
 * Shows and edits two friend-circle privacy settings: whether strangers may see the user's posts,
 * and how many recent days of posts friends may see. onCreate builds the views and wires the
 * listeners, then loads both current values with a GET to /user/selCanSeeAndSeeDay, which sets the
 * switch and the day-range label. Every change of the stranger switch posts Y or N to
 * /user/setStrangerCanSee. The day range is picked in a centered popup whose rows post 180, 30, 7
 * or 0 to /user/setCircleSeeDay. The field postions carries the selected row index between the
 * load, the popup and the save, so the popup opens with the current choice highlighted.
 */
package cn.solmenix.im.ui.activity.friendcircle;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.view.SettingItemView;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StatusBarUtil;
import cn.solmenix.im.utils.log.SLog;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class FriendPermissionsActivity_Near extends TitleBaseActivity {

    private static final String TAG = "FriendPermissionsActivity";
    private SettingItemView activity_friend_permissions_near1;
    private SettingItemView activity_friend_permissions_near2;
    private  SettingItemView sv_friend_permission6;
    private  SettingItemView sv_friend_permission7;
    /**
     * Row index of the current day range inside the popup: 0 is 180 days, 1 is 30, 2 is 7 and 3 is
     * 0 (all). It starts at 3, so the popup highlights the all row until a load or a save replaces
     * it.
     */
    private int postions = 3;
    /**
     * Set each time the day-range row is tapped. setCircleSeeDay's callbacks dismiss it, so they
     * depend on the popup having been shown first; this holds because only the popup's rows call
     * setCircleSeeDay.
     */
    private BasePopupView popupView;
    /**
     * Handed to doGet in initOkhttp and read back in its onSuccess, so it holds the values loaded
     * for this screen.
     */
    private FriendPermissionsActivity_Near_Bean bean = new FriendPermissionsActivity_Near_Bean();

    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_permissions_near);

        getTitleBar().setTitle("朋友权限");

        // The status bar and the title header get the same translucent near-white color, so they
        // read as one band.
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#27F8F8F8"));
        getTitleBar().getHeadll().setBackgroundColor(Color.parseColor("#27F8F8F8"));

        // initView must run before initOkhttp, because the load callback writes to
        // sv_friend_permission6 and sv_friend_permission7, which are only looked up in initView.
        initView();

        initOkhttp();
    }

    private void initView() {
        activity_friend_permissions_near1 = findViewById(R.id.activity_friend_permissions_near1);
        activity_friend_permissions_near2 = findViewById(R.id.activity_friend_permissions_near2);
        sv_friend_permission6 = findViewById(R.id.sv_friend_permission6);
        sv_friend_permission7 = findViewById(R.id.sv_friend_permission7);

        initClick();
    }


    private void initClick() {
        activity_friend_permissions_near1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        activity_friend_permissions_near2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // A tap anywhere on the row flips the switch's checked state by hand, so the whole row
        // acts as the toggle.
        sv_friend_permission6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sv_friend_permission6.isChecked()){
                    sv_friend_permission6.setChecked(false);
                }else{
                    sv_friend_permission6.setChecked(true);
                }
            }
        });

        // Each change of the switch sends its new state, Y when checked and N when unchecked.
        // There is no progress dialog, and a failed request is only logged while the switch keeps
        // its new position.
        sv_friend_permission6.setSwitchCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                   setAllowStrangerSee("Y");
                }else{
                    setAllowStrangerSee("N");
                }
            }
        });

        // A new popup is built on each tap. It closes on an outside touch or a back press, through
        // cancel, or after a save request returns, whether that request succeeded or failed.
        sv_friend_permission7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupView = new XPopup.Builder(FriendPermissionsActivity_Near.this)
                        .dismissOnTouchOutside(true)
                        .dismissOnBackPressed(true)
                        .asCustom(new FriendPermissionsy_NearDialog(FriendPermissionsActivity_Near.this)).show();
            }
        });

    }


    /**
     * Centered popup with four day-range rows and a cancel button, inflated from
     * R.layout.friend_permissions_near. Each row's icon uses its selected state as the check mark,
     * and after setPos runs exactly one icon is selected.
     */
    class FriendPermissionsy_NearDialog extends CenterPopupView {

        private BaseActivity context;

        private LinearLayout ll_all_friends;
        private ImageView iv_all_friends;

        private LinearLayout ll_friends_of_a_month;
        private ImageView iv_friends_of_a_month;

        private LinearLayout ll_friends_of_three_days;
        private ImageView iv_friends_of_three_days;


        private LinearLayout ll_all_friends_2;
        private ImageView iv_all_friends_2;


        private TextView tv_cancel;


        public FriendPermissionsy_NearDialog(BaseActivity context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void initPopupContent() {
            super.initPopupContent();
            ll_all_friends = findViewById(R.id.ll_all_friends);
            iv_all_friends = findViewById(R.id.iv_all_friends);

            ll_friends_of_a_month = findViewById(R.id.ll_friends_of_a_month);
            iv_friends_of_a_month = findViewById(R.id.iv_friends_of_a_month);

            ll_friends_of_three_days = findViewById(R.id.ll_friends_of_three_days);
            iv_friends_of_three_days = findViewById(R.id.iv_friends_of_three_days);

            ll_all_friends_2 = findViewById(R.id.ll_all_friends_2);
            iv_all_friends_2 = findViewById(R.id.iv_all_friends_2);

            tv_cancel = findViewById(R.id.tv_cancel);

            initViews();

            // Highlights the row for the outer activity's postions, so reopening the popup shows
            // the last loaded or saved choice.
            setPos(postions);

        }

        private void initViews() {

            ll_all_friends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row 0 sends 6*30 = 180 days. The highlight moves at once, before the server
                    // answers; if the request fails, the popup is dismissed and postions keeps its
                    // old value, so the next popup highlights the old row again.
                    setPos(0);
                    setCircleSeeDay(6*30);


                }
            });

            ll_friends_of_a_month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPos(1);
                    setCircleSeeDay(30);


                }
            });

            ll_friends_of_three_days.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This row sends 7, which setPos_t and the load both map to row 2 and the
                    // last-week label.
                    setPos(2);

                    setCircleSeeDay(7);

                }
            });


            ll_all_friends_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row 3 sends 0, which the load and setPos_t both treat as all posts, shown as
                    // 全部.
                    setPos(3);
                    setCircleSeeDay(0);



                }
            });


            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });


        }



        /**
         * Marks exactly one of the four row icons as selected by index. Any index outside 0 to 3
         * falls to default and selects row 0, the same as case 0.
         */
        private void setPos(int pos) {

            switch (pos) {

                case 0:

                    iv_all_friends.setSelected(true);
                    iv_friends_of_a_month.setSelected(false);
                    iv_friends_of_three_days.setSelected(false);
                    iv_all_friends_2.setSelected(false);

                    break;

                case 1:

                    iv_all_friends.setSelected(false);
                    iv_friends_of_a_month.setSelected(true);
                    iv_friends_of_three_days.setSelected(false);
                    iv_all_friends_2.setSelected(false);

                    break;

                case 2:

                    iv_all_friends.setSelected(false);
                    iv_friends_of_a_month.setSelected(false);
                    iv_friends_of_three_days.setSelected(true);
                    iv_all_friends_2.setSelected(false);

                    break;

                case 3:

                    iv_all_friends.setSelected(false);
                    iv_friends_of_a_month.setSelected(false);
                    iv_friends_of_three_days.setSelected(false);
                    iv_all_friends_2.setSelected(true);

                    break;

                default:

                    iv_all_friends.setSelected(true);
                    iv_friends_of_a_month.setSelected(false);
                    iv_friends_of_three_days.setSelected(false);
                    iv_all_friends_2.setSelected(false);
            }
        }


        @Override
        protected int getMaxWidth() {
            return super.getMaxWidth();
        }

        @Override
        protected int getMaxHeight() {
            return super.getMaxHeight();
        }

        @Override
        protected PopupAnimator getPopupAnimator() {
            return super.getPopupAnimator();
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.friend_permissions_near;
        }
    }

    /**
     * Sends strangerCanSee as the string Y or N. Success and failure are both only logged through
     * SLog.e.
     */
    private  void setAllowStrangerSee(String type) {

        Map<String, String> params = new HashMap<>();
        params.put("strangerCanSee", type);

        OkHttp3Utils.doPostString(this, "/user/setStrangerCanSee", params, new OkHttp3Utils.CF() {

            @Override
            public void onFail(Call call, Exception e) {
                SLog.e(TAG, "onFail: " + e.getMessage());
            }

            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                SLog.e(TAG, "onSuccess: " + response.toString());

            }
        });
    }


    /**
     * Reads both settings once, when the screen opens. A failed load is ignored, which leaves the
     * switch untouched, postions at 3 and no day-range label set.
     */
    private void initOkhttp() {
        OkHttp3Utils.doGet(this, "/user/selCanSeeAndSeeDay", new OkHttp3Utils.Cb() {

            @Override
            public void onFail(Call call, Exception e) {}

            @Override
            public void onSuccess(Call call, Response response) throws IOException {

                    // Reads the bean that was handed to doGet as its last argument, not the
                    // response body.
                    sv_friend_permission6.setChecked(bean.isStrangerCanSee());

                    // The switch unboxes the Integer, so circleSeeDay must be non-null here. Only
                    // 0, 7, 30 and 180 are recognized; any other value leaves postions and the
                    // label as they were, while setPos_t's default falls back to 180 days.
                    switch (bean.circleSeeDay){
                        case 0 : postions = 3 ; sv_friend_permission7.setValue("全部  "); break;
                        case 7 : postions = 2 ; sv_friend_permission7.setValue("最近一周  "); break;
                        case 30 : postions = 1 ; sv_friend_permission7.setValue("最近一个月  "); break;
                        case 180 : postions = 0 ; sv_friend_permission7.setValue("最近半年  "); break;
                    }

            }
        },bean);
    }


    private void setCircleSeeDay(int i) {
        // A progress dialog is shown for the request. Both outcomes hide it and close the popup,
        // but only success calls setPos_t, so the label and postions change only after the server
        // accepts the value.
        showProSty("");

        Map<String, Integer> params = new HashMap<>();
        params.put("circleSeeDay", i);

        OkHttp3Utils.doPostString(this, "/user/setCircleSeeDay", params, new OkHttp3Utils.CF() {

            @Override
            public void onFail(Call call, Exception e) {
                SLog.e(TAG, "onFail: " + e.getMessage());

                dismissProSty();
                popupView.dismiss();

            }

            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                SLog.e(TAG, "onSuccess: " + response.toString());
                dismissProSty();
                popupView.dismiss();
                setPos_t(i);

            }
        });
    }

    /**
     * Maps a saved day count back to a popup row and a label; for example, 30 gives postions 1 and
     * 最近一个月. The labels keep two trailing spaces, the same as in initOkhttp. Any unlisted count,
     * such as 90, is shown with the half-year label and row 0.
     */
    private void setPos_t(int i) {
        switch (i){
            case 0 : postions = 3 ; sv_friend_permission7.setValue("全部  "); break;
            case 7 : postions = 2 ; sv_friend_permission7.setValue("最近一周  "); break;
            case 30 : postions = 1 ; sv_friend_permission7.setValue("最近一个月  "); break;
            case 180 : postions = 0 ; sv_friend_permission7.setValue("最近半年  "); break;
            default:
                postions = 0 ; sv_friend_permission7.setValue("最近半年  ");
        }
    }

    /**
     * Holds the two values the load reads: circleSeeDay, a day count kept as a nullable Integer,
     * and strangerCanSee for the switch.
     */
    private class FriendPermissionsActivity_Near_Bean {

        private Integer circleSeeDay;
        private boolean strangerCanSee;

        public Integer getCircleSeeDay() {
            return circleSeeDay;
        }

        public void setCircleSeeDay(Integer circleSeeDay) {
            this.circleSeeDay = circleSeeDay;
        }

        public boolean isStrangerCanSee() {
            return strangerCanSee;
        }

        public void setStrangerCanSee(boolean strangerCanSee) {
            this.strangerCanSee = strangerCanSee;
        }
    }
}
