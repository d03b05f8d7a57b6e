// Stand-in for com.qiniu:happy-dns 1.x (the served 0.2.16 lacks these classes): one DNS resolver
// of a DnsManager. The app only builds a DnsManager and never queries it, so no lookup is made.
package com.qiniu.android.dns;

public interface IResolver {
}
