/*
 * Builds content-service URLs for upload, download, static files, real-url lookups and avatars
 * from prefixes stored in GlobalHttpConfig under the string keys declared here. initializeByAsyn
 * fetches the service's host lists on the network executor and binds the first usable entry of
 * each list, or built-in defaults when offline, when no host data comes back or when the fetch
 * throws; a network listener repeats this on each connectivity change. The setContent* methods
 * override those prefixes and set the shared isSSL flag, which every prefix getter and toPreHost
 * consult when choosing a scheme. The download-URL overloads all end in getCsDownPreHost plus
 * either getUrlParam or the static-path builder, appending query parameters in a fixed order.
 */
package com.nd.smartcan.content;

import android.text.TextUtils;

import com.nd.android.smartcan.datacollection.DataCollectionHandler;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.dao.UserAvatarDao;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.dao.GetDownHostDao;
import com.nd.smartcan.content.model.DataHosts;
import com.nd.smartcan.content.model.DownloadHost;
import com.nd.smartcan.content.model.Host;
import com.nd.smartcan.content.utils.RangeDownUrlBuild;
import com.nd.smartcan.content.utils.StaticDownUrlBuild;
import com.nd.smartcan.content.utils.Utils;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.datalayer.interfaces.IActionInterface;
import com.nd.smartcan.datalayer.tools.WorkerThread;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.NetWorkMonitor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CS 内容服务类（云存储）
 *
 */
public final class CsManager {

    /*
     * 默认的上传和下载地址，取不到服务端下发的域名时使用
     * */
    private static String FIRST_CONTENT_DOWNLOAD_URL = CS_SDK_URL.FORMAL_HAVE_CDN_FOR_DOWN.toString();
    /**
     * Fallback prefix for the API and upload keys. It is not constant: setContentBaseUrl reassigns
     * it, and each fallback pass in dealNetChange rewrites it to https in place. Later fallback
     * passes therefore bind the https form to the plain keys too.
     */
    private static String FIRST_CONTENT_BASE_URL = CS_SDK_URL.FORMAL.toString();

    /**
     * 当前所选环境的地址
     */
    private static String REAL_CS_PRE_HOST = CS_SDK_URL.PRE_FORMAL.toString();

    /**
     * Log tag, also used as the registration name passed to DataCollectionHandler.setEventSave.
     */
    private static final String TAG = "CsManager";

    //云存储版本
    private static final String CS_HOST_VERSION = "v0.1";

    /**
     * 上传或者下载url的域名前缀。
     */
    public static final String CONTENT_BASEURL_KEY = "ContentBaseUrl";
    /**
     * Keys read back through GlobalHttpConfig.getArgument. In this class only CONTENT_BASEURL_KEY
     * (upload prefix) and CONTENT_DOWN_BASEURL_KEY (download and realUrl prefix) are read; the
     * upload and SSL keys are only bound here.
     */
    public static final String CONTENT_DOWN_BASEURL_KEY = "ContentDownBaseUrl";
    public static final String CONTENT_DOWN_SSLURL_KEY = "ContentDownSSLUrl";
    public static final String CONTENT_UPLOAD_BASEURL_KEY = "ContentUploadBaseUrl";
    public static final String CONTENT_UPLOAD_SSLURL_KEY = "ContentUploadSSLUrl";
    /**
     * Non-null exactly while a listener is registered with NetWorkMonitor. It prevents double
     * registration in initializeByAsyn and is cleared by onDestroy.
     */
    private static NetWorkMonitor.INetWorkStatusChangeListener listener;
    /**
     * Host lists from the last fetch whose data carried a hosts section; null until then.
     * getRealPreHost and getDownloadHost read it.
     */
    private static DataHosts mDataHosts;
    /**
     * SSL host lists, set by a successful fetch or directly through setSslDataHosts;
     * getDownloadSSLHost reads it.
     */
    private static DataHosts sslDataHosts;
    /**
     * 标识是否是ssl模式，默认非ssl
     */
    private static boolean isSSL = false;

    /**
     * 内容服务各环境的地址
     */
    public static enum CS_SDK_URL {
        @Deprecated
        DEV("http://dev.content.example"),                          //开发环境

        @Deprecated
        TEST("http://debug.content.example"),                       //内网版本

        @Deprecated
        INTEGRATION("http://integration.content.example"),          //集成环境

        @Deprecated
        PRESSUER_TEST("http://stress.content.example"),             //压测环境

        PRE_FORMAL("http://staging.content.example"),               //预生产环境

        FORMAL("http://content.example"),                           //生产环境

        FORMAL_HAVE_CDN_FOR_DOWN("http://cdn.content.example"),     //生产环境，读取有CDN

        AWS("http://mirror.content.example"),                       //aws环境

        PARTY_HOME("http://client.example"),                        //客户生产环境

        CS_DEV("http://qa-dev.content.example"),
        CS_DEBUG("http://qa-debug.content.example")

        ;

        /**
         * toString returns this value, so setContentBaseUrl(CS_SDK_URL) and
         * setContentDownBaseUrl(CS_SDK_URL) treat a constant as a raw URL string.
         */
        private String mUrl;

        private CS_SDK_URL(String url) {
            mUrl = url;
        }

        @Override
        public String toString() {
            return mUrl;
        }
    }

    /**
     * 图片的CS属性Size
     */
    public static enum CS_FILE_SIZE {
        /**
         * toString yields only the digits, e.g. SIZE_240 gives "240", which the download builders
         * send as the size query value.
         */
        SIZE_80(80), SIZE_120(120), SIZE_160(160), SIZE_240(240), SIZE_320(320), SIZE_480(480), SIZE_640(640), SIZE_960(960);

        private int mSize;

        private CS_FILE_SIZE(int size) {
            mSize = size;
        }

        public int getSize() {
            return mSize;
        }

        @Override
        public String toString() {
            return mSize + "";
        }
    }

    /**
     * 图片的CS属性Type
     */
    public static enum CS_FILE_TYPE {
        /**
         * toString yields the lowercase extension, e.g. PNG gives "png", which the download
         * builders send as the ext query value.
         */
        JPG("jpg"), PNG("png"), BMP("bmp"), JPEG("jpeg"), GIF("gif");

        private String mtype;

        private CS_FILE_TYPE(String type) {
            mtype = type;
        }

        @Override
        public String toString() {
            return mtype;
        }
    }

    /**
     * Private constructor; all state and methods are static.
     */
    private CsManager() {
    }

    /**
     * Does no setup; registration, the host fetch and the upload thread are all started by
     * initializeByAsyn.
     */
    public static void initialize() {
    }

    /**
     * 初始化方法，注册网络监听并启动数据采集的定时上传线程
     */
    public static void initializeByAsyn() {
        // The null check makes the host fetch and listener registration happen once until
        // onDestroy. The collection handler and worker thread below are set up again on every
        // call.
        if (listener == null) {
            // Assumes the network is up at start-up. The async fetch binds defaults itself when it
            // gets no host data or throws.
            dealNetChange(true);
            //注册监听网络的变化。
            listener = new NetWorkMonitor.INetWorkStatusChangeListener() {

                @Override
                public void onNetWorkChange(boolean isAvailable) {
                    // Exceptions are caught and logged so a failure in host handling does not
                    // escape into NetWorkMonitor's callback.
                    try {

                        LogHandler
                                .w(TAG, "触发网络变化 当前网络是" + isAvailable);
                        dealNetChange(isAvailable);
                    } catch (Exception e) {
                        Logger.w(TAG, "网络变化处理异常 " + e.getMessage());
                    }

                }
            };
            NetWorkMonitor.instance().registerNetWorkStatusChangeInform(listener);
        }

        //注册一个采集
        DataCollectionHandler.setEventSave(TAG, new EventSaveImpl());

        //开一个线程，定时上传
        WorkerThread thread = WorkerThread.workerWithName("datacollection");
        // Of the two job entry points, only the map overload does work: it uploads the two kinds
        // of trace data. The no-argument overload returns null.
        thread.setJobEntry(new IActionInterface() {
            @Override
            public Object doAction() {

                return null;
            }

            @Override
            public Object doAction(Map<String, Object> param) {
                Utils.uploadCsLogTraceData();
                Utils.uploadPerformanceTraceData();
                return null;
            }
        });
        // An empty map is handed to the thread as its default parameter, so the map overload of
        // doAction receives no values.
        Map<String, Object> param = new HashMap<>();
        thread.setDefaultParam(param);
        thread.setNeedNetwork(true);
        thread.setSdCard(true);
        thread.setTimeInterval(1800);
        thread.startThread();
    }

    /**
     * Unregisters and clears the listener so a later initializeByAsyn can register again. The
     * worker thread started there is not touched.
     */
    public static void onDestroy() {
        if (listener != null) {
            NetWorkMonitor.instance().unRegisterNetWorkStatusChangeInform(listener);
            listener = null;
        }
    }

    /**
     * Binds all five host keys. When the network is available it fetches server host lists on a
     * background executor; otherwise it binds the defaults on the caller's thread.
     */
    private static void dealNetChange(boolean isAvailable) {
        if (isAvailable) {
            LogHandler.i(TAG, "网络状态变化，状态可用：" + isAvailable);
            // The fetch runs on the network executor, so bindings land later. URL getters called
            // right after initialization may still see earlier or unbound values and use their own
            // defaults.
            ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        GetDownHostDao dao = new GetDownHostDao();
                        Host host = dao.getHost();
                        // No host or no data: the same defaults are bound as in the offline branch
                        // and the catch block. Plain keys get toPreHost forms; SSL keys get https
                        // forms through toPreSSLHost.
                        if (null == host || null == host.getData()) {
                            LogHandler.e(TAG, " 内容服务HOST获取异常，绑定默认地址");
                            GlobalHttpConfig.bindArgument(CONTENT_BASEURL_KEY, toPreHost(FIRST_CONTENT_BASE_URL));
                            GlobalHttpConfig.bindArgument(CONTENT_UPLOAD_BASEURL_KEY, toPreHost(FIRST_CONTENT_BASE_URL));
                            GlobalHttpConfig.bindArgument(CONTENT_DOWN_BASEURL_KEY, toPreHost(FIRST_CONTENT_DOWNLOAD_URL));
                            // The https rewrite is stored back into the static field and persists
                            // after this branch.
                            FIRST_CONTENT_DOWNLOAD_URL = FIRST_CONTENT_DOWNLOAD_URL.replace("http://", "https://");
                            GlobalHttpConfig.bindArgument(CONTENT_DOWN_SSLURL_KEY, toPreSSLHost(FIRST_CONTENT_DOWNLOAD_URL));
                            FIRST_CONTENT_BASE_URL = FIRST_CONTENT_BASE_URL.replace("http://", "https://");
                            GlobalHttpConfig.bindArgument(CONTENT_UPLOAD_SSLURL_KEY, toPreSSLHost(FIRST_CONTENT_BASE_URL));
                        } else {
                            // On success only keys whose source list has an entry are rebound. Any
                            // other key keeps whatever value it held before, default or override.
                            if (null != host.getData().getHosts()) {
                                mDataHosts = host.getData().getHosts();
                                List<String> mUploadUrls = mDataHosts.getApi();
                                if (!mUploadUrls.isEmpty()) {
                                    // The API list supplies CONTENT_BASEURL_KEY and the upload
                                    // list supplies CONTENT_UPLOAD_BASEURL_KEY. Only index 0 of
                                    // each is used; getRealPreHost uses the last API entry
                                    // instead.
                                    GlobalHttpConfig.bindArgument(CONTENT_BASEURL_KEY, toPreHost(mUploadUrls.get(0).toString()));
                                }

                                List<String> mUploadUrl = mDataHosts.getUpload();
                                if (!mUploadUrl.isEmpty()) {
                                    GlobalHttpConfig.bindArgument(CONTENT_UPLOAD_BASEURL_KEY, toPreHost(mUploadUrl.get(0).toString()));
                                }

                                DownloadHost downloadHost = mDataHosts.getDownload();
                                // Only the private download list feeds the plain download key. The
                                // public list is reachable only through getDownloadHost(false).
                                if (downloadHost != null && downloadHost.getPrivate() != null && !downloadHost.getPrivate().isEmpty()) {
                                    GlobalHttpConfig.bindArgument(CONTENT_DOWN_BASEURL_KEY, toPreHost(downloadHost.getPrivate().get(0)));
                                }
                            }

                            if (null != host.getData().getSslHosts()) {
                                sslDataHosts = host.getData().getSslHosts();
                                DownloadHost downloadHost = sslDataHosts.getDownload();
                                if (downloadHost != null && downloadHost.getPrivate() != null && !downloadHost.getPrivate().isEmpty()) {
                                    // toPreSSLHost forces an https scheme whatever isSSL says.
                                    GlobalHttpConfig.bindArgument(CONTENT_DOWN_SSLURL_KEY, toPreSSLHost(downloadHost.getPrivate().get(0)));
                                }

                                // Only the first SSL upload host is bound. This check tests the
                                // list for null and emptiness and its first entry for null.
                                if (sslDataHosts.getUpload() != null && !sslDataHosts.getUpload().isEmpty() && sslDataHosts.getUpload().get(0) != null) {
                                    GlobalHttpConfig.bindArgument(CONTENT_UPLOAD_SSLURL_KEY, toPreSSLHost(sslDataHosts.getUpload().get(0)));
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception during the fetch or parsing binds the same defaults as the
                        // no-data branch, including the in-place https rewrite.
                        LogHandler.e(TAG, "initialize() 注册网络监听变化 exception" + e.toString());
                        GlobalHttpConfig.bindArgument(CONTENT_BASEURL_KEY, toPreHost(FIRST_CONTENT_BASE_URL));
                        GlobalHttpConfig.bindArgument(CONTENT_UPLOAD_BASEURL_KEY, toPreHost(FIRST_CONTENT_BASE_URL));
                        GlobalHttpConfig.bindArgument(CONTENT_DOWN_BASEURL_KEY, toPreHost(FIRST_CONTENT_DOWNLOAD_URL));
                        FIRST_CONTENT_DOWNLOAD_URL = FIRST_CONTENT_DOWNLOAD_URL.replace("http://", "https://");
                        GlobalHttpConfig.bindArgument(CONTENT_DOWN_SSLURL_KEY, toPreSSLHost(FIRST_CONTENT_DOWNLOAD_URL));
                        FIRST_CONTENT_BASE_URL = FIRST_CONTENT_BASE_URL.replace("http://", "https://");
                        GlobalHttpConfig.bindArgument(CONTENT_UPLOAD_SSLURL_KEY, toPreSSLHost(FIRST_CONTENT_BASE_URL));

                    }
                }
            });
        } else {
            // Offline: defaults are bound immediately on the calling thread, with no fetch.
            GlobalHttpConfig.bindArgument(CONTENT_BASEURL_KEY, toPreHost(FIRST_CONTENT_BASE_URL));
            GlobalHttpConfig.bindArgument(CONTENT_UPLOAD_BASEURL_KEY, toPreHost(FIRST_CONTENT_BASE_URL));
            GlobalHttpConfig.bindArgument(CONTENT_DOWN_BASEURL_KEY, toPreHost(FIRST_CONTENT_DOWNLOAD_URL));
            FIRST_CONTENT_DOWNLOAD_URL = FIRST_CONTENT_DOWNLOAD_URL.replace("http://", "https://");
            GlobalHttpConfig.bindArgument(CONTENT_DOWN_SSLURL_KEY, toPreSSLHost(FIRST_CONTENT_DOWNLOAD_URL));
            FIRST_CONTENT_BASE_URL = FIRST_CONTENT_BASE_URL.replace("http://", "https://");
            GlobalHttpConfig.bindArgument(CONTENT_UPLOAD_SSLURL_KEY, toPreSSLHost(FIRST_CONTENT_BASE_URL));
        }
    }

    /**
     * 上传用的url前缀，若没有设置的话，默认为生产环境
     *
     * @return String
     */

    public static String getCsUpPreHost() {
        // 获取内容服务基本地址
        Object obj = GlobalHttpConfig.getArgument(CONTENT_BASEURL_KEY);
        String baseUrl = null;
        if (obj != null && !TextUtils.isEmpty(obj.toString())) {
            baseUrl = obj.toString();
            if (!baseUrl.contains(CS_HOST_VERSION)) {
                if (baseUrl.endsWith("/")) {
                    baseUrl += CS_HOST_VERSION + "/";
                } else {
                    baseUrl += "/" + CS_HOST_VERSION + "/";
                }
            }
        } else {
            // Unbound or empty key: falls back to the FORMAL constant with "/v0.1/", not to
            // FIRST_CONTENT_BASE_URL.
            baseUrl = CS_SDK_URL.FORMAL.toString();
            baseUrl += "/" + CS_HOST_VERSION + "/";
        }

        if (!baseUrl.startsWith("http")) {
            baseUrl = "http://" + baseUrl;
        }

        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }

        return isSSL ? baseUrl.replace("http://", "https://") : baseUrl;
    }


    /**
     * 下载用的url，若没有设置的话，默认为公有CDN
     *
     * @return
     */
    public static String getCsDownPreHost() {
        // 获取内容服务基本地址
        Object obj = GlobalHttpConfig.getArgument(CONTENT_DOWN_BASEURL_KEY);
        // Same normalization as getCsUpPreHost, but reads the download key and falls back to the
        // CDN download constant.
        String baseUrl = null;
        if (obj != null && !TextUtils.isEmpty(obj.toString())) {
            baseUrl = obj.toString();
            if (!baseUrl.contains(CS_HOST_VERSION)) {
                if (baseUrl.endsWith("/")) {
                    baseUrl += CS_HOST_VERSION + "/";
                } else {
                    baseUrl += "/" + CS_HOST_VERSION + "/";
                }
            }
        } else {
            baseUrl = CS_SDK_URL.FORMAL_HAVE_CDN_FOR_DOWN.toString();
            baseUrl += "/" + CS_HOST_VERSION + "/";
        }

        if (!baseUrl.startsWith("http")) {
            baseUrl = "http://" + baseUrl;
        }

        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }

        return isSSL ? baseUrl.replace("http://", "https://") : baseUrl;
    }


    /**
     * 获取realUrl用的域名前缀，有api域名时取其中最后一个
     *
     * @return
     */
    public static String getRealPreHost() {
        // 获取内容服务基本地址
        Object obj = GlobalHttpConfig.getArgument(CONTENT_DOWN_BASEURL_KEY);
        // The local copy shadows the static field. The loop leaves obj holding the last API entry,
        // so for ["a","b"] the prefix is built from "b", and a non-empty API list overrides the
        // bound download key.
        DataHosts mDataHosts = CsManager.mDataHosts;
        if (null != mDataHosts) {
            List<String> mUploadUrls = mDataHosts.getApi();
            if (!mUploadUrls.isEmpty()) {
                for (String url : mUploadUrls) {
                    obj = url;
                }
            }
        }
        // API entries are raw server values, not passed through toPreHost, so the steps below add
        // the version segment and scheme when missing, exactly as in the other getters.
        String baseUrl;
        if (obj != null && !TextUtils.isEmpty(obj.toString())) {
            baseUrl = obj.toString();
            if (!baseUrl.contains(CS_HOST_VERSION)) {
                if (baseUrl.endsWith("/")) {
                    baseUrl += CS_HOST_VERSION + "/";
                } else {
                    baseUrl += "/" + CS_HOST_VERSION + "/";
                }
            }
        } else {
            baseUrl = CS_SDK_URL.FORMAL_HAVE_CDN_FOR_DOWN.toString();
            baseUrl += "/" + CS_HOST_VERSION + "/";
        }

        if (!baseUrl.startsWith("http")) {
            baseUrl = "http://" + baseUrl;
        }

        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }

        return isSSL ? baseUrl.replace("http://", "https://") : baseUrl;
    }


    /**
     * 设置域名
     *
     * @param url 格式为 http://host
     * @return
     */
    public static boolean setContentBaseUrl(String url) {
        // Null or blank input is rejected before any state changes. isSSL is set before toPreHost
        // runs, so a value without a scheme gets the matching one. The flag is global and also
        // changes the scheme of download prefixes.
        if (url == null) {
            return false;
        }
        url = url.trim();
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (url.contains("https://")) {
            isSSL = true;
        } else {
            isSSL = false;
        }

        try {
            GlobalHttpConfig.bindArgument(CONTENT_BASEURL_KEY, toPreHost(url));
            GlobalHttpConfig.bindArgument(CONTENT_UPLOAD_BASEURL_KEY, toPreHost(url));
            // Storing the override as the fallback means later offline or failed fetches in
            // dealNetChange bind it again. A successful fetch still replaces the bound keys with
            // server hosts.
            FIRST_CONTENT_BASE_URL = toPreHost(url);
            Logger.i(TAG, "修改内容服务SDK基本地址 " + toPreHost(url));
            return true;
        } catch (Exception e) {
            Logger.e(TAG, "setContentBaseUrl error " + e.getMessage());
            return false;
        }
    }

    /**
     * 设置域名
     *
     * @param
     * @return
     */
    public static boolean setContentBaseUrl(CS_SDK_URL url) {
        // Only FORMAL, AWS and PARTY_HOME keep their own address in REAL_CS_PRE_HOST; every other
        // constant, and null, maps to PRE_FORMAL.
        if (url != null && TextUtils.equals(url.toString(), CS_SDK_URL.FORMAL.toString())) {
            REAL_CS_PRE_HOST = CS_SDK_URL.FORMAL.toString();
            Logger.i("换环境", "正式环境：" + REAL_CS_PRE_HOST);
        } else if (url != null && TextUtils.equals(url.toString(), CS_SDK_URL.AWS.toString())) {
            REAL_CS_PRE_HOST = CS_SDK_URL.AWS.toString();
            Logger.i("换环境", "AWS：" + REAL_CS_PRE_HOST);
        } else if (url != null && TextUtils.equals(url.toString(), CS_SDK_URL.PARTY_HOME.toString())) {
            REAL_CS_PRE_HOST = CS_SDK_URL.PARTY_HOME.toString();
            Logger.i("换环境", "客户环境：" + REAL_CS_PRE_HOST);
        } else {
            REAL_CS_PRE_HOST = CS_SDK_URL.PRE_FORMAL.toString();
            Logger.i("换环境", "其他都是预生产：" + REAL_CS_PRE_HOST);
        }

        // Null input still updates REAL_CS_PRE_HOST above, then returns false; otherwise the
        // constant's URL goes through setContentBaseUrl(String).
        return url != null && url.toString() != null && setContentBaseUrl(url.toString());
    }

    /**
     * 设置下载的域名
     *
     * @param url 格式为 http://host
     * @return
     */
    public static boolean setContentDownBaseUrl(String url) {
        // Mirrors setContentBaseUrl(String) for the download key and fallback. It also sets the
        // global isSSL flag and binds no SSL key.
        if (url == null) {
            return false;
        }
        url = url.trim();
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (url.contains("https://")) {
            isSSL = true;
        } else {
            isSSL = false;
        }

        GlobalHttpConfig.bindArgument(CONTENT_DOWN_BASEURL_KEY, toPreHost(url));
        FIRST_CONTENT_DOWNLOAD_URL = toPreHost(url);
        Logger.i(TAG, "修改内容服务SDK基本地址下载 " + url);
        return true;
    }

    /**
     * 设置下载的域名
     *
     * @param
     * @return
     */
    public static boolean setContentDownBaseUrl(CS_SDK_URL url) {
        // Delegates with the constant's URL, so it shares the string version's effect on isSSL.
        return setContentDownBaseUrl(url.toString());
    }

    /**
     * 设置所有路径为AWS
     */
    public static void setAllCsSDKForAWS() {
        // Each paired setter sets isSSL from its own URL, so the second call decides the final
        // flag.
        setContentBaseUrl(CS_SDK_URL.AWS);
        setContentDownBaseUrl(CS_SDK_URL.AWS);
    }

    /**
     * 设置所有路径为debug
     */
    public static void setAllCsSDKForCsDebug() {
        setContentBaseUrl(CS_SDK_URL.CS_DEBUG);
        setContentDownBaseUrl(CS_SDK_URL.CS_DEBUG);
    }

    /**
     * 设置所有路径为dev
     */
    public static void setAllCsSDKForCsDev() {
        setContentBaseUrl(CS_SDK_URL.CS_DEV);
        setContentDownBaseUrl(CS_SDK_URL.CS_DEV);
    }

    /**
     * 设置所有路径为预生产
     */
    public static void setAllCsSDKForPreFORMAL() {
        setContentBaseUrl(CS_SDK_URL.PRE_FORMAL);
        setContentDownBaseUrl(CS_SDK_URL.PRE_FORMAL);
    }

    /**
     * 设置所有路径为生产
     */
    public static void setAllCsSDKForFORMAL() {
        // Production is the only pairing whose download prefix differs from its upload prefix:
        // downloads use the CDN constant.
        setContentBaseUrl(CS_SDK_URL.FORMAL);
        setContentDownBaseUrl(CS_SDK_URL.FORMAL_HAVE_CDN_FOR_DOWN);
    }

    /**
     * 设置所有路径为客户环境
     */
    public static void setAllCsSDKForPartyHome() {
        setContentBaseUrl(CS_SDK_URL.PARTY_HOME);
        setContentDownBaseUrl(CS_SDK_URL.PARTY_HOME);
    }

    /**
     * 获取上传的url
     *
     * @return String 上传的url
     */
    public static String getUploadCsUrl(String session) {
        String baseUrl = getCsUpPreHost();
        StringBuilder sb = new StringBuilder(baseUrl);
        sb.append("upload");
        if (!TextUtils.isEmpty(session)) {
            sb.append("?session=");
            sb.append(session);
        }
        return sb.toString();
    }

    /**
     * 根据dentryId或path获取下载url
     *
     * @param dentryId
     * @param path
     * @param session
     * @param size
     * @param attachment
     * @param name
     * @param ext
     * @return
     */
    public static String getDownCsUrlByRange(String dentryId, String path, String session, String size, String attachment, String name, String ext) {
        // getUrlParam returns null when both dentryId and path are empty, so this method can
        // return null.
        String baseUrl = getCsDownPreHost();
        baseUrl += "download";
        return getUrlParam(baseUrl, dentryId, path, session, size, attachment, name, ext);
    }

    /**
     * 详细版本 根据path获取下载url
     *
     * @param path
     * @param size
     * @return
     */
    public static String getDownCsUrlByStatic(String path, String prex, String size, String attachment, String name, String ext) {

        // Path is required; null is returned and logged when it is empty.
        if (TextUtils.isEmpty(path)) {
            Logger.i(TAG, "getDownCsUrlByStatic 发现path是空，这个一定要有值");
            return null;
        }

        String baseUrl = getCsDownPreHost();
        StringBuilder sb = new StringBuilder(baseUrl);
        // Builds prefix, optional segment, "static", then the path with exactly one leading slash.
        // For example path "a/b.png", prex "p" and size "80" give "<down
        // prefix>p/static/a/b.png?size=80".
        if (!TextUtils.isEmpty(prex)) {
            sb.append(prex + "/");
        }
        sb.append("static");
        if (!TextUtils.isEmpty(path)) {
            if (path.startsWith("/")) {
                sb.append(path);
            } else {
                sb.append("/" + path);
            }
        }
        // Tracks whether "?" has been written, so the first present parameter gets "?" and later
        // ones "&". Values are appended as given, without URL encoding.
        boolean isHadParam = false;

        if (!TextUtils.isEmpty(size)) {
            isHadParam = true;
            sb.append("?" + "size=" + size);
        }

        if (!TextUtils.isEmpty(attachment)) {
            if (isHadParam) {
                sb.append("&attachment=" + attachment);
            } else {
                sb.append("?attachment=" + attachment);
                isHadParam = true;
            }
        }

        if (!TextUtils.isEmpty(name)) {
            if (isHadParam) {
                sb.append("&name=" + name);
            } else {
                sb.append("?name=" + name);
                isHadParam = true;
            }
        }

        if (!TextUtils.isEmpty(ext)) {
            if (isHadParam) {
                sb.append("&ext=" + ext);
            } else {
                sb.append("?ext=" + ext);
                isHadParam = true;
            }
        }
        return sb.toString();
    }

    /**
     * 根据session和dentryId获取下载的url
     *
     * @param dentryId
     * @param szSessionId
     * @return
     */
    public static String getDownCsUrlByRangeDen(String dentryId, String szSessionId) {
        return getDownCsUrlByRangeDen(dentryId, szSessionId, null, null);
    }

    /**
     * 根据session dentryId size和type获取下载的url
     *
     * @param dentryId
     * @param szSessionId
     * @param size
     * @param type
     * @return
     */
    public static String getDownCsUrlByRangeDen(String dentryId, String szSessionId, CS_FILE_SIZE size, CS_FILE_TYPE type) {
        // Null size or type becomes a null string, so getUrlParam omits that parameter.
        return getDownCsUrlByRange(dentryId, null, szSessionId, size == null ? null : size.toString(), null, null, type == null ? null : type.toString());
    }

    /**
     * 根据dentryId获取下载的url
     *
     * @param dentryId
     * @return
     */
    public static String getDownCsUrlByRangeDen(String dentryId) {
        return getDownCsUrlByRangeDen(dentryId, null, null, null);
    }

    /**
     * 根据dentryId和size获取下载的url
     *
     * @param dentryId
     * @param size
     * @return
     */
    public static String getDownCsUrlByRangeDen(String dentryId, CS_FILE_SIZE size) {
        return getDownCsUrlByRangeDen(dentryId, size, null);
    }

    /**
     * 根据dentryId size以及type获取下载的url
     *
     * @param dentryId
     * @param size
     * @return
     */
    public static String getDownCsUrlByRangeDen(String dentryId, CS_FILE_SIZE size, CS_FILE_TYPE type) {
        return getDownCsUrlByRangeDen(dentryId, null, size, type);
    }

    /**
     * 根据path和szSession获取下载的url
     *
     * @param path
     * @param szSessionId
     * @return
     */
    public static String getDownCsUrlByRangePath(String path, String szSessionId) {
        return getDownCsUrlByRangePath(path, szSessionId, null, null);
    }

    /**
     * 根据path和szSession和size获取下载的url
     *
     * @param path
     * @param szSessionId
     * @param size
     * @param type
     * @return
     */
    public static String getDownCsUrlByRangePath(String path, String szSessionId, CS_FILE_SIZE size, CS_FILE_TYPE type) {
        // Path-based counterpart of the dentryId overload; dentryId is null, so the query starts
        // with path.
        return getDownCsUrlByRange(null, path, szSessionId, size == null ? null : size.toString(), null, null, type == null ? null : type.toString());
    }

    /**
     * 根据path和size获取下载的url
     *
     * @param path
     * @param size
     * @return
     */
    public static String getDownCsUrlByRangePath(String path, CS_FILE_SIZE size) {
        return getDownCsUrlByRangePath(path, null, size);
    }

    /**
     * 根据path、size以及type获取下载的url
     *
     * @param path
     * @param size
     * @param type
     * @return
     */
    public static String getDownCsUrlByRangePath(String path, CS_FILE_SIZE size, CS_FILE_TYPE type) {
        return getDownCsUrlByRangePath(path, null, size, type);
    }

    /**
     * 根据path、szSession和size获取下载的url
     *
     * @param path
     * @param szSessionId
     * @param size
     * @return
     */
    public static String getDownCsUrlByRangePath(String path, String szSessionId, CS_FILE_SIZE size) {
        return getDownCsUrlByRangePath(path, szSessionId, size, null);
    }

    /**
     * 根据path获取下载的url
     *
     * @param path
     * @return
     */
    public static String getDownCsUrlByRangePath(String path) {
        return getDownCsUrlByRangePath(path, null, null, null);
    }

    /**
     * 根据path获取下载的url
     *
     * @param path
     * @param prefix 前缀
     * @return
     */
    public static String getDownCsUrlByStatic(String path, String prefix) {
        return getDownCsUrlByStatic(path, prefix, null, null, null, null);
    }

    /**
     * 根据path和size获取下载的url
     *
     * @param path
     * @param size
     * @return
     */
    public static String getDownCsUrlByStatic(String path, String prefix, CS_FILE_SIZE size, CS_FILE_TYPE type) {
        // size and type are converted with toString directly, so both must be non-null here. The
        // range overloads instead map null to an omitted parameter.
        return getDownCsUrlByStatic(path, prefix, size.toString(), null, null, type.toString());
    }

    /**
     * 根据path和size获取下载的url
     *
     * @param path
     * @return
     */
    public static String getDownCsUrlByStatic(String path, CS_FILE_SIZE size, CS_FILE_TYPE type) {
        return getDownCsUrlByStatic(path, null, size, type);
    }

    /**
     * 根据path获取下载的url
     *
     * @param path
     * @return
     */
    public static String getDownCsUrlByStatic(String path) {
        return getDownCsUrlByStatic(path, null, null, null, null, null);
    }

    /**
     * A null builder yields null; otherwise the builder produces the URL itself.
     */
    public static String getDownCsUrlByRange(RangeDownUrlBuild builder) {
        if (null != builder) {
            return builder.toDownUrl();
        }
        return null;
    }

    /**
     * A null builder yields null; otherwise the builder produces the URL itself.
     */
    public static String getDownCsUrlByStatic(StaticDownUrlBuild builder) {
        if (null != builder) {
            return builder.toDownUrl();
        }
        return null;
    }

    /**
     * Appends parameters in the fixed order dentryId, path, size, session, attachment, name, ext,
     * skipping empty ones. For example dentryId "d", size "120" and session "s" give base +
     * "?dentryId=d&size=120&session=s".
     */
    private static String getUrlParam(String baseUrl, String dentryId, String path, String session, String size, String attachment, String name, String ext) {

        boolean isHadParam = false;
        // At least one of dentryId or path is required; otherwise it logs and returns null.
        if (TextUtils.isEmpty(dentryId) && TextUtils.isEmpty(path)) {
            Logger.w(TAG, "getUrlParam 发现dentryId和path都是空，两个一定要有一个有值");
            return null;
        }

        StringBuilder sb = new StringBuilder(baseUrl);

        if (!TextUtils.isEmpty(dentryId)) {
            isHadParam = true;
            sb.append("?" + "dentryId=" + dentryId);
        }

        if (!TextUtils.isEmpty(path)) {
            if (isHadParam) {
                sb.append("&path=" + path);
            } else {
                sb.append("?path=" + path);
                isHadParam = true;
            }
        }

        if (!TextUtils.isEmpty(size)) {
            if (isHadParam) {
                sb.append("&size=" + size);
            } else {
                sb.append("?size=" + size);
                isHadParam = true;
            }
        }

        if (!TextUtils.isEmpty(session)) {
            if (isHadParam) {
                sb.append("&session=" + session);
            } else {
                sb.append("?session=" + session);
                isHadParam = true;
            }
        }

        if (!TextUtils.isEmpty(attachment)) {
            if (isHadParam) {
                sb.append("&attachment=" + attachment);
            } else {
                sb.append("?attachment=" + attachment);
                isHadParam = true;
            }
        }

        if (!TextUtils.isEmpty(name)) {
            if (isHadParam) {
                sb.append("&name=" + name);
            } else {
                sb.append("?name=" + name);
                isHadParam = true;
            }
        }

        if (!TextUtils.isEmpty(ext)) {
            if (isHadParam) {
                sb.append("&ext=" + ext);
            } else {
                sb.append("?ext=" + ext);
                isHadParam = true;
            }
        }
        return sb.toString();
    }

    /**
     * 根据dentryId或path等参数获取真实图片url地址
     *
     * @param baseUrl    域名前缀
     * @param dentryId   文件id
     * @param path       文件path
     * @param session    会话
     * @param size       请求图片的尺寸
     * @param attachment 附件参数
     * @param name       文件名
     * @param ext        扩展名
     * @return real url
     */
    public static String getRealUrl(String baseUrl, String dentryId, String path, String session, String size, String attachment, String name, String ext) {
        String url;
        // Inserts a slash only when needed: "h" gives "h/realUrl" and "h/" gives "h/realUrl".
        if (TextUtils.isEmpty(baseUrl) || baseUrl.endsWith("/")) {
            url = baseUrl + "realUrl";
        } else {
            url = baseUrl + "/realUrl";
        }
        return getUrlParam(url, dentryId, path, session, size, attachment, name, ext);
    }

    public static String getRealUrl(String dentryId, String path, String session, String size, String attachment, String name, String ext) {
        // getRealPreHost always returns a value ending in "/", so "realUrl" is appended directly
        // here.
        String baseUrl = getRealPreHost();
        String url;
        if (TextUtils.isEmpty(baseUrl) || baseUrl.endsWith("/")) {
            url = baseUrl + "realUrl";
        } else {
            url = baseUrl + "/realUrl";
        }
        return getUrlParam(url, dentryId, path, session, size, attachment, name, ext);
    }

    /**
     * 根据id获取real avatar url地址
     *
     * @param uid
     * @param size
     * @return
     */
    public static String getRealAvatar(String baseUrl, long uid, String avatarId, int size) {
        // Looks up a stored avatar path first. If one exists it becomes the path parameter of a
        // realUrl, e.g. stored "x" and size 160 give base + "realUrl?path=x&size=160". If none is
        // stored, the URL comes from UCManager instead.
        UserAvatarDao dao = new UserAvatarDao();
        String realAvatar = dao.getRealAvatar(uid, avatarId);
        if (TextUtils.isEmpty(realAvatar)) {
            realAvatar = UCManager.getInstance().getAvatarWithUid(uid, avatarId, size);
        } else {
            realAvatar = getRealUrl(baseUrl, null, realAvatar, null, "" + size, null, null,
                    null);
        }
        return realAvatar;
    }

    /**
     * 根据用户id和头像id获取real avatar url地址，包含size信息
     *
     * @return String
     */
    public static String getRealAvatar(long uid, String avatarId, int size) {
        // Same lookup as the overload above, but the realUrl prefix comes from getRealPreHost.
        UserAvatarDao dao = new UserAvatarDao();
        String realAvatar = dao.getRealAvatar(uid, avatarId);
        if (TextUtils.isEmpty(realAvatar)) {
            realAvatar = UCManager.getInstance().getAvatarWithUid(uid, avatarId, size);
        } else {
            realAvatar = getRealUrl(null, realAvatar, null, "" + size, null, null,
                    null);
        }
        return realAvatar;
    }

    /**
     * Replaces whatever dealNetChange stored; getDownloadSSLHost reads the new value.
     */
    public static void setSslDataHosts(DataHosts dataHosts) {
        sslDataHosts = dataHosts;
    }

    public static DataHosts getSslDataHosts() {
        return sslDataHosts;
    }

    public static String toPreHost(String host) {
        if (!TextUtils.isEmpty(host)) {
            if (!host.startsWith("http")) {
                if (isSSL) {
                    host = "https://" + host;
                } else {
                    host = "http://" + host;
                }
            }
            if (!host.endsWith("/v0.1/")) {
                host += "/v0.1/";
            }
        }
        return host;
    }

    public static String toPreSSLHost(String host) {
        if (!TextUtils.isEmpty(host)) {
            if (!host.startsWith("https")) {
                host = "https://" + host;
            }
            if (!host.endsWith("/v0.1/")) {
                host += "/v0.1/";
            }
        }
        return host;
    }

    /**
     * Returns the private or public download list from the last fetched hosts. It returns null
     * when no hosts have been stored or they have no download section.
     */
    public static List<String> getDownloadHost(boolean isPrivate) {
        DownloadHost downloadHost = null;
        if (null != mDataHosts && null != mDataHosts.getDownload()) {
            downloadHost = mDataHosts.getDownload();
            return isPrivate ? downloadHost.getPrivate() : downloadHost.getPublic();
        }
        return null;

    }

    /**
     * SSL counterpart of getDownloadHost, reading sslDataHosts, which a fetch or setSslDataHosts
     * may have set.
     */
    public static List<String> getDownloadSSLHost(boolean isPrivate) {
        DownloadHost downloadHost = null;
        if (null != sslDataHosts && null != sslDataHosts.getDownload()) {
            downloadHost = sslDataHosts.getDownload();
            return isPrivate ? downloadHost.getPrivate() : downloadHost.getPublic();
        }
        return null;
    }
}
