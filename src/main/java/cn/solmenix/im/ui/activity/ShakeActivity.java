/*
 * Runs the shake-to-find-people screen. ShakeListener detects a shake, which stops further
 * detection, plays a start sound, posts the user's location to "/user/shake" to fill nearby, and
 * starts the split image animations. Those animations report back through mhHandler with the
 * message codes below, which step the door-line, result view and sound stages. The
 * RESULT_ANIM_VISIBLE_END step restarts detection, so a new shake counts only after the result has
 * been shown. isHava holds whether the latest request succeeded and chooses the end sound.
 */
package cn.solmenix.im.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.find.Nearby;
import cn.solmenix.im.model.find.NearbyPeopleParam;
import cn.solmenix.im.ui.interfaces.ShakeListener;
import cn.solmenix.im.ui.widget.NeedForAnim;
import cn.solmenix.im.ui.widget.NeedForSound;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.OkHttp3Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class ShakeActivity extends LocationBaseActivity {
  //结果布局显示动画结束
  public static final int RESULT_ANIM_VISIBLE_END = 100;
  //结果布局隐藏动画结束
  public static final int RESULT_ANIM_GONE_END = 101;
  //启动动画
  public static final int HAND_ANIM_START = 102;
  //消失动画
  public static final int HAND_ANIM_END = 103;
  //设置图像和名称
  public static final int SET_IMG_SUC = 104;

  private Context that = this;
  // 摇一摇监听器
  private ShakeListener mShakeListener = null;

  // 动画的图片Views
  private RelativeLayout mImgUp;
  private RelativeLayout mImgDn;
  private LinearLayout mShakeLoading;
  private RelativeLayout mResultayout;

  // 动画View里面的门栓图片
  private LinearLayout mImgUpLine;
  private LinearLayout mImgDnLine;
  //搜索的结果
  private boolean isHava = false;
  //显示结果的View
  private SelectableRoundedImageView mResulImg;
  private ImageView mErrorImg;
  private TextView mResulName, sayhitext;
  private ImageView seximg, backImg;
  /**
   * Passed to the shake request to receive its response. Its uid opens the profile screen, and
   * getUsers supplies the portrait, name and gender.
   */
  private Nearby nearby = new Nearby();

  // 摇一摇回调
  ShakeListener.OnShakeListenerCallBack shakeListener = new ShakeListener.OnShakeListenerCallBack() {
    @Override
    public void onShake() {
      startShakeAnim();  // 开始 摇一摇手机动画
      // Detection stays stopped until the handler gets RESULT_ANIM_VISIBLE_END, so repeated shakes
      // during the animation are ignored.
      mShakeListener.stop(); // 暂时停止检测摇一摇感应器，直到挡摇一摇动画执行完。
      NeedForSound.getInstance().playStartSound();
    }
  };

  /**
   * Turns the animation message codes into UI steps. HAND_ANIM_END hides the door lines and fills
   * the result view. RESULT_ANIM_GONE_END hides the old result. RESULT_ANIM_VISIBLE_END turns
   * detection back on.
   */
  private Handler mhHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case SET_IMG_SUC:
          showShakeResultView(true);
          break;
        case HAND_ANIM_START:
          setHandLineVisible(true);
          break;
        case HAND_ANIM_END:
          setHandLineVisible(false);
          setResultView();
          break;
        case RESULT_ANIM_GONE_END:
          setResultVisible(false);
          break;
        case RESULT_ANIM_VISIBLE_END:
          mShakeListener.start();
          break;
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_shake);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    mImgUp          = (RelativeLayout) findViewById(R.id.shakeImgUp);
    mImgDn          = (RelativeLayout) findViewById(R.id.shakeImgDown);
    mImgUpLine      = (LinearLayout) findViewById(R.id.shakeImgUp_line);
    mImgDnLine      = (LinearLayout) findViewById(R.id.shakeImgDown_line);
    mShakeLoading   = (LinearLayout) findViewById(R.id.shake_loading);
    mResultayout    = (RelativeLayout) findViewById(R.id.shake_result_layout);
    mResulImg       = (SelectableRoundedImageView) findViewById(R.id.shake_result_img);
    mErrorImg       = (ImageView) findViewById(R.id.shake_result_error_img);
    mResulName      = (TextView) findViewById(R.id.shake_result_txt_name);
    sayhitext      = (TextView)findViewById(R.id.sayhitext);
    seximg          = (ImageView)findViewById(R.id.seximg);
    backImg          = (ImageView)findViewById(R.id.backImg);
    getTitleBar().setTitle("摇一摇");
    backImg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    sayhitext.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent toinfo = new Intent(that, UserDetailActivity.class);
        toinfo.putExtra("target_id", nearby.getUid());
        startActivity(toinfo);
      }
    });
    // Loading, door lines and result are all hidden at start. Detection itself begins in onResume,
    // not here.
    showShakeLoading(false);
    setHandLineVisible(false);
    setResultVisible(false);
    initShake();
  }

  @Override
  void locationSuccess() {
  };

  private void initShake() {
    // 初始化摇晃检测器
    NeedForSound.getInstance().addSound(this);
    mShakeListener = new ShakeListener(this);
    mShakeListener.setOnShakeListener(shakeListener);
  }

  /**
   * With a user in nearby, it shows the portrait, name, gender icon and the say-hi link; otherwise
   * it shows the error image and an error text. Either way it then plays the sound chosen by
   * isHava and animates the result in.
   */
  private void setResultView() {
    try {
      if (nearby.getUsers() != null) {
        ImageLoaderUtils.displayUserPortraitImage(nearby.getUsers().getPortraitUri(), mResulImg);

        mResulImg.setVisibility(View.VISIBLE);
        mErrorImg.setVisibility(View.GONE);
        seximg.setVisibility(View.VISIBLE);
        sayhitext.setVisibility(View.VISIBLE);
        mResulName.setText(nearby.getUsers().getNickname());
        // Only a non-empty gender other than "male" picks the female icon. Example: "female" gives
        // female, while null, "" or "male" give the man icon.
        if (!TextUtils.isEmpty(nearby.getUsers().getGender()) && !"male".equals(nearby.getUsers().getGender())) {
          seximg.setImageResource(R.drawable.seal_account_female);
        } else {
          seximg.setImageResource(R.drawable.seal_account_man);
        }
        showShakeResultView(isHava);
      } else {
        mErrorImg.setVisibility(View.VISIBLE);
        mResulImg.setVisibility(View.GONE);
        mResulName.setText("加载错误");
        seximg.setVisibility(View.GONE);
        sayhitext.setVisibility(View.GONE);
        showShakeResultView(isHava);
      }
    } catch (NullPointerException ex) {

    }
  }

  private void showShakeResultView(boolean isHaveResult) {
    showShakeLoading(false);
    if (isHaveResult)
      NeedForSound.getInstance().playEndSound();
    else
      NeedForSound.getInstance().playNothingSound();
    startResultVisibleAnim();
  }

  private void startShakeAnim() {
    showShakeLoading(true);
    NearbyPeopleParam param = new NearbyPeopleParam();
    // The coordinates and area code come from netUser, held by LocationBaseActivity.
    param.setLatitude(netUser.getLatitude());
    param.setLongitude(netUser.getLongitude());
    param.setAdCode(netUser.getAdCode());
    OkHttp3Utils.doPostJsonT(this, "/user/shake", param, new OkHttp3Utils.Cb() {
      @Override
      public void onSuccess(Call call, Response o) throws IOException {
        isHava = true;
        // A successful request builds a new ShakeListener with the same callback.
        initShake();
      }
      @Override
      public void onFail(Call call, Exception e) {
        isHava = false;
      }
    }, nearby);
    // Only the upper animation gets the handler, so the stage messages are driven from that
    // animation.
    mImgUp.startAnimation(NeedForAnim.getInstance().getUpAnim(mhHandler));
    mImgDn.startAnimation(NeedForAnim.getInstance().getDownAnim());

    // A result left over from the previous shake is animated out while the new search runs.
    if (mResultayout.getVisibility() == View.VISIBLE) {
      startResultGoneAnim();
    }
  }

  public void startResultVisibleAnim() {
    setResultVisible(true);
    mResultayout.startAnimation(NeedForAnim.getInstance().getResultVisibleAnim(mhHandler));
  }

  public void startResultGoneAnim() {
    mResultayout.startAnimation(NeedForAnim.getInstance().getResultGoneAnim(mhHandler));
  }

  /**
   * 设置那个中间的门拴是否可见
   */
  private void setHandLineVisible(boolean isVisible) {
    try {
      if (isVisible) {
        mImgUpLine.setVisibility(View.VISIBLE);
        mImgDnLine.setVisibility(View.VISIBLE);
      } else {
        mImgUpLine.setVisibility(View.GONE);
        mImgDnLine.setVisibility(View.GONE);
      }
    } catch (NullPointerException ex) {

    }
  }

  /**
   * 设置显示搜索结果的布局是否可见
   */
  private void setResultVisible(boolean isVisible) {
    // INVISIBLE rather than GONE keeps the result's space in the layout, so the animations start
    // from the same layout position.
    if (isVisible)
      mResultayout.setVisibility(View.VISIBLE);
    else
      mResultayout.setVisibility(View.INVISIBLE);
  }

  /**
   * 设置显示Loading界面
   */
  private void showShakeLoading(boolean isShow) {
    if (isShow)
      mShakeLoading.setVisibility(View.VISIBLE);
    else
      mShakeLoading.setVisibility(View.GONE);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Detection runs only while the screen is resumed. onPause and onStop both stop it.
    mShakeListener.start();
  }

  @Override
  public void onPause() {
    mShakeListener.stop();
    super.onPause();
  }

  @Override
  public void onStop() {
    mShakeListener.stop();
    super.onStop();
  }

}
