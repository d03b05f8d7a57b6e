/*
 * Holds a single replayed chat message: its replay, sender, two time values, a message id and the
 * text. It comes in as elements of `ReplayMessageEntity.items`. Jackson fills the snake_case
 * fields by their JSON keys and ignores unknown keys. Android parceling writes and reads the six
 * fields in one fixed order.
 */
package com.nd.smartcan.live.bean;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.bean.base.BaseEntity;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class ReplayMessageItems extends BaseEntity {
    @JsonProperty("replay_id")
    private String replay_id;
    @JsonProperty("user_id")
    private String user_id;
    /**
     * An int here, while `msg_time` is a long. Both are copied as-is, with no unit conversion in
     * this class.
     */
    @JsonProperty("barrage_time")
    private int barrage_time;
    @JsonProperty("content")
    private String content;
    @JsonProperty("convmsgid")
    private String convmsgid;
    /**
     * A long, so it is written with `writeLong` and read with `readLong`. Mixing it up with the
     * int calls would shift every later read.
     */
    @JsonProperty("msg_time")
    private long msg_time;

    public ReplayMessageItems() {
    }

    public int getBarrage_time() {
        return barrage_time;
    }

    public String getContent() {
        return content;
    }

    public String getConvmsgid() {
        return convmsgid;
    }

    public long getMsg_time() {
        return msg_time;
    }

    public String getReplay_id() {
        return replay_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setBarrage_time(int barrage_time) {
        this.barrage_time = barrage_time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setConvmsgid(String convmsgid) {
        this.convmsgid = convmsgid;
    }

    public void setMsg_time(long msg_time) {
        this.msg_time = msg_time;
    }

    public void setReplay_id(String replay_id) {
        this.replay_id = replay_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The sequence is string, string, int, string, string, long. The `Parcel` constructor below
     * mirrors it field for field, so a new field must go in at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.replay_id);
        dest.writeString(this.user_id);
        dest.writeInt(this.barrage_time);
        dest.writeString(this.content);
        dest.writeString(this.convmsgid);
        dest.writeLong(this.msg_time);
    }

    /**
     * Null strings survive the round trip, because `readString` returns null where `writeString`
     * wrote null.
     */
    protected ReplayMessageItems(Parcel in) {
        this.replay_id = in.readString();
        this.user_id = in.readString();
        this.barrage_time = in.readInt();
        this.content = in.readString();
        this.convmsgid = in.readString();
        this.msg_time = in.readLong();
    }

    /**
     * `ReplayMessageEntity` passes this to `createTypedArrayList` to rebuild its list.
     */
    public static final Parcelable.Creator<ReplayMessageItems> CREATOR = new Parcelable.Creator<ReplayMessageItems>() {
        @Override
        public ReplayMessageItems createFromParcel(Parcel source) {
            return new ReplayMessageItems(source);
        }

        @Override
        public ReplayMessageItems[] newArray(int size) {
            return new ReplayMessageItems[size];
        }
    };
}
