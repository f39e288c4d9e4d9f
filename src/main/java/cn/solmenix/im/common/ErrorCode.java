/*
 * Pairs each client-side error with an int code and a Chinese message shown to users; fromCode
 * turns a code back into its constant.
 */
package cn.solmenix.im.common;

/**
 * 服务器与本地的错误码。5001、3123 是 OkHttp3Utils 单独处理的服务器码；
 * 其他码的数值代码里没有给出，这里的取值只在本客户端内比较。
 */
public enum ErrorCode {
    UNKNOWN_ERROR(-1, "未知错误"),
    API_ERR_OTHER(-2, "请求失败"),
    ACCOUNT_ALREADY_REGISTERED(1000, "该账号已注册"),
    LOGIN_VERIFY_CODE_FAILED(1001, "验证码错误"),
    LOGIN_VERIFY_CODE_EXPIRED(1002, "验证码已过期"),
    PAY_PASSWORD_NOT_SET(3123, "请先设置支付密码"),
    REAL_NAME_REQUIRED(5001, "请先实名认证");

    private final int code;
    private final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Scans all constants in order; an unmatched code such as 404 yields UNKNOWN_ERROR, so the
     * result is never null.
     */
    public static ErrorCode fromCode(int code) {
        for (ErrorCode errorCode : values()) {
            if (errorCode.code == code) {
                return errorCode;
            }
        }
        return UNKNOWN_ERROR;
    }
}
