/*
 * AndroidViewModel that holds only the Application and defines no state or calls of its own.
 */
package cn.solmenix.im.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

/**
 * 页面持有的 ViewModel（未调用成员）
 */
public class AppViewModel extends AndroidViewModel {
    public AppViewModel(Application application) {
        super(application);
    }
}
