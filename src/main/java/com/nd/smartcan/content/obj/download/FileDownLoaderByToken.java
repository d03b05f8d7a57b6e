/*
 * Opens a download stream for a content file, first signing the URL with a token when a token
 * getter is set. getStream validates the token, appends token, policy and expiry to the URL, and
 * replaces a leading ${ContentDownBaseUrl} placeholder. It then resolves the final address through
 * getLocation and either tries each host of a failover list in turn or makes one request. Failed
 * attempts and the failover run as a whole are reported through LogUtil.sendErrorLog. The first
 * stream obtained is returned; if none is, the last caught exception, or a generic IOException, is
 * thrown.
 */
package com.nd.smartcan.content.obj.download;

import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.utils.Utils;
import com.nd.smartcan.content.obj.log.LogUtil;
import com.nd.smartcan.datatransfer.SelfException.SelfIOException;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileDownLoaderByToken extends BaseFileDownLoader {
    private static final String TAG = "FileDownLoaderByToken";
    public static final String SUCCESS = "success";
    public static final String FAILURE = "failure";

    /**
     * Source of download tokens; when null, getStream skips signing and uses downloadUrl
     * unchanged.
     */
    IGetToken tokenGetter;
    /**
     * 访问路径
     */
    String path = null;
    /**
     * dentryID
     */
    String dentryId = null;
    /**
     * 访问参数
     */
    String tokenParams="";

    public FileDownLoaderByToken(IGetToken tokenGetter, String path, String dentryId, String tokenParams) {
        this.tokenGetter = tokenGetter;
        this.path = path;
        this.dentryId = dentryId;
        this.tokenParams=tokenParams;
    }

    @Override
    public ContentLengthInputStream getStream(String downloadUrl, Object queue, Map<String, Object> map) throws Exception {
        TokenInfo tokenInfo = null;
        String remoteUrl = downloadUrl;

        if (tokenGetter != null) {
            // Only checked when signing: at least one of path or dentryId must be set to choose a
            // token type.
            if (this.dentryId == null && this.path == null) {
                throw new Exception("dentryId、path must not be null");
            }

            // path takes precedence over dentryId when both are set
            IGetToken.TokenType tokenType = null;
            if (this.dentryId != null) {
                tokenType = IGetToken.TokenType.DOWNLOAD_ID;
            }
            if (this.path != null) {
                tokenType = IGetToken.TokenType.DOWNLOAD_PATH;
            }

            // Each of token, policy and expireAt must be non-null and non-empty, or getStream
            // throws before any network call.
            tokenInfo = tokenGetter.getToken(tokenType, this.path, this.dentryId, tokenParams);
            if (tokenInfo == null) {
                throw new Exception("tokenInfo must not be null");
            }
            if (tokenInfo.token == null || tokenInfo.token.equals("")) {
                throw new Exception("token must not be null");
            }
            if (tokenInfo.policy == null || tokenInfo.policy.equals("")) {
                throw new Exception("policy must not be null");
            }
            if (tokenInfo.expireAt == null || tokenInfo.expireAt.equals("")) {
                throw new Exception("expire_at must not be null");
            }

            // The parameters are appended with '&', so they join an existing query only if
            // downloadUrl already has one; only expireAt is URL-encoded. Example: downloadUrl
            // 'u?x=1' with token t and policy p becomes 'u?x=1&token=t&policy=p&expireAt=…'.
            remoteUrl = downloadUrl + "&token=" + tokenInfo.token + "&policy=" + tokenInfo.policy + "&expireAt=" + Utils.urlEncode(tokenInfo.expireAt);
        }

        Logger.e(TAG, "remoteUrl:" + remoteUrl);
        // Fallback error thrown when no attempt records its own exception, e.g. when remoteUrl is
        // empty and no request is made.
        Exception exception = new IOException(TAG + " Exception");

        ContentLengthInputStream stream = null;
        if (!TextUtils.isEmpty(remoteUrl)) {
            Object ContentDownBaseUrl = GlobalHttpConfig.getArgument("ContentDownBaseUrl");
            Logger.e(TAG, "downBaseUrl:" + ContentDownBaseUrl);
            String realUrl = remoteUrl;
            // The placeholder is substituted only when the URL starts with it and the global
            // ContentDownBaseUrl argument is non-empty; otherwise realUrl keeps the placeholder
            // text.
            if (realUrl.startsWith("${ContentDownBaseUrl}") && ContentDownBaseUrl != null && !TextUtils.isEmpty(ContentDownBaseUrl.toString())) {
                realUrl = realUrl.replace("${ContentDownBaseUrl}", ContentDownBaseUrl.toString());
            }

            Logger.e(TAG, "realUrl:" + realUrl);
            // Hosts for failover are compared against the host of this resolved URL, not of
            // realUrl.
            String locationUrl = getLocation(realUrl, queue, map);

            Logger.e(TAG, "locationUrl:" + locationUrl);
            List<String> hostList = new ArrayList<String>();
            String host = new URL(locationUrl).getHost();
            // The flag passed is whether the URL carries a token parameter, matched
            // case-insensitively by lowercasing first. Failover runs only when that list is
            // non-empty and contains the resolved host.
            List<String> failoverHostList = CsManager.getDownloadHost(remoteUrl.toLowerCase().contains("&token="));
            if (failoverHostList != null && !failoverHostList.isEmpty() && failoverHostList.contains(host)) {
                for (String failoverHost : failoverHostList) {
                    Logger.e(TAG, "Failover host:" + failoverHost);
                    hostList.add(failoverHost);
                    // String.replace swaps every occurrence of the host text. Example: with host
                    // h1 and list [h1, h2], the first attempt uses the resolved URL as is and the
                    // second swaps in h2.
                    String requestUrl = locationUrl.replace(host, failoverHost);
                    try {
                        Logger.e(TAG, "Failover requestUrl:" + requestUrl);
                        stream = getStreamFromNetwork(requestUrl, queue, map);
                        // The first successful host ends the loop, so later hosts are never
                        // contacted.
                        break;
                    } catch (SelfIOException e) {
                        exception = e;
                        Logger.e(TAG, "Failover SelfIOException:" + Log.getStackTraceString(exception));
                        SelfIOException e1 = e;
                        // Any response code other than 404 moves on to the next host, after adding
                        // realUrl's host to hostList; a 404 leaves the loop with no more hosts
                        // tried.
                        if (e1.getResponseCode() != 404) {
                            hostList.add(new URL(realUrl).getHost());
                            LogUtil.sendErrorLog("", realUrl, queue, map, null, 0, null,
                                    FAILURE, Log.getStackTraceString(exception),
                                    tokenInfo == null ? null : tokenInfo.token , tokenInfo == null ? null : tokenInfo.policy , tokenInfo == null ? null : tokenInfo.expireAt);
                            continue;
                        }
                        break;
                    } catch (IOException e) {
                        exception = e;
                        Logger.e(TAG, "Failover IOException:" + Log.getStackTraceString(exception));
                        LogUtil.sendErrorLog("", requestUrl, queue, map, null, hostList.size(), null,
                                FAILURE, Log.getStackTraceString(exception),
                                tokenInfo == null ? null : tokenInfo.token , tokenInfo == null ? null : tokenInfo.policy , tokenInfo == null ? null : tokenInfo.expireAt);
                    }
                }
                try {
                	// One summary report per failover run, with the host list tried and whether a
                	// stream was obtained; any exception thrown while building or sending it is
                	// swallowed so the download result is unaffected.
                	if (hostList.size() > 0) {
                		if(stream != null){
                            LogUtil.sendErrorLog("", realUrl, queue, map, null, hostList.size(), hostList,
                                    SUCCESS, "",
                                    tokenInfo.token , tokenInfo.policy , tokenInfo.expireAt);
                        } else {
                            LogUtil.sendErrorLog("", realUrl, queue, map, null, hostList.size(), hostList,
                                    FAILURE, "",
                                    tokenInfo.token , tokenInfo.policy , tokenInfo.expireAt);
                 		}
                    }
                } catch (Exception e) {
                }
            } else {
                try {
                    stream = getStreamFromNetwork(locationUrl, queue, map);
                } catch (SelfIOException e) {
                    exception = e;
                    Logger.e(TAG, "SelfIOException:" + Log.getStackTraceString(exception));
                    LogUtil.sendErrorLog("", realUrl, queue, map, null, 1, null,
                            FAILURE, Log.getStackTraceString(exception),
                            tokenInfo == null ? null : tokenInfo.token , tokenInfo == null ? null : tokenInfo.policy , tokenInfo == null ? null : tokenInfo.expireAt);
                } catch (IOException e) {
                    exception = e;
                    Logger.e(TAG, "IOException:" + Log.getStackTraceString(exception));
                    LogUtil.sendErrorLog("", locationUrl, queue, map, null, 1, null,
                            FAILURE, Log.getStackTraceString(exception),
                            tokenInfo == null ? null : tokenInfo.token , tokenInfo == null ? null : tokenInfo.policy , tokenInfo == null ? null : tokenInfo.expireAt);
                }
            }
        }
        // The exception thrown is the last one caught, or the fallback IOException if none was.
        if (stream != null) {
            return stream;
        } else {
            throw exception;
        }
    }
}
