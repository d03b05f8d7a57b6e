/*
 * Maps an organization's configuration reply: live modes, rewards, sharing, chat room, client
 * links and many integer switches. Fields with initializers keep those values when the reply omits
 * the key, because Jackson sets only the keys it reads after calling the default constructor. Two
 * members go beyond plain access: isOrgRegister reads live_limit, and returnDefaultSlotTimes
 * overwrites live_slot_times with a fixed list of three slots. Any setter can replace a parsed
 * value afterwards, and the lists are stored as passed.
 */
package com.nd.smartcan.live.bean.response;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.bean.ChatRoomBean;
import com.nd.smartcan.live.bean.LiveModel;
import com.nd.smartcan.live.bean.Reward;
import com.nd.smartcan.live.bean.ShareBean;
import com.nd.smartcan.live.bean.SlotTimes;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取组织配置 返回数据实体
 *
 */
@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)//防止服务器上增加字段后  不兼容
@Keep
public class OrgConfigResp extends MarsNetEntity implements Serializable {

    /**
     * Defaults to 0 when the reply has no id key, since it is a primitive int.
     */
    @JsonProperty("id")
    private int id;
    @JsonProperty("object_id")
    private String object_id;
    @JsonProperty("object_name")
    private String object_name;
    /**
     * Stays null, not empty, when the reply lacks live_model.
     */
    @JsonProperty("live_model")
    private List<LiveModel> live_model;
    @JsonProperty("status")
    private int status;
    @JsonProperty("mobile_web_url")
    private String mobile_web_url;
    @JsonProperty("pc_web_url")
    private String pc_web_url;
    /**
     * 手机直播&UGC
     */
    @JsonProperty("product_type")
    private int product_type;

    @JsonProperty("rewards")
    private List<Reward> rewards;

    /**
     * Null when the reply carries no share object.
     */
    @JsonProperty("share")
    private ShareBean share;

    /**
     * 当观众人数超过此值时，通知给老师
     */
    @JsonProperty("debug_watch_limit")
    private int debug_watch_limit;

    /**
     * Starts as whatever the reply holds, or null; returnDefaultSlotTimes and setLive_slot_times
     * both replace it outright.
     */
    @JsonProperty("live_slot_times")
    private List<SlotTimes> live_slot_times;

    /**
     * Null when the reply has no chatroom object; chatroom_status below is a separate integer
     * switch.
     */
    @JsonProperty("chatroom")
    private ChatRoomBean chatroom;

    @JsonProperty("ios_url")
    private String ios_url;

    @JsonProperty("android_url")
    private String android_url;

    @JsonProperty("pc_url")
    private String pc_url;

    /**
     * 是否接入默认录播，默认否
     * 注:直播创造式，若同时选择自定义录播，enable_archive将失效，点播功能停用，关闭此字段
     */
    @JsonProperty("default_replay_status")
    private boolean default_replay_status;


    /**
     *是否推荐每个组织都有这个字段，为1表示推荐；为0表示不推荐
     */
    @JsonProperty("if_recommend")
    private int if_recommend;
    /**
     * 是否可用创造式直播，每个组织都有这个字段，为1表示可以用创造式；为0表示不可用
     */

    @JsonProperty("live_limit")
    private int live_limit;

    /**
     *  是否显示在线观看人数
     */
    @JsonProperty("show_num")
    private int show_num;

    /**
     * 是否开启pc直播,1 开启，0 关闭
     */
    @JsonProperty("pc_web_guest")
    private int pc_web_guest;


    /**
     * The initializer 1 stays when the key is absent, but an explicit 0 in the reply overrides it.
     */
    @JsonProperty("chatroom_status")
    private int chatroom_status = 1 ;//默认开启


    /**
     * 调试发言频率用字段
     */
    @JsonProperty("if_limit_msg")
    private int if_limit_msg = 0 ;//默认关闭


    /**
     * The value -1 stays unless the reply supplies one, so readers can tell an absent setting from
     * a real interval such as 500 milliseconds.
     */
    @JsonProperty("msg_frequency")
    private int msg_frequency = -1 ;// 默认为-1  机构发言频率，单位毫秒

    /**
     * Kept as text; the comment on live_watch_limit ties that field's meaning to this value.
     */
    @JsonProperty("type")
    private String type ;


    /**
     * Defaults to 1 when absent; if_show_grade below follows the same rule.
     */
    @JsonProperty("if_show_vip")
    private int if_show_vip = 1 ;//默认开启

    @JsonProperty("if_show_grade")
    private int if_show_grade = 1 ;//默认开启

    /**
     * A primitive int, so it is 0 when the reply omits it.
     */
    @JsonProperty("form_audit")
    private int form_audit ;

    /**
     * The list of auditor identifiers as strings, null when absent.
     */
    @JsonProperty("form_auditors")
    private List<String> form_auditors ;

    @JsonProperty("live_watch_limit")
    private int live_watch_limit ;//直播监看上限 type=1(俱乐部类型,此字段有意义)


    public int getId() {
        return id;
    }

    public String getObject_id() {
        return object_id;
    }

    public String getObject_name() {
        return object_name;
    }

    public List<LiveModel> getLive_model() {
        return live_model;
    }

    public int getStatus() {
        return status;
    }

    public String getMobile_web_url() {
        return mobile_web_url;
    }

    public String getPc_web_url() {
        return pc_web_url;
    }

    public int getProduct_type() {
        return product_type;
    }

    public List<Reward> getRewards() {
        return rewards;
    }

    public ShareBean getShare() {
        return share;
    }


    public int getDebug_watch_limit() {
        return debug_watch_limit;
    }

    public List<SlotTimes> getLive_slot_times() {
        return live_slot_times;
    }

    public ChatRoomBean getChatroom() {
        return chatroom;
    }

    public String getIos_url() {
        return ios_url;
    }

    public String getAndroid_url() {
        return android_url;
    }

    public String getPc_url() {
        return pc_url;
    }

    /**
     * Named with an is prefix because the field is a boolean; the JSON key still comes from the
     * field's annotation.
     */
    public boolean isDefault_replay_status() {
        return default_replay_status;
    }

    public int getIf_recommend() {
        return if_recommend;
    }



    public int getLive_limit() {
        return live_limit;
    }

    public int getShow_num() {
        return show_num;
    }

    public int getPc_web_guest() {
        return pc_web_guest;
    }



    public int getChatroom_status() {
        return chatroom_status;
    }

    public int getIf_limit_msg() {
        return if_limit_msg;
    }

    public int getMsg_frequency() {
        return msg_frequency;
    }

    public String getType() {
        return type;
    }



    public int getIf_show_vip() {
        return if_show_vip;
    }

    public int getIf_show_grade() {
        return if_show_grade;
    }

    public int getForm_audit() {
        return form_audit;
    }

    public List<String> getForm_auditors() {
        return form_auditors;
    }

    public int getLive_watch_limit() {
        return live_watch_limit;
    }


    /**
     * Derived only from live_limit: a reply with live_limit 3 gives true, and one with 0 or no key
     * gives false.
     */
    public boolean isOrgRegister(){
        return live_limit > 0 ;
    }

    //判断默认直播时间段  0：0-24 点，1:0-14 点，2:10-24点
    public List<SlotTimes> returnDefaultSlotTimes(){
        // Assigns a new list to the field instead of returning a separate one, so any slots from
        // the reply are lost and getLive_slot_times afterwards returns these defaults.
        live_slot_times = new ArrayList<>();

        // Each slot's order equals its index in the list, so index 0 holds order 0, and so on.
        SlotTimes slotTimes = new SlotTimes();
        slotTimes.setOrder(0);
        slotTimes.setStart(0);
        slotTimes.setEnd(24);
        this.live_slot_times.add(slotTimes);

        SlotTimes slotTimes1 = new SlotTimes();
        slotTimes1.setOrder(1);
        slotTimes1.setStart(0);
        slotTimes1.setEnd(14);
        this.live_slot_times.add(slotTimes1);

        // The third slot overlaps the second between 10 and 14, so the ranges are alternatives,
        // not a partition of the day.
        SlotTimes slotTimes2 = new SlotTimes();
        slotTimes2.setOrder(2);
        slotTimes2.setStart(10);
        slotTimes2.setEnd(24);
        this.live_slot_times.add(slotTimes2);

        // Returns the same list the field now holds, so changes through either reference affect
        // both.
        return live_slot_times;
    }


    /**
     * the set function
     */

    public void setId(int id) {
        this.id = id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public void setObject_name(String object_name) {
        this.object_name = object_name;
    }

    public void setLive_model(List<LiveModel> live_model) {
        this.live_model = live_model;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMobile_web_url(String mobile_web_url) {
        this.mobile_web_url = mobile_web_url;
    }

    public void setPc_web_url(String pc_web_url) {
        this.pc_web_url = pc_web_url;
    }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
    }

    public void setRewards(List<Reward> rewards) {
        this.rewards = rewards;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public void setDebug_watch_limit(int debug_watch_limit) {
        this.debug_watch_limit = debug_watch_limit;
    }

    /**
     * Stores the caller's list as passed, without copying, replacing parsed or default slots.
     */
    public void setLive_slot_times(List<SlotTimes> live_slot_times) {
        this.live_slot_times = live_slot_times;
    }

    public void setChatroom(ChatRoomBean chatroom) {
        this.chatroom = chatroom;
    }

    public void setIos_url(String ios_url) {
        this.ios_url = ios_url;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }

    public void setPc_url(String pc_url) {
        this.pc_url = pc_url;
    }

    public void setDefault_replay_status(boolean default_replay_status) {
        this.default_replay_status = default_replay_status;
    }

    public void setIf_recommend(int if_recommend) {
        this.if_recommend = if_recommend;
    }



    public void setLive_limit(int live_limit) {
        this.live_limit = live_limit;
    }

    public void setShow_num(int show_num) {
        this.show_num = show_num;
    }

    public void setPc_web_guest(int pc_web_guest) {
        this.pc_web_guest = pc_web_guest;
    }



    /**
     * Setting any value here, 0 included, overrides the default of 1.
     */
    public void setChatroom_status(int chatroom_status) {
        this.chatroom_status = chatroom_status;
    }

    public void setIf_limit_msg(int if_limit_msg) {
        this.if_limit_msg = if_limit_msg;
    }

    /**
     * Passing -1 puts the field back to the same state as a reply without the key.
     */
    public void setMsg_frequency(int msg_frequency) {
        this.msg_frequency = msg_frequency;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIf_show_vip(int if_show_vip) {
        this.if_show_vip = if_show_vip;
    }

    public void setIf_show_grade(int if_show_grade) {
        this.if_show_grade = if_show_grade;
    }

    public void setForm_audit(int form_audit) {
        this.form_audit = form_audit;
    }

    public void setForm_auditors(List<String> form_auditors) {
        this.form_auditors = form_auditors;
    }

    public void setLive_watch_limit(int live_watch_limit) {
        this.live_watch_limit = live_watch_limit;
    }
}
