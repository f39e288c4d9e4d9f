/*
 * Builds the user's profile tab: name, account number, avatar, real-name and rank badges,
 * balances, and a grid of shortcut rows. onInitView binds the views and applies a first visibility
 * rule from the stored phone value. onInitViewModel attaches the user-info observer and starts the
 * badge, balance and token requests. onResume repeats the token, permission, restriction and
 * balance requests each time the tab returns. Several requests toggle the same rows, so the row a
 * user finally sees depends on which response completes last. Each response callback reads a
 * holder object that was passed to OkHttp3Utils along with it.
 */
package cn.solmenix.im.ui.fragment;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.solmenix.im.R;
import cn.solmenix.im.db.model.UserInfo;
import cn.solmenix.im.im.IMManager;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.DmkUserM;
import cn.solmenix.im.model.DTO.VIPDTO;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.model.YoungerInfo;
import cn.solmenix.im.model.YoungerState;
import cn.solmenix.im.model.qrcode.QrCodeDisplayType;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.AboutSealTalkActivity;
import cn.solmenix.im.ui.activity.AppletActivityNew;
import cn.solmenix.im.ui.activity.AppletWebViewActivity;
import cn.solmenix.im.ui.activity.CollectionNewActivity;
import cn.solmenix.im.ui.activity.ConventionCenterActivity;
import cn.solmenix.im.ui.activity.LoginNewPageActivity;
import cn.solmenix.im.ui.activity.MainActivity;
import cn.solmenix.im.ui.activity.MyAccountActivity;
import cn.solmenix.im.ui.activity.PrivacyActivity;
import cn.solmenix.im.ui.activity.QrCodeDisplayActivity;
import cn.solmenix.im.ui.activity.ScanActivity;
import cn.solmenix.im.ui.activity.SellQuicklyActivity;
import cn.solmenix.im.ui.activity.WindChimeDetailActivity;
import cn.solmenix.im.ui.activity.energy_seller.EnergyExchangeActivity;
import cn.solmenix.im.ui.activity.energy_seller.EnergyQuicklyOrderActivity;
import cn.solmenix.im.ui.activity.find.NearbyActivity;
import cn.solmenix.im.ui.activity.friendcircle.FriendCircleActivity;
import cn.solmenix.im.ui.activity.packet.MoneyPacketNewActivity;
import cn.solmenix.im.ui.activity.redeem.RedeemSelectActivity;
import cn.solmenix.im.ui.activity.setting.AccountSettingActivityNew;
import cn.solmenix.im.ui.dialog.CommonDialog;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ThreadUtils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.sputils.SPUtil;
import cn.solmenix.im.viewmodel.UserInfoViewModel;

import com.bumptech.glide.Glide;

import io.rong.imkit.RongIM;
import io.rong.imkit.feature.resend.ResendManager;
import io.rong.imkit.userinfo.RongUserInfoManager;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Needs a MainActivity host, because onInitView casts getActivity() to it. The host's netUser
 * supplies the account number, the user id and the OA token used by the requests and click
 * handlers below.
 */
public class MeFragment extends BaseFragment {
  private static final String TAG = "MainMeFragment";
  private LinearLayout ll_userinfo;
  private RelativeLayout ll_money_packet;
  private ImageView iv_qr;
  private SelectableRoundedImageView iv_left_header;
  private TextView tv_name;
  private TextView tv_id;
  private TextView tv_my_yue;
  private TextView tv_my_ht;
  private TextView tv_energy;
  private ImageView shiView;
  private ImageView rankImg;
  private TextView tv_change;
  private TextView tv_exit;
  private Intent intentUserInfo;
  private LinearLayout system_nengliang;
  private LinearLayout system_kefu;
  private UserInfoViewModel userInfoViewModel;
  private LinearLayout ll_gouwu;
  private LinearLayout ll_fujin;
  private LinearLayout ll_user_energy;
  private LinearLayout ll_set;
  private LinearLayout ll_sao;
  private LinearLayout ll_oa;
  private LinearLayout ll_redeem_gift;
  private LinearLayout ll_energy_quick_order;
  /**
   * Result of /misc/get_dmk_token, appended to the shopping URL. It stays null until that request
   * succeeds.
   */
  private String token;
  /**
   * Created once per fragment instance and passed to every /user/balance request. The callbacks
   * and the ll_ht click read whatever values it holds at that moment.
   */
  private DmkUserM dmkUserM = new DmkUserM();
  /**
   * Holder passed to the real-name request in getYounger. Its isForced value decides whether the
   * shopping and nearby rows show.
   */
  private YoungerInfo.ResultBean youngerInfo = new YoungerInfo.ResultBean();
  /**
   * Holder passed to the restriction request in initGetYounger. Its isTeenMode value drives the
   * same two rows as youngerInfo.
   */
  private YoungerState.ResultBean youngerState = new YoungerState.ResultBean();
  /**
   * Read from SPUtil with the default "0". Compared against the literal "1001" here, in onResume
   * and in getToken.
   */
  private String phone;
  /**
   * Holder for the /user/isPermission result. It starts with isPermission false, so the redeem row
   * is hidden until a response sets it true.
   */
  private MeBean.ResultBean resultBean;
  private BaseActivity baseActivity;

  @Override
  protected void onInitView(Bundle savedInstanceState, Intent intent) {
    tv_name = (TextView) findView(R.id.tv_name);
    tv_id = (TextView) findView(R.id.tv_id);
    iv_left_header = (SelectableRoundedImageView) findView(R.id.iv_left_header);
    iv_qr = (ImageView) findView(R.id.iv_qr, true);
    findView(R.id.ll_shoucan, true);
    shiView = (ImageView) findView(R.id.fragment_me_shi);
    rankImg = (ImageView) findView(R.id.siv_me_rank);
    tv_my_yue = (TextView) findView(R.id.tv_my_yue);
    tv_my_ht = (TextView) findView(R.id.tv_my_ht);
    tv_energy = (TextView) findView(R.id.tv_energy);
    ll_user_energy = (LinearLayout) findView(R.id.ll_user_energy);
    ll_userinfo = (LinearLayout) findView(R.id.ll_userinfo);
    ll_money_packet = (RelativeLayout) findView(R.id.ll_money_packet);
    system_nengliang = (LinearLayout) findView(R.id.system_nengliang);
    ll_redeem_gift = (LinearLayout) findView(R.id.ll_redeem_gift);
    ll_energy_quick_order = (LinearLayout) findView(R.id.ll_energy_quick_order);
    ll_energy_quick_order.setOnClickListener(this);
    ll_set = (LinearLayout) findView(R.id.ll_set);
    ll_gouwu = (LinearLayout) findView(R.id.ll_gouwu);
    ll_gouwu.setOnClickListener(this);
    ll_fujin = (LinearLayout) findView(R.id.ll_fujin);
    ll_fujin.setOnClickListener(this);
    ll_sao = (LinearLayout) findView(R.id.ll_sao);
    ll_sao.setOnClickListener(this);
    findView(R.id.ll_huiyi, true);
    findView(R.id.ll_userinfo, true);
    findView(R.id.ll_user_energy, true);
    findView(R.id.ll_money_packet, true);
    findView(R.id.ll_ht, true);
    findView(R.id.ll_my_yuzhou, true);
    // Throws ClassCastException if the host is not a MainActivity. Every later netUser lookup goes
    // through this field.
    baseActivity = (MainActivity) getActivity();

    ll_oa = (LinearLayout) findView(R.id.ll_oa, true);
    findView(R.id.ll_kuaimai, true);
    findView(R.id.ll_xiaochengxu, true);
    findView(R.id.ll_shiping, true);
    findView(R.id.ll_shezhi, true);
    findView(R.id.anquan, true);
    findView(R.id.guanyu, true);
    findView(R.id.tuichu, true);
    findView(R.id.system_kefu, true);
    findView(R.id.system_nengliang, true);
    // Looks up the redeem row again, this time with the two-argument findView used for the other
    // rows that onClick handles.
    ll_redeem_gift = (LinearLayout) findView(R.id.ll_redeem_gift, true);
    phone = (String) SPUtil.get(getContext(), "phone", "0");

    // When phone is "1001", the energy and redeem rows become INVISIBLE, which keeps their space,
    // and the OA and shopping rows become GONE. Any other value, including the default "0", shows
    // all four. Later, getToken can change ll_oa and getUSER_ISPERMISSION can change
    // ll_redeem_gift.
    if ("1001".equals(phone)) {
      system_nengliang.setVisibility(View.INVISIBLE);
      ll_redeem_gift.setVisibility(View.INVISIBLE);
      ll_oa.setVisibility(View.GONE);
      ll_gouwu.setVisibility(View.GONE);
    } else {
      system_nengliang.setVisibility(View.VISIBLE);
      ll_redeem_gift.setVisibility(View.VISIBLE);
      ll_oa.setVisibility(View.VISIBLE);
      ll_gouwu.setVisibility(View.VISIBLE);
    }
    resultBean = new MeBean.ResultBean();
    // Returning true consumes the long press, so no click is delivered after it.
    system_nengliang.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View view) {
        return true;
      }
    });
    tv_id.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
        // Copies the whole label, including the "门铃号：" prefix set by the observer. For example,
        // "门铃号：123456" is copied as it is, not as 123456.
        cm.setText(tv_id.getText().toString());
        ToastUtils.showToast("已复制到剪切板");
        return true;
      }
    });

    rankImg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
  }

  @Override
  public void onResume() {
    // Requests issued here run asynchronously. The order they are started in does not fix the
    // order their callbacks run.
    super.onResume();
    //token
    getToken();
    getUSER_ISPERMISSION();
    // For "1001", both restriction requests are skipped, so the shopping row hidden in onInitView
    // stays hidden.
    if (!"1001".equals(phone)) {
      getYounger();
      initGetYounger();
    }
    // Asks the view model to load the current user only when there is a current id and the IM
    // library's user cache has no entry for it. The observer in onInitViewModel then fills the
    // name, id and avatar.
    if (!TextUtils.isEmpty(IMManager.getInstance().getCurrentId()) && RongUserInfoManager.getInstance()
        .getUserInfo(IMManager.getInstance().getCurrentId()) == null) {
      userInfoViewModel.requestUserInfo(IMManager.getInstance().getCurrentId());
    }
    OkHttp3Utils.doGet(getContext(), "/user/balance?id=" + IMManager.getInstance().getCurrentId(), new OkHttp3Utils.Cb() {
      @Override public void onSuccess(Call call, Response response) throws IOException {
        // GreatPlan takes priority over WindChime for tv_my_ht. If both are null, the previous
        // text stays.
        if (dmkUserM.getGreatPlan() != null) {
          tv_my_ht.setText(dmkUserM.getGreatPlan().toString());
        } else if (dmkUserM.getWindChime() != null) {
          tv_my_ht.setText(dmkUserM.getWindChime().toString());
        }
        tv_my_yue.setText(dmkUserM.getMoney());
        // Energy is parsed as a double and cast to int, which truncates toward zero. For example,
        // "12.7" shows as "12" and "-3.9" as "-3". A non-numeric value throws
        // NumberFormatException.
        if (dmkUserM.getEnergy() != null) tv_energy.setText(
            (int) Double.parseDouble(dmkUserM.getEnergy().toString()) + "");
      }

      @Override public void onFail(final Call call, final Exception e) {
        Log.d("searchMoney", "");
        // The failure toast is posted through ThreadUtils.runOnUiThread so the UI call leaves the
        // callback thread.
        ThreadUtils.runOnUiThread(new Runnable() {
          @Override public void run() {
            ToastUtils.showToast("");
          }
        });
      }
    }, dmkUserM);
  }

  /**
   * A null isTeenMode returns early and leaves both rows as they were. A value of 0 shows the
   * shopping and nearby rows, and any other value hides them.
   */
  private void initGetYounger() {
    OkHttp3Utils.doGet(getContext(), "/userRestriction/get_user_restriction", new OkHttp3Utils.Cb() {
      @Override public void onSuccess(Call call, Response response) throws IOException {
        if (youngerState.getIsTeenMode() == null) {
          return;
        }
        if (youngerState.getIsTeenMode() == 0) {
          ll_gouwu.setVisibility(View.VISIBLE);
          ll_fujin.setVisibility(View.VISIBLE);
        } else {
          ll_gouwu.setVisibility(View.GONE);
          ll_fujin.setVisibility(View.GONE);
        }
      }

      @Override public void onFail(final Call call, final Exception e) {
        ToastUtils.showToast("");
      }
    }, youngerState);
  }

  /**
   * An isForced value of 0 shows the shopping and nearby rows, and anything else hides them. The
   * response races initGetYounger, which writes the same two rows, so the later response decides.
   */
  private void getYounger() {
    OkHttp3Utils.doGet(getContext(),
        "/user/user_realname_info_new?userId=" + IMManager.getInstance().getCurrentId(), new OkHttp3Utils.Cb() {
          @Override public void onSuccess(Call call, Response response) throws IOException {
            if (youngerInfo.getIsForced() == 0) {
              ll_gouwu.setVisibility(View.VISIBLE);
              ll_fujin.setVisibility(View.VISIBLE);
            } else {
              ll_gouwu.setVisibility(View.GONE);
              ll_fujin.setVisibility(View.GONE);
            }
          }

          @Override public void onFail(final Call call, final Exception e) {
            ToastUtils.showToast("");
          }
        }, youngerInfo);
  }

  /**
   * Posts an empty map to /oa/validate_info and stores the result as the host's OA token. The
   * ll_oa click checks this token before opening the work page.
   */
  private void getToken() {
    HashMap map = new HashMap<>();
    OkHttp3Utils.doPostString(getContext(), "/oa/validate_info", map, new OkHttp3Utils.CF() {
      @Override public void onSuccess(Call call, BaseString baseString) throws IOException {
        ((BaseActivity) baseActivity).netUser.setOaToken(baseString.getResult());
        // A null token hides the OA row with INVISIBLE. A non-null token shows it, unless phone is
        // "1001", in which case the GONE state from onInitView is kept.
        if (((BaseActivity) baseActivity).netUser.getOaToken() == null) {
          ll_oa.setVisibility(View.INVISIBLE);
        } else if (!"1001".equals(phone)) {
          ll_oa.setVisibility(View.VISIBLE);
        }
      }

      @Override public void onFail(Call call, Exception e) {
        ToastUtils.showToast("");
      }
    });
  }

  /**
   * Sends id and type 1 to /user/isPermission. The id comes from parsing the account string:
   * "123456" becomes 123456, and a non-numeric string throws NumberFormatException before any
   * request is sent. A null account leaves id null.
   */
  private void getUSER_ISPERMISSION() {
    MeFragment.Bean bean = new Bean();
    if (((BaseActivity) baseActivity).netUser.getStAccount() != null) {
      bean.setId(Integer.parseInt(((BaseActivity) baseActivity).netUser.getStAccount()));
    }
    bean.setType(1);
    OkHttp3Utils.doPostJsonT(getContext(), "/user/isPermission", bean, new OkHttp3Utils.Cb() {
      @Override
      public void onSuccess(Call call, Response response) throws IOException {

        // Reads the field of the shared resultBean directly. While it is still false, the redeem
        // row is INVISIBLE.
        if (resultBean.isPermission) {
          ll_redeem_gift.setVisibility(View.VISIBLE);
        } else {
          ll_redeem_gift.setVisibility(View.INVISIBLE);
        }
      }

      @Override
      public void onFail(Call call, Exception e) {

      }

    }, resultBean);
  }

  @Override
  protected void onInitViewModel() {
    userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
    // The observer is registered against the activity's lifecycle rather than the fragment's, so
    // it stays active for as long as the activity does.
    userInfoViewModel.getUserInfo().observe(getActivity(), new Observer<Resource<UserInfo>>() {
      @Override public void onChanged(Resource<UserInfo> userInfoResource) {
        if (userInfoResource.data != null) {
          final UserInfo data = userInfoResource.data;
          tv_name.setText(data.getName());
          tv_id.setText("门铃号：" + data.getStAccount());
          // The avatar loads only on a SUCCESS or ERROR status with a non-empty URI. Other
          // statuses that carry data update only the name and id text.
          if ((userInfoResource.status == Status.SUCCESS || userInfoResource.status == Status.ERROR)
              && !TextUtils.isEmpty(data.getPortraitUri())) {
            // Glide.with needs a live activity, so the load is skipped once the fragment has been
            // detached.
            if (getActivity() != null) {
              Glide.with(MeFragment.this.getActivity())
                  .load(data.getPortraitUri())
                  .placeholder(R.drawable.rc_default_portrait)
                  .into(iv_left_header);
            }
          }
        }
      }
    });
    BaseActivity act = (BaseActivity) getActivity();
    // Shows an initial badge from the cached real name. The request below then overrides it:
    // success sets the verified icon whatever the body holds, and failure sets the unverified
    // icon.
    if (TextUtils.isEmpty(netUserCache.getUserCache().getReal_name())) {
      shiView.setImageResource(R.drawable.no_realname_icon);
    } else {
      shiView.setImageResource(R.drawable.realname_icon);
    }
    OkHttp3Utils.doGetString(act, "/user/my_realname", new OkHttp3Utils.CF() {
      @Override
      public void onSuccess(Call call, BaseString baseString) throws IOException {
        shiView.setImageResource(R.drawable.realname_icon);
      }

      @Override
      public void onFail(Call call, Exception e) {
        shiView.setImageResource(R.drawable.no_realname_icon);
      }
    });
    final VIPDTO vipdto = new VIPDTO();
    // Looks up the rank by the host's netUser id and loads the image path from vipdto into
    // rankImg.
    OkHttp3Utils.doGet(act, "/user/get_my_rank/" + act.netUser.getId(), new OkHttp3Utils.Cb() {
      @Override
      public void onSuccess(Call call, Response response) throws IOException {
        ImageLoaderUtils.displayUserDescritpionImage(vipdto.getSop(), rankImg);
      }

      @Override
      public void onFail(Call call, Exception e) {

      }
    }, vipdto);
    // Unlike the onResume request, this one shows energy unconverted, so "12.7" displays as "12.7"
    // until a truncating response from onResume arrives.
    OkHttp3Utils.doGet(getContext(), "/user/balance?id=" + IMManager.getInstance().getCurrentId(), new OkHttp3Utils.Cb() {
      @Override public void onSuccess(Call call, Response response) throws IOException {
        if (dmkUserM.getGreatPlan() != null) {
          tv_my_ht.setText(dmkUserM.getGreatPlan().toString());
        } else if (dmkUserM.getWindChime() != null) {
          tv_my_ht.setText(dmkUserM.getWindChime().toString());
        }
        tv_my_yue.setText(dmkUserM.getMoney());
        if (dmkUserM.getEnergy() != null) tv_energy.setText(dmkUserM.getEnergy().toString());
      }

      @Override public void onFail(final Call call, final Exception e) {
        Log.d("searchMoney", "");
        ThreadUtils.runOnUiThread(new Runnable() {
          @Override public void run() {
            ToastUtils.showToast("");
          }
        });
      }
    }, dmkUserM);

    HashMap params = new HashMap<>();
    // Stores the returned value in token for the shopping URL. A failure leaves token unchanged.
    OkHttp3Utils.doPostString(getContext(), "/misc/get_dmk_token", params, new OkHttp3Utils.CF() {
      @Override
      public void onSuccess(Call call, BaseString baseString) throws IOException {
        token = baseString.getResult();
      }

      @Override
      public void onFail(Call call, Exception e) {

      }
    });
  }

  @Override
  protected void onClick(View v, int id) {
    // Routes a click by view id. Ids not listed here do nothing.
    switch (id) {
      case R.id.iv_left_header:
        intentUserInfo = new Intent(getActivity(), MyAccountActivity.class);
        startActivity(intentUserInfo);
        break;
      case R.id.iv_qr: {
        Intent intent = new Intent(getActivity(), QrCodeDisplayActivity.class);
        intent.putExtra("target_id", RongIM.getInstance().getCurrentUserId());
        intent.putExtra("qrcode_display", QrCodeDisplayType.PRIVATE);
        startActivity(intent);
        break;
      }
      case R.id.ll_shoucan:
        startActivity(new Intent(getActivity(), CollectionNewActivity.class));

        break;
      case R.id.ll_huiyi:
        startActivity(new Intent(getActivity(), ConventionCenterActivity.class));
        break;
      case R.id.ll_userinfo:
        intentUserInfo = new Intent(getActivity(), MyAccountActivity.class);
        startActivity(intentUserInfo);
        break;
      case R.id.ll_money_packet:
        startActivity(new Intent(getActivity(), MoneyPacketNewActivity.class));
        break;
      case R.id.tv_id:
        intentUserInfo = new Intent(getActivity(), MyAccountActivity.class);
        startActivity(intentUserInfo);
        break;

      case R.id.ll_my_yuzhou:
        Intent intentK;
        intentK = new Intent(getActivity(), FriendCircleActivity.class);
        // Opens the friend circle for the cached user's own id, with type 1.
        intentK.putExtra("userId", new NetUserCache(getContext()).getUserCache().getId());
        intentK.putExtra("type", 1);
        startActivity(intentK);
        break;
      case R.id.tv_name:
        intentUserInfo = new Intent(getActivity(), MyAccountActivity.class);
        startActivity(intentUserInfo);
        break;

      case R.id.ll_ht:
        Intent intent = new Intent(getActivity(), WindChimeDetailActivity.class);
        // Passes WindChime as a string, or "0" when the balance response has not supplied it.
        intent.putExtra("windChime", dmkUserM.getWindChime() == null ? "0" : dmkUserM.getWindChime().toString());
        startActivity(intent);
        break;

      case R.id.ll_gouwu:
        Intent intentGouwu = new Intent(getActivity(), AppletWebViewActivity.class);
        intentGouwu.putExtra("title", "购物");
        // Builds the shopping URL from the account number and token. If token is still null, Java
        // concatenation writes the text "null" into the URL.
        intentGouwu.putExtra("url",
            "https://m.shop.example/muser/AppInterface/autoLoginApp?userId=" + ((BaseActivity) baseActivity).netUser
                .getStAccount() + "&token=" + token);
        startActivity(intentGouwu);
        break;
      case R.id.ll_fujin:
        Intent intentFujin = new Intent(getActivity(), NearbyActivity.class);
        startActivity(intentFujin);
        break;
      case R.id.ll_user_energy:
        startActivity(new Intent(getActivity(), EnergyExchangeActivity.class));
        break;
      case R.id.ll_sao://扫一扫
        startActivity(new Intent(getActivity(), ScanActivity.class));
        break;

      case R.id.anquan:
        startActivity(new Intent(getActivity(), PrivacyActivity.class));
        break;
      case R.id.guanyu:
        startActivity(new Intent(getActivity(), AboutSealTalkActivity.class));
        break;
      case R.id.tuichu:
        showExitDialog();

        break;
      case R.id.ll_shezhi:
        startActivity(new Intent(getActivity(), AccountSettingActivityNew.class));
        break;
      case R.id.ll_xiaochengxu:
        startActivity(new Intent(getActivity(), AppletActivityNew.class));
        break;
      case R.id.ll_oa:
        // Without an OA token from getToken, the click shows a toast and returns before building
        // the URL.
        if (((BaseActivity) baseActivity).netUser.getOaToken() == null) {
          showToast("没有权限进入办公系统");
          return;
        }
        Intent intentOa = new Intent(getActivity(), AppletWebViewActivity.class);
        intentOa.putExtra("title", "工作");
        intentOa.putExtra("url", "https://oa.office.example/office/page/home/autoLogin?token="
            + ((BaseActivity) baseActivity).netUser.getOaToken());
        startActivity(intentOa);
        break;
      case R.id.ll_redeem_gift:
        startActivity(new Intent(getContext(), RedeemSelectActivity.class));
        break;
      case R.id.ll_kuaimai:
        startActivity(new Intent(getActivity(), SellQuicklyActivity.class));
        break;

      case R.id.ll_energy_quick_order:
        startActivity(new Intent(getActivity(), EnergyQuicklyOrderActivity.class));
        break;
      case R.id.system_kefu: {
        String kefuUserName = "系统客服";
        if (!TextUtils.isEmpty(kefuUserName)) {
          // Opens a private chat with the fixed target id, using kefuUserName as the chat title.
          RongIM.getInstance().startPrivateChat(getActivity(), "NxgwO7nJm", kefuUserName);
        } else {
          RongIM.getInstance().startPrivateChat(getActivity(), "NxgwO7nJm", kefuUserName);
        }
      }

      break;
      case R.id.system_nengliang:
        startActivity(new Intent(getActivity(), EnergyExchangeActivity.class));
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * The dialog is shown through the activity's support fragment manager under the tag
   * "logout_dialog". Only the positive button acts, and the negative button just closes the
   * dialog.
   */
  private void showExitDialog() {
    CommonDialog.Builder builder = new CommonDialog.Builder();
    builder.setContentMessage(getString(R.string.seal_mine_set_account_dialog_logout_message));
    builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
      @Override
      public void onPositiveClick(View view, Bundle bundle) {
        ResendManager.getInstance().removeAllResendMessage();
        finishLogout(false);
      }

      @Override
      public void onNegativeClick(View view, Bundle bundle) {

      }
    });
    CommonDialog dialog = builder.build();
    dialog.show(getActivity().getSupportFragmentManager(), "logout_dialog");
  }

  /**
   * Logs out before opening the login screen. Finishing the host afterwards removes it from the
   * back stack, so Back does not return to this tab.
   */
  private void finishLogout(boolean isAccountDeleted) {
    ResendManager.getInstance().removeAllResendMessage();
    logout(isAccountDeleted);
    Intent intent = new Intent(getActivity(), LoginNewPageActivity.class);
    startActivity(intent);
    getActivity().finish();
  }

  /**
   * Does nothing if onInitViewModel has not yet created the view model. Otherwise it calls
   * accountDelete or logout depending on the flag.
   */
  private void logout(boolean isAccountDeleted) {
    if (userInfoViewModel != null) {
      if (isAccountDeleted) {
        userInfoViewModel.accountDelete();
      } else {
        userInfoViewModel.logout();
      }
    }
  }

  /**
   * Request body for /user/isPermission. id stays null when the host has no account number.
   */
  class Bean {
    Integer id;
    Integer type;

    public Integer getId() {
      return id;
    }

    public void setId(Integer id) {
      this.id = id;
    }

    public Integer getType() {
      return type;
    }

    public void setType(Integer type) {
      this.type = type;
    }
  }

  /**
   * Response shape for the permission check: a code plus a result carrying the isPermission flag.
   */
  static class MeBean {

    private int code;
    private MeBean.ResultBean result;

    public int getCode() {
      return code;
    }

    public void setCode(int code) {
      this.code = code;
    }

    public MeBean.ResultBean getResult() {
      return result;
    }

    public void setResult(MeBean.ResultBean result) {
      this.result = result;
    }

    public static class ResultBean {

      /**
       * getUSER_ISPERMISSION reads this field directly rather than through the getter below.
       */
      private boolean isPermission;

      public boolean isIsPermission() {
        return isPermission;
      }

      public void setIsPermission(boolean isPermission) {
        this.isPermission = isPermission;
      }
    }
  }

  /**
   * Layout that supplies every view id used by onInitView and onClick.
   */
  @Override protected int getLayoutResId() {
    return R.layout.fragment_me;
  }
}
