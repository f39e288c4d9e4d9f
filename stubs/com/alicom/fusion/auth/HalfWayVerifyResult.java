// Stand-in for the carrier fusion-auth SDK: result of a half-way verification.
package com.alicom.fusion.auth;

public class HalfWayVerifyResult {
}
