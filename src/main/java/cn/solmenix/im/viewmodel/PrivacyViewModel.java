/*
 * A view model with no state or actions beyond its Application constructor.
 */
package cn.solmenix.im.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

/**
 * 隐私设置（青少年模式页面持有，未调用成员）
 */
public class PrivacyViewModel extends AndroidViewModel {
    public PrivacyViewModel(Application application) {
        super(application);
    }
}
