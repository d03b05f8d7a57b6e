/*
 * Describes one login session: when and from where it logged in, when it was last active, and
 * which device it came from. Gson fills it through the no-arg constructor and the @SerializedName
 * keys. It also crosses processes as a Parcelable. The nested LoginedDeviceInfo is written inside
 * this object's Parcel, so that class must stay Parcelable with a working CREATOR. Setters accept
 * any value without checks.
 */
package com.nd.sdp.im.transportlayer.aidl.instream;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LoginDetail implements Parcelable {
    @SerializedName("login_time")
    private long loginTime;
    @SerializedName("login_addr")
    private String loginAddr;
    @SerializedName("client_info")
    private LoginedDeviceInfo clientInfo;

    @SerializedName("last_active_time")
    private long lastActiveTime;

    public LoginDetail() {}

    public void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public long getLastActiveTime() {
        return lastActiveTime;
    }

    public String getLoginAddr() {
        return loginAddr;
    }

    public long getLoginTime() {
        return loginTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel order is loginTime, loginAddr, clientInfo, lastActiveTime, and the Parcel constructor must read in
     * the same order. A null clientInfo is written as null and comes back null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.loginTime);
        dest.writeString(this.loginAddr);
        dest.writeParcelable(this.clientInfo, flags);
        dest.writeLong(this.lastActiveTime);
    }

    protected LoginDetail(Parcel in) {
        this.loginTime = in.readLong();
        this.loginAddr = in.readString();
        // Passing LoginedDeviceInfo's class loader lets the Parcel find that class's CREATOR when
        // rebuilding the nested object.
        this.clientInfo = in.readParcelable(LoginedDeviceInfo.class.getClassLoader());
        this.lastActiveTime = in.readLong();
    }

    public void setLoginAddr(String loginAddr) {
        this.loginAddr = loginAddr;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public LoginedDeviceInfo getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(LoginedDeviceInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    /**
     * Android calls createFromParcel to rebuild a LoginDetail. That call in turn rebuilds the
     * nested device info through its own CREATOR.
     */
    public static final Creator<LoginDetail> CREATOR = new Creator<LoginDetail>() {
        @Override
        public LoginDetail createFromParcel(Parcel source) {
            return new LoginDetail(source);
        }

        @Override
        public LoginDetail[] newArray(int size) {
            return new LoginDetail[size];
        }
    };
}
