/*
 * Network kinds with int codes 0–4, where getType returns null for any other code.
 */
package com.nd.sdp.im.transportlayer.enumConst;

public enum IMNetwokType {

    UNKNOWN(0),
    //WIFI
    WIFI(1),
    //2G网络
    SECOND_GENERATION(2),
    //3G网络
    THIRD_GENERATION(3),
    //4G网络
    FOURTH_GENERATION(4);

    private int mValue;
    IMNetwokType(int value)
    {
        mValue = value;
    }

    public static IMNetwokType getType(int value) {
        for (IMNetwokType imConnectionStatus : values()) {
            if (imConnectionStatus.mValue == value) {
                return imConnectionStatus;
            }
        }
        return null;
    }

    public String getDesc(){
        // Compares identity against each constant; all five are covered, so the empty-string
        // fallback is not reached by any current constant, and UNKNOWN maps to the text "UNKOWN".
        if (WIFI == IMNetwokType.this) {
            return "WIFI";
        } else if (SECOND_GENERATION == IMNetwokType.this) {
            return "2G";
        } else if (THIRD_GENERATION == IMNetwokType.this){
			return "3G";
        } else if (FOURTH_GENERATION == IMNetwokType.this) {
            return "4G";
        } else if (UNKNOWN == IMNetwokType.this) {
            return "UNKOWN";
        }
        return "";
    }

    public int getValue(){
        return mValue;
    }
}
