package cn.solmenix.im;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.solmenix.im.im.IMManager;

/**
 * 应用入口: 保存全局 Application, 启动时初始化 IM
 */
public class SealApp extends Application {
    /**
     * 一键登录 SDK 的密钥; 本构建不带密钥, SDK 会拒绝, 登录走账号和短信验证码
     */
    public static final String AccessKey = "";
    private static SealApp appInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        appInstance = this;
        // IM: 初始化, 注册自定义消息, 展示模板和扩展栏
        IMManager.getInstance().init(this);
        // 抽奖设置和抽奖预览用 ImageLoader 同步加载奖品图片, 须先初始化
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static SealApp getApplication() {
        return appInstance;
    }
}
