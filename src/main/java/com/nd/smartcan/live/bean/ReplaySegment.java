/*
 * Jackson-mapped bean for one replay segment, either the whole session or a clip. Each JSON key
 * fills the private field of the same name, unknown keys are ignored, and only getters are
 * exposed. @Keep keeps the class and its members through code shrinking, which the reflective
 * mapping relies on.
 */
package com.nd.smartcan.live.bean;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.content.CsManager;

import java.io.Serializable;

/**
 * 回放子片（整场或剪辑片段）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class ReplaySegment implements Serializable {

    /**
     * 子片类型：整场 / 剪辑
     */
    public enum SegmentType {
        /**
         * type holds the plain string rather than this enum; compare it with getValue(), for
         * example "clip" for CLIP.
         */
        FULL("full"),
        CLIP("clip");

        private final String value;

        SegmentType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    @JsonProperty("segment_id")
    private int segment_id;
    @JsonProperty("replay_id")
    private String replay_id;
    @JsonProperty("title")
    private String title;
    @JsonProperty("type")
    private String type;
    @JsonProperty("url")
    private String url;
    @JsonProperty("banner_url")
    private String banner_url;
    /**
     * 时长（秒）
     */
    @JsonProperty("duration")
    private int duration;
    @JsonProperty("create_time")
    private String create_time;

    public int getSegment_id() {
        return segment_id;
    }

    public String getReplay_id() {
        return replay_id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The raw type string, which equals FULL's or CLIP's getValue() when the server sends one of
     * those.
     */
    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getBanner_url() {
        return banner_url;
    }

    /**
     * The banner through CsManager, as ReplayEntity and BannerEntity give theirs.
     */
    public String getBannerPath() {
        // Returns what CsManager makes of the raw banner_url, which getBanner_url gives unchanged.
        return CsManager.getDownCsUrlByRangeDen(banner_url);
    }

    public int getDuration() {
        return duration;
    }

    public String getCreate_time() {
        return create_time;
    }
}
