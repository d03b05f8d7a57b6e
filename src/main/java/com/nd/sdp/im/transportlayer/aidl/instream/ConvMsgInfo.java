/*
 * Pairs a conversation message's index id with the sender's uid. Gson reads and writes the pair
 * under conv_msg_id and sender_uid. writeToParcel writes the id and then the uid, and the Parcel
 * constructor, called through CREATOR, reads them back in that order. No value is checked, so a
 * null uid is stored, parcelled and restored as null.
 */
package com.nd.sdp.im.transportlayer.aidl.instream;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Conversation Message Info
 * <p>
 * More about conversation messages
 */

public class ConvMsgInfo implements Parcelable {
    @Expose @SerializedName("conv_msg_id")    private long convMsgId;
    @Expose @SerializedName("sender_uid")     private String senderUid;

    /**
     * 创建会话消息索引
     * @param convMsgId 索引id
     * @param senderUid 发送方uid
     */
    public ConvMsgInfo(long convMsgId, String senderUid){
        this.convMsgId = convMsgId;
        this.senderUid = senderUid;
    }


    /**
     * 获取会话消息索引id
     * @return id
     */
    public long getConvMsgId() {
        return convMsgId;
    }

    /**
     * 获取发送方uid
     * @return uid
     */
    public String getSenderUid() {
        return senderUid;
    }


    @Override
    public String toString() {
        return "ConvMsgInfo{" +
                "mConvMsgId=" + convMsgId +
                ", mSenderUid='" + senderUid + '\'' +
                '}';
    }

    //parcelable


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The long must come before the string here because the Parcel constructor reads a long
        // first; swapping either side corrupts both values.
        dest.writeLong(this.convMsgId);
        dest.writeString(this.senderUid);
    }

    /**
     * 设置会话消息索引id
     * @param convMsgId id
     */
    public void setConvMsgId(long convMsgId) {
        this.convMsgId = convMsgId;
    }

    /**
     * 设置发送方id
     * @param senderUid 发送方id
     */
    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    /**
     * Protected, so outside the class only CREATOR normally builds an instance from a Parcel.
     */
    protected ConvMsgInfo(Parcel in) {
        this.convMsgId = in.readLong();
        this.senderUid = in.readString();
    }

    /**
     * Android uses CREATOR to turn a Parcel back into a ConvMsgInfo, and newArray gives an array
     * of nulls of the requested size.
     */
    public static final Creator<ConvMsgInfo> CREATOR = new Creator<ConvMsgInfo>() {
        @Override
        public ConvMsgInfo createFromParcel(Parcel source) {
            return new ConvMsgInfo(source);
        }

        @Override
        public ConvMsgInfo[] newArray(int size) {
            return new ConvMsgInfo[size];
        }
    };
}
