// Stand-in for the carrier one-click sign-in SDK: the monitor upload request body.
package com.mobile.auth.gatewayauth.sdktools.upload.pns.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class PnsUploadRequest {
    private List<UploadMonitorDTO> list;

    public void setUploadMonitorDTOList(List<UploadMonitorDTO> list) {
        this.list = list;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("count", list == null ? 0 : list.size());
    }
}
