/*
 * Binds the content service's host reply: a key, two long timestamps, and a data block. The data
 * block holds an int expiry plus a plain and an SSL host table, each a DataHosts. Unknown JSON
 * keys are ignored at both levels. Only the three top-level scalar fields have setters, so the
 * host tables can be changed only by deserializing.
 */
package com.nd.smartcan.content.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The content service's host tables as the server gives them, with when they were fetched and
 * until when they hold (kept in the app's settings under host_key).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Host implements Serializable {
    @JsonProperty("host_key")
    private String mHostKey;
    /**
     * Both timestamps are primitive longs, so they read as 0 when the JSON leaves them out.
     */
    @JsonProperty("expire_at")
    private long mExpireAt;
    @JsonProperty("update_at")
    private long mUpdateAt;
    @JsonProperty("data")
    private HostData mData;

    public HostData getData() {
        return mData;
    }

    public String getHost_key() {
        return mHostKey;
    }

    public void setHost_key(String hostKey) {
        mHostKey = hostKey;
    }

    public long getExpire_at() {
        return mExpireAt;
    }

    public void setExpire_at(long expireAt) {
        mExpireAt = expireAt;
    }

    public long getUpdate_at() {
        return mUpdateAt;
    }

    public void setUpdate_at(long updateAt) {
        mUpdateAt = updateAt;
    }

    /**
     * The nested table is static and Serializable, so it can be built and stored on its own
     * without a Host instance.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class HostData implements Serializable {
        /**
         * A primitive int, so it is 0 when expires is absent.
         */
        @JsonProperty("expires")
        private int mExpires;
        @JsonProperty("hosts")
        private DataHosts mHosts;
        /**
         * Has the same shape as hosts. Either one is null when its key is missing.
         */
        @JsonProperty("ssl_hosts")
        private DataHosts mSslHosts;

        public int getExpires() {
            return mExpires;
        }

        public DataHosts getHosts() {
            return mHosts;
        }

        public DataHosts getSslHosts() {
            return mSslHosts;
        }
    }
}
