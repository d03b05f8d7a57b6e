/*
 * Holds the tip text for a smiley in one language. Jackson fills it from the "lang" and "value"
 * keys and skips any other keys. It also crosses between Android components as a Parcelable,
 * through writeToParcel and CREATOR.
 */
package com.nd.module_emotion.smiley.sdk.manager.bean.smiley;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The tip text of a smiley in one language.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Tip implements Parcelable {
    @JsonProperty("lang")
    private String lang;
    @JsonProperty("value")
    private String value;

    public Tip() {
    }

    /**
     * Reads lang and then value, the order writeToParcel writes them, so the two methods must
     * change together.
     */
    protected Tip(Parcel in) {
        lang = in.readString();
        value = in.readString();
    }

    public String getLang() {
        return lang;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lang);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries only two strings and no file descriptors.
        return 0;
    }

    public static final Creator<Tip> CREATOR = new Creator<Tip>() {
        @Override
        public Tip createFromParcel(Parcel in) {
            return new Tip(in);
        }

        @Override
        public Tip[] newArray(int size) {
            return new Tip[size];
        }
    };
}
