/*
 * Carries the stream URL and hid needed to start playback, filled from JSON by Jackson, by the
 * three-argument constructor, or from a Parcel through CREATOR. isVaild reports whether a play URL
 * is present, and currentWatchType is a local setting that is not written to a Parcel.
 */
package com.nd.smartcan.live.bean;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.commons.util.language.StringUtils;

/**
 * Live 视频播放数据对象
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class PlayParams implements Parcelable {

    /**
     * Both strings start empty, so a default-constructed instance reports isVaild false instead of
     * holding null.
     */
    @JsonProperty("playurl")
    String playurl = "";
    @JsonProperty("hid")
    String hid = "";

    /**
     * A new instance and one rebuilt from a Parcel both hold -1, because writeToParcel omits this
     * field and the Parcel constructor leaves the initializer in place.
     */
    private int currentWatchType = -1;

    public static final Creator<PlayParams> CREATOR = new Creator<PlayParams>() {
        @Override
        public PlayParams createFromParcel(Parcel in) {
            return new PlayParams(in);
        }

        @Override
        public PlayParams[] newArray(int size) {
            return new PlayParams[size];
        }
    };

    public int getCurrentWatchType() {
        return currentWatchType;
    }

    public String getHid() {
        return hid;
    }

    public String getPlayurl() {
        return playurl;
    }

    public PlayParams() {
    }

    public boolean isVaild() {
        return !StringUtils.isEmpty(playurl);
    }

    public void setCurrentWatchType(int currentWatchType) {
        this.currentWatchType = currentWatchType;
    }

    @Override
    public String toString() {
        return "playurl:" + playurl + " ---- hid:" + hid + " ---- currentWatchType" + currentWatchType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes playurl and then hid; the Parcel constructor must read them in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.playurl);
        dest.writeString(this.hid);
    }

    public PlayParams(String playurl, String hid, int currentWatchType) {

        this.currentWatchType = currentWatchType;
        this.playurl = playurl;
        this.hid = hid;
    }

    protected PlayParams(Parcel in) {
        this.playurl = in.readString();
        this.hid = in.readString();
    }
}
