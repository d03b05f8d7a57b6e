/*
 * Holds the JSON and Parcel fields shared by the live room's custom IM messages. Each subclass
 * sets cmd in its constructor, while protocol and priority keep the defaults below unless JSON or
 * a setter replaces them. Subclasses write these inherited fields in their own writeToParcel.
 */
package com.nd.smartcan.live.chatroom.core.im.bean;

import android.os.Parcelable;
import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 直播定制消息基类
 */
@Keep
public abstract class BaseLiveCustomMessage implements Parcelable {

    @JsonProperty("protocol")
    protected String protocol = "0.0.1";

    @JsonProperty("cmd")
    protected String cmd;

    @JsonProperty("priority")
    protected String priority = "max";


    public String getCmd() {
        return cmd;
    }

    public String getPriority() {
        return priority;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
