// Stand-in for the carrier one-click sign-in SDK: one monitor record.
package com.mobile.auth.gatewayauth.sdktools.upload.pns.model;

public class UploadMonitorDTO {
}
