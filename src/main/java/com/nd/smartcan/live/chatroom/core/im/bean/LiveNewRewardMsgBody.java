/*
 * The body of a gift message: counts, a total price, receiver and sender strings and a nested
 * item, mapped from snake_case JSON keys. Jackson builds it with the no-arg constructor and sets
 * fields through the annotations, so missing numeric keys stay 0 and missing strings or item stay
 * null. Parcel transport uses an order unrelated to the declaration order.
 */
package com.nd.smartcan.live.chatroom.core.im.bean;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keys not declared here are ignored instead of failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class LiveNewRewardMsgBody  implements Parcelable {

    @JsonProperty("bid")
    private int bid;

    @JsonProperty("quantity")
    private int quantity;

    @JsonProperty("double_hit")
    private int double_hit;

    /**
     * total_price is a double, so JSON decimals are kept, while the counts above are ints.
     */
    @JsonProperty("total_price")
    private double total_price;

    @JsonProperty("receiver")
    private String receiver;

    @JsonProperty("sender")
    private String sender;

    /**
     * A null item is allowed: writeParcelable writes a null marker and readParcelable returns null
     * for it.
     */
    @JsonProperty("item")
    private LiveNewRewardMsgBodyItem item;

    public LiveNewRewardMsgBody() {
    }

    public int getBid() {
        return bid;
    }

    public int getDouble_hit() {
        return double_hit;
    }

    public LiveNewRewardMsgBodyItem getItem() {
        return item;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getSender() {
        return sender;
    }

    public double getTotal_price() {
        return total_price;
    }

    public void setBid(final int bid) {
        this.bid = bid;
    }

    public void setDouble_hit(final int double_hit) {
        this.double_hit = double_hit;
    }

    public void setItem(final LiveNewRewardMsgBodyItem item) {
        this.item = item;
    }

    public void setQuantity(final int quantity) {
        this.quantity = quantity;
    }

    public void setReceiver(final String receiver) {
        this.receiver = receiver;
    }

    public void setSender(final String sender) {
        this.sender = sender;
    }

    public void setTotal_price(final double total_price) {
        this.total_price = total_price;
    }

    public static final Creator<LiveNewRewardMsgBody> CREATOR = new Creator<LiveNewRewardMsgBody>() {
        @Override
        public LiveNewRewardMsgBody createFromParcel(Parcel source) {
            return new LiveNewRewardMsgBody(source);
        }

        @Override
        public LiveNewRewardMsgBody[] newArray(int size) {
            return new LiveNewRewardMsgBody[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is item, quantity, receiver, total_price, sender, double_hit, bid. The
        // Parcel constructor reads in exactly this order, so any field that is added or moved must
        // change in both places together.
        dest.writeParcelable(this.item, flags);
        dest.writeInt(this.quantity);
        dest.writeString(this.receiver);
        dest.writeDouble(this.total_price);
        dest.writeString(this.sender);
        dest.writeInt(this.double_hit);
        dest.writeInt(this.bid);
    }

    protected LiveNewRewardMsgBody(Parcel in) {
        // Uses the item type's class loader so that the nested Parcelable can be instantiated when
        // unparcelled.
        this.item = in.readParcelable(LiveNewRewardMsgBodyItem.class.getClassLoader());
        this.quantity = in.readInt();
        this.receiver = in.readString();
        this.total_price = in.readDouble();
        this.sender = in.readString();
        this.double_hit = in.readInt();
        this.bid = in.readInt();
    }
}
