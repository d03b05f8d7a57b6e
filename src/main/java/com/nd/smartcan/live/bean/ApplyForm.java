/*
 * Serializable form record for a live broadcast application, bound from JSON by Jackson and read
 * mostly through getters. A few helpers turn raw fields into display values and review states. The
 * status checks compare the status code against the FormState constants. The out-of-date check
 * also parses begin_time with the same timestamp pattern as the other time helpers and compares it
 * with a server time that the caller supplies.
 */
package com.nd.smartcan.live.bean;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;
import com.nd.smartcan.live.utils.TimeUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class ApplyForm extends MarsNetEntity implements Serializable {

    @JsonProperty("owner_id")
    private String owner_id;
    @JsonProperty("begin_time")
    private String begin_time;
    @JsonProperty("duration")
    private int duration;
    @JsonProperty("scope_type")
    private int scope_type;
    @JsonProperty("proposer_id")
    private String proposer_id;
    @JsonProperty("watch_limit")
    private int watch_limit;
    @JsonProperty("remind_users")
    private ArrayList<String> remind_users;
    @JsonProperty("status")
    private int status;
    @JsonProperty("name")
    private String name;
    @JsonProperty("object_id")
    private String object_id;
    @JsonProperty("node_id")
    private List<Long> node_id;
    @JsonProperty("slot_time")
    private int slot_time;
    @JsonProperty("summary")
    private String summary;
    @JsonProperty("anchor_type")
    private int anchor_type;
    @JsonProperty("review")
    private Review review;
    @JsonProperty("image")
    private List<String> image;
    @JsonProperty("bid")
    private String bid;
    @JsonProperty("create_time")
    private String create_time;
    @JsonProperty("remind_type")
    private String remind_type;
    @JsonProperty("remind_time")
    private String remind_time;
    /**
     * This field is not part of the JSON. It is overwritten on every isOutOfDateState call and
     * nothing else in this class reads it.
     */
    @JsonIgnore
    private long serverTime;


    /**
     * The getter sits above its field; aid is bound from the JSON key of the same name.
     */
    public int getAid() {
        return aid;
    }

    @JsonProperty("aid")
    private int aid;


    public int getAnchor_type() {
        return anchor_type;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getBid() {
        return bid;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Divides duration by 60 in floating point, so 90 gives 1.5 instead of the 1 that integer
     * division would give.
     */
    public float getDuration4Hour() {
        return (float) duration / 60;
    }

    public List<String> getImage() {
        return image;
    }

    /**
     * Formats begin_time through TimeUtils with a pattern ending in a zone. A value that does not
     * match throws ParseException to the caller instead of being given a default.
     */
    public String getLiveDuring() throws ParseException {
        return TimeUtils.getFriendlyDate(begin_time, "yyyy-MM-dd'T'HH:mm:ss.SSSz");
    }

    /**
     * 直播开始时间毫秒
     */
    public long getLiveDuringMillis() throws ParseException {
        return TimeUtils.getMillis(begin_time, "yyyy-MM-dd'T'HH:mm:ss.SSSz");
    }

    public String getName() {
        return name;
    }

    public List<Long> getNode_id() {
        return node_id;
    }

    public String getObject_id() {
        return object_id;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public String getProposer_id() {
        return proposer_id;
    }

    /**
     * remind_time arrives as a string. Any parse failure, including a null or non-numeric value,
     * yields 0, so "15" gives 15 while "abc" or null give 0.
     */
    public int getRemind_time() {
        int nResult;
        try {
            nResult = Integer.parseInt(remind_time);
        } catch (Exception e) {
            nResult = 0;
        }
        return nResult;
    }

    public String getRemind_type() {
        return remind_type;
    }

    public ArrayList<String> getRemind_users() {
        return remind_users;
    }

    public Review getReview() {
        return review;
    }

    public int getScope_type() {
        return scope_type;
    }

    public int getSlot_time() {
        return slot_time;
    }

    public int getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public int getWatch_limit() {
        return watch_limit;
    }

    public boolean isAbandonState() {
        return status == FormState.S_ABANDONED;
    }

    /**
     * True once a review decision exists, either pass (1) or refuse (2). Submitted, abandoned and
     * expired forms return false.
     */
    public boolean isAduited() {
        return status == FormState.S_PASS || status == FormState.S_REFUSE;
    }

    /**
     * Stores the given server time, then compares it with begin_time in milliseconds. If
     * begin_time cannot be parsed, the device's current time is used instead, so the result then
     * depends on how far the server clock runs ahead of the device. For example, a serverTime of
     * 2000 against a start of 1500 gives true, and status 4 gives true whatever the times.
     */
    public boolean isOutOfDateState(long serverTime) {
        this.serverTime = serverTime;
        long millis;
        try {
            millis = TimeUtils.getMillis(begin_time, "yyyy-MM-dd'T'HH:mm:ss.SSSz");
        } catch (ParseException e) {
            millis = System.currentTimeMillis();
            e.printStackTrace();
        }


        return this.serverTime > millis || status == FormState.S_OUT_OF_DATE;
    }

    public boolean isPassState() {
        return status == FormState.S_PASS;
    }

    public boolean isRefuseState() {
        return status == FormState.S_REFUSE;
    }

    public boolean isWattingState() {
        return status == FormState.S_SUBMIT;
    }

    public void setNode_id(List<Long> node_id) {
        this.node_id = node_id;
    }

    public void setScope_type(int scope_type) {
        this.scope_type = scope_type;
    }

    public void setSlot_time(int slot_time) {
        this.slot_time = slot_time;
    }

    public void setWatch_limit(int watch_limit) {
        this.watch_limit = watch_limit;
    }

    /**
     * Status codes held in the status field; each is*State check compares against one or two of
     * these values.
     */
    public class FormState {
        public static final int S_SUBMIT = 0;//正在审核
        public static final int S_PASS = 1;//审核通过
        public static final int S_REFUSE = 2;//审核拒绝
        public static final int S_ABANDONED = 3;//废弃
        public static final int S_OUT_OF_DATE = 4;//过期
    }

    /**
     * Review details nested in the form. getSummary turns a missing summary into an empty string
     * so callers can display it directly.
     */
    public class Review implements Serializable {

        private String audit_id;
        private String summary;

        public String getAudit_id() {
            return audit_id;
        }

        public String getSummary() {
            return summary == null ? "" : summary;
        }
    }
}
