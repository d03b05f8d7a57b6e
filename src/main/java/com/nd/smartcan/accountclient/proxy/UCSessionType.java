/*
 * Deprecated enum mapping session request types to int codes; forValue turns a code back into its
 * constant through a static SparseArray that each constant's constructor fills.
 */
package com.nd.smartcan.accountclient.proxy;

import android.util.SparseArray;

/**
 * 获取session的类型：
 * 0:注册
 * 1:登录
 * 2:找回密码
 * 3:找回密码（已废弃）
 */
@Deprecated
public enum  UCSessionType{
    REGISTER(0),
    LOGIN(1),
    RESET_PASSWORD(2),
    @Deprecated
    RESET_PASSWORD3(3);


    private static SparseArray<UCSessionType> instances;

    private int value;

    UCSessionType(int value) {
        this.value = value;
        // Enum constants are built before other static fields are initialized, so the map is
        // created lazily here; an initializer on instances would run after the constants and wipe
        // their entries.
        getInstances().put(value, this);
    }

    private static synchronized SparseArray<UCSessionType> getInstances() {
        if (instances == null) {
            instances = new SparseArray<>();
        }
        return instances;
    }

    /**
     * 将int类型的value值转换成 @code UCSessionType的枚举类型
     * @param value
     * @return
     */
    public static UCSessionType forValue(int value) {
        // An unknown code, such as 4, has no entry, so SparseArray.get returns null.
        return getInstances().get(value);
    }

    public int getValue() {
        return value;
    }
}
