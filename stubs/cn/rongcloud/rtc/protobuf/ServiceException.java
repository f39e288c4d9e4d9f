// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package cn.rongcloud.rtc.protobuf;

/** An error answer from a service. */
public class ServiceException extends RuntimeException {
    public ServiceException(String message) {
        super(message);
    }
}
