/*
 * Serializable request body with the editable details of a broadcast: banner, catalog, guest and
 * video flags, name, presenter and summary. Jackson maps each field to the snake_case key in its
 * annotation. Every field starts at null or zero until a setter runs, since only the implicit
 * constructor exists.
 */
package com.nd.smartcan.live.bean.request;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@Keep
@JsonIgnoreProperties (ignoreUnknown = true)
public class EditBroadcastInfoReq implements Serializable{
    @JsonProperty("banner_id")
    private String banner_id;

    // @JsonIgnore keeps this client-side path out of the JSON body, where only banner_id is sent.
    // Java serialization of this Serializable object still includes it, because that annotation
    // affects Jackson only.
    @JsonIgnore
    private String banner_local_path;

    @JsonProperty("catalog_id")
    private long catalog_id;

    // Stored as a long and sent as a JSON number.
    @JsonProperty("if_guest")
    private long if_guest;

    @JsonProperty("if_video")
    private long if_video;

    @JsonProperty("name")
    private String name;

    @JsonProperty("presenter")
    private String presenter;

    @JsonProperty("summary")
    private String summary;

    public String getBanner_id() {
        return banner_id;
    }

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    public String getBanner_local_path() {
        return banner_local_path;
    }

    public void setBanner_local_path(String banner_local_path) {
        this.banner_local_path = banner_local_path;
    }

    public long getCatalog_id() {
        return catalog_id;
    }

    public void setCatalog_id(long catalog_id) {
        this.catalog_id = catalog_id;
    }

    public long getIf_guest() {
        return if_guest;
    }

    public void setIf_guest(long if_guest) {
        this.if_guest = if_guest;
    }

    public long getIf_video() {
        return if_video;
    }

    public void setIf_video(long if_video) {
        this.if_video = if_video;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPresenter() {
        return presenter;
    }

    public void setPresenter(String presenter) {
        this.presenter = presenter;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
