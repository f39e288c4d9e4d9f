// Stand-in for the carrier fusion-auth SDK: the upstream-SMS page.
package com.alicom.fusion.auth.upsms;

public class AlicomFusionUpSMSView {
}
