package cn.solmenix.im;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.solmenix.im";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.1.35";
  public static final int VERSION_CODE = 29;
  public static final String SEALTALK_APP_KEY = "";
  public static final String SEALTALK_APP_NAME = "??";
  public static final String SEALTALK_DATA_CENTER = "";
  public static final String SEALTALK_FILE_SERVER = "";
  public static final String SEALTALK_NAVI_SERVER = "nav.cn.ronghub.com";
  public static final String SEALTALK_SERVER = "https://api.chatapp.example";
  public static final String SEALTALK_UMENG_APPKEY = "";
  public static final String SEALTALK_UMENG_CHANNEL = "RongCloudApp";
}
