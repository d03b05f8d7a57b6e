/*
 * Turns a "react" page URI into an Intent for ReactContainActivity and starts that activity.
 * getPage pulls "--key=value" segments out of the URL and moves them into query parameters unless
 * the query already holds that key. It then checks the plugin and page names, resolves the bundle
 * through ReactUri, and stores the component, page, bundle, debug flag, seq and each URI parameter
 * as extras. goPage and goPageForResult both build the intent through getPage before starting the
 * activity. initialize sets up the React event center and SoLoader, and ignores
 * NoClassDefFoundError when those classes cannot be loaded.
 */
package com.nd.smartcan.appfactory.script.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.soloader.SoLoader;
import com.nd.android.react.wrapper.core.event.ReactEventCenterManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.lazyInit.LazyInitUtils;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.ReactUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.event.IEventCenterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 脚本类型为React的组件的入口管理类
 *
 */
public class ReactAppManager implements IResourceProtocol {

    /** 正则规则,用来抓取以“--yyy=xxx”为格式的参数
     */
    private static final String PARAM_REGEX = "(--\\w+.\\w+)+";

    private final String TAG = "H5AppManager";


    public ReactAppManager(AppFactoryConfig config) {
    }

    /**
     * 解析ReactUrl中附带的参数
     * @param uri 参数串,格式：--xxx=xxx--yyy=yyy
     * @return map
     */
    private Map<String, String> getParamMap(String uri) {
        // A null or empty input yields an empty map, not null.
        Map<String, String> paramMap = new HashMap<>();
        if (TextUtils.isEmpty(uri)) {
            return paramMap;
        }
        //以“--”作为分隔符,抓取以“--xxxx=yyyy”为格式的参数
        String[] paramArray = uri.split("--");
        for (String eachParamLine : paramArray) {
            if (!TextUtils.isEmpty(eachParamLine)) {
                //eachParamLine是“xxxx=yyyy”的格式,用“=”分割参数名称和值
                String[] eachParamPairs = eachParamLine.split("=");
                //过滤无效的参数
                if (eachParamPairs.length != 2) {
                    continue;
                }
                paramMap.put(eachParamPairs[0], eachParamPairs[1]);
            }
        }
        return paramMap;
    }

    private boolean isRelease(Context context) {
        return ConfigUtils.isRelease(context);
    }


    @Override
    public IEventCenterManager getEventCenterManager() {
        // If the React wrapper's event center class cannot be loaded, the error is swallowed and
        // null is returned.
        try {
            return ReactEventCenterManager.getInstance();
        } catch (NoClassDefFoundError e) {
        }
        return null;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri page) {

        // A non-null page with another protocol is only logged and still processed. Only a null
        // page returns early.
        if (page == null || !"react".equals(page.getProtocol())) {
            Logger.e(ReactAppManager.class, "PageUri " + page + "is invalid:");
            if (page == null) {
                return null;
            }
        }

        PageUri pageUri = null;
        String pageUrl = page.toString();
        Matcher regexMatcher = Pattern.compile(PARAM_REGEX).matcher(pageUrl);
        if (regexMatcher.find()) {
            String paramStr = regexMatcher.group();
            Map<String, String> paramMap = getParamMap(paramStr);

            // 把参数从pageUrl中排除
            Uri parsedUri = Uri.parse(pageUrl.replaceAll(paramStr, ""));
            Uri.Builder builder = parsedUri.buildUpon();

            Set<Entry<String, String>> entrys = paramMap.entrySet();
            Entry<String, String> entry;
            for (Iterator<Entry<String, String>> iter = entrys.iterator(); iter.hasNext(); ) {
                entry = iter.next();
                String key = entry.getKey();
                // 过滤掉在原Uri中已经存在的值
                String value = parsedUri.getQueryParameter(key);
                // A key already in the URI's query keeps its original value, and the "--" value
                // for it is discarded.
                if (value == null) {
                    builder.appendQueryParameter(key, entry.getValue());
                }
            }
            pageUri = new PageUri(builder.toString());

        } else {
            pageUri = page;
        }

        String pluginName = pageUri.getPlugin();
        String pageName = pageUri.getPageName();

        if (TextUtils.isEmpty(pluginName) || TextUtils.isEmpty(pageName)) {
            Logger.e(ReactAppManager.class, "plugin and page are all necessary!");
            return null;
        }

        Intent intent = new Intent(context, ReactContainActivity.class);

        // The widget plugin gets its dependency-injection data written onto the intent. Every
        // other plugin instead has its lazy initialization started here.
        if ("com.nd.apf.react.native.widget".equals(pluginName)) {
            ReactUtils.assemblyPageDependencyInjection(intent, pageUri);
        } else {
            LazyInitUtils.startComponentInit(pluginName);
        }

        ReactUri uri = new ReactUri(pageUri);
        // The page name sent to the activity comes from ReactUri, not from pageUri.getPageName().
        // If it is empty, no intent is produced.
        String effectivePageName = uri.getPageName();

        if (TextUtils.isEmpty(effectivePageName)) {
            Logger.e(ReactAppManager.class, pageUri + " is invalid");
            return null;
        }

        intent.putExtra("protocol_url", pageUri.getPageUrl());

        // The bundle location is resolved from the context and plugin name. If it cannot be found,
        // the method returns null and nothing is started.
        String bundleName = uri.getBundleUri(context, pluginName);
        if (TextUtils.isEmpty(bundleName)) {
            Logger.e(ReactAppManager.class, pageUri + " is invalid");
            return null;
        } else {
            intent.putExtra("bundle_name", bundleName);
        }

        if (isRelease(context)) {
            intent.putExtra("is_debug", false);
        } else {
            intent.putExtra("is_debug", true);
        }

        intent.putExtra("component_id", pluginName);
        intent.putExtra("page_name", effectivePageName);

        final String KEY_SEQ = "seq";
        // Records the name of every extra that came from the URL, with seq first, so the page can
        // read those extras back by name.
        ArrayList<String> paramKeyList = new ArrayList<>();
        /** 解析seq参数*/
        String seq = pageUri.getPageSeq();
        if (!TextUtils.isEmpty(seq)) {
            intent.putExtra(KEY_SEQ, seq);
            paramKeyList.add(KEY_SEQ);
        }

        Map<String, String> params = pageUri.getParam();
        if (params != null) {
            Iterator<String> iterator = params.keySet().iterator();
            String paramName = null;
            while (iterator.hasNext()) {
                paramName = iterator.next();
                paramKeyList.add(paramName);
                intent.putExtra(paramName, params.get(paramName));
            }
        }

        // 将URL参数名列表一并传给页面
        intent.putStringArrayListExtra("param_key_list", paramKeyList);

        PageWrapper wrapper = new PageWrapper(ReactContainActivity.class.getName());
        wrapper.setIntent(intent);
        // The wrapper carries both the finished intent and the raw parameter map, which may be
        // null.
        wrapper.setParamMap(params);

        return wrapper;
    }

    @Override
    public void goPage(Context context, PageUri page) {

        Context applicationContext = AppFactory.instance().getIApfApplication().getApplicationContext();
        // A null context is replaced by the application context taken from AppFactory.
        if (context == null) {
            context = applicationContext;
            Logger.w(TAG, "[goPage]context is null, use application context instead");
        }

        PageWrapper pageWrapper = getPage(context, page);
        if (pageWrapper != null) {
            Intent intent = pageWrapper.getIntent();
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context. The flag is added whenever the context is the application
            // context, including when a caller passes it in explicitly.
            if (applicationContext == context) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void goPageForResult(PageUri page, ICallBackListener callBackListener) {
        if (page == null || callBackListener == null) {
            Logger.w(TAG, "goPageForResult page is null or callBackListener is null");
            return;
        }

        Activity context = callBackListener.getActivityContext();
        if (null == context) {
            Logger.w(TAG, "context is null");
            return;
        }

        if (!(context instanceof Activity)) {
            Logger.w(TAG, "goPageForResult context is not Activity");
            return;
        }

        PageWrapper pageWrapper = this.getPage(context, page);
        if (pageWrapper != null) {
            // The result comes back to that activity's onActivityResult under the listener's
            // request code.
            context.startActivityForResult(pageWrapper.getIntent(), callBackListener.getRequestCode());
        }
    }

    @Override
    public void initialize(Map<String, Object> params) {
        try {
            ReactEventCenterManager.init(AppFactory.instance().getAppFactoryEventManger());
            // SoLoader must be initialised before React Native can load its native libraries. Both
            // calls sit in one try block, so a missing event-center class also skips SoLoader.
            SoLoader.init(AppFactory.instance().getApplicationContext(), false);
        } catch (NoClassDefFoundError e) {
        }
    }

    @Override
    public void onDestroy() {
    }
}
