/*
 * Serializable row describing one reminder-time option: an id, a display title and subtitle, a
 * type string and an integer value. Only the subtitle and the value have setters.
 */
package com.nd.smartcan.live.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class ApplyRemindTimeData implements Serializable {

    private int id ;

    /**
     * Each constant's value string is spelled the same as its name, so getValue() returns the same
     * text as name().
     */
    public enum RemindTimeType {
        NORMAL("NORMAL"),
        CUSTOM("CUSTOM"),
        NONE("NONE");

        private String type;

        RemindTimeType(String type) {
            this.type = type;
        }

        public String getValue() {
            return type;
        }
    }

    public ApplyRemindTimeData(int id,String title, String subTitle, String type, int value) {
        this.id = id;
        this.title = title;
        this.subTitle = subTitle;
        this.value = value;
        this.type = type;
    }


    private String title;
    private String subTitle;
    private String type;

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setValue(int value) {
        this.value = value;
    }

    private int value;

    public int getId() {
        return id;
    }

    /**
     * A null or empty subtitle comes back as an empty string, and getTitle does the same, so
     * display code does not need to check for null.
     */
    public String getSubTitle() {
        if(TextUtils.isEmpty(subTitle)){
            return "";
        }
        return subTitle;
    }

    public int getValue() {
        return value;
    }

    public String getTitle() {
        if(TextUtils.isEmpty(title)){
            return "";
        }
        return title;
    }

    public String getType() {
        return type;
    }


}
