/*
 * Carries the payload of a reward message: the amount, the user ids of the receiver and the
 * sender, and a reward type string, all bound from JSON by their @JsonProperty keys with unknown
 * keys skipped. A nested RewardType enum pairs each constant with a string value, while the type
 * field itself stays a plain String. The object crosses component boundaries through writeToParcel
 * and the Parcel constructor, which share one field order.
 */
package com.nd.smartcan.live.chatroom.core.im.bean;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class LiveRewardMsgBody implements Parcelable {

    /**
     * 美刀数
     */
    @JsonProperty("amount")
    private int amount;

    /**
     * 接受者user_id
     */
    @JsonProperty("receiver")
    private String receiver;

    /**
     * 送礼人user_id
     */
    @JsonProperty("sender")
    private String sender;

    /**
     * 打赏类型，见RewardType
     */
    @JsonProperty("type")
    private String type;

    /**
     * Jackson uses this constructor; if the JSON has no amount, it stays 0.
     */
    public LiveRewardMsgBody() {
    }

    public int getAmount() {
        return amount;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getSender() {
        return sender;
    }

    public String getType() {
        return type;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Each constant holds its string in value, and nothing here turns the type field into a
     * constant, so matching a type string to a constant means comparing it with getValue().
     */
    public enum RewardType {
        GIFT("gift"),//普通礼物打赏
        ND_COIN("");//美刀打赏

        RewardType(String value) {
            this.value = value;
        }

        String value;

        public String getValue() {

            return value;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as amount, receiver, sender, type, and the constructor below reads
        // them in the same order, pairing readInt with this writeInt.
        dest.writeInt(this.amount);
        dest.writeString(this.receiver);
        dest.writeString(this.sender);
        dest.writeString(this.type);
    }

    protected LiveRewardMsgBody(Parcel in) {
        this.amount = in.readInt();
        this.receiver = in.readString();
        this.sender = in.readString();
        this.type = in.readString();
    }

    public static final Parcelable.Creator<LiveRewardMsgBody> CREATOR = new Parcelable.Creator<LiveRewardMsgBody>() {
        @Override
        public LiveRewardMsgBody createFromParcel(Parcel source) {
            return new LiveRewardMsgBody(source);
        }

        @Override
        public LiveRewardMsgBody[] newArray(int size) {
            return new LiveRewardMsgBody[size];
        }
    };
}
