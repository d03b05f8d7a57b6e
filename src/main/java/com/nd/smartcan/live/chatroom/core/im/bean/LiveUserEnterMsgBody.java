/*
 * Holds the payload of a user-entry message: the viewer's user id plus a VIP level and a level,
 * both ints, bound from JSON by their @JsonProperty names with unknown keys skipped. It goes
 * through a Parcel and back by writing user_id, vip_level and level, then reading them in the same
 * order.
 */
package com.nd.smartcan.live.chatroom.core.im.bean;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class LiveUserEnterMsgBody implements Parcelable {

    /**
     * 直播间观众user_id
     */
    @JsonProperty("user_id")
    private String user_id;

    /**
     * vip等级
     */
    @JsonProperty("vip_level")
    private int vip_level;

    /**
     * 级别
     */
    @JsonProperty("level")
    private int level;

    /**
     * Jackson builds the object through this constructor; if either level is missing from the
     * JSON, it stays 0.
     */
    public LiveUserEnterMsgBody() {
    }

    public int getLevel() {
        return level;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setLevel(int level) {
        this.level = level;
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
        // vip_level and level are adjacent ints, so swapping them on one side would not throw an
        // error; it would silently exchange the two values.
        dest.writeString(this.user_id);
        dest.writeInt(this.vip_level);
        dest.writeInt(this.level);
    }

    protected LiveUserEnterMsgBody(Parcel in) {
        this.user_id = in.readString();
        this.vip_level = in.readInt();
        this.level = in.readInt();
    }

    public static final Parcelable.Creator<LiveUserEnterMsgBody> CREATOR = new Parcelable.Creator<LiveUserEnterMsgBody>() {
        @Override
        public LiveUserEnterMsgBody createFromParcel(Parcel source) {
            return new LiveUserEnterMsgBody(source);
        }

        @Override
        public LiveUserEnterMsgBody[] newArray(int size) {
            return new LiveUserEnterMsgBody[size];
        }
    };
}
