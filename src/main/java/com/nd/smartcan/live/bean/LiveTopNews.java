/*
 * Holds one headline message of a live session as Jackson maps it from JSON. Each private field is
 * bound to its snake_case key by @JsonProperty, and unknown keys are dropped by the class-level
 * ignore rule. The class is Serializable and marked @Keep, so changing a key string changes which
 * JSON field fills the value.
 */
package com.nd.smartcan.live.bean;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 直播头条消息
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveTopNews implements Serializable {
    @JsonProperty("bid")
    private long bid;

    @JsonProperty("content")
    private String content;

    @JsonProperty("conv_msg_id")
    private long conv_msg_id;

    @JsonProperty("convid")
    private long convid;

    /**
     * create_time and time arrive as strings and are stored unparsed, while msg_time is a numeric
     * long; nothing here converts between them.
     */
    @JsonProperty("create_time")
    private String create_time;

    @JsonProperty("id")
    private long id;

    @JsonProperty("msg_time")
    private long msg_time;

    /**
     * sender_uid is declared int, unlike the long ids around it, so it holds values only within
     * the int range.
     */
    @JsonProperty("sender_uid")
    private int sender_uid;

    @JsonProperty("seqno")
    private long seqno;

    @JsonProperty("time")
    private String time;

    @JsonProperty("user_id")
    private long user_id;

    public long getBid() {
        return bid;
    }

    public String getContent() {
        return content;
    }

    public long getConv_msg_id() {
        return conv_msg_id;
    }

    public long getConvid() {
        return convid;
    }

    public String getCreate_time() {
        return create_time;
    }

    public long getId() {
        return id;
    }

    public long getMsg_time() {
        return msg_time;
    }

    public int getSender_uid() {
        return sender_uid;
    }

    public long getSeqno() {
        return seqno;
    }

    public String getTime() {
        return time;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setBid(long bid) {
        this.bid = bid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setConv_msg_id(long conv_msg_id) {
        this.conv_msg_id = conv_msg_id;
    }

    public void setConvid(long convid) {
        this.convid = convid;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMsg_time(long msg_time) {
        this.msg_time = msg_time;
    }

    public void setSender_uid(int sender_uid) {
        this.sender_uid = sender_uid;
    }

    public void setSeqno(long seqno) {
        this.seqno = seqno;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

}
