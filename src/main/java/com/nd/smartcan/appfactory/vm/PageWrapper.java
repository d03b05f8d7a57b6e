package com.nd.smartcan.appfactory.vm;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面数据封装类
 * 
 * 该类存放页面对应的许多信息 <br />
 * 暂时包含 <br />
 * 1. 页面加载所需参数 <br />
 * 2. 页面对应的Activity包名和类名
 * 
 * 
 */
public class PageWrapper {
    /**
     * Activity加载信息
     **/
    private Intent intent;
    /**
     * 页面对应的Activity包名和类名
     * */
    private String mClassName;
    /**
     * 页面参数
     * */
    private HashMap<String, String> params = null;

    /**
     * @Deprecated use new PageWrapper(String className, PageUri uri) instead.
     */
    @Deprecated
    public PageWrapper(String className) {

        mClassName = className;
    }

    /**
     * Copies the page's parameters at construction; a null uri leaves the map null.
     */
    public PageWrapper(String className, PageUri uri) {

        mClassName = className;
        if (null != uri) {
            setParamMap(uri.getParam());
        }
    }

    /**
     * 获取类名
     */
    public final String getClassName() {
        return mClassName;
    }

    /**
     * 获得和context关联的Intent
     * 
     * @param context
     *            context
     * @return 成功返回Intent，不成功返回null
     */
    public Intent getIntent(Context context) {
        // Builds a new Intent on every call, with each parameter as a String extra. The field set
        // by setIntent plays no part here.
        if (context == null) {
            return null;
        }

        if (mClassName == null) {
            return null;
        }

        Intent intent = new Intent();
        intent.setClassName(context, mClassName);

        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                intent.putExtra(key, params.get(key));
            }
        }

        return intent;
    }

    /**
     * 获取传入参数
     * 
     * @param key
     *            参数名
     * @return 返回参数值
     * */
    public final String getParam(String key) {
        return params == null ? null : params.get(key);
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    /**
     * 设置单个参数
     * 
     * @param key
     *            参数名
     * @param value
     *            参数值
     */
    public final void setParam(String key, String value) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
    }

    /**
     * 批量设置参数
     * 
     * @param params
     *            参数Map
     */
    public final void setParamMap(Map<String, String> params) {
        // The map is created even when params is null, so after this call getParam() is never
        // null. With the deprecated constructor it stays null until a setter runs.
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        if (params != null) {
            this.params.putAll(params);
        }
    }

    /**
     * 获取参数Map
     * 
     * @return 返回参数Map
     */
    public final HashMap<String, String> getParam() {
        return params;
    }

    /**
     * 设置参数Map
     * 
     * @param params
     *            参数Map
     */
    public final void setParam(HashMap<String, String> params) {
        // Merges into the existing parameters; it does not replace them.
        setParamMap(params);
    }

    /**
     * Get the intent object.
     */
    public Intent getIntent() {
        // Returns only what setIntent stored, which may be null.
        return intent;
    }
}
