/*
 * Holds the payload of a VIP barrage message: a status code, the sender's user id and VIP level,
 * the current and maximum barrage counts, and the message text, bound from JSON by their
 * @JsonProperty names with unknown keys skipped. The two counts are longs, while status and
 * vip_level are ints. For that reason, writeToParcel and the Parcel constructor must use matching
 * int, long and string calls in one shared order.
 */
package com.nd.smartcan.live.chatroom.core.im.bean;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class LiveVipBarrageMsgBody implements Parcelable {

    /**
     * 当前请求结果
     */
    @JsonProperty("status")
    private int status;

    /**
     * 飞屏用户uid
     */
    @JsonProperty("user_id")
    private String user_id;

    /**
     * 飞屏用户vip等级
     */
    @JsonProperty("vip_level")
    private int vip_level;

    /**
     * 当前飞屏条数
     */
    @JsonProperty("num")
    private long num;

    /**
     * 当前开通vip飞屏总条数
     */
    @JsonProperty("max_num")
    private long max_num;

    /**
     * 飞屏内容
     */
    @JsonProperty("msg")
    private String msg;

    /**
     * Jackson uses this constructor; any numeric key missing from the JSON leaves status,
     * vip_level, num or max_num at 0.
     */
    public LiveVipBarrageMsgBody() {
    }

    public long getMax_num() {
        return max_num;
    }

    public String getMsg() {
        return msg;
    }

    public long getNum() {
        return num;
    }

    public int getStatus() {
        return status;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setMax_num(long max_num) {
        this.max_num = max_num;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNum(long num) {
        this.num = num;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is status, user_id, vip_level, num, max_num, msg; reading a long where an int
        // was written would misalign every field after it.
        dest.writeInt(this.status);
        dest.writeString(this.user_id);
        dest.writeInt(this.vip_level);
        dest.writeLong(this.num);
        dest.writeLong(this.max_num);
        dest.writeString(this.msg);
    }

    protected LiveVipBarrageMsgBody(Parcel in) {
        this.status = in.readInt();
        this.user_id = in.readString();
        this.vip_level = in.readInt();
        this.num = in.readLong();
        this.max_num = in.readLong();
        this.msg = in.readString();
    }

    /**
     * Android finds this public static field by name, both to rebuild bodies from a Parcel and to
     * create arrays of them.
     */
    public static final Parcelable.Creator<LiveVipBarrageMsgBody> CREATOR = new Parcelable.Creator<LiveVipBarrageMsgBody>() {
        @Override
        public LiveVipBarrageMsgBody createFromParcel(Parcel source) {
            return new LiveVipBarrageMsgBody(source);
        }

        @Override
        public LiveVipBarrageMsgBody[] newArray(int size) {
            return new LiveVipBarrageMsgBody[size];
        }
    };
}
