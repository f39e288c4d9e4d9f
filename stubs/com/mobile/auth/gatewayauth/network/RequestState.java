// Stand-in for the carrier one-click sign-in SDK: the SDK key state (never valid here: there is no key).
package com.mobile.auth.gatewayauth.network;

public class RequestState {
    private static final RequestState INSTANCE = new RequestState();

    public static class KeyRespone {
        public String getSk() {
            return null;
        }
    }

    public static RequestState getInstance() {
        return INSTANCE;
    }

    public boolean checkTokenValied(int type) {
        return false;
    }

    public KeyRespone getKeyRespone() {
        return new KeyRespone();
    }
}
