/*
 * Serializable list row that wraps one VideoLiveBroadcast with a selection flag.
 */
package com.nd.smartcan.live.bean;

import java.io.Serializable;

public class ConcernLiveListEntity implements Serializable{
    private VideoLiveBroadcast videoLiveBroadcast;
    private boolean isSelected;

    /**
     * Selection starts as false.
     */
    public ConcernLiveListEntity(VideoLiveBroadcast videoLiveBroadcast) {
        this.videoLiveBroadcast = videoLiveBroadcast;
    }

    /**
     * Boxes the primitive flag, so it never returns null.
     */
    public Boolean getSelected() {
        return isSelected;
    }

    public VideoLiveBroadcast getVideoLiveBroadcast() {
        return videoLiveBroadcast;
    }

    /**
     * Unboxes into a primitive, so passing null throws NullPointerException. The two-argument
     * constructor follows the same rule.
     */
    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public void setVideoLiveBroadcast(VideoLiveBroadcast videoLiveBroadcast) {
        this.videoLiveBroadcast = videoLiveBroadcast;
    }

    public ConcernLiveListEntity(VideoLiveBroadcast videoLiveBroadcast, Boolean isSelected) {
        this.videoLiveBroadcast = videoLiveBroadcast;
        this.isSelected = isSelected;
    }
}
