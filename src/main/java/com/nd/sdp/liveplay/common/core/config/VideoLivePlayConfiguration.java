/*
 * A string-keyed map of live-play settings in which the play URL sits under one fixed key, read
 * through getPlayPath and written through setPlayPath. Subclasses can add their own entries and
 * must supply isValid.
 */
package com.nd.sdp.liveplay.common.core.config;

import android.text.TextUtils;

import com.nd.sdp.liveplay.common.LivePlayLogger;

import java.util.HashMap;

public abstract class VideoLivePlayConfiguration extends HashMap<String, Object> {
    private final String VIDEO_LIVE_PLAY_URL = "VIDEO_LIVE_PLAY_URL";


    public String getPlayPath() {
        if (containsKey(VIDEO_LIVE_PLAY_URL)) {
            return (String) super.get(VIDEO_LIVE_PLAY_URL);
        } else {
            // A missing key gives a warning and an empty string, and setPlayPath takes that empty
            // string to mean there is no earlier URL.
            LivePlayLogger.warn(getClass().getSimpleName(), "can find '" + VIDEO_LIVE_PLAY_URL + "' key");
        }
        return "";
    }

    /**
     * 设置播放url
     *
     * @param val
     * @return 传进来的val为空或与旧的VIDEO_LIVE_PLAY_URL相同时返回false，否则覆盖旧值并返回true
     */
    public boolean setPlayPath(String val) {
        //1.传进来的val为空
        if (TextUtils.isEmpty(val)) {
            return false;
        }
        //2.传进来的val和以前的一样
        String lastOne = getPlayPath();
        if (val.equals(lastOne)) {
            return false;
        }
        //3.有需要覆盖旧的VIDEO_LIVE_PLAY_URL的需求
        if (!TextUtils.isEmpty(lastOne)) {
            super.remove(VIDEO_LIVE_PLAY_URL);
        }
        super.put(VIDEO_LIVE_PLAY_URL, val);
        return true;
    }

    /**
     * 本类是否检查通过
     */
    public abstract boolean isValid();

}
