/*
 * Drives a real-name identity check: the user supplies ID-card data either by uploading front and
 * back photos or by typing a name and number, then passes a face liveness check, and a passing
 * result is saved to the server. Control runs from getTokenTask (fetch a face token) to
 * addBankTask (configure and start face recognition), then handleResult (read the verdict), then
 * addAutoSuccess (save). The photo path runs from requestCameraPermission to the picker dialog,
 * onActivityResult, uploadFile and doUpLoadZheng. The shared field content records which input
 * mode is showing, and idCardInfo holds the recognised card fields that the later steps read.
 */
package cn.solmenix.im.ui.activity;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.file.FileManager;
import cn.solmenix.im.model.ConsoleConfig;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.UploadDTO;
import cn.solmenix.im.model.IdCardInfo;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.friendcircle.PublishCircleVideoActivity;
import cn.solmenix.im.ui.dialog.BaseBottomDialog;
import cn.solmenix.im.ui.dialog.SelectPictureVideoBottomDialog;
import cn.solmenix.im.ui.interfaces.GifSizeFilter;
import cn.solmenix.im.ui.view.DateTimePicker;
import cn.solmenix.im.utils.ConsoleConfigManager;
import cn.solmenix.im.utils.IDCardUtil;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.PhotoUtils;
import cn.solmenix.im.utils.ThreadUtils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.baidu.FaceException;
import cn.solmenix.im.utils.baidu.LivenessVsIdcardResult;
import cn.solmenix.im.utils.baidu.PoliceCheckResultParser;
import cn.solmenix.im.utils.xpoputils.InputEditReportDialog;

import com.baidu.idl.face.api.manager.FaceServiceManager;
import com.baidu.idl.facelive.api.FaceLiveManager;
import com.baidu.idl.facelive.api.entity.FaceLiveConfig;
import com.baidu.idl.facelive.api.entity.FaceLivenessType;
import com.baidu.idl.facelive.api.entity.LivenessValueModel;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Screen that collects identity data and runs the face-verification flow; its nested dialogs write
 * straight into the screen's static views.
 */
public class AuthActivity extends BaseActivity {
    /**
     * Weak handle to the live screen so the static finishActivity can close it from elsewhere
     * without holding the screen in memory.
     */
    private static WeakReference<AuthActivity> instance;
    private LinearLayout ll_id_type,ll_id_start,ll_idcard,ll_private,ll_check_id_type;
    /**
     * Static so the static nested SelectIdTypeDialog can show or hide the end-date row, and the
     * same goes for et_id_type.
     */
    private static LinearLayout ll_id_end;
    /**
     * Request codes double as tags for which side of the card is being handled: they are reused
     * for the permission request, the picker result and the upload, so the same side's image view
     * gets the picture.
     */
    public static final int REQUEST_CODE_CHOOSE = 1001;
    public static final int REQUEST_CODE_CHOOSE_FAN = 1005;
    private RelativeLayout rl_idcard_photo;
    private static TextView et_id_type;
    private TextView et_id_date_start,et_id_date_end;
    private String name,id;
    /**
     * Input-mode flag shared by the toggle, getTokenTask and addAutoSuccess; only the exact value
     * "照片上传" means the manual-entry fields are showing, and any other value makes later steps use
     * idCardInfo.
     */
    String content="切换手动输入";
    private CheckBox cb_xieyi;
    private TextView btn_left,tv_change_type;
    private TextView tv_auth,tv_commit;
    private EditText et_realname,et_number;
    private FileManager fileManager;
    /**
     * Filled from the ID-photo recognition request; a null name here is what tells the commit and
     * auth steps that no card has been recognised yet.
     */
    private IdCardInfo.ResultBean idCardInfo=new IdCardInfo.ResultBean();
    private Context that;
    private ImageView iv_zheng,iv_fan;private TextView face_rule;
    private ConsoleConfig consoleConfig;private final String recogType = "FaceRecognize";
    private EditText et_id_address;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        tv_auth=findViewById(R.id.tv_auth);
        tv_commit=findViewById(R.id.tv_commit);
        btn_left=findViewById(R.id.btn_left);
        tv_change_type=findViewById(R.id.tv_change_type);
        et_id_address=findViewById(R.id.et_id_address);
        cb_xieyi=findViewById(R.id.cb_xieyi);face_rule=findViewById(R.id.face_rule);
        et_id_type=findViewById(R.id.et_id_type);
        et_id_date_start=findViewById(R.id.et_id_date_start);
        et_id_date_end=findViewById(R.id.et_id_date_end);
        ll_id_type=findViewById(R.id.ll_id_type);
        ll_id_start=findViewById(R.id.ll_id_start);
        ll_idcard=findViewById(R.id.ll_idcard);
        ll_private=findViewById(R.id.ll_private);
        ll_check_id_type=findViewById(R.id.ll_check_id_type);
        ll_id_end=findViewById(R.id.ll_id_end);
        rl_idcard_photo=findViewById(R.id.rl_idcard_photo);
        TextView tv_upload_zheng=findViewById(R.id.tv_upload_zheng);
        TextView tv_upload_fan=findViewById(R.id.tv_upload_fan);
        iv_zheng=findViewById(R.id.iv_zheng);
        iv_fan=findViewById(R.id.iv_fan);
        fileManager=new FileManager(this);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        // Switches from the photo area to the form only after recognition produced a name,
        // pre-filling it from the card; content is left untouched, so getTokenTask later takes the
        // recognised-card branch.
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (idCardInfo.getName()==null){
                    ToastUtils.showToast( "请上传正确的身份证照片");
                } else {
                    rl_idcard_photo.setVisibility(View.GONE);
                    tv_commit.setVisibility(View.GONE);
                    ll_idcard.setVisibility(View.VISIBLE);
                    et_realname.setText(idCardInfo.getName());
                    et_number.setText(idCardInfo.getIdNumber());
                    ll_private.setVisibility(View.VISIBLE);
                    tv_auth.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_upload_zheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCameraPermission(REQUEST_CODE_CHOOSE);
            }
        });tv_upload_fan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCameraPermission(REQUEST_CODE_CHOOSE_FAN);
            }
        });
        // Toggles between the typed-entry form and the photo area; the label set afterwards names
        // the mode the next tap switches to, and content keeps that label for the checks in
        // getTokenTask.
        tv_change_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: the form is hidden, so it is shown and content becomes "照片上传", which
                // makes getTokenTask validate the typed name and number.
                if (ll_idcard.getVisibility()==View.GONE){
                    ll_idcard.setVisibility(View.VISIBLE);
                    rl_idcard_photo.setVisibility(View.GONE);
                    content="照片上传";
                } else {
                    ll_idcard.setVisibility(View.GONE);
                    rl_idcard_photo.setVisibility(View.VISIBLE);
                    content="手动输入";
                }
               tv_change_type.setText(content);
            }
        });
        // Opens the ID-type bottom sheet, whose choice also decides whether the end-date row is
        // shown.
        ll_id_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectPictureDialog();
            }
        });
        // Both date rows reuse DateDialog, each passing the TextView the picked date is written
        // into.
        ll_id_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(AuthActivity.this)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true).enableDrag(false)
                        .asCustom(new DateDialog(AuthActivity.this,et_id_date_start)).show();
            }
        });
        ll_id_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(AuthActivity.this)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true).enableDrag(false)
                        .asCustom(new DateDialog(AuthActivity.this,et_id_date_end)).show();
            }
        });
        // Verification starts only once the agreement box is ticked; otherwise only a toast is
        // shown.
        tv_auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cb_xieyi.isChecked()){
                    ToastUtils.showToast("请先阅读并勾选同意《星桥在线人脸识别协议》");
                } else {
                    getTokenTask();
                }
            }
        });
        ll_check_id_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // These two are looked up after the click listeners are set, which works because the
        // listeners read them only when tapped.
        et_realname=findViewById(R.id.et_realname);
        et_number=findViewById(R.id.et_number);
        //获取人脸识别配置数据
        consoleConfig = ConsoleConfigManager.getInstance(getApplicationContext()).getConfig();
        // Set on every onCreate, so finishActivity targets the most recently created screen.
        instance = new WeakReference<>(this);//供finishActivity()使用的弱引用
        face_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuthActivity.this, YsWebViewActivity.class);
                intent.putExtra("title","人脸识别协议");
                intent.putExtra("url", "https://www.xingqiao.example/face");
                startActivity(intent);
            }
        });
    }
    /**
     * Shows the ID-type sheet; unlike the int overload below, it opens no camera or picker.
     */
    public void showSelectPictureDialog() {
        SelectIdTypeDialog.Builder builder = new SelectIdTypeDialog.Builder();
        SelectIdTypeDialog dialog = builder.build();
        dialog.show(getSupportFragmentManager(), "select_picture_dialog");
    }
    /**
     * Closes the screen only while it is still referenced; after it is garbage-collected or never
     * created this does nothing.
     */
    public static void finishActivity() {
        if (instance != null&&instance.get()!=null) {
            instance.get().finish();
        }
    }
    /**
     * Configures the liveness SDK first, then starts recognition with the token from getTokenTask
     * plus thresholds from consoleConfig; the same name and number go both to the SDK config and
     * to the request map.
     */
    private void addBankTask(String accessToken,String name,String id) {
        setFaceQualityConfig(name,id);
        Map map = new HashMap();
        map.put("access_token", accessToken);
        map.put("plan_id", consoleConfig.getPlanId());
        map.put("verify_type", 0);
        map.put("name", name);
        map.put("id_card_number", id);
        map.put("quality_control", consoleConfig.getOnlineImageQuality());
        map.put("liveness_control", consoleConfig.getOnlineLivenessQuality());
        /**
         * 人脸识别入口
         */
        FaceServiceManager.getInstance().startFaceRecognize(this, map, (resultCode,resultMap)->{
          // The recognition callback may arrive off the main thread, so handling is posted to the
          // UI thread, where it starts activities and shows toasts.
          Log.d("AuthActivity","startFaceRecognizeresultCode:"+resultCode);
          ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleResult(resultCode,resultMap,name,id);
                }
            });
        });
    }

    /**
     * 返回信息处理
     *
     */
    private void handleResult(int resultCode, Map<String, Object> resultMap,String name,String id) {
        // resultCode 0 means the SDK finished and returned a JSON verdict; any other code only
        // shows a toast made of the code and the SDK's resultMsg.
        if (resultCode == 0) {
            String resultJson = (String) resultMap.get("resultJson");
            PoliceCheckResultParser parser = new PoliceCheckResultParser();
            try {
                LivenessVsIdcardResult result;
                result = parser.parse(resultJson);
                if (result == null) {
                    return;
                }

                // Risk levels 1 and 2 go straight to the failure screen and skip the score
                // comparison entirely.
                if (result.getRiskLevel() == 1 || result.getRiskLevel() == 2) {
                    Intent intent = new Intent(CrashReport.getContext(), VerifyFailureActivity.class);
                    intent.putExtra("risk_level", result.getRiskLevel());
                    startActivity(intent);
                    return;
                }
                // Passes when the score is at least the configured threshold; for example, with a
                // threshold of 80 a score of 80 or 85 saves the identity, while 79 opens the
                // failure screen with err_code -1.
                boolean autoSetResult = result.getScore() >= consoleConfig.getRiskScore();
                if (autoSetResult) {
                    addAutoSuccess(name,id);
                } else {
                    Intent intent = new Intent(this, VerifyFailureActivity.class);
                    intent.putExtra("err_code", -1);
                    intent.putExtra("verify_status", result.getVerifyStatus());
                    intent.putExtra("risk_level", result.getRiskLevel());
                    startActivity(intent);
                }
            } catch (FaceException e) {
                // A parse failure opens the failure screen carrying the parser's own error code
                // instead of a verdict.
                Intent intent = new Intent(this, VerifyFailureActivity.class);
                intent.putExtra("err_code", e.getErrorCode());
                startActivity(intent);
                e.printStackTrace();
            }
        } else {
            ToastUtils.showToast(resultCode + ":" + resultMap.get("resultMsg"));
        }
    }
    /**
     * Accepts only CJK ideographs, allowing a single middle separator for transliterated names:
     * "张三" passes, "阿卜杜·热合曼" passes, "张.三.丰" fails because the pattern allows just one separator,
     * and "John" fails.
     */
    boolean isChineseName(String name) {
        if (name.contains("●") || name.contains("•") || name.contains("▪") || name.contains("·") || name.contains(".")) {
            return name.matches("^[\\u4e00-\\u9fa5]+[●•▪·.][\\u4e00-\\u9fa5]+$");
        } else {
            // Plain names must be one or more characters in the range U+4E00 to U+9FA5 with
            // nothing else, so spaces or digits reject the name.
            return name.matches("^[\u4e00-\u9fa5]+$");
        }
    }
    /**
     * Valid only when the utility returns its exact success message; any other message, or a
     * ParseException, yields false.
     */
    boolean isIDCardValid(String idCard) {
        try {
            return IDCardUtil.iDCardValidate(idCard).equals("该身份证有效");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Chooses the name and number to verify and then fetches the face token; the typed values are
     * read first but may be replaced below.
     */
    public void getTokenTask() {
        name = et_realname.getText().toString();
        id = et_number.getText().toString();
        // Manual-entry mode: the typed values must pass both local checks before any network call
        // is made.
        if ("照片上传".equals(content)){
            if (!isChineseName(name)){
                ToastUtils.showToast("请填写正确的姓名");
                return;
            }
            if (!isIDCardValid(id)){
                ToastUtils.showToast("请填写正确的身份证");
                return;
            }
        } else if (idCardInfo.getName()==null){
            ToastUtils.showToast("请正确上传身份证或识别错误");
            return;
        } else {//使用服务器返回的参数,不使用自己填写的
            name=idCardInfo.getName();
            id=idCardInfo.getIdNumber();
        }
        // The token string returned by the server is passed on as the access_token for
        // recognition.
        OkHttp3Utils.doGetString(AuthActivity.this, "/misc/face_token", new OkHttp3Utils.StringResultCallback() {

            @Override
            public void onFail(Call call,Exception e) {
            }

            @Override
            public void onSuccess(Call call,BaseString response) throws IOException {
              addBankTask(response.getResult(),name,id);
            }
        });
    }
    /**
     * Saves the verified identity; certType is always "0", and the card address and validity dates
     * are added only in recognised-card mode.
     */
    private void addAutoSuccess(String name, String id_number) {
        Map<String,String> maps = new HashMap<>();
        maps.put("realName", name);
        maps.put("idNumber", id_number);
        maps.put("certType", "0");
        if (!"照片上传".equals(content)) {//识别成功的解析
            String address=idCardInfo.getAddress();
            String valid_period=idCardInfo.getValidPeriod();
            // The validity period is split on "-"; only a value with exactly one dash gives two
            // parts and adds the four extra fields, so a null, dash-less or multi-dash value saves
            // just the name, number and type.
            String[] parts = valid_period == null ? new String[0] : valid_period.split("-");
            if (parts.length == 2) {
                String part1 = parts[0];
                String part2 = parts[1];
                maps.put("certValidityType","0");
                maps.put("addressInfo",address);
                maps.put("certBeginDate",part1);
                maps.put("certEndDate",part2);
            }
        }
        OkHttp3Utils.doPostString(
            AuthActivity.this,
            "/user/save_realname",
            maps,
            new OkHttp3Utils.StringResultCallback() {
                @Override
                public void onFail(Call call,Exception e) {
                }
                @Override
                public void onSuccess(Call call,BaseString response) throws IOException {
                    // On a successful save the success screen opens and this screen finishes, so
                    // back navigation does not return to the form.
                    Intent intent = new Intent(AuthActivity.this, VerifySuccessActivity.class);
                    startActivity(intent);
                    AuthActivity.this.finish();
                }
            });
    }

    /**
     * Asks for the camera only when it is not yet granted, first showing a consent dialog; the
     * request code is the card side, so onRequestPermissionsResult knows which side to continue
     * with.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestCameraPermission(int types) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
               new XPopup.Builder(this)
                .asConfirm("", "星桥需要拍照上传图片或视频申请相机，录音和读取文件权限。不授权上述权限，不影响APP其他功能使用",
                        "不同意", "同意",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Storage is requested together with the camera, but only the
                                // camera state decided whether to ask.
                                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, types);
                            }
                        }, new OnCancelListener() {
                            @Override
                            public void onCancel() {
                            }
                        }, false)
                .show();
            } else {
                // Already granted: go straight to the picture/video choice for this card side.
                showSelectPictureDialog(types);
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this screen's two card-side codes are handled; other codes are left to the
        // superclass.
        if (requestCode == REQUEST_CODE_CHOOSE || requestCode == REQUEST_CODE_CHOOSE_FAN) {
            // Only the first result, the camera, is checked; an empty result array, as when the
            // request is interrupted, counts as refused.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                //未授权
                ToastUtils.showToast("请打开相机权限");
            } else {
                showSelectPictureDialog(requestCode);
            }
        }
    }
    /**
     * Reloads the config, copies its face-quality thresholds into a new FaceLiveConfig, stamps in
     * the name and number, and hands it on; any exception is only printed, so recognition still
     * starts with whatever config the SDK already held.
     */
    private void setFaceQualityConfig(String name,String id) {
        consoleConfig = ConsoleConfigManager.getInstance(this).getConfig();
        // 公共配置参数设置
        try {
            FaceLiveConfig config = new FaceLiveConfig();
            config.setShowResultView(false);
            config.setBlurnessValue(consoleConfig.getBlur());//模糊度
            config.setBrightnessValue(consoleConfig.getIllumination());//光照
            config.setBrightnessMaxValue(consoleConfig.getMaxIllumination());//最大光照
            config.setOcclusionLeftEyeValue(consoleConfig.getLeftEyeOcclu());
            config.setOcclusionRightEyeValue(consoleConfig.getRightEyeOcclu());
            config.setOcclusionNoseValue(consoleConfig.getNoseOcclu()); // 鼻子遮挡
            config.setOcclusionMouthValue(consoleConfig.getMouthOcclu()); // 嘴巴遮挡
            config.setOcclusionLeftContourValue(consoleConfig.getLeftCheekOcclu());
            config.setOcclusionRightContourValue(consoleConfig.getRightCheekOcclu());
            config.setOcclusionChinValue(consoleConfig.getChinOcclu()); // 下巴遮挡
            config.setHeadPitchValue(consoleConfig.getPitch()); // 上下角度
            config.setHeadYawValue(consoleConfig.getYaw()); // 左右角度
            config.setHeadRollValue(consoleConfig.getRoll()); // 左右偏
            config.setOpenRecord(false);
            config.setIsShowTimeoutDialog(true); // 是否显示超时对话框
            config.setOutputImageType(0);
            config.setIgnoreRecordError(true);
            config.setActiveStrict(true);
            config.setChangeAction(false);
            config.setLivenessLanguage("ZH_CN"); // 设置活体提示语言
            config.setShowLanguageSwitch(false); // 是否显示语音播报开关
            config.setName(name);
            config.setIdcardNumber(id);
            setFaceLivenessConfig(config);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Picks the liveness mode from getFaceLiveType: 0 color plus action, 1 action only with a
     * random action count, 2 silent, 3 color only; the chosen value model is then installed
     * globally in FaceLiveManager.
     */
    private void setFaceLivenessConfig(FaceLiveConfig faceLiveConfig) {

        try {
            FaceLivenessType faceLivenessType;
            LivenessValueModel livenessValueModel = null;
            // Color plus action mode appends the configured actions to the model's existing action
            // list instead of replacing it.
            if (consoleConfig.getFaceLiveType() == 0) { // 颜色活体+动作活体
                faceLivenessType = FaceLivenessType.COLORLIVENESS;
                faceLiveConfig.setIsOpenColorLive(true); // 是否开启颜色活体
                faceLiveConfig.setIsOpenActionLive(true);
                livenessValueModel = faceLiveConfig.getLivenessValueModel();
                livenessValueModel.actionList.addAll(consoleConfig.getActions());
                livenessValueModel.livenessScore = consoleConfig.getLiveScore();
            } else if (consoleConfig.getFaceLiveType() == 1) { // 动作活体
                faceLivenessType = FaceLivenessType.ACTIONLIVENESS;
                faceLiveConfig.setIsOpenColorLive(false);
                faceLiveConfig.setIsOpenActionLive(true);
                livenessValueModel = faceLiveConfig.getLivenessValueModel();
                livenessValueModel.actionList.addAll(consoleConfig.getActions());
                livenessValueModel.actionRandomNumber = consoleConfig.getFaceActionNum();
                livenessValueModel.livenessScore = consoleConfig.getLiveScore();
            } else if (consoleConfig.getFaceLiveType() == 2) { // 静默活体
                faceLivenessType = FaceLivenessType.SILENTLIVENESS;
                faceLiveConfig.setIsOpenColorLive(false);
                faceLiveConfig.setIsOpenActionLive(false);
                livenessValueModel = faceLiveConfig.getLivenessValueModel();
                livenessValueModel.livenessScore = consoleConfig.getLiveScore();
            }  else if (consoleConfig.getFaceLiveType() == 3) { // 颜色活体
                faceLiveConfig.setIsOpenColorLive(true);
                faceLiveConfig.setIsOpenActionLive(false);
                livenessValueModel = faceLiveConfig.getLivenessValueModel();

            }
            // For a type outside 0 to 3, livenessValueModel stays null and is still set on the
            // config.
            faceLiveConfig.setLivenessValueModel(livenessValueModel);
            FaceLiveManager.getInstance().setFaceConfig(faceLiveConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Card-side picker: a picture choice opens Matisse, a video choice opens the capture screen,
     * and both use the side's request code so onActivityResult can route the result.
     */
    public void showSelectPictureDialog(int type) {
        SelectPictureVideoBottomDialog.Builder builder = new SelectPictureVideoBottomDialog.Builder();
        SelectPictureVideoBottomDialog dialog = builder.build();
        dialog.show(getSupportFragmentManager(), "select_picture_dialog");
        // Click handlers are attached to the builder after show; this relies on them being looked
        // up when tapped, not when the dialog is built.
        builder.selectPicClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initMatisse(type);
                dialog.dismiss();
            }
        });
        builder.selectVideoClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AuthActivity.this, PublishCircleVideoActivity.class);
                startActivityForResult(intent, type);
                dialog.dismiss();
            }
        });
    }
    /**
     * Opens the gallery limited to one item with camera capture enabled through the app's file
     * provider; results come back under the given request code.
     */
    public void initMatisse(int type){
        Matisse.from(this)
                .choose(MimeType.ofAll())//媒体类型
                .countable(true)//true:选中后显示数字;false:选中后显示对号
                .maxSelectable(1)//可选的最大数
                .capture(true)//选择照片时，是否显示拍照
                .addFilter(new GifSizeFilter(320, 320, 25000000))
                .captureStrategy(new CaptureStrategy(true, "cn.solmenix.im.FileProvider"))
                .restrictOrientation(SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)//缩放比例
                .imageEngine(new GlideEngine())//使用的图片加载引擎
                .forResult(type);
    }
    /**
     * Both card sides share the same steps; only the request code passed to uploadFile differs,
     * and it picks which image view shows the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as on cancel, ends handling without a toast.
        if (data==null){
            return;
        }
        if (requestCode == REQUEST_CODE_CHOOSE) {
            List<String> pList = new ArrayList<>();
            // A result that carries an "imgurl" extra (from the capture screen) is used directly;
            // otherwise the paths come from Matisse.
            String url = data.getStringExtra("imgurl");
            if (url != null) {
                pList.add(url);
            } else {
                pList = Matisse.obtainPathResult(data);
            }
            List<String> pathList = pList;
            // Loading starts on the UI thread; each later path (null list, upload error,
            // recognition failure or success) dismisses it.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialog("上传中");
                    uploadFile(pathList,REQUEST_CODE_CHOOSE);
                }
            });
        } else if (requestCode == REQUEST_CODE_CHOOSE_FAN) {
            List<String> pList = new ArrayList<>();
            String url = data.getStringExtra("imgurl");
            if (url != null) {
                pList.add(url);
            } else {
                pList = Matisse.obtainPathResult(data);
            }
            List<String> pathList = pList;
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialog("上传中");
                    uploadFile(pathList,REQUEST_CODE_CHOOSE_FAN);
                }
            });
        }
    }
    /**
     * Uploads only the first path; a null list fails at once with a toast and clears the loading
     * dialog.
     */
    private void uploadFile(List<String> filePaths,int type) {
        if (filePaths == null) {
            ToastUtils.showToast("上传失败");
            dismissLoadingDialog();
            return;
        }
        // The LiveData is observed with this screen as owner, so updates stop once the screen is
        // destroyed.
        LiveData<Resource<UploadDTO>> result = fileManager.uploadImage(Uri.parse(filePaths.get(0)));
        result.observe(this, new Observer<Resource<UploadDTO>>() {
            @Override
            public void onChanged(Resource<UploadDTO> resource) {
                // Statuses other than SUCCESS or ERROR, such as an in-progress state, leave the
                // loading dialog showing.
                if (resource.status == Status.SUCCESS) {
                    String dataUrl = resource.data.getUrl();
                    if (type==REQUEST_CODE_CHOOSE){
                        doUpLoadZheng(dataUrl,iv_zheng);
                    } else {
                        doUpLoadZheng(dataUrl,iv_fan);
                    }
                } else if (resource.status == Status.ERROR) {
                    dismissLoadingDialog();
                    ToastUtils.showToast("上传失败");
                }
            }
        });
    }
    /**
     * Sends the uploaded image URL for ID-card recognition, passing the shared idCardInfo to the
     * request helper, and shows the image in the given view on success; the parameter name is used
     * for either side's view.
     */
    private void doUpLoadZheng(String dataUrl,ImageView iv_fan) {
        Map<String, Object> params = new HashMap<>();
        params.put("idCardFaceUrl",dataUrl);
        OkHttp3Utils.doPostJsonT(AuthActivity.this,"/user/getIdCardFaceInfoByImg", params, new OkHttp3Utils.ResultCallback2() {
            @Override
            public void onFail(Call call,Exception e) {
                dismissLoadingDialog();
            }
            @Override
            public void onSuccess(Call call,Response response) throws IOException {
                // Glide loads the uploaded URL, not the local file, so the preview matches what
                // the server received.
                Glide.with(AuthActivity.this).load(dataUrl).into(iv_fan);
                dismissLoadingDialog();
            }
        },idCardInfo);
    }
    /**
     * Bottom sheet for choosing the ID type; each choice writes the button's label into the
     * screen's type field and sets the end-date row's visibility.
     */
    public static class SelectIdTypeDialog extends BaseBottomDialog {
        private CancelListener cancelListener;
        private int mType = 0;
        /**
         * Static listener slots shared by every instance of this dialog.
         */
        private static View.OnClickListener openPiclistener;
        private static View.OnClickListener videolistener;
        private PhotoUtils photoUtils;
        public void setCancelListener(CancelListener cancelListener) {
            this.cancelListener = cancelListener;
        }
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View mRootView = inflater.inflate(R.layout.dialog_select_id_type,null);
            TextView btn_take_video = (TextView) mRootView.findViewById(R.id.btn_take_video);
            btn_take_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This ID type hides the end-date row.
                    et_id_type.setText(btn_take_video.getText());
                    ll_id_end.setVisibility(View.GONE);
                    dismiss();
                }
            });
            TextView btn_album = (TextView) mRootView.findViewById(R.id.btn_album);
            btn_album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This ID type shows the end-date row again, undoing the choice above.
                    et_id_type.setText(btn_album.getText());
                    ll_id_end.setVisibility(View.VISIBLE);
                    dismiss();
                }
            });
            mRootView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            return mRootView;
        }
        /**
         * Every dismissal, whether by a choice, by cancel or from outside, notifies the listener
         * before the fragment's own handling runs.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (cancelListener != null) {
                cancelListener.cancel();
            }
            super.onDismiss(dialog);
        }
        public interface CancelListener {
            void cancel();
        }
        public void setType(int type) {
            this.mType = type;
        }
        /**
         * Each build returns a fresh dialog with no state set.
         */
        public static class Builder {
            /**
             * 构建实例
             */
            public SelectIdTypeDialog build() {
                return getCurrentDialog();
            }

            protected SelectIdTypeDialog getCurrentDialog() {
                SelectIdTypeDialog dialog = new SelectIdTypeDialog();
                return dialog;
            }
        }
        public interface OnSelectPicClickListener {
            void onSelectPic();
        }
        public interface OnSelectVideoClickListener {
            void onSelectVideo();
        }
    }
    /**
     * Bottom popup with its own layout; its content setup finds a list view and attaches nothing
     * to it.
     */
    public class CheckPopup extends BottomPopupView {
        private InputEditReportDialog inputEditDialog;
        private Context context;
        public CheckPopup(@NonNull Context context) {
            super(context);
            this.context = context;
        }
        @SuppressLint({"ResourceType", "ClickableViewAccessibility"})
        @Override
        protected void initPopupContent() {
            super.initPopupContent();
            RecyclerView rv_id_type =  findViewById(R.id.rv_id_type);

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
            return R.layout.checck_bottom_popup;
        }
    }
    /**
     * Date picker popup that writes the chosen day into the TextView supplied by its creator;
     * exceptions are logged, not thrown.
     */
    private class DateDialog extends BottomPopupView {
        private DateTimePicker dateTimePicker;
        private TextView tv_send_back, tv_send_success;
        private String formattedDateTime;
        private Context context;
        private TextView llid_date;
        /**
         * llid_date is the target view; one DateDialog per row keeps the start and end dates
         * apart.
         */
        public DateDialog(@NonNull Context context,TextView llid_date) {
            super(context);
            this.context = context;
            this.llid_date=llid_date;
        }
        @SuppressLint({"ResourceType", "ClickableViewAccessibility"})
        @Override
        protected void initPopupContent() {
            try {
                super.initPopupContent();
                dateTimePicker = findViewById(R.id.dateTimePicker);
                tv_send_back = findViewById(R.id.tv_send_back);
                tv_send_success = findViewById(R.id.tv_send_success);
                // Display modes passed to the picker as it defines them.
                int[] displayType = new int[]{0, 1, 2};
                dateTimePicker.setDisplayType(displayType);
                initClick();
            } catch (Exception e) {
                Log.e("MyAccountActivityNew.DateDialog", "initPopupContent error: ", e);
            }
        }
        /**
         * Confirm formats and writes the date, then dismisses; back only dismisses without
         * touching the target field.
         */
        private void initClick() {
            try {
                tv_send_success.setOnClickListener(v -> Date());
                tv_send_back.setOnClickListener(v -> dismiss());
            } catch (Exception e) {
                Log.e("MyAccountActivityNew.DateDialog", "initClick error: ", e);
            }
        }
        /**
         * Reads the picker's current millisecond value once on confirm by building a change
         * listener and calling it directly, so the date is taken only when confirm is tapped.
         */
        private void Date() {
            try {
                ((DateTimePicker.OnDateTimeChangedListener) (view, time) -> {
                    try {
                        // The selected moment is formatted in the device locale as a four-digit
                        // year, month and day, joined by dashes, and that text is what the field
                        // receives.
                        Date selectedDate = new Date(time);
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        formattedDateTime = dateFormat.format(selectedDate);
                        String currentDate = dateFormat.format(new Date());
                        Date selectedDateOnly = dateFormat.parse(formattedDateTime);
                        Date currentDateOnly = dateFormat.parse(currentDate);
                        // The field is updated before dismiss, so a failure while formatting
                        // leaves the old text and keeps the popup open.
                        llid_date.setText(formattedDateTime);
                        dismiss();
                    } catch (Exception e) {
                        Log.e("MyAccountActivityNew.DateDialog", "Date onDateTimeChanged error: ", e);
                    }
                }).onDateTimeChanged(dateTimePicker, dateTimePicker.getMillisecond());
            } catch (Exception e) {
                Log.e("MyAccountActivityNew.DateDialog", "Date error: ", e);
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
            return R.layout.popwindow_date_my_account;
        }
    }
}
