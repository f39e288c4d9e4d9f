/*
 * Signs a bank card by SMS for payments, working from a card passed as JSON in the "card" extra
 * that prefills the form. The code button checks the phone number and posts holder, card number,
 * id number and phone to "/joinPay/signSms". On success it starts a 60-second countdown and
 * replaces joinPayParams with the object the server returned. The confirm button then adds the
 * typed code and the card id and posts to "/joinPay/smsSign", so it sends whatever sendCode left
 * in joinPayParams. Both requests read their outcome from the shared boolenResult, and the
 * countdown reaches the button through LiveData.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import cn.solmenix.im.R;
import cn.solmenix.im.model.BoolenResult;
import cn.solmenix.im.model.DTO.DmkBankCard;
import cn.solmenix.im.model.JoinPayParams;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.RegexUtils;
import cn.solmenix.im.utils.ToastUtils;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class SigningActivity extends TitleBaseActivity {


    private Button btn_code;
    private TextView tv_addbank;
    private EditText et_phone, et_card, et_yanzhengma, et_realname, et_idnumber;
    /**
     * Seconds left before another code can be requested; drives the button text through the
     * observer in initviewMode.
     */
    private MutableLiveData<Integer> codeCountDown = new MutableLiveData<>();
    /**
     * Shared by both requests; sendCode swaps it for the server's copy on success.
     */
    private JoinPayParams joinPayParams = new JoinPayParams();
    /**
     * Passed to both requests, and their callbacks read success and message from this same
     * instance.
     */
    private BoolenResult boolenResult=new BoolenResult();
    private Gson gson=new Gson();
    private DmkBankCard card;
    private String sms_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_signing_add);
        getTitleBar().setTitle("签约银行卡");

        tv_addbank = findViewById(R.id.tv_addbank);
        btn_code = findViewById(R.id.btn_code);
        et_yanzhengma = findViewById(R.id.et_yanzhengma);
        et_realname = findViewById(R.id.et_realname);
        et_idnumber = findViewById(R.id.et_idnumber);

        // The "card" extra must hold JSON of a card with its users, because card and getDmkUsers()
        // are dereferenced below.
        card = gson.fromJson(getIntent().getStringExtra("card"), DmkBankCard.class);


        // et_phone is only assigned further down, but this listener runs on a click after onCreate
        // has finished, so it is set by then.
        btn_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!RegexUtils.checkMobile(et_phone.getText().toString())) {
                    ToastUtils.showToast("请输入正确的手机号");
                    return;
                }
                sendCode();
            }
        });

        tv_addbank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindCarkTask();
            }
        });

        // Prefills card number, phone, id number and holder from the passed card; the user may
        // edit them before requesting a code.
        et_card = findViewById(R.id.et_card);
        et_card.setText(card.getCardNumber());
        et_phone = findViewById(R.id.et_phone);
        et_phone.setText(card.getDmkUsers().getMobile());
        et_idnumber.setText(card.getDmkUsers().getIdNumber());
        et_realname.setText(card.getCardHolder());
        initviewMode();

    }

    /**
     * 签约银行卡
     */
    private void bindCarkTask() {

        String code = et_yanzhengma.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("验证码不能为空");
            return;
        }
        joinPayParams.setSmsCode(code);
        // The card's id is sent as the band id.
        joinPayParams.setBandId(String.valueOf(card.getId()));
        OkHttp3Utils.doPostJsonT(this, "/joinPay/smsSign", joinPayParams, new OkHttp3Utils.Cb() {

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // Success closes the screen; otherwise the server's message is shown and the user
                // can retry.
                if (boolenResult.getSuccess()) {
                    ToastUtils.showToast("签约成功");
                    finish();
                } else {
                    ToastUtils.showToast(boolenResult.getMassage());
                }
            }

            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("系统错误");
            }
        }, boolenResult);

    }

    /**
     * 发送验证码
     */
    public void sendCode() {
        showLoadingDialog("正在发送");
        // Read from the fields at send time, so edits made after the prefill are what get sent.
        joinPayParams.setCardHolder(et_realname.getText().toString());
        joinPayParams.setCardNumber(et_card.getText().toString());
        joinPayParams.setIdNumber(et_idnumber.getText().toString());
        joinPayParams.setMobile(et_phone.getText().toString());


        OkHttp3Utils.doPostJsonT(this, "/joinPay/signSms", joinPayParams, new OkHttp3Utils.Cb() {

            @Override
            public void onFail(Call call, Exception e) {
                dismissLoadingDialog();
                ToastUtils.showToast("系统错误");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                dismissLoadingDialog();
                if (boolenResult.getSuccess()) {
                    // The countdown starts only when the server accepts the request.
                    startCodeCountDown();

                    // Later fields, including the sms code and card id, are set on this returned
                    // object, not on the original.
                    joinPayParams=boolenResult.getJoinPayParams();
                } else {
                    ToastUtils.showToast(boolenResult.getMassage());
                }
            }
        }, boolenResult);

    }

    /**
     * A positive value shows "Ns" on the button; 0 restores the label.
     */
    public void initviewMode() {
        codeCountDown.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer > 0) {
                    btn_code.setText(integer + "s");
                } else {
                    btn_code.setText("验证码");
                }
            }
        });
    }


    /**
     * Cancelling first makes a second successful request restart the full 60 seconds instead of
     * overlapping.
     */
    private void startCodeCountDown() {
        countDownTimer.cancel();
        countDownTimer.start();
    }


    /**
     * Runs 60000 ms with a tick every 1000 ms.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The long division truncates before rounding, e.g. 59400 ms gives 59.
            int yu = Math.round(millisUntilFinished / 1000);
            codeCountDown.postValue(yu);
        }

        @Override
        public void onFinish() {
            // 0 makes the observer restore the button label.
            codeCountDown.postValue(0);
        }
    };

    public void stopCodeCountDown() {
        countDownTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        // Cancelled here so ticks stop posting after the screen is gone.
        stopCodeCountDown();
        super.onDestroy();
    }


}
