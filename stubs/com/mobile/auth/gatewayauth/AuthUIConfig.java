// Stand-in for the carrier one-click sign-in SDK: look of its sign-in page (never shown: the stand-in refuses sign-in).
package com.mobile.auth.gatewayauth;

public class AuthUIConfig {
    public static class Builder {
        /**
         * Every setter here ignores its arguments and just returns the builder; in the real SDK
         * they style the sign-in page, which this stub never shows.
         */
        public Builder setAppPrivacyColor(int a, int b) { return this; }
        public Builder setAppPrivacyOne(String a, String b) { return this; }
        public Builder setAppPrivacyTwo(String a, String b) { return this; }
        public Builder setAuthPageActIn(String a, String b) { return this; }
        public Builder setAuthPageActOut(String a, String b) { return this; }
        public Builder setDialogBottom(boolean a) { return this; }
        public Builder setLogBtnBackgroundPath(String a) { return this; }
        public Builder setLogBtnHeight(int a) { return this; }
        public Builder setLogBtnMarginLeftAndRight(int a) { return this; }
        public Builder setLogBtnText(String a) { return this; }
        public Builder setLogBtnTextColor(int a) { return this; }
        public Builder setLogBtnTextSizeDp(int a) { return this; }
        public Builder setLogBtnWidth(int a) { return this; }
        public Builder setLogoHeight(int a) { return this; }
        public Builder setLogoImgPath(String a) { return this; }
        public Builder setLogoOffsetY(int a) { return this; }
        public Builder setLogoWidth(int a) { return this; }
        public Builder setNavColor(int a) { return this; }
        public Builder setNavHidden(boolean a) { return this; }
        public Builder setNavReturnHidden(boolean a) { return this; }
        public Builder setNumFieldOffsetY(int a) { return this; }
        public Builder setNumberSizeDp(int a) { return this; }
        public Builder setPackageName(String a) { return this; }
        public Builder setPageBackgroundPath(String a) { return this; }
        public Builder setPrivacyConectTexts(String[] a) { return this; }
        public Builder setPrivacyOperatorIndex(int a) { return this; }
        public Builder setPrivacyState(boolean a) { return this; }
        public Builder setProtocolAction(String a) { return this; }
        public Builder setSwitchAccHidden(boolean a) { return this; }
        public Builder setVendorPrivacyPrefix(String a) { return this; }
        public Builder setVendorPrivacySuffix(String a) { return this; }
        public Builder setWebNavColor(int a) { return this; }

        /**
         * Returns an empty config that holds none of the values passed to the setters.
         */
        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
