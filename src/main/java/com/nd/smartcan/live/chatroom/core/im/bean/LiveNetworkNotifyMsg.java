/*
 * A custom IM message carrying the broadcaster side's network status, with a sequence number and a
 * body of sender and status. Jackson fills it through the no-arg constructor, which presets cmd
 * and a fresh body. Parcel transport writes and reads the fields in one fixed order.
 */
package com.nd.smartcan.live.chatroom.core.im.bean;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 直播过程中 网络状态变化时 推拉流端向IM发送网络状态Msg
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class LiveNetworkNotifyMsg extends BaseLiveCustomMessage {

    public static final String CMD = "LIVE_ANCHOR_NETWORK_STATUS";

    @JsonProperty("seqno")
    private long seqno;

    @JsonProperty("message")
    private LiveNetworkNotifyMsgBody message = new LiveNetworkNotifyMsgBody();

    /**
     * cmd is preset so that messages built in code carry the command; a cmd key in parsed JSON
     * overwrites it.
     */
    public LiveNetworkNotifyMsg() {
        cmd = CMD;
    }

    public LiveNetworkNotifyMsgBody getMessage() {
        return message;
    }

    public long getSeqno() {
        return seqno;
    }

    public void setMessage(LiveNetworkNotifyMsgBody message) {
        this.message = message;
    }

    public void setSeqno(long seqno) {
        this.seqno = seqno;
    }

    public static final Creator<LiveNetworkNotifyMsg> CREATOR = new Creator<LiveNetworkNotifyMsg>() {
        @Override
        public LiveNetworkNotifyMsg createFromParcel(Parcel source) {
            return new LiveNetworkNotifyMsg(source);
        }

        @Override
        public LiveNetworkNotifyMsg[] newArray(int size) {
            return new LiveNetworkNotifyMsg[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is seqno, message, cmd, protocol, priority; the Parcel constructor below must
        // read in exactly this order or the fields shift.
        dest.writeLong(this.seqno);
        dest.writeParcelable(this.message, flags);
        dest.writeString(this.cmd);
        dest.writeString(this.protocol);
        dest.writeString(this.priority);
    }

    protected LiveNetworkNotifyMsg(Parcel in) {
        this.seqno = in.readLong();
        this.message = in.readParcelable(LiveNetworkNotifyMsgBody.class.getClassLoader());
        this.cmd = in.readString();
        this.protocol = in.readString();
        this.priority = in.readString();
    }

}
