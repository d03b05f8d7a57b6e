/*
 * Maps the four heartbeat modes to the codes 0 to 3 and back, and getType returns null for any
 * code outside that set.
 */
package com.nd.sdp.lib.trantor.enumConst;

public enum HeartBeatType {
    None(0),
    Recv(1),
    Send(2),
    Both(3);

    private int mValue;

    HeartBeatType(int value) {
        this.mValue = value;
    }

    public static HeartBeatType getType(int value) {
        for (HeartBeatType type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        return null;
    }

    public int getValue() {
        return this.mValue;
    }
}
