/*
 * Holds three string settings for the video live SDK in the map of the VideoLiveSDKParams base
 * class. The private constructor fills them once from a Builder, and the getters read them back by
 * key with a cast to String.
 */
package com.nd.liveplay.core.config;

import com.nd.sdp.liveplay.common.core.config.VideoLiveSDKParams;

public class VideoLiveSDKParamsImp extends VideoLiveSDKParams {

    private final String KEY_BUSINESS_ID = "KEY_BUSINESS_ID";
    private final String KEY_ACCESS_KEY_ID = "KEY_ACCESS_KEY_ID";
    private final String KEY_ACCESS_KEY_SECRET = "KEY_ACCESS_KEY_SECRET";

    @Override
    public boolean isValid() {
        return true;
    }

    public String getAccessKeyId() {
        return (String) get(KEY_ACCESS_KEY_ID);
    }

    public String getAccessKeySecret() {
        return (String) get(KEY_ACCESS_KEY_SECRET);
    }

    public String getBusinessId() {
        return (String) get(KEY_BUSINESS_ID);
    }


    /**
     * Any value not set on the builder is passed to put as null.
     */
    private VideoLiveSDKParamsImp(Builder builder){
        put(KEY_BUSINESS_ID,builder.businessId);
        put(KEY_ACCESS_KEY_ID,builder.accessKeyId);
        put(KEY_ACCESS_KEY_SECRET,builder.accessKeySecret);
    }

    /**
     * The only way to create an instance; each setter returns the builder, so calls can be chained
     * before build.
     */
    public static class Builder {

        private String businessId = null;

        private String accessKeyId = null;

        private String accessKeySecret = null;

        public Builder() {
        }

        public Builder setAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
            return this;
        }

        public Builder setAccessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
            return this;
        }

        public Builder setBusinessId(String businessId) {
            this.businessId = businessId;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values, so one builder can
         * produce several instances.
         */
        public VideoLiveSDKParamsImp build() {
            return new VideoLiveSDKParamsImp(this);
        }
    }
}
