/*
 * Maps the three session states to the codes 1 to 3; getType scans values() and returns null for
 * any other code.
 */
package com.nd.sdp.lib.trantor.enumConst;

public enum SessionStatus {
    Connected(1),
    Connecting(2),
    Disconnected(3);

    private int mValue;

    SessionStatus(int value) {
        mValue = value;
    }

    public static SessionStatus getType(int value) {
        for (SessionStatus sts : values()) {
            if (sts.mValue == value)
                return sts;
        }
        return null;
    }

    /**
     * Each of the three constants matches one branch, so the result is always its own name, for
     * example Connecting (2) gives "Connecting".
     */
    public String getDesc() {
        String sessionStatusDesc = "Disconnected";

        if (mValue == SessionStatus.Connected.getValue()) {
            sessionStatusDesc = "Connected";
        } else if (mValue == SessionStatus.Connecting.getValue()) {
            sessionStatusDesc = "Connecting";
        } else if (mValue == SessionStatus.Disconnected.getValue()) {
            sessionStatusDesc = "Disconnected";
        }
        return sessionStatusDesc;
    }

    public int getValue() {
        return mValue;
    }
}
