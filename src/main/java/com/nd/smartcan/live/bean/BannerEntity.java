/*
 * Parcelable banner record bound from JSON by Jackson, describing an image and a link target. The
 * link_type code decides which of the three is*Banner checks is true, and the mobile image path
 * becomes a download address through CsManager. Parcel support writes and reads the nine fields in
 * one fixed order so a banner can be passed between Android components.
 */
package com.nd.smartcan.live.bean;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.live.bean.base.BaseEntity;

/**
 * Unknown JSON keys are ignored, so new server fields do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class BannerEntity extends BaseEntity {

    @JsonProperty("banner_id")
    private int banner_id;
    @JsonProperty("object_id")
    private String object_id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("link_type")
    private int link_type;
    @JsonProperty("link_value")
    private String link_value;
    @JsonProperty("mobile_image")
    private String mobile_image;
    @JsonProperty("pc_image")
    private String pc_image;
    @JsonProperty("update_time")
    private String update_time;
    @JsonProperty("sort")
    private String sort;

    /**
     * This no-argument constructor lets Jackson create the instance before it fills the annotated
     * fields.
     */
    public BannerEntity() {
    }


    public int getBanner_id() {
        return banner_id;
    }

    public int getLink_type() {
        return link_type;
    }

    public String getLink_value() {
        return link_value;
    }

    public String getMobile_image() {
        return mobile_image;
    }

    public String getName() {
        return name;
    }

    public String getObject_id() {
        return object_id;
    }

    public String getPc_image() {
        return pc_image;
    }

    public String getSort() {
        return sort;
    }

    public String getUpdate_time() {
        return update_time;
    }

    // link_type: 0 web page, 1 live, 2 replay
    public boolean isLiveBanner() {
        return link_type == 1;
    }

    public boolean isReplayBanner() {
        return link_type == 2;
    }

    public boolean isWebBanner() {
        return link_type == 0;
    }

    /**
     * Passes the stored mobile_image value to CsManager to build its download address; pc_image
     * has no such helper here.
     */
    public String mobileImagePath() {
        return CsManager.getDownCsUrlByRangeDen(this.mobile_image);

    }

    public void setBanner_id(int banner_id) {
        this.banner_id = banner_id;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    public void setLink_value(String link_value) {
        this.link_value = link_value;
    }

    public void setMobile_image(String mobile_image) {
        this.mobile_image = mobile_image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public void setPc_image(String pc_image) {
        this.pc_image = pc_image;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    /**
     * Returns an empty string whatever the fields hold.
     */
    public String getBannerPath() {
        return "";
    }

    /**
     * Returning 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor exactly. A parcel has no
     * field names, so swapping two writes would put values into the wrong fields or misread the
     * int slots.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.banner_id);
        dest.writeString(this.object_id);
        dest.writeString(this.name);
        dest.writeInt(this.link_type);
        dest.writeString(this.link_value);
        dest.writeString(this.mobile_image);
        dest.writeString(this.pc_image);
        dest.writeString(this.update_time);
        dest.writeString(this.sort);
    }

    protected BannerEntity(Parcel in) {
        this.banner_id = in.readInt();
        this.object_id = in.readString();
        this.name = in.readString();
        this.link_type = in.readInt();
        this.link_value = in.readString();
        this.mobile_image = in.readString();
        this.pc_image = in.readString();
        this.update_time = in.readString();
        this.sort = in.readString();
    }

    /**
     * Android rebuilds parcelled banners through this static field, which hands off to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<BannerEntity> CREATOR = new Parcelable.Creator<BannerEntity>() {
        @Override
        public BannerEntity createFromParcel(Parcel source) {
            return new BannerEntity(source);
        }

        @Override
        public BannerEntity[] newArray(int size) {
            return new BannerEntity[size];
        }
    };
}
