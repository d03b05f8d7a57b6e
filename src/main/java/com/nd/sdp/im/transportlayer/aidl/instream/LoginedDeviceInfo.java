/*
 * Describes the client device behind a login: its name, network type and version, plus two int
 * values under the JSON keys encrypt and isagent. Gson fills it through the no-arg constructor and
 * the @SerializedName keys. LoginDetail nests it in its own Parcel through writeToParcel and
 * CREATOR. The Parcel order is three strings and then two ints, and the Parcel constructor reads
 * them back in that order.
 */
package com.nd.sdp.im.transportlayer.aidl.instream;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LoginedDeviceInfo implements Parcelable {
    @SerializedName("device_name")
    private String deviceName;
    @SerializedName("network_type")
    private String networkType;
    @SerializedName("version")
    private String version;
    /**
     * encrypt and isAgent are kept as received ints, 0 when absent. This class attaches no meaning
     * to any particular value.
     */
    @SerializedName("encrypt")
    private int encrypt;
    @SerializedName("isagent")
    private int isAgent;

    public LoginedDeviceInfo() {
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings must stay ahead of the ints to match the reads in the Parcel constructor.
        // Reordering either side shifts every later value.
        dest.writeString(this.deviceName);
        dest.writeString(this.networkType);
        dest.writeString(this.version);
        dest.writeInt(this.encrypt);
        dest.writeInt(this.isAgent);
    }

    /**
     * Called only through CREATOR when LoginDetail reads its nested device info. The reads mirror
     * writeToParcel one for one.
     */
    protected LoginedDeviceInfo(Parcel in) {
        this.deviceName = in.readString();
        this.networkType = in.readString();
        this.version = in.readString();
        this.encrypt = in.readInt();
        this.isAgent = in.readInt();
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * LoginDetail's readParcelable call reaches this CREATOR to rebuild the nested object.
     */
    public static final Creator<LoginedDeviceInfo> CREATOR = new Creator<LoginedDeviceInfo>() {
        @Override
        public LoginedDeviceInfo createFromParcel(Parcel source) {
            return new LoginedDeviceInfo(source);
        }

        @Override
        public LoginedDeviceInfo[] newArray(int size) {
            return new LoginedDeviceInfo[size];
        }
    };

    public int getEncrypt() {
        return encrypt;
    }

    public int getIsAgent() {
        return isAgent;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    public void setIsAgent(int isAgent) {
        this.isAgent = isAgent;
    }
}
