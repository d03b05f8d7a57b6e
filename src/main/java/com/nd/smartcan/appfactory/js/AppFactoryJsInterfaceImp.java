/*
 * Exposes native app-factory features to JavaScript running in the app's pages. Each @JsMethod
 * takes an INativeContext and a JSONObject of arguments. Sync methods return a string at once;
 * async ones answer later through context.success or context.fail. Most getters check their input,
 * look up a config bean from AppFactory's IConfigManager and return its toJsString, or "{}" on any
 * miss. goPageForResult registers a result callback under a random request code, the opened page
 * answers through setPageResult, and getBundleData turns the returned extras back into JSON. Menu,
 * navigation bar, key-back and skin calls act on the hosting activity, mostly posted to the UI
 * thread.
 */
package com.nd.smartcan.appfactory.js;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.nd.android.exception.BusinessException;
import com.nd.android.exception.ExcLevel;
import com.nd.android.exception.IntroPresenterImpl;
import com.nd.android.skin.Skin;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.R;
import com.nd.smartcan.appfactory.businessInterface.IContainInterface;
import com.nd.smartcan.appfactory.businessInterface.INavigationBarInterface;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.dataSource.DataSourceUtils;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.appfactory.script.common.MenuBean;
import com.nd.smartcan.appfactory.script.webkit.WebViewActivity;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;
import com.nd.smartcan.appfactory.utils.ApfUiThreadUtil;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.JsonFileUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.ActivityResultCallback;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.JsSdkError;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用工厂提供给js调用的接口类
 *
 */
public final class AppFactoryJsInterfaceImp implements IJsModule {

    /**
     * Placement tokens for custom menu items, produced by analyzeLocationArr and
     * analyzeRegisterType and sent to the activity inside the registerMenu map.
     */
    public static final String IN = "in";
    public static final String OUT = "out";
    public static final String TAG = "AppFactoryJsInterfaceImp";
    /**
     * Result code that goPageForResult's callback treats as failure; a page reports it by calling
     * setPageResult with code -1000, and the caller then receives context.fail instead of
     * context.success.
     */
    public static final int RESULT_FAILURE = -1000;// 页面返回失败时的结果码
    public static final String STATUSBAR_TEXT_COLOR = "statusbar_text_color";
    /**
     * JSON keys read by setNavigationBarAppearance, and reused as keys in the color object it
     * hands to the WebViewActivity.
     */
    public static final String TEXT_COLOR = "text_color";
    public static final String BACKGROUND_COLOR = "background_color";
    public static final String DIVIDER_COLOR = "divider_color";

    /**
     * Argument key that getBuildConfig and getWidgetConfig read the widget id from.
     */
    public static final String WIDGET_ID = "widgetId";

    public static final String ERROR_CONTENT_PARA = "context or param is null";

    /**
     * Fallback answer for config getters and for result callbacks that carry no extras, so JS
     * always receives a parseable empty object instead of null.
     */
    private static final String EMPTY_RETURN = "{}";
    private static final String SUCCESS = "success";
    private static final String FAILURE = "failure";

    /**
     * Argument key read by isJsTakeKeyBack; a missing key is read as false.
     */
    private static final String IS_JS_TAKE_KEY_BACK = "isJsTakeKeyBack";//全局键盘事件是否由js处理的判断关键字
    public static final String PARAM_URL = "url";
    private static final String UUID = "uuid";

    /**js module entry name*/
    public static final String MODULE_NAME = "AppFactory,sdp.appfactory";
    /**private entry key*/
    private static final String APPFACTORY = "AppFactory";
    /**public entry key*/
    private static final String SDP_APPFACTORY = "sdp.appfactory";

    /**
     * Returns the comma-joined entry keys, so the two names in MODULE_NAME both identify this
     * module.
     */
    @Override
	public String getEntryName() {
		return MODULE_NAME;
	}

    /**
     * 判断components是否存在
     *
     * @param context INativeContext上下文
     * @param obj     传入的参数
     * @return 信息是否存在组件
     */
    @JsMethod(sync = true)
    public String existComponent(INativeContext context, JSONObject obj) {
        // A null argument object is answered with an error message rather than an exception, so
        // the JS caller can read the failure.
        if (null == obj) {
            Logger.w(TAG, "param is null");
            return ProtocolUtils.getErrorMessage(false, "param is null");
        }
        String comId = obj.optString("comId");
        if (TextUtils.isEmpty(comId)) {
            return ProtocolUtils.getErrorMessage(false, "comId param  is null");
        }
        // The boolean from AppFactory.componentExist is returned under the key "exist" inside a
        // success message.
        return ProtocolUtils.getSuccessMessage(true, "exist", AppFactory.instance().componentExist(comId));
    }

    /**
     * 关闭当前页面
     *
     * @param context INativeContext上下文
     * @param obj     默认参数
     */
    @JsMethod(sync = true)
    public void finishCurrentPage(INativeContext context, JSONObject obj) {
        // Activity.finish only asks for the page to close; any exception thrown here is logged and
        // not passed back to JS.
        try {
            if (null != context
                    && null != context.getActivity()) {
                context.getActivity().finish();
            }
        } catch (Exception e) {
            Logger.e(TAG, "js 关闭当前页面失败-----------------------");
        }
    }

    /**
     * 获取应用的版本号及版本名称
     *
     * @param context INativeContext上下文
     * @param obj     默认参数
     * @return 应用的 版本号 + 版本名称
     */
    @JsMethod(sync = true)
    public String getApplicationVersion(INativeContext context, JSONObject obj) {
        // obj is not read, but it must still be non-null or the method logs a warning and returns
        // null.
        if (null != context && null != obj) {
            try {
                PackageInfo pInfo = context.getContext().getPackageManager().
                        getPackageInfo(context.getContext().getPackageName(), 0);
                String versionName = pInfo.versionName;
                int versionCode = pInfo.versionCode;
                // Builds the JSON by hand, e.g. versionCode 12 and versionName 1.2.0 give
                // {"code":12,"name":"1.2.0"}.
                return "{\"code\":" + versionCode + ",\"name\":\"" + versionName + "\"}";//返回json字符串
            } catch (PackageManager.NameNotFoundException e) {
                Logger.e(TAG, e.getMessage());
            }
        } else {
            Logger.w(TAG, ERROR_CONTENT_PARA);
        }
        // Reached when the package cannot be found or an argument is null, so JS receives null
        // rather than "{}".
        return null;
    }

    /**
     * 获取app或module等Build信息
     *
     * @param context INativeContext上下文
     * @param obj     {"widgetId" : "xxxx"}
     * @return app或module等 Build信息
     */
    @JsMethod(sync = true)
    public String getBuildConfig(INativeContext context, JSONObject obj) {
        String result = EMPTY_RETURN;
        if (null != context && null != obj) {
            // optString yields "" when widgetId is missing, which the emptiness check below turns
            // into the "{}" answer.
            String widgetId = obj.optString(WIDGET_ID);
            if (TextUtils.isEmpty(widgetId)) {
                Logger.w(TAG, ERROR_CONTENT_PARA);
                return result;
            }

            // The widget's entry is read straight from the bundled /pages/widgets.json, not
            // through IConfigManager as getWidgetConfig does.
            String jsons = JsonFileUtils.getWidgetConfigById(context.getContext(),
                    "/pages/widgets.json", widgetId);//从pages文件里直接获得json字符串
            if (TextUtils.isEmpty(jsons)) {
                return result;
            }
            return jsons;
        } else {
            Logger.w(TAG, ERROR_CONTENT_PARA);
        }
        return result;
    }

    /**
     * 获取BUNDLE里面携带的数据，往JS那边传
     *
     * @param bundle 返回值所包含的值
     * @return Bundle的数据，返回一个JSONOBJECT对象
     */
    public JSONObject getBundleData(Bundle bundle) {
        // Turns every extra of a result Bundle into one JSONObject; null and empty bundles both
        // give null, which callers answer with "{}".
        if (null != bundle) {

            if (bundle.size() > 0) {

                Set<String> keySet = bundle.keySet();
                JSONObject oJson = new JSONObject();
                try {
                    for (String key : keySet) {
                        Object value = bundle.get(key);
                        // setPageResult stores maf_result as a JSON string, so here it is parsed
                        // back into an object; the key match ignores case. If the text is not
                        // valid JSON the JSONException ends the loop and the whole method returns
                        // null.
                        if (key.equalsIgnoreCase("maf_result")) {
                            value = new JSONObject(value.toString());
                        }
                        // Other values are put as they are, so the code that setPageResult wrote
                        // as a string stays a string, e.g. "code":"0".
                        oJson.put(key, value);
                    }
                    return oJson;
                } catch (JSONException e) {
                    Logger.w(TAG, "JSONException : " + e.getMessage());
                }
            }

        }
        return null;
    }

    /**
     * 获取系统剪贴板的值
     *
     * @param context INativeContext上下文
     * @param obj     默认参数
     * @return 剪贴板的值
     */
    @JsMethod(sync = true)
    public String getClipboardValue(INativeContext context, JSONObject obj) {
        String result = null;
        // The clipboard service is fetched from the application context, so each link of that
        // chain must be non-null.
        if (null == context || null == context.getContext() || null == context.getContext().getApplicationContext()) {
            Logger.w(TAG, "null == context || null == context.getApplicationContext()");
            return result;
        }
        if (null == obj) {
            Logger.w(TAG, "param JSONObject is null");
            return result;
        }

        ClipboardManager cm = (ClipboardManager) context.getContext().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData cd = cm.getPrimaryClip();
        if (null != cd) {
            // Only the first clip item is read; a non-text or empty item leaves the result null.
            ClipData.Item item = cd.getItemAt(0);
            if (null != item) {
                CharSequence c = item.getText();
                if (!TextUtils.isEmpty(c)) {
                    result = c.toString();
                }
            }
        }
        return result;
    }

    /**
     * 获取全局配置的组件配置文件信息
     *
     * @param context INativeContext上下文
     * @param obj     默认参数
     * @return 全局的组件配置信息
     */
    @JsMethod(sync = true)
    public String getComponentConfig(INativeContext context, JSONObject obj) {
        if (null == context) {
            Logger.w(TAG, "param  context is null");
            return EMPTY_RETURN;
        }
        // The component id comes from the native context's "component_id" value, not from the JS
        // arguments; concatenating with "" turns it into a string.
        String componentId = "" + context.getValue("component_id");
        if (componentId == null || componentId.trim().length() == 0) {
            Logger.w(TAG, "组件id 是 null");
            return EMPTY_RETURN;
        }
        IConfigManager iConfigManager = AppFactory.instance().getConfigManager();
        if (null == iConfigManager) {
            Logger.w(TAG, "iConfigManager is null");
            return EMPTY_RETURN;
        }
        // Looks up the component-level config bean; any of the missing pieces above or below gives
        // "{}".
        IConfigBean bean = iConfigManager.getComponentConfigBean(componentId);
        if (null == bean) {
            Logger.w(TAG, "iConfigBean is null");
            return EMPTY_RETURN;
        }
        return bean.toJsString();
    }

    /**
     * 获取app的语言类型
     *
     * @param context INativeContext上下文
     * @param obj     默认参数
     * @return app的语言类型
     */
    @JsMethod(sync = true)
    public String getLanguageType(INativeContext context, JSONObject obj) {
        String result = null;
        if (null == context) {
            Logger.w(TAG, "param context is null");
            return result;
        }
        // The app's current language type is mapped to its enabled language name; obj is not read.
        result = ConfigUtils.getEnableLanguageName(AppFactory.instance().getAppLanguageType());
        return result;
    }

    /**
     * 获取导航栏按钮
     *
     * @param context INativeContext上下文
     * @param obj     默认参数
     * @return 导航栏按钮信息
     */
    @JsMethod(sync = true)
    public String getNavigationBarMenus(INativeContext context, JSONObject obj) {
        String result = EMPTY_RETURN;
        if (null == context) {
            Logger.w(TAG, "param context is null");
            return result;
        }
        if (null == obj) {
            Logger.w(TAG, "param JSONObject is null");
            return result;
        }
        Context jsProxycontext = context.getContext();
        // Menus can only be read when the page's Context implements INavigationBarInterface; any
        // other Context gets "{}".
        if (jsProxycontext instanceof INavigationBarInterface) {
            return ((INavigationBarInterface) jsProxycontext).getNavigationBarMenus();
        }
        return result;
    }

    /**
     * 获取单个页面的独立配置JSON
     *
     * @param context INativeContext上下文
     * @param obj     默认参数
     * @return 页面的独立配置信息
     */
    @JsMethod(sync = true)
    public String getPageConfig(INativeContext context, JSONObject obj) {
        // Delegates with isNeedName false, so the "pageId" argument is looked up as a page config
        // rather than a component config.
        String componentName = getConfigJsStr(context, obj, "pageId", false);
        return componentName;
    }


    /**
     * 获取单个服务配置JSON
     *
     * @param context INativeContext上下文
     * @param obj     默认参数
     * @return 服务配置信息
     */
    @JsMethod(sync = true)
    public String getServiceConfig(INativeContext context, JSONObject obj) {
        if (null == context) {
            Logger.w(TAG, "param  context is null");
            return EMPTY_RETURN;
        }

        String componentId = null;

        // A componentId given by JS wins; trim means a value of only spaces counts as absent.
        if (null != obj) {
            componentId = obj.optString("componentId").trim();
        }
        // Falls back to the context's "component_id" value when JS passed no id, e.g. {} with a
        // context id of "im" looks up the service bean for "im".
        if (TextUtils.isEmpty(componentId)) {
            Object object = context.getValue("component_id");

            if (null != object) {
                componentId = object.toString();
            }
        }

        // Both sources missing or blank end with "{}" before the config manager is touched.
        if (componentId == null || componentId.trim().length() == 0) {
            Logger.w(TAG, "组件id 是 null");
            return EMPTY_RETURN;
        }
        IConfigManager iConfigManager = AppFactory.instance().getConfigManager();
        if (null == iConfigManager) {
            Logger.w(TAG, "iConfigManager is null");
            return EMPTY_RETURN;
        }
        IConfigBean bean = iConfigManager.getServiceBean(componentId);
        if (null == bean) {
            Logger.w(TAG, "iConfigBean is null");
            return EMPTY_RETURN;
        }
        return bean.toJsString();
    }


    /**
     * 通过widgetId获取Widget的配置信息
     *
     * @param context INativeContext上下文
     * @param obj     {"widgetId":"xxxx"}
     * @return Widget配置相关信息
     */
    @JsMethod(sync = true)
    public String getWidgetConfig(INativeContext context, JSONObject obj) {
        String result = EMPTY_RETURN;
        if (null == context || null == obj) {
            Logger.w(TAG, ERROR_CONTENT_PARA);
            return result;
        }

        String widgetId = obj.optString(WIDGET_ID);
        if (TextUtils.isEmpty(widgetId)) {
            Logger.w(TAG, ERROR_CONTENT_PARA);
            return result;
        }

        IConfigManager iConfigManager = AppFactory.instance().getConfigManager();
        if (null == iConfigManager) {
            Logger.w(TAG, "iConfigManager is null");
            return EMPTY_RETURN;
        }
        // Widget config comes through IConfigManager here, unlike getBuildConfig, which reads the
        // widgets file directly.
        IConfigBean bean = iConfigManager.getWidgetBean(widgetId);
        if (null == bean) {
            Logger.w(TAG, "iConfigBean is null");
            return EMPTY_RETURN;
        }
        return bean.toJsString();
    }

    /**
     * 跳转到AppFactory里支持的页面
     *
     * @param context INativeContext上下文
     * @param obj     默认参数
     * @return 调用结果
     */
    @JsMethod(sync = true)
    public String goPage(final INativeContext context, JSONObject obj) {
        if (null == obj) {
            Logger.w(TAG, "param is null");
            return ProtocolUtils.getErrorMessage(false, "param is null");
        }
        final String page = obj.optString("page");
        if (TextUtils.isEmpty(page)) {
            return ProtocolUtils.getErrorMessage(false, "page param  is null");
        }
        // runInUI defaults to false when missing, so by default the page is opened on the calling
        // thread.
        boolean isRunInUi = obj.optBoolean("runInUI");

        Logger.i(TAG, "isRunInUi = " + isRunInUi);

        // Switching threads needs an Activity; a runInUI request from a non-Activity Context falls
        // back to the direct call.
        if (!isRunInUi || !(context.getContext() instanceof Activity)) {
            AppFactory.instance().goPage(context.getContext(), page);
        } else {
            Logger.i(TAG, "从ui线程goPage");
            final Activity activity = (Activity) context.getContext();
            // runOnUiThread runs the navigation later when called off the UI thread, so success
            // below is returned before the page has opened.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppFactory.instance().goPage(context.getContext(), page);
                }
            });

        }

        // Success only means the request was handed to AppFactory, not that the target page
        // exists.
        return ProtocolUtils.getSuccessMessage(true);
    }

    /**
     * 跳转到AppFactory里支持的页面，并返回结果
     *
     * @param context INativeContext上下文
     * @param obj     默认参数
     */
    @JsMethod(sync = false)
    public void goPageForResult(final INativeContext context, JSONObject obj) {

        if (null == obj) {
            Logger.w(TAG, "param is null");
            context.fail(FAILURE);
            return;
        }
        final String uri = obj.optString("page");
        if (TextUtils.isEmpty(uri)) {
            Logger.w(TAG, "page param is null");
            context.fail(FAILURE);
            return;
        }
        // The page string is parsed as a PageUri; protocols other than cmp are only logged and
        // still launched.
        PageUri pageUri = new PageUri(uri);
        if (!"cmp".equals(pageUri.getProtocol())) {
            Logger.w(TAG, "page 原先只支持cmp协议,即原生组件页面，现在也支持其他页面 " + uri);
        }
        // Request code in 0..59999 that ties the result callback to this launch; the callback
        // drops results carrying any other request code.
        final int code = new Random().nextInt(60000);

        // The callback is set on the activity before launching, so a result that returns quickly
        // is not missed.
        context.getActivity().setActivityResultCallback(new ActivityResultCallback() {

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (code == requestCode) {
                    // RESULT_FAILURE maps to context.fail, passing the returned extras as JSON
                    // when there are any, otherwise "{}".
                    if (RESULT_FAILURE == resultCode) {
                        if (data != null) {
                            Bundle bundle = data.getExtras();
                            JSONObject exceptionBundleObj = getBundleData(bundle);
                            if (null != exceptionBundleObj) {
                                Logger.w(TAG, "returns result with exception");
                                context.fail(exceptionBundleObj);
                            } else {
                                context.fail(EMPTY_RETURN);
                            }

                        } else {
                            context.fail(EMPTY_RETURN);
                        }

                    } else {
                        // Every other result code maps to context.success with the extras as JSON,
                        // or "{}" when there is no intent or no extras.
                        if (data != null) {
                            Bundle bundle = data.getExtras();
                            JSONObject bundleObj = getBundleData(bundle);
                            if (null != bundleObj) {
                                Logger.i(TAG, "returns result success");
                                Logger.i(TAG, bundleObj.toString());
                                context.success(bundleObj);
                            } else {
                                context.success(EMPTY_RETURN);
                            }
                        } else {
                            context.success(EMPTY_RETURN);
                        }
                    }

                }
            }
        });
        Logger.i(TAG, "通过js接口调用应用工厂goPageForResult, uri = " + uri + ", 如果页面跳转失败或者接口无响应，建议检查该uri是否合法、指向的组件页面是否存在.");

        // AppFactory launches the page with the same request code that the callback above filters
        // on.
        AppFactory.instance().goPageForResult(pageUri, new ICallBackListener() {
            @Override
            public int getRequestCode() {
                return code;
            }

            @Override
            public Activity getActivityContext() {


                // The INativeContext's Context is cast to Activity, so this listener expects to be
                // used from an activity-hosted page.
                Activity temp = (Activity) context.getContext();
                if (null == temp) {
                    return temp;
                }

                // When the page sits inside a parent activity implementing IContainInterface, that
                // parent is handed over as the activity to launch from.
                if (temp.getParent() instanceof IContainInterface) {
                    return temp.getParent();
                }

                return temp;

            }
        });

    }

    /**
     * 通过传进来的JSONObject对象初始化MenuBean类（核心类）
     *
     * @param context 上下文
     * @param jsonObj json 对象
     * @return MenuBean
     */
    public MenuBean initMenuBean(Context context, JSONObject jsonObj) {
        // Builds a BASIC menu item from the JS arguments, or returns null when a required key is
        // missing or blank or the icon cannot be found.
        MenuBean menuBean;

        String id;
        String title;
        String iconName;
        String clickEventName;
        try {
            // JSONObject.get throws when a key is absent, so a missing id, title, icon_name or
            // click_event_name returns null here.
            id = jsonObj.get("id").toString();
            title = jsonObj.get("title").toString();
            iconName = jsonObj.get("icon_name").toString();
            clickEventName = jsonObj.get("click_event_name").toString();
        } catch (JSONException e) {
            Logger.e(TAG, "获取不到js传来的json值" + e.getMessage());
            return null;
        }

        String extendMessage = null;
        try {
            // extend_message is optional; its absence only logs a warning and leaves the message
            // null.
            extendMessage = jsonObj.get("extend_message").toString();
        } catch (JSONException e) {
            Logger.w(TAG, "前端没有传 " + "extend_message" + " 值");
        }

        // Blank values are rejected separately, because get accepts keys whose value is an empty
        // or space-only string.
        if (isEmpty(id) || isEmpty(title) || isEmpty(iconName) || isEmpty(clickEventName)) {
            Logger.e(TAG, "id / title / icon_name / click_event_name 不能为空！");
            return null;
        }

        // icon_name is a drawable resource name in the app package; getIdentifier returns 0 for an
        // unknown name, and getDrawable(0) then throws NotFoundException, handled below.
        int iconResId = context.getResources()
                .getIdentifier(iconName, "drawable", context.getPackageName());// 获取自定义menu项的icon图标资源id
        Drawable iconDrawable = null;
        try {
            iconDrawable = context.getResources().getDrawable(iconResId);
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, "自定义菜单的 icon_name （图片）没有找到！" + e.getMessage());
            return null;
        }

        WebViewConst.MenuType type = WebViewConst.MenuType.BASIC; // 新增的是BASIC类型的菜单项
        menuBean = new MenuBean();
        menuBean.setMenuId(id); // 设置菜单的id
        menuBean.setMenuName(title); // 设置显示的名称
        menuBean.setMenuIcon(iconDrawable); // 菜单项的图标
        menuBean.setOnClickEventName(clickEventName);
        menuBean.setExtendMsg(extendMessage);
        // 菜单图标的资源名字
        menuBean.setMenuIconResName(iconName);
        menuBean.setType(type);

        return menuBean;
    }

    /**
     * 判断传入的字符串是否为空
     *
     * @param str 传入的字符串
     * @return Boolean
     */
    public boolean isEmpty(String str) {
        // Treats null, "" and space-only strings alike, e.g. "  " counts as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 通过传进来的location的json数组信息，返回对于该位置坐标的字符串集合。
     *
     * @param location 位置信息
     * @return Set
     */
    public static Set<String> analyzeLocationArr(String location) {
        // Parses a JSON-like array string into placement tokens; values other than in and out are
        // dropped.
        String locations;
        String[] arr;
        Set<String> result = new HashSet<String>();
        if (!ProtocolUtils.isEmpty(location)) {// 如果前台传来的location不为空，解析该数组
            try {
                // Strips the first and last characters as brackets; a one-character string makes
                // substring(1, 0) throw, which returns an empty set.
                locations = location.substring(1, location.length() - 1);// 去掉首尾的 "[" 和 "]"
            } catch (IndexOutOfBoundsException e) {
                Logger.e(TAG, "转换location数组，越界！");
                return result;

            }

            // Splitting on commas and trimming keeps quoted and bare forms, e.g. "[\"in\", out,
            // side]" yields {in, out}.
            arr = locations.split(",");
            for (String str : arr) {
                str = str.trim();
                switch (str) { // 只处理 in / out，其他值忽略
                    case "\"in\"":
                    case "in":
                        result.add(IN);
                        break;
                    case "\"out\"":
                    case "out":
                        result.add(OUT);
                        break;
                }
            }
        }
        return result;
    }

    /***
     * 通过传进来的register_button信息，返回对于该位置的字符串集合。
     *
     * @param register_button 注册的button
     * @return Set
     */
    public Set<String> analyzeRegisterType(String register_button) {
        // Any register_button value other than the exact string "true", including "false",
        // registers the item only in IN.
        Set<String> result = new HashSet<String>();
        switch (register_button) {
            case "true":
                result.add(IN);// 同时注册"in"和"out"
                result.add(OUT);
                break;
            default:
                result.add(IN);
        }
        return result;
    }

    /**
     * 获取本地的配置JSON
     *
     * @param context    INativeContext上下文
     * @param obj        默认参数
     * @param name       name
     * @param isNeedName isNeedName
     * @return 本地的配置JSON
     */
    private String getConfigJsStr(INativeContext context, JSONObject obj, String name, boolean isNeedName) {
        // Shared by config getters: reads the id under the key given by name and picks the bean
        // kind by isNeedName; each miss returns "{}".
        String result = EMPTY_RETURN;
        if (null == context) {
            Logger.w(TAG, "param  context is null");
            return result;
        }
        if (null == obj) {
            Logger.w(TAG, "param JSONObject is null");
            return result;
        }
        String componentName = obj.optString(name);
        if (TextUtils.isEmpty(componentName)) {
            Logger.w(TAG, "param " + name + " is null");
            return result;
        }

        IConfigManager iConfigManager = AppFactory.instance().getConfigManager();
        if (null == iConfigManager) {
            Logger.w(TAG, "iConfigManager is null");
            return result;
        }
        IConfigBean bean = null;
        // true looks the id up as a component config bean, false as a page config bean.
        if (isNeedName) {
            bean = iConfigManager.getComponentConfigBean(componentName);
        } else {
            bean = iConfigManager.getPageConfigBean(componentName);
        }
        if (null == bean) {
            Logger.w(TAG, "iConfigBean is null");
            return result;
        }
        return bean.toJsString();
    }

    /**
     * 设置当前Controller导航条是否显示
     *
     * @param context INativeContext上下文
     * @param obj     默认参数
     */
    @JsMethod(sync = true)
    public void navigationBar(INativeContext context, JSONObject obj) {
        if (null == context) {
            Logger.w(TAG, "param context is null");
            return;
        }
        if (null == obj) {
            Logger.w(TAG, "param JSONObject is null");
            return;
        }
        // optBoolean gives false when "display" is missing, so a call without that key hides the
        // bar.
        boolean isDisplay = obj.optBoolean("display");
        Context jsProxycontext = context.getContext();
        // Only Contexts implementing INavigationBarInterface are changed; others ignore the call
        // without answering.
        if (jsProxycontext instanceof INavigationBarInterface) {
            ((INavigationBarInterface) jsProxycontext).setNavigationBar(isDisplay);
        }

    }

    /**
     * 注册webview菜单项
     *
     * @param context INativeContext上下文
     * @param obj     默认参数
     */
    @JsMethod(sync = false)
    public void registerWebviewMenu(INativeContext context, JSONObject obj) {
        // initMenuBean returns null for any missing, blank or unresolvable field, which is
        // answered with FAILURE.
        MenuBean menuBean = initMenuBean(context.getContext(), obj);//初始化MenuBean，出错时返回null

        if (menuBean == null) {
            Logger.e(TAG, "MenuBean 为空");
            context.fail(FAILURE);
            return;
        }

        String registerButton;
        String locationStr;
        Set<String> location = new HashSet<String>();
        try {
            // location is optional; when absent, get throws and the set stays empty, so
            // register_button is tried next.
            locationStr = obj.get("location").toString();// json中key：location
            location = analyzeLocationArr(locationStr);
        } catch (JSONException e) {
            Logger.w(TAG, "前端没有传location :" + e.getMessage());

        }
        // An empty set also results from a location whose entries are neither in nor out. If
        // register_button is missing too, the item is registered with an empty location, sent as
        // "[]".
        if (location.isEmpty()) {// 如果由于没有传location字段导致数组长度为空，则解析register_button字段
            try {
                registerButton = obj.get("register_button").toString();
                location = analyzeRegisterType(registerButton);
            } catch (JSONException e) {
                Logger.w(TAG, "前端没有传 register_button 值:" + e.getMessage());
            }
        }

        // Menu ids must be unique among items already registered in JsBridgeManager; a duplicate
        // is rejected before anything is stored.
        if (null != JsBridgeManager.getInstance().getExtendMenu(menuBean.getMenuId())) {
            Logger.e(TAG, "菜单列表中存在相同id的菜单项！");
            context.fail(FAILURE);
            return;
        }

        // Registration happens in two steps: first the MenuBean in JsBridgeManager, then the id
        // and placement in the hosting activity; both must succeed for SUCCESS.
        if (JsBridgeManager.getInstance().regiesterMenu(menuBean)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("key_menu_id", menuBean.getMenuId());
            // The set is sent through its toString, e.g. "[in, out]", not as a JSON array.
            map.put("location", location.toString());
            if (context.getActivity().registerMenu(map)) {
                context.success(SUCCESS);

            } else {
                Logger.e(TAG, "注册菜单项失败，传入的菜单信息为空！");
                context.fail(FAILURE);
            }
        } else {
            Logger.e(TAG, "往JsBridgeManager中注册menu失败！");
            context.fail(FAILURE);
        }

    }

    /**
     * 取消注册webview菜单项
     *
     * @param context INativeContext上下文
     * @param obj     默认参数
     */
    @JsMethod(sync = false)
    public void unRegisterWebviewMenu(INativeContext context, JSONObject obj) {


        String menuId = null;
        try {
            // The id must be given under the key "id", the same key used when registering.
            menuId = obj.get("id").toString(); // json中key：id
        } catch (JSONException e) {
            Logger.e(TAG, "获取不到js传来的json值" + e.getMessage());
            context.fail(FAILURE);
        }

        // An id that JsBridgeManager does not know is answered with FAILURE, so the activity is
        // not asked to unregister it.
        if (null == JsBridgeManager.getInstance().getExtendMenu(menuId)) {
            Logger.e(TAG, "菜单列表不存在该id的菜单项！");
            context.fail(FAILURE);
            return;
        }

        // The activity's unRegisterMenu result decides between SUCCESS and FAILURE.
        if (context.getActivity().unRegisterMenu(menuId)) {
            context.success(SUCCESS);
        } else {
            context.fail(FAILURE);

        }

    }


    /**
     * 修改导航栏样式
     *
     * @param context INativeContext上下文
     * @param obj     默认参数
     */
    @JsMethod(sync = false)
    public void setNavigationBarAppearance(INativeContext context, JSONObject obj) {
        if (null == context || null == obj) {
            Logger.w(TAG, ERROR_CONTENT_PARA);
            context.fail(FAILURE);
            return;
        }

        try {
            // A missing color stays 0 in the object passed to the activity.
            int textColor = 0;
            int backgroundColor = 0;
            int dividerColor = 0;
            String tmp = obj.optString(TEXT_COLOR);
            if (!TextUtils.isEmpty(tmp)) {
                // Color.parseColor accepts forms like "#FF0000" (giving 0xFFFF0000) or color
                // names; an unparseable value throws IllegalArgumentException and is answered with
                // FAILURE.
                textColor = Color.parseColor(tmp);
            }
            tmp = obj.optString(BACKGROUND_COLOR);
            if (!TextUtils.isEmpty(tmp)) {
                backgroundColor = Color.parseColor(tmp);
            }

            tmp = obj.optString(DIVIDER_COLOR);
            if (!TextUtils.isEmpty(tmp)) {
                dividerColor = Color.parseColor(tmp);
            }

            final JSONObject jsonObject = new JSONObject();
            jsonObject.put(TEXT_COLOR, textColor);
            jsonObject.put(BACKGROUND_COLOR, backgroundColor);
            jsonObject.put(DIVIDER_COLOR, dividerColor);

            Context mContext = context.getContext();
            // The style is applied only inside a WebViewActivity, and on its UI thread; other
            // Contexts are left unchanged.
            if (mContext instanceof WebViewActivity) {
                final WebViewActivity webViewActivity = (WebViewActivity) mContext;
                ((Activity) webViewActivity).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webViewActivity.setNavigationBarAppearance(jsonObject);
                    }
                });
            }

            // SUCCESS is sent once the colors parse, before the posted UI update runs, and also
            // when the Context is not a WebViewActivity.
            context.success(SUCCESS);

        } catch (IllegalArgumentException e) {
            Logger.w(TAG, e.getMessage());
            context.fail(FAILURE);
        } catch (JSONException e) {
            Logger.w(TAG, e.getMessage());
            e.printStackTrace();
        }
        return;
    }

    /**
     * 设置当前页面返回值
     *
     * @param context INativeContext上下文
     * @param obj     默认参数
     */
    @JsMethod(sync = false)
    public void setPageResult(INativeContext context, JSONObject obj) {
        if (null == context) {
            Logger.w(TAG, "context is null");
            return;
        }

        // Error replies use JsSdkError code -3 with both module entry keys, e.g. for a missing
        // argument object.
        if (null == obj) {
            Logger.w(TAG, "param is null");
            context.fail(JsSdkError.getStdErrMsg(-3, APPFACTORY + ","
                    + SDP_APPFACTORY));
            return;
        }

        // Both keys must be present, even when the result code is not 0.
        if (!obj.has("code") || !obj.has("maf_result")) {
            Logger.w(TAG, "param has not code or maf_result");
            context.fail(JsSdkError.getStdErrMsg(-3, APPFACTORY + ","
                    + SDP_APPFACTORY));
            return;
        }

        int code = obj.optInt("code");
        // optJSONObject gives null when maf_result is not an object, e.g. a string or number.
        JSONObject mafResultObj = obj.optJSONObject("maf_result");

        // Code 0 needs a real maf_result object; a nonzero code may go without one and still
        // returns its code.
        if (0 == code && null == mafResultObj) {
            Logger.w(TAG, "code is 0 but maf_result json is null");
            context.fail(JsSdkError.getStdErrMsg(-3, APPFACTORY + ","
                    + SDP_APPFACTORY));
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        // The code is stored as a string, so the caller's getBundleData sees e.g. "code":"-1000"
        // next to the parsed maf_result.
        params.put("code", code + "");
        if (null != mafResultObj) {
            params.put("maf_result", mafResultObj.toString());
        }

        Context mContext = context.getContext();

        if (null != mContext && mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            // The result reuses the intent that started this activity, so its existing extras are
            // added to the result as well.
            Intent intent = activity.getIntent();
            if (null == intent) {
                intent = new Intent();
            }

            if (null != params && !params.isEmpty()) {
                Bundle bundle = new Bundle();

                for (Map.Entry<String, String> entry : params.entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue() + "");
                }

                intent.putExtras(bundle);

            }

            // The JS code becomes the activity result code, so -1000 makes the waiting
            // goPageForResult callback answer with fail.
            activity.setResult(code, intent);
            context.success("");
        } else {
            Logger.w(TAG, "context is not a activity");
            context.fail(JsSdkError.getStdErrMsg(-4, APPFACTORY + ","
                    + SDP_APPFACTORY));
        }

    }

    /**
     * 获取网址环境变量
     *
     * @param context INativeContext上下文
     * @param obj     默认参数
     */
    @JsMethod(sync = true)
    public String replaceEnvVar(INativeContext context, JSONObject obj) {
        // An empty string rather than "{}" is returned when the context, arguments or url are
        // missing.
        String result = "";
        if (null == context || null == obj) {
            Logger.w(TAG, ERROR_CONTENT_PARA);
            return result;
        }
        String url = obj.optString(PARAM_URL);
        if (TextUtils.isEmpty(url)) {
            Logger.w(TAG, ERROR_CONTENT_PARA);
            return result;

        }

        // The url's host is replaced by DataSourceUtils.replaceHostInApi, and its result is
        // returned.
        return DataSourceUtils.replaceHostInApi(url);
    }

    /**
     * 设置全局返回键事件是否由js处理
     *
     * @param context INativeContext上下文
     * @param obj     默认参数
     */
    @JsMethod(sync = true)
    public void isJsTakeKeyBack(INativeContext context, final JSONObject obj) {// 增加全局键盘事件是否由js处理的接口方法

        if (null == context || null == obj) {
            Logger.w(TAG, ERROR_CONTENT_PARA);
            return;
        }

        if (null == context.getActivity() || null == context.getActivity().getContext()) {
            return;
        }

        // Only a WebViewActivity can take over the back key; other hosts ignore the call.
        if (!(context.getActivity().getContext() instanceof WebViewActivity)) {
            return;
        }

        final WebViewActivity wva = (WebViewActivity) context.getActivity().getContext();
        if (null != wva) {
            // The flag is applied on the UI thread, so it takes effect after this method has
            // returned.
            ApfUiThreadUtil.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    wva.isJsTakeKeyBack(obj.optBoolean(IS_JS_TAKE_KEY_BACK, false));

                }
            });
        }

    }

    /**
     * 指定webview中不同配置加载
     *
     * @param context INativeContext上下文
     * @param obj     {"uuid": "xxxxxxxxxxxxxxxxxxxxxxx"}
     */
    @JsMethod(sync = true)
    public void loadUrl(INativeContext context, JSONObject obj) {// 指定webview中不同配置加载

        if (null == context || null == obj) {
            Logger.w(TAG, ERROR_CONTENT_PARA);
            return;
        }

        // The uuid selects which configured load to run; an empty uuid is logged and ignored.
        String uuid = obj.optString(UUID);
        if (TextUtils.isEmpty(uuid)) {
            Logger.w(TAG, "参数为空, uuid = " + uuid);
            return;
        }

        // The WebViewActivity is taken from context.getActivity(), so that must be non-null;
        // non-WebView hosts ignore the call.
        Context mContext = context.getActivity().getContext();
        if (mContext instanceof WebViewActivity) {
            WebViewActivity webviewActivity = (WebViewActivity) mContext;
            if (null != webviewActivity) {
                webviewActivity.loadUrlFromJsSdk(uuid);
            }
        }

    }

    /**
     * 显示系统通知栏
     *
     * @param context INativeContext上下文
     * @param obj     默认参数
     */
    @JsMethod(sync = true)
    public String showNotification(INativeContext context, JSONObject obj) {
        String localTITLE = "title";
        String localcontent = "message";
        if (null == context || null == context.getContext() || null == context.getContext().getApplicationContext()) {
            Logger.w(TAG, "null == context || null == context.getApplicationContext()");

            return ProtocolUtils.getErrorMessage(false, "null == context || null == context.getContext() || null == context.getContext().getApplicationContext()");

        }
        if (null == obj) {
            Logger.w(TAG, "param is null");
            return ProtocolUtils.getErrorMessage(false, "param is null");
        }
        String title = obj.optString(localTITLE);
        String content = obj.optString(localcontent);

        if (TextUtils.isEmpty(title)) {
            return ProtocolUtils.getErrorMessage(false, "title param  is null");
        }
        if (TextUtils.isEmpty(content)) {
            return ProtocolUtils.getErrorMessage(false, "message param  is null");
        }

        // Tapping the notification sends the "appfactory_js_notification" broadcast to
        // AppFactoryJsNotificationBroadcastReceiver.
        Intent mIntent = new Intent(context.getContext(), AppFactoryJsNotificationBroadcastReceiver.class);
        mIntent.setAction("appfactory_js_notification");

        // Request code 0 and the same intent each time mean every call refers to the same pending
        // broadcast.
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(context.getContext(), 0, mIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

        String dynamicNoticeVersionFromAppService = AppFactory.instance().getEnvironment("notice");
        // The launcher icon is used unless the environment value "notice" is non-empty, in which
        // case android_notice is used.
        int iconResource = R.drawable.ic_launcher;
        if (!TextUtils.isEmpty(dynamicNoticeVersionFromAppService)) {
            iconResource = R.drawable.android_notice;
        }

        Notification mNotification = new Notification.Builder(context.getContext())
                .setSmallIcon(iconResource).setTicker(title).setContentTitle(title)
                .setContentText(content).setContentIntent(mPendingIntent).getNotification();

        // Assigning FLAG_AUTO_CANCEL, not adding it, leaves this as the only flag; the
        // notification is dismissed when tapped.
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotification.icon = iconResource;
        Object object = context.getContext().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationManager notificationManager = (NotificationManager) object;
        // Notification id 1 is fixed, so each new notification replaces the previous one instead
        // of stacking.
        notificationManager.notify(1, mNotification);

        return ProtocolUtils.getSuccessMessage(true);
    }

    /**
     * 模拟一次原生返回键事件
     *
     * @param context INativeContext上下文
     * @param obj     默认参数
     */
    @JsMethod(sync = true)
    public void trigerNativeKeyBack(INativeContext context, JSONObject obj) {
        if (null == context) {
            Logger.w(TAG, ERROR_CONTENT_PARA);
            return;
        }

        if (null == context.getActivity() || null == context.getActivity().getContext()) {
            return;
        }

        if (!(context.getActivity().getContext() instanceof WebViewActivity)) {
            return;
        }

        // Only a WebViewActivity receives the synthetic key; obj is not read.
        final WebViewActivity wva = (WebViewActivity) context.getActivity().getContext();
        if (null != wva) {
            ApfUiThreadUtil.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Only an ACTION_UP back event is delivered to onKeyUp; no matching key-down
                    // event is sent first.
                    wva.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
            });
        }
    }

    /**
     * 上报js传来的业务异常
     *
     * @param context INativeContext上下文
     * @param obj     默认参数
     */
    @JsMethod(sync = true)
    public String reportException(final INativeContext context, final JSONObject obj) {

        // Missing context, arguments, logger, errorCode or message each return the -3 error built
        // against sdp.appfactory.
        if (null == context || null == obj) {
            String result = JsSdkError.getStdErrMsg(JsSdkError.getInstance().getCode(-3),
                    JsSdkError.getInstance().getMessage(-3), SDP_APPFACTORY).toString();
            Logger.w(TAG, ERROR_CONTENT_PARA);
            return result;
        }

        String logger = obj.optString("logger");
        if (ProtocolUtils.isEmpty(logger)) {
            String result = JsSdkError.getStdErrMsg(JsSdkError.getInstance().getCode(-3),
                    JsSdkError.getInstance().getMessage(-3), SDP_APPFACTORY).toString();
            Logger.w(TAG, "logger is null");
            return result;
        }

        String errorCode = obj.optString("errorCode");
        if (ProtocolUtils.isEmpty(errorCode)) {
            String result = JsSdkError.getStdErrMsg(JsSdkError.getInstance().getCode(-3),
                    JsSdkError.getInstance().getMessage(-3), SDP_APPFACTORY).toString();
            Logger.w(TAG, "errorCode is null");
            return result;
        }

        String message = obj.optString("message");
        if (ProtocolUtils.isEmpty(message)) {
            String result = JsSdkError.getStdErrMsg(JsSdkError.getInstance().getCode(-3),
                    JsSdkError.getInstance().getMessage(-3), SDP_APPFACTORY).toString();
            Logger.w(TAG, "message is null");
            return result;
        }

        String level = obj.optString("level");
        String errorStack = obj.optString("errorStack");
        String traceId = obj.optString("traceId");
        JSONObject extras = obj.optJSONObject("extras");

        // logger, errorCode and message are required; level, errorStack, traceId and extras are
        // applied only when present.
        BusinessException be = new BusinessException(logger, errorCode, message);
        if (!ProtocolUtils.isEmpty(level)) {
            // level must match an ExcLevel name exactly, e.g. "ERROR"; any other text leaves the
            // exception's default level.
            if (ExcLevel.WARN.toString().equals(level)) {
                be.setLevel(ExcLevel.WARN);
            } else if (ExcLevel.ERROR.toString().equals(level)) {
                be.setLevel(ExcLevel.ERROR);
            } else if (ExcLevel.FATAL.toString().equals(level)) {
                be.setLevel(ExcLevel.FATAL);
            }
        }

        if (!ProtocolUtils.isEmpty(errorStack)) {
            // The JS stack text becomes the message of a new Throwable, since no Java stack exists
            // for it.
            Throwable t = new Throwable(errorStack);
            be.setErrorStack(t);
        }

        if (!ProtocolUtils.isEmpty(traceId)) {
            be.setTraceId(traceId);
        }

        if (null != extras && extras.length() > 0) {
            try {
                // extras is converted from JSON into a map; a conversion IOException is only
                // logged and the exception is still stored.
                be.setExtras(JsonUtils.json2map(extras.toString()));
            } catch (IOException e) {
                Logger.w(TAG, "catch IOException : " + e.getMessage());
            }
        }

        // Storing decides the reply: "{}" on success, otherwise the -1 error.
        boolean result = IntroPresenterImpl.storeException(be);
        if (result) {
            return EMPTY_RETURN;
        } else {
            Logger.w(TAG, "存储异常失败");
            return JsSdkError.getStdErrMsg(JsSdkError.getInstance().getCode(-1),
                    JsSdkError.getInstance().getMessage(-1), SDP_APPFACTORY).toString();

        }
    }

    /**
     * 设置应用皮肤
     * <p/>
     * 注：该方法为异步接口，客户端会根据传入的 path 加载对应的皮肤资源，
     * path 为皮肤目录相对于数据目录的相对路径
     *
     * @param context INativeContext上下文
     * @param obj     默认参数
     */
    @JsMethod(sync = false)
    public void setApplicationSkin(final INativeContext context, JSONObject obj) {
        try {
            // getString requires the key, so a call without "path" lands in the JSONException
            // handler and is only logged; an empty path is accepted.
            final String tmp = obj.getString("path");
            final String dataDir = (String) context.getValue("data_path") + File.separator;
            // The path is joined onto the context's data_path with a separator, e.g. data_path
            // /data/x and path skins/blue give /data/x/skins/blue.
            final String path = dataDir + tmp;

            // Skin work is posted to the main looper, so the answer arrives later through the
            // listener callbacks.
            Handler handler = new Handler(context.getContext().getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ILoaderListener listener = new ILoaderListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFailed() {
                            // Failure is reported with an empty string and success with an empty
                            // JSON object.
                            context.fail("");
                        }

                        @Override
                        public void onSuccess() {
                            context.success(new JSONObject());
                        }
                    };
                    // An empty path restores the default skin instead of loading one.
                    if (TextUtils.isEmpty(tmp)) {
                        //传入皮肤路径(path)为空，则还原默认皮肤
                        Skin.restore(context.getContext(), listener);
                    } else if (!isInsideDir(dataDir, path)) {
                        Logger.w(TAG, "skin path is outside data directory: " + tmp);
                        listener.onFailed();
                    } else {
                        Skin.changeSkin(context.getContext(), path, listener);
                    }
                }
            });
        } catch (JSONException e) {
            String param = obj.toString();
            Logger.e(AppFactoryJsInterfaceImp.class, "setApplicationSkin param error, param: " + param);
            e.printStackTrace();
        }
    }

    /**
     * 判断路径是否位于指定目录之内
     *
     * @param baseDir 目录
     * @param path    路径
     * @return 是否位于目录之内
     */
    private static boolean isInsideDir(String baseDir, String path) {
        // Both paths are made canonical, which resolves "." and ".." segments and, where the file
        // system allows, symbolic links, before comparing.
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The separator in the prefix stops sibling names from matching, e.g. base /data/app
            // with prefix /data/app/ rejects /data/appx but accepts /data/app/skin.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            // The base directory itself also counts as inside it.
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            Logger.w(TAG, "catch IOException : " + e.getMessage());
            // A path that cannot be made canonical is treated as outside the directory.
            return false;
        }
    }

    /**
     * 设置当前Controller导航栏是否显示按钮
     *
     * @param context INativeContext上下文
     * @param obj     {"menuId" : "xxxx","visible" : false}
     */
    @JsMethod(sync = true)
    public void setMenuVisible(INativeContext context, JSONObject obj) {
        if (null == context) {
            Logger.w(TAG, "param context is null");
            return;
        }
        if (null == obj) {
            Logger.w(TAG, "param JSONObject is null");
            return;
        }
        Context jsProxycontext = context.getContext();
        // The whole argument object, e.g. {"menuId":"x","visible":false}, is passed on; only
        // Contexts implementing INavigationBarInterface act on it.
        if (jsProxycontext instanceof INavigationBarInterface) {
            ((INavigationBarInterface) jsProxycontext).setMenuVisible(obj);
        }
    }
}
