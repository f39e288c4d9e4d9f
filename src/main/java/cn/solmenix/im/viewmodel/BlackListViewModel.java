/*
 * Adds nothing to AndroidViewModel beyond the constructor, so it holds only the Application
 * reference.
 */
package cn.solmenix.im.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

/**
 * 页面持有的 ViewModel（未调用成员）
 */
public class BlackListViewModel extends AndroidViewModel {
    public BlackListViewModel(Application application) {
        super(application);
    }
}
