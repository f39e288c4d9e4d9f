// Stand-in for the carrier fusion-auth SDK: the number-auth page model.
package com.alicom.fusion.auth.numberauth;

public class FusionNumberAuthModel {
}
