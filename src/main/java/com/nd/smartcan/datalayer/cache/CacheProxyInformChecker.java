/*
 * Keeps one checker whose named worker thread runs a job once a day while network is available.
 * Each run posts the last saved inform tick to a URL taken from the job's output map. On success
 * it saves the server's new tick and records each returned apiNs, apiName and Param entry in the
 * cache database. Then it posts every stored inform as a cache-expire notification. The tick lives
 * in a detail-cache row keyed by an MD5 of the request URL, so mHttpClient must be assigned before
 * the tick is read or written.
 */
package com.nd.smartcan.datalayer.cache;

import android.os.Message;

import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.interfaces.ICallbackable;
import com.nd.smartcan.datalayer.network.HttpWrapper;
import com.nd.smartcan.datalayer.tools.ActionCallBack;
import com.nd.smartcan.datalayer.tools.NotificationCenter;
import com.nd.smartcan.datalayer.tools.WorkerThread;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务器端告知缓存失效信息
 */
public class CacheProxyInformChecker {
    /**
     * Created on the first getDaemonIntance call and reused by every later call.
     */
    private static CacheProxyInformChecker mInstance = null;
    private HttpWrapper mHttpClient;
    public static String kExpireInformThreadName = "vmExpireInformThread";
    /**
     * Each notification carries one row from CacheProxyDb.informList() as its payload.
     */
    public static String kNdNotificationCacheExpire = "ndNotificationCacheExpire";//当服务器通知客户端有缓存需要更新任务调用后，发送通知给相关的cacheproxy

    private static CacheProxyDb getCacheDb() {
        return CacheProxyDb.instance();
    }

    /**
     * Only the call that creates the instance starts the worker thread, so later calls never start
     * a second one.
     */
    public static CacheProxyInformChecker getDaemonIntance() {
        if (mInstance == null) {
            mInstance = new CacheProxyInformChecker();
            mInstance.makeThread();

        }
        return mInstance;
    }

    /**
     * 通过告知列表请求缓存
     */
    private String informRequestKey() {
        // Reads mHttpClient, so it throws until expireInformChecker has assigned it; each server
        // URL gets its own tick row.
        return StringUtils.getMD5(String.format("serverInformTick:%1$s", mHttpClient.getUrl()).getBytes());
    }

    private void makeThread() {
        WorkerThread th = WorkerThread.workerWithName(kExpireInformThreadName);
        HashMap<String, Object> defaultParam = new HashMap<String, Object>();
        ICallbackable listener = new ICallbackable() {

            @Override
            public Object handleCallBack(Message inmsg, Message outmsg) {
                // The job output must be a map holding a "url" entry; if it is missing, an empty
                // URL is used.
                Map<String, Object> retData = (Map<String, Object>) outmsg.obj;

                expireInformChecker(retData);

                return null;
            }
        };
        ActionCallBack ac = new ActionCallBack(listener, null);
        th.setDefaultParam(defaultParam);
        th.setJobEntry(ac);
        th.setTimeInterval(24 * 60 * 60);//每1天执行1次
        th.setNeedNetwork(true);
        th.startThread();

    }

    /**
     * Stored informs for the api are deleted only when the block reports true; otherwise they stay
     * and are notified again on the next run.
     */
    public void dealInformWithApiNs(Api api, final CacheProxy.VoidBlock cleanCacheBlock) {
        if (cleanCacheBlock.block()) {
            getCacheDb().deleteInformWithApiNs(api);
        }
    }

    public void expireInformChecker(Map<String, Object> map) {
        try {
            String url = MapHelper.getStringValueByKey(map, "url", "");
            mHttpClient = new HttpWrapper(url);
            // Sends 0 when no tick has been saved yet, because serverInformTick falls back to 0.
            mHttpClient.addPostField("_lastTick", String.valueOf(serverInformTick()));
            mHttpClient.post();
            if (!mHttpClient.isError()) {

                Map<String, Object> retData = mHttpClient.getRetrievedJson();
                String informTickStr = MapHelper.getStringValueByKey(retData, "InformTick", "");
                // An empty or missing InformTick is saved as 0; a non-numeric one throws and skips
                // the rest of the run.
                long informTick = (StringUtils.isEmpty(informTickStr)) ? 0 : Long.valueOf(informTickStr);
                saveServerInformTick(informTick);//保存服务器最新的通知时间戳
                List<Object> objList = MapHelper.getListByKey(retData, "Data");
                // One Api object is reused, and its fields are overwritten before each database
                // insert.
                Api api = new Api();
                for (int i = 0; i < objList.size(); i++) {
                    Map<String, Object> oneInfo = (Map<String, Object>) objList.get(i);
                    api.ns = MapHelper.getStringValueByKey(oneInfo, "apiNs", "");
                    api.name = MapHelper.getStringValueByKey(oneInfo, "apiName", "");
                    String param = MapHelper.getStringValueByKey(oneInfo, "Param", "");
                    getCacheDb().addInformWithApiNs(api, param);
                }
            }
            // Runs even when the request failed, so informs kept from earlier runs are still
            // announced.
            List<Map<String, Object>> informList = getCacheDb().informList();
            for (Map<String, Object> onenf : informList) {
                NotificationCenter.instance().postNotification(kNdNotificationCacheExpire, onenf);
            }

        } catch (Exception e) {
            // Any failure in the request, parsing or storage is only logged as a warning.
            String emsg = e.getMessage();
            Logger.w(CacheProxyInformChecker.class, "" + emsg);
        }
    }

    public void saveServerInformTick(long informTick) {
        CacheProxyDb db = getCacheDb();
        // The tick is written as the tick field of a detail-cache row under Api("cache",
        // "inform"), which serverInformTick reads back.
        db.updateDetailCache(informRequestKey(), new Api("cache", "inform"), "0", "",
                0, informTick);
    }

    public long serverInformTick() {
        long informTick = 0;
        try {
            CacheProxyDb db = getCacheDb();
            // A missing row, or a value that is not a number, leaves the result at 0.
            informTick = Long.valueOf(db.detailCacheFieldUnLock(CacheProxyDb.kNdCacheFieldTick, informRequestKey()));
        } catch (Exception e) {//查找数据库时没找到，会有exception 
        }
        return informTick;

    }

}
