// Stand-in for com.qiniu:happy-dns 1.x (not served in this form): plain DNS over UDP to the given servers
// (record type, timeout in seconds). Nothing queries it, so it never contacts them.
package com.qiniu.android.dns.dns;

import com.qiniu.android.dns.IResolver;

public class DnsUdpResolver implements IResolver {
    private final String[] servers;
    private final int recordType;
    private final int timeout;

    public DnsUdpResolver(String[] servers, int recordType, int timeout) {
        this.servers = servers.clone();
        this.recordType = recordType;
        this.timeout = timeout;
    }
}
