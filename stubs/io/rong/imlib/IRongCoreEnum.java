// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imlib;

public class IRongCoreEnum {
    public enum CoreErrorCode {
        UNKNOWN(-1, "unknown"), RC_NET_UNAVAILABLE(30002, "not connected"), PARAMETER_ERROR(33003, "parameter error");

        public final int code;
        public final String message;

        CoreErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getValue() {
            return code;
        }

        /**
         * Matches by numeric code, and this stub lists only three codes, so any other code becomes
         * UNKNOWN.
         */
        static CoreErrorCode of(RongIMClient.ErrorCode e) {
            for (CoreErrorCode c : values()) {
                if (c.code == e.getValue()) return c;
            }
            return UNKNOWN;
        }
    }
}
