package com.nd.android.coresdk.business.ip;

import java.util.ArrayList;

/**
 * The IM server's answer to an ip location query.
 */
public class IpLocationResult {
    private ArrayList<IpLocationInfo> items = new ArrayList<>();

    public ArrayList<IpLocationInfo> getLocationInfos() {
        return items;
    }

    public void setItems(ArrayList<IpLocationInfo> items) {
        this.items = items;
    }
}
