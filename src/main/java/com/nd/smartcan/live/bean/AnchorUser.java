/*
 * Serializable holder for one anchor's profile and follow figures. Jackson binds it from JSON
 * through the annotated fields, and everything else goes through plain accessors with no logic or
 * validation. A subclass extends it, so the defaults set here are what callers see until a setter
 * or the JSON replaces them.
 */
package com.nd.smartcan.live.bean;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Unknown JSON keys are skipped rather than failing the whole parse, so extra server fields do no
 * harm.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class AnchorUser implements Serializable {

    @JsonProperty("user_id")
    private long user_id;
    @JsonProperty("anchor_num")
    private long anchor_num = 0;
    @JsonProperty("follow_num")
    private long follow_num = 0;
    @JsonProperty("follow_status")
    private int follow_status = 0;


    /**
     * These profile fields have no JSON key annotation and start non-null: the strings are empty
     * and gender is 1. Their getters never return null unless a setter stores one.
     */
    private String nickName = "";
    private String signature = "";
    private int gender = 1;
    private String area = "";
    private String age = "";

    public String getAge() {
        return age;
    }

    public long getAnchor_num() {
        return anchor_num;
    }

    public String getArea() {
        return area;
    }

    public long getFollow_num() {
        return follow_num;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public int getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSignature() {
        return signature;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAnchor_num(long anchor_num) {
        this.anchor_num = anchor_num;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setFollow_num(long follow_num) {
        this.follow_num = follow_num;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }
}
