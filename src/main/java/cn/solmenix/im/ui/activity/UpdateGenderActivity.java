/*
 * Saves the gender chosen in a radio group when the title bar's save button is tapped. The value
 * is sent through UserTask, and only on success is it copied into the cached netUser and the
 * screen closed.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import cn.solmenix.im.R;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.task.UserTask;

/**
 * 设置性别: "male" / "female"
 */
public class UpdateGenderActivity extends TitleBaseActivity {
    private RadioGroup rgGender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_gender);
        rgGender = findViewById(R.id.rg_update_gender);
        getTitleBar().setTitle("设置性别");
        getTitleBar().setOnBtnRightClickListener("保存", v -> {
            // Any checked id other than the female button saves "male", including no selection
            // (-1).
            String gender = rgGender.getCheckedRadioButtonId() == R.id.rb_gender_female ? "female" : "male";
            new UserTask(getApplication()).setGender(gender).observe(this, resource -> {
                if (resource.status == Status.SUCCESS) {
                    netUser.setSex(gender);
                    netUserCache.saveUserCache(netUser);
                    finish();
                } else if (resource.status == Status.ERROR) {
                    showToast(resource.message);
                }
            });
        });
    }
}
