/*
 * Holds chat room settings for the whole process in static fields, and looks up three key-value
 * data providers once, when the class is first loaded. init stores the enable flag, the message
 * limit and the maximum input length, which the getters return. Until init runs, these read false
 * and 0. notifyClickPersonName turns a string uid into a number and fires a named app event
 * carrying it. Nothing here is synchronized, so the values are plain shared statics.
 */
package com.nd.smartcan.live.chatroom;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;

/**
 * 聊天室引擎
 */
public class SmartLiveChatRoomEngine {
    //点击用户昵称时触发的事件名
    private static final String EVENT_CLICK_PERSON_NAME = "vlc_click_person_nickname";

    public static int CHATROOM_STATUS = 1;
    public static int IF_SHOW_GRADE = 1; //是否显示等级
    public static int IF_SHOW_VIP = 1; //是否显示VIP标识
    public static int MSG_FREQUENCY = -1;
    public static int IF_LIMIT_MSG = 0;
    public static int BIG_LIMIT = 500;
    public static int SMALL_LIMIT = 100;
    public static HashMap<String, Integer> levelMap = new HashMap<String, Integer>();
    public static HashMap<String, Integer> vipMap = new HashMap<String, Integer>();
    public static int MIN_EXP_LEVEL = 1;

    public static IKvDataProvider providerVip;
    public static IKvDataProvider providerLevel;
    public static IKvDataProvider providerCoin;

    static {
        // Runs once, on first use of the class, so the three providers are already fetched before
        // any caller reads them.
        providerVip = AppFactory.instance().getIApfData().getDataCenter().getKvProvider
                ("com.nd.pbl.vip-component:vip-sync-provider");
        providerLevel = AppFactory.instance().getIApfData()
                .getDataCenter().getKvProvider("com.nd.pbl.pblcomponent:level-provider");
        providerCoin = AppFactory.instance().getIApfData().
                getDataCenter().getKvProvider("com.nd.sdp.component.wallet:coin");
    }

    private static int chatRoomMessageLimit;
    private static int maxChatInput;
    private static boolean chatRoomEnable;
    private static boolean hasExtra;


    public static int getChatRoomMessageLimit() {
        return chatRoomMessageLimit;
    }

    public static int getMaxChatInput() {
        return maxChatInput;
    }

    /**
     * Values are stored as given, with no range check, and a later call overwrites all three.
     */
    public static void init(boolean chatRoomEnable, int chatRoomMessageLimit, int maxChatInput) {
        SmartLiveChatRoomEngine.chatRoomEnable = chatRoomEnable;
        SmartLiveChatRoomEngine.chatRoomMessageLimit = chatRoomMessageLimit;
        SmartLiveChatRoomEngine.maxChatInput = maxChatInput;
    }

    public static boolean isChatRoomEnable() {
        return chatRoomEnable;
    }

    /**
     * uid must be decimal text that fits in a long. Otherwise, including null, Long.parseLong
     * throws NumberFormatException and no event is fired.
     */
    public static void notifyClickPersonName(Context context,String uid) {
        //MapScriptable是一个哈希表类
        MapScriptable eventParam = new MapScriptable();
        //添加一个参数到哈希表中，key为"uid"，值为uid
        eventParam.put("uid", Long.parseLong(uid));
        AppFactory.instance().getIApfEvent()
                .triggerEvent(context, EVENT_CLICK_PERSON_NAME, eventParam);
    }
}
