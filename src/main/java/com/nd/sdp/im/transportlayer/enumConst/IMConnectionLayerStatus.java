/*
 * Connection states of the IM transport layer as int codes 1–3. getType returns null for any other
 * code, and getDesc compares by code, falling back to "Disconnected". getBroadcastName builds the
 * fixed action name "transportlayer.connectionstatus.changed" for status-change broadcasts.
 */
package com.nd.sdp.im.transportlayer.enumConst;

/**
 * im的连接状态
 *
 */
public enum  IMConnectionLayerStatus {
    //网络已连接
    Connected(1),
    //网络正在连接
    Connecting(2),
    //网络连接失败
    Disconnected(3);
    private int mValue;
    IMConnectionLayerStatus(int value)
    {
        mValue = value;
    }

    /**
     * Linear scan; for example getType(0) or getType(4) returns null, not Disconnected.
     */
    public static IMConnectionLayerStatus getType(int value) {
        for (IMConnectionLayerStatus imConnectionStatus : values()) {
            if (imConnectionStatus.mValue == value) {
                return imConnectionStatus;
            }
        }
        return null;
    }

    public String getDesc(){
        if (mValue == IMConnectionLayerStatus.Connected.getValue()) {
            return "Connected";
        } else if (mValue == IMConnectionLayerStatus.Connecting.getValue()) {
            return "Connecting";
        } else if (mValue == IMConnectionLayerStatus.Disconnected.getValue()){
			return "Disconnected";
        }
        return "Disconnected";
    }

    public int getValue(){
        return mValue;
    }

    /**
     * 获取广播的名称
     * @return
     */
    public static String getBroadcastName(){
        String broadcastName = "transportlayer" + ".connectionstatus." + "changed";
        return broadcastName;
    }
}
