/*
 * Static settings for the live component, each read through a getter that first calls initConfig.
 * initConfig runs once, guarded by isInint, and overwrites the field initialisers with its own
 * values, so the getters return what initConfig sets. The PROPERTY_ names, component ids and
 * business name, code and resource id are plain constants with no logic here.
 */
package com.nd.smartcan.live;

public final class SmartLiveConfig {

    private static int sSmartLiveChatMaxInput = 20;
    private static int sSmartLiveChatMessageLimit = 800;
    /**
     * 直播有效时长（一天）
     **/
    public static final long LIVE_VALIDITY_DURING = 1000 * 60 * 60 * 24;

    /**
     * 分页加载单页条数
     **/
    public static final int PAGE_LIMIT = 10;
    /**
     * 成员数请求的最小间隔（毫秒）
     **/
    private static int sMinSmartLiveMemberAccountRequestInterval = 60 * 1000;
    /**
     * Starts at two minutes, but initConfig replaces it with the one-minute minimum, so the getter
     * returns 60,000.
     */
    private static int sSmartLiveMemberAccountRequestInterval = 2 * 60 * 1000;
    private static boolean sShareEnable;
    private static String sSmartLiveVisitorNicknamePrefix = "";
    private static boolean sSmartLiveDebug = false;
    private static boolean sSmartLiveChatRoomEnable = true;
    private static boolean sSmartLiveSupportApply = true;
    private static boolean sSmartLiveSupportOrgQuarantine;
    private static boolean sSmartLiveMenuVisible = true;
    /**
     * Public and not touched by initConfig, so it keeps "v1.0" unless other code assigns it.
     */
    public static String sSmartLiveServerVersion = "v1.0";

    private static final String PROPERTY_VLC_CHATROOM_ENABLE = "vlc_chatroom_enable";
    private static final String PROPERTY_VLC_DEBUG = "vlc_debug";
    private static final String PROPERTY_VLC_SHARE_ENABLE = "vlc_share_enable";
    private static final String PROPERTY_VLC_MESSAGE_COUNT_LIMIT = "vlc_chatroom_message_count_limit";
    private static final String PROPERTY_VLC_MAX_TEXT_NUMBER = "vlc_max_text_number";
    private static final String PROPERTY_VLC_MEMBER_ACCOUNT_REQUEST_INTERVAL = "vlc_chatroom_member_account_interval";
    public static final String PROPERTY_VLC_VISITOR_NICKNAME_PREFIX = "vlc_visitor_nickname_prefix";
    public static final String PROPERTY_VLC_SUPPORT_APPLY = "vlc_support_apply";
    public static final String PROPERTY_VLC_SUPPORT_ORG_QUARANTINE = "vlc_support_org_quarantine";
    public static final String PROPERTY_VLC_MENU_VISIBLE = "vlc_menu_visible";
    public static final String PROPERTY_VLC_SERVER_VERSION = "component_version";

    public static final int APPLY_PLAY_IMGET_MAX_SELECT = 5;
    public static final String SERVER_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSz";

    public static final String CMP = "cmp://com.nd.sdp.component.videolive/";
    public static final String COMPONENT_ID = "com.nd.sdp.component.videolive";

    public static final String pBizName="im_broadcasts";
    public static final String pBizCode="im_broadcasts";
    public static final int    pBizResID=0;
    public static final String PROPERTY_VLC_REWARD = "vlc_android_reward_enable";
    private static boolean sSmartLiveReward = true;


    public static int getSmartLiveChatMaxInput() {
        initConfig();
        return sSmartLiveChatMaxInput;
    }

    public static int getSmartliveChatMessageLimit() {
        initConfig();
        return sSmartLiveChatMessageLimit;
    }


    public static int getsSmartLiveMemberAccountRequestInterval() {

        initConfig();

        return sSmartLiveMemberAccountRequestInterval;
    }

    /**
     * Once true, initConfig returns at once. Because the flag is public, setting it back to false
     * makes the next getter reapply the values below.
     */
    public static boolean isInint;

    private static void initConfig(){

        if ( isInint ){
            return;
        }

        sSmartLiveChatMaxInput = 20;


        sSmartLiveChatMessageLimit = 800;

        sSmartLiveMemberAccountRequestInterval = sMinSmartLiveMemberAccountRequestInterval;


        // sShareEnable and sSmartLiveSupportOrgQuarantine have no initialiser, so they read false
        // until this method sets them true. Each getter calls initConfig first, so callers never
        // see that state.
        sShareEnable = true;


        // Replaces the empty initialiser, so getsSmartLiveVisitorNicknamePrefix returns "游客", not
        // "".
        sSmartLiveVisitorNicknamePrefix = "游客";

        sSmartLiveDebug = false;

        sSmartLiveChatRoomEnable = true;

        sSmartLiveSupportApply = true;


        sSmartLiveSupportOrgQuarantine = true;


        sSmartLiveMenuVisible = true;

        sSmartLiveReward = true;

        isInint = true;

    }

    /**
     * SmartLiveClient.initSdk reads this to decide whether to set up the plain IM manager, and
     * passes it to the chat-room engine.
     */
    public static boolean isSmartLiveChatRoomEnable() {
        initConfig();
        return sSmartLiveChatRoomEnable;
    }

    public static boolean isSmartLiveDebug() {
        initConfig();
        return sSmartLiveDebug;
    }

    public static boolean issShareEnable() {
        initConfig();
        return sShareEnable;
    }

    public static String getsSmartLiveVisitorNicknamePrefix() {
        initConfig();
        return sSmartLiveVisitorNicknamePrefix;
    }

    public static boolean issSmartLiveSupportApply() {
        initConfig();
        return sSmartLiveSupportApply;
    }

    public static boolean issSmartLiveSupportOrgQuarantine() {
        initConfig();
        return sSmartLiveSupportOrgQuarantine;
    }

    public static boolean issSmartLiveMenuVisible() {
        initConfig();
        return sSmartLiveMenuVisible;
    }

    public static boolean isSmartLiveReward() {
        initConfig();
         return sSmartLiveReward;
    }

}
