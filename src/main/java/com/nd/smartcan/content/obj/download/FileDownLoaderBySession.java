/*
 * Downloads a remote file like FileDownLoader, but first appends a session from IGetSession to the
 * url and tags every error log with it. The session-bearing url then goes through placeholder
 * substitution, 302 resolution by getLocation, and either host-by-host failover over CsManager's
 * download hosts or a single direct attempt; the last exception is thrown if no stream results.
 */
package com.nd.smartcan.content.obj.download;

import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.base.authorize.IGetSession;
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

public class FileDownLoaderBySession extends BaseFileDownLoader {
    private static final String TAG = FileDownLoaderBySession.class.getSimpleName();
    public static final String SUCCESS = "success";
    public static final String FAILURE = "failure";

    /**
     * May be null, in which case the url is used without a session.
     */
    IGetSession iGetSession;

    public FileDownLoaderBySession(IGetSession iGetSession) {
        this.iGetSession = iGetSession;
    }

    @Override
    public ContentLengthInputStream getStream(String url, Object extra, Map<String, Object> headCookies)
            throws Exception {
        ContentLengthInputStream contentLengthInputStream = null;

        UUID session = null;
        String remoteUrl = url;
        if (iGetSession != null) {
            // A null session leaves the url unchanged; otherwise '&session=' plus the UUID text is
            // appended as is, so a url with no query string gets it straight after its path.
            session = iGetSession.getSession();
            if (session != null && !session.equals("")) {
                remoteUrl = url + "&session=" + session;
            }
        }

        Logger.e(TAG, "remoteUrl:" + remoteUrl);

        // Thrown only for an empty url; every failed attempt replaces it with its own exception.
        Exception exception = new IOException(TAG + " Exception");
        if (!TextUtils.isEmpty(remoteUrl)) {
            String realUrl;
            String locationUrl;
            Object attContentdownbaseUrl = GlobalHttpConfig.getArgument("ContentDownBaseUrl");
            Logger.e(TAG, "downBaseUrl:" + attContentdownbaseUrl);
            // Substitution happens after the session is appended, so the placeholder must still be
            // at the very start of the url.
            if (remoteUrl.startsWith("${ContentDownBaseUrl}") && attContentdownbaseUrl != null
                    && !TextUtils.isEmpty(attContentdownbaseUrl.toString())) {
                realUrl = remoteUrl.replace("${ContentDownBaseUrl}", attContentdownbaseUrl.toString());
            } else {
                realUrl = remoteUrl;
            }
            Logger.e(TAG, "realUrl:" + realUrl);

            //获取Location Url
            locationUrl = getLocation(realUrl, extra, headCookies);
            Logger.e(TAG, "locationUrl:" + locationUrl);
            List<String> failoverHost = new ArrayList<String>();
            String oHost = new URL(locationUrl).getHost();
            //获取已配置的，可用的downloadHost列表
            List<String> downloadHostList = CsManager.getDownloadHost(remoteUrl.toLowerCase().contains("&session="));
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
                        // On a 404 the remaining hosts are skipped; on other statuses the host of
                        // the pre-redirect url is added, so failoverHost counts attempts plus such
                        // failures rather than distinct hosts.
                        if (e.getResponseCode() != HttpURLConnection.HTTP_NOT_FOUND) {
                            String host = new URL(realUrl).getHost();
                            failoverHost.add(host);
                            String errorMsg = Log.getStackTraceString(e);
                            // These per-failure logs pass a count of 0 and no host list; the
                            // session passed may be null.
                            LogUtil.sendErrorLog("", realUrl, extra, headCookies,
                                    null, 0, null, FAILURE, errorMsg, session);
                        } else {
                            break;
                        }
                    } catch (IOException e) {
                        exception = e;
                        Logger.e(TAG, "Failover IOException:" + Log.getStackTraceString(e));
                        String errorMsg = Log.getStackTraceString(e);
                        // Transport errors log the rewritten url and the number of entries
                        // collected so far.
                        LogUtil.sendErrorLog("", requestUrl, extra, headCookies,
                                null, failoverHost.size(), null, FAILURE, errorMsg, session);
                    }
                }
                if (failoverHost.size() > 0) {
                    // Logging errors are ignored here so the outcome below depends only on whether
                    // a stream was obtained.
                    try {
                        if (contentLengthInputStream != null) {
                            LogUtil.sendErrorLog("", realUrl, extra, headCookies,
                                    null, failoverHost.size(), failoverHost, SUCCESS, "", session);
                        } else {
                            LogUtil.sendErrorLog("", realUrl, extra, headCookies,
                                    null, failoverHost.size(), failoverHost, FAILURE, "", session);
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                try {
                    // Single attempt at the resolved url; status errors log the pre-redirect url
                    // and other I/O errors the resolved one.
                    contentLengthInputStream = getStreamFromNetwork(locationUrl, extra, headCookies);
                } catch (SelfIOException e) {
                    exception = e;
                    Logger.e(TAG, "SelfIOException:" + Log.getStackTraceString(e));
                    String errorMsg = Log.getStackTraceString(e);
                    LogUtil.sendErrorLog("", realUrl, extra, headCookies,
                            null, 1, null, FAILURE, errorMsg, session);
                } catch (IOException e) {
                    exception = e;
                    Logger.e(TAG, "IOException:" + Log.getStackTraceString(e));
                    String errorMsg = Log.getStackTraceString(e);
                    LogUtil.sendErrorLog("", locationUrl, extra, headCookies,
                            null, 1, null, FAILURE, errorMsg, session);
                }
            }
        }

        // Rethrows the most recent failure, such as a SelfIOException with its response code, to
        // the caller.
        if (contentLengthInputStream == null) { //所有的可用host都没下载成功，将错误向上抛出去
            throw exception;
        }

        return contentLengthInputStream;
    }

}
