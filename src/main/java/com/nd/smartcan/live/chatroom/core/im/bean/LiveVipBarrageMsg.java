/*
 * Wraps a VIP barrage body as a custom live message tagged "LIVE_VIP_BARRAGE", with the body read
 * from the JSON key "message". As in the other message wrappers, the Parcel carries cmd, the
 * nested body, priority and protocol in that fixed order, and the Parcel constructor reads them
 * back the same way.
 */
package com.nd.smartcan.live.chatroom.core.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveVipBarrageMsg extends BaseLiveCustomMessage {

    public static final String CMD = "LIVE_VIP_BARRAGE";

    /**
     * vip飞屏消息内容体
     */
    @JsonProperty("message")
    private LiveVipBarrageMsgBody message;


    /**
     * Messages made here or by Jackson start with cmd set to CMD; messages rebuilt from a Parcel
     * take cmd from the parcel.
     */
    public LiveVipBarrageMsg() {
        cmd = CMD;
    }

    public LiveVipBarrageMsgBody getMessage() {
        return message;
    }

    public void setMessage(LiveVipBarrageMsgBody message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cmd);
        // writeParcelable stores the body's class name along with its data, so readParcelable in
        // the constructor can find the matching CREATOR.
        dest.writeParcelable(this.message, flags);
        dest.writeString(this.priority);
        dest.writeString(this.protocol);
    }

    protected LiveVipBarrageMsg(Parcel in) {
        this.cmd = in.readString();
        this.message = in.readParcelable(LiveRewardMsgBody.class.getClassLoader());
        this.priority = in.readString();
        this.protocol = in.readString();
    }

    public static final Parcelable.Creator<LiveVipBarrageMsg> CREATOR = new Parcelable.Creator<LiveVipBarrageMsg>() {
        @Override
        public LiveVipBarrageMsg createFromParcel(Parcel source) {
            return new LiveVipBarrageMsg(source);
        }

        @Override
        public LiveVipBarrageMsg[] newArray(int size) {
            return new LiveVipBarrageMsg[size];
        }
    };
}
