// Stand-in for the carrier fusion-auth SDK: an event code and message handed to the callbacks.
package com.alicom.fusion.auth.error;

public class AlicomFusionEvent {
    public final String code, message;

    public AlicomFusionEvent(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
