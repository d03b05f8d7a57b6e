package com.nd.smartcan.live.chatroom.cloudatlas;

import java.util.Map;

/**
 * 埋点类，各方法当前均为空实现
 */
public class VLCEventDao {

    /**
     * Every method in this class has an empty body, so calls have no side effect and no data is
     * reported.
     */
    public static final String OPERATE_PARAM  = "operate_param";
    private static final String TAG = "Cloud_Atlas_VLCEventDao";

    /**
     * 按钮点击事件
     *
     * @param eventType 事件数字id
     * @param label     行为名称
     */
    public static void onEvent(String eventType, String label) {
    }




    /**
     * 按钮点击事件
     *
     *
     * @param eventType 事件数字id
     * @param label  label参数
     */
    public static void onEventLabel(String eventType, String label) {
    }

    /**
     * 按钮点击事件
     *
     * @param eventType 事件数字id
     * @param map       事件的属性和取值
     */
    public static void onEvent(String eventType, Map<String, String> map) {
    }

    /**
     * 按钮点击事件
     *
     * @param eventType 事件数字id
     * @param map       事件的属性和取值
     * @param duration  持续时间,数值类型 该event事件持续时间(in milliseconds int)
     */
    public static void onEvent(String eventType, Map<String, String> map, int duration) {
    }

    /**
     * 点击事件
     *
     * @param eventType 事件数字id
     */
    public static void onEvent(String eventType) {
    }

    /**
     * 上报异常
     *
     * @param type 异常类型
     */
    public static void reportError(String type) {
    }

    /**
     * 上报异常
     *
     * @param advice 异常
     */
    public static void reportError(Throwable advice) {
    }
}
