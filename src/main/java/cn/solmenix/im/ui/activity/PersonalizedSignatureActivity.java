/*
 * Edits the user's personalized signature. initView fills the field from the cached NetUser and
 * adds a title-bar save button. A non-blank trimmed entry is sent through UserInfoViewModel, and
 * the observer from initViewModel writes it to the local cache and closes the page only on
 * SUCCESS.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.solmenix.im.R;
import cn.solmenix.im.model.NetUser;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Result;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.ui.widget.ClearWriteEditText;
import cn.solmenix.im.viewmodel.UserInfoViewModel;

/**
 * 个性签名页面
 */

public class PersonalizedSignatureActivity extends TitleBaseActivity  {

    private UserInfoViewModel userInfoViewModel;

    private ClearWriteEditText cet_personalized_signature;
    private String personalized_signature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personalized_signature);

        initView();
        initViewModel();
    }

    private void initView() {
        getTitleBar().setTitle(R.string.seal_cet_personalized_signature);
        getTitleBar().setOnBtnRightClickListener(getString(R.string.seal_update_name_save_update), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in a field because the success observer saves this value rather than the
                // field's text at response time.
                personalized_signature = cet_personalized_signature.getText().toString().trim();
                if (!TextUtils.isEmpty(personalized_signature)){
                    updatePersonalizedSignature(personalized_signature);
                }else {
                    showToast(R.string.seal_update_name_toast_personalized_signature_can_not_empty);
                    // A blank entry is never sent; the field shakes and the page stays open.
                    cet_personalized_signature.setShakeAnimation();
                }
            }
        });

        cet_personalized_signature = findViewById(R.id.cet_personalized_signature);

        NetUser userCache = netUserCache.getUserCache();
        // Both branches show the cached value, since the else branch runs only when the cached
        // value equals this string resource.
        if (!getString(R.string.personalized_signature).equals(userCache.getPersonalityName())){
            cet_personalized_signature.setText(userCache.getPersonalityName());
        }else {
            cet_personalized_signature.setText(getString(R.string.personalized_signature));
        }
    }

    private void initViewModel() {
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
        userInfoViewModel.getSetNameResult().observe(this, new Observer<Resource<Result>>() {
            @Override
            public void onChanged(Resource<Result> resultResource) {
                if (resultResource.status == Status.SUCCESS){
                    // netUser and netUserCache are inherited from the superclass. The local copy
                    // changes only after the server reports success, so a failed update leaves the
                    // cache as it was.
                    netUser.setPersonalityName(personalized_signature);
                    netUserCache.saveUserCache(netUser);
                    showToast(R.string.seal_update_name_toast_personality_name_change_success);
                    finish();
                }
            }
        });
    }

    private void updatePersonalizedSignature(String personalized_signature) {
        // The guard skips the request silently if the view model has not been created.
        if (userInfoViewModel != null)
            userInfoViewModel.setPersonalizedSignature(personalized_signature);
    }

}
