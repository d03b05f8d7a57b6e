/*
 * Locates registered JS bridge modules and calls their methods by reflection. invokeSync and
 * invokeAsync check the context and module name, find a live module object through getInvokeObj by
 * matching its entry name, and hand it to invokeMethodSync or invokeMethodAsyn. Those look up a
 * public method taking (INativeContext, JSONObject) and call it with the SmcContext.
 * getNewInstance instead creates a fresh module object: getInvokeClsName resolves a class name
 * from JsBridgeManager's registered keys or bridge list, and getMulInstanceDelegate instantiates
 * it with its no-argument constructor and passes the JSON construct parameters, before the result
 * is wrapped in a MulInstanceDelegateImp. Failures are logged and end in null or a silent return.
 */
package com.nd.smartcan.appfactory.utils;

import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.businessInterface.IJsCallBack;
import com.nd.smartcan.appfactory.js.IMulInstanceDelegate;
import com.nd.smartcan.appfactory.js.MulInstanceDelegateImp;
import com.nd.smartcan.appfactory.script.common.AdapterJsModule;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.IJsNewInstance;
import com.nd.smartcan.frame.js.INativeContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 *
 * JsPlugin执行相关工具类
 */

public final class InvokeJsMethodUtils {

	private static final String TAG = "InvokeJsMethodUtils";

	private static final String ADAPTER_MODULE = "AdapterJsModule";

	private InvokeJsMethodUtils() {
	}

	/**
	 * Resolves a class name in two stages. An exact match among JsBridgeManager's registered class
	 * keys wins; otherwise the first bridge module whose entry name contains the given name
	 * supplies its own class name. Returns null when neither matches or the bridge list is null.
	 */
	private static String getInvokeClsName(String moouleName) {
		Set<String> list = JsBridgeManager.getInstance().getRegisteredJsClassKeys();
		for (String cls : list) {
			if (cls.equals(moouleName)) {
				Logger.i(TAG, "匹配当前moduleName的注入类为" + JsBridgeManager.getInstance().getRegisteredJsClassName(cls));
				return JsBridgeManager.getInstance().getRegisteredJsClassName(cls);
			}
		}
		List<IJsModule> jsBridge =JsBridgeManager.getInstance().getJsBridge();
		if (jsBridge == null) {
			Logger.w(TAG, "js bridge list  is null");
			return null;
		}
		for (int i = 0; i < jsBridge.size(); i++) {
			Logger.i(TAG, "当前注册的编号：" + i + " |js方法类: " + jsBridge.get(i).getClass().getSimpleName()
					+ " module:" + jsBridge.get(i).getEntryName());
			// This is a substring match: a name such as "ui" matches an entry name
			// "sdk.ui.dialog", and the first match in list order wins.
			if (jsBridge.get(i).getEntryName().contains(moouleName)) {
				String cls = jsBridge.get(i).getClass().getName();
				Logger.i(TAG, "匹配当前moduleName的注入类为" + cls);
				return cls;
			}
		}
		return null;
	}


	/**
	 * Returns the first bridge module whose entry name contains moduleName. For an
	 * AdapterJsModule, the module it wraps (getWantRegisterModule) is returned instead of the
	 * adapter, so reflection later runs against the wrapped object.
	 */
	public static Object getInvokeObj( String moduleName ) {
		List<IJsModule> jsBridge = JsBridgeManager.getInstance().getJsBridge();
		if (jsBridge == null) {
			Logger.w(TAG, "js bridge list  is null");
			return null;
		}
		for (int i = 0; i < jsBridge.size(); i++) {
			Object item = jsBridge.get(i);
			if(item != null && item instanceof IJsModule){
				String module = ((IJsModule) item).getEntryName();
				if( module != null && module.contains(moduleName) ) {
					if (item instanceof AdapterJsModule) {
						return ((AdapterJsModule) item).getWantRegisterModule();
					} else {
						return item;
					}
				}
			} else {
				Logger.i(TAG, moduleName + " getInvokeObj 没有发现或者不是 IJsModule类型");
			}
		}
		return null;
	}

	public static Object getMulInstanceDelegate(String moouleName, JSONObject jsonObject) {
		Class<?> invokedClass = null;
		IJsNewInstance invokeObj = null;
		String clsName = getInvokeClsName(moouleName);
		if (clsName == null) {
			return null;
		}
		try {
			// A class name that cannot be loaded is logged and leads to a null result.
			invokedClass = Class.forName(clsName);
		} catch (ClassNotFoundException e) {
			Logger.w(TAG, e.getMessage());
		}
		if (invokedClass == null) {
			return null;
		}
		try {
			// Needs an accessible no-argument constructor, and the new object must implement
			// IJsNewInstance so it can take the JSON construct parameters below.
			invokeObj = (IJsNewInstance) invokedClass.newInstance();
		} catch (InstantiationException e) {
			Logger.w(TAG, e.getMessage());
		} catch (IllegalAccessException e) {
			Logger.w(TAG, e.getMessage());
		}
		if (invokeObj == null) {
			return null;
		}
		invokeObj.setConstructParam(jsonObject);
		return invokeObj;
	}

	/**
	 * @param moduleName
	 * @param param
	 * @return
	 * @desription 由没有构造函数的类得到有构造函数的 MulInstanceDelegate
	 */
	public static IMulInstanceDelegate getNewInstance(String moduleName, JSONObject param) {
		// Both arguments are required; if either is null, a warning is logged and null is returned
		// before any lookup.
		if (null == moduleName) {
			Logger.w(TAG, "param error: moduleName is null");
			return null;
		}
		if (null == param) {
			Logger.w(TAG, "param error: param is null");
			return null;
		}
		Object obj = getMulInstanceDelegate(moduleName, param);
		if (obj == null) {
			Logger.w(TAG, "获取多实例类对象失败");
			return null;
		}
		IMulInstanceDelegate delegate = new MulInstanceDelegateImp(obj);
		return delegate;
	}

	/**
	 * @param smcContext
	 * @param module
	 * @param method
	 * @param param
	 * @param iJsCallBack
	 * @description jssdk异步执行方法
	 */
	public static void invokeAsync(SmcContext smcContext, String module, String method, JSONObject param, IJsCallBack iJsCallBack) {
		Logger.i(TAG, "invokeJsSDKAsync start");
		if (null == smcContext) {
			Logger.w(TAG, "param error: context is null");
			return;
		}
		if (null == smcContext.getComponentId()) {
			Logger.w(TAG, "param error: component id is null");
			return;
		}
		if (null == module) {
			Logger.w(TAG, "param error: module name id is null");
			return;
		}
		// A null param or callback is only logged; the call still goes ahead with it.
		if (null == param) {
			Logger.w(TAG, "param error: param  is null");
		}
		if (null == iJsCallBack) {
			Logger.w(TAG, "param error: callBack  is null");
		}
		Object obj = getInvokeObj(module);
		if (null == obj) {
			Logger.w(TAG, "反射类实例化失败");
			return;
		}
		invokeMethodAsyn(smcContext, method, obj, param, iJsCallBack);
	}

	/**
	 * @param invokeObject
	 * @param method
	 * @param param
	 * @param callBack
	 * @description 反射执行方法
	 */
	public static void invokeMethodAsyn(final SmcContext smcContext, final String method, final Object invokeObject, final JSONObject param, final IJsCallBack callBack) {
		try {
			// Finds only public methods, inherited ones included, that are named method and take
			// exactly (INativeContext, JSONObject); the SmcContext is passed as the INativeContext
			// argument.
			Method invokeMethod = invokeObject.getClass().getMethod(method,
					new Class<?>[]{INativeContext.class, JSONObject.class});
			if (null == invokeMethod) {
				Logger.w(TAG, "反射类内部方法失败");
				return;
			}
			// The callback is stored on the context before the call, so the target method can
			// report its result through the context it receives.
			smcContext.setJsCallBack(callBack);
			invokeMethod.invoke(invokeObject, smcContext, param);
		} catch (NoSuchMethodException e) {
			Logger.w(TAG, e.getMessage());
		} catch (IllegalAccessException e) {
			Logger.w(TAG, e.getMessage());
		} catch (InvocationTargetException e) {
			// Exceptions thrown by the target method are caught here, logged and reported to the
			// callback, not rethrown.
			Logger.w(TAG, "InvocationTargetException:there is something wrong in the js method you called");
			Logger.w(TAG, String.valueOf(e.getCause()));
			if (callBack != null) {
				callBack.fail(String.valueOf(e.getCause()));
			}
		}
	}

	/**
	 * @param smcContext
	 * @param method
	 * @param invokeObject
	 * @param params
	 * @return
	 * @description 同步执行方法
	 */
	public static Object invokeMethodSync(SmcContext smcContext, String method, Object invokeObject, JSONObject params) {
		// Stays null when the method cannot be found, cannot be accessed or throws, so a null
		// result does not tell a failure from a method that returned null.
		Object obj = null;
		try {
			Method invokeMethod = invokeObject.getClass().getMethod(method,
					new Class<?>[]{INativeContext.class, JSONObject.class});
			if (null == invokeMethod) {
				Logger.w(TAG, "反射类内部方法失败");
				return null;
			}
			obj = invokeMethod.invoke(invokeObject, smcContext, params);
			Logger.i(TAG, "invokeJsSDKSync: result == " + obj);
		} catch (NoSuchMethodException e) {
			Logger.w(TAG, e.getMessage());
		} catch (IllegalAccessException e) {
			Logger.w(TAG, e.getMessage());
		} catch (InvocationTargetException e) {
			Logger.w(TAG, "InvocationTargetException:there is something wrong in the js method you called");
			Logger.w(TAG, e.getMessage());
		}
		return obj;
	}

	/**
	 * @param smcContext
	 * @param module
	 * @param method
	 * @param param
	 * @return
	 * @description js同步执行方法
	 */
	public static Object invokeSync(SmcContext smcContext, String module, String method, JSONObject param) {
		// Makes the same checks and lookup as invokeAsync, except that the method's return value
		// is passed back and a failure returns null.
		if (null == smcContext) {
			Logger.w(TAG, "param error: context is null");
			return null;
		}
		if (null == smcContext.getComponentId()) {
			Logger.w(TAG, "param error: component id is null");
			return null;
		}
		if (null == module) {
			Logger.w(TAG, "param error: module name id is null");
			return null;
		}
		if (null == param) {
			Logger.w(TAG, "param error: param  is null");
		}
		Object obj = getInvokeObj(module);
		if (null == obj) {
			Logger.w(TAG, "反射类实例化失败");
			return null;
		}
		return invokeMethodSync(smcContext, method, obj, param);
	}
}
