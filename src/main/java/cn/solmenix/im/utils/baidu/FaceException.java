/*
 * Checked exception that carries the service's numeric error code along with its message;
 * PoliceCheckResultParser throws it.
 */
package cn.solmenix.im.utils.baidu;

/**
 * 人脸核验服务返回的错误（error_code / error_msg）
 */
public class FaceException extends Exception {
    private final int errorCode;

    public FaceException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
