// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.feature.forward;

public class ForwardClickActions {
    public enum ForwardType {
        SINGLE(0), MULTI(1);

        private final int value;

        ForwardType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
