package com.nd.android.coresdk.business.ip;

/**
 * The place an ip address belongs to.
 */
public class IpLocationInfo {
    public String ip;
    public String location;
}
