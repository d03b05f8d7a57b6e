/*
 * Holds the data for one gift combo animation: the sending user, the gift's name, icon, price and
 * count, whether its animation has finished, and an update time. All fields are mutable through
 * setters, and nothing here synchronizes access. The constructor leaves updateTime at 0 and the
 * finished flag false until their setters are called.
 */
package com.nd.smartcan.live.chatroom.impl.liverewardgift;

import com.nd.smartcan.content.CsManager;

/**
 * 连击动画消息对象
 */

public class AnimMessage {
    private String userId;          //用户id
    private String giftName;        //礼物名称
    /**
     * Keeps the raw icon value as given; getGitIconPath converts it into a download URL.
     */
    private String gitIcon;         //礼物图标地址
    private double giftPrice;       //礼物价格
    private int giftNum;            //礼物数量
    private boolean isComboAnimationOver;       //当前动画是否结束
    private long updateTime;

    public AnimMessage(String userId, int giftNum, String giftName, String gitIcon, double giftPrice) {
        this.userId = userId;
        this.giftNum = giftNum;
        this.giftName = giftName;
        this.gitIcon = gitIcon;
        this.giftPrice = giftPrice;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public double getGiftPrice() {
        return giftPrice;
    }

    public String getGitIcon() {
        return gitIcon;
    }

    /**
     * Converts on every call through CsManager.getDownCsUrlByRangeDen, so a later setGitIcon takes
     * effect immediately.
     */
    public String getGitIconPath() {
        return CsManager.getDownCsUrlByRangeDen(gitIcon);
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * False from construction until setComboAnimationOver(true) is called.
     */
    public boolean isComboAnimationOver() {
        return isComboAnimationOver;
    }

    public void setComboAnimationOver(boolean comboAnimationOver) {
        isComboAnimationOver = comboAnimationOver;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    /**
     * Replaces the stored count rather than adding to it.
     */
    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setGiftPrice(double giftPrice) {
        this.giftPrice = giftPrice;
    }

    public void setGitIcon(String gitIcon) {
        this.gitIcon = gitIcon;
    }

    /**
     * Sets the stored update time, which is 0 until this is called.
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
