/*
 * Holds the native side of a JS call: an Android context, a component id, an event name and an
 * IJsCallBack. The success and fail overloads forward straight to that callback, so setJsCallBack
 * must be called before either is used. getValue answers only the data_path key, with the SD card
 * path.
 */
package com.nd.smartcan.appfactory.appfactoryContextWrapper;

import android.content.Context;

import com.nd.smartcan.appfactory.businessInterface.IJsCallBack;
import com.nd.smartcan.commons.util.helper.MafFileUtil;
import com.nd.smartcan.frame.js.IActivityProxy;
import com.nd.smartcan.frame.js.IContainerProxy;
import com.nd.smartcan.frame.js.INativeContext;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/*
 * JS 上下文
 *JSContext  <br>
 */
final public class SmcContext implements INativeContext {
 
	/** 回调事件名称 */
	private String eventName;
	
	/** JS上下文 */
	private Context context;
	
	/** 当前组件ID */
	private String componentId;
	
	/** JS回调 */
	private IJsCallBack jsCallBack;
	
	/**
	 * 用于构造本对象
	 * 
	 * @param ctx
	 *            ：上下文对象
	 */
    @Deprecated
    public SmcContext(Context ctx) {
        
        // This constructor leaves componentId null until setComponentId is called.
        this.context = ctx;
    }
    
    public SmcContext(Context ctx, String componentId) {
		this.context = ctx;
		this.componentId = componentId;
	}
    
    /**
     * js回调,失败
    */
    @Override
    public void fail(String value) throws IllegalStateException {
        
        // All four success and fail overloads call jsCallBack directly, so calling them before
        // setJsCallBack throws NullPointerException, and any exception the callback throws reaches
        // the caller.
        jsCallBack.fail(value);
    }

    /**
     * 获取组件ID
     * @return String
    */
    @Deprecated
    public String getComponentId() {
		return componentId;
	}
    
    /**
     * 获取上下文
     * @return Context
    */
    @Override
    public Context getContext() {
    	return context;
    }
    
    /**
     * 获取回调事件名称
     * @return String
    */
    public String getEventName() {
        return eventName;
    }
    
    /**
     * 获取数据
     * <p>当<code> key = data_path</code>时，获取SD卡数据路径</p>
     * @param key 键
     * @return 值
     */
    @Override
    public Object getValue(String key) {
    	
    	// key must not be null, since equals is called on it. The match is exact and
    	// case-sensitive, and every other key returns null.
    	if (key.equals("data_path")) {
    		// A separator is appended so callers can add a file name directly, giving the SD path,
    		// then the separator, then the name.
    		String path = MafFileUtil.getSDPath() + File.separator;
			return path;
		}
    	return null;
    }
    
    
    /**
     * 设置组件ID
     * @param componentId 组件ID
    */
    @Deprecated
    public void setComponentId(String componentId) {
		this.componentId = componentId;
	}

	/**
     * 设置js回调上下文
     * @param context 需要回调的上下文
    */
    public void setContext(Context context) {
        
        // Replaces the context returned by getContext. It does not touch jsCallBack, which is set
        // separately.
        this.context = context;
    }
	
	/**
     * 设置异步回调事儿名称
     * @param eventName 异步回调事儿名称
    */
    public void setEventName(String eventName) {
        // The event name is only stored here and read back by getEventName; nothing in this class
        // uses it to route callbacks.
        this.eventName = eventName;
    }
    
    /**
	 * 设置回调
	 *
	 * @param callBack 回调
	 */
	public void setJsCallBack(IJsCallBack callBack){
		// Replaces any earlier callback, so later success or fail calls go to the new one.
		this.jsCallBack = callBack;
	}
    
    /**
     * js回调,成功
    */
	@Override
    public void success(String request) throws IllegalStateException {

        jsCallBack.success(request); 
    }

    /**
     * 未实现
     */
    @Override
    public void callListener(JSONObject response) throws IllegalStateException {
    }

	/**
	 * 未实现
	 * @return null
	 */
    @Override
    public IActivityProxy getActivity() {
    	return null;
    }

    /**
     * 未实现
     * @return null
     */
    @Override
    public IContainerProxy getContainer() {
    	return null;
    }

    /**
     * 未实现
     */
    @Override
    public void callListener(String request) throws IllegalStateException {
    }

    /**
     * js回调,失败
     */
    @Override
    public void fail(JSONObject response) throws IllegalStateException {
        jsCallBack.fail(response);
    }

    /**
     * 未实现
     */
    @Override
    public void notify(JSONObject response) throws IllegalStateException {
    }

    /**
     * 未实现
     */
    @Override
    public void notify(String request) throws IllegalStateException {
    }

    /**
     * 未实现
     */
    @Override
    public void putContextObject(String key, Object object) {
    }

    /**
     * 未实现
     */
    @Override
    public void putContextObjectMap(Map<String, Object> map) {
    }

    /**
     * js回调,成功
     */
    @Override
    public void success(JSONObject response) throws IllegalStateException {
    	jsCallBack.success(response);
    }
}
