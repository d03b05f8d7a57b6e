/*
 * A gift custom message whose body is a LiveNewRewardMsgBody; it carries its own cmd and travels
 * as JSON or through a Parcel. Because its command text contains REWARD, LiveCustomMsgRuler.parse
 * sends such JSON to LiveRewardMsg rather than to this class.
 */
package com.nd.smartcan.live.chatroom.core.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 礼物消息 Message内容实体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveNewRewardMsg extends BaseLiveCustomMessage {

    public static final String CMD = "ENTERTAINMENT_REWARD";

    @JsonProperty("message")
    private LiveNewRewardMsgBody message;

    public LiveNewRewardMsg() {
        cmd = CMD;
    }

    public LiveNewRewardMsgBody getMessage() {
        return message;
    }

    public void setMessage(final LiveNewRewardMsgBody message) {
        this.message = message;
    }

    public static final Creator<LiveNewRewardMsg> CREATOR = new Creator<LiveNewRewardMsg>() {
        @Override
        public LiveNewRewardMsg createFromParcel(Parcel source) {
            return new LiveNewRewardMsg(source);
        }

        @Override
        public LiveNewRewardMsg[] newArray(int size) {
            return new LiveNewRewardMsg[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is cmd, message, priority, protocol, which differs from
        // LiveNetworkNotifyMsg; the Parcel constructor mirrors this class's own order.
        dest.writeString(this.cmd);
        dest.writeParcelable(this.message, flags);
        dest.writeString(this.priority);
        dest.writeString(this.protocol);
    }

    protected LiveNewRewardMsg(Parcel in) {
        this.cmd = in.readString();
        this.message = in.readParcelable(LiveRewardMsgBody.class.getClassLoader());
        this.priority = in.readString();
        this.protocol = in.readString();
    }

}
