/*
 * Static registries of EventSave sinks that the save step reads: one fallback sink set through
 * setEventSave, and a map from trace name to sink filled by addEventSave. Both setters ignore a
 * null or empty trace name, and a later call for the same name replaces the earlier sink.
 * onDestroy empties the map but leaves the fallback sink in place.
 */
package com.nd.android.smartcan.datacollection;

import android.os.Looper;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class DataCollectionHandler {

	private final static String TAG = "DataCollectionHandler";

	private static final int MIN_BATCH_NUMBER = 20;

    private static EventSave mEventSave;
    /**
     * 根据事件的tracename来分类
     */
    private static Map<String,EventSave> mulSave = new HashMap<String,EventSave>();

	/**
	 * 增加以TraceName配置不同的事件处理
	 * traceName 事件的name
	 * eventSave 事件保存接口
	 */
	public static void addEventSave(String traceName, EventSave eventSave){
		String log = traceName + " 设置事件保存";

		if (!TextUtils.isEmpty(traceName)){
			// A null eventSave is stored as given; lookups then return null, which the save step
			// handles like an unregistered name.
			mulSave.put(traceName,eventSave);
		}
	}

	/**
	 * 设置事件处理接口
	 * @param traceName 事件的name
	 * @param eventSave 事件保存接口
	 */
	@Deprecated
    public static void setEventSave(String traceName, EventSave eventSave){
		String log = traceName + " 设置事件保存";
		
		if (!TextUtils.isEmpty(traceName)){
			// The name only gates the call and is not stored, so any non-empty name replaces the
			// single fallback sink for every trace.
			mEventSave = eventSave;
		}
    }

	public DataCollectionHandler(Looper looper,int batchNumber){

	}

    public static EventSave getEventSave() {
        return mEventSave;
    }

	public static EventSave getEventSave(String traceName){
        return mulSave.get(traceName);
    }

	@Deprecated
    public static Map<String,EventSave> getMulSave(){
		Logger.w(TAG,"getMulSave is deprecated");
        Map<String,EventSave> copy = new HashMap<String,EventSave>();
        copy.putAll(mulSave);
        return copy;
    }


	public static boolean isMulSaveNull(){
		// True when no per-trace sink is registered; the save step then skips grouping and hands
		// the whole batch to the fallback sink.
		return mulSave == null || mulSave.isEmpty();
	}

	public static void onDestroy(){
        if (mulSave != null){
            mulSave.clear();
        }
    }

}
