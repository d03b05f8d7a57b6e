/*
 * Builds the JSON body for a live-stream application, with Jackson mapping each annotated field to
 * its snake_case key. Some state never goes into the JSON and is turned into sent fields by
 * explicit calls. setBeginCalendar derives begin_time as an ISO-8601 string in the device time
 * zone. setImage() copies each picked image's dentry id into the image list. setRemindMsg fills
 * remind_type and remind_time. Several getters return "" in place of null. getObject_id falls back
 * to OrgNetTransform when the id is empty.
 */
package com.nd.smartcan.live.bean.request;

import androidx.annotation.Keep;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.util.ISO8601Utils;
import com.nd.smartcan.live.bean.ApplyRemindTimeData;
import com.nd.smartcan.live.dao.commom.OrgNetTransform;
import com.nd.smartcan.live.ui.widget.uploadbar.ImageEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * <p>Title:</p>
 * <p>Description:直播申请的请求参数实体</p>
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplySubmitRequest implements Serializable{

    /**
     * Kept only on the client; the server receives the formatted begin_time string instead.
     */
    @JsonIgnore
    protected Calendar beginCalendar;
    @JsonProperty(value = "summary")
    private String summary;
    @JsonProperty(value = "image")
    private List<String> image;
    @JsonIgnore
    private List<ImageEntity> imageArray;
    @JsonProperty(value = "begin_time")
    private String begin_time;
    @JsonProperty(value = "name")
    private String name;
    @JsonProperty(value = "duration")
    private int duration;
    @JsonProperty(value = "slot_time")
    private int slot_time;
    @JsonProperty(value = "watch_limit")
    private long watch_limit;
    @JsonProperty(value = "object_id")
    private String object_id;
    @JsonProperty(value = "owner_id")
    private String owner_id;
    @JsonProperty(value = "scope_type")
    private int scope_type;
    @JsonProperty(value = "node_id")
    private List<Long> node_id;

    public int getAnchor_type() {
        return anchor_type;
    }

    public void setAnchor_type(int anchor_type) {
        this.anchor_type = anchor_type;
    }

    @JsonProperty(value = "anchor_type")
    private int anchor_type;

    @JsonIgnore
    private String auditReason;
    //提醒类型
    @JsonProperty("remind_type")
    private String remind_type;
    @JsonProperty("remind_time")
    private String remind_time;
    @JsonProperty("remind_users")
    private List<String> remind_users;

    public String getAuditReason() {
        return auditReason;
    }

    /**
     * Unlike getAuditReason, this getter maps null to "" so callers can use the result directly as
     * text.
     */
    public String getAuditReson() {
        return null == auditReason ? "" : auditReason;
    }

    public void setAuditReason(String auditReason) {
        this.auditReason = auditReason;
    }

    public void setAuditReson(String auditReason) {
        this.auditReason = auditReason;
    }

    public void setImageArray(List<ImageEntity> imageArray) {
        this.imageArray = imageArray;
    }

    public List<ImageEntity> getImageArray() {
        return imageArray;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getBegin_time() {
        return null == begin_time ? "" : begin_time;
    }

    public void setBegin_time(Calendar calendar) {
        // begin_time is written only when it is still empty, so the first calendar wins. To change
        // it later, clear it with setBegin_time(String) first, or a later calendar is ignored.
        if (null != calendar && TextUtils.isEmpty(begin_time)) {
            // The 'true' argument keeps milliseconds. The default zone makes the offset match the
            // device, for example a value ending in "+08:00" before adjustISO8601 runs.
            begin_time = adjustISO8601(ISO8601Utils.format(calendar.getTime(), true, TimeZone.getDefault()));
        }
    }

    public Calendar getBeginCalendar() {
        return beginCalendar;
    }

    public void setBeginCalendar(Calendar beginCalendar) {
        // Formats first, then stores the calendar. Because of the empty check in setBegin_time,
        // the stored calendar and begin_time can disagree if begin_time was already set.
        setBegin_time(beginCalendar);
        this.beginCalendar = beginCalendar;
    }

    // removes the colon from the time zone offset, e.g. +08:00 -> +0800
    private String adjustISO8601(String date) {
        // Only a string whose third-to-last character is a colon is changed. A value ending in a
        // "Z" zone, for example, is returned as is.
        if (date.charAt(date.length() - 3) == ':') {
            return date.substring(0, date.length() - 3) + date.substring(date.length() - 2, date.length());
        }
        return date;
    }

    /**
     * Sets the raw string with no formatting. Passing null or "" re-enables the derivation in
     * setBegin_time(Calendar).
     */
    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public List<Long> getNode_id() {
        return node_id;
    }

    public void setNode_id(List<Long> node_id) {
        this.node_id = node_id;
    }

    public int getScope_type() {
        return scope_type;
    }

    public void setScope_type(int scope_type) {
        this.scope_type = scope_type;
    }

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    /**
     * Replaces any existing image list with one dentry id per ImageEntity, in the same order.
     * imageArray must be set first; an empty array yields an empty list.
     */
    public void setImage() {
        image = new ArrayList<String>();
        for (ImageEntity imageEntity : imageArray) {
            image.add(imageEntity.getDentryId());
        }
    }

    public String getName() {
        return null == name ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSlot_time() {
        return slot_time;
    }

    public void setSlot_time(int slot_time) {
        this.slot_time = slot_time;
    }

    public String getSummary() {
        return null == summary ? "" : summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getObject_id() {
        // The first read of an empty id fills it from OrgNetTransform.getObjectId() and keeps it,
        // so later reads return the same value.
        if (TextUtils.isEmpty(object_id)) {
            object_id = OrgNetTransform.getObjectId();
        }
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public long getWatch_limit() {
        return watch_limit;
    }

    public void setWatch_limit(long watch_limit) {
        this.watch_limit = watch_limit;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getRemind_type() {
        return remind_type;
    }

    public void setRemind_type(String remind_type) {
        this.remind_type = remind_type;
    }

    public String getRemind_time() {
        return remind_time;
    }

    public void setRemind_time(String remind_time) {
        this.remind_time = remind_time;
    }

    public List<String> getRemind_users() {
        return remind_users;
    }

    public void setRemind_users(List<String> remind_users) {
        this.remind_users = remind_users;
    }

    public void setRemindMsg(ApplyRemindTimeData applyRemindTimeData) {
        // With no remind data, the type becomes NONE's value and the time becomes the string "0",
        // so both keys are always set.
        if (applyRemindTimeData == null) {
            setRemind_type(ApplyRemindTimeData.RemindTimeType.NONE.getValue());
            setRemind_time(String.valueOf(0));
            return;
        }
        setRemind_type(applyRemindTimeData.getType());
        // The numeric value is sent as text; for example, a value of 15 becomes "15".
        setRemind_time(String.valueOf(applyRemindTimeData.getValue()));
    }

}
