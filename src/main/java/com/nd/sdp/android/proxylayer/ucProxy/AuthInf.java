/*
 * Holds a user's authentication data (uid, access and refresh tokens, creation and expiry times,
 * enabled and verified flags, scope) and carries it across Parcel boundaries. Fields are set once
 * in a constructor and exposed only through getters.
 */
package com.nd.sdp.android.proxylayer.ucProxy;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthInf implements Parcelable {
    private long uid;
    private String token;
    private long createTime;
    private long expireTime;
    private String refreshToken;
    private boolean enabled;
    private String scope;
    private boolean verified;

    public AuthInf(long uid, String token, long createTime, long expireTime, String refreshToken, boolean enabled, String scope, boolean verified) {
        this.uid = uid;
        this.token = token;
        this.createTime = createTime;
        this.expireTime = expireTime;
        this.refreshToken = refreshToken;
        this.enabled = enabled;
        this.scope = scope;
        this.verified = verified;
    }

    public String getToken() {
        return this.token;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public String getScope() {
        return this.scope;
    }

    public long getUid() {
        return uid;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVerified() {
        return verified;
    }

    public int describeContents () {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor must read back exactly.
     * Adding or reordering a field means changing both places together.
     */
    public void writeToParcel (Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(token);
        dest.writeLong(createTime);
        dest.writeLong(expireTime);
        dest.writeString(refreshToken);
        // Each boolean is stored as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte(enabled ? (byte) 1 : (byte) 0);
        dest.writeString(scope);
        dest.writeByte(verified ? (byte) 1 : (byte) 0);
    }

    /**
     * Used by Parcel and Intent readers to rebuild instances. newArray returns an array of nulls
     * of the requested size.
     */
    public static final Parcelable.Creator<AuthInf> CREATOR = new Parcelable.Creator<AuthInf>() {
        @Override
        public AuthInf createFromParcel (Parcel in) {
            return new AuthInf(in);
        }

        @Override
        public AuthInf[] newArray (int size) {
            return new AuthInf[size];
        }
    };

    /**
     * Reads in writeToParcel's order: uid, token, createTime, expireTime, refreshToken, enabled,
     * scope, verified. A string written as null reads back as null.
     */
    protected AuthInf (Parcel parcel) {
        uid = parcel.readLong();
        token = parcel.readString();
        createTime = parcel.readLong();
        expireTime = parcel.readLong();
        refreshToken = parcel.readString();
        enabled = parcel.readByte() != 0;
        scope = parcel.readString();
        verified = parcel.readByte() != 0;
    }
}
