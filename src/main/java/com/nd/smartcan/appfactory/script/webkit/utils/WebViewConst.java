/*
 * Collects string keys, values and names used by the web container code in one holder that cannot
 * be instantiated, together with the mutable isUseX5 flag and the MenuType enum. Most members are
 * plain literals. FILE_STORAGE_RELATIVE_PATH and INTERCEPT_KEY_DYNAMIC are built with
 * File.separator when the class initialises.
 */
package com.nd.smartcan.appfactory.script.webkit.utils;

import java.io.File;

/**
 * WebView常用的字符变量放这里
 *
 */

public final class WebViewConst {

    /**
     * Private, so the class is used only through its static members.
     */
    private WebViewConst() {
    }

    /**
     * A bare scheme name with no colon or slashes.
     */
    public final static String HTTP = "http";
    public final static String FILE = "file:";
    public final static String APP_FACTORY = "app_factory";
    /**
     * Carries a trailing slash, unlike the h5_app segment that FILE_STORAGE_RELATIVE_PATH adds
     * itself.
     */
    public static final String H5_APP = "h5_app/";
    public final static String KEY_JS_NAME = "key_js_name";
    public final static String KEY_JS_OBJECT = "key_js_object";
    /**
     * Built with File.separator, so on Android it reads app_factory/h5_app. LocalProtocol appends
     * host and path to it and looks the result up both under the SD root and in the assets.
     */
    public final static String FILE_STORAGE_RELATIVE_PATH = APP_FACTORY + File.separator + "h5_app";

    public static final String LOCAL_DYNAMIC_FOLDER = "dynamic-style";
    /**
     * Also joined with File.separator, giving style/nd-dynamic on Android.
     */
    public static final String INTERCEPT_KEY_DYNAMIC = "style" + File.separator + "nd-dynamic";

    public static final String KEY_URL = "key_url";
    public static final String DATA_PATH = "data_path";
    public static final String COMPONENT_ID = "component_id";
    public static final String DATA = "data";
    public static final String WEBVIEW_TITLE = "webview_title";
    // container类型
    public final static String CONTAINER_TYPE = "type";
    public final static String CONTAINER_REACT = "react";
    public final static String CONTAINER_H5 = "h5";
    public static final String EVENT_REGISTER_APPFACTORY_MENU = "event_register_appfactory_menu";
    public static final String EVENT_REGISTER_APPFACTORY_JSBRIDGE = "event_register_appfactory_jsbridge";


    public static final String LEFT_BUTTON = "left_button";
    public final static String LEFT_BUTTON_BACK = "back";
    public final static String LEFT_BUTTON_CLOSE = "close";
    public static final String LEFT_BUTTON_NONE = "none";

    public static final String MENU_IDS = "menu_ids";
    public static final String MENU_ALL = "all";

    public static final String CACHE_OPEN = "_maf_android_temp_cache_open";

    public static final String MAF_BG_TRANSPARENT = "_maf_bg_transparent";

    // 导航栏和状态栏相关
    public static final String MAF_SHOW_NAVIGATIONBAR = "_maf_show_navigationbar";
    public static final String MAF_SHOW_PROGRESS_BAR = "_maf_show_progress_bar";
    public static final String MAF_NAVIGATIONBAR_BACKGROUNDCOLOR = "_maf_navigationbar_backgroundcolor";
    public static final String MAF_NAVIGATIONBAR_TEXTCOLOR = "_maf_navigationbar_textcolor";
    public static final String MAF_STATUSBAR_TEXTCOLOR = "_maf_statusbar_textcolor";
    /**
     * These lower-case constant names still hold _maf_-prefixed values like the upper-case ones
     * above; callers see only the value.
     */
    public static final String maf_btn_ids = "_maf_btn_ids";
    public static final String maf_menu_ids = "_maf_menu_ids";
    public static final String maf_left_button = "_maf_left_button";
    public static final String maf_webview_title = "_maf_webview_title";

    // WebView请求参数
    public static final String WANT_LOAD_URL = "wantLoadURL";
    public static final String RESULT_CODE = "resultCode";
    public static final String REQUEST_CODE = "requestCode";

    public static final String maf_down_start_event_name = "_maf_down_start_event_name";
    public static final String key_down_start_url = "key_down_start_url";
    public static final String key_down_start_user_agent = "key_down_start_user_agent";
    public static final String key_down_start_content_disposition = "key_down_start_content_disposition";
    public static final String key_down_start_mimetype = "key_down_start_mimetype";
    public static final String key_down_start_content_length = "key_down_start_content_length";
    /**
     * The name says extend, but the value is key_current_url; the value is what gets stored.
     */
    public static final String KEY_EXTEND_URL = "key_current_url";
    /**
     * The name is spelled TITAL, while the value reads key_current_title.
     */
    public static final String KEY_CURRENT_TITAL = "key_current_title";
    public static final String KEY_CURRENT_FAVICON = "key_current_favicon";
    public static final String MENU_REFRESH = "maf.refresh";
    public static final String MENU_COPY = "maf.copyUrl";
    public static final String MENU_MORE = "_maf_menu";
    public static final String MENU_OPEN_WITH_BROWSER = "maf.openWithBrowser";
    public static final String MENU_SET_FONT = "maf.setFont";
    public static final String EVENT_MENU_REFRESH = "event_refresh";
    public static final String EVENT_MENU_COPY = "event_copyUrl";
    public static final String EVENT_MENU_OPEN_WITH_BROWSER = "event_openWithBrowser";
    public static final String EVENT_MENU_SET_FONT = "event_setFont";

    /**
     *  1.公有组件ID
     *  2.更新监听key值
     */
    public static final String PUBLIC = "public";
    public static final String KEY_RELOAD_EVENT_NAME = "appfactory_webcom_reload_event_name";

    /**
     * 菜单按钮相关
     */
    // 菜单按钮类型字符串
    public static final String KEY_MENU_TYPE = "key_menu_parameter_type";
    public static final String KEY_ONCLICK_EVENT_NAME = "key_menu_click_event_name";

    public static final String KEY_MENU_ID = "key_menu_id";
    public static final String KEY_MENU_ICON = "key_menu_icon";

    public static final String KEY_MENU_NAME_ID = "key_menu_name_id";
    public static final String KEY_MENU_NAME = "key_menu_name";
    public static final String KEY_MENU_ICON_RES_NAME = "key_menu_icon_res_name";

    public static final String KEY_CALLBACK_EVENT_NAME = "key_menu_activity_callback_event_name";
    public static final String KEY_EXTEND_MSG = "key_menu_extend_message";

    public static final String KEY_NOT_REPEAT_ACTIVITY = "not_repeat_activity";

    /**
     * Issuer names held as plain text; no logic in this class uses them.
     */
    public static final String SYMANTEC_CERTIFICATE = "Symantec";
    public static final String THAWTE_CERTIFICATE = "Thawte";
    public static final String GEOTRUST_CERTIFICATE = "GeoTrust";

    /**
     * Version numbers are kept as strings, so comparing them needs string equality rather than
     * numeric order.
     */
    public static final String CHROMIUM_VERSION_53 ="53";
    public static final String CHROMIUM_VERSION_54 ="54";

    /**
     * Not final: one mutable static flag, starting as true, that any code may change at run time.
     */
    public static boolean isUseX5 = true;

    /**
     * JavaScript语句，注入到webview
     */
    public static final String INJECT_BRIDGE = "Bridge.require('webcontainer');\n"
            + "Bridge.require('sdp.webcontainer');\n"
            + "Bridge.require('sys');\n"
            + "Bridge.require('sdp.sys');";

    /**
     * MAF中menu按钮的类型
     */
    public enum MenuType {
        /**
         * Each constant carries the lower-case text returned by getValue, which differs in case
         * from name().
         */
        BASIC("basic"),
        FULL("full");

        private String _value;

        MenuType(String value) {
            _value = value;
        }

        /**
         * Returns the text given at construction, basic or full.
         */
        public String getValue() {
            return _value;
        }
    }


}
