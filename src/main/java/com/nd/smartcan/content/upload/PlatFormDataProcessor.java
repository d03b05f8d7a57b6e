/*
 * Uploads a file through a platform-specific adapter chosen from a per-service configuration. The
 * configuration is cached in SharedPreferences as JSON under "ServiceConfig_" plus the service
 * name. It is fetched again from the services endpoint when the entry is absent or past its stored
 * expiry, and each fetch stamps an expiry one day ahead. Once the upload strategy accepts the
 * file, the adapter built from the config's platform does a multipart upload for files of 5 MiB or
 * more and a single request otherwise.
 */
package com.nd.smartcan.content.upload;

import android.content.Context;
import android.util.Log;

import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.obj.bean.ServiceConfig;
import com.nd.smartcan.content.upload.adapter.PlatformAdapter;
import com.nd.smartcan.content.upload.adapter.PlatformAdapterBuilder;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.process.IDataProcessor;

import java.io.File;
import java.util.Map;
import java.util.UUID;

public class PlatFormDataProcessor implements IDataProcessor {
    private static final String TAG = "PlatFormDataProcessor";
    private static final int DEFAULT_MAX_CONNECT_TIME = 10000;
    /**
     * 默认读取时间
     */
    private static final int DEFAULT_MAX_READ_TIME = 60000;
    public static final String FAILURE = "failure";
    private int direct = 0;

    private Dentry dentry;
    private UUID session;
    private String serviceName;
    private com.nd.smartcan.content.base.utils.IGetFile mIUpLoadFileStrategy = new com.nd.smartcan.content.base.utils.GetFileImpl();
    private Context mContext;

    /**
     * 平台分片上传类
     *
     * @param context
     */
    public PlatFormDataProcessor(Context context) {
        this.mContext = context;
    }

    public PlatFormDataProcessor(Context context, UUID session, Dentry dentry) {
        this.mContext = context;
        this.session = session;
        this.dentry = dentry;
    }

    public PlatFormDataProcessor(Context context, UUID session, Dentry dentry, String serviceName, int direct) {
        this.mContext = context;
        this.session = session;
        this.dentry = dentry;
        this.serviceName = serviceName;
        this.direct = direct;
    }

    @Override
    public final Object onPreExecute() {
        return null;
    }

    @Override
    public final Object processData(String uri, String filePath, IDataProcessListenerForAdapter listener, Object extraObj, Map<String, Object> params, Object extra) throws Exception {
        String platform = null;
        ServiceConfig serviceConfig = null;
        //判断缓存里有没有ServiceConfig(services/serviceName/{serviceName})的记录，只看expires_time是否已过期，如果过期则重新请求这个api
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext);
        String serviceConfigStr = sharedPreferencesUtil.getString("ServiceConfig_" + serviceName);
        if(serviceConfigStr == null || serviceConfigStr.equals("")){
            // A missing or empty cache entry triggers up to three fetches, and the first non-null
            // config is stored and used. If every attempt throws or returns null, serviceConfig
            // stays null.
            for(int i = 0; i < 3; i++){
                try {
                    ClientResource clientResource = new ClientResource("${ContentBaseUrl}services/serviceName/" + serviceName);
                    clientResource.setConnectionTimeout(DEFAULT_MAX_CONNECT_TIME);
                    clientResource.setReadTimeout(DEFAULT_MAX_READ_TIME);
                    serviceConfig = clientResource.get(ServiceConfig.class);
                    if(serviceConfig != null){
                        //存入SharedPreferences的时间加一天
                        serviceConfig.setExpires_time(System.currentTimeMillis() + 24*60*60*1000);
                        sharedPreferencesUtil.putString("ServiceConfig_" + serviceName,ClientResourceUtils.turnObjectToJsonParams(serviceConfig));
                        break;
                    }
                } catch (ResourceException e) {
                    Log.getStackTraceString(e);
                }
            }
        }
        else {
            // Only expires_time decides freshness; a cached entry whose time is at or before now
            // is fetched again.
            serviceConfig = ClientResourceUtils.stringToObj(serviceConfigStr, ServiceConfig.class);
            if (serviceConfig.getExpires_time() <= System.currentTimeMillis()) {
                for (int i = 0; i < 3; i++) {
                    try {
                        ClientResource clientResource = new ClientResource("${ContentBaseUrl}services/serviceName/" + serviceName);
                        clientResource.setConnectionTimeout(DEFAULT_MAX_CONNECT_TIME);
                        clientResource.setReadTimeout(DEFAULT_MAX_READ_TIME);
                        // An attempt that throws keeps the previously parsed config, so three
                        // thrown refetches leave the expired config in use; a null reply instead
                        // clears it.
                        serviceConfig = clientResource.get(ServiceConfig.class);
                        if (serviceConfig != null) {
                            //存入SharedPreferences的时间加一天
                            serviceConfig.setExpires_time(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
                            sharedPreferencesUtil.putString("ServiceConfig_" + serviceName, ClientResourceUtils.turnObjectToJsonParams(serviceConfig));
                            break;
                        }
                    } catch (ResourceException e) {
                        Log.getStackTraceString(e);
                    }
                }
            }
        }


        File file = new File(filePath);
        String tips = "检查是否要上传文件" + filePath;
        // A declined file returns Boolean false without choosing an adapter.
        if (!mIUpLoadFileStrategy.isShouldUpLoad(mContext, file)) {
            return false;
        }
        if(serviceConfig != null){
            // Without a config, platform stays null when the builder is called.
            platform = serviceConfig.getPlatform();
        }
        PlatformAdapter platformAdapter;
        PlatformAdapterBuilder builder = new PlatformAdapterBuilder();
        platformAdapter = builder.builder(platform);
        // The threshold is 5 * 1024 * 1024 = 5,242,880 bytes, so a file of exactly that size takes
        // the multipart path, which also receives the context, listener and extra object.
        if (file.length() >= 1024*1024*5) {
            return platformAdapter.multipartUpload(this.mContext, listener, session, dentry, uri, extraObj, params, file);
        } else {
            return platformAdapter.upload(session, dentry, uri, params, file);
        }
    }

    @Override
    public final Object onPostExecute(Object obj) {
        return obj;
    }
}
