/*
 * Play-parameter request sent with Jackson under the plat, watch_type and hid keys. It can also be
 * passed between Android components as a Parcelable. The Parcel constructor reads the fields in
 * the same order that writeToParcel writes them, and CREATOR rebuilds instances from a Parcel.
 */
package com.nd.smartcan.live.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.bean.base.BaseEntity;

@JsonIgnoreProperties (ignoreUnknown = true)
public class PlayParamsDaoRequest extends BaseEntity{

    @JsonProperty("plat")
    private String plat="android";

    // Defaults to 1. The int constructors also fall back to 1 for negative input.
    @JsonProperty("watch_type")
    private int watch_type=1;
    /**
     * 观看直播时携带的 hid 字段
     */
    @JsonProperty("hid")
    private String hid;

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    // Keeps the field defaults: plat "android", watch_type 1 and a null hid.
    public PlayParamsDaoRequest() {

    }

    public String getPlat() {
        return plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public int getWatch_type() {
        return watch_type;
    }

    public void setWatch_type(int watch_type) {
        this.watch_type = watch_type;
    }

    public PlayParamsDaoRequest(int watch_type) {
        // Negative values become 1 and zero is kept; for example, -3 gives 1 and 0 gives 0.
        this.watch_type = watch_type<0?1:watch_type;
    }

    public PlayParamsDaoRequest(int watch_type,String hid) {
        this.watch_type = watch_type<0?1:watch_type;
        this.hid=hid;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // plat, watch_type and hid are written.
        // The read order below must match this write order.
        dest.writeString(this.plat);
        // Written between the two strings; reading it at any other position would misalign every
        // following field.
        dest.writeInt(this.watch_type);
        dest.writeString(this.hid);
    }

    // Used by CREATOR; the plat default is replaced by whatever string was written, including
    // null.
    protected PlayParamsDaoRequest(Parcel in) {
        this.plat = in.readString();
        this.watch_type = in.readInt();
        this.hid = in.readString();
    }

    // Android looks up this static CREATOR field to unparcel the class, so it must stay public,
    // static and named CREATOR.
    public static final Parcelable.Creator<PlayParamsDaoRequest> CREATOR = new Parcelable.Creator<PlayParamsDaoRequest>() {
        @Override
        public PlayParamsDaoRequest createFromParcel(Parcel source) {
            return new PlayParamsDaoRequest(source);
        }

        @Override
        public PlayParamsDaoRequest[] newArray(int size) {
            return new PlayParamsDaoRequest[size];
        }
    };
}
