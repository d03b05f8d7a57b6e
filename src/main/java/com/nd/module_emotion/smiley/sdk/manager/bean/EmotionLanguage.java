/*
 * Bean for one localized text set of an emotion package (language, name, intro and label), mapped
 * from JSON by Jackson and passed as a Parcelable. Unknown JSON keys are ignored and null fields
 * are left out on output. The Parcel form is the four strings in a fixed order shared by
 * writeToParcel and the Parcel constructor.
 */
package com.nd.module_emotion.smiley.sdk.manager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 国际化Bean
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EmotionLanguage implements Parcelable {

    @JsonProperty("language")
    private String language;

    @JsonProperty("name")
    private String name;

    @JsonProperty("intro")
    private String intro;

    @JsonProperty("label")
    private String label;

    public EmotionLanguage() {
    }

    public String getIntro() {
        return this.intro;
    }

    public String getLabel() {
        return this.label;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.language);
        dest.writeString(this.name);
        dest.writeString(this.intro);
        dest.writeString(this.label);
    }

    /**
     * A string written as null is read back as null.
     */
    protected EmotionLanguage(Parcel in) {
        this.language = in.readString();
        this.name = in.readString();
        this.intro = in.readString();
        this.label = in.readString();
    }

    /**
     * Lets Android rebuild single instances and arrays; EmotionPackage uses it to read its
     * languages list.
     */
    public static final Creator<EmotionLanguage> CREATOR = new Creator<EmotionLanguage>() {
        @Override
        public EmotionLanguage createFromParcel(Parcel source) {
            return new EmotionLanguage(source);
        }

        @Override
        public EmotionLanguage[] newArray(int size) {
            return new EmotionLanguage[size];
        }
    };

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }
}
