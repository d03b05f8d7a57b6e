// Stand-in for the Lebo cast SDK (vendor, not served): the media a player callback is about.
package com.hpplay.sdk.source.bean;

public class CastBean {
    private final String url;

    public CastBean(String url) {
        this.url = url;
    }

    public String getUrl() { return url; }
}
