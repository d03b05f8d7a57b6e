package com.nd.smartcan.appfactory.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.StrictMode;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.ConfigManager;
import com.nd.smartcan.appfactory.R;
import com.nd.smartcan.appfactory.businessInterface.ApfCommand;
import com.nd.smartcan.appfactory.businessInterface.IGetAsertsStrategy;
import com.nd.smartcan.appfactory.businessInterface.IJsonFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.script.webkit.utils.UrlUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.RouteBean;
import com.nd.smartcan.commons.util.Protocol.CommonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.core.security.ErrorHandler;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.datalayer.tools.MemberWrapper;
import com.nd.smartcan.frame.log.ConfigureLog4J;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：协议Helper 类
 */
public final class ProtocolUtils {

    private static final String TAG = "ProtocolUtils";

    //开发者工具入口
    public static final String DEV_TOOL = "http://appfactory.dev.com";
    //全部日志
    public static final String LOG_ALL = "http://appfactory.dev.all";
    //INFO 日志
    public static final String LOG_DEFAULT = "http://appfactory.dev.default";

    /**
     * Private so the class, which has only static members, cannot be instantiated.
     */
    private ProtocolUtils() {
    }

    /**
     * Decodes with java.net.URLDecoder as UTF-8, so '+' becomes a space as well as %XX escapes
     * being decoded; null and empty input come back as given. Only UnsupportedEncodingException is
     * caught, and then the input is returned unchanged after a warning.
     */
    public static String URLDecoder(String pageUri) {
    	if (TextUtils.isEmpty(pageUri)) {
    		return pageUri;
    	}
    	try {
    		return java.net.URLDecoder.decode(pageUri, "utf-8");
		} catch (UnsupportedEncodingException e) {
			Logger.w(TAG, "解码出现异常 " + pageUri + e.getMessage());
		}
    	return pageUri;
    }
    
    /**
     * Form-encodes as UTF-8, so a space becomes '+' and '/' becomes %2F; for example "a b/c" gives
     * "a+b%2Fc". Null or empty input is returned as is, and on UnsupportedEncodingException the
     * input is returned unencoded.
     */
    public static String URLEncoder(String pageUri) {
    	if (TextUtils.isEmpty(pageUri)) {
    		return pageUri;
    	}
    	try {
    		return java.net.URLEncoder.encode(pageUri, "utf-8");
		} catch (UnsupportedEncodingException e) {
			Logger.w(TAG, "编码出现异常 " + pageUri + e.getMessage());
		}
    	return pageUri;
    }    

    /**
     * Unlike URLDecoder above, android.net.Uri.decode keeps '+' as a literal plus and only decodes
     * %XX escapes.
     */
    public static String UriDecode(String pageUri){
    	if (TextUtils.isEmpty(pageUri)) {
    		return pageUri;
    	}
    	return android.net.Uri.decode(pageUri);
    }
    
    /**
     * Uri.encode writes a space as %20 rather than '+', which is the difference from URLEncoder
     * above.
     */
    public static String UriEncode(String pageUri){
    	if (TextUtils.isEmpty(pageUri)) {
    		return pageUri;
    	}
    	return android.net.Uri.encode(pageUri);
    }    
    

    
    /**
     * An IGetAsertsStrategy injected into AppFactory takes precedence; otherwise the app's
     * accept-language value from ClientResourceUtils is returned. Either source may give null,
     * which getConfigPrePath would turn into the zh-CN default.
     */
    public static String getLocalConfig() {
    	String defaultLang = null;
    	IGetAsertsStrategy strategy =  AppFactory.instance().getIGetAsertsStrategy();
    	if (strategy != null) {
    		Logger.w(TAG, "使用其它方注入的策略，读取aserts 前缀文件夹名称-----------");
        	defaultLang = strategy.getLocalConfig();
    	}else {
    		defaultLang = ClientResourceUtils.getAppMafAcceptLanguage();
    	}
    	return defaultLang;
    }
    
    /**
     * 判断 assets/app_factory 下是否存在该配置
     * 
     * @param context
     * @param configName
     * @return
     */
    public static boolean isConfigValid(Context context, String configName) {
    	// Only the direct entries of assets/app_factory are listed and compared by exact,
    	// case-sensitive name, so a nested path such as "zh-CN/x.json" never matches. A null
    	// context, an empty name or an IOException while listing all give false.
    	if (context == null || TextUtils.isEmpty(configName)) {
    		return false;
    	}
        android.content.res.AssetManager assetManager = context.getAssets();  
        String[] fileNames;
		try {
			fileNames = assetManager.list("app_factory");
	        if (fileNames != null && fileNames.length > 0) {
	        	for (String name: fileNames) {
	        		if (name == null) {
	        			continue;
	        		}
	        		
	        		if(name.equals(configName)) {
	        			return true;
	        		}
	        	}
	        }				
		} catch (IOException e) {
			e.printStackTrace();
			LogHandler.e(TAG, "list assets app_factory 出错" + e.getMessage());
		}
    	
    	return false;
    }

	/**
	 * Unlike TextUtils.isEmpty, whitespace-only text also counts as empty: "  " gives true here.
	 */
	public static boolean isEmpty(@Nullable CharSequence str) {
		return str == null || str.toString().trim().length() == 0;
	}


    /**
     * app_factory 根路径
     * @return
     */
    public static String getAssertAppFactoryRoot() {
    	// Gives "app_factory" plus the platform separator, "app_factory/" on Android; callers
    	// append a language folder name directly after it.
    	StringBuilder path = new StringBuilder();
    	return path.append("app_factory").append(File.separator).toString();
    }
    
    /**
     * aserts 下面的配置文件
     * @return
     */
    public static String getConfigPrePath(Context context, String lang) {
    	// zh-CN is returned without reading assets and is also the fallback for every other case.
    	// Example: lang "en" with an assets/app_factory/en folder gives "app_factory/en"; lang
    	// "fr" with no such folder, or a null context, gives "app_factory/zh-CN".
    	if ("zh-CN".equals(lang)) {
    		return getAssertAppFactoryRoot() + "zh-CN";
    	}
    	
    	if (!TextUtils.isEmpty(lang)) {
    		try {
    	        if (context != null) {
        	        android.content.res.AssetManager assetManager = context.getAssets();  
        	        String[] fileNames;
    					fileNames = assetManager.list("app_factory");
        	        if (fileNames != null && fileNames.length > 0) {
        	        	for (String name: fileNames) {
        	        		if (name == null) {
        	        			continue;
        	        		}
        	        		
        	        		if(name.equals(lang)) {
        	        			return getAssertAppFactoryRoot() + lang;
        	        		}
        	        	}
        	        }
    	        }else {
    	        	LogHandler.w(TAG, "getConfigPrePath find context is null ");
    	        }
    		} catch (Exception e) {
    			// Any exception from listing assets is logged and the method falls through to the
    			// zh-CN default.
    			LogHandler.e(TAG, "list assets app_factory 出错" + e.getMessage());
    		}
    	}

    	return getAssertAppFactoryRoot() + "zh-CN";   	
    }

    /**
     * 拼装Page name
     * @param componentId
     * @param pageName
     * @return component id + "." + page name
     */
    public static String getComId(String componentId, String pageName)
    {
        // Both parts are trimmed before joining, so (" com.a.b ", "main ") gives "com.a.b.main"; a
        // null argument throws NullPointerException from trim().
        StringBuilder sb = new StringBuilder();
        sb.append(componentId.trim()).append(".").append(pageName.trim());

        return sb.toString();
    }


    /**
     * 根据key 获取环境类型
     * @param key
     * @return
     */
    @Deprecated
	public static ProtocolConstant.ENV_TYPE getEnvByKey(int key)
    {
        // Keys without a case below, such as 3, 4 or 11 to 15, leave the result as UNKNOWN.
        ProtocolConstant.ENV_TYPE envType = ProtocolConstant.ENV_TYPE.UNKNOWN;
        switch (key)
        {
            case 1: //开发环境
                envType = ProtocolConstant.ENV_TYPE.DEV;
                break;
            case 2:
                envType = ProtocolConstant.ENV_TYPE.TEST;
                break;
            case 5:
                envType = ProtocolConstant.ENV_TYPE.PRE_FORMAL;
                break;
            case 6:
                envType = ProtocolConstant.ENV_TYPE.PRESSUER_TEST;
                break;
            case 7:  //集成
                envType = ProtocolConstant.ENV_TYPE.INTEGRATION;
                break;
            case 8:  //正式
                envType = ProtocolConstant.ENV_TYPE.FORMAL;
                break;
            case 9:
                envType = ProtocolConstant.ENV_TYPE.FORMAL_B;
                break;
            case 10:
                envType = ProtocolConstant.ENV_TYPE.AWS;
                break;
            case 16:
                envType = ProtocolConstant.ENV_TYPE.PARTY_HOME;
                break;
        }

        return  envType;
    }

    /**
     * 删除字符串以 http等字符串开头的scheme字符
     * @param pageName
     * @return
     */
    public static String deleteEventNamePre(String pageName) {
        // Delegates to CommonUtils.getEventName to remove the scheme prefix from the name.
        return CommonUtils.getEventName(pageName);
    }


    /**
     * 判定事件是否有效
     * @param eventName
     * @param peerId
     * @return
     */
    public static boolean isShouldEventSend(String eventName, String peerId)
    {
        // The protocol part of the event name is extracted first, then CommonUtils decides whether
        // an event with that protocol is sent to the given peer.
        String protocol = CommonUtils.getEventProtocol(eventName);
        return CommonUtils.isEventSend(protocol, peerId);
    }

    /**
     * 获取图片文件对应的 drawable 资源 id
     * @param fileName
     * @return
     */
    public static int getDrawableId(Context context, String fileName) {
    	// The name is trimmed, its first "images/" removed and its extension dropped, so "
    	// images/icon.png " is looked up as drawable "icon" in the app's own package. Ids go into
    	// idMap; an id of 0 (not found) is stored too but never served from the cache, because the
    	// check below needs a positive id, so missing names are looked up again on each call. Null
    	// or blank names and a null context return 0.
    	if (fileName != null) {
    		fileName = fileName.trim();
    	}
    	
    	if (TextUtils.isEmpty(fileName)) {
    		return 0;
    	}
    	String tempName = deleteFileType(fileName.replaceFirst("images/", ""));
    	if (context != null && !TextUtils.isEmpty(tempName)) {
    		Integer idTem = idMap.get(tempName);
    		if (idTem!= null && idTem > 0) {
    			return idTem;
    		}
    		
        	Resources resources = context.getResources();
        	if (resources != null) {
        		int id = resources.getIdentifier(
        				tempName, "drawable", context.getPackageName());
        		idMap.put(tempName, id);
        		return id;
        	}
    	}

    	return 0;
    }
    
    /**
     * Process-wide cache from stripped drawable name to resource id, filled only by getDrawableId
     * and never cleared.
     */
    private static Map<String, Integer> idMap = new HashMap<String, Integer>();

    //删除文件类型
    public static String deleteFileType(String fileName) {
        // Keeps the text before the first dot: "icon.9.png" gives "icon", "icon" gives "icon", and
        // ".png" gives null because the first part is empty. Null or blank input gives null; an
        // all-dot name such as "..." splits into an empty array and is returned unchanged.
        if (fileName == null || fileName.trim().length() == 0) {
            return null;
        } else {
            String[]TemStrs = fileName.split("\\.");
            if (TemStrs != null && TemStrs.length != 0) {
                if (TemStrs[0].trim().length() == 0) {
                    return null;
                } else {
                    return TemStrs[0];
                }
            } else {
                return fileName;
            }
        }

    }

    /**
     * 删除path 中的参数数据 ? 以及后面的数据
     * @param path
     * @return
     */
    public static String deleteParamData(String path) {
        if (TextUtils.isEmpty(path)) {
        	return path;
        }
        int index = -1;
        String pageName = path;
        if (pageName != null && pageName.contains("?")) {
            index = pageName.indexOf("?");
            pageName = pageName.substring(0, index);
        }
        return pageName;
    }
    
    /**
     *  获取 data 目录 如果没有则创建目录
     * @param context
     * @param sceneName 场景名称
     * @return data 路径
     */
	public static String getDataDir(Context context, String sceneName) {
		// Builds <root>/app_factory/data/ plus an optional scene folder, with the root taken from
		// AppFactory.getAppRootSdCardDir, and creates missing directories. A null root or a failed
		// mkdirs gives null. File.getPath drops the trailing separator, so scene "chat" yields
		// "<root>/app_factory/data/chat"; a blank scene name is ignored and the data folder itself
		// is returned.
		String path = AppFactory.instance().getAppRootSdCardDir(context);
		if (path == null) {
            return null;
        }
		path += File.separator + "app_factory" + File.separator + "data" + File.separator;
		if (sceneName != null && sceneName.trim().length() != 0) {
			path += sceneName + File.separator;
		}
        File file = new File(path);
        boolean result = true;
        if (!file.exists()) {
        	result = file.mkdirs();
        }
        if (result) {
        	return file.getPath().toString();
        }else {
    		return null;
    	}
	}
	
	/**
	 * 判定方法是否重写。
	 * @param clazz
	 * @param superClass
	 * @param methodName
	 * @param argType
	 * @return
	 */
	public static boolean isOverride(Class<?> clazz, Class<?> superClass, String methodName, Class<?>... argType) {
		// True only when a class from clazz up to, but not including, superClass declares the
		// public method that getMethod finds. Example: B extends A extends ComponentBase and only
		// A declares onStart(): for B, getMethod finds A's method, whose declaring class is not B,
		// so the walk recurses to A, matches and returns true. If only ComponentBase declares it,
		// the walk reaches ComponentBase, whose name equals superClass, and returns false.
		// Non-public methods are invisible to getMethod, and a missing method gives false.
		if(clazz == null 
				|| superClass == null
				|| methodName == null
				|| methodName.length() <= 0
				|| !superClass.isAssignableFrom(clazz)) {
			return false;
		}
		try {
			if(clazz.getName().equals(superClass.getName())) {
				return false;
			}
			Method classMethod = clazz.getMethod(methodName, argType);
			if(classMethod != null) {
				String className = classMethod.getDeclaringClass().getName();
				if(clazz.getName().equals(className)) {
					return true;
				}
				return isOverride(clazz.getSuperclass(), superClass, methodName, argType);
			}
			return isOverride(clazz.getSuperclass(), superClass, methodName, argType);
		} catch (NoSuchMethodException e) {
			Logger.e(TAG, e.getMessage());
			return false;
		}
	}
	
	/**
	 * Same check with ComponentBase as the boundary, so a method declared only on ComponentBase
	 * counts as not overridden.
	 */
	public static boolean isOverrideComponentBase(Class<?> clazz, String methodName, Class<?>... argType) {
		return ProtocolUtils.isOverride(clazz, ComponentBase.class, methodName, argType);
	}
	
	
	/**
	 * 生成错误提示信息。
	 * @param needExit
	 * @param errorMessage
	 * @return
	 */
	public static String getErrorMessage(boolean needExit, String errorMessage) {
		// Builds the JSON text by hand: (true, "timeout") gives
		// {"result":true,"message":"timeout"}. The message is inserted verbatim without escaping,
		// and a null message becomes the word null inside the quotes.
		StringBuilder stringBuilder = new StringBuilder("{");
		stringBuilder.append("\"result\":").append(needExit).append(",");
		stringBuilder.append("\"message\":").append("\"").append(errorMessage).append("\"}");
		return stringBuilder.toString();
	}
	
	/**
	 * 生成成功信息。
	 * @param success
	 * @return
	 */
	public static String getSuccessMessage(boolean success) {
		// (false) gives {"result":false}.
		StringBuilder stringBuilder = new StringBuilder("{");
		stringBuilder.append("\"result\":").append(success).append("}");
		return stringBuilder.toString();
	}
	
	/**
	 * 获取带附加信息的成功信息。
	 * @param success
	 * @param key
	 * @param value
	 * @return
	 */
	public static String getSuccessMessage(boolean success, String key, String value) {
		// Uses JSONObject, so the value is escaped: (true, "id", "7") gives
		// {"result":true,"id":"7"}. A JSONException is only printed, and whatever was put before
		// it is still returned.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("result", success);
			jsonObject.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Same as the String variant but writes the value as a JSON boolean: (true, "login", false)
	 * gives {"result":true,"login":false}.
	 */
	public static String getSuccessMessage(boolean success, String key, boolean value) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("result", success);
			jsonObject.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	/**
	 * 获取带数组的成功信息。
	 * @param key
	 * @param jsonArray
	 * @return
	 */
	public static String getSuccessMessage(String key, JSONArray jsonArray) {
		// No result field is added here: ("list", [1,2]) gives {"list":[1,2]}. The key goes in
		// unescaped, and a null jsonArray throws NullPointerException.
		StringBuilder stringBuilder = new StringBuilder("{");
		stringBuilder.append("\"").append(key).append("\":").append(jsonArray.toString()).append("}");
		return stringBuilder.toString();
	}

	/**
	 * 跳转到登录页面
	 * @param context 上下文
	 * @param command 登录完成回调命令
	 * @param forceLogin 是否强制登录
	 */
	public static void goLogin(Context context, ApfCommand command, boolean forceLogin) {
		// Fires the "uc_start_page_login" event carrying the callback command, a fixed type of 1
		// and the force flag; a null context only logs a warning and nothing is fired.
		if(context == null) {
			Logger.w(TAG, "goLogin() param context is null");
			return;
		}
		MapScriptable scriptable = new MapScriptable();
		scriptable.put("key_command", command);
		scriptable.put("type", 1);
		scriptable.put("guest_login_force", forceLogin);
		AppFactory.instance().triggerEvent(context, "uc_start_page_login",scriptable);
	}
	
	
    /**
     * 解析页面路由使用
     * @param url 例如 cmp://com.xxx.xxxx.com_demo.amain_component/setting_page?ty=1
     * @param  routeMap 内容格式地址{"cmp://com.example.demo.component/setting_page": "cmp://com.example.demo.component/properties_demo_page"
     */
    public static PageUri goPageRoute(String url, Map<String, RouteBean> routeMap) {
    	if (url == null || url.trim().length() == 0) {
        	return null;
        }
    	
    	url = url.trim();
    	long start = System.currentTimeMillis();
    	String nextRouteUrl = getPageRoute(url, routeMap);
    	
    	if (nextRouteUrl != null && nextRouteUrl.trim().length() != 0) {
    		  //拼装路由地址
    		StringBuilder stringBuilder = new StringBuilder();
    		// bean is non-null here: getPageRoute returned a destination only after finding a bean
    		// under this same key, computed from the same trimmed url.
    		RouteBean bean = routeMap.get(ProtocolUtils.parseUrlWithoutSeqParam(url));
    		nextRouteUrl = nextRouteUrl.trim();
    		String routeLinkBegin = ProtocolUtils.parseUrlWithoutSeqParam(nextRouteUrl.trim());
    		String sourceSeq = ProtocolUtils.parsePageSeq(url); //输入的序列号
    		String middleSeq = ProtocolUtils.parsePageSeq(nextRouteUrl);  //中间的序列号
    		String endSeq = ProtocolUtils.parsePageSeq(bean.getSourceUrl());  //结尾的序列号
    		
    		Map<String, String> mapSource = ProtocolUtils.parseParam(url); //输入参数
    		Map<String, String> mapMiddle = ProtocolUtils.parseParam(nextRouteUrl); //中间参数
    		Map<String, String> mapEnd = ProtocolUtils.parseParam(bean.getSourceUrl());  //结尾参数
    		
    		boolean haveLeftSlash = false;  //左侧为带 /
    		
    		//拼装路由链接地址
    		if (routeLinkBegin != null) {
    			stringBuilder.append(routeLinkBegin);
    			if (routeLinkBegin.endsWith("/")) {
    				haveLeftSlash = true;
    			}
    		}
    		
    		//拼装序列号
    		String lastSeq = sourceSeq;
    		if (lastSeq == null || lastSeq.trim().length() == 0) {
    			lastSeq = middleSeq;
    		}
    		
    		if (lastSeq == null || lastSeq.trim().length() == 0) {
    			lastSeq = endSeq;
    		}
    		
    		if (lastSeq != null && lastSeq.trim().length() > 0) {
    			if (haveLeftSlash) {
    				stringBuilder.append(lastSeq);
    			}else {
    				stringBuilder.append("/" + lastSeq);
    			}
    		}else {
    			//拼装的地址右侧带/
        		if (haveLeftSlash) {
        			stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        		}
    		}
    		
    		//拼装参数
    		Map<String, String> shouldAppendMap = new HashMap<String, String>();
    		if (mapEnd != null && mapEnd.size() > 0) {
    			for (String key:mapEnd.keySet()) {
    				shouldAppendMap.put(key, mapEnd.get(key));
    			}
    		}
    		
    		if (mapMiddle != null && mapMiddle.size() > 0) {
    			for (String key:mapMiddle.keySet()) {
    				shouldAppendMap.put(key, mapMiddle.get(key));
    			}
    		}    		
    		
    		if (mapSource != null && mapSource.size() > 0) {
    			for (String key:mapSource.keySet()) {
    				shouldAppendMap.put(key, mapSource.get(key));
    			}
    		}       		
    		
    		// Params are appended in HashMap iteration order, which is unspecified, so the query
    		// order may differ from the inputs; values are copied as parsed, without re-encoding.
    		if (shouldAppendMap.size() > 0) {
    			stringBuilder.append("?"); //拼装参数
    			for (String key:shouldAppendMap.keySet()) {
    				stringBuilder.append(key + "=" + shouldAppendMap.get(key) + "&");
    			}

    			if (stringBuilder.toString().endsWith("&")) {
        			stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        		}
    		}
    		nextRouteUrl = stringBuilder.toString().trim();

    		long end = System.currentTimeMillis();
    		Logger.i(TAG, "goPageRoute " + "耗时 " + (end - start)
    				+ "ms 输入url= " + url + " 路由以后的url= "
    				+ nextRouteUrl);
    		// A rewritten URL that PageUri rejects is discarded and the original input is used
    		// instead.
    		PageUri uri = new PageUri(nextRouteUrl);
    		if (!uri.isValid()) {
    			Logger.i(TAG, "goPageRoute " + "路由以后的地址非法 " + "使用原始的地址 route " + uri.getPageUrl());
    			return new PageUri(url);
    		}else {
    			return uri;
    		}
    	}else {
    		Logger.i(TAG, "goPageRoute " + "目标路由是空，url =  " + url);
    		return new PageUri(url);
    	}
	}
    
    /**
     * 解析页面路由使用
     * @param url 例如 cmp://com.xxx.xxxx.com_demo.amain_component/setting_page?ty=1
     * @param  routeMap 内容格式地址{"cmp://com.example.demo.component/setting_page": "cmp://com.example.demo.component/properties_demo_page"
     */
    public static String getPageRoute(String url, Map<String, RouteBean> routeMap) {
    	if (url == null || url.trim().length() == 0) {
    		return null;
    	}
    	
    	url = url.trim();
    	if (routeMap == null || routeMap.size() == 0) {
    		return null;
    	}
    	String key = ProtocolUtils.parseUrlWithoutSeqParam(url);
    	RouteBean bean = routeMap.get(key);
		if (bean == null) {
			return null;
		}else {
			String nextRouteUrl = bean.getDestinationUrl();
			if (nextRouteUrl == null || nextRouteUrl.trim().length() == 0) {
        		Logger.i(TAG, "goPageRoute " + "目标路由是空，key是 " + key);
				return null;
        	}
			
        	nextRouteUrl = getRoutePropertyPage(nextRouteUrl);
        	if (nextRouteUrl == null || nextRouteUrl.trim().length() == 0) {
        		Logger.i(TAG, "goPageRoute " + "目标路由是空，key是 " + key);
				return null;
        	}
			
			
        	return nextRouteUrl;
		}    	
	}
	
	/**
	 * 获取路由 目标地址信息，如果目标地址是属性，则直接读取属性
	 * @param nextRouteUrl 路由 目标
	 * @return 属性值
	 */
	public static String getRoutePropertyPage(String nextRouteUrl) {
		String route = nextRouteUrl;
		if (TextUtils.isEmpty(route)) {
			Logger.w(TAG,"route的值为空");
			return null;
		}
		route = route.trim();
		if (nextRouteUrl.startsWith("property:")) {
			if (!nextRouteUrl.startsWith("property://")) {
				Logger.w(TAG,"route的property必须以property://打头");
				return null;
			}
			String propertyUrl = route.substring(route.indexOf("property://") + 11);
			if (TextUtils.isEmpty(propertyUrl)) {
				Logger.w(TAG,"route的property值为空");
				return null;
			}
			int idx = propertyUrl.lastIndexOf("/");
			if (idx > 0) {
				String componentId = propertyUrl.substring(0, idx);
				IConfigBean bean = AppFactory.instance().getConfigManager().getComponentConfigBean(componentId);
				if (bean != null) {
					String propertyKey = propertyUrl.substring(idx, propertyUrl.length());
					if (TextUtils.isEmpty(propertyKey)) {
						Logger.w(TAG,"route的property的属性名为空");
						return null;
					}
					int i = propertyKey.indexOf("$");
					// Requires a '$' in the key part; a '$' in last position passes this test but
					// yields an empty name, which is rejected below.
					if (i < 0 || i > propertyKey.length() - 1) {
						Logger.w(TAG,"route的property的属性不符合规范");
						return null;
						
					}
					// 提取 ${...} 中的属性名
					Pattern p = Pattern.compile("(?<=\\$\\{)(.+?)(?=\\})");
					Matcher m = p.matcher(propertyKey);
					String propertyRealKey = "";
					if (m.find()) {  
					    propertyRealKey = m.group();
					}	
					if (propertyRealKey.isEmpty()) {
						propertyRealKey = propertyKey.substring(i + 1);
					}
					if (TextUtils.isEmpty(propertyRealKey)) {
						Logger.w(TAG,"route的property的属性不符合规范");
						return null;
					}
					return bean.getProperty(propertyRealKey, null);
				} 
				Logger.w(TAG,"route的property找不到对应组件");
				return null;
			} else {
				Logger.w(TAG,"route的property值不符合规范");
				return null;
			}
		} else {
			return nextRouteUrl;
		}
	}
    
	/**
	 * 去掉协议头
	 * 如果输入为  cmp://com.xxx.xxxx.xxx/first_page?ee=22，结果为 com.xxx.xxxx.xxx/first_page?ee=22
	 * @param url
	 * @return 协议头之后的内容
	 */
	public static String parseUrlWithoutProtocal(String url) {
        if (TextUtils.isEmpty(url)) {
        	return null;
        }
        
        String [] array = url.split("//");
        if (array != null && array.length > 1) {
        	return array[1];
        }
        return null;
	}	
	
	/**
	 * 解析协议
	 * @param url
	 * @return 如果输入为  cmp://com.xxx.xxxx.xxx/first_page?ee=22，结果为 cmp
	 */
    public static String parseProtocol(String url) {
        if (!TextUtils.isEmpty(url) && url.contains(":")) {
            int index = url.indexOf(":");
            if (index < 0) {
                return null;
            }
            String protocol = url.substring(0, index).trim().toLowerCase();
            return protocol;
        }
        return null;
    }
	
    /**
	 * 插件 1/6
	 * @param url
	 * @return 如果输入为  cmp://com.xxx.xxxx.xxx/first_page?ee=22，结果为 com.xxx.xxxx.xxx
	 */
	public static String parsePlugin(String url) {
        if (TextUtils.isEmpty(url)) {
        	return null;
        }
        
        if (url.trim().startsWith("http") || url.trim().startsWith("https")) {
        	return null;
        }
        
        url = deleteParamData(url);
        int index = -1;
        int index2 = -1;
        String newUrl = "";
        index = url.indexOf("//");
        
        if (index < 0) {
            return null;
        }
        index += 2;
        
        //截取 // 后面的数据
        newUrl = url.substring(index, url.length());
        if (newUrl == null) {
            return null;
        }

        index2 = newUrl.indexOf("/");
        if (index2 < 0) {
            return newUrl;
        }
        
        newUrl = newUrl.substring(0, index2);
        return newUrl;
    }
    
	/**
	 * 页面 2/6
	 * @param url
	 * @return 如果输入为  cmp://com.xxx.xxxx.xxx/first_page?ee=22，结果为 first_page
	 */
	public static String parsePageName(String url) {
        if (TextUtils.isEmpty(url)) {
        	return null;
        }
        
        if (url.trim().startsWith("http") || url.trim().startsWith("https")) {
        	return null;
        }
       
        if (url.startsWith("local://")) {
        	return UrlUtils.getUrlPath(url);
        }
        
        url = deleteParamData(url);
        int index = -1;
        int index2 = -1;
        String newUrl = "";
        index = url.indexOf("//");
        
        if (index < 0) {
            return null;
        }
        index += 2;
        
        //截取 // 后面的数据
        newUrl = url.substring(index, url.length());

        if (newUrl == null || newUrl.length() <= 0) {
        	return null;
        }

        index2 = newUrl.indexOf("/");
        if (index2 <= 0) {
            return null;
        }
        index2 += 1;
        newUrl = newUrl.substring(index2, newUrl.length());

        //判定后面是否还有下一级路径
        if (newUrl.contains("/")) {
        	return newUrl.substring(0, newUrl.indexOf("/"));
        }else {
        	return newUrl;
        }

    }
	
	/**
	 * 页面 3/6
	 * @param url
	 * @return 如果输入为  cmp://com.xxx.xxxx.xxx/first_page?ee=22，结果为 空，如果url里面带数字，则返回数字
	 */
	public static String parsePageSeq(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        if (url.trim().startsWith("http") || url.trim().startsWith("https")) {
            return null;
        }

        url = deleteParamData(url);
        String[] splitArray = url.split("//");
        if (splitArray == null || splitArray.length <= 1) {
            return null;
        }
        String newUrl = splitArray[1];
        if (newUrl == null) {
            return null;
        }
        String[] arrayPlus = newUrl.split("/");
        if (arrayPlus == null || arrayPlus.length <= 2 ) {
            return null;
        }

        return arrayPlus[2];
    }
	
	/**
	 * 获取纯 地址，如果输入为  cmp://com.xxx.xxxx.xxx/first_page?ee=22，结果为 cmp://com.xxx.xxxx.xxx/first_page
	 * @param url 输入路由地址
	 * @return 去掉序列号和参数后的地址
	 */
	public static String parseUrlWithoutSeqParam(String url) {
		if (isEmpty(url)) {
			return null;
		}
		
		String newUrl = deleteParamData(url);
		if (isEmpty(newUrl)) {
			return null;
		}
		
		if (newUrl.trim().startsWith("http")) {
			return newUrl;
		}
		
		String[] array = newUrl.split("//");
		if (array != null && array.length > 1) {
			String str = array[1];
			String[] arrayPlus = str.split("/");
			if (arrayPlus != null) {
				if (arrayPlus.length > 1) {
					str = arrayPlus[0] + "/" + arrayPlus[1];
					return array[0] + "//" + str;
				}else {
					return newUrl;
				}
			}
		}

		return null;
	}
	
	/**
	 * 获取 参数 
	 * @param url 如果输入为  cmp://com.xxx.xxxx.xxx/first_page?ee=22&ffff=ddd，结果为 {key->value}
	 * @return map
	 */
    public static Map<String, String> parseParam(String url) {
        if (TextUtils.isEmpty(url) || !url.contains("?")) {
            return null;
        }
       String [] array = url.split("[?]");

        if (array != null && array.length > 1) {
            String str = array[1];
            if (str == null) {
                return null;
            }

            String [] arrayParam = str.split("&");
            if (arrayParam != null && arrayParam.length >= 1) {
                Map<String, String> mapData = new HashMap<String, String> ();
                for (String tem: arrayParam) {
                    String[] arrayKey = tem.split("=");
                    if (arrayKey != null && arrayKey.length == 2) {
                        mapData.put(arrayKey[0], arrayKey[1]);
                    }
                }

                if (mapData.size() > 0) {
                    return mapData;
                }
            }

        }

        return null;
    }
	
    /**
     *  读取 路由文件
     * @param context 上下文
     * @param fileName 路由文件名称
     * @return map 集合
     */
	public static Map<String, String> parseRoutes(Context context, String fileName) {
		// Returns the raw source-to-destination strings from the file, without the key
		// normalisation that parseRouteToRouteBean applies; a null context or file name gives
		// null.
		if (context == null||fileName == null || fileName.trim().length() < 0) {
			return null;
		}
		String jsonData = JsonFileUtils.getJosnFromFile(context, fileName);
		Map<String, String> map = parseJsonToMapByRegular(jsonData);
        return map;
	}
	
	/**
	 * 解析路由。
	 * @param iJsonFactory json解析器
	 * @return 路由模型集合
	 */
	public static Map<String, RouteBean> parseRouteToRouteBean(IJsonFactory iJsonFactory) {
		// Same normalisation as the file-based overload below, but the raw map comes from
		// Json2JavaUtil using the given JSON factory; returns null when that map is null or empty.
		long start = System.currentTimeMillis();
		Map<String, String> map = Json2JavaUtil.presetRouteToRouteBean(iJsonFactory);
		Map<String, RouteBean> mapData = null;
		if (map != null && map.size() > 0) {
			Set<String> set = map.keySet();
			mapData = new HashMap<String, RouteBean> ();
			for (String key:set) {
				String routeKey = ProtocolUtils.parseUrlWithoutSeqParam(key);
				if (routeKey != null) {
					if (mapData.containsKey(routeKey)) {
						Logger.w(TAG, "当前key 已经有路由信息，这边重复 " + key);
					}
					
					// Entries with a null destination are skipped; a null key never gets here
					// because its route key is null.
					if (key == null || map.get(key) == null) {
						Logger.w(TAG, "key 或者对应的值是 null " + "key " + key + " mapValue.get(key) " + map.get(key));
						continue;
					}
					mapData.put(routeKey,new RouteBean(key.trim(), map.get(key).trim()));
				}else {
					Logger.i(TAG, "parseRouteToRouteBean "
							+"parseUrlWithoutSeqParam "
							+ "find key is null " + "原始的值是 " + key);
				}
			}
		}
		long end = System.currentTimeMillis();
		Logger.i(TAG, "[parseRouteToRouteBean] through IJsonFactory costs"
				+ (end - start) + "ms");
		return mapData;
	}
	
    /**
     *  读取 路由文件
     * @param context 上下文
     * @param fileName 路由文件名称
     * @return map 集合
     */
	public static Map<String, RouteBean> parseRouteToRouteBean(Context context, String fileName) {
		// Keys each RouteBean by parseUrlWithoutSeqParam of its source; a file that yields no
		// pairs gives null rather than an empty map.
		long start = System.currentTimeMillis();
		if (context == null||fileName == null || fileName.trim().length() < 0) {
			return null;
		}
		String jsonData = JsonFileUtils.getJosnFromFile(context, fileName);
		Map<String, String> map = parseJsonToMapByRegular(jsonData);
		Map<String, RouteBean> mapData = null;
		if (map != null && map.size() > 0) {
			Set<String> set = map.keySet();
			mapData = new HashMap<String, RouteBean> ();
			for (String key:set) {
				String routeKey = ProtocolUtils.parseUrlWithoutSeqParam(key);
				if (routeKey != null) {
					if (mapData.containsKey(routeKey)) {
						Logger.w(TAG, "当前key 已经有路由信息，这边重复 " + key);
					}
					
					
					if (key == null || map.get(key) == null) {
						Logger.w(TAG, "key 或者对应的值是 null " + "key " + key + " mapValue.get(key) " + map.get(key));
						continue;
					}
					
					mapData.put(routeKey,new RouteBean(key.trim(), map.get(key).trim()));
				}else {
					Logger.i(TAG, "parseRouteToRouteBean "
							+"parseUrlWithoutSeqParam "
							+ "find key is null " + "原始的值是 " + key);
				}
			}
		}
		
		long end = System.currentTimeMillis();
		Logger.i(TAG, "parseRouteToRouteBean " + "耗时 " + (end - start) + "ms");
        return mapData;
	}
	
    /**
     * 利用正则表达式解析json数据到Map中  "key":"value"
     * @param jsonStr
     * @return  map
     */
	public static Map<String,String> parseJsonToMapByRegular(String jsonStr){
		if (jsonStr == null || jsonStr.trim().length() < 0) {
			return null;
		}
		
		jsonStr = jsonStr .replace("{", "")
				.replace("}", "")
				.replace("\r\n", "")
				.trim();
        String[] jsonStrN = jsonStr.split(",");
        Map<String,String> jsonMap = new HashMap<String,String>();
        if (jsonStrN != null && jsonStrN.length > 0) {
        	for(int i = 0; i < jsonStrN.length; i++) {
            	String tem = jsonStrN[i];
            	//double quotations marks(双引号)
            	String[] temString = tem.split("\"\\s*:\\s*\"");
            	
            	if (temString == null || temString.length != 2) {
            		Logger.i("parseJsonToMapByRegular", "解析路由发现格式非法   " + jsonStrN[i]);
            		continue;
            	}else {
            		if (temString[0] == null || temString[1] == null) {
            			Logger.i("parseJsonToMapByRegular", "解析路由发现 key或者value为空" + jsonStrN[i]);
            			continue;
            		}
            		jsonMap.put(temString[0].replace("\"", "").trim(), temString[1].replace("\"", "").trim());
            	}
            }
        }

        return jsonMap;
	}

	/**
	 * 改变log级别
	 * @param context 上下文
	 * @param strURL 正确URL.
	 * @return 使用比较成功
	 */
	public static boolean changeLogLevel(Context context, String strURL) {
		// Matches by substring: a URL containing LOG_ALL sets the root log level to ALL and one
		// containing LOG_DEFAULT sets it to INFO, each with a toast, and LOG_ALL is tested first.
		// Returns true only when one of them matched.
		if (context == null) {
			Logger.e(TAG, "context is null ");
			return false;
		}
		
		if (TextUtils.isEmpty(strURL)) {
			Logger.e(TAG, "strURL is null ");
			return false;
		}
		
		if (strURL.contains(LOG_ALL)) {
			ProtocolUtils.setLogConfig(false);
			Toast.makeText(context, R.string.appfactory_log_level_all, Toast.LENGTH_LONG).show();
			return true;
		}else if (strURL.contains(LOG_DEFAULT)) {
			ProtocolUtils.setLogConfig(true);
			Toast.makeText(context, R.string.appfactory_log_level_info, Toast.LENGTH_LONG).show();
			return true;			
		}else {
			return false;
		}
	}
	
	/**
	 * 打开开发者工具
	 * @param context 当前上下文
	 * @param strURL 正确URL.
	 * @return 使用比较成功
	 */
	public static boolean openDevTool(Context context, String strURL) {
		// A URL containing DEV_TOOL fires "event_open_devtool" with no parameters and returns
		// true; any other URL returns false with no side effects.
		if (context == null) {
			Logger.e(TAG, "context is null ");
			return false;
		}
		
		if (TextUtils.isEmpty(strURL)) {
			Logger.e(TAG, "strURL is null ");
			return false;
		}
		
		if (strURL.contains(DEV_TOOL)) {
			AppFactory.instance().triggerEvent(context,
					"event_open_devtool", null);
			
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * 变换语言
	 * @param newConfig 系统新配置
	 */
	public static void configurationLocalChange(Configuration newConfig) {
		// Compares the new locale with the language and country stored in AppFactory. A new
		// language is stored and the process exits; the country is compared only when the language
		// is unchanged, and a new country also stores and exits. A null config, an uninitialised
		// AppFactory, a null stored language, or a null stored country with an unchanged language
		// leave everything as is.
		LogHandler.w(TAG, "configurationLocalChange-------------begin---------------------");
		if (newConfig == null) {
			return;
		}else if (!AppFactory.instance().isInited()) {
			LogHandler.w(TAG, "还没有初始化完成就不相应语言切换功能，有些手机一开机也会调用----------------------------------");
			return ;
		}
		String lang = AppFactory.instance().getLang();
		String country = AppFactory.instance().getCountry();
		if (lang != null) {
			if (!lang.equals(newConfig.locale.getLanguage())) {
				AppFactory.instance().setLang(newConfig.locale.getLanguage());
				LogHandler.w(TAG, "切换语言需要关闭程序，并重新初始化----------------------------------");
				doExitApplication();
			}else {
				if (country != null) {
					if (!country.equals(newConfig.locale.getCountry())) {
						AppFactory.instance().setCountry(newConfig.locale.getCountry());
						LogHandler.w(TAG, "切换语言需要关闭程序，并重新初始化----------------------------------");
						doExitApplication();
					}
				}
			}
		}
		
	}
	
	/**
	 * 开始执行退出
	 */
	public static void doExitApplication() {
		// Components are torn down by AppFactory.onDestroy before the own process is killed, with
		// System.exit as a second step. If onDestroy throws, the exception is only logged and the
		// process is not killed.
		try{
			LogHandler.i(TAG, "开始，执行退出语句--------------------------------");
			AppFactory.instance().onDestroy();
			LogHandler.i(TAG, "所有组件销毁结束，执行退出语句--------------------------------");
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}catch (Exception e) {
			LogHandler.e(TAG, "当前退出出现异常，不影响使用" + e.getMessage());
		}
	}
	
	/**
	 * 增加网络错误拦截器，并弹出提示框 
	 */
	public static void addClientErrorHandler() {
		// Registers an error handler with SecurityDelegate that acts only on HTTP 409 with extra
		// error code "MAF/CLIENT_NOT_MATCH" while the current context is an Activity. It then
		// shows a non-cancelable dialog with the server message; OK opens the check_new_version
		// page. When force_update is the Integer 1 the other button fires
		// "event_exit_application", otherwise it just dismisses. The handler returns 0 on every
		// path.
		SecurityDelegate.getInstance().addErrorHandler(new ErrorHandler() {
			
			@Override
			public int handle(IRequestDelegate paramIRequestDelegate,
					ResourceException paramResourceException) {
				if (paramResourceException != null) {
					Status status = paramResourceException.getStatus();
					if (status != null && 409 == status.getCode()) {
						Logger.w(TAG, "发现不兼容的服务端接口, code = 409");
						ExtraErrorInfo errorInfo = paramResourceException.getExtraErrorInfo();
						if (errorInfo != null) {
							final String code = errorInfo.getCode();
							String codeText = "code = " + code;
							if (!"MAF/CLIENT_NOT_MATCH".equals(code)) {
								return 0;
							}
							final String message = errorInfo.getMessage();
							String mesaageText = "message = " + message;
							String requestIDText = "request_id = " + errorInfo.getID();
							String hostIDText = "host_id = " + errorInfo.getHost();
							String serverTimeText = "server_time = " + errorInfo.getServerTime();
							int force = 0;
							// force_update must be an Integer; any other type fails the cast, is
							// caught, and leaves force at 0, so the dialog is not forced.
							if (errorInfo.getExInfo("force_update") != null) {
								try {
									force = (Integer)errorInfo.getExInfo("force_update");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							String forceUpdate = "force_update = " + force;
							// The dialog needs an Activity context; without one the error is
							// passed over silently.
							final Context context = AppFactory.instance().getCurrentActivityContext();
							if (context == null || !(context instanceof Activity)) {
								return 0;
							}
							final boolean isForce = force == 1 ? true : false;
							
							// Dialog creation is posted to AppFactory's UI handler, so it runs on
							// that handler's thread whichever thread reports the error.
							AppFactory.instance().getUiHandler().post(new Runnable() {
								
								@Override
								public void run() {
									AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context)
							        .setPositiveButton(R.string.appfactory_409_ok, new AlertDialog.OnClickListener() {
							              @Override
							              public void onClick(DialogInterface dialog, int which) {
							                  dialog.dismiss(); 
							                  
							                  AppFactory.instance().getIApfEvent().triggerEvent(context, "cmp://com.nd.smartcan.appfactory.demo.main_component/check_new_version",null);
							                  
							              }
							          })
							          .setCancelable(false)
							          .setTitle(R.string.appfactory_409_title)
							          .setMessage(message);
							          if (isForce) {
							              dialogBuilder.setNegativeButton(R.string.appfactory_409_cancel, new AlertDialog.OnClickListener() {
							                  @Override
							                  public void onClick(DialogInterface dialog, int which) {
							                      dialog.dismiss(); 
							                      
							                      AppFactory.instance().getIApfEvent().triggerEvent(context, "event_exit_application",null);
							                  }
							              });
							          }else {
							             dialogBuilder.setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
							                  @Override
							                  public void onClick(DialogInterface dialog, int which) {
							                      dialog.dismiss(); 
							                  }
							              });
							          }
							          dialogBuilder.create().show();
								}
							});							
						}
					}
				}
				return 0;
			}
		});
	}
	
	/**
     * 是否需要登录
     * @param pageUrl
     * @return false 不需要,true 需要.
     */
	public static boolean needAuthCheck(String pageUrl) {
		// Wraps the string in a PageUri and applies the rules of the overload below.
		return needAuthCheck(new PageUri(pageUrl));
	}
	/** 是否需要登录
     * @param uri
     * @return false 不需要,true 需要.
     */
	public static boolean needAuthCheck(PageUri uri) {
		// A logged-in user, a null uri, a non-cmp protocol, a blank page URL, the
		// main_component/main page or a missing ConfigManager all give false. For other cmp pages
		// the attributes are looked up by plugin and page name: no attributes means login is
		// required, otherwise it is required unless _allow_guest is true.
		if (MemberWrapper.instance().isLogin()) {
			Logger.i(TAG, "needAuthCheck:user has login!");
			return false;
		}
		
		if (uri == null) {
			Logger.w(TAG, "needAuthCheck:pageUri is null!");
			return false;
		}
		
		if (TextUtils.equals("cmp", uri.getProtocol())) {
			String url = uri.getPageUrl();
			if (TextUtils.isEmpty(url)) {
				Logger.w(TAG, "needAuthCheck:url is empty!");
				return false;
			}
			
			if(url.startsWith("cmp://com.nd.smartcan.appfactory.demo.main_component/main")) {
				return false;
			}
			
			ConfigManager configManager = AppFactory.instance().getConfigManagerImp();
			
			if(configManager == null) {
				Logger.w(TAG, "needAuthCheck:configManager is null!");
				return false;
			}
			
			IConfigBean bean = configManager.getPageAttributesBean(uri.getPlugin(), uri.getPageName());
			if(bean == null) {
				return true;
			}
			
			return !bean.getPropertyBool("_allow_guest", false);
		}
			
		Logger.w(TAG, "needAuthCheck:only support cmp!");
		return false;
	}
	
	/**
	 * Only a real Boolean under "__wait_done" counts; a String "true", another type, a missing key
	 * or a null param give false.
	 */
	public static boolean isWaitDown(MapScriptable param) {
		if (param != null) {
			Object value = param.get("__wait_done");
			if (value != null) {
				if (value instanceof Boolean) {
					return (Boolean) value;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * 设置log 配置
	 * @param onlyInfo  true 仅仅输出 info信息，否则输出全部
	 */
	public static void setLogConfig(boolean onlyInfo) {
		// Sets the root level to INFO or ALL, enables both file and logcat appenders, then calls
		// configure(); changeLogLevel uses this for its two switch URLs.
		if (onlyInfo) {
			ConfigureLog4J.getInstance().setRootLevel("INFO");
		}else {
			ConfigureLog4J.getInstance().setRootLevel("ALL");
		}
		
		ConfigureLog4J.getInstance().setUseFileAppender(true);
		ConfigureLog4J.getInstance().setUseLogCatAppender(true);
        ConfigureLog4J.getInstance().configure();
	}
	
	/**
	 * 开启严格模式
	 * @param context 上下文
	 */
	public static void startStrictMode(Context context) {
		// StrictMode is enabled only when build option open_strictmode is Boolean true, the app is
		// debuggable and the SDK level is at least 9; the thread policy and then the VM policy are
		// built from the same options. context must be non-null, since its ApplicationInfo is read
		// first.
		int applicationFlags = context.getApplicationInfo().flags;
		boolean isStart = false;
		HashMap<String, Object> buildOptions = AppFactory.instance().getBuildOption();
    	if (getStrictModeOptionValue(buildOptions, "open_strictmode")  //找到属性
    			&&((applicationFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) //是调试状态下
    			&&(Build.VERSION.SDK_INT >= 9)) { //大于或等于 9
    		setThreadPolicy(buildOptions);
    		setVmPolicy(buildOptions);
    		isStart = true;
    	}
    	
    	Logger.i(TAG, "------------------是否启用严格模式------------StrictMode-------------" + isStart);
	}
	
	/**
	 * 线程策略
	 * @param buildOptions
	 */
	public static void setThreadPolicy(HashMap<String, Object> buildOptions) {
		// Every policy built here logs violations. A detector is added for each build option that
		// is Boolean true, with resource-mismatch detection also limited to SDK 23 and above. If
		// no detector was chosen the thread policy is left unchanged, and the flash, dialog and
		// dropbox penalties are read only when one was.
		if (buildOptions == null || buildOptions.isEmpty()) {
			return;
		}
		
    	StrictMode.ThreadPolicy.Builder threadPolicyBuilder = new StrictMode.ThreadPolicy.Builder()
    	.penaltyLog();
    	
    	boolean isSet = false;
    	if (getStrictModeOptionValue(buildOptions, "open_strictmode_CustomSlowCalls")) { //执行缓慢的代码或者潜在慢的代码
    		Logger.i(TAG, "------------------启用严格模式------------检测应用中执行缓慢的代码或潜在缓慢的代码-------------");
    		threadPolicyBuilder.detectCustomSlowCalls();
    		isSet = true;
    	}

        if (getStrictModeOptionValue(buildOptions, "open_strictmode_disk_read")) {  //磁盘读
        	Logger.i(TAG, "------------------启用严格模式------------磁盘读-------------");
        	threadPolicyBuilder.detectDiskReads();
        	isSet = true;
        }
        
        if (getStrictModeOptionValue(buildOptions, "open_strictmode_disk_write")) { //磁盘写
        	Logger.i(TAG, "------------------启用严格模式------------磁盘写-------------");
        	threadPolicyBuilder.detectDiskWrites();
        	isSet = true;
        }
        
        if (getStrictModeOptionValue(buildOptions, "open_strictmode_network")) { //检查网络请求
        	Logger.i(TAG, "------------------启用严格模式------------检查网络请求-------------");
        	threadPolicyBuilder.detectNetwork();
        	isSet = true;
        }
        
        if (getStrictModeOptionValue(buildOptions, "open_strictmode_ResourceMismatches")) { //检查资源是否匹配
        	if (Build.VERSION.SDK_INT >= 23) {
        		Logger.i(TAG, "------------------启用严格模式------------检查资源是否匹配-------------");
        		threadPolicyBuilder.detectResourceMismatches();
        		isSet = true;
        	}
        }      
        
        if (isSet) {
            if (getStrictModeOptionValue(buildOptions, "open_strictmode_penaltyFlashScreen")) {  //在屏幕上显示一个白框闪烁，警告开发者
            	Logger.i(TAG, "------------------启用严格模式------------检查到问题时，闪屏提示(VmPolicy 无效)-------------");
            	threadPolicyBuilder.penaltyFlashScreen();
            }
            
            if (getStrictModeOptionValue(buildOptions, "open_strictmode_penaltyDialog")) {  //弹框提示
            	Logger.i(TAG, "------------------启用严格模式------------检查到问题时，对话框提示(VmPolicy 无效)-------------");
                threadPolicyBuilder.penaltyDialog();
            }
            
            if (getStrictModeOptionValue(buildOptions, "open_strictmode_penaltyDropBox")) { //将违规信息记录到 dropbox 系统日志目录中（/data/system/dropbox）
            	Logger.i(TAG, 
            			"------------------启用严格模式------------检查到问题时"
                +",将违规信息记录到 dropbox 系统日志目录中（/data/system/dropbox）"
                +"，你可以通过如下命令进行查看："
                +"adb shell dumpsys dropbox data"
                +"appstrictmode"
                +"-------------");
            	threadPolicyBuilder.penaltyDropBox();
            }        	
                
            android.os.StrictMode.setThreadPolicy(threadPolicyBuilder.build());
        }
	}
	
	/**
	 * Vm 策略
	 * @param buildOptions
	 */
	public static void setVmPolicy(HashMap<String, Object> buildOptions) {
		// Mirrors setThreadPolicy for the VM: cleartext-network checks need SDK 23, file-URI
		// exposure 18 and registration leaks 16. Only the dropbox penalty is offered, and the
		// policy is installed only when at least one detector was chosen.
		if (buildOptions == null || buildOptions.isEmpty()) {
			return;
		}
		
		StrictMode.VmPolicy.Builder vmPolicyBuilder =  new StrictMode.VmPolicy.Builder()
    	.penaltyLog();
        boolean isSet = false;
        if (getStrictModeOptionValue(buildOptions, "open_strictmode_ActivityLeaks")) {
        	Logger.i(TAG, "------------------启用严格模式------------检查Activity泄露-------------");
        	vmPolicyBuilder.detectActivityLeaks(); //Activity泄漏
        	isSet = true;
        }
        
        if (getStrictModeOptionValue(buildOptions, "open_strictmode_CleartextNetwork")) { //明文的网络
        	if (Build.VERSION.SDK_INT >= 23) {
        		Logger.i(TAG, "------------------启用严格模式------------检测明文的网络-------------");
        		vmPolicyBuilder.detectCleartextNetwork();
        		isSet = true;
        	}
        }
        
        if (getStrictModeOptionValue(buildOptions, "open_strictmode_FileUriExposure")) { //文件uri暴露
        	if (Build.VERSION.SDK_INT >= 18) {
        		Logger.i(TAG, "------------------启用严格模式------------检查文件uri暴露-------------");
        		vmPolicyBuilder.detectFileUriExposure();
        		isSet = true;
        	}
        }
        
        if (getStrictModeOptionValue(buildOptions, "open_strictmode_LeakedClosableObjects")) { //未关闭的Closable对象泄露
        	Logger.i(TAG, "------------------启用严格模式------------检查未关闭的Closable对象泄露-------------");
        	vmPolicyBuilder.detectLeakedClosableObjects();
        	isSet = true;
        }

        if (getStrictModeOptionValue(buildOptions, "open_strictmode_LeakedRegistrationObjects")) {//广播或者服务等未注销导致泄漏
        	if (Build.VERSION.SDK_INT >= 16) {
        		Logger.i(TAG, "------------------启用严格模式------------检查广播或者服务等未注销导致泄漏 -------------");
        		vmPolicyBuilder.detectLeakedRegistrationObjects();
        		isSet = true;
        	}
        }  
        
        if (getStrictModeOptionValue(buildOptions, "open_strictmode_LeakedSqlLiteObjects")) {//检查泄露的Sqlite对象
        	Logger.i(TAG, "------------------启用严格模式------------检查泄露的Sqlite对象 -------------");
        	vmPolicyBuilder.detectLeakedSqlLiteObjects();
        	isSet = true;
        }
        
        if (isSet == true) {
        	if(getStrictModeOptionValue(buildOptions, "open_strictmode_penaltyDropBox")) { //将违规信息记录到 dropbox 系统日志目录中（/data/system/dropbox）
        		Logger.i(TAG, 
            			"------------------启用严格模式------------检查到问题时"
                    +",将违规信息记录到 dropbox 系统日志目录中（/data/system/dropbox）"
                    +"，你可以通过如下命令进行查看："
                    +"adb shell dumpsys dropbox data"
                    +"appstrictmode "
                    +"-------------");        		
                vmPolicyBuilder.penaltyDropBox();
            }

        	StrictMode.setVmPolicy(vmPolicyBuilder.build());
        }
	}
	
	/**
	 * 获取严格模式配置项
	 * @param buildOptions
	 * @param optionName
	 * @return
	 */
	private static boolean getStrictModeOptionValue(HashMap<String, Object> buildOptions, String optionName) {
    	// Only a Boolean value counts, so a String "true" in buildOptions reads as false; a null
    	// or empty map, a blank name or a missing key also give false.
    	boolean isChecked = false;
    	if (buildOptions == null || buildOptions.isEmpty()) {
    		return isChecked;
    	}
    	
    	if (TextUtils.isEmpty(optionName)) {
    		return isChecked;
    	}
    	
    	Object obj = buildOptions.get(optionName);
    	if (obj != null && obj instanceof Boolean) {
    		isChecked = Boolean.valueOf(obj.toString());
    	}
		
		return isChecked;
	}
	
	/**
	 * Uses an empty extendInfo.
	 */
	public static String getPerInfo(String eventName, String pageName, boolean isStart) {
		return getPerInfo(eventName, pageName, isStart, "");
	}
	
	/**
	 * Builds a multi-line JSON-like record where every value, including isStart and the current
	 * time in milliseconds, is a quoted string: ("open", "p1", true, "") gives eventName "open",
	 * id "p1", isStart "true", a quoted timeMillis and extendInfo "". Values are not escaped, and
	 * the page name is stored under the key id.
	 */
	public static String getPerInfo(String eventName, String pageName, boolean isStart, String extendInfo) {
		StringBuilder builder = new StringBuilder();
		builder.append("{").append("\n");
		builder.append("\"eventName\"").append(":")
		.append("\"").append(eventName).append("\",").append("\n")
		.append("\"id\"").append(":")
		.append("\"").append(pageName).append("\",").append("\n")
		.append("\"isStart\"").append(":")
		.append("\"").append(isStart).append("\",").append("\n")
		.append("\"timeMillis\"").append(":")
		.append("\"").append(System.currentTimeMillis()).append("\",")
		.append("\n")
		.append("\"extendInfo\"").append(":")
		.append("\"").append(extendInfo).append("\"").append("\n")
		.append("}");
		return builder.toString();
	}
}
