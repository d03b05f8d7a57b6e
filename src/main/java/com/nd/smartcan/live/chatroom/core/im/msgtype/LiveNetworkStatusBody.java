/*
 * Control body for LIVE_ANCHOR_NETWORK_STATUS whose encoded form is the JSON string passed to
 * setParam.
 */
package com.nd.smartcan.live.chatroom.core.im.msgtype;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;

public class LiveNetworkStatusBody extends ControlBody {

    public static final String CMD = "LIVE_ANCHOR_NETWORK_STATUS";

    private String json = null;

    @Override
    public String encode() {
        // Returns null until setParam has been called.
        return json;
    }

    public void setParam(String json)
    {
        this.json = json;
        // Also copies the string into the inherited mContent field.
        mContent = json;
    }
}
