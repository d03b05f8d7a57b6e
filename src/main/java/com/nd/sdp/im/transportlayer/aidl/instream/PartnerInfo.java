/*
 * Holds the conversation id and uid of the party that received a request, and carries them across
 * processes as a Parcelable. writeToParcel writes convId and then uid, and the Parcel constructor
 * reads them in that same order. A null in either field is written and read back as null. This
 * class has no Gson annotations, so JSON keys would follow the field names as written.
 */
package com.nd.sdp.im.transportlayer.aidl.instream;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Partner info
 * <p>接收请求的会话id和uid</p>
 */
public class PartnerInfo implements Parcelable {
    private String convId;
    private String uid;

    /**
     * PartnerInfo
     * @param convId 会话id
     * @param uid uid
     */
    public PartnerInfo(String convId, String uid) {
        this.convId = convId;
        this.uid = uid;
    }

    public String getConvId() {
        return convId;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "PartnerInfo{" +
                "mConvId='" + convId + '\'' +
                ", mUid='" + uid + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // convId goes first, because the Parcel constructor assigns the first string it reads to
        // convId.
        dest.writeString(this.convId);
        dest.writeString(this.uid);
    }

    /**
     * 设置会话id
     * @param convId id
     */
    public void setConvId(String convId) {
        this.convId = convId;
    }

    /**
     * 设置uid
     * @param uid uid
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Reached through CREATOR. Both reads use readString, so the order of the two is the only
     * thing keeping the values apart.
     */
    protected PartnerInfo(Parcel in) {
        this.convId = in.readString();
        this.uid = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a PartnerInfo. newArray returns an array of nulls
     * of the requested size.
     */
    public static final Creator<PartnerInfo> CREATOR = new Creator<PartnerInfo>() {
        @Override
        public PartnerInfo createFromParcel(Parcel source) {
            return new PartnerInfo(source);
        }

        @Override
        public PartnerInfo[] newArray(int size) {
            return new PartnerInfo[size];
        }
    };
}
