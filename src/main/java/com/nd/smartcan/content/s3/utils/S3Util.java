package com.nd.smartcan.content.s3.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * S3 存储域名的解析：一个域名对应的各 IP，上传时逐个尝试。
 */
public final class S3Util {
    private S3Util() {
    }

    /** The addresses the host name resolves to; null when it resolves to none. */
    public static ArrayList<String> getDomainIps(String host) {
        try {
            ArrayList<String> ips = new ArrayList<String>();
            for (InetAddress address : InetAddress.getAllByName(host)) {
                ips.add(address.getHostAddress());
            }
            return ips.isEmpty() ? null : ips;
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
