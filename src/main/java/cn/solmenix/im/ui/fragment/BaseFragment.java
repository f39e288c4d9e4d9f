/*
 * Template fragment. onCreateView builds a NetUserCache and inflates the subclass layout;
 * onViewCreated then calls onInitView with the host activity's intent, and afterwards
 * onInitViewModel. Views found with findView(id, true) route their clicks to onClick(rootView,
 * id). The loading helpers forward to a BaseActivity host, and showToast forwards to ToastUtils.
 */
package cn.solmenix.im.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.utils.ToastUtils;

/**
 * 页面父 Fragment: 子类给出布局并在 onInitView 中初始化, findView(id, true) 的控件点击回调 onClick(rootView, id)
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected NetUserCache netUserCache;
    /**
     * Set in onCreateView, which both findView methods depend on, so they only work from that
     * point on.
     */
    private View rootView;
    private long lastClickTime;

    protected abstract int getLayoutResId();

    protected abstract void onInitView(Bundle savedInstanceState, Intent intent);

    protected void onInitViewModel() {
    }

    protected void onClick(View rootView, int viewId) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        netUserCache = new NetUserCache(requireContext().getApplicationContext());
        rootView = inflater.inflate(getLayoutResId(), container, false);
        return rootView;
    }

    /**
     * 视图创建后再初始化, 子类在 onInitView 中也可以用 getView()
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes the activity's intent, not the fragment's arguments.
        onInitView(savedInstanceState, requireActivity().getIntent());
        onInitViewModel();
    }

    public <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    public <T extends View> T findView(int id, boolean clickable) {
        T view = rootView.findViewById(id);
        if (clickable) {
            // The fragment itself is the listener, and its onClick(View) forwards only the view
            // id.
            view.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        onClick(rootView, v.getId());
    }

    /**
     * 子类可覆盖的加载提示
     */
    protected void showLoading(String message) {
    }

    protected void hideLoading() {
    }

    /**
     * 500ms 内的重复点击返回 true
     */
    public synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Example: with the last accepted click at 1000 ms, a click at 1300 gives a gap of 300 <
        // 500, so it returns true and lastClickTime stays 1000. At 1600 the gap is 600, so it
        // returns false and the time updates. The first call always sees a large gap, because the
        // field starts at 0.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public void showToast(String text) {
        ToastUtils.showToast(text);
    }

    public void showLoadingDialog(String info) {
        // Only a host that extends BaseActivity shows anything. Otherwise, including when the
        // fragment is detached, both loading helpers do nothing.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog(info);
        }
    }

    public void dismissLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoadingDialog();
        }
    }
}
