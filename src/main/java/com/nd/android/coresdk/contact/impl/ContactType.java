/*
 * Contact categories with their numeric codes and text descriptions; getType maps a code back to
 * its constant.
 */
package com.nd.android.coresdk.contact.impl;

public enum ContactType {
    UNKNOWN(-1, "unknown"),
    PERSON(1, "person"),
    APP_AGENT(4, "app"),
    FRIEND_AGENT(5, "friend_agent"),
    GROUP_AGENT(6, "group_agent"),
    PSP_AGENT(7, "psp_agent"),
    FILE_ASSISTANT(8, "file_assistant");

    private int mValue;
    private String mDesc;

    private ContactType(int value, String desc) {
        mValue = value;
        mDesc = desc;
    }

    public String getDesc() {
        return mDesc;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Linear scan over all constants; an unmatched code such as 2 or 3 yields UNKNOWN rather than
     * null.
     */
    public static ContactType getType(int value) {
        for (ContactType contactType : ContactType.values()) {
            if (contactType.getValue() == value) {
                return contactType;
            }
        }

        return UNKNOWN;
    }
}
