/*
 * Fetches a Host description from the configured "hosts" endpoint and caches it in the private
 * SharedPreferences file "CS_HOSTS". There is one cache key per Wi-Fi access point (BSSID) and one
 * shared key for all other connections. getHost tries the cached entry first and discards it once
 * its absolute expire_at has passed. It then fetches over HTTP, stamps the result with its key and
 * times, stores it, and records the key in the "HOST_KEYS_CACHE" set. When that set grows past 100
 * it removes the 20 least recently updated entries. isHttpOk separately probes a host with a
 * request and reports whether it completed without an exception.
 */
package com.nd.smartcan.content.base.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.smartcan.network.NetworkClient;
import com.nd.android.smartcan.network.NetworkClientOkImpl;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.base.bean.Host;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class GetDownHostDao {
    private static final String TAG = GetDownHostDao.class.getSimpleName();
    /**
     * Created once in the constructor and reused for every request made through get().
     */
    private NetworkClient networkClient;

    public GetDownHostDao(){
        this.networkClient = new NetworkClientOkImpl();
    }

    /**
     * GET请求得到一个字符串
     */
    private String get(String url) throws PerformException {
        NetworkRequest request = new NetworkRequest();
        request.resetUrl(url);
        request.method(0);
        // The whole response stream is read into a string; a PerformException from performRequest
        // propagates to the caller.
        return ClientResourceUtils.readFromInputStream(this.networkClient.performRequest(request));
    }

    /**
     * Returns the BSSID of the current Wi-Fi connection, or null when any Throwable is raised
     * while looking it up, including a null connection info.
     */
    private String getBSSID(Context context) {
        try {
            WifiManager wifiMng = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMng.getConnectionInfo();
            return wifiInfo.getBSSID();
        } catch (Throwable localThrowable) {
        }
        return null;
    }

    /**
     * 从网络上获取下载的可用节点
     */
    private final Host getHostByHttp() {
        // If the request fails, str stays null, parsing is skipped and null is returned.
        String str = null;
        try {
            str = get(getResourceUri());
            Logger.i(TAG, "get host, str=" + str);
        } catch (PerformException e) {
            Logger.e(TAG, "getHost出现异常,url:" + getResourceUri() + ",message:" + e.getMessage());
        }

        Host localHost = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                // A JSON parse failure is caught, so localHost stays null and the caller sees
                // null.
                localHost = Json2Std.getObectMapper().readValue(str, Host.class);
            } catch (IOException e) {
                Log.getStackTraceString(e);
            }
        }
        return localHost;
    }

    private boolean isWifi(Context context) {
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network this returns false, so getHost falls back to the shared non-Wi-Fi
        // cache key.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Returns the cached Host for the current network if it has not expired, otherwise a freshly
     * fetched one, or null when the cache misses and the fetch fails.
     */
    public final Host getHost() {
        Logger.i(TAG, "get host ==========");
        SharedPreferences sharedPreferences = AppContextUtils.getContext()
                .getSharedPreferences("CS_HOSTS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The current time in milliseconds is both the threshold for expiry and the base for the
        // new expire_at and update_at values.
        long l1 = System.currentTimeMillis();

        /*取得4g 或者 wifi 下的host对象缓存key*/
        String str3;
        String str1;
        // str1 becomes the cache key, while str3 first holds the BSSID and is then reused for the
        // cached JSON.
        if (isWifi(AppContextUtils.getContext())) {
            str3 = getBSSID(AppContextUtils.getContext());
            // Without a BSSID no per-network key can be built, so the host is fetched directly and
            // nothing is cached.
            if ((str3 == null) || (str3.equals(""))) {
                return getHostByHttp();
            }
            str1 = "WIFI_HOST_CACHE_" + str3;
            str3 = sharedPreferences.getString(str1, "");
        } else {
            // Every non-Wi-Fi connection shares this single key.
            String BSSID = "4G_HOST_CACHE";
            str1 = BSSID;
            str3 = sharedPreferences.getString(BSSID, "");
        }

        /*先从缓存取*/
        Host host1 = null;
        // The "" default from getString marks a missing entry.
        if ((str3 != null) && (!str3.equals(""))) {
            try {
                // A parse failure leaves host1 null, which is treated like a cache miss.
                host1 = ClientResourceUtils.stringToObj(str3, Host.class);
            } catch (ResourceException e) {
                e.printStackTrace();
            }

            //缓存已过期则丢弃，之后重新从网络获取
            if ((host1 != null) && (host1.getExpire_at() < l1)) {
                host1 = null;
            }
        }

        /*缓存不存在或已过期的情况下*/
        if (host1 == null) {
            // If the fetch fails, host1 stays null and nothing is written.
            Host callHost = getHostByHttp();

            if (callHost != null) {
                try {
                    // getExpires is in seconds; for example, expires 3600 at l1 = 1,000,000 gives
                    // 3,600,000 + 1,000,000 = 4,600,000 ms.
                    long expire = callHost.getExpires() * 1000L + l1;
                    // The key is stored inside the object so trimming can later remove the entry
                    // from its parsed Host alone.
                    callHost.setHost_key(str1);
                    callHost.setExpire_at(expire);
                    callHost.setUpdate_at(l1);

                    editor.putString(str1, ClientResourceUtils.turnObjectToJsonParams(callHost)).commit();
                    // The key index collects every cache key written; adding an existing key
                    // leaves the set unchanged.
                    Set<String> stringSet = sharedPreferences.getStringSet("HOST_KEYS_CACHE", new HashSet<String>());
                    stringSet.add(str1);
                    editor.putStringSet("HOST_KEYS_CACHE", stringSet).commit();

                    //当缓存数量大于100时，将最早更新的20条缓存删除
                    if (stringSet.size() > 100) {
                        List<Host> list = new ArrayList<>();
                        Iterator<String> localIterator = stringSet.iterator();

                        while (localIterator.hasNext()) {
                            String key = localIterator.next();
                            // Keys whose entry is empty are dropped from the index and do not
                            // count toward the 20 removed.
                            str3 = sharedPreferences.getString(key, "");

                            if ((str3 != null) && (!str3.equals(""))) {
                                // A ResourceException here jumps to the outer catch and abandons
                                // the trim, but the fetched host is still returned.
                                Host host2 = (Host) ClientResourceUtils.stringToObj(str3, Host.class);
                                list.add(host2);
                            } else {
                                localIterator.remove();
                            }
                        }

                        if (list.size() > 0) {
                            // Sorts ascending by update_at, so the least recently updated hosts
                            // come first.
                            Collections.sort(list, new Comparator<Host>() {
                                public int compare(Host o1, Host o2) {
                                    Long host1UpdateAt = new Long(o1.getUpdate_at() + "");
                                    Long host2UpdateAt = new Long(o2.getUpdate_at() + "");
                                    return host1UpdateAt.compareTo(host2UpdateAt);
                                }
                            });
                        }

                        // Removes at most the first 20 sorted entries; for example, 101 valid keys
                        // leave 81.
                        for (int i = 0; i < list.size(); i++) {
                            if (i < 20) {
                                editor.remove(((Host) list.get(i)).getHost_key()).commit();
                                stringSet.remove(((Host) list.get(i)).getHost_key());
                            }
                        }

                        // Writes the trimmed index back so it matches the entries that remain.
                        editor.putStringSet("HOST_KEYS_CACHE", stringSet).commit();
                    }
                } catch (ResourceException e) {
                    e.printStackTrace();
                }

                // The fetched host is returned even if storing it in the cache failed.
                host1 = callHost;
            }
        }

        return host1;
    }

    protected String getResourceUri()
    {
        // The suffix is appended directly, so ContentBaseUrl must already end with "/" for "hosts"
        // to form its own path segment.
        return GlobalHttpConfig.getArgument("ContentBaseUrl") +"hosts";
    }

    public boolean isHttpOk(String host) {
        return isHttpOk(host,true);
    }

    /**
     * Returns true when the request completes without an exception; the response body is only
     * logged, not checked.
     */
    public boolean isHttpOk(String host,boolean reBuild) {
        if(TextUtils.isEmpty(host))
        {
            return false;
        }
        String sb = host;
        //补全http前缀和结尾的/
        if(reBuild)
        {
            if (!host.toLowerCase().startsWith("http://")) {
                sb = "http://" + host;
            }

            if (!sb.endsWith("/")) {
                sb += "/";
            }
        }
        Logger.i(TAG, "验证当前域名是否可用---------------" + sb);
        try
        {
            String returnStr = get(sb);
            Logger.i(TAG, "验证结果---------------" + returnStr);
        } catch (Exception err)
        {
            Logger.w(TAG, "验证失败"+err.getMessage());
            return false;
        }

        return true;
    }
}
