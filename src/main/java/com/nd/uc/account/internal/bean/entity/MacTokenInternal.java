/*
 * Holds a MAC token's access token, refresh token, MAC algorithm, expiry and service time, and
 * keeps the MAC key either as given or encrypted. Setters fill the fields; getters return them
 * unchanged, except `getMacKey`, which decrypts an encrypted key the first time it is read.
 */
package com.nd.uc.account.internal.bean.entity;

import com.nd.uc.account.bean.MacToken2;
import com.nd.uc.account.internal.util.MacKeyCipher;

import java.io.Serializable;

/**
 * Mac Token
 *
 */
public class MacTokenInternal implements MacToken2, Serializable {

    private static final long serialVersionUID = -7536578001020150468L;
    /** Mac Token加密类型 */
    private static final int MAC_KEY_ENCRYPT_TYPE_NONE = 0;
    private static final int MAC_KEY_ENCRYPT_TYPE_DEFAULT = 1;

    /**
     * The expiry and service times are stored as given, with no unit conversion.
     */
    private long   mExpireAt;
    private String mStrAccessToken;
    private String mStrMacKey;
    /**
     * True while `mStrMacKey` holds the encrypted form; `getMacKey` sets it to false after
     * replacing the key with its decrypted value.
     */
    private boolean mIsEncrypt;
    private String mStrRefreshToken;
    private String mStrMacAlgorithm;
    private long   mServiceTime;

    public MacTokenInternal() {
    }

    @Override
    public String getAccessToken() {
        return mStrAccessToken;
    }

    @Override
    public long getExpireAt() {
        return mExpireAt;
    }

    @Override
    public String getMacAlgorithm() {
        return mStrMacAlgorithm;
    }

    @Override
    public String getMacKey() {
        // The lock is taken only while the key is still encrypted, and the flag is checked again
        // inside it. Two threads reading at once therefore decrypt only once, and later reads skip
        // the lock.
        if (mIsEncrypt) {
            synchronized(this) {
                if (mIsEncrypt) {
                    mStrMacKey = MacKeyCipher.decrypt(mStrMacKey);
                    mIsEncrypt = false;
                }
            }
        }
        return mStrMacKey;
    }

    @Override
    public String getRefreshToken() {
        return mStrRefreshToken;
    }

    @Override
    public long getServiceTime() {
        return mServiceTime;
    }

    public void setAccessToken(String token) {
        mStrAccessToken = token;
    }

    public void setExpireAt(long time) {
        mExpireAt = time;
    }

    public void setMacAlgorithm(String algorithm) {
        mStrMacAlgorithm = algorithm;
    }

    /**
     * Passing `isEncrypt` as true defers decryption to the next `getMacKey` call. Calling this
     * again resets the key and the flag, so a fresh encrypted key is decrypted again.
     */
    public void setMacKey(String key, boolean isEncrypt) {
        mStrMacKey = key;
        mIsEncrypt = isEncrypt;
    }

    public void setRefreshToken(String token) {
        mStrRefreshToken = token;
    }

    public void setServiceTime(long time) {
        mServiceTime = time;
    }
}
