package com.nd.android.coresdk.business.ip;

import android.text.TextUtils;

import com.nd.android.coresdk.common.SimpleDao;
import com.nd.android.coresdk.common.environmentConfig.ConfigPropertyReader;
import com.nd.sdp.android.proxylayer.ProxyException;

import java.util.List;

/**
 * Where the ips of the logins are: asked of the IM server, whose address is the IM_SERVER_URL
 * setting.
 */
public class IpLocationQuery extends SimpleDao<IpLocationResult> {
    private static final String PROPERTY_IM_SERVER_URL = "IM_SERVER_URL";
    private final List<String> mIps;

    public IpLocationQuery(List<String> ips) {
        mIps = ips;
    }

    @Override
    protected String getResourceUri() {
        return ConfigPropertyReader.getProperty(PROPERTY_IM_SERVER_URL) + "ip_locations?ips=" + TextUtils.join(",", mIps);
    }

    public IpLocationResult query() throws ProxyException {
        return get();
    }
}
