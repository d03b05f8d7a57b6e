/*
 * Opens a download stream for a URL, first through the configured download base URL and then, if
 * that fails, through each host returned by CsManager until one answers. A URL may start with the
 * ${ContentDownBaseUrl} placeholder, which is replaced by the configured base or by a host in
 * prefix form; otherwise the URL's own host name is swapped out. The hosts list records each host
 * tried, and the failures and any failover result are reported through LogUtil with the session.
 */
package com.nd.smartcan.content.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.obj.download.BaseFileDownLoader;
import com.nd.smartcan.content.obj.log.LogUtil;
import com.nd.smartcan.datatransfer.SelfException.SelfIOException;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 下载器。
 * 重写getStream方法，增加域名切换，baseUrl替换。
 * 写日志
 */
public class ContentFileDownLoader extends BaseFileDownLoader {
    private static final String TAG = "ContentFileDownLoader";

    public static final String FAILURE = "failure";
    public static final String SUCCESS = "success";

    private Context mContext;
    /**
     * Attached to every log this class sends; it stays null when the no-argument constructor is
     * used.
     */
    private UUID session;

    public ContentFileDownLoader(Context context, UUID session) {
        mContext = context;
        this.session = session;
    }

    public ContentFileDownLoader(){
    }

    @Override
    public ContentLengthInputStream getStream(String url, Object contents, Map<String, Object> params) throws IOException {
        String realUrl = url;
        ContentLengthInputStream is = null;
        List<String> hosts = new ArrayList<>();

        // Thrown at the end when no attempt yields a stream, so the caller sees the latest
        // failure; this generic exception remains only when no attempt ran.
        IOException lastException = new IOException("ContentFileDownLoader Exception");

        if (!TextUtils.isEmpty(url)) {
            // 设置base url
            Object sBaseUrl = GlobalHttpConfig.getArgument("ContentDownBaseUrl");
            Logger.e(TAG, "@@ getStream downBaseUrl:" + sBaseUrl);
            // When the base is unset or empty, the placeholder stays in realUrl.
            if (url.startsWith("${ContentDownBaseUrl}") && sBaseUrl != null && !TextUtils.isEmpty(sBaseUrl.toString())) {
                realUrl = url.replace("${ContentDownBaseUrl}", sBaseUrl.toString());
            }

            try {
                Logger.e(TAG, "@@ getStream realUrl:" + realUrl);
                is = getStreamFromNetwork(realUrl, contents, params);
            } catch (SelfIOException e) {
                lastException = e;
                Logger.e(TAG, "@@ getStream SelfIOException: url:" + realUrl);
                // A 404 or 403 on the first attempt is rethrown at once, with no error log and no
                // failover.
                if (e.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND // 404 error
                        || e.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN)// 403 error
                {
                    throw e;
                }
                String host = new URL(realUrl).getHost();
                hosts.add(host);

                // 网络异常
                LogUtil.sendErrorLog("", realUrl, contents, params, null, 0, null, FAILURE, Log.getStackTraceString(lastException), session);
            } catch (IOException e) {
                lastException = e;
                // A URL that still holds the placeholder has no protocol and cannot be parsed, so
                // its host is not recorded.
                if (!realUrl.startsWith("${ContentDownBaseUrl}")) {
                    hosts.add(new URL(realUrl).getHost());
                }
                // 网络异常
                LogUtil.sendErrorLog("", realUrl, contents, params, null, 0, null, FAILURE, Log.getStackTraceString(lastException), session);
            }
        }

        // 首次请求失败时进行故障切换
        if (is == null) {
            //检查自身是否含有Session
            String preModifyPart = "";
            // Whether the URL already carries a session parameter is passed to CsManager when it
            // asks for failover hosts.
            boolean bSessionContains = url.toLowerCase().contains("&session=");

            if (!url.startsWith("${ContentDownBaseUrl}")) {
                // For a concrete URL, its host name is the substring that each failover host
                // replaces.
                preModifyPart = new URL(url).getHost();
            }

            List<String> downUrls = CsManager.getDownloadHost(bSessionContains);

            if (downUrls != null && !downUrls.isEmpty()) {
                for (String host : downUrls) {
                    Logger.e(TAG, "@@ getStream Failover: host:" + host);

                    hosts.add(host);
                    String requestUrl = url;
                    try {
                        if (url.startsWith("${ContentDownBaseUrl}")) {
                            requestUrl = url.replace("${ContentDownBaseUrl}", CsManager.toPreHost(host));
                        } else {
                            requestUrl = url.replace(preModifyPart, host);
                        }
                        Logger.e(TAG, "@@ getStream Failover: requestUrl:" + requestUrl);

                        is = getStreamFromNetwork(requestUrl, contents, params);
                        // The first host that returns a stream ends the loop.
                        break;
                    }
                    catch (SelfIOException e) {
                        lastException = e;
                        Logger.e(TAG, "@@ getStream Failover SelfIOException: url:" + requestUrl);
                        // Only a 404 stops failover here; a 403 or any other response error moves
                        // on to the next host.
                        if (e.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) { // 404 error
                            break;
                        }
                        hosts.add(new URL(realUrl).getHost());

                        // 网络异常
                        LogUtil.sendErrorLog("", realUrl, contents, params, null, 0, null, FAILURE, Log.getStackTraceString(lastException), session);
                    } catch (IOException e) {
                        lastException = e;
                        Logger.e(TAG, "@@ getStream Failover IOException: url:" + requestUrl);
                        // 网络异常
                        LogUtil.sendErrorLog("", requestUrl, contents, params, null, hosts.size() - 1, null, FAILURE, Log.getStackTraceString(lastException), session);
                    }
                }
            }

            // A summary log with the whole hosts list, reporting hosts.size() - 1 as the count, is
            // sent only when more than one host was recorded, and it says success or failure
            // according to whether a stream was obtained.
            if (hosts.size() > 1) { // 发生故障转移
                if (is != null) { // 下载成功
                    LogUtil.sendErrorLog("", url, contents, params, null, hosts.size() - 1, hosts, SUCCESS, "", session);
                } else { // 下载失败
                    LogUtil.sendErrorLog("", url, contents, params, null, hosts.size() - 1, hosts, FAILURE, "", session);
                }
            }
        }

        if (is == null) {
            throw lastException;
        }

        return is;
    }
}
