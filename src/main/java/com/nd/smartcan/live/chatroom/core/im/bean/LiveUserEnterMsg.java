/*
 * Wraps a user-entry body as a custom live message tagged "LIVE_USER_ENTER", with the body under
 * the JSON key "message". writeToParcel writes the inherited cmd, then the nested body, then the
 * inherited priority and protocol, and the Parcel constructor reads them back in that order.
 */
package com.nd.smartcan.live.chatroom.core.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveUserEnterMsg extends BaseLiveCustomMessage {

    public static final String CMD = "LIVE_USER_ENTER";

    /**
     * 用户进入直播间消息内容体
     */
    @JsonProperty("message")
    private LiveUserEnterMsgBody message;


    /**
     * Sets the command tag on messages built directly or by Jackson; messages rebuilt from a
     * Parcel read cmd from the parcel instead.
     */
    public LiveUserEnterMsg() {
        cmd = CMD;
    }

    public LiveUserEnterMsgBody getMessage() {
        return message;
    }

    public void setMessage(LiveUserEnterMsgBody message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel has no keys and values are read back purely by position, so this order must
        // match the Parcel constructor exactly.
        dest.writeString(this.cmd);
        dest.writeParcelable(this.message, flags);
        dest.writeString(this.priority);
        dest.writeString(this.protocol);
    }

    protected LiveUserEnterMsg(Parcel in) {
        this.cmd = in.readString();
        this.message = in.readParcelable(LiveRewardMsgBody.class.getClassLoader());
        this.priority = in.readString();
        this.protocol = in.readString();
    }

    public static final Parcelable.Creator<LiveUserEnterMsg> CREATOR = new Parcelable.Creator<LiveUserEnterMsg>() {
        @Override
        public LiveUserEnterMsg createFromParcel(Parcel source) {
            return new LiveUserEnterMsg(source);
        }

        @Override
        public LiveUserEnterMsg[] newArray(int size) {
            return new LiveUserEnterMsg[size];
        }
    };
}
