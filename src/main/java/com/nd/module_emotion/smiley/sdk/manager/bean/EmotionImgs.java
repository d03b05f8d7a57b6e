/*
 * Bean for the image references of an emotion package, mapped from JSON by Jackson and passed
 * between Android components as a Parcelable. Jackson ignores unknown JSON keys and leaves out
 * null fields when writing. The Parcel form stores the four strings in a fixed order that
 * writeToParcel and the Parcel constructor must share.
 */
package com.nd.module_emotion.smiley.sdk.manager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 图片资源Bean
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EmotionImgs implements Parcelable {

    @JsonProperty("normal_img")
    private String normalImg;

    @JsonProperty("selected_img")
    private String selectedImg;

    @JsonProperty("banner")
    private String banner;

    @JsonProperty("cover")
    private String cover;

    public EmotionImgs() {
    }

    public String getBanner() {
        return this.banner;
    }

    public String getCover() {
        return this.cover;
    }

    public String getNormalImg() {
        return this.normalImg;
    }

    public String getSelectedImg() {
        return this.selectedImg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.normalImg);
        dest.writeString(this.selectedImg);
        dest.writeString(this.banner);
        dest.writeString(this.cover);
    }

    /**
     * Reads the fields back in the order they were written; a string written as null comes back as
     * null.
     */
    protected EmotionImgs(Parcel in) {
        this.normalImg = in.readString();
        this.selectedImg = in.readString();
        this.banner = in.readString();
        this.cover = in.readString();
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<EmotionImgs> CREATOR = new Creator<EmotionImgs>() {
        @Override
        public EmotionImgs createFromParcel(Parcel source) {
            return new EmotionImgs(source);
        }

        @Override
        public EmotionImgs[] newArray(int size) {
            return new EmotionImgs[size];
        }
    };

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setNormalImg(String normalImg) {
        this.normalImg = normalImg;
    }

    public void setSelectedImg(String selectedImg) {
        this.selectedImg = selectedImg;
    }
}
