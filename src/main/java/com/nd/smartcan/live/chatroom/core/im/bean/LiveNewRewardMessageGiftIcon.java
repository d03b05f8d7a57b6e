/*
 * A gift image pair of icon and thumbnail strings, filled from JSON by Jackson or restored from a
 * Parcel.
 */
package com.nd.smartcan.live.chatroom.core.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped rather than failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveNewRewardMessageGiftIcon implements Parcelable {

    @JsonProperty("icon")
    private String icon;

    @JsonProperty("thumbnail")
    private String thumbnail;

    /**
     * Jackson needs this no-arg constructor; both fields stay null until set.
     */
    public LiveNewRewardMessageGiftIcon() {
    }

    public String getIcon() {
        return icon;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setIcon(final String icon) {
        this.icon = icon;
    }

    public void setThumbnail(final String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public static final Creator<LiveNewRewardMessageGiftIcon> CREATOR = new Creator<LiveNewRewardMessageGiftIcon>() {
        @Override
        public LiveNewRewardMessageGiftIcon createFromParcel(Parcel source) {
            return new LiveNewRewardMessageGiftIcon(source);
        }

        @Override
        public LiveNewRewardMessageGiftIcon[] newArray(int size) {
            return new LiveNewRewardMessageGiftIcon[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // icon is written before thumbnail, and the Parcel constructor reads them in the same
        // order.
        dest.writeString(this.icon);
        dest.writeString(this.thumbnail);
    }

    protected LiveNewRewardMessageGiftIcon(Parcel in) {
        this.icon = in.readString();
        this.thumbnail = in.readString();
    }

}
