/*
 * Message header stored under the key "Content-Sender" and flagged to be added on send. Its header
 * string is just its raw value.
 */
package com.nd.smartcan.live.chatroom.core.im.msgheader;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;

public class LiveSenderMessageHeader extends BaseMessageHeader {
    public static final String KEY = "Content-Sender";

    public LiveSenderMessageHeader() {
        this.mKey = KEY;
        this.mIsAddOnSend = true;
    }

    @Override
    public String getHeaderString() {
        return this.mValue;
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
    }
}
