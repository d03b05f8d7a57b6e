package com.nd.smartcan.live.chatroom.cloudatlas;

/**
 * Cloud Atlas V智慧直播 事件配置
 */
public class VLCEventConfig {
    //======================================V直播版块===============================================
    //--------------V直播版块 id-------------
    /**
     * 直播页
     */
    public static final String VLC_LIVE_WATCH = "vlc_live_watch"; // 直播页
    /**
     * 回放页
     */
    public static final String VLC_LIVE_REPLAY_WATCH = "vlc_replay_watch"; // 回放页
    /**
     * 发布页
     */
    public static final String VLPC_LIVE_APPLY = "vlpc_live_apply"; // 发布页
    /**
     * 直播中页
     */
    public static final String VLPC_LIVE_LIVING = "vlpc_live_living"; // 直播中页
    /**
     * 编辑页
     */
    public static final String VLPC_LIVE_EDIT = "vlpc_live_edit_live"; // 编辑页
    /**
     * 聊天面板
     */
    public static final String VLC_LIVE_CHAT = "vlc_live_chat"; // 聊天面板
    /**
     * 分享面板
     */
    public static final String VLC_LIVE_SHARE = "vlc_live_share"; // 分享面板
    /**
     * 用户信息编辑
     */
    public static final String VLC_LIVE_USERINFO = "vlc_live_edit_user_message"; // 用户信息编辑
    /**
     * 搜索面板
     */
    public static final String VLC_LIVE_SEARCH = "vlc_live_search"; // 搜索面板
    /**
     * 预约面板
     */
    public static final String VLC_LIVE_APPOINT = "vlc_live_appoint"; // 预约面板
    /**
     * 关注面板
     */
    public static final String VLC_LIVE_ATTENTION = "vlc_live_attention"; // 关注面板
    /**
     * 护航面板
     */
    public static final String VLC_LIVE_FANS = "vlc_live_watch_fans"; // 护航面板
    /**
     * 观看记录
     */
    public static final String VLC_LIVE_HISTORY = "vlc_watch_history"; // 观看记录
    /**
     * 打赏面板
     */
    public static final String VLC_LIVE_REWARD = "vlc_live_reward"; // 打赏面板
    /**
     * 弹幕面板
     */
    public static final String VLC_LIVE_BARRAGE = "vlc_live_barrage"; // 弹幕面板
    /**
     * 主播端分享面板
     */
    public static final String VLPC_LIVE_SHARE = "vlpc_live_share"; // 主播端分享面板

    //--------------V直播版块 action及attribute-------------
    //直播页
    /**
     * 看直播
     */
    public static final String VLC_LIVE_WATCH_LIVE = "看直播"; // 直播页
    /**
     * 切换全屏观看
     */
    public static final String VLC_LIVE_WATCH_SWITCH_SCREEN_FULL = "切换全屏观看"; // 直播页
    /**
     * 切换清晰度
     */
    public static final String VLC_LIVE_WATCH_SWITCH_RATIO = "切换清晰度"; // 直播页
    /**
     * 关注的主播
     */
    public static final String VLC_LIVE_ATTENTION_ANCHOR = "关注的主播"; // 直播页
    /**
     * 为你推荐
     */
    public static final String VLC_LIVE_WATCH_SELECT_RECOMMEND = "为你推荐"; // 直播页
    /**
     * 主播信息
     */
    public static final String VLC_LIVE_WATCH_ANCHOR_INFO = "主播信息"; // 直播页

    //回放页
    /**
     * 切换全屏观看
     */
    public static final String VLC_LIVE_REPLAY_WATCH_SWITCH_SCREEN_FULL = "切换全屏观看"; // 回放页
    /**
     * 看回放
     */
    public static final String VLC_LIVE_REPLAY_WATCHING = "看回放"; // 回放页
    /**
     * 点击为你推荐的视频
     */
    public static final String VLC_LIVE_REPLAY_WATCH_SELECT_RECOMMEND = "点击为你推荐的视频"; // 回放页
    /**
     * 切换进度
     */
    public static final String VLC_LIVE_REPLAY_WATCH_SWITCH_SPEED = "切换进度"; // 回放页
    /**
     * 暂停
     */
    public static final String VLC_LIVE_REPLAY_WATCH_STOP = "暂停"; // 回放页
    /**
     * 主播信息
     */
    public static final String VLC_LIVE_REPLAY_WATCH_ANCHOR_INFO = "主播信息"; // 回放页


    //发布页
    /**
     * 新增
     */
    public static final String VLPC_LIVE_APPLY_ADD = "新增"; // 发布页
    /**
     * 作废
     */
    public static final String VLPC_LIVE_APPLY_INVALID = "作废"; // 发布页
    /**
     * 拒绝
     */
    public static final String VLPC_LIVE_APPLY_REFUSE = "拒绝"; // 发布页
    /**
     * 通过
     */
    public static final String VLPC_LIVE_APPLY_PASS = "通过"; // 发布页
    /**
     * 开始直播
     */
    public static final String VLPC_LIVE_LIVING_BEGIN = "开始直播"; // 直播中页
    /**
     * 切换摄像头
     */
    public static final String VLPC_LIVE_LIVING_SWITCH_CAMERA = "切换摄像头"; // 直播中页
    /**
     * 网络差
     */
    public static final String VLPC_LIVE_LIVING_BAD_NETWORK = "网络差"; // 直播中页
    /**
     * 编辑
     */
    public static final String VLPC_LIVE_EDIT_ACTION = "编辑"; // 编辑页
    /**
     * 归档
     */
    public static final String VLPC_LIVE_EDIT_ARCHIVED = "归档"; // 编辑页


    //聊天面板
    /**
     * 发送
     */
    public static final String VLC_LIVE_CHAT_SEND = "发送"; // 聊天面板
    /**
     * 查看聊天历史
     */
    public static final String VLC_LIVE_CHAT_HISTORY = "查看聊天历史"; // 聊天面板

    //分享面板
    /**
     * 直播
     */
    public static final String VLC_LIVE_SHARE_LIVE = "直播"; // 分享面板
    /**
     * 回放
     */
    public static final String VLC_LIVE_SHARE_REPLAY = "回放"; // 分享面板
    /**
     * 直播
     */
    public static final String VLPC_LIVE_SHARE_LIVE = "直播"; // 主播端分享面板


    //搜索面板
    /**
     * 搜索
     */
    public static final String VLC_LIVE_SEARCH_ACTION = "搜索"; // 搜索面板

    //预约面板
    /**
     * 预约
     */
    public static final String VLC_LIVE_APPOINT_ACTION = "预约"; // 预约面板
    /**
     * 批量取消
     */
    public static final String VLC_LIVE_APPOINT_BATCH_CANCEL = "批量取消"; // 预约面板
    /**
     * 取消预约
     */
    public static final String VLC_LIVE_APPOINT_CANCEL = "取消预约"; // 预约面板

    //关注面板
    /**
     * 关注
     */
    public static final String VLC_LIVE_ATTENTION_ACTION = "关注"; // 关注面板
    /**
     * 批量取消
     */
    public static final String VLC_LIVE_ATTENTION_BATCH_CANCEL = "批量取消"; // 关注面板
    /**
     * 取消关注
     */
    public static final String VLC_LIVE_ATTENTION_CANCEL = "取消关注"; // 关注面板

    //护航面板
    /**
     * 查看粉丝
     */
    public static final String VLC_LIVE_FANS_WATCH = "查看粉丝"; // 护航面板

    //观看记录
    /**
     * 观看历史
     */
    public static final String VLC_LIVE_HISTORY_LIST = "观看历史"; // 观看记录

    //打赏面板
    /**
     * 打赏
     */
    public static final String VLC_LIVE_REWARD_ACTION = "打赏"; // 打赏面板
    /**
     * 物品打赏
     */
    public static final String VLC_LIVE_REWARD_GOODS = "物品打赏"; // 打赏面板
    /**
     * 鲜花打赏
     */
    public static final String VLC_LIVE_REWARD_FLOWER = "鲜花打赏"; // 打赏面板
    /**
     * 代币打赏
     */
    public static final String VLC_LIVE_REWARD_ICON = "代币打赏"; // 打赏面板
    /**
     * 查看打赏记录
     */
    public static final String VLC_LIVE_REWARD_RECORD = "查看打赏记录"; // 打赏面板

    //弹幕面板
    /**
     * 关弹幕
     */
    public static final String VLC_LIVE_BARRAGE_CLOSE = "关弹幕"; //弹幕面板
    /**
     * 开弹幕
     */
    public static final String VLC_LIVE_BARRAGE_OPEN = "开弹幕"; //弹幕面板

    //编辑个人信息
    /**
     * 编辑个人信息
     */
    public static final String VLC_LIVE_USERINFO_EDIT = "编辑个人信息"; //用户信息编辑

    //======================================V直播版块===============================================

}
