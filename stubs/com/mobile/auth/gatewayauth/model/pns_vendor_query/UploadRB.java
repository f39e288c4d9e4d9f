// Stand-in for the carrier one-click sign-in SDK: answer of the monitor upload (none without a server).
package com.mobile.auth.gatewayauth.model.pns_vendor_query;

public class UploadRB {
    public static class Result {
        public String getCode() {
            return null;
        }
    }

    public static class Response {
        public Result getResult() {
            return null;
        }
    }

    public static UploadRB fromJson(String json) {
        return null;
    }

    public Response getAlibaba_aliqin_psc_info_upload_response() {
        return null;
    }
}
