// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package cn.rongcloud.rtc.base;

/** Role in a live room (the RTC SDK is not part of this build). */
public enum RCRTCLiveRole {
    BROADCASTER(1), AUDIENCE(2);

    private final int type;

    RCRTCLiveRole(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
