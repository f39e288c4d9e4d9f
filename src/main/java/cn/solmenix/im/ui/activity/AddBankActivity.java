/*
 * A two-step screen for adding a bank card. In step one the user types a card number and taps
 * next, which posts it to /user/bank_card_info; on success the screen switches to step two. Step
 * two shows bank type and name fields filled from dmkBankCard and an add button. Editing the
 * number at any time drops back to step one. The add button posts the same dmkBankCard, with the
 * holder name set, to /user/save_bank_card and closes the screen on success.
 */
package cn.solmenix.im.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.DmkBankCard;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class AddBankActivity extends TitleBaseActivity {
  /**
   * Current stage, 1 for entering the number and 2 after a successful lookup; only changeSate
   * writes it.
   */
  private int step=1;
  private TextView next;
  private Context that=this;
  private EditText et_card,myName,bankName,bankType;
  /**
   * One card object is shared by both requests: verfyBank sets the number and addBankTask sets the
   * holder before saving.
   */
  private DmkBankCard dmkBankCard=new DmkBankCard();
  private LinearLayout bankNameLL,bankTypeLL;
  private TextView tv_addbank;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bank_add);
    getTitleBar().setTitle("添加银行卡");

    next=findViewById(R.id.tv_next);
    next.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        verfyBank();
      }
    });

    et_card=findViewById(R.id.et_card);
    myName=findViewById(R.id.et_bank_add_holder_name);
    // The holder field is only prefilled; addBankTask always sends netUser's real name, so edits
    // to this field are not saved.
    myName.setText(netUser.getReal_name());
    bankName=findViewById(R.id.et_bank_name);
    bankType=findViewById(R.id.et_bank_type);
    bankNameLL=findViewById(R.id.ll_bank_name);
    bankTypeLL=findViewById(R.id.ll_bank_type);
    tv_addbank=findViewById(R.id.tv_add_bank);

    et_card.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
          // Any keystroke returns to stage 1 and hides the add button, so a changed number must be
          // looked up again before it can be saved.
          changeSate(1);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    tv_addbank.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        addBankTask();
      }
    });

  }
  /**
   * Stages other than 1 or 2 update step but change no views.
   */
  private void changeSate(int whichStage) {
    step=whichStage;
    switch (whichStage){
      case 1:
        bankNameLL.setVisibility(View.GONE);
        bankTypeLL.setVisibility(View.GONE);
        tv_addbank.setVisibility(View.GONE);
        next.setVisibility(View.VISIBLE);
        break;
      case 2:
        bankTypeLL.setVisibility(View.VISIBLE);
        // Type and bank name are read from dmkBankCard as it stands when the lookup succeeds; the
        // bank name comes from getAddress.
        bankType.setText(dmkBankCard.getCardTypeName());
        bankNameLL.setVisibility(View.VISIBLE);
        bankName.setText(dmkBankCard.getAddress());
        tv_addbank.setVisibility(View.VISIBLE);
        next.setVisibility(View.GONE);
        break;
    }
  }
  private void verfyBank() {
    String card=et_card.getText().toString();
    // Only a fully empty field is rejected; a number of spaces still goes to the lookup.
    if(card.equals("")){
      ToastUtils.showToast("银行卡不能为空");
      return;
    }
    dmkBankCard.setCardNumber(card);
    showLoadingDialog("查询中");
    OkHttp3Utils.doPostJsonT(that, "/user/bank_card_info", dmkBankCard, new OkHttp3Utils.Cb() {
      @Override
      public void onFail(Call call, Exception e) {
        dismissLoadingDialog();
        ToastUtils.showToast("查询失败");
      }

      @Override
      public void onSuccess(Call call, Response response) throws IOException {
        changeSate(2);
        dismissLoadingDialog();
      }
    },dmkBankCard);
  }
  //添加银行卡
  private void addBankTask() {
    dmkBankCard.setCardHolder(netUser.getReal_name());
    // A failed save shows no toast and leaves the screen open.
    OkHttp3Utils.doPostString(that, "/user/save_bank_card", dmkBankCard, new OkHttp3Utils.CF() {
      @Override
      public void onFail(Call call, Exception e) {

      }

      @Override
      public void onSuccess(Call call, BaseString response) throws IOException {
        ToastUtils.showToast("添加成功");
        finish();
      }
    });
  }
}
