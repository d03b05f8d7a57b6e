/*
 * Flushes a batch of buffered EventInfo records to the EventSave sinks registered in
 * DataCollectionHandler. With no per-trace sinks the whole batch goes to the fallback sink;
 * otherwise records are grouped by trace name, names without a sink are pooled under one default
 * key, and each group goes to its own sink or the fallback. The groups live in a map between
 * calls, so a group whose save throws, or that has no sink at all, stays queued for the next
 * flush.
 */
package com.nd.android.smartcan.datacollection;

import android.content.Context;

import com.nd.android.smartcan.datacollection.help.EventInfo;
import com.nd.smartcan.commons.util.looperThread.outInterface.IBuffer;
import com.nd.smartcan.commons.util.looperThread.outInterface.IDataSave;

import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 数据搜集保存的实现类
 */
public class DataCollectionSaveImp implements IDataSave{

    private String defaultKey = "defaultKey";
    /**
     * Groups survive across saveLog calls; a group is emptied only after its sink saves it without
     * throwing.
     */
    private HashMap<String, Deque<EventInfo>> defaultDequeMap = new HashMap<String, Deque<EventInfo>>();
    private static String TAG = "DataCollectionSaveImp";

    /**
     * 存储log,按事件的traceName分类后交给对应的EventSave保存,
     * 没有对应EventSave的交给默认的EventSave
     */
    @Override
    public boolean saveLog(IBuffer dataBuffer) {

        EventSave defaultEventSave = DataCollectionHandler.getEventSave();

        Deque logs = null;
        // Only a Deque backing store is read; any other storage type makes the call return false
        // without saving.
        if ((dataBuffer.getOriginalStorage() != null) && (dataBuffer.getOriginalStorage() instanceof Deque)){
            logs = (Deque)dataBuffer.getOriginalStorage();
        }

        if (logs == null || logs.isEmpty()){
            return false;
        }

        if (DataCollectionHandler.isMulSaveNull()){
            if (defaultEventSave != null){
                // The buffer's deque is handed over as it is, without grouping or being cleared
                // here; true is returned even when no fallback sink is set.
                defaultEventSave.save(logs);
            }
            return true;
        }

        EventSave eventSave;
        String traceName;
        for (Object object : logs){
            EventInfo eventInfo = (EventInfo) object;
            if (eventInfo != null){
                traceName = eventInfo.getTraceName();
                eventSave = DataCollectionHandler.getEventSave(traceName);
                if (eventSave == null){
                    // Example: with a sink registered only for trace "a", records from traces a, b
                    // and c end up in groups "a" and "defaultKey" (holding b and c).
                    traceName = defaultKey;
                }

                //没有对应的EventSave，放到默认分组交给全局处理
                Deque<EventInfo> eventInfos = defaultDequeMap.get(traceName);
                if(eventInfos == null){
                    eventInfos = new LinkedList<EventInfo>();
                    defaultDequeMap.put(traceName,eventInfos);
                }
                eventInfos.add(eventInfo);
            }
        }

        // The records now sit in the groups, so the source deque is emptied to keep them from
        // being handed over twice.
        logs.clear();

        for(String key: defaultDequeMap.keySet()){
            eventSave = DataCollectionHandler.getEventSave(key);
            // The default-key group, and any leftover group whose sink has since been removed,
            // falls back to the global sink.
            eventSave = eventSave == null ? defaultEventSave : eventSave;
            if (eventSave != null){
                try {
                    eventSave.save(defaultDequeMap.get(key));
                    // Reached only after a successful save, so a throwing sink leaves its group in
                    // place to be retried on the next call.
                    defaultDequeMap.get(key).clear();
                }catch(Exception ex){
                    String log = "APF" + ex.getMessage();
                }
            }
        }

        return true;
    }

    /**
     * 获取保存的名称
     * @return 返回保存的名称
     */
    @Override
    public String getName() {
        return null;
    }

    @Override
    public void setConfigParam(Context context, int cacheSize, int pendingPostSize, String path, String name, Map loopConfigParam) {

    }
}
