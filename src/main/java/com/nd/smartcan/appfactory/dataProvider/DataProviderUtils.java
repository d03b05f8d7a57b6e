/*
 * Static checks shared by the providers and the data center: name and filter format validation, a
 * guard that rejects the main thread, and conversion of a JSON object string into a flat string
 * map.
 */
package com.nd.smartcan.appfactory.dataProvider;

import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据提供者工具类
 */
public final class DataProviderUtils {

    public static final String SDOT = ".";

    /**
     * 检查参数是否合法
     */
    public static void checkParamValid( String name, List<String> filterList ) throws IllegalStateException{

        if( name==null || name.trim().isEmpty() ){
            throw new IllegalStateException("name 值是null或者空串");
        }

        // A name such as "com.demo" passes while "demo" throws; only the presence of a dot is
        // tested.
        if ( !name.contains(SDOT) ){
            throw new IllegalStateException("name 值必须用java取包名规则定义，并且至少有一个 .   ");
        }

        if( filterList!=null ){
            for (String f : filterList) {
                // null entries pass, but an empty string fails because it has no dot.
                if ( f !=null && !f.contains(SDOT) ){
                    throw new IllegalStateException("filterList 值如果不为空，那么必须以java 包名规则定义，至少有一个 . "+f);
                }
            }
        }

    }

    /**
     * 给那些重的调用，加断言检测
     */
    public static void checkIsNotMianLoop(){

        // A thread with no Looper gets null from myLooper and so passes.
        if ( Looper.myLooper() == Looper.getMainLooper() ){
            throw new IllegalArgumentException("必须在工作线程调用 query方法 ");
        }

    }

    /**
     * 把json格式化后的值，格式成map对象
     */
    public static HashMap<String,String> Json2Map( String jsonData ) throws JSONException {

        if ( TextUtils.isEmpty(jsonData) ){
            return null;
        }

        HashMap<String, String> ret = new HashMap<String, String>();
        JSONObject jObj =  new JSONObject( jsonData );
        Iterator iter = jObj.keys();
        while ( iter.hasNext() ){
            String key = String.valueOf( iter.next() );
            // Every value goes through String.valueOf, so numbers keep their text form and nested
            // objects or arrays become their JSON text.
            String value = String.valueOf(jObj.get(key));
            ret.put(key,value);
        }

        return ret;
    }

}
