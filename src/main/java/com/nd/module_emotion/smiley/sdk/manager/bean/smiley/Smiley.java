/*
 * Models one smiley: an id, a file name, a thumbnail, a shortcuts string and a list of Tip
 * entries, bound from JSON by Jackson and passed between components as a Parcelable. Unlike
 * BasicEntity it carries no timestamps. The Parcel layout is four strings followed by a typed Tip
 * list, and the Parcel constructor must read them in that same order.
 */
package com.nd.module_emotion.smiley.sdk.manager.bean.smiley;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class Smiley implements Parcelable{
    @JsonProperty("id")
    private String id;

    //文件名
    @JsonProperty("filename")
    private String filename;

    @JsonProperty("thumbnail")
    private String thumbnail;


    @JsonProperty("tips")
    private List<Tip> tips;


    @JsonProperty("shortcuts")
    private String shortcuts;

    public Smiley() {
    }

    public String getFilename() {
        return filename;
    }

    public String getId() {
        return id;
    }

    public String getShortcuts() {
        return shortcuts;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public List<Tip> getTips() {
        return tips;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(filename);
        dest.writeString(thumbnail);
        dest.writeString(shortcuts);
        // A null tips list is written as a marker, so createTypedArrayList in the Parcel
        // constructor gives null back rather than an empty list. Each Tip is written in its own
        // Parcelable form.
        dest.writeTypedList(tips);

    }

    protected Smiley(Parcel in) {
        this.id = in.readString();
        this.filename = in.readString();
        this.thumbnail = in.readString();
        this.shortcuts = in.readString();
        // Tip.CREATOR rebuilds each list element. The string reads above must stay in the order
        // writeToParcel uses.
        this.tips = in.createTypedArrayList(Tip.CREATOR);

    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShortcuts(String shortcuts) {
        this.shortcuts = shortcuts;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTips(List<Tip> tips) {
        this.tips = tips;
    }

    public static final Creator<Smiley> CREATOR = new Creator<Smiley>() {
        public Smiley createFromParcel(Parcel source) {
            return new Smiley(source);
        }

        public Smiley[] newArray(int size) {
            return new Smiley[size];
        }
    };
}
