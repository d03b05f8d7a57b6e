/*
 * Opens a download stream for a URL that may carry a session parameter, with no token signing.
 * getStream replaces a leading ${ContentDownBaseUrl} placeholder and resolves the address through
 * getLocation. It then tries each host of a failover list in turn when the resolved host is in
 * that list, or makes a single request otherwise. Failures and the failover outcome are reported
 * through LogUtil.sendErrorLog; the first stream obtained is returned, and the last caught
 * exception is thrown when none is.
 */
package com.nd.smartcan.content.obj.download;

import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.obj.log.LogUtil;
import com.nd.smartcan.datatransfer.SelfException.SelfIOException;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileDownLoaderByUrl extends BaseFileDownLoader {
    private static final String TAG = "FileDownLoaderByUrl";
    public static final String SUCCESS = "success";
    public static final String FAILURE = "failure";

    @Override
    public ContentLengthInputStream getStream(String downloadUrl, Object queue, Map<String, Object> map) throws Exception {
        String remoteUrl = downloadUrl;
        Logger.e(TAG, "downloadUrl:" + downloadUrl);
        // Thrown only if no request records its own exception, such as when downloadUrl is null or
        // empty.
        Exception exception = new IOException(TAG + " Exception");
        
        ContentLengthInputStream stream = null;
        if (!TextUtils.isEmpty(remoteUrl)) {
            Object ContentDownBaseUrl = GlobalHttpConfig.getArgument("ContentDownBaseUrl");
            Logger.e(TAG, "downBaseUrl:" + ContentDownBaseUrl);
            String realUrl = remoteUrl;
            // Left unchanged unless the URL starts with the placeholder and the global argument
            // has a non-empty string value.
            if (realUrl.startsWith("${ContentDownBaseUrl}") && ContentDownBaseUrl != null && !TextUtils.isEmpty(ContentDownBaseUrl.toString())) {
                realUrl = realUrl.replace("${ContentDownBaseUrl}", ContentDownBaseUrl.toString());
            }

            Logger.e(TAG, "realUrl:" + realUrl);
            String locationUrl = getLocation(realUrl, queue, map);

            Logger.e(TAG, "locationUrl:" + locationUrl);
            List<String> hostList = new ArrayList<String>();
            String host = new URL(locationUrl).getHost();
            // The list chosen depends on whether the original URL contains a session parameter,
            // compared in lower case.
            List<String> failoverHostList = CsManager.getDownloadHost(remoteUrl.toLowerCase().contains("&session="));
            if (failoverHostList != null && !failoverHostList.isEmpty() && failoverHostList.contains(host)) {
                for (String failoverHost : failoverHostList) {
                    Logger.e(TAG, "Failover host:" + failoverHost);
                    hostList.add(failoverHost);
                    // Every occurrence of the resolved host is replaced, so when the list entry
                    // equals that host the URL is retried unchanged.
                    String requestUrl = locationUrl.replace(host, failoverHost);
                    try {
                        Logger.e(TAG, "Failover requestUrl:" + requestUrl);
                        stream = getStreamFromNetwork(requestUrl, queue, map);
                        break;
                    } catch (SelfIOException e) {
                        exception = e;
                        Logger.e(TAG, "Failover SelfIOException:" + Log.getStackTraceString(exception));
                        SelfIOException e1 = e;
                        // A non-404 error tries the next host; a 404 stops the loop at once and
                        // the summary still reports it as a failure.
                        if (e1.getResponseCode() != 404) {
                            hostList.add(new URL(realUrl).getHost());
                            LogUtil.sendErrorLog("", realUrl, queue, map, null, 0, null,
                                    FAILURE, Log.getStackTraceString(exception));
                            continue;
                        }
                        break;
                    } catch (IOException e) {
                        exception = e;
                        Logger.e(TAG, "Failover IOException:" + Log.getStackTraceString(exception));
                        // An IOException other than SelfIOException is reported with the count of
                        // hosts tried so far, then the next host is tried.
                        LogUtil.sendErrorLog("", requestUrl, queue, map, null, hostList.size(), null,
                                FAILURE, Log.getStackTraceString(exception));
                    }
                }
                // Errors from the summary report are discarded so they never change what getStream
                // returns or throws.
                try {
                	if (hostList.size() > 0) {
                		if(stream != null){
                            LogUtil.sendErrorLog("", realUrl, queue, map, null, hostList.size(), hostList,
                                    SUCCESS, "");
                        } else {
                            LogUtil.sendErrorLog("", realUrl, queue, map, null, hostList.size(), hostList,
                                    FAILURE, "");
                 		}
                    }
                } catch (Exception e) {
                }
            } else {
                try {
                    // Used when the failover list is empty, null or lacks the resolved host.
                    stream = getStreamFromNetwork(locationUrl, queue, map);
                } catch (SelfIOException e) {
                    exception = e;
                    Logger.e(TAG, "SelfIOException:" + Log.getStackTraceString(exception));
                    LogUtil.sendErrorLog("", realUrl, queue, map, null, 1, null,
                            FAILURE, Log.getStackTraceString(exception));
                } catch (IOException e) {
                    exception = e;
                    Logger.e(TAG, "IOException:" + Log.getStackTraceString(exception));
                    LogUtil.sendErrorLog("", locationUrl, queue, map, null, 1, null,
                            FAILURE, Log.getStackTraceString(exception));
                }
            }
        }
        // The caller gets either a stream or an exception, never null.
        if (stream != null) {
            return stream;
        } else {
            throw exception;
        }
    }
}
