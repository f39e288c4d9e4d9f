// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.push;

public enum PushType {
    RONG, XIAOMI, HUAWEI, OPPO, VIVO, GOOGLE_FCM
}
