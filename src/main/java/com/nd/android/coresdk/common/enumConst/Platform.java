/*
 * Enumerates client platforms, each pairing a numeric code with a lowercase description, and finds
 * a platform from its code.
 */
package com.nd.android.coresdk.common.enumConst;

public enum  Platform {
    ANDROID(3, "android"),
    IOS(2, "ios"),
    WEB(4, "web"),
    PC(1, "pc"),
    UNKNOWN(-1, "unknown");

    private String mDesc;
    private int mValue;

    Platform(int value, String desc){
        mValue = value;
        mDesc = desc;
    }

    public String getDesc() {
        return mDesc;
    }

    /**
     * Linear search over the constants; a code with no match, such as 0, returns UNKNOWN rather
     * than null, as does -1.
     */
    public static Platform getType(int value){
        for (Platform type : values())
        {
            if ( type.mValue == value)
            {
                return type;
            }
        }
        return UNKNOWN;
    }
}
