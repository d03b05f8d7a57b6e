/*
 * Holds one playable segment of a replay: an id, a segment name and a URL. It is filled by Jackson
 * from JSON, by init, or from a Parcel through CREATOR. ReplayEntity keeps a list of these and
 * uses the first entry's URL as its replay path.
 */
package com.nd.smartcan.live.bean;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.bean.base.BaseEntity;

/**
 * 直播回看播放地址对象
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class RePlayAddress extends BaseEntity {
    public RePlayAddress() {
    }

    @JsonProperty("name")
    private String name; //视频分段

    @JsonProperty("address_id")
    private String address_id;

    @JsonProperty("url")
    private String url;

    public String getAddress_id() {
        return address_id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Sets all three fields at once; ReplayEntity.setSegment uses this to build its single address
     * from a segment, passing the segment id as text.
     */
    public void init(String id, String name, String url) {
        this.address_id = id;
        this.name = name;
        this.url = url;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes address_id, name and url in this order, which differs from the field declaration
     * order. The Parcel constructor reads in the same order, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address_id);
        dest.writeString(this.name);
        dest.writeString(this.url);
    }

    protected RePlayAddress(Parcel in) {
        this.address_id = in.readString();
        this.name = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<RePlayAddress> CREATOR = new Parcelable.Creator<RePlayAddress>() {
        @Override
        public RePlayAddress createFromParcel(Parcel source) {
            return new RePlayAddress(source);
        }

        @Override
        public RePlayAddress[] newArray(int size) {
            return new RePlayAddress[size];
        }
    };
}
