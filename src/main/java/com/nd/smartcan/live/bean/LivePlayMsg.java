/*
 * Plain mutable holder for playback context: chat conversation id, reward type, a live flag, the
 * anchor's nickname and id, and the per-broadcast object id. It has no JSON or Parcel support, so
 * it is filled only through its setters.
 */
package com.nd.smartcan.live.bean;

public class LivePlayMsg {
    private String convid;//聊天convid
    private String rewardType;
    /**
     * Defaults to false until setLive is called.
     */
    private boolean isLive;
    private String zhuboName;//主播昵称
    private String zhuboId;//主播ID
    private String objectId;//每场直播唯一标识Object_Id

    public String getConvid() {
        return convid;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getRewardType() {
        return rewardType;
    }

    public String getZhuboId() {
        return zhuboId;
    }

    public String getZhuboName() {
        return zhuboName;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setConvid(String convid) {
        this.convid = convid;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public void setZhuboId(String zhuboId) {
        this.zhuboId = zhuboId;
    }

    public void setZhuboName(String zhuboName) {
        this.zhuboName = zhuboName;
    }
}
