/*
 * Resolves a Host description from the content service's hosts endpoint and caches it in the
 * CS_HOSTS shared preferences, with one entry per Wi-Fi access point keyed by BSSID and a single
 * entry for all other connections. getHost reads the entry for the current network and calls
 * getHostByHttp when the entry is missing, unparsable or expired. It then stamps the fresh Host
 * with its key, expiry and update time and records the key in a comma-joined key list. Once that
 * list holds more than 100 keys, the 20 least recently updated entries are evicted. isHttpOk
 * separately checks whether a URL answers a request.
 */
package com.nd.smartcan.content.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.smartcan.network.NetworkClient;
import com.nd.android.smartcan.network.NetworkClientOkImpl;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.model.Host;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class GetDownHostDao {
    private static final String TAG = "GetDownHostDao";
    /**
     * Shared by every request this instance makes; get is its only user.
     */
    private NetworkClient networkClient = new NetworkClientOkImpl();

    private String get(String uri) throws PerformException {
        NetworkRequest networkRequest = new NetworkRequest();
        networkRequest.resetUrl(uri);
        // Method code 0 is passed to the client as it stands; the whole response body is read into
        // a string, and a failed request reaches the caller as PerformException.
        networkRequest.method(0);
        return ClientResourceUtils.readFromInputStream(this.networkClient.performRequest(networkRequest));
    }

    private String getBSSID(Context context) {
        try {
            // Any failure here, such as no Wi-Fi service or no connection info, yields null, and
            // getHost then skips the cache.
            return ((WifiManager) context.getSystemService("wifi")).getConnectionInfo().getBSSID();
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Returns null when the request fails, the body is empty or the JSON does not map to Host;
     * failures are logged, never thrown.
     */
    private Host getHostByHttp() {
        String response = null;
        try {
            response = get(getResourceUri());
            Logger.i(TAG, "get host, str=" + response);
        } catch (PerformException e) {
            Logger.e(TAG, "getHost出现异常,url:" + getResourceUri() + ",message:" + e.getMessage());
        }
        if (!TextUtils.isEmpty(response)) {
            try {
                return Json2Std.getObectMapper().readValue(response, Host.class);
            } catch (IOException e) {
                Log.getStackTraceString(e);
            }
        }
        return null;
    }

    private boolean isWifi(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                .getActiveNetworkInfo();
        // Type 1 is ConnectivityManager.TYPE_WIFI; with no active network this returns false, so
        // the shared non-Wi-Fi key is used.
        return activeNetworkInfo != null && activeNetworkInfo.getType() == 1;
    }

    /**
     * 读取当前网络对应的缓存host，过期或不存在时重新请求并缓存，
     * 缓存条目超过100个时清理最早更新的20个。
     */
    public final Host getHost() {
        Logger.i(TAG, "get host ============");
        Context context = AppContextUtils.getContext();
        int i = 0;
        final SharedPreferences sharedPreferences = context.getSharedPreferences("CS_HOSTS", 0);
        final SharedPreferences.Editor edit = sharedPreferences.edit();
        long currentTimeMillis = System.currentTimeMillis();
        String cachedJson;
        String hostKey;
        if (isWifi(AppContextUtils.getContext())) {
            String bssid = getBSSID(AppContextUtils.getContext());
            // Without a BSSID there is no per-access-point key, so the host is fetched on every
            // call and never stored.
            if (bssid == null) {
                return getHostByHttp();
            }
            hostKey = "WIFI_HOST_CACHE_" + bssid;
            cachedJson = sharedPreferences.getString(hostKey, "");
        } else {
            // All non-Wi-Fi networks share this one entry.
            hostKey = "4G_HOST_CACHE";
            cachedJson = sharedPreferences.getString("4G_HOST_CACHE", "");
        }
        Host host;
        if (cachedJson == null || cachedJson.equals("")) {
            host = null;
        } else {
            try {
                host = ClientResourceUtils.stringToObj(cachedJson, Host.class);
            } catch (ResourceException e) {
                Logger.e(TAG, "解析成host对象异常:" + Log.getStackTraceString(e));
                host = null;
            }
            // expire_at is an absolute epoch-millisecond time, so an entry counts as stale once
            // the clock has passed it.
            if (host != null && host.getExpire_at() < currentTimeMillis) {
                host = null;
            }
        }
        if (host == null) {
            host = getHostByHttp();
            // A response with no data section is returned but not cached, because its lifetime
            // comes from data.expires.
            if (!(host == null || host.getData() == null)) {
                try {
                    host.setHost_key(hostKey);
                    // expires is in seconds: if expires is 3600 and the fetch happens at time T,
                    // expire_at becomes T + 3,600,000 ms.
                    host.setExpire_at((((long) host.getData().getExpires()) * 1000) + currentTimeMillis);
                    host.setUpdate_at(currentTimeMillis);
                    String hostJson = ClientResourceUtils.turnObjectToJsonParams(host);
                    // apply updates the in-memory preferences at once, so the eviction reads
                    // further down already see this entry.
                    SharedPreferences.Editor putString = edit.putString(hostKey, hostJson);
                    putString.apply();
                    String keysCacheKey = "HOST_KEYS_CACHE_1";
                    // The key list is one comma-joined string: the first stored key becomes the
                    // whole list, and later keys are appended only when the list does not already
                    // contain them.
                    String savedKeys = sharedPreferences.getString(keysCacheKey, "");
                    String hostKeys = hostKey;
                    if (!savedKeys.equals("")) {
                        if (!savedKeys.contains(hostKey)) {
                            hostKeys = savedKeys + "," + hostKey;
                        } else {
                            hostKeys = savedKeys;
                        }
                    }
                    SharedPreferences.Editor putString2 = edit.putString(keysCacheKey, hostKeys);
                    putString2.apply();
                    String[] keyArray = hostKeys.split(",");
                    // The set drops duplicate keys, so the size check counts distinct cache keys.
                    final Set keySet = new CopyOnWriteArraySet(Arrays.asList(keyArray));
                    // Eviction runs only when the list exceeds 100 keys; with 101 stored entries,
                    // 20 are removed, which leaves 81.
                    if (keySet.size() > 100) {
                        ArrayList cachedHosts = new ArrayList();
                        ArrayList emptyKeys = new ArrayList();
                        for (Object keyObject : keySet) {
                            String key = keyObject.toString();
                            String json = sharedPreferences.getString(key, "");
                            if (!TextUtils.isEmpty(json)) {
                                Host cachedHost = ClientResourceUtils.stringToObj(json, Host.class);
                                cachedHosts.add(cachedHost);
                            } else {
                                // Keys whose stored entry is gone are dropped from the list
                                // instead of being loaded.
                                emptyKeys.add(key);
                            }
                        }
                        for (int index = 0; index < emptyKeys.size(); index++) {
                            keySet.remove(((String) emptyKeys.get(index)).toString());
                        }
                        if (!cachedHosts.isEmpty()) {
                            // Sorting by ascending update_at puts the oldest fetches first.
                            Collections.sort(cachedHosts, new Comparator<Host>() {
                                @Override
                                public int compare(Host lhs, Host rhs) {
                                    return Long.valueOf(lhs.getUpdate_at())
                                            .compareTo(Long.valueOf(rhs.getUpdate_at()));
                                }
                            });
                        }
                        // Only the first 20 sorted hosts are removed, both from preferences and
                        // from the key set; the loop walks the rest without acting.
                        while (i < cachedHosts.size()) {
                            if (i < 20) {
                                SharedPreferences.Editor remove = edit.remove(((Host) cachedHosts.get(i)).getHost_key());
                                remove.apply();
                                keySet.remove(((Host) cachedHosts.get(i)).getHost_key());
                            }
                            i++;
                        }
                        StringBuilder stringBuilder = new StringBuilder();
                        for (Object keyObject : keySet) {
                            stringBuilder.append(keyObject.toString());
                            stringBuilder.append(",");
                        }
                        // Drops the trailing comma left by the join loop before the trimmed list
                        // is saved.
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                        SharedPreferences.Editor putString3 = edit.putString(keysCacheKey, stringBuilder.toString());
                        putString3.apply();
                    }
                    return host;
                } catch (Exception e) {
                    Logger.e(TAG, Log.getStackTraceString(e));
                    return host;
                }
            }
        }
        return host;
    }

    protected String getResourceUri() {
        // Built on each call from the ContentBaseUrl argument, so a changed base URL takes effect
        // without a new DAO.
        return GlobalHttpConfig.getArgument("ContentBaseUrl") + "hosts";
    }

    public boolean isHttpOk(String url) {
        return isHttpOk(url, true);
    }

    public boolean isHttpOk(String url, boolean formatUrl) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (formatUrl) {
            if (!url.toLowerCase().startsWith("http://")) {
                url = "http://" + url;
            }
            if (!url.endsWith("/")) {
                url = url + "/";
            }
        }
        Logger.i(GetDownHostDao.class.getSimpleName(), "验证当前域名是否可用---------------" + url);
        try {
            String result = get(url);
            Logger.i(GetDownHostDao.class.getSimpleName(), "验证结果---------------" + result);
            return true;
        } catch (PerformException e) {
            Logger.w(GetDownHostDao.class.getSimpleName(), "验证失败" + e.getMessage());
            return false;
        }
    }
}
