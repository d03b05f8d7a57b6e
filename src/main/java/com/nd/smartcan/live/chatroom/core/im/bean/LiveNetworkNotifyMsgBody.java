/*
 * The body of a network-status message: the sender's user id and one of the status strings below.
 * The no-arg constructor, used both by code and by Jackson, fills sender from the current account
 * via UCManager. A sender key in the JSON then replaces it through the annotated field, since
 * there is no setter for it.
 */
package com.nd.smartcan.live.chatroom.core.im.bean;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.accountclient.UCManager;

/**
 * LiveNetworkNotifyMsg msg内容
 */

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class LiveNetworkNotifyMsgBody implements Parcelable{

    /**
     * These are the values expected in status; setStatus does not check against them.
     */
    public static final String STATUS_WELL = "well";
    public static final String STATUS_BAD = "bad";
    public static final String STATUS_VERY_BAD = "verybad";

    @JsonProperty("sender")
    private String sender;

    @JsonProperty("status")
    private String status;

    public LiveNetworkNotifyMsgBody() {
        sender = String.valueOf(UCManager.getInstance().getCurrentUser().getUserId());
    }

    public String getSender() {
        return sender;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public static final Creator<LiveNetworkNotifyMsgBody> CREATOR = new Creator<LiveNetworkNotifyMsgBody>() {
        @Override
        public LiveNetworkNotifyMsgBody createFromParcel(Parcel source) {
            return new LiveNetworkNotifyMsgBody(source);
        }

        @Override
        public LiveNetworkNotifyMsgBody[] newArray(int size) {
            return new LiveNetworkNotifyMsgBody[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sender);
        dest.writeString(this.status);
    }

    /**
     * Restoring from a Parcel skips the UCManager lookup and takes sender as written, reading in
     * the same order as writeToParcel.
     */
    protected LiveNetworkNotifyMsgBody(Parcel in) {
        this.sender = in.readString();
        this.status = in.readString();
    }
}
