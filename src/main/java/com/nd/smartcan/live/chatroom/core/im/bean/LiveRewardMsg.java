/*
 * Wraps a reward body as a custom live message whose command tag is "REWARD", with the body under
 * the JSON key "message". writeToParcel writes the inherited cmd, then the nested body, then the
 * inherited priority and protocol, and the Parcel constructor restores them in that same order.
 */
package com.nd.smartcan.live.chatroom.core.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveRewardMsg extends BaseLiveCustomMessage {

    public static final String CMD = "REWARD";

    /**
     * 打赏消息内容体
     */
    @JsonProperty("message")
    private LiveRewardMsgBody message;


    /**
     * Each message built here is tagged with CMD; a message rebuilt from a Parcel takes its cmd
     * from the parcel instead.
     */
    public LiveRewardMsg() {
        cmd = CMD;
    }

    public LiveRewardMsgBody getMessage() {
        return message;
    }

    public void setMessage(LiveRewardMsgBody message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cmd);
        dest.writeParcelable(this.message, flags);
        dest.writeString(this.priority);
        dest.writeString(this.protocol);
    }

    protected LiveRewardMsg(Parcel in) {
        this.cmd = in.readString();
        // The body was written with writeParcelable, so it is read back through
        // LiveRewardMsgBody's CREATOR, using that class's loader.
        this.message = in.readParcelable(LiveRewardMsgBody.class.getClassLoader());
        this.priority = in.readString();
        this.protocol = in.readString();
    }

    public static final Parcelable.Creator<LiveRewardMsg> CREATOR = new Parcelable.Creator<LiveRewardMsg>() {
        @Override
        public LiveRewardMsg createFromParcel(Parcel source) {
            return new LiveRewardMsg(source);
        }

        @Override
        public LiveRewardMsg[] newArray(int size) {
            return new LiveRewardMsg[size];
        }
    };
}
