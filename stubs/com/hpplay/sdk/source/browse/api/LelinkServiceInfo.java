// Stand-in for the Lebo cast SDK (LelinkSourceSDK, vendor, not served): a cast receiver found on
// the network.
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
    private String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
