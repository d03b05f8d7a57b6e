/*
 * Wraps a single receipt id so it can cross processes as a Parcelable. The id is the only value
 * written to and read from the Parcel, and a null id comes back as null.
 */
package com.nd.sdp.im.transportlayer.aidl.instream;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Receipt info
 * <p>Receipt message info</p>
 */

public class ReceiptInfo implements Parcelable {
    //收执id
    private String receiptId;

    /**
     * No no-arg constructor exists, so each instance gets its id here or from a Parcel through
     * CREATOR.
     */
    public ReceiptInfo(String receiptId) {
        this.receiptId = receiptId;
    }


    /**
     * 获取收执id
     * @return id
     */
    public String getReceiptId() {
        return receiptId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.receiptId);
    }

    /**
     * 设置收执id
     * @param receiptId receiptId
     */
    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    /**
     * The only read mirrors the single writeString in writeToParcel.
     */
    protected ReceiptInfo(Parcel in) {
        this.receiptId = in.readString();
    }

    public static final Creator<ReceiptInfo> CREATOR = new Creator<ReceiptInfo>() {
        @Override
        public ReceiptInfo createFromParcel(Parcel source) {
            return new ReceiptInfo(source);
        }

        @Override
        public ReceiptInfo[] newArray(int size) {
            return new ReceiptInfo[size];
        }
    };
}
