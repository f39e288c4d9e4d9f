// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.feature.resend;

/** Messages waiting to be sent again; sending here never fails for the network, so none wait. */
public class ResendManager {
    private static final ResendManager INSTANCE = new ResendManager();

    public static ResendManager getInstance() {
        return INSTANCE;
    }

    public void removeAllResendMessage() {
    }
}
