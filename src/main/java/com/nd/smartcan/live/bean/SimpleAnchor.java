/*
 * Holds a short user profile: id, anchor count, follower count, mutual-follow flag, biz id and
 * name. Jackson builds it through the no-arg constructor and setters, matching snake_case keys and
 * ignoring the rest. Code can also build it directly with the six-argument constructor.
 */
package com.nd.smartcan.live.bean;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * @Description : 用户信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class SimpleAnchor implements Serializable {
    /**
     * 用户id
     */
    @JsonProperty("user_id")
    private long user_id;
    /**
     * 主播场次数
     */
    @JsonProperty("anchor_num")
    private int anchor_num;
    /**
     * 跟随者
     */
    @JsonProperty("follow_num")
    private int follow_num;
    /**
     * 是否互相跟随
     */
    @JsonProperty("follow_mutual")
    private boolean follow_mutual;
    /**
     * Biz ID
     */
    @JsonProperty("bid")
    private String bid;
    /**
     * 用户名
     */
    @JsonProperty("name")
    private String name;

    public SimpleAnchor() {
    }

    public int getAnchor_num() {
        return anchor_num;
    }

    public String getBid() {
        return bid;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public String getName() {
        return name;
    }

    /**
     * Stored as a long, so ids from JSON can exceed the int range.
     */
    public long getUser_id() {
        return user_id;
    }

    public boolean isFollow_mutual() {
        return follow_mutual;
    }

    public void setAnchor_num(int anchor_num) {
        this.anchor_num = anchor_num;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setFollow_mutual(boolean follow_mutual) {
        this.follow_mutual = follow_mutual;
    }

    public void setFollow_num(int follow_num) {
        this.follow_num = follow_num;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    /**
     * `userId` is an int that widens into the long field, so ids created here are limited to the
     * int range even though JSON ids are not.
     */
    public SimpleAnchor(int userId, int anchor_num, int follow_num, boolean follow_mutual, String bid, String name) {
        this.user_id = userId;
        this.anchor_num = anchor_num;
        this.follow_num = follow_num;
        this.follow_mutual = follow_mutual;
        this.bid = bid;
        this.name = name;
    }
}
