/*
 * Holds the base URLs of the live services and the values sent as request headers. Each host
 * getter fills all eight hosts from init() when its own host is empty, so the first read sets the
 * defaults. setServerUrl can point all of them at one base, and passing null clears them so the
 * next read restores the defaults. SmartLiveClient.initSdk sets the SDP_ values from its AppDict
 * and adds SDP_APP_ID_VALUE to each request.
 */
package com.nd.smartcan.live;

import android.text.TextUtils;

/**
 * <P>Description: 环境管理，配置应用和服务域名
 */
public class SmartLiveEnvironment {

    private static final String TAG = "SmartLiveEnvironment";

    /**
     * 直播服务接口访问域名
     */
    private static String liveServerHost = "";

    /**
     * 直播回放服务接口访问域名
     */
    private static String replayServerHost = "";

    /**
     * 直播聊天室接口访问域名
     */
    private static String chatroomUrlHost = "";

    /**
     * 直播分享访问域名
     */
    private static String shareUrlHost = "";

    /**
     * 直播收费组件访问域名
     */
    private static String chargeUrlHost = "";

    /**
     * 直播电商购物服务
     */
    private static String shopServerHost = "";

    /**
     * 守护神礼物流水服务
     */
    private static String liveGiftOrderHost = "";

    /**
     * 守护神礼物分润服务
     */
    private static String liveGiftProfitHost = "";

    /**
     * sdp-app-id http header
     */
    public static final String SDP_APP_ID = "sdp-app-id";

    /**
     * sdp_app_id 值
     */
    public static String SDP_APP_ID_VALUE = "";

    /**
     * sdp-biz-type http header
     */
    public static final String SDP_BIZ_TYPE = "sdp-biz-type";

    /**
     * sdp-biz-type 值
     */
    public static String SDP_BIZ_TYPE_VALUE = "";

    /**
     * sdp-org-id 值
     */
    public static String SDP_ORG_ID_VALUE = "";

    /**
     * sdp-org-name 值
     */
    public static String SDP_ORG_NAME_VALUE = "";


    public static String getLiveServerHost() {

        // The empty string marks a host as unset. init() then sets every host, not just this one.
        if (TextUtils.isEmpty(liveServerHost)) {
            init();
        }

        return liveServerHost;
    }

    public static String getReplayServerHost() {

        if (TextUtils.isEmpty(replayServerHost)) {
            init();
        }

        return replayServerHost;
    }

    public static String getChatroomUrlHost() {

        if (TextUtils.isEmpty(chatroomUrlHost)) {
            init();
        }


        return chatroomUrlHost;
    }

    public static String getLiveShareHost() {

        if (TextUtils.isEmpty(shareUrlHost)) {
            init();
        }

        return shareUrlHost;
    }

    public static String getChargeServerHost() {

        if (TextUtils.isEmpty(chargeUrlHost)) {
            init();
        }

        return chargeUrlHost;
    }

    public static String getLiveShopServerHost() {

        if (TextUtils.isEmpty(shopServerHost)) {
            init();
        }

        return shopServerHost;
    }

    public static String getLiveGiftOrderServerHost() {

        if (TextUtils.isEmpty(liveGiftOrderHost)) {
            init();
        }

        return liveGiftOrderHost;
    }

    public static String getLiveGiftProfitServerHost() {

        if (TextUtils.isEmpty(liveGiftProfitHost)) {
            init();
        }

        return liveGiftProfitHost;
    }

    /**
     * Points every host at one server (the stand-in server of a local run or a test): each service
     * keeps its name and version as the first path segments, e.g. serverUrl + "im-broadcasts/v2".
     * Null goes back to the hosts of init().
     */
    public static void setServerUrl(String serverUrl) {
        // Null empties all eight hosts, so each getter's empty check calls init() again on its
        // next read.
        if (serverUrl == null) {
            liveServerHost = replayServerHost = chatroomUrlHost = shareUrlHost = chargeUrlHost = "";
            shopServerHost = liveGiftOrderHost = liveGiftProfitHost = "";
            return;
        }
        // Strips any trailing slashes so each join below has exactly one, e.g. "x//" gives
        // "x/im-broadcasts/v2".
        String base = serverUrl.replaceAll("/+$", "");
        // Live and replay share one path, and the charge host keeps the service name without a
        // version.
        liveServerHost = base + "/im-broadcasts/v2";
        replayServerHost = base + "/im-broadcasts/v2";
        chatroomUrlHost = base + "/im-chatroom/v2";
        shareUrlHost = base + "/mobile-live";
        chargeUrlHost = base + "/im-broadcasts";
        shopServerHost = base + "/shop2/v0.3";
        liveGiftOrderHost = base + "/guard-gift-order/v0.1";
        liveGiftProfitHost = base + "/guard-gift-reward/v0.1";
    }

    /**
     * Sets all eight hosts at once to the default domains, with each service on its own subdomain
     * and its version in the path. The share and charge hosts carry no version.
     */
    private static void init() {

        liveServerHost = "https://im-broadcasts.sdp.platform.example/v2";

        replayServerHost = "https://im-broadcasts.sdp.platform.example/v2";

        chatroomUrlHost = "https://im-chatroom.sdp.platform.example/v2";

        shareUrlHost = "https://mobile-live.sdp.platform.example";

        chargeUrlHost = "https://im-broadcasts.sdp.platform.example";

        shopServerHost = "https://shop2.sdp.platform.example/v0.3";

        liveGiftOrderHost = "https://guard-gift-order.sdp.platform.example/v0.1";

        liveGiftProfitHost = "https://guard-gift-reward.sdp.platform.example/v0.1";
    }
}
