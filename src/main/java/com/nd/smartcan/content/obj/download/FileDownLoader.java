/*
 * Downloads a remote file with host failover: it fills in a configured base url placeholder,
 * resolves a 302 with getLocation, and, when the resolved host is in CsManager's download host
 * list, tries that url on each listed host in turn until one succeeds. Otherwise it makes one
 * direct attempt. Failures go to LogUtil.sendErrorLog, and if no stream was obtained the last
 * recorded exception is thrown.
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
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 远程文件下载
 */
public class FileDownLoader extends BaseFileDownLoader {
    private static final String TAG = FileDownLoader.class.getSimpleName();
    public static final String SUCCESS = "success";
    public static final String FAILURE = "failure";

    @Override
    public ContentLengthInputStream getStream(String url, Object extra, Map<String, Object> headCookies)
            throws Exception {
        ContentLengthInputStream contentLengthInputStream = null;
        Logger.e(TAG, "remoteUrl:" + url);
        // Thrown as is when the url is empty, since then no attempt replaces it.
        Exception exception = new IOException(TAG + " Exception");
        if (!TextUtils.isEmpty(url)) {
            String realUrl;
            String locationUrl;
            Object attContentdownbaseUrl = GlobalHttpConfig.getArgument("ContentDownBaseUrl");
            Logger.e(TAG, "downBaseUrl:" + attContentdownbaseUrl);
            // The placeholder is substituted only when the url starts with it and the configured
            // value is non-empty; for example '${ContentDownBaseUrl}/a.png' with value BASE
            // becomes 'BASE/a.png'. Otherwise the url passes through with the placeholder left in.
            if (url.startsWith("${ContentDownBaseUrl}") && attContentdownbaseUrl != null
                    && !TextUtils.isEmpty(attContentdownbaseUrl.toString())) {
                realUrl = url.replace("${ContentDownBaseUrl}", attContentdownbaseUrl.toString());
            } else {
                realUrl = url;
            }
            Logger.e(TAG, "realUrl:" + realUrl);

            //获取Location Url
            locationUrl = getLocation(realUrl, extra, headCookies);
            Logger.e(TAG, "locationUrl:" + locationUrl);
            List<String> failoverHost = new ArrayList<String>();
            String oHost = new URL(locationUrl).getHost();
            //获取已配置的，可用的downloadHost列表
            List<String> downloadHostList = CsManager.getDownloadHost(false);
            // Failover applies only when the resolved host appears in the list; hosts are tried in
            // list order from the first entry, not from the resolved host.
            if (downloadHostList != null && !downloadHostList.isEmpty() && downloadHostList.contains(oHost)) {
                for (String hostname : downloadHostList) {
                    Logger.e(TAG, "Failover host:" + hostname);
                    failoverHost.add(hostname);
                    //替换Host
                    String requestUrl = locationUrl.replace(oHost, hostname);
                    try {
                        Logger.e(TAG, "Failover requestUrl:" + requestUrl);
                        contentLengthInputStream = getStreamFromNetwork(requestUrl, extra, headCookies);
                        break;
                    } catch (SelfIOException e) {
                        exception = e;
                        Logger.e(TAG, "Failover SelfIOException:" + Log.getStackTraceString(e));
                        // A 404 ends failover at once without trying the remaining hosts; any
                        // other status adds the original request host, logs, and moves on. Hosts
                        // can repeat in failoverHost, e.g. two hosts failing with 500 give four
                        // entries.
                        if (e.getResponseCode() != HttpURLConnection.HTTP_NOT_FOUND) {
                            String host = new URL(realUrl).getHost();
                            failoverHost.add(host);
                            String errorMsg = Log.getStackTraceString(e);
                            LogUtil.sendErrorLog("", realUrl, extra, headCookies,
                                    null, 0, null, FAILURE, errorMsg);
                        } else {
                            break;
                        }
                    } catch (IOException e) {
                        // Other I/O errors, such as timeouts, log the attempted url with the count
                        // so far and continue with the next host.
                        exception = e;
                        Logger.e(TAG, "Failover IOException:" + Log.getStackTraceString(e));
                        String errorMsg = Log.getStackTraceString(e);
                        LogUtil.sendErrorLog("", requestUrl, extra, headCookies,
                                null, failoverHost.size(), null, FAILURE, errorMsg);
                    }
                }
                if (failoverHost.size() > 0) {
                    // The summary log reports success or failure with all collected hosts; any
                    // exception it throws is swallowed so it cannot replace the download result.
                    try {
                        if (contentLengthInputStream != null) {
                            LogUtil.sendErrorLog("", realUrl, extra, headCookies,
                                    null, failoverHost.size(), failoverHost, SUCCESS, "");
                        } else {
                            LogUtil.sendErrorLog("", realUrl, extra, headCookies,
                                    null, failoverHost.size(), failoverHost, FAILURE, "");
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                // Without failover there is a single attempt, logged with count 1.
                try {
                    contentLengthInputStream = getStreamFromNetwork(locationUrl, extra, headCookies);
                } catch (SelfIOException e) {
                    exception = e;
                    Logger.e(TAG, "SelfIOException:" + Log.getStackTraceString(e));
                    String errorMsg = Log.getStackTraceString(e);
                    LogUtil.sendErrorLog("", realUrl, extra, headCookies,
                            null, 1, null, FAILURE, errorMsg);
                } catch (IOException e) {
                    exception = e;
                    Logger.e(TAG, "IOException:" + Log.getStackTraceString(e));
                    String errorMsg = Log.getStackTraceString(e);
                    LogUtil.sendErrorLog("", locationUrl, extra, headCookies,
                            null, 1, null, FAILURE, errorMsg);
                }
            }
        }

        if (contentLengthInputStream == null) { //所有的可用host都没下载成功，将错误向上抛出去
            throw exception;
        }

        // The caller owns the returned stream and must close it.
        return contentLengthInputStream;
    }

}
