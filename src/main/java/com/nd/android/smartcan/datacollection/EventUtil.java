/*
 * Builds error log entries and posts them through DataCollection.methodTracing as a JSON string.
 * Each entry merges the caller's fields with a "sysInfo" map of device and app details. The richer
 * e overload first collects "response" details from a ResourceException, the stack trace as
 * "error" and the request URL and headers, then delegates to the map-based e. The string overload
 * wraps its message under "msg". Device details are gathered once and cached in a static map,
 * while language, IP and network fields are refreshed on every call.
 */
package com.nd.android.smartcan.datacollection;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.system.SystemInfoUtil;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpResponse;

public class EventUtil {
	private static final String TAG = "EventUtil";
	
	public static final String TRACE_NAME = "appfactoryfile";

	/**
	 * Built lazily by getSysInfo and returned directly, so every entry embeds the same map
	 * instance.
	 */
	private static Map<String, Object> mSysInfo;

	/**
	 * 打点e状态
	 *
	 * @param context
	 * @param traceName
	 * @param methodName
	 * @param logs
	 */
	public static void e(Context context, String traceName, String methodName, Map<String, Object> logs) {
		// A null map logs nothing; the other two overloads always pass a non-null map, so they
		// always post.
		if (logs != null) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("sysInfo", getSysInfo(context));
			// Caller fields go in after sysInfo, so a caller key named "sysInfo" replaces the
			// system details.
			map.putAll(logs);
			// Routes through the context-taking overload, which ignores context and posts the
			// event with phase "middle".
			DataCollection.methodTracing(context,traceName, methodName, mapToJsonStr(map));
		}
	}
	
	/**
	 * 打点e状态（附带异常和请求信息）
	 * 
	 * @param context
	 * @param traceName
	 * @param methodName
	 * @param logs
	 * @param exception
	 * @param clientResource
	 */
	public static void e(Context context, String traceName, String methodName, Map<String, Object> logs,
			Exception exception,
			ClientResource clientResource) {
		Map<String, Object> logMap = new HashMap<String, Object>();

		if (exception != null) {
			if (exception instanceof ResourceException) {
				Map<String, Object> map = new HashMap<String, Object>();

				// Headers and status line are available only when the failure wraps a
				// PerformException carrying an HTTP response.
				if ((exception.getCause() != null) && (exception.getCause() instanceof PerformException)) {
					PerformException performException = (PerformException) exception.getCause();
					HttpResponse integrateResponse = performException.getResponse();
					if (integrateResponse != null) {
						map.put("header", Arrays.asList(integrateResponse.getAllHeaders()));
						map.put("status", integrateResponse.getStatusLine());
					}
				}

				ExtraErrorInfo extraErrorInfo = ((ResourceException) exception).getExtraErrorInfo();
				if (extraErrorInfo != null) {
					map.put("body", extraErrorInfo.getJson());
				}

				// Added for every ResourceException, even when the nested map stays empty.
				logMap.put("response", map);
			}

			logMap.put("error", Log.getStackTraceString(exception));
		}

		if (clientResource != null) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("url", clientResource.getURI());
			map.put("headers", clientResource.getHeader());
			logMap.put("request", map);
		}

		if (logs != null) {
			// Caller fields go in last, so they override "response", "error" or "request" entries
			// of the same name.
			logMap.putAll(logs);
		}

		e(context, traceName, methodName, logMap);
	}

	/**
	 * 打点e状态
	 *
	 * @param context
	 * @param traceName
	 * @param methodName
	 * @param msg
	 */
	public static void e(Context context, String traceName, String methodName, String msg) {
		Map<String, Object> logs = new HashMap<String, Object>();
		logs.put("msg", msg);
		e(context, traceName, methodName, logs);
	}

	/**
	 *
	 * @param ex
	 * @return
	 */
	public static Map<String, Object> getResponseFormException(Exception ex) {
		// Extracts the same header and body details as the exception overload of e, but without
		// the status line; a null or non-ResourceException argument yields an empty map.
		Map<String, Object> map = new HashMap<String, Object>();

		if ((ex != null) && (ex instanceof ResourceException)) {
			if ((ex.getCause() != null) && (ex.getCause() instanceof PerformException)) {
				PerformException performException = (PerformException) ex.getCause();
				HttpResponse integrateResponse = performException.getResponse();
				if (integrateResponse != null) {
					map.put("header", Arrays.asList(integrateResponse.getAllHeaders()));
				}
			}

			ExtraErrorInfo extraErrorInfo = ((ResourceException) ex).getExtraErrorInfo();
			if (extraErrorInfo != null) {
				map.put("body", extraErrorInfo.getJson());
			}
		}

		return map;
	}

	public static Map<String, Object> getSysInfo(Context context) {

		// Device fields are set only when the cache is first created; if that first call passes a
		// null context they are never added later, because the map then already exists.
		if (mSysInfo == null) {
			// ConcurrentHashMap rejects null values, which is why each string below falls back to
			// an empty string.
			mSysInfo = new ConcurrentHashMap<String, Object>();
			if (context != null) {
				String appName = SystemInfoUtil.getAppName(context);
				mSysInfo.put("appName", appName != null ? appName : "");

				String model = SystemInfoUtil.getModel();
				mSysInfo.put("model", model != null ? model : "");

				String deviceId = Tools.getPhoneIMEIorESN(context);
				mSysInfo.put("deviceId", deviceId != null ? deviceId : "");

				String versionName = SystemInfoUtil.getVersionName(context);
				mSysInfo.put("versionName", versionName != null ? versionName : "");

				mSysInfo.put("versionCode", SystemInfoUtil.getVersionCode(context));
			}
		}

		// These values can change at runtime, so they are written into the cached map again on
		// each call.
		String defaultLanguage = SystemInfoUtil.getDefaultLanguage();
		mSysInfo.put("defaultLanguage", defaultLanguage != null ? defaultLanguage : "");

		String hostIp = Tools.getHostIp();
		mSysInfo.put("ip", hostIp != null ? hostIp : "");

		// Network fields need a context; a call without one keeps their previous values.
		if (context != null) {
			String networkType = SystemInfoUtil.getNetworkTypeName(context);
			mSysInfo.put("network", networkType != null ? networkType : "");

			mSysInfo.put("isNetworkAvailable", Tools.isNetworkAvailable(context));
		}
		return mSysInfo;
	}

	private static String mapToJsonStr(Map<String, Object> map){
		// If Jackson cannot serialize the map, this initial value is returned and the event is
		// still posted.
		String html = "";

		{
			try {
				html = Json2Std.getObectMapper().writeValueAsString(map);
			} catch (JsonProcessingException e1) {
				String log = "APF" + e1.getMessage();
			}
		}

		return html;
	}
}
