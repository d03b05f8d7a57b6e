/*
 * Transport library choice, MINA (0) or TRANTOR (1).
 */
package com.nd.sdp.im.transportlayer.enumConst;

public enum TransLibType {
    //MINA
    MINA(0),
    //TRANTOR
    TRANTOR(1);

    private int mValue;
    TransLibType(int value)
    {
        mValue = value;
    }

    /**
     * Returns null for any code other than 0 or 1.
     */
    public static TransLibType getType(int value) {
        for (TransLibType transLibType : values()) {
            if (transLibType.mValue == value) {
                return transLibType;
            }
        }
        return null;
    }

    public String getDesc(){
        // Matches by int code, returning "" when no code matches.
        if (getValue() == TransLibType.MINA.getValue()) {
            return "MINA";
        }else if (getValue() == TransLibType.TRANTOR.getValue()) {
            return "TRANTOR";
        }
        return "";
    }

    public int getValue(){
        return mValue;
    }
}
