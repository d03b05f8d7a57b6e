// Stand-in for the Aliyun phone number authentication SDK (vendor, not served): the look of the
// sign-in page, kept by name. The stand-in never shows the page (see PhoneNumberAuthHelper).
package com.mobile.auth.gatewayauth;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AuthUIConfig {
    private final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(new HashMap<>(values));
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        private Builder put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public Builder setAppPrivacyColor(int base, int color) { return put("appPrivacyColor", new Object[]{base, color}); }
        public Builder setAppPrivacyOne(String name, String url) { return put("appPrivacyOne", new Object[]{name, url}); }
        public Builder setAppPrivacyTwo(String name, String url) { return put("appPrivacyTwo", new Object[]{name, url}); }
        public Builder setAuthPageActIn(String enter, String exit) { return put("authPageActIn", new Object[]{enter, exit}); }
        public Builder setAuthPageActOut(String enter, String exit) { return put("authPageActOut", new Object[]{enter, exit}); }
        public Builder setBottomNavColor(int color) { return put("bottomNavColor", color); }
        public Builder setCheckBoxHeight(int height) { return put("checkBoxHeight", height); }
        public Builder setCheckBoxWidth(int width) { return put("checkBoxWidth", width); }
        public Builder setCheckedImgPath(String path) { return put("checkedImgPath", path); }
        public Builder setLightColor(boolean light) { return put("lightColor", light); }
        public Builder setLogBtnBackgroundPath(String path) { return put("logBtnBackgroundPath", path); }
        public Builder setLogBtnHeight(int height) { return put("logBtnHeight", height); }
        public Builder setLogBtnMarginLeftAndRight(int margin) { return put("logBtnMarginLeftAndRight", margin); }
        public Builder setLogBtnOffsetY(int offset) { return put("logBtnOffsetY", offset); }
        public Builder setLogBtnText(String text) { return put("logBtnText", text); }
        public Builder setLogBtnTextSize(int size) { return put("logBtnTextSize", size); }
        public Builder setLogBtnToastHidden(boolean hidden) { return put("logBtnToastHidden", hidden); }
        public Builder setLogoHidden(boolean hidden) { return put("logoHidden", hidden); }
        public Builder setNavHidden(boolean hidden) { return put("navHidden", hidden); }
        public Builder setNumFieldOffsetY(int offset) { return put("numFieldOffsetY", offset); }
        public Builder setNumberColor(int color) { return put("numberColor", color); }
        public Builder setNumberSize(int size) { return put("numberSize", size); }
        public Builder setPrivacyBefore(String text) { return put("privacyBefore", text); }
        public Builder setPrivacyMargin(int margin) { return put("privacyMargin", margin); }
        public Builder setPrivacyOffsetY(int offset) { return put("privacyOffsetY", offset); }
        public Builder setPrivacyTextSize(int size) { return put("privacyTextSize", size); }
        public Builder setProtocolLayoutGravity(int gravity) { return put("protocolLayoutGravity", gravity); }
        public Builder setScreenOrientation(int orientation) { return put("screenOrientation", orientation); }
        public Builder setSloganOffsetY(int offset) { return put("sloganOffsetY", offset); }
        public Builder setSloganTextColor(int color) { return put("sloganTextColor", color); }
        public Builder setSloganTextSize(int size) { return put("sloganTextSize", size); }
        public Builder setStatusBarColor(int color) { return put("statusBarColor", color); }
        public Builder setStatusBarUIFlag(int flag) { return put("statusBarUIFlag", flag); }
        public Builder setSwitchAccHidden(boolean hidden) { return put("switchAccHidden", hidden); }
        public Builder setUncheckedImgPath(String path) { return put("uncheckedImgPath", path); }
        public Builder setVendorPrivacyPrefix(String prefix) { return put("vendorPrivacyPrefix", prefix); }
        public Builder setVendorPrivacySuffix(String suffix) { return put("vendorPrivacySuffix", suffix); }
        public Builder setWebNavColor(int color) { return put("webNavColor", color); }
        public Builder setWebNavReturnImgPath(String path) { return put("webNavReturnImgPath", path); }
        public Builder setWebNavTextColor(int color) { return put("webNavTextColor", color); }
        public Builder setWebNavTextSize(int size) { return put("webNavTextSize", size); }
        public Builder setWebViewStatusBarColor(int color) { return put("webViewStatusBarColor", color); }

        public AuthUIConfig create() {
            return new AuthUIConfig(values);
        }
    }
}
