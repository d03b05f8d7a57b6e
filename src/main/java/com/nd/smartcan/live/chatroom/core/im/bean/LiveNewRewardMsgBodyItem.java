/*
 * Holds one rewarded item's details as a value object that Jackson fills from JSON and that
 * Android can pass between components as a Parcelable. JSON keys map to the four fields by their
 * @JsonProperty names, and unknown keys are skipped instead of failing the read. Instances go into
 * a Parcel through writeToParcel and come back out through the protected Parcel constructor, which
 * must read the fields in exactly the order they were written.
 */
package com.nd.smartcan.live.chatroom.core.im.bean;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * @Description: 打赏物品信息
 */


@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class LiveNewRewardMsgBodyItem implements Parcelable{

    /**
     * 物品服务届时
     */
    @JsonProperty("valuable")
    private String valuable;

    /**
     * 打赏物品ICON
     */
    @JsonProperty("icon")
    private String icon;

    /**
     * 打赏物品名称
     */
    @JsonProperty("item_name")
    private String item_name;

    /**
     * 打赏物品价格
     */
    @JsonProperty("new_price")
    private double new_price;

    /**
     * Jackson needs this no-argument constructor to create the object before it sets the fields;
     * if the JSON has no price, new_price stays 0.0.
     */
    public LiveNewRewardMsgBodyItem(){
    }

    public String getIcon() {
        return icon;
    }

    public String getItem_name() {
        return item_name;
    }

    public double getNew_price() {
        return new_price;
    }

    public String getValuable() {
        return valuable;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public void setNew_price(double new_price) {
        this.new_price = new_price;
    }

    public void setValuable(String valuable) {
        this.valuable = valuable;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel order is valuable, icon, item_name, new_price, and the Parcel constructor
        // reads them back in that order; changing the order on only one side shifts every later
        // field.
        dest.writeString(this.valuable);
        dest.writeString(this.icon);
        dest.writeString(this.item_name);
        dest.writeDouble(this.new_price);
    }

    protected LiveNewRewardMsgBodyItem(Parcel in){
        this.valuable = in.readString();
        this.icon = in.readString();
        this.item_name = in.readString();
        this.new_price = in.readDouble();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<LiveNewRewardMsgBodyItem> CREATOR = new Parcelable.Creator<LiveNewRewardMsgBodyItem>() {
        @Override
        public LiveNewRewardMsgBodyItem createFromParcel(Parcel parcel) {
            return new LiveNewRewardMsgBodyItem(parcel);
        }

        @Override
        public LiveNewRewardMsgBodyItem[] newArray(int i) {
            return new LiveNewRewardMsgBodyItem[i];
        }
    };
}
