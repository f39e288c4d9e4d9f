/*
 * Runs the account-deletion flow. The first tap on the main button asks the server's deletion
 * check for the items that still block deletion and lists them; the result either arms deletion or
 * offers to give up remaining assets. Deletion goes through getAuthInfo: a user with an ID number
 * on record must pass a face-liveness check against that ID before doPostUnsubscribe asks for
 * final confirmation, while anyone else goes straight to that confirmation. A successful delete
 * clears resend state, logs out through the view model and opens the login page. The flags
 * canUnsubscribeOrder and startUnsubscribe decide what each tap on the main button does.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.AuthInfoBean;
import cn.solmenix.im.model.ConsoleConfig;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.UnSubscribe;
import cn.solmenix.im.ui.adapter.UnSubscribeAdaper;
import cn.solmenix.im.utils.ConsoleConfigManager;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ThreadUtils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.baidu.FaceException;
import cn.solmenix.im.utils.baidu.LivenessVsIdcardResult;
import cn.solmenix.im.utils.baidu.PoliceCheckResultParser;
import cn.solmenix.im.viewmodel.UserInfoViewModel;

import com.baidu.idl.face.api.manager.FaceServiceManager;
import com.baidu.idl.facelive.api.FaceLiveManager;
import com.baidu.idl.facelive.api.entity.FaceLiveConfig;
import com.baidu.idl.facelive.api.entity.FaceLivenessType;
import com.baidu.idl.facelive.api.entity.LivenessValueModel;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.tencent.bugly.crashreport.CrashReport;

import io.rong.imkit.feature.resend.ResendManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class UnSubscribeActivity extends TitleBaseActivity implements View.OnClickListener {
    private TextView tv_progress;
    private RecyclerView rv_infos;
    private TextView tv_un_subscribe;
    private TextView tv_give_up;
    /**
     * Passed both to the adapter and to the delete_check request; after that request succeeds,
     * each entry's status and orderTime are read to set the button state.
     */
    private ArrayList<UnSubscribe.ResultBean> unSubscribe = new ArrayList<>();
    private UserInfoViewModel userInfoViewModel;
    /**
     * Starts true and is only ever set to false, so once any check returns an entry with status 0,
     * later checks in the same activity instance also report the account as blocked.
     */
    private boolean canUnsubscribe = true;
    /**
     * Set to false when giving up finds an entry with an order time; from then on the main button
     * only closes the screen.
     */
    private boolean canUnsubscribeOrder = true;
    private boolean isChecked;
    private UnSubscribeAdaper univerBlackListAdapter;
    private long startTime;
    private long endTime;
    private ConsoleConfig consoleConfig;
    /**
     * False means the next tap on the main button runs the check; true means the check passed and
     * the next tap starts deletion.
     */
    private boolean startUnsubscribe = false;
    private ProgressBar progress_sub;
    private LinearLayout ll_check_txt;
    /**
     * Passed to the real-name request in getAuthInfo, whose success callback reads the ID number
     * and name from it.
     */
    private AuthInfoBean.ResultBean authInfoBean = new AuthInfoBean.ResultBean();
    private final String recogType = "FaceRecognize";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_subscribe);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Loads the console config and the view model, binds the views, and puts the screen in its
     * pre-check state: the list and the give-up button are hidden and the main button offers to
     * start the check.
     */
    private void initView() {
        getTitleBar().setTitle("注销账户");
        consoleConfig = ConsoleConfigManager.getInstance(getApplicationContext()).getConfig();
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
        rv_infos = findViewById(R.id.rv_infos);
        tv_un_subscribe = findViewById(R.id.tv_un_subscribe);
        tv_give_up = findViewById(R.id.tv_give_up);
        tv_progress = findViewById(R.id.tv_progress);
        progress_sub = findViewById(R.id.progress_sub);
        ll_check_txt = findViewById(R.id.ll_check_txt);
        rv_infos.setVisibility(View.GONE);
        tv_un_subscribe.setText("开始检测");
        tv_give_up.setVisibility(View.GONE);
        // The adapter holds the same list instance, so the notifyDataSetChanged call after the
        // check is enough to show the new entries; isChecked is still false here.
        univerBlackListAdapter = new UnSubscribeAdaper(this, unSubscribe, isChecked);
        rv_infos.setLayoutManager(new LinearLayoutManager(this));
        rv_infos.setAdapter(univerBlackListAdapter);

        // Giving up is refused while any entry carries an order time; otherwise the user confirms
        // that all assets are forfeited and goes on to identity verification.
        tv_give_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < unSubscribe.size(); i++) {
                    if (unSubscribe.get(i).getOrderTime() != null) {
                        canUnsubscribeOrder = false;
                        break;
                    }
                }

                if (!canUnsubscribeOrder) {
                    ToastUtils.showToast("您还有未结算的订单");
                } else {
                    new XPopup.Builder(UnSubscribeActivity.this)
                            .asConfirm("", "您的账户尚有资产未结清，确认自愿放弃所有资产吗，注销无法撤回，注销后资产无法追回", "取消", "确定放弃并验证身份", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    getAuthInfo();
                                }
                            }, new OnCancelListener() {
                                @Override
                                public void onCancel() {

                                }
                            }, false, R.layout.confirm_cancel).show();
                }
            }
        });

        // The same button has three roles: after a refused give-up it closes the screen, before a
        // passed check it runs the check again, and after a passed check it starts deletion.
        tv_un_subscribe.setOnClickListener(view -> {

            if (!canUnsubscribeOrder) {
                finish();
                return;
            }
            if (!startUnsubscribe) {//如果还处于未检测状态
                // Cleared before the request so entries from an earlier check are not kept.
                unSubscribe.clear();
                initViewModel(true);

                // The success callback subtracts this start time from its own timestamp; the
                // progress bar is reset so the new check starts from zero.
                startTime = System.currentTimeMillis();
                progress_sub.setProgress(0);

            } else {//注销
                getAuthInfo();

            }
        });

    }

    /**
     * Final confirmation before deletion. Only the confirm button sends delete_account, and only
     * that request's success callback logs out, so a failure leaves the user signed in on this
     * screen with a toast.
     */
    private void doPostUnsubscribe() {
        new XPopup.Builder(this)
                .asConfirm("","删除账号将导致该账号相关数据全部清除且无法恢复,请谨慎操作!你真的要删除该账号吗?", "再想想", "确定删除",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                OkHttp3Utils.doGetString(UnSubscribeActivity.this, "/user/delete_account",
                                        new OkHttp3Utils.CF() {
                                            @Override
                                            public void onFail(Call call, Exception e) {
                                                // The reason is appended only when both the
                                                // exception and its message are non-null, e.g.
                                                // "注销失败:timeout"; otherwise the toast is just
                                                // "注销失败".
                                                ToastUtils.showToast("注销失败" + (e != null && e.getMessage() != null ? ":" + e.getMessage() : ""));
                                            }

                                            @Override
                                            public void onSuccess(Call call, BaseString response) throws IOException {
                                                ToastUtils.showToast(response.getMessage());
                                                finishLogout(true);
                                            }
                                        }
                                );

                            }
                        }, new OnCancelListener() {
                            @Override
                            public void onCancel() {

                            }
                        }, false, R.layout.confirm_cancel)
                .show();
    }

    /**
     * Fetches real-name details into authInfoBean and then picks a path: a non-null ID number
     * leads to face verification with a token from /misc/face_token, and a null one leads straight
     * to the confirmation dialog.
     */
    private void getAuthInfo() {
        OkHttp3Utils.doGet(this, "/user/my_realname_detail",
                new OkHttp3Utils.Cb() {
                    @Override
                    public void onSuccess(Call call, Response response) throws IOException {

                        if (authInfoBean.getIdNumber() != null) {
                            // 去人脸识别
                            OkHttp3Utils.doGetString(UnSubscribeActivity.this, "/misc/face_token", new OkHttp3Utils.CF() {
                                // A failed token request ends the flow without any message.
                                @Override
                                public void onFail(Call call, Exception e) {
                                }

                                @Override
                                public void onSuccess(Call call, BaseString data) throws IOException {
                                    String token = data.getResult();
                                    addBankTask(token, authInfoBean.getRealName(), authInfoBean.getIdNumber());
                                }
                            });

                        } else {
                            //提交服务器
                            doPostUnsubscribe();
                        }


                    }

                    @Override
                    public void onFail(Call call, Exception e) {
                        ToastUtils.showToast("获取实名信息失败，请稍后重试");
                    }
                }, authInfoBean
        );
    }

    /**
     * Configures the liveness SDK first, then starts recognition with the token, the plan id, the
     * quality and liveness levels from the console config, and the user's name and ID number.
     */
    private void addBankTask(String token, String name, String idNumber) {
        setFaceQualityConfig(name, idNumber);
        Map<String, Object> input = new HashMap<String, Object>();
        input.put("access_token", token);
        input.put("plan_id", consoleConfig.getPlanId());
        input.put("verify_type", 0);
        input.put("name", name);
        input.put("id_card_number", idNumber);
        input.put("quality_control", consoleConfig.getOnlineImageQuality());
        input.put("liveness_control", consoleConfig.getOnlineLivenessQuality());
        FaceServiceManager.getInstance().startFaceRecognize(UnSubscribeActivity.this, input, (resultCode, resultMap) -> {
            Log.d("AuthActivity", "startFaceRecognizeresultCode:" + resultCode);
            // The SDK result is moved to the UI thread because handleResult shows toasts and
            // starts activities.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleResult(resultCode, resultMap, name, idNumber);
                }
            });


        });
    }

    /**
     * Reloads the console config so its thresholds are current, then copies the blur, brightness,
     * occlusion and head-pose limits into a new FaceLiveConfig with the result view and recording
     * off and Chinese prompts. Any exception is only printed, and addBankTask still starts
     * recognition afterwards.
     */
    private void setFaceQualityConfig(String name, String idNumber) {
        consoleConfig = ConsoleConfigManager.getInstance(this).getConfig();

        try {
            FaceLiveConfig faceLiveConfig = new FaceLiveConfig();
            faceLiveConfig.setShowResultView(false);
            faceLiveConfig.setBlurnessValue(consoleConfig.getBlur());
            faceLiveConfig.setBrightnessValue(consoleConfig.getIllumination());
            faceLiveConfig.setBrightnessMaxValue(consoleConfig.getMaxIllumination());
            faceLiveConfig.setOcclusionLeftEyeValue(consoleConfig.getLeftEyeOcclu());
            faceLiveConfig.setOcclusionRightEyeValue(consoleConfig.getRightEyeOcclu());
            faceLiveConfig.setOcclusionNoseValue(consoleConfig.getNoseOcclu());
            faceLiveConfig.setOcclusionMouthValue(consoleConfig.getMouthOcclu());
            faceLiveConfig.setOcclusionLeftContourValue(consoleConfig.getLeftCheekOcclu());
            faceLiveConfig.setOcclusionRightContourValue(consoleConfig.getRightCheekOcclu());
            faceLiveConfig.setOcclusionChinValue(consoleConfig.getChinOcclu());
            faceLiveConfig.setHeadPitchValue(consoleConfig.getPitch());
            faceLiveConfig.setHeadYawValue(consoleConfig.getYaw());
            faceLiveConfig.setHeadRollValue(consoleConfig.getRoll());
            faceLiveConfig.setOpenRecord(false);
            faceLiveConfig.setIsShowTimeoutDialog(true);
            faceLiveConfig.setOutputImageType(0);
            faceLiveConfig.setIgnoreRecordError(true);
            faceLiveConfig.setActiveStrict(true);
            faceLiveConfig.setChangeAction(false);
            faceLiveConfig.setLivenessLanguage("ZH_CN");
            faceLiveConfig.setShowLanguageSwitch(false);
            faceLiveConfig.setName(name);
            faceLiveConfig.setIdcardNumber(idNumber);

            setFaceLivenessConfig(faceLiveConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps faceLiveType to a liveness mode. Type 0 enables colour and action checks with the
     * configured actions and score. Type 1 enables action checks with the actions, a random action
     * count and the score. Type 2 runs silent liveness with only the score. Type 3 enables colour
     * only and keeps the SDK's model unchanged. The model is then set back and the config is
     * installed in FaceLiveManager.
     */
    private void setFaceLivenessConfig(FaceLiveConfig faceLiveConfig) {
        try {
            LivenessValueModel livenessModel = null;
            if (consoleConfig.getFaceLiveType() == 0) {
                FaceLivenessType faceLivenessType = FaceLivenessType.COLORLIVENESS;
                faceLiveConfig.setIsOpenColorLive(true);
                faceLiveConfig.setIsOpenActionLive(true);
                livenessModel = faceLiveConfig.getLivenessValueModel();
                livenessModel.actionList.addAll(consoleConfig.getActions());
                livenessModel.livenessScore = consoleConfig.getLiveScore();
                // 分值
            } else if (consoleConfig.getFaceLiveType() == 1) {
                FaceLivenessType faceLivenessType = FaceLivenessType.ACTIONLIVENESS;
                faceLiveConfig.setIsOpenColorLive(false);
                faceLiveConfig.setIsOpenActionLive(true);
                livenessModel = faceLiveConfig.getLivenessValueModel();
                livenessModel.actionList.addAll(consoleConfig.getActions());// 传入动作列表
                livenessModel.actionRandomNumber = consoleConfig.getFaceActionNum();// 随机次数
                livenessModel.livenessScore = consoleConfig.getLiveScore();
            } else if (consoleConfig.getFaceLiveType() == 2) {
                FaceLivenessType faceLivenessType = FaceLivenessType.SILENTLIVENESS;
                faceLiveConfig.setIsOpenColorLive(false);
                faceLiveConfig.setIsOpenActionLive(false);
                livenessModel = faceLiveConfig.getLivenessValueModel();
                livenessModel.livenessScore = consoleConfig.getLiveScore();
            } else if (consoleConfig.getFaceLiveType() == 3) {
                faceLiveConfig.setIsOpenColorLive(true);
                faceLiveConfig.setIsOpenActionLive(false);
                livenessModel = faceLiveConfig.getLivenessValueModel();
            }
            faceLiveConfig.setLivenessValueModel(livenessModel);
            FaceLiveManager.getInstance().setFaceConfig(faceLiveConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A deleted account goes through accountDelete and any other through logout; without a view
     * model nothing happens.
     */
    private void logout(boolean isAccountDeleted) {
        if (userInfoViewModel == null) {
            return;
        }
        if (isAccountDeleted) {
            userInfoViewModel.accountDelete();
        } else {
            userInfoViewModel.logout();
        }
    }

    /**
     * Clears pending resend messages, ends the session and sends the logout notice before opening
     * the login page, then finishes so this screen is dropped from the back stack.
     */
    private void finishLogout(boolean isAccountDeleted) {
        ResendManager.getInstance().removeAllResendMessage();
        logout(isAccountDeleted);
        sendLogoutNotify();
        startActivity(new Intent(this, LoginNewPageActivity.class));
        finish();
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Runs the deletion check. On success the progress shows 100% and the entries are scanned: for
     * example, statuses [1, 0, 1] stop the scan at index 1, which blocks deletion, turns the
     * button into 知道了 and shows give-up. With no status 0 the button becomes 开始注销, and the next
     * tap starts deletion.
     */
    private void initViewModel(boolean isChecked) {
        OkHttp3Utils.doGetList(this, "/user/delete_check",
                new OkHttp3Utils.Cb() {
                    @Override
                    public void onSuccess(Call call, Response response) throws IOException {
                        endTime = System.currentTimeMillis();
                        long takeTime = endTime - startTime;
                        progress_sub.setProgress(100);
                        tv_progress.setText("100%");
                        for (int i = 0; i < unSubscribe.size(); i++) {
                            if (unSubscribe.get(i).getStatus() == 0) {
                                canUnsubscribe = false;
                                break;
                            }
                        }
                        if (canUnsubscribe) {
                            tv_un_subscribe.setText("开始注销");
                            startUnsubscribe = true;

                        } else {
                            tv_un_subscribe.setText("知道了");
                            tv_give_up.setVisibility(View.VISIBLE);
                            startUnsubscribe = false;
                        }
                        univerBlackListAdapter.notifyDataSetChanged();
                        ll_check_txt.setVisibility(View.GONE);
                        rv_infos.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onFail(Call call, Exception e) {
                        ToastUtils.showToast("");
                    }
                }, unSubscribe, UnSubscribe.ResultBean.class);

    }

    /**
     * A non-zero result code only shows a toast with the code and resultMsg. Code 0 parses
     * resultJson, and a null parse result stops silently. Risk level 1 or 2 fails whatever the
     * score. Otherwise the score must reach riskScore: with riskScore 80, a score of 85 goes on to
     * confirmation and 75 opens the failure screen with err_code -1.
     */
    private void handleResult(int resultCode, Map<String, Object> resultMap, String name, String idNumber) {
        if (resultCode == 0) {
            String resultJson = (String) resultMap.get("resultJson");
            PoliceCheckResultParser parser = new PoliceCheckResultParser();
            try {
                LivenessVsIdcardResult result = parser.parse(resultJson);

                if (null == result) {
                    return;
                }

                if (result.getRiskLevel() == 1 || result.getRiskLevel() == 2) {

                    Intent intent = new Intent(CrashReport.getContext(), VerifyFailureActivity.class);
                    intent.putExtra("risk_level", result.getRiskLevel());
                    startActivity(intent);
                } else {
                    if (result.getScore() >= consoleConfig.getRiskScore()) {
                        //提交服务器

                        doPostUnsubscribe();
                    } else {
                        Intent intent1 = new Intent(CrashReport.getContext(), VerifyFailureActivity.class);
                        intent1.putExtra("err_code", -1);
                        intent1.putExtra("verify_status", result.getVerifyStatus());
                        intent1.putExtra("risk_level", result.getRiskLevel());
                        startActivity(intent1);
                    }

                }
            } catch (FaceException e) {
                // A parse error opens the failure screen with the exception's own error code
                // instead of -1.
                Intent intent1 = new Intent(UnSubscribeActivity.this, VerifyFailureActivity.class);
                intent1.putExtra("err_code", e.getErrorCode());
                startActivity(intent1);
                e.printStackTrace();

            }

        } else {
            ToastUtils.showToast(resultCode + ":" + resultMap.get("resultMsg"));
        }


    }


}
