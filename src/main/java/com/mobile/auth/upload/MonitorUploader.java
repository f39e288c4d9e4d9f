/*
 * Sends a JSON array of monitor records through RequestUtil.uploadUserTrackInfoByPop and reports
 * whether the server answered with the code "OK". The single entry point, a(String), first checks
 * i.b() and the token state held by RequestState. If either check fails, it returns true without
 * sending anything. On every exit except the outer Throwable handler, it schedules d() on the
 * object from com.mobile.auth.o.a.a(null) to run 1500 ms later through ExecutorManager.
 */
package com.mobile.auth.upload;

import android.content.Context;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.gatewayauth.model.pns_vendor_query.UploadRB;
import com.mobile.auth.gatewayauth.network.RequestState;
import com.mobile.auth.gatewayauth.network.RequestUtil;
import com.mobile.auth.gatewayauth.sdktools.upload.pns.model.PnsUploadRequest;
import com.mobile.auth.gatewayauth.sdktools.upload.pns.model.UploadMonitorDTO;
import com.mobile.auth.gatewayauth.utils.i;
import com.nirvana.tools.core.ExecutorManager;
import com.nirvana.tools.jsoner.JSONUtils;
import com.nirvana.tools.jsoner.JsonType;

import org.json.JSONObject;

import java.util.List;

public class MonitorUploader implements com.mobile.auth.gatewayauth.b {

    /**
     * Returns true when either precondition fails or the upload is confirmed. Returns false when
     * the response is missing, carries another code, or anything throws.
     */
    @Override
    public boolean a(String json) {
        try {
            if (!i.b()) {
                // This delayed d() call is repeated on each exit path, each time with the same
                // fixed 1500 ms delay; here it is scheduled even though nothing was uploaded.
                ExecutorManager.getInstance().scheduleFutureDelay(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            com.mobile.auth.o.a.a((Context)null).d();
                        } catch (Throwable e){
                            try {
                                ExceptionProcessor.processException(e);
                            } catch (Throwable e2) {
                                ExceptionProcessor.processException(e2);
                            }
                        }
                    }
                }, 1500);
                return true;
            }

            // This check guards the later read of getKeyRespone().getSk(), which signs the upload.
            // When it fails, this call does not send the records but still returns true.
            boolean keyResponeValied = RequestState.getInstance().checkTokenValied(1);
            if (!keyResponeValied) {
                ExecutorManager.getInstance().scheduleFutureDelay(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            com.mobile.auth.o.a.a((Context) null).d();
                        } catch (Throwable e) {
                            try {
                                ExceptionProcessor.processException(e);
                            } catch (Throwable e2) {
                                ExceptionProcessor.processException(e2);
                            }
                        }
                    }
                }, 1500);
                return true;
            }

            PnsUploadRequest pnsUploadReuqest = new PnsUploadRequest();
            try {
                // The raw string is parsed as a list of UploadMonitorDTO. If parsing or the
                // network call throws, control goes to the Exception handler below, which returns
                // false.
                List<UploadMonitorDTO> uploadMonitorDTOList = JSONUtils.parseJsonArray2JsonerList(json, new JsonType<UploadMonitorDTO>() {});
                pnsUploadReuqest.setUploadMonitorDTOList(uploadMonitorDTOList);
                JSONObject paramsJSON = pnsUploadReuqest.toJson();
                i.a("upload monitor result = " + (String) null);
                String uploadResultStr = RequestUtil.uploadUserTrackInfoByPop(RequestState.getInstance().getKeyRespone().getSk(), paramsJSON.toString());
                UploadRB uploadRB = UploadRB.fromJson(uploadResultStr);

                // The parsed response, which may be null, is passed to this object's a() before
                // the result is judged, so it sees failed responses as well as successful ones.
                // The null check covers a(null) returning null.
                com.mobile.auth.o.a uploadHandler = com.mobile.auth.o.a.a((Context) null);
                if (uploadHandler != null) {
                    uploadHandler.a(uploadRB);
                }
                ExecutorManager.getInstance().scheduleFutureDelay(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            com.mobile.auth.o.a.a((Context) null).d();
                        } catch (Throwable e) {
                            try {
                                ExceptionProcessor.processException(e);
                            } catch (Throwable e2) {
                                ExceptionProcessor.processException(e2);
                            }
                        }
                    }
                }, 1500);
                // Success needs every level of the nested response to be present and the code to
                // equal exactly "OK", case-sensitive. A null at any level, or any other code,
                // gives false.
                if (uploadRB != null
                        && uploadRB.getAlibaba_aliqin_psc_info_upload_response() != null
                        && uploadRB.getAlibaba_aliqin_psc_info_upload_response().getResult() != null
                        && "OK".equals(uploadRB.getAlibaba_aliqin_psc_info_upload_response().getResult().getCode())) {
                    paramsJSON.put("uploadResult2_0", "success");
                    return true;

                } else {
                    paramsJSON.put("uploadResult2_0", "failed");
                    return false;
                }
            } catch (Exception e) {
                i.a(e);
                ExecutorManager.getInstance().scheduleFutureDelay(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            com.mobile.auth.o.a.a((Context) null).d();
                        } catch (Throwable e) {
                            try {
                                ExceptionProcessor.processException(e);
                            } catch (Throwable e2) {
                                ExceptionProcessor.processException(e2);
                            }
                        }
                    }
                }, 1500);
                return false;
            }
        } catch (Throwable e) {
            // processException is called again if its first call throws. A throw from that second
            // call leaves the method.
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable e2) {
                ExceptionProcessor.processException(e2);
            }
            return false;
        }
    }
}
