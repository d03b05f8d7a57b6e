/*
 * Handles four webview events, each named by a string. isWebViewWantMonitorEvent tells callers
 * whether to send an event here, and monitorEvent picks the handler by event name. Each handler
 * reads fixed "key_*" entries from the params map and does one of four things: copy the current
 * URL to the clipboard, open it in an external browser after a URL pattern check, register a JS
 * module, or register a menu item. The last two register into the JsBridgeManager singleton. Every
 * handler returns null, and monitorEvent logs and swallows any exception a handler throws.
 */
package com.nd.smartcan.appfactory.script.webkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.smartcan.appfactory.R;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.script.common.AdapterJsModule;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.appfactory.script.common.MenuBean;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WebViewActivityHelper {
    private final static String TAG = "WebViewActivityHelper";

    private WebViewActivityHelper() {

    }

    /**
     * 判断是否为需要在webview中监听的事件
     */
    public static boolean isWebViewWantMonitorEvent(String strEvent) {
        // These four names must match the branches in monitorEvent. An event listed here but
        // missing there is posted to the UI thread and then ignored.
        boolean bWantWatch = false;
        if ("event_register_appfactory_jsbridge".equals(strEvent)
                || "event_register_appfactory_menu".equals(strEvent)
                || "event_copyUrl".equals(strEvent)
                || "event_openWithBrowser".equals(strEvent)) {
            bWantWatch = true;
        }
        return bWantWatch;
    }

    /**
     * 触发webview相关事件监听
     */
    public static void monitorEvent(Context ctx, String strEvent, Map params) {
        // The catch-all keeps a handler failure inside the posted main-thread Runnable from
        // crashing the app; it is only logged.
        try {
            if ("event_register_appfactory_jsbridge".equals(strEvent)) {
                registerJsBridge(ctx, params);
            } else if ("event_register_appfactory_menu".equals(strEvent)) {
                registerMenu(ctx, params);
            } else if ("event_copyUrl".equals(strEvent)) {
                copyUrl(ctx, params);
            } else if ("event_openWithBrowser".equals(strEvent)) {
                openWithBrowser(ctx, params);
            }
        } catch (Exception e) {
            Logger.w(TAG, "monitorEvent Exception " + e.getMessage());
        }
    }

    /**
     * 复制链接到剪切板
     */
    public static MapScriptable copyUrl(Context context, Map params) {
        // Both a context and a params map are required; either one missing logs and copies
        // nothing.
        if (null == context || null == context.getApplicationContext()) {
            Logger.w(TAG, "null == context || null == context.getApplicationContext()");
            return null;
        }

        if (null == params) {
            Logger.w(TAG, "发现拷贝的参数是空，无效注册");
            return null;
        }
        try {
            // A value that is not a String throws ClassCastException, which the catch logs, and no
            // Toast is shown.
            String strUrl = (String) params.get("key_current_url");
            // The cast targets android.text.ClipboardManager, whose setText takes a CharSequence.
            ClipboardManager cm = (ClipboardManager) context.getApplicationContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cm.setText(strUrl);
            Toast.makeText(context,
                    context.getString(R.string.appfactory_webview_copy_to_clipboard),
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
        }
        return null;

    }

    /**
     * 用浏览器打开
     */
    public static MapScriptable openWithBrowser(Context context, Map params) {
        try {
            if (params == null) {
                Logger.w(TAG, "发现拷贝的参数是空，无效注册");
            }
            // The URL comes from the same "key_current_url" entry that copyUrl reads.
            String strUrl = (String) params.get("key_current_url");

            if (TextUtils.isEmpty(strUrl)) {
                Logger.w(TAG, "发现链接是空，无法打开");
                return null;
            }
            Pattern pattern = Pattern.compile(
                    "((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?",
                    Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(strUrl);
            if (matcher.find()) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The whole input string is parsed, not just the matched part, and handed to
                // whichever app handles ACTION_VIEW.
                Uri content_url = Uri.parse(strUrl);
                intent.setData(content_url);
                context.startActivity(intent);
            } else {
                Toast.makeText(context,
                        context.getString(R.string.appfactory_webview_is_not_url),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * 注册jsbridge
     */
    public static MapScriptable registerJsBridge(Context context, Map params) {
        try {
            // The object is registered under the name from "key_js_name"; a null object means
            // nothing is registered.
            Object object = params.get("key_js_object");
            String name = (String) params.get("key_js_name");
            Logger.i(TAG, "name is " + name + " 对象不为空" + (object == null));
            if (object == null) {
                return null;
            }
            IJsModule iJsModule = null;
            // An object that already implements IJsModule is registered as is; any other object is
            // wrapped in an AdapterJsModule with the given name.
            if (object instanceof IJsModule) {
                iJsModule = (IJsModule) object;
            } else {
                iJsModule = new AdapterJsModule(name, object);
            }
            JsBridgeManager.getInstance().registerJsBirdge(iJsModule);
        } catch (NullPointerException e) {
            Logger.w(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * 动态注册节目右上角菜单
     */
    public static MapScriptable registerMenu(Context context, Map params) {
        try {
            if (params == null) {
                Logger.w(TAG, "发现注册的菜单参数是空，无效注册");
            }
            // Appending "" turns a missing key into the text "null". So the emptiness check below
            // only rejects entries that hold an empty string: with key_menu_id absent, strMenuId
            // is "null" and passes.
            String strMenuNameId = params.get("key_menu_name_id") + "";
            String strMenuId = params.get("key_menu_id") + "";
            String strMenuName = params.get("key_menu_name") + "";
            String strMenuClickEventName = params.get("key_menu_click_event_name")
                    + "";
            String strActivityCallbackEventName = params
                    .get("key_menu_activity_callback_event_name") + "";
            Object objMenuIcon = params.get("key_menu_icon");
            String strMenuIcon = params.get("key_menu_icon_res_name") + "";
            String strExtendMessage = params.get("key_menu_extend_message") + "";
            // A value of another type throws ClassCastException, which the NullPointerException
            // catch below does not handle, so it reaches the caller; monitorEvent logs it.
            WebViewConst.MenuType menuType = (WebViewConst.MenuType) params.get("key_menu_parameter_type");

            if (TextUtils.isEmpty(strMenuId) || TextUtils.isEmpty(strMenuName)) {
                Logger.w(TAG, "无效的webview菜单，id和名字两者都不能为空");
                return null;
            }
            if (menuType == null) {
                // A menu with no type given is registered as BASIC.
                menuType = WebViewConst.MenuType.BASIC;
            }
            Logger.i(TAG, "menuId = " + strMenuId + ", menuName = " + strMenuName + ", menuNameId = "
                    + strMenuNameId + ", onClickEvent = " + strMenuClickEventName
                    + ", extendMsg = " + strExtendMessage);
            MenuBean menuBean = new MenuBean();
            menuBean.setExtendMsg(strExtendMessage);
            menuBean.setMenuId(strMenuId);
            menuBean.setMenuName(strMenuName);
            menuBean.setOnClickEventName(strMenuClickEventName);
            menuBean.setOnCallbackName(strActivityCallbackEventName);
            menuBean.setType(menuType);
            menuBean.setMenuNameResourceId(strMenuNameId);
            // Only a Drawable is kept as the icon; the icon resource name is stored either way, so
            // a menu can carry both.
            if (objMenuIcon == null || !(objMenuIcon instanceof Drawable)) {
                Logger.i(TAG, "注册的菜单 menuIcon 不是Drawable类型 id是" + strMenuId + "menuName="
                        + strMenuName);
            } else {
                Drawable drawableIcon = (Drawable) objMenuIcon;
                menuBean.setMenuIcon(drawableIcon);
            }
            menuBean.setMenuIconResName(strMenuIcon);
            // Registered into the shared singleton, which H5AppManager.onDestroy clears.
            JsBridgeManager.getInstance().regiestMenu(menuBean);
        } catch (NullPointerException e) {
            Logger.w(TAG, e.getMessage());
        }

        return null;

    }
}
