// Stand-in for the Lebo cast SDK (vendor, not served): what to play on which receiver.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.bean.DramaInfoBean;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class LelinkPlayerInfo {
    private int type;
    private String url;
    private LelinkServiceInfo lelinkServiceInfo;
    private int startPosition;
    private DramaInfoBean[] playList;
    private String playListId;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public LelinkServiceInfo getLelinkServiceInfo() { return lelinkServiceInfo; }
    public void setLelinkServiceInfo(LelinkServiceInfo info) { this.lelinkServiceInfo = info; }
    public int getStartPosition() { return startPosition; }
    public void setStartPosition(int startPosition) { this.startPosition = startPosition; }

    public void setPlayList(DramaInfoBean[] list, String playListId, int mode, int periodLength, int period) {
        this.playList = list;
        this.playListId = playListId;
    }
}
