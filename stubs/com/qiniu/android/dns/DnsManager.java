// Stand-in for com.qiniu:happy-dns 1.x (not served in this form): resolvers tried in order.
package com.qiniu.android.dns;

public class DnsManager {
    private final NetworkInfo info;
    private final IResolver[] resolvers;

    public DnsManager(NetworkInfo info, IResolver[] resolvers) {
        this.info = info;
        this.resolvers = resolvers.clone();
    }
}
