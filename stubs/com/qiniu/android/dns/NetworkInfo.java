// Stand-in for com.qiniu:happy-dns 1.x (not served in this form): the network a DnsManager is on.
package com.qiniu.android.dns;

public class NetworkInfo {
    public static final NetworkInfo normal = new NetworkInfo();
}
